/*
 * Declares only a view for adding a bank card: it shows the request and loading.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankCardAddContract {

	public interface View extends BaseContract.View {
		void showRequest(BankCardAddRequest request);

		void showLoading();
	}
}
