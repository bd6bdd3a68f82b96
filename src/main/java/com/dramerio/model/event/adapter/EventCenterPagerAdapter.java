package com.dramerio.model.event.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the event center: the given fragments, in order. getItem hands back the very
 * fragment of the list, so the screen can call the tab it shows.
 */
public class EventCenterPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public EventCenterPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
