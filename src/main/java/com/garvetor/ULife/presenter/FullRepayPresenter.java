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
import com.garvetor.ULife.contract.RepayCardContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.RepayCashRequest;
import com.garvetor.ULife.net.model.request.RepayConsumeRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 还款处理类
 */
public class FullRepayPresenter extends BasePresenter implements RepayCardContract.Presenter {
    private RepayCardContract.View view;
    private Activity activity;
    private boolean isCashRepay;
    private ConsumeRepayInfo consumeInfo;
    private CashRepayInfo cashInfo;
    private SmsReceiver smsReceiver;
    private String amount;

    public FullRepayPresenter(RepayCardContract.View view, Activity activity, CashRepayInfo cashRepayInfo) {
        this.view = view;
        this.activity = activity;
        this.isCashRepay = true;
        this.cashInfo = cashRepayInfo;
        this.amount = cashInfo.show_amt;
    }

    public FullRepayPresenter(RepayCardContract.View view, Activity activity, ConsumeRepayInfo repayInfo) {
        this.view = view;
        this.activity = activity;
        this.isCashRepay = false;
        this.consumeInfo = repayInfo;
        this.amount = consumeInfo.show_amt;
    }

    /**
     * 获取银行卡列表并缓存、显示
     *
     * @param cancelable 为true时取消加载会同时关闭页面
     */
    @Override
    public void loadBankCards(boolean cancelable) {
        final UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        BankListQueryRequest request = new BankListQueryRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        final Subscription subscription = ApiRequests.request(request, BankListQueryResponse.class).getObservable().subscribe(
                new ActivitySubscriber<BankListQueryResponse>(activity) {
                    @Override
                    public void onSuccess(BankListQueryResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(BankListQueryResponse response) {
                        if (response.isSuccess()) {
                            AppCache.getInstance(activity).saveBankList(response);
                            showBankCards(response);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showReload();
                    }
                });
        if (cancelable) {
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
        }
        addSubscription(subscription);
    }

    /**
     * 还款
     */
    @Override
    public void submitRepay(String verifyCode, BankCard bankCard) {
        if (isCashRepay) {
            submitCashRepay(verifyCode, bankCard);
        } else {
            submitConsumeRepay(verifyCode, bankCard);
        }
    }

    /**
     * 现金还款
     */
    private void submitCashRepay(String verifyCode, BankCard bankCard) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        RepayCashRequest request = new RepayCashRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.withdraw_no = cashInfo.withdraw_no;
        request.amt_apply = cashInfo.amt_apply;
        request.fee_type = "1";
        request.count_money = cashInfo.show_amt;
        request.no_agree = bankCard.no_agree;
        request.verify_code = verifyCode;
        if (Float.parseFloat(cashInfo.amt_part_repay) != 0) {
            request.flag_part_repay = "2";
        } else {
            request.flag_part_repay = "0";
            request.amt_fee = cashInfo.amt_fee;
            request.amt_serfee = cashInfo.amt_serfee;
            request.amt_account = cashInfo.amt_account;
            request.over_inter = cashInfo.over_inter;
        }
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
                        if (response.isSuccess()) {
                            view.showRepaySuccess();
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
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
     * 消费还款
     */
    private void submitConsumeRepay(String verifyCode, BankCard bankCard) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        RepayConsumeRequest request = new RepayConsumeRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.no_agree = bankCard.no_agree;
        request.no_order = consumeInfo.no_order;
        request.verify_code = verifyCode;
        request.order_repay_list = new ArrayList<>(consumeInfo.order_repay_list.size());
        for (Installment item : consumeInfo.order_repay_list) {
            RepayConsumeRequest.OrderRepay repay = new RepayConsumeRequest.OrderRepay();
            repay.seq_periods = item.seq_periods;
            repay.amt_aging = item.amt_aging;
            repay.amt_fee = item.amt_fee;
            repay.amt_inter = item.amt_inter;
            repay.amt_refund = item.amt_refund;
            request.order_repay_list.add(repay);
        }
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
                        if (response.isSuccess()) {
                            view.showRepaySuccess();
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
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
     * 发送还款短信验证码
     */
    @Override
    public void sendVerifyCode() {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.user_login = user.user_login;
        request.token = user.token;
        request.sms_type = "1";
        request.money_order = amount;
        addSubscription(ApiRequests.request(request, BaseResponse.class).getObservable().subscribe(
                new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            view.showCodeSentTo(user.user_login);
                        } else {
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

    @Override
    public void registerSmsReceiver(Context context) {
        smsReceiver = new SmsReceiver();
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public void unregisterSmsReceiver(Context context) {
        context.unregisterReceiver(smsReceiver);
    }

    private void showBankCards(BankListQueryResponse response) {
        addSubscription(Observable.just(response).map(new Func1<BankListQueryResponse, ArrayList<BankCard>>() {
            @Override
            public ArrayList<BankCard> call(BankListQueryResponse bankListQueryResponse) {
                return extractBankCards(bankListQueryResponse);
            }

            public ArrayList<BankCard> extractBankCards(BankListQueryResponse response) {
                if (response.bankcard_list == null) {
                    return new ArrayList<>();
                } else {
                    return response.bankcard_list;
                }
            }
        }).subscribe(new Action1<ArrayList<BankCard>>() {
            @Override
            public void call(ArrayList<BankCard> bankCards) {
                view.showBankCards(bankCards);
            }
        }));
    }

    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();        //获得广播中的数据
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");       //转换格式
                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String mess = message.getMessageBody();
                    if (mess != null && (mess.contains("示例金服") || mess.contains("样例钱包"))) {
                        if (mess.contains("验证码")) {
                            int index = mess.indexOf("验证码");
                            try {
                                // 跳过“验证码”后的一个分隔符,取6位数字
                                String verifyCode = mess.substring(index + 4, index + 10);
                                Integer.parseInt(verifyCode);
                                view.showVerifyCode(verifyCode);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }
}
