/*
 * Consumption order detail reply with header fields, installments and progress steps.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

/**
 * 消费订单详情响应
 */

public class OrderConsumeDetailResponse extends BaseResponse {

    public String trader_name;      //消费订单号
    public String dt_create;        //申请时间 yyyyMMddhhmmss
    public String pro_name;         //欠款项目
    public String funds_side;       //放款方
    /**
     * The unit differs from the yuan amounts in the cash replies; divide by 100 before comparing.
     */
    public String amt;              //消费款金额（单位为分
    public String amt_aging;        //分期次数
    public String flag_repay_off;   //是否可以还款 1：可还款 2：不可还
    public List<Installment> aging_list;
    public List<OrderDetailProgress> progress_list;
}
