package com.dramerio.model.thridpart.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.broadcastreceiver.NetworkBroadcastReceiver;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;

/**
 * Base of the app's screens: each one stands in ActivityStackUtils while it is alive, so that
 * every screen can be closed at once. It lays its overlays (loading, cache cleaning, reload and
 * the no-network banner) over the screen's content on demand, and while it is in front it
 * listens for connectivity changes, which show or hide the banner.
 */
public class BaseActivity extends FragmentActivity {

    /** The display's size in pixels. */
    public int mScreenWidth;
    public int mScreenHeight;

    private View mViewStubLoading;
    private View mViewStubClean;
    private View mViewStubReload;
    private View mViewStubNetwork;
    private NetworkBroadcastReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtils.getInstance().addActivity(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connectivity broadcast is sticky: registering delivers the current state at once,
        // so the banner is right as soon as the screen is in front.
        mNetworkReceiver = new NetworkBroadcastReceiver();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityStackUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Where the overlays go: the window's content frame, over the screen's own layout. */
    protected ViewGroup getViewStubParent() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /** Inflates the overlay the first time, (re)attaches it on top of the content and shows it. */
    private View showViewStub(View stub, int layoutResId) {
        ViewGroup parent = getViewStubParent();
        if (stub == null) {
            stub = getLayoutInflater().inflate(layoutResId, parent, false);
        }
        if (stub.getParent() != parent) {
            // setContentView empties the content frame, and a title-bar screen moves the overlays
            // into its own content area.
            if (stub.getParent() != null) {
                ((ViewGroup) stub.getParent()).removeView(stub);
            }
            parent.addView(stub);
        }
        stub.setVisibility(View.VISIBLE);
        stub.bringToFront();
        return stub;
    }

    private static void hideViewStub(View stub) {
        if (stub != null) {
            stub.setVisibility(View.GONE);
        }
    }

    /** Shows the loading overlay over the content, which stays visible under it. */
    public void showViewStubLoading() {
        showViewStubLoading(false);
    }

    /**
     * Shows the loading overlay; with isBackground it hides the content behind a plain page
     * (first loads), without it the content shows through (work on what is already shown).
     */
    public void showViewStubLoading(boolean isBackground) {
        mViewStubLoading = showViewStub(mViewStubLoading, R.layout.bases_viewstub_progress);
        ((TextView) mViewStubLoading.findViewById(R.id.bases_tv_viewstub_text)).setText(R.string.bases_loading);
        mViewStubLoading.setBackgroundResource(isBackground ? R.color.bases_page_bg : android.R.color.transparent);
    }

    public void hideViewStubLoading() {
        hideViewStub(mViewStubLoading);
    }

    /** Shows the busy overlay of clearing the cache. */
    public void showViewStubClean() {
        mViewStubClean = showViewStub(mViewStubClean, R.layout.bases_viewstub_progress);
        ((TextView) mViewStubClean.findViewById(R.id.bases_tv_viewstub_text)).setText(R.string.bases_cleaning);
        mViewStubClean.setBackgroundResource(R.color.bases_overlay_dim);
    }

    public void hideViewStubClean() {
        hideViewStub(mViewStubClean);
    }

    /** Shows the failed-load page; a tap on it (id rl_viewstub_common_reload) goes to listener. */
    public void showViewStubReload(View.OnClickListener listener) {
        mViewStubReload = showViewStub(mViewStubReload, R.layout.bases_viewstub_reload);
        mViewStubReload.setOnClickListener(listener);
    }

    public void hideViewStubReload() {
        hideViewStub(mViewStubReload);
    }

    /** Shows the no-network banner along the top of the content. */
    public void showNetworkStutas() {
        mViewStubNetwork = showViewStub(mViewStubNetwork, R.layout.bases_viewstub_network);
    }

    public void hideNetworkStutas() {
        hideViewStub(mViewStubNetwork);
    }

    /** Height of the system status bar in pixels. */
    public int getTitleStatusHeight() {
        return StatusBarUtil.getStatusBarHeight(this);
    }

    /** Height of the app's title bar in pixels. */
    public int getTitleBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.bases_titlebar_height);
    }
}
