package com.garvetor.ULife.net.model.response;

/**
 * 现金进度查询响应
 */

public class CurStreamQueryResponse extends BaseResponse {
    public String withdraw_no;  //现金借款号
    public String pro_code;     //产品编号
    public String withdraw_status; //还款状态 4=待审核 5=审核中 5=审核未通过 6=放款中 7=放款成功 8=待还款 9=逾期中 10=还款成功
    /**
     * Amounts are yuan strings with two decimals, num(12,2), e.g. "1500.00".
     */
    public String amt_apply;    //申请金额 单位 元 12.2
    public String amt_account;  //金额 借款金额 单位 元 12.2
    public String amt_fee;      //手续费 单位 元 12.2
    public String amt_serfee;   //服务费 单位 元 12.2
    public String amt_arrival;  //到账金额 单位 元 12.2
    public String count_money;  //总共还款金额 (1000的状态 需要返回)
    /**
     * dt_apply and dt_repay use yyyy-MM-dd HH:mm:ss.
     */
    public String dt_apply;     //申请时间 格式:"2016-06-08 16:00:32" (1000的状态 需要返回)
    public String dt_money;
    public String dt_repay;     //应还日期 格式:"2016-07-08 16:00:32" (1000的状态 需要返回)
    public String over_inter;   //滞纳金(1000的状态 需要返回)
    public String flag_repay_off;     // 能否还款(1能 2不能) (1000的状态 需要返回),
    /**
     * 1 means daily and 2 monthly, so read the fee fields by this type.
     */
    public String fee_type;   // 息费类型(1: 日息 2:月息)(1000的状态 需要返回),
}
