/*
 * Public entry point of the fingerprint library, held as a lazily created singleton.
 * getFingerPrint checks the partner code and stores it in GlobalConfig. It then sets the service
 * URL and reads the secret key and extra flag from the app's manifest meta-data. Only after that
 * does it hand off to FingerprintManager.loadFingerprint, and a failure of these checks goes to
 * the callback's onFailed. init starts a load without a callback, free cancels the AlarmScheduler,
 * and isDebug switches Logger output.
 */
package com.brivavia.android.fingerprint;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.function.FingerprintManager;
import com.brivavia.android.tool.GlobalConfig;
import com.brivavia.android.tool.Logger;

public class BRIVAVIA {


    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once, under the JVM's class-initialization locking.
     */
    private static class BRIVAVIAHolder {
        public static final BRIVAVIA instance = new BRIVAVIA();
    }

    public static BRIVAVIA getInstance() {
        return BRIVAVIAHolder.instance;
    }

    /**
     * 设置是否是调试模式,true：则在logcat中可以看到信息
     * @param isOpen
     */
    public void isDebug(boolean isOpen){
        Logger.enabled = isOpen;
    }

    /**
     * 获取Fingerprint
     *
     * @param context  上下文 如当前Activity
     * @param callBack 回调
     * @param partnerCode    合作方提供的Id信息
     */
    public void getFingerPrint(Context context, FingerCallBack callBack, String partnerCode) {
        // A null or empty code stops here with a validation error and leaves GlobalConfig
        // untouched.
        if (partnerCode == null || partnerCode.equals("")) {
            if(callBack != null){
                callBack.onFailed(new FingerprintException("Validate Error","Load Partner Code Error"));
            }
            return;
        }
        GlobalConfig.partnerCode = partnerCode;

        // Both steps must pass; setupUrl runs first, and a false from setPartnerCode, such as a
        // missing key, is reported as the same network error.
        if (setupUrl(callBack) && setPartnerCode(context)) {
            FingerprintManager.getInstance().loadFingerprint(context, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailed(new FingerprintException("Network Error", "Load Network Properties Error"));
            }
        }

    }

    private boolean setupUrl(FingerCallBack callBack) {
        // The system property brivavia.serviceUrl points the service elsewhere (tests: 127.0.0.1).
        GlobalConfig.serviceUrl = System.getProperty("brivavia.serviceUrl", "https://service.brivavia.com:10000/api/device-fingerprint");
        return true;
    }

    private boolean setPartnerCode(Context context) {
        boolean isCredible = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Object signature = appInfo.metaData.get("UD_SIGNATURE");
            GlobalConfig.secretKey = signature == null ? "" : signature + "";
            // A missing UD_EXTRA becomes the string "null", so the flag is true only for the exact
            // value YES.
            GlobalConfig.extraEnabled = (appInfo.metaData.get("UD_EXTRA") + "").equals("YES");
            if (GlobalConfig.secretKey == null || GlobalConfig.secretKey.equals("")) {
                isCredible = false;
                Logger.error("Customer Secret Key from MetaData is null or empty");
            }
        } catch (Exception e) {
            Logger.error("Get Customer Info Failed");
            isCredible = false;
        }
        return isCredible;
    }


    public void free() {
        FingerprintManager.getInstance().stopAlarm();
    }

    public void init(Context context) {
        FingerprintManager.getInstance().init(context);
    }

}
