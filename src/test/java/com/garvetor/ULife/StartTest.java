/*
 * Tests how the app starts under Robolectric against a local app server and fingerprint server.
 * setUp starts both servers and clears the static session and user, and tearDown stops the
 * servers. Most tests launch an activity through StartHost, whose run follows the activities the
 * app starts and closes finished ones. Others build an activity directly and read the intent it
 * started. Whether UApplication.token is set and which guide version is stored decide where the
 * start ends.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garvetor.ULife.activity.GuideActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.LoadingActivity;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.dialog.UpgradeDialog;
import com.garvetor.ULife.prefs.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.FingerprintServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppServer server;
    private FingerprintServer fingerprints;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        fingerprints = FingerprintServer.start();
        // Clearing the static session and user makes every test begin with no session.
        UApplication.token = null;
        UApplication.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
        fingerprints.stop();
    }

    @Test
    public void splashOpensTheSessionAndReachesHomeOnTheBorrowTab() throws Exception {
        StartHost.grant(Manifest.permission.READ_PHONE_STATE);
        // With guide version 1.4.0 stored, the run ends on the home screen rather than the guide.
        UserPreferences.getInstance(StartHost.app()).setGuideVersion("1.4.0");
        StartHost host = new StartHost();
        host.start(LoadingActivity.class);
        // Runs the app for 1.5 s, following its activity starts, and returns the top activity.
        Activity home = host.run(1500);
        assertNotNull(UApplication.token);
        assertTrue(home instanceof HomepageActivity);
        // The borrow tab's fragment must be attached under the tag "borrow", visible, and its tab
        // view selected.
        Fragment borrow = ((HomepageActivity) home).getSupportFragmentManager().findFragmentByTag("borrow");
        assertTrue(borrow instanceof HomeFragment);
        assertTrue(borrow.isVisible());
        assertTrue(home.findViewById(R.id.tv_borrow).isSelected());
    }

    @Test
    public void aDeniedPhonePermissionClosesTheSplash() throws Exception {
        StartHost host = new StartHost();
        LoadingActivity splash = host.start(LoadingActivity.class);
        // The permission result is delivered directly with the grant result -1,
        // PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(427,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        // Waits up to 1 s for the dialog that follows the denial, then presses its positive
        // button.
        StartHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only runs the main looper for about 100 ms to let the
        // click take effect.
        StartHost.waitFor(() -> false, 100);
        assertTrue(splash.isFinishing());
        assertNull(UApplication.token);
    }

    @Test
    public void aScreenWithoutSessionGoesBackToTheSplash() {
        // The session is null from setUp, so only creating GuideActivity is enough for it to ask
        // for LoadingActivity.
        Activity guide = org.robolectric.Robolectric.buildActivity(GuideActivity.class).create().get();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuideIsShownOncePerGuideVersion() throws Exception {
        // Any non-null token lets HomepageActivity open without going back to the splash.
        UApplication.token = "session";
        UserPreferences.getInstance(StartHost.app()).setGuideVersion("1.3.0");
        StartHost host = new StartHost();
        host.start(HomepageActivity.class);
        // With the older guide version 1.3.0 stored, home leads to the guide.
        assertTrue(host.run(300) instanceof GuideActivity);
        // A second start of home must not ask for the guide again. The check also passes when
        // nothing was started (next is null).
        new StartHost().start(HomepageActivity.class);
        Intent next = shadowOf(StartHost.app()).getNextStartedActivity();
        assertFalse(next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void deviceInfoIsReadWithLocationButNoPhoneState() {
        StartHost.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        android.telephony.TelephonyManager phone = StartHost.app().getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(phone).setReadPhoneStatePermission(false);
        shadowOf(phone).setNetworkOperator("46000");
        shadowOf(phone).setCellLocation(new android.telephony.gsm.GsmCellLocation());
        // The test has no assertion: it passes if init completes without throwing when location is
        // granted but phone-state access is refused.
        com.garvetor.ULife.net.DeviceInfo.getInstance().init(StartHost.app());
    }

    @Test
    public void aPackageUnder1kDownloadsWithTheNotificationOrTheDialog() throws Exception {
        UApplication.token = "session";
        UserPreferences.getInstance(StartHost.app()).setGuideVersion("1.4.0");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));  // progress is drawn every 300 ms at most
        // Runs the same flow for a non-forced and then a forced release, each with a one-byte
        // package, using a fresh StartHost each round.
        for (boolean forced : new boolean[]{false, true}) {
            server.publishRelease("17020101", "1.7.0", "修复问题，提升体验", forced, new byte[]{'P'});
            new StartHost().start(HomepageActivity.class);
            assertTrue(StartHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            // getNextStartedActivity removes each intent it returns, so the poll skips other
            // started intents until a view intent, the installer hand-off, appears or 10 s pass.
            assertTrue(StartHost.waitFor(() -> {
                Intent install = shadowOf(StartHost.app()).getNextStartedActivity();
                return install != null && Intent.ACTION_VIEW.equals(install.getAction());
            }, 10000));
        }
    }

    @Test
    public void anUpgradeOfferedByTheServerIsShownInTheUpgradeDialog() throws Exception {
        UApplication.token = "session";
        UserPreferences.getInstance(StartHost.app()).setGuideVersion("1.4.0");
        byte[] apk = new byte[4096];
        apk[0] = 'P';
        // The release is forced, which the test expects to hide the cancel button.
        server.publishRelease("17020101", "1.7.0", "修复问题，提升体验", true, apk);
        new StartHost().start(HomepageActivity.class);
        assertTrue(StartHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartHost.texts(dialog.getWindow().getDecorView()).contains("修复问题，提升体验"));
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        // Updating downloads the package and hands it to the installer.
        dialog.findViewById(R.id.btn_update).performClick();
        assertTrue(StartHost.waitFor(() -> {
            // peek leaves the intent queued, so the line after the wait can read the same intent's
            // data.
            Intent install = shadowOf(StartHost.app()).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        }, 10000));
        // The view intent's data path points at the downloaded file, which must equal the
        // published 4096 bytes exactly.
        java.io.File file = new java.io.File(shadowOf(StartHost.app()).peekNextStartedActivity().getData().getPath());
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(file.toPath())));
    }
}
