/*
 * Declares a message screen whose view shows a query response and loading; its presenter adds
 * nothing beyond start().
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MessageQueryResponse;

public class MessageContract {
	public interface View extends BaseContract.View {
		void showMessages(MessageQueryResponse response);

		void showLoading();
	}

	public interface Presenter extends BaseContract.Presenter {
	}
}
