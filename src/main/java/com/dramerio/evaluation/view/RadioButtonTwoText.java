package com.dramerio.evaluation.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * Tab button with two lines of text: a name and, under it, a value (a count badge such as "12").
 * Inside a RadioGroup checking one tab unchecks the others; the text colour follows the checked
 * state through the layout's textColor selector.
 */
public class RadioButtonTwoText extends RadioButton {

    /** Size of the value line relative to the name line. */
    private static final float VALUE_SIZE = 0.85f;

    private String mName = "";
    private String mValue = "";

    public RadioButtonTwoText(Context context) {
        this(context, null);
    }

    public RadioButtonTwoText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public RadioButtonTwoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        CharSequence text = getText();
        if (text != null) {
            mName = text.toString();
        }
        updateText();
    }

    /** The first line, e.g. the tab's title. */
    public void setName(String name) {
        mName = name == null ? "" : name;
        updateText();
    }

    public String getName() {
        return mName;
    }

    /** The second line, e.g. a count; null shows an empty line. */
    public void setValue(String value) {
        mValue = value == null ? "" : value;
        updateText();
    }

    public String getValue() {
        return mValue;
    }

    private void updateText() {
        SpannableStringBuilder text = new SpannableStringBuilder(mName);
        text.append('\n');
        int start = text.length();
        text.append(mValue);
        text.setSpan(new RelativeSizeSpan(VALUE_SIZE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
