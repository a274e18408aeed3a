/*
 * Loads one page of a user's dynamic list for the view, using the user number and token held by
 * the application. Each call sends a fresh request; the list goes to showDynamics, and both error
 * and unsuccessful responses go to onPageFailed plus a message.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.DynamicContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.DynamicQueryRequest;
import com.garvetor.ULife.net.model.response.DynamicQueryResponse;

import java.util.ArrayList;

public class DynamicPresenter extends BasePresenter implements DynamicContract.Presenter {
	private Activity activity;
	private DynamicContract.View view;

	public DynamicPresenter(DynamicContract.View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	/**
	 * The presenter keeps no page counter, so the caller decides which page to request; the number
	 * is sent as a string.
	 */
	@Override
	public void loadPage(int page) {
		UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();

		DynamicQueryRequest request = new DynamicQueryRequest();
		request.user_no = user.user_no;
		request.token = user.token;
		request.page = String.valueOf(page);

		addSubscription(ApiRequests.request(request, DynamicQueryResponse.class)
				.getObservable()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onNext(Object o) {
						handleDynamicList((DynamicQueryResponse) o);
					}

					@Override
					public void onStart() {
						view.stopRefreshing();
					}

					@Override
					public void onError(Throwable e) {
						view.onPageFailed();
						view.showMessage(AccountUtils.getErrorMessageRes(e));
					}

					void handleDynamicList(DynamicQueryResponse queryResponse) {
						if (queryResponse.isSuccess()) {
							// A null list is replaced by an empty one, so showDynamics always
							// receives a non-null list.
							ArrayList items = queryResponse.dynamic_list == null ? new ArrayList<>() : queryResponse.dynamic_list;
							view.showDynamics(items);
						} else {
							// The failed page is handed back here and on error. The success path
							// leaves it to showDynamics.
							view.onPageFailed();
							view.showMessage(queryResponse.ret_msg);
						}
					}
				}));
	}
}
