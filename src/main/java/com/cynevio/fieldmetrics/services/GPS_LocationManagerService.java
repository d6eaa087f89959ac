/*
 * Runs a started Android service that keeps location updates coming from the GPS and network
 * providers, holds itself in the foreground with an ongoing notification, and republishes fixes as
 * local broadcasts. onStartCommand reads settings from AppUtils.DeviceFlags and the intent extras,
 * picks the update interval (zero in real-time mode) and calls requestFreshLocation.
 * onLocationChanged handles each incoming fix: it records GPS fix ages, broadcasts and saves the
 * location, reports mock fixes, and stops the service once the session limit is reached. State is
 * shared through fields and through "field_metrics" preferences such as the wake-lock marker and
 * the real-time start flags. startLocationUpdates must run first, because it assigns
 * locationManager; a LocationTimer switches to the network provider if no fix cancels it within
 * 150 seconds.
 */
package com.cynevio.fieldmetrics.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FakeLocationDetector;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

/**
 * The service is its own LocationListener, so every requestLocationUpdates call here registers the
 * same object, and one removeUpdates(this) detaches it from all providers at once.
 */
public class GPS_LocationManagerService extends Service implements LocationListener {

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    protected LocationManager locationManager;
    boolean serviceStarted;
    Criteria locationCriteria;
    boolean locationActive = false;
    /**
     * Default minimum distance in metres between updates; onStartCommand sets it to 0 in real-time
     * mode or to the device-flag value otherwise.
     */
    private long minDistance = 10;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes between updates until onStartCommand
     * replaces it.
     */
    private long minTimeMillis = 10 * 60 * 1000;
    int locationSendMode;
    int fixAccuracyThreshold;
    /**
     * Only incremented, once for each satellite-status event that gpsStatusListener receives.
     */
    int fixStatusCount = 0;
    /**
     * Starts at 1 so that the first GPS fix fills firstGpsFixTime, the second fills
     * secondGpsFixTime and the third fills thirdGpsFixTime; after that it keeps counting but no
     * age field changes.
     */
    int fixCount = 1;
    /**
     * Fix ages in milliseconds, as fixAge returns them for the first three GPS fixes.
     */
    long firstGpsFixTime;
    long secondGpsFixTime;
    long thirdGpsFixTime;
    private NotificationManager notificationManager;
    BroadcastRegistry.LifecycleCallbacks stateCallbacks;
    private final boolean reserved = false;
    Location lastLocation;
    /**
     * Wall-clock time of the previous fix. Starting at 0 makes the first gap very large, so the
     * rapid-change score is reset on the first event.
     */
    long lastLocationTime = 0;
    double rapidChangeScore = 0;
    double latitude;
    double longitude;
    /**
     * Set by gpsStatusListener and copied into every location broadcast.
     */
    int satelliteCount = 0;
    LocationTimer locationTimer;
    /**
     * A field rather than a local, so an intent without extras keeps the last value; a 121 from an
     * earlier command triggers the aiding reset again.
     */
    int startNetworkMode = 0;
    String bestProvider = null;
    String lastProvider = "";
    String lastMessage = "";
    boolean realTimeMode = false;
    boolean forceRestart = false;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    /**
     * Counts logged mock-location events, capping how many are sent to AppUtils.logEvent.
     */
    int fakeLocationCount = 0;
    /**
     * Filled in onStartCommand from the application flags; when true, the session limit check in
     * onLocationChanged is skipped.
     */
    boolean isDebuggable;
    int sessionLimit;

    public GPS_LocationManagerService() {
    }

