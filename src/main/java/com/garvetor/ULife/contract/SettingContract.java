package com.garvetor.ULife.contract;

public class SettingContract extends BaseContract {

	public interface View extends BaseContract.View {

		void showReload();

		void showAutoRepay(boolean on);

		void showCannotCloseAutoRepay();

		void confirmCloseAutoRepay();
	}

	/**
	 * Loading, toggling and updating the auto-repay setting are separate calls.
	 */
	public interface Presenter extends BaseContract.Presenter {

		void updateAutoRepay(boolean on);

		void loadAutoRepay();

		void onAutoRepayToggled(boolean on);
	}
}
