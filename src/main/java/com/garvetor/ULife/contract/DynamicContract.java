/*
 * Declares a paged dynamics list: the presenter loads a page number, and the view shows items,
 * stops refreshing or reports failure.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;

import java.util.List;

public class DynamicContract {


	public interface View extends BaseContract.View {

		void showDynamics(List<Dynamic> dynamics);

		void stopRefreshing();

		void onPageFailed();
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadPage(int page);
	}
}
