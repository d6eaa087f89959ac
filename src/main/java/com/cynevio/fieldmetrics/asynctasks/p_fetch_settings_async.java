/*
 * Downloads the server's settings list as JSON, parses it into HolderSettings objects and writes
 * each one into the "field_metrics" preferences, giving some names special handling. The
 * constructor raises the FetchSettingsInProgress flag. doInBackground builds the request URL and
 * calls fetchSettings, which runs the HTTP call, reads the body, parses it with parseSettings and
 * passes the list to saveSettings. The shared settings field carries the list between these steps
 * and is returned as the task result. onPostExecute or onCancelled lowers the flag, and
 * onPostExecute hands the list to the callback unless skipCallback was given.
 */
package com.cynevio.fieldmetrics.asynctasks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.HolderSettings;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import callbacks.SettingsCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Takes no input parameters, reports progress as Integer and returns the settings list. The
 * integer values are ignored; onProgressUpdate shows statusMessage instead.
 */
public class p_fetch_settings_async extends AsyncTask<Void, Integer, ArrayList<HolderSettings>> {

    Activity activity;
    Context context;
    /**
     * When true, onPostExecute does not call the callback, so setCallback is not needed.
     */
    boolean skipCallback;
    /**
     * Starts empty, so an early return or a failed fetch yields an empty list rather than null.
     * Both parseSettings and fetchSettings overwrite it.
     */
    ArrayList<HolderSettings> settings = new ArrayList<>();
    String initialMessage = "Fetching required Data";
    int stage  = 1;
    TextView statusView;
    boolean active = true;

    /**
     * Must be set through setCallback before the task runs unless skipCallback is true, because
     * onPostExecute calls it without a null check.
     */
    SettingsCallback callback;

    /**
     * Written on the background thread just before publishProgress, then read on the UI thread in
     * onProgressUpdate.
     */
    String statusMessage;
    boolean updateTitle;
    /**
     * Raises FetchSettingsInProgress when the task is constructed, not when it executes.
     * onPostExecute, onCancelled or the non-200 branch of fetchSettings lowers it again.
     */
    public p_fetch_settings_async(boolean skipCallback){
        this.context = baseFieldMetrics.getAppContext();
        AppUtils.setBooleanPref(context, "field_metrics",
                "FetchSettingsInProgress", true);
        dataStore = baseFieldMetrics.getDataService();
        this.skipCallback = skipCallback;

    }

