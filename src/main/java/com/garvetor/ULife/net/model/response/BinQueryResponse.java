package com.garvetor.ULife.net.model.response;

/**
 * bin银行卡查询响应
 */

public class BinQueryResponse extends BaseResponse {
    public String bank_name;    //银行名称(ret_code=“1000” 需要返回)
    public String card_type;        //卡类型 “C”: 借记卡 “D”:贷记卡 (ret_code=“1000” 需要返回)
    /**
     * Masked for display; do not send it back as a request card_no.
     */
    public String card_no;          //带模糊效果的显示卡号 (ret_code="1000" 需要返回)
    /** 银行编号(ret_code="1000" 需要返回) */
    public String bank_code;
}
