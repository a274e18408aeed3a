/*
 * Asks for one page of the feed; the identity fields are optional.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 发现动态列表请求
 */
public class DynamicQueryRequest extends BaseRequestModel {
    public String user_no;  //用户id(可选)
    public String token;        //用户令牌(可选)
    public String page;         //页码(必填)
}
