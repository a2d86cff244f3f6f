/*
 * Configures the Universal Image Loader singleton and builds display-option presets for it. The
 * presets differ only in caching and in how the bitmap is drawn. initImageLoader must run first,
 * since every preset is passed to that same singleton. All presets share the three placeholder
 * drawables and decode to RGB_565. The two clear methods act on the memory cache and the
 * icon-directory disk cache that initImageLoader installs.
 */
package com.norrilia.task.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.norrilia.task.R;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.UIUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 使用此类必须先在初始化中调用initImageLoader()方法,否则将报错
 */
public class ImageLoaderHelper {
    /**
     * Placeholders for the loading, failed and empty-URI states. All three currently point at the
     * launcher icon, and every preset below reads them.
     */
    private static int defLoadingImageID = R.mipmap.ic_launcher;
    private static int defFailImageID = R.mipmap.ic_launcher;
    private static int defEmptyUriImageID = R.mipmap.ic_launcher;
    /**
     * Call this once, for example at application start, before any ImageLoader display call. The
     * builder takes the application context from UIUtil, while the downloader uses the context
     * passed in here.
     */
    public static void initImageLoader(Context context) {
        // The memory cache is an LRU limited to 2 * 1024 * 1024 = 2,097,152 bytes. Disk files go
        // to FileUtil.getIconDir(), which is external task/icon when storage is mounted and the
        // app cache directory otherwise.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(UIUtil.getContext())
        //内存加载缓存
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                //磁盘缓存
                .diskCache(new UnlimitedDiskCache(FileUtil.getIconDir()))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                // 获取图片的操作类
                .imageDownloader(new BaseImageDownloader(context))
                // 解码图片,不输出log
                .imageDecoder(new BaseImageDecoder(false))
                .build();
        // Initialises the process-wide singleton; the clear methods and all display calls go
        // through getInstance().
        ImageLoader.getInstance().init(config);
    }
    /**
     * 普通显示图片
     */
    public static DisplayImageOptions initBaseDisplayImageOptions() {
        // Sets neither cacheInMemory nor cacheOnDisk, so it keeps the builder's default caching.
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defLoadingImageID)
                .showImageOnFail(defFailImageID)
                .showImageForEmptyUri(defEmptyUriImageID)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
    /**
     * 双缓存显示图片
     */
    public static DisplayImageOptions initDoubleCacheDisplayImageOptions() {
        // Caches in both memory and on disk, so a repeat display can skip both decoding and
        // downloading.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defLoadingImageID)
                .showImageOnFail(defFailImageID)
                .showImageForEmptyUri(defEmptyUriImageID)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
    /**
     * 本地缓存图片
     */
    public static DisplayImageOptions initDiskCacheDisplayImageOptions() {
        // Disk-only caching: memory is spared, but each display decodes the file again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defLoadingImageID)
                .showImageOnFail(defFailImageID)
                .showImageForEmptyUri(defEmptyUriImageID)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    /**
     * 圆形图像显示
     */
    public static DisplayImageOptions initCircleDisplayImageOptions() {
        // CircleBitmapDisplayer crops the bitmap to a circle when it is drawn; caching stays at
        // the builder defaults.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defLoadingImageID)
                .showImageOnFail(defFailImageID)
                .showImageForEmptyUri(defEmptyUriImageID)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer()).build();
    }
    /**
     * 圆角图像显示
     */
    public static DisplayImageOptions initRoundDisplayImageOptions() {
        // The argument 7 is the corner radius in pixels passed to RoundedBitmapDisplayer.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defLoadingImageID)
                .showImageOnFail(defFailImageID)
                .showImageForEmptyUri(defEmptyUriImageID)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(7))
                .build();
    }

    /**
     * 清理内存中的缓存图像
     */
    public static void onClearMemoryClick(View view) {
        // Empties the LRU memory cache installed by initImageLoader; the View argument is not
        // read.
        ImageLoader.getInstance().clearMemoryCache();
    }
    /**
     * 清理磁盘中的缓存图像
     */
    public static void onClearDiskClick(View view) {
        // Deletes the files of the disk cache, which live under FileUtil.getIconDir().
        ImageLoader.getInstance().clearDiskCache();
    }
}
