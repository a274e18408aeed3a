/*
 * Reads the stored grab type: "2" counts as type two, and any value other than "0" counts as
 * enabled, so the default "2" makes both true.
 */
package com.garvetor.ULife.grab;

import android.content.Context;

import com.garvetor.ULife.prefs.ConfigPreferences;

public class GrabTypes {
    public static boolean isGrabTypeTwo(Context context) {
        return "2".equals(ConfigPreferences.getInstance(context).getGrabType());
    }

    public static boolean isGrabEnabled(Context context) {
        return !"0".equals(ConfigPreferences.getInstance(context).getGrabType());
    }
}
