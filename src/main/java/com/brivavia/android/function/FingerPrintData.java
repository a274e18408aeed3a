/*
 * Process-wide holder for the latest device fingerprint and trace id; FingerprintManager fills it
 * from a cached token and passes this same instance to onSuccess, so every callback sees one
 * shared, overwritable object.
 */
package com.brivavia.android.function;

public class FingerPrintData {


    private static class FingerPrintDataHolder {
        public static final FingerPrintData instance = new FingerPrintData();
    }

    public static FingerPrintData getInstance() {
        return FingerPrintDataHolder.instance;
    }

    private String fingerPrint = null;

    private String traceId = null;

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
