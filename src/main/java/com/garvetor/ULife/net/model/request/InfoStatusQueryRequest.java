/*
 * Asks for the signed-in user's verification statuses by user and token.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 信息状态查询请求
 */
public class InfoStatusQueryRequest extends BaseRequestModel {
    public String user_no;    //用户id(必填)
    public String token;     //用户令牌（必填）
}
