/*
 * Feeds a FragmentPagerAdapter from two parallel lists filled through addFragment and addTitle:
 * page i shows fragments[i] under titles[i].
 */
package com.garvetor.ULife.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        // 这里只用v4.app.FragmentManager
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        // 这里只用v4.app.Fragment
        fragments.add(fragment);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    @Override
    public Fragment getItem(int i) {
        // 这里只用v4.app.Fragment
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs one title added per fragment, in the same order, or titles.get throws
        // IndexOutOfBoundsException for pages without one.
        return titles.get(position);
    }
}
