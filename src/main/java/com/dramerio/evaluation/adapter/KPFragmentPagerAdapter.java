package com.dramerio.evaluation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dramerio.model.event.adapter.EventCenterPagerAdapter;

import java.util.List;

/**
 * The pages of the evaluation manager: the given fragments, in the given order, as the event
 * center pages them.
 */
public class KPFragmentPagerAdapter extends EventCenterPagerAdapter {

    public KPFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
