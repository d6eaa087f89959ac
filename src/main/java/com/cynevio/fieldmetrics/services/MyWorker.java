/*
 * Runs as a WorkManager task that starts fused location updates and then processes each fix that
 * arrives. doWork reads the accuracy and mode settings, creates the notification channel and
 * stores the fused client on baseFieldMetrics. It then calls requestLocationUpdates, whose
 * callback passes every non-null fix through handleLocationChanged and then storeLocation.
 * handleLocationChanged switches between the realtime request and the settings-based request,
 * flags mock locations, saves accepted fixes and removes updates once the idle limit is reached.
 * The realtime flag and the stop counter live in the field_metrics settings, so they persist
 * across fixes and worker instances.
 */
package com.cynevio.fieldmetrics.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FakeLocationDetector;
import com.cynevio.fieldmetrics.globalSupportRoutines.BatteryMonitor;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.text.MessageFormat;
import java.util.List;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

/**
 * Most state below belongs to this worker instance, but the fused client and callback are static
 * fields on baseFieldMetrics, shared with any other code that touches them.
 */
public class MyWorker extends Worker {
    /**
     * Set in doWork; handleLocationChanged saves a fix only when this equals 1.
     */
    int gpsMode;
    /**
     * Accuracy threshold in meters: a fix at or below it is good enough to leave realtime mode and
     * to be saved.
     */
    int minAccuracy;
    /**
     * Refreshed on every fix; once SupportRoutines.getIdleTime() reaches it, updates are removed
     * unless the build is debuggable or location is still required.
     */
    int maxIdleTime;
    private NotificationManager notificationManager;

    LocationRequest locationRequest = null;

