/*
 * Serves a fixed list of fragments as pager pages, with titles[position] as the tab title of each
 * page, and takes the page count from the fragment list alone. currentPosition is only stored and
 * returned here, so callers have to keep it up to date themselves.
 */
package com.beldalio.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentPagerAdapter{

    private ArrayList<Fragment> fragments;
    private String[] titles;
    /**
     * 存储当前页面对应的索引Index
     */
    private int currentPosition;
    public OrderPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, String[] titles) {
        super(fm);
        this.fragments = list;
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
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }
    public int getCurrentPosition() {
        return currentPosition;
    }
    /**
     * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by the same position as the fragments, so titles needs at least as many entries
        // as the fragment list or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
