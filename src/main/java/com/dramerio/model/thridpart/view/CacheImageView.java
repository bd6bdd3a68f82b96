package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.volley.UILImageManager;
import com.frame.lib.log.F;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * ImageView that shows a picture loaded from its URL through the shared Universal Image Loader,
 * cached in memory and in the app's image folder. A grey placeholder shows while it loads and a
 * red-tinted one when it fails.
 */
public class CacheImageView extends ImageView {

    private static DisplayImageOptions sOptions;

    /** The picture shown now: the loaded one, or the one given to setImageBitmap. */
    private Bitmap mBitmap;

    public CacheImageView(Context context) {
        super(context);
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture at url, decoded for the view's own size. A null or empty url shows the
     * placeholder.
     */
    public void setImageUrl(String url) {
        display(url, new ImageViewAware(this));
    }

    /**
     * Loads the picture at url, decoded for a width x height pixel target instead of the view's
     * size (list thumbnails are shown before the view is laid out).
     */
    public void setImageUrl(String url, final int width, final int height) {
        display(url, new ImageViewAware(this) {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        });
    }

    /** The picture shown now, or null while none has loaded. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
    }

    private void display(String url, ImageViewAware aware) {
        mBitmap = null;
        ImageLoader.getInstance().displayImage(url, aware, options(getContext()), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mBitmap = loadedImage;
            }
        });
    }

    /**
     * Sets up the image loader through UILImageManager the first time any picture is asked for,
     * with the app's image folder as its disk cache, and builds the display options once.
     */
    public static DisplayImageOptions options(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            UILImageManager.getInstance().init(context.getApplicationContext(), F.getImageFile());
        }
        if (sOptions == null) {
            sOptions = UILImageManager.getInstance().createrOptions(
                    R.drawable.views_image_loading, R.drawable.views_image_failed, 0);
        }
        return sOptions;
    }
}
