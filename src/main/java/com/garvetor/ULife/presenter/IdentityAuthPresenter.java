package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.IdentityAuthContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;

import rx.Subscription;

/**
 * 实名认证: sends name and ID number, and on success marks the user identified.
 */
public class IdentityAuthPresenter extends BasePresenter implements IdentityAuthContract.Presenter {
    private IdentityAuthContract.View view;
    private Activity activity;
    private Subscription authSubscription;

    public IdentityAuthPresenter(IdentityAuthContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void submitCredentials(final String name, final String idNo) {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        IdentityAuthRequest request = new IdentityAuthRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.name_user = name;
        request.id_no = idNo;
        view.showLoading(new CancelCallback() {
            @Override
            public void onClose() {
                if (!authSubscription.isUnsubscribed()) {
                    authSubscription.unsubscribe();
                }
            }
        });
        authSubscription = ApiRequests.request(request, BaseResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.isSuccess()) {
                            UserInfo update = new UserInfo();
                            update.name_user = name;
                            update.id_no = idNo;
                            update.id_auth_status = "1";
                            AccountUtils.updateLoginUser(activity, update);
                            view.showCredentials(name, idNo);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                });
        addSubscription(authSubscription);
    }
}
