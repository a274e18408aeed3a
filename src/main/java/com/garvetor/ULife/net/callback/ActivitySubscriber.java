package com.garvetor.ULife.net.callback;

import android.app.Activity;

/**
 * ListenerSubscriber with a second set of hooks: onStart goes to handleStart, a reply to
 * handleResult (then onSuccess) and an error to handleFailure (then onFailure).
 */
public class ActivitySubscriber<T> extends ListenerSubscriber<T> {

    public ActivitySubscriber(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        handleStart();
    }

    @Override
    public void onNext(T t) {
        closeLoading();
        if (!isTokenExpired(t)) {
            handleResult(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        closeLoading();
        handleFailure(e);
    }

    public void handleStart() {
    }

    public void handleResult(T t) {
        onSuccess(t);
    }

    public void handleFailure(Throwable e) {
        onFailure(e);
    }
}
