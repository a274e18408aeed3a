/*
 * Shows a bottom sheet with a year wheel and a month wheel, limited to the range from
 * startYear/startMonth to endYear/endMonth. Years are listed as strings. Each time a year is
 * chosen, the month wheel is rebuilt: the first year starts at startMonth, the last year ends at
 * endMonth, and the years between show 1 to 12. Confirm parses both selected strings back to ints
 * for the listener and closes, and the empty area closes without a report.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;

import java.util.ArrayList;
import java.util.List;

public class YearMonthPickerDialog extends Dialog{
    public interface OnYearMonthSelectedListener{
        void onYearMonthSelected(int year, int month);
    }

    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private OnYearMonthSelectedListener listener;

    public YearMonthPickerDialog(Context context, final int startYear, final int startMonth, final int endYear, final int endMonth, OnYearMonthSelectedListener listener) {
        super(context, R.style.BottomListDialog);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_year_month_choose, null, false);
        root.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);

        setContentView(root);

        yearPicker = (WheelPicker) root.findViewById(R.id.wheel_year);
        monthPicker = (WheelPicker) root.findViewById(R.id.wheel_month);

        // The list gets one entry per year from startYear to endYear inclusive. The capacity 10 is
        // only a hint, and an endYear below startYear leaves the list empty.
        List<String> years = new ArrayList<>(10);
        for(int year = startYear; year <= endYear; year++){
            years.add(String.valueOf(year));
        }
        yearPicker.setData(years);
        List<String> months = new ArrayList<>(12);
        // The first year is selected at start, so its months run from startMonth through 12, e.g.
        // startMonth 3 gives 10 entries; through endMonth when it is also the last year.
        for(int month = startMonth; month <= (startYear == endYear ? endMonth : 12); month++){
            months.add(String.valueOf(month));
        }
        monthPicker.setData(months);

        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int lastMonth = 12;
                int firstMonth = 1;
                // The two position checks are independent, so when the range holds a single year
                // that entry gets both limits; for example, startMonth 3 and endMonth 7 give
                // months 3 to 7.
                if(position == 0) {
                    firstMonth = startMonth;
                }
                // For example, with three years, position 1 is neither first nor last and gets all
                // twelve months.
                if(position == picker.getData().size() - 1){
                    lastMonth = endMonth;
                }
                List<String> newMonths = new ArrayList<>(12);
                for(int month = firstMonth; month <= lastMonth; month++){
                    newMonths.add(String.valueOf(month));
                }
                monthPicker.setData(newMonths);
                // The month wheel goes back to the first month of the new list, which is
                // startMonth itself on the first year.
                monthPicker.setSelectedItemPosition(0);
            }
        });

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(YearMonthPickerDialog.this.listener != null){
                    // The wheels hold only digit strings built above, so parseInt receives a valid
                    // number.
                    int year = Integer.parseInt(yearPicker.getData().get(yearPicker.getCurrentItemPosition()).toString());
                    int month = Integer.parseInt(monthPicker.getData().get(monthPicker.getCurrentItemPosition()).toString());
                    YearMonthPickerDialog.this.listener.onYearMonthSelected(year, month);
                }
                YearMonthPickerDialog.this.dismiss();
            }
        });
        root.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
