/*
 * Asks the server for the signed-in user's cash progress.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 现金进度查询
 */
public class CurStreamQueryRequest extends BaseRequestModel {
    public String user_no;   //用户id(必填)
    public String token;     //用户令牌（必填）
}
