/*
 * Reply carrying the user's order list, one Order per entry.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Order;

import java.util.ArrayList;

/**
 * 订单列表响应
 */

public class OrderListResponse extends BaseResponse {
    public ArrayList<Order> order_list;
}
