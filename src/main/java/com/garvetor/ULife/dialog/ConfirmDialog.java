/*
 * Builds and shows a one-off confirm dialog through static helpers. The two resource-id variants
 * turn ids into strings and hand them to showCustomDialog, which does the work. The confirm and
 * cancel buttons each call the matching OnConfirmListener method, if there is a listener, and then
 * dismiss. A null button label hides that button together with the divider, and a null context
 * makes each helper return without showing anything.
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

public class ConfirmDialog {
    public interface OnConfirmListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * title is the confirm button's label, not a heading; cancelTitle goes in as null, so only the
     * confirm button shows.
     */
    public static void showConfirmDialog(Context context, int title, int message,
                                         final OnConfirmListener listener){
        if (context == null){
            return;
        }
        showCustomDialog(context, context.getString(title), null, context.getString(message), listener);
    }

    public static void showConfirmCancelDialog(Context context, int title, int cancelTitle, int message,
                                         final OnConfirmListener listener){
        if (context == null){
            return;
        }
        showCustomDialog(context, context.getString(title),context.getString(cancelTitle),
                context.getString(message), listener);
    }

    public static void showCustomDialog(Context context, String title, String cancelTitle, String message,
                                        final OnConfirmListener listener){
        if(context == null){
            return;
        }
        // Built anew on each call and never returned, so the caller cannot dismiss it; only the
        // buttons and the back key close it.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.dialog_confirm, null, false);
        TextView messageText = (TextView) root.findViewById(R.id.tv_content);
        Button cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        View split = root.findViewById(R.id.v_split);
        Button confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        messageText.setText(message);
        root.setMinimumWidth(10000);

        // Back closes the dialog without calling either listener method, since no cancel listener
        // is set; touches outside are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        // Either null label hides the shared divider. For example, showConfirmDialog passes a null
        // cancelTitle, so the cancel button and divider go and the confirm button stands alone.
        if(title != null) {
            confirmButton.setText(title);
        } else {
            confirmButton.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
        if(cancelTitle != null) {
            cancelButton.setText(cancelTitle);
        } else  {
            cancelButton.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
        dialog.show();
    }

}
