/*
 * Request that submits a user's name and ID number for identity verification.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 身份认证请求
 */
public class IdentityAuthRequest extends BaseRequestModel {
    public String user_no;    //用户id(必填)
    public String token;     //用户令牌（必填）
    public String name_user; //用户名（必填）
    public String id_no;    //身份证号（必填）
}
