package com.dramerio.model.thridpart.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Touch listener for a view inside a ScrollView that scrolls sideways itself (a chart): while a
 * finger is on the view, the ScrollView does not take the gesture over, so a sideways drag that
 * drifts up or down stays with the view. The view still gets every event.
 */
public class ScrollViewTouchListener implements View.OnTouchListener {

    private final ScrollView mScrollView;

    public ScrollViewTouchListener(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mScrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
}
