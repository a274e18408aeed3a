/*
 * Base shared by each request class here; toString prints the object as JSON text.
 */
package com.garvetor.ULife.net.model.request;

import com.garvetor.ULife.helper.DateFormatter;

/**
 * 所有网络请求类的基类
 */
public class BaseRequestModel {

    @Override
    public String toString() {
        return DateFormatter.getGson().toJson(this);
    }
}
