package com.garvetor.ULife.contract;

/**
 * Contract for the identity check; the presenter submits the user's name together with id_no.
 */
public class SignInContract {
	public interface View2 extends BaseContract.View2 {
		void showCredentials(String name_user, String id_no);
	}

	public interface Presenter extends BaseContract.Presenter {
		void submitCredentials(String name, String idNo);
	}
}
