/*
 * Uploads one batch of captured data along with the user's id, token and phone number.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 抓取数据请求
 */
public class GrabRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;//用户令牌（必填）
    public String grab_type; //抓取类型(必填)A：通讯录B：运营商照片C：运营商文本
    public String grab_data; //抓取内容base64字符串（必填）
    public String user_login;    //用户手机号(必填)
}
