// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry serves:
// a row of tab titles taken from the ViewPager's adapter. A tap shows that page; the current tab
// is highlighted.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        highlight(viewPager.getCurrentItem());
    }

    /**
     * Colours are fixed here; the library reads its selected and unselected text colours from its
     * tl_ attributes and draws an indicator, which this stub does not.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF3F7FE0 : 0xFF666666);
        }
    }
}
