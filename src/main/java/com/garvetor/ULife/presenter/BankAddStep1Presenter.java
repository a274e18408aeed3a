/*
 * First step of adding a bank card. It checks that name, ID number and card number were entered,
 * then queries the card's BIN with the current user's credentials. The card type returned is
 * checked against the activity's addType. A card that fits has its bank code, name and type copied
 * into the caller's request, which then goes to the view for the next step.
 */
package com.garvetor.ULife.presenter;

import android.text.TextUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.contract.BankCardAddContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BinQueryRequest;
import com.garvetor.ULife.net.model.response.BinQueryResponse;

public class BankAddStep1Presenter extends BasePresenter {

    private BankAddActivity activity;
    private BankCardAddContract.View view;

    public BankAddStep1Presenter(BankCardAddContract.View view, BankAddActivity activity) {
        this.activity = activity;
        this.view = view;
    }

    public void queryBin(final BankCardAddRequest request) {
        if (validateInput(request)) {
            view.showLoading();
            UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
            BinQueryRequest req = new BinQueryRequest();
            req.user_no = user.user_no;
            req.token = user.token;
            req.card_no = request.card_no;
            // The caller's request is filled here as well, so the request the view later receives
            // already carries the same user_no and token.
            request.user_no = user.user_no;
            request.token = user.token;
            addSubscription(ApiRequests.request(req, BinQueryResponse.class).getObservable()
                    .subscribe(new ActivitySubscriber(activity) {
                        @Override
                        public void handleResult(Object object) {
                            handleBinResult(request, (BinQueryResponse) object);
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
    }

    /**
     * 处理卡bin查询结果
     */
    private void handleBinResult(BankCardAddRequest request, BinQueryResponse response) {
        if (response.isSuccess()) {
            // A card_type that does not fit addType stops here with a hint. "2" with addType 2 and
            // "3" with addType 1 are rejected, and any other pair goes on.
            if ("2".equals(response.card_type) && activity.addType == 2) {
                view.showMessage(R.string.hint_not_credit_card);

            } else if ("3".equals(response.card_type) && activity.addType == 1) {
                view.showMessage(R.string.hint_not_deposit_card);

            } else {
                // 补全卡信息后交给页面
                request.bank_code = response.bank_code;
                request.bank_name = response.bank_name;
                request.card_type = response.card_type;
                view.showRequest(request);
            }
        } else {
            // On an unsuccessful response the server's ret_msg is shown as it is.
            view.showMessage(response.ret_msg);
        }
    }

    /**
     * 校验用户输入的信息
     */
    private boolean validateInput(BankCardAddRequest request) {
        boolean valid;
        // TextUtils.isEmpty treats null and "" alike, so a field left null also fails. Only
        // presence is checked, not format.
        if (!TextUtils.isEmpty(request.name_user) && !TextUtils.isEmpty(request.id_no)
                && !TextUtils.isEmpty(request.card_no)) {
            valid = true;
        } else {
            view.showMessage(R.string.hint_empty_enter);
            valid = false;
        }
        return valid;
    }

}
