/*
 * Downloads the company's inventory movement records from a server, stores them and their SKU
 * items in the local SQLite database, and reports how many arrived through a callback. The
 * constructor sets a shared "InventoryFetchInProgress" preference to true and records the start
 * time. onPreExecute may show a progress dialog. doInBackground builds the request URL, fetches
 * and parses the JSON with Gson, clears the movement and SKU tables, then writes the rows inside
 * one transaction. onPostExecute times the run, calls the callback, clears the in-progress flag
 * and shows any error text. setCallback has to be called before the task finishes, since
 * onPostExecute calls the callback without checking it.
 */
package com.cynevio.fieldmetrics.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.CreatedBy;
import com.cynevio.fieldmetrics.pojos.ModifiedBy;
import com.cynevio.fieldmetrics.pojos.MovementItem;
import com.cynevio.fieldmetrics.pojos.Movements;
import com.cynevio.fieldmetrics.pojos.Recipient;
import com.cynevio.fieldmetrics.pojos.SKU;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import callbacks.FetchCallback;

/**
 * Takes no input parameters, publishes Integer progress values, and returns the parsed movement
 * list. Constructor and setCallback run on the caller's thread, doInBackground and its helpers on
 * a worker thread, and the remaining callbacks on the UI thread.
 */
public class p_inventory_fetch_sku_movements_async extends AsyncTask<Void, Integer, ArrayList<Movements>> {

    /**
     * Shared result of the background steps: it starts as an empty list, is replaced by
     * fetchMovements and parseMovements, and is returned by doInBackground, so it holds whatever
     * Gson produced or the empty list when parsing never ran.
     */
    ArrayList<Movements> movements;
    /**
     * Appended to the URL through the list's own toString, so a list holding 1 and 2 is sent as
     * "[1, 2]", with no encoding done here.
     */
    ArrayList<Integer> statusIds;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * errorMessage is assigned only when the server answers with a code other than 200;
     * elapsedTime is filled in onPostExecute as a formatted duration.
     */
    String errorMessage, elapsedTime;
    public String percentText;
    boolean showTitle;

    long preExecuteTime;
    long startTime;
    /**
     * Written once per movement in saveToDatabase as a percentage of the list size; percentText is
     * its rounded, grouped text form.
     */
    public double percentComplete;
    FetchCallback callback;

    FieldMetricsDatabaseHelper database;

    TextView statusView;
    boolean showDialog;
    boolean showProgress = true;
    String dialogMessage = "Fetching Inventory Data";

    /**
     * Loaded from the "ENFORCE_MODAL_DIALOGS" preference; 1 gives a dialog the user cannot cancel,
     * and any other value gives a cancelable one.
     */
    int modalDialogMode = 1;
    /**
     * hasError is set by a non-200 response or by any exception caught in doInBackground;
     * errorDetail holds that exception's message and stays empty otherwise.
     */
    boolean hasError = false;
    String errorDetail = "";

    /**
     * Only stores references and reads preferences; no network or database work happens until the
     * task is executed.
     */
    public p_inventory_fetch_sku_movements_async(boolean showTitle, Activity activity,
                                                 TextView statusView,
                                                 boolean showDialog, ProgressDialog dlg,
                                                 ArrayList<Integer> statusIds) {
        this.activity = activity;
        this.statusView = statusView;

        // When no dialog is passed, progressDialog stays null, which switches off the dialog
        // branch in onPreExecute and the dialog updates in saveToDatabase.
        if (dlg != null) {
            this.progressDialog = dlg;
        }

        this.showDialog = showDialog;

        movements = new ArrayList<>();
        this.statusIds = statusIds;
        // The same helper is used both to clear the tables before saving and as the write target
        // passed to saveToDatabase.
        this.database = baseFieldMetrics.getDatabaseHelper();

        // Falls back to 1, the non-cancelable mode, when the preference has never been set.
        modalDialogMode = SupportRoutines.getIntPreference(activity, "field_metrics",
                "ENFORCE_MODAL_DIALOGS", 1);

        // Flag the inventory fetch as in progress
        SupportRoutines.setBooleanPreference(activity, "field_metrics", "InventoryFetchInProgress", true);

        // Record start time
        startTime = System.currentTimeMillis();
    }

