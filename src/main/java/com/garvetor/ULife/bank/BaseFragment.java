/*
 * Adds a shared title bar to fragments. After the view is created it looks up a title text view
 * and a left icon in the layout. Subclasses can then set the title or show the left icon, and
 * clicks on that icon go to the overridable onLeftClick hook.
 */
package com.garvetor.ULife.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class BaseFragment extends LoadingFragment {

    private TextView titleView;

    private ImageView leftIcon;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the superclass set-up. Until then, setTitle and initLeftButton do
        // nothing, and they stay that way if the layout lacks tv_title or iv_left, because
        // findViewById returns null.
        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
    }

    /**
     * Empty hook that subclasses override to react to the left icon; initLeftButton must have been
     * called for it to fire.
     */
    public void onLeftClick() {

    }

    public void initLeftButton() {
        if (leftIcon != null) {
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

}
