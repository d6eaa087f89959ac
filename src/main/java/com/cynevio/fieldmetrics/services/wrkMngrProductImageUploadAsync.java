/*
 * Passes the outcome of a multi-image product upload to WorkManager. The constructor builds c from
 * the same context and parameters and calls c.startWork() straight away, and doWork then reads
 * c.result. A success result is logged and cancels all work tagged ProductImageUpload. A null
 * result only cancels, a retry result is logged and returned as retry, and a failure result is
 * logged without cancelling. A stop from WorkManager also cancels by tag and clears the product
 * upload flag in SupportRoutines.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

import androidx.work.WorkManager;

public class wrkMngrProductImageUploadAsync extends Worker {

    Context context;
    CallbackProductImageUploadWorker c;


    public wrkMngrProductImageUploadAsync(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        c = new CallbackProductImageUploadWorker(getApplicationContext(),params);
        c.startWork();
    }

    @Override
    public void onStopped() {
        cancelProductImageUpload();
        super.onStopped();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The result is matched by value against freshly built results, and whatever ends up in
        // result is what WorkManager receives.
        ListenableWorker.Result result = c.result;
        try {
            if (ListenableWorker.Result.success().equals(result)) {SupportRoutines.logWorkerEvent(context,"Image Multi Upload in Background worked", this.context.getClass().getSimpleName());cancelProductImageUpload();}
            // The null check comes first so that a null result cancels the work and never reaches
            // the equals calls.
            if (result == null) {cancelProductImageUpload();} else if (ListenableWorker.Result.retry().equals(result)) {result = ListenableWorker.Result.retry();SupportRoutines.logWorkerEvent(context,"Image Multi Upload in Background set to retry", this.context.getClass().getSimpleName());}
            if (ListenableWorker.Result.failure().equals(result)) SupportRoutines.logWorkerEvent(context,"Image Multi Upload in Background set to failure", this.context.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Uses the context held by baseFieldMetrics to get WorkManager, and cancels by tag, so this
     * running request is cancelled as well.
     */
    public void cancelProductImageUpload() {
        WorkManager.getInstance(baseFieldMetrics.getAppContext()).cancelAllWorkByTag("ProductImageUpload");
        SupportRoutines.setProductImageUploadActive(false);
    }
}
