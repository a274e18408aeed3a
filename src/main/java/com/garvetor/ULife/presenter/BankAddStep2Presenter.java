/*
 * Second step of adding a bank card. It sends the request prepared in step one with req_action
 * "apply" to get an SMS code, then again with "verify" and the code the user entered. On success
 * the new card is put at the head of the cached bank list, so list screens show it without a new
 * query. An optional SMS receiver reads incoming messages and passes a six-digit code it finds to
 * the view. setRequest must be called before either network method, since both write into that
 * shared request object.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.BankCardContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.response.BankCardResponse;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.util.ArrayList;

public class BankAddStep2Presenter extends BasePresenter implements BankCardContract.Presenter {

    private Activity activity;
    private BankCardContract.View view;
    /**
     * Shared request from step one. Both calls change it, so after verifyCode its req_action stays
     * "verify" until requestVerifyCode runs again.
     */
    private BankCardAddRequest request;

    private SmsReceiver smsReceiver;

    public BankAddStep2Presenter(BankCardContract.View view, Activity activity) {
        this.activity = activity;
        this.view = view;
    }

    public void setRequest(BankCardAddRequest request) {
        this.request = request;
    }

    /**
     * 获取短信验证码
     */
    public void requestVerifyCode(String phone) {
        request.req_action = "apply";
        request.bind_mob = phone;
        // No loading view is shown here, unlike verifyCode. A successful send shows nothing, and
        // an unsuccessful one shows ret_msg through handleBindResult.
        addSubscription(ApiRequests.request(request, BankCardResponse.class).getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void handleResult(Object object) {
                        handleBindResult((BaseResponse) object);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }
                })
        );
    }

    /**
     * 校验短信验证码
     */
    public void verifyCode(String code) {
        request.req_action = "verify";
        request.verify_code = code;
        view.showLoading();
        addSubscription(ApiRequests.request(request, BankCardResponse.class).getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void handleResult(Object object) {
                        handleVerifyResult((BankCardResponse) object);
                    }

                    @Override
                    public void handleStart() {
                        view.hideLoading();
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }
                })
        );
    }

    /**
     * 处理发送验证码结果
     */
    private void handleBindResult(BaseResponse response) {
        if (!response.isSuccess()) {
            view.showMessage(response.ret_msg);
        }
    }

    /**
     * 处理验证码校验结果
     */
    private void handleVerifyResult(BankCardResponse response) {
        if (response.isSuccess()) {
            // 保存新绑定的银行卡，更新银行列表
            AppCache appCache = AppCache.getInstance(activity);
            BankListQueryResponse bankList = appCache.getBankList();
            // With no cached list, one is created with ret_code set to "000000" before the card is
            // added.
            if (bankList == null) {
                bankList = new BankListQueryResponse();
                bankList.ret_code = "000000";
            }
            // A cached response without a card list gets an empty one, so the add below cannot hit
            // null.
            if (bankList.bankcard_list == null) {
                bankList.bankcard_list = new ArrayList<>(1);
            }
            // Index 0 puts the new card first; for example, cached cards [A, B] become [new, A,
            // B].
            bankList.bankcard_list.add(0, response.getBankCard());
            appCache.saveBankList(bankList);
            // 显示绑卡成功
            view.showBankCard(response.getBankCard());

        } else {
            view.showMessage(response.ret_msg);
        }
    }

    /**
     * 注册短信接收器
     */
    public void registerSmsReceiver(Context context) {
        smsReceiver = new SmsReceiver();
        // Requiring BROADCAST_SMS limits delivery to senders holding that permission, which the
        // system's SMS broadcast does.
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                android.Manifest.permission.BROADCAST_SMS, null);
    }

    public void unregisterSmsReceiver(Context context) {
        // Must follow registerSmsReceiver on the same context; unregistering a receiver that was
        // never registered throws.
        context.unregisterReceiver(smsReceiver);
    }

    /**
     * 短信验证码接收器，自动解析验证码
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            SmsMessage msg;
            if (null != bundle) {
                // The "pdus" extra holds one raw PDU per message part. Each part is parsed on its
                // own, so a code split across parts is not found.
                Object[] smsObj = (Object[]) bundle.get("pdus");
                for (Object obj : smsObj) {
                    byte[] b = (byte[]) obj;
                    msg = SmsMessage.createFromPdu(b);
                    // 获取短信内容
                    String body = msg.getMessageBody();
                    // 识别连连验证码
                    if (body != null && body.contains("连连支付") && body.contains("验证码")) {
                        // 跳过关键字，取其后六位
                        int end = body.indexOf("验证码为");
                        // Prefers the four-character keyword 验证码为 and skips past it. Without it,
                        // the code falls back to the three-character 验证码, which the outer check
                        // guarantees is present.
                        int skip = 4;
                        if (end == -1) {
                            end = body.indexOf("验证码");
                            skip = 3;
                        }
                        try {
                            // 解析验证码
                            String code = body.substring(end + skip, end + skip + 6);
                            // parseInt only checks that the six characters parse as an integer. A
                            // body too short or with non-numeric text throws, and that message is
                            // skipped silently.
                            Integer.parseInt(code);
                            view.showVerifyCode(code);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

}
