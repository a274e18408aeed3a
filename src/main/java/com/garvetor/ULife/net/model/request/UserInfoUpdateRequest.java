package com.garvetor.ULife.net.model.request;

/**
 * 用户信息修改请求
 */
public class UserInfoUpdateRequest extends BaseRequestModel {
    public String user_no;  //用户id(必填)
    public String token;    //用户令牌（必填）
    /**
     * info_type selects the section; the fields below are grouped by section.
     */
    public String info_type;//状态类型(必填)
    public String status;   //状态(必填)
    /********************职业信息修改********************/
    public String company_name; //公司名称(必填)
    public String company_tel;  //公司电话(必填)
    public String area;         //公司地址(必填)
    public String company_addr; //公司人群(必填)
    public String profession_type;//公司环境  0：公共场所 1：独立办公室(必填)
    public String part_position;//公司类型(必填) 1:对内;2:对外
    /********************学校信息修改********************/
    public String school_name;      //学校名称(必填)
    public String professional;    //专业(必填)
    /**
     * Counted in months, e.g. four years is "48".
     */
    public String school_years;     //在校期间(必填)(单位：月)
    /**
     * Codes run from 1, the highest level, down to 6.
     */
    public String education;        //学历  1 博士 2 硕士 3 本科 4 专科 5 高中 6 初中及以下(必填)
    /**
     * A 14-digit timestamp string, not a count of years.
     */
    public String graduate_years;   //毕业时间(必填)(格式：YYYYMMDDhhmmss)
    /*******************联系人信息修改********************/
    public String contact_mobile1;  //联系人1的手机号码(必填)
    public String contact_name1;    //联系人1的姓名(必填)
    /**
     * Codes run 0 to 7; relationship2 uses the same table.
     */
    public String relationship1;    //联系人1的关系(必填)  0－父母 1－兄弟姐妹 2－配偶 3－子女 4－同事 5－朋友 6－同学 7－其他
    public String contact_mobile2;  //联系人2的手机号码(必填)
    public String contact_name2;    //联系人2的姓名(必填)
    public String relationship2;    //联系人2的关系(必填) 0－父母 1－兄弟姐妹 2－配偶 3－子女 4－同事 5－朋友 6－同学 7－其他
    /*******************基本信息修改******************/
    public String province_code;
    public String city_code;
    public String district_code;
}
