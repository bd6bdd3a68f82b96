package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dramerio.library.model.thridpart.R;

/**
 * Two-segment switch (left and right) in one row; the left segment is checked at first. Checking
 * a segment tells the listener which one it was.
 */
public class DramerioRadioGroup extends RadioGroup {

    private final RadioButton mLeft;
    private final RadioButton mRight;
    private RadiogroupClickLis mLis;

    public DramerioRadioGroup(Context context) {
        this(context, null);
    }

    public DramerioRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLeft = addSegment(context);
        mRight = addSegment(context);
        check(mLeft.getId());
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mLis == null) {
                    return;
                }
                if (checkedId == mLeft.getId()) {
                    mLis.onLeft();
                } else if (checkedId == mRight.getId()) {
                    mLis.onRight();
                }
            }
        });
    }

    private RadioButton addSegment(Context context) {
        RadioButton button = new RadioButton(context);
        button.setId(generateViewId());
        button.setButtonDrawable(null);
        button.setBackgroundResource(R.drawable.views_segment_bg);
        button.setTextColor(getResources().getColorStateList(R.color.views_segment_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.views_text_size_normal));
        button.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    /** The texts of the left and the right segment. */
    public void setText(String left, String right) {
        mLeft.setText(left);
        mRight.setText(right);
    }

    public void setLis(RadiogroupClickLis lis) {
        mLis = lis;
    }

    /**
     * Told which segment the user checked. onCenter is for a middle segment, which this
     * two-segment group does not have, so it is never called here.
     */
    public interface RadiogroupClickLis {
        void onLeft();

        void onRight();

        void onCenter();
    }
}
