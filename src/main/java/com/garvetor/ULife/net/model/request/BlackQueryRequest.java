/*
 * Request that checks a phone number and ID number against the blacklist.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 黑名单查询请求
 */
public class BlackQueryRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;    //用户令牌（必填）
    public String user_login;           //用户手机号（必填）
    public String id_no;       //身份证号(必填)
}
