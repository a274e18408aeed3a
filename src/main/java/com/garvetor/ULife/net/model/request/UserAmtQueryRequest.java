/*
 * Asks for the signed-in user's available credit limits by user and token.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 用户额度查询请求
 */
public class UserAmtQueryRequest extends BaseRequestModel {
    public String user_no;//用户id(必填)
    public String token;    //用户令牌（必填）
}
