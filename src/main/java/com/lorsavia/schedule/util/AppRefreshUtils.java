package com.lorsavia.schedule.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the main screen in step after a change, and small app helpers.
 */
public class AppRefreshUtils {

    /** After a save: the Add tab reads the newest itinerary again instead of the remembered one. */
    public static void refresh(Context context) {
        UserPrefs.saveItinerary(context, null);
    }

    /**
     * The manifest's version name, or an empty string when the package manager does not know this
     * package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
