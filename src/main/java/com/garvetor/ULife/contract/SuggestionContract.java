package com.garvetor.ULife.contract;

/**
 * Contract for the feedback screen; its view is told when the feedback was sent.
 */
public class SuggestionContract {
	public interface View extends BaseContract.View {
		void showFeedbackSent();
	}

	public interface Presenter extends BaseContract.Presenter {
	}
}
