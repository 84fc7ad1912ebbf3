/*
 * Application subclass whose onCreate runs once per process, before any activity starts. It
 * initialises xUtils with debug off, configures the process-wide Universal Image Loader singleton
 * through the static initImageLoader, and initialises SharedPreferencesMgr, whose stored "theme"
 * value BaseActivity.onCreate reads to choose a style.
 */
package com.lorsavia.schedule.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.xutils.x;

import derson.com.multipletheme.colorUi.util.SharedPreferencesMgr;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        x.Ext.init(this);

        x.Ext.setDebug(false);
        // Passes the application context rather than an activity, so the image loader singleton
        // does not hold on to a screen that may be destroyed.
        initImageLoader(getApplicationContext());      //初始化imageloader
        SharedPreferencesMgr.init(this, "derson");

    }

    public static void initImageLoader(Context context) {
        // Decoded bitmaps kept in memory are capped at 200x200 px, with one cached size per image,
        // in a 2 MB cache that evicts by usage frequency. Three download threads run below normal
        // priority, the newest request is served first (LIFO), and connections time out after 5 s
        // to connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(200, 200)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .memoryCacheSize(2 * 1024 * 1024)
                .imageDecoder(new BaseImageDecoder(true))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();


        // ImageLoader needs this init before any of its display calls can work, which is why it
        // runs here in Application.onCreate.
        ImageLoader.getInstance().init(config);
    }

}
