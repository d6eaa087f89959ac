/*
 * Runs an answer upload as a WorkManager job and reports its outcome as the worker's result.
 * startWork wraps a callback in a ListenableFuture through CallbackToFutureAdapter, runs the
 * upload directly inside attachCompleter, and uses the upload's success flag to call onSuccess or
 * onFailure, which set the completer to success or failure. onRetry is never reached from this
 * file, so this path yields only success or failure.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.globalSupportRoutines.AnswerUploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.common.util.concurrent.ListenableFuture;

import callbacks.OutletEditCallback;

public class CallbackAnswerUploadWorker extends ListenableWorker {
    Context context;
    ListenableWorker.Result result;

    public CallbackAnswerUploadWorker(@NonNull Context appContext, @NonNull WorkerParameters params){
        super(appContext, params);
        this.context = appContext;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
       // getFuture invokes the Resolver synchronously, so the upload has already finished and the
       // future is already complete when startWork returns it.
       return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
           @Nullable
           @Override
           public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {

               OutletEditCallback callback = new OutletEditCallback() {
                   int count = 0;

                   @Override
                   public void onFailure(boolean_custom res) {
                       AppUtils.writeLog(context, "Answer Upload Callback failed.", context.getClass().getSimpleName());
                       completer.set(Result.failure());
                       result = Result.failure();
                   }


                   @Override
                   public void onRetry(boolean_custom res) {
                       AppUtils.writeLog(context, "Answer Upload Callback set to Retry.", context.getClass().getSimpleName());
                       completer.set(Result.retry());
                       result = Result.retry();
                   }

                   @Override
                   public void onSuccess(boolean_custom res) {
                       count++;
                       completer.set(Result.success());
                       result = Result.success();
                   }
               };


               // The upload result comes back synchronously, and only its isBlnOperationSucceeded
               // flag decides which callback method runs.
               boolean_custom res = new AnswerUploader(context, AppUtils.uploadConfig).uploadAnswers();
               if(res.isBlnOperationSucceeded()){
                   callback.onSuccess(res);
               }
               else{
                   callback.onFailure(res);
               }

               // The returned object only labels the future for debugging; the outcome travels
               // through the completer.
               return callback;

           }
       });
    }
}
