package com.dramerio.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A one-line field of the home screens; its listener is the search field's.
 */
public class LoginEditText extends EditText {

    public LoginEditText(Context context) {
        super(context);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the user does with a field: tap it, search with its text, clear it. */
    public interface OnEditClickListener extends com.dramerio.model.thridpart.view.SearchEditText.OnEditClickListener {
    }
}
