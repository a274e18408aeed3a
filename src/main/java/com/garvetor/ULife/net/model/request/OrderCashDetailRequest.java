/*
 * Asks for the details of one cash order by its number.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 现金订单详情请求
 */
public class OrderCashDetailRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;//用户令牌（必填）
    public String order_no;//订单号（必填）
}
