package com.garvetor.ULife.net.crypto;

import com.garvetor.ULife.helper.Logger;
import com.garvetor.ULife.net.ApiRequest;

/**
 * Records each outgoing request, in the URL-encoded form it is sent in.
 */
public class RequestRecorder {

    public static void record(ApiRequest request) {
        Logger.logError(request.json);
    }
}
