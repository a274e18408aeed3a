package com.garvetor.ULife.bank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.third.cache.KeyValueStore;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Test setup for the bank, repay and order screens: a user on the server replacement, logged in to the app. */
final class BankFixture {
    static final String PHONE = "13900000011";
    final AppServer server;
    UserInfo user;

    BankFixture() throws Exception {
        server = AppServer.start();
        forgetCaches();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.BROADCAST_SMS);
        VerifyCodeRequest sms = new VerifyCodeRequest();
        sms.user_login = PHONE;
        sms.sms_type = "1";
        ok(sms, BaseResponse.class);
        LoginRequest login = new LoginRequest();
        login.user_login = PHONE;
        login.verify_code = server.lastSmsCode(PHONE);
        user = new UserInfo(ok(login, LoginResponse.class));
        IdentityAuthRequest auth = new IdentityAuthRequest();
        auth.name_user = "张三";
        auth.id_no = "11010119900307123X";
        ok(signed(auth), BaseResponse.class);
        user.name_user = auth.name_user;
        user.id_no = auth.id_no;
        user.id_auth_status = "1";
        user.has_login = true;
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        UApplication.user = user;
        UApplication.token = user.token;
    }

    void stop() throws Exception {
        server.stop();
        forgetCaches();
        UApplication.user = null;
        UApplication.token = null;
    }

    /** The process-wide caches keep the context they were made with; each test starts them afresh. */
    private static void forgetCaches() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppCache.class, KeyValueStore.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Binds a card through the server alone (apply, then verify with the code sent). */
    void bindCard(String cardNo) throws Exception {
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
        req.verify_code = server.lastSmsCode(PHONE);
        ok(req, BaseResponse.class);
    }

    /** Completes the materials and borrows on the given debit card; returns the order number. */
    String borrow(String proCode, double amount, int days, String cardNo, double[] ratesAndMinimum) throws Exception {
        UserInfoUpdateRequest info = signed(new UserInfoUpdateRequest());
        info.school_name = "北京大学";
        info.education = "3";
        info.contact_name1 = "李四";
        info.contact_mobile1 = "13900000012";
        info.relationship1 = "0";
        info.contact_name2 = "王五";
        info.contact_mobile2 = "13900000013";
        info.relationship2 = "5";
        info.company_name = "示例公司";
        info.company_tel = "010-12345678";
        ok(info, BaseResponse.class);
        ok(signed(new ZhimaQueryRequest()), BaseResponse.class);
        AuthKeyRequest key = signed(new AuthKeyRequest());
        key.type_apply = "1";
        ok(key, BaseResponse.class);
        ApplyBorrowRequest apply = signed(new ApplyBorrowRequest());
        apply.pro_code = proCode;
        apply.amt_apply = String.format("%.2f", amount);
        apply.withdraw_day = String.valueOf(days);
        apply.fee_type = "1";
        apply.card_no = cardNo;
        apply.card_type = "2";
        apply.amt_fee = String.format("%.2f", ratesAndMinimum[0] / 10000 * days * amount);
        apply.amt_serfee = String.format("%.2f", ratesAndMinimum[1] / 10000 * days * amount);
        apply.amt_account = String.format("%.2f", ratesAndMinimum[2] / 10000 * days * amount + ratesAndMinimum[3]);
        return ok(apply, ApplyBorrowResponse.class).order_no;
    }

    <T extends BaseRequestModel> T signed(T request) throws Exception {
        request.getClass().getField("user_no").set(request, user.user_no);
        request.getClass().getField("token").set(request, user.token);
        return request;
    }

    static <T extends BaseResponse> T ok(BaseRequestModel request, Class<T> cls) {
        T response = ApiRequests.request(request, cls).observable.toBlocking().first();
        if (!response.isSuccess()) throw new AssertionError(request.getClass().getSimpleName() + ": " + response.ret_msg);
        return response;
    }

    /** The phone network delivering a text message (a 3GPP SMS-DELIVER in UCS-2). */
    static void deliverSms(String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x01, 0x00, 0, 8, 0x52, 0x10, 0x61, 0x21, 0x43, 0, 0});
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the io thread and the main looper run until the condition holds (at most 10 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The row at the position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
