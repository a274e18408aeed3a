/*
 * Reply carrying the user's cash order list, one CashOrder per entry.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.CashOrder;

import java.util.ArrayList;

/**
 * 现金订单响应
 */

public class CashOrderResponse extends BaseResponse {
    public ArrayList<CashOrder> withdraw_list;
}
