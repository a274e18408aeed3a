package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.fingerprint.BRIVAVIA;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appserver.FingerprintServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    private FingerprintServer fingerprintServer;

    @After
    public void tearDown() {
        if (fingerprintServer != null) fingerprintServer.stop();
    }

    /** Results handed to a FingerCallBack: a fingerprint string or "failed: message". */
    private static class Results implements FingerCallBack {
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

    private static void await(List<String> got, int n) throws InterruptedException {
        for (int i = 0; i < 500 && got.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, got.size());
    }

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
        fingerprintServer.validity = 1000;
        Context context = withSignature("s3cret");
        Results cb = new Results();

        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        await(cb.got, 1);
        String fingerprint = cb.got.get(0);
        assertEquals(64, fingerprint.length());
        assertEquals(1, fingerprintServer.issued.get());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        BRIVAVIA.getInstance().getFingerPrint(context, cb, "p1");
        assertEquals(fingerprint, cb.got.get(1));
        assertEquals(1, fingerprintServer.issued.get());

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
        assertTrue(cb.got.get(0), cb.got.get(0).startsWith("failed: Network Error: HTTP 401"));
        BRIVAVIA.getInstance().getFingerPrint(context, cb, "");
        assertEquals("failed: Validate Error: Load Partner Code Error", cb.got.get(1));
        assertEquals(0, fingerprintServer.issued.get());
    }
}