    boolean isDebuggable;
    /**
     * Created only when no fused client exists, seeded with fallbackStartTime.
     */
    BatteryMonitor fallbackLocator;
    /**
     * Caps the fake-location log events: logging happens while the count is 0 through 11, so at
     * most twelve are logged per worker.
     */
    int fakeLocationCount = 0;
    /**
     * Milliseconds since boot, from elapsedRealtimeNanos divided by 1,000,000; for example
     * 5,000,000,000 ns becomes 5000 ms.
     */
    long fallbackStartTime;
    boolean usingFallbackLocator;
    /**
     * Captured from AppSettings once, when the worker is constructed; requestLocationUpdates reads
     * the settings again instead of using these.
     */
    long initialRealTimeInterval = SupportRoutines.AppSettings.getRealTimeInterval();
    long initialTimeInterval = SupportRoutines.AppSettings.getTimeInterval();
    int initialDistanceInterval = SupportRoutines.AppSettings.getDistanceInterval();
    int initialSampleCount = SupportRoutines.AppSettings.getSampleCount();
    // Distance required trigger next location event in meters
    private long distanceInterval = 10;
    // Time interval required to trigger next location event in milliseconds
    private long timeInterval = 600000;
    /**
     * Set only after handleLocationChanged returns, so during that call it still holds the
     * previous fix; for the very first fix it is null and notifyLocationSpoofed sends nothing.
     */
    Location lastLocation;
    /**
     * Wall-clock milliseconds of the previous fix; starting at 0 makes the first gap huge, so the
     * first fix resets lastSpeed.
     */
    long lastLocationTime = 0;
    /**
     * Compared with 11, together with the gap since the previous fix, to decide whether to stop
     * tracking.
     */
    double lastSpeed = 0;
    /**
     * Default of 200 that doWork replaces from AppSettings.
     */
    int maxAccuracy = 200;
    /**
     * storeLocation sets this to 111 before checking it, so its non-zero test passes for every
     * non-null location.
     */
    int uploadStatus = 0;
    int  visitCount = 0, eventCount = 0, errorCount = 0;
    /**
     * Application context taken at construction; doWork uses it to get the fused client.
     */
    private Context context = baseFieldMetrics.getAppContext();
    /**
     * Counts switches from realtime to normal settings; reset to 0 whenever a fix is less accurate
     * than minAccuracy.
     */
    int lowSettingsAttempts = 0;

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Create Required Notification channels for Oreo
     */
    private void createNotificationChannel() {
        // The channel ID matches the one RFMFirebaseMessagingService posts to; creating a channel
        // again with an existing ID does not duplicate it.
        notificationManager =
                (NotificationManager) baseFieldMetrics.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //check if the current device is Oreo and create Notification channels
        if(Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "RFM_channel_01";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    "Retail Field Metrics",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(mChannel);

            Log.d("MARO", "checkToCreateNotificationForOreo: Notification channel built");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("MARO", "checkToCreateNotificationForOreo:Foreground Notif Started ");
            }

        }
    }

    /**
     * Broadcasts an AppEvents intent with source 114 and ACTION 99 unless GPS_LOOP_HANG_USER_HELP
     * is already true; this method never writes that flag, so repeated calls keep broadcasting
     * until something else sets it.
     */
    public static void sendGpsHangHelpEvent(Context context) {
        boolean gpsHangEventSentAlready = SupportRoutines.readBooleanSetting(context, "field_metrics", "GPS_LOOP_HANG_USER_HELP", false);
        if (!gpsHangEventSentAlready){
            Intent localIntent = new Intent("AppEvents");
            localIntent.putExtra("source", 114);
            localIntent.putExtra("ACTION", 99);
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }
    }

    /**
     * Sends the coordinates and accuracy on the local LOCATION_MANAGER_SERVICE action, which is
     * delivered only inside this app's process; a null location sends nothing.
     */
    private void broadcastLocation(Location location) {
        if (location != null) {
            Intent localIntent = new Intent("LOCATION_MANAGER_SERVICE");
            localIntent.putExtra("source", 114);
            localIntent.putExtra("Longitude",location.getLongitude());
            localIntent.putExtra("Latitude",location.getLatitude());
            localIntent.putExtra("Accuracy", location.getAccuracy());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
        }
    }

    /**
     * Works from lastLocation rather than the fix being checked, and does nothing while
     * lastLocation is null. The AppEvents broadcast goes out only while the
     * USER_THINKS_THEY_ARE_SLY setting is false, but the dashboard broadcast is sent every time.
     */
    private void notifyLocationSpoofed() {
        String userIsSly = "USER_THINKS_THEY_ARE_SLY";
        boolean userIsSlyValue = SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", userIsSly, false);
        Location location = lastLocation;
        if (location != null) {
            if (!userIsSlyValue) {
                Intent localIntent = new Intent("AppEvents");
                localIntent.putExtra("source", 114);
                localIntent.putExtra("ACTION", 98);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
            }
            Intent localIntent = new Intent("DASHBOARD_FRAGMENT_INTENT");
            localIntent.putExtra("source", 114);
            localIntent.putExtra("ACTION", 98);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
        }

    }

    /**
     * Starts location tracking for this worker.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Worker.Result doWork() {
        // Records in settings that this worker method has run, then logs event code 1 with the
        // device's current location.
        String methodAlive = "UsingGPSLocationWorkerMethod";
        SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", methodAlive, true);
        {
            String taskName = "~UsingGPSLocationWorkerMethod~";
            Location deviceLocation = SupportRoutines.getDeviceLocation(baseFieldMetrics.getAppContext());
            SupportRoutines.logEvent(1, taskName, deviceLocation, baseFieldMetrics.getAppContext(), null);
        }
        // Decides whether the first request made below is the realtime one or the settings-based
        // one.
        boolean isHigherPerformanceMode = baseFieldMetrics.highPerformanceMode;
        SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "UsingGPSLocationWorker", true);
        // True for debuggable builds; this turns on per-fix trace output and keeps updates running
        // past the idle limit.
        isDebuggable = (0 != (baseFieldMetrics.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        gpsMode = SupportRoutines.AppSettings.getGpsMode();
        minAccuracy = SupportRoutines.AppSettings.getMinAccuracy();
        maxAccuracy = SupportRoutines.AppSettings.getMaxAccuracy();
        //Create Required Notification channels for Oreo
        createNotificationChannel();
        Log.d("MARO", "doWork: Done");

        Log.d("MARO", "onStartJob: STARTING JOB..");
        // Stored on baseFieldMetrics so removeLocationUpdates and other code reach the same
        // client.
        baseFieldMetrics.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // Placeholder callback: requestLocationUpdates removes whatever callback is stored and
        // installs the one that processes fixes.
        baseFieldMetrics.locationCallback =  new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        };

        // Loaded here so stopRealTimeGps can log the values even when the realtime request is
        // made.
        distanceInterval = SupportRoutines.AppSettings.getDistanceInterval();
        timeInterval = SupportRoutines.AppSettings.getTimeInterval();
        requestLocationUpdates(isHigherPerformanceMode);

        // Returns success as soon as updates are requested; fixes keep arriving on the main looper
        // afterwards, through the callback held by baseFieldMetrics.
        return Result.success();
    }


    /**
     * Replaces any active location request with one for the given mode.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(boolean realTimeMode) {
        // Removes the callback currently stored before building a new one, so switching modes does
        // not leave two requests active.
        removeLocationUpdates();
        // Realtime asks for a fix about every 400 ms, never faster than 300 ms, after 1 m of
        // movement. The other branch uses the configured values, so the field defaults of 600000
        // ms and 10 m would mean at most one fix every ten minutes and only after 10 m.
        if (realTimeMode ) {
            String isRealtimeMode = "GPSLocationWorkerIsInRealTimeMode";
            // handleLocationChanged reads this setting to know which mode is active.
            SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", isRealtimeMode, true);
            locationRequest = new LocationRequest();
            locationRequest.setInterval(400);

            locationRequest.setFastestInterval(300);
            locationRequest.setSmallestDisplacement(1f);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            distanceInterval = SupportRoutines.AppSettings.getDistanceInterval();
            timeInterval = SupportRoutines.AppSettings.getTimeInterval();
            String isRealtimeMode = "GPSLocationWorkerIsInRealTimeMode";
            SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", isRealtimeMode, false);
            locationRequest = new LocationRequest();
            locationRequest.setInterval(timeInterval);
            locationRequest.setFastestInterval(timeInterval);
            locationRequest.setSmallestDisplacement(distanceInterval);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        try {
            LocationServices.getSettingsClient(baseFieldMetrics.getAppContext());
            // Without a fused client no callback is installed; a BatteryMonitor is created
            // instead, started at the current boot-relative time in milliseconds.
            if (baseFieldMetrics.fusedLocationClient != null) {
                // A fresh callback is built on every call; it captures realTimeMode for the trace
                // text.
                baseFieldMetrics.locationCallback  = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult != null) {
                            String msg = "";
                            int flag = 1;
                            String traceCache = "";
                            Location fromDevice = SupportRoutines.getDeviceLocation(baseFieldMetrics.getAppContext());
                            List<Location> locationList = locationResult.getLocations();
                            // A batch can hold several fixes; for each one handleLocationChanged
                            // runs first, then storeLocation, and lastLocation is updated after
                            // both.
                            for(Location loopedLocation : locationList){
                                if (loopedLocation != null) {
                                    MyWorker.this.handleLocationChanged(loopedLocation);
                                    MyWorker.this.storeLocation(loopedLocation);
                                    MyWorker.this.lastLocation = loopedLocation;
                                }
                                msg = MessageFormat.format("Lat: {0} Long: {1} Accuracy: {2}", loopedLocation.getLatitude(), loopedLocation.getLongitude(), loopedLocation.getAccuracy());
                                String traceMsg = msg;
                                // Trace lines are written only for debuggable builds, with the
                                // mode and the device location's accuracy appended.
                                if (MyWorker.this.isDebuggable) {
                                    traceMsg += " Mode:"+(realTimeMode ? "RealTime Mode":"Not RealTime")+" LastAcc:" + fromDevice.getAccuracy();
                                    flag = 1;
                                    traceCache = "---->" + traceMsg;
                                    SupportRoutines.writeTrace(baseFieldMetrics.getAppContext(), traceCache, flag);
                                    Log.d("MARO", "onLocationResult: "+traceCache);
                                }
                            }
                        }
                    }
                };

                baseFieldMetrics.fusedLocationClient.removeLocationUpdates(baseFieldMetrics.locationCallback);
                // Updates are delivered on the main looper, so handleLocationChanged and
                // storeLocation run on the main thread.
                baseFieldMetrics.fusedLocationClient.requestLocationUpdates(locationRequest, baseFieldMetrics.locationCallback, Looper.getMainLooper());

            } else {
                usingFallbackLocator = true;
                fallbackStartTime = SystemClock.elapsedRealtimeNanos() / 1000000;

                fallbackLocator = new BatteryMonitor(baseFieldMetrics.getAppContext(), fallbackStartTime);
            }
        }catch (Exception e){
            // Any failure while installing the request is only logged, and doWork still returns
            // success. The simple class name is the full name after its last dot, so
            // com.x.MyWorker becomes MyWorker.
            Log.d("MARO", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+"background gps initializeLocation error : " + e.getMessage());
        }
    }

    /**
     * Removes updates and ignores any error, then may send the GPS hang help event; that event is
     * attempted even when no fused client exists.
     */
    public void stopGpsTracking() {
        if (baseFieldMetrics.fusedLocationClient != null) {
            try{
                removeLocationUpdates();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        sendGpsHangHelpEvent(baseFieldMetrics.getAppContext());
    }
    public void handleLocationChanged(Location location) {
        // The realtime state comes from the stored setting, so it reflects whichever request or
        // switch wrote that setting last.
        boolean realTimeGpsWasTurnedOn = SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "GPSLocationWorkerIsInRealTimeMode", false);
        SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "LOCATION_CHANGED_TIMER_WAS_STARTED", true);
        boolean isTracking = SupportRoutines.isTracking(baseFieldMetrics.getAppContext());
        // Milliseconds since the previous fix; with lastLocationTime still 0, this is the whole
        // epoch time, so the first fix takes the reset branch.
        long usedTime = System.currentTimeMillis() - lastLocationTime;
        // A speed above 11 with fixes at most 3 s apart stops tracking, and a gap of 4 s or more
        // resets the speed; gaps between 3 and 4 s change nothing.
        if (lastSpeed > 11 && usedTime <= 3000) {
            stopGpsTracking();
        } else if (usedTime >= 4000) {
            lastSpeed = 0;
        }
        lastSpeed = lastSpeed;
        lastLocationTime = System.currentTimeMillis();
        Log.d("MARO", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+" onLocationChanged: "+location.getAccuracy());
        // Re-read on every fix so the idle check at the end uses the current setting.
        maxIdleTime = SupportRoutines.AppSettings.getMaxIdleTime();
        // This broadcast depends only on the setting and runs before any accuracy filtering; the
        // tracking branch below may broadcast the same fix again.
        if (SupportRoutines.AppSettings.getBroadcastLocation() == 1) {
            broadcastLocation(location);
        }
        try {
            double accuracy = location.getAccuracy();
            Log.d("MARO", "--------->Current Accuracy " + accuracy + " Min Accuracy" + minAccuracy);
            boolean activeEventOnOutletTrip = SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "OutletProximityTrackingEnable", false);
            boolean mappingOngoing = SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "MappingProcessOngoing", false);
            // The accuracy logic runs when realtime is on or no mapping is in progress; when
            // mapping is ongoing outside realtime, the mode stays as it is.
            if (realTimeGpsWasTurnedOn || !mappingOngoing) {
                // With minAccuracy 20, for example, a 15 m fix counts as accurate, while a 35 m
                // fix only resets lowSettingsAttempts.
                if (accuracy <= minAccuracy) {
                    // Leaving realtime also requires that neither outlet proximity tracking nor
                    // mapping is active.
                    if (!mappingOngoing && !activeEventOnOutletTrip ) {
                        if (realTimeGpsWasTurnedOn) {
                            // Accurate enough: leave realtime mode for the normal settings
                            baseFieldMetrics.switchLocationMode(false);
                            SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "GPSLocationWorkerIsInRealTimeMode", false);
                            Log.d("MARO", "****->Attempt to Switch to Low Settings from Realtime Times attempted:" + lowSettingsAttempts);
                            // Counts the switch, then replaces the realtime request with the
                            // settings-based one.
                            lowSettingsAttempts++;
                            requestLocationUpdates(false);
                            Log.d("MARO", "onLocationChanged: ");

                        }
                    }

                    // In normal mode each accurate fix counts toward the limit in stopRealTimeGps,
                    // which re-requests the normal settings when the limit is reached.
                    if (!realTimeGpsWasTurnedOn && !mappingOngoing) {
                        stopRealTimeGps();
                    }
                } else {

                    lowSettingsAttempts = 0;

                }
            }
        }catch (Exception e){
            // Errors here are only logged, so the mock check and saving below still run.
            Log.d("MARO", "onLocationChanged:error "+ e.getMessage());
            e.printStackTrace();
        }
        // Runs for every fix, whatever happened above; each mock fix triggers the spoof
        // broadcasts, but only the first twelve are logged as event 15.
        if (FakeLocationDetector.isMockLocation(baseFieldMetrics.getAppContext(), location)) {
            notifyLocationSpoofed();
            if (fakeLocationCount <= 11) {
                int codeFromErrorClass = 15;
                SupportRoutines.logEvent(codeFromErrorClass, "GPS Location is Fake", location, baseFieldMetrics.getAppContext(), null);
                fakeLocationCount++;
            }
        }
        try {
            // Fixes are saved only while tracking, in gpsMode 1, and with positive accuracy, since
            // getAccuracy returns 0 when no accuracy is known.
            if (isTracking) {
                float locationAccuracy = location.getAccuracy();
                if (locationAccuracy > 0) {
                    if (gpsMode == 1) {
                        Location fromDevice = SupportRoutines.getLastStoredLocation(baseFieldMetrics.getAppContext());
                        boolean isAccepted = SupportRoutines.isAcceptedLocation(location, fromDevice);
                        // A fix is kept if it is accurate enough or if isAcceptedLocation approves
                        // it against the last stored location.
                        boolean accuracyGreatHere = (locationAccuracy > 0) && (locationAccuracy <= minAccuracy);
                        if (accuracyGreatHere || isAccepted) {
                            try {
                                // Broadcast, log and save run in that order; a failure in one
                                // skips the rest but not the idle check below.
                                broadcastLocation(location);
                                SupportRoutines.logLocation(baseFieldMetrics.getAppContext(), location);
                                SupportRoutines.saveLocation(baseFieldMetrics.getAppContext(), location);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.d("MARO", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) +" onLocationChanged sending location broadcast error "+ e.getMessage());
        }
        // Once idle time reaches maxIdleTime, updates stop unless the build is debuggable or
        // location is still required; nothing in this class restarts them afterwards.
        if (SupportRoutines.getIdleTime() >= maxIdleTime) {
            if (!isDebuggable && !SupportRoutines.isLocationRequired(baseFieldMetrics.getAppContext())) {
                removeLocationUpdates();
            }
        }
    }

    /**
     * Stops the fused location updates, if any are active.
     */
    public void removeLocationUpdates() {
        // Acts only when both the client and a stored callback exist; errors are logged and
        // swallowed, so callers can switch modes without handling them.
        try{
            if(baseFieldMetrics.fusedLocationClient != null)
            {
                if (baseFieldMetrics.locationCallback != null) {
                    baseFieldMetrics.fusedLocationClient.removeLocationUpdates(baseFieldMetrics.locationCallback);
                }
            }
        }catch (Exception e){
            Log.d("MARO", "My GPS Worker removeUpdates:error "+ e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Counts the calls and switches to the normal request settings
     * once the configured limit is reached.
     */
    public void stopRealTimeGps() {

        // The counter is kept in settings, so it survives across fixes and workers. With a limit
        // of 3, for example, calls that see 0, 1 and 2 store 1, 2 and 3; the fourth call sees 3,
        // resets the counter to 0 and requests the normal settings.
        int numberOfCounts = SupportRoutines.readIntSetting(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", 0);

        if (numberOfCounts >= SupportRoutines.AppSettings.getMaxRealTimeCalls()) {
            Log.d("MARO", "------------------------- RealTime Location stop attempt at Time:"+timeInterval+",Dist:"+distanceInterval);

            SupportRoutines.writeIntSetting(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", 0);
            // This always re-requests the non-realtime settings, replacing the current request
            // even if it is already in that mode.
            requestLocationUpdates(false);
        }  else {
            numberOfCounts++;
            SupportRoutines.writeIntSetting(baseFieldMetrics.getAppContext(), "field_metrics", "CallsToRealTimeGPSStart", numberOfCounts);
        }
    }


    public void storeLocation(Location location) {
            // The status is forced to 111 and uploads are allowed before the check, so the
            // non-zero test below passes for any non-null location.
            uploadStatus = 111; //override
            SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "ALLOW_CORDINATES_UPLOAD", true);

        if (location != null && uploadStatus != 0) {
            int previewGpsFlag = SupportRoutines.AppSettings.getPreviewGpsFlag();
            int enableMappingMode = SupportRoutines.AppSettings.getMappingModeFlag();
            // Mapping happens only with preview off and mapping mode on; its errors are ignored so
            // the event logging still runs.
            if (previewGpsFlag == 0 && enableMappingMode == 1) {
                try {
                    SupportRoutines.mapLocation(baseFieldMetrics.getAppContext(), location);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //GLOBAL STATE FLAGS FOR TRACKING
            String firstEventFlag = "FIRST_GPS_EVENT_IN_SESSION_LOGGED";
            boolean firstEvent = SupportRoutines.readBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", firstEventFlag, false);
            long theytime = System.currentTimeMillis();

            String dateTimeString = SupportRoutines.formatTime(theytime, true, false);
            // Logs when preview is on or when no GPS event has been logged in this session yet;
            // after that, with preview off, only mapping runs.
            if (previewGpsFlag == 1 || !(firstEvent)) {
                // Logs event 6 and stores the coordinates as strings only if isBeyondAccuracy
                // holds against the last reported location.
                if (SupportRoutines.isBeyondAccuracy(location, SupportRoutines.getLastReportedLocation(baseFieldMetrics.getAppContext()))) {
                    String outputMessage = "Located:" + dateTimeString;
                    SupportRoutines.logEvent(6, outputMessage, location, baseFieldMetrics.getAppContext(), null);
                    String longitude = String.valueOf(location.getLongitude());
                    String latitude = String.valueOf(location.getLatitude());
                    SupportRoutines.writeStringSetting(baseFieldMetrics.getAppContext(), "field_metrics", "LATTITUDE_tmp", latitude);
                    SupportRoutines.writeStringSetting(baseFieldMetrics.getAppContext(), "field_metrics", "LONGITUDE_tmp", longitude);

                }

                try {
                    // Marks the session event as logged even when the check above failed, so with
                    // preview off, later fixes skip this block.
                    SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "FIRST_GPS_EVENT_IN_SESSION_LOGGED", true);
                    SupportRoutines.writeBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "LocationIsFromDeviceNotLastKnown", true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }




    }



}
