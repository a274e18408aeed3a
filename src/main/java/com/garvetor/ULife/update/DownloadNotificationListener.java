/*
 * Shows download progress as a system notification under id 1 that the user can't swipe away.
 * Progress updates are limited by the throttle in updateProgress. Completion removes the
 * notification and opens the APK installer.
 */
package com.garvetor.ULife.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.garvetor.ULife.R;

import java.io.File;

public class DownloadNotificationListener implements DownloadListener {

    private Activity activity;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    /**
     * Milliseconds from elapsedRealtime at the last shown update.
     */
    private long lastUpdateTime;

    /**
     * Starts at -1 so a first report of 0 KB still counts as progress.
     */
    private long lastProgress = -1;

    public DownloadNotificationListener(Activity activity) {
        this.activity = activity;
        notificationManager = (NotificationManager)this.activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is kept and changed on each update, then rebuilt into a new Notification.
        notificationBuilder = new NotificationCompat.Builder(this.activity)
                .setSmallIcon(R.drawable.ic_download)
                .setLargeIcon(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_upgrade))
                .setContentTitle(this.activity.getString(R.string.downloading))
                .setContentText(this.activity.getString(R.string.download_progress, "0k", "0k"))
                .setTicker(this.activity.getString(R.string.start_download))
                .setProgress(100, 0, false);
    }

    @Override
    public void show() {
        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR stops the user from clearing the notification; only cancel(1) removes it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(1, notification);
    }

    @Override
    public void updateProgress(long progress, long max) {
        // The comparison below uses whole kilobytes, so a report inside the same kilobyte is
        // skipped; for example, 2048 then 2500 bytes both give 2.
        progress = progress / 1024;
        max = max / 1024;
        long now = SystemClock.elapsedRealtime();
        // only refresh when progress advanced and at most every 300 ms
        if (progress <= lastProgress || now - lastUpdateTime <= 300) {
            return;
        }
        // These are updated only when an update is actually shown.
        lastProgress = progress;
        lastUpdateTime = now;
        // The multiplication is done in long before the cast, e.g. 512k of 2048k gives 25. An
        // unknown length (-1) or one under 1024 bytes gives max 0, shown as 0.
        int currentProgress = max > 0 ? (int) (progress * 100 / max) : 0;
        notificationBuilder.setProgress(100, currentProgress, false)
                .setContentText(activity.getString(R.string.download_progress, progress + "k", max + "k"));
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(1, notification);
    }

    @Override
    public void onDownloadComplete(File file) {
        // The notification is removed even when the file is missing and no installer opens.
        notificationManager.cancel(1);
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void dismiss() {
        // Uses the same id 1 as show and updateProgress.
        notificationManager.cancel(1);
    }

}
