package com.garvetor.ULife.contract;

/**
 * Contract for screens that only need a loading state and start().
 */
public class LoadingContract {
	public interface View2 extends BaseContract.View2 {
		void showFeedbackSent();
	}

	public interface Presenter extends BaseContract.Presenter {
	}
}
