package com.cynevio.fieldmetrics.globalSupportRoutines;

/**
 * The shared helpers under the name most screens use: the same class as {@link AppUtils}.
 */
public class SupportRoutines extends AppUtils {

    /** The server settings, as {@link AppUtils.AppSettings}. */
    public static class AppSettings extends AppUtils.AppSettings {
    }

    /** Journey-plan screen settings. */
    public static class Settings extends AppUtils.AppSettings {
        public static int getExpectedVisitsMode() { return setting("ExpectedVisitsMode", 0); }

        /** 1: an outlet of a server journey plan may only be started inside its time slot. */
        public int getTimeSlotCheckInOption() { return setting("TimeSlotCheckInOption", 0); }

        /** 1: the time slot is checked again on the formatted plan times before check-in. */
        public int getForceClockInOption() { return setting("ForceClockInOption", 0); }
    }

    /** Number formats of the upload notices. */
    public static class FormatUtils {
        public static String formatBytes(long bytes, int decimals) { return AppUtils.formatBytes(bytes, decimals); }
    }

    public static final Settings settings = new Settings();
    public static final AppSettings appSettings = new AppSettings();
}
