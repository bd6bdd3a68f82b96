package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * One-line search field with a search mark at its start and, while it holds text, a clear mark
 * at its end (the owner switches it with addIconDrawable). The listener hears a tap on the
 * field, a tap on the clear mark, and the keyboard's search key with the text.
 */
public class SearchEditText extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Drawable mSearchDrawable;
    private final Drawable mDeleteDrawable;
    private OnEditClickListener mListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchDrawable = getResources().getDrawable(R.drawable.views_search_icon);
        mDeleteDrawable = getResources().getDrawable(R.drawable.views_search_delete);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // The rounded grey field, unless the layout gives a background of its own.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundResource(R.drawable.views_search_bg);
            setPadding(padding * 3 / 2, padding, padding * 3 / 2, padding);
        }
        if (getHint() == null) {
            setHint(R.string.views_search_hint);
        }
        setCompoundDrawablePadding(padding);
        addIconDrawable(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditClick(v);
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (isSearch && mListener != null) {
                    mListener.onEditSearch(v, getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        mListener = listener;
    }

    /** isEmpty true shows the search mark only; false adds the clear mark at the end. */
    public void addIconDrawable(boolean isEmpty) {
        setCompoundDrawablesWithIntrinsicBounds(mSearchDrawable, null, isEmpty ? null : mDeleteDrawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lifted on the clear mark clears through the listener; the field does not
        // take focus for it.
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onEditDelete(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** What the user does with the field. */
    public interface OnEditClickListener {
        /** A tap on the field. */
        void onEditClick(View view);

        /** The keyboard's search key, with the field's text. */
        void onEditSearch(View view, String text);

        /** A tap on the clear mark. */
        void onEditDelete(View view);
    }
}
