package com.dramerio.model.thridpart.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * A screen with the app's title bar above its own layout. The screen calls setContentView with
 * its layout as usual; the base puts the title bar on top, then hands the bar's text views to
 * onChangedTitleBarStyle, so the layout's views already exist when the screen styles its bar.
 * Left (back, by default) and right taps go to onTitleBarClickLeft and onTitleBarClickRight. The
 * overlays of BaseActivity cover only the content, so the bar stays usable under them.
 */
public class BaseTitleBarActivity extends BaseActivity {

    protected TextView mTvLeft;
    protected TextView mTvRight;
    /** What the screen hands back when it closes; RESULT_CANCELED until the screen sets it. */
    protected int mResultCode = RESULT_CANCELED;

    private ViewGroup mLayoutContent;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.bases_activity_titlebar);
        mLayoutContent = (ViewGroup) findViewById(R.id.bases_fl_titlebar_content);
        getLayoutInflater().inflate(layoutResID, mLayoutContent, true);

        TextView center = (TextView) findViewById(R.id.tv_include_titlebar_title);
        TextView title = (TextView) findViewById(R.id.tv_include_titlebar_subtitle);
        mTvLeft = (TextView) findViewById(R.id.tv_include_titlebar_left);
        mTvRight = (TextView) findViewById(R.id.tv_include_titlebar_right);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarClickLeft(v);
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarClickRight(v);
            }
        });
        onChangedTitleBarStyle(center, title, mTvLeft, mTvRight);
    }

    @Override
    protected ViewGroup getViewStubParent() {
        return mLayoutContent != null ? mLayoutContent : super.getViewStubParent();
    }

    /**
     * Styles the bar. center is the title, title a second line under it (hidden until given
     * text), left the back button, right the action (empty until given text or an icon).
     */
    protected void onChangedTitleBarStyle(TextView center, TextView title, TextView left, TextView right) {
        onChangedTitleBarStyle(center, left, right);
    }

    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
    }

    /** The back button: hands mResultCode back, as the screens' back keys do, and closes. */
    public void onTitleBarClickLeft(View view) {
        setResult(mResultCode);
        finish();
    }

    public void onTitleBarClickRight(View view) {
    }
}
