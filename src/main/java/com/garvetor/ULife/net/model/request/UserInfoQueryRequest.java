package com.garvetor.ULife.net.model.request;

/**
 * 用户信息查询请求
 */
public class UserInfoQueryRequest extends BaseRequestModel {
    public String user_no;   //用户id(必填)
    public String token;     //用户令牌（必填）
    /**
     * Value 0 returns all three groups in one reply.
     */
    public String info_type; //需查询的信息类型(必填)  0=所有信息  1=职业信息  2=学校信息 3=联系人信息
}
