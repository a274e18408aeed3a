package com.garvetor.ULife.net.model.response;

/**
 * 设置查询响应
 */
public class SettingQueryResponse extends BaseResponse{
    /**   自动还款( 1 自动 2  否）(用户有提交动作  1000状态需返回)	 */
    public String auto_repay;
}
