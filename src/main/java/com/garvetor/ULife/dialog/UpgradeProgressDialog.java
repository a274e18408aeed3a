/*
 * Shows upgrade download progress as a bar, a percentage and a size in k, and carries an install
 * button. Back and outside touches do not close it. A caller feeds counts in k through
 * updateProgress and attaches the install action with setInstallListener.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class UpgradeProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView progressText;
    private Button installButton;
    private Context context;

    public UpgradeProgressDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.dialog_upgrade_progress, null, false);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        sizeText = (TextView) root.findViewById(R.id.tv_size);
        progressText = (TextView) root.findViewById(R.id.tv_progress);
        installButton = (Button) root.findViewById(R.id.btn_install);
        // The bar runs from 0 to 100, which matches the percentage computed in updateProgress.
        progressBar.setMax(100);
        root.setMinimumWidth(10000);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }

    public void updateProgress(long current, long total){
        // A total of zero (an unknown length or one under 1k) shows 0.
        int progress = total > 0 ? (int) (100 * current / total) : 0;
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        sizeText.setText(current + "k/" + total + "k");
    }

    public void setInstallListener(View.OnClickListener listener){
        // The install button stays inert until this call, which also turns its text green.
        installButton.setTextColor(context.getResources().getColor(R.color.text_green));
        installButton.setOnClickListener(listener);
    }
}
