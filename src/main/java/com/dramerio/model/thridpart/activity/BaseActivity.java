package com.dramerio.model.thridpart.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 * Base of the app's screens: each one stands in ActivityStackUtils while it is alive, so that
 * every screen can be closed at once.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
