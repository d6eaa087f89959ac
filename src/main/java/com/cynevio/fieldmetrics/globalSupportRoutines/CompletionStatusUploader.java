package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;

/**
 * Sends the outlet completion statuses that are still pending (after an answer upload).
 */
public class CompletionStatusUploader {

    public static void sendCompletionStatus(Context context, DataService dataService) {
        UploadRoutines.retryOutletCompletionUploads(context, dataService);
    }
}
