/*
 * Two abstract hooks that receive either a parsed response or the failure of a request.
 */
package com.garvetor.ULife.net;

import com.garvetor.ULife.net.model.response.BaseResponse;

public abstract class ResponseCallback<T extends BaseResponse> {
    public abstract void onSuccess(T response);

    public abstract void onError(Throwable e);
}
