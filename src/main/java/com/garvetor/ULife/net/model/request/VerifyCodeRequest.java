package com.garvetor.ULife.net.model.request;

/**
 * 发送验证码请求
 */
public class VerifyCodeRequest extends BaseRequestModel {
    /**   用户令牌（可选） */
    public String token;

    /**   手机号（必填）  */
    public String user_login;
    /**   短信服务类型 1登录 2找回密码 3注册成功提示短信 4 修改密码（更改密码成功提示）(必填)   */
    public String sms_type;
    //支付凭证号(账单支付是,返回秒付码)（可选）
    public String money_order;
}
