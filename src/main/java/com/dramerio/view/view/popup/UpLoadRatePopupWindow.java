/*
 * Shows a list of stream rate strings in a popup window anchored to a controls bar and reports the
 * user's pick. The constructor inflates the layout, builds the popup, attaches the adapter and
 * registers click handlers, in that order. initPopupWidthAndHeight sizes the popup from the rate
 * text view and the controls bar, and records the text view's screen position for showPopupWindow.
 * updateRateDatas stores the rates, both for the adapter's rows and for the lookup on item click.
 * Any item click or a click on the outer layout closes the popup; only item clicks notify the
 * listener.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.adapter.PopupRateAdapter;

public class UpLoadRatePopupWindow extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PopupWindow mPopupWindow;
    private PopupRateAdapter mRateAdapter;
    private String[] mRatesArrays;

    private View mViewContent;
    private ListView mListView;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRlContorlls;
    private TextView mTvHighVideo;
    /**
     * Screen x and y of the rate text view, filled by initPopupWidthAndHeight; only the x is used
     * when showing, so the popup's left edge lines up with that view, and it stays 0 until that
     * method runs.
     */
    private int[] mTvLocations = new int[2];

    private OnPopupClickListener mPopupListener;

    public UpLoadRatePopupWindow(Context context, RelativeLayout rl_controlls, TextView tv_highVideo) {
        super(context);
        mRlContorlls = rl_controlls;
        mTvHighVideo = tv_highVideo;
        // Order matters: initPopup wraps mViewContent from initViews, and registListener needs the
        // list and layout found there.
        initViews();
        initPopup();
        fillAdapter();
        registListener();
    }

    private void initViews() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_store_videorate_popup, null);
        mListView = (ListView) mViewContent.findViewById(R.id.lv_store_videoplay_popup);
        mRelativeLayout = (RelativeLayout) mViewContent.findViewById(R.id.rl_store_videoplay_popup);
    }

    private void initPopup() {
        // The height starts at 0, so the popup only gets a usable size once
        // initPopupWidthAndHeight has run; the text view's width is also 0 if it has not been laid
        // out yet.
        mPopupWindow = new PopupWindow(mViewContent, mTvHighVideo.getWidth(), 0, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
    }

    @Override
    public void initPopupWidthAndHeight() {
        int[] locations = new int[2];
        mRlContorlls.getLocationOnScreen(locations);
        mPopupWindow.setWidth(mTvHighVideo.getWidth());
        // The height equals the controls bar's top on screen, so a popup shown at y 0 reaches down
        // to that bar; a bar whose top is at 1500 px gives a height of 1500.
        mPopupWindow.setHeight(locations[1]);
        mTvHighVideo.getLocationOnScreen(mTvLocations);
    }

    //填充码率适配器
    private void fillAdapter() {
        mRateAdapter = new PopupRateAdapter(mContext);
        mListView.setAdapter(mRateAdapter);
    }

    private void registListener() {
        mRelativeLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    //更新码率的界面
    public void updateRateDatas(String[] strs) {
        mRatesArrays = strs;
        mRateAdapter.addRateToArrays(strs);
    }

    public void showPopupWindow(String defaultRate) {
        if (mPopupWindow != null && !mPopupWindow.isShowing())
            mPopupWindow.showAtLocation(mRlContorlls, Gravity.NO_GRAVITY, mTvLocations[0], 0);
        // The adapter is refreshed with defaultRate on every call, even when the popup was already
        // showing.
        mRateAdapter.updateAdapter(defaultRate);
    }

    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        mPopupListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on this layout only closes the popup; the listener is not called.
            case R.id.rl_store_videoplay_popup:
                hidePopupWindow();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hidePopupWindow();
        if (mPopupListener != null)
            mPopupListener.onPopupRateClick(mRatesArrays[position], position);
    }


}
