/*
 * Reads and changes the auto-repay setting. loadAutoRepay fetches the current value and shows it.
 * Switching it on submits the change straight away through updateAutoRepay. Switching it off first
 * queries the current withdrawal state and either refuses, putting the switch back on, or asks the
 * view to confirm. updateAutoRepay leaves the view as it is on success and flips the switch back
 * on any failure, so the shown state tracks the server's.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.SettingContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.CurStreamQueryRequest;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.request.SettingUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.CurStreamQueryResponse;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;

import rx.Subscription;

/**
 * 设置处理类
 */
public class SettingPresenter extends BasePresenter implements SettingContract.Presenter {
    private SettingContract.View view;
    private Activity activity;
    /**
     * Captured at construction and used by onAutoRepayToggled and updateAutoRepay; loadAutoRepay
     * reads its own copy at call time.
     */
    private UserInfo user;

    public SettingPresenter(SettingContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        user = ((UApplication) activity.getApplication()).getUserInfo();
    }

    /**
     * 检查自动还款开关
     */
    @Override
    public void loadAutoRepay() {
        // This local shadows the field, so the query uses the user the application holds at call
        // time.
        final UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        SettingQueryRequest request = new SettingQueryRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        final Subscription subscription = ApiRequests.request(request, SettingQueryResponse.class).getObservable().subscribe(
                new ActivitySubscriber<SettingQueryResponse>(activity) {
                    @Override
                    public void onSuccess(SettingQueryResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(SettingQueryResponse response) {
                        if (response.isSuccess()) {
                            // Only "1" counts as on; null or any other value shows the switch off.
                            view.showAutoRepay("1".equals(response.auto_repay));
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed query offers a reload instead of a message.
                        view.showReload();
                    }
                });
        // Closing this dialog cancels the query and finishes the activity unless it is already
        // finishing.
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
     * 设置自动还款重设视图与提交
     */
    @Override
    public void onAutoRepayToggled(boolean on) {

        // Turning on needs no pre-check; only turning off consults the withdrawal state first.
        if (on) {
            updateAutoRepay(on);
        } else {
            CurStreamQueryRequest request = new CurStreamQueryRequest();
            request.user_no = user.user_no;
            request.token = user.token;
            final Subscription subscription = ApiRequests.request(request, CurStreamQueryResponse.class).getObservable()
                    .subscribe(new ActivitySubscriber<CurStreamQueryResponse>(activity) {
                        @Override
                        public void onSuccess(CurStreamQueryResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onStart() {
                            view.dismissLoading();
                        }

                        public void handleResponse(CurStreamQueryResponse response) {
                            if (response.isSuccess()) {
                                // Closing is refused when withdraw_status is non-empty, is not
                                // "2", and is not "0" together with flag_repay_off "0". For
                                // example, null, "", "2", or "0" with flag "0" lead to the
                                // confirmation, while "0" with flag "1", or "1", lead to the
                                // refusal.
                                if (!TextUtils.isEmpty(response.withdraw_status)
                                        && !"2".equals(response.withdraw_status) &&
                                        !("0".equals(response.withdraw_status) && "0".equals(response.flag_repay_off))) {
                                    view.showCannotCloseAutoRepay();
                                    // After the refusal message, the switch is set back to on in
                                    // the view.
                                    view.showAutoRepay(true);
                                } else {
                                    view.confirmCloseAutoRepay();
                                }
                            } else {
                                view.showMessage(response.ret_msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                        }
                    });
            // Closing this dialog only cancels the check; the activity stays open.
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

    /**
     * 设置自动还款开关
     */
    @Override
    public void updateAutoRepay(final boolean enabled) {
        SettingUpdateRequest request = new SettingUpdateRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        // The flag is sent as "1" for on and "0" for off.
        request.auto_repay = enabled ? "1" : "0";
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class).getObservable().subscribe(
                new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(BaseResponse response) {
                        // Success needs no view update because the switch already shows the new
                        // value; a non-success response flips it back to the previous state and
                        // shows ret_msg.
                        if (!response.isSuccess()) {
                            view.showAutoRepay(!enabled);
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A transport failure also restores the previous switch state before
                        // showing the error.
                        view.showAutoRepay(!enabled);
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                });
        // Closing the dialog only cancels the update.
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
