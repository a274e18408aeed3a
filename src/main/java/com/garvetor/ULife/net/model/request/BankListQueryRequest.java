package com.garvetor.ULife.net.model.request;

/**
 * 银行卡列表查询请求
 */
public class BankListQueryRequest extends BaseRequestModel {
    /** 用户id(必填)  */
    public String user_no;
    /** 用户令牌（必填） */
    public String token;
}
