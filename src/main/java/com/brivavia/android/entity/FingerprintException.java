package com.brivavia.android.entity;

/**
 * Handed to FingerCallBack.onFailed, never thrown. The type names the kind of failure, for example
 * "Validate Error" or "Network Error", and leads the message.
 */
public class FingerprintException extends Exception {

    public FingerprintException(String msg) {
        super(msg);
    }

    public FingerprintException(String type, String msg) {
        super(type + ": " + msg);
    }
}
