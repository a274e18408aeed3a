/*
 * Asks whether a newer app version exists, optionally for a channel.
 */
package com.garvetor.ULife.net.model.request;

/**
 * 版本更新请求
 */
public class UpgradeRequest extends BaseRequestModel {
    public String channel;  //渠道号(可选)
}
