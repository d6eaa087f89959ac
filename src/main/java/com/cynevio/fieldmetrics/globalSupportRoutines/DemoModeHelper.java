/*
 * Keeps a once-per-day start time in the "field_metrics" preferences. saveStartTimeToday writes a
 * millisecond timestamp, a display string and a set flag. isStartTimeSetToday needs both a stored
 * day no earlier than today and the flag, while getTodayStartTime only checks that a timestamp
 * exists.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;

import java.text.SimpleDateFormat;

public class DemoModeHelper {

    /**
     * Shared and mutable static; the pattern puts year, month and day digits in that order, so a
     * later day parses to a larger number.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * Returns whether today's start time was saved, i.e. the stored date is not
     * before today and the start time flag is set.
     */
    public static boolean isStartTimeSetToday() {
        long timeInMillis = AppUtils.getLongPreference(getAppContext(), "field_metrics",
                "JP_START_TIME_TODAY_IN_MILLIS", 0L);
        long millis = System.currentTimeMillis();
        String selectedDate = AppUtils.formatMillisToDate(timeInMillis);
        String todayDate = DATE_FORMAT.format(System.currentTimeMillis());
        // Long.valueOf throws NumberFormatException if either string is not all digits.
        long days = Long.valueOf(selectedDate);
        long today = Long.valueOf(todayDate);
        long diff = today - days;
        // A stored day equal to today gives 0, so the flag is read; an earlier day gives a
        // positive difference and false is returned without reading the flag.
        if (diff <= 0) {
            return AppUtils.getBooleanPreference(getAppContext(), "field_metrics", "JP_START_TIME_SET_TODAY",
                    false);
        }

        return false;
    }

    public static Context getAppContext() {
        return baseFieldMetrics.getAppContext();
    }

    public static String getTodayStartTime() {
        long startTimeInMillis = AppUtils.getLongPreference(getAppContext(), "field_metrics",
                "JP_START_TIME_TODAY_IN_MILLIS", 0L);

        // A zero timestamp means no start time was saved, so the default is returned instead of
        // the stored string.
        if (startTimeInMillis != 0L) {
            return AppUtils.getStringPreference(getAppContext(), "field_metrics",
                    "JP_START_TIME_TODAY",
                    "00:00");
        }
        return "00:00";
    }

    /**
     * Saves the current time as today's start time.
     */
    public static void saveStartTimeToday() {
        long todayInMillis = AppUtils.getCurrentTimeMillis();
        String todayTime = AppUtils.getCurrentTime();
        AppUtils.putLongPreference(getAppContext(),
                "field_metrics",
                "JP_START_TIME_TODAY_IN_MILLIS", todayInMillis);
        AppUtils.putStringPreference(getAppContext(),
                "field_metrics",
                "JP_START_TIME_TODAY",
                todayTime);
        AppUtils.putBooleanPreference(getAppContext(),
                "field_metrics",
                "JP_START_TIME_SET_TODAY", true);
    }
}
