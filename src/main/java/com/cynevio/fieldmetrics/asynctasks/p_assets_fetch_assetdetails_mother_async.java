/*
 * Downloads a company's asset register from the server, then its asset statuses, types and
 * actions, and refreshes the matching local SQLite tables. It reports progress through a dialog,
 * the activity title and an optional TextView. doInBackground runs a strict chain. Assets are
 * fetched, unmarked local assets are deleted and the new ones saved. Only if that save reports
 * success are statuses synced, and a successful status save triggers types, which in turn trigger
 * actions. The steps share fields: statusMessage feeds every progress update, success and hasError
 * carry the outcome to onPostExecute, and companyId, userId and pjpId must be loaded before any
 * save.
 */
package com.cynevio.fieldmetrics.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.HolderAssetActions;
import com.cynevio.fieldmetrics.pojos.HolderAssetStatuses;
import com.cynevio.fieldmetrics.pojos.HolderAssetTypes;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import listeners.FetchListener;

/**
 * An AsyncTask with no input and a Boolean result taken from the success field. Its Integer
 * progress values are posted but never read; onProgressUpdate shows statusMessage instead.
 */
public class p_assets_fetch_assetdetails_mother_async extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Used for settings, token and ID lookups, the dialog and the title; when it is null,
     * onPreExecute returns before creating any dialog.
     */
    Activity activity;
    /**
     * Starts as an empty list so fetchAssets can return it unchanged when the task is cancelled
     * before parsing; otherwise it is replaced by the parsed list.
     */
    ArrayList<HolderAsset> assets;
    ArrayList<HolderAssetStatuses> assetStatuses;
    ArrayList<HolderAssetTypes> assetTypes;
    ArrayList<HolderAssetActions> assetActions;
    TextView outputView;
    boolean showTitle, showDialog;
    /**
     * Progress of the current save loop, written by every save method; percentText is the same
     * value with no decimals, so 66.67 becomes "67".
     */
    public String percentText;
    public double percent;
    /**
     * publishProgress only posts a signal, so the UI shows whatever statusMessage holds when the
     * update runs on the main thread, which may already be a later message.
     */
    String statusMessage;
    /**
     * Starts false and is set only by saveAssets, syncAssetTypes and syncAssetActions, so
     * doInBackground returns the value written by the last of these to run; if no asset was
     * downloaded it stays false.
     */
    boolean success;
    FieldMetricsDatabaseHelper dbHelper;
    /**
     * Taken at construction, so the elapsed time in onPostExecute also counts any wait before the
     * task starts running.
     */
    long startTime;
    ProgressDialog progressDialog;
    boolean active = true;
    String dialogMessage = "Fetching required Data";
    /**
     * A value of 1 makes the progress dialog non-cancelable; the constructor reads it from
     * settings with 1 as default.
     */
    int enforceModalDialogs = 1;
    /**
     * Set on download or sync failures; onPostExecute appends errorMessage to outputView when this
     * is true.
     */
    boolean hasError = false;
    String errorMessage = "";
    /**
     * Number of assets parsed from the server and passed to the listener; it counts parsed rows,
     * not inserted ones, since locally kept assets are skipped on insert.
     */
    int assetCount = 0;
    /**
     * Written into every inserted row; doInBackground and each sync method load it from settings
     * before their saves run.
     */
    String companyId = "";
    int assetTypeCount = 0;
    int assetStatusCount = 0;
    int assetActionCount = 0;
    /**
     * True when any local asset is marked to answer today, which turns on the per-row search in
     * saveAssets.
     */
    boolean hasLocalItems = false;
    /**
     * userId and pjpId are parameters of the MarkedToAnswerToday update at the end of saveAssets;
     * doInBackground loads all three.
     */
    String userId = "", deviceKey = "", pjpId = "";
    long preExecuteTime;
    String elapsedText;
    /**
     * Called by onPostExecute without a null check, so setListener must be called before the task
     * finishes.
     */
    FetchListener listener;

    /**
     * Runs on the caller's thread and sets the in-progress flag at once, before execute; the flag
     * is cleared in onPostExecute and on several failure paths.
     */
    public p_assets_fetch_assetdetails_mother_async(boolean showTitle,
                                                    Activity activity,
                                                    TextView outputView,
                                                    boolean showDialog) {

        this.activity = activity;
        this.outputView = outputView;
        this.showDialog = showDialog;
        this.assets = new ArrayList<HolderAsset>();
        // Shared database helper used by every clear and save step.
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();

        this.enforceModalDialogs = SupportRoutines.getIntSetting(activity,
                "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);

        setFetchInProgress(true);
        startTime = System.currentTimeMillis();
    }

    /**
     * Dismisses only when a dialog was requested and exists and the activity is not finishing, so
     * a dialog whose activity is going away is left alone.
     */
    private void dismissDialog() {
        if (showDialog && progressDialog != null && activity != null && !activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the whole body as text with the default charset, joining lines with their line
     * terminators removed, then closes the stream.
     */
    private String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = "";
        String jsonString = "";
        while ((line = reader.readLine()) != null) {
            jsonString = jsonString + line;
        }
        if (in != null) {
            in.close();
        }
        return jsonString;
    }

    /**
     * Performs a blocking GET through the Firebase Performance wrapper around OkHttp. On HTTP 200
     * it parses the body into assets; if the task was cancelled, the existing list is returned
     * unparsed. Any other status marks the error, clears the in-progress flag and throws
     * DownloadException, which ends the whole chain in doInBackground. Network and read failures
     * reach the caller as IOException.
     */
    private ArrayList<HolderAsset> fetchAssets(String url) throws DownloadException, IOException {

        Response response;

        publishProgress(1);

        OkHttpClient h_client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        response = FirebasePerfOkHttpClient.execute(h_client.newCall(request));

        if (response.code() == 200) {
            if (!isCancelled()) {
                publishProgress(3);
                InputStream content = new BufferedInputStream(response.body().byteStream());
                String result = readStream(content);
                // parseAssets catches its own errors, so on bad JSON the previous assets list is
                // returned.
                try {
                    assets = parseAssets(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return assets;
        } else {
            hasError = true;
            statusMessage = "Error occurred. check internet data.";
            publishProgress(4);
            setFetchInProgress(false);
            throw new DownloadException("Failed to fetch data!!");
        }
    }

    /**
     * Unlike fetchAssets this never throws. A non-200 reply sets hasError and statusMessage, and
     * network, read or parse failures are only logged. In each of these cases the empty list
     * created at the start is returned, so the caller sees size 0 and leaves stored actions
     * untouched.
     */
    private ArrayList<HolderAssetActions> fetchAssetActions(String url) {
        Response response;
        publishProgress(1);
        assetActions = new ArrayList<HolderAssetActions>();

        OkHttpClient h_client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        try {
            response = FirebasePerfOkHttpClient.execute(h_client.newCall(request));

            if (response.code() == 200) {
                if (!isCancelled()) {
                    publishProgress(3);
                    InputStream content = new BufferedInputStream(response.body().byteStream());
                    try {
                        assetActions = parseAssetActions(readStream(content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return assetActions;
            } else {
                hasError = true;
                statusMessage = "Error occurred. check internet data.";
                return assetActions;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return assetActions;
    }

    /**
     * Returns the assetStatuses field, which this method does not reset; syncAssetStatuses empties
     * it first, so a failure or a non-200 reply returns an empty list there. A non-200 reply also
     * publishes the error message.
     */
    private ArrayList<HolderAssetStatuses> fetchAssetStatuses(String url) {

        Response response;

        publishProgress(1);
        OkHttpClient h_client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        try {
            response = FirebasePerfOkHttpClient.execute(h_client.newCall(request));

            if (response.code() == 200) {
                if (!isCancelled()) {
                    publishProgress(3);
                    InputStream content = new BufferedInputStream(response.body().byteStream());
                    try {
                        assetStatuses = parseAssetStatuses(readStream(content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                hasError = true;
                statusMessage = "Error occurred. check internet data.";
                publishProgress(4);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return assetStatuses;
    }

    /**
     * Resets assetTypes to empty first, so any failure returns an empty list and the caller leaves
     * stored types untouched.
     */
    private ArrayList<HolderAssetTypes> fetchAssetTypes(String url) {

        Response response;

        publishProgress(1);

        assetTypes = new ArrayList<HolderAssetTypes>();

        OkHttpClient h_client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        try {
            response = FirebasePerfOkHttpClient.execute(h_client.newCall(request));

            if (response.code() == 200) {
                if (!isCancelled()) {
                    publishProgress(3);
                    InputStream content = new BufferedInputStream(response.body().byteStream());
                    try {
                        assetTypes = parseAssetTypes(readStream(content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                hasError = true;
                statusMessage = "Error occurred. check internet data.";
                publishProgress(4);
                return assetTypes;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return assetTypes;
    }

    /**
     * Deserializes a JSON array into HolderAsset objects with Gson and records the count. When the
     * task is cancelled it returns the previous list without parsing; a parse failure also keeps
     * the previous list and clears the in-progress flag.
     */
    private ArrayList<HolderAsset> parseAssets(String result) {

        Gson gson = null;

        if (!isCancelled()) {
            try {
                gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // ArrayList class literal would lose to erasure.
                Type typeToken = new TypeToken<ArrayList<HolderAsset>>() {
                }.getType();
                assets = gson.fromJson(result, typeToken);
                assetCount = assets.size();

            } catch (com.google.gson.JsonSyntaxException e) {
                setFetchInProgress(false);
                e.printStackTrace();
            } catch (Exception e) {
                setFetchInProgress(false);
                e.printStackTrace();

            }
        }
        return assets;
    }

    /**
     * Same Gson parse for actions; failures are only logged, which leaves assetActions as it was
     * and the in-progress flag untouched.
     */
    private ArrayList<HolderAssetActions> parseAssetActions(String result) {

        Gson gson = null;

        if (!isCancelled()) {
            try {
                gson = new Gson();
                Type typeToken = new TypeToken<ArrayList<HolderAssetActions>>() {
                }.getType();
                assetActions = gson.fromJson(result, typeToken);
                assetActionCount = assetActions.size();

            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetActions;
    }

    /**
     * Same parse for statuses, recording assetStatusCount; on failure the previous list is
     * returned.
     */
    private ArrayList<HolderAssetStatuses> parseAssetStatuses(String result) {
        Gson gson = null;

        if (!isCancelled()) {
            try {
                gson = new Gson();
                Type typeToken = new TypeToken<ArrayList<HolderAssetStatuses>>() {
                }.getType();
                assetStatuses = gson.fromJson(result, typeToken);
                assetStatusCount = assetStatuses.size();

            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetStatuses;
    }

    /**
     * Same parse for types, recording assetTypeCount; on failure the previous list is returned.
     */
    private ArrayList<HolderAssetTypes> parseAssetTypes(String result) {
        Gson gson = null;

        if (!isCancelled()) {
            try {
                gson = new Gson();
                Type typeToken = new TypeToken<ArrayList<HolderAssetTypes>>() {
                }.getType();
                assetTypes = gson.fromJson(result, typeToken);

                assetTypeCount = assetTypes.size();

            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetTypes;
    }

    /**
     * Inserts every action into AssetActions inside one transaction, tagging each row with
     * companyId, and returns false if any insert threw. Callers clear the table first, because
     * insertOrThrow adds rows and throws on a constraint conflict rather than replacing. A null
     * helper falls back to the shared one. Cancelling stops the loop, but the rows already
     * inserted are still committed.
     */
    private boolean saveAssetActions(FieldMetricsDatabaseHelper db, ArrayList<HolderAssetActions> ar) {
        SQLiteDatabase dba = null;

        // One ContentValues is reused for every row; each put overwrites the previous row's value
        // for the same key.
        ContentValues args = new ContentValues();

        String UniqueID = "", Name = "", Description = "", DateCreated = "", DateModified = "";
        int AssetActionID = 0;
        boolean InActive = false, IsSystem = false;
        int S = 0;
        long start = 0, finish = 0;
        boolean successMain = true;

        if (db == null) {
            db = baseFieldMetrics.getDatabaseHelper();
            dba = db.getWritableDatabase();
        } else {
            dba = db.getWritableDatabase();
        }

        start = System.currentTimeMillis();

        if (ar != null) {

            if (ar.size() > 0) {

                S = ar.size();
                int currentPos = 0;

                if (progressDialog != null) {
                    progressDialog.setMax(S);
                }

                // One transaction for the whole list means the inserts are written together when
                // it commits.
                dba.beginTransaction();
                for (int i = 0; i < ar.size(); i++) {
                    if (isCancelled()) {
                        break;
                    }

                    try {
                        UniqueID = ar.get(i).getUniqueID();
                        AssetActionID = ar.get(i).getItemID();
                        Name = ar.get(i).getName();
                        Description = ar.get(i).getDescription();
                        DateCreated = ar.get(i).getDateCreated();
                        DateModified = ar.get(i).getDateModified();
                        InActive = ar.get(i).isInActive();
                        IsSystem = ar.get(i).isSystem();

                        args.put("UniqueID", UniqueID);
                        args.put("CompanyID", companyId);
                        args.put("Name", Name);
                        args.put("Description", Description);
                        args.put("AssetActionID", AssetActionID);
                        args.put("DateCreated", DateCreated);
                        args.put("DateModified", DateModified);
                        args.put("InActive", InActive);
                        args.put("IsSystem", IsSystem);

                        dba.insertOrThrow("AssetActions", null, args);
                    } catch (SQLException e) {
                        successMain = false;
                        if (dba.inTransaction()) {
                            dba.endTransaction();
                        }
                        e.printStackTrace();
                    }
                    // The zero-based index is used, so with 4 rows the values are 0, 25, 50 and
                    // 75; the loop never reaches 100.
                    currentPos = i;
                    percent = ((double) currentPos / S) * 100.0;
                    percentText = String.format("%,.0f", percent);

                    if (isCancelled()) {
                        break;
                    }
                    finish = System.currentTimeMillis();
                }
            }
            // Commits only if the transaction is still open, meaning no insert failed or the loop
            // was cancelled; after a failure it was already ended in the catch.
            if (dba.inTransaction()) {
                dba.setTransactionSuccessful();
                dba.endTransaction();
            }
        }

        return successMain;
    }

    /**
     * Same insert pattern as saveAssetActions for AssetStatuses, also storing the creating and
     * modifying user IDs and the item ID as StatusID. The commit sits inside the non-empty branch,
     * which behaves the same because the transaction only begins there.
     */
    private boolean saveAssetStatuses(FieldMetricsDatabaseHelper db, ArrayList<HolderAssetStatuses> ar) {

        SQLiteDatabase dba = null;
        ContentValues args = new ContentValues();
        String
                UniqueID = "",
                Name = "",
                Description = "",
                DateCreated = "",
                DateModified = "";

        int S = 0;
        int StatusID = 0;
        int CreatedByUserID = 0;
        int ModifiedByUserID = 0;
        boolean IsSystem = false, InActive = false;
        long start = 0, finish = 0;
        int currentPos;
        boolean successMain = true;

        if (db == null) {
            db = baseFieldMetrics.getDatabaseHelper();
            dba = db.getWritableDatabase();
        } else {
            dba = db.getWritableDatabase();
        }

        start = System.currentTimeMillis();

        if (ar != null) {

            if (ar.size() > 0) {

                S = ar.size();

                if (progressDialog != null) {
                    progressDialog.setMax(S);
                }

                dba.beginTransaction();

                for (int i = 0; i < ar.size(); i++) {
                    if (isCancelled()) {
                        break;
                    }
                    try {
                        UniqueID = ar.get(i).getUniqueID();
                        StatusID = ar.get(i).getItemID();
                        Name = ar.get(i).getName();
                        Description = ar.get(i).getDescription();
                        DateCreated = ar.get(i).getDateCreated();
                        DateModified = ar.get(i).getDateModified();
                        CreatedByUserID = ar.get(i).getCreatedByUserID();
                        ModifiedByUserID = ar.get(i).getModifiedByUserID();
                        IsSystem = ar.get(i).isSystem();
                        InActive = ar.get(i).isInActive();

                        args.put("UniqueID", UniqueID);
                        args.put("StatusID", StatusID);
                        args.put("CompanyID", companyId);
                        args.put("Name", Name);
                        args.put("Description", Description);
                        args.put("DateCreated", DateCreated);
                        args.put("DateModified", DateModified);
                        args.put("CreatedByUserID", CreatedByUserID);
                        args.put("ModifiedByUserID", ModifiedByUserID);
                        args.put("InActive", InActive);
                        args.put("IsSystem", IsSystem);

                        dba.insertOrThrow("AssetStatuses", null, args);
                    } catch (SQLException e) {
                        successMain = false;
                        if (dba.inTransaction()) {
                            dba.endTransaction();
                        }
                        e.printStackTrace();
                    }
                    currentPos = i;
                    percent = ((double) currentPos / S) * 100.0;
                    percentText = String.format("%,.0f", percent);

                    if (isCancelled()) {
                        break;
                    }
                    finish = System.currentTimeMillis();
                }
                if (dba.inTransaction()) {
                    dba.setTransactionSuccessful();
                    dba.endTransaction();
                }
            }
        }

        return successMain;
    }

    /**
     * Same insert pattern for AssetTypes, with the item ID stored as TypeID and a rollback, then
     * per-row commits, after any failed insert.
     */
    private boolean saveAssetTypes(FieldMetricsDatabaseHelper db, ArrayList<HolderAssetTypes> ar) {


        SQLiteDatabase dba = null;

        ContentValues args = new ContentValues();

        String UniqueID = "", Name = "", Description = "", DateCreated = "", DateModified = "";

        int S = 0;
        int TypeID = 0;
        boolean IsSystem = false, InActive = false;
        long start = 0, finish = 0;
        int currentPos;
        boolean successMain = true;

        if (db == null) {
            db = baseFieldMetrics.getDatabaseHelper();
            dba = db.getWritableDatabase();
        } else {
            dba = db.getWritableDatabase();
        }

        start = System.currentTimeMillis();

        if (ar != null) {
            if (ar.size() > 0) {
                S = ar.size();
                if (progressDialog != null) {
                    progressDialog.setMax(S);
                }

                dba.beginTransaction();
                for (int i = 0; i < ar.size(); i++) {
                    if (isCancelled()) {
                        break;
                    }
                    try {
                        UniqueID = ar.get(i).getUniqueID();
                        TypeID = ar.get(i).getItemID();
                        Name = ar.get(i).getName();
                        Description = ar.get(i).getDescription();
                        DateCreated = ar.get(i).getDateCreated();
                        DateModified = ar.get(i).getDateModified();
                        InActive = ar.get(i).isInActive();
                        IsSystem = ar.get(i).isSystem();

                        args.put("UniqueID", UniqueID);
                        args.put("CompanyID", companyId);
                        args.put("Name", Name);
                        args.put("Description", Description);
                        args.put("TypeID", TypeID);
                        args.put("DateCreated", DateCreated);
                        args.put("DateModified", DateModified);
                        args.put("InActive", InActive);
                        args.put("IsSystem", IsSystem);

                        dba.insertOrThrow("AssetTypes", null, args);
                    } catch (SQLException e) {
                        successMain = false;
                        if (dba.inTransaction()) {
                            dba.endTransaction();
                        }
                        e.printStackTrace();
                    }
                    currentPos = i;
                    percent = ((double) currentPos / S) * 100.0;
                    percentText = String.format("%,.0f", percent);
                    if (isCancelled()) {
                        break;
                    }
                    finish = System.currentTimeMillis();
                }
            }
            if (dba.inTransaction()) {
                dba.setTransactionSuccessful();
                dba.endTransaction();
            }
        }

        return successMain;
    }

    /**
     * Inserts downloaded assets into Assets in one transaction, except assets the device already
     * holds as marked to answer today, which keep their local row. After the loop it removes
     * duplicates by normalized serial number. When the mark-today setting is 1, it also marks
     * assets whose outlet appears in QuestionsTrans for the current pjpId, userId and companyId.
     * Returns the shared success field, which is false if any insert threw.
     */
    private boolean saveAssets(FieldMetricsDatabaseHelper db,
                               ArrayList<HolderAsset> ar) {


        // Published before the local IDs are read, so the dialog shows it during that work.
        statusMessage = "starting save...";
        publishProgress(4);
        SQLiteDatabase dba = null;
        success = true;

        ContentValues args = new ContentValues();
        String UniqueID = "",
                Name = "", SerialNumber = "",
                AssetTag = "", PhoneNumber = "",
                Email = "", Description = "",
                UrlLatestImage = "", DatePurchased = "",
                DateInstalled = "", DateReceived = "",
                DateExpires = "", Location = "", DateCreated = "",
                DateModified = "", CustomField1 = "",
                CustomField2 = "", Barcode = "",
                BarcodeFormat = "", Model = "",
                Make = "", Manufacturer = "", AssetCode = "",
                VendorName = "", VisitNotes = "";

        int S = 0;
        double PurchasePrice = 0f;
        boolean InActive = false;
        double Longitude = 0f, Latitude = 0f;
        int AssetID = 0, ActionID = 0, TypeID = 0, AssignedToUserID = 0, AssignedToOutletID = 0;
        int CreatedByUserID = 0;
        int ModifiedByUserID = 0;
        int StatusID = 0;
        long start = 0, finish = 0;
        int currentPos;
        int assignmentMode = 0;

        if (db == null) {
            db = baseFieldMetrics.getDatabaseHelper();
            dba = db.getWritableDatabase();
        } else {
            dba = db.getWritableDatabase();
        }

        start = System.currentTimeMillis();

        // Read once per save; with mode 0, a kept asset that the server reports with no outlet is
        // unassigned locally.
        assignmentMode = SupportRoutines.AppSettings.getAssetAssignmentMode();
        ArrayList<Integer> localItems = new ArrayList<>();
        SupportRoutines.getPjpId();
        // Asset IDs that the local database holds as marked to answer today; downloads with a
        // matching ID are not inserted below.
        localItems = db.getAssetIdsMarkedToAnswerToday();

        if (localItems.size() > 0) {
            hasLocalItems = true;
        }

        boolean skipInsert = false;

        if (ar != null) {

            if (ar.size() > 0) {

                progressDialog.setMax(assetCount);
                S = ar.size();

                if (progressDialog != null) {
                    progressDialog.setMax(S);
                }

                dba.beginTransaction();

                for (int i = 0; i < ar.size(); i++) {
                    // AssignedToOutletID is read before the skip check because it decides whether
                    // a kept asset gets unassigned.
                    AssetID = ar.get(i).getAssetID();
                    AssignedToOutletID = ar.get(i).getAssignedToOutletID();

                    if (isCancelled()) {
                        break;
                    }
                    int assetIdTemp = ar.get(i).getAssetID();

                    if (assetIdTemp == 161 || assetIdTemp == 910) {
                        Log.d("FMDEBUG", "saveAssetsToDB: ");
                    }

                    try {
                        skipInsert = false;

                        int assetId = ar.get(i).getAssetID();
                        // Assets that are kept locally are not inserted again
                        if (hasLocalItems) {
                            // A linear search of the local IDs for each download, so the cost
                            // grows with both list sizes; compareTo compares the Integer values,
                            // not object identity.
                            for (int j = 0; j < localItems.size(); j++) {
                                if (localItems.get(j).compareTo(assetId) == 0) {
                                    skipInsert = true;
                                    // A kept asset that the server now reports with outlet 0 is
                                    // unassigned locally when assignmentMode is 0; in every case a
                                    // matched asset stays out of the insert.
                                    if (AssignedToOutletID == 0) {
                                        if (assignmentMode == 0) {
                                            db.unassignAsset(assetId);
                                            try {
                                                args.put("MarkedToAnswerToday", 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        if (skipInsert == false) {

                            UniqueID = ar.get(i).getUniqueID();
                            Name = ar.get(i).getName();
                            SerialNumber = ar.get(i).getSerialNumber();
                            AssetTag = ar.get(i).getAssetTag();
                            PhoneNumber = ar.get(i).getPhoneNumber();
                            Email = ar.get(i).getEmail();
                            Description = ar.get(i).getDescription();
                            UrlLatestImage = ar.get(i).getUrlLatestImage();
                            TypeID = ar.get(i).getTypeID();
                            AssignedToUserID = ar.get(i).getAssignedToUserID();
                            AssignedToOutletID = ar.get(i).getAssignedToOutletID();
                            DatePurchased = ar.get(i).getDatePurchased();
                            DateInstalled = ar.get(i).getDateInstalled();
                            DateReceived = ar.get(i).getDateReceived();
                            DateExpires = ar.get(i).getDateExpires();
                            PurchasePrice = ar.get(i).getPurchasePrice();
                            Location = ar.get(i).getLocation();
                            InActive = ar.get(i).getInActive();
                            Longitude = ar.get(i).getLongitude();
                            Latitude = ar.get(i).getLatitude();
                            DateCreated = ar.get(i).getDateCreated();
                            DateModified = ar.get(i).getDateModified();
                            CreatedByUserID = ar.get(i).getCreatedByUserID();
                            ModifiedByUserID = ar.get(i).getModifiedByUserID();
                            CustomField1 = ar.get(i).getCustomField1();
                            CustomField2 = ar.get(i).getCustomField2();
                            Barcode = ar.get(i).getBarcode();
                            BarcodeFormat = ar.get(i).getBarcodeFormat();
                            StatusID = ar.get(i).getStatusID();
                            Model = ar.get(i).getModel();
                            Make = ar.get(i).getMake();
                            Manufacturer = ar.get(i).getManufacturer();
                            AssetCode = ar.get(i).getAssetCode();
                            VendorName = ar.get(i).getVendorName();
                            VisitNotes = ar.get(i).getVisitNotes();
                            ActionID = ar.get(i).getActionID();
                            String serialNumberSearch = "";
                            String barcodeSearch = "";

                            // The search columns hold normalized copies of serial number and
                            // barcode and keep their empty default when the source has no text;
                            // the duplicate removal below groups on SerialNumberSearch.
                            if (SupportRoutines.hasText(SerialNumber)) {
                                serialNumberSearch = SupportRoutines.normalizeForSearch(SerialNumber);
                            }

                            if (SupportRoutines.hasText(Barcode)) {
                                barcodeSearch = SupportRoutines.normalizeForSearch(Barcode);
                            }

                            args.put("AssetID", AssetID);
                            args.put("UniqueID", UniqueID);
                            args.put("CompanyID", companyId);
                            args.put("Name", Name);
                            args.put("SerialNumber", SerialNumber);
                            args.put("SerialNumberSearch", serialNumberSearch);
                            args.put("AssetTag", AssetTag);
                            args.put("PhoneNumber", PhoneNumber);
                            args.put("Email", Email);
                            args.put("Description", Description);
                            args.put("UrlLatestImage", UrlLatestImage);
                            args.put("TypeID", TypeID);
                            args.put("AssignedToUserID", AssignedToUserID);
                            args.put("AssignedToOutletID", AssignedToOutletID);
                            args.put("DatePurchased", DatePurchased);
                            args.put("DateInstalled", DateInstalled);
                            args.put("DateReceived", DateReceived);
                            args.put("DateExpires", DateExpires);
                            args.put("PurchasePrice", PurchasePrice);
                            args.put("Location", Location);
                            args.put("InActive", InActive);
                            args.put("Longitude", Longitude);
                            args.put("Latitude", Latitude);
                            args.put("DateCreated", DateCreated);
                            args.put("DateModified", DateModified);
                            args.put("CreatedByUserID", CreatedByUserID);
                            args.put("ModifiedByUserID", ModifiedByUserID);
                            args.put("CustomField1", CustomField1);
                            args.put("CustomField2", CustomField2);
                            args.put("Barcode", Barcode);
                            args.put("BarcodeSearch", barcodeSearch);
                            args.put("BarcodeFormat", BarcodeFormat);
                            args.put("StatusID", StatusID);
                            args.put("Model", Model);
                            args.put("Make", Make);
                            args.put("Manufacturer", Manufacturer);
                            args.put("AssetCode", AssetCode);
                            args.put("VendorName", VendorName);
                            args.put("VisitNotes", VisitNotes);
                            args.put("ActionID", ActionID);
                            dba.insertOrThrow("Assets", null, args);
                        }
                    } catch (SQLException e) {
                        success = false;
                        if (dba.inTransaction()) {
                            dba.endTransaction();
                        }
                        e.printStackTrace();
                    }
                    // Unlike the other save methods, this one publishes each step; row index 2 of
                    // 3 shows "Saving Assets List 67%".
                    currentPos = i;
                    percent = ((double) currentPos / S) * 100.0;
                    percentText = String.format("%,.0f", percent);
                    statusMessage = "Saving Assets List " + percentText + "%";
                    publishProgress(currentPos);

                    if (isCancelled()) {
                        break;
                    }
                    finish = System.currentTimeMillis();
                }
            }

            if (dba.inTransaction()) {
                dba.setTransactionSuccessful();
                dba.endTransaction();
            }

            try {
                // Keeps only the lowest RowID for each SerialNumberSearch value and deletes the
                // rest, so rows kept from before this sync win over new copies with the same
                // normalized serial number. Rows that share the default search value also collapse
                // to one. It runs whenever the list is non-null, even when it is empty or an
                // insert failed.
                dba.execSQL("DELETE FROM Assets\n" +
                        "WHERE RowID NOT IN\n" +
                        "(\n" +
                        "    SELECT MIN(RowID)\n" +
                        "    FROM Assets\n" +
                        "    GROUP BY SerialNumberSearch\n" +
                        ")");

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Runs even when the download list is null; the parameters come from fields that
        // doInBackground loads, so this relies on being called from there.
        int markTodayFlag = SupportRoutines.AppSettings.getMarkTodayFlag();
        if (markTodayFlag == 1) {
            String sql = "Update Assets Set MarkedToAnswerToday=1 WHERE AssignedToOutletID IN (Select OutletID from QuestionsTrans Where PJP_ID=? and UserID=? and CompanyID=?) and MarkedToAnswerToday=0 ";
            try {
                dba.execSQL(sql, new String[]{pjpId, userId, companyId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Last link of the chain. It downloads actions and, only if any arrive, clears AssetActions
     * and inserts them, so an empty or failed download leaves stored actions untouched. It sets
     * success to true on entry and to false on an exception, which makes it the value
     * doInBackground returns whenever this step runs. The save result is ignored.
     */
    public boolean syncAssetActions() {
        success = true;
        String URL = "";

        String token = SupportRoutines.getToken(activity);
        companyId = SupportRoutines.getCompanyId(activity);
        SupportRoutines.getUserId(activity);
        SupportRoutines.getDeviceKey(activity);

        assetActions = new ArrayList<>();
        // The token and company ID travel as query parameters; statuses use path 2 and types use
        // path 1 of the same endpoint.
        URL = SupportRoutines.getBaseUrl() + "simple_items/3/?Token=" + token + "&CompanyID=" + companyId;

        if (!TextUtils.isEmpty(URL)) {
            try {
                statusMessage = "Downloading Asset Actions....";
                assetActions = fetchAssetActions(URL);
                statusMessage = "unpacked data...";
                publishProgress(2);
                if (assetActions.size() > 0) {

                    //[--Clear Old Data--]
                    try {
                        dbHelper.clearAssetActions();
                        try {
                            // Errors while updating the dialog are caught on their own, so
                            // publishing and the save still go ahead.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setMessage("clearing old data....");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        publishProgress(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    saveAssetActions(dbHelper, assetActions);
                }
            } catch (Exception e) {
                success = false;
                errorMessage = e.getMessage();

                Log.d("FMDEBUG", getClass().getName()
                        .substring(getClass().getName()
                                .lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                setFetchInProgress(false);
                hasError = true;
            }
        }
        return success;
    }

    /**
     * Third link of the chain. It downloads types, clears and reinserts them only when the list is
     * non-empty, and continues to syncAssetActions only if every insert succeeded. It sets success
     * to true on entry; an exception sets it false, clears the in-progress flag and stops the
     * chain.
     */
    public boolean syncAssetTypes() {
        success = true;
        String URL = "";

        String token = SupportRoutines.getToken(activity);
        companyId = SupportRoutines.getCompanyId(activity);
        SupportRoutines.getUserId(activity);
        SupportRoutines.getDeviceKey(activity);

        URL = SupportRoutines.getBaseUrl() + "simple_items/1/?Token=" + token + "&CompanyID=" + companyId;

        if (!TextUtils.isEmpty(URL)) {
            try {
                statusMessage = "working on Asset types....";
                publishProgress(1);
                assetTypes = fetchAssetTypes(URL);
                publishProgress(2);

                if (assetTypes.size() > 0) {

                    try {
                        dbHelper.clearAssetTypes();
                        progressDialog.setMessage("clearing old data....");
                        publishProgress(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean saveStatus = false;

                    saveStatus = saveAssetTypes(dbHelper, assetTypes);

                    if (saveStatus==true) {
                        syncAssetActions();
                    }

                }
            }
            catch (Exception e) {
                success = false;
                errorMessage = e.getMessage();
                Log.d("FMDEBUG", getClass().getName()
                        .substring(getClass()
                                .getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                setFetchInProgress(false);
                hasError = true;
            }
        }



        return success;
    }

    /**
     * Entry point on the worker thread. It loads credentials and identifiers and downloads the
     * assets. When any arrive, it clears unmarked local assets, saves the new ones and starts the
     * statuses, types and actions chain. A DownloadException or any other exception ends the chain
     * and is recorded in errorMessage and hasError.
     */
    @Override
    protected Boolean doInBackground(Void... params) {

        // Cleared first and set again only at the end, so a run that does not reach the end leaves
        // it false.
        SupportRoutines.setFlag(activity, "field_metrics", "AssetsRunSuccessfull", false);
        String URL = "";

        String token = SupportRoutines.getToken(activity);
        companyId = SupportRoutines.getCompanyId(activity);
        userId = SupportRoutines.getUserId(activity);
        deviceKey = SupportRoutines.getDeviceKey(activity);
        pjpId = SupportRoutines.getPjpId();

        URL = SupportRoutines.getBaseUrl() + "assets?Token=" + token + "&CompanyID=" + companyId;

        if (!TextUtils.isEmpty(URL)) {
            try {
                statusMessage = "downloading asset package...";
                publishProgress(1);
                assets = fetchAssets(URL);
                statusMessage = "unpacked asset package...";
                publishProgress(2);

                // An empty download skips both the delete and the save, so local assets stay as
                // they are and success stays false.
                if (assets.size() > 0) {

                    try {
                        statusMessage="clear old data...";
                        publishProgress(3);
                        dbHelper.deleteUnmarkedAssets();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean saveStatus = false;
                    saveStatus = saveAssets(dbHelper, assets);

                    // The chain continues only when every asset insert succeeded; a failure leaves
                    // statuses, types and actions unsynced.
                    if (saveStatus==true) {
                        syncAssetStatuses();
                    }
                }
            } catch (Exception e) {
                errorMessage = e.getMessage();
                Log.d("FMDEBUG", getClass().getName()
                        .substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                setFetchInProgress(false);
                hasError = true;
            }
        }

        // The stored success flag follows the last step that wrote success, for example false when
        // syncAssetActions caught an exception.
        if (success) {
            SupportRoutines.setFlag(activity, "field_metrics", "AssetsRunSuccessfull", true);
        }

        return success;
    }

    /**
     * Second link of the chain. It resets assetStatuses, downloads them, clears and reinserts them
     * when any arrive, and moves on to syncAssetTypes only if every insert succeeded. It never
     * writes success, so its return is whatever saveAssets or the later steps left there.
     */
    public boolean syncAssetStatuses() {
        assetStatuses = new ArrayList<>();
        String URL = "";

        String token = SupportRoutines.getToken(activity);
        companyId = SupportRoutines.getCompanyId(activity);
        SupportRoutines.getUserId(activity);
        SupportRoutines.getDeviceKey(activity);

        URL = SupportRoutines.getBaseUrl() + "simple_items/2/?Token=" + token + "&CompanyID=" + companyId;

        if (!TextUtils.isEmpty(URL)) {
            try {
                assetStatuses = fetchAssetStatuses(URL);
                if (assetStatuses.size() > 0) {
                    try {
                        dbHelper.clearAssetStatuses();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean syncStatus = false;
                    syncStatus = saveAssetStatuses(dbHelper, assetStatuses);

                    if (syncStatus==true) {
                        syncAssetTypes();
                    }
                }
            } catch (Exception e) {
                errorMessage = e.getMessage();
                Log.d("FMDEBUG", getClass()
                        .getName()
                        .substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                hasError = true;
            }
        }
        return success;
    }

    /**
     * Runs on the main thread after doInBackground. It closes the dialog, formats the time since
     * construction, passes the result and parsed asset count to the listener and clears the
     * in-progress flag. It then writes statusMessage to the title and to outputView in blue, and
     * appends the error text when hasError is set.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        dismissDialog();
        long milliseconds = 0;
        milliseconds = System.currentTimeMillis() - startTime;
        elapsedText = Long.toString(milliseconds);
        elapsedText = SupportRoutines.formatElapsed(milliseconds);
        int statusCount = assets.size();
        int itemCount = assets.size();
        // assetCount is the parsed count; it is zero when nothing was downloaded or parsing
        // failed.
        listener.onAssetsSaved(aBoolean, assetCount);
        setFetchInProgress(false);

        if (showTitle) {
            if (SupportRoutines.hasText(statusMessage)) {
                activity.setTitle(statusMessage);
            }
        }

        if (this.outputView != null && SupportRoutines.hasText(statusMessage)) {
            outputView.append(statusMessage);
        }

        if (this.outputView != null) {
            if (SupportRoutines.hasText(statusMessage)) {
                outputView.setTextColor(activity.getResources().getColor(R.color.Blue));
            }
        }

        if (this.outputView != null && hasError) {
            outputView.append("\n" + "Error Processing Assets" + errorMessage + "\n");
        }
    }

    /**
     * Shows statusMessage in the dialog and the title; the integer values are not read. The dialog
     * calls sit in try blocks, which catch the failure when progressDialog is null after
     * onPreExecute returned early.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showDialog) {
            try {
                progressDialog.setMessage(statusMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (showTitle) {
            activity.setTitle(statusMessage);
        }

        if (this.outputView != null) {
            // Only saveAssets produces percentage text, such as "Saving Assets List 67%".
            if (statusMessage.contains("%")) {
                try {
                    progressDialog.setMessage(statusMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread instead of onPostExecute after a cancel, so the listener is not
     * notified on this path; the dialog is closed.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
        cancel(true);
    }

    /**
     * Builds a progress dialog on the main thread before the worker starts, using the rounded
     * style above API 19. When showDialog is set, it is replaced by an indeterminate dialog from
     * ProgressDialog.show, which is cancelable only when enforceModalDialogs is not 1. With a null
     * activity it returns before creating any dialog, so progressDialog stays null.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (activity == null) {
            return;
        }

        if (showTitle) {
            activity.setTitle("Assets...");
        }

        progressDialog = new ProgressDialog(activity);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            progressDialog = new ProgressDialog(activity, R.style.KAlertDialog_Rounded);
        }
        progressDialog.setTitle("Fetching Assets");
        // Each save loop overwrites this max with its own row count.
        progressDialog.setMax(25);

        if (showDialog) {
            if (enforceModalDialogs == 1) {
                if (progressDialog != null && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity,
                            "Fetching Assets Register ...",
                            dialogMessage, true, false);
                }
            } else {
                if (progressDialog != null && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity,
                            "Fetching Assets Register...",
                            dialogMessage, true, true);
                }
            }
        }


        // Green marks a run in progress; onPostExecute switches the colour to blue once there is a
        // status message.
        if (outputView != null) {
            outputView.setTextColor(activity.getResources().getColor(R.color.Green));
        }

        preExecuteTime = System.currentTimeMillis();
    }

    /**
     * Stores the AssetFetchInProgress flag in the field_metrics settings; the constructor sets it
     * true, and completion or several failure paths set it false.
     */
    public void setFetchInProgress(boolean fetchInProgress) {
        SupportRoutines.setFlag(activity, "field_metrics",
                "AssetFetchInProgress", fetchInProgress);
    }

    /**
     * Must be called before the task finishes, since onPostExecute uses the listener unchecked.
     */
    public void setListener(FetchListener listener) {
        this.listener = listener;
    }

    /**
     * Thrown by fetchAssets on a non-200 reply; doInBackground catches it and stores its message
     * in errorMessage.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }

    }


}
