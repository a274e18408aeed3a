/*
 * Carries phone number, SMS code and device fingerprint for login, identifying the user by id or
 * token.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequestModel {
    public String user_login;       //用户手机号(必填)
    public String verify_code;      //短信验证码(必填)
    public String client_id;        //设备fingerprint(必填)
    public String user_no;        //用户id(token为空时，必填)
    public String token;        //用户令牌(user_no为空时，必填)
}
