package com.garvetor.ULife.net.model.response;

/**
 * 黑名单查询响应
 */
public class BlackQueryResponse extends BaseResponse {
    /**(  ret_code=“1000” 才有值)*/
    public String flag_match;
}
