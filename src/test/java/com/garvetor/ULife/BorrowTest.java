/*
 * Drives the borrow flow end to end against a local AppServer: a user is signed up and given
 * materials and a card through direct API calls, then the dashboard, borrow, order detail and
 * refusal screens are built with Robolectric and checked. Network answers arrive on other threads,
 * so screen checks go through waitFor, which idles the main looper and polls a condition. begin
 * and end bracket each test, starting a fresh server and dropping the static EventBus and caches,
 * and MaterialsTest reuses them along with signUp, completeMaterials, addCard and the other static
 * helpers.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvetor.ULife.activity.BorrowActivity;
import com.garvetor.ULife.activity.CommonFailedActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.prefs.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BorrowTest {
    /**
     * The phone and ID used by signUp, addCard and blacklist; every test's user shares them, and
     * the server is started anew for each test.
     */
    public static final String PHONE = "13900000001", ID = "11010519491231002X";
    /**
     * Static so that MaterialsTest can reach the running server; begin replaces it before each
     * test.
     */
    public static AppServer server;

    @Before
    public void startServer() throws Exception {
        begin();
    }

    @After
    public void stopServer() throws Exception {
        end();
    }

    public static void begin() throws Exception {
        server = AppServer.start();
        // Clears any user left in the application's static field, so each test starts signed out
        // until signUp sets one.
        UApplication.user = null;
        // a device that has been up a while: the home screen loads when its data is 20 s old
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
    }

    /** Each test has a new application; the app's static bus and cache are let go with it. */
    public static void end() throws Exception {
        server.stop();
        // Nulling the bus's static default instance makes the next EventBus.getDefault() build a
        // new bus, so subscribers registered by an earlier test's screens are not carried over.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Each singleton's static instance field is found by name and nulled; setAccessible lets
        // reflection write it whatever its access.
        for (Class<?> singleton : new Class<?>[]{com.garvetor.ULife.cache.AppCache.class, com.garvetor.ULife.third.cache.KeyValueStore.class}) {
            Field cache = singleton.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
        }
    }

    @Test
    public void dashboardShowsLimitDuesAndLatestOrder() throws Exception {
        signUp(server);
        // A 1200 order in 3 instalments: the figures below follow, 1212 owed in all and 404 for
        // the month, a third of 1212.
        server.placeConsumeOrder(PHONE, "乐购商城", "手机", 1200, 3);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        final Activity activity = home;
        // The order card is filled only after the dashboard's data arrives, so the trader view is
        // waited for rather than read at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.tv_trader) != null;
            }
        });
        assertEquals("乐购商城", text(home, R.id.tv_trader));
        assertEquals("分期还款中", text(home, R.id.tv_state));
        // The fragment's views are reached through its private binding field.
        HomeFragment fragment = homeFragment(home);
        assertEquals("￥1000.00", String.valueOf(binding(fragment).tvCashValue.getText()));
        assertEquals("￥0.00", String.valueOf(binding(fragment).tvWeekNotRepay.getText()));
        assertEquals("￥404.00", String.valueOf(binding(fragment).tvMonthNotRepay.getText()));
        assertEquals("￥1212.00", String.valueOf(binding(fragment).tvAllNotRepay.getText()));
        // the card toggles to the consume limit (5000 less the order's 1200) and back
        ((android.view.View) field(binding(fragment), "rlCashCard")).performClick();
        // The click's change to the card text is applied on the main looper, so it is idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥3800.00", String.valueOf(binding(fragment).tvCashValue.getText()));
        ((android.view.View) field(binding(fragment), "rlCashCard")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥1000.00", String.valueOf(binding(fragment).tvCashValue.getText()));
    }

    @Test
    public void dashboardShowsWholeAmountsWithoutAPoint() throws Exception {
        signUp(server);
        final HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        waitFor(() -> "￥1000.00".equals(binding(homeFragment(home)).tvCashValue.getText().toString()));
        // Amounts without decimals are written straight into the static user and, after
        // refreshUserInfo, shown with no .00 added.
        UApplication.user.loan_limit_avail = "1000";
        UApplication.user.all_not_repay = "1212";
        homeFragment(home).refreshUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥1000", String.valueOf(binding(homeFragment(home)).tvCashValue.getText()));
        assertEquals("￥1212", String.valueOf(binding(homeFragment(home)).tvAllNotRepay.getText()));
    }

    @Test
    public void borrowWithNoLimitAtHandAsksForItAndLeavesNoSpinner() throws Exception {
        signUp(server);
        final HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        waitFor(() -> "￥1000.00".equals(binding(homeFragment(home)).tvCashValue.getText().toString()));
        // With no limit in hand the borrow click has to fetch it first; the screen still opens and
        // no progress dialog is left showing.
        UApplication.user.loan_limit_avail = null;
        homeFragment(home).onClickBorrow(null);
        // peek leaves the intent queued for the assertion below, which takes it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(BorrowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, showingDialogs());
    }

    @Test
    public void borrowReachesTheCashOrderDetail() throws Exception {
        signUp(server);
        // Materials with the grants and a bound card let the submit go through instead of stopping
        // on the materials completion screen.
        completeMaterials(true);
        addCard();
        final HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        BorrowActivity borrow = openBorrow(home);
        // The order detail intent is taken from the started activities, and the borrow screen is
        // finishing after the submit.
        Intent detail = next(borrow, OrderCashDetailActivity.class);
        assertTrue(borrow.isFinishing());
        assertTrue(detail.getExtras().toString().contains("W"));
        // the order's fee dialog: 到账金额 and 应还总额 are the borrow screen's 实际到账 and 应还金额
        final OrderCashDetailActivity order = Robolectric.buildActivity(OrderCashDetailActivity.class, detail).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return order.findViewById(R.id.iv_hint) != null;
            }
        });
        // Tapping the hint icon opens the fee dialog; idling lets it show before its texts are
        // collected.
        order.findViewById(R.id.iv_hint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> figures = StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each figure follows its label in the collected texts, so a value is read at its label's
        // index plus one.
        int arrival = figures.indexOf(order.getString(R.string.amt_arrival)), total = figures.indexOf(order.getString(R.string.count_money));
        // The borrow screen's text is stripped to digits and points, e.g. "290.80元" becomes
        // "290.80", to compare with the dialog's bare figure.
        assertEquals(text(borrow, R.id.tv_real_money).replaceAll("[^0-9.]", ""), figures.get(arrival + 1));
        assertEquals(text(borrow, R.id.tv_real_repay).replaceAll("[^0-9.]", ""), figures.get(total + 1));
        // the dashboard reloads: the loan (the product's default 2000) is its latest activity; a second waits for repayment
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.tv_money) != null && "2000.00".equals(text(home, R.id.tv_money));
            }
        });
        // A second borrow while the first awaits repayment is answered with the has-order-to-repay
        // toast.
        homeFragment(home).onClickBorrow(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getString(R.string.hint_has_order_to_repay).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void limitAreaFetchesTheCreditLimit() throws Exception {
        signUp(server);
        final HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "￥1000.00".equals(binding(homeFragment(home)).tvCashValue.getText().toString());
            }
        });
        // The materials are completed on the server after the first load, so the dashboard still
        // shows 1000.00 until the limit is fetched again.
        completeMaterials(true);
        // With the local limit cleared, the click on the login area is expected to request it, and
        // the new 3000.00 limit is awaited.
        UApplication.user.loan_limit_avail = null;
        homeFragment(home).onClickLogin(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "￥3000.00".equals(binding(homeFragment(home)).tvCashValue.getText().toString());
            }
        });
    }

    @Test
    public void listedApplicantReachesTheRefusalPage() throws Exception {
        signUp(server);
        completeMaterials(true);
        addCard();
        // Blacklisting the ID on the server before the borrow makes the submit end on the refusal
        // screen instead of the order detail.
        server.blacklist(ID);
        final HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        openBorrow(home);
        Activity failed = Robolectric.buildActivity(CommonFailedActivity.class, next(home, CommonFailedActivity.class)).setup().get();
        // The refusal screen shows the content_black text.
        assertEquals(failed.getString(R.string.content_black), text(failed, R.id.tv_content));
    }

    @Test
    public void amountAndDaysStayWithinTheRateQueryAndTheLimit() throws Exception {
        signUp(server);
        // A 300 limit on product 200001 caps the money range below the product's own maximum.
        BorrowActivity borrow = borrowScreen("200001", 300f);
        // product 200001: 100-1000 yuan, 7-14 days, default 500: capped at the 300 asked for
        assertEquals("100元", text(borrow, R.id.tv_money_min));
        assertEquals("300元", text(borrow, R.id.tv_money_max));
        assertEquals("7天", text(borrow, R.id.tv_day_min));
        assertEquals("14天", text(borrow, R.id.tv_day_max));
        assertEquals(300, ((com.garvetor.ULife.view.TextSeekBar) borrow.findViewById(R.id.seek_money)).getValue());
        assertEquals(7, ((com.garvetor.ULife.view.TextSeekBar) borrow.findViewById(R.id.seek_day)).getValue());
        // received: 300 less 20 per 10000 a day for 7 days, less the 5.00 minimum; repaid: 300
        assertTrue(text(borrow, R.id.tv_real_money).endsWith("290.80元"));
        assertTrue(text(borrow, R.id.tv_real_repay).endsWith("300.00元"));
        // no card yet: agreeing alone does not enable the borrow button
        ((CheckBox) borrow.findViewById(R.id.cb_protocol)).setChecked(true);
        assertEquals(borrow.getString(R.string.hint_click_add_card), text(borrow, R.id.tv_bank));
        assertFalse(borrow.findViewById(R.id.btn_borrow).isEnabled());
    }

    @Test
    public void feePageFollowsTheChosenAmountAndDays() throws Exception {
        signUp(server);
        BorrowActivity borrow = borrowScreen("200001", 1000f);
        ((com.garvetor.ULife.view.TextSeekBar) borrow.findViewById(R.id.seek_money)).setValue(800);
        ((com.garvetor.ULife.view.TextSeekBar) borrow.findViewById(R.id.seek_day)).setValue(10);
        // The rate row opens a WebActivity on the server's fee page; its query is expected to
        // carry the chosen amount and days, since the page echoes them.
        borrow.findViewById(R.id.tv_rate).performClick();
        String url = next(borrow, com.garvetor.ULife.activity.WebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "html5/fee_info.html?"));
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one string. Worked: 800 × 10 / 10000 × 10 = 8.00, 800 × 5 / 10000 × 10 = 4.00 twice with
        // 5.00 added to the second for 9.00, and 800 − 8 − 4 − 9 = 779.00.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // 200001: 10, 5 and 5 per 10000 a day of 800 yuan for 10 days, the account fee plus its 5.00 minimum
        for (String figure : new String[]{"800.00元", "10天", "手续费：8.00元", "服务费：4.00元", "账户管理费：9.00元", "实际到账：779.00元", "到期应还：800.00元"})
            assertTrue(figure, page.contains(figure));
    }

    @Test
    public void rateInfoWaitsForTheRatesToLoad() throws Exception {
        signUp(server);
        // Offline before the screen opens, so the rate query fails and the screen offers a reload
        // dialog.
        online(false);
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class,
                BorrowActivity.createIntent(RuntimeEnvironment.getApplication(), "200001", 1000f)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && StartHost.texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains(borrow.getString(R.string.hint_reload)));
        // The rate click happens while no rates are loaded.
        borrow.findViewById(R.id.tv_rate).performClick();
        // a card added from the bank row meanwhile does not let the borrow go out without the rates
        com.garvetor.ULife.model.BankCard card = new com.garvetor.ULife.model.BankCard();
        card.card_no = "6222020000005678";
        // The card reaches the screen through the default EventBus.
        EventBus.getDefault().post(card);
        borrow.onClickBorrow(null);
        // getNextStartedActivity takes intents in order, so null here shows that neither the rate
        // click nor the borrow started a screen.
        assertEquals(null, shadowOf(borrow).getNextStartedActivity());
    }

    /**
     * The de-rDE qualifier runs the app with a German locale; the test only needs the submit to
     * reach the order detail.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void feesGoOutWithAPointWhereTheLocaleWritesAComma() throws Exception {
        signUp(server);
        completeMaterials(true);
        addCard();
        next(submit(borrowScreen("200002", 3000f)), OrderCashDetailActivity.class);
    }

    /** The borrow screen for the product and limit, once the rate query has set its ranges. */
    static BorrowActivity borrowScreen(String product, float limit) throws Exception {
        final BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class,
                BorrowActivity.createIntent(RuntimeEnvironment.getApplication(), product, limit)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The max money label stays empty until the rate query answers, so a non-empty
                // label marks the ranges as set.
                return text(borrow, R.id.tv_money_max).length() > 0;
            }
        });
        return borrow;
    }

    /** From the dashboard's borrow button to the borrow screen, then agree and submit. */
    BorrowActivity openBorrow(final HomepageActivity home) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The limit shows a decimal point once the user's data has loaded, as in ￥1000.00;
                // waiting for it keeps the borrow click from acting on unloaded figures.
                return binding(homeFragment(home)).tvCashValue.getText().toString().contains(".");
            }
        });
        homeFragment(home).onClickBorrow(null);
        // The borrow screen is then built from the started intent, as the system would build it.
        Intent intent = next(home, BorrowActivity.class);
        // a limit of 1000 or more borrows the emergency product, up to the limit
        assertEquals("200002", intent.getStringExtra("PRODUCT_NO"));
        assertEquals(3000f, intent.getFloatExtra("USER_AMT", 0), 0.001);
        return submit(Robolectric.buildActivity(BorrowActivity.class, intent).setup().get());
    }

    static BorrowActivity submit(final BorrowActivity borrow) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The bank row shows the card once loaded; 5678 is the end of the number addCard
                // binds.
                return text(borrow, R.id.tv_bank).contains("5678");
            }
        });
        ((CheckBox) borrow.findViewById(R.id.cb_protocol)).setChecked(true);
        // With a card and the protocol checked the button must be enabled before it is clicked.
        assertTrue(borrow.findViewById(R.id.btn_borrow).isEnabled());
        borrow.findViewById(R.id.btn_borrow).performClick();
        return borrow;
    }

    /** Waits for the activity to start a screen of the class, passing over the others it started. */
    static Intent next(final Activity from, final Class<?> cls) throws Exception {
        // A one-slot array holds the match, since the anonymous Callable can only read final
        // locals.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each getNextStartedActivity call removes an intent, so screens of other classes
                // met on the way are dropped; the loop stops at the first match, and waitFor polls
                // again when the queue runs dry.
                for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity())
                    if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
                return found[0] != null;
            }
        });
        return found[0];
    }

    static HomeFragment homeFragment(HomepageActivity home) {
        // Returns the first HomeFragment among the activity's support fragments; none fails the
        // test with an AssertionError.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return (HomeFragment) f;
        throw new AssertionError("no HomeFragment");
    }

    static com.garvetor.ULife.databinding.HomeBinding binding(HomeFragment fragment) {
        // Reads the fragment's private binding field by name.
        return field(fragment, "binding");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks at the runtime class itself, not its superclasses, so the
            // field must be declared there; a missing field or denied access becomes an
            // AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked; a wrong T shows up as a ClassCastException where the caller
            // uses the value.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        // Assumes the id names a TextView in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, the network answering on its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds of idle, check and a 10 ms sleep, about 15 seconds of sleeping, before
        // the test fails.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after each idle, so work the looper just ran is seen
            // without a sleep.
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** The network going down (false) or coming back (true). */
    public static void online(boolean on) {
        // The base URL goes through ApiRequests' BASE_URL_PROPERTY system property; offline it
        // points at port 1 on the loopback address so requests fail.
        System.setProperty(ApiRequests.BASE_URL_PROPERTY, on ? server.baseUrl() : "http://127.0.0.1:1/appserver/");
    }

    public static long showingDialogs() {
        // Dismissed dialogs stay in Robolectric's shown list, so only those still showing are
        // counted.
        return ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count();
    }

    public static <T extends BaseResponse> T call(BaseRequestModel request, Class<T> cls) {
        // Blocks on the request's observable; single() throws unless it yields exactly one
        // response.
        T response = ApiRequests.request(request, cls).observable.toBlocking().single();
        // A failed response fails the test with the server's ret_msg as the message.
        assertTrue(response.ret_msg, response.isSuccess());
        return response;
    }

    /** SMS login and identity check on the server; the app then holds the user as after login. */
    public static UserInfo signUp(AppServer server) {
        VerifyCodeRequest sms = new VerifyCodeRequest();
        sms.user_login = PHONE;
        sms.sms_type = "1";
        call(sms, BaseResponse.class);
        LoginRequest login = new LoginRequest();
        login.user_login = PHONE;
        // The login needs the code the server sent to the phone, read back through lastSmsCode.
        login.verify_code = server.lastSmsCode(PHONE);
        LoginResponse first = call(login, LoginResponse.class);
        IdentityAuthRequest identity = new IdentityAuthRequest();
        // Identity verification uses the user number and token from the first login response.
        identity.user_no = first.user_no;
        identity.token = first.token;
        identity.name_user = "张三";
        identity.id_no = ID;
        call(identity, BaseResponse.class);
        // The local user is built from the login response and given the verified name, ID and
        // status the server now holds.
        UserInfo user = new UserInfo(first);
        user.name_user = identity.name_user;
        user.id_no = ID;
        user.id_auth_status = "1";
        // No limit is stored, so screens that need it have to fetch it.
        user.loan_limit_avail = null;
        user.has_login = true;
        // The user is written both to preferences and to UApplication's static user and token.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        UApplication.user = user;
        UApplication.token = user.token;
        return user;
    }

    /** Job, school and contacts (and Zhima and the operator), saved as the materials screens save them. */
    public static void completeMaterials(boolean grants) {
        UserInfo user = UApplication.user;
        // Job and contacts both go with info_type "1" and school with "2", each update carrying
        // the user's number and token from update().
        UserInfoUpdateRequest job = update(user, "1");
        job.profession_type = "学生";
        call(job, BaseResponse.class);
        UserInfoUpdateRequest school = update(user, "2");
        school.education = "3";
        school.status = "0";
        school.area = "北京-11";
        school.school_name = "北京大学";
        call(school, BaseResponse.class);
        UserInfoUpdateRequest contacts = update(user, "1");
        contacts.relationship1 = "1";
        contacts.contact_name1 = "李四";
        contacts.contact_mobile1 = "13900000011";
        contacts.relationship2 = "4";
        contacts.contact_name2 = "王五";
        contacts.contact_mobile2 = "13900000012";
        call(contacts, BaseResponse.class);
        // Without grants the Zhima and status requests are skipped, leaving those two materials
        // undone on the server.
        if (!grants) return;
        ZhimaQueryRequest zhima = new ZhimaQueryRequest();
        zhima.user_no = user.user_no;
        zhima.token = user.token;
        call(zhima, BaseResponse.class);
        com.garvetor.ULife.net.model.request.UpdateUserStatusRequest done = new com.garvetor.ULife.net.model.request.UpdateUserStatusRequest();
        done.user_no = user.user_no;
        done.token = user.token;
        done.info_type = "1";
        done.status_code = "2";
        call(done, BaseResponse.class);
    }

    static UserInfoUpdateRequest update(UserInfo user, String type) {
        // Builds an update request with only the user's number, token and info type set; callers
        // fill the rest.
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.info_type = type;
        return request;
    }

    /** A debit card ending 5678 bound with the code sent to the phone. */
    static void addCard() {
        UserInfo user = UApplication.user;
        BankCardAddRequest card = new BankCardAddRequest();
        card.user_no = user.user_no;
        card.token = user.token;
        // The same request goes out twice: apply first, after which the server holds a code for
        // the bind phone, then pay with that code, keeping the card fields from the first call.
        card.req_action = "apply";
        card.name_user = user.name_user;
        card.id_no = user.id_no;
        card.card_no = "6222020012345678";
        card.bind_mob = PHONE;
        call(card, BaseResponse.class);
        card.req_action = "pay";
        card.verify_code = server.lastSmsCode(PHONE);
        call(card, BaseResponse.class);
    }
}
