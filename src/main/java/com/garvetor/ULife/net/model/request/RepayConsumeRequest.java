/*
 * Request to repay a consumption order with a bank agreement and verification code, listing each
 * installment paid.
 */
package com.garvetor.ULife.net.model.request;

import java.util.List;

/**
 * 还款订单
 */
public class RepayConsumeRequest extends BaseRequestModel {

    public String user_no;                                              //用户id(必填)
    public String token;                                               //用户令牌（必填）
    public String no_order;                                           //订单号（必填）
    public String no_agree;                                              //银行卡协议号（必填）
    public String verify_code;                                          //验证码（必填）
    /**
     * One entry per installment in this repayment, each with its own amounts.
     */
    public List<OrderRepay> order_repay_list;


    /**
     * Amounts for a single installment; every field is a string, so amounts travel as text rather
     * than numbers.
     */
    public static class OrderRepay{
        public String seq_periods;                                  //分期序号（必填）
        public String amt_refund;                                   //还款金额（必填）
        public String amt_fee;                                      //手续费（必填）
        public String amt_inter;                                    //利息（必填）
        public String amt_aging;                                    //分期单号（必填）


    }
}
