package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BorrowInfo;

/**
 * Unlike most contracts this one extends BaseContract, and its view opens the Zhima and
 * operator-grab authorisations.
 */
public class BorrowStepContract extends BaseContract {

	public interface View extends BaseContract.View {

		void showOperatorVerified();

		void showStep(int step);

		void showOperatorGrab(String url);

		void showZhimaAuth(String appId, String params, String sign);
	}

	public interface Presenter extends BaseContract.Presenter {

		void saveBorrow(BorrowInfo borrowInfo);

		void completeOperatorGrab();

		void requestZhimaAuth();

		void requestOperatorGrab();
	}
}
