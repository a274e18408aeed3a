/*
 * Stand-in (not the real SDK) for the Zhima credit SDK, a service that can't be had here. It shows
 * no authorisation screen: authenticate() completes at once when it is given the signed params,
 * returning them in the result bundle under "params", and reports an error when they are empty.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    public static CreditApp getOrCreateInstance(Context context) {
        if (instance == null) instance = new CreditApp();
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void authenticate(Activity activity, String params, String appId, String publicKey, String charset,
                             Map<String, String> options, ICreditListener listener) {
        Bundle result = new Bundle();
        result.putString("params", params);
        if (params == null || params.isEmpty()) {
            listener.onError(result);
        } else {
            listener.onComplete(result);
        }
    }
}
