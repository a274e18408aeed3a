package com.garvetor.ULife.net.model.request;

/**
 * 意见反馈请求
 */
public class SuggestionRequest extends BaseRequestModel {
      /**   用户id(必填)  */
      public String user_no;
      /**   用户令牌（必填） */
      public String token;
      /** 内容 (必填）*/
      public String feedback_content;

}
