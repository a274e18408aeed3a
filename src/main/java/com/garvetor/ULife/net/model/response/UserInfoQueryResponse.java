package com.garvetor.ULife.net.model.response;

/**
 * 用户信息查询响应
 */
public class UserInfoQueryResponse extends BaseResponse {
    /**
     * Fields are filled only when ret_code is 1000. School fields come back only for students with
     * unmodified data, so expect nulls elsewhere.
     */
    public String status;           //状态(1为正式用户)(ret_code=“1000” 需要返回)
    /** 是否已经修改  1 是 0 否(ret_code=1000 需要返回) */
    public String ismodify;
    /** 公司名称(ret_code=1000 需要返回) */
    public String company_name;

    /** 公司电话(ret_code=1000 需要返回) */
    public String company_tel;

    /** 教育环境(ret_code=1000 需要返回) 0：公共场所1：独立办公室*/
    public String profession_type;

    /** 公司地址(ret_code 为=1000 需要返回) 北京海淀*/
    public String company_addr;
    /**
     * Same name as the area field in UserInfoUpdateRequest.
     */
    public String area;

    /** 部门(ret_code=1000 需要返回)  1:内;2:对外*/
    public String part_position;

    /** 联系人1的手机号码(ret_code=1000 需要返回) */
    public String contact_mobile1;

    /** 联系人1的姓名(ret_code=1000 需要返回) */
    public String contact_name1;

    /** 联系人1的关系(ret_code=1000 需要返回) */
    public String relationship1;

    /** 联系人2的手机号码(ret_code=1000 需要返回)  */
    public String contact_mobile2;

    /** 联系人2的姓名(ret_code=1000 需要返回)  */
    public String contact_name2;


    /** 联系人2的关系(ret_code=1000 需要返回)   */
    public String relationship2;
    /********学校信息**********/
    /** 学校名称(ret_code 为=1000 需要返回（学生和未修改）) */
    public String school_name;
    /** 专业(ret_code 为=1000 需要返回（学生和未修改）)  */
    public String professional;
    /** 学历 1 博士 2 硕士 3 本科 4 专科 5 高中 6 初中及以下（ret_code=1000（学生和未修改）） */
    public String education;

}
