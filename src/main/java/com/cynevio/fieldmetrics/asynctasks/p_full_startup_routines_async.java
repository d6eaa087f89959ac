/*
 * Runs a full data sync on a background thread. One request downloads a combined JSON payload of
 * questions, question rules, question sets, outlets and deleted items; Gson turns it into lists
 * held in fields, and save methods rewrite the matching SQLite tables, most of them inside a
 * transaction. doInBackground fixes the order: rules, questions, outlets and question sets from
 * the payload, then outlet types and subcategories from their own endpoints, then either the geo
 * chain (regions, localities, distributors) or distributors alone, depending on the device fetch
 * mode. The save methods share totalRecords, savedRecords, progressPercent and statusMessage with
 * onProgressUpdate, which reads them on the UI thread after each publishProgress, and they add
 * counts to the summary handed to the SyncListener. A shared setting marks a sync as in progress
 * from the constructor until onPostExecute, or until a failure in doInBackground clears it.
 */
package com.cynevio.fieldmetrics.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;
import com.cynevio.fieldmetrics.pojos.Action;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.Condition;
import com.cynevio.fieldmetrics.pojos.ConditionSet;
import com.cynevio.fieldmetrics.pojos.DeletedItems;
import com.cynevio.fieldmetrics.pojos.HolderDistributor;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.HolderGeoSetup;
import com.cynevio.fieldmetrics.pojos.HolderGeoSetupRegionAndLocality;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSet;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSubcategory;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.ManuallyCompletedOutlets;
import com.cynevio.fieldmetrics.pojos.OutletQuestions;
import com.cynevio.fieldmetrics.pojos.Question;
import com.cynevio.fieldmetrics.pojos.QuestionRules;
import com.cynevio.fieldmetrics.pojos.QuestionSetAttributes;
import com.cynevio.fieldmetrics.pojos.SuperJSON;
import com.cynevio.fieldmetrics.pojos.SuperJSONSummary;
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
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import listeners.SyncListener;

/**
 * The Boolean result is the succeeded field, which is cleared when an exception escapes the sync
 * steps. Progress values are either step numbers or row indexes, both fed to the dialog's progress
 * bar.
 */
public class p_full_startup_routines_async extends AsyncTask<Void, Integer, Boolean> {

    Context context;
    SQLiteDatabase database;
    ProgressDialog progressDialog;
    FieldMetricsDatabaseHelper dbHelper;
    Activity activity;
    long startTime;
    /**
     * showDialog decides whether onPreExecute configures and shows the progress dialog and whether
     * onProgressUpdate moves its bar. updateTitle, when true, mirrors statusMessage into the
     * activity title.
     */
    boolean active = true, showDialog, updateTitle;
    String dialogMessage = "Fetching required Data";
    /**
     * Ensures the time-based question setting is written as true at most once per run, even when
     * many question sets carry a start time.
     */
    private boolean timeBasedFlagSet;
    int enforceModalDialogs = 1;
    /**
     * Set when the main download returns a non-200 status or when doInBackground catches an
     * exception.
     */
    boolean errorOccurred = false;
    /**
     * totalRecords and savedRecords are reset by each save step and drive its percentage and its
     * all-saved check. companyOutletCount counts saved outlets whose CompanyID matches the user's
     * company, ignoring case, and decides NO_OUTLETS_FOR_COMPANY.
     */
    int totalRecords = 0, savedRecords = 0, companyOutletCount = 0;

    /**
     * Parsed payload, also inspected by onPostExecute: null means parsing failed or was skipped,
     * and an empty question list means no data.
     */
    SuperJSON superJson;
    /**
     * Counts gathered during the run and passed to the listener. It is created in parseSuperJson,
     * so it stays null when the download fails before parsing.
     */
    SuperJSONSummary summary;
    /**
     * Filled from the payload by parseSuperJson and consumed by the save steps in doInBackground;
     * they stay null until parsing succeeds.
     */
    ArrayList<HolderOutletsMerc> outlets;
    ArrayList<HolderQuestionSet> questionSets;
    ArrayList<QuestionRules> questionRules;
    ArrayList<HolderQuestions> questions;
    ArrayList<HolderDistributor> distributors;
    ArrayList<HolderOutletTypes> outletTypes;
    ArrayList<HolderQuestionSubcategory> subCategories;
    /**
     * Outlets listed here are deleted before the new outlets are written.
     */
    DeletedItems deletedItems;
    SyncListener listener;

    public double progressPercent;
    public String progressText;
    /**
     * Written on the background thread just before publishProgress and read by onProgressUpdate.
     * Only text containing a percent sign reaches the dialog message.
     */
    String statusMessage;
    String companyId;
    String token;
    String appVersion;
    String userId;
    boolean succeeded = true;
    /**
     * log collects step timings through appendLog and is copied into statusView when the task
     * finishes.
     */
    String pendingText = "", log = "";
    String elapsedText;
    long elapsedMillis;
    String userKey;
    /**
     * A value of 1 selects the geo setup chain after the subcategories step; any other value syncs
     * distributors only. It is read again just before that branch.
     */
    int fetchMode = 0;
    boolean saveSucceeded = true;
    /**
     * Non-200 status of the main download, or 0 otherwise; reported to the listener.
     */
    int responseCode = 0;
    /**
     * Read once when the task is created. syncMode 1 without noCache makes the run incremental:
     * the request carries DateModified, and outlets present in the payload are deleted and
     * replaced instead of the whole table being cleared.
     */
    public int syncMode = AppUtils.DeviceFlags.getSyncMode();
    boolean noCache = AppUtils.isNoCacheEnabled();
    int retentionDays = AppUtils.DeviceFlags.getRetentionDays();
    /**
     * Cutoff for incremental requests: now minus retentionDays, formatted by AppUtils.
     */
    String lastModifiedDate = "";
    TextView statusView;

