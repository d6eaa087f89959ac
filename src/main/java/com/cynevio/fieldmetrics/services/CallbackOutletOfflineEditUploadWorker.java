/*
 * Uploads offline outlet edits as a WorkManager job whose result is settled from a callback.
 * startWork creates the callback, hands it to OfflineOutletUploadTask and starts that task on the
 * AsyncTask thread pool, so the returned future stays pending until a callback method sets the
 * completer. Success and failure both set the result and then call trackUpload, which cancels all
 * work tagged OutletOfflineEditUpload. Retry leaves that work scheduled.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.common.util.concurrent.ListenableFuture;

import app.tasks.OfflineOutletUploadTask;

import callbacks.OutletEditCallback;

import androidx.work.WorkManager;

public class CallbackOutletOfflineEditUploadWorker extends ListenableWorker {

    Context context;
    ListenableWorker.Result result;

    public CallbackOutletOfflineEditUploadWorker(@NonNull Context appContext, @NonNull WorkerParameters params){
        super(appContext, params);
        this.context = appContext;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
       return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
           @Nullable
           @Override
           public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {

               OutletEditCallback callback = new OutletEditCallback() {


                   int count = 0;

                   @Override
                   public void onFailure(boolean_custom res) {
                       AppUtils.writeLog(context, "OutletOfflineEdit Upload Callback failed.", context.getClass().getSimpleName());
                       result = Result.failure();
                       // The completer is set before trackUpload runs, so this run's failure is
                       // reported before the tagged work is cancelled.
                       completer.set(Result.failure());
                       trackUpload();
                   }


                   @Override
                   public void onRetry(boolean_custom res) {
                       AppUtils.writeLog(context, "OutletOfflineEdit Upload Callback set to Retry.", context.getClass().getSimpleName());
                       result = Result.retry();
                       completer.set(Result.retry());
                   }

                   @Override
                   public void onSuccess(boolean_custom res) {
                       count++;
                       result = Result.success();
                       completer.set(Result.success());
                       trackUpload();

                   }
               };


               OfflineOutletUploadTask offlineOutletUpload = new OfflineOutletUploadTask(context, callback);
               // Running on the shared thread pool keeps the task from queuing behind other
               // AsyncTasks on the serial default executor, and attachCompleter returns at once.
               offlineOutletUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
               return callback;

           }
       });
    }

    /**
     * Cancels every enqueued or running job carrying the OutletOfflineEditUpload tag through the
     * default WorkManager instance. It is called from onSuccess and onFailure but not from
     * onRetry.
     */
    public void trackUpload(){
        WorkManager mTracker = WorkManager.getInstance();
        mTracker.cancelAllWorkByTag("OutletOfflineEditUpload");
    }
}
