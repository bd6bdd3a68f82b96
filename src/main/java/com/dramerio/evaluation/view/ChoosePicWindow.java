/*
 * Bottom popup that lets the user take a photo with the camera, pick an image from the gallery, or
 * cancel. The host BaseActivity receives the result in onActivityResult, with request code 4 for
 * the gallery and 5 for the camera. setmHeaderFile must be called before the camera is chosen,
 * because the capture intent writes to that file. Every click closes the popup, whichever item was
 * tapped.
 */
package com.dramerio.evaluation.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;

import java.io.File;

public class ChoosePicWindow extends BasePopupWindow implements View.OnClickListener {
    private static final String DEFAULT_HEADER_NAME = "event_detail.jpg";

    private TextView mTvCancel;
    private TextView mTvCamera;
    private TextView mTvPhoto;
    private TextView mTvOutside;
    /**
     * Target file for the camera capture. It is null until setmHeaderFile is called.
     */
    private File mHeaderFile;

    public void setmHeaderFile(File mHeaderFile) {
        this.mHeaderFile = mHeaderFile;
    }

    public ChoosePicWindow(BaseActivity activity) {
        super(activity);
        initPopup(activity);
        registListener();
    }

    private void initPopup(BaseActivity activity) {
        mViewContent = View.inflate(mContext, R.layout.kp_choosepic, null);
        // The popup is as tall as the screen minus the status and title bars. For example, 1920 -
        // (60 + 120) gives 1740 px.
        int nPopupHeight = activity.getTitleStatusHeight() + activity.getTitleBarHeight();
        makePopupWindow(activity.mScreenWidth, activity.mScreenHeight - nPopupHeight, false);
        mTvCancel = (TextView) mViewContent.findViewById(R.id.tv_modify_cancel);
        mTvCamera = (TextView) mViewContent.findViewById(R.id.tv_modify_camera);
        mTvPhoto = (TextView) mViewContent.findViewById(R.id.tv_modify_photo);
        mTvOutside = (TextView) mViewContent.findViewById(R.id.tv_modify_outside);
    }

    private void registListener() {
        mTvCancel.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvOutside.setOnClickListener(this);
    }

    public File getHeaderFile () {
        return mHeaderFile;
    }

    private void executeToOpenPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            ((BaseActivity)mContext).startActivityForResult(intent, 4);
        } catch (Exception e) {
            // Errors are only printed, for example when no app can handle the intent, and the
            // popup still closes.
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // FileProviderUtils builds the capture intent that points the camera at mHeaderFile.
            Intent intent = FileProviderUtils.getImageCaptureIntent(mContext, mHeaderFile);
            ((BaseActivity)mContext).startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPopupWindow() {
        // Showing only when not already visible avoids a second showAtLocation on the same window.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int nId = view.getId();
        // Cancel and the outside area do nothing beyond the hidePopupWindow call below.
        if (nId != R.id.tv_modify_cancel && nId != R.id.tv_modify_outside) {
            if (nId == R.id.tv_modify_camera) {
                executeToOpenCamera();
            } else if (nId == R.id.tv_modify_photo) {
                executeToOpenPhoto();
            }
        }
        hidePopupWindow();
    }

}
