/*
 * Keeps the signed-in user's identity, token, verification status, credit limits and unpaid
 * totals. It is built from a LoginResponse. updateUser merges a newer UserInfo into it field by
 * field and reports whether anything changed, and isIdentified reads the verification status.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.LoginResponse;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String user_no;//用户编码
    public String name_user;//用户姓名
    public String user_login;//手机号
    public String id_no;//证件号码

    /**
     * The LoginResponse constructor does not fill this flag, so it starts false and changes only
     * by direct assignment or through updateUser.
     */
    public boolean has_login;//是否已登录

    public String token;//token
    public String id_auth_status;//实名认证标志： 0，未实名，1:正常，2：冻结
    public String loan_limit_avail;//现金借款可用额度(借款可用额度)
    public String consume_limit_avail;//消费借款可用额度(消费可用额度)
    public String all_not_repay;//累计未还金额
    public String month_not_repay;//本期未还金额
    public String week_not_repay;//本周到期未还金额

    public UserInfo() {

    }

    /**
     * Copies eleven string fields from the login response and leaves has_login false.
     */
    public UserInfo(LoginResponse response) {
        this.user_login = response.user_login;
        this.user_no = response.user_no;
        this.token = response.token;
        this.id_no = response.id_no;
        this.name_user = response.name_user;
        this.loan_limit_avail = response.loan_limit_avail;
        this.consume_limit_avail = response.consume_limit_avail;
        this.week_not_repay = response.week_not_repay;
        this.month_not_repay = response.month_not_repay;
        this.all_not_repay = response.all_not_repay;
        this.id_auth_status = response.id_auth_status;
    }

    /**
     * Copies only values that are non-null and differ from the current ones, so a null in the
     * incoming object never clears a stored value. Example: with stored token "a" and loan limit
     * "300", an incoming token of null and limit of "500" leaves the token "a", sets the limit to
     * "500" and returns true.
     */
    public boolean updateUser(UserInfo user) {
        boolean dataChanged = false;

        if (user.user_login != null && !user.user_login.equals(this.user_login)) {
            this.user_login = user.user_login;
            dataChanged = true;
        }
        if (user.user_no != null && !user.user_no.equals(this.user_no)) {
            this.user_no = user.user_no;
            dataChanged = true;
        }
        if (user.token != null && !user.token.equals(this.token)) {
            this.token = user.token;
            dataChanged = true;
        }
        if (user.id_no != null && !user.id_no.equals(this.id_no)) {
            this.id_no = user.id_no;
            dataChanged = true;
        }
        if (user.name_user != null && !user.name_user.equals(this.name_user)) {
            this.name_user = user.name_user;
            dataChanged = true;
        }
        if (user.loan_limit_avail != null && !user.loan_limit_avail.equals(this.loan_limit_avail)) {
            this.loan_limit_avail = user.loan_limit_avail;
            dataChanged = true;
        }
        if (user.consume_limit_avail != null && !user.consume_limit_avail.equals(this.consume_limit_avail)) {
            this.consume_limit_avail = user.consume_limit_avail;
            dataChanged = true;
        }
        if (user.week_not_repay != null && !user.week_not_repay.equals(this.week_not_repay)) {
            this.week_not_repay = user.week_not_repay;
            dataChanged = true;
        }
        if (user.month_not_repay != null && !user.month_not_repay.equals(this.month_not_repay)) {
            this.month_not_repay = user.month_not_repay;
            dataChanged = true;
        }
        if (user.all_not_repay != null && !user.all_not_repay.equals(this.all_not_repay)) {
            this.all_not_repay = user.all_not_repay;
            dataChanged = true;
        }
        if (user.id_auth_status != null && !user.id_auth_status.equals(this.id_auth_status)) {
            this.id_auth_status = user.id_auth_status;
            dataChanged = true;
        }
        // has_login is a primitive and has no null case, so it is copied whenever it differs, even
        // when the incoming object just leaves it at its default false.
        if (user.has_login != this.has_login) {
            this.has_login = user.has_login;
            dataChanged = true;
        }

        return dataChanged;
    }

    /**
     * True only when the status is "1"; null or any other code such as "0" or "2" gives false.
     */
    public boolean isIdentified() {
        return "1".equals(this.id_auth_status);
    }
}
