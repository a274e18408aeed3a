/*
 * Keeps the current UserInfo and a token string in static fields shared across the app.
 * getUserInfo loads the user from UserPreferences only while the cached value is null, and setUser
 * replaces the cached value directly.
 */
package com.garvetor.ULife;

import android.app.Application;

import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.prefs.UserPreferences;

public class UApplication extends Application {
    public static UserInfo user;
    public static String token = null;

    public UserInfo getUserInfo() {
        if (user == null) {
            UserPreferences pre = UserPreferences
                    .getInstance(this);
            user = pre.loadUser();
        }

        return user;
    }

    public void setUser(UserInfo info) {
        user = info;
    }
}
