package com.dramerio.model.thridpart.view.wheel;

/**
 * The items of a WheelView: how many there are and the text of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** Text of the item at index, 0 &lt;= index &lt; getItemsCount(). */
    CharSequence getItemText(int index);
}
