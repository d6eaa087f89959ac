/*
 * Uploads queued audio files as a WorkManager task and posts a notification with the outcome. It
 * returns success, or retry so WorkManager schedules another attempt. An exception thrown before a
 * branch assigns the result is printed, and the default success is returned, so that attempt is
 * not retried.
 */
package com.cynevio.fieldmetrics.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.KLogger;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;

/**
 * Android Work Manager Task which is responsible for enqueening and executing queued Audios to be uploaded
 */

public class wrkMngrAudioUpload extends Worker {


    Context appContext;

    public wrkMngrAudioUpload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
    }

    /**
     * On API 26 and later it first creates channel "RFM_channel_01". It then posts with id 1, so
     * each call replaces the previous notification with that id.
     */
    private void showNotification(String message, String cacller) {
        NotificationManager notifManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "RFM_channel_01";// The id of the channel.
        CharSequence name = "RFM";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notifManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        builder.setContentTitle(message)
                .setContentText(cacller)
                .setSmallIcon(R.mipmap.rfm_logo);

        Notification myNotication;
        myNotication = builder.build();

        notifManager.notify(1, myNotication);
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Default result, kept only when an exception escapes before either branch below runs.
        ListenableWorker.Result results = ListenableWorker.Result.success();

        try {
            boolean blnThisOperationResult = false;
            KLogger.e("FMLOG", "Started Work at " + AppUtils.getCurrentTimestamp() + "called from Klogger");
            DataService db = baseFieldMetrics.getDataService();
            Context mCtx = appContext;
            // The upload routine receives the worker's context and the shared DataService, and its
            // boolean alone decides between success and retry.
            blnThisOperationResult = UploadRoutines.uploadAudios(mCtx, db, AppUtils.uploadWorkerCaller);
            if (blnThisOperationResult) {
                KLogger.e("FMLOG", "Audio JobSucceeded called from Klogger");
                showNotification("Audio Upload in Background worked", mCtx.getClass().getSimpleName());
                results = ListenableWorker.Result.success();
            } else {
                showNotification("Audio Upload in Background did not succeed called from Klogger", mCtx.getClass().getSimpleName());
                KLogger.e("FMLOG", "Audio Upload failed or incomplete called from Klogger");
                results = ListenableWorker.Result.retry();
            }
        } catch (Exception exception) {
            // The exception is only printed, so the default success above is what WorkManager
            // receives.
            exception.printStackTrace();
        }
        return results;
    }


}
