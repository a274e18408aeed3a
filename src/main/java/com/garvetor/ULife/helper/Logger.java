/*
 * Tags error logs with the calling file, method and line, taken from a fresh stack trace. logError
 * writes only when isDebugEnabled is true, which as written it never is.
 */
package com.garvetor.ULife.helper;

import android.util.Log;

public class Logger {
    static String callerFile;
    static String callerMethod;
    static int callerLine;

    public static boolean isDebugEnabled() {
        return false;
    }

    private static String formatMessage(String message) {
        return "[" + callerMethod + ":" + callerLine + "]" + message;
    }

    private static void recordCaller(StackTraceElement[] elements) {
        // Index 1 is the method that called logError, because index 0 is logError itself, where
        // the Throwable was created.
        callerFile = elements[1].getFileName();
        callerMethod = elements[1].getMethodName();
        callerLine = elements[1].getLineNumber();
    }

    public static void logError(String message) {
        if (isDebugEnabled()) {
            recordCaller((new Throwable()).getStackTrace());
            Log.e(callerFile, formatMessage(message));
        }
    }
}
