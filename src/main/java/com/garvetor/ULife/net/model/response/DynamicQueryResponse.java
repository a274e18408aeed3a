/*
 * Reply carrying the discovery feed list, one Dynamic per entry.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Dynamic;

import java.util.ArrayList;

/**
 * 发现动态列表响应
 */

public class DynamicQueryResponse extends BaseResponse {
    public ArrayList<Dynamic> dynamic_list;
}
