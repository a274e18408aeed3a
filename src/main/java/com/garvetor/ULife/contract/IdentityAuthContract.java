package com.garvetor.ULife.contract;

/**
 * Contract for the identity check; the presenter submits the user's name together with id_no.
 */
public class IdentityAuthContract {
	public interface View extends BaseContract.View {
		void showCredentials(String name_user, String id_no);
	}

	public interface Presenter extends BaseContract.Presenter {
		void submitCredentials(String name, String idNo);
	}
}
