/*
 * Wraps an RxJava Observable of a response type and runs it with the work on the io scheduler and
 * the results on the Android main thread. getObservable hands back that scheduled stream for the
 * caller to compose further. subscribe starts the stream directly and routes each emitted response
 * to the callback's onSuccess and any error to its onError.
 */
package com.garvetor.ULife.net;

import com.garvetor.ULife.net.model.response.BaseResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 和服务器交互接口
 * 发起一个请求
 * @param <T> 响应类型
 */

public class ApiCall<T extends BaseResponse> {
    /**
     * Kept without schedulers so that both getObservable and subscribe can add the io and
     * main-thread scheduling on top of it.
     */
    public Observable<T> observable; // 原始被观察者，没有进行线程调度
    public Subscription subscription;

    public ApiCall(Observable<T> observable){ this.observable = observable; }

    public Observable<T> getObservable() {
        // Builds a new scheduled chain on each call; the stored observable stays as it is, and
        // nothing is subscribed here.
        return this.observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在被观察者的订阅时做回调
     */
    public void subscribe(final ResponseCallback<T> responseCallback) {
        // Each call subscribes again and replaces the stored subscription, so the field only holds
        // the most recent one.
        subscription = this.observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                                                                                                            @Override
                                                                                                            public void call(T response) {
                                                                                                                responseCallback.onSuccess(response);
                                                                                                            }
                                                                                                        }, new Action1<Throwable>() {
                                                                                                            @Override
                                                                                                            public void call(Throwable throwable) {
                                                                                                                // The stack trace is printed before the callback
                                                                                                                // runs, so the error is logged even if onError
                                                                                                                // ignores it.
                                                                                                                throwable.printStackTrace();
                                                                                                                responseCallback.onError(throwable);
                                                                                                            }
                                                                                                        }
        );
    }
}
