/*
 * Plain record for one order activity entry, with the order number, amount, category, status and
 * related names kept as strings and no logic.
 */
package com.garvetor.ULife.model;

public class Dynamic {
    public String order_no; //现金借款 订单号
    public String amt; //借款金额
    public String cat_big_pro; //订单分类标志 （1.现金借款，2.消费借款）
    public String funds_side;
    public String dt_update; //最后修改日期
    public String status; //订单状态（默认初始化init、成功complete、放弃并关闭close）
    public String status_description;
    public String trader_name;
    public String pro_name;
    public String aging_period;//期限
}
