package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;

/**
 * The shared helpers under the name the answer-saving code uses: the same class as {@link AppUtils}.
 */
public class Utilities extends AppUtils {

    /** Answer-saving settings. */
    public static class Settings extends AppUtils.AppSettings {
        /** 1: a saved answer is marked for direct upload. */
        public static int getUploadDirect() { return setting("UploadDirect", 0); }

        /** 1: answers of an edited outlet flag the outlet for re-upload of its completion. */
        public static int getTrackEditedOutlets() { return setting("TrackEditedOutlets", 0); }
    }

    /** 1: clearing an answer leaves the outlet's completion as it is. */
    public static int getSkipOutletResetOnClear(Context context) { return getIntPref(context, PREFS, "SkipOutletResetOnClear", 0); }
}
