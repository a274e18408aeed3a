/*
 * Fetches the detail of one consume order for the current user and shows it through the
 * ConsumeOrderContract view. It builds the request from user_no, token and order_no, subscribes,
 * and shows loading with a cancel callback. It then adds the subscription to BasePresenter. Errors
 * from the call lead to a reload prompt, and a reply with isSuccess false shows its ret_msg.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.ConsumeOrderContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

import rx.Subscription;

public class OrderConsumeDetailPresenter extends BasePresenter implements ConsumeOrderContract.Presenter {

    private ConsumeOrderContract.View view;
    private Activity activity;

    public OrderConsumeDetailPresenter(ConsumeOrderContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadConsumeOrder(String order_no) {
        // The user is read fresh on each call, so a token replaced in the application since
        // construction is picked up.
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        OrderConsumeDetailRequest request = new OrderConsumeDetailRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        // order_no is copied unchecked, so a null or empty value is sent as it is.
        request.order_no = order_no;
        final Subscription subscription = ApiRequests.request(request, OrderConsumeDetailResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((OrderConsumeDetailResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, loading is hidden and the view offers a reload. No other
                        // state or message is shown.
                        view.hideLoading();
                        view.showReload();
                    }

                    public void handleResponse(OrderConsumeDetailResponse response) {
                        if (response.isSuccess()) {
                            // ret_msg is shown exactly as received, so a null ret_msg is passed to
                            // showMessage unchanged.
                            view.showConsumeOrder(response);
                        } else view.showMessage(response.ret_msg);
                    }
                });

        // Loading is shown after subscribing, so the captured subscription is already set. Closing
        // it unsubscribes and finishes the activity if it is not already finishing.
        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (!activity.isFinishing()) activity.finish();
            }
        });
        addSubscription(subscription);
    }

}
