package com.garvetor.ULife.net.model.request;

/**
 * 配置查询请求: no fields; the reply is a ConfigResponse.
 */
public class ConfigQueryRequest extends BaseRequestModel {
}
