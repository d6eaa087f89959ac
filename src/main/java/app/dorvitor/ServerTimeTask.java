/*
 * A background task that fetches network time from time.google.com with a 30-second timeout and
 * stores the outcome in the "field_metrics" preferences. On success it saves the server time as
 * SERVER_TIME_UTC, sets the success flag and sets TC to true when the device clock differs from
 * the server by more than SupportRoutines.tolerance seconds. On failure or exception it writes
 * only the success flag, as false.
 */
package app.dorvitor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class ServerTimeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Taken from baseFieldMetrics when the task is constructed, not when it runs.
     */
    private final Context context = baseFieldMetrics.getContext();

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            NtpClient client = new NtpClient();

            // Request time from time.google.com server at port 123
            if (client.requestTime("time.google.com", 30000)) {
                long ntpTime = client.getNtpTime();

                // Time Checker
                long deviceSeconds = (System.currentTimeMillis()) / 1000;
                long fetchSeconds = ntpTime / 1000;
                deviceSeconds = deviceSeconds - fetchSeconds;
                SupportRoutines.putBoolean(
                        context,
                        "field_metrics",
                        "TC",
                        (Math.abs(deviceSeconds) > SupportRoutines.tolerance));

                // The stored value is the NTP-corrected time at the moment the response arrived,
                // not the time at which it is stored.
                SupportRoutines.putLong(context, "field_metrics",
                        "SERVER_TIME_UTC", ntpTime);
                SupportRoutines.putBoolean(context, "field_metrics",
                        "FETCHING_SERVER_TIME_UTC_SUCCEEDED", true);
            } else {
                SupportRoutines.putBoolean(context, "field_metrics",
                        "FETCHING_SERVER_TIME_UTC_SUCCEEDED", false);
            }
        } catch (Exception e) {
            SupportRoutines.putBoolean(context, "field_metrics",
                    "FETCHING_SERVER_TIME_UTC_SUCCEEDED", false);
            e.printStackTrace();
            Log.d("DEBUG_TAG", "Exception when trying to get TrueTime", e);
        }

        return null;
    }
}
