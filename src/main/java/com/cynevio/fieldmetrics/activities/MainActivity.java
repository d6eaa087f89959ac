/*
 * Hosts the app's main signed-in screen. It builds a tabbed ViewPager of dashboard, questions and
 * related fragments, and starts or stops location tracking according to server settings and the
 * device's GPS state. It also reacts to in-process "AppEvents" broadcasts by dispatching on their
 * source and ACTION extras. Starting an outlet visit is a chain of background tasks whose
 * callbacks land back here: outlet status check, answer counts, proximity and sync checks, outlet
 * session, then question insert. Most state shared between calls is kept as flags in the
 * "field_metrics" shared preferences, which also guard against opening a screen or starting a task
 * twice. onCreate must register the receivers and bind cancelText before initOnce builds the views
 * and tabs, and onDestroy undoes the receivers and the location work.
 */
package com.cynevio.fieldmetrics.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_fetch_user_assigned_inventory_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.BatteryMonitor;
import com.cynevio.fieldmetrics.globalSupportRoutines.ConnectivityChangeReceiver;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.LocationStateReceiver;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderSettings;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import com.cynevio.fieldmetrics.pojos.ProximityToOutlet;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.services.GPS_LocationManagerService;
import com.cynevio.fieldmetrics.services.RFMFirebaseMessagingService;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import callbacks.AnswerCountsListener;
import callbacks.BooleanResultCallback;
import callbacks.CompletionListener;
import callbacks.InventoryFetchCallback;
import callbacks.OutletCheckListener;
import callbacks.OutletCountCallback;
import callbacks.OutletCountListener;
import callbacks.SettingsCallback;
import callbacks.SubmitListener;
import callbacks.UploadCallback;

import fragments.ActivityLogFragment;
import app.dashboard.DashboardFragment;
import fragments.DataUsageFragment;
import app.dashboard.JourneyPlanFragment;
import fragments.MessagesFragment;
import app.dashboard.OrdersFragment;
import app.dashboard.QuestionsFragment;
import fragments.SalesFragment;
import fragments.SettingsFragment;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.tasks.DatabaseOperationTask;
import app.tasks.DiagnosticsUploadTask;
import app.tasks.OfflineOutletUploadTask;
import app.tasks.OutletCountLoadTask;
import app.tasks.OutletCountTask;
import app.tasks.RemoteCallTask;
import app.tasks.SaveJourneyPlanTask;
import app.tasks.SqlExecTask;
import app.tasks.UpdateQuestionsTask2;

