/*
 * Declares a paged order list: the presenter loads a page, and the view shows orders, stops
 * refreshing or reports page failure.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Order;

import java.util.List;

public class OrderListContract {
	public interface View extends BaseContract.View {
		void showOrders(List<Order> orders);

		void stopRefreshing();

		void onPageFailed();
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadOrders(int page);
	}
}
