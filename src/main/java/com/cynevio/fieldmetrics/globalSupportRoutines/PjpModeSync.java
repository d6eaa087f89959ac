package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

/**
 * Runs the database operation that matches the PJP mode currently in use.
 */
public class PjpModeSync {

    // region Variable Declarations
    FieldMetricsDatabaseHelper dataAccess = baseFieldMetrics.getDatabaseHelper();
    /**
     * dataAccess is fetched when the object is created, not on each sync.
     */
    Context context;
    // endregion

    /**
     * Runs the database operation for the PJP mode in use.
     *
     * @return An object containing the status of the data management operation.
     */
    public boolean_custom runPjpSync() {
        boolean_custom response = new boolean_custom();

        // An unset preference defaults to mode 1.
        int pjpMode = SupportRoutines.getIntPref(context, "field_metrics", "PJP_MODE_IN_USE", 1);
        // Mode 1 deletes uploaded questions and mode 0 cleans up old data. Any other value returns
        // a new, unset response.
        if (pjpMode == 1){
            response = dataAccess.deleteUploadedQuestions(context);
        }

        if (pjpMode == 0) {
            response = dataAccess.cleanupOldData(context);
        }

        return response;
    }

    /**
     * Constructor for the PjpModeSync class.
     * @param context The Android application context.
     */
    public PjpModeSync(Context context) {
        this.context = context;
    }
}
