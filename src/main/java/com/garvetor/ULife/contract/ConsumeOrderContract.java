/*
 * Declares the consume order detail: the presenter loads by order number, and the view shows the
 * response or a reload state.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

public class ConsumeOrderContract {
	public interface View extends BaseContract.View {
		void showReload();

		void showConsumeOrder(OrderConsumeDetailResponse response);
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadConsumeOrder(String orderNo);
	}
}
