/*
 * Shows download progress in an UpgradeProgressDialog, scaling byte counts to kilobytes. When the
 * download finishes, it starts the APK installer right away and sets the dialog's install action
 * to start it again.
 */
package com.garvetor.ULife.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvetor.ULife.dialog.UpgradeProgressDialog;

import java.io.File;

public class DownloadDialogListener implements DownloadListener {

    private Activity activity;

    UpgradeProgressDialog dialog;

    public DownloadDialogListener(Activity activity) {
        this.activity = activity;
        dialog = new UpgradeProgressDialog(activity);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void updateProgress(long progress, long max) {
        // Integer division drops partial kilobytes; for example, 1536 bytes show as 1.
        dialog.updateProgress(progress / 1024, max / 1024);
    }

    @Override
    public void onDownloadComplete(final File file) {
        // The install action lets the user reopen the installer if the first launch is dismissed.
        dialog.setInstallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk(file);
            }
        });
        installApk(file);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    private void installApk(File file) {
        // A null or missing file launches nothing.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}
