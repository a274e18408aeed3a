package com.garvetor.ULife.model;

/**
 * Here amt is the amount due, and dt_create is the loan date.
 */
public class RepayPlan {
    public String order_no; //现金借款 订单号
    public String seq_period; //消费借款 期数
    public String aging_period;//期限
    public String amt; //应还金额
    public String cat_big_pro; //订单分类标志 （1.现金借款，2.消费借款）
    public String pro_name;
    public String trader_name;
    public String dt_create; //放款日期
    public String funds_side; //出款方
    public String overdue_info; //违约信息
}
