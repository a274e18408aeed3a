/*
 * Runs the withdraw flow for a home screen. It checks login and then identity status, and only
 * then queries the current withdraw stream. When that stream allows it, it reads the cached loan
 * limit or fetches a fresh one. The limit then picks a borrow product or a blocked page. It also
 * loads home data by zipping a login refresh with a dynamic-list query, reloads the list alone,
 * and requests a loan credit. Every request subscription is passed to addSubscription, and the
 * loading-dialog requests also give the view a CancelCallback that unsubscribes on close.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.UserInfoContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.WithdrawStreamInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.model.NetConstants;
import com.garvetor.ULife.net.model.request.CurStreamQueryRequest;
import com.garvetor.ULife.net.model.request.DynamicQueryRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.response.CurStreamQueryResponse;
import com.garvetor.ULife.net.model.response.DynamicQueryResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.net.callback.BaseSubscriber;
import com.garvetor.ULife.net.callback.ListenerSubscriber;
import com.garvetor.ULife.helper.AccountUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 提现Presenter实现类
 */
public class WithdrawPresenterImpl extends BasePresenter implements UserInfoContract.Presenter {

    /**
     * Receives every result, message and loading-state change; it is set once in the constructor
     * and never reassigned.
     */
    private UserInfoContract.View view;
    /**
     * Supplies the application-held UserInfo, starts redirect activities, and is handed to each
     * subscriber.
     */
    private Activity activity;

