/*
 * Drives SMS-code login. attachView registers a receiver that pushes any six-digit code found in
 * an incoming message into the view. requestVerifyCode asks the server to send that code. login
 * first asks the fingerprint SDK for a device fingerprint, then sendLogin posts the login request
 * on the UI thread. Every callback writes to view, so attachView must run before any request is
 * made or any SMS arrives. detachView unregisters the receiver.
 */
package com.garvetor.ULife.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.fingerprint.BRIVAVIA;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.LoginContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;

/**
 * 短信验证码登录: sends the code, reads it from the incoming SMS, and logs in with the device
 * fingerprint as client_id.
 */
public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
    /**
     * Partner code handed to the fingerprint SDK with every getFingerPrint call.
     */
    private static final String PARTNER_CODE = "garvetor";

    private Activity activity;
    /**
     * Kept apart from the base class's subscriptions so that closing the loading dialog can cancel
     * just the login call.
     */
    private Subscription loginSubscription;
    private LoginContract.View view;
    /**
     * Created by attachView, and detachView unregisters this same instance. detachView therefore
     * needs a prior attachView, because unregisterReceiver throws for a receiver that is not
     * registered.
     */
    private SmsReceiver smsReceiver;

    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the view and listens for the code SMS until detachView.
     */
    public void attachView(LoginContract.View view) {
        this.view = view;
        smsReceiver = new SmsReceiver();
        // Passing BROADCAST_SMS as the broadcast permission limits senders to those holding it,
        // which is how the system delivers SMS. With no handler given, onReceive runs on the main
        // thread.
        activity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                Manifest.permission.BROADCAST_SMS, null);
    }

    public void detachView(LoginContract.View view) {
        activity.unregisterReceiver(smsReceiver);
    }

    /**
     * 获取登录验证码; a failure stops the countdown.
     */
    public void requestVerifyCode(String phone) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.user_login = phone;
        request.sms_type = "1";
        addSubscription(ApiRequests.request(request, BaseResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A reply that arrives without success stops the countdown and shows the
                        // server's message. On success the countdown keeps running and nothing
                        // else happens.
                        if (!response.isSuccess()) {
                            view.stopCountDown();
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.stopCountDown();
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                }));
    }

    /**
     * 登录: the fingerprint is asked for first; without one the server gets no client_id.
     */
    public void login(Activity activity, final String phone, final String verifyCode) {
        // The fingerprint comes back through a callback, and both outcomes go on to sendLogin. A
        // failure sends a null client_id, so a missing fingerprint never blocks login.
        BRIVAVIA.getInstance().getFingerPrint(activity, new FingerCallBack() {
            @Override
            public void onSuccess(FingerPrintData data) {
                sendLogin(phone, verifyCode, data.getFingerPrint());
            }

            @Override
            public void onFailed(FingerprintException e) {
                sendLogin(phone, verifyCode, null);
            }
        }, PARTNER_CODE);
    }

    private void sendLogin(final String phone, final String verifyCode, final String clientId) {
        // runOnUiThread makes the view calls and request set-up below run on the UI thread,
        // whatever thread the fingerprint callback arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginRequest request = new LoginRequest();
                request.user_login = phone;
                request.verify_code = verifyCode;
                request.client_id = clientId;
                // The dialog is shown before loginSubscription is assigned a few lines down. The
                // close callback reads the field only when it is invoked, not when it is created.
                view.showLoading(new CancelCallback() {
                    @Override
                    public void onClose() {
                        if (!loginSubscription.isUnsubscribed()) {
                            loginSubscription.unsubscribe();
                        }
                    }
                });
                loginSubscription = ApiRequests.request(request, LoginResponse.class).getObservable()
                        .subscribe(new ActivitySubscriber<LoginResponse>(activity) {
                            @Override
                            public void onSuccess(LoginResponse response) {
                                // A successful reply is turned into a UserInfo and saved through
                                // AccountUtils before the view shows it. Any other reply shows the
                                // server's message.
                                if (response.isSuccess()) {
                                    UserInfo user = new UserInfo(response);
                                    AccountUtils.saveLoginUser(activity, user);
                                    view.showUser(user);
                                } else {
                                    view.showMessage(response.ret_msg);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                            }
                        });
                // Also registered with the base class so this subscription is tracked with the
                // others.
                addSubscription(loginSubscription);
            }
        });
    }

    /**
     * Fills in the six digits of a message that carries "验证码".
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // SMS_RECEIVED carries its raw PDUs under "pdus", and any element that is not a byte
            // array is skipped. A long message can arrive split into several PDUs, each checked on
            // its own, so the keyword and the code must fall in the same part.
            Object extra = bundle == null ? null : bundle.get("pdus");
            if (!(extra instanceof Object[])) return;
            for (Object pdu : (Object[]) extra) {
                if (!(pdu instanceof byte[])) continue;
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String body = sms == null ? null : sms.getMessageBody();
                if (body != null && body.contains("验证码")) {
                    // Takes the first run of six digits. A body "验证码123456" gives 123456, and a
                    // longer run such as 1234567 gives its first six digits, 123456. Each PDU is
                    // handed to the view separately, so a later match overwrites an earlier one.
                    Matcher matcher = Pattern.compile("\\d{6}").matcher(body);
                    if (matcher.find()) {
                        view.showVerifyCode(matcher.group());
                    }
                }
            }
        }
    }
}
