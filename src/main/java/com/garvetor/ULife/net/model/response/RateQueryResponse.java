package com.garvetor.ULife.net.model.response;

/**
 * 利息查询响应
 */
public class RateQueryResponse extends BaseResponse {
    public String money_range;      //可借金额
    public String time_range;       //可借时间
    public String default_money;    //默认金额
    public String default_day;      //默认天数
    /**
     * A per-day rate; over 30 days, 0.001 per day adds up to 0.03.
     */
    public String rate_account;     //金额利息率（天）
    public String rate_fee;         //手续费率
    public String rate_serfee;      //服务费率
    public String amt_minimum;      //到账最小金额
    public String fee_info;
}
