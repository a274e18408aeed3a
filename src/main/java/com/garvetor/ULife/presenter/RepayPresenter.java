/*
 * Runs the repayment screen. It loads the user's bank cards, requests an SMS verification code,
 * and submits a repayment for the PartRepayInfo given at construction. Each network call builds
 * its request from the application's user, subscribes through ApiRequests and registers with
 * BasePresenter. Loading dialogs carry cancel callbacks that unsubscribe. The bank list is cached
 * in AppCache and then mapped to a non-null list for the view. registerSmsReceiver must come
 * before unregisterSmsReceiver on the same context. In between, SmsReceiver passes each
 * six-character numeric code it finds to view.showVerifyCode.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BankCardRepayContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.RepayCashRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for bank card repayment. Between registerSmsReceiver and unregisterSmsReceiver, it
 * also listens for incoming SMS and picks a verification code out of the message text.
 */
public class RepayPresenter extends BasePresenter implements BankCardRepayContract.Presenter {

    private BankCardRepayContract.View view;
    private Activity activity;
    /**
     * Supplies withdraw_no and amt_apply for submitRepay. It is set once in the constructor and
     * never replaced.
     */
    private PartRepayInfo repayInfo;

    /**
     * Set by registerSmsReceiver and used by unregisterSmsReceiver. It is null until the first
     * register.
     */
    private SmsReceiver smsReceiver;

    public RepayPresenter(BankCardRepayContract.View view, Activity activity, PartRepayInfo repayInfo) {
        this.view = view;
        this.activity = activity;
        this.repayInfo = repayInfo;
    }

    @Override
    public void loadBankCards(boolean cancelable) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        BankListQueryRequest request = new BankListQueryRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        final Subscription subscription = ApiRequests.request(request, BankListQueryResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BankListQueryResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showReload();
                    }

                    public void handleResponse(BankListQueryResponse response) {
                        if (response.isSuccess()) {
                            // 保存
                            AppCache.getInstance(activity).saveBankList(response);
                            showBankCards(response);
                        } else view.showMessage(response.ret_msg);
                    }
                });

        // With cancelable false no loading is shown here, though the callbacks still hide it.
        // Cancelling the loading drops the request and finishes the activity unless it is already
        // finishing.
        if (cancelable) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onClose() {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    if (!activity.isFinishing()) activity.finish();
                }
            });
        }
        addSubscription(subscription);
    }

    /**
     * Two amounts travel together. amt_apply comes from repayInfo as stored, and count_money is
     * formatted from the amt_apply argument. The parameter shadows the field's name, so only the
     * format call uses the argument.
     */
    @Override
    public void submitRepay(String verify_code, BankCard card, float amt_apply) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        RepayCashRequest request = new RepayCashRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.withdraw_no = repayInfo.withdraw_no;
        request.amt_apply = repayInfo.amt_apply;
        // fee_type and flag_part_repay are fixed string codes sent with every submission.
        request.fee_type = "1";
        // Rounds to two decimals, so 12.5f gives "12.50" and 3.456f gives "3.46", always with a
        // decimal point.
        request.count_money = String.format(Locale.US, "%.2f", amt_apply);
        // no_agree comes from the chosen card, so card must not be null.
        request.no_agree = card.no_agree;
        request.verify_code = verify_code;
        request.flag_part_repay = "1";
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
                            // Only a successful reply reaches showRepaySuccess. Nothing is cached
                            // and the bank list is not reloaded.
                            view.showRepaySuccess();
                        } else view.showMessage(response.ret_msg);
                    }
                });

        // This cancel only unsubscribes, and the activity stays open.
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
    public void sendVerifyCode() {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.user_login = user.user_login;
        request.token = user.token;
        // sms_type "2" is a fixed code. This request sends user_login and token but no user_no.
        request.sms_type = "2";
        // No loading is shown for this request, and onCompleted is not overridden here.
        addSubscription(ApiRequests.request(request, BaseResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.stopCountDown();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(BaseResponse response) {
                        // Only failure is reported, and both failure paths stop the code countdown.
                        if (!response.isSuccess()) {
                            view.stopCountDown();
                            view.showMessage(response.ret_msg);
                        }
                    }
                }));
    }

    /**
     * Registers the SMS receiver with the BROADCAST_SMS permission, so only senders holding that
     * permission can deliver to it. Each call overwrites smsReceiver, so call it once before each
     * unregisterSmsReceiver.
     */
    @Override
    public void registerSmsReceiver(Context context) {
        smsReceiver = new SmsReceiver();
        // The action is the system SMS_RECEIVED broadcast. The null Handler makes onReceive run on
        // the main thread.
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                "android.permission.BROADCAST_SMS", null);
    }

    /**
     * Unregisters the receiver set up in registerSmsReceiver and must get the same context. With no
     * registered receiver, unregisterReceiver throws IllegalArgumentException.
     */
    @Override
    public void unregisterSmsReceiver(Context context) {
        context.unregisterReceiver(smsReceiver);
    }

    /**
     * Wraps the response in Observable.just and maps it, so the view always gets a list object: a
     * null bankcard_list becomes a new empty ArrayList. With no scheduler set, this runs
     * synchronously inside handleResponse, before onCompleted hides the loading.
     */
    private void showBankCards(BankListQueryResponse response) {
        addSubscription(Observable.just(response)
                .map(new Func1<BankListQueryResponse, ArrayList<BankCard>>() {
                    @Override
                    public ArrayList<BankCard> call(BankListQueryResponse response) {
                        return response.bankcard_list == null ? new ArrayList<BankCard>() : response.bankcard_list;
                    }
                })
                .subscribe(new Action1<ArrayList<BankCard>>() {
                    @Override
                    public void call(ArrayList<BankCard> list) {
                        view.showBankCards(list);
                    }
                }));
    }

    /**
     * Scans each PDU of an incoming SMS on its own. Every matching PDU calls view.showVerifyCode,
     * so several matches mean several calls.
     */
    public class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // pdus holds one raw PDU per message part. Anything that is not an Object[] ends
                // the handling.
                Object extra = bundle.get("pdus");
                if (!(extra instanceof Object[])) return;
                Object[] pdus = (Object[]) extra;
                for (Object pdu : pdus) {
                    // Entries that are not byte arrays, or that createFromPdu returns as null, are
                    // skipped, and the rest are still scanned.
                    if (!(pdu instanceof byte[])) continue;
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    if (sms == null) continue;
                    String body = sms.getMessageBody();
                    // A PDU matches only if its own body contains the code keyword and one of two
                    // other keywords. A keyword split across two PDUs is missed, because the parts
                    // are not joined.
                    if (body != null && (body.contains("示例公司") || body.contains("示例钱包")) && body.contains("验证码")) {
                        // indexOf finds the first occurrence. With the keyword at index 10, the
                        // code is read as substring(14, 20), which is characters 14 to 19.
                        int index = body.indexOf("验证码");
                        // skip the keyword plus one separator character; the code has 6 digits
                        int start = index + 4;
                        int end = index + 10;
                        try {
                            // If the body ends less than six characters after that point,
                            // substring throws, and the catch swallows it like a parse failure.
                            String verify_code = body.substring(start, end);
                            // parseInt only checks that the six characters form an int. Its result
                            // is discarded, and the string itself is shown, with any leading
                            // zeros.
                            Integer.parseInt(verify_code);
                            view.showVerifyCode(verify_code);
                        } catch (Exception e) {
                            // not a numeric code, ignore
                        }
                    }
                }
            }
        }

    }

}
