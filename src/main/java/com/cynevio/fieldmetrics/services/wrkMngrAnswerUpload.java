/*
 * Wraps CallbackAnswerUploadWorker: the constructor creates it and calls startWork at once, and
 * doWork maps the result field on that worker to WorkManager's outcome. A success, failure or null
 * result cancels all work tagged "wrkAnswerUpload", clears the answer-upload-active flag and posts
 * a notification. A retry result only posts a failure notification and is returned so WorkManager
 * runs the work again. Stopping the worker also runs the cancellation.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

import androidx.work.WorkManager;

public class wrkMngrAnswerUpload extends Worker {


    Context appContext;
    CallbackAnswerUploadWorker callbackWorker;

    public wrkMngrAnswerUpload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
        callbackWorker = new CallbackAnswerUploadWorker(getApplicationContext(), workerParams);
        callbackWorker.startWork();
    }

    @Override
    public void onStopped() {
        cancelUpload();
        super.onStopped();

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The result is read once from the callback worker, and whatever value it holds is
        // returned unchanged.
        ListenableWorker.Result results = callbackWorker.result;
        try {
            if (ListenableWorker.Result.success().equals(results)) {
                cancelUpload();
            }
            if (results == null) {
                cancelUpload();
            } else {
                if (ListenableWorker.Result.retry().equals(results)) {

                    AppUtils.showNotification(this.appContext, "Answer Upload in Background failed", appContext.getClass().getSimpleName());

                }
            }
            if (ListenableWorker.Result.failure().equals(results)) {
                cancelUpload();

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return results;
    }


    /**
     * Cancels by tag, so every queued answer-upload request stops, not only this one. The active
     * flag is then cleared so other code sees no answer-upload worker running.
     */
    public void cancelUpload() {


        //Remove this same task
        WorkManager.getInstance().cancelAllWorkByTag("wrkAnswerUpload");
        Log.d("FMLOG", "WorkManagerQuestionUploadWorkerToggle:set to False ie Cancelled ");
        AppUtils.setAnswerUploadWorkerActive(false);
        Log.d("FMLOG", "Work Manager Task:set to False ie Cancelled ");
        AppUtils.showNotification(appContext, "Answer Upload in Background worked.Worker Cancelled", appContext.getClass().getSimpleName());
    }

}
