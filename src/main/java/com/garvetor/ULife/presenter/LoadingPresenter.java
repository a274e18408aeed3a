package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.ActionContract;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.DeviceInfo;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.ConfigQueryRequest;
import com.garvetor.ULife.net.model.response.ConfigResponse;
import com.garvetor.ULife.prefs.ConfigPreferences;

import java.util.UUID;

/**
 * Splash work: reads the device fields every request sends, loads the saved user, opens the
 * session of this run (UApplication.token) and fetches the app config, then lets the view go on.
 */
public class LoadingPresenter extends BasePresenter implements ActionContract.Presenter {
    private ActionContract.View view;
    private Activity activity;

    public LoadingPresenter(ActionContract.View view, Activity activity) {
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
        // The config read last time stays in the preferences when this one fails.
        addSubscription(ApiRequests.request(new ConfigQueryRequest(), ConfigResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<ConfigResponse>(activity) {
                    @Override
                    public void onSuccess(ConfigResponse response) {
                        if (response.isSuccess()) {
                            ConfigPreferences.getInstance(activity).setFaceAuthType(response.facecheck_type);
                            ConfigPreferences.getInstance(activity).setGrabType(response.grab_open);
                        }
                        view.showHome();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showHome();
                    }
                }));
    }
}
