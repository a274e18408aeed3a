/*
 * Stand-in (not the real SDK) for the authreal face-verification SDK's result callback; the result
 * is the JSON text of a com.authreal.module.SuperResponse.
 */
package com.authreal.api;

public interface OnResultListener {
    void onResult(String result);
}
