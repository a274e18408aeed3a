package com.garvetor.ULife.net.model.response;

/**
 * 提交认证信息响应
 */
public class AuthKeyResponse extends BaseResponse {
    public String auth_key;     //安全与风控唯一认证key
    public String result_apply; //成功或失败(EA700=申请成功；EA699=申请失败；EA616=申请异常；EA617=申请拒贷)
    /**
     * flag_apply 1 means manual review, not approval yet.
     */
    public String flag_apply;   //0:未通过 1：人工审核 2：通过
}
