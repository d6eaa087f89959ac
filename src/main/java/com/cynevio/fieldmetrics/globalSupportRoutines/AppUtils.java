package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderMonths;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderYears;
import com.cynevio.fieldmetrics.pojos.Holder_TimeBasedQuestions;
import com.cynevio.fieldmetrics.pojos.ProximityToOutlet;
import com.cynevio.fieldmetrics.pojos.objAuthorizationResponse;
import com.cynevio.fieldmetrics.services.GPS_FusedLocationAPIService;
import com.cynevio.fieldmetrics.services.GPS_LocationManagerService;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's shared helpers: preferences, session identity, the server base URL, dates and numbers,
 * network and GPS checks, dialogs, upload triggers and the server settings (nested {@link AppSettings}
 * and {@link DeviceFlags}). {@link SupportRoutines}, {@link Utils}, {@link Utilities} and
 * {@link DateUtilities} are the same helpers under other names.
 */
public class AppUtils {

    /**
     * Name of the private preferences file that holds the session, the flags and the server
     * settings; the helpers here that take no file argument read and write this file, and
     * AppSettings reads its settings from it.
     */
    public static final String PREFS = "field_metrics";
    private static final String TAG = "AppUtils";

    // region Constants and shared formats
    /** Upload mode of the WorkManager/background uploads: one record per run. */
    public static final int BACKGROUND_MODE = 1;
    /** Caller id the intent service and the answer workers pass to the upload routines. */
    public static final int uploadConfig = BACKGROUND_MODE;
    /**
     * Caller id that runSecondarySync, runSecondarySyncFollowUp, runTertiarySync and the guard
     * upload helpers pass on to UploadRoutines.
     */
    public static final int serviceWorkerCaller = 2;
    public static final int uploadWorkerCaller = 3;
    /** Images sent per background run. */
    public static final int uploadBatchSize = 1;
    /** intentServiceWorker action that uploads the product images. */
    public static final int INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD = 2400;
    /** Upload state of an image whose upload has not started. */
    public static final int DEFAULT_UPLOAD_STATE = 0;
    /** GPS source value meaning the GPS hardware (not the fused provider). */
    public static final int EXTERNAL_GPS_SOURCE = 1;
    /** Flag telling the GPS monitor to stop for good (not only pause). */
    public static final int gpsStopFlag = 1;
    /** Click feedback played on list taps: a short system tone. */
    public static final int clickFeedback = ToneGenerator.TONE_PROP_BEEP;
    public static final int defaultTheme = R.style.AppTheme;
    /** Largest allowed difference between the device clock and the server clock. */
    public static final long maxTimeDriftSeconds = 300;
    /**
     * Same 300-second value as maxTimeDriftSeconds under two further names, this one and the next;
     * both are set from it when the class loads, so changing maxTimeDriftSeconds changes all
     * three.
     */
    public static final long timeTamperThresholdSeconds = maxTimeDriftSeconds;
    public static final long tolerance = maxTimeDriftSeconds;

    /**
     * Grouped with two fixed decimals and US symbols, so the output has a comma for thousands and
     * a point for decimals whatever the device locale: 1234.5 gives "1,234.50" and 0.126 gives
     * "0.13", while 0.125 gives "0.12" because DecimalFormat rounds half-even by default.
     */
    public static final DecimalFormat numberFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * These three aliases hold the same DecimalFormat object as numberFormat, not copies, so a
     * change to its pattern or symbols through any of them shows in all four.
     */
    public static final DecimalFormat numberFormatter = numberFormat;
    public static final DecimalFormat amountFormat = numberFormat;
    public static final DecimalFormat fractionAmountFormat = numberFormat;
    /**
     * Whole numbers with grouping and no decimals; no locale is passed, so the device locale's
     * symbols apply: 1234.6 gives "1,235" on a locale that groups with commas. wholeNumberFormat
     * is the same object.
     */
    public static final DecimalFormat wholeAmountFormat = new DecimalFormat("#,##0");
    public static final DecimalFormat wholeNumberFormat = wholeAmountFormat;
    /**
     * Up to two decimals with trailing zeros dropped: 12.50 gives "12.5", 3.0 gives "3", and 7.125
     * gives "7.12" under half-even rounding.
     */
    public static final DecimalFormat casesFormat = new DecimalFormat("#,##0.##");
    /**
     * Metres without decimals, used by formatDistance below a kilometre: 845.6 gives "846".
     */
    public static final DecimalFormat meterFormat = new DecimalFormat("#,##0");
    /**
     * Kilometres with one fixed decimal: 12.34 gives "12.3"; formatDistance builds its own
     * kilometre text with String.format instead.
     */
    public static final DecimalFormat kilometerFormat = new DecimalFormat("#,##0.0");

    /** QuestionsTrans column that holds a numeric answer (order and sale quantities). */
    public static final String currentUserId = "ActualAnswerNumeric";
    // endregion

    // region Preferences
    private static Context appContext(Context context) {
        // Lets the helpers that go through here accept a null context, as the no-argument
        // overloads and AppSettings pass, by falling back to the context that
        // baseFieldMetrics.getAppContext returns.
        return context != null ? context : baseFieldMetrics.getAppContext();
    }

