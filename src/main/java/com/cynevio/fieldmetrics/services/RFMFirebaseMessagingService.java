/*
 * Handles Firebase Cloud Messaging messages and new tokens. A message with a notification part is
 * shown as a local notification only when its title contains PROBLEM WITH and isValidMessage
 * accepts the body; that path also calls handleProblemNotice and starts a GcmMessageTask. The data
 * map of such a message is then checked for a Source containing RFM_SERVER_CMD, which passes
 * Action and SQL_COMMAND to runServerCommand. A message without a notification part has its data
 * copied into a Bundle for handleDataMessage. New tokens are saved under FBT and GCMTokenSent is
 * cleared.
 */
package com.cynevio.fieldmetrics.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.tasks.GcmMessageTask;

import java.util.Map;

public class RFMFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Application context taken when the service is constructed; it is passed to SupportRoutines
     * and the message task instead of the service itself.
     */
    final Context appContext = baseFieldMetrics.getAppContext();
    GcmMessageTask messageTask;
    /**
     * Same channel ID that MyWorker creates, so both post to one channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "RFM_channel_01";

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param message message received.
     */
    private void sendNotification(String message, String title, String Icon) {
        try{
            // Tapping the notification opens the splash screen as a launcher entry in a new task.
            Intent intent = new Intent(getApplicationContext(), Activity_SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_IMMUTABLE is required
            // when targeting API 31 and above.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 301 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String iconName = Icon;
            //getting resource ID programtically
            int notificationIcon = SupportRoutines.getIconResId(iconName);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(notificationIcon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above the channel must exist before notify, or the notification is not
            // shown; creating it again with the same ID is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            // Fixed ID 0, so each new notification replaces the previous one if it is still shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch(Exception e) {
            // Failures are only logged, so onMessageReceived carries on.
            Log.d("MARO", "sendNotification: error "+e.getMessage());
        }

    }

    public void startMessageTask(RemoteMessage remoteMessage, Context context) {
        messageTask = new GcmMessageTask(remoteMessage, context);
        // Runs on the shared thread pool, so several tasks can run in parallel instead of one
        // after another as plain execute would.
        messageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getNotification() != null) {
            try {
                String body;
                // If the title is null this throws, and the catch below lets the data-payload
                // check still run.
                if (remoteMessage.getNotification().getTitle().toUpperCase().contains("PROBLEM WITH")) {
                    Log.d("MARO", "From: " + remoteMessage.getFrom());
                    Log.d("MARO", "Notification Message Body: " + remoteMessage.getNotification().getBody());
                    body = remoteMessage.getNotification().getBody();
                    if (SupportRoutines.isValidMessage(body)) {
                        String title = remoteMessage.getNotification().getTitle();
                        String iconName = remoteMessage.getNotification().getIcon();
                        // Order: handleProblemNotice, then the notification, then the background
                        // task.
                        SupportRoutines.handleProblemNotice(appContext);
                        sendNotification(body, title, iconName);
                        startMessageTask(remoteMessage, appContext);
                    }
                }
            } catch (Exception e) {
                Log.d("MARO", "GCM onMessageReceived: error " + e.getMessage());
            }

            // Data payload of the message
            try {
                // A missing Source key gives null, which throws on toUpperCase and is caught
                // below, so no command runs for that message.
                String Source = remoteMessage.getData().get("Source");
                String Action = remoteMessage.getData().get("Action");
                String SQLCommand = remoteMessage.getData().get("SQL_COMMAND");
                if (Source.toUpperCase().contains("RFM_SERVER_CMD")) {
                    SupportRoutines.runServerCommand(appContext, Action, SQLCommand);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                // Data-only messages: each key and value pair is copied into the bundle as a
                // string.
                Map<String, String> data = remoteMessage.getData();
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                SupportRoutines.handleDataMessage(bundle);
            }catch (Exception e){
                e.getMessage();
                e.printStackTrace();
            }
        }

    }
    /**
     * @param token The new token.
     */
    @Override
    public void onNewToken(String token) {
        // Uses the same FBT key as RFMFirebaseInstanceIDService.
        Log.d("MARO", "Refreshed token");
        SupportRoutines.writeStringSetting(getApplicationContext(), "field_metrics", "FBT", token);
        //force gcm hook to trigger data updates
        SupportRoutines.writeBooleanSetting(getApplicationContext(), "field_metrics", "GCMTokenSent", false);

    }

}
