package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.UserInfo;

/**
 * Contract for the login screen; the view gets the SMS verify code and the logged-in user.
 */
public class LoginContract {
	public interface View extends BaseContract.View {
		void stopCountDown();

		void showVerifyCode(String verifyCode);

		void showUser(UserInfo userInfo);
	}

	public interface Presenter extends BaseContract.Presenter {

	}
}
