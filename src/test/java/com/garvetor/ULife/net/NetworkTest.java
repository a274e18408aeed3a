package com.garvetor.ULife.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvetor.ULife.net.model.request.BaseRequestModel;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String PHONE = "13800000001";
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        assertTrue(ApiRequests.getBaseUrl().startsWith("http://127.0.0.1:"));
        VerifyCodeRequest sms = new VerifyCodeRequest();
        sms.user_login = PHONE;
        sms.sms_type = "1";
        assertTrue(call(sms, BaseResponse.class).isSuccess());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginWithTheSmsCodeSent() throws Exception {
        LoginResponse login = call(login(server.lastSmsCode(PHONE)), LoginResponse.class);
        assertTrue(login.ret_msg, login.isSuccess());
        assertEquals(PHONE, login.user_login);
        assertNotNull(login.token);
        assertNull(login.loan_limit_avail);
    }

    @Test
    public void wrongCodeIsRefusedAndUnknownTokenExpires() throws Exception {
        String code = server.lastSmsCode(PHONE);
        LoginResponse refused = call(login(code.equals("000000") ? "111111" : "000000"), LoginResponse.class);
        assertFalse(refused.isSuccess());
        assertEquals("100002", refused.ret_code);
        assertNotNull(refused.ret_msg);

        LoginResponse login = call(login(code), LoginResponse.class);
        SettingQueryRequest query = new SettingQueryRequest();
        query.user_no = login.user_no;
        query.token = login.token + "x";
        assertEquals("701002", call(query, SettingQueryResponse.class).ret_code);
    }

    private static LoginRequest login(String code) {
        LoginRequest request = new LoginRequest();
        request.user_login = PHONE;
        request.verify_code = code;
        request.client_id = "test-device";
        return request;
    }

    /** Runs one request through ApiCall.subscribe, idling the main looper for its observeOn. */
    private static <T extends BaseResponse> T call(BaseRequestModel request, Class<T> cls) throws Exception {
        final Object[] result = new Object[1];
        ApiRequests.request(request, cls).subscribe(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        });
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result[0] instanceof Throwable) throw new AssertionError(result[0]);
        return cls.cast(result[0]);
    }
}
