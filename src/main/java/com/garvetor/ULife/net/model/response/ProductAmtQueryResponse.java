package com.garvetor.ULife.net.model.response;

/**
 * 产品额度查询响应
 */

public class ProductAmtQueryResponse extends BaseResponse {
   /**
    * Yuan string with two decimals; parse it before comparing with other amounts.
    */
   public String limit_avail;       //产品可用额度 单位 元 12.2
}
