/*
 * Declares a bank card view that shows a verify code, a card and loading; the presenter adds
 * nothing beyond start().
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;

public class BankCardContract {

	public interface View extends BaseContract.View {
		void showVerifyCode(String verifyCode);

		void showBankCard(BankCard bankCard);

		void showLoading();
	}

	public interface Presenter extends BaseContract.Presenter {

	}
}
