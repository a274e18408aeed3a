package com.garvetor.ULife.net.model.response;

/**
 * 芝麻查询响应
 */

public class ZhimaQueryResponse extends BaseResponse {
    /** 用户in 填写app_id*/
    public String app_id;
    /** 用户信息混淆包，加密,sign */
    public String params;

    /** 用户信息混淆包，加签 */
    public String sign;
    /** 是否开通芝麻评分 1:未开通 2:开通 */
    public String status;
    /** 当前芝麻分  */
    public String score_curr;
}
