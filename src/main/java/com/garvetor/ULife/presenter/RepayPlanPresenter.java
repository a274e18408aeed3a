/*
 * Loads pages of repayment plans and, when a plan is opened, fetches its order detail and turns it
 * into a cash, partial or consumer-installment repayment model for the view. Every request reads
 * the user's number and token from the application object, subscribes to the API observable
 * through an ActivitySubscriber, and hands the subscription to addSubscription from BasePresenter.
 * The two detail loads also put up a cancellable loading dialog whose close callback unsubscribes
 * the request and finishes the activity. The view is only ever driven from the subscriber
 * callbacks, so each outcome (success, server error, transport failure) maps to one set of view
 * calls.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.RepayPlanContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.request.RepayPlanListRequest;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.net.model.response.RepayPlanListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

/**
 * 还款计划处理类
 */
public class RepayPlanPresenter extends BasePresenter implements RepayPlanContract.Presenter {
    private RepayPlanContract.View view;
    /**
     * Supplies the application for user lookup, is passed to every ActivitySubscriber, and is
     * finished when a detail loading dialog is closed.
     */
    private Activity activity;

    public RepayPlanPresenter(RepayPlanContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadPage(int page) {
        // The user is read at call time rather than kept in a field, so each page load uses the
        // user object the application holds right now.
        final UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        // Without a login no request is made: the refresh spinner is stopped and the page is
        // marked failed at once.
        if (!user.has_login) {
            view.stopRefreshing();
            view.onPageFailed();
        } else {
            RepayPlanListRequest request = new RepayPlanListRequest();
            request.user_no = user.user_no;
            request.token = user.token;
            // The request carries the page number as a string, e.g. page 3 is sent as "3".
            request.page = String.valueOf(page);
            // Subscribing starts the request; the subscription is then registered with the base
            // presenter.
            Subscription subscription = ApiRequests.request(request, RepayPlanListResponse.class).getObservable().subscribe(
                    new ActivitySubscriber<RepayPlanListResponse>(activity) {
                        @Override
                        public void onSuccess(RepayPlanListResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onStart() {
                            view.stopRefreshing();
                            view.dismissLoading();
                        }

                        @Override
                        protected boolean isTokenExpired(RepayPlanListResponse response) {
                            // An expired token ends the load too, so the next swipe asks again.
                            if (!super.isTokenExpired(response)) return false;
                            view.onPageFailed();
                            return true;
                        }

                        public void handleResponse(RepayPlanListResponse response) {
                            if (response.isSuccess()) {
                                ArrayList<RepayPlan> items;
                                // A missing list becomes an empty one, so showRepayPlans never
                                // receives null and an empty page is shown as zero items.
                                if (response.repay_list == null) {
                                    items = new ArrayList<>();
                                } else {
                                    items = response.repay_list;
                                }
                                view.showRepayPlans(items);
                            } else {
                                // A non-success response both fails the page and shows the
                                // server's ret_msg.
                                view.onPageFailed();
                                view.showMessage(response.ret_msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            view.onPageFailed();
                            // Transport or parse errors are turned into a message resource by
                            // AccountUtils instead of showing the raw throwable.
                            view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * 还款计划详情
     */
    @Override
    public void openPlan(RepayPlan plan) {
        // Only a cat_big_pro of exactly "200000" opens the cash detail; any other value, including
        // null, goes to the consumer detail, because equals is called on the literal.
        if ("200000".equals(plan.cat_big_pro)) {
            loadCashDetail(plan);
        } else {
            loadConsumeDetail(plan);
        }
    }

    /**
     * 现金还款详情
     */
    private void loadCashDetail(final RepayPlan plan) {
        // Same user lookup as loadPage, taken at call time.
        final UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        OrderCashDetailRequest request = new OrderCashDetailRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.order_no = plan.order_no;

        // Kept final so the dialog's close callback below can reach and cancel this request.
        final Subscription subscription = ApiRequests.request(request, OrderCashDetailResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<OrderCashDetailResponse>(activity) {
                    @Override
                    public void onSuccess(OrderCashDetailResponse response) {
                        // The loading dialog is hidden before the response is inspected, so it is
                        // gone whether the result is shown or ret_msg is.
                        view.hideLoading();
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(OrderCashDetailResponse response) {
                        if (response.isSuccess()) {
                            // A null min_amt_repay selects a full cash repayment; any value
                            // selects the partial-repayment model built straight from the
                            // response.
                            if (response.min_amt_repay == null) {
                                CashRepayInfo cashInfo = new CashRepayInfo(response);
                                // The shown amount is the total less what has already been partly
                                // repaid, e.g. count_money "1000.00" and amt_part_repay "250.50"
                                // give 749.5.
                                float amt = (Float.parseFloat(response.count_money) - Float.parseFloat(response.amt_part_repay));
                                // Locale.US keeps the decimal point a dot on any device, and %.2f
                                // rounds to two places, so 749.5 is shown as "749.50".
                                cashInfo.show_amt = String.format(Locale.US, "%.2f", amt);
                                view.showCashRepay(cashInfo);
                            } else {
                                PartRepayInfo partInfo = new PartRepayInfo(response);
                                view.showPartRepay(partInfo);
                            }
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                });
        // The dialog is put up after subscribing; closing it cancels the request if it is still
        // running and then finishes the activity unless it is already finishing.
        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * 消费还款详情
     */
    private void loadConsumeDetail(final RepayPlan plan) {
        // Same user lookup and request shape as the cash detail, but against the consumer-order
        // endpoint.
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        OrderConsumeDetailRequest request = new OrderConsumeDetailRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.order_no = plan.order_no;
        final Subscription subscription = ApiRequests.request(request, OrderConsumeDetailResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<OrderConsumeDetailResponse>(activity) {
                    @Override
                    public void onSuccess(OrderConsumeDetailResponse response) {
                        view.hideLoading();
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(OrderConsumeDetailResponse response) {
                        if (response.isSuccess()) {
                            ConsumeRepayInfo consumeInfo = new ConsumeRepayInfo(response);
                            // The order number is copied from the plan, not taken from the
                            // response.
                            consumeInfo.no_order = plan.order_no;
                            // Capacity 1 because the loop below adds at most one installment.
                            List<Installment> agings = new ArrayList<>(1);
                            // Takes the first installment whose flag_repay_off is "1" and stops;
                            // its count_money becomes the shown amount. If none matches, the list
                            // stays empty and show_amt keeps whatever the ConsumeRepayInfo
                            // constructor set.
                            for (Installment aging : response.aging_list) {
                                if ("1".equals(aging.flag_repay_off)) {
                                    agings.add(aging);
                                    consumeInfo.show_amt = aging.count_money;
                                    break;
                                }
                            }
                            consumeInfo.order_repay_list = agings;
                            // The period is always fixed to "1", matching the single installment
                            // passed on.
                            consumeInfo.period = "1";
                            view.showConsumeRepay(consumeInfo);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                });
        // Same close behaviour as the cash detail: cancel if running, then finish the activity.
        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        addSubscription(subscription);
    }
}
