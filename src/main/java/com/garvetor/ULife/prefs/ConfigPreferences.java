/*
 * A lazily built single instance wraps the private "config" SharedPreferences opened through the
 * application context. It stores string settings with defaults "0" for face auth and "2" for grab
 * type. Writes use apply, which saves in the background.
 */
package com.garvetor.ULife.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    private static ConfigPreferences instance;

    private SharedPreferences prefs;

    private ConfigPreferences(Context context) {
        // Using the application context means the instance holds no activity passed to
        // getInstance.
        prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context);
        }
        return instance;
    }

    public void setFaceAuthType(String type) {
        prefs.edit().putString("face_auth_type", type).apply();
    }

    public String getFaceAuthType() {
        return prefs.getString("face_auth_type", "0");
    }

    public void setGrabType(String type) {
        prefs.edit().putString("grab_type", type).apply();
    }

    public String getGrabType() {
        return prefs.getString("grab_type", "2");
    }
}
