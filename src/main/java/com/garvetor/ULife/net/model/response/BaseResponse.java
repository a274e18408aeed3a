package com.garvetor.ULife.net.model.response;

import java.io.Serializable;

/**
 * 响应基类: ret_code "1000" 表示成功
 */
public class BaseResponse implements Serializable {
    public String ret_code; //返回码
    public String ret_msg;  //返回信息

    public boolean isSuccess() {
        return "1000".equals(ret_code);
    }
}
