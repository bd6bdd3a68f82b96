package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * Tile of a module on the discover page: its icon, its name and a line of info, centred. In a
 * layout, views_icon, views_title and views_info give the three; code can set them again.
 */
public class ModuleFindView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final TextView mTvInfo;

    public ModuleFindView(Context context) {
        this(context, null);
    }

    public ModuleFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.views_module_find, this);
        mIvIcon = (ImageView) findViewById(R.id.views_iv_module_find_icon);
        mTvName = (TextView) findViewById(R.id.views_tv_module_find_name);
        mTvInfo = (TextView) findViewById(R.id.views_tv_module_find_info);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.views_ModuleFindView);
        int iconRes = a.getResourceId(R.styleable.views_ModuleFindView_views_icon, 0);
        if (iconRes != 0) {
            mIvIcon.setImageResource(iconRes);
        }
        mTvName.setText(a.getString(R.styleable.views_ModuleFindView_views_title));
        mTvInfo.setText(a.getString(R.styleable.views_ModuleFindView_views_info));
        a.recycle();
    }

    /** Icon, name and info, each a resource id. */
    public void updateInfo(int iconRes, int nameRes, int infoRes) {
        mIvIcon.setImageResource(iconRes);
        mTvName.setText(nameRes);
        mTvInfo.setText(infoRes);
    }

    /** Colour of the name. */
    public void updateTextInfo(int color) {
        mTvName.setTextColor(color);
    }

    public void setTvName(String name) {
        mTvName.setText(name);
    }
}
