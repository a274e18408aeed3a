/*
 * Declares the card repayment screen. Its presenter registers and unregisters an SMS receiver with
 * a Context, sends verify codes, loads cards and submits a repayment with an amount. Its view
 * shows cards, the code, success or a reload state, and stops the countdown.
 */
package com.garvetor.ULife.contract;

import android.content.Context;

import com.garvetor.ULife.model.BankCard;

import java.util.List;

public class BankCardRepayContract {

	public interface View extends BaseContract.View {

		void stopCountDown();

		void showBankCards(List<BankCard> bankCards);

		void showRepaySuccess();

		void showVerifyCode(String verifyCode);

		void showReload();
	}

	public interface Presenter extends BaseContract.Presenter {

		void registerSmsReceiver(Context context);

		void sendVerifyCode();

		void unregisterSmsReceiver(Context context);

		void loadBankCards(boolean cancelable);

		void submitRepay(String repayId, BankCard repayCard, float repayMoney);
	}
}
