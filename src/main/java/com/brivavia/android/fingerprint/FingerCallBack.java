package com.brivavia.android.fingerprint;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.function.FingerPrintData;

/**
 * 获取设备指纹的回调
 */
public interface FingerCallBack {

    void onSuccess(FingerPrintData data);

    void onFailed(FingerprintException e);
}
