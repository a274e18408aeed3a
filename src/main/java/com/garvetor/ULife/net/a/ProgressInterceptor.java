package com.garvetor.ULife.net.a;

import b.ab;
import b.t;

import java.io.IOException;

/**
 * 进度拦截器
 */
public class ProgressInterceptor implements t {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the body so progress is reported while it is read, not when it arrives.
     */
    @Override
    public ab a(t.a_2 chain) throws IOException {

        ab originalResponse = chain.a(chain.a());

        return originalResponse.h().a(new ProgressResponseBody(originalResponse.g(), this.listener)).a();
    }

}
