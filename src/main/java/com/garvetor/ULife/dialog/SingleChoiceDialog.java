/*
 * Shows a bottom sheet with a title and a single wheel of strings. Confirm reports the current
 * wheel position to the listener, if there is one, and closes, while tapping the empty area closes
 * without a report. The listener gets an index into itemList, not the text, so callers map it back
 * to their own list. selectIndex presets the wheel after construction.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;

import java.util.List;

public class SingleChoiceDialog extends Dialog{
    public interface OnSingleChoiceListener{
        void onChoiceConfirmed(int selectedIndex);
    }

    private WheelPicker wheelPicker;
    private OnSingleChoiceListener listener;

    public SingleChoiceDialog(Context context, int titleStringId, List<String> itemList, OnSingleChoiceListener listener) {
        super(context, R.style.BottomListDialog);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_single_choose, null, false);
        root.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);

        setContentView(root);

        TextView title = (TextView) root.findViewById(R.id.tv_title);
        // titleStringId is a string resource id, so setText resolves it rather than showing the
        // number.
        title.setText(titleStringId);

        wheelPicker = (WheelPicker) root.findViewById(R.id.wheel);
        wheelPicker.setData(itemList);

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SingleChoiceDialog.this.listener != null){
                    SingleChoiceDialog.this.listener.onChoiceConfirmed(wheelPicker.getCurrentItemPosition());
                }
                dismiss();
            }
        });
        root.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Any exception the wheel throws for the given index is caught and dropped, so a bad index
     * never reaches the caller.
     */
    public void selectIndex(int index){
        try{
            wheelPicker.setSelectedItemPosition(index);
        }catch (Exception e){

        }
    }
}
