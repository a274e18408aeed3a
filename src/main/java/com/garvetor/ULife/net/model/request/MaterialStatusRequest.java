/*
 * Asks for the signed-in user's material verification statuses.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 资料状态查询请求
 */
public class MaterialStatusRequest extends BaseRequestModel {
    public String user_no;    //用户id(必填)
    public String token;     //用户令牌（必填）
}
