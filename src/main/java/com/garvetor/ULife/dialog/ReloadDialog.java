package com.garvetor.ULife.dialog;

import android.app.Activity;

import com.garvetor.ULife.R;

/**
 * "Loading failed, retry?" dialog: the retry button calls onRetry, the cancel button onCancel.
 */
public class ReloadDialog {
    public interface Callback {
        void onRetry();

        void onCancel();
    }

    public static void show(Activity activity, int msgRes, final Callback callback) {
        ConfirmDialog.showCustomDialog(activity, activity.getString(R.string.reload),
                activity.getString(R.string.cancel), activity.getString(msgRes),
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        callback.onRetry();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }
}
