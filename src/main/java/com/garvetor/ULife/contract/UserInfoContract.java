/*
 * Declares the home screen: the presenter checks withdrawal, loads home data and dynamics, and
 * requests loan credit. The view shows user info, dynamics or a blank page, starts borrowing, and
 * clears or refreshes state.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.UserInfo;

import java.util.List;

public class UserInfoContract {
	public interface View extends BaseContract.View {
		void showBlackPage();

		void showDynamicList(List<Dynamic> dynamics);

		/**
		 * Opens borrowing for the product number, with the available loan limit.
		 */
		void startBorrow(String productNo, float loanLimit);

		void showUserInfo(UserInfo userInfo);

		void clearPendingAction();

		void refreshUserInfo();
	}

	public interface Presenter extends BaseContract.Presenter {
		void checkWithdraw();

		void loadHomeData();

		void loadDynamicList();

		void requestLoanCredit();

	}
}
