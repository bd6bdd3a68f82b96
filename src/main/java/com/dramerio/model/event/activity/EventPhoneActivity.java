/*
 * Starts an event from a photo and hands it through a chain of screens, each one started for a
 * result. The user picks a gallery image (request 4) or takes a camera shot into mHeaderFile
 * (request 5). Either result opens EventCenterCropperActivity (7), then a store chooser started by
 * an action string (6), then EventCenterCreateActivity (8), with the picked store written into
 * mIShotPicture. mIShotPicture is saved and restored under "jump_extra", so it survives recreation
 * of the activity between those steps.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.F;
import com.dramerio.model.event.R;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.io.File;

/**
 * desc:添加事件快捷入口
 */
public class EventPhoneActivity extends BaseTitleBarActivity implements
        View.OnClickListener {

    private static final String DEFAULT_EVENT_NAME = "event_head_image.jpg";

    private File mHeaderFile;

    private IShotPicture mIShotPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This restores the picture kept between the cropper's result and the store chooser's
            // result, in case the activity was recreated while the chooser was open.
            mIShotPicture = savedInstanceState.getParcelable("jump_extra");
        }
        setContentView(R.layout.activity_phone_picture);
        findViewById(R.id.tv_modify_photo).setOnClickListener(this);
        findViewById(R.id.tv_modify_camera).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("jump_extra", mIShotPicture);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_module_phone_picture);
        // The camera intent and the crop step for request 5 both read mHeaderFile, so it must
        // already be set when either of them runs.
        mHeaderFile = new File(F.getScreenShotFile(), DEFAULT_EVENT_NAME);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify_camera) {
            executeToOpenCamera();
        } else if (id == R.id.tv_modify_photo) {
            executeToOpenPhoto();
        }
    }

    private void executeToOpenPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            // Request code 4 marks a gallery pick; onActivityResult and openChooseStoreToEvent
            // branch on it.
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeToOpenCamera() {
        try {
            // With EXTRA_OUTPUT (the app's FileProvider URI of mHeaderFile) the camera writes into
            // mHeaderFile. The result intent is then ignored, and the crop step gets the file path.
            Intent intent = FileProviderUtils.getImageCaptureIntent(this, mHeaderFile);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ret is the original request code: 4 passes the picked content Uri as "crop_uri", 5 passes
     * the camera file's path as "crop_path", and "crop_type" tells the cropper which of the two to
     * read.
     */
    private void openChooseStoreToEvent(int ret, Intent data) {
        try {
            Intent intent = new Intent(this, EventCenterCropperActivity.class);
            Bundle datas = new Bundle();
            datas.putInt("crop_type", ret);
            if (ret == 4) {
                datas.putParcelable("crop_uri", data.getData());
            } else if (ret == 5) {
                datas.putString("crop_path", mHeaderFile.getAbsolutePath());
            }
            intent.putExtras(datas);
            startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results match no branch and end the
        // chain.
        if (requestCode == 5 && resultCode == -1) {
            openChooseStoreToEvent(requestCode, data);
        } else if (requestCode == 4 && resultCode == -1) {
            openChooseStoreToEvent(requestCode, data);
        } else if (requestCode == 7 && resultCode == -1) {
            // The store chooser is resolved through an intent filter for this action string.
            // mIShotPicture is read after the start call, but the chooser's result arrives in a
            // later onActivityResult, so the value is set before request 6 uses it.
            Intent intent = new Intent("com.dramerio.view.activity.action.EventCenterCreateStoreActivity");
            startActivityForResult(intent, 6);
            mIShotPicture = data.getParcelableExtra("jump_extra");
        } else if (requestCode == 6 && resultCode == -1) {
            // The chosen store's id and name are copied into the picture, which goes on to the
            // create screen with "key_create_photo" set; the result of request 8 matches no branch
            // here.
            mIShotPicture.setStoreID(data.getStringExtra("choose_store_id"));
            mIShotPicture.setStoreName(data.getStringExtra("choose_store_name"));
            Intent intent = new Intent(this, EventCenterCreateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("jump_extra", mIShotPicture);
            intent.putExtras(bundle);
            intent.putExtra("key_create_photo", true);
            startActivityForResult(intent, 8);
        }
    }
}
