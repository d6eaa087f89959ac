/*
 * Passes the outcome of an offline outlet edit upload to WorkManager and shuts the work down once
 * it is finished. The constructor builds c from the same context and parameters and calls
 * c.startWork() at once, so doWork only reads c.result afterwards. A success or failure result
 * cancels every request tagged OutletOfflineEditUpload and clears the upload-active flag in
 * SupportRoutines. A stop from WorkManager does the same, while a retry result is only logged.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

import androidx.work.WorkManager;

public class wrkMngrOfflineEditUpload extends Worker {

    Context context;
    CallbackOutletOfflineEditUploadWorker c;


    public wrkMngrOfflineEditUpload(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        c = new CallbackOutletOfflineEditUploadWorker(getApplicationContext(),params);
        c.startWork();
    }

    /**
     * WorkManager calls this when the work is cancelled or stopped, so the flag is reset even when
     * doWork never finishes.
     */
    @Override
    public void onStopped() {
        cancelOfflineEditUpload();
        super.onStopped();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Each check compares against a freshly built success, retry or failure result by value,
        // not by identity, and the value is returned unchanged.
        ListenableWorker.Result result = c.result;
        try {
            if (ListenableWorker.Result.success().equals(result)) cancelOfflineEditUpload();
            if (ListenableWorker.Result.retry().equals(result)) SupportRoutines.logWorkerEvent(context,"OutletOfflineEdit Upload in Background failed", this.context.getClass().getSimpleName());
            if (ListenableWorker.Result.failure().equals(result)) cancelOfflineEditUpload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Cancelling by tag also takes in the request that is running this worker, then the shared
     * flag is set to false.
     */
    public void cancelOfflineEditUpload() {
        WorkManager.getInstance().cancelAllWorkByTag("OutletOfflineEditUpload");
        Log.d("FMLOG", "WorkManager Offline Edit Upload WorkerToggle:set to False ie Cancelled ");
        SupportRoutines.setOfflineEditUploadActive(false);
        Log.d("FMLOG", "Work Manager Offline Edit Upload Task:set to False ie Cancelled ");
        SupportRoutines.logWorkerEvent(context,"OutletOfflineEdit Upload in Background worked.Worker Cancelled", this.context.getClass().getSimpleName());
    }
}
