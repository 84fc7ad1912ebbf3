package com.lorsavia.schedule.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows pictures through Universal Image Loader (set up by AppContext): an http, file:// or
 * drawable:// address, or a plain file path.
 */
public class ImageDisplayUtil {

    public static void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(uri), imageView);
    }

    /** With corners rounded by the given radius in pixels. */
    public static void displayImage(String uri, ImageView imageView, int cornerRadius) {
        // These options cache in memory and on disk and apply the rounding for this call only.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
        ImageLoader.getInstance().displayImage(toUri(uri), imageView, options);
    }

    private static String toUri(String uri) {
        if (!TextUtils.isEmpty(uri) && uri.startsWith("/")) {
            return "file://" + uri;
        }
        return uri;
    }
}
