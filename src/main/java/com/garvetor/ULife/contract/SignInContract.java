package com.garvetor.ULife.contract;

/**
 * Contract for signing in; the presenter submits the phone number together with id_no.
 */
public class SignInContract {
	public interface View2 extends BaseContract.View2 {
		void showCredentials(String phone_no, String id_no);
	}

	public interface Presenter extends BaseContract.Presenter {
		void submitCredentials(String phoneNo, String id_no);
	}
}
