/*
 * Sends the user's feedback text to the server and reports the outcome to the view. It reads
 * user_no and token from the user held by UApplication and subscribes to the request. It then
 * shows a loading view whose cancel callback unsubscribes, and registers the subscription with
 * BasePresenter.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.SuggestionContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.SuggestionRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;

import rx.Subscription;

public class SuggestionPresenterImpl extends BasePresenter implements SuggestionContract.Presenter {
    private SuggestionContract.View view;
    private Activity activity;

    public SuggestionPresenterImpl(SuggestionContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 意见及建议
     */
    public void submitFeedback(String suggestion) {
        // Requires a logged-in user held by UApplication, whose user_no and token identify the
        // sender.
        final UserInfo info = ((UApplication) activity.getApplication()).getUserInfo();

        SuggestionRequest request = new SuggestionRequest();
        request.user_no = info.user_no;
        request.token = info.token;
        request.feedback_content = suggestion;

        // The subscription is created before showLoading so that the cancel callback can refer to
        // it.
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class).getObservable().subscribe(new ActivitySubscriber<BaseResponse>(activity) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handleResponse(baseResponse);
            }

            @Override
            public void onStart() {
                view.hideLoading();
            }

            public void handleResponse(BaseResponse response) {
                // On success the sent confirmation is shown; otherwise the server's ret_msg is
                // shown as is.
                if (response.isSuccess()) {
                    view.showFeedbackSent();
                } else {
                    view.showMessage(response.ret_msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Timeouts, connection failures and all other errors map to different string
                // resources through AccountUtils.getErrorMessageRes.
                view.showMessage(AccountUtils.getErrorMessageRes(e));
            }
        });

        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });

        addSubscription(subscription);
    }
}
