/*
 * Reports a user's in-app action state, tagged with an info type and status code.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 提交用户在应用内的操作状态
 */
public class UpdateUserStatusRequest extends BaseRequestModel {
    public String user_no;    //用户id(必填)
    public String token;     //用户令牌（必填）
    public String user_login;//  用户手机号(必填)
    public String info_type;// 状态类型(必填)
    public String status_code;  //用户状态(必填)
}
