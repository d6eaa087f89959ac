/*
 * Thin wrappers over android.util.Log: e writes at error level and log at debug level, under the
 * given tag.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.util.Log;

/**
 * Logging of the WorkManager workers.
 */
public class KLogger {

    public static void e(String tag, String message) { Log.e(tag, message); }

    public static void log(String tag, String message) { Log.d(tag, message); }
}
