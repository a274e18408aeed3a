/*
 * Keeps min and offsets by it, so the SeekBar's 0-based progress stands for a value in [min, max].
 * onDraw draws getValue() centred above the thumb when drawText is on.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar over [min, max] instead of [0, max]; with setDrawText(true) it draws the value above
 * the thumb.
 */
public class TextSeekBar extends SeekBar {
    private int min;
    private boolean drawText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF333333);
    }

    public void setRange(int min, int max) {
        this.min = min;
        // For example, setRange(10, 50) sets max to 40; setValue(25) then stores progress 15, and
        // getValue returns 25. setRange must therefore come before setValue.
        setMax(max - min);
    }

    public void setValue(int value) {
        setProgress(value - min);
    }

    public int getValue() {
        return getProgress() + min;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawText && getThumb() != null) {
            // Thumb bounds are relative to the padded track, hence getPaddingLeft. Raising the
            // baseline by descent keeps the text wholly above the thumb.
            canvas.drawText(String.valueOf(getValue()), getPaddingLeft() + getThumb().getBounds().centerX(),
                    getThumb().getBounds().top - textPaint.descent(), textPaint);
        }
    }
}
