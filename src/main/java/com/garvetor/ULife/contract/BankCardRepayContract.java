package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class BankCardRepayContract {

	public interface View2 extends BaseContract.View2 {

		void stopCountDown();

		void showBankCards(List<BankCard> bankCards);

		void showNoCards();

		void showRepayResult(String resultMsg);

		void showRepaySuccess();
	}

	public interface Presenter extends BaseContract.Presenter {

		void initialize(Context context);

		void refreshCards();

		void loadCards(Context context);

		void setAutoRepay(boolean isAutoRepay);

		/**
		 * Takes the repay amount as a float, unlike RepayCardContract's submitRepay, which has no
		 * amount.
		 */
		void submitRepay(String repayId, BankCard repayCard, float repayMoney);
	}
}
