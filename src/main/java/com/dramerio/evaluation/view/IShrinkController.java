package com.dramerio.evaluation.view;

/**
 * Implemented by the adapter of an ExpandableListViewScroll_1024 that wants a docking group
 * header: tells the list how to draw the header for the first visible row.
 */
public interface IShrinkController {

    /** The header is not drawn. */
    int DOCKING_HEADER_HIDDEN = 1;
    /** The header is being pushed up by the next group's row. */
    int DOCKING_HEADER_DOCKING = 2;
    /** The header is drawn at the top at full height. */
    int DOCKING_HEADER_DOCKED = 3;

    /**
     * The header state for the first visible row, given as its group and child position
     * (child -1 for the group row itself): one of the DOCKING_HEADER_ constants.
     */
    int getDockingState(int groupPosition, int childPosition);
}
