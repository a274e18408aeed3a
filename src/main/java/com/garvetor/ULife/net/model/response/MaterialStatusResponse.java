package com.garvetor.ULife.net.model.response;

import android.content.Context;

import com.garvetor.ULife.grab.GrabTypes;

import java.io.Serializable;

/**
 * 资料状态查询响应
 */

public class MaterialStatusResponse extends BaseResponse implements Serializable {
    public String face_status;      //活体检测 2通过 1提交资料 0待定义（1000 需要返回）
    public String school_status;    //学校认证 2通过 1提交资料 0待定义（1000 需要返回）
    public String contact_status;   //联系人认证 2通过 1提交资料 0待定义（1000 需要返回）
    public String work_status;      //职业信息认证 2通过 1提交资料 0待定义（1000 需要返回）
    public String zhima_auth;       //芝麻认证3：未认证授权  2已认证和授权  1已认证，未授权 （1000 需要返回）
    public String mob_operator;     //运营商信息认证 2:已认证  1:提交资料 0:待定义
    public String zhima_score;      //芝麻分（1000 需要返回）

    /**
     * Submitted (1) counts as verified, like passed (2). Since equals() is called on the literal,
     * null or 0 gives false and never throws.
     */
    public boolean isFaceVerified() {
        return ("2".equals(face_status) || "1".equals(face_status));
    }

    public boolean isJobVerified() {
        return ("2".equals(work_status) || "1".equals(work_status));
    }

    public boolean isSchoolVerified() {
        return ("2".equals(school_status) || "1".equals(school_status));
    }

    public boolean isFamilyVerified() {
        return ("2".equals(contact_status) || "1".equals(contact_status));
    }

    /**
     * Unlike the other checks, operator status needs 2; submitted alone fails.
     */
    public boolean isOperatorVerified() {
        return "2".equals(mob_operator);
    }

    public boolean isZhimaGranted() {
        return ("2".equals(zhima_auth) || "1".equals(zhima_auth));
    }

    /**
     * Requires job, school, contact and Zhima checks; face status is not consulted. Operator
     * verification is required only when GrabTypes.isGrabTypeTwo(context) is true.
     */
    public boolean canBorrow(Context context){
        return isJobVerified() && isSchoolVerified() && isFamilyVerified() && isZhimaGranted() && (!GrabTypes.isGrabTypeTwo(context) || isOperatorVerified());
    }
}
