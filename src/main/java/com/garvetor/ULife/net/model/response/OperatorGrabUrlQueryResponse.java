/*
 * Reply carrying the link returned for the requested crawl.
 */
package com.garvetor.ULife.net.model.response;

/**
 * 抓取跳转url查询响应
 */
public class OperatorGrabUrlQueryResponse extends BaseResponse {
    public String auth_url;  //授权连接
}
