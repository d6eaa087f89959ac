package com.cynevio.fieldmetrics.base;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.volley.Request;
import java.io.File;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cynevio.fieldmetrics.globalSupportRoutines.BitmapMemoryCache;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;

import app.fiscal.FiscalPrinter;

public class baseFieldMetrics extends Application implements Configuration.Provider {

    public static final String TAG = baseFieldMetrics.class.getSimpleName();
    private static final String PREFS = "field_metrics";
    private static final String ETR_ADDRESS_KEY = "ETRDeviceAddress";
    // Serial Port Profile: the Bluetooth service the fiscal printer offers
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static baseFieldMetrics instance;
    private static FieldMetricsDatabaseHelper databaseHelper;
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private static boolean activityVisible;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private long lastActivityTime;

    public static FusedLocationProviderClient fusedLocationClient;
    public static LocationCallback locationCallback;
    public static boolean highPerformanceMode;
    private static boolean beaconRequested;

    private static BluetoothSocket etrSocket;
    private static OutputStream etrOutputStream;
    private static boolean printerReady;
    private FiscalPrinter fiscalPrinter;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        databaseHelper = null; // the database of this application object (a new one in each test of a run)
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    // ---- instance and context ----

    public static baseFieldMetrics getInstance() {
        return instance;
    }

    public static baseFieldMetrics getAppInstance() {
        return getInstance();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context get_Context() {
        return getAppContext();
    }

    public static Context d() {
        return getAppContext();
    }

    /** The activity in front of the user, or null when none is. */
    public static Activity getActivity() {
        return currentActivity.get();
    }

    /** Opens the database once the app is up; safe to call from any thread. */
    public static void ensureInitialized() {
        getDatabaseHelper();
    }

    public static void initialize() {
        ensureInitialized();
    }

    public static void initialise() {
        ensureInitialized();
    }

    // ---- the one database ----

    public static synchronized FieldMetricsDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new FieldMetricsDatabaseHelper(getAppContext());
        }
        return databaseHelper;
    }

    // typed as the full class: callers keep it in FieldMetricsDatabaseHelper fields too
    public static FieldMetricsDatabaseHelper getDataService() {
        return getDatabaseHelper();
    }

    public static FieldMetricsDatabaseHelper getDbHelper() {
        return getDatabaseHelper();
    }

    public static FieldMetricsDatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    public static FieldMetricsDatabaseHelper getFieldMetricsDatabaseHelper() {
        return getDatabaseHelper();
    }

    /** Re-reads the settings file the DeviceFlags getters read, in case another process wrote it. */
    @SuppressWarnings("deprecation")
    public static void loadDeviceFlags() {
        getAppContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    // ---- network ----

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getAppContext());
        }
        return requestQueue;
    }

    public static <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapMemoryCache(this));
        }
        return imageLoader;
    }

    // ---- screen lifecycle ----

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static void onAppResumed() {
        activityResumed();
    }

    public static void onAppPaused() {
        activityPaused();
    }

    public static void onScreenResumed() {
        activityResumed();
    }

    public static void onScreenPaused() {
        activityPaused();
    }

    public static void onActivityResumed() {
        activityResumed();
    }

    public static void onActivityPaused() {
        activityPaused();
    }

    public void setLastActivityTime(long timeInMillis) {
        lastActivityTime = timeInMillis;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    // ---- location ----

    /** Realtime (high accuracy) location requests on or off; the location worker reads highPerformanceMode. */
    public static void switchLocationMode(boolean highAccuracy) {
        highPerformanceMode = highAccuracy;
    }

    public static void setHighAccuracyMode(boolean highAccuracy) {
        switchLocationMode(highAccuracy);
    }

    public static void setBeaconRequested(boolean requested) {
        beaconRequested = requested;
    }

    // ---- ETR fiscal printer (Bluetooth) ----

    /** Opens the Bluetooth link to the printer and the fiscal session on it; remembered for next time. */
    public static synchronized void connectEtrDevice(BluetoothDevice device) throws IOException {
        closeEtrSocket();
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        socket.connect();
        etrSocket = socket;
        etrOutputStream = socket.getOutputStream();
        getAppInstance().setFiscalPrinter(new FiscalPrinter(socket.getInputStream(), etrOutputStream));
        getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(ETR_ADDRESS_KEY, device.getAddress()).apply();
        printerReady = true;
    }

    private static void closeEtrSocket() {
        if (etrSocket != null) {
            try {
                etrSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            etrSocket = null;
            etrOutputStream = null;
        }
    }

    /** The connected printer, else the last one used if Bluetooth is on, else null. */
    public static BluetoothDevice getEtrDevice() {
        if (etrSocket != null) {
            return etrSocket.getRemoteDevice();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        String address = getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ETR_ADDRESS_KEY, null);
        return address == null ? null : adapter.getRemoteDevice(address);
    }

    public static boolean isDeviceConnected(BluetoothDevice device) {
        return printerReady && etrSocket != null && etrSocket.isConnected()
                && etrSocket.getRemoteDevice().getAddress().equals(device.getAddress());
    }

    public static OutputStream getOutputStream() {
        return etrOutputStream;
    }

    public static void setPrinterReady(boolean ready) {
        printerReady = ready;
    }

    /** Holds printing while the sales screen is away; the Bluetooth link stays open. */
    public static void pauseDevices() {
        printerReady = false;
    }

    public static void resumeDevices() {
        printerReady = instance.fiscalPrinter != null && etrSocket != null && etrSocket.isConnected();
    }

    public FiscalPrinter getFiscalPrinter() {
        return fiscalPrinter;
    }

    public void setFiscalPrinter(FiscalPrinter fiscalPrinter) {
        this.fiscalPrinter = fiscalPrinter;
    }
}
