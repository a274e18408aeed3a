package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.ActionContract;
import com.garvetor.ULife.net.DeviceInfo;

import java.util.UUID;

/**
 * Splash work: reads the device fields every request sends, loads the saved user and opens the
 * session of this run (UApplication.token), then lets the view go on.
 */
public class LoadingPresenter extends BasePresenter implements ActionContract.Presenter {
    private ActionContract.View2 view;
    private Activity activity;

    public LoadingPresenter(ActionContract.View2 view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Runs after READ_PHONE_STATE is granted, so the phone fields can be read.
        DeviceInfo.getInstance().init(activity);
        ((UApplication) activity.getApplication()).getUserInfo();
        if (UApplication.token == null) {
            UApplication.token = UUID.randomUUID().toString();
        }
        view.showLoading();
    }
}
