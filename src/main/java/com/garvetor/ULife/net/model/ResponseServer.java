/*
 * Holds a reply text for the server and prints it back as a JSON-style string.
 */
package com.garvetor.ULife.net.model;

import com.garvetor.ULife.net.model.response.BaseResponse;

/**
 * 用于保存返回服务端报文
 */
public class ResponseServer extends BaseResponse {
    public String payload;

    @Override
    public String toString() {
        // A null payload drops that key, leaving only ret_code and ret_msg.
        if (payload == null) {
            return "{\"ret_code\":" + ret_code + ",\"ret_msg\":" + ret_msg + "}";
        } else {
            return "{\"payload\":" + payload + ",\"ret_code\":" + ret_code + ",\"ret_msg\":" + ret_msg + "}";
        }
    }
}