    /**
     * Joins lines with their terminators dropped, so the whole body becomes one string. This does
     * not affect JSON, where line breaks are only whitespace. The stream is closed after the last
     * line is read.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        String result="";
        while ((line = rd.readLine()) != null) {
            result += line;

        }
        if(is != null){
            is.close();
        }
        return result;
    }

    /**
     * Returns the settings field whatever happens. On a network or status failure it keeps its
     * earlier contents, usually the initial empty list.
     */
    private ArrayList<HolderSettings> fetchSettings (String urlString){
        OkHttpClient httpClient;
        Response httpResponse;
        Request httpRequest;

        try {
            statusMessage = "Connecting...";
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // All three timeouts take the same value from AppUtils, in seconds.
            httpClient = client.readTimeout(AppUtils.getNetworkTimeout(), TimeUnit.SECONDS).
                    writeTimeout(AppUtils.getNetworkTimeout(), TimeUnit.SECONDS).
                    connectTimeout(AppUtils.getNetworkTimeout(), TimeUnit.SECONDS).
                    build();

            Request.Builder request = new Request.Builder();
            request.url(urlString);
            httpRequest = request.build();

            AppUtils.setNetworkBusy(context, true);
            httpResponse = FirebasePerfOkHttpClient.execute(httpClient.newCall(httpRequest));

            // Records the size of the request's string form, not the size of any payload.
            Holder_DataLog dataLog = new Holder_DataLog(context, 1);
            dataLog.setContentType("Fetch_Settincs_json_call");
            dataLog.setSentBytes(httpRequest.toString().length());
            dataLog.saveToDB();

            int responseCode = httpResponse.code();

            // A 401 marks the user for log-off unless a new login is already awaited. The code
            // then still falls into the non-200 branch below.
            if (responseCode==401){ // check if we are not waiting for a new session property after log in.
                boolean isNewSessionExpected = AppUtils.getBooleanPref(context, "field_metrics",
                        "AwaitingNewLoginForTokenUpdate",false);
                if(!isNewSessionExpected){
                    AppUtils.setBooleanPref(context, "field_metrics",
                            "LogOffUserOnExpiredToken", true);
                }
            }
            // Any status other than 200 clears the busy and in-progress flags, shows an error
            // status and throws. The catch below absorbs the exception, so the method returns the
            // current settings. A 404 also triggers the shared network-error handling.
            if (responseCode != 200) {
                if(responseCode == 404){
                    AppUtils.handleNetworkError();
                }

                AppUtils.setNetworkBusy(context, false);

                AppUtils.setBooleanPref(context, "field_metrics",
                        "FetchSettingsInProgress", false);
                statusMessage = "Error occurred. check internet data.";
                publishProgress(4);
                throw new DownloadException("Failed to fetch data!!");
            }
            AppUtils.setNetworkBusy(context, false);

            // After a cancel the body is not read. saveSettings still runs, but it stops at its
            // first cancellation check or on an empty list.
            if (!isCancelled()) {

                statusMessage = "Found settings...processing";
                publishProgress(3);
                String fullString;
                InputStream stream = new BufferedInputStream(httpResponse.body().byteStream());
                fullString = readStream(stream);
                settings = parseSettings(fullString);

                Holder_DataLog dataLog1 = new Holder_DataLog(context, 1);
                dataLog1.setContentType("Settings_response");
                dataLog1.setSentBytes(fullString.length());
                dataLog1.saveToDB();
            }
            // Runs only when the status was 200, because the throw above skips it.
            saveSettings(settings);

        } catch (IOException ioe) {

            AppUtils.handleNetworkError();
            ioe.printStackTrace();
        } catch (DownloadException dex) {

            dex.printStackTrace();
        }
        return settings;
    }

