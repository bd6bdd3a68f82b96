package com.dramerio.model.event.pupop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen window that shows an event's picture and lets the user draw a red marker on it.
 * Done with marks saves the marked picture under F.getScreenShotFile(), uploads it to the picture
 * storage and hands the callback the marked picture and the params that name it for an event
 * (pic_name, pic_bucket, pic_cloud_type, pic_capacity). Done without marks hands back the picture
 * as it was and null params, so the event keeps its original picture.
 */
public class EditPicturePopupWindow extends BasePopupWindow {

    /** Told the picture to show and the params of its upload (null when it was left unmarked). */
    public interface IEditPictureCallback {
        void onEditPictureResult(Bitmap bitmap, Map<String, String> editMap);
    }

    /** Told the params naming an uploaded picture, or that the upload failed. */
    public interface IPictureUploadCallback {
        void onPictureUploaded(Map<String, String> params);

        void onPictureUploadFailed();
    }

    /** The kind of storage the pictures are uploaded to, sent as pic_cloud_type. */
    public static final String CLOUD_TYPE_UPYUN = "upyun";

    private final Activity mActivity;
    private IEditPictureCallback mCallback;
    private Bitmap mPicture;
    private MarkView mMarkView;
    private View mProgress;
    private View mBtnConfirm;
    private View mBtnClear;
    private boolean mUploading;
    private int mUploadId;

    public EditPicturePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void addCallback(IEditPictureCallback callback) {
        mCallback = callback;
    }

    /** Shows bitmap to be marked; a picture that has not loaded yet (null) is told and not shown. */
    public void showPopupWindow(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(mContext, R.string.event_picture_not_ready, Toast.LENGTH_SHORT).show();
            return;
        }
        mPicture = bitmap;
        showPopupWindow();
    }

    /** Shows the last picture given again, unmarked; nothing when none was given. */
    @Override
    public void showPopupWindow() {
        if (mPicture == null) {
            return;
        }
        if (mPopupWindow == null) {
            build();
        }
        mMarkView.setPicture(mPicture);
        setUploading(false);
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void build() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_picture_popup, null);
        mMarkView = new MarkView(mContext);
        ((FrameLayout) mViewContent.findViewById(R.id.fl_edit_picture_canvas)).addView(mMarkView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgress = mViewContent.findViewById(R.id.pb_edit_picture);
        mBtnClear = mViewContent.findViewById(R.id.btn_edit_picture_clear);
        mBtnConfirm = mViewContent.findViewById(R.id.btn_edit_picture_confirm);
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMarkView.clear();
            }
        });
        mViewContent.findViewById(R.id.btn_edit_picture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadId++;
                hidePopupWindow();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        makePopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Marks are drawn by dragging, so a touch outside must not close the window.
        mPopupWindow.setOutsideTouchable(false);
    }

    private void confirm() {
        if (mUploading) {
            return;
        }
        if (!mMarkView.isMarked()) {
            hidePopupWindow();
            if (mCallback != null) {
                mCallback.onEditPictureResult(mPicture, null);
            }
            return;
        }
        final Bitmap marked = mMarkView.getPicture();
        final File file = new File(F.getScreenShotFile(), "event_" + DateUtils.getInstance().createTimeStr() + ".jpg");
        if (!BUtils.storePic(marked, file.getAbsolutePath(), true)) {
            Toast.makeText(mContext, R.string.event_picture_upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setUploading(true);
        final int uploadId = ++mUploadId;
        uploadPicture(file, new IPictureUploadCallback() {
            @Override
            public void onPictureUploaded(Map<String, String> params) {
                // The upload holds the picture now; the local copy is not read again.
                file.delete();
                if (uploadId != mUploadId) {
                    return;
                }
                setUploading(false);
                hidePopupWindow();
                if (mCallback != null) {
                    mCallback.onEditPictureResult(marked, params);
                }
            }

            @Override
            public void onPictureUploadFailed() {
                file.delete();
                setUploading(false);
                Toast.makeText(mContext, R.string.event_picture_upload_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUploading(boolean uploading) {
        mUploading = uploading;
        mProgress.setVisibility(uploading ? View.VISIBLE : View.GONE);
        mBtnConfirm.setEnabled(!uploading);
        mBtnClear.setEnabled(!uploading);
    }

    /**
     * Uploads file to the app's picture storage under its own name, as screenshots are (asking
     * the server for the storage first when the app has none yet). The callback hears the event
     * params naming it: pic_name (the file's name), pic_bucket (the storage's bucket),
     * pic_cloud_type (CLOUD_TYPE_UPYUN) and pic_capacity (the size in bytes).
     */
    public static void uploadPicture(final File file, final IPictureUploadCallback callback) {
        IUPYun upyun = AppMgrUtils.getInstance().getUPYun();
        if (upyun != null) {
            upload(upyun, file, callback);
            return;
        }
        CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
            @Override
            public void onStoreDefaultSuccess(IUPYun result) {
                upload(result, file, callback);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity error) {
                callback.onPictureUploadFailed();
            }
        });
    }

    private static void upload(final IUPYun upyun, final File file, final IPictureUploadCallback callback) {
        UPYunUtils.getInstance(upyun).uploadPic(file.getAbsolutePath(), file.getName(), new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pic_name", file.getName());
                params.put("pic_bucket", upyun.getBucket());
                params.put("pic_cloud_type", CLOUD_TYPE_UPYUN);
                params.put("pic_capacity", String.valueOf(file.length()));
                callback.onPictureUploaded(params);
            }

            @Override
            public void onFail() {
                callback.onPictureUploadFailed();
            }
        });
    }

    /**
     * Shows a picture fitted to the view and draws the user's strokes into a copy of it, so the
     * marks are kept at the picture's own scale.
     */
    private static class MarkView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix mMatrix = new Matrix();
        private final Matrix mInverse = new Matrix();
        private final float mStrokeDp;
        private Bitmap mOriginal;
        private Bitmap mPicture;
        private Canvas mCanvas;
        private boolean mMarked;
        private float mLastX;
        private float mLastY;

        MarkView(Context context) {
            super(context);
            mStrokeDp = 4 * context.getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setPicture(Bitmap original) {
            mOriginal = original;
            clear();
        }

        /** Drops the marks: the picture is as it was given. */
        void clear() {
            if (mOriginal == null) {
                return;
            }
            mPicture = mOriginal.copy(Bitmap.Config.ARGB_8888, true);
            mCanvas = new Canvas(mPicture);
            mMarked = false;
            updateMatrix();
            invalidate();
        }

        boolean isMarked() {
            return mMarked;
        }

        Bitmap getPicture() {
            return mPicture;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateMatrix();
        }

        private void updateMatrix() {
            if (mPicture == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            mMatrix.setRectToRect(new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            mMatrix.invert(mInverse);
            // The stroke looks 4dp wide on screen whatever the picture's scale.
            mPaint.setStrokeWidth(mStrokeDp / Math.max(mMatrix.mapRadius(1f), 0.01f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mPicture != null) {
                canvas.drawBitmap(mPicture, mMatrix, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mCanvas == null) {
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            mInverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = point[0];
                    mLastY = point[1];
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mCanvas.drawLine(mLastX, mLastY, point[0], point[1], mPaint);
                    mLastX = point[0];
                    mLastY = point[1];
                    mMarked = true;
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
