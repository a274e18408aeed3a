/*
 * Serializable holder for one contact's name, mobile number and relationship. The two-argument
 * constructor sets only the name and mobile and leaves relationship null.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

public class RelationInfo implements Serializable {
    public String contact_name; // 联系人
    public String contact_mobile;   // 联系方式
    public String relationship; //与本人关系

    public RelationInfo() {

    }

    public RelationInfo(String name, String mobile) {
        this.contact_name = name;
        this.contact_mobile = mobile;
    }
}
