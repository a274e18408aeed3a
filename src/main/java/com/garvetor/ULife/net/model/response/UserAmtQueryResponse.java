package com.garvetor.ULife.net.model.response;

/**
 * 用户额度查询响应
 */

public class UserAmtQueryResponse extends BaseResponse {
    public String flag_line;                             //额度标志位 是否显示额度  是 否
    /**
     * Set only when ret_code is 1000; otherwise expect null.
     */
    public String loan_limit_avail;                      // 现金可用额度 单位 元 12.2 (ret_code="1000" 才设置默认值)
    public String consum_limit_avail;                    //消费可用额度 单位 元 12.2 (ret_code="1000" 才设置默认值)
}
