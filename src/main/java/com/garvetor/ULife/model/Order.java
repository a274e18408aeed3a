package com.garvetor.ULife.model;

/**
 * The flags and the category are strings, for example "1" or "2".
 */
public class Order {
    public String order_no; //现金借款 订单号
    public String seq_period;//消费借款 期数
    public String amt; //借款金额
    public String cat_big_pro; //订单分类标志 （1.现金借款，2.消费借款）
    public String pro_name;
    public String trader_name;
    public String dt_create; //申请日期
    public String funds_side; //出款方
    public String aging_period;//期限
    public String flag_repay_off; //是否还清
    public String flag_overdue; //是否逾期
}
