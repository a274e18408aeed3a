package com.garvetor.ULife.net.model.request;

/**
 * 订单列表请求
 */
public class OrderListRequest extends BaseRequestModel {
      /**   用户id(必填)  */
      public String user_no;
      /**   用户令牌（必填） */
      public String token;
      /**  页码(必填)  */
      public String page;
}
