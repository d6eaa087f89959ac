/*
 * Runs one background pass that uploads pending outlet images and reports how it went. WorkManager
 * builds the worker and calls doWork on a background thread. doWork takes the shared database
 * helper from baseFieldMetrics and passes it, with the SupportRoutines batch size, to
 * UploadRoutines.uploadOutletImages. A true return posts a notification and ends the work as a
 * success. A false return posts a different notification, logs, and returns retry so WorkManager
 * runs the whole pass again later.
 */
package com.cynevio.fieldmetrics.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.KLogger;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;

public class wrkMngrOutletImageUpload extends Worker {

    /**
     * Application context from WorkManager, used for the upload call and for the class name that
     * becomes the notification text.
     */
    Context context;

    public wrkMngrOutletImageUpload(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
    }

    private void showNotification(String title, String message) {
        NotificationManager mNotificationManager =
                (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String CHANNEL_ID = "RFM_channel_01";

        // Channels are required only from API 26. Re-registering the same id does not create a
        // duplicate, so this can run before every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    "RFM", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Create a Builder object using NotificationCompat class. This will build a Notification object for the notification manager
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.rfm_logo);

        // Notification id 1 is shared with the other upload workers on this channel, so the newest
        // message from any of them replaces the one on screen.
        mNotificationManager.notify(
                1, /* ID of the notification */
                notificationBuilder.build()); /* Notification object */
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        String TAG = "FMLOG";
        ListenableWorker.Result.success();
        KLogger.log(TAG, "Started Work at " + SupportRoutines.getCurrentTimestamp() + "called from Klogger");
        FieldMetricsDatabaseHelper databaseHelper = baseFieldMetrics.getDatabaseHelper();
        // Although the local variable and the messages say asset, the call made here uploads
        // outlet images.
        boolean assetImageUploadWorked = UploadRoutines.uploadOutletImages(context, databaseHelper, SupportRoutines.uploadBatchSize);
        if (assetImageUploadWorked) {
            KLogger.log(TAG,"AssetImage JobSucceeded called from Klogger");
            showNotification("Asset Upload in Background worked", context.getClass().getSimpleName());
            return ListenableWorker.Result.success();
        } else {
            showNotification("AssetImage Upload in Background did not succeed called from Klogger", context.getClass().getSimpleName());
            KLogger.log(TAG, "Asset Upload failed or incomplete called from Klogger");
            // Retry leaves rescheduling to WorkManager and its backoff policy, and the next run
            // calls uploadOutletImages afresh.
            return ListenableWorker.Result.retry();
        }
    }

}
