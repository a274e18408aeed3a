/*
 * Holds the five fields of a fingerprint request, which FingerprintManager fills through setters,
 * and turns them into a JSON object for sending. CryptoUtils.generateSignature reads packageStr,
 * partnerCode and platform through the getters to compute the signature, so the signature has to
 * be set after those three.
 */
package com.brivavia.android.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignRequest {
    //商家id
    private String partnerCode;
    //约定字符串，采取URL_ENCODE(设备信息)
    private String packageStr;
    //随机字符串
    private String nonceStr;
    //平台
    private String platform;
    //签名，由 packageStr/partnerCode/platform进行加密
    private String signature;


    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Static and reading the private fields directly, so nonceStr and signature, which have no
     * getters, still reach the JSON; each field goes in under its own name as key.
     */
    public static JSONObject toJsonObject(SignRequest signRequest){
        Map<String,String> map = new HashMap<>();
        map.put("partnerCode",signRequest.partnerCode);
        map.put("packageStr",signRequest.packageStr);
        map.put("nonceStr",signRequest.nonceStr);
        map.put("platform",signRequest.platform);
        map.put("signature",signRequest.signature);
        return new JSONObject(map);
    }

}
