/*
 * Splash screen that asks for the phone-state permission, runs the presenter's work once
 * permission is settled, and opens the homepage when told to. When requestPermissions returns
 * false, execute runs at once; otherwise onPermissionGranted runs it, and a denial shows a dialog
 * whose button closes the screen. showHome keeps the splash visible at least one second from
 * onCreate before switching. Back presses are ignored, so the user cannot leave mid-load.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.ActionContract;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.presenter.LoadingPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity implements ActionContract.View {

    private ActionContract.Presenter presenter;
    /**
     * Set in onCreate and used by showHome to measure how long the splash has been shown.
     */
    private long startTime;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        startTime = System.currentTimeMillis();
        presenter = new LoadingPresenter(this, this);

        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE
        };
        int requestCode = 427;
        if (!PermissionUtils.requestPermissions(this, permissions, requestCode)) {
            presenter.execute();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        presenter.execute();
    }

    @Override
    public void showPermissionDenied(int requestCode, String permission) {
        PermissionUtils.showPermissionDeniedDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void showHome() {
        long interval = 1000L;
        long timePass = System.currentTimeMillis() - startTime;

        // E.g. if loading took 300 ms the homepage opens after 700 ms more; past one second the
        // delay clamps to 0.
        long delay = interval - timePass;
        if (delay < 0) delay = 0;

        // The task runs on the Timer's own thread, not the main thread, and ends that thread after.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(HomepageActivity.createIntent(LoadingActivity.this));
                finish();
                timer.cancel();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.start();
    }

}
