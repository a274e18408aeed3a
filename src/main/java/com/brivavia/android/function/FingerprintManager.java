/*
 * Decides whether a cached device token can be reused or a new one must be requested.
 * loadFingerprint reads the token from SharedPreferences. If it is missing, malformed or expired,
 * it calls requestFingerprint, which collects device info, builds and signs a SignRequest from
 * GlobalConfig and hands it to a FingerprintRequester. A still-valid token goes straight to the
 * callback, and the AlarmScheduler is rescheduled from its expiration. GlobalConfig.partnerCode
 * and secretKey must already be filled, as BRIVAVIA.getFingerPrint does, before a request can be
 * built.
 */
package com.brivavia.android.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivavia.android.collection.DeviceInfoCollector;
import com.brivavia.android.controller.AlarmScheduler;
import com.brivavia.android.controller.FingerprintRequester;
import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.entity.SignRequest;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.tool.CryptoUtils;
import com.brivavia.android.tool.GlobalConfig;
import com.brivavia.android.tool.Logger;
import com.brivavia.android.tool.ValidityUtils;

import java.util.Map;

public class FingerprintManager {

    private static class FingerprintManagerHolder {
        public static final FingerprintManager instance = new FingerprintManager();
    }

    public static FingerprintManager getInstance() {
        return FingerprintManagerHolder.instance;
    }

    /**
     * Replaced on every request; only the latest requester is kept.
     */
    private FingerprintRequester requester;

    //试图从本地存储中读取'设备指纹凭证'
    private String readStoredFingerprint(Context context) {
        // The preferences file and the key are both named FINGERPRINT; an absent key yields the
        // empty string.
        SharedPreferences shared = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        String fingerprint = shared.getString("FINGERPRINT", "");
        return fingerprint;
    }

    //试图从本地存储中读取'设备指纹凭证'
    public void loadFingerprint(Context context, FingerCallBack callback) {

        String token = readStoredFingerprint(context);
        if (token == null || token.equals("")) {
            //如果读取失败则到服务器获取新的指纹凭证
            requestFingerprint(context, callback);
        } else {
            // The cached token is read as deviceId#expiration#traceId#current; any other field
            // count, such as a device id containing '#', triggers a fresh request.
            String[] group = token.split("#");
            if (group.length != 4) {
                //如果解析失败则到服务器获取新的指纹凭证
                requestFingerprint(context, callback);
            } else {
                //解析成功
                String deviceId = group[0];
                String expiration = group[1];
                String traceId = group[2];
                String current = group[3];

                // A non-numeric expiration or current throws NumberFormatException out of this
                // method; ValidityUtils compares their sum against the clock.
                if (!ValidityUtils.isNotExpired(expiration, current)) {
                    //超过有效期 则去服务器获取新指纹
                    requestFingerprint(context, callback);
                } else {
                    //未超过有效期 则直接回调并把指纹告知用户
                    if (callback != null) {
                        // Filled only when a callback exists; with a null callback, as from init,
                        // the singleton keeps its previous values.
                        FingerPrintData.getInstance().setFingerPrint(deviceId);
                        FingerPrintData.getInstance().setTraceId(traceId);
                        callback.onSuccess(FingerPrintData.getInstance());
                    }

                    if(AlarmScheduler.getInstance() != null){
                        Logger.debug("--- call manager ---");
                        AlarmScheduler.getInstance().cancel();
                        // The alarm is scheduled from the raw expiration field, not from its sum
                        // with current.
                        AlarmScheduler.getInstance().schedule(Long.valueOf(expiration));
                        AlarmScheduler.getInstance().start(context);
                        AlarmScheduler.getInstance().stop();
                        Logger.debug("--- call done manager ---");
                    }else{
                        Logger.warn("--- AlarmManager is null ---");
                    }
                }

            }
        }
    }

    //主动获取'设备指纹凭证'
    public void fetchFingerprint(Context context) {
        requestFingerprint(context, null);
    }

    private void requestFingerprint(Context context, FingerCallBack callback) {
        // Without a partner code no request is built; this happens when init runs in a process
        // where getFingerPrint has not yet stored one.
        if (GlobalConfig.partnerCode == null || GlobalConfig.partnerCode.equals("")) {
            if (callback != null) {
                callback.onFailed(new FingerprintException("PARTNER_CODE IS NULL OR EMPTY"));
            } else {
                Logger.debug("self is dead");
            }
            return;
        }

        DeviceInfoCollector collector = new DeviceInfoCollector(context);
        Map<String, String> map = collector.collect(GlobalConfig.partnerCode);

        SignRequest signRequest = new SignRequest();
        // packageStr is the sorted, encoded device info with its own SHA-256 sign appended; the
        // nonce is sent empty and is not part of the signature.
        signRequest.setPackageStr(CryptoUtils.buildSignString(map));
        signRequest.setNonceStr("");
        signRequest.setPartnerCode(GlobalConfig.partnerCode);
        signRequest.setPlatform(GlobalConfig.platform);
        // secretKey comes from UD_SIGNATURE, read in BRIVAVIA.setPartnerCode before this runs.
        signRequest.setSignature(CryptoUtils.generateSignature(GlobalConfig.secretKey, signRequest));

        // Without a callback the requester is built from the context alone, as for
        // fetchFingerprint and init.
        if (callback != null) {
            requester = new FingerprintRequester(callback, context);
            requester.send(signRequest);
        } else {
            requester = new FingerprintRequester(context);
            requester.send(signRequest);
        }
    }

    public void stopAlarm(){
        AlarmScheduler.getInstance().cancel();
    }

    public void init(Context context){
        loadFingerprint(context,null);
    }
}
