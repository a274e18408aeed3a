package com.garvetor.ULife.net.model.response;

/**
 * 登录响应
 */
public class LoginResponse extends BaseResponse {
    public String user_no;  //用户id
    public String token;    //用户令牌
    public String week_not_repay;   //本周待还
    public String month_not_repay;  //本月待还
    public String all_not_repay;    //所有待还
    public String loan_limit_avail; //现金可用额度
    public String consume_limit_avail;//消费可用额度
    /**
     * id_no and name_user are empty until identity is verified; check id_auth_status first.
     */
    public String id_no;//身份证号码(未认证则为空)
    public String name_user;//身份证姓名(未认证则为空)
    public String id_auth_status;      // 用户身份认证状态 0 = 未认证 1 = 认证*

    public String user_login;//用户手机号
}
