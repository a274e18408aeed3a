package com.garvetor.ULife.contract;

public class ApplyContract extends BaseContract {

	public interface View2 extends BaseContract.View2 {

		void showReload();

		void showAgreement(boolean isChecked);

		void showSuccess();

		void showFailure();
	}

	/**
	 * Agreement and submit enabling are set apart from submitForm.
	 */
	public interface Presenter extends BaseContract.Presenter {

		void setSubmitEnabled(boolean isEnabled);

		void submitForm();

		void setAgreed(boolean isAgreed);
	}
}
