package com.dramerio.model.thridpart.view.wheel;

/**
 * Told when a WheelView starts turning under the user's finger and when it has come to rest on
 * an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
