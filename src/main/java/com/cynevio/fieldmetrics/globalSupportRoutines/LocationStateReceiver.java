package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.activities.DummyActivity;

/**
 * A {@link BroadcastReceiver} that listens for changes in the device's location
 * service state (i.e., when location is turned on or off).
 * <p>
 * When a change is detected, it broadcasts this status to the rest of the app
 * and, if location is turned off while the user is logged in, it logs the user out.
 */
public class LocationStateReceiver extends BroadcastReceiver {

    /**
     * Broadcasts the location status through the {@link LocalBroadcastManager}.
     *
     * @param blnStatus {@code true} if location is enabled, {@code false} otherwise.
     * @param context The context used to send the broadcast.
     */
    private void broadcastLocationStatus(boolean blnStatus, final Context context){
        Intent messageIntent= new Intent("AppEvents");
        // Listeners on "AppEvents" read source 3 and ACTION 1 or 0. The ACTION value mirrors
        // blnStatus.
        messageIntent.putExtra("source", 3);
        // Add the specific location status to the intent
        messageIntent.putExtra("blnStatus", blnStatus);
        if (blnStatus){
            messageIntent.putExtra("ACTION", 1);
        } else {
            messageIntent.putExtra("ACTION", 0);
            // If location is turned off while logged in, log the user out.
            if (SupportRoutines.AppSettings.getLoginState() == 1) {
                SupportRoutines.putBooleanPref(context, "field_metrics", "LOGGED_IN", false);
                DummyActivity.launch(context);
            }
        }

        // The status broadcast is sent in both cases, after any logout.
        LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Check if the broadcast is the one we are interested in.
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)){
            boolean gpsStatus = SupportRoutines.isLocationEnabled(context);
            broadcastLocationStatus(gpsStatus, context);
        }
    }

}