    /**
     * Returns null, so clients can only start the service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Creating the channel here also calls startForeground, which covers the case of the
        // service being started with startForegroundService on Android 8 and later.
        setupNotificationChannel();
        // Code 118 shows the foreground notification and 119 removes it;
        // toggleForegroundNotification treats any value other than 118 as a removal.
        stateCallbacks = new BroadcastRegistry.LifecycleCallbacks() {
            @Override
            public void onForeground() {
                toggleForegroundNotification(118);
            }

            @Override
            public void onBackground() {
                toggleForegroundNotification(119);
            }
        };
        // The listener registered here is removed again in onDestroy.
        BroadcastRegistry.getInstance(this).addListener(stateCallbacks);
        // The fine-accuracy criteria with speed required are used both by getBestProvider in
        // onStartCommand and by the criteria-based update requests in requestFreshLocation.
        locationCriteria = new Criteria();
        locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        locationCriteria.setPowerRequirement(Criteria.POWER_HIGH);
        locationCriteria.setAltitudeRequired(false);
        locationCriteria.setSpeedRequired(true);
        locationCriteria.setCostAllowed(true);
        locationCriteria.setBearingRequired(false);
        locationCriteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        locationCriteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
    }

    /**
     * Only 118 starts the foreground state, and only on Android 8 and later; below that version a
     * 118 does nothing, while any other value calls stopForeground(true), which also removes the
     * notification.
     */
    private void toggleForegroundNotification(int intentAction) {
        if (intentAction == 118) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The same notification id is used by every startForeground call, so each
                        // call updates one notification instead of adding more.
                        startForeground(19690626, buildForegroundNotification());
                        Log.d("FMLOG", "toggleForeGroundNotification:Started for android 12");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(19690626, buildForegroundNotification());
                        Log.d("FMLOG", "toggleForeGroundNotification:Started for SDK 0 and above");
                    }

                } catch (Exception e) {
                    Log.d("FMLOG", "toggleForeGroundNotification:Error " + e.getMessage());
                    e.printStackTrace();
                }
            }

        } else {
            stopForeground(true);
        }
    }

    private Notification buildForegroundNotification() {
        baseFieldMetrics.getAppContext();
        // Tapping the notification or its action opens the splash activity as a launcher entry;
        // NEW_TASK is needed because the intent is started from a service context.
        Intent intent = new Intent(getApplicationContext(), Activity_SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent;
        // On Android 12 and later a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there; older versions use FLAG_ONE_SHOT, which lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 301, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 301, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        // The channel id must match the one created in setupNotificationChannel, or Android 8 and
        // later will not post the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "RFM_channel_01");
        builder.addAction(R.drawable.rfm_logo32, "back to RFM", pendingIntent);
        // setContentTitle is called twice, and the later call wins, so the visible title is "RFM
        // Running in background".
        builder.setOngoing(true).setContentTitle("RFM Working in background").setContentText("")
                .setContentTitle("RFM Running in background").setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setTicker("rfm active")
                .setSmallIcon(R.drawable.rfm_logo32).setContentIntent(pendingIntent).setVibrate(new long[]{0L})
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Called from onCreate and again from startLocationUpdates; creating a channel that already
     * exists only updates it, so the repeat call is harmless.
     */
    private void setupNotificationChannel() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8, so on older versions neither the
        // channel nor the foreground start happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel("RFM_channel_01", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Log.d("FMLOG", "checkToCreateNotificationForOreo: Notification channel built");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Any exception from startForeground is printed and ignored, but the log line
                    // below is written whether or not it succeeded.
                    startForeground(19690626, buildForegroundNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("FMLOG", "checkToCreateNotificationForOreo:Foreground Notif Started ");
            }
        }
    }


    /**
     * Stops updates first, so no fix can arrive during teardown, then cancels the fallback timer,
     * releases the wake lock and unregisters the lifecycle listener before the superclass cleanup.
     */
    @Override
    public void onDestroy() {


        removeLocationUpdates();
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        releaseWakeLock(baseFieldMetrics.getAppContext());
        if (stateCallbacks != null) {
            BroadcastRegistry.getInstance(this).removeListener(stateCallbacks);

        }
        super.onDestroy();
    }


    /**
     * Handles every fix from any provider and from internal calls. It holds a wake lock for the
     * duration, tracks GPS fix ages, broadcasts and stores the location, and ends by releasing the
     * lock.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Any fix proves the provider is delivering, so the 150-second fallback timer is cancelled
        // and its preference cleared; the preference stays true if the timer object is null.
        if (AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LOCATION_CHANGED_TIMER_WAS_STARTED", true)) {
            if (locationTimer != null) {
                locationTimer.cancel();
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LOCATION_CHANGED_TIMER_WAS_STARTED", false);
            }
        }

        lastLocation = location;
        // Records whether a lock was already held before this event; the accuracy-based send
        // further down happens only in that case.
        boolean acquiredLockBefore = AppUtils.hasWakeLock(baseFieldMetrics.getAppContext());

        if (!acquiredLockBefore) {

            acquireWakeLock(baseFieldMetrics.getAppContext());
        }


        // Example: with a score of 12, a fix 2500 ms after the last one stops the updates; a fix
        // 5000 ms later resets the score to 0; gaps between 3000 and 4000 ms change nothing.
        long timeSinceLastEvent = System.currentTimeMillis() - lastLocationTime;
        if (rapidChangeScore > 11 && timeSinceLastEvent <= 3000) {
            stopLocationUpdates(baseFieldMetrics.getAppContext(), locationManager, this);

        } else if (timeSinceLastEvent >= 4000) { //reset the score if the rapid events stop for 4 seconds
            rapidChangeScore = 0;
        }

        rapidChangeScore = rapidChangeScore;
        // Taken after the score check, so the next event measures its gap from this one.
        lastLocationTime = System.currentTimeMillis();
        Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onLocationChanged: " + location.getAccuracy());


        // Re-read on every fix, so a changed device flag takes effect at the next location.
        sessionLimit = AppUtils.DeviceFlags.getSessionLimit();
        lastProvider = location.getProvider();

        // Only fixes whose provider is "gps", compared without regard to case, take part in the
        // fix-age tracking.
        if (lastProvider.compareToIgnoreCase("gps") == 0) {

            if (fixCount == 1) {
                firstGpsFixTime = fixAge(location);
            }
            if (fixCount == 2) {
                secondGpsFixTime = fixAge(location);
            }
            if (fixCount == 3) {
                thirdGpsFixTime = fixAge(location);
            }
            fixCount++;

            // After three GPS fixes the three recorded ages stay fixed, so once they are equal
            // every later GPS fix repeats the call to startNetworkProvider.
            if (firstGpsFixTime == secondGpsFixTime && secondGpsFixTime == thirdGpsFixTime) {
                startNetworkProvider();
            }
        }

        // This broadcast happens whenever the flag equals 1, independent of the accuracy-gated
        // send below.
        if (AppUtils.DeviceFlags.getSendLocationFlag() == 1) {
            broadcastLocation(location);
        }

        // Every fix is saved, including fixes later reported as mock.
        AppUtils.saveLocation(baseFieldMetrics.getAppContext(), location);

        if (FakeLocationDetector.isMockLocation(baseFieldMetrics.getAppContext(), location)) {
            broadcastFakeLocation();
            // Logging runs while the count is 0 through 11, so at most 12 mock events are logged
            // per service instance; the broadcast above still fires every time.
            if (fakeLocationCount <= 11) {
                AppUtils.logEvent(15, "GPS Location is Fake", location, baseFieldMetrics.getAppContext(), null);
                ++fakeLocationCount;
            }

        }


        try {
            // Requires a previously held wake lock, a positive accuracy and send mode 1 before the
            // accuracy test is tried.
            if (acquiredLockBefore) {
                if (location.getAccuracy() > 0) {
                    if (locationSendMode == 1) {
                        float sendAccuracy = location.getAccuracy();
                        final boolean skipLocation = AppUtils.hasMovedSince(location, AppUtils.getLastSentLocation(baseFieldMetrics.getAppContext()));
                        // Since && binds tighter than ||, this reads (accuracy in (0, threshold])
                        // or skipLocation. Example: with a threshold of 20, an accuracy of 15 is
                        // sent, and an accuracy of 35 is sent only if hasMovedSince returned true.
                        if (sendAccuracy > 0 && sendAccuracy <= fixAccuracyThreshold || skipLocation) {
                            try {
                                broadcastLocation(location);
                                AppUtils.updateLastSentLocation(baseFieldMetrics.getAppContext(), location);
                                AppUtils.storeLocationRecord(baseFieldMetrics.getAppContext(), location);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onLocationChanged sending location broadcast error " + e.getMessage());
        }
        // In non-debuggable builds the service stops itself once the session count reaches the
        // limit; debuggable builds run without this cap.
        if (!isDebuggable) {

            if (AppUtils.getSessionCount() >= sessionLimit) {
                removeLocationUpdates();
                stopSelf();
            }
        }

        // Runs on every path, even when the lock was held before this event, and clears the shared
        // marker.
        releaseWakeLock(baseFieldMetrics.getAppContext());
    }


    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Both provider callbacks ignore which provider changed; they only broadcast.
     */
    @Override
    public void onProviderEnabled(String s) {
        broadcastProviderEnabled();
    }

    @Override
    public void onProviderDisabled(String s) {
        broadcastProviderDisabled();
    }

    /**
     * Safe to call before startLocationUpdates, since a null manager is skipped.
     */
    public void removeLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The wake lock is created at most once while the "WAKELOCK_EXISTS_FOR_NOTIFY" preference is
     * false; the preference, not the field, decides whether a new lock is made.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock(Context context) {
        try {
            boolean wakeLockExists = AppUtils.getBooleanPreference(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
            if (!wakeLockExists) {
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A screen-dim wake lock keeps the screen on at low brightness as well as the CPU.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PowerAlertsWakeLock");
                // It is acquired without a timeout, so it is held until releaseWakeLock runs.
                wakeLock.acquire();
                // Any exception in acquiring is swallowed, and in that case the marker is not set.
                AppUtils.setBooleanPreference(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", true);

            }
        } catch (Exception e) {

        }
    }

    /**
     * The "WAKELOCK_EXISTS_FOR_NOTIFY" preference is cleared before the lock is released, so a
     * later acquireWakeLock can create a fresh lock even if release fails; a lock that is not held
     * is left alone.
     */
    public void releaseWakeLock(Context context) {
        try {
            boolean wakeLockExists = AppUtils.getBooleanPreference(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
            if (wakeLockExists) {
                AppUtils.setBooleanPreference(context, "field_metrics", "WAKELOCK_EXISTS_FOR_NOTIFY", false);
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Runs for every start request. It ensures updates are started, reads the command codes from
     * the extras, sets the interval mode and requests a fresh location, then returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        serviceStarted = true;

        // Send mode and accuracy threshold are refreshed on each command and used by
        // onLocationChanged.
        locationSendMode = AppUtils.DeviceFlags.getLocationSendMode();
        fixAccuracyThreshold = AppUtils.DeviceFlags.getFixAccuracyThreshold();

        // Updates are set up only on the first command; later commands reuse the existing manager.
        if (locationManager == null) {
            startLocationUpdates();
        }

        int actionToCarryOut = 0;
        int switchRealTimeModeOff = 0;
        int hideNotify = 0;

        try {
            // START_STICKY restarts can deliver a null intent, so all codes stay 0 in that case.
            if (intent != null) {
                if (intent.getExtras() != null) {
                    actionToCarryOut = intent.getIntExtra("ActionToCarryOut", 0);
                    try {
                        switchRealTimeModeOff = intent.getIntExtra("StopRealTime", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        startNetworkMode = intent.getIntExtra("StartNetworkProvider", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        intent.getIntExtra("ShowForeGroundNotification", 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        hideNotify = intent.getIntExtra("HideForeGroundNotification", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onStartCommand: " + e.getMessage());
        }

        // 119 in "HideForeGroundNotification" removes the foreground notification for this
        // command.
        if (hideNotify == 119) {
            toggleForegroundNotification(119);
        }
        // 114 turns real-time mode on, 115 sets forceRestart and 116 in "StopRealTime" turns
        // real-time mode off; since the off check comes later, it wins when both arrive together.
        if (actionToCarryOut == 114) {
            realTimeMode = true;
        }

        if (actionToCarryOut == 115) {
            forceRestart = true;
        }
        if (switchRealTimeModeOff == 116) {
            realTimeMode = false;
        }
        // 121 clears the providers' aiding data with the "delete_aiding_data" extra command,
        // triggers a fresh aiding injection and then switches on network updates.
        if (startNetworkMode == 121) {
            //start the network provider

            try {
                if (locationManager != null) {
                    removeUpdatesSafely(locationManager, this);
                    locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null);
                    locationManager.sendExtraCommand(LocationManager.NETWORK_PROVIDER, "delete_aiding_data", null);
                    injectGpsAiding(baseFieldMetrics.getAppContext());

                }
                startNetworkProvider();
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "NetworkProviderModeStarted", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only enabled providers are considered; requestFreshLocation treats a best provider whose
        // name lacks "gps" as a reason to request criteria-based updates as well.
        bestProvider = locationManager.getBestProvider(locationCriteria, true);

        // Real-time mode asks for updates with no minimum time or distance.
        if (realTimeMode) {
            minDistance = 0;
            minTimeMillis = 0;
            boolean realTimeModeGPSStarted = AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RealTimeModeGPSStarted", false);

            // The "RealTimeModeGPSStarted" preference makes the rest of this block run once per
            // switch into real-time mode, not on every command.
            if (realTimeMode && !realTimeModeGPSStarted) {


                //reset the CallsToRealTimeGPSStart counter using AppUtils.DeviceFlags.getMaxRealTimeStartCalls(), so that it doesn't keep increasing to very large numbers
                int callsToRealTimeGPSStart = AppUtils.getIntPreference(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", 0);
                // Example: with a maximum of 5, calls while the stored count is 0 through 4 raise
                // it to 5; the next call removes updates and resets it to 0.
                if (callsToRealTimeGPSStart >= AppUtils.DeviceFlags.getMaxRealTimeStartCalls()) {
                    removeUpdatesSafely(locationManager, this);
                    AppUtils.setIntPreference(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", 0);
                } else {
                    callsToRealTimeGPSStart++;
                    AppUtils.setIntPreference(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", callsToRealTimeGPSStart);
                }

                //mark the realtime mode as started
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RealTimeModeGPSStarted", true);

                Log.d("FMLOG", "-------------------- RealTime Location SWITCHED ON, Time:" + minTimeMillis + ",Dist:" + minDistance);
                // Runs after the intervals are set to 0, so the request uses real-time settings.
                lastLocation = requestFreshLocation();


            }
        } else {

            // While "MappingProcessOngoing" is true, the intervals are left as they are, which can
            // keep the zero real-time values.
            boolean isMapingOnGoing = AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "MappingProcessOngoing", false);
            if (!isMapingOnGoing) {
                minDistance = AppUtils.DeviceFlags.getMinDistance();
                minTimeMillis = AppUtils.DeviceFlags.getMinTime();
                Log.d("FMLOG", "------------------------- RealTime Location stopped now using, Time:" + minTimeMillis + ",Dist:" + minDistance);

                boolean realTimeModeGPSStarted = AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RealTimeModeGPSStarted", false);
                // On leaving real-time mode, both preferences are cleared and updates are
                // requested again with the device-flag intervals.
                if (!realTimeMode && realTimeModeGPSStarted) {

                    AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RealTimeModeGPSStarted", false);
                    AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RealTimeModeCalledOnceAlready", false);
                    lastLocation = requestFreshLocation();

                }
            }
        }
        // Real-time mode overrides any pending forceRestart.
        if (realTimeMode) {
            forceRestart = false;
        }


        // Bitwise test of the application flags against FLAG_DEBUGGABLE.
        isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        boolean isALive = true;
        // isActive is checked only when no location was known; with a non-null lastLocation the
        // service counts as alive.
        if (lastLocation == null) {

            lastLocation = requestFreshLocation();


            //now check if provider is still enabled
            isALive = isActive();
        }
        // locationActive becomes true only in requestFreshLocation when the GPS or the network
        // provider is enabled, so with both off the service stops.
        if (!isALive) {
            stopSelf();
        } else {
            // 111 permits coordinate upload from this command on.
            if (actionToCarryOut == 111) {
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "ALLOW_CORDINATES_UPLOAD", true);
            }
            if (lastLocation != null) {


                // Any nonzero action code takes the logging path below; with no action, the known
                // location is processed as if it were a new fix.
                if (actionToCarryOut != 0) {
                    //send current location

                    int shouldLocationBeSentEvenIfTheyHaveSameSessionId = AppUtils.DeviceFlags.getSendSameSessionLocations();
                    int airTimeLimiter = AppUtils.DeviceFlags.getAirTimeLimiter();

                    // Both conditions are needed: same-session sending off and the air-time
                    // limiter on.
                    if (shouldLocationBeSentEvenIfTheyHaveSameSessionId == 0 && airTimeLimiter == 1) {
                        try {
                            AppUtils.saveLocation(baseFieldMetrics.getAppContext(), lastLocation);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The session id is the current time formatted by AppUtils.formatTimestamp.
                    boolean firstGPSEventLogged = AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "FIRST_GPS_EVENT_IN_SESSION_LOGGED", false);
                    String sessionId = AppUtils.formatTimestamp(System.currentTimeMillis(), true, false);
                    // The location is logged when same-session sending is on, or when no GPS event
                    // has been logged yet; the flag set below prevents repeat logging otherwise.
                    if (shouldLocationBeSentEvenIfTheyHaveSameSessionId == 1 || firstGPSEventLogged == false) {
                        Location referenceLocation = AppUtils.getReferenceLocation(baseFieldMetrics.getAppContext());
                        // The log event and the temporary coordinates are written only when
                        // AppUtils.isNewLocation judges the fix different from the stored
                        // reference.
                        if (AppUtils.isNewLocation(lastLocation, referenceLocation)) {
                            if(lastLocation == null){
                                Log.d("FMLOG","location is null ");
                            }
                            AppUtils.logEvent(6, "Located:" + sessionId, lastLocation, baseFieldMetrics.getAppContext(), null);
                            String longitude = String.valueOf(lastLocation.getLongitude());
                            String latitude = String.valueOf(lastLocation.getLatitude());
                            AppUtils.setStringPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LATTITUDE_tmp", latitude);
                            AppUtils.setStringPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LONGITUDE_tmp", longitude);
                        }

                        try {
                            // Set even when isNewLocation was false, so that session's first-event
                            // slot is used up.
                            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "FIRST_GPS_EVENT_IN_SESSION_LOGGED", true);
                            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LocationIsFromDeviceNotLastKnown", true);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }


                } else {
                    // Sends the last known location through the normal fix handling, including the
                    // wake lock, the broadcasts and the session limit check.
                    onLocationChanged(lastLocation);
                }
            }
        }
        // START_STICKY asks Android to recreate the service after it is killed, which is why the
        // code above handles a null intent.
        return START_STICKY;
    }

    /**
     * Location.getElapsedRealtimeNanos was added in API 17, hence the annotation.
     */
    @TargetApi(17)
    private long elapsedSinceLocation(Location location) {

        final long locationNanos = location.getElapsedRealtimeNanos();
        final long nowNanos = SystemClock.elapsedRealtimeNanos();

        // Nanoseconds divided by 1000000 give milliseconds; a fix taken 2500000000 ns ago returns
        // 2500.
        return (nowNanos - locationNanos) / 1000000;
    }


    /**
     * All provider and location broadcasts share the "LOCATION_MANAGER_SERVICE" action and are
     * told apart by the "source" extra: 114 location, 115 satellites, 116 GPS locked, 117
     * disabled, 118 enabled.
     */
    private void broadcastProviderDisabled() {
        Intent in = new Intent("LOCATION_MANAGER_SERVICE");
        in.putExtra("source", 117);
        in.putExtra("GPSDisabled", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);

    }

    private void broadcastProviderEnabled() {
        Intent in = new Intent("LOCATION_MANAGER_SERVICE");
        in.putExtra("source", 118);
        in.putExtra("GPSDisabled", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
    }

    private void broadcastGpsLocked() {
        Intent in = new Intent("LOCATION_MANAGER_SERVICE");
        in.putExtra("source", 116);
        in.putExtra("GPSLocked", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
    }

    /**
     * A null location sends nothing. The satellite count is the most recent value from
     * gpsStatusListener, or 0 if it has not run.
     */
    private void broadcastLocation(Location l) {
        if (l != null) {
            Intent in = new Intent("LOCATION_MANAGER_SERVICE");
            in.putExtra("source", 114);
            in.putExtra("Longitude", l.getLongitude());
            in.putExtra("Latitude", l.getLatitude());
            in.putExtra("Accuracy", l.getAccuracy());
            in.putExtra("Satellites", satelliteCount);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
        }

    }

    /**
     * Sends nothing while lastLocation is null. The "AppEvents" broadcast with ACTION 98 is
     * suppressed once "USER_THINKS_THEY_ARE_SLY" is true, but the dashboard broadcast is always
     * sent.
     */
    private void broadcastFakeLocation() {
        boolean userThinksTheyAreSly = AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "USER_THINKS_THEY_ARE_SLY", false);
        if (lastLocation != null) {

            if (!userThinksTheyAreSly) {
                Intent sd = new Intent("AppEvents");
                sd.putExtra("source", 114);
                sd.putExtra("ACTION", 98);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sd);
            }


            Intent in = new Intent("DASHBOARD_FRAGMENT_INTENT");
            in.putExtra("source", 114);
            in.putExtra("ACTION", 98);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
        }

    }

    /**
     * When no fix is known, the accuracy is sent as 0.
     */
    private void broadcastSatelliteCount(int count) {
        Intent in = new Intent("LOCATION_MANAGER_SERVICE");
        in.putExtra("source", 115);
        in.putExtra("Satellites", count);
        if (lastLocation != null) {
            in.putExtra("Accuracy", lastLocation.getAccuracy());
        } else {
            in.putExtra("Accuracy", 0);
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
    }

    /**
     * Acquires the LocationManager, requests GPS updates with no interval limits, arms the
     * 150-second fallback timer when GPS is on, and turns to the network provider when needed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        setupNotificationChannel();

        try {
            // This assignment is the only one shown for locationManager; onStartCommand calls this
            // method only while the field is still null.
            locationManager = (LocationManager) baseFieldMetrics.getAppContext().getSystemService(Context.LOCATION_SERVICE);

            try {
                // This first request is inside its own try so that a failure does not stop the
                // provider checks below.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // getting GPS status
            if (gpsEnabled) {
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "UsingGPSLocationWorkerMethod", false);

                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // 150000 ms is 150 seconds with 1-second ticks; only onFinish acts.
                    locationTimer = new LocationTimer(150000, 1000);
                    locationTimer.start();
                    // The preference tells onLocationChanged that the timer is running and can be
                    // cancelled.
                    AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LOCATION_CHANGED_TIMER_WAS_STARTED", true);
                }
                Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " initializedLocationManager: Provider is GPS Hardware,0min,0meters");


            }
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // getting network status
            if (networkEnabled) {
                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "UsingGPSLocationWorkerMethod", false);


            }

            int using4Autos = AppUtils.DeviceFlags.getAutoModeFlag();
            // By precedence the last part is (!gpsEnabled && networkEnabled); the network provider
            // also starts when no GPS location is known yet or the auto-mode flag is 1.
            if (lastLocation == null || using4Autos == 1 || !gpsEnabled && networkEnabled) {
                startNetworkProvider();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests network updates with no time or distance limits and takes the network's last known
     * location, which may be null, into lastLocation.
     */
    @SuppressLint({"MissingPermission"})
    private void startNetworkProvider() {

        if (locationManager != null) {

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        }
        // Set even when locationManager is null and no request was made.
        AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "NetworkProviderModeStarted", true);

        Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " initializedLocationManager: Provider is Network 0min,0meters");
    }

    /**
     * Sends the GPS provider's "force_xtra_injection" and "force_time_injection" extra commands,
     * which request fresh assistance data and time, then hands control to AppUtils to reset and
     * restart the GPS service.
     */
    public static void injectGpsAiding(Context con) {

        LocationManager locationManager = (LocationManager) baseFieldMetrics.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Bundle bundle = new Bundle();
        // The manager comes from the application context, while the AppUtils calls below use the
        // context passed in.
        locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
        locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", bundle);

        AppUtils.resetGpsState(con);
        AppUtils.startGpsServiceAction(con, 100, 106);
        AppUtils.showToast(con, "Restarting on GPS Reboot", 1);

    }

    /**
     * Called from onLocationChanged when fixes arrive too quickly; it detaches the listener and
     * then raises the loop-hang event.
     */
    public static void stopLocationUpdates(Context con, LocationManager locationManager, LocationListener listener) {
        //now remove location updates
        locationManager.removeUpdates(listener);
        broadcastGpsLoopHang(con);

    }

    /**
     * Once "GPS_LOOP_HANG_USER_HELP" is true no event is sent; otherwise "AppEvents" is broadcast
     * with ACTION 99.
     */
    public static void broadcastGpsLoopHang(Context con) {
        boolean gpsLoopHangDialogShown = AppUtils.getBooleanPreference(con, "field_metrics", "GPS_LOOP_HANG_USER_HELP", false);

        if (!gpsLoopHangDialogShown) {
            //broadcast that the loop is being halted

            Intent in = new Intent("AppEvents");
            in.putExtra("source", 114);
            in.putExtra("ACTION", 99);
            LocalBroadcastManager.getInstance(con).sendBroadcast(in);
        }
    }

    /**
     * A null manager or listener is skipped, and exceptions from removeUpdates are logged rather
     * than thrown.
     */
    public void removeUpdatesSafely(LocationManager locationManager, LocationListener listener) {
        if (locationManager != null) {
            if (listener != null) {
                try {
                    locationManager.removeUpdates(listener);
                    Log.d("FMLOG", "\n" + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Removed LocationUpdates");
                } catch (Exception e) {
                    Log.d("FMLOG", "\n" + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Error Removing LocationUpdates");
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns the age in milliseconds; a null location throws a NullPointerException, which
     * requestFreshLocation catches.
     */
    public long fixAge(Location location) {
        return locationAge(location);
    }

    public long locationAge(Location location) {
        return elapsedSinceLocation(location);
    }

    /**
     * Reflects only what the last requestFreshLocation found; it stays false if that method never
     * ran or no provider was enabled.
     */
    public boolean isActive() {
        return locationActive;
    }

    /**
     * Fallback countdown started in startLocationUpdates; onLocationChanged cancels it when a fix
     * arrives first.
     */
    public class LocationTimer extends CountDownTimer {
        public LocationTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * When the countdown ends without a fix, network updates start and the running-timer
         * preference is cleared.
         */
        @Override
        public void onFinish() {
            //change mode to network if it doesn't get any location
            startNetworkProvider();
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "LOCATION_CHANGED_TIMER_WAS_STARTED", false);

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Takes a wake lock if none is held, requests criteria-based updates when GPS is on, accepts
     * the GPS last known fix only if it is recent enough, and otherwise adds a request when any
     * fallback condition holds. It returns lastLocation, which may be null.
     */
    @SuppressLint("MissingPermission")
    public Location requestFreshLocation() {

        try {

            // The lock is released at the end only if this method took it, so a caller's lock is
            // left alone.
            boolean acquiredLockBefore = AppUtils.hasWakeLock(baseFieldMetrics.getAppContext());

            if (!acquiredLockBefore) {
                acquireWakeLock(baseFieldMetrics.getAppContext());
            }

            boolean startGPSProvider = false;

            // The server mode and provider flags are read once and used in the fallback condition
            // below.
            int modeCommandedByServer = AppUtils.DeviceFlags.getServerMode();
            int providerToUseCommandedByServer = AppUtils.DeviceFlags.getServerProvider();

            // Uses locationManager without a null check, so this must run after
            // startLocationUpdates; a null manager ends in the outer catch, which releases the
            // wake lock.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // getting GPS status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // getting network status

            // With both providers off, locationActive stays as it was and no updates are
            // requested.
            if (!gpsEnabled && !networkEnabled) {
                // no provider is enabled
            } else {
                locationActive = true;
                if (gpsEnabled) {
                    startGPSProvider = false; //initially set to false for checking

                    try {

                        // The request goes through locationCriteria, so Android picks the provider
                        // that matches those criteria rather than naming GPS directly.
                        locationManager.requestLocationUpdates(minTimeMillis, minDistance, locationCriteria, this, null);

                        Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " RequestedLocationUpdates via GPS, Time:" + minTimeMillis + ",Dist:" + minDistance);


                        if (locationManager != null) {

                            int locationFixMaxAge = AppUtils.DeviceFlags.getLocationFixMaxAge();
                            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // Example: with a maximum age of 60 the limit is 60000 ms; a fix 45000
                            // ms old is kept, while a 90000 ms old fix clears lastLocation and
                            // forces the fallback.
                            if (fixAge(lastKnownLocation) < locationFixMaxAge * 1000) {
                                lastLocation = lastKnownLocation;
                                startGPSProvider = false;

                            } else {
                                //if last location is old then restart the gps
                                startGPSProvider = true;
                                lastLocation = null; //reset gps location reference
                            }

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }

                    } catch (Exception e1) {
                        // A failed request or a null last known fix (from fixAge) lands here, and
                        // the fallback below is then forced.
                        e1.printStackTrace();
                        startGPSProvider = true;
                    }
                }


                // True when the best provider found earlier is not empty and its name does not
                // contain "gps".
                boolean aUrbanBasedProvider = false;

                if (AppUtils.isNotEmpty(bestProvider)) {
                    if (!bestProvider.toLowerCase().contains("gps")) {
                        aUrbanBasedProvider = true;
                    }
                }
                //if autos or users have selected manual
                //or if best provider we found isnt gps
                if (AppUtils.DeviceFlags.getAutoModeFlag() == 1 || aUrbanBasedProvider || startGPSProvider || modeCommandedByServer == 1 || providerToUseCommandedByServer == 0 || !gpsEnabled) {
                    try {

                        if (networkEnabled) {
                            // Runs only when the network provider is on and location permission is
                            // granted; lastLocation is then replaced by the network's last known
                            // fix, which can be null.
                            if (AppUtils.checkLocationPermission(false, GPS_LocationManagerService.this)) {
                                locationManager.requestLocationUpdates(minTimeMillis, minDistance, locationCriteria, GPS_LocationManagerService.this, null);
                                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "NetworkProviderModeStarted", true);
                                Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " RequestedLocationUpdates via Network, Time:" + minTimeMillis + ",Dist:" + minDistance);

                                if (locationManager != null) {
                                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    if (lastLocation != null) {
                                        latitude = lastLocation.getLatitude();
                                        longitude = lastLocation.getLongitude();
                                    }
                                }
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // Balances the acquisition at the start of the method.
            if (!acquiredLockBefore) {
                releaseWakeLock(baseFieldMetrics.getAppContext());
            }
        } catch (Exception e) {
            // On any unexpected error the lock is released even if a caller held it.
            releaseWakeLock(baseFieldMetrics.getAppContext());
            e.printStackTrace();
        }

        try {
            if (lastLocation != null) {
                Log.d("FMLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Accuracy after RequestingLocationUpdates " + lastLocation.getAccuracy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // May be a previous value, a fresh last known fix, or null when no fix qualified.
        return lastLocation;

    }


    /**
     * Rebuilds the satellite count on every status event and broadcasts first-fix and
     * satellite-count changes.
     */
    public GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {


        @Override
        @SuppressLint("MissingPermission")
        public void onGpsStatusChanged(int event) {
            Location lastKnownLocation;
            // Reset before counting, so the value always matches the current status list.
            satelliteCount = 0;
            // Falls back to the stored location from AppUtils when the GPS provider has no last
            // known fix.
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation == null) {
                lastKnownLocation = AppUtils.getStoredLocation(baseFieldMetrics.getAppContext());
            }

            // Passing null makes getGpsStatus create a new GpsStatus object; the loop then counts
            // every satellite it lists.
            GpsStatus status = locationManager.getGpsStatus(null);
            Iterable<GpsSatellite> sats = status.getSatellites();
            for (GpsSatellite gpsSatellite : sats) {
                gpsSatellite.usedInFix();
                satelliteCount++;
            }
            switch (event) {


                // On the first fix, the lock notice and the last known location are broadcast, but
                // only if some location was found.
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    if (lastKnownLocation != null) {
                        try {
                            broadcastGpsLocked();
                            broadcastLocation(lastKnownLocation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                // Each status event broadcasts the new count and increments fixStatusCount.
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    broadcastSatelliteCount(satelliteCount);
                    fixStatusCount = fixStatusCount + 1;

                    break;

                case GpsStatus.GPS_EVENT_STARTED:

                    break;

                case GpsStatus.GPS_EVENT_STOPPED:
                    System.out.println("TAG - GPS Stopped");

                    break;
            }
        }

    };
}
