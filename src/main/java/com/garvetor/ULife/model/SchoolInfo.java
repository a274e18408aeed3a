/*
 * Holds a user's school details and is serializable so it can be passed whole. It can be built
 * from a user-info query response or copied from another SchoolInfo.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.Serializable;

public class SchoolInfo implements Serializable {
    public String education; //是否在校学生
    public String area; // 校区
    public String school_name; // 学校名称
    public String status; // 在读状态
    public String ismodify; //是否能修改

    public SchoolInfo() {

    }

    public SchoolInfo(UserInfoQueryResponse response) {
        this.education = response.education;
        this.status = response.status;
        this.area = response.area;
        this.school_name = response.school_name;
        this.ismodify = response.ismodify;
    }

    /**
     * Copies field by field into a new object, so reassigning a field on the copy leaves the
     * source unchanged.
     */
    public SchoolInfo(SchoolInfo schoolInfo) {
        this.education = schoolInfo.education;
        this.status = schoolInfo.status;
        this.area = schoolInfo.area;
        this.school_name = schoolInfo.school_name;
        this.ismodify = schoolInfo.ismodify;
    }

    /**
     * True only when education is exactly "1"; null, empty or any other value gives false.
     */
    public boolean shouldEnter() {
        return "1".equals(this.education);
    }
}
