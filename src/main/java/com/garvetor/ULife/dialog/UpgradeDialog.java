/*
 * Shows an upgrade notice with a message, a cancel button and an update button. When force is
 * true, the cancel button and its divider are hidden, so the user has no control left in the
 * dialog except the update button, whose action the caller supplies.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class UpgradeDialog extends Dialog{
    private Button updateButton;

    public UpgradeDialog(Context context, String message, final boolean force) {
        super(context, R.style.BaseDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.dialog_upgrade, null, false);
        TextView messageText = (TextView) root.findViewById(R.id.tv_content);
        Button cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        View split = root.findViewById(R.id.v_split);
        updateButton = (Button) root.findViewById(R.id.btn_update);
        messageText.setText(message);

        if (force){
            cancelButton.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        root.setMinimumWidth(10000);
        // Back and outside touches do not close it; the cancel button is the only control here
        // that calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }

    /**
     * The update button does nothing until this is called, and the listener has to dismiss the
     * dialog itself if that is wanted.
     */
    public void setUpdateListener(View.OnClickListener listener){
        updateButton.setOnClickListener(listener);
    }
}
