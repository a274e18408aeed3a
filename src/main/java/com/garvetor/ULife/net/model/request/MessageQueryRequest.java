/*
 * Asks for one page of the user's messages for a given device.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 消息列表请求
 */
public class MessageQueryRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;    //用户令牌（必填）
    public String client_id;    //设备id(必填)
    public String page;         //页码(必填)
}
