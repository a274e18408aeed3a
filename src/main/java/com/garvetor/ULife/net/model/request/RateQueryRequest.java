/*
 * Asks for a product's rate terms; no user identity is sent.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 利息查询请求
 */
public class RateQueryRequest extends BaseRequestModel {
    public String pro_code;  //产品id(必填)
}
