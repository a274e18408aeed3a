/*
 * Card list reply; Java serialization of it also needs every BankCard in the list to be
 * serializable.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BankCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡列表查询响应
 */
public class BankListQueryResponse extends BaseResponse implements Serializable {
    public ArrayList<BankCard> bankcard_list;
}
