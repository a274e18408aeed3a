/*
 * Base support Fragment implementing BaseContract.View: it keeps at most one loading dialog, shows
 * toasts, and routes permission results. Permission results go to onPermissionsGranted when
 * nothing was denied, or to showPermissionError with the first denied permission; subclasses
 * override either hook. Toasts are dropped when the fragment is not added.
 */
package com.garvetor.ULife.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.PermissionUtils;

/**
 * Base for screens that show a loading dialog, toasts and permission results. It holds the one
 * presenter passed to setDestroyListener.
 */
public class LoadingFragment extends Fragment implements BaseContract.View {

    /**
     * Null when no loading dialog is tracked; showLoading reuses it while it is showing, and
     * dismissLoading resets it.
     */
    private Dialog dialog;

    /**
     * Looked up again on each showLoading, so it always belongs to the current dialog.
     */
    private TextView messageView;

    private BaseContract.Presenter destroyListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any open loading dialog first, then calls start() on the presenter from
        // setDestroyListener, if one was set.
        dismissLoading();

        if (destroyListener != null) {
            destroyListener.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first denied permission is reported, even if several were refused.
        String firstDenied = PermissionUtils.findFirstDenied(permissions, grantResults);
        if (firstDenied != null) {
            showPermissionError(requestCode, firstDenied);
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * An empty hook; subclasses override it to continue whatever needed the permissions.
     */
    public void onPermissionsGranted(int requestCode) {

    }

    public void showPermissionError(int requestCode, String permission) {
        PermissionUtils.showPermissionDeniedDialog(getActivity(), permission, null);
    }

    public void setDestroyListener(BaseContract.Presenter presenter) {
        destroyListener = presenter;
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        // The isAdded check keeps getActivity from being null here; messages sent while detached
        // are silently lost.
        if (isAdded()) {
            DateFormatter.showToast(getActivity(), message);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading(final CancelCallback cancelCallback) {
        // An empty message hides the text view, so this variant shows only the spinner layout.
        showLoading(getActivity(), "", cancelCallback);
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // one.
        dialog = null;
    }

    /**
     * A null context returns without showing anything. A dialog that is already showing is reused,
     * and only its listener and message change.
     */
    public synchronized void showLoading(Context context, String msg, final CancelCallback cancelCallback) {
        if (context == null) return;
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context, R.style.LoadingDialog);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
        }
        // With a null callback the old cancel listener stays on a reused dialog.
        if (cancelCallback != null) {
            dialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            cancelCallback.onClose();
                        }
                    }
            );
        }
        messageView = (TextView) dialog.findViewById(R.id.tv_message);
        // Null and empty messages both hide the message view.
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }
        dialog.show();
    }

}
