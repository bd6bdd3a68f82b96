package com.dramerio.model.thridpart.view.wheel;

import android.content.Context;

/**
 * Wheel items for the elements of an array, shown as their text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] mItems;

    /**
     * @param context the screen the wheel is on (the texts need nothing from it)
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = mItems[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
