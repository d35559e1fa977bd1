package com.zaltaren.guangchangwu.ui.adapter;

import android.support.v4.app.Fragment;

/**
 * One page of a swipe-tab screen: its title and its fragment.
 */
public class TabInfo {

    public String title;
    public Fragment fragment;
}
