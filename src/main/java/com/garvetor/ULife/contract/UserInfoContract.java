package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.UserInfo;

import java.util.List;

public class UserInfoContract {
	public interface View2 extends BaseContract.View2 {
		void showRefreshing();

		void showDynamicList(List<Dynamic> dynamics);

		/**
		 * The view gets the balance as display text and, separately, the cash balance as a float.
		 */
		void showBalance(String balance, float cashBalace);

		void showUserInfo(UserInfo userInfo);

		void showNoMore();

		void showRefreshEnd();
	}

	public interface Presenter extends BaseContract.Presenter {
		void checkWithdraw();

		void loadHomeData();

		void loadDynamicList();

		void requestLoanCredit();

	}
}
