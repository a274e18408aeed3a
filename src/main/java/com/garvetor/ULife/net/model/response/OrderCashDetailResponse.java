package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

/**
 * 现金订单详情响应
 */

public class OrderCashDetailResponse extends BaseResponse {
    public String withdraw_no;  //现金借款号
    /**
     * Uses yyyy-MM-dd HH:mm:ss.
     */
    public String dt_apply;     //申请日期 yyyy-MM-dd HH:mm:ss (1000的状态 需要返回)
    /**
     * Amounts are yuan strings with two decimals, num(12,2).
     */
    public String amt_apply;    //申请金额 单位 元 12.2
    public String amt_account;  //金额 借款金额 单位 元 12.2
    public String amt_fee;      //手续费 单位 元 12.2
    public String amt_serfee;   //服务费 单位 元 12.2
    public String amt_arrival;  //到账金额 单位 元 12.2
    public String dt_repay;     //应还日期 格式:"2016-07-08 16:00:32" (1000的状态 需要返回)
    public String over_inter;   //滞纳金 (1000的状态 需要返回)
    public String overdue_info; //逾期描述
    /**
     * 1 allows repayment; 2 does not.
     */
    public String flag_repay_off;     //能否还款 1能还 2不能还 (1000的状态 需要返回)
    public String funds_side;   // 放款方
    public List<OrderDetailProgress> progress_list;
    public String count_money;  //总共还款金额 (1000的状态 需要返回)
    /**
     * Partial repayment amounts, alongside count_money, the full total due.
     */
    public String amt_part_repay;   // 部分还金额
    public String min_amt_repay;    //最小还款金额

}
