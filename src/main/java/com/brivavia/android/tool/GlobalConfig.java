package com.brivavia.android.tool;

/**
 * Process-wide settings that BRIVAVIA.getFingerPrint fills before any request is built.
 */
public class GlobalConfig {

    //服务地址
    public static String serviceUrl = "";

    //签名密钥
    public static String secretKey = "";

    //商家ID
    public static String partnerCode = "";

    //平台
    public static String platform = "1";

    //是否可采集扩展数据
    public static boolean extraEnabled = false;

}
