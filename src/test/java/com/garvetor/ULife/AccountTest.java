/*
 * Robolectric tests of the account flows: SMS-code login, identity entry, the auto-repay switch,
 * feedback, local and server messages, logout, an expired token and the Mine tab's login gate.
 * Each test runs against a fresh AppServer and FingerprintServer with no logged-in user. It drives
 * screens through StartHost and the type and click helpers, and awaits asynchronous replies with
 * StartHost.waitFor. Tests that need a user call logIn first.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.activity.BankListActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.MessageActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.activity.SuggestionActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.adapter.MessageActionAdapter;
import com.garvetor.ULife.bank.BankFixture;
import com.garvetor.ULife.bank.LocalMessageFragment;
import com.garvetor.ULife.bank.MineFragment;
import com.garvetor.ULife.helper.LocalMessageStore;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.view.CountDownTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.FingerprintServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Used both to type on the login screen and to look up the code the server sent; the Mine tab
     * test expects this number with its middle four digits masked.
     */
    private static final String PHONE = "13912345678";
    private AppServer server;
    private FingerprintServer fingerprints;
    private StartHost host;

    @Before
    public void setUp() throws Exception {
        // Both servers start for each test and stop in tearDown, so codes and messages don't carry
        // over between tests.
        server = AppServer.start();
        fingerprints = FingerprintServer.start();
        // The partner the login screen asks for its device fingerprint (client_id).
        fingerprints.addPartner("garvetor", "ulife-partner-secret");
        // A session token but no user, in memory and in UserPreferences alike, so each test starts
        // logged out.
        UApplication.token = "session";
        UApplication.user = null;
        UserPreferences.getInstance(StartHost.app()).saveUser(null);
        UserPreferences.getInstance(StartHost.app()).setGuideVersion("1.4.0");
        StartHost.grant("android.permission.READ_SMS", "android.permission.RECEIVE_SMS",
                "android.permission.BROADCAST_SMS");
        host = new StartHost();
    }

    @After
    public void tearDown() {
        server.stop();
        fingerprints.stop();
    }

    /**
     * An EventBus subscriber that keeps the last UserInfo posted, so the login test can check it
     * is the same object as UApplication.user.
     */
    public static class Posted {
        UserInfo user;

        @Subscribe
        public void onLogin(UserInfo user) {
            this.user = user;
        }
    }

    /**
     * Sets the text directly instead of typing keys; text watchers on the view still see the
     * change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener at once, so anything it does synchronously is
        // visible right after.
        activity.findViewById(id).performClick();
    }

    /** Asks for a code on the login screen and waits for the server to send it. */
    private String requestCode(Activity login) throws Exception {
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_get_verify_code);
        // Fails the test if the server has recorded no code for PHONE within the 5000 limit.
        assertTrue(StartHost.waitFor(() -> server.lastSmsCode(PHONE) != null, 5000));
        return server.lastSmsCode(PHONE);
    }

    private void logIn() throws Exception {
        Activity login = host.start(LoginActivity.class);
        type(login, R.id.et_verify_code, requestCode(login));
        click(login, R.id.btn_login);
        // Throughout these tests, the login screen finishing is the sign of a successful login.
        assertTrue(StartHost.waitFor(login::isFinishing, 5000));
        host.run(100);
    }

    @Test
    public void logInWithTheCodeTheServerSent() throws Exception {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        Activity login = host.start(LoginActivity.class);
        String code = requestCode(login);
        // The code button is already counting down right after the request.
        assertTrue(((CountDownTextView) login.findViewById(R.id.btn_get_verify_code)).isCounting());
        // The SMS receiver fills the code in and logs in.
        BankFixture.deliverSms("【ULife】您的登录验证码为" + code + "，5分钟内有效");
        assertTrue(StartHost.waitFor(login::isFinishing, 5000));
        // EventBus.getDefault() is shared, so the subscriber is removed before the assertions to
        // keep it from outliving the test.
        EventBus.getDefault().unregister(posted);

        // The SMS receiver must have filled in exactly the code the server sent.
        assertEquals(code, ((TextView) login.findViewById(R.id.et_verify_code)).getText().toString());
        UserInfo saved = UserPreferences.getInstance(login).loadUser();
        assertTrue(saved.has_login);
        assertEquals(PHONE, saved.user_login);
        assertNotNull(saved.token);
        assertSame(UApplication.user, posted.user);
        // Exactly one device fingerprint is issued across the code request and the login.
        assertEquals(1, fingerprints.issued.get());
    }

    @Test
    public void aRefusedCodeLogsNobodyIn() throws Exception {
        Activity login = host.start(LoginActivity.class);
        String code = requestCode(login);
        // Picks a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        type(login, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        // The refusal toast arrives asynchronously, so it is awaited; after it the screen stays
        // open and the in-memory user stays logged out.
        assertTrue(StartHost.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(((UApplication) login.getApplication()).getUserInfo().has_login);
    }

    @Test
    public void aBadPhoneOrACodeNotOfSixDigitsShowsItsHint() {
        Activity login = host.start(LoginActivity.class);
        // A ten-digit number starting with 2 is refused with the phone hint, even though the code
        // has six digits.
        type(login, R.id.et_phone, "2391234567");
        type(login, R.id.et_verify_code, "123456");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_invalid_phone), ShadowToast.getTextOfLatestToast());
        // Both hints are asserted right after the click without waiting, so these checks run
        // before any request.
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_verify_code, "12345");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_invalid_verify_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identityIsSavedAndABadNameRefused() throws Exception {
        logIn();
        Activity auth = host.start(IdentityAuthActivity.class);
        // A name in Latin letters is refused at once with the name hint; the same form with a
        // Chinese name is then accepted and saved.
        type(auth, R.id.et_name, "Zhang San");
        type(auth, R.id.et_id_no, "11010519491231002X");
        click(auth, R.id.btn_submit);
        assertEquals(auth.getString(R.string.hint_err_name), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_name, "张三");
        click(auth, R.id.btn_submit);
        assertTrue(StartHost.waitFor(auth::isFinishing, 5000));
        UserInfo saved = UserPreferences.getInstance(auth).loadUser();
        assertTrue(saved.isIdentified());
        assertEquals("张三", saved.name_user);
    }

    @Test
    public void autoRepayIsSwitchedOnAndReadBack() throws Exception {
        logIn();
        Activity setting = host.start(SettingActivity.class);
        host.run(500);
        // The setting query's reply closes its loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Switching on asks for no confirmation, unlike switching off; the screen is then closed
        // and opened again.
        click(setting, R.id.toggle);
        host.run(500);
        setting.finish();
        host.run(100);
        // Read back as on: switching it off now asks to confirm.
        Activity again = host.start(SettingActivity.class);
        host.run(500);
        click(again, R.id.toggle);
        // Passes once the latest dialog's view tree holds the close-auto-repay prompt.
        assertTrue(StartHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && StartHost.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(again.getString(R.string.hint_close_auto_repay)), 5000));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        logIn();
        SuggestionActivity suggestion = host.start(SuggestionActivity.class);
        // Submitting an empty box, called directly with a null view, shows the empty-entry hint at
        // once, with no wait.
        suggestion.onClickSubmit(null);
        assertEquals(suggestion.getString(R.string.hint_empty_enter), ShadowToast.getTextOfLatestToast());
        type(suggestion, R.id.et_suggestion, "希望增加更多还款方式");
        click(suggestion, R.id.btn_submit);
        // On success the screen finishes and the success hint is the latest toast.
        assertTrue(StartHost.waitFor(suggestion::isFinishing, 5000));
        assertEquals(suggestion.getString(R.string.hint_suggestion_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedMessageIsListed() throws Exception {
        logIn();
        // The message is stored straight into LocalMessageStore in its JSON form before the
        // message screen opens, so the local tab lists it from storage.
        new LocalMessageStore(StartHost.app()).saveMessage(
                "{\"news_title\":\"还款提醒\",\"news_msg\":\"您的账单明天到期\",\"push_time\":\"1700000000000\"}");
        MessageActivity messages = host.start(MessageActivity.class);
        for (android.support.v4.app.Fragment tab : messages.getSupportFragmentManager().getFragments()) {
            if (tab instanceof LocalMessageFragment) {
                // The local tab's root view is the RecyclerView itself, and its first item must
                // carry the stored title.
                RecyclerView list = (RecyclerView) tab.getView();
                assertEquals("还款提醒", ((MessageActionAdapter) list.getAdapter()).getItem(0).news_title);
                return;
            }
        }
        // Reached only when no LocalMessageFragment is among the screen's fragments.
        throw new AssertionError("no local message tab");
    }

    @Test
    public void logoutAfterConfirmClearsTheUser() throws Exception {
        logIn();
        SettingActivity setting = host.start(SettingActivity.class);
        host.run(300);
        // Called with a null view, the handler opens the confirmation dialog; confirming logs out
        // at once, so no wait comes before the assertions.
        setting.onClickLogout(null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserPreferences.getInstance(setting).loadUser().has_login);
        assertFalse(((UApplication) setting.getApplication()).getUserInfo().has_login);
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() throws Exception {
        logIn();
        // Changing the in-memory token after login makes the settings screen's next request carry
        // a token the server never issued.
        UApplication.user.token = "stale";
        host.start(SettingActivity.class);
        assertTrue(StartHost.waitFor(() -> {
            // peekNextStartedActivity looks without consuming, so the loop below still sees every
            // started intent.
            Intent next = shadowOf(StartHost.app()).peekNextStartedActivity();
            return next != null && !((UApplication) StartHost.app()).getUserInfo().has_login;
        }, 5000));
        java.util.Set<String> started = new java.util.HashSet<>();
        // Every started intent is drained into a set, so both the home and login screens are found
        // whatever their order.
        for (Intent next; (next = shadowOf(StartHost.app()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getShortClassName());
        }
        assertTrue(started.contains(".activity.HomepageActivity") && started.contains(".activity.LoginActivity"));
    }

    @Test
    public void mineTabGatesOnLoginAndReplaysTheEntryAfterIt() throws Exception {
        HomepageActivity home = host.start(HomepageActivity.class);
        click(home, R.id.tv_mine);
        host.run(100);
        // While logged out, the Mine tab shows the hello string in place of a name.
        assertEquals(home.getString(R.string.hello), ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("mine");
        // Tapping settings while logged out opens the login screen, which host.run returns.
        mine.onSettingClick(null);
        Activity login = host.run(200);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_verify_code, requestCode(login));
        click(login, R.id.btn_login);
        assertTrue(StartHost.waitFor(login::isFinishing, 5000));
        // After login, the settings entry that was tapped opens by itself.
        assertTrue(host.run(500) instanceof SettingActivity);
        host.current().finish();
        host.run(200);
        // Back on the tab, the phone shows with its middle four digits masked.
        assertEquals("139****5678", ((TextView) home.findViewById(R.id.tv_phone)).getText().toString());
        mine.onHelpClick(null);
        Activity help = host.run(200);
        assertTrue(help instanceof WebActivity);
        assertEquals(home.getString(R.string.menu_help), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void mineTabOpensTheTappedEntryAfterLoginThenIdentity() throws Exception {
        HomepageActivity home = host.start(HomepageActivity.class);
        click(home, R.id.tv_mine);
        host.run(100);
        ((MineFragment) home.getSupportFragmentManager().findFragmentByTag("mine")).onBankClick(null);
        // The bank entry, tapped while logged out, opens login; after login the identity screen
        // opens, and only after identity is submitted does the bank list appear.
        Activity login = host.run(200);
        type(login, R.id.et_verify_code, requestCode(login));
        click(login, R.id.btn_login);
        assertTrue(StartHost.waitFor(login::isFinishing, 5000));
        Activity auth = host.run(500);
        assertTrue(auth instanceof IdentityAuthActivity);
        type(auth, R.id.et_name, "张三");
        type(auth, R.id.et_id_no, "11010519491231002X");
        click(auth, R.id.btn_submit);
        assertTrue(StartHost.waitFor(auth::isFinishing, 5000));
        assertTrue(host.run(500) instanceof BankListActivity);
    }

    @Test
    public void messagesThatFailToLoadLeaveNoSpinner() throws Exception {
        logIn();
        // With BorrowTest.online(false) the message load fails; the test passes once a toast is
        // shown and no dialog, such as a loading spinner, is still showing.
        BorrowTest.online(false);
        host.start(MessageActivity.class);
        assertTrue(StartHost.waitFor(() -> ShadowToast.getLatestToast() != null && BorrowTest.showingDialogs() == 0, 5000));
    }

    @Test
    public void theServersMessagesAreListedNewestFirst() throws Exception {
        logIn();
        // The server greeted the new user; a merchant's instalment order adds a second message.
        server.placeConsumeOrder(PHONE, "乐购商城", "手机", 1200, 3);
        MessageActivity messages = host.start(MessageActivity.class);
        for (android.support.v4.app.Fragment tab : messages.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.garvetor.ULife.bank.RemoteMessageFragment) {
                // The tab loads from the server, so the test waits for the welcome entry before
                // reading the list.
                assertTrue(StartHost.waitFor(() -> StartHost.texts(tab.getView()).contains("欢迎"), 5000));
                java.util.List<String> shown = StartHost.texts(tab.getView());
                // Newest first means the order message's title appears earlier in the tab's texts
                // than the welcome entry.
                assertTrue(shown.indexOf("消费分期订单") >= 0 && shown.indexOf("消费分期订单") < shown.indexOf("欢迎"));
                assertTrue(shown.contains("欢迎注册，完成实名认证后即可借款"));
                return;
            }
        }
        throw new AssertionError("no system message tab");
    }
}