    /**
     * Runs on the UI thread before doInBackground, so any dialog is on screen before the network
     * call starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Nothing to do without an activity
        if (this.activity == null) return;

        if (showTitle) {
            activity.setTitle("Inventory...");
        }

        // Both showDialog and a caller-supplied dialog are required. The supplied dialog is
        // retitled first, and if it is not already showing, a new one is created with
        // ProgressDialog.show and replaces the field, so later dismiss calls act on the new
        // instance.
        if (showDialog && progressDialog != null) {

            progressDialog.setTitle("Inventory");
            progressDialog.setMessage("checking items...");

            // The last argument of ProgressDialog.show is the cancelable flag, false in mode 1 and
            // true otherwise; both branches create an indeterminate dialog.
            if (this.modalDialogMode == 1) {
                if (this.progressDialog != null) {
                    if (!this.progressDialog.isShowing()) {
                        this.progressDialog =
                                ProgressDialog.show(this.activity, "Checking inventory...",
                                        this.dialogMessage, true, false);
                    }
                }
            } else {
                if (this.progressDialog != null) {
                    if (!this.progressDialog.isShowing()) {
                        this.progressDialog = ProgressDialog.show(this.activity,
                                "Checking inventory....",
                                this.dialogMessage, true, true);
                    }
                }
            }
        }

        // Update status view with green color
        if (statusView != null) {
            // Green marks the fetch as active; onPostExecute switches the colour to blue when an
            // error message is present.
            statusView.setTextColor(activity.getResources().getColor(R.color.Green));
        }

        preExecuteTime = System.currentTimeMillis();
    }

    /**
     * Runs on a worker thread. Every failure inside the try is turned into hasError and
     * errorDetail instead of reaching the caller, and the current movements list is returned
     * either way.
     */
    @Override
    protected ArrayList<Movements> doInBackground(Void... voids) {
        String token = SupportRoutines.getAuthToken(this.activity);
        String companyID = SupportRoutines.getCompanyId(this.activity);

        // Both support routines run before the URL is built.
        SupportRoutines.ensureDefaults(this.activity);
        SupportRoutines.refreshSession(this.activity);

        // Build the movements URL
        String url = SupportRoutines.getBaseUrl() + "sku/movement?Token=" + token
                + "&CompanyID=" + companyID
                + "&StatusIDs=" + this.statusIds;

        if (!TextUtils.isEmpty(url)) {
            try {
                // Throws DownloadException for a non-200 response and IOException for network or
                // read errors, both landing in the catch below before any table is cleared.
                this.movements = fetchMovements(url);

                // The tables are cleared only after a download succeeds, so a failed request keeps
                // the previous rows. A successful but empty response still clears them and saves
                // nothing, leaving both tables empty. A failure while clearing is only printed.
                if (this.movements != null) {
                    try {
                        this.database.clearInventoryMovements();
                        this.database.clearInventorySku();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // saveToDatabase runs only when there is at least one movement to write.
                if (this.movements.size() > 0) {
                    this.saveToDatabase(this.database, this.movements, companyID);
                }
            } catch (Exception e) {
                // Keeps the exception message for the callback and for the status view text in
                // onPostExecute.
                this.errorDetail = e.getMessage();
                Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                // Clears the in-progress flag right away on failure; onPostExecute clears it again
                // when the task completes normally.
                SupportRoutines.setBooleanPreference(this.activity, "field_metrics",
                        "InventoryFetchInProgress", false);
                this.hasError = true;
            }
        }

        // onPostExecute counts this list to report the number of records fetched.
        return movements;
    }

    /**
     * Performs one blocking GET on the worker thread and returns the parsed list, or the current
     * movements list when the task was cancelled before the body was read.
     */
    private ArrayList<Movements> fetchMovements(String inventoryUrl) throws DownloadException,
            IOException {
        // Create client
        OkHttpClient httpClient = new OkHttpClient();
        // Create request
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(inventoryUrl);

        // FirebasePerfOkHttpClient.execute wraps the synchronous OkHttp call so Firebase
        // Performance Monitoring can record the request; it returns once the response headers
        // arrive.
        Response response =
                FirebasePerfOkHttpClient.execute(httpClient.newCall(httpRequestBuilder.build()));
        int responseCode = response.code();

        // Only 200 counts as success, so other 2xx codes such as 204 are handled as failures too.
        // The error text, the flag reset and the exception all happen before the body is touched.
        if (responseCode != 200) {
            // Failure
            hasError = true;
            errorMessage = "Error occurred. check internet data.";
            SupportRoutines.setBooleanPreference(this.activity, "field_metrics",
                    "InventoryFetchInProgress", false);
            throw new DownloadException("Failed to fetch data!!");
        }

        // A cancelled task skips reading the body entirely and returns the list as it was,
        // initially empty.
        if (!isCancelled()) {
            // Triggers onProgressUpdate on the UI thread; the value 3 is not read there.
            publishProgress(3);
            InputStream inStream = new BufferedInputStream(response.body().byteStream());
            movements = parseMovements(readStream(inStream));
        }
        return movements;
    }

    /**
     * Inner, non-static exception that signals a rejected HTTP response; doInBackground catches it
     * through its general Exception handler.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }

    /**
     * Joins all lines without line breaks, so a body split as "[", "{...}", "]" becomes "[{...}]",
     * which is still valid JSON for the parser. The stream is closed only after the whole body is
     * read.
     */
    private String readStream(InputStream inStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream));
        String input = "";
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            input += line;
        }
        if (inStream != null) {
            inStream.close();
        }
        return input;
    }

    /**
     * Parses the whole body at once into a typed list. A cancelled task returns the current list
     * untouched. Any parse failure is printed and leaves movements as it was, so malformed JSON
     * does not raise an error.
     */
    private ArrayList<Movements> parseMovements(String data) {
        if (isCancelled()) {
            return movements;
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Movements objects rather than untyped maps.
            Type listType = new TypeToken<ArrayList<Movements>>() {}.getType();
            movements = gson.fromJson(data, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return movements;
    }

    /**
     * Writes every movement, its SKU items, and the recipient, modified-by and created-by details
     * of the first movement. It returns false only when an SQLException escapes the outer try;
     * doInBackground ignores this result.
     */
    private boolean saveToDatabase(FieldMetricsDatabaseHelper database, ArrayList<Movements> movements, String Company_id) {
        boolean succeeded = true;

        // Each ContentValues is reused across iterations. Every key is put again for each row, so
        // each insert carries the current row's values and nothing from the previous one.
        ContentValues inventoryMovementContext;
        ContentValues inventorySkuContext;
        ContentValues inventoryCreatedByContext;
        ContentValues inventoryModifiedByContext;
        ContentValues inventoryReceipientContext;

        inventoryMovementContext = new ContentValues();
        inventorySkuContext = new ContentValues();
        inventoryCreatedByContext = new ContentValues();
        inventoryModifiedByContext = new ContentValues();
        inventoryReceipientContext = new ContentValues();

        FieldMetricsDatabaseHelper fieldMetricsSurveyDatabaseHelper;

        // A null argument falls back to the application-wide helper, so callers may pass null.
        if (database == null) {
            fieldMetricsSurveyDatabaseHelper = baseFieldMetrics.getDatabaseHelper();
        } else {
            fieldMetricsSurveyDatabaseHelper = database;
        }

        SQLiteDatabase db = fieldMetricsSurveyDatabaseHelper.getWritableDatabase();
        long tStart = System.currentTimeMillis();

        if (movements != null) {
            try {
                if (movements.size() > 0) {
                    // Set up the progress bar's max value
                    int max = movements.size();
                    // Sets the dialog's maximum to the number of movements.
                    if (progressDialog != null) {
                        progressDialog.setMax(max);
                    }

                    // Every insert below goes into this one transaction, which is committed once
                    // after the loop.
                    FieldMetricsDatabaseHelper.beginTransactionSafely(db);

                    // Use optimistic success flag
                    boolean allSaved = true;
                    // Checking isCancelled in the loop condition lets a cancel stop the writes
                    // early; the rows written so far are still committed after the loop.
                    for (int i = 0; i < movements.size() && !isCancelled(); i++) {
                        try {
                            String approvalRemarks = movements.get(i).getApprovalRemarks();
                            int createdBy = movements.get(i).getCreatedByUserID();
                            String dateCreated = movements.get(i).getDateCreated();
                            String dateModified = movements.get(i).getDateModified();
                            String dateRequested = movements.get(i).getDateRequested();
                            String fromType = movements.get(i).getFromType();
                            int fromTypeID = movements.get(i).getFromTypeID();
                            int modifiedBy = movements.get(i).getModifiedByUserID();
                            int movementID = movements.get(i).getMovementID();
                            String recipientName = movements.get(i).getRecipientName();
                            String recipientRemarks = movements.get(i).getRecipientRemarks();
                            int recipientUserId = movements.get(i).getRecipientUserID();
                            String referenceNumber = movements.get(i).getReferenceNumber();
                            String senderLocation = movements.get(i).getSenderLocation();
                            String senderName = movements.get(i).getSenderName();
                            String senderRemarks = movements.get(i).getSenderRemarks();
                            int skuCount = movements.get(i).getSkuCount();
                            String status = movements.get(i).getStatus();
                            int statusId = movements.get(i).getStatusID();
                            String statusName = movements.get(i).getStatusName();
                            String toType = movements.get(i).getToType();
                            int toTypeId = movements.get(i).getToTypeID();
                            String uniqueId = movements.get(i).getUniqueID();
                            int quantitySent = movements.get(i).getQuantitySent();
                            int quantityReceived = movements.get(i).getQuantityReceived();

                            inventoryMovementContext.put("ApprovalRemarks", approvalRemarks);
                            inventoryMovementContext.put("CompanyId", Company_id);
                            inventoryMovementContext.put("CreatedByUserId", createdBy);
                            inventoryMovementContext.put("DateCreated", dateCreated);
                            inventoryMovementContext.put("DateModified", dateModified);
                            inventoryMovementContext.put("DateRequested", dateRequested);
                            inventoryMovementContext.put("FromType", fromType);
                            inventoryMovementContext.put("FromTypeId", fromTypeID);
                            inventoryMovementContext.put("ModifiedByUserId", modifiedBy);
                            inventoryMovementContext.put("MovementId", movementID);
                            inventoryMovementContext.put("QuantityReceived", quantityReceived);
                            inventoryMovementContext.put("QuantitySent", quantitySent);
                            inventoryMovementContext.put("RecipientName", recipientName);
                            inventoryMovementContext.put("RecipientRemarks", recipientRemarks);
                            inventoryMovementContext.put("RecipientUserId", recipientUserId);
                            inventoryMovementContext.put("ReferenceNumber", referenceNumber);
                            inventoryMovementContext.put("SenderLocation", senderLocation);
                            inventoryMovementContext.put("SenderName", senderName);
                            inventoryMovementContext.put("SenderRemarks", senderRemarks);
                            inventoryMovementContext.put("SkuCount", skuCount);
                            inventoryMovementContext.put("Status", status);
                            inventoryMovementContext.put("StatusId", statusId);
                            inventoryMovementContext.put("StatusName", statusName);
                            inventoryMovementContext.put("ToType", toType);
                            inventoryMovementContext.put("ToTypeId", toTypeId);
                            inventoryMovementContext.put("UniqueId", uniqueId);

                            // insertOrThrow raises SQLException on a failed insert. The catch
                            // below then skips this movement's SKU items and moves on to the next
                            // movement.
                            db.insertOrThrow("InventoryMovements", null, inventoryMovementContext);

                            SKU sku = new SKU();

                            int movementSkuID;
                            int skuQuantitySent;
                            String skuUniqueID;
                            int skuStatusID;
                            String skuStatus;
                            int skuMovementID;
                            int skuId;
                            String skuName;

                            ArrayList<MovementItem> movementItems = new ArrayList<>();
                            // The getter replaces the empty list just created and may return null;
                            // the inner loop condition checks for that before reading the size.
                            movementItems = movements.get(i).getMovementItems();
                            new MovementItem();

                            for (int j = 0; movementItems != null && j < movementItems.size(); j++) {
                                try {
                                    movementSkuID = movementItems.get(j).getMovementSkuID();
                                    skuQuantitySent = movementItems.get(j).getQuantitySent();
                                    skuUniqueID = movementItems.get(j).getUniqueID();
                                    skuStatusID = movementItems.get(j).getStatusID();
                                    skuStatus = movementItems.get(j).getStatus();
                                    skuMovementID = movementItems.get(j).getMovementID();
                                    skuId = movementItems.get(j).getSkuID();
                                    sku = movementItems.get(j).getSKU();
                                    // A missing SKU object causes a NullPointerException here,
                                    // which is caught below so that only this one item is skipped.
                                    skuName = sku.getName();

                                    String skuCode = sku.getSkuCode();
                                    String description = sku.getDescription();
                                    double price = sku.getPrice();
                                    double tax = sku.getTax();
                                    boolean isMustSellItem = sku.getIsMustSellItem();
                                    boolean isPrimary = sku.getIsPrimary();
                                    int masterSkuId = sku.getMasterSkuID();

                                    inventorySkuContext.put("MovementSkuID", movementSkuID);
                                    inventorySkuContext.put("QuantitySent", skuQuantitySent);
                                    inventorySkuContext.put("UniqueID", skuUniqueID);
                                    inventorySkuContext.put("StatusID", skuStatusID);
                                    inventorySkuContext.put("Status", skuStatus);
                                    inventorySkuContext.put("MovementID", skuMovementID);
                                    inventorySkuContext.put("SkuID", skuId);
                                    inventorySkuContext.put("Name", skuName);
                                    inventorySkuContext.put("SkuCode", skuCode);
                                    inventorySkuContext.put("Description", description);
                                    inventorySkuContext.put("Price", price);
                                    inventorySkuContext.put("Tax", tax);
                                    inventorySkuContext.put("IsMustSellItem", isMustSellItem);
                                    inventorySkuContext.put("IsPrimary", isPrimary);
                                    inventorySkuContext.put("MasterSKUID", masterSkuId);
                                    // Stores the parent movement's unique ID on each SKU row,
                                    // which is what ties the two tables together.
                                    inventorySkuContext.put("MasterUniqueID", uniqueId);

                                    db.insertOrThrow("InventorySku", null, inventorySkuContext);
                                } catch (SQLException innerException) {
                                    innerException.printStackTrace();
                                    allSaved = false;
                                } catch (NullPointerException innerException) {
                                    innerException.printStackTrace();
                                    allSaved = false;
                                }
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                            allSaved = false;
                        }

                        // Update progress
                        percentComplete = ((i / (double) max) * 100);
                        // The format rounds to a whole number with grouping separators, so 66.67
                        // becomes "67".
                        percentText = String.format("%,.0f", percentComplete);
                        if (isCancelled()) {
                            break;
                        }
                    }
                    // Only a fully successful batch replaces these three tables. The recipient,
                    // modified-by and created-by details are all read from the first movement
                    // alone.
                    if (allSaved) {
                        // Wipe tables for fresh data set.
                        fieldMetricsSurveyDatabaseHelper.deleteInventoryReceipients();
                        fieldMetricsSurveyDatabaseHelper.clearInventoryModifiedBy();
                        fieldMetricsSurveyDatabaseHelper.clearInventoryCreatedBy();

                        Integer iD;
                        String name;
                        String phoneNumber;
                        String email;
                        String team;
                        String company;
                        String avatarUrl;
                        Recipient recipient;
                        String userName;
                        try {
                            recipient = new Recipient();
                            // Only SQLException is caught around these blocks. A null recipient
                            // here, or a null modifiedBy or createdBy below, throws
                            // NullPointerException, which leaves saveToDatabase and is handled by
                            // the catch in doInBackground.
                            recipient = movements.get(0).getRecipient();
                            iD = recipient.getID();
                            name = recipient.getName();
                            phoneNumber = recipient.getPhoneNumber();
                            email = recipient.getEmail();
                            team = recipient.getTeam();
                            company = recipient.getCompany();
                            avatarUrl = recipient.getAvatarUrl();
                            Integer teamID = recipient.getTeamID();
                            Boolean inActive = recipient.getInActive();
                            Integer roleID = recipient.getRoleID();
                            String role = recipient.getRole();
                            String timezone = recipient.getTimezone();
                            String description = recipient.getDescription();
                            userName = recipient.getUserName();

                            inventoryReceipientContext.put("iD", iD);
                            inventoryReceipientContext.put("Name", name);
                            inventoryReceipientContext.put("PhoneNumber", phoneNumber);
                            inventoryReceipientContext.put("Email", email);
                            inventoryReceipientContext.put("Team", team);
                            inventoryReceipientContext.put("Company", company);
                            inventoryReceipientContext.put("AvatarUrl", avatarUrl);
                            inventoryReceipientContext.put("TeamID", teamID);
                            inventoryReceipientContext.put("InActive", inActive);
                            inventoryReceipientContext.put("RoleID", roleID);
                            inventoryReceipientContext.put("Role", role);
                            inventoryReceipientContext.put("Timezone", timezone);
                            inventoryReceipientContext.put("Description", description);
                            inventoryReceipientContext.put("UserName", userName);

                            db.insertOrThrow("InventoryReceipient", null, inventoryReceipientContext);
                        } catch (SQLException throwable) {
                            throwable.printStackTrace();
                        }

                        ModifiedBy modifiedBy;
                        int iD_modifiedBy;
                        String company1;
                        String avatarUrl_modifiedBy;
                        try {
                            modifiedBy = new ModifiedBy();
                            // Same pattern as the recipient block, using the first movement's
                            // modified-by user and the InventoryModifiedBy table.
                            modifiedBy = movements.get(0).getModifiedBy();
                            String avatarUrl1 = modifiedBy.getAvatarUrl();
                            company1 = modifiedBy.getCompany();
                            avatarUrl_modifiedBy = modifiedBy.getAvatarUrl();
                            String email1 = modifiedBy.getEmail();
                            iD_modifiedBy = modifiedBy.getID();
                            boolean inActive1 = modifiedBy.getInActive();
                            String name1 = modifiedBy.getName();
                            phoneNumber = modifiedBy.getPhoneNumber();
                            int roleID1 = modifiedBy.getRoleID();
                            String team1 = modifiedBy.getTeam();
                            int teamID1 = modifiedBy.getTeamID();
                            String timezone1 = modifiedBy.getTimezone();
                            userName = modifiedBy.getUserName();

                            inventoryModifiedByContext.put("ID", iD_modifiedBy);
                            inventoryModifiedByContext.put("AvatarUrl", avatarUrl1);
                            inventoryModifiedByContext.put("Company", company1);
                            inventoryModifiedByContext.put("Description", avatarUrl_modifiedBy);
                            inventoryModifiedByContext.put("Email", email1);
                            inventoryModifiedByContext.put("InActive", inActive1);
                            inventoryModifiedByContext.put("Name", name1);
                            inventoryModifiedByContext.put("PhoneNumber", phoneNumber);
                            inventoryModifiedByContext.put("RoleID", roleID1);
                            inventoryModifiedByContext.put("Team", team1);
                            inventoryModifiedByContext.put("TeamID", teamID1);
                            inventoryModifiedByContext.put("Timezone", timezone1);
                            inventoryModifiedByContext.put("UserName", userName);

                            db.insertOrThrow("InventoryModifiedBy", null, inventoryModifiedByContext);
                        } catch (SQLException throwable) {
                            throwable.printStackTrace();
                        }

                        CreatedBy createdBy;
                        int iD_createdBy;
                        try {
                            createdBy = new CreatedBy();
                            // Same pattern again, using the first movement's created-by user and
                            // the InventoryCreatedBy table.
                            createdBy = movements.get(0).getCreatedBy();
                            iD_createdBy = createdBy.getID();
                            String name2 = createdBy.getName();
                            phoneNumber = createdBy.getPhoneNumber();
                            email = createdBy.getEmail();
                            team = createdBy.getTeam();
                            company = createdBy.getCompany();
                            avatarUrl = createdBy.getAvatarUrl();
                            int teamID2 = createdBy.getTeamID();
                            boolean inActive2 = createdBy.getInActive();
                            int roleID2 = createdBy.getRoleID();
                            String timezone2 = createdBy.getTimezone();
                            String description1 = createdBy.getDescription();
                            userName = createdBy.getUserName();

                            inventoryCreatedByContext.put("iD", iD_createdBy);
                            inventoryCreatedByContext.put("Name", name2);
                            inventoryCreatedByContext.put("PhoneNumber", phoneNumber);
                            inventoryCreatedByContext.put("Email", email);
                            inventoryCreatedByContext.put("Team", team);
                            inventoryCreatedByContext.put("Company", company);
                            inventoryCreatedByContext.put("AvatarUrl", avatarUrl);
                            inventoryCreatedByContext.put("TeamID", teamID2);
                            inventoryCreatedByContext.put("InActive", inActive2);
                            inventoryCreatedByContext.put("RoleID", roleID2);
                            inventoryCreatedByContext.put("Timezone", timezone2);
                            inventoryCreatedByContext.put("Description", description1);
                            inventoryCreatedByContext.put("UserName", userName);

                            db.insertOrThrow("InventoryCreatedBy", null, inventoryCreatedByContext);
                        } catch (SQLException throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                // Reached whether allSaved is true or false, so partial batches are committed too.
                // Only an SQLException from the statements above leads to endTransactionSafely
                // instead, and the method then returns false.
                FieldMetricsDatabaseHelper.commitTransactionSafely(db);
            } catch (SQLException throwable) {
                FieldMetricsDatabaseHelper.endTransactionSafely(db);
                throwable.printStackTrace();
                succeeded = false;
            }
        }

        System.currentTimeMillis();

        // Log timing information
        Log.d("KUSH", getClass().getName().substring(
                getClass().getName().lastIndexOf(".") + 1)
                + "-----------saveQuestionsToDB-----------");
        // formatElapsed(tStart) measures only the database write, from just after the writable
        // database was opened.
        Log.d("KUSH", getClass().getName().substring(
                getClass().getName().lastIndexOf(".") + 1)
                + " saveInventoryToDB took: "
                + SupportRoutines.formatElapsed(tStart));
        Log.d("KUSH", getClass().getName().substring(
                getClass().getName().lastIndexOf(".") + 1)
                + "-----------end of saveQuestionsToDB-----------");

        return succeeded;
    }

    /**
     * Runs on the UI thread after a normal finish and is skipped when the task was cancelled, so a
     * cancelled fetch neither calls the callback nor clears the flag here.
     */
    @Override
    protected void onPostExecute(ArrayList<Movements> result) {
        super.onPostExecute(result);

        long endTime = System.currentTimeMillis();

        // Measured from the constructor rather than from onPreExecute, so time spent queued before
        // execution is included; the raw millisecond string is at once replaced by the formatted
        // text.
        long elapsedTime = endTime - startTime;
        this.elapsedTime = Long.toString(elapsedTime);
        this.elapsedTime = SupportRoutines.formatDuration(elapsedTime);

        // A null result from the parser is counted as zero records instead of failing on size().
        if (result == null) {
            result = new ArrayList<>();
        }
        int recordCount = result.size();

        // errorDetail is empty unless doInBackground caught an exception, so a non-empty value
        // means the fetch or save failed.
        callback.onInventoryFetched(recordCount, this.errorDetail);

        // Clear the fetch in progress flag
        SupportRoutines.setBooleanPreference(this.activity, "field_metrics",
                "InventoryFetchInProgress", false);

        // dismissDialog only acts when showDialog is set; the check near the end of this method
        // dismisses any remaining dialog regardless of that flag.
        dismissDialog();

        if (showTitle) {
            // errorMessage is only set by the non-200 path, so a network exception leaves the
            // title alone and is shown through errorDetail in the status view instead.
            if (SupportRoutines.hasText(errorMessage)) {
                activity.setTitle(errorMessage);
            }
        }

        if (statusView != null) {
            if (SupportRoutines.hasText(errorMessage)) {
                statusView.append(errorMessage);
            }
        }

        if (statusView != null) {
            if (SupportRoutines.hasText(errorMessage)) {
                statusView.setTextColor(activity.getResources().getColor(R.color.Blue));
            }
        }

        // Appends the exception message after a fixed prefix with no separator between them.
        if (statusView != null && hasError) {
            statusView.append("\nError Processing Inventory" + errorDetail + "\n");
        }

        // Skipped while the activity is finishing, so the dialog is not dismissed on a window that
        // is being torn down.
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call and replaces the title with
     * errorMessage; the progress values are ignored.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showTitle) {
            activity.setTitle(errorMessage);
        }

    }

    /**
     * Called on the UI thread in place of onPostExecute once the task is cancelled; it closes the
     * dialog but leaves the in-progress preference as it is.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
        this.cancel(true);
    }

    /**
     * Dismisses only when the dialog was requested, both dialog and activity exist, and the dialog
     * is on screen, so calling it twice does nothing the second time.
     */
    private void dismissDialog() {

        if (showDialog) {
            if (progressDialog != null) {
                if (activity != null) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be set before the task completes, since onPostExecute calls the callback directly.
     */
    public void setCallback(FetchCallback callback) {
        this.callback = callback;
    }

}