    /**
     * Reads settings and opens the writable database up front. The in-progress flag is set here,
     * at construction, not in onPreExecute.
     */
    public p_full_startup_routines_async(boolean fetchOnly, Activity act, TextView ptv, boolean showDialog, ProgressDialog pd) {

        activity = act;
        this.context = activity.getApplicationContext();
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        database = dbHelper.getWritableDatabase();
        statusView = ptv;
        progressDialog = new ProgressDialog(act, R.style.KAlertDialog_Rounded);
        progressDialog = pd;
        this.showDialog = showDialog;
        superJson = new SuperJSON();
        enforceModalDialogs = AppUtils.getIntSetting(activity, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
        AppUtils.setBooleanSetting(activity, "field_metrics", "superJsonInstanceInProgress", true);
        userId = AppUtils.getUserKey(context);
        companyId = AppUtils.getCompanyId(context);
        token = AppUtils.getToken(activity);
        companyId = AppUtils.getCompanyId(activity);
        userKey = AppUtils.getUserKey(activity);
        appVersion = AppUtils.getAppVersion(activity);
        // Example: retentionDays 7 gives 7 × 86,400,000 = 604,800,000 ms subtracted from now. The
        // day count is multiplied as an int by 86,400 before 1000L widens the product to long, so
        // the int step stays in range for up to 24,855 days.
        long millis = System.currentTimeMillis() - retentionDays * 24 * 60 * 60 * 1000L;
        lastModifiedDate = AppUtils.formatTimestamp(millis);
    }

    /**
     * Runs the whole sync in a fixed order. An exception that escapes a step reaches the outer
     * catch, which marks the run failed; steps that handle their own errors report only through
     * their return value, or not at all.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        fetchMode = AppUtils.DeviceFlags.getFetchMode();
        int resetMode=AppUtils.DeviceFlags.getResetFlag();

        // Reset flag 1 resets asset status before anything is downloaded. A failure there is
        // printed and the sync continues.
        if (resetMode==1){
            try{
                dbHelper.resetAssetStatus();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        String deviceId = AppUtils.getDeviceId(activity);
        String deviceTime = AppUtils.getDeviceDateTime();
        try {
            // The three clock checks run in order, and a later match overwrites an earlier one.
            // With several modes on, system time wins over network time, which wins over local
            // time. If a getter throws, the remaining checks are skipped and deviceTime keeps the
            // last value assigned.
            if (AppUtils.DeviceFlags.isLocalClockMode() == 1) {
                deviceTime = AppUtils.getLocalDateTime();
            }
            if (AppUtils.DeviceFlags.isNetworkClockMode() == 1) {
                deviceTime = AppUtils.getNetworkDateTime();
            }
            if (AppUtils.DeviceFlags.isSystemClockMode() == 1) {
                deviceTime = AppUtils.getSystemDateTime();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Base request: the user key goes in the path, and the identity and device values are
        // appended as query parameters exactly as they are.
        String url = AppUtils.getBaseUrl() + "device/system/" + userKey +
                "/data?Token=" + token +
                "&CompanyID=" + companyId +
                "&AppVersion=" + appVersion +
                "&DeviceID=" + deviceId +
                "&DeviceDateAndTime=" + deviceTime;
        // The request is incremental only when sync mode is 1 and no-cache is off; the cutoff
        // comes from lastModifiedDate.
        if (syncMode == 1 && !noCache)
            url = url + "&DateModified=" + lastModifiedDate;

        // Either the one-shot setting or the no-cache device flag replaces the whole URL with a
        // NoCache=true request, dropping DateModified. The setting is cleared at once, so it
        // forces only this run.
        Boolean setNoCacheToTrue= AppUtils.getBooleanSetting(context,"field_metrics","SetNoCacheToTrue",false);
        if (setNoCacheToTrue || noCache){
            url = AppUtils.getBaseUrl() + "device/system/" + userKey +
                    "/data?Token=" + token +
                    "&CompanyID=" + companyId +
                    "&AppVersion=" + appVersion +
                    "&DeviceID=" + deviceId +
                    "&DeviceDateAndTime=" + deviceTime +
                    "&NoCache=true";
            AppUtils.setBooleanSetting(context,"field_metrics","SetNoCacheToTrue",false);
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                // Throws on any non-200 status or network error, which ends the run in the outer
                // catch. On success, parseSuperJson has filled questions, questionRules,
                // questionSets, outlets and deletedItems.
                superJson = downloadQuestions(url);
                publishProgress(2);
                statusMessage = "Starting save Process..";
                appendLog(statusMessage);
                publishProgress(3);
                // startTime is reset before each phase, so every logged duration covers only that
                // phase.
                startTime = System.currentTimeMillis();
                try {
                    // The flag is cleared first, so a payload without rules turns off rules left
                    // from an earlier sync. A null rules list throws on size() and is absorbed
                    // here, leaving the flag false. The save's own result is not checked.
                    AppUtils.setBooleanSetting(context, "field_metrics", "HasQuestionRules", false);
                    if (questionRules.size() > 0) {
                        AppUtils.setBooleanSetting(context, "field_metrics", "HasQuestionRules", true);
                        saveQuestionRules(questionRules);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Questions gate everything after them. If their save fails, the dialog is closed
                // and no outlets, sets, types, subcategories or geo data are touched.
                boolean saveSuccessful = saveQuestionsToDB(dbHelper, questions);
                if (saveSuccessful) {
                    statusMessage = "Saving questions took " + AppUtils.formatElapsedTime(startTime);
                    appendLog(statusMessage);
                    publishProgress(4);

                    startTime = System.currentTimeMillis();
                    publishProgress(5);
                    statusMessage="Starting Outlets Saving..";
                    publishProgress(6);
                    // Passing true makes saveOutlets unwrap each payload record into its nested
                    // outlet before inserting.
                    saveSuccessful = saveOutlets(outlets,true);
                    if (!saveSuccessful && saveSuccessful) {
                        dismissDialog();
                    } else {
                        statusMessage = "Saving Outlets took " + AppUtils.formatElapsedTime(startTime);
                        appendLog(statusMessage);
                        publishProgress(7);
                    }
                    startTime = System.currentTimeMillis();
                    statusMessage = "Starting Sets Save Process";
                    publishProgress(8);
                    saveSuccessful = saveQuestionSets(questionSets);
                    if (!saveSuccessful && saveSuccessful) {
                        dismissDialog();
                    } else {
                        statusMessage = "Saving Sets took " + AppUtils.formatElapsedTime(startTime);
                        appendLog(statusMessage);
                        publishProgress(9);
                    }

                    startTime = System.currentTimeMillis();
                    statusMessage = "Starting OutletTypes Save";
                    // Outlet types and subcategories come from their own requests, built from the
                    // stored token and company.
                    saveSuccessful = syncOutletTypes();
                    if (!saveSuccessful && saveSuccessful) {
                        dismissDialog();
                    } else {
                        statusMessage = "Saving OutletTypes took " + AppUtils.formatElapsedTime(startTime);
                        appendLog(statusMessage);
                        publishProgress(10);
                    }
                    startTime = System.currentTimeMillis();
                    statusMessage = "Starting SubCategories save";
                    saveSuccessful = syncSubCategories();
                    if (!saveSuccessful && saveSuccessful) {
                        dismissDialog();
                    } else {
                        statusMessage = "Saving SubCategories took:" + AppUtils.formatElapsedTime(startTime);
                        publishProgress(11);
                        appendLog(statusMessage);

                        startTime = System.currentTimeMillis();

                        //fetch geo setup
                        fetchMode = AppUtils.DeviceFlags.getFetchMode();

                        // Mode 1 runs the geo setup, then regions and localities, with
                        // distributors only at the end of that chain. Any other mode syncs
                        // distributors directly.
                        if (fetchMode == 1) {
                            publishProgress(12);
                            startTime = System.currentTimeMillis();
                            statusMessage = "Starting Geo Setup Fetch";
                            // The dialog is closed here only when syncGeoSetup returns true; the
                            // dismiss after the outer try covers the false case.
                            if (syncGeoSetup()) {
                                appendLog("---");
                                dismissDialog();
                            }
                        } else {
                            syncDistributors();
                            appendLog("---");
                            dismissDialog();
                        }
                    }
                } else {
                    dismissDialog();
                }
            } catch (Exception e) {
                succeeded = false;
                // The log message starts with the simple class name, taken as the text after the
                // last dot of the full name.
                Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                AppUtils.setBooleanSetting(activity, "field_metrics", "superJsonInstanceInProgress", false);
                AppUtils.setBooleanSetting(context, "field_metrics", "SetNoCacheToTrue", false);
                errorOccurred = true;
            }

        }
        // dismissDialog checks isShowing, so calling it after a branch has already closed the
        // dialog does nothing more.
        dismissDialog();
        return succeeded;

    }

    /**
     * Thrown by downloadQuestions on a non-200 status to abort the run. The other fetchers create
     * it and catch it on the spot, so for them it only prints a stack trace.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }

    /**
     * Downloads the combined payload synchronously, parses it into the task's fields and returns
     * the parsed object. When the task is cancelled before parsing, it returns the empty SuperJSON
     * made in the constructor.
     */
    private SuperJSON downloadQuestions(String url) throws DownloadException, IOException {
        long startTime = System.currentTimeMillis();

        statusMessage = "Connecting...";
        publishProgress(12);
        // Only this request uses configured timeouts, applied in seconds to connect, read and
        // write. The other fetchers build OkHttp's default client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(AppUtils.getTimeoutValue(), TimeUnit.SECONDS)
                .readTimeout(AppUtils.getTimeoutValue(), TimeUnit.SECONDS)
                .writeTimeout(AppUtils.getTimeoutValue(), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Blocks on the background thread; network errors surface to doInBackground as
        // IOException. The timing logged next covers only the time until the response arrives, not
        // the body read.
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        statusMessage = "Download took " + AppUtils.formatElapsedTime(startTime);
        appendLog(statusMessage);
        publishProgress(13);
        int statusCode = response.code();
        // Only status 200 counts as success; any other code, including other 2xx codes, aborts the
        // run.
        if (statusCode == 200) {
            // When cancelled, the body is never read and the field set in the constructor is
            // returned.
            if (!isCancelled()) {

                statusMessage = "Found Questions...processing";
                publishProgress(14);
                // The whole body is read into one string, which both Gson and the GPS scan below
                // need.
                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);
                superJson = parseSuperJson(jsonString);
                try {
                    // Once the GpsBypassUsingOutletsTable setting is true, the scan is skipped.
                    // This code only ever sets it to true and never clears it.
                    boolean gpsMatchModeActive = AppUtils.getBooleanSetting(context, "field_metrics", "GpsBypassUsingOutletsTable", false);
                    if (!gpsMatchModeActive) {
                        try {
                            String json = jsonString.toLowerCase();
                            // readStreamToString joins lines without separators, so the payload is
                            // a single line and .* can span all of it. Any occurrence of gpsbypass
                            // followed anywhere later by gpsradiusinmeters matches, whatever the
                            // values. For example, a lowercased fragment with gpsbypass false and
                            // gpsradiusinmeters 0 still turns the setting on. Lowercasing makes
                            // the case of the keys irrelevant.
                            String regex = "gpsbypass.*gpsradiusinmeters";

                            // Compile the regex pattern
                            Pattern pattern = Pattern.compile(regex);

                            // Create a matcher with the JSON string
                            Matcher matcher = pattern.matcher(json);

                            // Check if the pattern is found in the JSON string
                            boolean found = matcher.find();
                            if (found) {
                                AppUtils.setBooleanSetting(context, "field_metrics", "GpsBypassUsingOutletsTable", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        } else {
            // Records the status for the listener and clears the in-progress setting before
            // throwing, since the outer catch in doInBackground is the next stop.
            responseCode = statusCode;
            errorOccurred = true;
            statusMessage = "Error occurred. check internet data.";
            publishProgress(15);
            AppUtils.setBooleanSetting(activity, "field_metrics", "superJsonInstanceInProgress", false);
            throw new DownloadException("Failed to fetch data!!");
        }
        return superJson;
    }


    /**
     * Replaces the Questions table with the downloaded list inside one transaction, and moves long
     * answer lists into QuestionAnswersSourceList. Returns false only when an exception escapes
     * the per-row handlers, which includes a retry that fails after the table rebuild.
     */
    private boolean saveQuestionsToDB(FieldMetricsDatabaseHelper db, ArrayList<HolderQuestions> list) {
        ContentValues cv = new ContentValues();
        ContentValues cv2 = new ContentValues();
        long millis = System.currentTimeMillis();

        boolean success = true;
        if (db == null)
            db = baseFieldMetrics.getDatabaseHelper();
        SQLiteDatabase db1 = db.getWritableDatabase();

        totalRecords = 0;
        String expectedMaxAnsDate, outletTypeIds;
        int skuCategoryID, answerSourceListFetchFromDb, highResImage, scoreOperator, questionId;
        double MaximumNumberValue, MinimumNumberValue, skuPrice, skuVat;
        double expectedMaxAnsNumber;
        String Category, subCategory, Notes, SKU, questionText, questionType, skuCategory, exepectedAnswer,
                answerInputSuffix, answerInputPrefix, maximumDateValue, minimumDateValue,
                answerSourceList;
        // Only the first character of the configured separator is used to split answer source
        // lists.
        char separator = AppUtils.DeviceFlags.getSeparatorString().charAt(0);
        Boolean isImageRequiredMode;
        int targetPoints,imageRequiredModeID,questionTypeID;
        try {
            // A null or empty list leaves the stored questions untouched and returns true. Old
            // rows are removed only when there is something to replace them.
            if (list != null) {
                totalRecords = list.size();
                if (totalRecords > 0) {
                    db.clearQuestions();
                    db.clearQuestionAnswersSourceList();

                    totalRecords = list.size();
                    // The bar is rescaled to the row count here; publishProgress(i) later moves it
                    // to the row index.
                    progressDialog.setMax(totalRecords);

                    //begin transaction
                    FieldMetricsDatabaseHelper
                            .beginTransactionSafely(db1);

                    // A cancel breaks the loop, but the commit after it still runs, so rows
                    // inserted so far are kept.
                    for (int i = 0; i < list.size(); i++) {
                        if (isCancelled())
                            break;
                        questionId = list.get(i).getID();
                        skuCategoryID = list.get(i).getSkuCategoryID();


                        questionText = list.get(i).getQuestionText();
                        questionTypeID = list.get(i).getQuestionTypeID();
                        int subCategorySubTypeID;
                        // Any exception from this getter falls back to 0 instead of aborting the
                        // row.
                        try {
                            subCategorySubTypeID = list.get(i).getSubCategorySubTypeID();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subCategorySubTypeID = 0;
                        }
                        Category = list.get(i).getCategory();
                        subCategory = list.get(i).getSubCategory();
                        Notes = list.get(i).getNotes();
                        SKU = list.get(i).getSKU();
                        questionType = list.get(i).getQuestionType();
                        skuCategory = list.get(i).getSKUCategory();
                        targetPoints = list.get(i).getTargetPoints();
                        String skuCategoryAvatarUrl = list.get(i).getSKUCategoryAvatarUrl();
                        exepectedAnswer = list.get(i).getExepectedAnswer();
                        answerInputSuffix = list.get(i).getAnswerInputSuffix();
                        answerInputPrefix = list.get(i).getAnswerInputPrefix();

                        answerSourceList = "";
                        int questionSubTypeID = 0;
                        answerSourceListFetchFromDb = 0;
                        try {
                            answerSourceList = list.get(i).getAnswerSourceList();
                            questionSubTypeID = list.get(i).getQuestionSubTypeID();
                            // Example: with a maximum of 5 and an answer list of 8 separated
                            // values, each non-blank value becomes one row keyed by questionId,
                            // and the fetch-from-DB flag becomes 1. With 5 or fewer values nothing
                            // is inserted and the flag stays 0. Either way the full text is still
                            // stored in AnswerSourceList.
                            if (AppUtils.hasText(answerSourceList)) {
                                String[] splits = AppUtils.splitValues(answerSourceList, separator);
                                if (splits.length > AppUtils.DeviceFlags.getMaxAnswerSources()) {
                                    // long answer lists are kept in their own table
                                    answerSourceListFetchFromDb = 1;
                                    for (int j = 0; j < splits.length; j++) {
                                        String hs = splits[j];
                                        if (AppUtils.hasText(hs)) {
                                            // cv2 is reused, but both keys are overwritten for
                                            // every value, so no clear is needed.
                                            cv2.put("QuestionAnswers", hs);
                                            cv2.put("QuestionID", questionId);
                                            db1.insertOrThrow("QuestionAnswersSourceList", null, cv2);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isImageRequiredMode = list.get(i).isHighResImage();
                        if (isImageRequiredMode) {
                            highResImage = 1;
                        } else {
                            highResImage = 0;
                        }
                        imageRequiredModeID = list.get(i).getImageRequiredModeID();
                        boolean hideExpectedAnswer = list.get(i).isHideExpectedAnswer();

                        MaximumNumberValue = list.get(i).getMaximumNumberValue();
                        MinimumNumberValue = list.get(i).getMinimumNumberValue();
                        skuPrice = list.get(i).getSKUPrice();
                        skuVat = list.get(i).getSKUVat();

                        minimumDateValue = list.get(i).getMinimumDateValue();
                        maximumDateValue = list.get(i).getMaximumDateValue();

                        String defaultValue = list.get(i).getDefaultValue();
                        scoreOperator = list.get(i).getScoreOperator();

                        // Only the first ten characters, the date part, are parsed into millis,
                        // and the value is also written back onto the holder. A shorter or
                        // unparseable string throws inside the try and leaves 0, while the raw
                        // text is still saved as ExpectedMaxAnsDateString.
                        expectedMaxAnsDate = list.get(i).getExpectedMaxAnsDate();
                        long longDate = 0;
                        if (expectedMaxAnsDate != null) {
                            try {
                                longDate = AppUtils.parseDateToMillis(expectedMaxAnsDate.substring(0, 10), true);
                                list.get(i).setLngExpectedMaxAnsDateInMillis(longDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        expectedMaxAnsNumber = list.get(i).getExpectedMaxAnsNumber();
                        // Defaults cascade: a blank SKU category becomes Multi-Product, and a
                        // blank SKU then takes the category. A question with neither is stored as
                        // Multi-Product in both columns.
                        if (!AppUtils.hasText(skuCategory))
                            skuCategory = "Multi-Product";
                        if (!AppUtils.hasText(SKU))
                            SKU = skuCategory;

                        //-------is an Inventory SKU------------
                        boolean isAnInventorySKU = list.get(i).isTriggerInventoryMovement();
                        int isAnInventorySkuInt = 0;
                        if (isAnInventorySKU)
                            isAnInventorySkuInt = 1;
                        List<Integer> outletTypes = list.get(i).getOutletTypes();
                        // Outlet type ids are stored as one tilde-delimited string, each id
                        // prefixed with T. Example: types [3, 7] give ~T3~ and then ~T3~T7~. An
                        // empty list, or a null list whose size() throws, leaves just ~.
                        outletTypeIds = "~";
                        try {
                            if (outletTypes.size() > 0) {
                                for (int j = 0; j < outletTypes.size(); j++) {
                                    String outletTypeId = "T" + outletTypes.get(j).toString() + "~";
                                    outletTypeIds = outletTypeIds.trim() + outletTypeId;
                                    if (isCancelled())
                                        break;
                                }
                                String v = outletTypeIds.substring(outletTypeIds.length() - 1);
                                boolean containsTilde = v.contains("~");
                                if (!containsTilde)
                                    outletTypeIds = outletTypeIds + "~";
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (isCancelled())
                            break;
                        // Custom fields are added only when valid, so without this clear a
                        // question would inherit the previous question's custom values.
                        cv.clear();
                        try {
                            String skuCustomField1 = list.get(i).getSkuCustomField1();
                            String skuCustomField2 = list.get(i).getSkuCustomField2();
                            String skuCustomField3 = list.get(i).getSkuCustomField3();
                            String skuCustomField4 = list.get(i).getSkuCustomField4();

                            //check and add custom fields
                            if (AppUtils.isValidValue(skuCustomField1)) {
                                cv.put("CustomField1", skuCustomField1);
                            }
                            if (AppUtils.isValidValue(skuCustomField2)) {
                                cv.put("CustomField2", skuCustomField2);
                            }
                            if (AppUtils.isValidValue(skuCustomField3)) {
                                cv.put("CustomField3", skuCustomField3);
                            }
                            if (AppUtils.isValidValue(skuCustomField4)) {
                                cv.put("CustomField4", skuCustomField4);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            cv.put("SkuCategoryID", skuCategoryID);
                            cv.put("CompanyID", companyId);
                            cv.put("QuestionText", questionText);
                            cv.put("QuestionType", questionType);
                            cv.put("ID", questionId);
                            cv.put("QuestionTypeID", questionTypeID);
                            cv.put("Category", Category);
                            cv.put("SubCategory", subCategory);
                            cv.put("Notes", Notes);
                            cv.put("SKU", SKU);
                            cv.put("TargetPoints", targetPoints);
                            cv.put("SKUCategory", skuCategory);
                            cv.put("OutletTypes", outletTypeIds);
                            cv.put("SKUCategoryAvatarUrl", skuCategoryAvatarUrl);
                            cv.put("ExepectedAnswer", exepectedAnswer);
                            cv.put("AnswerInputSuffix", answerInputSuffix);
                            cv.put("AnswerInputPrefix", answerInputPrefix);
                            cv.put("HideExpectedAnswer", hideExpectedAnswer ? 1 : 0);
                            cv.put("ImageRequired", imageRequiredModeID);

                            cv.put("HighResImage", highResImage);
                            cv.put("MaximumNumberValue", MaximumNumberValue);
                            cv.put("MinimumNumberValue", MinimumNumberValue);

                            cv.put("MinimumDateValue", minimumDateValue);
                            cv.put("MaximumDateValue", maximumDateValue);

                            cv.put("SKUPrice", skuPrice);
                            cv.put("SKUVat", skuVat);

                            cv.put("DefaultValue", defaultValue);
                            cv.put("ScoreOperator", scoreOperator);

                            cv.put("ExpectedMaxAnsDate", longDate);
                            cv.put("ExpectedMaxAnsDateString", expectedMaxAnsDate);
                            cv.put("ExpectedMaxAnsNumber", expectedMaxAnsNumber);
                            cv.put("IsAnInventorySKU", isAnInventorySkuInt);

                            cv.put("AnswerSourceList", answerSourceList);
                            cv.put("AnswerSourceListFetchFromDB", answerSourceListFetchFromDb);
                            cv.put("QuestionSubTypeID", questionSubTypeID);
                            cv.put("SubCategorySubTypeID", subCategorySubTypeID);

                            db1.insertOrThrow("Questions", null, cv);
                            publishProgress(i);
                        } catch (SQLException s) {
                            // an outdated Questions table is rebuilt and the row inserted again
                            if (s.getMessage().toLowerCase().contains("imagerequired") || s.getMessage().toLowerCase().contains("hideexpected") || s.getMessage().toLowerCase().contains("maximum")) {
                                db.recreateQuestionTables(db1);
                                db1.insertOrThrow("Questions", null, cv);
                            }
                            s.printStackTrace();
                        }

                        // Uses the zero-based index, so the last row shows less than 100: with 4
                        // questions the messages read 0%, 25%, 50%, 75%.
                        double val = ((double) i / (double) totalRecords) * (double) 100.00;
                        progressPercent = val;
                        progressText = String.format("%,.0f", val);
                        statusMessage = "Saving Questions " + progressText + "%";
                        publishProgress(i);
                        if (isCancelled())
                            break;
                    }
                    // The commit happens only on reaching this point; the catches below end the
                    // transaction without it.
                    FieldMetricsDatabaseHelper
                            .commitTransactionSafely(db1);
                }
            }
        } catch (SQLException ez) {
            FieldMetricsDatabaseHelper
                    .endTransactionSafely(db1);
            ez.printStackTrace();
            success = false;
        } catch (Exception ex) {
            FieldMetricsDatabaseHelper
                    .endTransactionSafely(db1);
            success = false;
            Log.d("KUSH", "doInBackground: " + ex.getMessage());
            ex.printStackTrace();
        }

        // Timing is logged whatever the outcome.
        Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + "-----------saveQuestionsToDB-----------");
        Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " saveQuestionsToDB took: " + AppUtils.formatElapsedTime(millis));
        Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + "-----------end of saveQuestionsToDB-----------");
        return success;
    }

    /**
     * The listener receives the result from onPostExecute, or false straight away when the
     * dialog's Cancel button is pressed.
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Parses the whole payload with Gson and copies its lists into the task fields. Returns null
     * when the task is already cancelled.
     */
    private SuperJSON parseSuperJson(String json) {
        SuperJSON parsed = null;
        if (!isCancelled()) {
            long startTime = System.currentTimeMillis();

            try {
                statusMessage = "unpacking data...";
                publishProgress(16);
                // A new summary is made for each parse, so counts from an earlier run never carry
                // over.
                summary = new SuperJSONSummary();
                Gson gson = new Gson();
                Type superType = new TypeToken<SuperJSON>() {
                }.getType();
                // An empty body makes Gson return null, and the next line then throws a
                // NullPointerException that propagates like any other failure. Malformed JSON is
                // handled by the catch below.
                parsed = gson.fromJson(json, superType);
                questions = parsed.getQuestions();
                // Deleted items are optional; a failure reading them is only printed.
                try {
                    deletedItems = parsed.getDeletedItems();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The question, set and outlet lists must be present, because a missing one throws
                // on size() and aborts the run. Rules are only stored here and are checked later.
                summary.setQuestionsTotal(questions.size());
                questionSets = parsed.getQuestionSets();
                questionRules = parsed.getQuestionRules();
                summary.setQuestionSetTotal(questionSets.size());
                outlets = parsed.getOutlets();
                summary.setOutletsTotal(outlets.size());
                statusMessage = "unpacking...took " + AppUtils.formatElapsedTime(startTime);
                appendLog(statusMessage);
                publishProgress(17);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                superJson = null;
                throw e;
            }
        }
        return parsed;
    }

    /**
     * Parses outlet types into the field and returns it. On a syntax error the field keeps its
     * previous value, which is null on a first call.
     */
    private ArrayList<HolderOutletTypes> parseOutletTypes(String json) {
        if (!isCancelled()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<HolderOutletTypes>>() {
                }.getType();
                outletTypes = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            statusMessage = "Almost done...";
            publishProgress(1);
        }
        return outletTypes;
    }

    /**
     * Same contract as parseOutletTypes, for question subcategories.
     */
    private ArrayList<HolderQuestionSubcategory> parseSubCategories(String json) {
        if (!isCancelled()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<HolderQuestionSubcategory>>() {
                }.getType();
                subCategories = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            statusMessage = "Almost done...";
            publishProgress(1);
        }
        return subCategories;
    }

    /**
     * Closes the dialog unless the activity is finishing; errors are only logged. doInBackground
     * calls it from the worker thread.
     */
    public void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.d("KUSH", "dismissDialog:error " + e.getMessage());
        }

    }

    /**
     * Replaces the Distributors table: the clear call runs first, then one insert per distributor
     * inside a transaction. An empty list leaves the table as it is. Returns false only on a
     * SQLException outside the per-row handler.
     */
    private boolean saveDistributors(ArrayList<HolderDistributor> distributors) {
        saveSucceeded = true;
        int distributorID;
        String name, description, telephone, contact, contactPhone, dateCreated, dateModified;

        try {
            String companyId = AppUtils.getCompanyId(context);
            if (distributors != null) {
                if (distributors.size() > 0) {
                    if (dbHelper == null)
                        dbHelper = baseFieldMetrics.getDatabaseHelper();
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // The clear runs before the transaction starts.
                    dbHelper.clearDistributors();
                    totalRecords = distributors.size();
                    FieldMetricsDatabaseHelper
                            .beginTransactionSafely(writableDatabase);
                    // On cancel, the open transaction is ended without a commit before leaving the
                    // loop.
                    for (int i = 0; i < distributors.size(); i++) {
                        if (!isCancelled()) {
                            distributorID = distributors.get(i).getDistributorID();
                            name = distributors.get(i).getName();
                            contact = distributors.get(i).getContact();
                            contactPhone = distributors.get(i).getContactPhone();
                            telephone = distributors.get(i).getTelephone();
                            description = distributors.get(i).getDescription();
                            dateCreated = distributors.get(i).getDateCreated();
                            dateModified = distributors.get(i).getDateModified();
                            // cv is reused, but every key is set again for each distributor, so
                            // nothing leaks between rows.
                            try {
                                cv.put("CompanyID", companyId);
                                cv.put("DistributorID", distributorID);
                                cv.put("Name", name);
                                cv.put("Contact", contact);
                                cv.put("ContactPhone", contactPhone);
                                cv.put("Telephone", telephone);
                                cv.put("Description", description);
                                cv.put("DateCreated", dateCreated);
                                cv.put("DateModified", dateModified);
                                writableDatabase.insertOrThrow("Distributors", null, cv);
                                publishProgress(i);
                            } catch (SQLException s) {
                                s.printStackTrace();
                            }
                            double val = ((double) i / (double) totalRecords) * (double) 100.00;
                            progressPercent = val;
                            progressText = String.format("%,.0f", val);
                            publishProgress(i);
                            if (isCancelled())
                                break;
                        } else {
                            if (writableDatabase.inTransaction())
                                FieldMetricsDatabaseHelper
                                        .endTransactionSafely(writableDatabase);
                            break;
                        }
                    }
                }
            }
            FieldMetricsDatabaseHelper
                    .commitTransactionSafely(database);
            summary.setDistributoirs(distributors.size());
        } catch (SQLException sE) {
            saveSucceeded = false;
            if (database.inTransaction()) {
                FieldMetricsDatabaseHelper
                        .endTransactionSafely(database);
            }
            sE.printStackTrace();
        }
        return saveSucceeded;

    }

    /**
     * Rewrites QuestionSubCatAttributes with one row per attribute, each carrying its
     * subcategory's id and name. A null or empty list returns true without touching the table. A
     * SQLException outside the per-row handler ends the transaction and returns false.
     */
    private boolean saveSubCategories(ArrayList<HolderQuestionSubcategory> list) {
        String companyId = AppUtils.getCompanyId(context);
        String userKey = AppUtils.getUserKey(context);

        if (dbHelper == null)
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        if (list != null) {
            try {
                if (list.size() > 0) {
                    //begin transaction
                    FieldMetricsDatabaseHelper
                            .beginTransactionSafely(database);
                    // The clear runs after the transaction begins, as in saveGeoEntities.
                    dbHelper.clearQuestionSubCatAttributes();
                    totalRecords = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        if (isCancelled())
                            break;
                        String ownerType;
                        List<Attribute> attributes = new ArrayList<>();
                        int subCategoryId = list.get(i).getID();
                        String subCategory = list.get(i).getName();
                        attributes = list.get(i).getAttributes();
                        // A subcategory without attributes produces no row at all.
                        if (attributes != null && attributes.size() > 0) {
                            for (int j = 0; j < attributes.size(); j++) {
                                int attributeId = attributes.get(j).getAttributeID();
                                String attributeValue = attributes.get(j).getValue();
                                String attributeName = attributes.get(j).getName();
                                ownerType = attributes.get(j).getOwnerType();
                                int ownerId = attributes.get(j).getOwnerID();
                                int createdByUserId = attributes.get(j).getCreatedByUserID();
                                String createdBy = attributes.get(j).getCreatedBy();
                                String dateCreated = attributes.get(j).getDateCreated();

                                try {
                                    cv2.put("SubCategoryID", subCategoryId);
                                    cv2.put("SubCategory", subCategory);
                                    cv2.put("attributeID", attributeId);
                                    cv2.put("AttributeValue", attributeValue);
                                    cv2.put("AttributeName", attributeName);
                                    cv2.put("ownerType", ownerType);
                                    cv2.put("ownerID", ownerId);
                                    cv2.put("ownerType", ownerType);
                                    cv2.put("createdByUserID", createdByUserId);
                                    cv2.put("createdBy", createdBy);
                                    cv2.put("dateCreated", dateCreated);
                                    cv2.put("UserID",userKey);
                                    cv2.put("CompanyID",companyId);
                                    database.insertOrThrow("QuestionSubCatAttributes", null, cv2);

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        publishProgress(i);
                        double val = ((double) i / (double) totalRecords) * (double) 100.00;
                        progressPercent = val;
                        progressText = String.format("%,.0f", val);

                        statusMessage = "Saving SubCategories-" + progressText + "%";
                        publishProgress(i);
                        if (isCancelled())
                            break;
                    }

                    FieldMetricsDatabaseHelper
                            .commitTransactionSafely(database);
                }
            } catch (SQLException e) {
                FieldMetricsDatabaseHelper
                        .endTransactionSafely(database);
                statusMessage = "";
                publishProgress();
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Rewrites outlets from the payload in several steps. It deletes listed or replaced outlets,
     * keeps manual completion marks, inserts each outlet with its attributes in one transaction,
     * and then restores unsent mapped coordinates. With v65 false the list stays empty, so the
     * delete and clear calls still run but nothing is inserted. Returns false when fewer rows were
     * counted as saved than were read, or on a SQLException outside the per-row handlers.
     */
    private boolean saveOutlets(ArrayList<HolderOutletsMerc> outlets, boolean v65)
    {
        ContentValues cv = new ContentValues();

        List<Attribute> attributes = new ArrayList<>();
        List<Attribute> attributes2 = new ArrayList<>();
        int outletID, outletTypeID, distributorID, channelID;

        String name, contact, companyId1, geoName, phoneNumber,
                email, description, areaType, contactPhone, shopNumber, marketName, outletCode, dateCreated, dateModified;

        ArrayList<HolderOutlets> localOutlets = new ArrayList<>();
        ArrayList<ManuallyCompletedOutlets> manuallyCompletedOutlets=new ArrayList<>();

        try {
            // Outlets listed in the payload's deleted items are removed first, whatever the sync
            // mode.
            if (deletedItems != null && AppUtils.hasText(deletedItems.toString())) {
                if (deletedItems.toString().length() > 0)
                    dbHelper.deleteOutlets(deletedItems);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the setting says OutletAttributes does not exist yet, the table is created and
        // nothing is cleared. Otherwise, incremental runs drop attributes only for the incoming
        // outlets, and full or no-cache runs drop them all.
        boolean attributesTableExists = AppUtils.getBooleanSetting(context, "field_metrics", "OutletsAttributesTblExists", false);
        if (!attributesTableExists) {
            //table does not exist
            try {
                dbHelper.createOutletAttributesTable(database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (syncMode == 1) {
            if (!noCache) {
                dbHelper.deleteOutletAttributes(outlets);
            } else {
                dbHelper.clearOutletAttributes();
            }
        } else dbHelper.clearOutletAttributes();


        // Manual completion marks are read before the outlets are deleted below, so they can be
        // written back onto the re-inserted rows.
        int channelSelectionMode=AppUtils.DeviceFlags.getManualCompletionFlag();
        if (channelSelectionMode==1){
            String currentDateKey = AppUtils.getCurrentDateKey();
            String companyId2 = AppUtils.getCompanyId(context);
            AppUtils.getUserKey(context);
            manuallyCompletedOutlets= dbHelper.getManuallyCompletedOutlets(companyId2,currentDateKey,userKey);
        }

        // Same rule as for the attributes: incremental runs delete only outlets that are in the
        // payload, and full runs clear the table.
        if (syncMode == 1) {
            if (!noCache) {
                dbHelper.deleteOutlets(outlets);
            } else {
                dbHelper.clearOutlets();
            }

        } else dbHelper.clearOutlets();

        //begin transaction
        FieldMetricsDatabaseHelper
                .beginTransactionSafely(database);
        AppUtils.DeviceFlags.getResetFlag();
        int count = 1;

        if (!v65)
            localOutlets = new ArrayList<>();
        else{
            localOutlets = new ArrayList<>();
            // Each payload record wraps an outlet, and the nested outlet object is reused. Its
            // CompanyID and its attributes come from the wrapper, and its type name comes from a
            // lookup by type id and company when one is found.
            for (int i=0;i < outlets.size();i++){
                HolderOutlets local=new HolderOutlets();
                local=outlets.get(i).getOutlet();
                local.setCompanyID(outlets.get(i).getCompanyID());
                int outletTypeID2 = outlets.get(i).getOutlet().getOutletTypeID();
                // doInBackground saves outlet types only after outlets, so this lookup sees
                // whatever outlet types were stored before this run. When it yields no name, the
                // nested outlet's own OutletType stays.
                String outletTypeName= dbHelper.getOutletTypeName(outletTypeID2,companyId);

                int outletID2 = outlets.get(i).getOutletID();
                geoName = outlets.get(i).getOutlet().getGeoName();
                attributes2 = new ArrayList<>();
                attributes2 = outlets.get(i).getAttributes();

                if (geoName!=null && (geoName.trim().length() > 0)){
                    local.setGeoName(geoName);
                }
                local.setAttributes(attributes2);
                if (outletTypeName !=null && (outletTypeName.trim().length() > 0)){
                    local.setOutletType(outletTypeName);
                }
                localOutlets.add(local);
            }
        }
        boolean saved;
        try {
            if (!localOutlets.isEmpty()) {

                if (localOutlets.size() > 0) {
                    totalRecords = localOutlets.size();
                    progressDialog.setMax(totalRecords);
                    savedRecords=0;

                    for (int i = 0; i < localOutlets.size(); i++) {

                        if (isCancelled())
                            break;
                        outletID = localOutlets.get(i).getOutletID();
                        if (outletID==4759451){
                            Log.d("KUSH","254996");
                        }
                        name = localOutlets.get(i).getName();
                        companyId1 = localOutlets.get(i).getCompanyID();
                        // Counts outlets of the user's own company; a count of zero sets
                        // NO_OUTLETS_FOR_COMPANY at the end.
                        if (companyId.compareToIgnoreCase(companyId1)==0){
                            companyOutletCount +=1;
                        }
                        geoName = localOutlets.get(i).getGeoName();

                        description = localOutlets.get(i).getDescription();

                        areaType = localOutlets.get(i).getAreaType();
                        phoneNumber = localOutlets.get(i).getPhoneNumber();
                        email = localOutlets.get(i).getEmail();
                        contact = localOutlets.get(i).getContact();
                        contactPhone = localOutlets.get(i).getContactPhone();
                        shopNumber = localOutlets.get(i).getShopNumber();
                        marketName = localOutlets.get(i).getMarketName();
                        localOutlets.get(i).getInActive();
                        outletCode = localOutlets.get(i).getOutletCode();
                        dateCreated = localOutlets.get(i).getDateCreated();
                        dateModified = localOutlets.get(i).getDateModified();
                        String outletType = localOutlets.get(i).getOutletType();
                        outletTypeID = localOutlets.get(i).getOutletTypeID();
                        distributorID = localOutlets.get(i).getDistributorID();
                        channelID = localOutlets.get(i).getChannelID();

                        double longitude = localOutlets.get(i).getLongitude();
                        double latitude = localOutlets.get(i).getLatitude();
                        String imageUrl = localOutlets.get(i).getImageUrl();

                        // A missing image URL becomes a relative path built from the id; outlet
                        // 12, for example, gives api/1.0/1/{12}/avatar.
                        if (!AppUtils.hasText(imageUrl)) {
                            try {
                                imageUrl = "api/1.0/1/{"+outletID+"}/avatar";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        int hasAvatar = localOutlets.get(i).isHasAvatar() ? 1 : 0;
                        // GeoItemID is added only when present, so cv is cleared for each outlet
                        // to stop the previous outlet's id from carrying over.
                        cv.clear();
                        if (localOutlets.get(i).getGeoItemID() != null) {
                            int geoItemID = localOutlets.get(i).getGeoItemID();
                            //if an outlet has a geo item Id
                            cv.put("GeoItemID", geoItemID);
                        }
                        attributes = new ArrayList<>();
                        attributes = localOutlets.get(i).getAttributes();
                        if (attributes != null && attributes.size() > 0) {
                            int outletId = localOutlets.get(i).getOutletID();
                            String outletName = localOutlets.get(i).getName();
                            // Attributes are written inside the same transaction as the outlet
                            // rows.
                            UploadRoutines.insertAttributes(database, "OutletAttributes", attributes, outletId, outletName,userId,companyId);
                        }
                        // The defaults are zero. A matching manual completion record overwrites
                        // them, and if several records match, the last one wins.
                        cv.put("ManualCompletionTimeInMillis", 0);
                        cv.put("ManualCompletionUploadStatus", 0);
                        cv.put("IsManuallyCompleted", 0);
                        if (channelSelectionMode == 1) {
                            for (int i2 = 0; i2 < manuallyCompletedOutlets.size(); i2++) {
                                if (manuallyCompletedOutlets.get(i2).getOutletID()==outletID){
                                    cv.put("ManualCompletionTimeInMillis", manuallyCompletedOutlets.get(i2).getLngManualCompletionDateInMillis());
                                    cv.put("ManualCompletionUploadStatus", manuallyCompletedOutlets.get(i2).getIntManualCompletionStatus());
                                    cv.put("IsManuallyCompleted",1);
                                }
                            }
                        }

                        try {
                            cv.put("CompanyID", companyId1);
                            cv.put("OutletID", outletID);
                            cv.put("Name", name);
                            cv.put("GeoName", geoName);
                            cv.put("PhoneNumber", phoneNumber);
                            cv.put("Contact", contact);
                            cv.put("ContactPhone", contactPhone);
                            cv.put("OutletCode", outletCode);
                            cv.put("DateCreated", dateCreated);
                            cv.put("DateModified", dateModified);
                            cv.put("OutletType", outletType);
                            cv.put("OutletTypeID", outletTypeID);
                            cv.put("Description", description);
                            cv.put("ChannelID", channelID);
                            cv.put("DistributorID", distributorID);
                            cv.put("OutletTypeID", outletTypeID);
                            cv.put("ShopNumber", shopNumber);
                            cv.put("MarketName", marketName);
                            cv.put("Latitude", latitude);
                            cv.put("Longitude", longitude);
                            cv.put("HasAvatar", hasAvatar);
                            cv.put("ImageUrl", imageUrl);
                            cv.put("UserID", userId);
                            // Every inserted outlet starts selected.
                            cv.put("IsSelected", 1);
                            // The GPS fields sit in their own try, so a failing getter still lets
                            // the outlet be inserted without them.
                            try {
                                int gpsRadiusInMeters = localOutlets.get(i).getGpsRadiusInMeters();
                                boolean gpsByPass = localOutlets.get(i).isGpsBypass();
                                int gpsByPassInt = gpsByPass ? 1 : 0;

                                cv.put("GpsRadiusInMeters", gpsRadiusInMeters);
                                cv.put("GpsBypass", gpsByPassInt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try{
                                database.insertOrThrow("Outlets", null, cv);
                            }catch(SQLException ez){
                               ez.printStackTrace();
                            }
                            savedRecords += 1;
                            publishProgress(i);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.d("KUSH", ": " + e.getMessage());
                            e.printStackTrace();
                        }
                        // Uses a one-based counter, so the last outlet shows 100%: with 4 outlets
                        // the messages read 25%, 50%, 75%, 100%.
                        double val = ((double) count / (double) totalRecords) * (double) 100.00;
                        progressPercent = val;

                        progressText = String.format("%,.0f", val);
                        statusMessage = "Saving Outlets " + progressText + "%";
                        publishProgress(i);
                        count++;
                        if (isCancelled())
                            break;

                    }
                }
                // Only a no-cache run in incremental mode clears the outlet fetch flag.
                if (syncMode==1 && noCache){
                    AppUtils.setOutletFetchFlag(false);
                }
            }

            // Region selection is updated before the commit, inside the outlet transaction.
            dbHelper.updateOutletsForRegionSelection();
            //end transaction
            FieldMetricsDatabaseHelper
                    .commitTransactionSafely(database);
            //save mapped GeoCoordinates
            boolean unSubmittedMappingsExist = AppUtils.getBooleanSetting(context, "field_metrics", "UnSubmittedMappingsExist", false);
            if (unSubmittedMappingsExist) {
                try {
                    ArrayList<HolderOutletsGeoCoordinates> mappedOutletGeoCoordinates = dbHelper.getOutletGeoCoordinates();
                    for (int i = 0; i < mappedOutletGeoCoordinates.size(); i++) {
                        try {
                            String companyId2 = mappedOutletGeoCoordinates.get(i).getCompanyID();
                            String userKey = mappedOutletGeoCoordinates.get(i).getUserID();
                            double longitude = mappedOutletGeoCoordinates.get(i).getLongitude();
                            double latitude = mappedOutletGeoCoordinates.get(i).getLatitude();
                            int mappedOutletId = mappedOutletGeoCoordinates.get(i).getOutletID();
                            //Only Overwrite outlets that have empty coordinates
                            String updateQuery = "Update Outlets Set Longitude=?,Latitude=? Where CompanyID=? " +
                                    "and OutletID=? " +
                                    "and " +
                                    "((Latitude is null or Latitude='' or Latitude=0) " +
                                    "or " +
                                    "(Longitude is null or Longitude='' or Longitude=0));";
                            // The bound values follow the placeholders in order: longitude,
                            // latitude, company, outlet id.
                            database.execSQL(updateQuery, new String[]{String.valueOf(longitude), String.valueOf(latitude),
                                    companyId2,
                                    String.valueOf(mappedOutletId)});

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                    // When the lookup returns no mapped coordinates, the check table for this
                    // company and user is emptied and the setting cleared, so this step is skipped
                    // next time.
                    if (mappedOutletGeoCoordinates.size() == 0) {
                        String deleteQuery = "Delete from OutletMappingCheck Where CompanyID=?  and UserID=? ";
                        database.execSQL(
                                deleteQuery,
                                new String[]{
                                        AppUtils.getCompanyId(context),
                                        AppUtils.getUserKey(context),
                                });
                        AppUtils.setBooleanSetting(context, "field_metrics", "UnSubmittedMappingsExist", false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The success message is replaced when any row that was read was not counted as saved.
            statusMessage = "All " + totalRecords + " Records Saved Successfully";
            saved = true;
            if (totalRecords != savedRecords) {
                statusMessage = "Error Found " + totalRecords + " Records but only " + savedRecords + " were Saved.";
                saved = false;
            }
            // One past the bar's maximum, so the bar shows full.
            publishProgress((totalRecords + 1));
        } catch (
                SQLException sE) {
            FieldMetricsDatabaseHelper
                    .endTransactionSafely(database);
            sE.printStackTrace();
            saved = false;
        }

        // Runs after every outlet save, successful or not, and resets QuestionsFetched on all
        // outlet rows.
        clearQuestionsFetchedForOutlets();
        AppUtils.setLoadingState(activity,false);
        AppUtils.setBooleanSetting(activity, "field_metrics", "NO_OUTLETS_FOR_COMPANY", companyOutletCount==0);
        return saved;
    }

    /**
     * Replaces this user's question rules. Every condition of every condition set becomes one row
     * in QuestionSetRulesConditionSets, and every action becomes one row in
     * QuestionSetRulesActions; each row repeats the rule's id and name. Returns false if reading a
     * rule's conditions failed or an action insert failed, and doInBackground ignores the result.
     */
    private boolean saveQuestionRules(ArrayList<QuestionRules> list) {
        boolean success = true;
        saveSucceeded = true;
        ContentValues cv = new ContentValues();
        ContentValues cv2 = new ContentValues();
        try {
            String userKey = AppUtils.getUserKey(context);
            if (list != null && list.size() > 0) {
                if (dbHelper == null)
                    dbHelper = baseFieldMetrics.getDatabaseHelper();
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                //clear tables then start the transaction
                dbHelper.deleteQuestionSetRules(userKey);
                totalRecords = list.size();
                FieldMetricsDatabaseHelper
                        .beginTransactionSafely(writableDatabase);
                long creationDate;
                int conditions = 0, actions = 0;
                for (int i = 0; i < list.size(); i++) {
                    int ruleId = list.get(i).getRuleID();
                    String description = list.get(i).getDescription();
                    String ruleName = list.get(i).getName();
                    String companyId = list.get(i).getCompanyID();
                    int conditionSetCount = list.get(i).getConditionSets().size();

                    int bitwiseId, compareModeId, inActive, summaryRank, questionIdToConditionOn;
                    String conditionSummary;
                    // Failures while reading conditions mark the save as failed, but the rule's
                    // actions are still processed.
                    try {
                        for (int ii = 0; ii < conditionSetCount; ii++) {
                            for (int j = 0; j < ((ConditionSet) list.get(i).getConditionSets().get(ii)).getConditions().size(); j++) {
                                Condition condition = (Condition) ((ConditionSet) list.get(i).getConditionSets().get(ii)).getConditions().get(j);
                                questionIdToConditionOn = condition.getQuestionID();
                                int setId = condition.getSetID();
                                bitwiseId = condition.getBitwiseOperationID();
                                compareModeId = condition.getCompareModeID();
                                inActive = condition.getInActive() ? 1 : 0;
                                summaryRank = condition.getRank();
                                conditionSummary = condition.getSummary();
                                int operatorId = condition.getOperatorID();
                                String value1 = condition.getValue1();
                                String value2 = condition.getValue2();

                                String compareMode = condition.getCompareMode();
                                String operator = condition.getOperator();
                                String bitWiseOpeartor = condition.getBitwiseOperation();
                                creationDate = System.currentTimeMillis();

                                try {
                                    cv.put("CompanyID", companyId);
                                    cv.put("UserID", userKey);
                                    cv.put("RuleID", ruleId);
                                    cv.put("QuestionRuleName", ruleName);
                                    cv.put("QuestionIDToConditionCheck", questionIdToConditionOn);
                                    cv.put("SetID", setId);
                                    cv.put("BitwiseOperationID", bitwiseId);
                                    cv.put("CompareModeID", compareModeId);
                                    cv.put("InActive", inActive);
                                    cv.put("Rank", summaryRank);
                                    cv.put("Summary", conditionSummary);
                                    cv.put("OperatorID", operatorId);
                                    cv.put("Value1", value1);
                                    cv.put("Value2", value2);

                                    cv.put("CompareMode", compareMode);
                                    cv.put("Operator", operator);
                                    cv.put("BitwiseOperation", bitWiseOpeartor);
                                    cv.put("CreationDateTimeInMillis", creationDate);
                                    writableDatabase.insertOrThrow("QuestionSetRulesConditionSets", null, cv);

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                conditions = conditionSetCount + 1;
                            }
                        }
                        summary.setQuestionSetRulesConditionSetsTotal(conditions);
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    // One failed action insert stops the rest of that rule's actions and marks the
                    // save as failed, whereas a failed condition insert only skips that row.
                    try {
                        for (int k = 0; k < list.get(i).getActions().size(); k++) {
                            int actionTypeId = ((Action) list.get(i).getActions().get(k)).getActionTypeID();
                            int questionToBeActedOn = ((Action) list.get(i).getActions().get(k)).getQuestionID();
                            creationDate = System.currentTimeMillis();

                            cv2.put("CompanyID", companyId);
                            cv2.put("UserID", userKey);
                            cv2.put("RuleID", ruleId);
                            cv2.put("QuestionRuleName", ruleName);
                            cv2.put("QuestionRuleDesc", description);
                            cv2.put("QuestionIDToBeActedOn", questionToBeActedOn);
                            cv2.put("ActionTypeID", actionTypeId);
                            cv2.put("CreationDateTimeInMillis", creationDate);
                            writableDatabase.insertOrThrow("QuestionSetRulesActions", null, cv2);
                            // actions keeps counting across rules, so after each rule the summary
                            // gets the running total.
                            actions += 1;
                        }
                        summary.setQuestionSetRulesActionsTotal(actions);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    double val = ((double) i / (double) totalRecords) * (double) 100.00;
                    progressPercent = val;

                    progressText = String.format("%,.0f", val);
                    publishProgress(i);

                }
            }
            FieldMetricsDatabaseHelper
                    .commitTransactionSafely(database);
            return success;
        } catch (SQLException sE) {
            if (database.inTransaction()) {
                FieldMetricsDatabaseHelper
                        .endTransactionSafely(database);
            }
            sE.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces Regions or Localities in one transaction. A null or empty list returns true and
     * leaves the table as it is. Returns false when any insert fails or a cancel is seen after a
     * row, though the rows inserted so far are still committed.
     */
    public boolean saveGeoEntities(ArrayList<HolderGeoData> list, boolean localities) {

        String name, description, parentName;
        int id, parentId, levelId;
        String companyId = AppUtils.getCompanyId(context);

        if (dbHelper == null)
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        if (list != null) {
            if (list.size() <= 0)
                return true;
            try {
                FieldMetricsDatabaseHelper
                        .beginTransactionSafely(database);
                // Regions, unlike localities, start with a placeholder row (ID 0, ParentID 0,
                // named Select Region) inserted before the downloaded rows.
                if (localities) {
                    dbHelper.clearLocalities();
                } else {
                    dbHelper.clearRegions();
                    if (!localities) {
                        try {
                            cv.put("ID", 0);
                            cv.put("ParentID", 0);
                            cv.put("Name", "Select Region");
                            cv.put("Description", "Select Region");
                            cv.put("SetupID", 0);
                            cv.put("ParentName", "Select Region");
                            cv.put("CompanyID", companyId);
                            database.insertOrThrow("Regions", null, cv);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int size = list.size();
                boolean track = true;
                for (int i = 0; i < list.size(); i++) {
                    if (isCancelled())
                        break;
                    id = list.get(i).getID();
                    parentId = list.get(i).getParentID();
                    name = list.get(i).getName();
                    description = list.get(i).getDescription();
                    levelId = list.get(i).getSetupID();
                    parentName = list.get(i).getParentName();

                    // cv holds the same seven keys for every row, so values are overwritten rather
                    // than mixed.
                    try {
                        cv.put("ID", id);
                        cv.put("ParentID", parentId);
                        cv.put("Name", name);
                        cv.put("Description", description);
                        cv.put("SetupID", levelId);
                        cv.put("ParentName", parentName);
                        cv.put("CompanyID", companyId);
                        if (localities) {
                            database.insertOrThrow("Localities", null, cv);
                        } else {
                            database.insertOrThrow("Regions", null, cv);
                        }
                        publishProgress(i);
                    } catch (SQLException sE) {
                        sE.printStackTrace();
                        track = false;
                    }
                    // Zero-based like the questions step: with 4 rows the last one shows 75%.
                    double val = ((double) i / (double) size) * (double) 100.00;
                    progressPercent = val;
                    progressText = String.format("%,.0f", val);

                    if (localities) {
                        statusMessage = "Saving Localities-" + progressText + "%";
                    } else {
                        statusMessage = "Saving Regions-" + progressText + "%";
                    }
                    publishProgress(i);
                    if (isCancelled()) {
                        track = false;
                        break;
                    }
                }
                FieldMetricsDatabaseHelper
                        .commitTransactionSafely(database);
                return track;
            } catch (SQLException sE) {
                FieldMetricsDatabaseHelper
                        .endTransactionSafely(database);
                sE.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Rewrites question sets and the tables that hang off them: set attributes, set questions, set
     * outlets and outlet questions. The three clear calls run before the list is checked, so they
     * run even for an empty or null list. Returns false when fewer sets were inserted than
     * received, or on a SQLException outside the per-row handlers.
     */
    public boolean saveQuestionSets(ArrayList<HolderQuestionSet> list) {
        ContentValues cv2 = new ContentValues();
        ContentValues cv3 = new ContentValues();
        ContentValues cv4 = new ContentValues();
        ContentValues cv5 = new ContentValues();
        ContentValues cv6 = new ContentValues();
        String todayDate = AppUtils.getTodayDate();

        if (dbHelper == null)
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dbHelper.clearQuestionSets();
        dbHelper.clearOutletQuestions();
        dbHelper.clearQuestionSetAttributes();
        // The time-based setting starts false and is turned on by the first set that has a start
        // time.
        setUsingTimeBasedQuestions(false);
        String name, description, creationDate, deviceStartTime, deviceEndTime;
        try {
            if (list != null && !list.isEmpty() && list.size() > 0) {
                FieldMetricsDatabaseHelper
                        .beginTransactionSafely(database);
                int questionGroupId, questionId, rank, questionRank, outletId, count = 1;
                totalRecords = list.size();
                progressDialog.setMax(totalRecords);
                savedRecords = 0;
                for (int i = 0; i < list.size(); i++) {
                    questionGroupId = list.get(i).getQuestionGroupID();
                    name = list.get(i).getName();
                    int enforceFlag;

                    List<QuestionSetAttributes> attributes = new ArrayList<>();
                    attributes = list.get(i).getSetAttributes();
                    if (attributes != null && attributes.size() > 0) {
                        for (int j = 0; j < attributes.size(); j++) {
                            int attributeId = attributes.get(j).getAttributeID();
                            String attributeValue = attributes.get(j).getValue();
                            String attributeName = attributes.get(j).getName();

                            String ownerType = attributes.get(j).getOwnerType();
                            int ownerId = attributes.get(j).getOwnerID();
                            int createdByUserId = attributes.get(j).getCreatedByUserID();
                            String dateCreated = attributes.get(j).getDateCreated();

                            try {
                                // Set attributes reuse the subcategory column names, storing the
                                // set id and name in SubCategoryID and SubCategory.
                                cv4.put("SubCategoryID", questionGroupId);
                                cv4.put("SubCategory", name);
                                cv4.put("attributeID", attributeId);
                                cv4.put("AttributeValue", attributeValue);
                                cv4.put("AttributeName", attributeName);
                                cv4.put("ownerType", ownerType);
                                cv4.put("ownerID", ownerId);
                                cv4.put("ownerType", ownerType);
                                cv4.put("createdByUserID", createdByUserId);
                                cv4.put("dateCreated", dateCreated);
                                cv4.put("UserID", userKey);
                                cv4.put("CompanyID", companyId);
                                database.insertOrThrow("QuestionSetAttributes", null, cv4);

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    if (isCancelled())
                        break;

                    description = list.get(i).getDescription();
                    deviceStartTime = list.get(i).getDeviceStartTime();
                    deviceEndTime = list.get(i).getDeviceEndTime();

                    boolean enforceOutletQuestionsFromChannelSkus =
                            list.get(i).isEnforceOutletQuestionsFromChannelSkus();

                    enforceFlag = enforceOutletQuestionsFromChannelSkus ? 1 : 0;

                    boolean isATimeBasedQuestionSet = false;
                    long deviceStartTimeInMillis = 0, deviceEndTimeInMillis = 0;
                    // Start and end times are joined to today's date and parsed as dd-MM-yyyy
                    // HH:mm:ss, so getTodayDate must supply dd-MM-yyyy and the payload must use
                    // HH:mm:ss times. For example, 08:30:00 becomes today at 08:30, and each time
                    // is then reformatted from its millis. A set with either time is marked
                    // time-based.
                    if (AppUtils.hasText(deviceStartTime)) {
                        String date = todayDate + " " + deviceStartTime;
                        deviceStartTimeInMillis = AppUtils.parseDateTime(date, "dd-MM-yyyy HH:mm:ss");
                        if (!timeBasedFlagSet) {
                            setUsingTimeBasedQuestions(true);
                            timeBasedFlagSet = true;
                        }
                        deviceStartTime = AppUtils.formatDateMillis(deviceStartTimeInMillis);
                        isATimeBasedQuestionSet = true;
                    }
                    if (AppUtils.hasText(deviceEndTime)) {
                        String date = todayDate + " " + deviceEndTime;
                        deviceEndTimeInMillis = AppUtils.parseDateTime(date, "dd-MM-yyyy HH:mm:ss");
                        deviceEndTime = AppUtils.formatDateMillis(deviceEndTimeInMillis);
                        isATimeBasedQuestionSet = true;
                    }

                    rank = list.get(i).getRank();

                    creationDate = AppUtils.getCurrentDateText();
                    // Stored under IsActive as the inverse of the payload's InActive flag; Android
                    // writes a Boolean value as 1 or 0.
                    boolean active = !list.get(i).getInActive();

                    try {
                        cv2.put("QuestionGroupID", questionGroupId);
                        cv2.put("Name", name);
                        cv2.put("Description", description);
                        cv2.put("CreationDateHumanReadable", creationDate);
                        cv2.put("CreationDateInMillis", System.currentTimeMillis());
                        cv2.put("EnforceOutletQuestionsFromChannelSkus", enforceFlag);
                        cv2.put("IsATimeBasedQuestionSet", isATimeBasedQuestionSet ? 1 : 0);
                        cv2.put("DeviceStartTime", deviceStartTime);
                        cv2.put("DeviceEndTime", deviceEndTime);
                        cv2.put("IsActive", active);

                        try {
                            cv2.put("QuestionGroupRank", rank);
                            cv2.put("DeviceStartTimeInMillis", deviceStartTimeInMillis);
                            cv2.put("DeviceEndTimeInMillis", deviceEndTimeInMillis);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // savedRecords counts only sets whose own row was inserted, which is what
                        // the final all-saved check compares.
                        database.insertOrThrow("QuestionSets", null, cv2);
                        savedRecords += 1;
                        publishProgress(i);

                    } catch (SQLException s) {
                        Log.d("KUSH", "doInBackground: save to QuestionSets error " + s.getMessage());

                    }

                    List<Question> questions = new ArrayList<>();
                    questions = list.get(i).getQuestions();
                    // One row per question in the set, with its rank; a failed insert is logged
                    // and skipped.
                    for (int q = 0; q < questions.size(); q++) {
                        questionId = questions.get(q).getQuestionID();
                        questionRank = questions.get(q).getRank();

                        try {

                            cv3.put("QuestionGroupID", questionGroupId);
                            cv3.put("QuestionID", questionId);
                            cv3.put("Rank", questionRank);

                            database.insertOrThrow("QuestionSetQuestions", null, cv3);

                        } catch (SQLException s) {
                            String val = s.getMessage();
                            Log.d("KUSH", "doInBackground: save to QuestionSets error " + s.getMessage());
                        }
                    }

                    //insert into QuestionSetOutlets
                    List<Integer> outletIds = new ArrayList<>();
                    outletIds = list.get(i).getOutlets();
                    // One row per outlet assigned to the set.
                    for (int k = 0; k < outletIds.size(); k++) {
                        outletId = outletIds.get(k);

                        try {

                            cv6.put("QuestionGroupID", questionGroupId);
                            cv6.put("OutletID", outletId);
                            database.insertOrThrow("QuestionSetOutlets", null, cv6);

                        } catch (SQLException s) {
                            s.printStackTrace();
                        }

                    }

                    //insert into OutletQuestions
                    List<OutletQuestions> outletQuestions = new ArrayList<>();
                    outletQuestions = list.get(i).getOutletQuestions();
                    // Outlet questions may be absent. Each entry stores the outlet's question text
                    // as received, tied to the set and the company.
                    if (!(outletQuestions == null)) {
                        for (int c = 0; c < outletQuestions.size(); c++) {
                            int outletId2 = outletQuestions.get(c).getOutletID();
                            String questions2 = outletQuestions.get(c).getQuestions();

                            try {
                                cv5.put("QuestionGroupID", questionGroupId);
                                cv5.put("CompanyID", companyId);
                                cv5.put("OutletID", outletId2);
                                cv5.put("Questions", questions2);
                                cv5.put("CreationDateInMillis", System.currentTimeMillis());
                                database.insertOrThrow("OutletQuestions", null, cv5);
                                // The progress text here shows the last computed percentage, not
                                // this set's.
                                progressText = String.format("%,.0f", progressPercent);
                                statusMessage = "Saving Question Sets " + progressText + "% -->";
                                publishProgress(c);

                            } catch (SQLException s) {
                                s.printStackTrace();
                            }

                        }
                    }

                    double val = ((double) count / (double) totalRecords) * (double) 100.00;
                    progressPercent = val;

                    progressText = String.format("%,.0f", val);
                    statusMessage = "Saving Question Sets " + progressText + "%";
                    publishProgress(i);
                    count++;
                    if (isCancelled())
                        break;
                }
            }
            // Commits even after a cancel, keeping the sets inserted so far.
            FieldMetricsDatabaseHelper
                    .commitTransactionSafely(database);
            statusMessage = "All " + totalRecords + " Records Saved Successfully";
            boolean allSaved = true;
            if (totalRecords != savedRecords) {
                statusMessage = "Error Found " + totalRecords + " Records but only " + savedRecords + " were Saved.";
                allSaved = false;
            }
            publishProgress((totalRecords + 1));
            return allSaved;
        } catch (SQLException sE) {
            FieldMetricsDatabaseHelper
                    .endTransactionSafely(database);
            sE.printStackTrace();
            return false;
        }

    }

    /**
     * Runs instead of onPostExecute when the task is cancelled, so the dialog is closed here. The
     * listener learns of a dialog cancel from the button handler instead.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        closeProgressDialog();
        cancel(true);
    }

    /**
     * Closes the dialog only when this task was asked to show one; errors are printed.
     */
    private void closeProgressDialog() {

        try {
            if (showDialog && activity != null) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread with doInBackground's result. It shows the log, notes an empty or
     * unparseable payload, notifies the listener, clears the in-progress setting and closes the
     * dialog.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        long endTime = System.currentTimeMillis();
        elapsedMillis = endTime - startTime;
        elapsedText = Long.toString(elapsedMillis);
        elapsedText = AppUtils.formatElapsedTime(elapsedMillis);

        if (statusView != null) {
            statusView.setText("");
            statusView.setText(log + "\n");
        }
        // A null superJson means parsing failed or was skipped; a payload without questions is
        // logged as having no data.
        if (superJson != null) {
            if (superJson.getQuestions().size() <= 0) {
                statusMessage = "No Data found.\n";
                appendLog("No Data found.\n");
            }
        } else {
            statusMessage = "Incoming Data format Error.\n";
            appendLog("Incoming Data format Error.\n");
        }
        // summary is null when the download failed before parsing.
        if (listener != null) {
            listener.onSuperJsonFetched(result, summary, responseCode);
        }
        AppUtils.setBooleanSetting(activity, "field_metrics", "superJsonInstanceInProgress", false);
        try {
            // The dialog is closed only while the activity is neither finishing nor destroyed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                closeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (statusView != null) {
            // The text turns blue at the end, after being green during the run.
            statusView.setTextColor(activity.getResources().getColor(R.color.Blue));

        }

    }

    /**
     * Logs the start, prepares and shows the dialog when requested, colours the status view and
     * records the start time. With no activity it does nothing at all.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity == null)
            return;
        appendLog("Rolling up sleeves");
        appendLog("Starting Sync");
        if (updateTitle)
            activity.setTitle("Starting...");

        if (showDialog) {
            if (progressDialog != null) {
                dialogMessage = "Kindly wait this may take a while." + '\n' + '\n' + "(If more than 2 minutes elapse, Cancel and try again)";
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(dialogMessage);
                // The Cancel button stops the task and reports false to the listener straight
                // away, since a cancelled task never reaches onPostExecute.
                progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(true);

                        if (statusView != null) {
                            statusView.append("User Cancelled session." + "\n" + "Try again.");
                            succeeded = false;
                        }
                        try {
                            listener.onSuperJsonFetched(false, summary, responseCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                progressDialog.setIcon(R.drawable.gears32);
                // An initial scale of 30 suits the step numbers that doInBackground publishes
                // before a save step rescales the bar to its row count.
                progressDialog.setMax(30);
                if (progressDialog != null && progressDialog.isShowing()) {
                    statusMessage = "Please Wait fetching data...";
                    appendLog(statusMessage);
                }
                if (progressDialog != null)
                    progressDialog.show();


            }
        }
        if (statusView != null) {
            statusView.setTextColor(activity.getResources().getColor(R.color.Green));
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is either a step number or a row index, read against whatever maximum the
        // current step has set.
        if (showDialog) {
            progressDialog.setProgress(progress[0]);
        }
        if (updateTitle) {
            activity.setTitle(statusMessage);
        }
        // The dialog message follows statusMessage only for percentage updates, and only when a
        // status view exists.
        if (statusView != null) {
            if (statusMessage.contains("%")) {
                progressDialog.setMessage(statusMessage);
            }
        }
    }

    /**
     * The old log is trimmed before each append, which drops the leading newline left by the first
     * entry. Example: starting from an empty log, appending A and then B gives A, a newline, then
     * B.
     */
    private void appendLog(String msg) {
        log = log.trim() + "\n" + msg;

    }

    /**
     * Stored under the key exactly as spelled. saveQuestionSets sets it false at the start and
     * true for the first set with a start time.
     */
    public void setUsingTimeBasedQuestions(boolean timeBasedEnabled) {
        AppUtils.setBooleanSetting(context, "field_metrics", "blnUsingTimeBasedQuetions", timeBasedEnabled);

    }

    /**
     * Reads the geo level setup, then saves regions, then localities, then distributors, each only
     * if the previous step reported success. Returns true whenever no exception escapes, even if
     * nothing was fetched.
     */
    private boolean syncGeoSetup() {
        boolean track = false;
        try {
            String url = AppUtils.getBaseUrl() + "geo/setup?Token=" + String.valueOf(token) +
                    "&CompanyID=" + companyId;
            startTime = System.currentTimeMillis();
            HolderGeoSetupRegionAndLocality list = fetchGeoSetup(url);

            statusMessage = "Fetching GeoSetup took:" + AppUtils.formatElapsedTime(startTime);
            publishProgress(13);
            appendLog(statusMessage);
            startTime = System.currentTimeMillis();
            if (list != null) {
                // When no levels are configured (the two ids sum to zero or less), this mode
                // fetches no regions, localities or distributors.
                if ((list.getIntLocalityLevelID() + list.getIntRegionLevelID()) > 0) {
                    publishProgress(14);
                    startTime = System.currentTimeMillis();
                    // fetchGeoEntities returns true on every path that returns, so these checks
                    // pass unless it throws.
                    boolean saved = fetchGeoEntities(false, list);
                    statusMessage = "Fetching and Saving Regions took:" + AppUtils.formatElapsedTime(startTime);
                    publishProgress(15);
                    startTime = System.currentTimeMillis();
                    appendLog(statusMessage);
                    if (saved) {
                        startTime = System.currentTimeMillis();
                        boolean ops = fetchGeoEntities(true, list);
                        if (ops) {
                            AppUtils.setBooleanSetting(context, "field_metrics", "FetchRegionsAndLocalitiesSucceeded", true);
                            publishProgress(17);
                            statusMessage = "Fetching and Saving Localities took:" + AppUtils.formatElapsedTime(startTime);
                            appendLog(statusMessage);
                            startTime = System.currentTimeMillis();
                            syncDistributors();
                        }
                    }
                }
            }
            track = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return track;
    }

    /**
     * Fetches distributors and saves them when the list is non-empty. An empty list skips the
     * save, and the logged message is then the last one set by fetchDistributors. The save's
     * result is not checked.
     */
    private void syncDistributors() {
        try {
            publishProgress(20);
            ArrayList<HolderDistributor> distributors = fetchDistributors();
            if (distributors != null) {
                if (distributors.size() > 0) {
                    statusMessage = "Fetching Distributors took:" + AppUtils.formatElapsedTime(startTime);
                    appendLog(statusMessage);
                    publishProgress(21);
                    startTime = System.currentTimeMillis();
                    saveDistributors(distributors);
                    publishProgress(21);
                    statusMessage = "Saving Distributors took:" + AppUtils.formatElapsedTime(startTime);
                    publishProgress(22);
                }
            }

            appendLog(statusMessage);

            publishProgress(23);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the geo level setup and derives the locality level and the level above it, which is
     * used for regions. On a non-200 status the exception is created and caught here, and the
     * holder is returned without ids set.
     */
    private HolderGeoSetupRegionAndLocality fetchGeoSetup(String urlToUse) throws IOException {
        ArrayList<HolderGeoSetup> holders = new ArrayList<>();
        HolderGeoSetupRegionAndLocality geoSetup = new HolderGeoSetupRegionAndLocality();
        statusMessage = "Connecting...";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlToUse).build();
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        int statusCode = response.code();

        if (statusCode == 200) {
            if (!isCancelled()) {
                statusMessage = "Found Regions Setup...processing";

                publishProgress(3);

                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<HolderGeoSetup>>() {
                }.getType();
                ArrayList<HolderGeoSetup> list = gson.fromJson(jsonString, type);
                if (list != null && !list.isEmpty()) {
                    // Each entry with a non-blank name overwrites the ids, so the last named entry
                    // wins. Named levels with ids 1, 2 and 3 give locality 3 and region 2; a
                    // single named level with id 5 gives 5 for both.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && (list.get(i).getName().trim().length() > 0)) {
                            int levelId = list.get(i).getLevelID();
                            geoSetup.setIntLocalityLevelID(levelId);
                            if (i > 0) {
                                int regionLevelId = list.get(i - 1).getLevelID();
                                geoSetup.setIntRegionLevelID(regionLevelId);
                            } else {
                                geoSetup.setIntRegionLevelID(levelId);

                            }
                        }
                    }
                }

            }
        } else {
            statusMessage = "Error occurred. check internet data.";
            publishProgress(4);
            try {
                throw new DownloadException("Failed to fetch data!!");
            } catch (DownloadException e1) {
                e1.printStackTrace();
            }
        }
        return geoSetup;
    }

    /**
     * On a non-200 status it clears FetchSettingsInProgress and returns an empty list;
     * saveOutletTypes still runs its clear call for an empty or null list.
     */
    private ArrayList<HolderOutletTypes> fetchOutletTypes(String urlToUse) throws IOException {
        ArrayList<HolderOutletTypes> holders = new ArrayList<>();
        statusMessage = "Connecting...";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlToUse).build();
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        int statusCode = response.code();
        if (statusCode == 200) {
            if (!isCancelled()) {
                statusMessage = "Found OutletTypes...processing";
                publishProgress(3);
                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);
                holders = parseOutletTypes(jsonString);
            }
        } else {
            AppUtils.setBooleanSetting(context, "field_metrics", "FetchSettingsInProgress", false);
            statusMessage = "Error occurred. check internet data.";
            publishProgress(4);
            try {
                throw new DownloadException("Failed to fetch data!!");
            } catch (DownloadException e1) {
                e1.printStackTrace();
            }
        }
        return holders;
    }

    /**
     * Fetch and parse the question sub categories from a URL.
     *
     * @param urlToUse - The url from which the data should be fetched from.
     * @return The sub categories parsed from the json returned from the url.
     */
    private ArrayList<HolderQuestionSubcategory> fetchSubCategories(String urlToUse) throws IOException {
        // On a non-200 status it clears FetchSettingsInProgress and returns an empty list, which
        // syncSubCategories skips, so the stored subcategory attributes stay.
        ArrayList<HolderQuestionSubcategory> holders = new ArrayList<>();
        statusMessage = "Connecting...";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlToUse).build();
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        int statusCode = response.code();
        if (statusCode == 200) {
            if (!isCancelled()) {
                statusMessage = "Found SubCategories...processing";
                publishProgress(3);
                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);
                holders = parseSubCategories(jsonString);
            }
        } else {
            AppUtils.setBooleanSetting(context, "field_metrics", "FetchSettingsInProgress", false);
            statusMessage = "Error occurred. check internet data.";
            publishProgress(4);
            try {
                throw new DownloadException("Failed to fetch data!!");
            } catch (DownloadException e1) {
                e1.printStackTrace();
            }
        }
        return holders;
    }

    /**
     * Requests distributors for the company and parses whatever body comes back, without checking
     * the status code. An IOException is printed and leaves the list empty, while a JSON syntax
     * error is unchecked and reaches syncDistributors' catch. The result is also kept in the
     * distributors field.
     */
    public ArrayList<HolderDistributor> fetchDistributors() {
        distributors = new ArrayList<>();
        statusMessage = "Fetching Distributors:";
        publishProgress(1);
        statusMessage = "Fetching Localities...";

        String urlToUse = AppUtils.getBaseUrl() + "distributors?Token=" + token +
                "&CompanyID=" + companyId;

        publishProgress(0);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlToUse).build();
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

            try {

                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<HolderDistributor>>() {
                }.getType();
                distributors = gson.fromJson(jsonString, type);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return distributors;
    }

    /**
     * Fetches regions or localities for the level chosen in geoSetup, saves a non-empty list and
     * records its size in the summary. The save's result is not passed on.
     */
    public boolean fetchGeoEntities(boolean localities, HolderGeoSetupRegionAndLocality geoSetup) {
        ArrayList<HolderGeoData> list = new ArrayList<>();
        publishProgress(1);
        String urlToUse;
        if (localities) {
            statusMessage = "Fetching Localities...";
            urlToUse = AppUtils.getBaseUrl() + "geo/entities?Token=" + token + "&CompanyID=" + companyId +
                    "&LevelID=" + geoSetup.getIntLocalityLevelID();
        } else {
            statusMessage = "Fetching Regions...";
            urlToUse = AppUtils.getBaseUrl() + "geo/entities?Token=" + token + "&CompanyID=" + companyId +
                    "&LevelID=" + geoSetup.getIntRegionLevelID();
        }
        publishProgress(0);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlToUse).build();
        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            try {
                BufferedInputStream bis = new BufferedInputStream(response.body().byteStream());
                String jsonString = readStreamToString(bis);

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<HolderGeoData>>() {
                }.getType();
                list = gson.fromJson(jsonString, type);
                // Only a non-empty list replaces the table, so an empty response leaves the stored
                // rows in place.
                if (list != null && list.size() > 0) {
                    saveGeoEntities(list, localities);
                    try {
                        if (localities) {
                            summary.setLocalities(list.size());
                        } else {
                            summary.setRegions(list.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        response.code();
        return true;
    }

    /**
     * Outlet types are requested with VisibleOnDeviceOnly=1. An IOException from the fetch is
     * printed and leaves the result true.
     */
    private boolean syncOutletTypes() {
        Boolean track = true;
        String urlToUse = AppUtils.getBaseUrl() + "outlettypes?Token=" + token +
                "&CompanyID=" + companyId + "&VisibleOnDeviceOnly=1";
        try {
            ArrayList<HolderOutletTypes> outletTypes = fetchOutletTypes(urlToUse);
            track = saveOutletTypes(outletTypes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return track;
    }

    /**
     * Always returns true; an empty or failed fetch leaves the stored subcategories untouched.
     */
    private boolean syncSubCategories() {
        try {
            String urlToUse = AppUtils.getBaseUrl() + "questionsubcategories/" + "?Token=" +
                    token +
                    "&CompanyID=" + companyId;
            ArrayList<HolderQuestionSubcategory> subCategories = fetchSubCategories(urlToUse);
            if (subCategories != null && subCategories.size() > 0) {
                saveSubCategories(subCategories);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rewrites OutletTypes row by row with no transaction. The clear call runs before the null and
     * size checks, so it runs even for the empty list from a failed fetch. Returns false only on a
     * SQLException outside the per-row handler.
     */
    private boolean saveOutletTypes(ArrayList<HolderOutletTypes> outletTypes) {
        if (dbHelper == null)
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        int outletTypeID;
        String name, description;

        String companyId = AppUtils.getCompanyId(context);
        dbHelper.clearOutletTypes();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        boolean pending = true;
        if (outletTypes != null) {
            try {
                if (outletTypes.size() > 0) {
                    dbHelper.clearOutletTypes();
                    totalRecords = outletTypes.size();

                    for (int i = 0; i < outletTypes.size(); i++) {
                        if (isCancelled())
                            break;
                        outletTypeID = outletTypes.get(i).getOutletTypeID();
                        name = outletTypes.get(i).getName();
                        description = outletTypes.get(i).getDescription();

                        try {
                            cv.put("CompanyID", companyId);
                            cv.put("OutletTypeID", outletTypeID);
                            cv.put("Name", name);
                            cv.put("Description", description);

                            database.insertOrThrow("OutletTypes", null, cv);
                            publishProgress(i);
                        } catch (SQLException s) {
                            s.printStackTrace();
                        }
                        double val = ((double) i / (double) totalRecords) * (double) 100.00;
                        progressPercent = val;
                        progressText = String.format("%,.0f", val);
                        statusMessage = "Saving OutletTypes-" + progressText + "%";
                        publishProgress(i);
                        if (isCancelled()) {
                            break;
                        }
                    }
                }
            } catch (SQLException sE) {
                pending = false;
                sE.printStackTrace();
            }
        }
        return pending;
    }

    /**
     * Reads line by line and concatenates without separators, turning the body into a single line,
     * then closes the underlying stream. Decoding uses the platform default charset.
     */
    private String readStreamToString(InputStream stream) throws IOException {
        StringBuilder strBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            strBuilder.append(line);
        }
        if (stream != null) {
            stream.close();
        }
        return strBuilder.toString();
    }


    /**
     * Resets QuestionsFetched to 0 on every outlet row; a SQL error is logged and ignored. It also
     * replaces the database field with the helper's readable database.
     */
    public void clearQuestionsFetchedForOutlets() {
        database = dbHelper.getReadableDatabase();
        try {
            database.execSQL("Update Outlets set QuestionsFetched=0");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " ClearAllQuestionsFetchedForOutlets: Error " + e.getMessage());
        }

    }
}
