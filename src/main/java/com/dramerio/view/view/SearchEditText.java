package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The store tab's search field: the shared search field, told to a LoginEditText listener.
 */
public class SearchEditText extends com.dramerio.model.thridpart.view.SearchEditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
