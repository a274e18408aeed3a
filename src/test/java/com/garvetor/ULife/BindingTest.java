package com.garvetor.ULife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.activity.AboutActivity;
import com.garvetor.ULife.databinding.ActivitySuggestionBinding;
import com.garvetor.ULife.databinding.OrderCashHintBinding;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aboutScreenShowsItsVersionThroughTheTaggedViews() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.6.0", ((TextView) root.getChildAt(2)).getText().toString());
        assertEquals("Build_17012201", ((TextView) root.getChildAt(3)).getText().toString());
    }

    @Test
    public void inflatedDialogIsFilledFromTheResponse() {
        OrderCashHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_order_cash_hint, null, false);
        OrderCashDetailResponse response = new OrderCashDetailResponse();
        response.amt_arrival = "950.00";
        response.count_money = "1000.00";
        response.amt_part_repay = "0";
        binding.setResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("950.00", binding.arrivalText.getText().toString());
        assertSame(binding.getRoot().findViewById(R.id.tv_ok), binding.okText);
        assertEquals(View.GONE, ((View) binding.remainText.getParent()).getVisibility());
    }

    @Test
    public void bindFindsTheLayoutByRootTagAndRefusesAWrongTag() {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_suggestion, null);
        assertSame(view.findViewById(R.id.et_suggestion), ((ActivitySuggestionBinding) DataBindingUtil.bind(view)).suggestionInput);
        view.setTag("layout/activity_about_0");
        assertThrows(RuntimeException.class, () -> ActivitySuggestionBinding.bind(view, null));
    }
}
