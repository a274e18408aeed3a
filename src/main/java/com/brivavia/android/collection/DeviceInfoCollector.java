package com.brivavia.android.collection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brivavia.android.tool.GlobalConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 采集设备信息，结果交给 CryptoUtils.buildSignString 签名。
 */
public class DeviceInfoCollector {

    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public Map<String, String> collect(String partnerCode) {
        Map<String, String> map = new HashMap<>();
        map.put("partnerCode", partnerCode);
        map.put("platform", GlobalConfig.platform);
        map.put("packageName", context.getPackageName());
        map.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("brand", Build.BRAND);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("device", Build.DEVICE);
        map.put("product", Build.PRODUCT);
        map.put("buildFingerprint", Build.FINGERPRINT);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        map.put("screen", dm.widthPixels + "x" + dm.heightPixels);

        // The IMEI and the network type need permissions; a refused probe is sent empty.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            map.put("imei", tm.getDeviceId());
        } catch (Exception e) {
            map.put("imei", "");
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            map.put("network", info == null ? "" : info.getTypeName());
        } catch (Exception e) {
            map.put("network", "");
        }

        EnvValidate env = new EnvValidate(context);
        map.put("emulator", env.isRunningOnEmulator() ? "1" : "0");
        map.put("rooted", env.isRooted() ? "1" : "0");

        if (GlobalConfig.extraEnabled) {
            map.put("language", Locale.getDefault().toString());
            map.put("timeZone", TimeZone.getDefault().getID());
            map.put("carrier", tm.getNetworkOperatorName());
            map.put("cpuAbi", Build.CPU_ABI);
        }
        return map;
    }
}
