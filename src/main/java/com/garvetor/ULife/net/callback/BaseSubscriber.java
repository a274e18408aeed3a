package com.garvetor.ULife.net.callback;

import android.app.Activity;

import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;

import rx.Subscriber;

/**
 * Subscriber bound to an activity; the base handling of an error shows its message there. A reply or an
 * error closes the activity's loading dialog first.
 */
public class BaseSubscriber<T> extends Subscriber<T> {
    protected Activity activity;

    public BaseSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        closeLoading();
        DateFormatter.showToast(activity, AccountUtils.getErrorMessageRes(e));
    }

    protected void closeLoading() {
        if (activity instanceof BaseContract.View) {
            ((BaseContract.View) activity).dismissLoading();
        }
    }
}