public class MainActivity extends AppCompatActivity implements AnswerCountsListener, BooleanResultCallback,
        OutletCheckListener, LocationListener, OutletCountListener, OutletCountCallback, SettingsCallback,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, SubmitListener, UploadCallback, InventoryFetchCallback, CompletionListener {

    private static final String TAG = "MainLog";
    /**
     * Name of the shared-preferences file that every preference read and write in this class
     * passes to SupportRoutines. The string keys below, such as SYNC_SUCCESSFUL and
     * PJP_MODE_IN_USE, live only inside this file. Changing the name would make every stored flag
     * read back as its default.
     */
    private static final String PREFS = "field_metrics";

    /**
     * Consumes only DPAD-center key presses by returning true for that key code. A view given this
     * listener ignores the center button, while every other key goes on to normal handling.
     */
    private static final View.OnKeyListener centerKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
        }
    };
    /**
     * The most recently started background tasks are held in fields so their instances stay
     * reachable after executeOnExecutor returns. Their results come back through the listener
     * interfaces this activity implements.
     */
    OutletCountTask outletCountTask;
    OutletCountLoadTask stockFetchTask;
    /**
     * Server outlet-creation mode, read in onCreate and read again in finalizeSetup. There the
     * value 1 makes the dashboard list only outlets created today, and any other value lists all
     * outlets.
     */
    int outletCreateMode;
    TextView mainDisplayText;
    TextView underLogoText;
    TextView greenBottomText;
    TextView blueTopText;
    TextView cancelText;
    ProgressBar progressBar;
    ImageView logoImage;
    boolean outletsCreatedTodayOnly;
    TextView selectOutletText;
    ImageView addOutletImage;
    /**
     * Support fragment manager used by showFragment and onKeyDown to add and remove overlay
     * fragments. It is assigned in initViews, and onKeyDown assigns it itself if it is still null.
     */
    public FragmentManager fragmentManager;
    /**
     * Last dialog stored by the dialog helpers. The data-connection branch of the AppEvents
     * receiver and request code 100 in onActivityResult dismiss it once the network is back, but
     * only while dialogShowing is true.
     */
    AlertDialog currentDialog;
    private FirebaseAnalytics analytics;
    LocationStateReceiver gpsStateReceiver;
    SqlExecTask sqlExecTask;
    ConnectivityChangeReceiver connectivityReceiver;
    /**
     * Holds whichever GPS dialog (accuracy or disabled) was shown last, so the GPS-restored
     * broadcast and the location-settings result can dismiss it.
     */
    AlertDialog gpsDialog;
    IntentFilter appEventsFilter;
    BatteryMonitor batteryMonitor;
    FieldMetricsDatabaseHelper dbHelper;
    long startTime;
    /**
     * The tab ViewPager bound in initViews. showPage, showLastPage and both tab builders act on
     * it, so it must be bound before any of them run.
     */
    ViewPager onFragmentResult;
    p_inventory_fetch_user_assigned_inventory_async inventoryFetchTask;
    TabLayout tabLayout;
    ProgressDialog progressDialog;
    Fragment questionsFragment;
    /**
     * Double-back-to-exit state used by onKeyDown. lastBackPressTime holds the time of the
     * previous back press in milliseconds, and backPressedOnce makes the hint toast appear only
     * once per instance.
     */
    boolean backPressedOnce;
    Fragment messagesFragment;
    private long lastBackPressTime;
    RemoteCallTask remoteCallTask;
    UpdateQuestionsTask2 updateQuestionsTask;
    p_fetch_settings_async fetchSettingsTask;
    long taskStartTime;
    Toolbar toolbar;
    DatabaseOperationTask outletSessionTask;
    DatabaseCheckTask databaseCheckTask;
    TextView devEnvironmentText;
    TabPagerAdapter tabAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver appEventsReceiver;
    /**
     * Page identifiers serve as values of currentPage and as the fragment tags that showFragment
     * attaches (String.valueOf(currentPage)). That is how onKeyDown finds the overlay fragment to
     * remove, so the ids used in its switch must stay distinct.
     */
    final int pageHome = 10;
    final int pageSync = 100;
    private final int pageSettings = 10;
    private final int pageOutletInfo = 20;
    private final int pageNewOutlet = 21;
    private final int pageQuestions = 30;
    private final int pageActivityLog = 40;
    private final int pageOverall = 50;
    /**
     * Cached result of isLocationServiceRunning. startLocationTracking, stopLocationService and
     * syncGpsState refresh it before deciding whether to start or stop the service.
     */
    public boolean gpsServiceRunning = false;
    /**
     * dialogShowing is set by the general dialog helpers and gates automatic dismissal of
     * currentDialog. dialogOpen tracks the GPS and environment dialogs and is cleared when their
     * Close button is pressed.
     */
    boolean dialogShowing = false;
    boolean dialogOpen = false;
    /**
     * Set to true by an AppEvents broadcast with source 111 and action 11.
     * onOutletQuestionsChecked then inserts questions directly instead of opening the outlet
     * status screen, and resets the flag to false either way.
     */
    boolean outletSelectorRequested = false;
    Holder_CurrentPJP_User_OutletID currentPjpUser = null;
    /**
     * Outlet the user is currently working with. Several entry points create it on demand when
     * null: AppEvents cases 27, 119, 904 and 905, and activity results 2110 and 211. The
     * outlet-start chain reads and updates it.
     */
    HolderOutlets selectedOutlet = null;
    /**
     * Start time in milliseconds of the outlet-session task, set by startOutletSession.
     * onOutletQuestionsChecked reports the time elapsed since then.
     */
    long outletLoadStart = 0L;
    /**
     * Cached copy of preference PJP_MODE_IN_USE (default 1). The value 0 adds a Journey Plan tab
     * at index 1, which is why showPage shifts every page index up by one in that mode.
     */
    private int pjpModeInUse = 0;
    private final boolean fusedDefault = false;
    private final LocationRequest locationRequest = null;
    private final boolean realTimeEnabled = true;
    private final boolean fusedEnabled = false;
    private final double minAccuracy = 0.0;
    private final int retryLimit = 10;
    /**
     * Identifier of the overlay fragment currently shown over the tabs, one of the page constants.
     * onOptionsItemSelected sets it before showFragment so the tag matches, and onKeyDown reads it
     * to decide what to remove.
     */
    private int currentPage = 0;
    /**
     * Guards initOnce so initViews runs once per activity instance; onDestroy resets it.
     */
    private boolean initialized = false;
    /**
     * Server sync status read from settings. onAnswerCountsChecked lets an outlet start without a
     * proximity check when it is 0. When it is 1 and the outlet is invalid, outlet mapping must
     * happen first.
     */
    int syncStatus = 0;
    boolean retryPending = false;
    /**
     * Grouping format for prices. For example, 1234567.891 formats as "1,234,567.89", with at most
     * two fraction digits and no trailing zeros.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###.##");
    /**
     * Set when the blocked-version dialog is shown so checkVersionAllowed does not stack a second
     * copy. It is cleared when the user taps through to the store.
     */
    boolean versionBlocked = false;
    boolean endWIthRestart = false;
    int retryAttempts = 0;
    /**
     * Together these remember an outlet whose question check was requested by an AppEvents
     * broadcast with source 904. If the following outlet status check reports failure,
     * onOutletChecked starts an outlet session for questionsCheckOutletId. onResume clears the
     * in-progress flag.
     */
    boolean questionsCheckInProgress = false;
    int questionsCheckOutletId = 0;
    /**
     * Read once when the activity object is created. A value of 0 hides the force-full-sync menu
     * item in onPrepareOptionsMenu.
     */
    public int fullSyncOption = SupportRoutines.AppSettings.getAllowForceFullSync();
    /**
     * Consumes every touch event by returning true, so a view given this listener gets no further
     * touch handling.
     */
    private final View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            return true;
        }
    };

    /**
     * Chooses the non-fused location path. In real-time GPS mode 1 it uses the real-time start
     * when the PhoneIsAbleToGetGPSHardwareUse preference (written by checkGpsProviders) is true,
     * and the hardware helper otherwise. In any other mode it starts GPS_LocationManagerService
     * only when the refreshed gpsServiceRunning says it is not already running, so repeated calls
     * do not start it twice.
     */
    private void startLocationTracking() {
        gpsServiceRunning = SupportRoutines.isLocationServiceRunning(baseFieldMetrics.getAppContext());
        if (SupportRoutines.AppSettings.getRealTimeGpsMode() == 1) {
            if (SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "PhoneIsAbleToGetGPSHardwareUse", false)) {
                startRealTimeGps();
            } else {
                SupportRoutines.startGpsHardware(MainActivity.this, true);
            }
        } else if (!gpsServiceRunning) {
            startService(new Intent(baseFieldMetrics.getAppContext(), GPS_LocationManagerService.class));
        }
    }

    /**
     * Records GpsRealTimeCountDownStart only while RealTimeModeGPSStarted is false, so a later
     * call keeps the original count-down start. It then enables the location receiver through
     * syncGpsState.
     */
    private void startRealTimeGps() {
        if (SupportRoutines.AppSettings.getRealTimeGpsMode() == 1) {
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "RealTimeModeGPSStarted", false)) {
                SupportRoutines.putLongPref(MainActivity.this, PREFS, "GpsRealTimeCountDownStart", System.currentTimeMillis());
            }
            syncGpsState();
        }
    }

    private void resetGpsHardware() {
        SupportRoutines.disableGpsMonitor(MainActivity.this, SupportRoutines.gpsStopFlag);
    }

    /**
     * Routes to the hardware start when the fused-location setting is 1 and to the real-time start
     * otherwise. Unlike resumeGps, it ignores the ALLOW_FUSED_LOC_TEMP override.
     */
    private void startGpsByMode() {
        if (SupportRoutines.AppSettings.getUseFusedLocation() == 1) {
            startGpsService();
        } else {
            startRealTimeGps();
        }
    }

    private void stopLocationService() {
        // The condition both refreshes the cached gpsServiceRunning flag and tests it, so the
        // service is stopped only when it is found running.
        if (gpsServiceRunning = SupportRoutines.isLocationServiceRunning(baseFieldMetrics.getAppContext())) {
            stopService(new Intent(baseFieldMetrics.getAppContext(), GPS_LocationManagerService.class));
        }
    }

    /**
     * Does nothing unless the device is online and ready. Otherwise it opens either the local
     * outlet selector, flagged to search the web, or the web selector, depending on the
     * local-selector setting. Both use request code 71, which has no requestCode branch in
     * onActivityResult, so their results reach only the resultCode checks there.
     */
    private void openOutletSelector() {
        if (SupportRoutines.isOnlineAndReady(MainActivity.this)) {
            if (SupportRoutines.AppSettings.getUseLocalOutletSelector() == 1) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(MainActivity.this, activity_outlets_selector_local.class);
                bundle.putBoolean("blnSearchingWeb", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 71);
            } else {
                startActivityForResult(new Intent(MainActivity.this, activity_outlets_selector_web.class), 71);
            }
        }
    }

    /**
     * Opens the local selector, limited to the user's own outlets, only after a successful sync.
     * The OutletSelectorAlreadyOpen flag blocks a second open until onResume clears it. Without a
     * successful sync it shows the sync-incomplete dialog instead.
     */
    private void checkOutletSelector() {
        if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "SYNC_SUCCESSFUL", false)) {
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OutletSelectorAlreadyOpen", false)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showSelfOutletsOnly", true);
                Intent intent = new Intent(MainActivity.this, activity_outlets_selector_local.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 116);
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "OutletSelectorAlreadyOpen", true);
            }
        } else {
            showSyncIncompleteDialog();
        }
    }

    /**
     * Passes the page count, which is one past the last index, to showPage. ViewPager clamps an
     * out-of-range index to its last page, so this lands on the final tab, Messages in both tab
     * builders. A missing adapter throws, and the error is only logged.
     */
    private void showLastPage() {
        try {
            showPage(onFragmentResult.getAdapter().getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to switch between the dev and live environments, detecting dev by the environment
     * name containing "dev" in any case. Confirming clears the login, new-login and token-sent
     * flags and the stored token, and forces a full sync. The next start therefore logs in and
     * syncs from scratch against the other environment.
     */
    private void showEnvironmentSwitchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Switch Environment");
        String currentEnvironment;
        String switchCaption;
        boolean isDev;
        if (SupportRoutines.getEnvironmentName().toLowerCase().contains("dev")) {
            currentEnvironment = "Dev";
            switchCaption = "Switch to Live";
            isDev = true;
        } else {
            currentEnvironment = "Live";
            switchCaption = "Switch to Dev";
            isDev = false;
        }
        builder.setMessage("Currently pointing to " + currentEnvironment);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.gps);
        // Copied to a final local so the anonymous click listener can read it. True means the
        // current environment is dev, so the switch goes to live.
        final boolean switchToLive = isDev;
        builder.setPositiveButton(switchCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.setEnvironment(switchToLive);
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "LOGGED_IN", false);
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "NEW_LOG_IN_EVENT", true);
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "GCMTokenSent", false);
                SupportRoutines.putStringPref(MainActivity.this, PREFS, "FBT", "");
                SupportRoutines.setFullSyncRequired(true);
                Intent intent = new Intent(MainActivity.this, Activity_SplashScreen.class);
                // logOutAndRestart starts DummyActivity; the splash screen is then started and
                // this activity finished, so the splash is the last activity launched.
                logOutAndRestart();
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.showAlert(MainActivity.this, "No Changes Made");
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Showing a dialog on a finishing activity fails on Android, so the dialog helpers here
        // check isFinishing first.
        if (!isFinishing()) {
            dialog.show();
            dialogOpen = true;
        }
    }

    // true shows the startup logo screen, false shows the toolbar, tabs and pager
    private void showStartupScreen(boolean showStartup) {
        if (showStartup) {
            toolbar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            onFragmentResult.setVisibility(View.GONE);
            blueTopText.setVisibility(View.VISIBLE);
            greenBottomText.setVisibility(View.VISIBLE);
            mainDisplayText.setVisibility(View.VISIBLE);
            underLogoText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            onFragmentResult.setVisibility(View.VISIBLE);
            blueTopText.setVisibility(View.GONE);
            greenBottomText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            mainDisplayText.setVisibility(View.GONE);
            underLogoText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the allowed-providers string and, when it lacks "gps", sends a broadcast to the system
     * settings widget provider with data "3". A null provider string makes contains throw, and the
     * catch only logs it.
     */
    private void requestGpsProvider() {
        try {
            String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!provider.contains("gps")) {
                final Intent poke = new Intent();
                poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3"));
                sendBroadcast(poke);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markFragmentsProcessed() {
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FRAGMENTS_PROCESSED_IN_SESSION", true);
    }

    /**
     * Persists the selected outlet's id, name and type for the session, after first resetting
     * FRAGMENTS_PROCESSED_IN_SESSION to false; markFragmentsProcessed (ACTION 20) sets it true
     * again. If selectedOutlet is null, the reset has already happened by the time the exception
     * is logged.
     */
    private void saveOutletInSession() {
        try {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FRAGMENTS_PROCESSED_IN_SESSION", false);
            SupportRoutines.putIntPref(MainActivity.this, PREFS, "intOutletIDInSession", selectedOutlet.getOutletID());
            SupportRoutines.putStringPref(MainActivity.this, PREFS, "CURRENT_OUTLET", selectedOutlet.getName());
            SupportRoutines.putIntPref(MainActivity.this, PREFS, "OutletTypeID", selectedOutlet.getOutletTypeID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command text on the thread pool through SqlExecTask. The text comes from the
     * SQL_COMMAND extra of AppEvents actions 101 to 103.
     */
    private void runSqlCommand(String command) {
        sqlExecTask = new SqlExecTask(command);
        sqlExecTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Binds the views and builds the main screen. Order matters here. tabAdapter must exist before
     * setupTabs, which replaces the startup screen shown a few lines earlier. cancelText must
     * already be bound by onCreate, because showStartupScreen sets its visibility.
     */
    private void initViews() {
        devEnvironmentText = (TextView) findViewById(R.id.txtIsDev);
        devEnvironmentText.setVisibility(View.GONE);
        mainDisplayText = (TextView) findViewById(R.id.txtMainActivityDisplay);
        underLogoText = (TextView) findViewById(R.id.txtRetailFieldMetricsUnderlogo);
        progressBar = (ProgressBar) findViewById(R.id.progressBarMainActivity);
        logoImage = (ImageView) findViewById(R.id.imgMainActivityLogo);
        blueTopText = (TextView) findViewById(R.id.txtBlueTop);
        greenBottomText = (TextView) findViewById(R.id.txtGreenBottom);
        onFragmentResult = (ViewPager) findViewById(R.id.viewpager);

        // In a dev environment a banner with the app version is shown, so test builds can be told
        // apart from live ones.
        final boolean devSwitch = SupportRoutines.getEnvironmentName().toLowerCase().contains("dev");
        if (devSwitch) {
            SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "COMPANY_FOOTER_ENABLED", false);
            devEnvironmentText.setVisibility(View.VISIBLE);
            devEnvironmentText.setText("Testing Env. Ver " + SupportRoutines.getAppVersion(MainActivity.this));
        }

        fragmentManager = getSupportFragmentManager();
        tabAdapter = new TabPagerAdapter(fragmentManager);
        dbHelper = baseFieldMetrics.getDbHelper();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.White));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Green_Luminous));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        showStartupScreen(true);

        selectOutletText = (TextView) findViewById(R.id.txtSelectOutletMain);
        selectOutletText.setVisibility(View.GONE);
        addOutletImage = (ImageView) findViewById(R.id.imgAddNewOutlet);
        addOutletImage.setVisibility(View.GONE);
        addOutletImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOutletSelectorAction();
            }
        });
        if (SupportRoutines.AppSettings.getAllowAddNewOutlet() == 1) {
            addOutletImage.setVisibility(View.VISIBLE);
        }
        setupTabs();
        selectOutletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SupportRoutines.isOnlineAndReady(MainActivity.this)) {
                    startOutlet();
                }
            }
        });
        // In PJP mode 0 the toolbar shows the app name in green. In any other mode the
        // select-outlet text is shown, and tapping it starts an outlet when online.
        pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1);
        if (pjpModeInUse == 0) {
            toolbar.setTitleTextColor(ContextCompat.getColor(MainActivity.this, R.color.Green_Luminous));
            toolbar.setTitle(R.string.app_name);
            toolbar.setClickable(false);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            selectOutletText.setVisibility(View.VISIBLE);
        }

        // Queues background action code 1000 on every initialisation, the same code that
        // sendUploadWorkerAction uses.
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 1000);
        intentServiceWorker.enqueueWork(intent);

        // FIRST_TIME_RUN defaults to true. On a fresh install the database check and clean-up are
        // skipped and a full sync is flagged instead. Later runs check the database for corruption
        // in the background.
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "FIRST_TIME_RUN", true)) {
            databaseCheckTask = new DatabaseCheckTask();
            databaseCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // The default is the current time, so when LAST_DELETE_Time was never stored the
            // difference is about 0 and no clean-up runs. For example, a value stored 3,700,000 ms
            // ago exceeds 3,600,000 and queues action code 2300.
            long lastDeleteTime = SupportRoutines.getLongPref(MainActivity.this, PREFS, "LAST_DELETE_Time", System.currentTimeMillis());
            if (System.currentTimeMillis() - lastDeleteTime >= 3600000L) {
                // routine database clean-up at most once an hour
                Intent cleanUpIntent = new Intent(MainActivity.this, intentServiceWorker.class);
                cleanUpIntent.putExtra("ActionToCarryOut", 2300);
                intentServiceWorker.enqueueWork(cleanUpIntent);
            }
            // Tracking mode 1 also checks whether background data is restricted for the app.
            if (SupportRoutines.AppSettings.getTrackingMode() == 1) {
                checkBackgroundData();
            }
        } else {
            SupportRoutines.setFullSyncRequired(true);
            applyTheme();
        }

        if (pjpModeInUse == 0) {
            SupportRoutines.putStringPref(MainActivity.this, PREFS, "SERVER_SIDE_PJP", SupportRoutines.getServerSidePjp());
        }
        try {
            startService(new Intent(MainActivity.this, RFMFirebaseMessagingService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These final steps depend on the views and adapter above. GPS checks may start tracking,
        // the initialised flag is stored, the messaging token is fetched or reported, and the
        // theme and title are applied.
        checkGpsProviders();
        SupportRoutines.setInitialized(MainActivity.this, true);
        SupportRoutines.getStringPref(MainActivity.this, PREFS, "FBT", "");
        ensureFcmToken();
        applyTheme();
        updateTitleBar();
    }

    /**
     * Logs an activity entry of type 12 with the current timestamp and last known location. A
     * failure is only logged, and the restart still runs because it sits outside the try.
     */
    @SuppressLint("MissingPermission")
    private void logAppExit(boolean restart) {
        try {
            String timeStamp = SupportRoutines.formatTimestamp(System.currentTimeMillis(), true, false);
            Location location = SupportRoutines.getLastKnownLocation(MainActivity.this);
            SupportRoutines.AppSettings.getUseFusedLocation();
            SupportRoutines.logActivity(12, "Exited app:" + timeStamp, location, MainActivity.this, null);
        } catch (Exception e) {
            Log.d(TAG, "onKeyDown: error Exiting app" + e.getMessage());
        }
        if (restart) {
            logOutAndRestart();
        }
    }

    /**
     * showPage(1) lands on the Questions tab in either PJP mode because of the index shift in
     * showPage. The broadcast then tells the questions fragment, through action 101, to refresh.
     */
    private void sendQuestionsRefreshBroadcast() {
        showPage(1);
        Intent intent = new Intent("FRAGMENT_QUESTIONS");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 101);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Broadcasts AppEvents with source 0 and ACTION 0. This activity's own receiver sends source 0
     * to its default branch, so only other AppEvents listeners act on it.
     */
    private void sendAppEventsBroadcast() {
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 0);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Same broadcast with ACTION 1, sent once a location path has started. Used by
     * startFusedLocation, startGpsTracking and the GPS-restored branch of the receiver.
     */
    private void sendGpsReadyBroadcast() {
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 1);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Tells the dashboard fragment, through action 106, to list all outlets. finalizeSetup sends
     * either this or action 105, depending on outletCreateMode.
     */
    private void sendAllOutletsBroadcast() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 106);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Starts a diagnostics upload only when the network check passes and FTP_UPLOAD_IN_PROGRESS is
     * false. The result arrives in onDiagnosticsUploaded.
     */
    void submitDiagnostics() {
        if (SupportRoutines.isNetworkAvailable(true, MainActivity.this)
                && !SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "FTP_UPLOAD_IN_PROGRESS", false)) {
            DiagnosticsUploadTask diagnosticsUploadTask = new DiagnosticsUploadTask(MainActivity.this, true, true);
            diagnosticsUploadTask.setCallback(this);
            diagnosticsUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Asks the dashboard fragment, through action 103, to request the user's photo. Called when
     * the photo screen returns without a capture while a user photo is required.
     */
    private void sendAvatarRequiredBroadcast() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 103);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Handles two cases. With no stored token it starts an asynchronous fetch whose result is
     * saved later, so nothing is reported in this call. With a token not yet marked as sent, it
     * queues action code 1111 to report it. An empty FBT string counts as no token.
     */
    private void ensureFcmToken() {
        Context context = baseFieldMetrics.getAppContext();
        String fbtCaption = SupportRoutines.getStringPref(context, PREFS, "FBT", "");
        boolean alreadyHaveToken = SupportRoutines.isNotEmpty(fbtCaption);
        if (!alreadyHaveToken) {
            fetchFcmToken();
        }
        if (!SupportRoutines.getBooleanPref(context, PREFS, "GCMTokenSent", false) && alreadyHaveToken) {
            try {
                if (SupportRoutines.isNotEmpty(fbtCaption)) {
                    Intent intent = new Intent(context, intentServiceWorker.class);
                    intent.putExtra("ActionToCarryOut", 1111);
                    intentServiceWorker.enqueueWork(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the dashboard fragment, through action 105, to list only outlets created today.
     */
    private void sendOutletsCreatedTodayBroadcast() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 105);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Location mode 3 is high accuracy, as the request-1001 branch of onActivityResult confirms.
     * Any other mode, including -99 for disabled services, opens the accuracy dialog unless the
     * server lets the check be skipped.
     */
    private void checkGpsAccuracy() {
        if (SupportRoutines.AppSettings.getSkipGpsAccuracyCheck() == 0) {
            int locationMode = SupportRoutines.getLocationMode(MainActivity.this);
            if (locationMode != 3) {
                showGpsAccuracyDialog(locationMode);
            }
        }
    }

    /**
     * Shows logical page 1, then tells the orders fragment to refresh through action 501. Used
     * after an order image is captured or deleted.
     */
    private void refreshOrders() {
        showPage(1);
        Intent intent = new Intent("FRAGMENT_ORDERS");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 501);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * When the setting is on, the toolbar shows "user : suffix" and the select-outlet text is
     * hidden. Below API 26 the toolbar height is forced to 72 pixels and laid out again.
     * Exceptions are logged and leave the toolbar as it was.
     */
    private void updateTitleBar() {
        if (SupportRoutines.AppSettings.getShowUserInTitle() == 1) {
            try {
                selectOutletText.setVisibility(View.GONE);
                String titleSuffix = SupportRoutines.AppSettings.getTitleSuffix();
                String userName = SupportRoutines.getUserDisplayName(MainActivity.this);
                SupportRoutines.getStringPref(MainActivity.this, PREFS, "DISPLAY_NAME", "");
                String title = userName + " : " + titleSuffix;
                toolbar.setTitle(title);
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                if (Build.VERSION.SDK_INT < 26) {
                    toolbar.setMinimumHeight(72);
                    layoutParams.height = 72;
                    toolbar.invalidate();
                    toolbar.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows logical page 1, then sends the dashboard fragment action 1008. Used after duplicate
     * questions are deleted, after a 1008 activity result and after an outlet is saved.
     */
    private void refreshDashboard() {
        showPage(1);
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 1008);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * The log text takes only what follows the last dot of the class name, giving "MainActivity".
     */
    private void sendBroadcastToUpdateUserAvatar() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 102);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
        Log.d(TAG, getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)
                + " sendBroadcastToUpdateUserAvatar: ");
    }

    /**
     * Shows logical page 1, then tells the questions fragment through action 24 that a photo was
     * taken. Called only from the photo-captured result branches.
     */
    private void showQuestionsAfterPhoto() {
        showPage(1);
        Intent intent = new Intent("FRAGMENT_QUESTIONS");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 24);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    private void afterInit() {
    }

    /**
     * Logs a location-changed activity only when a last location exists and neither coordinate is
     * the sentinel -99 or 0. Otherwise it tells the user to fix GPS or data. Outside fused mode it
     * also restarts GPS tracking and the real-time service so a fresh fix can arrive.
     */
    private void sendBeacon() {
        try {
            baseFieldMetrics.setBeaconRequested(true);
            Location location = SupportRoutines.getLastKnownLocation(MainActivity.this);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Each coordinate must avoid both -99 and 0.0. For example, latitude 0.0 with a
                // valid longitude shows the failure alert.
                if (latitude != -99.0 && longitude != -99.0 && latitude != 0.0 && longitude != 0.0) {
                    SupportRoutines.logActivity(6, "Location changed", location, MainActivity.this, null);
                } else {
                    SupportRoutines.showAlert(MainActivity.this, "Beacon Failed. Please go Outside, switch on Data and Send Beacon again");
                }
            } else {
                SupportRoutines.showAlert(MainActivity.this, "GPS Location not acquired from device!\nSwitch on GPS");
            }
            // In any mode other than fused mode 1, tracking and the real-time service are
            // restarted whether or not the beacon succeeded.
            if (SupportRoutines.AppSettings.getUseFusedLocation() != 1) {
                startGpsTracking();
                startRealTimeLocationService();
            }
        } catch (Exception e) {
            SupportRoutines.showErrorAlert(MainActivity.this, "Error Sending Beacon", "Error is shown below\n" + e.getMessage());
            Log.d(TAG, "sendLocation: error sending location error was " + e.getMessage());
        }
    }

    /**
     * Outside fused mode, asks the location service to start real-time mode. Errors are only
     * logged.
     */
    private void sendLocationIfNeeded() {
        try {
            if (SupportRoutines.AppSettings.getUseFusedLocation() != 1) {
                startRealTimeLocationService();
            }
        } catch (Exception e) {
            Log.d(TAG, "sendLocation: error sending location error was " + e.getMessage());
        }
    }

    /**
     * Decides whether stock must be fetched first. When stock supply and inventory fetch are both
     * required, a fetch already done today goes straight to balances, no network shows the stock
     * message, and otherwise fetchInventory runs and onInventoryFetched continues to balances. In
     * every other configuration balances load directly.
     */
    private void startOutlet() {
        if (SupportRoutines.AppSettings.getStockSupplyEnabled() == 1) {
            if (SupportRoutines.AppSettings.getInventoryFetchRequired() == 1) {
                if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "UserInventoryFetchDoneAtLeastOnceToday", false)) {
                    fetchStockBalances();
                } else if (!SupportRoutines.isNetworkAvailable(true, MainActivity.this)) {
                    showStockNotFetchedMessage();
                } else {
                    fetchInventory();
                }
            } else {
                fetchStockBalances();
            }
        } else {
            fetchStockBalances();
        }
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "BYPASS_SPINNER_ONITEM", false);
    }

    /**
     * Hides the foreground notification, stops the location path for the current mode, sends the
     * disconnect message once per DisconnectMsgAlreadySent, disables the location receiver, then
     * starts DummyActivity. It does not finish this activity; showEnvironmentSwitchDialog calls
     * finish itself afterwards.
     */
    private void logOutAndRestart() {
        toggleForegroundNotification(false);
        if (SupportRoutines.AppSettings.getUseFusedLocation() == 1) {
            SupportRoutines.disableGpsMonitor(MainActivity.this, SupportRoutines.gpsStopFlag);
        } else if (SupportRoutines.isLocationServiceRunning(MainActivity.this)) {
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "DisconnectMsgAlreadySent", false)) {
                SupportRoutines.sendDisconnectMessage(MainActivity.this);
            }
            SupportRoutines.setLocationReceiverEnabled(baseFieldMetrics.getAppContext(), false);
        }
        // The timer task only writes a log line after 2000 ms; it does not delay the DummyActivity
        // start below.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: ");
            }
        }, 2000L);
        startActivity(new Intent(baseFieldMetrics.getAppContext(), DummyActivity.class));
    }

    /**
     * Asks Play Services whether the device settings satisfy a high-accuracy request with a 10,000
     * ms interval and a 5,000 ms fastest interval. On success, fused tracking starts if the GPS
     * provider is on, and the hardware helper runs otherwise. On a resolvable failure the system
     * dialog is shown, and its outcome returns to onActivityResult with request code 1001.
     */
    private void requestHighAccuracy() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000L);
        request.setFastestInterval(5000L);
        // 100 is the value of LocationRequest.PRIORITY_HIGH_ACCURACY.
        request.setPriority(100);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(MainActivity.this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(MainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                if (((LocationManager) baseFieldMetrics.getAppContext().getSystemService(Context.LOCATION_SERVICE))
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(MainActivity.this, "Successfully Started High Accuracy", Toast.LENGTH_SHORT).show();
                    startFusedLocation();
                } else {
                    SupportRoutines.startGpsHardware(MainActivity.this, true);
                }
            }
        });
        task.addOnFailureListener(MainActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(MainActivity.this, "addOnFailureListener", Toast.LENGTH_SHORT).show();
                // Only a ResolvableApiException can open the system settings dialog. Other
                // failures show just the toast, and a failed attempt to start the resolution is
                // ignored.
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e).startResolutionForResult(MainActivity.this, 1001);
                    } catch (IntentSender.SendIntentException sendException) {
                    }
                }
            }
        });
    }

    /**
     * Shows the background-data dialog only when a network is present and the system reports
     * background data as restricted for this app.
     */
    private void checkBackgroundData() {
        if (SupportRoutines.isNetworkAvailable(false, MainActivity.this)
                && SupportRoutines.isBackgroundDataRestricted(MainActivity.this)) {
            showBackgroundDataDialog();
        }
    }

    /**
     * Lets SupportRoutines handle the failed proximity check, then sends action 1008 to the
     * questions fragment. onAnswerCountsChecked calls this when the outlet may not start.
     */
    private void openOutletSelectorRetry() {
        SupportRoutines.handleProximityFailure(MainActivity.this);
        Intent intent = new Intent("FRAGMENT_QUESTIONS");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 1008);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Blocks installed versions at or below the server's blocked version. For example, blocked
     * version 41 stops codes 41 and 40 but lets 42 through. versionBlocked keeps a second dialog
     * from stacking.
     */
    private void checkVersionAllowed() {
        long blockedVersion = SupportRoutines.AppSettings.getBlockedVersion();
        if (Long.valueOf(SupportRoutines.getAppVersionCode(MainActivity.this)) <= blockedVersion && !versionBlocked) {
            showVersionBlockedDialog(blockedVersion);
        }
    }

    /**
     * Maps a logical page to a pager index. In PJP mode 0 the Journey Plan tab sits at index 1, so
     * page 1 becomes index 2 and still lands on Questions; in mode 1 the index is used as is. Does
     * nothing before the pager is bound.
     */
    public void showPage(int page) {
        if (onFragmentResult != null) {
            pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1);
            if (pjpModeInUse == 0) {
                onFragmentResult.setCurrentItem(page + 1);
            } else {
                onFragmentResult.setCurrentItem(page);
            }
        }
    }

    /**
     * Builds the tab list in a fixed order: Dashboard, Journey Plan only in PJP mode 0, Questions,
     * Sales and Orders when enabled, then Messages. Sales_SUMMARY_VISIBLE and
     * ORDERS_SUMMARY_VISIBLE record which optional tabs were built, and onSettingsFetched compares
     * them with new settings to detect a change.
     */
    void setupTabs() {
        showStartupScreen(false);
        questionsFragment = new QuestionsFragment();
        messagesFragment = new MessagesFragment();
        try {
            if (tabAdapter != null) {
                tabAdapter.addFragment(new DashboardFragment(), "Dashboard");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1);
        if (pjpModeInUse == 0) {
            tabAdapter.addFragment(new JourneyPlanFragment(), "Journey Plan");
        }
        tabAdapter.addFragment(new QuestionsFragment(), "Questions");
        if (SupportRoutines.AppSettings.getSalesEnabled() == 1) {
            tabAdapter.addFragment(new SalesFragment(), "Sales");
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "Sales_SUMMARY_VISIBLE", true);
        } else {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "Sales_SUMMARY_VISIBLE", false);
        }
        if (SupportRoutines.AppSettings.getOrdersEnabled() == 1) {
            tabAdapter.addFragment(new OrdersFragment(), "Orders");
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ORDERS_SUMMARY_VISIBLE", true);
        } else {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ORDERS_SUMMARY_VISIBLE", false);
        }
        tabAdapter.addFragment(new MessagesFragment(), "Messages");
        // All fragments must be added before setAdapter, because the pager reads the adapter's
        // count when it is attached and tabLayout takes its tabs from the pager.
        onFragmentResult.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(onFragmentResult);
        // Keeps three pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        onFragmentResult.setOffscreenPageLimit(3);
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "DISPLAY_IN_SESSION_DONE", true);
    }

    /**
     * When the server's latest version is higher than the installed code, the new-version dialog
     * opens unless it is already showing; otherwise the blocked-version check runs. For example,
     * latest 45 with installed 44 shows the update dialog.
     */
    private void checkVersionDialog() {
        long latestVersion = SupportRoutines.AppSettings.getLatestVersion();
        long currentVersion = Long.valueOf(SupportRoutines.getAppVersionCode(MainActivity.this));
        SupportRoutines.AppSettings.getBlockedVersion();
        if (latestVersion > currentVersion) {
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "ShowVersionDialogAlreadyStarted", false)) {
                showNewVersionDialog(currentVersion, latestVersion);
            }
        } else {
            checkVersionAllowed();
        }
    }

    /**
     * Warns that automatic network time is on and offers to open the date settings. dialogShowing
     * is set even when the dialog could not be shown.
     */
    private void showNetworkTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Time from Network is ON!! ");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setMessage("Please DISABLE the setting where your phone gets Time from the network.\n\n(sometimes network will return a wrong time 15mins ahead or behind current time and RFM will log you out automatically because of Time Tamper Protection.\nbest practice is to disable this setting so that your time is not wasted in future)");
        builder.setPositiveButton("Take me There", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            try {
                if (currentDialog != null) {
                    currentDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogShowing = true;
    }

    /**
     * Checks background data only when automatic time is off, so finalizeSetup shows at most one
     * of the two dialogs.
     */
    private void checkNetworkTime() {
        if (SupportRoutines.isAutoTimeEnabled(MainActivity.this)) {
            showNetworkTimeDialog();
        } else {
            checkBackgroundData();
        }
    }

    /**
     * The positive button tries the store's market: link and falls back to the web store page when
     * no activity can handle it. Close logs out and restarts. The dialog is not cancelable, so one
     * of the two buttons is needed to leave it.
     */
    private void showVersionBlockedDialog(long version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Version No longer Allowed!");
        versionBlocked = true;
        builder.setCancelable(false);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setMessage("Your RFM version " + version
                + " may have had issues and cannot continue to be used.\n\nPlease UNINSTALL and install latest version");
        builder.setPositiveButton("Tap to Open Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                versionBlocked = false;
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOutAndRestart();
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    /**
     * AnotherGCMDialogAlreadyShowing is set before showing and cleared only by See Errors, so
     * AppEvents source 902 opens no second copy while this one is up. See Errors jumps to the last
     * tab.
     */
    private void showSosErrorDialog(final Context context, ViewPager pager) {
        SupportRoutines.putBooleanPref(context, PREFS, "AnotherGCMDialogAlreadyShowing", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Error in SOS Answers!!");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.gcm_error_24);
        builder.setMessage("There are Errors in Share of Shelf Answers. Kindly See Messages.\nTap on the Message to open Answers and Correct");
        builder.setPositiveButton("See Errors", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLastPage();
                SupportRoutines.putBooleanPref(context, PREFS, "AnotherGCMDialogAlreadyShowing", false);
                dialog.dismiss();
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    /**
     * The effective mode is 1 when ALLOW_FUSED_LOC_TEMP is true, and the fused-location setting
     * otherwise. Only in mode 1 does it start the hardware helper, the mode-specific start and, if
     * configured, an immediate location send.
     */
    private void resumeGps() {
        int fusedMode = SupportRoutines.AppSettings.getUseFusedLocation();
        if ((SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "ALLOW_FUSED_LOC_TEMP", false) ? 1 : fusedMode) == 1) {
            SupportRoutines.startGpsHardware(MainActivity.this, true);
            if (SupportRoutines.AppSettings.getKeepGpsServiceRunning() != 0) {
                int flags = getApplicationInfo().flags;
            }
            startGpsByMode();
            if (SupportRoutines.AppSettings.getSendLocationOnResume() == 1) {
                sendLocationIfNeeded();
            }
        }
        afterInit();
    }

    /**
     * Picks a message per location mode (-99, 0, 1 or 2; any other value gives an empty message).
     * Enable runs resetGps, which re-checks the settings through Play Services. Close warns the
     * user and clears ALLOW_FUSED_LOC_TEMP.
     */
    private void showGpsAccuracyDialog(int locationMode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("GPS Accuracy too low!.");
        String message;
        if (locationMode == -99) {
            message = "Location Services are not Enabled!.\nPlease set to HIGH ACCURACY to continue using RFM\n\nIf on an older device you may need to restart your phone";
        } else if (locationMode == 0) {
            message = "Location Mode is OFF!.\nPlease set to HIGH ACCURACY to continue using RFM\n\nIf on an older device you may need to restart your phone";
        } else if (locationMode == 1) {
            message = "Location mode set to Sensors Only!.\nPlease set to HIGH ACCURACY to continue using RFM\n\nIf on an older device you may need to restart your phone";
        } else if (locationMode == 2) {
            message = "Location mode set to Battery Saving!.\nPlease set to HIGH ACCURACY to continue using RFM";
        } else {
            message = "";
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.red_gps_icon);
        builder.setPositiveButton("Tap here to Enable.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetGps();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.showAlert(MainActivity.this, "GPS Accuracy must be set to High.Do this now Please.");
                dialogOpen = false;
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ALLOW_FUSED_LOC_TEMP", false);
                dialog.dismiss();
            }
        });
        gpsDialog = builder.create();
        if (!isFinishing()) {
            gpsDialog.show();
            dialogOpen = true;
        }
    }

    /**
     * Shown only when location mode is off. Enable opens location settings with request code 10,
     * which onActivityResult handles. Close ends the session through logOutAndRestart if GPS is
     * still off. setLocationAlertShown tracks whether the alert is on screen.
     */
    private void showGpsDisabledDialog() {
        if (!SupportRoutines.isLocationModeEnabled(MainActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("GPS is disabled on your device.");
            builder.setCancelable(false);
            builder.setIcon(R.drawable.gps);
            builder.setPositiveButton("Tap here to Enable.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, 10);
                    SupportRoutines.setLocationAlertShown(MainActivity.this, false);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogOpen = false;
                    if (!SupportRoutines.isGpsEnabled(MainActivity.this)) {
                        SupportRoutines.showAlert(MainActivity.this, "GPS must be turned on for this application to operate accurately");
                        logOutAndRestart();
                    }
                    SupportRoutines.setLocationAlertShown(MainActivity.this, false);
                    dialog.dismiss();
                }
            });
            gpsDialog = builder.create();
            if (!isFinishing()) {
                gpsDialog.show();
                SupportRoutines.setLocationAlertShown(MainActivity.this, true);
                dialogOpen = true;
            }
        }
    }

    /**
     * Runs setup after a sync, guarded by FINALIZE_SETUP_IN_PROGRESS so that overlapping requests
     * (AppEvents action 96) run it once; fetchSettings at the end clears the flag. The steps run
     * in order: first-session fused start, outlet list mode, storage check, version check, any
     * newly created outlet, network time and background data, then the settings fetch.
     */
    private void finalizeSetup() {
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "FINALIZE_SETUP_IN_PROGRESS", false)) {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FINALIZE_SETUP_IN_PROGRESS", true);
            if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "FIRST_TIME_IN_SESSION", false)) {
                startFusedLocation();
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FIRST_TIME_IN_SESSION", false);
            }
            // Assigns and tests in one step. outletCreateMode 1 lists only outlets created today;
            // any other value stores false for OUTLETS_CREATED_TODAY_ONLY and lists all outlets.
            if ((outletCreateMode = SupportRoutines.AppSettings.getOutletCreateMode()) == 1) {
                outletsCreatedTodayOnly = SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OUTLETS_CREATED_TODAY_ONLY", true);
                SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "START_NEWLY_CREATED_OUTLET", false);
                sendOutletsCreatedTodayBroadcast();
            } else {
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "OUTLETS_CREATED_TODAY_ONLY", false);
                sendAllOutletsBroadcast();
            }
            try {
                long freeSpace = SupportRoutines.getFreeSpaceMb();
                // A free space of 100 MB or less triggers the dialog. For example, 80 shows
                // "currently you have only 80".
                if (freeSpace <= 100L) {
                    showLowMemoryDialog(String.valueOf(freeSpace));
                }
            } catch (Exception e) {
                Log.e(TAG, getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)
                        + " interface_Settings_SaveStatus: error " + e.getMessage());
            }
            syncStatus = SupportRoutines.AppSettings.getSyncStatus();
            checkVersionDialog();
            // A newly created outlet still flagged for starting goes through the journey-plan
            // check before the time and settings steps.
            if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "START_NEWLY_CREATED_OUTLET", false)) {
                checkNewOutletJourneyPlan();
            }
            checkNetworkTime();
            fetchSettings();
        }
    }

    /**
     * Tells other AppEvents listeners that location is not available, then shows the message and
     * logs it.
     */
    private void reportLocationError(String message) {
        sendAppEventsBroadcast();
        SupportRoutines.showAlert(MainActivity.this, message);
        Log.d(TAG, "initializeLocation: error " + message);
    }

    /**
     * Resets the outlet-mapping preferences to zero coordinates and empty strings, so a new
     * mapping does not pick up values from the previous one.
     */
    private void clearOutletMapping() {
        SupportRoutines.putIntPref(MainActivity.this, PREFS, "OUTLET_MAPPING_OUTLET_ID", 0);
        SupportRoutines.putStringPref(MainActivity.this, PREFS, "OUTLET_MAPPING_LONGITUDE", "0.0");
        SupportRoutines.putStringPref(MainActivity.this, PREFS, "OUTLET_MAPPING_LATITUDE", "0.0");
        SupportRoutines.putStringPref(MainActivity.this, PREFS, "OUTLET_MAPPING_IMAGE_URL", "");
        SupportRoutines.putStringPref(MainActivity.this, PREFS, "OUTLET_MAPPING_OUTLET_NAME", "");
    }

    /**
     * Chooses between messages for none answered and some answered. For example, 12 questions with
     * 5 answered reads "has 12 Questions but only 5 have been Answered", while 0 answered uses the
     * none-answered text.
     */
    private void showIncompleteOutletDialog(String outletName, int totalQuestions, int questionsAnswered) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(outletName + " is Incomplete!");
        String partlyAnswered = outletName + " has " + totalQuestions + " Questions but only " + questionsAnswered
                + " have been Answered.\n\nPlease Answer all before attempting to start Another outlet";
        String bodyMessage = questionsAnswered == 0
                ? outletName + " has " + totalQuestions
                + " Questions and None have been answered.\n\nPlease Complete Answering all, before attempting to start Another outlet"
                : partlyAnswered;
        builder.setCancelable(false);
        builder.setIcon(R.drawable.outlets_32);
        builder.setMessage(bodyMessage);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    private void showStockNotFetchedMessage() {
        SupportRoutines.showAlert(MainActivity.this,
                "Your Stock Balances MUST be fetched before you can Start an Outlet!.\n\nKindly Ensure you have Internet with data working then try again.");
    }

    /**
     * Starts location by mode. Effective fused mode 1 needs Play Services and then broadcasts
     * readiness. On API 31 and above a one-time GPS_LocationManagerWorker is queued through
     * WorkManager, and older versions use startLocationTracking. Any exception is shown to the
     * user through reportLocationError.
     */
    private void startGpsTracking() {
        try {
            int fusedMode = SupportRoutines.AppSettings.getUseFusedLocation();
            if ((SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "ALLOW_FUSED_LOC_TEMP", false) ? 1 : fusedMode) == 1) {
                if (SupportRoutines.isPlayServicesAvailable(MainActivity.this)) {
                    sendGpsReadyBroadcast();
                } else {
                    reportLocationError("Install Google Play Services!");
                }
            } else if (Build.VERSION.SDK_INT >= 31) {
                OneTimeWorkRequest locationWorkerRequest = new OneTimeWorkRequest.Builder(GPS_LocationManagerWorker.class)
                        .addTag("GPS_LocationManagerWorker").build();
                WorkManager.getInstance(baseFieldMetrics.getAppContext()).enqueue(locationWorkerRequest);
            } else {
                startLocationTracking();
            }
        } catch (Exception e) {
            reportLocationError(e.getMessage());
        }
    }

    /**
     * Asks the user to mark a fully answered outlet as completed. Yes passes the outlet id, name,
     * journey-plan flag and PJP id to setOutletCompleted; No explains that no new visit can start
     * until then.
     */
    private void showNotCompletedDialog(final Activity activity, final int outletId, final String outletName,
                                        final boolean fromJourneyPlan, final String pjpId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(outletName + "\nNot Set to Completed!");
        versionBlocked = true;
        builder.setCancelable(false);
        builder.setIcon(R.drawable.outlets_48);
        builder.setMessage("Questions for " + outletName
                + " have all been answered but you are required to MANUALLY set the visit as Completed.\n\n(ONLY After Closing the outlet can you start new one) \n\nDo this now?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.setOutletCompleted(activity, dbHelper, outletId, outletName, fromJourneyPlan, pjpId);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.showAlert(MainActivity.this,
                        "You will not be able to Start another visit Until you Set " + outletName + " As Complete!");
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    /**
     * Re-shows the toolbar. When START_NEWLY_CREATED_OUTLET is set, it also runs the outlet status
     * check for OPEN_CREATED_OUTLET_ID, whose result arrives in onOutletChecked.
     */
    private void openNewlyCreatedOutlet() {
        toolbar.setVisibility(View.VISIBLE);
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ALLOW_SHOW_SPINNER_FROM_BACKGROUND", true);
        int outletId = SupportRoutines.getIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", 0);
        if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "START_NEWLY_CREATED_OUTLET", false)) {
            checkOutletStatus(outletId);
        }
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "BYPASS_SPINNER_ONITEM", false);
    }

    /**
     * The dialog is cancelable, so dismissing it with the back key skips the restart. Only Close
     * logs out and restarts, which lets the changed tab set be rebuilt.
     */
    private void showFeatureChangedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Feature Added or Removed");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.greentick_16);
        builder.setMessage("A feature has been added or removed in RFM.\n RFM will now restart.");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    logOutAndRestart();
                } catch (Exception e) {
                    Log.d(TAG, "onClick: showordersmissing " + e.getMessage());
                }
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
        dialogShowing = true;
    }

    /**
     * Opens the outlet status screen for selectedOutlet with request code 1011, at most once until
     * onResume clears OutletSelectorAlreadyOpen. When a user photo is required, the outlet is also
     * marked as opened in the database. The caller must set selectedOutlet first.
     */
    private void openOutletStatus() {
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OutletSelectorAlreadyOpen", false)) {
            String pjpId = SupportRoutines.getPjpId();
            String userId = SupportRoutines.getUserId(MainActivity.this);
            String companyId = selectedOutlet.getCompanyID();
            Intent outletStatusIntent = new Intent(MainActivity.this, activity_outlet_status.class);
            outletStatusIntent.putExtra("intOutletIDInSession", selectedOutlet.getOutletID());
            outletStatusIntent.putExtra("OutletName", selectedOutlet.getName());
            outletStatusIntent.putExtra("CompanyID", companyId);
            outletStatusIntent.putExtra("PJP_ID", pjpId);
            outletStatusIntent.putExtra("UserID", userId);
            outletStatusIntent.putExtra("HideStartOutletButton", false);
            startActivityForResult(outletStatusIntent, 1011);
            if (SupportRoutines.AppSettings.getUserPhotoRequired() == 1) {
                dbHelper.markOutletOpened(userId, companyId);
            }
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "OutletSelectorAlreadyOpen", true);
        }
    }

    /**
     * Works in two passes and does nothing while finishing. The first pass picks the tracking
     * source and broadcasts readiness: fused mode stops the legacy service and checks Play
     * Services, other modes start legacy tracking. The second pass starts the hardware helper or a
     * WorkManager worker on API 31 and above when dialogs can be shown, and the pre-31 start for
     * the mode otherwise.
     */
    private void startFusedLocation() {
        if (!isFinishing()) {
            int locationMode = SupportRoutines.AppSettings.getUseFusedLocation();
            if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "ALLOW_FUSED_LOC_TEMP", false)) {
                locationMode = 1;
            }
            if (locationMode == 1) {
                if (SupportRoutines.isLocationServiceRunning(MainActivity.this)) {
                    stopLocationService();
                }
                // checkGooglePlayServices itself alerts and restarts when Play Services are
                // missing, and this branch then also shows the error dialog.
                if (!checkGooglePlayServices()) {
                    sendAppEventsBroadcast();
                    SupportRoutines.showErrorDialog(MainActivity.this, "Google Play Services Missing!",
                            "Please Install Google Play Services from the Google Playstore.\nThis application cannot operate without this service.");
                } else {
                    sendGpsReadyBroadcast();
                }
            } else {
                startLocationTracking();
                sendGpsReadyBroadcast();
            }
            if (Build.VERSION.SDK_INT >= 31) {
                if (SupportRoutines.canShowDialogs(MainActivity.this)) {
                    if (locationMode == 1) {
                        SupportRoutines.startGpsHardware(MainActivity.this, true);
                    } else {
                        OneTimeWorkRequest locationWorkerRequest = new OneTimeWorkRequest.Builder(GPS_LocationManagerWorker.class)
                                .addTag("GPS_LocationManagerWorker").build();
                        WorkManager.getInstance(baseFieldMetrics.getAppContext()).enqueue(locationWorkerRequest);
                    }
                }
            } else if (locationMode == 1) {
                startGpsService();
            } else {
                startLocationTracking();
            }
        }
    }

    private void showLowMemoryDialog(String freeSpace) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Low Memory on SD Card");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.exclaim32);
        builder.setMessage("Please clear space on SD Card else you will be unable to take photos/selfies.\n\nAt least 100mb free is required and currently you have only "
                + freeSpace + "\n\nRFM Will now try and open your default File Manager");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("file/*");
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d(TAG, "onClick: showordersmissing " + e.getMessage());
                }
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    // blocks until the pending answer count has been read
    private int countPendingUploads() {
        // The task reads the count through a weak reference and returns null when the activity is
        // gone or finishing. Unboxing that null throws a NullPointerException out of this method,
        // which the AppEvents receiver catches and treats as a count of 1. ExecutionException and
        // InterruptedException leave the count at 0.
        AnswerCountTask task = new AnswerCountTask(this);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        int count = 0;
        task.executeOnExecutor(executor, new Void[0]);
        try {
            count = task.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Prompts for an update. ShowVersionDialogAlreadyStarted is stored true once the dialog is
     * shown and false when the store opens, so checkVersionDialog does not open a second copy
     * meanwhile. Close logs out and restarts.
     */
    private void showNewVersionDialog(long currentVersion, long latestVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("New RFM Version (" + latestVersion + ")");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.cloud_blue_48);
        builder.setMessage("Your RFM version " + currentVersion
                + " is not current.\n\nPlease download latest version in order to continue");
        builder.setPositiveButton("Go To Playstore Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ShowVersionDialogAlreadyStarted", false);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ShowVersionDialogAlreadyStarted", false);
                }
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOutAndRestart();
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ShowVersionDialogAlreadyStarted", true);
        }
        dialogShowing = true;
    }

    /**
     * Starts the GPS hardware helper with its flag set to true; called from startGpsByMode and
     * startFusedLocation.
     */
    private void startGpsService() {
        SupportRoutines.startGpsHardware(MainActivity.this, true);
    }

    /**
     * Shown by onOutletAddedToJourneyPlan when adding the outlet to today's journey plan fails.
     */
    private void showAddToJpFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Unable to add Outlet to JP");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.red_error_24);
        builder.setMessage("To an an Outlet to your Journey Plan, there must first exist a Journey Plan for the day.\nPlease ask Support to Add a JP after Authorization from PM then you can add new outlets to it");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
        dialogShowing = true;
    }

    /**
     * Sends the service an extra keyed for show or hide, with value 118 or 119. The empty bundle
     * adds nothing. Exceptions from startService are logged.
     */
    private void toggleForegroundNotification(boolean show) {
        try {
            Intent intent = new Intent(baseFieldMetrics.getAppContext(), GPS_LocationManagerService.class);
            Bundle bundle = new Bundle();
            if (show) {
                intent.putExtra("ShowForeGroundNotification", 118);
            } else {
                intent.putExtra("HideForeGroundNotification", 119);
            }
            intent.putExtras(bundle);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping OK restarts the session through logOutAndRestart.
     */
    private void showGpsHardwareErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("GPS HARDWARE ERROR!");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.red_error_24);
        builder.setMessage("The GPS Chip on this device is hanging!.\nPlease Reboot the phone and wait 1min for the Hardware to cool down!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOutAndRestart();
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
        dialogShowing = true;
    }

    /**
     * Acts only outside fused mode: it enables the location receiver and refreshes
     * gpsServiceRunning.
     */
    private void syncGpsState() {
        if (SupportRoutines.AppSettings.getUseFusedLocation() == 0) {
            SupportRoutines.setLocationReceiverEnabled(baseFieldMetrics.getAppContext(), true);
            if (!(gpsServiceRunning = SupportRoutines.isLocationServiceRunning(MainActivity.this))) {
                SupportRoutines.setLocationReceiverEnabled(baseFieldMetrics.getAppContext(), true);
            }
        }
    }

    /**
     * Shows the assets-specific message, and sets CheckForAssetsOnFirstRun, when assets are
     * enabled but the last asset run failed; otherwise it shows the generic incomplete-sync text.
     * Yes sends the dashboard its sync action through openSyncActivity.
     */
    private void showSyncIncompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Data Synchronization did not complete!");
        String message;
        if (SupportRoutines.AppSettings.getAssetsEnabled() == 1
                && !SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "AssetsRunSuccessfull", false)) {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "CheckForAssetsOnFirstRun", true);
            message = "Fetching Assets did not complete Successfully. Kindly go to dashboard page and Sync again or Tap on 'Fetch Assets'";
        } else {
            message = "The last data fetch did not complete and Questions may be missing!\nYou must successfully synchronize otherwise the outlet may not have correct number of questions.\n\nTry Synchronize Again?";
        }
        builder.setCancelable(false);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSyncActivity();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        currentDialog = builder.create();
        if (!isFinishing()) {
            currentDialog.show();
        }
        dialogShowing = true;
    }

    /**
     * Asks the location service for action code 111 only while RealTimeModeGPSStarted is false, so
     * real-time mode is not started twice.
     */
    private void startRealTimeLocationService() {
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "RealTimeModeGPSStarted", false)) {
            Intent intent = new Intent(baseFieldMetrics.getAppContext(), GPS_LocationManagerService.class);
            intent.putExtra("ActionToCarryOut", 111);
            startService(intent);
        }
    }

    /**
     * Stores MappedOutletID before opening the map screen with request code 1004. After a
     * successful result, onActivityResult reads it to run the outlet status check again.
     */
    private void openOutletMapping(HolderOutlets outlet) {
        clearOutletMapping();
        SupportRoutines.putIntPref(MainActivity.this, PREFS, "MappedOutletID", outlet.getOutletID());
        Intent mappingIntent = new Intent(MainActivity.this, activity_map_outlet.class);
        mappingIntent.putExtra("intOutletID", outlet.getOutletID());
        mappingIntent.putExtra("OutletName", outlet.getName());
        mappingIntent.putExtra("OutletImageURL", outlet.getImageUrl());
        startActivityForResult(mappingIntent, 1004);
    }

    /**
     * Reports the outlet load time measured from startOutletSession. When questions exist, the
     * outlet is stamped with the company and saved for the session. Then either the status screen
     * opens or, if outletSelectorRequested was set, questions are inserted directly. Without
     * questions, the not-found dialog appears.
     */
    @Override
    public void onOutletQuestionsChecked(boolean questionsFound) {
        SupportRoutines.recordOutletLoadDuration(System.currentTimeMillis() - outletLoadStart);
        if (questionsFound) {
            selectedOutlet.setCompanyID(SupportRoutines.getCompanyId(MainActivity.this));
            saveOutletInSession();
            if (!outletSelectorRequested) {
                openOutletStatus();
                outletSelectorRequested = false;
            } else {
                startQuestionInsert(selectedOutlet.getOutletID(), SupportRoutines.getPjpId(),
                        SupportRoutines.getCompanyId(MainActivity.this));
            }
            outletSelectorRequested = false;
        } else {
            showQuestionsNotFound(selectedOutlet.getName());
        }
    }

    /**
     * Overlays the fragment on main_drawer_layout, tagged with the current page id, and hides the
     * tabs. Callers must set currentPage first so onKeyDown can find the same tag and restore the
     * tabs. A null fragment only asks the user to restart.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            tabLayout.setVisibility(View.GONE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.main_drawer_layout, fragment, String.valueOf(currentPage));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else {
            SupportRoutines.showAlert(MainActivity.this, "Please Restart RFM");
        }
    }

    /**
     * When photos require a network and there is none, only the camera-permission helper runs,
     * with code 1002, and no camera screen opens. Otherwise the photo screen opens with request
     * code 3, receiving source 800, save path 703 and a prefix of "<photo prefix>_<display name>".
     */
    public void openCameraForPhoto() {
        boolean canTakePhoto;
        if (SupportRoutines.AppSettings.getPhotoRequiresNetwork() == 1
                && !SupportRoutines.isNetworkAvailable(false, MainActivity.this)) {
            SupportRoutines.requestCameraPermission(this, 1002);
            canTakePhoto = false;
        } else {
            canTakePhoto = true;
        }
        if (canTakePhoto) {
            String photoPrefix = SupportRoutines.getPhotoPrefix(MainActivity.this) + "_"
                    + SupportRoutines.getUserDisplayName(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, activity_take_pic.class);
            Bundle bundle = new Bundle();
            bundle.putInt("SOURCE", 800);
            bundle.putInt("IMAGE_SAVE_PATH", 703);
            bundle.putString("strDestinationFileNamePrefix", photoPrefix);
            bundle.putBoolean("blnHasImages", true);
            // The second put replaces the first value for the same key, so the photo screen
            // receives false.
            bundle.putBoolean("blnHasImages", false);
            bundle.putString("UserImagePath", "");
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Sets currentPage to the outlet-info page, so onKeyDown removes that fragment next; reached
     * through AppEvents action 70.
     */
    public void setFragmentState20() {
        currentPage = pageOutletInfo;
    }

    public void openOutletSelectorAction() {
        openOutletSelector();
    }

    /**
     * Decides whether a new outlet may start once answer counts arrive. First, when completion is
     * required, a fully answered outlet that is not manually completed and not in status 5, 3 or
     * 99 blocks starting if auto-complete is off. Then, with everything done and the sync
     * successful, it either sends the user to outlet mapping or runs the proximity check and
     * starts the outlet session.
     */
    @Override
    public void onAnswerCountsChecked(ArrayList<AnswerCountForDisplay> answerCounts) {
        syncStatus = SupportRoutines.AppSettings.getSyncStatus();
        boolean outletDone = SupportRoutines.isAllCompleted(answerCounts);
        int completionRequired = SupportRoutines.AppSettings.getCompletionRequired();
        boolean canStart = true;
        if (completionRequired == 1) {
            new AnswerCountForDisplay();
            for (int i = 0; i < answerCounts.size(); i++) {
                AnswerCountForDisplay outletCountsObj = answerCounts.get(i);
                int thisQuestions = outletCountsObj.getIntTotalQuestions();
                int thisAnswered = outletCountsObj.getIntTotalAnswered();
                String pjpIDCaption = outletCountsObj.getStrPJP_ID();
                // Rows without a PJP id fall back to the current session's PJP id.
                if (!SupportRoutines.isNotEmpty(pjpIDCaption)) {
                    pjpIDCaption = SupportRoutines.getPjpId();
                }
                String outletName = outletCountsObj.getStrOutletName();
                int outletHasBeenManuallyCompleted = outletCountsObj.getIntOutletHasBeenManuallyCompleted();
                if (thisQuestions == thisAnswered && outletHasBeenManuallyCompleted == 0
                        && outletCountsObj.getIntOutletStatus() != 5 && outletCountsObj.getIntOutletStatus() != 3
                        && outletCountsObj.getIntOutletStatus() != 99) {
                    int thisOutletID = outletCountsObj.getIntOutletID();
                    // 0 means the user has to set the visit as completed manually
                    if (SupportRoutines.AppSettings.getAutoCompleteOutlet() == 0) {
                        showNotCompletedDialog(MainActivity.this, thisOutletID, outletName, true, pjpIDCaption);
                        outletDone = false;
                    }
                    break;
                }
            }
        }

        // A null outlet, or one with the placeholder name "select outlet" in any case, is replaced
        // by the database record for OPEN_CREATED_OUTLET_ID.
        if (selectedOutlet == null || selectedOutlet.getName().compareToIgnoreCase("select outlet") == 0) {
            int outletID = SupportRoutines.getIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", 0);
            selectedOutlet = dbHelper.getOutletDetails(outletID);
        }
        boolean outletValid = SupportRoutines.isCurrentOutletValid(selectedOutlet);
        if (outletDone) {
            if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "SYNC_SUCCESSFUL", false)) {
                int status = syncStatus;
                // A sync status other than 0 with an invalid outlet leads only to mapping. Status
                // 1 opens the map for the created outlet, and any other non-zero status does
                // nothing further.
                if (status != 0 && !outletValid) {
                    if (status == 1 && !outletValid) {
                        int createdOutletID = SupportRoutines.getIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", 0);
                        new HolderOutlets();
                        HolderOutlets lastHo = dbHelper.getOutletDetails(createdOutletID);
                        try {
                            if (lastHo.toString() != null) {
                                openOutletMapping(lastHo);
                            } else {
                                SupportRoutines.showAlert(MainActivity.this, "something went wrong\nPlease select outlet again.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    int proximityRequired = SupportRoutines.AppSettings.getProximityRequired();
                    boolean bypass = dbHelper.isOutletAllowed(selectedOutlet.getOutletID(), "ALLOW_PROXIMITY_BYPASS", 1);
                    // Proximity is enforced only when the outlet is valid, the setting is 1 and
                    // the outlet has no ALLOW_PROXIMITY_BYPASS. For example, setting 1 with no
                    // bypass evaluates (false ? 0 : 1) == 1 and runs the check.
                    if (outletValid && (bypass ? 0 : proximityRequired) == 1) {
                        Location userLocation = SupportRoutines.getLastKnownLocation(MainActivity.this);
                        // A radius of 0 means the in-memory outlet lacks its GPS fields, so the
                        // radius and bypass flag are reloaded from the database before the
                        // distance is measured.
                        if (selectedOutlet.getGpsRadiusInMeters() == 0) {
                            try {
                                new HolderOutlets();
                                int selectedOutletID = selectedOutlet.getOutletID();
                                HolderOutlets correctOutletObj = dbHelper.getOutletDetails(selectedOutletID);
                                selectedOutlet.setGpsRadiusInMeters(correctOutletObj.getGpsRadiusInMeters());
                                selectedOutlet.setGpsBypass(correctOutletObj.isGpsBypass());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ProximityToOutlet proximity = SupportRoutines.computeProximity(userLocation, selectedOutlet);
                        // Out of range shows the proximity dialog and replaces selectedOutlet with
                        // an empty object, so the next attempt must pick the outlet again.
                        if (!proximity.isBlnOutletWithinAllowedRange()) {
                            SupportRoutines.showProximityDialog(MainActivity.this, proximity, selectedOutlet, 0);
                            selectedOutlet = new HolderOutlets();
                        } else {
                            bypass = true;
                        }
                    } else if (syncStatus == 0 || outletValid) {
                        bypass = true;
                    }
                    // A just-created outlet may start once without the bypass test: the flag is
                    // consumed here and canStart stays true.
                    if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", false)) {
                        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", false);
                    } else {
                        canStart = bypass;
                    }
                    // A newly created outlet starts by its stored id, and otherwise the selected
                    // outlet's id is used. A refused start goes through openOutletSelectorRetry.
                    if (canStart) {
                        if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "START_NEWLY_CREATED_OUTLET", false)) {
                            startOutletSession(SupportRoutines.getIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", 0));
                        } else {
                            startOutletSession(selectedOutlet.getOutletID());
                        }
                        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "BYPASS_SPINNER_ONITEM", false);
                    } else {
                        openOutletSelectorRetry();
                    }
                }
            } else {
                showSyncIncompleteDialog();
            }
        } else {
            SupportRoutines.showAlert(MainActivity.this, "Previous Outlet must be completed before starting another.");
        }
    }

    /**
     * initViews runs only once per instance, while afterInit runs on every call.
     */
    public void initOnce() {
        if (!initialized) {
            initialized = true;
            initViews();
        }
        afterInit();
    }

    /**
     * Each unregister is attempted in turn inside one try. An exception, such as unregistering a
     * receiver that is not registered, skips the remaining calls and is only logged.
     */
    public void unregisterReceivers() {
        try {
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(appEventsReceiver);
                localBroadcastManager.unregisterReceiver(connectivityReceiver);
            }
            if (gpsStateReceiver != null) {
                unregisterReceiver(gpsStateReceiver);
            }
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh receivers for location-provider and connectivity changes and registers them
     * with the system. onDestroy unregisters them through unregisterReceivers.
     */
    public void registerReceivers() {
        try {
            gpsStateReceiver = new LocationStateReceiver();
            connectivityReceiver = new ConnectivityChangeReceiver();
            registerReceiver(gpsStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues background action code 3002; the data-connection branch calls it when the network
     * returns.
     */
    public void requestServerUpload() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 3002);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * Builds the in-process receiver for "AppEvents" broadcasts and registers it on
     * LocalBroadcastManager, so only broadcasts from this process reach it. Each broadcast is
     * routed first on its "source" extra and then on "ACTION". Both default to 0, which falls to
     * the default branch.
     */
    public void registerAppEventsReceiver() {
        if (!isFinishing()) {
            try {
                appEventsReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int source = intent.getIntExtra("source", 0);
                        int action = intent.getIntExtra("ACTION", 0);
                        switch (source) {
                            case 3:
                                // GPS provider state changed
                                if (action == 1) {
                                    // The GPS dialog is dismissed only when location mode is
                                    // really on; the readiness broadcast and the accuracy check
                                    // run in either case.
                                    if (SupportRoutines.isLocationModeEnabled(MainActivity.this)) {
                                        if (gpsDialog != null && !isFinishing()) {
                                            try {
                                                gpsDialog.dismiss();
                                                SupportRoutines.setLocationAlertShown(MainActivity.this, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    sendGpsReadyBroadcast();
                                    checkGpsAccuracy();
                                } else {
                                    // On loss, other listeners are told through a source-0
                                    // broadcast, the loss is logged as activity type 4 and the
                                    // GPS-disabled dialog is shown.
                                    sendAppEventsBroadcast();
                                    SupportRoutines.logActivity(4, "GPS Connection lost or Switched Off", null, context, null);
                                    showGpsDisabledDialog();
                                }
                                break;
                            // Handles a new or opened outlet. OPEN_CREATED_OUTLET_ID is stored
                            // even when the id is 0. A non-zero id fills selectedOutlet with its
                            // name and coordinates, starts the outlet status check and saves the
                            // id and name under separate keys.
                            case 27:
                                try {
                                    int outletId = intent.getIntExtra("intOutletID", 0);
                                    SupportRoutines.putIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", outletId);
                                    double longitude = intent.getDoubleExtra("Longitude", 0.0);
                                    double latitude = intent.getDoubleExtra("Latitude", 0.0);
                                    String outletName = intent.getStringExtra("strOutletName");
                                    if (selectedOutlet == null) {
                                        selectedOutlet = new HolderOutlets();
                                    }
                                    if (outletId != 0) {
                                        selectedOutlet.setOutletID(outletId);
                                        selectedOutlet.setName(outletName);
                                        selectedOutlet.setLongitude(longitude);
                                        selectedOutlet.setLatitude(latitude);
                                        checkOutletStatus(selectedOutlet.getOutletID());
                                        SupportRoutines.putIntPref(MainActivity.this, PREFS, "intOutletID", outletId);
                                        SupportRoutines.putStringPref(MainActivity.this, PREFS, "strCurrentOutletName", outletName);
                                    } else {
                                        SupportRoutines.showAlert(MainActivity.this, "Something went wrong. Try opening outlet again");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Action 11 makes the next outlet start insert questions directly, and
                            // action 100 triggers an answer upload. Other actions do nothing.
                            case 111:
                                if (action != 11) {
                                    if (action == 100) {
                                        SupportRoutines.triggerAnswerUpload(MainActivity.this);
                                        Log.d(TAG, "MainActivity BroadcastMgr UploadAnswers triggered: ");
                                    }
                                } else {
                                    outletSelectorRequested = true;
                                }
                                break;
                            // Sources 114 and 901 share handling: action 98 shows the GPS check
                            // warning and action 99 the GPS hardware error dialog.
                            case 114:
                            case 901:
                                if (action == 98) {
                                    SupportRoutines.handleGpsCheckWarning(MainActivity.this);
                                }
                                if (action == 99) {
                                    showGpsHardwareErrorDialog();
                                }
                                break;
                            // Data connection changes: action 1 means restored, and any other
                            // action means lost.
                            case 99:
                                // data connection state changed
                                if (action == 1) {
                                    // A dialog left over from the outage is dismissed once the
                                    // connection returns.
                                    if (dialogShowing) {
                                        if (currentDialog != null && currentDialog.isShowing()) {
                                            currentDialog.dismiss();
                                            dialogShowing = false;
                                        }
                                    }
                                    if (SupportRoutines.AppSettings.getUploadOnNetworkChange() == 1) {
                                        SupportRoutines.getLongPref(getApplicationContext(), PREFS,
                                                "NETWORK_CHANGE_RECEIVER_UPLOAD_PAUSE_TIMER", 0L);
                                        System.currentTimeMillis();
                                        // NETWORK_CHANGE_RECEIVER_FIRST_BROADCAST gates the upload
                                        // burst. For example, a broadcast at t=0 runs the uploads
                                        // and stores t=0. Another at t=500 finds the flag false
                                        // and skips. One at t=2000 also skips, but being more than
                                        // 1015 ms after t=0 it re-arms the flag, so the next
                                        // broadcast uploads again.
                                        if (SupportRoutines.getBooleanPref(getApplicationContext(), PREFS,
                                                "NETWORK_CHANGE_RECEIVER_FIRST_BROADCAST", true)) {
                                            requestServerUpload();
                                            SupportRoutines.putBooleanPref(getApplicationContext(), PREFS,
                                                    "NETWORK_CHANGE_RECEIVER_FIRST_BROADCAST", false);
                                            SupportRoutines.putLongPref(getApplicationContext(), PREFS,
                                                    "NETWORK_CHANGE_RECEIVER_UPLOAD_PAUSE_TIMER", System.currentTimeMillis());
                                            // Asset state is reset and the sync worker queued only
                                            // when assets are enabled; action code 2400 is queued
                                            // in every case.
                                            if (SupportRoutines.AppSettings.getAssetsEnabled() == 1) {
                                                SupportRoutines.resetUploadState(MainActivity.this);
                                                sendSyncWorkerAction();
                                            }
                                            sendWorkerAction2400();
                                            int numberOfAnswers;
                                            try {
                                                // countPendingUploads waits synchronously for the
                                                // database count. Any failure assumes one pending
                                                // answer, so the upload is still triggered.
                                                numberOfAnswers = countPendingUploads();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                numberOfAnswers = 1;
                                            }
                                            if (numberOfAnswers > 0) {
                                                SupportRoutines.triggerAnswerUpload(MainActivity.this);
                                                Log.d(TAG, "MainActivity UploadAnswers triggered: ");
                                            }
                                        }
                                        long pauseTimer = SupportRoutines.getLongPref(getApplicationContext(), PREFS,
                                                "NETWORK_CHANGE_RECEIVER_UPLOAD_PAUSE_TIMER", 0L);
                                        if (System.currentTimeMillis() - pauseTimer > 1015L) {
                                            SupportRoutines.putBooleanPref(getApplicationContext(), PREFS,
                                                    "NETWORK_CHANGE_RECEIVER_FIRST_BROADCAST", true);
                                        }
                                    }
                                } else {
                                    // On loss, ACTIVITY_LOG_IN_PROGRESS is cleared, the loss is
                                    // logged as activity type 4 and the user is alerted.
                                    SupportRoutines.putBooleanPref(getApplicationContext(), PREFS,
                                            "ACTIVITY_LOG_IN_PROGRESS", false);
                                    SupportRoutines.logActivity(4, "Data Connection lost or Switched Off", null, context, null);
                                    SupportRoutines.showAlert(MainActivity.this, "Data connection lost or poor");
                                }
                                break;
                            case 100:
                                handleMainActivityAction(intent, action);
                                break;
                            // Handles a proximity-tracked outlet: it reads the id, name and
                            // coordinates stored under the ProximityTrack keys (coordinates
                            // default to "-99") and checks the outlet.
                            // AnotherProcessOfProximityOutletOpeningAlreadyRunning defaults to
                            // true, so nothing happens until that flag has been stored as false.
                            // It is set true again after one run.
                            case 119: {
                                int outletId = SupportRoutines.getIntPref(MainActivity.this, PREFS, "OutletIDToProximityTrack", 0);
                                String outletName = SupportRoutines.getStringPref(MainActivity.this, PREFS, "OutletNameToProximityTrack", "");
                                String longitude = SupportRoutines.getStringPref(MainActivity.this, PREFS, "LongitudeProximityTrack", "-99");
                                String latitude = SupportRoutines.getStringPref(MainActivity.this, PREFS, "LatitudeProximityTrack", "-99");
                                if (outletId != 0 && !SupportRoutines.getBooleanPref(MainActivity.this, PREFS,
                                        "AnotherProcessOfProximityOutletOpeningAlreadyRunning", true)) {
                                    if (selectedOutlet == null) {
                                        selectedOutlet = new HolderOutlets();
                                    }
                                    selectedOutlet.setOutletID(outletId);
                                    selectedOutlet.setName(outletName);
                                    selectedOutlet.setLongitude(Double.valueOf(longitude));
                                    selectedOutlet.setLatitude(Double.valueOf(latitude));
                                    checkOutletStatus(outletId);
                                    SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", false);
                                    SupportRoutines.putBooleanPref(MainActivity.this, PREFS,
                                            "AnotherProcessOfProximityOutletOpeningAlreadyRunning", true);
                                }
                                break;
                            }
                            // Queues background action 1000, but only when a network is present.
                            case 120:
                                if (SupportRoutines.isNetworkAvailable(false, MainActivity.this)) {
                                    sendUploadWorkerAction();
                                }
                                break;
                            // Runs a question check for an outlet, once until onOutletChecked
                            // clears QuestionsCheckFetchAlreadyInProgress. selectedOutlet is
                            // reused when it has the same id, and is otherwise replaced by one
                            // named from the database.
                            case 904: {
                                int outletId = intent.getIntExtra("OutletID", 0);
                                if (outletId != 0 && !SupportRoutines.getBooleanPref(getApplicationContext(), PREFS,
                                        "QuestionsCheckFetchAlreadyInProgress", false)) {
                                    questionsCheckOutletId = outletId;
                                    if (selectedOutlet == null || selectedOutlet.getOutletID().intValue() != outletId) {
                                        selectedOutlet = new HolderOutlets();
                                        selectedOutlet.setOutletID(outletId);
                                        selectedOutlet.setName(dbHelper.getOutletName(outletId, SupportRoutines.getCompanyId(MainActivity.this)));
                                    }
                                    SupportRoutines.putBooleanPref(getApplicationContext(), PREFS,
                                            "QuestionsCheckFetchAlreadyInProgress", true);
                                    checkOutletStatus(outletId);
                                    questionsCheckInProgress = true;
                                }
                                break;
                            }
                            // Deletes duplicate question transactions for the outlet and refreshes
                            // the dashboard on success. The break inside the if leaves the switch,
                            // so only one toast shows. An id of 0 asks the user to select an
                            // outlet.
                            case 905: {
                                int outletId = intent.getIntExtra("OutletID", 0);
                                if (outletId != 0) {
                                    questionsCheckOutletId = outletId;
                                    if (selectedOutlet == null || selectedOutlet.getOutletID().intValue() != outletId) {
                                        selectedOutlet = new HolderOutlets();
                                        selectedOutlet.setOutletID(outletId);
                                        selectedOutlet.setName(dbHelper.getOutletName(outletId, SupportRoutines.getCompanyId(MainActivity.this)));
                                    }
                                    if (dbHelper.deleteDuplicateQuestionsTrans(outletId)) {
                                        SupportRoutines.showToast(MainActivity.this,
                                                "Duplicates for" + selectedOutlet.getName()
                                                        + " Deleted Successfully or there were none to begin with.", 1);
                                        refreshDashboard();
                                        break;
                                    }
                                    SupportRoutines.showToast(MainActivity.this,
                                            "Duplicates Delete failed. Please select outlet again and try..", 1);
                                    break;
                                }
                                SupportRoutines.showToast(MainActivity.this, "Please Select and Outlet and try again.", 1);
                                break;
                            }
                            // With a network, maps ACTION 901, 902, 903 and 904 to queued
                            // background actions 2400, 2600, 2700 and 2900. Offline, the request
                            // is dropped.
                            case 900:
                                if (SupportRoutines.isNetworkAvailable(false, MainActivity.this)) {
                                    if (action == 901) {
                                        sendWorkerAction2400();
                                    }
                                    if (action == 902) {
                                        sendWorkerAction2600();
                                    }
                                    if (action == 903) {
                                        sendWorkerAction2700();
                                    }
                                    if (action == 904) {
                                        sendSyncWorkerAction();
                                    }
                                }
                                break;
                            // Runs only when dialogs may be shown. showToastOnly 1 gives a short
                            // alert and jumps to the last tab; otherwise the SOS error dialog
                            // opens unless one is already on screen.
                            case 902:
                                if (SupportRoutines.canShowDialogs(MainActivity.this)) {
                                    try {
                                        if (intent.getIntExtra("showToastOnly", 0) == 1) {
                                            SupportRoutines.showAlert(MainActivity.this, "Please check Messages");
                                            showLastPage();
                                            break;
                                        }
                                        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS,
                                                "AnotherGCMDialogAlreadyShowing", false)) {
                                            showSosErrorDialog(MainActivity.this, onFragmentResult);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The filter matches only the "AppEvents" action.
                appEventsFilter = new IntentFilter("AppEvents");
                (localBroadcastManager = LocalBroadcastManager.getInstance(MainActivity.this))
                        .registerReceiver(appEventsReceiver, appEventsFilter);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Executes ACTION codes from AppEvents broadcasts with source 100. Codes 101 to 103 run the
     * SQL_COMMAND extra, and 99, 100 and 106 end the session in different ways. Most other codes
     * switch pages, re-run setup steps or toggle the add-outlet icon.
     */
    private void handleMainActivityAction(Intent intent, int action) {
        switch (action) {
            // In PJP mode 1 with no newly created outlet pending, checkOutletJourneyPlan goes to
            // openNewlyCreatedOutlet. That shows the toolbar and resets flags but skips the status
            // check, because START_NEWLY_CREATED_OUTLET is false.
            case 10:
                pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1);
                if (pjpModeInUse == 1 && !SupportRoutines.getBooleanPref(MainActivity.this, PREFS,
                        "START_NEWLY_CREATED_OUTLET", false)) {
                    checkOutletJourneyPlan();
                }
                break;
            case 20:
                markFragmentsProcessed();
                break;
            case 75:
                if (SupportRoutines.AppSettings.getAllowAddNewOutlet() == 1) {
                    addOutletImage.setVisibility(View.VISIBLE);
                }
                break;
            case 80:
                showPage(1);
                break;
            case 112:
                checkVersionDialog();
                break;
            case 10031:
                dbHelper.copyReuploadQuestions(intent.getStringExtra("PJP_TO_RESEND"));
                break;
            // This numeric code only starts the outlet flow through startOutlet.
            case 20200216:
                startOutlet();
                break;
            case 70:
                setFragmentState20();
                break;
            case 71:
                openOutletSelectorAction();
                showPage(1);
                break;
            case 72:
                resetFragments();
                break;
            case 73:
                addOutletImage.setVisibility(View.GONE);
                break;
            case 90:
                showPage(1);
                break;
            case 91:
                showPage(2);
                break;
            case 92:
                sendBeacon();
                break;
            case 93:
                sendLocationIfNeeded();
                break;
            case 94:
                fetchSettings();
                break;
            case 95:
                onFragmentResult.setCurrentItem(0);
                break;
            case 96:
                finalizeSetup();
                break;
            // 99 clears the session, forces data collection on the next run and restarts. 100
            // hands logout to performLogout and shows the server log-off message. 106 clears the
            // session and restarts without the data-collection flag.
            case 99:
                SupportRoutines.clearSession(MainActivity.this);
                SupportRoutines.showAlert(MainActivity.this, "Server Forced a Logout");
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FORCE_DATA_COLLECTION", true);
                logOutAndRestart();
                break;
            case 100: {
                SupportRoutines.performLogout(MainActivity.this);
                String message = getString(R.string.SERVER_FORCED_LOG_OFF);
                SupportRoutines.showLogoffMessage(MainActivity.this, message);
                break;
            }
            case 101:
                try {
                    String command = intent.getStringExtra("SQL_COMMAND");
                    runSqlCommand(command);
                    SupportRoutines.showAlert(MainActivity.this, "Server Command to Re-Upload Answers");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    String command = intent.getStringExtra("SQL_COMMAND");
                    runSqlCommand(command);
                    SupportRoutines.showAlert(MainActivity.this, "Server Command to Re-Upload Activity Log");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 103: {
                String command = intent.getStringExtra("SQL_COMMAND");
                runSqlCommand(command);
                SupportRoutines.showAlert(MainActivity.this, "run generic script");
                break;
            }
            case 104:
                syncGpsState();
                break;
            case 105:
                submitDiagnostics();
                SupportRoutines.showAlert(MainActivity.this, "submitting diagnostics");
                break;
            case 106:
                SupportRoutines.clearSession(MainActivity.this);
                logOutAndRestart();
                break;
            default:
                break;
        }
    }

    /**
     * On success, the user photo is requested when required, unless generation came through the
     * questions fix path, whose flag is then cleared; the Questions tab is then shown and
     * refreshed. On failure, the error text and duration are shown.
     */
    @Override
    public void onQuestionsGenerated(boolean_custom result, boolean show) {
        if (result.isBlnOperationSucceeded()) {
            boolean calledFromFix = SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "CalledFromQuestionsFix", false);
            if (SupportRoutines.AppSettings.getUserPhotoRequired() == 1 && !calledFromFix) {
                openCameraForPhoto();
            }
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "CalledFromQuestionsFix", false);
            showPage(1);
            sendQuestionsRefreshBroadcast();
        } else {
            SupportRoutines.showErrorDialog(MainActivity.this, "Error Generating Questions",
                    result.getErrorText_IfExists() + " Took " + result.getStrDuration());
        }
    }

    /**
     * Clears FetchSettingsInProgress first, so a new fetch can start even when nothing arrived.
     * With settings present, a mismatch between the Orders or Sales tab built by setupTabs and the
     * new setting shows the restart dialog; for example, an Orders tab built while settings now
     * say 0.
     */
    @Override
    public void onSettingsFetched(ArrayList<HolderSettings> settings) {
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FetchSettingsInProgress", false);
        if (settings != null && settings.size() > 0) {
            boolean ordersVisible = SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "ORDERS_SUMMARY_VISIBLE", false);
            int ordersEnabled = SupportRoutines.AppSettings.getOrdersEnabled();
            // && binds tighter than ||, so this reads (enabled and tab missing) or (disabled and
            // tab present).
            if (ordersEnabled == 1 && !ordersVisible || ordersEnabled == 0 && ordersVisible) {
                showFeatureChangedDialog();
            }
            boolean salesVisible = SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "Sales_SUMMARY_VISIBLE", false);
            int salesEnabled = SupportRoutines.AppSettings.getSalesEnabled();
            if (salesEnabled == 1 && !salesVisible || salesEnabled == 0 && salesVisible) {
                showFeatureChangedDialog();
            }
        }
    }

    /**
     * Refreshes the dashboard when show is true and the outlet is not flagged as missing
     * questions. Otherwise it inserts questions for the selected outlet and clears the missing
     * flag.
     */
    @Override
    public void onOutletSaved(boolean show) {
        try {
            boolean outletMissingQuestion = SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS,
                    "OutletIsMissingQuestionsNow", false);
            if (show && !outletMissingQuestion) {
                refreshDashboard();
            } else {
                startQuestionInsert(selectedOutlet.getOutletID(), SupportRoutines.getPjpId(), SupportRoutines.getCompanyId(this));
                SupportRoutines.putBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "OutletIsMissingQuestionsNow", false);
            }
        } catch (Exception e) {
            SupportRoutines.showAlert(MainActivity.this, "An Error Occurred tying to start the Outlet. Error is " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Applies the server's toolbar and tab colours unless the home fragment is
     * "fragment_dashboard". Both colours are parsed before either is applied, so an unparseable
     * tab colour throws and leaves the toolbar colour unchanged as well.
     */
    public void applyTheme() {
        try {
            if (SupportRoutines.AppSettings.getHomeFragmentName().compareToIgnoreCase("fragment_dashboard") != 0) {
                try {
                    int headerColor = Color.parseColor(SupportRoutines.AppSettings.getToolbarColor());
                    String tabColor = SupportRoutines.AppSettings.getTabColor();
                    Color.parseColor(tabColor);
                    toolbar.setBackgroundColor(headerColor);
                    tabLayout.setBackgroundColor(Color.parseColor(tabColor));
                    tabLayout.requestLayout();
                    updateTitleBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not start an activity itself; it asks the dashboard fragment to sync through action
     * 113.
     */
    public void openSyncActivity() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 113);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Loads stock balances in the background with this activity as the callback.
     */
    public void fetchStockBalances() {
        stockFetchTask = new OutletCountLoadTask(false, MainActivity.this, null, null, true);
        stockFetchTask.setCallback(MainActivity.this);
        stockFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * True when the database returns a non-empty outlet-type string for the current user and
     * company.
     */
    public boolean hasOutletsToday() {
        String strUserID = SupportRoutines.getUserId(MainActivity.this);
        String strCompanyID = SupportRoutines.getCompanyId(MainActivity.this);
        return SupportRoutines.isNotEmpty(dbHelper.getOutletTypes(strUserID, strCompanyID));
    }

    /**
     * Dismisses the progress dialog passed to the task, then judges success from the
     * UserInventoryFetchDoneAtLeastOnceToday preference rather than from the success argument.
     */
    @Override
    public void onInventoryFetched(int userId, boolean success) {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
        if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "UserInventoryFetchDoneAtLeastOnceToday", false)) {
            SupportRoutines.showAlert(MainActivity.this, "Stock Balances Updated!");
            fetchStockBalances();
        } else {
            showStockNotFetchedMessage();
        }
    }

    /**
     * Recreates the outlet-question tables and forces data collection when
     * OutletQuestionsTblExists is false. onCreate calls it before the views are built.
     */
    public void ensureOutletQuestionsTable() {
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OutletQuestionsTblExists", false)) {
            dbHelper = baseFieldMetrics.getDbHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.recreateOutletQuestionTables(db);
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FORCE_DATA_COLLECTION", true);
        }
    }

    /**
     * isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play Services are
     * usable. Any other code alerts and restarts the session before returning false.
     */
    boolean checkGooglePlayServices() {
        boolean available;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            available = true;
        } else {
            SupportRoutines.showAlert(MainActivity.this, "This device is not supported.");
            logOutAndRestart();
            available = false;
        }
        return available;
    }

    /**
     * Queues background action code 1000; AppEvents source 120 calls it when a network is present.
     */
    public void sendUploadWorkerAction() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 1000);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * Queues background action code 2900, used by AppEvents source 900 action 904 and by the asset
     * branch of the connection handler.
     */
    public void sendSyncWorkerAction() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 2900);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * EasyPermissions callback, reached through onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        SupportRoutines.showAlert(MainActivity.this, "All Perms given");
    }

    /**
     * Rebuilds the tabs from scratch, triggered by AppEvents action 72. It removes every attached
     * fragment and tab, then creates a new adapter with Dashboard, Journey Plan in PJP mode 0,
     * Questions, Orders when enabled, and Messages. Finally it shows the main screen.
     */
    public void resetFragments() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (tabLayout != null) {
                for (int i = 0; i < tabLayout.getChildCount() - 1; i++) {
                    tabLayout.removeTabAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        questionsFragment = new QuestionsFragment();
        messagesFragment = new MessagesFragment();
        try {
            if (tabAdapter != null) {
                tabAdapter.addFragment(new DashboardFragment(), "Dashboard");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1);
        if (pjpModeInUse == 0) {
            tabAdapter.addFragment(new JourneyPlanFragment(), "Journey Plan");
        }
        tabAdapter.addFragment(new QuestionsFragment(), "Questions");
        if (SupportRoutines.AppSettings.getOrdersEnabled() == 1) {
            tabAdapter.addFragment(new OrdersFragment(), "Orders");
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ORDERS_SUMMARY_VISIBLE", true);
        }
        tabAdapter.addFragment(new MessagesFragment(), "Messages");
        onFragmentResult.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(onFragmentResult);
        // Keeps two pages alive on each side of the current one.
        onFragmentResult.setOffscreenPageLimit(2);
        showStartupScreen(false);
    }

    /**
     * Queues background action code 2600 for AppEvents source 900 action 902.
     */
    public void sendWorkerAction2600() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 2600);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * EasyPermissions callback for a declined rationale; shows the permissions-required message.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        SupportRoutines.showPermissionsRequired(MainActivity.this);
    }

    /**
     * Queues background action code 2400, used by the connection handler and by source 900 action
     * 901.
     */
    public void sendWorkerAction2400() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 2400);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * Applies the same rule as onAnswerCountsChecked: when completion is required and an outlet is
     * fully answered but not completed, the completion dialog is shown and nothing else happens.
     * An exception during the scan stops all further handling. Otherwise, if every outlet is
     * completed the outlet selector opens; if not, the first outlet in status 0 or 2 with
     * unanswered questions gets a detail dialog, followed by a general alert.
     */
    @Override
    public void onAnswerCounts(ArrayList<AnswerCountForDisplay> answerCounts) {
        int completionRequired = SupportRoutines.AppSettings.getCompletionRequired();
        boolean proceed = true;
        if (completionRequired == 1 && answerCounts.size() > 0) {
            int i = 0;
            boolean dialogShown;
            try {
                dialogShown = false;
                while (i < answerCounts.size()) {
                    new AnswerCountForDisplay();
                    AnswerCountForDisplay outletCountsObj = answerCounts.get(i);
                    int thisQuestions = outletCountsObj.getIntTotalQuestions();
                    int thisAnswered = outletCountsObj.getIntTotalAnswered();
                    String outletName = outletCountsObj.getStrOutletName();
                    int outletHasBeenManuallyCompleted = outletCountsObj.getIntOutletHasBeenManuallyCompleted();
                    outletCountsObj.getIntOutletStatus();
                    String pjpIDCaption = outletCountsObj.getStrPJP_ID();
                    // Skips rows that are not fully answered, are manually completed or have
                    // status 5, 3 or 99.
                    if (thisQuestions != thisAnswered || outletHasBeenManuallyCompleted != 0
                            || outletCountsObj.getIntOutletStatus() == 5 || outletCountsObj.getIntOutletStatus() == 3
                            || outletCountsObj.getIntOutletStatus() == 99) {
                        i++;
                        continue;
                    }
                    int outletID = outletCountsObj.getIntOutletID();
                    if (SupportRoutines.AppSettings.getAutoCompleteOutlet() == 0) {
                        showNotCompletedDialog(MainActivity.this, outletID, outletName, true, pjpIDCaption);
                        dialogShown = true;
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogShown = false;
                proceed = false;
            }
            if (dialogShown) {
                return;
            }
        }
        if (proceed) {
            if (SupportRoutines.isAllCompleted(answerCounts)) {
                checkOutletSelector();
            } else {
                if (answerCounts != null && answerCounts.size() > 0) {
                    for (int i = 0; i < answerCounts.size(); i++) {
                        String outletName = answerCounts.get(i).getStrOutletName();
                        int answered = answerCounts.get(i).getIntTotalAnswered();
                        int questionsCount = answerCounts.get(i).getIntTotalQuestions();
                        // For example, 8 questions with 3 answered in status 2 shows the
                        // incomplete dialog for that outlet; outlets in other statuses get only
                        // the general alert.
                        if (answered < questionsCount
                                && (answerCounts.get(i).getIntOutletStatus() == 0 || answerCounts.get(i).getIntOutletStatus() == 2)) {
                            showIncompleteOutletDialog(outletName, questionsCount, answered);
                            break;
                        }
                    }
                }
                SupportRoutines.showAlert(MainActivity.this,
                        "Please Complete All Answers before attempting to Start a new Outlet.\n\nCheck in Summary view what is remaining.");
            }
        }
    }

    /**
     * Queues background action code 2700 for AppEvents source 900 action 903.
     */
    public void sendWorkerAction2700() {
        Intent intent = new Intent(MainActivity.this, intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", 2700);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * Callback for the journey-plan save started by addOutletToJourneyPlan.
     */
    @Override
    public void onOutletAddedToJourneyPlan(boolean added) {
        if (added) {
            SupportRoutines.showAlert(MainActivity.this, "Outlet Added to your SSJP");
        } else {
            showAddToJpFailedDialog();
        }
    }

    /**
     * On success, a user photo is requested when the sync succeeded, no outlet types exist today
     * and photos are required. Unless the call came from the questions fragment, the outlet is
     * also saved for the session and the Questions tab refreshed. A failure during a 904 question
     * check clears the in-progress flag and starts an outlet session. Any other failure refreshes
     * the answer counts, whose callbacks decide what happens next.
     */
    @Override
    public void onOutletChecked(boolean success) {
        if (success) {
            // The single & is a non-short-circuit AND, so hasOutletsToday queries the database
            // even when the sync has not succeeded.
            if (SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "SYNC_SUCCESSFUL", false) & !hasOutletsToday()
                    && SupportRoutines.AppSettings.getUserPhotoRequired() == 1) {
                openCameraForPhoto();
            }
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "CALLED_FROM_FRAGMENT_QUESTIONS", false)) {
                saveOutletInSession();
                sendQuestionsRefreshBroadcast();
            }
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "CALLED_FROM_FRAGMENT_QUESTIONS", false);
        } else if (questionsCheckInProgress) {
            if (questionsCheckOutletId != 0) {
                SupportRoutines.putBooleanPref(getApplicationContext(), PREFS, "QuestionsCheckFetchAlreadyInProgress", false);
                startOutletSession(questionsCheckOutletId);
            }
            questionsCheckInProgress = false;
        } else {
            outletSelectorRequested = false;
            refreshAnswerCounts();
        }
    }

    /**
     * GPS off shows the disabled dialog. GPS on with the GPS provider enabled marks the hardware
     * usable and starts fused location. If the mode is then neither 3 nor -99,
     * ALLOW_FUSED_LOC_TEMP is set, the fused start repeats under that override and the accuracy
     * dialog follows. With the provider off, the hardware is marked unavailable and the hardware
     * helper is started.
     */
    public void checkGpsProviders() {
        boolean gpsEnabled = SupportRoutines.isGpsEnabled(MainActivity.this);
        if (!gpsEnabled) {
            showGpsDisabledDialog();
        }
        if (gpsEnabled) {
            LocationManager locationManager = (LocationManager) baseFieldMetrics.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                SupportRoutines.putBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "PhoneIsAbleToGetGPSHardwareUse", true);
                startFusedLocation();
                int locationMode = SupportRoutines.getLocationMode(MainActivity.this);
                if (locationMode != 3 && locationMode != -99) {
                    SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "ALLOW_FUSED_LOC_TEMP", true);
                    startFusedLocation();
                    checkGpsAccuracy();
                }
            } else {
                SupportRoutines.putBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "PhoneIsAbleToGetGPSHardwareUse", false);
                SupportRoutines.AppSettings.setGpsHardwareUnavailable(true);
                SupportRoutines.startGpsHardware(baseFieldMetrics.getAppContext(), true);
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    /**
     * Callback from the diagnostics upload started by submitDiagnostics.
     */
    @Override
    public void onDiagnosticsUploaded(boolean success, File diagnosticsFile) {
        SupportRoutines.showAlert(MainActivity.this, "Great.diagnostics auto uploaded successfully");
    }

    /**
     * In PJP mode 0, handles the outlet in OPEN_CREATED_OUTLET_ID. If it is already in today's
     * plan the user is pointed to the Journey Plan tab; otherwise it may be added to the plan.
     * Other modes go to openNewlyCreatedOutlet.
     */
    public void checkOutletJourneyPlan() {
        if ((pjpModeInUse = SupportRoutines.getIntPref(MainActivity.this, PREFS, "PJP_MODE_IN_USE", 1)) == 0) {
            int outletID = SupportRoutines.getIntPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_ID", 0);
            if (outletID != 0) {
                boolean outletExistsInTodayJourneyPlan = dbHelper.isOutletPlannedForVisit(outletID);
                // The stored last id makes handling alternate for the same outlet. For example, id
                // 55 is handled and stored; a second call finds 55 and stores 0; a third handles
                // it again. The key is used exactly as written.
                if (SupportRoutines.getIntPref(MainActivity.this, PREFS, "LAST_PROCESSED_OUTLET)ID", 0) != outletID) {
                    if (outletExistsInTodayJourneyPlan) {
                        SupportRoutines.showAlert(MainActivity.this,
                                SupportRoutines.getStringPref(MainActivity.this, PREFS, "OPEN_CREATED_OUTLET_NAME", "")
                                        + " is Already in your JP for Today. Kindly Open it from the Journey Plans Page ");
                        try {
                            // Index 1 is the Journey Plan tab in PJP mode 0.
                            onFragmentResult.setCurrentItem(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (SupportRoutines.AppSettings.getAddOutletToJourneyPlan() == 1) {
                        addOutletToJourneyPlan(outletID);
                    }
                    SupportRoutines.putIntPref(MainActivity.this, PREFS, "LAST_PROCESSED_OUTLET)ID", outletID);
                } else {
                    SupportRoutines.putIntPref(MainActivity.this, PREFS, "LAST_PROCESSED_OUTLET)ID", 0);
                }
            }
        } else {
            openNewlyCreatedOutlet();
        }
    }

    /**
     * On API 24 and above it opens this app's background-data restriction settings. Older versions
     * try the data usage screen and fall back to general settings with request code 0.
     */
    public void showBackgroundDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Background Data is Restricted!");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setMessage("Please ENABLE Background Data and BYPASS DATA SAVER MODE Please.\n\nRFM Will not upload answers if this setting is OFF!.\n PLEASE ENABLE the 2 settings!");
        builder.setPositiveButton("Open SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Intent intent = new Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS",
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$DataUsageSummaryActivity"));
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Runs the remote outlet status call with the current user, PJP and company. Results come back
     * through the listener this activity implements.
     */
    public void checkOutletStatus(int outletId) {
        RemoteCallTask outletTask = new RemoteCallTask(outletId, SupportRoutines.getUserId(MainActivity.this),
                SupportRoutines.getPjpId(), SupportRoutines.getCompanyId(MainActivity.this));
        outletTask.setResultListener(MainActivity.this);
        outletTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Alias for checkOutletJourneyPlan, used on the newly-created-outlet paths.
     */
    public void checkNewOutletJourneyPlan() {
        checkOutletJourneyPlan();
    }

    /**
     * Records the start time used by onOutletQuestionsChecked's duration, then runs the outlet's
     * database work in the background.
     */
    public void startOutletSession(int outletID) {
        outletLoadStart = System.currentTimeMillis();
        outletSessionTask = new DatabaseOperationTask(MainActivity.this, outletID);
        outletSessionTask.setCallback(MainActivity.this);
        outletSessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Starts the answer-count task only while OverallAnswersSessionRunning is false, setting the
     * flag first so overlapping requests are dropped.
     */
    public void refreshAnswerCounts() {
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "OverallAnswersSessionRunning", false)) {
            SupportRoutines.setAnswersSessionRunning(MainActivity.this, true);
            taskStartTime = System.currentTimeMillis();
            outletCountTask = new OutletCountTask(false, MainActivity.this, null, null, true);
            outletCountTask.setListener(MainActivity.this);
            outletCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Clears finalizeSetup's guard so it can run again, then starts the settings task unless
     * FetchSettingsInProgress is set; onSettingsFetched clears that flag.
     */
    public void fetchSettings() {
        SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "FINALIZE_SETUP_IN_PROGRESS", false);
        if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "FetchSettingsInProgress", false)) {
            fetchSettingsTask = new p_fetch_settings_async(false);
            fetchSettingsTask.setCallback(MainActivity.this);
            fetchSettingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * The dialog is not cancelable. Its only button clears LOGGED_IN and restarts, so the next
     * start requires logging in.
     */
    public void showReloginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.drawable.exit_32);
        builder.setTitle("Login Again Please");
        builder.setMessage("Some corruption found in database\nKindly log in again to resolve the issue.");
        builder.setPositiveButton("Re-Login Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "LOGGED_IN", false);
                if (dialogInterface != null && !isFinishing()) {
                    dialogInterface.dismiss();
                }
                logOutAndRestart();
            }
        });
        builder.setCancelable(false);
        Dialog myDialog = builder.create();
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    /**
     * Creates the progress dialog (with the rounded style above API 19) and hands it to the
     * inventory task, which reports to onInventoryFetched. While UserInventoryFetchInProgress is
     * set, it only asks the user to wait. Any other exception clears that flag so a later attempt
     * can run.
     */
    public void fetchInventory() {
        try {
            try {
                progressDialog = new ProgressDialog(MainActivity.this);
                if (Build.VERSION.SDK_INT > 19) {
                    progressDialog = new ProgressDialog(MainActivity.this, R.style.KAlertDialog_Rounded);
                }
            } catch (Exception e) {
                progressDialog = new ProgressDialog(MainActivity.this);
                e.printStackTrace();
            }
            if (!SupportRoutines.getBooleanPref(MainActivity.this, PREFS, "UserInventoryFetchInProgress", false)) {
                inventoryFetchTask = new p_inventory_fetch_user_assigned_inventory_async(false, MainActivity.this, null, true, progressDialog);
                inventoryFetchTask.setCallback(MainActivity.this);
                inventoryFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            SupportRoutines.showAlert(MainActivity.this, "Please wait another session in progress.....");
        } catch (Exception e) {
            SupportRoutines.putBooleanPref(MainActivity.this, PREFS, "UserInventoryFetchInProgress", false);
            Log.d(TAG, getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)
                    + " fetchInventory error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Works in two stages: a requestCode chain for screens this activity started, then independent
     * resultCode checks that run whatever the request was. A null result intent makes the extras
     * reads throw, and the outer catch logs it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Back from location settings: if GPS is on, the disabled dialog is closed and
            // accuracy is checked; otherwise the GPS widget broadcast is sent and the dialog is
            // shown again.
            if (requestCode == 10) {
                if (SupportRoutines.isGpsEnabled(this)) {
                    try {
                        if (SupportRoutines.isLocationModeEnabled(this)) {
                            gpsDialog.dismiss();
                            SupportRoutines.setLocationAlertShown(this, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkGpsAccuracy();
                } else {
                    requestGpsProvider();
                    showGpsDisabledDialog();
                }
            } else if (requestCode == 80) {
                // Back from the permissions screen; the permission check runs again.
                SupportRoutines.checkPermissions(this);
            } else if (requestCode == 100) {
                if (SupportRoutines.isNetworkAvailable(true, this)) {
                    if (currentDialog != null && currentDialog.isShowing() && dialogShowing) {
                        currentDialog.dismiss();
                    }
                }
            } else if (requestCode == 1001) {
                // Back from the Play Services resolution dialog. Mode 3 thanks the user, drops the
                // temporary override and starts fused location. Another mode with GPS on shows the
                // accuracy dialog again, and GPS off is only logged.
                int locationMode = SupportRoutines.getLocationMode(this);
                if (locationMode != 3) {
                    if (!((LocationManager) baseFieldMetrics.getAppContext().getSystemService(Context.LOCATION_SERVICE))
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Log.d(TAG, "onActivityResult: ");
                    } else {
                        showGpsAccuracyDialog(locationMode);
                    }
                } else {
                    SupportRoutines.showAlert(this, "Thank you for Setting GPS to High Accuracy.");
                    SupportRoutines.putBooleanPref(this, PREFS, "ALLOW_FUSED_LOC_TEMP", false);
                    startFusedLocation();
                }
            } else if (requestCode == 1011) {
                // Any result other than 0 (Activity.RESULT_CANCELED) from the outlet status screen
                // runs the remote outlet call again for selectedOutlet, with a completion
                // listener.
                if (resultCode != 0) {
                    try {
                        remoteCallTask = new RemoteCallTask(selectedOutlet.getOutletID(), SupportRoutines.getUserId(this),
                                SupportRoutines.getPjpId(), SupportRoutines.getCompanyId(this));
                        remoteCallTask.setCompletionListener(this);
                        remoteCallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (Exception e) {
                        SupportRoutines.showAlert(this, "An Error Occurred tying to start the Outlet. Error is " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1003) {
                // From the photo screen, result 1003 records a captured user photo, or asks the
                // dashboard for one when it is required but was not taken.
                if (resultCode == 1003) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            if (extras.getBoolean("ImageWasCaptured")) {
                                SupportRoutines.markUserPhotoTaken(this);
                            } else if (SupportRoutines.AppSettings.getUserPhotoRequired() == 1) {
                                sendAvatarRequiredBroadcast();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1004) {
                try {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        double longitude = extras.getDouble("Longitude");
                        double latitude = extras.getDouble("Latitude");
                        // Coordinates are stored only when both are non-zero.
                        if (latitude != 0.0 && longitude != 0.0) {
                            selectedOutlet.setLongitude(longitude);
                            selectedOutlet.setLatitude(latitude);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Result 1113 means mapping succeeded, and the mapped outlet is checked again.
                // Otherwise intOutletID falls back to PreviousOutletID.
                if (resultCode == 1113) {
                    SupportRoutines.showAlert(this, "Thank you,Outlet Mapping was Successful.");
                    int mappedOutletID = SupportRoutines.getIntPref(this, PREFS, "MappedOutletID", 0);
                    if (mappedOutletID != 0) {
                        checkOutletStatus(mappedOutletID);
                    }
                } else {
                    SupportRoutines.putIntPref(this, PREFS, "intOutletID",
                            SupportRoutines.getIntPref(this, PREFS, "PreviousOutletID", 0));
                    SupportRoutines.showAlert(this, "Outlet Mapping not Successful.Try again");
                }
            }

            // Result 2110 carries an outlet to edit. It opens the outlet creation screen with
            // source 2110, save path 702 and the latest image path, using request code 211. An id
            // of 0 is ignored.
            if (resultCode == 2110) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int outletId = extras.getInt("intOutletIDInSession");
                    String outletName = extras.getString("OutletName");
                    if (selectedOutlet == null) {
                        selectedOutlet = new HolderOutlets();
                    }
                    selectedOutlet.setOutletID(outletId);
                    selectedOutlet.setName(outletName);
                    try {
                        selectedOutlet.setCompanyID(SupportRoutines.getCompanyId(this));
                    } catch (Exception e) {
                        selectedOutlet.setCompanyID(SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext()));
                        e.printStackTrace();
                    }
                    if (outletId != 0) {
                        try {
                            Intent createOutletIntent = new Intent(this, activity_create_outlet.class);
                            Bundle bundle = new Bundle();
                            SupportRoutines.putIntPref(this, PREFS, "CALLED_FROM", 806);
                            bundle.putInt("SOURCE", 2110);
                            bundle.putInt("intOutletIDInSession", outletId);
                            bundle.putInt("IMAGE_SAVE_PATH", 702);
                            bundle.putString("EXISTING_IMAGE_PATH", dbHelper.getLatestOutletImagePath(outletId));
                            bundle.putString("strDestinationFileNamePrefix", outletId + "_" + SupportRoutines.getPjpId());
                            createOutletIntent.putExtras(bundle);
                            startActivityForResult(createOutletIntent, 211);
                        } catch (Exception e) {
                            SupportRoutines.showAlert(this,
                                    "Current Outlet not determined. Tap on an Outlet and when Questions are visible, tap on the Barcode scan icon");
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Results 1002 and 801 both record a captured photo and return to the Questions tab,
            // but only when an image was captured.
            if (resultCode == 1002) {
                try {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.getBoolean("ImageWasCaptured")) {
                        SupportRoutines.markPhotoCaptured(this);
                        showQuestionsAfterPhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode == 801) {
                try {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.getBoolean("ImageWasCaptured")) {
                        SupportRoutines.markPhotoCaptured(this);
                        showQuestionsAfterPhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode == 0) {
                Log.d(TAG, "onActivityResult: ");
            }
            // Result 1008 only refreshes the dashboard.
            if (resultCode == 1008) {
                refreshDashboard();
            }
            // An updated user photo refreshes the avatar. If no photo was taken while photos are
            // required and no outlet types exist today, the camera opens again.
            if (resultCode == 1003) {
                try {
                    if (intent.getExtras().getBoolean("ImageWasCaptured")) {
                        sendBroadcastToUpdateUserAvatar();
                        SupportRoutines.markUserPhotoTaken(this);
                    } else if (SupportRoutines.AppSettings.getUserPhotoRequired() == 1 && !hasOutletsToday()) {
                        openCameraForPhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Result 111 comes from a new outlet: when it was inserted locally it is selected and
            // checked, and otherwise a sync is requested. Result 211 stores the outlet id, name
            // and coordinates and flags the outlet for starting; the coordinates come from the
            // created-outlet keys when CalledFromOutletCreation is true.
            if (resultCode != 211) {
                if (resultCode == 111) {
                    SupportRoutines.putBooleanPref(this, PREFS, "NEW_OUTLET_CREATION_SUCCEEDED", true);
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        try {
                            int outletId = extras.getInt("intOutletIDInSession");
                            String outletName = extras.getString("OutletName");
                            if (extras.getBoolean("LocalInsertHasData")) {
                                SupportRoutines.putStringPref(this, PREFS, "OPEN_CREATED_OUTLET_NAME", outletName);
                                SupportRoutines.putBooleanPref(this, PREFS, "START_NEWLY_CREATED_OUTLET", true);
                                selectedOutlet = new HolderOutlets();
                                selectedOutlet.setOutletID(outletId);
                                selectedOutlet.setName(outletName);
                                checkOutletStatus(outletId);
                            } else {
                                openSyncActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // NEW_OUTLET_CREATION_FETCH_LOCAL is true only while this branch runs.
                SupportRoutines.putBooleanPref(this, PREFS, "NEW_OUTLET_CREATION_FETCH_LOCAL", true);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    boolean fromOutletCreation;
                    try {
                        fromOutletCreation = extras.getBoolean("CalledFromOutletCreation");
                    } catch (Exception e) {
                        e.printStackTrace();
                        fromOutletCreation = false;
                    }
                    try {
                        int outletId = extras.getInt("intOutletIDInSession");
                        String outletName = extras.getString("OutletName");
                        if (selectedOutlet == null) {
                            selectedOutlet = new HolderOutlets();
                        }
                        selectedOutlet.setOutletID(outletId);
                        selectedOutlet.setName(outletName);
                        try {
                            selectedOutlet.setCompanyID(SupportRoutines.getCompanyId(this));
                        } catch (Exception e) {
                            selectedOutlet.setCompanyID(SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext()));
                            e.printStackTrace();
                        }
                        String latitude = SupportRoutines.getStringPref(this, PREFS, "SelectedOutletLATTITUDE", "-99");
                        String longitude = SupportRoutines.getStringPref(this, PREFS, "SelectedOutletLONGITUDE", "-99");
                        if (fromOutletCreation) {
                            latitude = SupportRoutines.getStringPref(this, PREFS, "CreatedOutletLATTITUDE", "-99");
                            longitude = SupportRoutines.getStringPref(this, PREFS, "CreatedOutletLONGITUDE", "-99");
                        }
                        // -99 is the default when no coordinates were stored. For example, "-99"
                        // keeps the outlet's existing coordinates, while "6.52" replaces both
                        // values.
                        if (latitude.compareToIgnoreCase("-99") != 0 && SupportRoutines.isNumeric(latitude)) {
                            selectedOutlet.setLatitude(Double.valueOf(latitude));
                            selectedOutlet.setLongitude(Double.valueOf(longitude));
                        }
                        SupportRoutines.putIntPref(this, PREFS, "OPEN_CREATED_OUTLET_ID", outletId);
                        SupportRoutines.putStringPref(this, PREFS, "OPEN_CREATED_OUTLET_NAME", outletName);
                        SupportRoutines.putBooleanPref(this, PREFS, "START_NEWLY_CREATED_OUTLET", true);
                        if (extras.getBoolean("LocalInsertHasData")) {
                            checkNewOutletJourneyPlan();
                        } else {
                            openSyncActivity();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SupportRoutines.putBooleanPref(this, PREFS, "NEW_OUTLET_CREATION_FETCH_LOCAL", false);
            }

            // Returns without refreshing when nothing changed. A captured or deleted order image
            // refreshes orders, marks the change and moves to page 2.
            if (resultCode == 704) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    boolean imageCaptured = extras.getBoolean("ImageWasCaptured");
                    boolean imageDeleted = extras.getBoolean("ImageWasDeleted");
                    if (!imageCaptured && !imageDeleted) {
                        return;
                    }
                    refreshOrders();
                    SupportRoutines.markOrderImageChanged(this);
                    showPage(2);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onActivityResult: error " + e.getMessage());
        }
    }

    /**
     * Registers the AppEvents and system receivers before anything else runs, so broadcasts from
     * the later steps are not missed, then prepares app state, tables and analytics. cancelText is
     * bound before initOnce because showStartupScreen uses it. On API 23 and above, the version
     * check and initialisation run only when checkPermissions returns true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int flags = getApplicationInfo().flags;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backPressedOnce = false;
        registerAppEventsReceiver();
        registerReceivers();
        SupportRoutines.initAppState(this);
        ensureOutletQuestionsTable();
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(SupportRoutines.getUserIdentity(this));
        syncStatus = SupportRoutines.AppSettings.getSyncStatus();
        outletCreateMode = SupportRoutines.AppSettings.getOutletCreateMode();

        cancelText = (TextView) findViewById(R.id.txtCancelMain);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutAndRestart();
            }
        });

        // Debuggable builds log the state of three WorkManager work tags.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(TAG, "onCreate: State of work (GSR.wrkTagAnswerUpload)" + SupportRoutines.getWorkState(this, "wrkAnswerUpload").name());
            Log.d(TAG, "onCreate: State of work (GSR.wrkTagProductImageUpload)" + SupportRoutines.getWorkState(this, "ProductImageUpload").name());
            Log.d(TAG, "onCreate: State of work (GSR.wrkTagOutletOfflineEditUpload)"
                    + SupportRoutines.getWorkState(this, "OutletOfflineEditUpload").name());
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (SupportRoutines.checkPermissions(this)) {
                checkVersionDialog();
                initOnce();
            }
        } else {
            initOnce();
        }
        // elapsedRealtimeNanos divided by 1,000,000 gives milliseconds since boot, which is handed
        // to the battery monitor as its start time.
        startTime = SystemClock.elapsedRealtimeNanos() / 1000000L;
        batteryMonitor = new BatteryMonitor(this, startTime);
    }

    /**
     * The log-off item shows the formatted display name when one is stored, and the version item
     * shows the app version.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        String displayName = SupportRoutines.getStringPref(this, PREFS, "DISPLAY_NAME", "");
        menu.findItem(R.id.menu_logoff).setTitle("Log Off - "
                + (SupportRoutines.isNotEmpty(displayName) ? SupportRoutines.formatDisplayName(displayName) : displayName));
        menu.findItem(R.id.menu_ver).setTitle("Version - " + SupportRoutines.getAppVersion(this));
        return true;
    }

    /**
     * Resets initialized so a new instance initialises again, unregisters the receivers and stops
     * location by mode. Fused mode disables the GPS monitor; other modes stop the service if it is
     * running.
     */
    @Override
    protected void onDestroy() {
        initialized = false;
        unregisterReceivers();
        try {
            if (SupportRoutines.AppSettings.getUseFusedLocation() == 1) {
                resetGpsHardware();
            } else {
                stopLocationService();
            }
        } catch (Exception e) {
            Log.d(TAG, getLocalClassName() + "OnDestroyMainActivity: " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * With the tabs visible, leaving needs two back presses within 2000 ms. For example, the first
     * press at t=10,000 shows a hint and stores the time; a second at t=11,500 logs the exit,
     * restarts and goes back. The event is consumed. With an overlay fragment shown, the fragment
     * for currentPage is removed instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000L) {
                    SupportRoutines.onBackPressedHint(this);
                    try {
                        if (!isFinishing()) {
                            try {
                                if (!backPressedOnce) {
                                    SupportRoutines.showToast(baseFieldMetrics.getAppContext(), "Press back again quickly to exit", 0);
                                    backPressedOnce = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastBackPressTime = currentTime;
                } else {
                    logAppExit(true);
                    super.onBackPressed();
                }
                return true;
            }
            // fragmentManager may still be null if initViews has not run.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            boolean outletInfoVisible = SupportRoutines.getBooleanPref(this, PREFS, "OUTLET_INFO_FRAGMENT_VISIBLE", false);
            Fragment myFragment;
            // Each page id finds its fragment by the tag showFragment used. The outlet-info page
            // takes the fragment in main_drawer_layout when OUTLET_INFO_FRAGMENT_VISIBLE is set,
            // and clears that flag. pageOverall also re-checks the journey plan.
            switch (currentPage) {
                case pageSettings:
                    myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageSettings));
                    break;
                case pageOutletInfo:
                    if (outletInfoVisible) {
                        myFragment = fragmentManager.findFragmentById(R.id.main_drawer_layout);
                        SupportRoutines.putBooleanPref(this, PREFS, "OUTLET_INFO_FRAGMENT_VISIBLE", false);
                    } else {
                        myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageOutletInfo));
                    }
                    break;
                case pageQuestions:
                    myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageQuestions));
                    break;
                case pageActivityLog:
                    myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageActivityLog));
                    break;
                case pageOverall:
                    myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageOverall));
                    checkOutletJourneyPlan();
                    break;
                default:
                    myFragment = fragmentManager.findFragmentByTag(String.valueOf(pageOutletInfo));
                    break;
            }
            if (myFragment != null) {
                transaction.remove(myFragment);
                transaction.commit();
            }
            // The tabs come back only when the outlet-info flag was not set.
            if (!outletInfoVisible) {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return false;
    }

    /**
     * Fused-location callback; each fix is saved through SupportRoutines.
     */
    @Override
    public void onLocationChanged(Location location) {
        SupportRoutines.saveLocation(this, location);
    }

    /**
     * Overlay items set currentPage before showFragment so the tag matches in onKeyDown. Full sync
     * and the fused toggle restart the session, and the environment switch does so after
     * confirmation, so the change applies on the next start. Returns true for action_settings and
     * defers to the superclass otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_activity_log:
                currentPage = pageActivityLog;
                showFragment(new ActivityLogFragment());
                break;
            case R.id.menu_data_usage:
                currentPage = pageSettings;
                showFragment(new DataUsageFragment());
                break;
            case R.id.menu_etr:
                SupportRoutines.startEtr(this);
                break;
            case R.id.menu_force_outlet_full_sync:
                SupportRoutines.setFullSyncRequired(true);
                SupportRoutines.clearSession(this);
                logOutAndRestart();
                break;
            case R.id.menu_logoff:
                SupportRoutines.showLogOffDialog(this);
                break;
            case R.id.menu_resetGPS:
                resetGps();
                break;
            case R.id.menu_settings:
                currentPage = pageSettings;
                showFragment(new SettingsFragment());
                break;
            case R.id.menu_toggleEnv:
                showEnvironmentSwitchDialog();
                break;
            // Flips UserHadForcedFusedLocation only when the GPS hardware is usable: forced
            // becomes unforced, and unforced becomes forced.
            case R.id.menu_useFusedLocation: {
                boolean forcedFused = SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "UserHadForcedFusedLocation", false);
                boolean gpsHardwareUsable = SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "PhoneIsAbleToGetGPSHardwareUse", false);
                if (forcedFused && gpsHardwareUsable) {
                    SupportRoutines.putBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "UserHadForcedFusedLocation", false);
                } else if (gpsHardwareUsable) {
                    SupportRoutines.putBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "UserHadForcedFusedLocation", true);
                }
                SupportRoutines.showToast(this, "RFM will now Attempt to Update Selected Setting", 1);
                SupportRoutines.clearSession(this);
                logOutAndRestart();
                break;
            }
            default:
                break;
        }
        if (itemId == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fused mode pauses tracking. With keepGpsServiceRunning 1 and no service running, tracking
     * restarts, using a WorkManager worker on API 31 and above and the legacy start below it. In
     * debuggable builds with no running service, the legacy start runs below API 26.
     */
    @Override
    public void onPause() {
        baseFieldMetrics.activityPaused();
        int keepGpsServiceRunning = SupportRoutines.AppSettings.getKeepGpsServiceRunning();
        int fusedLocationMode = SupportRoutines.AppSettings.getUseFusedLocation();
        if (fusedLocationMode == 1) {
            SupportRoutines.pauseGpsTracking();
        } else if (keepGpsServiceRunning == 1) {
            if (!SupportRoutines.isLocationServiceRunning(this)) {
                if (Build.VERSION.SDK_INT >= 31) {
                    OneTimeWorkRequest locationWorkerRequest = new OneTimeWorkRequest.Builder(GPS_LocationManagerWorker.class)
                            .addTag("GPS_LocationManagerWorker").build();
                    WorkManager.getInstance(baseFieldMetrics.getAppContext()).enqueue(locationWorkerRequest);
                } else {
                    startLocationTracking();
                }
            }
        } else if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && !SupportRoutines.isLocationServiceRunning(this)) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 26) {
                if (sdkInt >= 31) {
                    OneTimeWorkRequest locationWorkerRequest = new OneTimeWorkRequest.Builder(GPS_LocationManagerWorker.class)
                            .addTag("GPS_LocationManagerWorker").build();
                    WorkManager.getInstance(baseFieldMetrics.getAppContext()).enqueue(locationWorkerRequest);
                } else {
                    startLocationTracking();
                }
            }
        }
        super.onPause();
    }

    /**
     * MenuBuilder hides overflow icons by default, so setOptionalIconsVisible is called through
     * reflection to show them; a failure is only logged. Items are then shown or hidden. The
     * environment toggle appears only with SHOW_DEV_MENU or a debuggable build. The fused item is
     * titled by its state and hidden without usable hardware. ETR and full sync are hidden when
     * disabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method declaredMethod = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(menu, Boolean.TRUE);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method declaredMethod = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(menu, Boolean.TRUE);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
            boolean showDevMenu = SupportRoutines.getBooleanPref(this, PREFS, "SHOW_DEV_MENU", false);
            MenuItem toggleEnvItem = menu.findItem(R.id.menu_toggleEnv);
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (!showDevMenu && !debuggable) {
                if (toggleEnvItem != null) {
                    toggleEnvItem.setVisible(false);
                }
            } else if (toggleEnvItem != null) {
                toggleEnvItem.setVisible(true);
            }
            boolean forcedFused = SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "UserHadForcedFusedLocation", false);
            boolean gpsHardwareUsable = SupportRoutines.getBooleanPref(baseFieldMetrics.getAppContext(), PREFS, "PhoneIsAbleToGetGPSHardwareUse", false);
            MenuItem fusedItem = menu.findItem(R.id.menu_useFusedLocation);
            if (fusedItem != null) {
                fusedItem.setTitle("Use Fused GPS");
            }
            if (forcedFused && gpsHardwareUsable && fusedItem != null) {
                fusedItem.setTitle("Stop Using Fused GPS Location");
            }
            if (!gpsHardwareUsable && fusedItem != null) {
                fusedItem.setVisible(false);
            }
            if (SupportRoutines.AppSettings.getEtrEnabled() == 0) {
                MenuItem etrItem = menu.findItem(R.id.menu_etr);
                if (etrItem != null) {
                    etrItem.setVisible(false);
                }
            }
            if (fullSyncOption == 0) {
                MenuItem fullSyncItem = menu.findItem(R.id.menu_force_outlet_full_sync);
                if (fullSyncItem != null) {
                    fullSyncItem.setVisible(false);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Passes results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Resets per-visit flags (picture taking, question check, selector open), resumes tracking and
     * shows the log-off message for an expired token. After the permission check it resumes GPS
     * and handles either the time-tamper check or pending outlet completions. The version check
     * and the offline outlet upload follow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SupportRoutines.putBooleanPref(this, PREFS, "TakingPictures", false);
        baseFieldMetrics.activityResumed();
        SupportRoutines.resumeGpsTracking();
        if (SupportRoutines.getBooleanPref(this, PREFS, "LogOffUserOnExpiredToken", false)) {
            SupportRoutines.showLogoffMessage(this, "");
        }
        SupportRoutines.isGpsEnabled(this);
        questionsCheckInProgress = false;
        // Clearing this on each resume lets the outlet selector and status screen open again.
        SupportRoutines.putBooleanPref(this, PREFS, "OutletSelectorAlreadyOpen", false);
        SupportRoutines.refreshSessionState(this);
        // Below API 24 the permission check is skipped.
        if (Build.VERSION.SDK_INT >= 24 ? SupportRoutines.checkPermissions(this) : true) {
            resumeGps();
            try {
                if (SupportRoutines.getBooleanPref(this, PREFS, "TC", false)) {
                    if (SupportRoutines.isNetworkAvailable(false, this)) {
                        fetchSettings();
                    }
                    long serverTime = SupportRoutines.getLongPref(this, PREFS, "SERVER_TIME_UTC", System.currentTimeMillis());
                    // Compares device time in seconds with SERVER_TIME_UTC. For example, 1,000,100
                    // and 1,000,000 differ by 100 seconds, which is compared with
                    // timeTamperThresholdSeconds. Within the threshold the TC flag is cleared.
                    if (Math.abs(System.currentTimeMillis() / 1000L - serverTime) > SupportRoutines.timeTamperThresholdSeconds) {
                        SupportRoutines.showTimeTamperAlert(this);
                    } else {
                        SupportRoutines.putBooleanPref(this, PREFS, "TC", false);
                    }
                } else {
                    // Without TC, completion processing runs when completion is required and
                    // DoOutletCompletionProcessing is set. Otherwise a pending
                    // RetrySendingCompletionStatus is sent again.
                    int completionRequired = SupportRoutines.AppSettings.getCompletionRequired();
                    boolean doCompletionProcessing = SupportRoutines.getBooleanPref(this, PREFS, "DoOutletCompletionProcessing", false);
                    boolean retryCompletionStatus = SupportRoutines.getBooleanPref(this, PREFS, "RetrySendingCompletionStatus", false);
                    if (completionRequired == 1) {
                        if (doCompletionProcessing) {
                            SupportRoutines.processOutletCompletion(this);
                        }
                    } else if (retryCompletionStatus) {
                        Log.d(TAG, "MainActivity onResume:GSR.SendOutletCompleteToServerNoToast ");
                        SupportRoutines.sendOutletCompleteToServer(this);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "MainActivity onResume: error ");
            }
            SupportRoutines.getBooleanPref(this, PREFS, "ALLOW_SHOW_SPINNER_FROM_BACKGROUND", false);
            SupportRoutines.putBooleanPref(this, PREFS, "MockLocSent", false);
        }
        if (SupportRoutines.AppSettings.getCheckVersionOnResume() == 1) {
            checkVersionDialog();
        }
        // Starts an offline outlet upload when outlets are pending, the network is up and no
        // upload is already running.
        boolean offlineOutletsPending = SupportRoutines.getBooleanPref(this, PREFS, "blnThereAreOfflineOutletsToUpdate", false);
        boolean connected = SupportRoutines.isNetworkAvailable(false, this);
        if (offlineOutletsPending && connected && !SupportRoutines.isOfflineOutletUploadRunning(this)) {
            new OfflineOutletUploadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Permanently denied permissions can only be granted in the app settings, so that dialog
     * opens; otherwise the required-permissions message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            SupportRoutines.showPermissionsRequired(this);
        }
    }

    /**
     * Sets SetNoCacheToTrue before showing the dialog, which tells the user to sync again.
     */
    public void showQuestionsNotFound(String outletName) {
        SupportRoutines.putBooleanPref(this, PREFS, "SetNoCacheToTrue", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.outlets_48);
        builder.setTitle("Questions not Found!");
        builder.setMessage("Questions could not be found for " + outletName
                + " \nKindly Synchronize one more time\n\nIf still no questions found then inform the IT Support.");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alert, int which) {
                if (alert != null && !isFinishing()) {
                    alert.dismiss();
                }
            }
        });
        builder.setCancelable(false);
        Dialog myDialog = builder.create();
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    /**
     * Runs asynchronously. A successful token is stored under FBT, and ensureFcmToken reports it
     * on a later call; a failure is only logged.
     */
    public void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                SupportRoutines.putStringPref(getApplicationContext(), PREFS, "FBT", token);
                Log.d(TAG, "FCM registration token stored");
            }
        });
    }

    /**
     * Saves the outlet to today's journey plan in the background; the result goes to this activity
     * as listener.
     */
    public void addOutletToJourneyPlan(int outletId) {
        SaveJourneyPlanTask journeyPlanTask = new SaveJourneyPlanTask(this, outletId);
        journeyPlanTask.setListener(this);
        journeyPlanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Resetting GPS here means asking again for high-accuracy settings through
     * requestHighAccuracy.
     */
    @SuppressLint("MissingPermission")
    public void resetGps() {
        requestHighAccuracy();
    }

    /**
     * Runs only while QuestionInsertSessionAlreadyRunning is false, and sets that flag true before
     * starting. This class only ever sets it, so later calls do nothing until something clears it.
     * Results come back through this activity's listener methods.
     */
    public void startQuestionInsert(int outletId, String pjpId, String companyId) {
        if (!SupportRoutines.getBooleanPref(this, PREFS, "QuestionInsertSessionAlreadyRunning", false)) {
            SupportRoutines.putBooleanPref(this, PREFS, "QuestionInsertSessionAlreadyRunning", true);
            taskStartTime = System.currentTimeMillis();
            updateQuestionsTask = new UpdateQuestionsTask2(false, this, null, null, outletId, true, pjpId, companyId);
            updateQuestionsTask.setListener(this);
            updateQuestionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Queues action code 1500 when a network is present; the database check task calls it after
     * finding no corruption.
     */
    public void startIntentWorkerIfNetwork(Context context) {
        try {
            if (SupportRoutines.isNetworkAvailable(false, context)) {
                Intent intentWorker = new Intent(context, intentServiceWorker.class);
                intentWorker.putExtra("ActionToCarryOut", 1500);
                intentServiceWorker.enqueueWork(intentWorker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in parallel lists, so position i maps to the same fragment and
     * title. All fragments must be added before the adapter is attached to the pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Checks the database for corruption in the background. An exception leaves the result false,
     * so the check counts as passed. Corruption shows the re-login dialog; otherwise the network
     * worker is queued.
     */
    class DatabaseCheckTask extends AsyncTask<Void, Void, Boolean> {
        boolean result = false;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                result = dbHelper.checkForCorruption();
            } catch (Exception e) {
                Log.d(TAG, getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)
                        + " doInBackground: " + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean corrupted) {
            if (corrupted) {
                showReloginDialog();
            } else {
                startIntentWorkerIfNetwork(MainActivity.this);
            }
        }
    }

    /**
     * Counts pending answers for the current user, company and PJP. The activity is held through a
     * WeakReference, and null is returned when it is gone or finishing. The count is read through
     * get() in countPendingUploads, not in onPostExecute.
     */
    class AnswerCountTask extends AsyncTask<Void, Void, Integer> {
        private WeakReference<MainActivity> activityRef;

        public AnswerCountTask(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                String userID = SupportRoutines.getUserId(activity);
                String companyId = SupportRoutines.getCompanyId(activity);
                String pjpId = SupportRoutines.getPjpId();
                return dbHelper.getPendingAnswerCount(userID, companyId, pjpId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer counts) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.isFinishing();
            }
        }
    }
}
