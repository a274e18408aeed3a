/*
 * Drives the material status and authorization steps for the logged-in user. Each method builds a
 * request from user_no and token, subscribes through ApiRequests, and passes the result to the
 * MaterialStatusContract view. It then hands the call or subscription to
 * BasePresenter.addSubscription. The subscription is made before showLoading so that the cancel
 * callback can capture it. Closing the loading unsubscribes, and in loadMaterialStatus it also
 * finishes the activity. A reply with isSuccess false shows ret_msg, while a transport error shows
 * either a reload prompt or a message resource from AccountUtils.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.MaterialStatusContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiCall;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.ResponseCallback;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.OperatorGrabUrlQueryRequest;
import com.garvetor.ULife.net.model.request.UpdateUserStatusRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.OperatorGrabUrlQueryResponse;
import com.garvetor.ULife.net.model.response.ZhimaQueryResponse;

import rx.Subscription;

/**
 * The view and activity are fixed for the presenter's whole life. The activity supplies the
 * application user, the AppCache context, the ActivitySubscriber and the activity that is finished
 * on cancel.
 */
public class AuthPresenter extends BasePresenter implements MaterialStatusContract.Presenter {

    private MaterialStatusContract.View view;
    private Activity activity;

    public AuthPresenter(MaterialStatusContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadMaterialStatus(boolean cancelable) {
        MaterialStatusRequest request = new MaterialStatusRequest();
        // Reads the user from the static UApplication.user field, while the other methods here go
        // through getApplication().getUserInfo().
        request.user_no = UApplication.user.user_no;
        request.token = UApplication.user.token;
        // call is final so the cancel callback below can read it. Its subscription field may be
        // null or already unsubscribed, and onClose checks both before unsubscribing.
        final ApiCall call = ApiRequests.request(request, MaterialStatusResponse.class);
        call.subscribe(new ResponseCallback<MaterialStatusResponse>() {
            @Override
            public void onSuccess(MaterialStatusResponse response) {
                view.hideLoading();
                // When checkTokenExpired returns true the reply is dropped here, and neither the
                // status nor ret_msg reaches the view.
                if (!AccountUtils.checkTokenExpired(response, activity)) {
                    if (response.isSuccess()) {
                        // 保存
                        AppCache.getInstance(activity).saveMaterialStatus(response);
                        view.showMaterialStatus(response);
                    } else view.showMessage(response.ret_msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request failure, loading is hidden and the view offers a reload. No
                // message is shown.
                view.hideLoading();
                view.showReload();
            }
        });

        // With cancelable false no loading is shown here, though both callbacks still call
        // hideLoading. Closing the loading drops the request and finishes the activity unless it
        // is already finishing.
        if (cancelable) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onClose() {
                    if (call != null && call.subscription != null && !call.subscription.isUnsubscribed()) {
                        call.subscription.unsubscribe();
                    }
                    if (!activity.isFinishing()) activity.finish();
                }
            });
        }
        // The ApiCall itself is registered, whereas the other methods register the Subscription
        // returned by subscribe.
        addSubscription(call);
    }

    @Override
    public void requestZhimaAuth() {
        ZhimaQueryRequest request = new ZhimaQueryRequest();
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = user.user_no;
        request.token = user.token;
        // Cancelling this loading only unsubscribes, and the activity stays open, unlike in
        // loadMaterialStatus.
        final Subscription subscription = ApiRequests.request(request, ZhimaQueryResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted object is cast to ZhimaQueryResponse, and onCompleted then
                        // hides the loading.
                        handleResponse((ZhimaQueryResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path hides loading and shows a state resource; onCompleted
                        // does not follow an error.
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(ZhimaQueryResponse response) {
                        if (response.isSuccess()) {
                            // A success with status "1" is silent. The authorization is started
                            // only when status is anything else, including null.
                            if (!"1".equals(response.status)) {
                                view.showZhimaAuth(response.app_id, response.params, response.sign);
                            }
                        } else view.showMessage(response.ret_msg);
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

    /**
     * Requests the operator crawl URL with crawl_type "OPERATOR". On success, the returned
     * auth_url is handed to showOperatorGrab.
     */
    @Override
    public void requestOperatorGrab() {
        OperatorGrabUrlQueryRequest request = new OperatorGrabUrlQueryRequest();
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = user.user_no;
        request.token = user.token;
        // user_login goes into this request and into completeOperatorGrab's, but not into the
        // other two requests.
        request.user_login = user.user_login;
        request.crawl_type = "OPERATOR";
        final Subscription subscription = ApiRequests.request(request, OperatorGrabUrlQueryResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((OperatorGrabUrlQueryResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(OperatorGrabUrlQueryResponse response) {
                        if (response.isSuccess()) {
                            // auth_url is passed on as received, with no null or empty check here.
                            view.showOperatorGrab(response.auth_url);
                        } else view.showMessage(response.ret_msg);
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

    @Override
    public void completeOperatorGrab() {
        UpdateUserStatusRequest request = new UpdateUserStatusRequest();
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        request.user_no = user.user_no;
        request.token = user.token;
        request.user_login = user.user_login;
        // info_type "1" and status_code "2" are fixed string codes, so the request carries only
        // user fields plus these constants.
        request.info_type = "1";
        request.status_code = "2";
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // Success only tells the view that the operator step is verified.
                            // Nothing is cached, unlike with the material status.
                            view.showOperatorVerified();
                        } else view.showMessage(response.ret_msg);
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
