package com.dramerio.model.event.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.pupop.EditPicturePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Crops the picture of a new event. It shows the picture given by crop_type 4 (the gallery
 * picture at the Uri crop_uri) or 5 (the camera photo at the path crop_path) in a square, which
 * shows the picture's middle. Crop keeps that square, Whole keeps the whole picture; either is
 * saved under F.getScreenShotFile(), uploaded to the picture storage, and handed back with
 * RESULT_OK in the extra "jump_extra", an IShotPicture (see result()).
 */
public class EventCenterCropperActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final int CROP_TYPE_GALLERY = 4;
    public static final int CROP_TYPE_CAMERA = 5;
    /** The picture is read at most about this many pixels on its longer side. */
    private static final int MAX_SIDE = 1280;
    /** The event type of a picture taken for an event, shown as the default type. */
    private static final String PIC_TYPE_PHOTO = "0";

    private ImageView mIvPicture;
    private Bitmap mPicture;
    /** When the picture was taken, in milliseconds. */
    private long mTakenTime;
    private boolean mSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_cropper);
        mIvPicture = (ImageView) findViewById(R.id.iv_cropper_picture);
        View frame = findViewById(R.id.fl_cropper_frame);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A square as wide as the screen, but leaving room for the buttons on a wide screen.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels * 3 / 5);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = side;
        params.height = side;
        frame.setLayoutParams(params);
        findViewById(R.id.btn_cropper_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cropper_whole).setOnClickListener(this);

        mPicture = loadPicture();
        if (mPicture == null) {
            Toast.makeText(this, R.string.event_picture_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mIvPicture.setImageBitmap(mPicture);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.event_cropper_title);
    }

    @Override
    public void onClick(View v) {
        if (mSaving || mPicture == null) {
            return;
        }
        if (v.getId() == R.id.btn_cropper_confirm) {
            save(centerSquare(mPicture));
        } else if (v.getId() == R.id.btn_cropper_whole) {
            save(mPicture);
        }
    }

    /** The picture the caller gave, turned upright; null when it cannot be read. */
    private Bitmap loadPicture() {
        int type = getIntent().getIntExtra("crop_type", 0);
        if (type == CROP_TYPE_GALLERY) {
            Uri uri = getIntent().getParcelableExtra("crop_uri");
            if (uri == null) {
                return null;
            }
            mTakenTime = takenTime(uri);
            return rotate(decode(uri), orientation(uri));
        } else if (type == CROP_TYPE_CAMERA) {
            String path = getIntent().getStringExtra("crop_path");
            if (path == null) {
                return null;
            }
            mTakenTime = new File(path).lastModified();
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                // No EXIF data: the photo is shown as stored.
            }
            return rotate(BUtils.createBitmap(path, MAX_SIDE), orientation);
        }
        return null;
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The EXIF orientation of a gallery picture; readable from a stream from Android 7 on. */
    private int orientation(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                }
            } catch (IOException | SecurityException e) {
                // Shown as stored.
            }
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /** When the gallery says the picture was taken; now when it does not say. */
    private long takenTime(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0) && cursor.getLong(0) > 0) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // Not a media store picture.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return System.currentTimeMillis();
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The middle square of bitmap: what the square frame shows (the image view crops to its middle). */
    private static Bitmap centerSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    private void save(Bitmap bitmap) {
        final File file = new File(F.getScreenShotFile(), "event_" + DateUtils.getInstance().createTimeStr() + ".jpg");
        if (!BUtils.storePic(bitmap, file.getAbsolutePath(), true)) {
            Toast.makeText(this, R.string.event_picture_upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mSaving = true;
        showViewStubLoading();
        EditPicturePopupWindow.uploadPicture(file, new EditPicturePopupWindow.IPictureUploadCallback() {
            @Override
            public void onPictureUploaded(Map<String, String> params) {
                hideViewStubLoading();
                Intent data = new Intent();
                data.putExtra("jump_extra", result(file, params));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onPictureUploadFailed() {
                mSaving = false;
                hideViewStubLoading();
                Toast.makeText(EventCenterCropperActivity.this, R.string.event_picture_upload_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The picture as the event screens read it: url the local file ("file://..."; its last part
     * is the uploaded pic_name), no pic id (it is not a server picture yet), pic path the storage's
     * bucket, cloud type and capacity from the upload, create and screenshot time the time it was
     * taken ("yyyy-MM-dd HH:mm:ss"), visit time that time in milliseconds, pic type PIC_TYPE_PHOTO,
     * and an empty channel and device (the create screen sends them as "1" and "0"). Store and
     * channel name are left unset; the store is chosen next.
     */
    private IShotPicture result(File file, Map<String, String> params) {
        String time = DateUtils.getInstance().createDate(mTakenTime);
        IShotPicture picture = new CShotPicture();
        picture.setUrl(Uri.fromFile(file).toString());
        picture.setPicID("");
        picture.setPicPath(params.get("pic_bucket"));
        picture.setCloudType(params.get("pic_cloud_type"));
        picture.setCapacity(params.get("pic_capacity"));
        picture.setCreateTime(time);
        picture.setScreenshotTime(time);
        picture.setVisitTime(String.valueOf(mTakenTime));
        picture.setPicType(PIC_TYPE_PHOTO);
        picture.setChannel("");
        picture.setDeviceAutoID("");
        return picture;
    }
}
