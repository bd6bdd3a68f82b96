package com.dramerio.model.event.pupop;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;

import java.io.File;

/**
 * Bottom window that asks where the picture of a new event comes from: the camera, which writes
 * into getHeaderFile() and answers the activity's request REQUEST_CAMERA (5), or the gallery,
 * whose pick answers REQUEST_GALLERY (4) with the picture's URI.
 */
public class EventChoosePicturePopupWindow extends BasePopupWindow {

    public static final int REQUEST_GALLERY = 4;
    public static final int REQUEST_CAMERA = 5;
    /** The camera writes every photo to this one name, so a new photo replaces the last. */
    private static final String HEADER_NAME = "event_head_image.jpg";

    private final Activity mActivity;
    private final File mHeaderFile;

    public EventChoosePicturePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        mHeaderFile = new File(F.getScreenShotFile(), HEADER_NAME);
    }

    /** The file the camera writes its photo into. */
    public File getHeaderFile() {
        return mHeaderFile;
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow == null) {
            build();
        }
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void build() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_event_choose_picture_popup, null);
        mViewContent.findViewById(R.id.tv_choose_picture_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                start(FileProviderUtils.getImageCaptureIntent(mActivity, mHeaderFile), REQUEST_CAMERA);
            }
        });
        mViewContent.findViewById(R.id.tv_choose_picture_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                start(intent, REQUEST_GALLERY);
            }
        });
        mViewContent.findViewById(R.id.tv_choose_picture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        makePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // No camera or gallery app on the device.
            Toast.makeText(mContext, R.string.event_picture_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
