/*
 * Runs the materials step of a borrow. Three standalone actions each fetch one thing for the view:
 * the grant parameters, the operator grab url, and marking the operator grab done. saveBorrow
 * starts a chain in which each successful reply triggers the next stage: material status,
 * blacklist check, face-auth key, the face-auth SDK, then the apply request. Every request goes
 * through send, which shows a loading dialog that cancels the request when closed. A failed reply
 * or an error stops the chain with a message. borrowInfo is set by saveBorrow and read by the
 * later stages.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import cn.fraudmetrix.android.FMAgent;

import com.authreal.api.OnResultListener;
import com.authreal.api.SuperBuilder;
import com.authreal.module.SuperResponse;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BorrowStepContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.BlackPageEvent;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BlackQueryRequest;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.OperatorGrabUrlQueryRequest;
import com.garvetor.ULife.net.model.request.UpdateUserStatusRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.AuthKeyResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.BlackQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.OperatorGrabUrlQueryResponse;
import com.garvetor.ULife.net.model.response.ZhimaQueryResponse;
import com.garvetor.ULife.prefs.ConfigPreferences;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter of the materials-completion step of borrowing: Zhima grant, operator grab url and
 * its status update, like AuthPresenter; then, once the materials are complete, the rest of the
 * borrow (saveBorrow) as CashBorrowPresenter.loadBorrowInfo: material status, blacklist,
 * face-auth key, face auth and apply, each step shown with showStep.
 */
public class MaterialCompletePresenterImpl extends BasePresenter implements BorrowStepContract.Presenter {

    private BorrowStepContract.View view;
    private Activity activity;
    /**
     * Read from the application once, in the constructor. Every request takes user_no, token and
     * the other ids from it.
     */
    private UserInfo userInfo;
    /**
     * Set by saveBorrow. The material-status stage and the face-auth result write hasFaceAuth, and
     * applyBorrow reads the amount, days, rates and bank card.
     */
    private BorrowInfo borrowInfo;

    public MaterialCompletePresenterImpl(BorrowStepContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.userInfo = ((UApplication) activity.getApplication()).getUserInfo();
    }

    /**
     * Runs one request; a success goes to next, a failed reply shows its message, an error its
     * hint. Closing the loading dialog cancels only this request.
     */
    private <T extends BaseResponse> void send(BaseRequestModel req, Class<T> cls, final Action1<T> next) {
        // Subscribed before the dialog is shown. The variable is final so the close callback below
        // can capture it.
        final Subscription subscription = ApiRequests.request(req, cls)
                .getObservable()
                .subscribe(new ActivitySubscriber<T>(activity) {
                    @Override
                    public void onSuccess(T response) {
                        if (response.isSuccess()) {
                            next.call(response);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }
                });
        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                // Closing the dialog after the request has finished does nothing, because a
                // completed RxJava subscription already reports itself as unsubscribed.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * 芝麻授权参数
     */
    @Override
    public void requestZhimaAuth() {
        ZhimaQueryRequest request = new ZhimaQueryRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        send(request, ZhimaQueryResponse.class, new Action1<ZhimaQueryResponse>() {
            @Override
            public void call(ZhimaQueryResponse response) {
                // Only a status other than "1" opens the grant with app_id, params and sign. For
                // "1", the success shows nothing.
                if (!"1".equals(response.status)) {
                    view.showZhimaAuth(response.app_id, response.params, response.sign);
                }
            }
        });
    }

    /**
     * 运营商认证地址
     */
    @Override
    public void requestOperatorGrab() {
        OperatorGrabUrlQueryRequest request = new OperatorGrabUrlQueryRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.user_login = userInfo.user_login;
        request.crawl_type = "OPERATOR";
        send(request, OperatorGrabUrlQueryResponse.class, new Action1<OperatorGrabUrlQueryResponse>() {
            @Override
            public void call(OperatorGrabUrlQueryResponse response) {
                view.showOperatorGrab(response.auth_url);
            }
        });
    }

    /**
     * 运营商认证完成
     */
    @Override
    public void completeOperatorGrab() {
        UpdateUserStatusRequest request = new UpdateUserStatusRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.user_login = userInfo.user_login;
        request.info_type = "1";
        request.status_code = "2";
        send(request, BaseResponse.class, new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                view.showOperatorVerified();
            }
        });
    }

    @Override
    public void saveBorrow(BorrowInfo info) {
        this.borrowInfo = info;
        view.showStep(R.string.step_material);
        MaterialStatusRequest req = new MaterialStatusRequest();
        req.user_no = userInfo.user_no;
        req.token = userInfo.token;
        send(req, MaterialStatusResponse.class, new Action1<MaterialStatusResponse>() {
            @Override
            public void call(MaterialStatusResponse response) {
                // When canBorrow is false the chain stops here, with no message from this
                // presenter. Otherwise it records whether the face is already verified, which
                // startFaceAuth uses to pick its mode.
                if (response.canBorrow(activity)) {
                    borrowInfo.hasFaceAuth = response.isFaceVerified();
                    checkBlackList();
                }
            }
        });
    }

