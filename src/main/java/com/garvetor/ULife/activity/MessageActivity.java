/*
 * Shows messages in two swipeable tabs, remote messages first and local messages second. Each tab
 * is a fragment page in a TabPagerAdapter whose titles label the tab strip bound to the pager.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.TabPagerAdapter;
import com.garvetor.ULife.bank.LocalMessageFragment;
import com.garvetor.ULife.bank.RemoteMessageFragment;
import com.garvetor.ULife.databinding.ActivityTabBinding;

public class MessageActivity extends TitleBarActivity {

    private ActivityTabBinding binding;

    /**
     * No extras are passed, so the two tabs are the same on every launch.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
        setTitle(R.string.menu_message);
        showBackButton();
        setupTabs();
    }

    /**
     * Each addFragment is followed by its addTitle so titles pair with pages in order.
     */
    private void setupTabs() {
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(RemoteMessageFragment.newInstance());
        adapter.addTitle(getString(R.string.message_system));

        adapter.addFragment(LocalMessageFragment.newInstance());
        adapter.addTitle(getString(R.string.message_action));
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager);
    }
}
