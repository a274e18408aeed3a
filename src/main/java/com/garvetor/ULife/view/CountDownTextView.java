/*
 * Shows a once-a-second countdown through a Handler bound to the constructing thread's Looper.
 * startCountDown saves the idle text, disables the view and posts tick. Each tick lowers remaining
 * and either shows it or calls stopCountDown, which restores the saved text and re-enables the
 * view.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button: startCountDown disables it and shows the seconds left; at zero, or on
 * stopCountDown, it shows its own text again and is enabled.
 */
public class CountDownTextView extends TextView {
    private CharSequence normalText;
    private long remaining;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            // For startCountDown(3) the view shows "3s", then "2s" and "1s", and the third tick
            // reaches 0 and stops.
            if (remaining <= 0) {
                stopCountDown();
            } else {
                setText(remaining + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long seconds) {
        // The text is saved only when idle, so restarting mid-count keeps the original text rather
        // than a label such as "12s".
        if (!isCounting()) {
            normalText = getText();
        }
        // Any queued tick is dropped first; otherwise two tick chains would each decrement,
        // counting two seconds per second.
        handler.removeCallbacks(tick);
        remaining = seconds;
        setEnabled(false);
        setText(seconds + "s");
        handler.postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
        if (normalText != null) {
            setText(normalText);
        }
        remaining = 0;
        setEnabled(true);
    }

    public boolean isCounting() {
        return remaining > 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
