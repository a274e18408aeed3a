/*
 * Tests the app's fingerprint, liveness and push clients under Robolectric against local servers
 * started in the test. The fingerprint tests pass a Results collector to the fingerprint client
 * and use await to drive the main looper until the expected number of callbacks arrive, then check
 * the server's issued counter. The liveness test feeds synthetic camera frames to FVSdk while a
 * licence server answers. The push tests send broadcasts to the app and inspect the stored
 * preferences, notifications and message store. The server fields set by a test are stopped in
 * tearDown.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.fingerprint.BRIVAVIA;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.helper.LocalMessageStore;
import com.garvetor.ULife.prefs.UserPreferences;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.torrenex.sdk.FVSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.FingerprintServer;
import appserver.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    private FingerprintServer fingerprintServer;
    private LicenceServer licenceServer;

    @After
    public void tearDown() {
        // Each server field stays null unless its test started it, so only started servers are
        // stopped.
        if (fingerprintServer != null) fingerprintServer.stop();
        if (licenceServer != null) licenceServer.stop();
    }

    /** Results handed to a FingerCallBack: a fingerprint string or "failed: message". */
    private static class Results implements FingerCallBack {
        /**
         * Callbacks append in arrival order, so index 0 is the first call's result, index 1 the
         * second's, and so on.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(FingerPrintData data) {
            got.add(data.getFingerPrint());
        }

        @Override
        public void onFailed(FingerprintException e) {
            got.add("failed: " + e.getMessage());
        }
    }

    /**
     * Polls for up to 500 rounds of 10 ms (about 5 s), idling the main looper each round so
     * callbacks posted to it run. It asserts the exact count, so a surplus callback fails too.
     */
    private static void await(List<String> got, int n) throws InterruptedException {
        for (int i = 0; i < 500 && got.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, got.size());
    }

    /**
     * Writes the given value into the application's meta-data under UD_SIGNATURE through the
     * shadow package manager. The tests set it to match or differ from the value registered for
     * the partner on the server.
     */
    private Context withSignature(String secret) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UD_SIGNATURE", secret);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        return context;
    }

    @Test
    public void fingerprintIsFetchedThenServedFromStoreUntilItExpires() throws Exception {
        fingerprintServer = FingerprintServer.start();
        fingerprintServer.addPartner("p1", "s3cret");
        // A validity of 1000 fits the 1100 ms sleep below, which outlasts it.
        fingerprintServer.validity = 1000;
        Context context = withSignature("s3cret");
        Results cb = new Results();

        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        await(cb.got, 1);
        String fingerprint = cb.got.get(0);
        // A 64-character string is the expected shape of the fingerprint the server issues.
        assertEquals(64, fingerprint.length());
        assertEquals(1, fingerprintServer.issued.get());
        // The first successful fetch must leave an alarm scheduled.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // No await here: a stored, unexpired fingerprint is delivered synchronously, and the
        // issued count stays 1.
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        assertEquals(fingerprint, cb.got.get(1));
        assertEquals(1, fingerprintServer.issued.get());

        // After the 1100 ms sleep the validity has run out, so this call goes to the server again
        // (issued becomes 2). The value returned still equals the first one.
        Thread.sleep(1100);
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        await(cb.got, 3);
        assertEquals(fingerprint, cb.got.get(2));
        assertEquals(2, fingerprintServer.issued.get());
    }

    @Test
    public void expiryAlarmFetchesAFreshToken() throws Exception {
        fingerprintServer = FingerprintServer.start();
        fingerprintServer.addPartner("p1", "s3cret");
        Context context = withSignature("s3cret");
        Results cb = new Results();
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        await(cb.got, 1);

        // Firing the scheduled alarm's PendingIntent by hand stands for expiry. The loop below
        // waits up to about 5 s for a second issue.
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm()
                .operation.send();
        for (int i = 0; i < 500 && fingerprintServer.issued.get() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, fingerprintServer.issued.get());
    }

    @Test
    public void wrongSecretOrMissingPartnerCodeFails() throws Exception {
        fingerprintServer = FingerprintServer.start();
        fingerprintServer.addPartner("p1", "s3cret");
        Context context = withSignature("other");
        Results cb = new Results();
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        await(cb.got, 1);
        // With the wrong meta-data value the server refuses the request, and the failure message
        // starts with the HTTP 401 network error. The list content is the assertion message.
        assertTrue(cb.got.get(0), cb.got.get(0).startsWith("failed: Network Error: HTTP 401"));
        // An empty partner code fails at once, before any request, so no await is needed.
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "");
        assertEquals("failed: Validate Error: Load Partner Code Error", cb.got.get(1));
        // Zero issued shows that neither call obtained a token.
        assertEquals(0, fingerprintServer.issued.get());
    }

    /** A 64x64 NV21 frame: dark background, a bright face, dark pupils and a dark (smiling) mouth. */
    private static byte[] faceFrame() {
        // NV21 layout: 64*64 = 4096 luma bytes followed by 2048 interleaved chroma bytes, 6144 in
        // all. Chroma set to 128 is neutral colour.
        byte[] f = new byte[64 * 64 * 3 / 2];
        Arrays.fill(f, 64 * 64, f.length, (byte) 128);
        // A luma square over x and y from 16 to 47 at value 200 forms the face.
        for (int y = 16; y < 48; y++) for (int x = 16; x < 48; x++) f[y * 64 + x] = (byte) 200;
        // Pixels (x 25, y 28) and (38, 28) are the pupils, and (32, 40) is the mouth, all set dark
        // to 10.
        f[28 * 64 + 25] = f[28 * 64 + 38] = f[40 * 64 + 32] = 10;
        return f;
    }

    @Test
    public void livenessIsRefusedByTheLicenceCheck() throws Exception {
        licenceServer = LicenceServer.start();
        final List<FVSdk.FVLivingResult> results = new ArrayList<>();
        FVSdk sdk = new FVSdk(RuntimeEnvironment.getApplication(), new FVSdk.FVLivingCallback() {
            public void onBacklighting(FVSdk s, boolean b) { }
            public void onFaceLocation(FVSdk s, android.graphics.Rect r, android.graphics.Point l, android.graphics.Point p) { }
            public void onBeginLiving(FVSdk s, FVSdk.FVLivingType t, boolean started) { }
            public void onEndLiving(FVSdk s, FVSdk.FVLivingType t, FVSdk.FVLivingType n, boolean f, android.graphics.Bitmap b) { }
            public void onFinishLiving(FVSdk s, FVSdk.FVLivingResult r, android.graphics.Bitmap b, java.util.HashMap<String, String> p) {
                results.add(r);
            }
        });
        sdk.setParam(-1, -1, FVSdk.FVLivingMode.FVLivingCustomedMode, FVSdk.FVSafeMode.FVSafeLowMode,
                RuntimeEnvironment.getApplication().getCacheDir().getPath());
        sdk.setCustomedLivingTypes(Arrays.asList(FVSdk.FVLivingType.FVLivingSmile, FVSdk.FVLivingType.FVLivingBlink),
                Arrays.asList(5000L, 5000L), Arrays.asList(0L, 0L));
        // The preview size must match faceFrame's 64x64, or the frame bytes would not line up with
        // the image the SDK expects.
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(64, 64);
        camera.setParameters(params);

        sdk.onPreviewFrame(faceFrame(), camera);   // smile pose begins; the licence is asked
        sdk.onPreviewFrame(faceFrame(), camera);   // the smile is seen
        // Waits up to about 20 s for the licence request to reach the server. The following loop
        // idles the main looper for about 1 s so the answer's callback runs.
        for (int i = 0; i < 2000 && licenceServer.permissionRequests.get() == 0; i++) Thread.sleep(10);
        for (int i = 0; i < 100; i++, Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();   // the licence answer is delivered
        // The refusal is not reported while the smile pose is still running.
        assertTrue(results.isEmpty());
        sdk.onPreviewFrame(faceFrame(), camera);   // the blink pose begins: refused
        // The refusal appears only when the next pose starts, as a single NoPermission result, and
        // the licence is asked once.
        assertEquals(Arrays.asList(FVSdk.FVLivingResult.FVLivingNoPermission), results);
        assertEquals(1, licenceServer.permissionRequests.get());
        sdk.release();
    }

    @Test
    public void pushClientIdIsStoredAndAMessageIsNotifiedAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        // A broadcast with action 10002 carries the client id, and idling the main looper delivers
        // it to the app's receiver.
        context.sendBroadcast(new Intent("com.igexin.sdk.action.brivirix").setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", "cid-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-1", UserPreferences.getInstance(context).getClientId());

        String json = "{\"news_title\":\"Hi\",\"news_msg\":\"Repay soon\",\"news_url\":\"http://127.0.0.1/n\"}";
        // Action 10001 carries a message: its task id, message id and a JSON payload as bytes.
        context.sendBroadcast(new Intent("com.igexin.sdk.action.brivirix").setPackage(context.getPackageName())
                .putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", json.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest feedback entry joins task id, message id and 90001 with slashes.
        assertEquals("t1/m1/90001", PushManager.getInstance().feedback.get(PushManager.getInstance().feedback.size() - 1));
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Repay soon", shadowOf(n).getContentText().toString());
        // The notification's content intent opens WebActivity with the payload's news_url as the
        // url extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n", open.getStringExtra("url"));
        // The raw JSON payload is kept in the local message store exactly as sent.
        assertEquals(Arrays.asList(json), new LocalMessageStore(context).getMessages());
    }

    @Test
    public void aNotificationTapOpensTheNewestMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // Each message carries only news_url, and both are shown under notification id 1. Reading
        // id 1 afterwards therefore sees the second message's intent, with url b.
        for (String url : new String[] {"http://127.0.0.1/a", "http://127.0.0.1/b"}) {
            context.sendBroadcast(new Intent("com.igexin.sdk.action.brivirix").setPackage(context.getPackageName())
                    .putExtra("action", 10001).putExtra("payload", ("{\"news_url\":\"" + url + "\"}").getBytes()));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("http://127.0.0.1/b", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"));
    }
}
