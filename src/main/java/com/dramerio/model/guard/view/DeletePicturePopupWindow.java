package com.dramerio.model.guard.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.PlanPictureListAdapter;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

/**
 * Asks whether to delete the chosen pictures: a sheet at the bottom of a dimmed screen with the
 * question (how many are chosen), Delete and Cancel. Delete hides the sheet and tells the
 * callback; Cancel, a tap on the dimmed part or the back key only hide it.
 */
public class DeletePicturePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private final TextView mTvMessage;
    private IDeletePictureCallback mCallback;

    public DeletePicturePopupWindow(Context context) {
        super(context);
        mViewContent = View.inflate(mContext, R.layout.popup_guard_delete_picture, null);
        mTvMessage = (TextView) mViewContent.findViewById(R.id.tv_delete_picture_message);
        mViewContent.findViewById(R.id.tv_delete_picture_outside).setOnClickListener(this);
        mViewContent.findViewById(R.id.btn_delete_picture_confirm).setOnClickListener(this);
        mViewContent.findViewById(R.id.btn_delete_picture_cancel).setOnClickListener(this);
        makePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /** The callback told when the user confirms; a later call replaces it. */
    public void addCallback(IDeletePictureCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows the question with the number of pictures chosen in adapter (isShow true), or hides
     * the question and leaves only the buttons (false).
     */
    public void showTextView(boolean isShow, PlanPictureListAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getChoose().size();
        mTvMessage.setText(mContext.getResources().getQuantityString(R.plurals.guard_delete_picture_ask, count, count));
        mTvMessage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Placed over the activity's window; the sheet sits at the bottom of the content.
            View anchor = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : mViewContent;
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        hidePopupWindow();
        if (v.getId() == R.id.btn_delete_picture_confirm && mCallback != null) {
            mCallback.onDeletePicture();
        }
    }

    /** Told when the user confirms the delete. */
    public interface IDeletePictureCallback {
        void onDeletePicture();
    }
}