    private void checkBlackList() {
        view.showStep(R.string.step_black);
        BlackQueryRequest req = new BlackQueryRequest();
        req.user_no = userInfo.user_no;
        req.user_login = userInfo.user_login;
        req.id_no = userInfo.id_no;
        req.token = userInfo.token;
        send(req, BlackQueryResponse.class, new Action1<BlackQueryResponse>() {
            @Override
            public void call(BlackQueryResponse response) {
                // Only flag_match "0" continues the chain. Any other value, including null, opens
                // the homepage and posts BlackPageEvent; this activity is not finished here.
                if ("0".equals(response.flag_match)) {
                    requestAuthKey();
                } else {
                    activity.startActivity(HomepageActivity.createIntent(activity));
                    EventBus.getDefault().post(new BlackPageEvent());
                }
            }
        });
    }

    private void requestAuthKey() {
        view.showStep(R.string.step_face);
        AuthKeyRequest req = new AuthKeyRequest();
        req.user_no = userInfo.user_no;
        req.token = userInfo.token;
        req.type_apply = "01";
        send(req, AuthKeyResponse.class, new Action1<AuthKeyResponse>() {
            @Override
            public void call(AuthKeyResponse response) {
                startFaceAuth(response.auth_key);
            }
        });
    }

    private void startFaceAuth(String authKey) {
        String notifyUrl = "https://merchant.example/appserver/authNotify.htm";
        // The SDK result JSON is parsed with the shared Gson. The code commented as a cancel only
        // dismisses the loading dialog, and a failed reply shows its message. A successful
        // result_auth of "T" or "C" marks face auth done and applies. Any other result shows
        // hint_face_auth_err.
        SuperBuilder builder = new SuperBuilder(userInfo.user_no, authKey, notifyUrl, new OnResultListener() {
            @Override
            public void onResult(String myResult) {
                SuperResponse response = DateFormatter.getGson().fromJson(myResult, SuperResponse.class);
                if ("900001".equals(response.ret_code)) {// 取消认证
                    view.dismissLoading();
                } else if (!response.isSuccess()) {
                    view.showMessage(response.getRet_msg());
                } else if ("T".equals(response.result_auth) || "C".equals(response.result_auth)) {
                    borrowInfo.hasFaceAuth = true;
                    applyBorrow();
                } else {
                    view.showMessage(R.string.hint_face_auth_err);
                }
            }
        });
        builder.setIDCard(userInfo.name_user, userInfo.id_no);
        // Mode choice: a face already verified uses faceIdentify. Otherwise a saved face-auth type
        // of "0", written by the splash config, uses faceAuthSimple. Any other value, including
        // none saved, uses faceAuth.
        if (borrowInfo.hasFaceAuth) {
            builder.faceIdentify(activity);
        } else if ("0".equals(ConfigPreferences.getInstance(activity).getFaceAuthType())) {
            builder.faceAuthSimple(activity);
        } else {
            builder.faceAuth(activity);
        }
    }

    private void applyBorrow() {
        view.showStep(R.string.step_apply);
        ApplyBorrowRequest req = new ApplyBorrowRequest();
        req.user_no = userInfo.user_no;
        req.token = userInfo.token;
        req.pro_code = borrowInfo.pro_code;
        req.amt_apply = String.valueOf(borrowInfo.money);
        req.withdraw_day = String.valueOf(borrowInfo.day);
        // Each fee is rate × days × amount, rounded to two decimals. Locale.US keeps a dot as the
        // decimal separator. Example: rate_fee 0.001 with 14 days on 1000 gives 14.0, sent as
        // "14.00".
        req.amt_fee = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_fee * borrowInfo.day * borrowInfo.money);
        req.amt_serfee = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_serfee * borrowInfo.day * borrowInfo.money);
        // Unlike the two fees above, amt_minimum is added after the product. Example: rate_account
        // 0.0005 with 14 days on 1000 gives 7, plus an amt_minimum of 5, sent as "12.00".
        req.amt_account = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_account * borrowInfo.day * borrowInfo.money + borrowInfo.rateInfo.amt_minimum);
        req.fee_type = "1";
        req.bank_name = borrowInfo.bankCard.bank_name;
        req.card_type = borrowInfo.bankCard.card_type;
        req.card_no = borrowInfo.bankCard.card_no;
        req.bank_code = borrowInfo.bankCard.bank_code;
        req.acct_name = borrowInfo.bankCard.acct_name;
        req.bind_mobile = borrowInfo.bankCard.bind_mobile;
        req.black_box = FMAgent.onEvent();
        send(req, ApplyBorrowResponse.class, new Action1<ApplyBorrowResponse>() {
            @Override
            public void call(ApplyBorrowResponse response) {
                // Posts a home refresh with code 201. finish() does not stop the next line, so the
                // order detail for the returned order_no still opens.
                EventBus.getDefault().post(new HomeRefreshEvent(201));
                activity.finish();
                activity.startActivity(OrderCashDetailActivity.newIntent(activity, response.order_no));
            }
        });
    }
}
