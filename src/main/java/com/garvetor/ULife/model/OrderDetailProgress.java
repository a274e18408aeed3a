/*
 * Plain record for one step in an order's progress: a description, a status code and a message.
 */
package com.garvetor.ULife.model;

public class OrderDetailProgress {
    public String description;
    public String status_code; // 1:坏账，2:续期申请，3:催收，4:还款信息不全，5:交易成功
    public String status_msg;
}
