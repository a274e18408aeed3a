/*
 * Shows the about screen: it inflates activity_about through data binding, fills the layout's
 * version and build variables with fixed strings, and sets the title with a back button.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.databinding.AboutActivityBinding;

public class AboutActivity extends TitleBarActivity {

    AboutActivityBinding binding;

    /**
     * Builds an explicit intent with no extras; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        binding.setVersion("1.6.0");
        binding.setBuild("Build_17012201");
        setTitle(R.string.title_about_us);
        showBackButton();
    }
}
