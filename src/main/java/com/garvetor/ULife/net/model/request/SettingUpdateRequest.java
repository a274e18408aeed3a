package com.garvetor.ULife.net.model.request;

/**
 * 设置修改请求
 */
public class SettingUpdateRequest extends BaseRequestModel {
      /**   用户id(必填)  */
      public String user_no;
      /**   用户令牌（必填） */
      public String token;
      /**  自动还款（必填) /1 自动还款2：手动还款 */
      public String auto_repay;
}
