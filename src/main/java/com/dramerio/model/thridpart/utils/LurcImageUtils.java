package com.dramerio.model.thridpart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows pictures kept in local files, such as device snapshots, through a memory cache (an LRU
 * cache of an eighth of the heap). Files are decoded off the main thread; a view that has been
 * given another picture meanwhile is left alone. Web addresses go to the shared image loader.
 */
public class LurcImageUtils {

    /** The longer side of a compressed picture when its view has no size yet. */
    private static final int DEFAULT_SIZE = 480;

    private static LurcImageUtils instance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LurcImageUtils");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private LurcImageUtils() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
            }
        };
    }

    public static synchronized LurcImageUtils getInstance() {
        if (instance == null) {
            instance = new LurcImageUtils();
        }
        return instance;
    }

    /**
     * Shows the picture at path (a file path, "file://" or a web address) in view. With
     * isCompress the file is decoded sampled down to about the view's size.
     */
    public void loadImage(final ImageView view, String path, final boolean isCompress) {
        if (view == null || path == null || path.trim().length() == 0) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            view.setTag(path);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(path, view);
            }
            return;
        }
        final String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        final String key = file + (isCompress ? "#c" : "");
        view.setTag(key);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final int size = Math.max(view.getWidth(), view.getHeight());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(file, isCompress ? (size > 0 ? size : DEFAULT_SIZE) : 0);
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Decodes file; with maxSize above 0, sampled by powers of two down to about maxSize. */
    private static Bitmap decode(String file, int maxSize) {
        if (!new File(file).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longer / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(file, options);
    }
}
