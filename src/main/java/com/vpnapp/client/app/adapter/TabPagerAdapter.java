/*
 * Gives a pager a fixed number of pages, each an empty Fragment, so the tabs switch without any
 * page content of their own.
 */
package com.vpnapp.client.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One plain page a tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position is ignored; every call builds a new blank Fragment.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
