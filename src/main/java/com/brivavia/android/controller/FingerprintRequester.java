package com.brivavia.android.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.entity.FingerprintInfo;
import com.brivavia.android.entity.SignRequest;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.brivavia.android.storage.FingerprintStore;
import com.brivavia.android.tool.CryptoUtils;
import com.brivavia.android.tool.GlobalConfig;
import com.brivavia.android.tool.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the signed request to GlobalConfig.serviceUrl on a worker thread, stores the token it
 * gets back and reschedules the refresh alarm. The callback, if any, is called on the main thread.
 */
public class FingerprintRequester {

    private FingerCallBack callback;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public FingerprintRequester(FingerCallBack callback, Context context) {
        this(context);
        this.callback = callback;
    }

    public FingerprintRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void send(final SignRequest signRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = post(SignRequest.toJsonObject(signRequest).toString());
                    FingerprintInfo info = CryptoUtils.parseDeviceToken(new JSONObject(reply));
                    if (info == null || !FingerprintStore.store(context, info)) {
                        fail(new FingerprintException("Response Error", "Invalid Device Token"));
                        return;
                    }
                    succeed(info);
                } catch (Exception e) {
                    Logger.error("Fingerprint Request Failed -> " + e.getMessage());
                    fail(new FingerprintException("Network Error", String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }

    private String post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(GlobalConfig.serviceUrl).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + buf.toString("UTF-8"));
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void succeed(final FingerprintInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlarmScheduler scheduler = AlarmScheduler.getInstance();
                scheduler.cancel();
                scheduler.schedule(info.getExpiration());
                scheduler.start(context);
                scheduler.stop();
                if (callback != null) {
                    FingerPrintData.getInstance().setFingerPrint(info.getDeviceId());
                    FingerPrintData.getInstance().setTraceId(info.getTraceId());
                    callback.onSuccess(FingerPrintData.getInstance());
                }
            }
        });
    }

    private void fail(final FingerprintException e) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }
}
