package com.dramerio.model.thridpart.view.refresh;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swipe to the left shows at the end of one list row, in order.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
