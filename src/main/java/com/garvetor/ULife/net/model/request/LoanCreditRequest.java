/*
 * Asks for the signed-in user's loan credit score.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 贷款信用评分请求
 */
public class LoanCreditRequest extends BaseRequestModel {
    public String user_no;    //用户id(必填)
    public String token;     //用户令牌（必填）
}
