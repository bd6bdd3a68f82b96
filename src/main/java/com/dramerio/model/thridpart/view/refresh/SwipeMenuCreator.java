package com.dramerio.model.thridpart.view.refresh;

/**
 * Fills the swipe menu of a list's rows; every row gets the same buttons.
 */
public interface SwipeMenuCreator {

    void onCreateSwipeMenu(SwipeMenu menu);
}
