/*
 * Declares the cash order detail: the presenter loads by order number, and the view shows the
 * response or reload.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class CashOrderContract {
	public interface View extends BaseContract.View {
		void showReload();

		void showCashOrder(OrderCashDetailResponse response);
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadCashOrder(String orderNo);
	}
}
