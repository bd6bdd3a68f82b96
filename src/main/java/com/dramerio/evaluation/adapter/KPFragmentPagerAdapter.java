package com.dramerio.evaluation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the evaluation manager: the given fragments, in the given order. getItem hands
 * back the very fragment of the list, so the screen can reach the live page.
 */
public class KPFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public KPFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
