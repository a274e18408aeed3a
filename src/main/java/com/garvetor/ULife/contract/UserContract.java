package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.UserInfo;

/**
 * Contract for the user screen; the view can show only the name or the full user info.
 */
public class UserContract {
	public interface View2 extends BaseContract.View2 {
		void stopCountDown();

		void showUserName(String trueName);

		void showUser(UserInfo userInfo);
	}

	public interface Presenter extends BaseContract.Presenter {

	}
}
