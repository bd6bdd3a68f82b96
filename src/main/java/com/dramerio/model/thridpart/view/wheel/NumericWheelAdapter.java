package com.dramerio.model.thridpart.view.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue to maxValue; item index i is minValue + i.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;

    /**
     * @param context the screen the wheel is on (the texts need nothing from it)
     * @param format  a String.format pattern for the number, e.g. "%02d"; null shows it plain
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        int value = mMinValue + index;
        return mFormat == null ? Integer.toString(value) : String.format(mFormat, value);
    }
}
