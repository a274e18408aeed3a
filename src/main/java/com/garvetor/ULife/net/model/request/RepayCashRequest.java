package com.garvetor.ULife.net.model.request;

/**
 * 还款现金请求
 */
public class RepayCashRequest extends BaseRequestModel {
    public String user_no;      //用户id(必填)
    public String token;    //用户令牌（必填）
    public String withdraw_no;  //现金流水号（必填）
    /**
     * Every money field is a string and nothing here validates it; format consistently, e.g.
     * "100.00".
     */
    public String amt_apply;    //申请多少元（必填）
    public String count_money;  //总共欠了多少钱（必填）
    public String amt_fee;      //欠账手续费（必填）
    public String amt_serfee;   //欠账服务费（必填）
    public String over_inter;   //欠账滞纳金（必填）
    public String amt_account;  //金额(必填)
    public String fee_type;      //费率类型（必填）
    public String flag_part_repay;  //部分还款标志（必填）
    public String no_agree;     //银行卡协议号（必填）
    public String verify_code;  //验证码(必填)
}
