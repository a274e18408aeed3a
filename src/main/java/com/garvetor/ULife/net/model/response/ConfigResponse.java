/*
 * Config reply with face check type, grab switch and limit display flags.
 */
package com.garvetor.ULife.net.model.response;

/**
 * 配置响应
 */
public class ConfigResponse extends BaseResponse {
    public String facecheck_type;
    public String grab_open;
    //是否显示额度  是 否
    public String limit_virtual;
}
