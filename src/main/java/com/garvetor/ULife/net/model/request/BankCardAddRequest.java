package com.garvetor.ULife.net.model.request;

import java.io.Serializable;

/**
 * 添加银行卡请求
 */
public class BankCardAddRequest extends BaseRequestModel implements Serializable {
    /**
     * Serializable unlike its base; BaseRequestModel declares no fields, so every value here is
     * serialized.
     */
    public String user_no;  //用户id(必填)
    public String token; //用户令牌（必填）
    public String req_action;   //一=绑卡支付action代码(必填)
    public String name_user;    //用户名称(必填)
    public String card_no;      //银行卡号(必填)
    public String card_type; //卡类型(必填)
    public String bank_code;    //银行编码(必填)
    public String bank_name;    //银行名称(必填)
    public String id_type;      //身份证类型(必填)
    public String id_no;    //身份证号码(必填)
    public String bind_mob; //绑卡手机号码(必填)
    public String acct_name;  //绑卡开户姓名(必填)
    public String vali_date;    //信用卡有效期(信用卡必填)
    public String cvv2;         //信用卡cvv2(信用卡必填)
    /**
     * What verify_code holds depends on req_action.
     */
    public String verify_code;  //验证码(绑卡是校验short_code 支付是 支付动态码为必填)
}
