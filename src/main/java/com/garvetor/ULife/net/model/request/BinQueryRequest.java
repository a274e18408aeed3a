/*
 * Request that looks up a card number's bank details for a signed-in user.
 */
package com.garvetor.ULife.net.model.request;

/**
 * bin银行卡查询请求
 */
public class BinQueryRequest extends BaseRequestModel {
    public String user_no;//用户id(必填)
    public String token;    //用户令牌（必填）
    public String card_no;  //卡号（必填）
}
