/*
 * Holds a user's work details and is serializable so it can be passed whole; one constructor
 * copies them from a user-info query response.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.Serializable;

public class JobInfo implements Serializable {
    public String company_name;
    public String company_addr;
    public String company_tel;
    public String part_position;
    public String profession_type; //行业编号
    public String province_code;
    public String city_code;
    public String county_code;
    public String ismodify; //是否能修改

    public JobInfo() {

    }

    /**
     * Copies six fields; province_code, city_code and county_code are not part of this copy and
     * stay null.
     */
    public JobInfo(UserInfoQueryResponse response) {
        this.company_name = response.company_name;
        this.company_addr = response.company_addr;
        this.company_tel = response.company_tel;
        this.part_position = response.part_position;
        this.profession_type = response.profession_type;
        this.ismodify = response.ismodify;
    }
}
