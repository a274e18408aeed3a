package com.garvetor.ULife.net.model.response;

/**
 * 申请借款
 */
public class ApplyBorrowResponse extends BaseResponse {
    /**
     * On ret_code 1000 expect withdraw_no set and order_no empty.
     */
    public String order_no;     //订单号(ret_code=1000 成功申请 为空)
    public String withdraw_no;  //现金借款号（ret_code=1000 成功申请 有值）
}
