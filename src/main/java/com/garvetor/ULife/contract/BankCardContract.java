package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;

/**
 * Contract for a bank card screen; its presenter adds nothing to start().
 */
public class BankCardContract {

	public interface View2 extends BaseContract.View2 {
		void showVerifyCode(String verifyCode);

		void showBankCard(BankCard bankCard);

		void showLoading();
	}

	public interface Presenter extends BaseContract.Presenter {

	}
}
