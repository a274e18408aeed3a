package com.garvetor.ULife.model;

/**
 * Plain holder with no checks, so the required fields may still be null.
 */
public class AuthInfo {
    public String name_user;// 姓名 必填
    public String id_no;// 证件号码 必填
}
