/*
 * Draws one circle per adapter page, centred in the view. Each dot is stroked grey except the
 * current page's, which is filled. setViewPager reads the current item and listens for page
 * selections to redraw. Nothing is drawn until a pager with an adapter is set.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per ViewPager page, centred; the current page's dot is filled with the fill colour.
 */
public class CirclePageIndicator extends View {
    private ViewPager viewPager;
    private int current;
    /**
     * Both paints start the same grey; setFillColor changes only the current page's dot.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF999999);
        fillPaint.setColor(0xFF999999);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is 4dp converted to pixels.
        float radius = 4 * getResources().getDisplayMetrics().density;
        // Centres are 3 radii apart, so the row spans (count − 1) × 3r, and start moves left by
        // half of that. Example: 3 pages, density 2, width 200 → r 8, start 100 − 24 = 76, centres
        // 76, 100, 124.
        float start = getWidth() / 2f - (count - 1) * 1.5f * radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * 3 * radius, getHeight() / 2f, radius, i == current ? fillPaint : strokePaint);
        }
    }
}
