package com.lorsavia.schedule.util;

import android.util.Log;

/**
 * Writes the screens' lifecycle steps to the debug log.
 */
public class Logger {

    /**
     * Debug level only, so the release log level can filter it out.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
