/*
 * Asks for the user's Zhima credit data by user and token.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 芝麻查询请求
 */
public class ZhimaQueryRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;    //用户令牌（必填）
}
