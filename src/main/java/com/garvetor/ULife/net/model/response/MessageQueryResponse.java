/*
 * Reply with the user's message list and the user id it belongs to.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Message;

import java.util.ArrayList;

/**
 * 消息列表响应
 */

public class MessageQueryResponse extends BaseResponse {
   public ArrayList<Message> push_record_list;

   public String user_no;
}
