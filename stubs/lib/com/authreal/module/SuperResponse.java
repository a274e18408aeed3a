/*
 * Stand-in (not the real SDK) for the authreal face-verification SDK's result: ret_code "000000"
 * when the verification ran, "900001" when the user cancelled; result_auth "T" passed, "F" failed.
 */
package com.authreal.module;

public class SuperResponse {
    public String ret_code;
    public String ret_msg;
    public String result_auth;

    public boolean isSuccess() {
        return "000000".equals(ret_code);
    }

    public String getRet_msg() {
        return ret_msg;
    }
}
