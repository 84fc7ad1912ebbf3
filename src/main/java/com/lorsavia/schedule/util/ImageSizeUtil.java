package com.lorsavia.schedule.util;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Sizes for decoding a picture into an image view: the size the view shows it at, and the sample
 * size that shrinks the picture no further than that.
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /** The view's laid-out size; the screen's size where it has none yet. */
    public static ImageSize getImageViewSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        ImageSize size = new ImageSize();
        size.width = imageView.getWidth() > 0 ? imageView.getWidth() : metrics.widthPixels;
        size.height = imageView.getHeight() > 0 ? imageView.getHeight() : metrics.heightPixels;
        return size;
    }

    /** The largest power of two that still leaves the decoded picture covering width x height. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // 1 decodes at full size, and each doubling halves both sides.
        int inSampleSize = 1;
        // Example: a 1200x800 picture for a 300x300 view. 600x400 still covers it, but 300x200
        // does not, so the result is 2.
        while (options.outWidth / (inSampleSize * 2) >= width
                && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
