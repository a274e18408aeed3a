/*
 * Loads one page of the user's messages through ApiRequests and passes it to the MessageContract
 * view. The request carries user_no, token, the client_id stored in UserPreferences, and the page
 * number as a string. The subscription goes to BasePresenter.addSubscription. No cancel callback
 * is installed, so the loading indicator cannot cancel the request.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.MessageContract;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.MessageQueryRequest;
import com.garvetor.ULife.net.model.response.MessageQueryResponse;

public class MessagePresenter extends BasePresenter implements MessageContract.Presenter {

    private MessageContract.View view;
    private Activity activity;

    public MessagePresenter(MessageContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void loadMessages(final int page) {
        // Only the first page shows the loading indicator, so page 2 and later load without it.
        // hideLoading is still called for every page.
        if (page == 1) view.showLoading();
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        MessageQueryRequest request = new MessageQueryRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.client_id = UserPreferences.getInstance(activity).getClientId();
        // Page 3 is sent as "3". No range check is made, so 0 or negative pages pass through.
        request.page = String.valueOf(page);
        addSubscription(ApiRequests.request(request, MessageQueryResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((MessageQueryResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        // Loading is hidden on completion, and on an error, which shows a state
                        // resource as well.
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(MessageQueryResponse response) {
                        if (response.isSuccess()) {
                            // The whole response goes to the view, so any paging or appending is
                            // left to it.
                            view.showMessages(response);
                        } else view.showMessage(response.ret_msg);
                    }
                }));
    }

}
