package com.lorsavia.schedule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    /**
     * Download a file from URL to local storage
     *
     * @param address URL
     * @param file    Local storage
     * @return <code>true</code> if download successful
     */
    public static boolean downloadFile(String address, File file) {
        InputStream input = null;
        FileOutputStream out = null;

        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            input = connection.getInputStream();

            out = new FileOutputStream(file);

            // Copies in 512-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[512];
            int count;

            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {

                }
            }
        }

        return false;
    }

    /**
     * Load a bitmap from URL
     *
     * @param address    URL
     * @param image_view view whose size limits the decoded bitmap
     * @return A bitmap instance, or null on failure
     */
    public static Bitmap loadBitmap(String address, ImageView image_view) {
        InputStream input = null;
        FileOutputStream out = null;
        Bitmap bitmap = null;

        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            // A buffered stream is required so that mark and reset can replay the bytes after the
            // bounds pass.
            input = new BufferedInputStream(connection.getInputStream());

            // The mark is kept without a limit so that reset can replay everything the bounds
            // pass read, however far it went.
            input.mark(Integer.MAX_VALUE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the image size, so the sample size can be chosen before
            // any pixels are allocated.
            BitmapFactory.decodeStream(input, null, options);

            ImageSizeUtil.ImageSize image_size = ImageSizeUtil.getImageViewSize(image_view);

            options.inSampleSize = ImageSizeUtil.calculateInSampleSize(options,
                    image_size.width, image_size.height);

            options.inJustDecodeBounds = false;

            input.reset();
            // Second pass decodes the image downsampled to roughly the view's size.
            bitmap = BitmapFactory.decodeStream(input, null, options);
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {

                }
            }
        }

        return null;
    }
}
