package com.garvetor.ULife.net.model.request;

/**
 * 现金订单列表请求
 */
public class CashOrderRequest extends BaseRequestModel {
      /**   用户id(必填)  */
      public String user_no;
      /**   用户令牌（必填） */
      public String token;
      /**   类型 1:全部;2:在途;3:结束(必填) */
      public String type;
      /**  页码(必填)  */
      public String page;
}
