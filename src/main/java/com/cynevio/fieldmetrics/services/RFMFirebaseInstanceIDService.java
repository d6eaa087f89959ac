/*
 * Saves each refreshed Firebase Instance ID token under the FBT setting and clears GCMTokenSent so
 * the token is treated as not yet sent; failures are logged or printed and never rethrown.
 */
package com.cynevio.fieldmetrics.services;

import android.util.Log;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class RFMFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void saveToken(String refreshedToken) {
        try {
            SupportRoutines.writeStringSetting(getApplicationContext(), "field_metrics", "FBT", refreshedToken);
        } catch (Exception e) {
            // A failed write is only logged, and onTokenRefresh still goes on to clear
            // GCMTokenSent.
            Log.d("MARO", "" + this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onTokenRefresh: error getting Firebase Token " + e.getMessage());
        }
    }

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        try {
            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("MARO", "Refreshed token");
            saveToken(refreshedToken);
            // Cleared after saving, so the new token is treated as unsent.
            SupportRoutines.writeBooleanSetting(getApplicationContext(), "field_metrics", "GCMTokenSent", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
