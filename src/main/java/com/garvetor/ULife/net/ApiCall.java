package com.garvetor.ULife.net;

import com.garvetor.ULife.net.model.response.BaseResponse;

import rx.j;
import rx.schedulers.Schedulers;

/**
 * 和服务器交互接口
 * 发起一个请求
 * @param <T> 响应类型
 */

public class ApiCall<T extends BaseResponse> {
    /**
     * Kept without scheduling so each consumer applies the chain in getObservable() or
     * subscribe().
     */
    public rx.c_2<T> observable; // 原始被观察者，没有进行线程调度
    public j subscription;

    public ApiCall(rx.c_2<T> observable){ this.observable = observable; }

    /**
     * Applies the same scheduler chain as subscribe(); keep the two in step.
     */
    public rx.c_2<T> getObservable() {
        return this.observable.b(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * 在被观察者的订阅时做回调
     */
    public void subscribe(final ResponseCallback<T> responseCallback) {
        // Kept so the caller can unsubscribe later; each call replaces the previous value.
        subscription = this.observable.b(Schedulers.io()).a(rx.a.b.a_2.a()).a(new rx.c.b_2<T>() {
                                                                                                            @Override
                                                                                                            public void a(T response) {
                                                                                                                responseCallback.onSuccess(response);
                                                                                                            }
                                                                                                        }, new rx.c.b_2<Throwable>() {
                                                                                                            @Override
                                                                                                            public void a(Throwable throwable) {
                                                                                                                throwable.printStackTrace();
                                                                                                                // The trace is printed before the callback, so
                                                                                                                // errors are logged even if onError ignores them.
                                                                                                                responseCallback.onError(throwable);
                                                                                                            }
                                                                                                        }
        );
    }
}