    private static SharedPreferences prefs(Context context, String file) {
        // MODE_PRIVATE keeps the file private to this app; the caller chooses the file name, and
        // the helpers in this class without a file argument pass PREFS.
        return appContext(context).getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static Object readPref(Context context, String file, String key) {
        // Reads through getAll() to get the raw stored object rather than a typed getter, because
        // the typed getters throw ClassCastException when a key was written with another type; the
        // callers below convert whatever type they find.
        return prefs(context, file).getAll().get(key);
    }

    /**
     * Accepts values stored as other types: a Boolean is returned as is, a number is true when
     * non-zero (2 gives true), and text is true for "true" in any case or "1", so "yes" gives
     * false; a missing key or another type gives the default.
     */
    public static boolean getBooleanPref(Context context, String file, String key, boolean defaultValue) {
        Object value = readPref(context, file, key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value instanceof String) return Boolean.parseBoolean((String) value) || "1".equals(value);
        return defaultValue;
    }

    public static void putBooleanPref(Context context, String file, String key, boolean value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String file, String key, int defaultValue) {
        // Converts the raw value: a Long is narrowed with intValue, a Boolean becomes 1 or 0, and
        // text is parsed as a double and truncated toward zero, so "12.9" gives 12 and "-3.7"
        // gives -3; text that is not a number, a missing key or another type gives the default.
        Object value = readPref(context, file, key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static void putIntPref(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static long getLongPref(Context context, String file, String key, long defaultValue) {
        // Like getIntPref but keeps 64 bits, so a millisecond time stored as an Integer, a Long or
        // text such as "1.5E12" reads back; unlike getIntPref a stored Boolean is not converted
        // and gives the default.
        Object value = readPref(context, file, key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static void putLongPref(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static String getStringPref(Context context, String file, String key, String defaultValue) {
        // Any stored type comes back as text through String.valueOf, so a stored Boolean reads as
        // "true" and an int 5 as "5"; only a missing key gives the default, so a stored empty
        // string returns "" rather than the default.
        Object value = readPref(context, file, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static void putStringPref(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static float getFloat(Context context, String file, String key, float defaultValue) {
        // Only a stored number converts; a value stored as text, such as a coordinate string,
        // gives the default.
        Object value = readPref(context, file, key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public static void putFloat(Context context, String file, String key, float value) {
        prefs(context, file).edit().putFloat(key, value).apply();
    }

    /** Returns the stored string, storing the given value first when none is stored yet. */
    public static String getOrSetSetting(Context context, String file, String key, String value) {
        // Presence is tested on the raw value, so a key already stored as an empty string or as
        // another type counts as set and is left unchanged; the read then returns it as text.
        if (readPref(context, file, key) == null) putStringPref(context, file, key, value);
        return getStringPref(context, file, key, value);
    }

    /**
     * The boolean read aliases in this group forward unchanged to getBooleanPref and share its
     * conversion rules.
     */
    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getBooleanFlag(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getBooleanKeyValue(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getBooleanPreference(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getBooleanSetting(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getPrefBoolean(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getPreferenceBoolean(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getSharedPrefBoolean(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean getSharedPreferenceBoolean(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }
    public static boolean readBooleanSetting(Context context, String file, String key, boolean defaultValue) { return getBooleanPref(context, file, key, defaultValue); }

    /**
     * The boolean write aliases in this group forward unchanged to putBooleanPref, so each stores
     * a real Boolean under the given key.
     */
    public static void putBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void putBooleanPreference(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void putPreferenceBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void putSharedPrefBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void putSharedPreferenceBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void saveBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void saveBooleanPref(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void saveBooleanPreference(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void saveBooleanSetting(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    /**
     * The boolean overload of savePreference; the String overload further down shares the name,
     * and the compiler picks by the type of the value argument, so passing "true" stores text,
     * which getBooleanPref still reads as true.
     */
    public static void savePreference(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void savePreferenceBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void saveSharedPrefBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setBooleanFlag(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setBooleanKeyValue(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setBooleanPref(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setBooleanPreference(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setBooleanSetting(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setFlag(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setPrefBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setPreference(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setPreferenceBoolean(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void setSettingFlag(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    public static void writeBooleanSetting(Context context, String file, String key, boolean value) { putBooleanPref(context, file, key, value); }
    /** Records that the named table was created (its "exists" flag). */
    public static void logTableCreation(Context context, String file, String tableName, boolean created) { putBooleanPref(context, file, tableName, created); }
    /**
     * Alias of logTableCreation; the flag is stored under the table name itself as the key, so a
     * table name equal to another key in the same file shares that key.
     */
    public static void registerTableCreated(Context context, String file, String tableName, boolean created) { logTableCreation(context, file, tableName, created); }

    /**
     * Int read aliases forward to getIntPref and its conversions: a stored Boolean reads as 1 or 0
     * and numeric text is truncated.
     */
    public static int getInt(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }
    public static int getIntPreference(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }
    public static int getIntSetting(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }
    public static int getPrefInt(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }
    public static int getSharedPrefInt(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }
    public static int readIntSetting(Context context, String file, String key, int defaultValue) { return getIntPref(context, file, key, defaultValue); }

    /**
     * Int write aliases store a real Integer through putIntPref; saveListPosition is the same
     * write under a name for list positions.
     */
    public static void putInt(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void putIntPreference(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void saveIntPreference(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void saveListPosition(Context context, String file, String key, int position) { putIntPref(context, file, key, position); }
    public static void setIntKeyValue(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void setIntPref(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void setIntPreference(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void setIntSetting(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void setPrefInt(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }
    public static void writeIntSetting(Context context, String file, String key, int value) { putIntPref(context, file, key, value); }

    /**
     * Long read aliases forward to getLongPref.
     */
    public static long getLongPreference(Context context, String file, String key, long defaultValue) { return getLongPref(context, file, key, defaultValue); }
    public static long getLongSetting(Context context, String file, String key, long defaultValue) { return getLongPref(context, file, key, defaultValue); }

    /**
     * Long write aliases store a real Long through putLongPref.
     */
    public static void putLong(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void putLongPreference(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void putLongSetting(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void saveLongPref(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void saveLongPreference(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void savePreferenceLong(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void setLongPref(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void setLongPreference(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }
    public static void setPrefLong(Context context, String file, String key, long value) { putLongPref(context, file, key, value); }

    /**
     * String read aliases forward to getStringPref, so a missing key gives the default while a
     * stored empty string does not.
     */
    public static String getPrefString(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getPreferenceString(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getSetting(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getSharedPrefString(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getSharedPreferenceString(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getString(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getStringPreference(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }
    public static String getStringSetting(Context context, String file, String key, String defaultValue) { return getStringPref(context, file, key, defaultValue); }

    /**
     * String write aliases forward to putStringPref; by the SharedPreferences rules a null value
     * passed to putString removes the key.
     */
    public static void putString(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void putStringPreference(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void putStringSetting(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void savePreference(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void saveStringPreference(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void setPrefString(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void setStringPref(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void setStringPreference(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }
    public static void writeStringSetting(Context context, String file, String key, String value) { putStringPref(context, file, key, value); }

    /** Whether the named boolean pref is set in the app's prefs file. */
    public static boolean isFlagSet(Context context, String key) { return getBooleanPref(context, PREFS, key, false); }
    // endregion

    // region Session identity (as the login stores it)
    /** Encodes text for storage in the prefs (Base64 of its UTF-8 bytes). */
    public static String encodeString(String text) {
        // A null text encodes as "" rather than failing, and NO_WRAP keeps the result on one line
        // so it stores as a single preference value.
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Inverse of encodeString for values read back from the prefs; text that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException, which becomes "".
     */
    private static String decodeString(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The login details the login stored, encoded, in pref objAuthDetails (token = Key). */
    public static objAuthorizationResponse getAuthorizationResponse(Context context) {
        // A missing or blank stored value, a decode failure or any exception from
        // objAuthorizationResponse.create leaves auth null, and a new empty object is returned
        // instead, so callers get an object whose key they test rather than an error.
        String stored = getStringPref(context, PREFS, "objAuthDetails", "");
        objAuthorizationResponse auth = null;
        if (hasText(stored)) {
            try {
                auth = objAuthorizationResponse.create(decodeString(stored));
            } catch (Exception e) {
                Log.d(TAG, "getAuthorizationResponse: " + e.getMessage());
            }
        }
        return auth != null ? auth : new objAuthorizationResponse();
    }

    public static String getToken(Context context) {
        // When the stored response has no key the result is "", and getAuthToken and the other
        // token aliases return that same "".
        String token = getAuthorizationResponse(context).getKey();
        return token != null ? token : "";
    }

    public static String getAuthToken(Context context) { return getToken(context); }
    public static String getUserToken(Context context) { return getToken(context); }
    public static String getUploadToken(Context context) { return getToken(context); }
    public static String generateToken(Context context) { return getToken(context); }
    /** In the order screen the session "token" is the user id the order rows are keyed by. */
    public static String getSessionToken(Context context) { return getUserId(context); }

    /**
     * A missing USER_ID gives ""; the aliases that follow return this same value.
     */
    public static String getUserId(Context context) { return getStringPref(context, PREFS, "USER_ID", ""); }

    public static String getUserID(Context context) { return getUserId(context); }
    public static String getActiveUserId(Context context) { return getUserId(context); }
    public static String getAppUserId(Context context) { return getUserId(context); }
    public static String getCurrentUserId(Context context) { return getUserId(context); }
    public static String getLoggedInUserId(Context context) { return getUserId(context); }
    public static String getMerchandiserId(Context context) { return getUserId(context); }
    public static String getMerchandizerUserId(Context context) { return getUserId(context); }
    public static String getUserCode(Context context) { return getUserId(context); }
    /**
     * Unlike the neighbouring aliases this one returns the login token from getToken, not USER_ID.
     */
    public static String getRequestUserCode(Context context) { return getToken(context); }
    public static String getUserKey(Context context) { return getUserId(context); }
    public static String getUniqueAccountId(Context context) { return getUserId(context); }
    public static String getAnalyticsUserId(Context context) { return getUserId(context); }
    public static String getUserIdentity(Context context) { return getUserId(context); }

    /**
     * A missing COMPANY_ID gives the text "None", which hasText treats as present, so callers
     * testing hasText see a company id before login, and getPhotoPrefix then starts with "None_".
     */
    public static String getCompanyId(Context context) { return getStringPref(context, PREFS, "COMPANY_ID", "None"); }

    /**
     * The no-argument overloads pass a null context, which appContext turns into the application
     * context.
     */
    public static String getCompanyId() { return getCompanyId(null); }
    public static String getCompanyID(Context context) { return getCompanyId(context); }
    /**
     * getApiKey and the company aliases that follow return the COMPANY_ID value unchanged.
     */
    public static String getApiKey(Context context) { return getCompanyId(context); }
    public static String getCompany(Context context) { return getCompanyId(context); }
    public static String getCompanyCode(Context context) { return getCompanyId(context); }
    public static String getCompanyCode() { return getCompanyId(null); }
    public static String getDefaultCompanyId(Context context) { return getCompanyId(context); }
    public static String getSelectedCompanyID(Context context) { return getCompanyId(context); }
    public static String getCurrentCompanyId(Context context) { return getCompanyId(context); }
    public static String getDefaultAccount(Context context) { return getCompanyId(context); }
    /** In the order screen the session "user name" is the company id the order rows are keyed by. */
    public static String getSessionUserName(Context context) { return getCompanyId(context); }
    /** Key used when an outlet has no activation key of its own: the company's. */
    public static String getDefaultActivationKey() { return getCompanyId(null); }
    /**
     * Goes through getDefaultActivationKey and so also returns the company id.
     */
    public static String getOutletCode() { return getDefaultActivationKey(); }

    public static String getCompanyName(Context context) { return getStringPref(context, PREFS, "COMPANY_NAME", ""); }

    /**
     * The role id is kept as text and reads "0" when missing.
     */
    public static String getCompanyRoleId(Context context) { return getStringPref(context, PREFS, "COMPANY_ROLE_ID", "0"); }

    /**
     * CURRENT_DISTRIBUTOR is read through getIntPref, so a stored number, Boolean or numeric text
     * all work: a missing key gives "0" and text such as "7.0" gives "7".
     */
    public static String getDistributorID(Context context) { return String.valueOf(getIntPref(context, PREFS, "CURRENT_DISTRIBUTOR", 0)); }

    /** The user name the user logged in with (alias when login names are used), else the stored user name. */
    public static String getUsername(Context context) {
        // ALIAS_USER_NAME wins when it has text; hasText counts a stored "null" as empty, so that
        // value falls through to CURRENT_USER_NAME.
        String alias = getStringPref(context, PREFS, "ALIAS_USER_NAME", "");
        return hasText(alias) ? alias : getUserName(context);
    }

    public static String getUserName(Context context) { return getStringPref(context, PREFS, "CURRENT_USER_NAME", ""); }

    public static String getUserName() { return getUserName(null); }
    public static String getCurrentUserName(Context context) { return getUserName(context); }

    /**
     * DISPLAY_NAME wins when set, else the login user name, which is "" when nothing is stored.
     */
    public static String getUserDisplayName(Context context) {
        String displayName = getStringPref(context, PREFS, "DISPLAY_NAME", "");
        return hasText(displayName) ? displayName : getUserName(context);
    }

    public static String getLoggedOnUserText(Context context) { return getUserDisplayName(context); }

    /** First name of the user, for greetings. */
    public static String getGreetingName(Context context) {
        // Trims, then cuts at the first space: "Field Agent" gives "Field"; a one-word or empty
        // name is returned whole.
        String name = getUserDisplayName(context).trim();
        int space = name.indexOf(' ');
        return space > 0 ? name.substring(0, space) : name;
    }

    /** Display name with each word capitalised. */
    public static String formatDisplayName(String name) {
        // Splits on runs of whitespace after trimming and rebuilds with single spaces,
        // upper-casing each word's first character and lower-casing the rest: "  fIELD   aGENT "
        // gives "Field Agent"; null or blank text gives "".
        if (name == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    public static String formatName(String name) { return formatDisplayName(name); }

    /** Prefix of auto-generated customer names and codes: the user's initials. */
    public static String getCustomerPrefix(Context context) {
        // Takes the upper-cased first character of each word of the display name: "Field Agent"
        // gives "FA". With no display or user name it falls back to "U" plus the user id, e.g.
        // "U42", or just "U" when the id is empty too.
        StringBuilder sb = new StringBuilder();
        for (String word : getUserDisplayName(context).trim().split("\\s+")) {
            if (!word.isEmpty()) sb.append(Character.toUpperCase(word.charAt(0)));
        }
        return sb.length() > 0 ? sb.toString() : "U" + getUserId(context);
    }

    /** File-name prefix of photos taken by the user. */
    public static String getPhotoPrefix(Context context) { return getCompanyId(context) + "_" + getUserId(context); }

    /** Simple name of the calling screen. */
    public static String getCaller(Context context) { return context != null ? context.getClass().getSimpleName() : ""; }

    /**
     * PJP_MODE_IN_USE defaults to 1; 0 switches getDevicePlanId, getPjpModeLabel and
     * recordOutletStatus to their journey-plan branches.
     */
    public static int getPjpMode(Context context) { return getIntPref(context, PREFS, "PJP_MODE_IN_USE", 1); }

    public static int getPlanMode(Context context) { return getPjpMode(context); }

    /**
     * Every mode other than 0 is labelled as the daily plan.
     */
    public static String getPjpModeLabel(Context context) { return getPjpMode(context) == 0 ? "Journey Plan" : "Daily Plan"; }

    /**
     * The label, a space and the yyyy-MM-dd date of the plan id answers are saved under, so it
     * follows the plan mode.
     */
    public static String getPjpName(Context context) { return getPjpModeLabel(context) + " " + getPlanDate(getDevicePlanId(context)); }
    // endregion

    // region Device and app version
    public static String getDeviceId(Context context) {
        // Settings.Secure.ANDROID_ID of this app on this device; a null value or any exception
        // gives "", which callers must treat as no id.
        try {
            String id = android.provider.Settings.Secure.getString(appContext(context).getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceID(Context context) { return getDeviceId(context); }
    public static String getDeviceKey(Context context) { return getDeviceId(context); }
    /** The journey-plan fetcher and loader save and read the plan's rows under this as their CompanyID: the company id. */
    public static String getImei(Context context) { return getCompanyId(context); }
    /**
     * getSimImei and getDeviceSerial return the same ANDROID_ID value as getDeviceId.
     */
    public static String getSimImei() { return getDeviceId(null); }
    public static String getDeviceSerial() { return getDeviceId(null); }

    public static String getDeviceBrand() { return Build.BRAND; }
    public static String getDeviceModel() { return Build.MODEL; }
    public static String getDeviceManufacturer() { return Build.MANUFACTURER; }
    public static String getDeviceProduct() { return Build.PRODUCT; }
    public static String getManufacturerAndModel() { return Build.MANUFACTURER + " " + Build.MODEL; }
    public static String getModelAndManufacturer() { return getManufacturerAndModel(); }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    public static String getOSVersion() { return getOsVersion(); }
    public static String getOsRelease() { return getOsVersion(); }
    public static String getAndroidVersion() { return getOsVersion(); }

    /**
     * Looks up this app's own package with no extra flags; if the lookup fails an empty
     * PackageInfo is returned, whose versionName is null and version code 0, so callers get
     * defaults rather than an exception.
     */
    public static PackageInfo getPackageInfo(Context context) {
        Context c = appContext(context);
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getAppVersion(Context context) {
        // A null versionName becomes "".
        String name = getPackageInfo(context).versionName;
        return name != null ? name : "";
    }

    public static String getAppVersionName(Context context) { return getAppVersion(context); }
    public static String getVersionName(Context context) { return getAppVersion(context); }

    /** The installed version code, as text. */
    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // API 28 added getLongVersionCode; older devices read the int versionCode field. Either
        // way the text is a plain integer, which hasPendingUpgrade relies on when it parses it.
        return String.valueOf(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
    }

    public static String getVersionCode(Context context) { return getAppVersionCode(context); }
    public static String getStoredVersionCode(Context context) { return getAppVersionCode(context); }

    /** A newer version than the installed one is published (setting ANDROIDVERSION). */
    public static boolean hasPendingUpgrade() {
        // ANDROIDVERSION defaults to 0, so with no setting stored no upgrade is reported; with a
        // stored 120 and an installed code of 118 this returns true.
        return AppSettings.getLatestVersion() > Long.parseLong(getAppVersionCode(null));
    }

    /** Sends the user to the store page of the app to install the newer version. */
    public static void startUpgradeFlow(Activity activity) {
        // Tries the store app's market scheme first; when no app handles it startActivity throws
        // and the web store page is opened instead. The activity finishes after either launch; if
        // the web launch also throws, the exception leaves before finish is reached.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.finish();
    }
    // endregion

    // region Server base URL
    /**
     * The server's API base (ending in api/1.0/) from the prefs: Environment, else URL_LIVE or URL_DEV
     * according to PointingToLive. Empty when no URL is set.
     */
    public static String getBaseUrl() {
        // Lookup order is the Environment value, then URL_LIVE or URL_DEV by PointingToLive; blank
        // or "null" values count as unset and give "". The result is normalised to end in
        // "api/1.0/": "X" and "X/" become "X/api/1.0/", "X/api/1.0" gains the trailing slash, and
        // text already ending in "api/1.0/" is kept.
        Context context = appContext(null);
        String url = getStringPref(context, PREFS, "Environment", "");
        if (!hasText(url)) {
            url = getStringPref(context, PREFS, isPointingToLive() ? "URL_LIVE" : "URL_DEV", "");
        }
        if (!hasText(url)) return "";
        url = url.trim();
        if (url.endsWith("api/1.0/")) return url;
        if (url.endsWith("api/1.0")) return url + "/";
        return (url.endsWith("/") ? url : url + "/") + "api/1.0/";
    }

    public static String getApiBaseUrl() { return getBaseUrl(); }
    public static String getBasePath() { return getBaseUrl(); }

    /**
     * PointingToLive defaults to true, so a fresh install uses URL_LIVE unless Environment is set.
     */
    private static boolean isPointingToLive() { return getBooleanPref(null, PREFS, "PointingToLive", true); }

    public static String getEnvironmentName() { return isPointingToLive() ? "Live" : "Dev"; }

    /** Switches between the live and the dev server. */
    public static void setEnvironment(boolean live) {
        // Copies the chosen URL into Environment, which getBaseUrl reads first; when that URL is
        // unset Environment becomes "", and getBaseUrl then falls back to the same unset URL and
        // returns "".
        putBooleanPref(null, PREFS, "PointingToLive", live);
        putStringPref(null, PREFS, "Environment", getStringPref(null, PREFS, live ? "URL_LIVE" : "URL_DEV", ""));
    }
    // endregion

    // region Plan ids (a plan id is the local day number: days since 1970-01-01 in local time)
    private static final long DAY_MILLIS = 86400000L;

    private static long localDayNumber(long millis) {
        // Shifts the instant by the default zone's offset at that instant before dividing, so the
        // number counts local days; floorDiv keeps instants before the epoch on the earlier day.
        // At UTC+3, 22:00 UTC on day 0 is 79,200,000 ms, plus 10,800,000 gives 90,000,000, which
        // divides to day 1.
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS);
    }

    /** Plan id of today: the local day number. */
    public static String getPjpId() { return String.valueOf(localDayNumber(System.currentTimeMillis())); }

    public static String getCurrentPjpId() { return getPjpId(); }
    public static String getCurrentPJPID() { return getPjpId(); }
    public static String getActivePjpId() { return getPjpId(); }
    public static String getCurrentJourneyPlanID() { return getPjpId(); }
    public static String getValidPlanId() { return getPjpId(); }
    public static String getAppNoSubIdValue() { return getPjpId(); }
    public static String getZeroSalesPjpId() { return getPjpId(); }
    public static String getCurrentDateKey() { return getPjpId(); }
    /** Today's key the day-based queries use: today's plan id. */
    public static String getCurrentDate() { return getPjpId(); }
    /** In the order screen the session "company id" is today's plan id the order rows are keyed by. */
    public static String getSessionCompanyId() { return getPjpId(); }

    /** Plan id of the server-side journey plan being worked on (saved when an outlet of it is opened), else today's. */
    public static String getServerSidePjp() { return getStringPref(null, PREFS, "SERVER_SIDE_PJP", getPjpId()); }

    /** Plan id answers are saved under: the server plan in journey-plan mode (0), else today's. */
    public static String getDevicePlanId(Context context) { return getPjpMode(context) == 0 ? getServerSidePjp() : getPjpId(); }

    public static String getDevicePlanID() { return getDevicePlanId(null); }

    /** Plan id of the day the given number of days away from the given time. */
    public static String formatDateOffset(long millis, int days) { return String.valueOf(localDayNumber(millis) + days); }

    /** Oldest plan id kept: today's minus the plan retention days. */
    public static String getCutoffPjpId() { return formatDateOffset(System.currentTimeMillis(), -AppSettings.getPjpRetentionDays()); }

    /** Whether the plan id is the plan being worked on today. */
    public static boolean isPjpActive(String pjpId) {
        // True for today's id and for the id getDevicePlanId returns, which in journey-plan mode
        // is the server plan; null gives false.
        return pjpId != null && (pjpId.equals(getPjpId()) || pjpId.equals(getDevicePlanId(null)));
    }

    /** The date (yyyy-MM-dd) of a plan id; other plan ids are returned as they are. */
    public static String formatDayNumber(String dayNumber) {
        // The day number times DAY_MILLIS is UTC midnight of that day, so it is formatted in UTC
        // to get the same calendar date whatever the device zone: "0" gives "1970-01-01". Text
        // that does not parse as a long is returned unchanged, and null comes back as null.
        try {
            long day = Long.parseLong(dayNumber.trim());
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date(day * DAY_MILLIS));
        } catch (Exception e) {
            return dayNumber;
        }
    }

    /**
     * Plan-date aliases forward to formatDayNumber.
     */
    public static String getPlanDate(String pjpId) { return formatDayNumber(pjpId); }
    public static String getPjpStartDate(String pjpId) { return formatDayNumber(pjpId); }
    public static String getPjpDisplayName(String pjpId) { return formatDayNumber(pjpId); }
    // endregion

    // region Dates and times
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Date-time layout the server takes, and the first layout dateStringToMillis tries.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Layout with English day and month names, since formatMillis passes Locale.US on each call.
     */
    private static final String HUMAN_DATE_TIME_PATTERN = "EEE dd MMM yyyy HH:mm:ss";
    private static final String TIME_PATTERN = "HH:mm";

    /** Formats a time with the pattern, in UTC or in local time. */
    public static String formatMillis(long millis, String pattern, boolean utc) {
        // Builds a new SimpleDateFormat per call; Locale.US keeps digits and names in English, and
        // without utc the device's default zone applies.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String formatDate(long millis, boolean utc) { return formatMillis(millis, DATE_PATTERN, utc); }
    public static String formatDate(long millis) { return formatDate(millis, false); }
    public static String formatDate(Context context, long millis) { return formatDate(millis, false); }
    public static String millisToDateString(long millis) { return formatDate(millis, false); }
    /**
     * Compact local date with no separators, yyyyMMdd.
     */
    public static String formatMillisToDate(long millis) { return formatMillis(millis, "yyyyMMdd", false); }

    /** Formats a date value (millis, Date or text) with the pattern. */
    public static String Get_DefaultDate(Object date, String pattern) {
        // Dispatch by type: a number is millis, a Date its time, and text is parsed by
        // dateStringToMillis in local time and reformatted; text it cannot read (a result of 0 or
        // less) is returned unchanged. null or any other type formats the current time.
        if (date instanceof Number) return formatMillis(((Number) date).longValue(), pattern, false);
        if (date instanceof Date) return formatMillis(((Date) date).getTime(), pattern, false);
        if (date instanceof String) {
            long millis = dateStringToMillis((String) date, false);
            return millis > 0 ? formatMillis(millis, pattern, false) : (String) date;
        }
        return formatMillis(System.currentTimeMillis(), pattern, false);
    }

    public static String formatDate(Object date, String pattern) { return Get_DefaultDate(date, pattern); }

    /** The time now in millis (the same instant whether read as UTC or local time). */
    public static long getNow(boolean utc) { return System.currentTimeMillis(); }

    /** Date-time as the server takes it (yyyy-MM-dd HH:mm:ss), or human-readable. */
    public static String formatDateTime(long millis, boolean utc, boolean humanReadable) {
        // humanReadable picks the weekday-and-month-name layout; utc picks UTC instead of the
        // device zone.
        return formatMillis(millis, humanReadable ? HUMAN_DATE_TIME_PATTERN : DATE_TIME_PATTERN, utc);
    }

    /**
     * Overloads without utc format in local time, as do getCurrentDateTime and the aliases that
     * forward to it.
     */
    public static String formatDateTime(long millis, boolean utc) { return formatDateTime(millis, utc, false); }
    public static String formatDateTime(long millis) { return formatDateTime(millis, false, false); }
    public static String formatMillis(long millis, boolean utc, boolean humanReadable) { return formatDateTime(millis, utc, humanReadable); }
    public static String formatTimestamp(long millis, boolean utc, boolean humanReadable) { return formatDateTime(millis, utc, humanReadable); }
    public static String formatTimestamp(long millis, boolean utc) { return formatDateTime(millis, utc, false); }
    public static String formatTimestamp(long millis) { return formatDateTime(millis, false, false); }
    public static String formatDateMillis(long millis) { return formatDateTime(millis, false, false); }
    public static String getHumanReadableDate(long millis, boolean utc) { return formatDateTime(millis, utc, true); }
    public static String getHumanReadableDate() { return getHumanReadableDate(System.currentTimeMillis(), false); }
    public static String getHumanTimestamp() { return getHumanReadableDate(); }
    public static String getCurrentDateText() { return getHumanReadableDate(); }
    public static String getCurrentDateTime() { return formatDateTime(System.currentTimeMillis()); }
    public static String getCurrentTimestamp() { return getCurrentDateTime(); }
    public static String getCurrentTimeString() { return getCurrentDateTime(); }
    /**
     * Unlike getCurrentTimestamp and getCurrentTimeString, which are local, this formats the
     * current time in UTC.
     */
    public static String getCurrentTimestampString() { return formatDateTime(System.currentTimeMillis(), true); }
    public static String getDeviceDateTime() { return getCurrentDateTime(); }
    public static String getLocalDateTime() { return getCurrentDateTime(); }
    /**
     * UTC, like getCurrentTimestampString; getNetworkDateTime returns this same device-clock
     * value.
     */
    public static String getSystemDateTime() { return formatDateTime(System.currentTimeMillis(), true); }

    /** UTC time of the device clock, which the network sets when automatic time is on. */
    public static String getNetworkDateTime() { return getSystemDateTime(); }

    /** Date with time of day for lists (or the date alone). */
    public static String formatDisplayDate(long millis, boolean withTime) {
        // Local time with English month names, day first.
        return formatMillis(millis, withTime ? "dd MMM yyyy HH:mm:ss" : "dd MMM yyyy", false);
    }

    /** Heading of a day in the activity log: Today, Yesterday or the date. */
    public static String formatActivityDay(Context context, long millis) {
        // Compares local day numbers, so the heading changes at local midnight, not 24 hours after
        // the record: a record from 23:50 yesterday reads "Yesterday" at 00:10 today. Older
        // records get the date with its weekday.
        long day = localDayNumber(millis), today = localDayNumber(System.currentTimeMillis());
        if (day == today) return "Today";
        if (day == today - 1) return "Yesterday";
        return formatMillis(millis, "EEE dd MMM yyyy", false);
    }

    public static String formatTime(long millis, boolean utc, boolean withSeconds) {
        // "HH:mm" unless seconds are asked for; the utc flag picks the zone.
        return formatMillis(millis, withSeconds ? "HH:mm:ss" : TIME_PATTERN, utc);
    }

    public static String formatTime(long millis, boolean utc) { return formatTime(millis, utc, false); }
    public static String formatTime(long millis) { return formatTime(millis, false, false); }
    public static String getCurrentTime() { return formatTime(System.currentTimeMillis()); }

    /** The time part (HH:mm:ss or HH:mm) of a date-time text. */
    public static String extractTime(String dateTime) {
        // A 'T' after the first character wins, so ISO text returns everything after it, including
        // any fraction or zone suffix ("...T10:15:30Z" gives "10:15:30Z"); otherwise the part
        // after the last space. Text with neither is returned trimmed, and null gives "".
        if (dateTime == null) return "";
        String trimmed = dateTime.trim();
        int space = trimmed.lastIndexOf(' ');
        int t = trimmed.indexOf('T');
        if (t > 0) return trimmed.substring(t + 1);
        return space > 0 ? trimmed.substring(space + 1) : trimmed;
    }

    /** Default start time of a day's plan. */
    public static String getDefaultStartTime() { return "00:00"; }

    /** Today's date as dd-MM-yyyy (joined with a time and parsed with dd-MM-yyyy HH:mm:ss). */
    public static String getTodayDate() { return formatMillis(System.currentTimeMillis(), "dd-MM-yyyy", false); }

    public static long getCurrentMillis() { return System.currentTimeMillis(); }
    public static long currentTimestamp() { return getCurrentMillis(); }
    public static long getCurrentTimeInMillis() { return getCurrentMillis(); }
    public static long getCurrentTimeMillis() { return getCurrentMillis(); }
    public static long getTimeNowInMillis() { return getCurrentMillis(); }
    public static long getReferenceTimeMillis() { return getCurrentMillis(); }
    /**
     * Zero or negative input counts as no recorded time and is replaced by the current time.
     */
    public static long recordTime(long millis) { return millis > 0 ? millis : getCurrentMillis(); }

    /** Start (local midnight) of today. */
    public static long getStartOfTodayMillis() {
        // Calendar.getInstance uses the default zone, so the fields set to zero give local
        // midnight of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Start-of-day aliases forward to getStartOfTodayMillis.
     */
    public static long getStartOfDayMillis() { return getStartOfTodayMillis(); }
    public static long getTodayStartMillis() { return getStartOfTodayMillis(); }
    public static long getCurrentDayStartMillis() { return getStartOfTodayMillis(); }
    public static long getCurrentDateMillis() { return getStartOfTodayMillis(); }
    public static long getTodayInMillis() { return getStartOfTodayMillis(); }
    public static long getTodayMillis() { return getStartOfTodayMillis(); }

    /** Start of yesterday: records of the last day start here. */
    public static long getLastDayInMillis() { return getStartOfTodayMillis() - DAY_MILLIS; }

    /** Time after which data counts as recent, from the last successful sync (LAST_SYNC_DATE, a plan id) or the last day. */
    public static long getLastSyncDate() {
        // LAST_SYNC_DATE holds a plan id, turned back into local midnight of that day by
        // subtracting the zone offset: at UTC+2, day 1 gives 86,400,000 − 7,200,000 = 79,200,000
        // ms, which is 00:00 local. A missing or non-numeric value falls back to the start of
        // yesterday.
        String lastSync = getStringPref(null, PREFS, "LAST_SYNC_DATE", "");
        try {
            long day = Long.parseLong(lastSync);
            return day * DAY_MILLIS - TimeZone.getDefault().getOffset(day * DAY_MILLIS);
        } catch (NumberFormatException e) {
            return getLastDayInMillis();
        }
    }

    /** Records older than this are deleted: the retention days back (or one day when not retaining). */
    public static long getDeleteCutoffTimeInMillis(boolean useRetentionDays) {
        // TransRetentionDays (default 30) is raised to at least 1, and without retention the
        // cutoff is one day back. The int days times the long DAY_MILLIS is long arithmetic, so 30
        // days is 2,592,000,000 ms without int overflow.
        int days = useRetentionDays ? Math.max(1, AppSettings.getTransRetentionDays()) : 1;
        return System.currentTimeMillis() - days * DAY_MILLIS;
    }

    public static long getAgeDateInMillis(boolean useRetentionDays) { return getDeleteCutoffTimeInMillis(useRetentionDays); }

    /**
     * Offset of the device zone from UTC right now, daylight saving included, e.g. 10,800,000 at
     * UTC+3.
     */
    public static long getTimezoneOffsetMillis() { return TimeZone.getDefault().getOffset(System.currentTimeMillis()); }

    public static int getCurrentYear() { return Calendar.getInstance().get(Calendar.YEAR); }

    /** Month of the year, 1 to 12. */
    public static int getCurrentMonthId() { return Calendar.getInstance().get(Calendar.MONTH) + 1; }

    /** Name of a month (1 to 12), short or full. */
    public static String getMonthName(int month, boolean shortName) {
        // Names follow the device locale here, unlike the date formatters; a month outside 1 to 12
        // gives "".
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.getDefault());
        String[] names = shortName ? symbols.getShortMonths() : symbols.getMonths();
        return month >= 1 && month <= 12 ? names[month - 1] : "";
    }

    /** The twelve months for the month selector. */
    public static List<HolderMonths> getMonthsList(Context context) {
        // Ids 1 to 12 paired with the full month names in the device language.
        List<HolderMonths> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            HolderMonths holder = new HolderMonths();
            holder.setMonthID(month);
            holder.setMonthName(getMonthName(month, false));
            months.add(holder);
        }
        return months;
    }

    /** The years from the given number of years back up to the given year, for the year selector. */
    public static ArrayList<HolderYears> getYearsList(int yearsBack, int currentYear) {
        // Inclusive at both ends: yearsBack 2 with year Y gives Y−2, Y−1 and Y, three entries; a
        // negative yearsBack gives an empty list.
        ArrayList<HolderYears> years = new ArrayList<>();
        for (int year = currentYear - yearsBack; year <= currentYear; year++) {
            HolderYears holder = new HolderYears();
            holder.setYear(year);
            holder.setYearAsString(String.valueOf(year));
            years.add(holder);
        }
        return years;
    }

    /** Date text (plus offset days) as yyyy-MM-dd from today. */
    public static String getDateString(int offsetDays) { return formatDate(System.currentTimeMillis() + offsetDays * DAY_MILLIS); }

    /**
     * Parses in the default zone with a lenient formatter, so out-of-range fields roll over;
     * unparsable text gives 0, which is also the epoch itself, so callers read 0 as a failure.
     */
    public static long parseDateTime(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Parses a date or date-time text (yyyy-MM-dd[ HH:mm[:ss]], ISO, dd-MM-yyyy or dd/MM/yyyy); 0 if unreadable. */
    public static long dateStringToMillis(String text, boolean utc) {
        // Replaces 'T' with a space, then tries the patterns in order with strict parsing; text
        // longer than a pattern is cut to that pattern's length first, so fractions of seconds and
        // zone suffixes are ignored by the first pattern. The first successful parse wins; null,
        // or text no pattern accepts, gives 0.
        if (text == null) return 0;
        String value = text.trim().replace('T', ' ');
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy", "dd/MM/yyyy"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = format.parse(value.length() > pattern.length() ? value.substring(0, pattern.length()) : value);
                if (date != null) return date.getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static long parseDateToMillis(String text, boolean utc) { return dateStringToMillis(text, utc); }

    /** Server time (seconds since 1970) from the setting value: seconds, millis or a date text. */
    public static String parseServerTime(String value) {
        // A number above 100,000,000,000 is taken as milliseconds and divided by 1000, smaller
        // numbers as seconds already, so "1700000000000" and "1700000000" both give "1700000000".
        // Non-numeric text is parsed as a UTC date, and text that cannot be read ends as "0".
        try {
            long number = (long) Double.parseDouble(value.trim());
            return String.valueOf(number > 100000000000L ? number / 1000 : number);
        } catch (NumberFormatException e) {
            return String.valueOf(dateStringToMillis(value, true) / 1000);
        }
    }

    /** Seconds between two date-time texts. */
    public static long getTimeDifferenceSeconds(String start, String end) {
        // Both texts are read in local time; when either is unreadable the result is 0, and an end
        // before the start gives a negative count.
        long startMillis = dateStringToMillis(start, false), endMillis = dateStringToMillis(end, false);
        return startMillis > 0 && endMillis > 0 ? (endMillis - startMillis) / 1000 : 0;
    }

    /** Whether now lies in the time slot; the response says why not. */
    public static Holder_TimeBasedQuestions checkTimeSlot(boolean enforce, long startMillis, long endMillis, String startText, String endText) {
        // Allowed when enforcement is off or either bound is missing (0 or less); otherwise now
        // must lie within the bounds, both ends included. Outside them the response says too early
        // when now is before the start and too late otherwise, quoting the given texts.
        Holder_TimeBasedQuestions result = new Holder_TimeBasedQuestions();
        long now = System.currentTimeMillis();
        boolean inSlot = !enforce || startMillis <= 0 || endMillis <= 0 || (now >= startMillis && now <= endMillis);
        result.setBlnAllowUserToAnswer(inSlot);
        if (inSlot) {
            result.setStrResponse("");
        } else if (now < startMillis) {
            result.setStrResponse("Too early. Work here is allowed from " + startText + " to " + endText);
        } else {
            result.setStrResponse("Too late. Work here was allowed from " + startText + " to " + endText);
        }
        return result;
    }

    public static Holder_TimeBasedQuestions checkTimeBasedQuestions(boolean enforce, long startMillis, long endMillis, String startText, String endText) { return checkTimeSlot(enforce, startMillis, endMillis, startText, endText); }
    public static Holder_TimeBasedQuestions getTimeBasedQuestions(boolean enforce, long startMillis, long endMillis, String startText, String endText) { return checkTimeSlot(enforce, startMillis, endMillis, startText, endText); }

    /** Duration as text, e.g. 1h 02m 03s or 4.5s. */
    public static String formatDuration(long millis) {
        // Under a minute one decimal of seconds is shown: 4500 gives "4.5s"; 125,000 gives "2m
        // 05s" and 3,723,000 gives "1h 02m 03s". A negative duration falls into the first branch,
        // e.g. "-1.2s".
        long seconds = millis / 1000;
        if (seconds < 60) return String.format(Locale.US, "%.1fs", millis / 1000.0);
        long hours = seconds / 3600, minutes = (seconds % 3600) / 60;
        if (hours > 0) return String.format(Locale.US, "%dh %02dm %02ds", hours, minutes, seconds % 60);
        return String.format(Locale.US, "%dm %02ds", minutes, seconds % 60);
    }

    /** Callers pass either the time taken or the start time (a point in time, after 2001): both give the time taken. */
    public static String formatElapsedTime(long millis) { return millis > 1_000_000_000_000L ? formatElapsed(millis) : formatDuration(millis); }

    /** Time passed since the given start time, as text. */
    public static String formatElapsed(long startMillis) { return formatDuration(System.currentTimeMillis() - startMillis); }

    public static String getElapsedTime(long startMillis) { return formatElapsed(startMillis); }

    /**
     * Treats the value as a duration, not as a start time.
     */
    public static void logElapsedTime(long millis) { Log.d(TAG, "Took " + formatDuration(millis)); }
    // endregion

    // region Numbers
    public static String formatDecimal(double value) { return numberFormat.format(value); }

    /** A ratio (0.5) as a percentage text (50%) with the given decimals. */
    public static String formatPercent(double ratio, int decimals) {
        // Multiplies by 100 and formats with the given decimals, "%%" printing the percent sign:
        // 0.256 with 1 gives "25.6%", and negative decimals count as 0, so 0.256 with -1 gives
        // "26%".
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f%%", ratio * 100.0);
    }

    public static String formatPercentage(double ratio, int decimals) { return formatPercent(ratio, decimals); }

    /** Colour resource for an achievement ratio: red below half, orange below 80%, green above. */
    public static int getAchievementColor(double ratio) {
        // The lower bounds are inclusive, so 0.5 exactly is orange and 0.8 exactly is green; NaN
        // fails both comparisons and is green.
        if (ratio < 0.5) return R.color.Red;
        if (ratio < 0.8) return R.color.Orange;
        return R.color.Green;
    }

    public static int getPercentColor(double ratio) { return getAchievementColor(ratio); }

    public static void setPercentColor(Resources resources, double ratio, TextView view) {
        // A null view is ignored; the colour id comes from getAchievementColor and is resolved
        // through the passed Resources.
        if (view != null) view.setTextColor(resources.getColor(getAchievementColor(ratio)));
    }

    public static void setTargetAchievementColor(Resources resources, double ratio, TextView view) { setPercentColor(resources, ratio, view); }
    public static void applyPercentageStyle(Resources resources, double ratio, TextView view) { setPercentColor(resources, ratio, view); }

    public static double roundTo(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // Goes through Double.toString so the decimal text, not the binary value, is rounded:
        // 2.675 gives 2.68 with HALF_UP, where the exact binary value would round to 2.67. NaN and
        // infinities are returned as they are because BigDecimal cannot hold them; negative
        // decimals count as 0.
        return new java.math.BigDecimal(Double.toString(value)).setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundValue(double value, int decimals) { return roundTo(value, decimals); }
    public static double round(double value, int decimals) { return roundTo(value, decimals); }

    /** Whether the value has no fraction at the given number of decimals. */
    public static boolean isWholeAmount(double value, double decimals) {
        // The distance to the nearest integer (Math.rint) is compared with 10^-decimals: 3.004
        // with 2 decimals is 0.004 from 3, under 0.01, so true; 3.02 is not.
        return Math.abs(value - Math.rint(value)) < Math.pow(10, -decimals);
    }

    public static boolean isWholeNumber(double value, double decimals) { return isWholeAmount(value, decimals); }

    /** Distance in metres as text: metres below a kilometre, else kilometres with the given decimals. */
    public static String formatDistance(double meters, int decimals) {
        // The metre check uses the raw value while meterFormat rounds, so 999.6 gives "1,000m";
        // 1500 with 1 decimal gives "1.5Km". Negative values take the metre branch.
        if (meters < 1000) return meterFormat.format(meters) + "m";
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", meters / 1000.0) + "Km";
    }

    public static String formatDistance(double meters) { return formatDistance(meters, 1); }

    /** A byte count as text (B, KB, MB, GB) with the given decimals. */
    public static String formatBytes(long bytes, int decimals) {
        // Divides by 1024 while the value is at least 1024 and a larger unit exists: 1536 with 1
        // decimal gives "1.5 KB", 500 gives "500 B" because bytes get no decimals, and TB is the
        // largest unit.
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + (unit == 0 ? 0 : Math.max(0, decimals)) + "f %s", value, units[unit]);
    }

    /** A data size in bytes as text, with or without decimals. */
    public static String formatDataSize(double bytes, boolean withDecimals) { return formatBytes((long) bytes, withDecimals ? 2 : 0); }

    /** English ordinal suffix of a day of the month (st, nd, rd, th). */
    public static String getDayOrdinalSuffix(int day) {
        // 11, 12 and 13 (and 111, 112, 113) take "th" before the last-digit rule, which gives 1st,
        // 22nd, 23rd and 24th.
        if (day % 100 >= 11 && day % 100 <= 13) return "th";
        switch (day % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    public static String getDaySuffix(int day) { return getDayOrdinalSuffix(day); }

    /** Zero-padded 3-digit code part. */
    public static String padCode(String code) {
        // Left-pads with zeros to at least 3 characters: "7" gives "007", "1234" is unchanged and
        // null gives "000".
        if (code == null) code = "";
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < 3) sb.insert(0, '0');
        return sb.toString();
    }

    /** Prefix that keeps auto-created customer names unique per day: the day-of-month and counter. */
    public static String buildCustomerCodePrefix(int count) {
        // Two-digit day and month of the local date, then the count padded to 3 digits and an
        // underscore: count 5 gives the ddMM digits followed by "005_".
        return formatMillis(System.currentTimeMillis(), "ddMM", false) + padCode(String.valueOf(count)) + "_";
    }

    /** Random upper-case letters and digits for auto-created names. */
    public static String generateRandomSuffix() { return randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4); }

    /** Confirmation code a merchandiser gives an outlet owner instead of an SMS code. */
    public static String generateConfirmationCode() { return randomText("0123456789", 6); }

    private static String randomText(String alphabet, int length) {
        // Builds a fresh SecureRandom per call and picks each character index uniformly with
        // nextInt over the alphabet length.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }
    // endregion

    // region Text checks
    public static boolean hasText(String text) { return text != null && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim()); }

    public static boolean hasContent(String text) { return hasText(text); }
    public static boolean hasValue(String text) { return hasText(text); }
    public static boolean isNonEmpty(String text) { return hasText(text); }
    public static boolean isNotBlank(String text) { return hasText(text); }
    public static boolean isNotEmpty(String text) { return hasText(text); }
    public static boolean isNotNullOrEmpty(String text) { return hasText(text); }
    public static boolean isValidString(String text) { return hasText(text); }
    public static boolean isValidText(String text) { return hasText(text); }
    public static boolean isValidValue(String text) { return hasText(text); }
    public static boolean hasSearchTerms(String text) { return hasText(text); }
    public static boolean isValidMessage(String text) { return hasText(text); }
    public static boolean isEmptyString(String text) { return !hasText(text); }
    public static boolean isNullOrEmpty(String text) { return !hasText(text); }

    /**
     * A null or empty collection gives false.
     */
    public static boolean isNotEmpty(Collection<?> items) { return items != null && !items.isEmpty(); }

    public static boolean isNumeric(String text) {
        // Blank text and "null" are rejected first; the rest goes through Double.parseDouble after
        // trimming, which also accepts "1e3", "NaN", "Infinity" and suffixed forms such as "5d"
        // and "5f", while "1,500" fails.
        if (!hasText(text)) return false;
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A number, also as written with thousands separators ("1,500"). */
    public static boolean isNumberText(String text) { return text != null && isNumeric(text.replace(",", "")); }
    public static boolean isParsableNumber(String text) { return isNumeric(text); }

    /** 1 for a true answer text (true/yes/1), else 0. */
    public static int booleanStringToInt(String text) {
        // Trims and lower-cases, so "YES", " true " and "1" give 1, while "on", "y" and null give
        // 0.
        if (text == null) return 0;
        String value = text.trim().toLowerCase(Locale.ROOT);
        return value.equals("true") || value.equals("yes") || value.equals("1") ? 1 : 0;
    }

    /** A server response that reports success: "true", or JSON with Successful/Success true. */
    public static boolean isSuccessResponse(String response) {
        // Lower-cases the trimmed text and looks for exact substrings, so TRUE, the quoted "true"
        // and {"Success":true} pass, but a space between the colon and true, as in "Success":
        // true, does not.
        if (!hasText(response)) return false;
        String value = response.trim().toLowerCase(Locale.ROOT);
        return value.equals("true") || value.equals("\"true\"") || value.contains("\"successful\":true") || value.contains("\"success\":true");
    }

    public static boolean parseSuccess(String response) { return isSuccessResponse(response); }
    public static boolean parseUploadStatus(String response) { return isSuccessResponse(response); }

    /** Name made safe for storage and display: letters, digits, spaces and - _ . only, single spaces. */
    public static String sanitizeName(String name) {
        if (name == null) return "";
        // Drops every character outside ASCII letters, digits, space, underscore, point and
        // hyphen, accented letters included, then collapses whitespace: "Joe's & Co  Ltd." gives
        // "Joes Co Ltd.".
        return name.replaceAll("[^A-Za-z0-9 _.\\-]", "").replaceAll("\\s+", " ").trim();
    }

    /** Text with quotes and control characters removed. */
    public static String sanitizeString(String text) {
        if (text == null) return "";
        // Removes single and double quotes; control characters such as newlines and tabs become
        // spaces, which are not collapsed, and the ends are trimmed.
        return text.replace("'", "").replace("\"", "").replaceAll("\\p{Cntrl}", " ").trim();
    }

    /**
     * Trims only; null gives "".
     */
    public static String formatSkuDescription(String description) { return description == null ? "" : description.trim(); }

    /** Text as used in a case-insensitive search: upper case without spaces. */
    public static String normalizeForSearch(String text) { return text == null ? "" : text.replaceAll("\\s+", "").toUpperCase(Locale.ROOT); }

    public static String prepareForQuery(String text) { return normalizeForSearch(text); }

    /** Splits a list of values at the separator, trimming each. */
    public static String[] splitValues(String list, char separator) {
        if (list == null) return new String[0];
        // The separator is quoted so characters special to regular expressions, such as '|' or
        // '.', split literally; the -1 limit keeps trailing empty parts, so "a, b,," on ',' gives
        // "a", "b", "" and "". null gives an empty array and "" gives one empty part.
        String[] parts = list.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    public static String[] splitAnswerSourceList(String list, char separator) { return splitValues(list, separator); }

    /** SHA-256 of the text in hex. */
    public static String hashName(String text) {
        try {
            // null is hashed as the text "null"; the 32-byte digest is written as 64 lower-case
            // hex characters. The catch returns String.hashCode as text, a different format from
            // the hex digest.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /**
     * Line separator of the running system, "\n" when the property is missing.
     */
    public static String getLineSeparator() { return System.getProperty("line.separator", "\n"); }
    // endregion

    // region Network
    public static boolean isNetworkAvailable(boolean showMessage, Context context) {
        // API 23+ asks whether the active network has the INTERNET capability, which a connected
        // network without working Internet can still report; older devices use the active
        // network's connected state. Any exception counts as no network. The toast appears only
        // when there is no network, showMessage is set and a context was passed.
        boolean available = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext(context).getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                    available = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                } else {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    available = info != null && info.isConnected();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "isNetworkAvailable: " + e.getMessage());
        }
        if (!available && showMessage && context != null) {
            showToast(context, "No Internet connection. Please check your data connection.", Toast.LENGTH_LONG);
        }
        return available;
    }

    public static boolean isInternetAvailable(boolean showMessage, Context context) { return isNetworkAvailable(showMessage, context); }
    public static boolean isConnected(boolean showMessage, Context context) { return isNetworkAvailable(showMessage, context); }
    public static boolean isNetworkConnected(boolean showMessage, Context context) { return isNetworkAvailable(showMessage, context); }
    public static boolean isOnline(boolean showMessage, Context context) { return isNetworkAvailable(showMessage, context); }

    /**
     * No message is shown, since showMessage is false.
     */
    public static boolean isOfflineMode() { return !isNetworkAvailable(false, null); }

    /** A sync may start: online (else the user is told) and no sync running. */
    public static boolean canSync(boolean showMessage, Context context) {
        // SYNC_IN_PROGRESS is the flag setSyncInProgress writes; when offline with showMessage set
        // the user sees the no-Internet toast and false returns before the flag is read.
        return isNetworkAvailable(showMessage, context) && !getBooleanPref(context, PREFS, "SYNC_IN_PROGRESS", false);
    }

    /** Connect/read/write timeout of the server calls, in seconds. */
    public static int getNetworkTimeout() { return AppSettings.getTimeoutSeconds(); }
    public static int getTimeoutValue() { return getNetworkTimeout(); }

    /** Shows the message when there is no Internet; true when there is. */
    public static boolean confirmInternetRequired(Context context, String message) {
        // The caller's message becomes an untitled OK dialog, or a toast when the context cannot
        // host a dialog.
        boolean available = isNetworkAvailable(false, context);
        if (!available) showAlert(context, message);
        return available;
    }

    /** 1 = Wi-Fi, 2 = mobile data, 3 = other, 0 = no connection. */
    public static int getNetworkType() {
        // A network without the INTERNET capability counts as none; Wi-Fi is tested before
        // cellular, so a network with both transports reports 1. Any exception gives 0.
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext(null).getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return 0;
            if (Build.VERSION.SDK_INT >= 23) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return 0;
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 1;
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 2;
                return 3;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
            return 3;
        } catch (Exception e) {
            return 0;
        }
    }

    /** How data goes out now, for the data-usage log. */
    public static String getSendMethod() {
        // Text names for the codes of getNetworkType.
        switch (getNetworkType()) {
            case 1: return "WIFI";
            case 2: return "MOBILE";
            case 3: return "OTHER";
            default: return "NONE";
        }
    }

    /** Whether the user restricted background data for the app. */
    public static boolean isBackgroundDataRestricted(Context context) {
        // Devices before API 24 have no Data Saver and report false; only the ENABLED status
        // counts, so an app whitelisted under Data Saver also reports false.
        if (Build.VERSION.SDK_INT < 24) return false;
        ConnectivityManager manager = (ConnectivityManager) appContext(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** Marks that a network call is running (pref NETWORK_BUSY). */
    public static void setNetworkBusy(Context context, boolean busy) { putBooleanPref(context, PREFS, "NETWORK_BUSY", busy); }

    /**
     * The aliases in this group write the same NETWORK_BUSY key, so a reader cannot tell which of
     * them set it.
     */
    public static void setNetworkActive(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setBusy(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setRequestInProgress(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setUploadInProgress(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setUploadFlag(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setUploading(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setLoadingState(Context context, boolean busy) { setNetworkBusy(context, busy); }
    public static void setDataUsageUploadFlag(Context context, boolean busy) { setNetworkBusy(context, busy); }
    /**
     * Unlike the aliases before it, this writes OverallAnswersSessionRunning through
     * setAnswersSessionRunning, not NETWORK_BUSY.
     */
    public static void setPjpLoading(Context context, boolean busy) { setAnswersSessionRunning(context, busy); }

    /** A network call failed: clears the busy flag. */
    public static void handleNetworkError() {
        // Clears NETWORK_BUSY, then logs whether a network is up.
        setNetworkBusy(null, false);
        Log.d(TAG, "Network error; network " + (isNetworkAvailable(false, null) ? "available" : "not available"));
    }

    /** Text of a Volley error: HTTP status and the server's ResponseStatus message when present. */
    private static String describeVolleyError(VolleyError error) {
        // Without a network response, as with timeouts and no connection, the text is the error
        // class name plus its message. With one, the body is decoded as UTF-8 and, when it is JSON
        // with a ResponseStatus object, its ErrorCode and Message follow the status: "HTTP 400
        // <code> <message>"; otherwise just "HTTP 400". optString gives "" for missing fields, and
        // trim drops the extra space.
        if (error == null) return "";
        NetworkResponse response = error.networkResponse;
        if (response == null) return error.getClass().getSimpleName() + (error.getMessage() != null ? ": " + error.getMessage() : "");
        String body = response.data != null ? new String(response.data, StandardCharsets.UTF_8) : "";
        String detail = "";
        try {
            org.json.JSONObject status = new org.json.JSONObject(body).getJSONObject("ResponseStatus");
            detail = status.optString("ErrorCode") + " " + status.optString("Message");
        } catch (Exception ignored) {
        }
        return "HTTP " + response.statusCode + (hasText(detail) ? " " + detail.trim() : "");
    }

    /** Shows a failed request: the message and the error; an HTTP 401 marks the token as expired. */
    public static void handleVolleyError(Context context, VolleyError error, String message) {
        // The busy flag is cleared first so a failed call cannot leave it set. A 401 sets
        // LogOffUserOnExpiredToken unless a new login is already awaited; the message and error
        // are then logged and shown, as a dialog on a live activity or a toast otherwise.
        setNetworkBusy(context, false);
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401
                && !getBooleanPref(context, PREFS, "AwaitingNewLoginForTokenUpdate", false)) {
            putBooleanPref(context, PREFS, "LogOffUserOnExpiredToken", true);
        }
        Log.d(TAG, message + " " + describeVolleyError(error));
        showAlert(context, "Error", message + "\n" + describeVolleyError(error));
    }

    public static void showNetworkError(Context context, VolleyError error, String message) { handleVolleyError(context, error, message); }
    public static void logError(Context context, VolleyError error, String message) { handleVolleyError(context, error, message); }

    /** Shows a sync failure (device authorisation, expired token, timeout) in the sync log and a dialog. */
    public static void reportSyncError(Context context, String message, int errorCode) {
        // Same 401 rule as handleVolleyError. SYNC_SUCCESSFUL is cleared, so isActionAllowed
        // refuses outlet work until a later sync succeeds; the title carries the code, e.g.
        // "Synchronisation (408)".
        if (errorCode == 401 && !getBooleanPref(context, PREFS, "AwaitingNewLoginForTokenUpdate", false)) {
            putBooleanPref(context, PREFS, "LogOffUserOnExpiredToken", true);
        }
        putBooleanPref(context, PREFS, "SYNC_SUCCESSFUL", false);
        showAlert(context, "Synchronisation (" + errorCode + ")", message);
    }
    // endregion

    // region Location
    private static boolean hasLocationPermission(Context context) {
        // Either the fine or the coarse permission is enough.
        Context c = appContext(context);
        return ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether location may be read; asks for it when told to and called from a screen. */
    public static boolean checkLocationPermission(boolean request, Context context) {
        // Returns the state before any request; the user's answer arrives later in the activity's
        // permission callback under request code 1001. A non-activity context is only checked.
        boolean granted = hasLocationPermission(context);
        if (!granted && request && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
        return granted;
    }

    /** Location and camera permissions: true when granted, else asks for the missing ones. */
    public static boolean checkPermissions(Activity activity) {
        // Requests only the permissions still missing, under request code 1000, and returns true
        // only when none were missing.
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (!missing.isEmpty()) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1000);
        return missing.isEmpty();
    }

    /**
     * Asks for the camera alone under the caller's request code.
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /** Asks for the permissions the outlet form needs (location and camera). */
    public static void requestPermission(Activity activity, int requestCode) {
        // Same pair as checkPermissions, but asked even when already granted, under the caller's
        // code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, requestCode);
    }

    /** Explains that the app cannot work without its permissions and opens the app's settings. */
    public static void showPermissionsRequired(final Activity activity) {
        // The dialog cannot be cancelled, so it is left through the settings button; nothing is
        // shown when the activity is finishing or destroyed.
        if (!canShowDialogs(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Permissions Required")
                .setMessage("Location and camera permissions are required for this application to operate. Please grant them in Settings.")
                .setCancelable(false)
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * The system service may be null; the callers below test for it.
     */
    private static LocationManager locationManager(Context context) {
        return (LocationManager) appContext(context).getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = locationManager(context);
        // The GPS provider alone; network location does not count here.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Whether any location provider (GPS or network) is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = locationManager(context);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationModeEnabled(Context context) { return isLocationEnabled(context); }

    /** Location mode as the settings number it: 0 off, 1 GPS only, 2 battery saving, 3 high accuracy. */
    public static int getLocationMode(Context context) {
        // Derived from the two providers' enabled states rather than read from the system setting:
        // both on gives 3, GPS alone 1, network alone 2, neither or no manager 0.
        LocationManager manager = locationManager(context);
        if (manager == null) return 0;
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && network) return 3;
        if (gps) return 1;
        return network ? 2 : 0;
    }

    /**
     * The last fix ({@link #getLastFix}), or before the first one a location at 0,0, which the callers of this name
     * take as not yet acquired (sendBeacon) and measure distances from without a check (JourneyPlanAdapter).
     */
    public static Location getLastKnownLocation(Context context) {
        // Location("none") has latitude and longitude 0, which isFix treats as no fix.
        Location fix = getLastFix(context);
        return fix != null ? fix : new Location("none");
    }

    /** Whether the location is a fix: neither null nor the 0,0 of {@link #getLastKnownLocation} before the first. */
    private static boolean isFix(Location location) {
        // A real fix at exactly 0,0 is also treated as no fix.
        return location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    /** The freshest last-known fix of the device's providers, else the last stored fix; null before the first. */
    private static Location getLastFix(Context context) {
        // Without location permission the providers are not asked and only the stored fix is used.
        // Otherwise each enabled provider's last fix is read and the newest by time wins; a
        // SecurityException on one provider is logged and the rest are still tried. With no
        // provider fix the stored LAST_LOCATION_ fix is returned, which is null before the first
        // save.
        Location best = null;
        LocationManager manager = locationManager(context);
        if (manager != null && hasLocationPermission(context)) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
                } catch (SecurityException e) {
                    Log.d(TAG, "getLastKnownLocation: " + e.getMessage());
                }
            }
        }
        return best != null ? best : getStoredLocation(context);
    }

    public static Location getLastLocation(Context context) { return getLastFix(context); }
    public static Location getCurrentLocation(Context context) { return getLastFix(context); }
    public static Location getDeviceLocation(Context context) { return getLastFix(context); }
    public static Location getCurrentProximity(Context context) { return getLastFix(context); }

    /**
     * Coordinates go in as text because SharedPreferences has no double type and a float would
     * lose precision; a missing time becomes the current time and a missing provider "stored". The
     * keys are the prefix plus LATITUDE, LONGITUDE, ACCURACY, TIME and PROVIDER, written in one
     * apply.
     */
    private static void storeLocation(Context context, String prefix, Location location) {
        if (location == null) return;
        prefs(context, PREFS).edit()
                .putString(prefix + "LATITUDE", String.valueOf(location.getLatitude()))
                .putString(prefix + "LONGITUDE", String.valueOf(location.getLongitude()))
                .putFloat(prefix + "ACCURACY", location.getAccuracy())
                .putLong(prefix + "TIME", location.getTime() > 0 ? location.getTime() : System.currentTimeMillis())
                .putString(prefix + "PROVIDER", location.getProvider() != null ? location.getProvider() : "stored")
                .apply();
    }

    /**
     * Both coordinates must be numeric text, else null; accuracy and time read 0 when missing, and
     * the provider name is restored.
     */
    private static Location readLocation(Context context, String prefix) {
        String latitude = getStringPref(context, PREFS, prefix + "LATITUDE", "");
        String longitude = getStringPref(context, PREFS, prefix + "LONGITUDE", "");
        if (!isNumeric(latitude) || !isNumeric(longitude)) return null;
        Location location = new Location(getStringPref(context, PREFS, prefix + "PROVIDER", "stored"));
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setAccuracy(getFloat(context, PREFS, prefix + "ACCURACY", 0f));
        location.setTime(getLongPref(context, PREFS, prefix + "TIME", 0L));
        return location;
    }

    /** Keeps the fix as the device's last location (and LATTITUDE_tmp/LONGITUDE_tmp). */
    public static void saveLocation(Context context, Location location) {
        // The fix goes under LAST_LOCATION_ for getStoredLocation, and its coordinates also go as
        // text to LATTITUDE_tmp and LONGITUDE_tmp.
        if (location == null) return;
        storeLocation(context, "LAST_LOCATION_", location);
        putStringPref(context, PREFS, "LATTITUDE_tmp", String.valueOf(location.getLatitude()));
        putStringPref(context, PREFS, "LONGITUDE_tmp", String.valueOf(location.getLongitude()));
    }

    public static void storeLocation(Context context, Location location) { saveLocation(context, location); }
    public static void saveLastLocation(Context context, Location location) { saveLocation(context, location); }

    /** Keeps a fix that is sent to the server and counts it in the GPS session. */
    public static void storeLocationRecord(Context context, Location location) {
        // The count is read, incremented and written back; resetGpsState and resetDailyCounters
        // set it to 0.
        saveLocation(context, location);
        putIntPref(context, PREFS, "GPS_SESSION_COUNT", getSessionCount() + 1);
    }

    public static Location getStoredLocation(Context context) { return readLocation(context, "LAST_LOCATION_"); }
    public static Location getLastStoredLocation(Context context) { return getStoredLocation(context); }
    /**
     * Unlike its neighbours this returns the last sent fix (LAST_SENT_LOCATION_), not the last
     * stored one.
     */
    public static Location getReferenceLocation(Context context) { return getLastSentLocation(context); }

    /**
     * Kept under its own prefix, apart from LAST_LOCATION_, so the last stored fix and the last
     * sent fix can differ.
     */
    public static void updateLastSentLocation(Context context, Location location) { storeLocation(context, "LAST_SENT_LOCATION_", location); }

    public static Location getLastSentLocation(Context context) { return readLocation(context, "LAST_SENT_LOCATION_"); }
    public static Location getLastReportedLocation(Context context) { return getLastSentLocation(context); }

    /** Accuracy (metres) of the last stored fix. */
    public static float getCurrentAccuracy() {
        // 0 when no fix is stored, which callers cannot tell from a stored accuracy of 0.
        Location location = getStoredLocation(null);
        return location != null ? location.getAccuracy() : 0f;
    }

    /** Fixes sent in the current GPS session. */
    public static int getSessionCount() { return getIntPref(null, PREFS, "GPS_SESSION_COUNT", 0); }

    /** Whether the fix is further from the earlier one than the distance interval (or there is none). */
    public static boolean hasMovedSince(Location location, Location earlier) {
        // Strictly greater than DistanceInterval (default 10 m): a move of exactly 10 m is not a
        // move, 10.1 m is. No earlier fix counts as moved; a null fix does not.
        if (location == null) return false;
        return earlier == null || location.distanceTo(earlier) > AppSettings.getDistanceInterval();
    }

    /** Whether the fix differs from the reference fix: moved or newer than the GPS interval. */
    public static boolean isNewLocation(Location location, Location reference) {
        // New when it moved more than DistanceInterval or its time differs from the reference by
        // at least GPS_UPDATE_INTERVAL (default 60,000 ms): a fix 3 m away but 61 seconds later
        // counts as new.
        if (location == null) return false;
        if (reference == null) return true;
        return location.distanceTo(reference) > AppSettings.getDistanceInterval()
                || Math.abs(location.getTime() - reference.getTime()) >= AppSettings.getLocationInterval();
    }

    /** Whether the fix is at least as accurate as the device's stored one. */
    public static boolean isAcceptedLocation(Location location, Location stored) {
        // An accuracy of 0 (unknown) never passes the accuracy test, but such a fix can still pass
        // by moving. With a stored accuracy of 20 m, a fix of 15 m is accepted, and one of 30 m
        // only when it is more than DistanceInterval away.
        if (location == null) return false;
        return stored == null || (location.getAccuracy() > 0 && location.getAccuracy() <= stored.getAccuracy()) || hasMovedSince(location, stored);
    }

    /** Whether the fix lies outside the accuracy circle of the earlier one (a real move). */
    public static boolean isBeyondAccuracy(Location location, Location earlier) {
        // Uses the larger of the two accuracy radii: with 12 m and 30 m a distance of 25 m is not
        // a move, 35 m is.
        if (location == null) return false;
        return earlier == null || location.distanceTo(earlier) > Math.max(location.getAccuracy(), earlier.getAccuracy());
    }

    /** Logs the fix in the activity log (type 6). */
    public static void logLocation(Context context, Location location) {
        // Activity type 6 with the local time in the notes; logActivity falls back to the stored
        // fix when this one is not a fix.
        logActivity(6, "Located:" + formatDateTime(System.currentTimeMillis(), false), location, context, null);
    }

    /** While an outlet is being mapped, keeps the fix as the outlet's mapped position. */
    public static void mapLocation(Context context, Location location) {
        // Does nothing unless MappingProcessOngoing is set, as setGpsMappingActive does.
        if (location == null || !getBooleanPref(context, PREFS, "MappingProcessOngoing", false)) return;
        putStringPref(context, PREFS, "OUTLET_MAPPING_LATITUDE", String.valueOf(location.getLatitude()));
        putStringPref(context, PREFS, "OUTLET_MAPPING_LONGITUDE", String.valueOf(location.getLongitude()));
    }

    /** Passes a fused-provider fix to the screens (LOCATION_MANAGER_SERVICE, source 114). */
    public static void processLocation(Context context, Location location) {
        // A local broadcast, received only inside this app; Longitude and Latitude go as doubles
        // and Accuracy as a float.
        if (location == null) return;
        Intent intent = new Intent("LOCATION_MANAGER_SERVICE");
        intent.putExtra("source", 114);
        intent.putExtra("Longitude", location.getLongitude());
        intent.putExtra("Latitude", location.getLatitude());
        intent.putExtra("Accuracy", location.getAccuracy());
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }

    /** Whether the outlet has GPS coordinates. */
    public static boolean isOutletMapped(HolderOutlets outlet) {
        // Mapped when either coordinate is non-zero, the same 0,0 rule isFix uses.
        return outlet != null && (outlet.getLatitude() != 0 || outlet.getLongitude() != 0);
    }

    /** Distance from the location to the outlet and whether it is within the outlet's radius. */
    public static ProximityToOutlet getProximityToOutlet(Location location, HolderOutlets outlet) {
        // An unmapped outlet is always within range; a mapped one with no fix is within range only
        // when it bypasses GPS, and the distance is left unset. Otherwise the radius is the
        // outlet's own when positive, else ProximityDistance (default 100 m), widened by the fix's
        // accuracy: radius 0, accuracy 25 m and distance 120 m give 120 ≤ 125, within range.
        ProximityToOutlet proximity = new ProximityToOutlet();
        boolean mapped = isOutletMapped(outlet);
        proximity.setBlnOutletIsMapped(mapped);
        if (!mapped || !isFix(location)) {
            proximity.setBlnOutletWithinAllowedRange(!mapped || outlet.isGpsBypass());
            return proximity;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), outlet.getLatitude(), outlet.getLongitude(), distance);
        int radius = outlet.getGpsRadiusInMeters() > 0 ? outlet.getGpsRadiusInMeters() : AppSettings.getProximityDistance();
        proximity.setFltDistanceBetweenCurrentLocAndOutlet(distance[0]);
        proximity.setBlnOutletWithinAllowedRange(outlet.isGpsBypass() || distance[0] <= radius + location.getAccuracy());
        return proximity;
    }

    public static ProximityToOutlet computeProximity(Location location, HolderOutlets outlet) { return getProximityToOutlet(location, outlet); }

    /** Name of the place of the last fix (its coordinates; no geocoding). */
    public static String getCurrentLocationName() {
        // Coordinates of the stored fix to five decimals, about a metre.
        Location location = getStoredLocation(null);
        if (location == null) return "unknown location";
        return String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
    }

    /** The point (x = latitude, y = longitude) at the distance (metres) and bearing (degrees) from the centre. */
    public static PointF getPointAtDistance(PointF centre, double distanceMeters, double bearingDegrees) {
        // Great-circle destination on a sphere of radius 6,371,000 m, worked in radians and
        // narrowed to float, which keeps the result to under a metre at most coordinates. From
        // 0,0, 1000 m at bearing 90 gives latitude 0 and longitude about 0.008993.
        double radius = 6371000.0;
        double angular = distanceMeters / radius, bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(centre.x), lon1 = Math.toRadians(centre.y);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular) + Math.cos(lat1) * Math.sin(angular) * Math.cos(bearing));
        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat1), Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
        return new PointF((float) Math.toDegrees(lat2), (float) Math.toDegrees(lon2));
    }
    // endregion

    // region Background work: intentServiceWorker actions and the GPS services
    /** Queues an intentServiceWorker action (ActionToCarryOut), as the screens do. */
    public static void runServiceWorker(Context context, int action) {
        // ActionToCarryOut selects the worker's task; the intent is handed to
        // intentServiceWorker.enqueueWork, so the work runs there and not on the caller's thread.
        Intent intent = new Intent(appContext(context), intentServiceWorker.class);
        intent.putExtra("ActionToCarryOut", action);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * The extras are copied before ActionToCarryOut is set, so an ActionToCarryOut inside the
     * extras cannot override the action argument.
     */
    private static void runServiceWorker(Context context, int action, Bundle extras) {
        Intent intent = new Intent(appContext(context), intentServiceWorker.class);
        intent.putExtras(extras);
        intent.putExtra("ActionToCarryOut", action);
        intentServiceWorker.enqueueWork(intent);
    }

    /**
     * A new thread per task, not pooled; nothing waits for it or collects its result.
     */
    private static void runInBackground(Runnable task) {
        new Thread(task, "AppUtils-background").start();
    }

    /** Uploads the pending answers (worker action 2100). */
    public static void triggerAnswerUpload(Context context) { runServiceWorker(context, 2100); }
    public static void uploadAnswers(Context context) { triggerAnswerUpload(context); }

    /** Uploads the answers in batches (worker action 2000). */
    public static void triggerBatchUpload(Context context) { runServiceWorker(context, 2000); }

    /** Uploads the recorded audio (worker action 2600). */
    public static void uploadAudioFiles(Context context) { runServiceWorker(context, 2600); }

    /** Uploads the outlet edits made offline (worker action 3000). */
    public static void startOfflineEditUpload(Context context) {
        // OutletOfflineEditUpload is set before the work is queued and cleared again by
        // onOfflineOutletEditsUploaded.
        putBooleanPref(context, PREFS, "OutletOfflineEditUpload", true);
        runServiceWorker(context, 3000);
    }

    /** Runs the full upload pass (worker action 1500). */
    public static void startSync(Context context, Object caller) { runServiceWorker(context, 1500); }

    /** Answers marked for re-upload were queued: resend them (worker action 1700). */
    public static void notifyReuploadDataQueued(Context context) { runServiceWorker(context, 1700); }

    /** Sends an app event (AppEvents, source = the code) from a background service to the screens. */
    public static void runServiceAction(Context context, int source) {
        // Only the source code goes into the AppEvents broadcast, so receivers choose what to do
        // by it.
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", source);
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }

    /** Sends an outlet's status to the server (worker action 1800; 1801 for a server journey plan). */
    public static void recordOutletStatus(Context context, String pjpId, int outletId, int statusId) {
        // The outlet, status and plan id go as extras, and the action follows the plan mode at the
        // time of the call.
        Bundle extras = new Bundle();
        extras.putInt("OutletID", outletId);
        extras.putInt("OutletStatus", statusId);
        extras.putString("PJP_ID", pjpId);
        runServiceWorker(context, getPjpMode(context) == 0 ? 1801 : 1800, extras);
    }

    public static void updateOutletStatus(Context context, String pjpId, int outletId, int statusId) { recordOutletStatus(context, pjpId, outletId, statusId); }

    /** Records that the outlet visit started (OutletCompletionStatus row, not complete) and keeps it as the current outlet. */
    public static void recordOutletStart(DataService dataService, Context context, int outletId, String pjpId, String userId) {
        // The completion row is written first with completed false; OutletID and CurrOutletID both
        // get the outlet id.
        dataService.saveOutletCompletion(outletId, pjpId, getCompanyId(context), userId, false);
        putIntPref(context, PREFS, "OutletID", outletId);
        putIntPref(context, PREFS, "CurrOutletID", outletId);
    }

    /** Marks the outlet manually completed and sends the completion status. */
    public static void setOutletCompleted(Activity activity, FieldMetricsDatabaseHelper dbHelper, int outletId, String outletName, boolean fromJourneyPlan, String pjpId) {
        // The manual completion is written, then the completion row marked complete, then
        // DoOutletCompletionProcessing, then the background send, so the sender finds the rows
        // already saved; the toast follows without waiting for the upload.
        dbHelper.setOutletManuallyCompleted(outletId, System.currentTimeMillis(), false);
        dbHelper.saveOutletCompletion(outletId, pjpId, getCompanyId(activity), getUserId(activity), true);
        putBooleanPref(activity, PREFS, "DoOutletCompletionProcessing", true);
        processOutletCompletion(activity);
        showToast(activity, outletName + " marked as complete", Toast.LENGTH_SHORT);
    }

    /** Sends the pending outlet completion statuses to the server, off the main thread. */
    public static void processOutletCompletion(Context context) {
        // Captures the application context so the thread holds no activity; the database helper is
        // fetched inside the thread when it runs.
        final Context c = appContext(context);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                CompletionStatusUploader.sendCompletionStatus(c, baseFieldMetrics.getDatabaseHelper());
            }
        });
    }

    public static void sendOutletCompleteToServer(Context context) { processOutletCompletion(context); }

    /** The activity log gained a record: upload the log (worker action 1000) when online. */
    public static void afterActivityLogSave(Context context) {
        // Offline nothing is queued, and the record waits for a later upload.
        if (isNetworkAvailable(false, context)) runServiceWorker(context, 1000);
    }

    /** A sync pass starts in a worker: marks it running. */
    public static void prepareSyncSession(Context context) {
        // Sets SYNC_SESSION_IN_PROGRESS and NETWORK_BUSY together; finishSyncSession clears both.
        putBooleanPref(context, PREFS, "SYNC_SESSION_IN_PROGRESS", true);
        setNetworkBusy(context, true);
    }

    public static void prepareSyncTasks(Context context) { prepareSyncSession(context); }

    /** The sync pass ended: clears the flags and refreshes the dashboard. */
    public static void finishSyncSession() {
        // The flags are cleared before the dashboard is told to refresh, so it reads the cleared
        // state.
        putBooleanPref(null, PREFS, "SYNC_SESSION_IN_PROGRESS", false);
        setNetworkBusy(null, false);
        refreshSyncState(null);
    }

    public static void finishSyncTasks() { finishSyncSession(); }

    /** Tells the dashboard to refresh its state (DASHBOARD_FRAGMENT_INTENT, source 1). */
    public static void refreshSyncState(Context context) {
        // ACTION 0 travels with source 1 to the receivers of DASHBOARD_FRAGMENT_INTENT in this
        // app.
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 1);
        intent.putExtra("ACTION", 0);
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }

    /** Second sync step of the worker: the asset records. */
    public static void runSecondarySync(Context context) { UploadRoutines.uploadAssets(context, baseFieldMetrics.getDataService(), serviceWorkerCaller); }

    /** Follow-up of the second step: the asset images. */
    public static void runSecondarySyncFollowUp(Context context) { UploadRoutines.uploadAssetImages(context, baseFieldMetrics.getDataService(), serviceWorkerCaller); }

    /** Third sync step of the worker: the inventory images. */
    public static void runTertiarySync(Context context) { UploadRoutines.uploadInventoryImages(context, baseFieldMetrics.getDataService(), serviceWorkerCaller); }

    /** Facilities are the outlets: their images are the outlet images. */
    public static void uploadGuardFacilities(Context context) { UploadRoutines.uploadOutletImages(context, baseFieldMetrics.getDataService(), serviceWorkerCaller); }

    public static void uploadGuardFacilityImages(Context context) { uploadGuardFacilities(context); }

    /** Evaluations are the answers: resends the pending ones. */
    public static void uploadGuardEvaluations(Context context) { UploadRoutines.uploadPendingAnswers(context, baseFieldMetrics.getDataService(), serviceWorkerCaller); }

    /** Starts the GPS location service; forceRestart restarts its location updates. */
    public static void startGpsHardware(Context context, boolean forceRestart) {
        // With forceRestart the service gets ActionToCarryOut 115; without it the intent carries
        // no action and just starts or reaches the service.
        Intent intent = new Intent(appContext(context), GPS_LocationManagerService.class);
        if (forceRestart) intent.putExtra("ActionToCarryOut", 115);
        appContext(context).startService(intent);
    }

    /** Sends a command to the GPS location service. */
    public static void startGpsServiceAction(Context context, int actionToCarryOut, int action) {
        // Both codes go to the service unchanged as the extras ActionToCarryOut and ACTION.
        Intent intent = new Intent(appContext(context), GPS_LocationManagerService.class);
        intent.putExtra("ActionToCarryOut", actionToCarryOut);
        intent.putExtra("ACTION", action);
        appContext(context).startService(intent);
    }

    /** Switches the GPS service to real-time updates (or back to the normal interval). */
    public static void startRealTimeTracking(Context context, boolean realTime) {
        // Real time sends ActionToCarryOut 114; switching back sends a StopRealTime extra of 116
        // and no ActionToCarryOut.
        Intent intent = new Intent(appContext(context), GPS_LocationManagerService.class);
        if (realTime) {
            intent.putExtra("ActionToCarryOut", 114);
        } else {
            intent.putExtra("StopRealTime", 116);
        }
        appContext(context).startService(intent);
    }

    public static void stopRealTimeGps(Context context) { startRealTimeTracking(context, false); }

    /** Stops the GPS services; with the stop flag the real-time state is cleared too. */
    public static void disableGpsMonitor(Context context, int stopFlag) {
        // Stops both GPS services. Only gpsStopFlag (1) clears the real-time keys;
        // setLocationReceiverEnabled passes 0, so that state is kept for the next start.
        Context c = appContext(context);
        c.stopService(new Intent(c, GPS_LocationManagerService.class));
        c.stopService(new Intent(c, GPS_FusedLocationAPIService.class));
        if (stopFlag == gpsStopFlag) {
            putBooleanPref(c, PREFS, "RealTimeModeGPSStarted", false);
            putBooleanPref(c, PREFS, "RealTimeModeCalledOnceAlready", false);
        }
    }

    /** Starts or stops the GPS location service that feeds the location events. */
    public static void setLocationReceiverEnabled(Context context, boolean enabled) {
        if (enabled) {
            startGpsHardware(context, false);
        } else {
            disableGpsMonitor(context, 0);
        }
    }

    /**
     * Only the GPS_TRACKING_PAUSED flag changes; no service is stopped here.
     */
    public static void pauseGpsTracking() { putBooleanPref(null, PREFS, "GPS_TRACKING_PAUSED", true); }
    public static void resumeGpsTracking() { putBooleanPref(null, PREFS, "GPS_TRACKING_PAUSED", false); }

    /** Clears the GPS session (fix count and real-time state) before the GPS is restarted. */
    public static void resetGpsState(Context context) {
        // Zeroes the fix count and the real-time start counter and clears RealTimeModeGPSStarted;
        // RealTimeModeCalledOnceAlready is left as it is.
        putIntPref(context, PREFS, "GPS_SESSION_COUNT", 0);
        putIntPref(context, PREFS, "CallsToRealTimeGPSStart", 0);
        putBooleanPref(context, PREFS, "RealTimeModeGPSStarted", false);
    }

    public static void setGpsWorkerRealTimeMode(Context context, boolean realTime) { putBooleanPref(context, PREFS, "GPSLocationWorkerIsInRealTimeMode", realTime); }

    /** Starts the fused-location worker (MyWorker), in real-time mode when asked. */
    public static void startGpsWorker(Context context, boolean realTime) {
        // Both flags are written before the enqueue task starts, so they are already set when it
        // runs; the task runs on the shared AsyncTask thread pool.
        setGpsWorkerRealTimeMode(context, realTime);
        putBooleanPref(context, PREFS, "UsingGPSLocationWorker", true);
        new app.tasks.WorkEnqueueTask("LocationUpdate").executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Marks that an outlet is being mapped: fixes then go to the mapping prefs. */
    public static void setGpsMappingActive(Context context, boolean active) { putBooleanPref(context, PREFS, "MappingProcessOngoing", active); }

    /** Which GPS source the location code uses (pref GPS_SOURCE); the GPS hardware also turns off the fused provider. */
    public static void setGpsSource(Context context, int source) {
        // Only the external GPS source also clears ALLOW_FUSED_LOC_TEMP; other values leave that
        // flag as it is.
        putIntPref(context, PREFS, "GPS_SOURCE", source);
        if (source == EXTERNAL_GPS_SOURCE) putBooleanPref(context, PREFS, "ALLOW_FUSED_LOC_TEMP", false);
    }

    /** Turns the high-accuracy GPS on (real-time updates from the GPS service) or off. */
    public static void setHighAccuracyGps(Context context, boolean on) {
        // The flag is stored and the GPS service switched in the same call.
        putBooleanPref(context, PREFS, "HIGH_ACCURACY_GPS", on);
        startRealTimeTracking(context, on);
    }

    /** Tracks the distance to an outlet: keeps the target and switches the GPS to real time. */
    public static void startProximityTracking(Context context, int distanceAllowed, String outletName, double longitude, double latitude) {
        // Clears proximityTargetAchieved so an earlier arrival does not count, stores the allowed
        // distance, the name and the coordinates as text, then switches the GPS service to real
        // time.
        putBooleanPref(context, PREFS, "OutletProximityTrackingEnable", true);
        putBooleanPref(context, PREFS, "proximityTargetAchieved", false);
        putIntPref(context, PREFS, "OutletIDProximityTrackingDistanceAllowed", distanceAllowed);
        putStringPref(context, PREFS, "OutletNameToProximityTrack", outletName);
        putStringPref(context, PREFS, "LongitudeProximityTrack", String.valueOf(longitude));
        putStringPref(context, PREFS, "LatitudeProximityTrack", String.valueOf(latitude));
        startRealTimeTracking(context, true);
    }

    /** Opens the outlet being tracked (AppEvents, source 119). */
    public static void openProximityOutlet(Context context) {
        // The opening lock is cleared before the event goes out, so the receiver can take it
        // again.
        putBooleanPref(context, PREFS, "AnotherProcessOfProximityOutletOpeningAlreadyRunning", false);
        runServiceAction(context, 119);
    }

    /** Opens an outlet of the journey plan (AppEvents, source 27). */
    public static void openOutlet(Context context, int outletId, String outletName, double longitude, double latitude) {
        // Source 27 with the outlet id, name and coordinates as extras of the AppEvents broadcast.
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", 27);
        intent.putExtra("intOutletID", outletId);
        intent.putExtra("strOutletName", outletName);
        intent.putExtra("Longitude", longitude);
        intent.putExtra("Latitude", latitude);
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }

    public static void checkInToOutlet(Context context, int outletId, String outletName, double longitude, double latitude) { openOutlet(context, outletId, outletName, longitude, latitude); }

    /** A fake GPS fix was seen: logs it (activity type 15) and uploads the log. */
    public static void reportFakeGps(Context context) {
        // Logs with the last known location, which logActivity replaces with the stored fix when
        // it is the 0,0 placeholder, then queues the log upload (action 1000) without checking the
        // network.
        logActivity(15, "GPS Location is Fake", getLastKnownLocation(context), context, null);
        runServiceWorker(context, 1000);
    }

    /** Warns once per session that the GPS location is faked. */
    public static void handleGpsCheckWarning(Activity activity) {
        // USER_THINKS_THEY_ARE_SLY is set before the alert, so the warning shows once until that
        // key is cleared; where no dialog can show, the alert becomes a toast.
        if (getBooleanPref(activity, PREFS, "USER_THINKS_THEY_ARE_SLY", false)) return;
        putBooleanPref(activity, PREFS, "USER_THINKS_THEY_ARE_SLY", true);
        showAlert(activity, "Fake GPS", "Your GPS location is being faked. This is reported to HQ. Turn off any mock location app.");
    }

    /** Logs that the GPS connection ends because the user left (activity type 4), once. */
    public static void sendDisconnectMessage(Context context) {
        // DisconnectMsgAlreadySent is set after the log is queued; this method does not test it,
        // so callers check it to send the message once.
        logActivity(4, "GPS Disconnected at " + formatDateTime(System.currentTimeMillis(), false), getLastKnownLocation(context), context, null);
        putBooleanPref(context, PREFS, "DisconnectMsgAlreadySent", true);
    }

    /** Whether the GPS location service is running. */
    public static boolean isLocationServiceRunning(Context context) {
        // Matches the service class name in the running-services list; on Android 8 and later that
        // list holds just the app's own services, which is enough for this check.
        ActivityManager manager = (ActivityManager) appContext(context).getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GPS_LocationManagerService.class.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /** Whether something needs live locations: proximity tracking, mapping or real-time mode, while logged in. */
    public static boolean isLocationRequired(Context context) {
        // LOGGED_IN is required; then proximity tracking, real-time worker mode or an ongoing
        // mapping is enough.
        return getBooleanPref(context, PREFS, "LOGGED_IN", false) && (isTracking(context) || getBooleanPref(context, PREFS, "MappingProcessOngoing", false));
    }

    public static boolean isTracking(Context context) {
        // Proximity tracking, or the location worker in real-time mode.
        return getBooleanPref(context, PREFS, "OutletProximityTrackingEnable", false) || getBooleanPref(context, PREFS, "GPSLocationWorkerIsInRealTimeMode", false);
    }

    /** Millis since the app went to the background (0 while in front). */
    public static long getIdleTime() {
        // APP_IN_FOREGROUND defaults to true, so before markAppPaused has run the idle time is 0;
        // with no LAST_SLEEP_TIME stored the default is now, also giving about 0.
        if (getBooleanPref(null, PREFS, "APP_IN_FOREGROUND", true)) return 0;
        return System.currentTimeMillis() - getLongPref(null, PREFS, "LAST_SLEEP_TIME", System.currentTimeMillis());
    }

    /**
     * Reads the WAKELOCK_EXISTS flag; the power manager is not asked.
     */
    public static boolean hasWakeLock(Context context) { return getBooleanPref(context, PREFS, "WAKELOCK_EXISTS", false); }

    /**
     * isInteractive reports whether the device is ready for user interaction, which is close to
     * the screen being on.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) appContext(context).getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    /** Keeps the last GPS trace line (for diagnostics) and logs it. */
    public static void writeTrace(Context context, String trace, int flag) {
        // The flag is prefixed to the trace, as in "2:...", and LAST_GPS_TRACE keeps the latest
        // line alone.
        putStringPref(context, PREFS, "LAST_GPS_TRACE", flag + ":" + trace);
        Log.d("FM_TRACE", trace);
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as missing, outdated or disabled services, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext(context)) == ConnectionResult.SUCCESS;
    }

    /** Whether the device takes its time from the network (automatic date and time). */
    public static boolean isAutoTimeEnabled(Context context) {
        // AUTO_TIME defaults to 0 when the setting is missing, which reads as automatic time off.
        return android.provider.Settings.Global.getInt(appContext(context).getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 0) == 1;
    }

    /** Free internal storage in MB. */
    public static long getFreeSpaceMb() {
        // Available bytes of the data partition, divided down to whole megabytes.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }

    /** State of the newest WorkManager work with the tag (CANCELLED when there is none). */
    public static WorkInfo.State getWorkState(Context context, String tag) {
        // Blocks the calling thread on the future until WorkManager answers, so it belongs off the
        // main thread. The last entry of the returned list is taken; no work and any failure both
        // read as CANCELLED.
        try {
            List<WorkInfo> infos = WorkManager.getInstance(appContext(context)).getWorkInfosByTag(tag).get();
            if (infos != null && !infos.isEmpty()) return infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            Log.d(TAG, "getWorkState: " + e.getMessage());
        }
        return WorkInfo.State.CANCELLED;
    }
    // endregion

    // region Upload state flags
    /** Pref flag of the "another upload already running" lock of an image upload type. */
    private static String imageUploadFlag(int uploadType) {
        // Types 1002, 1003, 1005 and 1006 have their own keys; every other type, 1001 included,
        // shares the product-image key.
        switch (uploadType) {
            case 1002: return "ANOTHER_Outlet_IMAGE_UPLOAD_ALREADY_IN_PROGRESS";
            case 1003: return "ANOTHER_User_IMAGE_UPLOAD_ALREADY_IN_PROGRESS";
            case 1005: return "ANOTHER_Inventory_IMAGE_UPLOAD_ALREADY_IN_PROGRESS";
            case 1006: return "ANOTHER_Asset_IMAGE_UPLOAD_ALREADY_IN_PROGRESS";
            default: return "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS";
        }
    }

    /** Name of an image upload type, for the data-usage log. */
    public static String getUploadTypeName(int uploadType) {
        // 1004 and unlisted types read "Image".
        switch (uploadType) {
            case 1001: return "Journey plan image";
            case 1002: return "Outlet avatar";
            case 1003: return "User avatar";
            case 1005: return "Stock movement image";
            case 1006: return "Asset image";
            default: return "Image";
        }
    }

    public static String describeImageType(int uploadType) { return getUploadTypeName(uploadType); }

    /** Sets the upload lock of the image type while its upload runs. */
    public static void setImageUploadPending(Context context, int uploadType) { putBooleanPref(context, PREFS, imageUploadFlag(uploadType), true); }

    public static void markImageUploadStarted(Context context, int uploadType) { setImageUploadPending(context, uploadType); }

    /** Releases the upload lock of the image type. */
    public static void clearImageUploadInProgress(Context context, int uploadType) { putBooleanPref(context, PREFS, imageUploadFlag(uploadType), false); }

    public static void finishImageUpload(Context context, int uploadType) { clearImageUploadInProgress(context, uploadType); }
    /**
     * These journey-plan and product helpers clear the 1001 lock, which is the product-image key;
     * setProductImageUploadActive writes that same key either way.
     */
    public static void markJourneyPlanImageUploaded(Context context) { clearImageUploadInProgress(context, 1001); }
    public static void updateJourneyPlanImageProgress(Context context) { clearImageUploadInProgress(context, 1001); }
    public static void resetProductImageUploadLock(Context context) { clearImageUploadInProgress(context, 1001); }
    public static void onImageUploadError(Context context) { clearImageUploadInProgress(context, 1001); }
    public static void setProductImageUploadActive(boolean active) { putBooleanPref(null, PREFS, imageUploadFlag(1001), active); }
    /**
     * The store-image and stock-movement helpers clear the 1005 (inventory) key.
     */
    public static void updateStoreImageProgress(Context context) { clearImageUploadInProgress(context, 1005); }
    public static void onStoreImageUploaded(Context context) { clearImageUploadInProgress(context, 1005); }
    public static void onSkuMovementFailed(Context context) { clearImageUploadInProgress(context, 1005); }
    public static void onPromoImageUploaded(Context context) { clearImageUploadInProgress(context, 1006); }
    /**
     * Writes the asset (1006) key, the one onPromoImageUploaded clears.
     */
    public static void setImageUploadInProgress(Context context, boolean running) { putBooleanPref(context, PREFS, imageUploadFlag(1006), running); }

    /** A stock-movement image was accepted: releases its lock and refreshes the screens. */
    public static void onSkuMovementSuccess(Context context) {
        // The lock is released before the screens refresh.
        clearImageUploadInProgress(context, 1005);
        refreshDataAfterUpload(context);
    }

    /** Releases the locks of the stock-movement and asset image uploads. */
    public static void clearOutletImageState(Context context) {
        // Clears the inventory and asset keys; the outlet (1002) key is left as it is.
        clearImageUploadInProgress(context, 1005);
        clearImageUploadInProgress(context, 1006);
    }

    /** Tells the question screens to refresh their upload counts (FRAGMENT_QUESTIONS, action 701). */
    public static void updateImageProgress(Context context) { UploadRoutines.broadcastQuestionsUpdate(appContext(context)); }

    public static void refreshDataAfterUpload(Context context) { updateImageProgress(context); }
    public static void notifyDataChanged(Context context) { updateImageProgress(context); }
    public static void onOutletNotesChanged(Context context) { updateImageProgress(context); }

    /** Whether new images wait for upload (set when an image path is saved). */
    public static void setPendingImageUpload(boolean pending) { putBooleanPref(null, PREFS, "THERE_IS_AN_IMAGE_FILE_TO_UPLOAD", pending); }
    public static void setImageUploadPending(boolean pending) { setPendingImageUpload(pending); }
    public static void setUserImagePending(boolean pending) { putBooleanPref(null, PREFS, "THERE_IS_A_USER_IMAGE_TO_UPLOAD", pending); }
    public static void setInventoryImageSyncPending(boolean pending) { putBooleanPref(null, PREFS, "THERE_IS_AN_Inventory_FILE_TO_UPLOAD", pending); }
    public static void setOrderImageSyncPending(boolean pending) { putBooleanPref(null, PREFS, "THERE_IS_AN_Order_FILE_TO_UPLOAD", pending); }
    public static void setOutletImageSyncPending(boolean pending) { putBooleanPref(null, PREFS, "THERE_IS_AN_Outlet_FILE_TO_UPLOAD", pending); }
    public static void setAudiosAvailable(boolean available) { putBooleanPref(null, PREFS, "THERE_IS_AN_AUDIO_FILE_TO_UPLOAD", available); }

    /** Answers or their images changed since the last upload. */
    public static void setDataChanged(boolean changed) { putBooleanPref(null, PREFS, "DATA_CHANGED", changed); }
    public static void setAnswersChanged(boolean changed) { setDataChanged(changed); }

    /** The answer-upload lock (ANSWERS_UPLOAD_IN_PROGRESS). */
    public static void setAnswerUploadWorkerActive(boolean active) { putBooleanPref(null, PREFS, "ANSWERS_UPLOAD_IN_PROGRESS", active); }

    /**
     * Clears the answers lock alone; resetUploadState also clears the notes lock.
     */
    public static void releaseUploadLock() { setAnswerUploadWorkerActive(false); }

    /** Releases the answer and notes upload locks. */
    public static void resetUploadState(Context context) {
        // Clears both the answer and the notes locks.
        putBooleanPref(context, PREFS, "ANSWERS_UPLOAD_IN_PROGRESS", false);
        putBooleanPref(context, PREFS, "NOTES_UPLOAD_IN_PROGRESS", false);
    }

    public static void onAnswerUploadFailed(Context context) { resetUploadState(context); }
    public static void resetSyncState(Context context) { resetUploadState(context); }

    /** All answers of the session were sent: releases the lock and refreshes the screens. */
    public static void onUploadsComplete(Context context) {
        // Releases the locks, forgets the upload start time, removes the upload notice and
        // refreshes the question screens, in that order.
        resetUploadState(context);
        prefs(context, PREFS).edit().remove("START_ANSWER_UPLOAD_TIME_IN_MILLIS").apply(); // the next session takes its own start time
        hideProgress(context);
        updateImageProgress(context);
    }

    /** Clears the answer counters of the upload session and its progress notice. */
    public static void clearUploadProgress() {
        // The counters are zeroed before the notice is removed.
        putIntPref(null, PREFS, "TMP_ANS_SESSION_COUNT", 0);
        putIntPref(null, PREFS, "TMP_ANS_COUNT", 0);
        hideProgress(null);
    }

    /** Resets the notes counters before the notes are built for upload. */
    public static void clearSessionState(Context context) {
        // The notes counters alone; the answer counters stay.
        putIntPref(context, PREFS, "TMP_NOTE_SESSION_COUNT", 0);
        putIntPref(context, PREFS, "TMP_NOTE_COUNT", 0);
    }

    public static void setAudioUploadRunning(Context context, boolean running) { putBooleanPref(context, PREFS, "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS", running); }

    /** The asset-upload lock. */
    public static void lockAssetUpload(Context context) { putBooleanPref(context, PREFS, "ANOTHER_Asset_UPLOAD_ALREADY_IN_PROGRESS", true); }
    /**
     * finishAssetUpload and resetAssetUploadLock clear the asset-upload key that lockAssetUpload
     * sets.
     */
    public static void finishAssetUpload(Context context) { putBooleanPref(context, PREFS, "ANOTHER_Asset_UPLOAD_ALREADY_IN_PROGRESS", false); }
    public static void resetAssetUploadLock(Context context) { finishAssetUpload(context); }

    /** The offline outlet-edit upload lock (as UploadRoutines keeps it). */
    public static void setOutletEditUploadRunning(Context context, boolean running) { UploadRoutines.setOutletEditUploadInProgress(appContext(context), running); }
    public static void setOutletEditUploadState(boolean running) { setOutletEditUploadRunning(null, running); }
    public static void setOfflineEditUploadActive(boolean running) { setOutletEditUploadRunning(null, running); }

    public static boolean isOfflineUploadRunning(Context context) { return getBooleanPref(context, PREFS, "OUTLET_EDIT_UPLOAD_IN_PROGRESS", false); }
    public static boolean isOfflineOutletUploadRunning(Context context) { return isOfflineUploadRunning(context); }

    /** The offline outlet edits are all sent. */
    public static void onOfflineOutletEditsUploaded(Context context) {
        // Clears the pending marker and the upload request flag, then releases the lock through
        // UploadRoutines.
        putBooleanPref(context, PREFS, "blnThereAreOfflineOutletsToUpdate", false);
        putBooleanPref(context, PREFS, "OutletOfflineEditUpload", false);
        setOutletEditUploadRunning(context, false);
    }

    public static void markOutletEditsSynced(Context context) { onOfflineOutletEditsUploaded(context); }

    /** Whether outlet edits made offline wait for upload. */
    public static boolean hasOfflineEdits() { return getBooleanPref(null, PREFS, "blnThereAreOfflineOutletsToUpdate", false); }

    /** The outlet form works offline: its edits are kept for later upload. */
    public static void setOfflineEditMode(boolean offline) {
        // Switching offline on also marks edits as pending; switching it off leaves the pending
        // marker for the upload to clear.
        putBooleanPref(null, PREFS, "OFFLINE_EDIT_MODE", offline);
        if (offline) putBooleanPref(null, PREFS, "blnThereAreOfflineOutletsToUpdate", true);
    }
    // endregion

    // region Session and screen state
    /** Ends the session state: not logged in, a new login and a full sync are due. */
    public static void clearSession(Context context) {
        // Not logged in, a new login event due, no successful sync, no pending expired-token
        // logoff, and both upload locks released; the stored identity and login details are not
        // touched.
        putBooleanPref(context, PREFS, "LOGGED_IN", false);
        putBooleanPref(context, PREFS, "NEW_LOG_IN_EVENT", true);
        putBooleanPref(context, PREFS, "SYNC_SUCCESSFUL", false);
        putBooleanPref(context, PREFS, "LogOffUserOnExpiredToken", false);
        resetUploadState(context);
    }

    public static void clearSessionData(Context context) { clearSession(context); }

    /** Logs the user off and restarts at the splash screen (which routes to the login). */
    public static void performLogout(Context context) {
        // The session is cleared before navigating. NEW_TASK is needed because the start may come
        // from the application context, and CLEAR_TASK drops the old back stack so Back cannot
        // return to the logged-off screens; an activity caller is also finished.
        clearSession(context);
        Context c = appContext(context);
        Intent intent = new Intent(c, Activity_SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /** Asks the user to confirm logging off. */
    public static void showLogOffDialog(final Activity activity) {
        // The question names the user by display name; Cancel just closes the dialog.
        if (!canShowDialogs(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Log Off")
                .setMessage("Log off " + getUserDisplayName(activity) + "?")
                .setPositiveButton("Log Off", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performLogout(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Tells the user the session ended (token expired or server logoff) and logs off. Skipped in debug builds
     * and while a new login is awaited.
     */
    public static void showLogoffMessage(final Activity activity, String message) {
        // The debug check reads FLAG_DEBUGGABLE of the installed app. A blank message gets the
        // default text; when the activity cannot host a dialog the user is logged off at once,
        // otherwise only after pressing OK, since the dialog cannot be cancelled.
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable || getBooleanPref(activity, PREFS, "AwaitingNewLoginForTokenUpdate", false)) return;
        String text = hasText(message) ? message : "Your session has expired. Please log in again.";
        if (!canShowDialogs(activity)) {
            performLogout(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Logged Off")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performLogout(activity);
                    }
                })
                .show();
    }

    public static void logOffUser(Activity activity, String message) { showLogoffMessage(activity, message); }

    /** Sets the defaults the plan and session code expect when they are missing. */
    public static void ensureDefaults(Context context) {
        // Only missing keys get a default, so values already stored, even of another type, are
        // kept.
        if (readPref(context, PREFS, "PJP_MODE_IN_USE") == null) putIntPref(context, PREFS, "PJP_MODE_IN_USE", 1);
        if (readPref(context, PREFS, "DEFAULT_PJP_STARTTIME") == null) putStringPref(context, PREFS, "DEFAULT_PJP_STARTTIME", getDefaultStartTime());
        if (readPref(context, PREFS, "DEFAULT_PJP_ENDTIME") == null) putStringPref(context, PREFS, "DEFAULT_PJP_ENDTIME", "23:59");
        if (readPref(context, PREFS, "PointingToLive") == null) putBooleanPref(context, PREFS, "PointingToLive", true);
    }

    public static void initFirstRunData(Context context) { ensureDefaults(context); }

    /** Creates the notification channel of the upload notices. */
    public static void initializeAppServices() {
        // Channels exist from Android 8 (API 26); creating an existing channel again keeps the
        // user's settings for it, so calling this before each notice does not reset them.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) appContext(null).getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(UPLOAD_CHANNEL, "Uploads", NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    /** Main screen starts: defaults set, setup not finished, no outlet screen open. */
    public static void initAppState(Context context) {
        // Defaults are set first, then APP_INITIALIZED and OutletSelectorAlreadyOpen are cleared;
        // setInitialized sets the first of these back.
        ensureDefaults(context);
        putBooleanPref(context, PREFS, "APP_INITIALIZED", false);
        putBooleanPref(context, PREFS, "OutletSelectorAlreadyOpen", false);
    }

    public static void setInitialized(Context context, boolean initialized) { putBooleanPref(context, PREFS, "APP_INITIALIZED", initialized); }

    /** Whether a new day started since the last sync (a fresh sync is needed). */
    public static boolean isNewSessionRequired(Context context) {
        // A text comparison of LAST_SYNC_DATE with today's plan id; with no sync stored this is
        // false, so a fresh install does not ask for a new session here.
        String lastSync = getStringPref(context, PREFS, "LAST_SYNC_DATE", "");
        return hasText(lastSync) && lastSync.compareToIgnoreCase(getCurrentDate()) != 0;
    }

    /** On resume: a new day asks for data collection (a full sync). */
    public static void refreshSessionState(Context context) {
        // Sets FORCE_DATA_COLLECTION when a new day began and does not clear it otherwise.
        if (isNewSessionRequired(context)) putBooleanPref(context, PREFS, "FORCE_DATA_COLLECTION", true);
    }

    public static void refreshSession(Context context) { refreshSessionState(context); }

    /** Whether the questions of the company were already fetched this session (sync succeeded). */
    public static boolean isStartupPerformed(Context context) {
        // Needs a successful sync whose LAST_SYNC_DATE is today, or no LAST_SYNC_DATE at all.
        return getBooleanPref(context, PREFS, "SYNC_SUCCESSFUL", false) && !isNewSessionRequired(context);
    }

    /** Outlet work is allowed after a successful sync; otherwise tells the user to synchronise. */
    public static boolean isActionAllowed(Context context) {
        // Without a successful sync the user gets a toast and false is returned.
        if (getBooleanPref(context, PREFS, "SYNC_SUCCESSFUL", false)) return true;
        showToast(context, "Please Synchronize first.", Toast.LENGTH_LONG);
        return false;
    }

    /** Ready to open an outlet: synced, and online unless the local outlet selector is used. */
    public static boolean isOnlineAndReady(Context context) {
        // When UseLocalOutletSelector is 1 the network is not checked; otherwise being offline
        // shows the no-Internet toast.
        if (!isActionAllowed(context)) return false;
        return AppSettings.getUseLocalOutletSelector() == 1 || isNetworkAvailable(true, context);
    }

    /** Forces a full download at the next sync (no cache). */
    public static void setFullSyncRequired(boolean required) {
        // Both flags follow the argument; requiring a full sync also clears SYNC_SUCCESSFUL, while
        // dropping the requirement leaves it as it is.
        putBooleanPref(null, PREFS, "FORCE_DATA_COLLECTION", required);
        putBooleanPref(null, PREFS, "SetNoCacheToTrue", required);
        if (required) putBooleanPref(null, PREFS, "SYNC_SUCCESSFUL", false);
    }

    public static boolean isNoCacheEnabled() { return getBooleanPref(null, PREFS, "SetNoCacheToTrue", false); }

    /**
     * Each setter in this group writes one flag; setFetchInProgress writes the same
     * SYNC_IN_PROGRESS flag canSync tests.
     */
    public static void setSyncInProgress(Context context, boolean running) { putBooleanPref(context, PREFS, "SYNC_IN_PROGRESS", running); }
    public static void setFetchInProgress(Context context, boolean running) { setSyncInProgress(context, running); }
    public static void setFetchingVisits(Context context, boolean running) { putBooleanPref(context, PREFS, "FETCHING_OUTLET_VISITS", running); }
    public static void setQuestionsFlag(Context context, boolean fetched) { putBooleanPref(context, PREFS, "QUESTIONS_FETCHED_IN_SESSION", fetched); }
    public static void setTaxGroupsFetched(Context context, boolean fetched) { putBooleanPref(context, PREFS, "TAX_GROUPS_FETCHED", fetched); }
    public static void setOutletFetchFlag(boolean fetching) { putBooleanPref(null, PREFS, "ACTION_FETCH_COMPANY_OUTLETS", fetching); }
    public static void setLocalServerFlag(Context context, boolean local) { putBooleanPref(context, PREFS, "USING_LOCAL_SERVER", local); }
    public static void setLocationAlertShown(Context context, boolean shown) { putBooleanPref(context, PREFS, "LOCATION_ALERT_SHOWING", shown); }
    public static void setAnswersSessionRunning(Context context, boolean running) { putBooleanPref(context, PREFS, "OverallAnswersSessionRunning", running); }
    public static void setProblemMessageReceived(boolean received) { putBooleanPref(null, PREFS, "PROBLEM_MESSAGE_RECEIVED", received); }
    /**
     * Sets the same flag as setProblemMessageReceived(true).
     */
    public static void handleProblemNotice(Context context) { putBooleanPref(context, PREFS, "PROBLEM_MESSAGE_RECEIVED", true); }

    /** The outlet status screen is open (so the outlet screen is not opened twice). */
    public static void setActivityFlag(Context context, boolean open) { putBooleanPref(context, PREFS, "OutletSelectorAlreadyOpen", open); }
    /**
     * Alias setters of OutletSelectorAlreadyOpen; handleProximityFailure and initAppState also
     * clear it.
     */
    public static void cleanupActivity(Context context) { setActivityFlag(context, false); }
    public static void setLaunchingActivity(Context context, boolean launching) { setActivityFlag(context, launching); }

    /** An outlet could not be opened: clears the opening locks so it can be tried again. */
    public static void handleProximityFailure(Context context) {
        // Both opening locks are cleared, so the next attempt is not blocked.
        putBooleanPref(context, PREFS, "AnotherProcessOfProximityOutletOpeningAlreadyRunning", false);
        putBooleanPref(context, PREFS, "OutletSelectorAlreadyOpen", false);
    }

    public static void markAppResumed() { putBooleanPref(null, PREFS, "APP_IN_FOREGROUND", true); }

    /**
     * Stores the pause time that getIdleTime and isResumeCheckDue read.
     */
    public static void markAppPaused() {
        putBooleanPref(null, PREFS, "APP_IN_FOREGROUND", false);
        putLongPref(null, PREFS, "LAST_SLEEP_TIME", System.currentTimeMillis());
    }

    /** A resume check is due when the app slept longer than the idle limit. */
    public static boolean isResumeCheckDue() {
        // With no stored pause time nothing is due; MaxIdleTime defaults to 300,000 ms, so a pause
        // of five minutes or more makes the check due.
        long sleptAt = getLongPref(null, PREFS, "LAST_SLEEP_TIME", 0L);
        return sleptAt > 0 && System.currentTimeMillis() - sleptAt >= AppSettings.getMaxIdleTime();
    }

    /** Resume check: refreshes the server settings (version, clock and feature checks follow from them). */
    public static void runResumeCheck(Context context) {
        // Skips when offline or while FetchSettingsInProgress is set; the callback clears that
        // flag when the fetch reports back, and the task runs on the AsyncTask thread pool.
        if (!isNetworkAvailable(false, context) || getBooleanPref(context, PREFS, "FetchSettingsInProgress", false)) return;
        com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async task = new com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async(false);
        task.setCallback(settings -> putBooleanPref(context, PREFS, "FetchSettingsInProgress", false));
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Dashboard became visible in this session. */
    public static void onDashboardShown(Context context) { putBooleanPref(context, PREFS, "DISPLAY_IN_SESSION_DONE", true); }

    /**
     * Stores the time the journey plans were last shown.
     */
    public static void onJourneyPlansVisible(Context context) { putLongPref(context, PREFS, "LastTimeJourneyPlansShown", System.currentTimeMillis()); }

    /** A new day: clears the daily counters. */
    public static void resetDailyCounters(Context context) {
        // Zeroes the answer, notes, real-time start, image retry and GPS fix counters.
        putIntPref(context, PREFS, "TMP_ANS_COUNT", 0);
        putIntPref(context, PREFS, "TMP_ANS_SESSION_COUNT", 0);
        putIntPref(context, PREFS, "TMP_NOTE_COUNT", 0);
        putIntPref(context, PREFS, "TMP_NOTE_SESSION_COUNT", 0);
        putIntPref(context, PREFS, "CallsToRealTimeGPSStart", 0);
        putIntPref(context, PREFS, "ImageUploadTryCount", 0);
        putIntPref(context, PREFS, "GPS_SESSION_COUNT", 0);
    }

    /** Clears what is only valid for a day (today's fetch markers). */
    public static void clearDailyCache(Context context) {
        // Clears the markers of today's visit and inventory fetches so those fetches run again.
        putBooleanPref(context, PREFS, "LatestOutletVisitsFetchDoneToday", false);
        putBooleanPref(context, PREFS, "UserInventoryFetchDoneAtLeastOnceToday", false);
        putBooleanPref(context, PREFS, "AutoCheckInventoryFromWebAlreadyDoneInSession", false);
    }

    /** Deletes the old activity log records. */
    public static void clearOldLogs(Context context) { baseFieldMetrics.getDataService().deleteOldActivityLogRecords(); }

    public static int getImageUploadTryCount() { return getIntPref(null, PREFS, "ImageUploadTryCount", 0); }

    /** Outlet photo of the form was saved: forget the temporary path. */
    public static void clearOutletImageCache(Context context) { putStringPref(context, PREFS, "CURRENT_OUTLET_IMAGE_PATH", ""); }

    /** A photo was taken: the camera is no longer in use. */
    public static void onImageCaptured(Context context) { putBooleanPref(context, PREFS, "TakingPictures", false); }
    public static void markPhotoCaptured(Context context) { onImageCaptured(context); }

    /** The user's selfie/avatar was taken: marks it and uploads it (worker action 1900). */
    public static void markUserPhotoTaken(Context context) {
        // Marks the selfie taken, releases the camera flag, then queues the selfie upload.
        putBooleanPref(context, PREFS, "SelfieTakenAlreadyInSession", true);
        onImageCaptured(context);
        runServiceWorker(context, 1900);
    }

    public static void onSelfieCaptured(Context context) { markUserPhotoTaken(context); }

    /** An order photo changed: uploads the pending product/order images (worker action 2400). */
    public static void markOrderImageChanged(Context context) { runServiceWorker(context, INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD); }

    /** Asks for the start-of-day photo while offline: it is kept and uploaded later. */
    public static void requestOfflineSelfie(Activity activity, int requestCode) {
        // SelfieTakenAlreadyInSession is cleared, so the photo still counts as not taken in this
        // session; the request code is kept in PENDING_SELFIE_REQUEST, and no camera is opened
        // here.
        putBooleanPref(activity, PREFS, "SelfieTakenAlreadyInSession", false);
        showToast(activity, "No Internet: your photo will be uploaded when you are online.", Toast.LENGTH_LONG);
        putIntPref(activity, PREFS, "PENDING_SELFIE_REQUEST", requestCode);
    }

    /** Question sets are saved again: their answers count as updated. */
    public static void prepareQuestionSetSave(Context context) { putBooleanPref(context, PREFS, "blnQuestionUpdatedOrAdded", true); }

    /** The manual completions were sent: no retry pending. */
    public static void markOutletManualCompletionUploaded(Context context) { putBooleanPref(context, PREFS, "RetrySendingCompletionStatus", false); }

    /**
     * Stores the load time and logs it formatted, e.g. 4500 as "4.5s".
     */
    public static void recordOutletLoadDuration(long millis) {
        putLongPref(null, PREFS, "LAST_OUTLET_LOAD_MILLIS", millis);
        Log.d(TAG, "Outlet loaded in " + formatDuration(millis));
    }
    // endregion

    // region Answer counts
    private static boolean isOutletFinished(AnswerCountForDisplay count) {
        // Finished when answered reaches the total, so an outlet with 0 questions is finished,
        // when the manual-completion flag is 1, or when the status is 3, 5 or 99, the Cancelled,
        // Closed and Other codes of getOutletStatusText.
        int status = count.getIntOutletStatus();
        return count.getIntTotalAnswered() >= count.getIntTotalQuestions() || count.getIntOutletHasBeenManuallyCompleted() == 1
                || status == 3 || status == 5 || status == 99;
    }

    /** Whether every outlet of the list is answered, manually completed, closed, cancelled or other. */
    public static boolean areAnswersComplete(List<AnswerCountForDisplay> counts) {
        // A null or empty list counts as complete; the first unfinished outlet returns false.
        if (counts == null) return true;
        for (AnswerCountForDisplay count : counts) {
            if (!isOutletFinished(count)) return false;
        }
        return true;
    }

    public static boolean isAllCompleted(List<AnswerCountForDisplay> counts) { return areAnswersComplete(counts); }
    public static boolean allOutletsComplete(List<AnswerCountForDisplay> counts) { return areAnswersComplete(counts); }

    /** Whether an outlet is chosen (not the "Select outlet" placeholder). */
    public static boolean isCurrentOutletValid(HolderOutlets outlet) {
        // The id must be present and positive and the trimmed name must not be the placeholder in
        // any case; a null name becomes "null" and passes.
        return outlet != null && outlet.getOutletID() != null && outlet.getOutletID() > 0
                && !"select outlet".equalsIgnoreCase(String.valueOf(outlet.getName()).trim());
    }

    /** All questions of the group are answered: refreshes the screens and sends the answers. */
    public static void reportAnswerCounts(AnswerCountForDisplay count, Context context, FieldMetricsDatabaseHelper dbHelper) {
        // Broadcasts action 701 with the answered and total counts, then queues the answer upload
        // (2100) only when online.
        Intent intent = new Intent("FRAGMENT_QUESTIONS");
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 701);
        intent.putExtra("Answered", count.getIntTotalAnswered());
        intent.putExtra("Total", count.getIntTotalQuestions());
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
        if (isNetworkAvailable(false, context)) triggerAnswerUpload(context);
    }

    /**
     * Forwards to reportAnswerCounts; no answers are deleted here.
     */
    public static void clearOldSessionAnswers(AnswerCountForDisplay count, Context context, FieldMetricsDatabaseHelper dbHelper) { reportAnswerCounts(count, context, dbHelper); }

    /** Status name of an outlet status id. */
    public static String getOutletStatusText(int status) {
        // Codes 2 and 4, and any other unlisted code, read "Unknown".
        switch (status) {
            case 0: return "Open";
            case 1: return "Complete";
            case 3: return "Cancelled";
            case 5: return "Closed";
            case 99: return "Other";
            default: return "Unknown";
        }
    }
    // endregion

    // region Messages to the user
    private static final String UPLOAD_CHANNEL = "uploads";
    /**
     * Every upload notice uses this one id, so a new notice replaces the previous one and
     * hideProgress removes whichever is showing.
     */
    private static final int UPLOAD_NOTIFICATION_ID = 4001;

    private static void onMainThread(Runnable task) {
        // Runs inline when already on the main thread, else posts to the main looper, so the UI
        // work lands on the main thread in both cases.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** Shows a toast from any thread; duration 0 = short, 1 = long. */
    public static void showToast(Context context, final String message, final int duration) {
        // The toast uses the application context, so it outlives the calling screen; any duration
        // other than LENGTH_LONG gives a short toast.
        final Context c = appContext(context);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String message) { showToast(context, message, Toast.LENGTH_SHORT); }
    public static void showMessage(Context context, String message, int duration) { showToast(context, message, duration); }
    public static void showUploadMessage(Context context, String message) { showToast(context, message, Toast.LENGTH_SHORT); }
    /**
     * The string resource is resolved before the toast is posted.
     */
    public static void showToastResource(Context context, int messageResId, int duration) { showToast(context, appContext(context).getString(messageResId), duration); }

    /** Whether dialogs can be shown on the screen (it is an activity that is not finishing). */
    public static boolean canShowDialogs(Context context) {
        // Null, the application context and services are not activities and give false; a
        // finishing activity, or on API 17+ a destroyed one, also gives false.
        if (!(context instanceof Activity)) return false;
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /** An OK dialog on the screen; a toast when there is no screen to show it on. */
    public static void showAlert(final Context context, final String title, final String message) {
        // The activity state is checked inside the posted task, when it runs rather than when it
        // was posted; without a live activity the message alone is toasted and the title dropped.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (!canShowDialogs(context)) {
                    showToast(context, message, Toast.LENGTH_LONG);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null);
                if (hasText(title)) builder.setTitle(title);
                builder.show();
            }
        });
    }

    public static void showAlert(Context context, String message) { showAlert(context, null, message); }
    public static void showAlertDialog(Context context, String title, String message) { showAlert(context, title, message); }
    public static void showErrorAlert(Context context, String title, String message) { showAlert(context, title, message); }
    public static void showErrorDialog(Context context, String title, String message) { showAlert(context, title, message); }

    /** Warns that the quantity exceeds the stock of the item. */
    public static void showStockWarning(Context context, String item, String stock) {
        // Item and stock go into the text as given.
        showAlert(context, "Insufficient Stock", item + " has only " + stock + " in stock.");
    }

    /** The session has expired (HTTP 401): the user is told in a notice. */
    public static void notifyTokenExpired(Context context, int progress, int max) {
        // The session-expired text is shown with the given progress.
        showUploadNotice(context, "Session expired", "Log in again to continue uploading.", progress, max);
    }

    /** A hint that a second back press leaves the app. */
    public static void onBackPressedHint(Context context) { showToast(context, "Press back again to exit", Toast.LENGTH_SHORT); }

    private static void showUploadNotice(Context context, String title, String text, int progress, int max) {
        Context c = appContext(context);
        // On Android 13+ without the notification permission the notice is only logged. The
        // channel is created first, BigTextStyle shows long text whole and setOnlyAlertOnce keeps
        // updates silent. A bar appears only when max is positive and progress is below it, so
        // updateProgress(10, 10) shows "Done" with no bar.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, title + ": " + text);
            return;
        }
        initializeAppServices();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, UPLOAD_CHANNEL)
                .setSmallIcon(R.drawable.cloud_blue_48)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setOnlyAlertOnce(true);
        if (max > 0 && progress < max) builder.setProgress(max, Math.max(0, progress), false);
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.notify(UPLOAD_NOTIFICATION_ID, builder.build());
    }

    /** Upload progress in the upload notice. */
    public static void showUploadProgress(Context context, String message, long progress, long total, float percent, float speed) {
        // From 1536 of 3072 bytes at 50% this builds e.g. "Photos 1.5 KB of 3.0 KB (50%, 12.3
        // KB/s)"; the bar value is the percent clamped to 0–100 and truncated.
        String text = message + " " + formatBytes(progress, 1) + " of " + formatBytes(total, 1)
                + String.format(Locale.US, " (%.0f%%, %.1f KB/s)", percent, speed);
        showUploadNotice(context, "Uploading", text, (int) Math.min(100, Math.max(0, percent)), 100);
    }

    /**
     * Speed comes before percent in this parameter list and is swapped back when passed on.
     */
    public static void reportProgress(Context context, String message, long progress, long total, float speed, float percent) { showUploadProgress(context, message, progress, total, percent, speed); }

    /**
     * Starts with an empty bar out of 100 and the total size in the text.
     */
    public static void showUploadStart(Context context, String message, long totalBytes) { showUploadNotice(context, "Uploading", message + " (" + formatBytes(totalBytes, 1) + ")", 0, 100); }
    public static void showUploadStarted(Context context, String message, long totalBytes) { showUploadStart(context, message, totalBytes); }
    /**
     * max 0 means no progress bar.
     */
    public static void showUploadFinished(Context context, String timeTaken) { showUploadNotice(context, "Upload finished", "Took " + timeTaken, 0, 0); }
    public static void showProgressMessage(Context context, String message) { showUploadNotice(context, "Upload", message, 0, 0); }
    public static void updateStatusMessage(Context context, String message) { showProgressMessage(context, message); }
    /**
     * progress at or above max switches the text to "Done" and, by the rule in showUploadNotice,
     * drops the bar.
     */
    public static void updateProgress(Context context, int progress, int max) { showUploadNotice(context, "Upload", progress >= max ? "Done" : "Uploading", progress, max); }

    /** Removes the upload notice. */
    public static void hideProgress(Context context) {
        NotificationManager manager = (NotificationManager) appContext(context).getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(UPLOAD_NOTIFICATION_ID);
    }

    /** A notice in the status bar (e.g. a background upload failed). */
    public static void showNotification(Context context, String message, String source) { showUploadNotice(context, message, source, 0, 0); }

    /** Time changes on the device are not allowed: shows the warning and asks for automatic time. */
    public static void showTimeTamperAlert(final Activity activity) {
        // The dialog cannot be cancelled; its button opens the system date settings.
        if (!canShowDialogs(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Date and Time")
                .setMessage("The date or time of this device differs from the server's. Set the date and time to automatic (network time).")
                .setCancelable(false)
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }
                })
                .show();
    }

    /** Shows the distance to the outlet when the user is outside its radius. */
    public static void showProximityDialog(Activity activity, ProximityToOutlet proximity, HolderOutlets outlet, int mode) {
        // Within range gives "You are at <name>."; otherwise the distance comes through
        // formatDistance with one decimal, e.g. 1500 m as "1.5Km away". A null outlet is named
        // "the outlet", and the alert becomes a toast where no dialog can show.
        String name = outlet != null ? outlet.getName() : "the outlet";
        String message = proximity.isBlnOutletWithinAllowedRange()
                ? "You are at " + name + "."
                : "You are " + formatDistance(proximity.getFltDistanceBetweenCurrentLocAndOutlet(), 1) + " away from " + name + ". Move closer to start this outlet.";
        showAlert(activity, "Outlet Proximity", message);
    }

    /** Asks to switch Bluetooth on for the ETR printer. */
    public static void enableBluetooth(Activity activity) {
        // When no activity handles the request, or the launch is refused, a toast asks the user to
        // turn Bluetooth on.
        try {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            showToast(activity, "Turn on Bluetooth to use the ETR printer", Toast.LENGTH_LONG);
        }
    }

    /** Shows how to connect the ETR printer and opens the Bluetooth settings. */
    public static void showEtrConnectDialog(final Activity activity) {
        if (!canShowDialogs(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Connect ETR")
                .setMessage("Switch on the ETR printer and pair it with this device over Bluetooth.")
                .setPositiveButton("Bluetooth Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** The ETR menu: tells whether the printer is connected, else how to connect it. */
    public static void startEtr(Activity activity) {
        // With the ETR device connected only a toast is shown; otherwise the ETR print screen
        // opens.
        if (baseFieldMetrics.isDeviceConnected(baseFieldMetrics.getEtrDevice())) {
            showToast(activity, "ETR is Connected", Toast.LENGTH_SHORT);
        } else {
            activity.startActivity(new Intent(activity, com.cynevio.fieldmetrics.activities.activity_etr_print.class));
        }
    }

    /** Resets the printer connection (pauses and resumes the devices). */
    public static void fixPrinter(Activity activity) {
        // Pause, then resume, through baseFieldMetrics.
        baseFieldMetrics.pauseDevices();
        baseFieldMetrics.resumeDevices();
        showToast(activity, "ETR connection reset", Toast.LENGTH_SHORT);
    }

    /** A data-only push message: server commands are run, other messages are shown as a notice. */
    public static void handleDataMessage(Bundle data) {
        // A null bundle is ignored. A Source containing RFM_SERVER_CMD in any case goes to
        // runServerCommand with Action (default "0") and SQL_COMMAND; other messages take title or
        // Title, and body, message or Message, and are shown only when the body has text.
        if (data == null) return;
        String source = data.getString("Source", "");
        if (source.toUpperCase(Locale.ROOT).contains("RFM_SERVER_CMD")) {
            runServerCommand(appContext(null), data.getString("Action", "0"), data.getString("SQL_COMMAND", ""));
            return;
        }
        String title = data.getString("title", data.getString("Title", "FieldMetrics"));
        String body = data.getString("body", data.getString("message", data.getString("Message", "")));
        if (hasText(body)) showNotification(appContext(null), title, body);
    }

    /** A server command from a push message, handed to the main screen (AppEvents, source 100). */
    public static void runServerCommand(Context context, String action, String command) {
        // An action that is not an integer is logged and sent as 0; the command text goes in both
        // SQL_COMMAND and PJP_TO_RESEND.
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", 100);
        int actionCode = 0;
        try {
            actionCode = Integer.parseInt(action.trim());
        } catch (Exception e) {
            Log.d(TAG, "runServerCommand: bad action " + action);
        }
        intent.putExtra("ACTION", actionCode);
        intent.putExtra("SQL_COMMAND", command);
        intent.putExtra("PJP_TO_RESEND", command);
        LocalBroadcastManager.getInstance(appContext(context)).sendBroadcast(intent);
    }
    // endregion

    // region Activity log and diagnostics logging
    private static int getBatteryPercent(Context context) {
        // Current charge in percent from the battery service; 0 when the service is missing.
        android.os.BatteryManager manager = (android.os.BatteryManager) appContext(context).getSystemService(Context.BATTERY_SERVICE);
        return manager != null ? manager.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
    }

    /** Saves an activity log event (type, notes, location, context item) through ActivityLogSaver. */
    public static void logActivity(int typeId, String notes, Location location, Context context, String contextItem) {
        // A location that is a fix is used as is with GpsOffline "0"; otherwise the stored fix
        // supplies the coordinates and GpsOffline is "1", and with neither the coordinates stay
        // unset. ActivityLogSaver runs on the AsyncTask thread pool, so this returns before the
        // record is saved.
        Context c = appContext(context);
        boolean located = isFix(location);
        Location where = located ? location : getStoredLocation(c);
        com.cynevio.fieldmetrics.pojos.Holder_activity_log log = new com.cynevio.fieldmetrics.pojos.Holder_activity_log(c, true);
        log.setActivityDate(formatDateTime(System.currentTimeMillis(), false));
        log.setNotes(notes);
        log.setTypeID(String.valueOf(typeId));
        log.setGpsOffline(located ? "0" : "1");
        if (where != null) {
            log.setLatitude(String.valueOf(where.getLatitude()));
            log.setLongitude(String.valueOf(where.getLongitude()));
        }
        if (contextItem != null) log.setContextItemID(contextItem);
        log.setBatteryPercent(getBatteryPercent(c));
        new app.tasks.ActivityLogSaver(log, false, c).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void logEvent(int typeId, String notes, Location location, Context context, String contextItem) { logActivity(typeId, notes, location, context, contextItem); }
    /**
     * The outlet name becomes the context item.
     */
    public static void logOutletEvent(int typeId, String notes, Location location, Context context, String outletName) { logActivity(typeId, notes, location, context, outletName); }

    /** A diagnostic line of a background component, kept as the last log line. */
    public static void writeLog(Context context, String message, String source) {
        // Logs at info level with the source as tag and keeps one timestamped line in
        // LAST_WORKER_LOG, replacing the previous one.
        Log.i(source, message);
        putStringPref(context, PREFS, "LAST_WORKER_LOG", formatDateTime(System.currentTimeMillis(), false) + " " + source + ": " + message);
    }

    public static void logWorkerEvent(Context context, String message, String source) { writeLog(context, message, source); }
    public static void logEvent(Context context, String message, String source) { writeLog(context, message, source); }

    /** Logs that the image upload found nothing (or more) to do. */
    public static void LogMessages() { writeLog(null, "Product image upload pass finished", "ProductImageUpload"); }

    /** More product images wait: queues another upload pass (worker action 2400). */
    public static void PerformFetchPostRejuvenation() { runServiceWorker(null, INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD); }
    // endregion

    // region Caches, files and images
    private static com.android.volley.toolbox.ImageLoader.ImageCache imageCache;

    /** The in-memory bitmap cache of the image loader, created on first use. */
    public static synchronized BitmapMemoryCache getBitmapCache() {
        // synchronized so two threads cannot build two caches; a value of another ImageCache type
        // is replaced by a new BitmapMemoryCache.
        if (!(imageCache instanceof BitmapMemoryCache)) imageCache = new BitmapMemoryCache(appContext(null));
        return (BitmapMemoryCache) imageCache;
    }

    /** Empties the in-memory bitmap cache. */
    public static void resetCaches() { getBitmapCache().evictAll(); }
    public static void clearCachedData() { resetCaches(); }
    public static void cleanUp() { resetCaches(); }
    public static void clearSurveyStart() { resetCaches(); }

    /** Directory of the recordings. */
    public static File getStorageDirectory() {
        // The app's external music folder when external storage is available, else an "audio"
        // folder in internal files; the folder is created when missing.
        File directory = appContext(null).getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (directory == null) directory = new File(appContext(null).getFilesDir(), "audio");
        if (!directory.exists()) directory.mkdirs();
        return directory;
    }

    public static boolean deleteImageFile(Context context, String path) {
        // A blank path, a missing file or a failed delete gives false.
        if (!hasText(path)) return false;
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean deleteFile(Context context, String path) { return deleteImageFile(context, path); }
    public static boolean deleteFileAtPath(Context context, String path) { return deleteImageFile(context, path); }

    /** Creates an empty .nomedia file so the gallery skips the folder. */
    public static boolean createNoMediaFile(String path) {
        // The path names the .nomedia file itself; parent folders are created first, an existing
        // file counts as success, and I/O errors are logged and give false.
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.d(TAG, "createNoMediaFile: " + e.getMessage());
            return false;
        }
    }

    public static boolean copyFile(String sourcePath, String targetPath, boolean overwrite) {
        // Refuses when the source is missing, or the target exists and overwrite is false. Copies
        // in 8 KB chunks until read returns -1, with both streams closed by try-with-resources; an
        // I/O error returns false and may leave a partial target.
        File source = new File(sourcePath), target = new File(targetPath);
        if (!source.exists() || (target.exists() && !overwrite)) return false;
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return true;
        } catch (IOException e) {
            Log.d(TAG, "copyFile: " + e.getMessage());
            return false;
        }
    }

    /** Draws the view (at the given size) into a bitmap. */
    public static Bitmap getBitmapFromView(View view, int height, int width) {
        // Height comes before width in the arguments. Sizes below 1 become 1, since createBitmap
        // rejects zero, and the white fill shows wherever the view draws nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap as a PNG the app can share; returns its content URI. */
    public static Uri saveBitmapToCache(Context context, Bitmap bitmap) {
        // Writes a PNG named by the current time into files/shared. The authority
        // "androidx.multidex.provider" must match a FileProvider in the manifest whose paths cover
        // that folder, or getUriForFile throws IllegalArgumentException; a write failure returns
        // null.
        Context c = appContext(context);
        File directory = new File(c.getFilesDir(), "shared");
        directory.mkdirs();
        File file = new File(directory, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d(TAG, "saveBitmapToCache: " + e.getMessage());
            return null;
        }
        return FileProvider.getUriForFile(c, "androidx.multidex.provider", file);
    }

    /** Opens the share sheet for the image. */
    public static void shareImage(Activity activity, Uri imageUri) {
        // A null URI is ignored; read permission on the URI goes to the app the user picks.
        if (imageUri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Scale type of the company footer image (setting FooterScaleType). */
    public static ImageView.ScaleType getScaleType(int scaleType) {
        // Codes 1 to 4 map to the listed types; 0 and unknown codes fit to centre.
        switch (scaleType) {
            case 1: return ImageView.ScaleType.CENTER_CROP;
            case 2: return ImageView.ScaleType.FIT_XY;
            case 3: return ImageView.ScaleType.CENTER_INSIDE;
            case 4: return ImageView.ScaleType.CENTER;
            default: return ImageView.ScaleType.FIT_CENTER;
        }
    }

    /** Drawable of the named notification icon, else the default message icon. */
    public static int getIconResId(String iconName) {
        // Looks the name up as a drawable of this package; a blank or unknown name gives the
        // default message icon.
        Context c = appContext(null);
        int id = hasText(iconName) ? c.getResources().getIdentifier(iconName, "drawable", c.getPackageName()) : 0;
        return id != 0 ? id : R.drawable.gcm_info;
    }
    // endregion

    // region Screen helpers
    public static void applyTheme(Context context, int themeResId) {
        // A null context is ignored; the theme takes effect only for views inflated after this
        // call.
        if (context != null) context.setTheme(themeResId);
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the focused view's window token; with no focused view the keyboard is left as it
        // is.
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Sizes a list inside a scroll view to show all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures each row at most as wide as the list's current width, 0 before the first
        // layout, with unbounded height, adds the rows and one divider between each pair: 3 rows
        // of 40 with divider 2 give 124. A list without an adapter is left alone.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** Plays the click feedback tone. */
    public static void playClickFeedback(Context context, int tone) {
        try {
            // A 100 ms tone at volume 60 of 100 on the notification stream; the generator is
            // released 200 ms later on the main looper, after the tone ends. Creating a
            // ToneGenerator throws RuntimeException when audio is unavailable, which is logged.
            final ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 60);
            generator.startTone(tone, 100);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    generator.release();
                }
            }, 200);
        } catch (RuntimeException e) {
            Log.d(TAG, "playClickFeedback: " + e.getMessage());
        }
    }

    /** Marks that click feedback was given (so it plays once per tap). */
    public static void setClickFeedbackFlag(Context context, boolean given) { putBooleanPref(context, PREFS, "CLICK_FEEDBACK_GIVEN", given); }

    /**
     * The acknowledge tone instead of the click beep; no context is needed.
     */
    public static void playScanFeedback() { playClickFeedback(null, ToneGenerator.TONE_PROP_ACK); }

    public static void showScanFeedback(Context context) { showToast(context, "Barcode scanned", Toast.LENGTH_SHORT); }
    // endregion

    /**
     * Server settings (GET settings), which the settings fetch stores in the field_metrics prefs under the setting's
     * name: numbers as int/long, true/false as 1/0, anything else as text. Each getter reads its setting, with the
     * default the app works with when the server does not send it.
     */
    public static class AppSettings {

        /**
         * The three overloads are chosen by the default's type: 60000L selects the long read, 60
         * the int read and "" the text read.
         */
        static int setting(String name, int defaultValue) { return getIntPref(null, PREFS, name, defaultValue); }

        static long setting(String name, long defaultValue) { return getLongPref(null, PREFS, name, defaultValue); }

        /**
         * Unlike getStringPref, a stored blank or "null" value also gives the default.
         */
        static String setting(String name, String defaultValue) {
            String value = getStringPref(null, PREFS, name, defaultValue);
            return hasText(value) ? value : defaultValue;
        }

        // The settings are read from the prefs on each call: refreshing means making sure the defaults are set.
        public static void refresh() { ensureDefaults(null); }

        /** Fetches the server settings again. */
        public static void loadSettings() { runResumeCheck(appContext(null)); }

        /** Clears the notes-upload state before an answer upload pass. */
        public static void resetFlags() {
            // Clears the notes lock and its session count; the answer counters are left alone.
            putBooleanPref(null, PREFS, "NOTES_UPLOAD_IN_PROGRESS", false);
            putIntPref(null, PREFS, "TMP_NOTE_SESSION_COUNT", 0);
        }

        /** Clears the image retry counters before an upload. */
        public static void resetUploadCounters() {
            // Zeroes the image retry count and clears its start time.
            putIntPref(null, PREFS, "ImageUploadTryCount", 0);
            putLongPref(null, PREFS, "lngUploadTryStartTime", 0L);
        }

        /** Clears the order totals kept while an order is edited. */
        public static void resetTotals() {
            // Stored as floats under ORDER_GRAND_TOTAL and ORDER_VAT_TOTAL.
            putFloat(null, PREFS, "ORDER_GRAND_TOTAL", 0f);
            putFloat(null, PREFS, "ORDER_VAT_TOTAL", 0f);
        }

        /**
         * Stored inverted: PhoneIsAbleToGetGPSHardwareUse is true when the hardware is available.
         */
        public static void setGpsHardwareUnavailable(boolean unavailable) { putBooleanPref(null, PREFS, "PhoneIsAbleToGetGPSHardwareUse", !unavailable); }

        /**
         * Only the value 1 enables sync; a stored Boolean true reads as 1 through getIntPref,
         * while the text "true" gives the default 0.
         */
        public static boolean isSyncEnabled() { return setting("SyncEnabled", 0) == 1; }

        // Session states the screens read like settings.
        public static int getSyncStatus() { return getBooleanPref(null, PREFS, "SYNC_SUCCESSFUL", false) ? 1 : 0; }
        public static int getLoginState() { return getBooleanPref(null, PREFS, "LOGGED_IN", false) ? 1 : 0; }
        public static int getForceDataCollection() { return getBooleanPref(null, PREFS, "FORCE_DATA_COLLECTION", false) ? 1 : 0; }
        public static int getJourneyPlanMode() { return getPjpMode(null); }
        /**
         * 1 when the plan mode is the journey plan (0).
         */
        public static int getUserHasJourneyPlans() { return getPjpMode(null) == 0 ? 1 : 0; }

        // Server settings with known server names.
        public static int getUseFusedLocation() { return setting("USE_FUSED_LOCATION_METHOD", 0); }
        /**
         * Milliseconds; getTimeInterval and DeviceFlags.getMinTime return this same value.
         */
        public static long getLocationInterval() { return setting("GPS_UPDATE_INTERVAL", 60000L); }
        public static long getFastestLocationInterval() { return setting("GPS_FASTEST_INTERVAL", 30000L); }
        /**
         * A version code that hasPendingUpgrade compares with the installed one; 0 means none
         * published.
         */
        public static long getLatestVersion() { return setting("ANDROIDVERSION", 0L); }
        public static long getBlockedVersion() { return setting("FORCE_UNINSTALL_VERSION", 0L); }
        /**
         * Read without the blank-to-default rule, so a stored "null" comes back as the text
         * "null".
         */
        public static String getBannerMessage() { return getStringPref(null, PREFS, "ANDROID_PRIMARY_NOTIFICATION_MESSAGE", ""); }

        // Network
        public static int getTimeoutSeconds() { return setting("TimeoutSeconds", 60); }
        public static int getNetworkTimeoutSeconds() { return getTimeoutSeconds(); }
        public static int getUploadTimeout() { return getTimeoutSeconds(); }
        public static int getUploadTimeoutSeconds() { return getTimeoutSeconds(); }
        public static int getAudioTimeout() { return setting("AudioTimeout", 120); }
        public static int getSslMode() { return setting("SslMode", 0); }
        public static int getSslSetting() { return getSslMode(); }
        public static int getRetryMode() { return setting("RetryMode", 0); }
        public static int getUploadOnNetworkChange() { return setting("UploadOnNetworkChange", 1); }
        public static int getDeviceAuthEnabled() { return setting("DeviceAuthEnabled", 0); }
        public static int getMaxResults() { return setting("MaxResults", 50); }
        public static int getFullFetchMode() { return setting("FullFetchMode", 1); }
        public static int getCompactSyncLog() { return setting("CompactSyncLog", 0); }
        public static int getResumeCheckEnabled() { return setting("ResumeCheckEnabled", 0); }
        public static int getCheckVersionOnResume() { return setting("CheckVersionOnResume", 1); }
        public static int getFirstRunMode() { return setting("FirstRunMode", 0); }
        public static int getAccountType() { return setting("AccountType", 0); }
        public static int getAllowForceFullSync() { return setting("AllowForceFullSync", 1); }
        public static String getResetPasswordPage() { return setting("ResetPasswordPage", ""); }

        // Uploads
        public static int getBatchSize() { return setting("BatchSize", 0); }
        public static int getMaxItemsToUpload() { return setting("MaxItemsToUpload", 50); }
        public static int getItemsLimited() { return setting("ItemsLimited", 0); }
        public static int getAnswerUploadMode() { return setting("AnswerUploadMode", 0); }
        public static int getZeroSalesUploadMode() { return setting("ZeroSalesUploadMode", 0); }
        public static int getResultsMode() { return setting("ResultsMode", 0); }
        public static int getUploadMode() { return setting("UploadMode", 0); }
        public static int shouldDeleteAfterUpload() { return setting("DeleteAfterUpload", 0); }
        public static int getMaxUploadAttempts() { return setting("MaxUploadAttempts", 10); }

        // Location and GPS
        public static int getDistanceInterval() { return setting("DistanceInterval", 10); }
        public static long getTimeInterval() { return getLocationInterval(); }
        public static long getRealTimeInterval() { return setting("RealTimeInterval", 5000L); }
        public static int getSampleCount() { return setting("SampleCount", 1); }
        /**
         * The default Integer.MAX_VALUE puts no practical limit on the number of updates.
         */
        public static int getNumberOfUpdates() { return setting("NumberOfUpdates", Integer.MAX_VALUE); }
        public static int getLocationAccuracy() { return setting("LocationAccuracy", 100); }
        public static int getMaxAccuracy() { return setting("MaxAccuracy", 50); }
        public static int getMinAccuracy() { return setting("MinAccuracy", 10); }
        public static int getRequiredAccuracy() { return getMaxAccuracy(); }
        public static int getGpsAccuracyThreshold() { return getMaxAccuracy(); }
        public static int getAccuracyMode() { return setting("AccuracyMode", 0); }
        public static int getGpsMode() { return setting("GpsMode", 0); }
        public static int getHighAccuracyMode() { return setting("HighAccuracyMode", 0); }
        public static int getSkipGpsAccuracyCheck() { return setting("SkipGpsAccuracyCheck", 0); }
        public static int getRealTimeGpsMode() { return setting("RealTimeGpsMode", 0); }
        public static int realTimeGpsMode() { return getRealTimeGpsMode(); }
        public static int getMaxRealTimeCalls() { return setting("MaxRealTimeCalls", 10); }
        public static int getGpsCountdownEnabled() { return setting("GpsCountdownEnabled", 0); }
        public static long getGpsCountdownMinutes() { return setting("GpsCountdownMinutes", 5L); }
        public static int getKeepGpsServiceRunning() { return setting("KeepGpsServiceRunning", 0); }
        public static int getSendLocationOnResume() { return setting("SendLocationOnResume", 0); }
        public static int getBroadcastLocation() { return setting("BroadcastLocation", 1); }
        /**
         * Milliseconds, default 300,000 (five minutes), compared in isResumeCheckDue.
         */
        public static int getMaxIdleTime() { return setting("MaxIdleTime", 300000); }
        public static int getMappingModeFlag() { return setting("MappingModeFlag", 0); }
        public static int getPreviewGpsFlag() { return setting("PreviewGpsFlag", 0); }
        public static int getTrackingMode() { return setting("TrackingMode", 1); }
        public static int getIgnoreGpsBypass() { return setting("IgnoreGpsBypass", 0); }
        /**
         * Metres; getProximityToOutlet uses it for outlets without their own radius.
         */
        public static int getProximityDistance() { return setting("ProximityDistance", 100); }
        public static int getProximityRadius() { return getProximityDistance(); }
        public static int getProximityEnabled() { return setting("ProximityEnabled", 0); }
        public static int getProximityRequired() { return setting("ProximityRequired", 0); }
        public static int getProximityServiceMode() { return setting("ProximityServiceMode", 0); }
        public static int getEnforceProximity() { return setting("EnforceProximity", 0); }
        public static int isLocalTimeEnabled() { return setting("LocalTimeEnabled", 0); }

        // Journey plans and outlets
        public static int getPjpDays() { return setting("PjpDays", 24); }
        public static int getPjpModeType() { return setting("PjpModeType", 0); }
        public static int getPjpRetentionDays() { return setting("PjpRetentionDays", 30); }
        public static int getTransRetentionDays() { return setting("TransRetentionDays", 30); }
        public static int getPjpCompletionMode() { return setting("PjpCompletionMode", 0); }
        public static int getJourneyPlanDays() { return setting("JourneyPlanDays", 7); }
        public static int getIncludePreviousPjpsFlag() { return setting("IncludePreviousPjpsFlag", 0); }
        public static int getPreviousPjpHours() { return setting("PreviousPjpHours", 0); }
        public static int getFirstTimeRestrictionFlag() { return setting("FirstTimeRestrictionFlag", 0); }
        public static int getSecondTimeRestrictionFlag() { return setting("SecondTimeRestrictionFlag", 0); }
        public static int getTimeRestrictionMode() { return setting("TimeRestrictionMode", 0); }
        public static int getAddOutletToJourneyPlan() { return setting("AddOutletToJourneyPlan", 0); }
        public static int getAllowAddNewOutlet() { return setting("AllowAddNewOutlet", 1); }
        public static int getNewOutletButtonEnabled() { return setting("NewOutletButtonEnabled", 1); }
        public static int getLocalOutletsEnabled() { return setting("LocalOutletsEnabled", 0); }
        public static int getMyOutletsEnabled() { return setting("MyOutletsEnabled", 1); }
        public static int getUseLocalOutletSelector() { return setting("UseLocalOutletSelector", 0); }
        public static int getOutletCreateMode() { return setting("OutletCreateMode", 0); }
        public static int getOutletUpdateMode() { return setting("OutletUpdateMode", 0); }
        public static int getOutletCompleteOverride() { return setting("OutletCompleteOverride", 0); }
        public static int getAutoCompleteOutlet() { return setting("AutoCompleteOutlet", 1); }
        public static int getCompletionRequired() { return setting("CompletionRequired", 1); }
        public static int getCompletionMode() { return setting("CompletionMode", 0); }
        public static int getShowStatusLabels() { return setting("ShowStatusLabels", 1); }
        public static int getShowNotePopup() { return setting("ShowNotePopup", 0); }
        public static int getDisplayMode() { return setting("DisplayMode", 0); }
        public static int getUserVisitsEnabled() { return setting("UserVisitsEnabled", 1); }
        public static int getRegionsEnabled() { return setting("RegionsEnabled", 1); }
        public static int getMultiUserEnabled() { return setting("MultiUserEnabled", 0); }
        public static int getChannelMode() { return setting("ChannelMode", 0); }

        // Outlet form
        public static int autoFillOutletEnabled() { return setting("AutoFillOutlet", 0); }
        public static int bypassCodeEnabled() { return setting("BypassCodeEnabled", 0); }
        public static int channelEnabled() { return setting("ChannelEnabled", 1); }
        public static int getChannelRequirement() { return setting("ChannelRequirement", 0); }
        public static int phoneNumberEnabled() { return setting("PhoneNumberEnabled", 1); }
        public static int getMinPhoneLength() { return setting("MinPhoneLength", 10); }
        public static int physicalLocationEnabled() { return setting("PhysicalLocationEnabled", 1); }
        public static int physicalLocationRequired() { return setting("PhysicalLocationRequired", 0); }
        public static int outletCodeEnabled() { return setting("OutletCodeEnabled", 0); }
        public static int outletCodeRequired() { return setting("OutletCodeRequired", 0); }
        public static int shopNumberEnabled() { return setting("ShopNumberEnabled", 0); }
        public static int shopNumberRequired() { return setting("ShopNumberRequired", 0); }
        public static int getPictureRequirement() { return setting("PictureRequirement", 0); }
        public static int offlineEditEnabled() { return setting("OfflineEditEnabled", 1); }
        public static int requiresPermissionCheck() { return setting("RequiresPermissionCheck", 0); }
        public static int getSoftInputSetting() { return setting("SoftInputSetting", 0); }

        // Questions and answers
        public static String getAnswerSeparator() { return setting("AnswerSeparator", ","); }
        public static int getCountRule() { return setting("CountRule", 0); }
        /**
         * Default 86,400,000, the milliseconds in a day, which fits in an int.
         */
        public static int getDayToMillisConstant() { return setting("DayToMillisConstant", 86400000); }
        public static int getHowManyDaysBackToCount() { return setting("HowManyDaysBackToCount", 0); }
        public static int getMonthlyCountSetting() { return setting("MonthlyCountSetting", 0); }
        public static int getQuestionResetMode() { return setting("QuestionResetMode", 0); }
        public static int getClientIdMode() { return setting("ClientIdMode", 0); }
        public static int getDeviceFlag() { return setting("DeviceFlag", 0); }

        // Photos and face detection
        public static int getUserPhotoRequired() { return setting("UserPhotoRequired", 0); }
        public static int getSelfieRequired() { return setting("SelfieRequired", 0); }
        public static int getSelfieForOutletRegistration() { return setting("SelfieForOutletRegistration", 0); }
        public static int getOfflineSelfieEnabled() { return setting("OfflineSelfieEnabled", 0); }
        public static int getPhotoRequiresNetwork() { return setting("PhotoRequiresNetwork", 0); }
        public static int getFaceDetectionEnabled() { return setting("FaceDetectionEnabled", 0); }
        public static int getDetectionMode() { return setting("DetectionMode", 0); }
        public static int getFrameRateLimit() { return setting("FrameRateLimit", 10); }
        public static int getFrameWindowSize() { return setting("FrameWindowSize", 5); }
        public static int getImageSavingMode() { return setting("ImageSavingMode", 0); }
        public static int getImageZipMode() { return setting("ImageZipMode", 0); }
        public static int getImageStorageMode() { return setting("ImageStorageMode", 0); }

        // Sales, orders, inventory, assets, ETR
        public static int getSalesEnabled() { return setting("SalesEnabled", 0); }
        public static int getOrdersEnabled() { return setting("OrdersEnabled", 0); }
        public static int getSalesAnalysisEnabled() { return setting("SalesAnalysisEnabled", 0); }
        public static int getRoundOffDigits() { return setting("RoundOffDigits", 2); }
        public static int getDecimalMode() { return setting("DecimalMode", 0); }
        public static int getInventoryEnabled() { return setting("InventoryEnabled", 0); }
        public static int getInventoryFetchRequired() { return setting("InventoryFetchRequired", 0); }
        public static int getInventoryMode() { return setting("InventoryMode", 0); }
        public static int getStockSupplyEnabled() { return setting("StockSupplyEnabled", 0); }
        public static int getHistoryDays() { return setting("HistoryDays", 7); }
        public static int getAssetsEnabled() { return setting("AssetsEnabled", 0); }
        public static int getAssetAssignmentMode() { return setting("AssetAssignmentMode", 0); }
        public static int getMarkTodayFlag() { return setting("MarkTodayFlag", 0); }
        public static int getEtrEnabled() { return setting("EtrEnabled", 0); }
        public static int getEtrMode() { return setting("EtrMode", 0); }

        // Look of the screens
        public static String getDashboardLayout() { return setting("DashboardLayout", "fragment_dashboard"); }
        public static String getHomeFragmentName() { return getDashboardLayout(); }
        /**
         * Colour text in #AARRGGBB form; the default is fully opaque.
         */
        public static String getToolbarColor() { return setting("ToolbarColor", "#FF2196F3"); }
        public static String getTabColor() { return setting("TabColor", "#FF1976D2"); }
        public static String getTitleSuffix() { return setting("TitleSuffix", ""); }
        public static int getShowUserInTitle() { return setting("ShowUserInTitle", 1); }
        public static String getFooterBackgroundColour() { return setting("FooterBackgroundColour", "#FFFFFFFF"); }
        /**
         * A code for getScaleType; 0 fits to centre.
         */
        public static int getFooterScaleType() { return setting("FooterScaleType", 0); }
        public static int getClickFeedbackSetting() { return setting("ClickFeedback", 0); }
    }

    /** Device flags: more server settings, read like {@link AppSettings}. */
    public static class DeviceFlags {

        /**
         * Reads through AppSettings.setting, so flags share the PREFS keys with the settings: a
         * key of the same name is one value.
         */
        static int flag(String name, int defaultValue) { return AppSettings.setting(name, defaultValue); }

        /**
         * The same normalised base URL as AppUtils.getBaseUrl.
         */
        public static String getBaseUrl() { return AppUtils.getBaseUrl(); }

        // Network and uploads
        public static int getTimeout() { return AppSettings.getTimeoutSeconds(); }
        public static int getTimeoutSeconds() { return AppSettings.getTimeoutSeconds(); }
        public static int getNetworkTimeoutSeconds() { return AppSettings.getTimeoutSeconds(); }
        public static int getWaitForResponse() { return flag("WaitForResponse", 1); }
        public static int getConcurrent() { return flag("Concurrent", 0); }
        public static int getStopUploads() { return flag("StopUploads", 0); }
        /**
         * Seconds between retries, default 35.
         */
        public static long getRetryIntervalSeconds() { return AppSettings.setting("RetryIntervalSeconds", 35L); }
        public static int getPauseAttempts() { return flag("PauseAttempts", 0); }
        /**
         * These upload-try aliases return MaxUploadAttempts (default 10).
         */
        public static int getMaxUploadTries() { return AppSettings.getMaxUploadAttempts(); }
        public static int getUploadAttemptLimit() { return AppSettings.getMaxUploadAttempts(); }
        public static int getImageUploadTryLimit() { return AppSettings.getMaxUploadAttempts(); }
        public static int getUploadBatchLimit() { return flag("UploadBatchLimit", 100); }
        public static int getFailedUploadRetryWindowMinutes() { return flag("FailedUploadRetryWindowMinutes", 60); }
        public static int getTokenSignCondition() { return flag("TokenSignCondition", 0); }
        public static int getCheckPendingAnswers() { return flag("CheckPendingAnswers", 1); }
        public static int getProcessImagesJsonFlag() { return flag("ProcessImagesJsonFlag", 0); }
        public static int getSecondarySyncFlag() { return flag("SecondarySyncFlag", 0); }
        public static int getTertiarySyncFlag() { return flag("TertiarySyncFlag", 0); }
        public static int getGuardFacilitySyncState() { return flag("GuardFacilitySyncState", 0); }
        public static int getGuardEvaluationSyncState() { return flag("GuardEvaluationSyncState", 0); }
        public static int getChannelRefreshState() { return flag("ChannelRefreshState", 0); }
        public static int getPackageCheckFlag() { return flag("PackageCheckFlag", 0); }
        public static int getSendCompletionOpenFirst() { return flag("SendCompletionOpenFirst", 0); }
        public static int getNearbyEnabled() { return flag("NearbyEnabled", 0); }
        public static int getAutoClose() { return flag("AutoClose", 0); }

        // Sync
        public static int getSyncMode() { return flag("SyncMode", 0); }
        public static int getFetchMode() { return flag("FetchMode", 0); }
        public static int getResetFlag() { return flag("ResetFlag", 0); }
        public static int getRetentionDays() { return flag("RetentionDays", 30); }
        public static int getOutletNotesRetentionDays() { return flag("OutletNotesRetentionDays", 30); }
        public static int getMaxAnswerSources() { return flag("MaxAnswerSources", 50); }
        public static String getSeparatorString() { return AppSettings.getAnswerSeparator(); }
        public static int getManualCompletionFlag() { return flag("ManualCompletionFlag", 0); }
        public static int isLocalClockMode() { return flag("LocalClockMode", 0); }
        public static int isNetworkClockMode() { return flag("NetworkClockMode", 0); }
        public static int isSystemClockMode() { return flag("SystemClockMode", 0); }
        public static int getLoginNameMode() { return flag("LoginNameMode", 0); }
        public static int getDeviceFlagSettings() { return flag("DeviceFlagSettings", 0); }
        public static int getOutletCompletionResetSetting() { return flag("OutletCompletionResetSetting", 0); }
        public static int getQuestionListGroupingMode() { return flag("QuestionListGroupingMode", 0); }
        public static int getAllowDeleteSetting() { return flag("AllowDelete", 1); }

        // Journey plans
        public static int getMultiDayPlan() { return flag("MultiDayPlan", 0); }
        public static int getPlanDurationHours() { return flag("PlanDurationHours", 24); }
        public static int getPlanExtensionHours() { return flag("PlanExtensionHours", 0); }
        public static int getCustom24HourPlan() { return flag("Custom24HourPlan", 0); }
        public static int getCarryOverIncompleteOutlets() { return flag("CarryOverIncompleteOutlets", 0); }
        public static int getBackDaysAllowed() { return flag("BackDaysAllowed", 0); }
        public static int getDayOffset() { return flag("DayOffset", 0); }
        public static int getRepeatMode() { return flag("RepeatMode", 0); }
        public static int getZeroSalesMode() { return flag("ZeroSalesMode", 0); }
        public static int getLoadEndOfDayShopsOnly() { return flag("LoadEndOfDayShopsOnly", 0); }
        public static int getHideComplianceInfo() { return flag("HideComplianceInfo", 0); }
        public static int getHideFullOutletCount() { return flag("HideFullOutletCount", 0); }
        public static int getTotalDeviceDays() { return flag("TotalDeviceDays", 1); }
        public static int getOutletSortOrder() { return flag("OutletSortOrder", 0); }
        public static int getAssignAssetsToUser() { return flag("AssignAssetsToUser", 0); }

        // Location
        public static int getLocationFlag() { return flag("LocationFlag", 0); }
        public static int getLocationMode() { return flag("LocationMode", 0); }
        public static int getLocationSource() { return flag("LocationSource", 0); }
        public static int getLocationSendMode() { return flag("LocationSendMode", 0); }
        public static int getSendLocationFlag() { return flag("SendLocationFlag", 1); }
        public static int getSendSameSessionLocations() { return flag("SendSameSessionLocations", 0); }
        public static int getAirTimeLimiter() { return flag("AirTimeLimiter", 0); }
        public static int getAutoModeFlag() { return flag("AutoModeFlag", 0); }
        public static int getServerMode() { return flag("ServerMode", 0); }
        public static int getServerProvider() { return flag("ServerProvider", 0); }
        public static int getSessionLimit() { return flag("SessionLimit", 1000); }
        public static int getLocationFixMaxAge() { return flag("LocationFixMaxAge", 60); }
        /**
         * The accuracy, distance, time and radius aliases here return the AppSettings values, so a
         * change to a default there shows here too.
         */
        public static int getFixAccuracyThreshold() { return AppSettings.getMaxAccuracy(); }
        public static int getAccuracyLimit() { return AppSettings.getMaxAccuracy(); }
        public static int getMinDistance() { return AppSettings.getDistanceInterval(); }
        public static long getMinTime() { return AppSettings.getLocationInterval(); }
        public static int getMaxRealTimeStartCalls() { return AppSettings.getMaxRealTimeCalls(); }
        public static int getGpsManagerMode() { return flag("GpsManagerMode", 0); }
        public static int getDefaultGpsRadius() { return AppSettings.getProximityDistance(); }
        public static int getSearchRadius() { return flag("SearchRadius", 1000); }

        // Reports, sales, inventory
        public static int getDataSourceId() { return flag("DataSourceId", 0); }
        public static int getFieldIdYear() { return flag("FieldIdYear", 0); }
        public static int getFieldIdMonth() { return flag("FieldIdMonth", 0); }
        public static int getFieldIdMerchandizer() { return flag("FieldIdMerchandizer", 0); }
        public static int getFieldIdDate() { return flag("FieldIdDate", 0); }
        public static int getPostSalesMode() { return flag("PostSalesMode", 0); }
        public static int getShowVolume() { return flag("ShowVolume", 0); }
        public static int getMode() { return flag("Mode", 0); }
        public static int getInventoryMode() { return AppSettings.getInventoryMode(); }
    }

    /** Housekeeping of the image folders before old images are deleted. */
    public static class ImageHousekeeping {
        /** Empties the bitmap cache so no deleted image is shown from memory. */
        public static void prepare() { resetCaches(); }
    }
}
