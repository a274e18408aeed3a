/*
 * Declares the repay-card screen, shaped like BankCardRepayContract with two differences. Here
 * submitRepay takes only the repay id and card, with no amount. The view also gets showCodeSentTo
 * for the phone number that received the code.
 */
package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class RepayCardContract {

	public interface View extends BaseContract.View {

		void stopCountDown();

		void showBankCards(List<BankCard> bankCards);

		void showRepaySuccess();

		void showVerifyCode(String verifyCode);

		void showReload();

		/**
		 * Shows the phone number the verify code was sent to.
		 */
		void showCodeSentTo(String phone);
	}

	public interface Presenter extends BaseContract.Presenter {

		void registerSmsReceiver(Context context);

		void sendVerifyCode();

		void unregisterSmsReceiver(Context context);

		void loadBankCards(boolean cancelable);

		void submitRepay(String repayId, BankCard repayCard);
	}
}
