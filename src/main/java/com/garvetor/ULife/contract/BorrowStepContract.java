package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BorrowInfo;

/**
 * Unlike most contracts this one extends BaseContract, and its view adds showError beside
 * showMessage.
 */
public class BorrowStepContract extends BaseContract {

	public interface View2 extends BaseContract.View2 {

		void showOperatorVerified();

		void showStep(int step);

		void showError(String message);

		void showCardInfo(String email, String bankCardNo, String repayCardName);
	}

	public interface Presenter extends BaseContract.Presenter {

		void saveBorrow(BorrowInfo borrowInfo);

		void viewContract();

		void confirmBorrow();

		void cancelBorrow();
	}
}
