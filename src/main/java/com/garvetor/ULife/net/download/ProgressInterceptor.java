/*
 * Wraps each response body passing through the OkHttp chain in a ProgressResponseBody bound to the
 * listener given at construction, so reading the body can report progress; the request itself
 * passes through unchanged.
 */
package com.garvetor.ULife.net.download;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * 进度拦截器
 */
public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Response originalResponse = chain.proceed(chain.request());

        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), this.listener)).build();
    }

}
