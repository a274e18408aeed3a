/*
 * Version check reply; each version, link and flag field is a string, so parse before comparing.
 */
package com.garvetor.ULife.net.model.response;

/**
 * 版本更新响应
 */
public class UpgradeResponse extends BaseResponse {
    public String ver_app;
    public String ver_name;
    public String code_app;
    public String url_app;
    public String memo_app;
    public String name_app;
    public String flag_update;
    public String flag_chnl;
}
