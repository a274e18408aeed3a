package com.garvetor.ULife.net.callback;

import android.app.Activity;

import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.net.model.response.BaseResponse;

/**
 * Passes a reply to onSuccess and an error to onFailure. A reply whose token has expired
 * (ret_code "701002") goes to AccountUtils.checkTokenExpired instead.
 */
public class ListenerSubscriber<T> extends BaseSubscriber<T> {

    public ListenerSubscriber(Activity activity) {
        super(activity);
    }

    @Override
    public void onNext(T t) {
        closeLoading();
        if (!isTokenExpired(t)) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        closeLoading();
        onFailure(e);
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable e) {
        super.onError(e);
    }

    protected boolean isTokenExpired(T t) {
        return t instanceof BaseResponse && AccountUtils.checkTokenExpired((BaseResponse) t, activity);
    }
}
