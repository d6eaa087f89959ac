/*
 * Uploads product images as a WorkManager job and maps the upload callback onto the worker's
 * result. startWork builds a callback, passes it to ProductImageUploadTask and runs the task on
 * the AsyncTask thread pool, leaving the future pending until a callback method sets the
 * completer. Only success changes shared app state: it clears the pending-image-upload flag in
 * AppUtils before reporting success. Failure and retry only log and set the matching result.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.common.util.concurrent.ListenableFuture;

import app.tasks.ProductImageUploadTask;

import callbacks.OutletEditCallback;

public class CallbackProductImageUploadWorker extends ListenableWorker {

    Context context;
    ListenableWorker.Result result;

    public CallbackProductImageUploadWorker(@NonNull Context appContext, @NonNull WorkerParameters params){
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
                       AppUtils.writeLog(context, "Image Upload Callback failed.", context.getClass().getSimpleName());
                       completer.set(Result.failure());
                       result = Result.failure();
                   }


                   @Override
                   public void onRetry(boolean_custom res) {
                       AppUtils.writeLog(context, "Image Upload Callback set to Retry.", context.getClass().getSimpleName());
                       completer.set(Result.retry());
                       result = Result.retry();
                   }

                   @Override
                   public void onSuccess(boolean_custom res) {
                       count++;
                       // The flag is cleared before the completer is set, so anything that sees
                       // this job marked successful also finds no image upload pending.
                       AppUtils.setImageUploadPending(false);
                       AppUtils.writeLog(context, "Image Upload Callback worked.", context.getClass().getSimpleName());
                       completer.set(Result.success());
                       result = Result.success();
                   }
               };


               // The task gets the application context from baseFieldMetrics rather than the
               // worker's own context, along with the fixed code 1001 and the callback that
               // settles this future.
               ProductImageUploadTask productImageUpload = new ProductImageUploadTask(callback, baseFieldMetrics.getAppContext(), 1001);
               productImageUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
               // The returned callback only serves as the future's debug label; the task's call
               // into the callback is what completes the work.
               return callback;

           }
       });
    }

}