    /**
     * Only stores the collaborators; no request starts until one of the contract methods is
     * called.
     */
    public WithdrawPresenterImpl(UserInfoContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void checkWithdraw() {
        // If getUserInfo returns null, the has_login read below throws before any request is made.
        final UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        if (!user.has_login) { // 未登录
            activity.startActivity(LoginActivity.newIntent(activity));
        } else if (!user.isIdentified()) { // 未实名认证
            activity.startActivity(IdentityAuthActivity.newIntent(activity));
        } else {
            // Reached only when both gates pass; the login and identity redirects return without
            // clearing the pending action.
            view.clearPendingAction();
            // The query runs with subscribeOn(Schedulers.io()) and delivers results through
            // observeOn(mainThread()). The subscription is kept for both the close callback and
            // addSubscription.
            Subscription subscription =
                    createCurStreamObservable(user)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ListenerSubscriber(activity) {
                                // ListenerSubscriber delivers an untyped Object, so the cast
                                // relies on the stream query emitting a CurStreamQueryResponse.
                                @Override
                                public void onSuccess(Object o) {
                                    handleCurStreamResponse((CurStreamQueryResponse) o);
                                }

                                // For an empty status, "2", or "0" with flag_repay_off "0", the
                                // loading dialog stays up and fetchLoanLimit hides it. Status "0"
                                // with flag "1" gives the repay hint. Any other status, such as
                                // "1", or "0" with another flag value, gives the in-progress hint.
                                public void handleCurStreamResponse(CurStreamQueryResponse response) {
                                    if (response.isSuccess()) {
                                        WithdrawStreamInfo curStreamInfo = new WithdrawStreamInfo(response);
                                        if (TextUtils.isEmpty(curStreamInfo.withdraw_status)
                                                || "2".equals(curStreamInfo.withdraw_status)
                                                || ("0".equals(curStreamInfo.withdraw_status)
                                                && "0".equals(curStreamInfo.flag_repay_off))) {
                                            // 查询可用额度
                                            fetchLoanLimit(user);
                                        } else if ("0".equals(curStreamInfo.withdraw_status)
                                                && "1".equals(curStreamInfo.flag_repay_off)) {
                                            // 提示有待还款订单
                                            view.showMessage(R.string.hint_has_order_to_repay);
                                            // Each terminal branch hides the loading that
                                            // checkWithdraw showed, because no further request
                                            // follows.
                                            view.hideLoading();
                                        } else {
                                            // 提示有进行中的订单
                                            view.showMessage(R.string.hint_has_order_in_progress);
                                            view.hideLoading();
                                        }
                                    } else {
                                        // A response that parsed but reported failure shows the
                                        // server's ret_msg instead of a local string.
                                        view.showMessage(response.ret_msg);
                                        view.hideLoading();
                                    }
                                }

                                // Transport or parse errors are mapped to a string resource by
                                // AccountUtils, and the loading dialog is closed.
                                @Override
                                public void onFailure(Throwable e) {
                                    view.showMessage(AccountUtils.getErrorMessageRes(e));
                                    view.hideLoading();
                                }
                            });
            // Each call replaces the view's close callback, so it only ever refers to the
            // subscription created by the latest call. It acts only while isUnsubscribed() is false.
            view.showLoading(new CancelCallback() {
                @Override
                public void onClose() {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
            });
            // Registered after showLoading, so the close callback can already cancel this
            // subscription.
            addSubscription(subscription);
        }
    }

    /**
     * Does nothing for a logged-out user; otherwise both queries run and zip emits once when both
     * have answered.
     */
    @Override
    public void loadHomeData() {
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        if (userInfo.has_login) {
            // 获取登录和动态信息
            addSubscription(
                    Observable.zip(
                            createLoginObservable(userInfo),
                            createDynamicObservable(userInfo),
                            new Func2<LoginResponse, DynamicQueryResponse, ArrayList>() {

                                @Override
                                public ArrayList call(LoginResponse loginResponse,
                                                   DynamicQueryResponse dynamicQueryResponse) {
                                    // The position of each item is fixed: onNext reads index 0 as
                                    // the login response and index 1 as the dynamic response.
                                    ArrayList list = new ArrayList<>(2);
                                    list.add(loginResponse);
                                    list.add(dynamicQueryResponse);
                                    return list;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<ArrayList>(activity) {
                                @Override
                                public void onNext(ArrayList objLists) {
                                    // The checks run in order: login token expiry, login success,
                                    // dynamic token expiry, dynamic success. The user info and the
                                    // list are updated only when all four pass; a failed login
                                    // discards the dynamic response unread.
                                    LoginResponse loginRes = (LoginResponse) objLists.get(0);
                                    if (!AccountUtils.checkTokenExpired(loginRes, activity)) {
                                        if (loginRes.isSuccess()) {
                                            DynamicQueryResponse dynamicRes = (DynamicQueryResponse) objLists.get(1);
                                            if (!AccountUtils.checkTokenExpired(dynamicRes, activity)) {
                                                if (dynamicRes.isSuccess()) {
                                                    // 更新登录信息
                                                    if (loginRes != null) {
                                                        // The refreshed user is saved through AccountUtils
                                                        // before the view shows it, so later reads of
                                                        // getUserInfo see the new data.
                                                        UserInfo newUser = new UserInfo(loginRes);
                                                        AccountUtils.updateLoginUser(activity, newUser);
                                                        view.showUserInfo(newUser);
                                                    }
                                                    // 更新动态列表
                                                    if (dynamicRes != null) {
                                                        // A null list from the server becomes an empty list,
                                                        // so showDynamicList never receives null.
                                                        ArrayList bizList = dynamicRes.dynamic_list == null ?
                                                                new ArrayList<>() : dynamicRes.dynamic_list;
                                                        view.showDynamicList(bizList);
                                                    }
                                                } else {
                                                    view.showMessage(dynamicRes.ret_msg);
                                                }
                                            }
                                        } else {
                                            view.showMessage(loginRes.ret_msg);
                                        }
                                    }
                                }

                                // No view message is shown here; anything beyond the stack trace
                                // comes from BaseSubscriber's own onError.
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    e.printStackTrace();
                                }
                            })
            );
        }
    }

    @Override
    public void loadDynamicList() {
        // Same login gate as loadHomeData, but only the first page of the dynamic list is queried,
        // with no loading dialog.
        final UserInfo userInfo = ((UApplication) activity.getApplication()).getUserInfo();
        if (userInfo.has_login) {
            addSubscription(
                    createDynamicObservable(userInfo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ListenerSubscriber(activity) {
                                @Override
                                public void onSuccess(Object o) {
                                    handleDynamicResponse((DynamicQueryResponse) o);
                                }

                                public void handleDynamicResponse(DynamicQueryResponse response) {
                                    if (response.isSuccess()) {
                                        ArrayList bizList = response.dynamic_list == null ?
                                                new ArrayList<>() : response.dynamic_list;
                                        view.showDynamicList(bizList);
                                    } else {
                                        view.showMessage(response.ret_msg);
                                    }
                                }

                                // No hideLoading is needed on this path, since loadDynamicList
                                // never shows a loading dialog.
                                @Override
                                public void onFailure(Throwable e) {
                                    view.showMessage(AccountUtils.getErrorMessageRes(e));
                                }
                            })
            );
        }
    }

    @Override
    public void requestLoanCredit() {
        // Unlike the other requests, no subscribeOn or observeOn is applied, so callbacks run on
        // whatever scheduler getObservable uses.
        LoanCreditRequest request = new LoanCreditRequest();
        // This method reads the static UApplication.user, while the other methods read getUserInfo()
        // from the activity's application.
        request.user_no = UApplication.user.user_no;
        request.token = UApplication.user.token;
        final Subscription subscription =
                ApiRequests.request(request, LoanCreditResponse.class).getObservable()
                        .subscribe(new BaseSubscriber<LoanCreditResponse>(activity) {

                            // Closes the loading dialog before showing the error, matching the
                            // order in onNext.
                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showMessage(AccountUtils.getErrorMessageRes(e));
                            }

                            @Override
                            public void onNext(LoanCreditResponse loanCreditResponse) {
                                view.hideLoading();
                                if (loanCreditResponse.isSuccess()) {
                                    // credit_score is stored as the available limit on the shared
                                    // user, and refreshUserInfo is asked to redraw from it.
                                    UApplication.user.loan_limit_avail = loanCreditResponse.credit_score;
                                    view.refreshUserInfo();
                                } else {
                                    view.showMessage(loanCreditResponse.ret_msg);
                                }
                            }
                        });
        // The dialog is shown after subscribe returns, so the subscription is already assigned
        // when onClose can run.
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

    /**
     * Uses the cached limit when it is non-empty and skips the network. For example, a cached
     * "1500" hides loading and starts EMERGENCY_BORROW; an empty limit triggers the credit request
     * first.
     */
    private void fetchLoanLimit(UserInfo user) {
        if (TextUtils.isEmpty(user.loan_limit_avail)) {
            LoanCreditRequest request = new LoanCreditRequest();
            request.user_no = user.user_no;
            request.token = user.token;
            final Subscription subscription =
                    ApiRequests.request(request, LoanCreditResponse.class).getObservable()
                            .subscribe(new ListenerSubscriber(activity) {

                                @Override
                                public void onSuccess(Object o) {
                                    view.hideLoading();
                                    handleLoanCreditResponse((LoanCreditResponse) o);
                                }

                                // RxJava calls onStart inside subscribe, so this hides the dialog
                                // left from checkWithdraw before the showLoading call below opens
                                // a new one.
                                @Override
                                public void onStart() {
                                    view.hideLoading();
                                }

                                public void handleLoanCreditResponse(LoanCreditResponse response) {
                                    if (response.isSuccess()) {
                                        // The new UserInfo carries only loan_limit_avail from
                                        // credit_score before it is passed to updateLoginUser and
                                        // then to applyLoanLimit.
                                        UserInfo info = new UserInfo();
                                        info.loan_limit_avail = response.credit_score;
                                        AccountUtils.updateLoginUser(activity, info);
                                        applyLoanLimit(info.loan_limit_avail);
                                    } else {
                                        view.showMessage(response.ret_msg);
                                    }
                                }

                                // A failed credit request ends the flow with a message;
                                // applyLoanLimit is not called.
                                @Override
                                public void onFailure(Throwable e) {
                                    view.hideLoading();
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
        } else {
            // The cached path has no request, so it closes the checkWithdraw dialog itself before
            // deciding.
            view.hideLoading();
            applyLoanLimit(user.loan_limit_avail);
        }
    }

    /**
     * Builds a login-refresh request from the stored login name, token and user number, and
     * returns the request's observable field for loadHomeData to zip.
     */
    private Observable<LoginResponse> createLoginObservable(UserInfo userInfo) {
        LoginRequest request = new LoginRequest();
        request.user_login = userInfo.user_login;
        request.token = userInfo.token;
        request.user_no = userInfo.user_no;
        return ApiRequests.request(request, LoginResponse.class).observable;
    }

    /**
     * Returns the current withdraw-stream query for checkWithdraw, keyed by user number and token.
     */
    private Observable<CurStreamQueryResponse> createCurStreamObservable(UserInfo userInfo) {
        CurStreamQueryRequest request = new CurStreamQueryRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        return ApiRequests.request(request, CurStreamQueryResponse.class).observable;
    }

    /**
     * The page is fixed at "1", so both home loading and list reloads fetch only the first page.
     */
    private Observable<DynamicQueryResponse> createDynamicObservable(UserInfo userInfo) {
        DynamicQueryRequest request = new DynamicQueryRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.page = "1";
        return ApiRequests.request(request, DynamicQueryResponse.class).observable;
    }

    /**
     * A null limit does nothing, and callers have already hidden loading by then, so the screen
     * stays as it is.
     */
    private void applyLoanLimit(String limit) {
        if (limit != null) {
            // The limit must be a numeric string or parseFloat throws. For example, "0" shows
            // the black page, "1000" or "2500.5" select EMERGENCY_BORROW, and "999.99" selects
            // FAST_BORROW; the boundary 1000 itself counts as emergency.
            float quote = Float.parseFloat(limit);
            // An exact float comparison; "0", "0.0" and "-0" all parse to zero and show the black
            // page.
            if (quote == 0) {
                view.showBlackPage();
            } else {
                String loanType = quote >= 1000 ?
                        NetConstants.ProductNo.EMERGENCY_BORROW : NetConstants.ProductNo.FAST_BORROW;
                // The parsed float amount is passed along with the product number chosen by the
                // 1000 threshold.
                view.startBorrow(loanType, quote);
            }
        }
    }

}
