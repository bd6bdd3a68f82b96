package com.dramerio.evaluation.view;

import android.view.View;

/**
 * Fills the docking group header of an ExpandableListViewScroll_1024 with the data of the group
 * it currently stands for.
 */
public interface IShrinkHeaderUpdateLis {

    /** header is the view given to setShrinkHeader; isExpanded is the group's current state. */
    void onUpdate(View header, int groupPosition, boolean isExpanded);
}
