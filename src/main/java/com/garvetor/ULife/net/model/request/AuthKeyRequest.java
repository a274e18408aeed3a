/*
 * Request that submits an authentication type for the signed-in user and token.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 提交认证信息
 */
public class AuthKeyRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;        //用户令牌(必填)
    public String type_apply;//认证类型(必填)
}
