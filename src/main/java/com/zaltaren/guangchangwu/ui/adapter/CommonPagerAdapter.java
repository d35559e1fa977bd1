/*
 * Gives a view pager fixed lists of page fragments and titles, matched by position; the page count
 * comes from the fragment list alone, so the title list must be at least as long.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a swipe-tab screen, kept by the parent fragment.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public CommonPagerAdapter(Fragment parent, List<Fragment> fragments, List<String> titles) {
        // The parent's child manager makes the pages nested fragments of the parent.
        super(parent.getChildFragmentManager());
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
