/*
 * Stand-in (not the real SDK) for the authreal face-verification SDK, a service that can't be had
 * here. It shows no camera screen: a verification passes ("T") when the ID name and an
 * 18-character ID number were set with setIDCard, and fails ("F") otherwise. The result goes to
 * the OnResultListener as SuperResponse JSON.
 */
package com.authreal.api;

import android.app.Activity;

import com.authreal.module.SuperResponse;
import com.google.gson.Gson;

public class SuperBuilder {
    private final OnResultListener listener;
    private String name;
    private String idNo;

    public SuperBuilder(String userNo, String authKey, String notifyUrl, OnResultListener listener) {
        this.listener = listener;
    }

    public void setIDCard(String name, String idNo) {
        this.name = name;
        this.idNo = idNo;
    }

    public void faceAuth(Activity activity) {
        verify();
    }

    public void faceAuthSimple(Activity activity) {
        verify();
    }

    public void faceIdentify(Activity activity) {
        verify();
    }

    private void verify() {
        SuperResponse response = new SuperResponse();
        response.ret_code = "000000";
        boolean matches = name != null && !name.isEmpty() && idNo != null && idNo.length() == 18;
        response.result_auth = matches ? "T" : "F";
        response.ret_msg = matches ? "verified" : "ID card does not match";
        listener.onResult(new Gson().toJson(response));
    }
}
