/*
 * Gives every screen a shared base for the view contract: toasts, a single loading dialog and the
 * routing of permission results. onRequestPermissionsResult checks the grants with
 * PermissionUtils, then calls either showPermissionDenied or the onPermissionGranted hook.
 * Subclasses override that hook to carry on with the work that needed the permission. showLoading
 * and dismissLoading share the loadingDialog field, and onDestroy dismisses the dialog so it does
 * not outlive its activity.
 */
package com.garvetor.ULife.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.PermissionUtils;

public class BaseActivity extends AppCompatActivity implements BaseContract.View {
    /**
     * Holds at most one loading dialog. showLoading reuses it while it is showing, and
     * dismissLoading sets it back to null.
     */
    private Dialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs dismissLoading on destroy so a dialog that is still showing doesn't stay attached
        // to a finished activity.
        dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null result leads to onPermissionGranted. Otherwise only the first denied permission
        // is reported.
        String denied = PermissionUtils.findFirstDenied(permissions, grantResults);
        if (denied != null) {
            showPermissionDenied(requestCode, denied);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Empty hook that subclasses override to resume the action that asked for the permission. The
     * request code is passed on unchanged.
     */
    public void onPermissionGranted(int requestCode) {
    }

    public void showPermissionDenied(int requestCode, String permission) {
        PermissionUtils.showPermissionDeniedDialog(this, permission, null);
    }

    @Override
    public void showMessage(int messageRes) {
        DateFormatter.showToast(this, messageRes);
    }

    @Override
    public void showMessage(String msg) {
        DateFormatter.showToast(this, msg);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading(CancelCallback callback) {
        // Passes an empty message, so the text view in the dialog is hidden.
        showLoading(this, "", callback);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * set loading dialog
     *
     * @param context   the context to create the dialog with
     * @param message   the message
     * @param callback  cancel callback
     */
    public synchronized void showLoading(Context context, String message, final CancelCallback callback) {
        // A null context does nothing. A dialog that is already showing is reused rather than
        // created again. When callback is null, that reused dialog keeps the cancelable state and
        // cancel listener from the earlier call.
        if (context == null) return;
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(context, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }

        // Without a callback, a newly built dialog can't be cancelled. With one,
        // setCancelable(true) lets the back key cancel it, and the cancel runs onClose.
        if (callback != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onClose();
                }
            });
        }

        TextView text = (TextView) loadingDialog.findViewById(R.id.tv_message);
        // An empty or null message hides the text view. Otherwise the view is shown with the
        // message.
        if (TextUtils.isEmpty(message)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(message);
        }

        loadingDialog.show();
    }
}
