package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.prefs.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void userIsSavedLoadedAndLoggedOut() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("ULife", context.getString(R.string.app_name));
        UserPreferences prefs = UserPreferences.getInstance(context);
        UserInfo user = new UserInfo();
        user.user_login = "13800000000";
        user.token = "t1";
        prefs.saveUser(user);
        UserInfo loaded = prefs.loadUser();
        assertTrue(loaded.has_login);
        assertEquals("13800000000", loaded.user_login);
        assertEquals("t1", loaded.token);
        prefs.saveUser(null);
        assertFalse(prefs.loadUser().has_login);
    }

    @Test
    public void phoneNameAndIdNumberRules() {
        assertTrue(DateFormatter.isMobileNumber("13800000000"));
        assertFalse(DateFormatter.isMobileNumber("23800000000"));
        assertFalse(DateFormatter.isMobileNumber("1380000000"));
        assertTrue(DateFormatter.isChineseOnly("张三"));
        assertFalse(DateFormatter.isChineseOnly("张 3"));
        assertTrue(DateFormatter.isIdCard("11010519491231002X"));
        assertFalse(DateFormatter.isIdCard("11010519491331002X"));
    }
}
