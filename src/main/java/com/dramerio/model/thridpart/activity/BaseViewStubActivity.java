package com.dramerio.model.thridpart.activity;

import android.os.Build;
import android.os.Bundle;

import com.dramerio.library.model.thridpart.R;

/**
 * A screen that draws its own title bar in its layout and has the overlays of BaseActivity. When
 * it is created it styles the system status bar through setStatusBar, which a screen overrides
 * to style it its own way (a picture viewer lets its pictures run under it, for example).
 */
public class BaseViewStubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
    }

    /** With isStatusBar, the status bar takes the title bar's colour (Android 5 and later). */
    protected void setStatusBar(boolean isStatusBar) {
        if (isStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bases_titlebar_bg));
        }
    }
}
