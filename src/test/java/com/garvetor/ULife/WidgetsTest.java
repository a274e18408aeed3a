/*
 * Exercises single widgets and adapters under Robolectric. Each test builds its views directly on
 * one set-up Activity instead of launching app screens. The form validator, countdown text view,
 * two picker dialogs, the order progress adapter and the load-more list are driven by setting
 * text, advancing the main looper clock, feeding synthetic touch drags or laying views out.
 * Results are read back from view state or from listener arguments the test captures. JUnit makes
 * a new instance, and so a new activity, for each test method, so no test sees another's views.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.DynamicAdapter;
import com.garvetor.ULife.adapter.OrderProgressAdapter;
import com.garvetor.ULife.dialog.ProvincePickerDialog;
import com.garvetor.ULife.dialog.YearMonthPickerDialog;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.OrderDetailProgress;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.CheckBoxRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.view.CountDownTextView;
import com.garvetor.ULife.view.LoadMoreRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * setup() runs the create, start and resume steps, so views built with this activity have a
     * live context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void formValidatorEnablesButtonOnlyWhileEveryRuleHolds() {
        EditText phone = new EditText(activity);
        CheckBox agree = new CheckBox(activity);
        Button submit = new Button(activity);
        FormValidator validator = new FormValidator(2);
        // The button rule is added before the field and check box rules; the asserts below show
        // the button following whether both inputs are currently valid.
        validator.addRule(new ButtonStateRule(submit));
        validator.addRule(new EditTextWatcher(phone));
        validator.addRule(new CheckBoxRule(agree));
        // An explicit validate() sets the first state: with an empty field and an unchecked box
        // the button starts disabled.
        validator.validate();
        assertFalse(submit.isEnabled());
        phone.setText("13800000000");
        // Valid text alone does not enable the button while the box is unchecked.
        assertFalse(submit.isEnabled());
        agree.setChecked(true);
        assertTrue(submit.isEnabled());
        // Clearing the field disables the button again, so the state is re-evaluated on each
        // change rather than latched once enabled.
        phone.setText("");
        assertFalse(submit.isEnabled());
        // After clear() the rules no longer react: new text leaves the button as it was, disabled.
        validator.clear();
        phone.setText("1");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void countDownDisablesCountsAndResets() {
        CountDownTextView button = new CountDownTextView(activity, null);
        button.setText("get code");
        // startCountDown(3) disables the view and shows the first tick at once, before any time
        // passes.
        button.startCountDown(3);
        assertFalse(button.isEnabled());
        assertEquals("3s", button.getText().toString());
        // Robolectric runs the main looper paused, so idleFor advances its clock and runs only the
        // tasks due within that time; one second later the text reads 2s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", button.getText().toString());
        // Two more seconds reach the end of the three-second count, which restores the text set
        // before the start and re-enables the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());
        // stopCountDown in the middle of a count restores the same text and enabled state at once,
        // without advancing the clock.
        button.startCountDown(60);
        button.stopCountDown();
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());
    }

    @Test
    public void provincePickerReturnsTheDraggedProvinceWithItsCityAndCounty() {
        // The province tree comes from the raw area resource; the anonymous TypeToken subclass
        // keeps the List<Province> element type that erasure would otherwise hide from Gson.
        List<Province> areas = new Gson().fromJson(new InputStreamReader(activity.getResources().openRawResource(R.raw.area)),
                new TypeToken<List<Province>>() {
                }.getType());
        // A final array lets the anonymous listener store its three arguments, since it cannot
        // assign a local variable.
        final Object[] picked = new Object[3];
        ProvincePickerDialog dialog = new ProvincePickerDialog(activity, areas, new ProvincePickerDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(Province province, Province.City city, Province.County county) {
                picked[0] = province;
                picked[1] = city;
                picked[2] = county;
            }
        });
        WheelPicker provinces = (WheelPicker) dialog.findViewById(R.id.wheel_province);
        // Drag distance for two wheel items in pixels, as the name says; scaledDensity scales the
        // constant for the test display.
        float twoRows = 2 * 32 * activity.getResources().getDisplayMetrics().scaledDensity;
        // Down, move and up events at x 0 simulate a finger dragged upward from y 200 by twoRows,
        // so the wheel scrolls forward and settles on another province.
        provinces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 200, 0));
        provinces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200 - twoRows, 0));
        provinces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 200 - twoRows, 0));
        // Confirming hands the listener the province under the wheel together with the city and
        // county shown for it.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省", picked[0].toString());
        assertEquals("广州市", picked[1].toString());
        assertEquals("荔湾区", picked[2].toString());
    }

    @Test
    public void yearMonthPickerRunsFromTheStartToTheEndMonth() {
        // Range 2024-03 to 2030-05; the listener is null because this dialog is never confirmed.
        YearMonthPickerDialog dialog = new YearMonthPickerDialog(activity, 2024, 3, 2030, 5, null);
        WheelPicker years = (WheelPicker) dialog.findViewById(R.id.wheel_year);
        // The year wheel lists every year from start to end inclusive, seven entries.
        assertEquals(Arrays.asList("2024", "2025", "2026", "2027", "2028", "2029", "2030"), years.getData());
        float sixRows = 6 * 32 * activity.getResources().getDisplayMetrics().scaledDensity;
        // Dragging up six rows from y 1000 moves from the first year, 2024, to the seventh, 2030.
        years.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        years.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 - sixRows, 0));
        years.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000 - sixRows, 0));
        // With the end year selected, the month wheel stops at the end month, 5.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ((WheelPicker) dialog.findViewById(R.id.wheel_month)).getData());
        // a range within one year lists that year, from the start month to the end month
        final int[] picked = new int[2];
        dialog = new YearMonthPickerDialog(activity, 2024, 3, 2024, 5, (year, month) -> {
            picked[0] = year;
            picked[1] = month;
        });
        assertEquals(Arrays.asList("3", "4", "5"), ((WheelPicker) dialog.findViewById(R.id.wheel_month)).getData());
        // Confirming without any drag reports the first entry of each wheel: year 2024 and month
        // 3.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2024, picked[0]);
        assertEquals(3, picked[1]);
    }

    @Test
    public void progressAdapterBindsEachStepIntoItsRow() {
        OrderDetailProgress applied = new OrderDetailProgress();
        applied.status_code = "0";
        applied.status_msg = "applied";
        applied.description = "under review";
        OrderDetailProgress paid = new OrderDetailProgress();
        paid.status_code = "2";
        paid.status_msg = "paid out";
        // Two steps in order; position 1 is the paid step.
        OrderProgressAdapter adapter = new OrderProgressAdapter(activity, Arrays.asList(applied, paid));
        FrameLayout parent = new FrameLayout(activity);
        // createViewHolder goes through the adapter's onCreateViewHolder; the FrameLayout serves
        // as the parent argument.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        // bindViewHolder fills the row with the item at position 1; the cast matches the adapter's
        // own holder type.
        adapter.bindViewHolder((OrderProgressAdapter.OrderProgressViewHolder) row, 1);
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("paid out", ((TextView) row.itemView.findViewById(R.id.tv_msg)).getText().toString());
        // The message colour is compared with the resolved colour resource, so the test does not
        // depend on its value.
        assertEquals(activity.getResources().getColor(R.color.text_light_grey),
                ((TextView) row.itemView.findViewById(R.id.tv_msg)).getCurrentTextColor());
    }

    @Test
    public void listAsksForTheNextPageWhenItsLoadMoreRowShows() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity, null);
        // Attaching the list to the activity's window lets measure and layout create and bind rows
        // as on a real screen.
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DynamicAdapter adapter = new DynamicAdapter(activity);
        final int[] pagesAsked = {0};
        // The adapter's retry listener doubles as the next-page request; the counter records how
        // many times it fires.
        adapter.setRetryListener(new BaseRecyclerAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                pagesAsked[0]++;
            }
        });
        list.setAdapter(adapter);
        Dynamic loan = new Dynamic();
        loan.cat_big_pro = "200000";
        loan.dt_update = "0";
        adapter.addAll(Arrays.asList(loan));
        // measure(0, 0) passes UNSPECIFIED specs; the explicit layout to 480 by 2000 pixels then
        // lays out the single item row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // With no load-more row shown, laying out the one item asks for nothing.
        assertEquals(0, pagesAsked[0]);
        // Showing the load-more row and laying out again binds that row, which fires the retry
        // listener exactly once.
        adapter.setShowLoadMore(true);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(1, pagesAsked[0]);
    }

    @Test
    public void loadMoreRowAndAppendedItemsAreReportedWhereTheyAre() {
        DynamicAdapter adapter = new DynamicAdapter(activity);
        final List<String> told = new java.util.ArrayList<>();
        // Only insertions and removals are recorded; any other notification, such as a full data
        // change, leaves no trace.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { told.add("+" + start + "," + count); }
            public void onItemRangeRemoved(int start, int count) { told.add("-" + start + "," + count); }
        });
        // This first addAll into an empty adapter leaves no range insertion in the record, as the
        // expected list below shows.
        adapter.addAll(Arrays.asList(new Dynamic(), new Dynamic()));
        // The load-more row sits after the data rows, so with two items it is inserted and then
        // removed at position 2.
        adapter.setShowLoadMore(true);
        adapter.setShowLoadMore(false);
        // The appended item also takes position 2, because the load-more row was removed first.
        adapter.addAll(Arrays.asList(new Dynamic()));
        assertEquals(Arrays.asList("+2,1", "-2,1", "+2,1"), told);
    }
}
