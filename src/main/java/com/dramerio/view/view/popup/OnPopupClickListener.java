package com.dramerio.view.view.popup;

/**
 * Told which rate the user picked in the rate popup.
 */
public interface OnPopupClickListener {

    /** rate is the picked entry and position its index in the rates given to the popup. */
    void onPopupRateClick(String rate, int position);
}
