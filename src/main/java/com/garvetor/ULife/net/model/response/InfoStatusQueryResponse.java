package com.garvetor.ULife.net.model.response;

/**
 * 信息状态查询响应
 */

public class InfoStatusQueryResponse extends BaseResponse {

    /**
     * Statuses are strings: 2 passed, 1 submitted, 0 undefined. zhima_auth uses its own 1 to 3
     * scale.
     */
    public String identityauthen_status;    //身份认证 (至少返回已认证  否)
    /** face 状态 2通过 1提交资料 0：待定义 ( 否 提交资料   0   ：提交资料,则返回`0`  2/1： 返回`1`)   */
    public String face_status;
    /** 学校认证 2通过 1提交资料 0：待定义 ( 否 提交资料   1  ：提交资料,则返回`0`  2/1： 返回`1`)*/
    public String school_status;
    /**  联系人认证 2通过 1提交资料 0：待定义 ( 否 提交资料   0  ：提交资料,则返回`0`  2/1： 返回`1`) */
    public String contact_status;
    /**  职业信息认证 2通过 1提交资料 0：待定义 ( 否 提交资料   0  ：提交资料,则返回`0`  2/1： 返回`1`) */
    public String work_status;
    /**  芝麻认证3：未认证授权  2已认证和授权  1已认证，未授权   */
    public String zhima_auth;
}
