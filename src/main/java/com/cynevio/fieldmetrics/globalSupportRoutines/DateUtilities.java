package com.cynevio.fieldmetrics.globalSupportRoutines;

/**
 * The date helpers of {@link AppUtils} under the name the plan code uses.
 */
public class DateUtilities extends AppUtils {

    /** Today's local (or UTC) date and time as text. */
    public static String getLocalDate(boolean local) { return formatDateTime(System.currentTimeMillis(), !local); }
}
