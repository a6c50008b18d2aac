/*
 * Feeds the pager from a list the caller builds; each position is a plain list index for items,
 * count and titles, so the list's order is the tab order.
 */
package com.callerio.jaehyun.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callerio.jaehyun.wallpaper.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The main screen's tabs, one fragment each, titled by the fragment itself.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference; the pager sees changes to it only after
     * notifyDataSetChanged.
     */
    private ArrayList<BaseFragment> mFragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab's label comes from BaseFragment.getTitle of the fragment at that index.
        return mFragments.get(position).getTitle();
    }
}
