/*
 * Prepares one logged-in user on the test server for the bank and order tests, and offers
 * shortcuts that act on the server directly. The constructor clears the two cache singletons,
 * starts the BorrowTest environment, grants the SMS permissions and signs the user up. stop() ends
 * that environment and clears the static login fields, so it has to run after each test. bindCard
 * and borrow send signed requests through BorrowTest.call, while deliverSms, await and row drive
 * the app side.
 */
package com.garvetor.ULife.bank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvetor.ULife.BorrowTest;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.third.cache.KeyValueStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Test setup for the bank, repay and order screens: a user on the server replacement, logged in to the app. */
public final class BankFixture {
    /**
     * Shares BorrowTest's phone so server SMS codes and card bindings refer to the same number.
     */
    static final String PHONE = BorrowTest.PHONE;
    final AppServer server;
    UserInfo user;

    BankFixture() throws Exception {
        // Runs first, so nothing the new environment starts reuses a cache built with an earlier
        // test's context.
        forgetCaches();
        BorrowTest.begin();
        server = BorrowTest.server;
        // Granted so the app's SMS handling can see the broadcasts deliverSms sends.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.BROADCAST_SMS);
        user = BorrowTest.signUp(server);
    }

    void stop() throws Exception {
        BorrowTest.end();
        // Clears the static login state so the next test's screens do not start with this user.
        UApplication.user = null;
        UApplication.token = null;
    }

    /** The process-wide caches keep the context they were made with; each test starts them afresh. */
    private static void forgetCaches() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppCache.class, KeyValueStore.class}) {
            // Reads the private static field by name and nulls it; set ignores its object argument
            // for a static field, and a missing field throws NoSuchFieldException.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Binds a card through the server alone (apply, then verify with the code sent). */
    void bindCard(String cardNo) throws Exception {
        // One request object serves both calls: the apply fields stay set, and the verify call
        // only changes the action and adds the code.
        BankCardAddRequest req = signed(new BankCardAddRequest());
        req.req_action = "apply";
        req.name_user = user.name_user;
        req.acct_name = user.name_user;
        req.id_no = user.id_no;
        req.id_type = "0";
        req.card_no = cardNo;
        req.bind_mob = PHONE;
        ok(req, BaseResponse.class);
        req.req_action = "verify";
        // The code is whatever the server last sent to PHONE, so the apply call above must come
        // first.
        req.verify_code = server.lastSmsCode(PHONE);
        ok(req, BaseResponse.class);
    }

    /** Completes the materials and borrows on the given debit card; returns the order number. */
    String borrow(String proCode, double amount, int days, String cardNo, double[] ratesAndMinimum) throws Exception {
        BorrowTest.completeMaterials(true);
        AuthKeyRequest key = signed(new AuthKeyRequest());
        key.type_apply = "1";
        ok(key, BaseResponse.class);
        ApplyBorrowRequest apply = signed(new ApplyBorrowRequest());
        apply.pro_code = proCode;
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        apply.amt_apply = String.format(java.util.Locale.US, "%.2f", amount);
        apply.withdraw_day = String.valueOf(days);
        apply.fee_type = "1";
        apply.card_no = cardNo;
        apply.card_type = "2";
        // Each amount is a rate divided by 10000, times days and amount; for {10, 5, 5, 5}, 500
        // and 7 days this gives fee 3.50, service fee 1.75, and account amount 1.75 plus the
        // fourth value 5, that is 6.75.
        apply.amt_fee = String.format(java.util.Locale.US, "%.2f", ratesAndMinimum[0] / 10000 * days * amount);
        apply.amt_serfee = String.format(java.util.Locale.US, "%.2f", ratesAndMinimum[1] / 10000 * days * amount);
        apply.amt_account = String.format(java.util.Locale.US, "%.2f", ratesAndMinimum[2] / 10000 * days * amount + ratesAndMinimum[3]);
        return ok(apply, ApplyBorrowResponse.class).order_no;
    }

    <T extends BaseRequestModel> T signed(T request) throws Exception {
        // getField finds public fields, inherited ones included, so any request type exposing
        // user_no and token works; the same object is returned for chaining.
        request.getClass().getField("user_no").set(request, user.user_no);
        request.getClass().getField("token").set(request, user.token);
        return request;
    }

    static <T extends BaseResponse> T ok(BaseRequestModel request, Class<T> cls) {
        return BorrowTest.call(request, cls);
    }

    /** The phone network delivering a text message (a 3GPP SMS-DELIVER in UCS-2). */
    public static void deliverSms(String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x01, 0x00, 0, 8, 0x52, 0x10, 0x61, 0x21, 0x43, 0, 0});
        // The message text is UTF-16BE preceded by its byte length; write(int) keeps only the low
        // 8 bits, so a body must encode to at most 255 bytes.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Laid out as the platform delivers received texts: a pdus array plus the format extra.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling the main looper runs the receivers before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        BorrowTest.waitFor(condition);
    }

    /** The row at the position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // Exact specs give the list a fixed 480 by 1600 size so the layout manager creates the
        // visible rows; a position not laid out gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
