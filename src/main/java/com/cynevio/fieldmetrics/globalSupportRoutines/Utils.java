package com.cynevio.fieldmetrics.globalSupportRoutines;

/**
 * The shared helpers under the name the sales-summary and outlet-GPS tasks use: the same class as {@link AppUtils}.
 */
public class Utils extends AppUtils {

    /** Sales settings. */
    public static class Config extends AppUtils.AppSettings {
        /** Decimals sales amounts are rounded to. */
        public static int getDeviationDigits() { return getRoundOffDigits(); }
    }

    /** The sales summary's "today": today's plan id, which the sales rows are keyed by. */
    public static String getTodayDate() { return getPjpId(); }
}
