package com.garvetor.ULife.net.model.response;

/**
 * 贷款信用评分响应
 */

public class LoanCreditResponse extends BaseResponse {
    /** 信用评分 ( ret_code=“1000” 需要返回)*/
    public String credit_score;
}
