/*
 * Persists one device fingerprint record into the FINGERPRINT shared preferences file under the
 * key FINGERPRINT, overwriting any previous record. store logs and returns false on a null
 * context, a null record, an empty device id or a non-positive expiration; otherwise it returns
 * the result of a synchronous commit.
 */
package com.brivavia.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivavia.android.entity.FingerprintInfo;
import com.brivavia.android.tool.Logger;

/**
 * (与指纹相关的)数据存储帮助类。
 */
public class FingerprintStore {

    /**
     * Reassigned from the passed context on every store call.
     */
    private static SharedPreferences prefs;

    /**
     * 保存指纹相关信息
     */
    public static boolean store(Context mAppContext, FingerprintInfo fingerInfo) {
        boolean bStoreSucc = false;

        if (mAppContext != null)
            prefs = mAppContext.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        else {
            Logger.error("Fingerprint Store Failed -> context is empty");
            return bStoreSucc;
        }

        if(fingerInfo != null) {
            String deviceID = fingerInfo.getDeviceId();
            long expTime = fingerInfo.getExpiration();
            long timeStamp = System.currentTimeMillis();
            String deviceCode =  fingerInfo.getTraceId();

            if (deviceID == null || deviceID.isEmpty()) {
                Logger.error("Fingerprint Store Failed -> deviceID is empty");
                return bStoreSucc;
            }
            if(expTime <= 0) {
                Logger.error("Fingerprint Store Failed -> expTime is Illegal");
                return bStoreSucc;
            }

            //拼接分隔符
            final String separator = "#";

            SharedPreferences.Editor editor = prefs.edit();
            // Stored as one #-joined string of device id, expiration, trace id and save time in
            // milliseconds, e.g. d1#3600#t9#<millis>. A null trace id is written as the text null.
            editor.putString("FINGERPRINT",
                    deviceID+separator+expTime+separator+deviceCode+separator+timeStamp);
            bStoreSucc = editor.commit();

        }else {
            Logger.error("Fingerprint Store Failed -> response is empty");
        }

        return bStoreSucc;
    }
}
