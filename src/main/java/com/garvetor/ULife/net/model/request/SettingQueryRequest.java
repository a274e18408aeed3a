package com.garvetor.ULife.net.model.request;

/**
 * 设置查询请求
 */
public class SettingQueryRequest extends BaseRequestModel {
      /**   用户id(必填)  */
      public String user_no;
      /**   用户令牌（必填） */
      public String token;
}
