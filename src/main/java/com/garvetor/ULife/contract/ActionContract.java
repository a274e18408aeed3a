/*
 * Declares a view that shows home and a presenter that executes.
 */
package com.garvetor.ULife.contract;

public class ActionContract {
	public interface View extends BaseContract.View {
		void showHome();
	}

	public interface Presenter extends BaseContract.Presenter {
		void execute();
	}
}
