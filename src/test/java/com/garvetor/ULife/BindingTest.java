/*
 * Inflates generated data-binding classes against real layouts and checks what reaches the views:
 * the about screen's fixed texts, a dialog filled from an order response, an empty row following
 * an ObservableField, a divider colour, and the root-tag lookup that bind uses. Bindings apply
 * their values on the main looper, so most checks idle it after setting data and before reading a
 * view.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.activity.AboutActivity;
import com.garvetor.ULife.databinding.ActivityRepayBinding;
import com.garvetor.ULife.databinding.ActivitySuggestionBinding;
import com.garvetor.ULife.databinding.ItemEmptyBinding;
import com.garvetor.ULife.databinding.OrderCashHintBinding;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * A bare activity only supplies the inflater's context; JUnit builds a new test instance, and
     * so a new activity, for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aboutScreenShowsItsVersionThroughTheTaggedViews() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Lets pending main-looper work, such as binding passes, run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        // The version and build texts are found by position, as the third and fourth children of
        // the layout's root, not by id.
        assertEquals("1.6.0", ((TextView) root.getChildAt(2)).getText().toString());
        assertEquals("Build_17012201", ((TextView) root.getChildAt(3)).getText().toString());
    }

    @Test
    public void inflatedDialogIsFilledFromTheResponse() {
        OrderCashHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_order_cash_hint, null, false);
        shadowOf(Looper.getMainLooper()).idle();  // the first pass, before any response
        assertEquals("", binding.arrivalText.getText().toString());
        OrderCashDetailResponse response = new OrderCashDetailResponse();
        response.amt_arrival = "950.00";
        response.count_money = "1000.00";
        response.amt_part_repay = "0";
        binding.setResponse(response);
        // setResponse only schedules the rebind; idling runs it, after which the arrival text is
        // the response's amt_arrival.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("950.00", binding.arrivalText.getText().toString());
        assertSame(binding.getRoot().findViewById(R.id.tv_ok), binding.okText);
        // With amt_part_repay "0" the remaining-amount text's parent row is expected to be gone.
        assertEquals(View.GONE, ((View) binding.remainText.getParent()).getVisibility());
    }

    @Test
    public void emptyItemShowsItsTextAndFollowsItsChanges() {
        ItemEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.item_empty, null, false);
        ObservableField<String> text = new ObservableField<>();
        text.set("暂无数据");
        binding.setData(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无数据", binding.tvText.getText().toString());
        // Changing the field itself, without calling setData again, must reach the view once the
        // looper runs.
        text.set("暂无订单");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无订单", binding.tvText.getText().toString());
    }

    @Test
    public void repayDividerIsTheLineUnderTheAmount() {
        ActivityRepayBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_repay, null, false);
        // The divider's background is a plain ColorDrawable whose colour must equal the divider
        // colour resource.
        assertEquals(activity.getResources().getColor(R.color.divider), ((ColorDrawable) binding.divider.getBackground()).getColor());
    }

    @Test
    public void bindFindsTheLayoutByRootTagAndRefusesAWrongTag() {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_suggestion, null);
        // DataBindingUtil.bind picks the binding class from the root view's tag, so the returned
        // binding's field is the very view the layout holds.
        assertSame(view.findViewById(R.id.et_suggestion), ((ActivitySuggestionBinding) DataBindingUtil.bind(view)).suggestionInput);
        // Tagging the root as another layout's makes the suggestion binding's own bind refuse the
        // view with a RuntimeException.
        view.setTag("layout/activity_about_0");
        assertThrows(RuntimeException.class, () -> ActivitySuggestionBinding.bind(view, null));
    }
}
