/*
 * Turns the system connectivity-change broadcast into an in-app "AppEvents" local broadcast with
 * source 99, and ACTION 1 when connected or 0 otherwise. On connect it first resets five
 * in-progress preference flags and then sends the event. After that it stores the network type
 * code under NETWORK_INTERFACE.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

   private void sendConnectivityEvent(boolean connected,Context context) {
        Intent i = new Intent("AppEvents");
        i.putExtra("source", 99);

        if (connected) {
            i.putExtra("ACTION", 1);

            // A new connection clears any upload flags left over from the previous one
            AppUtils.setBooleanPreference(context, "field_metrics", "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false);
            AppUtils.setBooleanPreference(context, "field_metrics", "ANOTHER_Outlet_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false);
            AppUtils.setBooleanPreference(context, "field_metrics", "ANOTHER_User_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false);
            AppUtils.setBooleanPreference(context, "field_metrics", "ANSWERS_UPLOAD_IN_PROGRESS", false);
            AppUtils.setBooleanPreference(context, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false);
        } else {
            i.putExtra("ACTION", 0);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored, so no event is sent and no preference is
        // written.
        if(intent.getAction().matches("android.net.conn.CONNECTIVITY_CHANGE")) {
            int network_type = NetworkTypeUtils.getNetworkType();
            // Only type codes 1 and 2 count as connected. Any other code sends ACTION 0 and leaves
            // the upload flags as they are.
            sendConnectivityEvent( (network_type == 1 || network_type == 2),context);
            AppUtils.setIntPreference(baseFieldMetrics.getAppContext(), "field_metrics", "NETWORK_INTERFACE", network_type);
        }


    }
}
