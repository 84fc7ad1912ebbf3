/*
 * Storage helpers for the app's images. They resolve a storage root (the external files directory,
 * else the internal one), build and create per-category image directories under root/images, save
 * bitmaps as JPEG, delete files and directory trees, and measure sizes. Sizes are summed
 * recursively over files and returned either as a number in a chosen unit or as text ending in B,
 * K, M or G.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * Unit codes for getFileSize. Any other value gives 0.0.
     */
    public static final int byteUnit = 1;
    public static final int kiloByteUnit = 2;
    public static final int megaByteUnit = 3;
    public static final int gigaByteUnit = 4;

    public static void saveBitmap(Context context, Bitmap image_to_save,
                                  String output_file) {
        FileOutputStream out;
        Log.e("", "保存图片");
        try {
            File f = new File(output_file);
            if (f.exists()) {
                f.delete();
            }
            out = new FileOutputStream(f);
            // Saved as JPEG at quality 90. With a null bitmap nothing is written, so the freshly
            // opened file stays empty.
            if (image_to_save != null)
                image_to_save.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates root/images/ first and then root/images/<root>/. mkdir makes only one level, so the
     * parent has to exist first. Returns the path with a trailing slash; for example, "schedule"
     * gives ".../images/schedule/".
     */
    public static String getImageDirectory(Context context, String root) {
        File file_root = new File(getStorageRoot(context) + "/images/");
        if (!file_root.exists()
                || !file_root.isDirectory()) {
            file_root.mkdir();
        }
        String abs_root_dir = getStorageRoot(context) + "/images/" + root + "/";
        File dir = new File(abs_root_dir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        return abs_root_dir;

    }

    public static void deleteFile(String file_name) {
        File file = new File(file_name);
        // Only regular files are removed; a directory path is left untouched.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    /**
     * Works depth-first. Children are deleted before the directory, because File.delete removes
     * only empty directories.
     */
    public static void deleteImageDirectory(Context context, String root) {
        File dir = new File(getStorageRoot(context) + "/images/" + root);
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirectory(file.getAbsolutePath());
            }
        }
        dir.delete();
    }

    /**
     * Same walk as deleteImageDirectory, but it takes an absolute path and calls itself for each
     * subdirectory.
     */
    public static void deleteDirectory(String root) {
        File dir = new File(root);
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirectory(file.getAbsolutePath());
            }
        }
        dir.delete();
    }

    /**
     * Any exception during the check reads as false.
     */
    public static boolean fileExists(String file_name) {
        boolean exists = false;
        try {
            File file = new File(file_name);

            exists = file.exists();
        } catch (Exception e) {
        }

        return exists;

    }

    /**
     * Size of a file or directory in the given unit (byteUnit to gigaByteUnit).
     */
    public static double getFileSize(String file_name, int fileSizeUnit) {
        File f = new File(file_name);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectoryLength(f);
            } else {
                size = getFileLength(f);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        // If sizing throws partway through a directory, the partial sum is lost and the size reads
        // as 0.
        return convertSize(size, fileSizeUnit);
    }

    public static String getFileSizeText(String file_name) {
        File f = new File(file_name);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectoryLength(f);
            } else {
                size = getFileLength(f);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(size);
    }

    /**
     * The length comes from available() on a fresh stream. A missing file is created empty and
     * counts as 0.
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {

            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirectoryLength(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit the size reaches and formats it with two decimals in the default
     * locale. For example, 1536 gives "1.50K" and 3 gives "3.00B". Zero is special-cased as "0B".
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size != 0) {
            if (size < 1024) {
                fileSizeString = df.format((double) size) + "B";
            } else if (size < 1048576) {
                fileSizeString = df.format((double) size / 1024) + "K";
            } else if (size < 1073741824) {
                fileSizeString = df.format((double) size / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) size / 1073741824) + "G";
            }
        } else {
            fileSizeString = "0B";
        }
        return fileSizeString;
    }

    private static double convertSize(long size, int fileSizeUnit) {
        double fileSize = 0.0;
        // US symbols keep '.' as the decimal point, so Double.valueOf can read the rounded text.
        // For example, 1000 bytes in kiloByteUnit gives 0.9765…, formatted as ".98", which reads
        // as 0.98.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        switch (fileSizeUnit) {
            case byteUnit:
                fileSize = Double.valueOf(df.format((double) size));
                break;
            case kiloByteUnit:
                fileSize = Double.valueOf(df.format((double) size / 1024));
                break;
            case megaByteUnit:
                fileSize = Double.valueOf(df.format((double) size / 1048576));
                break;
            case gigaByteUnit:
                fileSize = Double.valueOf(df.format((double) size / 1073741824));
                break;
        }

        return fileSize;
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage. Returns ""
     * when neither exists.
     */
    public static String getStorageRoot(Context context) {
        String root_dir = "";

        if (context.getExternalFilesDir("") != null
                && context.getExternalFilesDir("").exists()) {
            root_dir = context.getExternalFilesDir("").getAbsolutePath();
        } else if (context.getFilesDir().exists()) {
            root_dir = context.getFilesDir().getAbsolutePath();
        }
        return root_dir;
    }

    public static String getScheduleDir(Context context) {
        return getImageDirectory(context, "schedule");
    }

    public static String getItineraryDir(Context context) {
        return getImageDirectory(context, "itinerary");
    }

    public static String getItineraryItemDir(Context context) {
        return getImageDirectory(context, "itineraryitem");
    }

    /*
     * 新版界面 (G2)
     */

    /** A new file for a photo taken with the camera, named by the time now. */
    public static File createTmpFile(Context context) {
        // Names are to the second, so two calls within one second give the same name. Only the
        // camera directory is created on disk, not the file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        return new File(getImageDirectory(context, "camera"), name);
    }
}
