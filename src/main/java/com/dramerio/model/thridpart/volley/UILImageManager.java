/*
 * Sets up the global Universal Image Loader and builds display options for it. A caller gets the
 * shared instance with getInstance and calls init once with a disk-cache folder; the library's own
 * ImageLoader singleton keeps that configuration from then on. createrOptions builds a separate
 * options object for each call, which callers pass when they display an image.
 */
package com.dramerio.model.thridpart.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.concurrent.Executors;

public class UILImageManager {

    //私有构造函数
    private UILImageManager() {

    }

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UILImageManager instance;

    //获取单例
    public static UILImageManager getInstance() {
        if (instance == null) {
            instance = new UILImageManager();
        }
        return instance;
    }

    /**
     * The configuration goes into the library's ImageLoader singleton, so init must run before any
     * image is displayed. Images already cached are decoded on their own pool of three threads,
     * apart from the three download threads.
     */
    public void init(Context context, File disCacheFile) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)) // 10MB 内存缓存
                .diskCache(new UnlimitedDiscCache(disCacheFile))
                .imageDownloader(new HttpManager.ImageDownloader(context, 5 * 1000, 10 * 1000)) // connectTimeout 5秒 ， readTimeout 10秒
                .taskExecutorForCachedImages(Executors.newFixedThreadPool(3))
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * The same resource (detResId) is shown both for an empty URI and while loading. RGB_565
     * stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000×1000 bitmap takes about 2 MB
     * instead of 4 MB. IN_SAMPLE_INT shrinks large images by whole-number factors as they are
     * decoded.
     */
    public DisplayImageOptions createrOptions(final int detResId, final int errorResId, final int cornerRadiusPixels) {
        //初始化配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(detResId)     // 设置图片Uri为空的时候显示的图片
                .showImageOnLoading(detResId)       // 设置图片在下载期间显示的图片
                .showImageOnFail(errorResId)        // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                  // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片缩放方式
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)) // 设置圆角图片
                .build();
        return options;
    }

}
