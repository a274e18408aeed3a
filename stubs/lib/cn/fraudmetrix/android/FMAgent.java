/*
 * Stand-in (not the real SDK) for the Tongdun device-risk SDK: onEvent() gives the "black box"
 * string sent with a borrow application; here it is Base64 of the device model and the time.
 */
package cn.fraudmetrix.android;

import android.os.Build;
import android.util.Base64;

public class FMAgent {
    public static String onEvent() {
        String box = "android|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + System.currentTimeMillis();
        return Base64.encodeToString(box.getBytes(), Base64.NO_WRAP);
    }
}
