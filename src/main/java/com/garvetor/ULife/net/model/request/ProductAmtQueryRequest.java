/*
 * Asks for the available limit on one product for the user.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 产品额度查询请求
 */
public class ProductAmtQueryRequest extends BaseRequestModel {
    public String user_no;//用户id(必填)
    public String token;    //用户令牌（必填）
    public String pro_code; //产品id（必填）
}
