package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class RepayCardContract {

	public interface View2 extends BaseContract.View2 {

		void stopCountDown();

		void showBankCards(List<BankCard> bankCards);

		void showNoCards();

		void showRepayResult(String resultMsg);

		void showRepaySuccess();

		/**
		 * A failure has its own callback with a message, apart from showRepayResult and
		 * showRepaySuccess.
		 */
		void showRepayFailure(String resultMsg);
	}

	public interface Presenter extends BaseContract.Presenter {

		void initialize(Context context);

		void refreshCards();

		void loadCards(Context context);

		void setAutoRepay(boolean isAutoRepay);

		/**
		 * Submits repayment for repayId with the chosen card; no amount is passed.
		 */
		void submitRepay(String repayId, BankCard repayCard);
	}
}
