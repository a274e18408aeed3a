package com.torrenex.sdk.util;

import android.util.Log;

/**
 * 日志输出，Loggable为false时不输出
 */
public final class LogUtils {

    public static boolean Loggable = false;

    public static void debug(String tag, String fmt, Object... args) {
        if (Loggable) {
            Log.d(tag, format(fmt, args));
        }
    }

    public static void debug(String tag, Throwable e) {
        if (Loggable) {
            Log.d(tag, String.valueOf(e.getMessage()), e);
        }
    }

    public static void info(String tag, String fmt, Object... args) {
        if (Loggable) {
            Log.i(tag, format(fmt, args));
        }
    }

    private static String format(String fmt, Object... args) {
        // Without arguments the text is logged as it is, so a '%' in a message can't break it.
        return args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
    }
}
