/*
 * Carries one device token parsed by CryptoUtils.parseDeviceToken: device id, expiration,
 * signature and trace id, all set once in the constructor and only read afterwards.
 */
package com.brivavia.android.entity;

public class FingerprintInfo {

    private String deviceId;
    /**
     * The 0 initializer is always replaced by the constructor argument.
     */
    private long expiration = 0;
    private String signature;
    private String traceId;

    public FingerprintInfo(String deviceId, long expiration, String signature, String traceId) {
        this.deviceId = deviceId;
        this.expiration = expiration;
        this.signature = signature;
        this.traceId = traceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getTraceId() {
        return this.traceId;
    }

}
