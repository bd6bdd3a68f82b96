package com.dramerio.model.util;

import android.content.Context;
import android.widget.ImageView;

import com.dramerio.model.thridpart.view.CacheImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures from their URLs through the shared image loader, with the loading placeholder.
 */
public class ImageLoaderUtils {

    public static void loadImageViewLoading(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, CacheImageView.options(context));
    }
}