    /**
     * If the JSON is malformed, the exception is printed and settings keeps its previous value. If
     * Gson yields null, saveSettings returns without writing anything.
     */
    private ArrayList<HolderSettings> parseSettings(final String jsonData) {
        if (!isCancelled()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<HolderSettings>>() {
                }.getType();
                this.settings = gson.fromJson(jsonData, type);

            } catch (JsonSyntaxException exc) {
                exc.printStackTrace();
            }
            statusMessage = "Almost done...";
            publishProgress(1);
        }
        return settings;
    }



    /**
     * Sends a local broadcast to in-process receivers only, with extras source=1 and ACTION=0. Any
     * failure is printed and swallowed.
     */
    private void sendDashboardBroadcast(){
        try {
            Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
            intent.putExtra("source",1);
            intent.putExtra("ACTION",0);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DataService dataStore;

    /**
     * Walks the list in order and checks for cancellation before and after each entry. A single
     * entry can update several preferences: first the special cases, then the generic typed
     * storage.
     */
    public void saveSettings(ArrayList<HolderSettings> settings){

        AppUtils.getCompanyId(context);

        AppUtils.getDefaultAccount(context);


        ContentValues contentValues = new ContentValues();
        // The fused-location override below applies when this flag equals 1 or the user earlier
        // forced fused location.
        int flag = AppUtils.DeviceFlags.getLocationFlag();
        boolean shouldGeofence = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics",
                "UserHadForcedFusedLocation", false);
        String uniqueAcccountID = AppUtils.getUniqueAccountId(context);
        String defaultA = AppUtils.getDefaultAccount(context);
        try {
            // A null or empty list writes nothing and publishes no progress.
            if(settings == null || settings.isEmpty() || settings.size() <= 0){
                return;
            }
            for (int i = 0; i < settings.size(); i++) {
                if (isCancelled()){
                    return;
                }
                String name = settings.get(i).getName();
                String value = settings.get(i).getValue();
                settings.get(i).getDefaultValue();
                settings.get(i).getAttributes();
                settings.get(i).getDateModified();

                if ((flag == 1 || shouldGeofence) && name.compareToIgnoreCase("USE_FUSED_LOCATION_METHOD") == 0) {
                    AppUtils.setIntPref(context, "field_metrics", name, 1);
                }

                // The show flag is first reset to false, then set to true only when the value has
                // text. A broadcast goes out when a new message is shown, or when a message was
                // shown before and is now cleared. For example, a flag that was true with an empty
                // value ends false, stores "" and sends one broadcast.
                if(name.compareToIgnoreCase("ANDROID_PRIMARY_NOTIFICATION_MESSAGE") == 0){
                    boolean currentSetting = AppUtils.getBooleanPref(context, "field_metrics",
                            "SHOW_ANDROID_PRIMARY_NOTIFICATION_MESSAGE", false);
                    boolean isLongMessage = AppUtils.hasText(value);
                    AppUtils.setBooleanPref(context, "field_metrics",
                            "SHOW_ANDROID_PRIMARY_NOTIFICATION_MESSAGE", false);
                    if(isLongMessage){
                        AppUtils.setStringPref(context, "field_metrics",
                                "ANDROID_PRIMARY_NOTIFICATION_MESSAGE", value);

                        AppUtils.setBooleanPref(context, "field_metrics",
                                "SHOW_ANDROID_PRIMARY_NOTIFICATION_MESSAGE", true);
                        sendDashboardBroadcast();
                    }else{
                        AppUtils.setStringPref(context, "field_metrics",
                                "ANDROID_PRIMARY_NOTIFICATION_MESSAGE", "");
                    }
                    if(currentSetting && !isLongMessage){
                        sendDashboardBroadcast();
                    }
                }
                if(name.compareToIgnoreCase("ALLOW_DEV_SETTINGS") == 0){
                    // For a default account "abc", a value containing "/abc/" in any case enables
                    // the dev menu. So does a value containing the unique account ID. Nothing here
                    // turns the menu off again.
                    String devCompany = "/"+defaultA.toLowerCase()+"/";
                    if(value.contains(uniqueAcccountID) || value.toLowerCase().contains(devCompany)){
                        AppUtils.setBooleanPref(context, "field_metrics",
                                "SHOW_DEV_MENU", true);
                    }
                }
                // PointingToLive defaults to true. Only the URL that matches the current target is
                // stored, and it also becomes the Environment value.
                if(AppUtils.getBooleanPref(context, "field_metrics","PointingToLive",true)){
                    if(name.compareToIgnoreCase("URL_LIVE") == 0){
                        AppUtils.setStringPref(context, "field_metrics","URL_LIVE",value);
                        AppUtils.setStringPref(context, "field_metrics","Environment",value);
                    }
                }else{
                    if(name.compareToIgnoreCase("URL_DEV") == 0){
                        AppUtils.setStringPref(context, "field_metrics","URL_DEV", value);
                        AppUtils.setStringPref(context, "field_metrics","Environment",value);
                    }
                }

                try{
                    // Numeric values are parsed as double and truncated. For example, "12.7"
                    // becomes 12, which is stored as an int, or as a long when the name contains
                    // one of the five listed substrings.
                    if(AppUtils.isNumeric(value)){
                        if((name.toUpperCase().contains("GPS_UPDATE_INTERVAL"))||
                                name.toUpperCase().contains("GPS_FASTEST_INTERVAL")||
                                name.toUpperCase().contains("SERVER_TIME_UTC")||
                                name.toUpperCase().contains("FORCE_UNINSTALL_VERSION")||
                                name.toUpperCase().contains("ANDROIDVERSION")){

                            if(name.toUpperCase().compareToIgnoreCase("SERVER_TIME_UTC") == 0){
                                // parseServerTime turns the value into Unix seconds. These are
                                // compared with the device clock, also in seconds, so that drift
                                // can be detected.
                                long currentUnixTime = Long.valueOf(AppUtils.parseServerTime(value));
                                AppUtils.setLongPref(context, "field_metrics",
                                        name, currentUnixTime);
                                try {
                                    // flag a clock mismatch between device and server
                                    long advancedUnixTime =  (System.currentTimeMillis()/1000);
                                    // With a drift limit of 300, a server time of 1000 and a
                                    // device time of 1400 give 400 > 300. That sets TC and forces
                                    // data collection. Otherwise TC is cleared.
                                    if (Math.abs(advancedUnixTime - currentUnixTime) > AppUtils.maxTimeDriftSeconds) {
                                        AppUtils.setBooleanPref(context, "field_metrics","TC",true);

                                        AppUtils.setBooleanPref(context, "field_metrics","FORCE_DATA_COLLECTION",true);

                                    }else{
                                        AppUtils.setBooleanPref(context, "field_metrics","TC",false);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            long unixTime = (long) Double.parseDouble(value); //parse double to avoid throwing NFE
                            AppUtils.setLongPref(context, "field_metrics", name, unixTime);

                        }else{
                            int value_int = (int) Double.parseDouble(value); //parse double to avoid throwing NFE
                            AppUtils.setIntPref(context, "field_metrics", name, value_int);
                        }
                    }else if(value.toLowerCase().contains("true") ||
                            (value.toLowerCase().contains("false"))){

                        if(value.toLowerCase().contains("true")){
                            AppUtils.setIntPref(context, "field_metrics", name, 1);
                        }
                        if(value.toLowerCase().contains("false")){
                            AppUtils.setIntPref(context, "field_metrics", name, 0);
                        }

                    }else{
                        // Anything else is stored as the raw string. The UI-labels JSON also
                        // raises CUSTOM_LABEL_NAMES.
                        AppUtils.setStringPref(context, "field_metrics", name, value);

                        if (name.compareToIgnoreCase("ANDROID_UI_LABELS_JSON") == 0) {

                            AppUtils.setBooleanPref(context, "field_metrics",
                                    "CUSTOM_LABEL_NAMES", true);
                        }
                    }
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Passes the entry index, but onProgressUpdate ignores it and reshows the last
                // statusMessage.
                publishProgress(i);
                if (isCancelled()){
                    return;
                }
            }
        }catch (SQLException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds a URL such as base + "settings?Token=t1&CompanyID=7". A null token returns the empty
     * list without a network call. A company ID of "none", in any case, also skips the fetch.
     */
    @Override
    protected ArrayList<HolderSettings> doInBackground(Void... params) {

        String user_token = AppUtils.getUserToken(this.context);
        String companyID = AppUtils.getCompanyId(this.context);
        String defaultAccount = AppUtils.getDefaultAccount(this.context);
        String urlString;

        urlString = AppUtils.getBaseUrl() + "settings?Token=" +
                user_token + "&CompanyID=" + companyID;
        if (TextUtils.isEmpty(urlString) || user_token == null){
            return settings;
        }


        try {
            if(companyID.compareToIgnoreCase("none") != 0) {
                settings = fetchSettings(urlString);
            }
        } catch (Exception e) {
            AppUtils.handleNetworkError();
            Log.d("ARLO", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+" doInBackground: "+ e.getMessage());
        }

        return settings;
    }

    /**
     * Runs on the UI thread after doInBackground finishes normally. It lowers the in-progress flag
     * before handing the list to the callback.
     */
    @Override
    protected void onPostExecute(ArrayList<HolderSettings> msg) {
        super.onPostExecute(msg);
        AppUtils.setBooleanPref(context, "field_metrics",
                "FetchSettingsInProgress", false);
        Log.d("ARLO", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+" Settings were fetched: ");
        if(!skipCallback){
            callback.onSettingsFetched(msg);
        }
    }



    /**
     * The title is updated only when updateTitle is set. The text view is updated only when one is
     * attached.
     */
    @Override
    protected void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        if (updateTitle) {
            activity.setTitle(statusMessage);
        }
        if (statusView != null) {
            statusView.setText(statusMessage);
        }
    }



    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * Lowers the in-progress flag, because AsyncTask skips onPostExecute after a cancel and the
     * callback is never called.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppUtils.setBooleanPref(context, "field_metrics",
                "FetchSettingsInProgress", false);
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Signals a non-200 response inside fetchSettings, where it is caught so control goes straight
     * to the return.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message){
            super(message);
        }
    }
}
