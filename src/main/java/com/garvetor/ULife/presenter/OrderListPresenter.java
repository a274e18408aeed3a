/*
 * Loads one page of the user's orders into the OrderListContract view, which shows a refreshing
 * list. Each call sends user_no, token and the page as a string, then registers the subscription
 * with BasePresenter. There is no loading dialog and no cancel callback. Completion or an error
 * stops the refreshing. A failed page, whether from the network or from isSuccess false, is
 * reported with onPageFailed before a message.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.OrderListContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderListRequest;
import com.garvetor.ULife.net.model.response.OrderListResponse;

import java.util.ArrayList;

public class OrderListPresenter extends BasePresenter implements OrderListContract.Presenter {

    private OrderListContract.View view;
    private Activity activity;

    public OrderListPresenter(OrderListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadOrders(final int page) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        OrderListRequest request = new OrderListRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        // Page 2 is sent as "2", and the page number is not validated.
        request.page = String.valueOf(page);
        addSubscription(ApiRequests.request(request, OrderListResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((OrderListResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion stops the refresh spinner. This presenter never calls
                        // hideLoading.
                        view.stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both failure paths call onPageFailed before showing a state or message.
                        // onCompleted does not follow an error, so the spinner is stopped here.
                        view.stopRefreshing();
                        view.onPageFailed();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(OrderListResponse response) {
                        if (response.isSuccess()) {
                            // A missing order_list becomes an empty raw ArrayList, so showOrders
                            // never receives null on success, and an empty page reads as zero
                            // orders.
                            ArrayList orders = response.order_list == null ?
                                    new ArrayList() : response.order_list;
                            view.showOrders(orders);
                        } else {
                            // stopRefreshing is left to onCompleted here, which follows this
                            // onNext when the stream ends normally.
                            view.onPageFailed();
                            view.showMessage(response.ret_msg);
                        }
                    }
                }));
    }

}
