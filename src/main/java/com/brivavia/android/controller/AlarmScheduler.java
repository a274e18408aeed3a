package com.brivavia.android.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivavia.android.function.FingerprintManager;
import com.brivavia.android.tool.Logger;

/**
 * Refreshes the fingerprint when the token expires. schedule() takes the token's validity in ms,
 * start() arms one AlarmManager alarm that far from now, stop() ends the setup (the armed alarm
 * stays), cancel() drops the armed alarm. The alarm reaches this receiver, registered on the
 * application context, which calls FingerprintManager.fetchFingerprint.
 */
public class AlarmScheduler extends BroadcastReceiver {

    private static final String ACTION_REFRESH = "com.brivavia.android.action.REFRESH";

    private static final AlarmScheduler instance = new AlarmScheduler();

    private Context context;
    private PendingIntent pending;
    private Long expiration;

    public static AlarmScheduler getInstance() {
        return instance;
    }

    public void schedule(Long expiration) {
        this.expiration = expiration;
    }

    public void start(Context ctx) {
        if (expiration == null) {
            return;
        }
        if (context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            context.registerReceiver(this, new IntentFilter(ACTION_REFRESH));
        }
        Intent intent = new Intent(ACTION_REFRESH).setPackage(context.getPackageName());
        pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + expiration, pending);
        Logger.debug("refresh alarm in " + expiration + " ms");
    }

    public void stop() {
        expiration = null;
    }

    public void cancel() {
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending = null;
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        pending = null;
        FingerprintManager.getInstance().fetchFingerprint(context);
    }
}
