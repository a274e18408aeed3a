/*
 * Single-card lookup reply that can be turned into the app's BankCard model.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BankCard;

/**
 * 单张银行卡查询响应
 */

public class BankCardResponse extends BaseResponse {
    /**
     * On other ret_codes these may stay null; getBankCard copies nulls as they are.
     */
    public String bank_name;                          //银行名称(ret_code=“1000” 需要返回)
    public String card_type;                          //卡类型 “C”: 借记卡“D”:贷记卡 (ret_code=“1000” 需要返回)
    public String card_no;                            //银行卡号
    public String bind_mobile;                        //绑卡手机号
    public String no_agree;                           //银行卡协议号
    public String bank_code;                          //银行编号(ret_code=“1000” 需要返回)
    public String acct_name;                           //开户姓名(ret_code=“1000” 需要返回)
    public String no_idcard;                           //用户身份证号码 (ret_code=“1000” 需要返回)
    public String flag_petty_withdraw;                           //小额提现绑卡标志 (ret_code=“1000” 需要返回)


    /**
     * Makes a new BankCard on each call and assigns all nine fields one to one, so each caller
     * gets its own object, and reassigning a field here afterwards does not change a card already
     * returned.
     */
    public BankCard getBankCard(){
        BankCard bankCard=new BankCard();
        bankCard.bank_name=bank_name;
        bankCard.card_type= card_type;
        bankCard.no_agree=no_agree;
        bankCard.card_no=card_no;
        bankCard.bind_mobile=bind_mobile;
        bankCard.bank_code=bank_code;
        bankCard.acct_name=acct_name;
        bankCard.no_idcard= no_idcard;
        bankCard.flag_petty_withdraw=flag_petty_withdraw;
        return bankCard;
    }
}
