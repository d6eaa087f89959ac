/*
 * Runs a started, unbound service that collects fused location fixes until one is accurate enough.
 * Each start command checks Google Play services, then either builds and connects a
 * GoogleApiClient or reconnects the existing one. onConnected requests updates with interval,
 * priority and displacement values read from AppUtils settings. Every fix is stored and processed
 * through AppUtils, and in non-debuggable builds the service disconnects and stops itself once
 * accuracy reaches the configured level. A screen-dim wake lock spans the handling of a single fix
 * while the screen is off, and the shared preference WAKELOCK_EXISTS_FOR_NOTIFY records whether
 * one is held.
 */
package com.cynevio.fieldmetrics.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.BatteryMonitor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.text.SimpleDateFormat;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class GPS_FusedLocationAPIService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    PowerManager powerManager;
    BatteryMonitor batteryMonitor;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    //Connection to the GoogleAPIClient
    private GoogleApiClient apiClient = null;
    //Store parameters for request to update location
    private LocationRequest locationRequest = null;
    /**
     * Filled only when startLocationUpdates runs with an existing client.
     */
    private Location lastLocation = null;
    String newLine = "\n";

    long lastUpdateTime = 0;
    double speed = 0;
    boolean clientConnected;
    Context context;
    long startTimeMillis;

    PowerManager.WakeLock wakeLock;
    int requiredAccuracy;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Fresh settings are read on every connection, so a reconnect after onConnectionSuspended
        // picks up changed values.
        long INTERVAL = AppUtils.AppSettings.getLocationInterval();
        long FASTEST_INTERVAL = AppUtils.AppSettings.getFastestLocationInterval();
        int NUMBER_OF_UPDATES = AppUtils.AppSettings.getNumberOfUpdates();
        int LOCATION_ACCURACY = AppUtils.AppSettings.getLocationAccuracy();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LOCATION_ACCURACY);
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        // The number-of-updates setting is passed as the smallest displacement, in metres, between
        // delivered fixes.
        locationRequest.setSmallestDisplacement(NUMBER_OF_UPDATES);

        // Either fine or coarse permission is enough. With neither, no updates are requested and
        // the service stays running without fixes.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppUtils.showToast(this, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected at once, and onConnected then registers the
        // location request again.
        apiClient.connect();
    }


    @Override
    public void onCreate() {
        setContext(getBaseContext());
        // Both wake-lock flags are cleared at creation, so a flag left true by an earlier process
        // cannot stop acquireWakeLock from taking a lock.
        AppUtils.putBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS", false);
        AppUtils.putBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
        super.onCreate();
    }


    @Override
    public void onDestroy() {

        AppUtils.putBooleanPref(context, "field_metrics", "ServiceIsRunning", false);

        releaseWakeLock();

        super.onDestroy();
    }


    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        try {
            if (apiClient != null) {
                apiClient.connect();
                // On later start commands the existing client is reconnected and its last known
                // fix is cached.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            else {
                // The first start creates the client. createApiClient returns null when Play
                // services are unavailable, and in that case no connection is attempted.
                apiClient = createApiClient();
                if (apiClient != null) {
                    clientConnected = true;
                    apiClient.connect();
                }
                
                // Nanoseconds since boot are divided down to milliseconds, for example
                // 5,000,000,000 ns becomes 5000 ms. This start time is used to set up the battery
                // monitor.
                startTimeMillis = SystemClock.elapsedRealtimeNanos() / 1000000;
                batteryMonitor = new BatteryMonitor(this, startTimeMillis);
            }
        }catch (Exception e)
        {
            // Any setup exception is only logged, with the simple class name taken after the last
            // dot of the full name.
            Log.d("GPSDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) + "background gps initializeLocation error : " + e.getMessage());
        }
    }


    public void setContext(Context context) {
        this.context = context;
    }

   
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (!isPlayServicesAvailable()) {
            stopSelf();
        }
        else {
            startLocationUpdates();
        }

        // START_STICKY asks the system to recreate the service after it is killed. It does not
        // undo a stopSelf issued during this call.
        return START_STICKY;
    }

    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private GoogleApiClient createApiClient() {
        GoogleApiClient mApiClient = null;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            mApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

        }
        return mApiClient;
    }

    
    @Override
    public void onLocationChanged(Location location) {
        // The required accuracy is re-read on every fix, so a settings change takes effect on the
        // next location.
        requiredAccuracy = AppUtils.AppSettings.getRequiredAccuracy();

        if (!AppUtils.isScreenOn(context))
            acquireWakeLock();

        // This gap selects the branch below. For example, speed 12 with 2500 ms elapsed
        // disconnects the client and raises the help event, 5000 ms elapsed resets speed to 0, and
        // a gap between 3000 and 4000 ms changes nothing.
        long elapsedTime = System.currentTimeMillis() - lastUpdateTime;

        if (speed > 11 && elapsedTime <= 3000) {
            disconnectClient(this.context, this.apiClient);
        } else if (elapsedTime >= 4000) {
            speed = 0;
        }

        int appFlags = getApplicationInfo().flags;
        // Debuggable builds skip the accuracy stop, so they keep receiving updates indefinitely.
        boolean isDebug = (0 != (appFlags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Every fix is stored and processed before the accuracy check, including the fix that ends
        // the service.
        AppUtils.storeLocation(getApplicationContext(), location);
        AppUtils.processLocation(getApplicationContext(), location);

        if (!isDebug) {
            // Get location with acceptable accuracy
            if (AppUtils.getCurrentAccuracy() >= requiredAccuracy) {
                if(apiClient != null) {
                    apiClient.disconnect();
                }

                stopSelf();
            }
        }

        // The lock is released after each fix, so it never outlives the handling of one location.
        releaseWakeLock();
    }

    /**
     * Disconnects the client and raises the GPS help event.
     */
    public static void disconnectClient(Context context, GoogleApiClient client) {
        // A null client is tolerated, and the help event is sent either way.
        if (client != null)
            client.disconnect();

        sendAppEvent(context);
    }

    public static void sendAppEvent(Context context) {
        // When the GPS_LOOP_HANG_USER_HELP preference is true the broadcast is suppressed.
        // Otherwise an in-process AppEvents intent with fixed source and ACTION extras goes to
        // local receivers.
        if (!AppUtils.getBooleanPref(context, "field_metrics", "GPS_LOOP_HANG_USER_HELP", false)) {
            final Intent intent = new Intent("AppEvents");
            intent.putExtra("source", 114);
            intent.putExtra("ACTION", 99);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    // -------------------------
    // WAKE LOCK
    // -------------------------

    private void acquireWakeLock() {
        try {
            // The preference guards against taking a second lock while one is recorded as held.
            // Any failure while acquiring is silently ignored.
            if (!AppUtils.getBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false)) {
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                int flags = PowerManager.SCREEN_DIM_WAKE_LOCK;
                wakeLock = powerManager.newWakeLock(flags, "com.example.fieldmetricsWakeLock");
                wakeLock.acquire();
                AppUtils.putBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases the lock only when this instance holds one, and only then clears the preference.
     * Errors are swallowed, so calling it from onDestroy with no lock is harmless.
     */
    public void releaseWakeLock() {
        try {
            AppUtils.getBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                AppUtils.putBooleanPref(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
            }
        } catch (Exception e) {
        }
    }
}
