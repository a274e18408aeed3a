/*
 * Asks the server for the link that starts a crawl of the given type.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 抓取跳转url查询
 */
public class OperatorGrabUrlQueryRequest extends BaseRequestModel {
    /**
     * Public constants callers may use; this class never reads them.
     */
    public static final String TYPE_OPERATOR = "OPERATOR";
    public static final String TYPE_ACCUFUND = "ACCUFUND";
    public static final String TYPE_CHSI = "CHSI";

    public String user_no;  //用户id(必填)
    public String token;//用户令牌（必填）
    public String user_login;    //用户手机号(必填)
    public String crawl_type;//抓取类型（必填）
}
