/*
 * Thin static wrappers over Umeng's MobclickAgent for session and page timing and for custom
 * events. Each ...WithSession method bundles the activity session call with the page call, so
 * startPageWithSession and endPageWithSession should be paired with the same page name.
 * trackCancelEvent records its labels under the fixed event id "cancel".
 */
package com.garvetor.ULife.helper;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Analytics {
    public Analytics() {
    }

    public static void startPageWithSession(Activity activity, String pageName) {
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(pageName);
    }

    public static void endPageWithSession(Activity activity, String pageName) {
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(pageName);
    }

    public static void resumeSession(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void pauseSession(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void startPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void trackCancelEvent(Context context, String label) {
        MobclickAgent.onEvent(context, "cancel", label);
    }
}
