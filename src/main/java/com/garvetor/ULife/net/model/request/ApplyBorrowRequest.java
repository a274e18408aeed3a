package com.garvetor.ULife.net.model.request;

/**
 * 申请借款
 */
public class ApplyBorrowRequest extends BaseRequestModel {
    public String user_no;       //用户id(必填)
    public String token;         //用户令牌(必填)
    public String card_no;       //银行卡号(必填)
    public String card_type;      //卡类型(必填)
    /**
     * Amounts are yuan strings with two decimals, e.g. "1500.00"; num(12,2) leaves ten digits
     * before the point.
     */
    public String amt_apply;      //申请金额(必填)（元为单位，保留两位小数）,num(12,2)
    public String amt_fee;        //前端给后端手续费，后端再做判断(必填)
    public String amt_serfee;     //前端给后端服务费，后端再做判断(必填)
    public String fee_type;   // 息费类型(必填)
    public String withdraw_day;// 申请借款天数(必填)
    public String black_box;      //设备指纹(必填)
    public String pro_code;       //产品代码（必填）
    public String bind_mobile;    //绑卡手机(必填)
    public String acct_name;      //开户姓名(必填)
    public String amt_account;    //入账金额,num(12,2)
    public String bank_name;      //银行名字(必填)
    public String bank_code;      //银行编号(必填)
}
