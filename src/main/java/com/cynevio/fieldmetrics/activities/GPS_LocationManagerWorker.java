/*
 * doWork runs on WorkManager's background thread. It checks location permission, reuses the stored
 * last known fix if it is recent enough, and otherwise blocks in requestFix until a provider
 * delivers a fix or the timeout passes. recordLocation then stores the fix, reports a mock
 * location, and sends the location broadcast and stores records only when the fix is accurate or
 * the device has moved. Without permission, a LocationManager or a fix, the work returns failure
 * and records nothing.
 */
package com.cynevio.fieldmetrics.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.FakeLocationDetector;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The location source on Android 12 and later, where the GPS service may not be started from the background: takes
 * one fix from the GPS and network providers of the LocationManager (a fix of the last two minutes, else a fresh one)
 * and records it the way GPS_LocationManagerService
 * does (stored fix, location broadcast, activity log, fake-location report).
 */
public class GPS_LocationManagerWorker extends Worker {

    private static final String TAG = "GPS_LocationManagerWorker";
    /**
     * The longest requestFix waits for a fresh fix.
     */
    private static final long FIX_TIMEOUT_SECONDS = 60;
    /**
     * Two minutes; a stored fix older than this is replaced by a fresh one.
     */
    private static final long RECENT_FIX_MILLIS = 120000L;

    public GPS_LocationManagerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Fails only when both fine and coarse location are denied; either permission on its own
        // is enough.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Result.failure();
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return Result.failure();
        }
        Location location = AppUtils.getLastKnownLocation(context);
        // A stored fix from 3 minutes ago gives 180,000 ms, which is more than 120,000, so a fresh
        // fix is requested. One from 90 seconds ago is reused. The check compares the wall clock
        // with the fix's time.
        if (location == null || System.currentTimeMillis() - location.getTime() > RECENT_FIX_MILLIS) {
            location = requestFix(locationManager);
        }
        if (location == null) {
            return Result.failure();
        }
        recordLocation(context, location);
        return Result.success();
    }

    /** Waits for the first fix of the enabled providers, up to a minute. */
    @SuppressLint("MissingPermission")
    private Location requestFix(LocationManager locationManager) {
        // A one-element array lets the listener, running on the handler thread, pass its fix back.
        // The latch countdown and await make that write visible here.
        final Location[] fix = new Location[1];
        // The count is one, so the first fix from either provider ends the wait.
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix[0] = location;
                latch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Updates are delivered on this thread's looper, which leaves the worker's own thread free
        // to block on the latch.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        boolean requested = false;
        try {
            // Disabled providers are skipped. When neither provider is enabled, nothing is awaited
            // and the method returns null.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, listener, thread.getLooper());
                    requested = true;
                }
            }
            if (requested) {
                // Returns after the first fix or after 60 seconds; on timeout the fix stays null.
                latch.await(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            Log.d(TAG, "requestFix: error " + e.getMessage());
        } finally {
            // Runs on every path, including timeouts and errors, so the listener is unregistered
            // and the looper thread stops.
            locationManager.removeUpdates(listener);
            thread.quitSafely();
        }
        return fix[0];
    }

    private void recordLocation(Context context, Location location) {
        // The fix is stored every time, whether or not it is broadcast below.
        AppUtils.saveLocation(context, location);

        // A mock fix is reported and logged but still goes through the checks below.
        if (FakeLocationDetector.isMockLocation(context, location)) {
            Intent fakeIntent = new Intent("AppEvents");
            fakeIntent.putExtra("source", 114);
            fakeIntent.putExtra("ACTION", 98);
            LocalBroadcastManager.getInstance(context).sendBroadcast(fakeIntent);
            AppUtils.logEvent(15, "GPS Location is Fake", location, context, null);
        }

        float accuracy = location.getAccuracy();
        // An accuracy of 0 means the fix has no accuracy, so it is skipped. Otherwise the fix is
        // sent when it is within the threshold, or when it has moved from the last sent fix.
        if (accuracy > 0 && (accuracy <= AppUtils.DeviceFlags.getFixAccuracyThreshold()
                || AppUtils.hasMovedSince(location, AppUtils.getLastSentLocation(context)))) {
            Intent locationIntent = new Intent("LOCATION_MANAGER_SERVICE");
            locationIntent.putExtra("source", 114);
            locationIntent.putExtra("Longitude", location.getLongitude());
            locationIntent.putExtra("Latitude", location.getLatitude());
            locationIntent.putExtra("Accuracy", location.getAccuracy());
            LocalBroadcastManager.getInstance(context).sendBroadcast(locationIntent);

            // Updated after the broadcast, so the next movement check compares against this fix.
            AppUtils.updateLastSentLocation(context, location);
            AppUtils.storeLocationRecord(context, location);
            AppUtils.logLocation(context, location);
        }
    }
}
