/*
 * Downloads the inventory assigned within the signed-in user's company, calls
 * clearUserAssignedInventory and then inserts the new items into the local
 * InventoryUserAssignedInventory table, reporting progress and the outcome to the UI. The
 * constructor raises the shared "UserInventoryFetchInProgress" preference flag. onPreExecute
 * prepares the title, dialog and status colour. doInBackground builds the URL and calls download,
 * which uses readStream and parseResponse, and then saveInventory writes the rows in one
 * transaction. Status text moves from the worker thread to the UI through the statusMessage field
 * and publishProgress. onPostExecute passes the row count and error state to the callback, lowers
 * the flag and dismisses the dialog.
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
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.InventoryAssignedInventory;
import com.cynevio.fieldmetrics.pojos.Owner;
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

import callbacks.InventoryFetchCallback;

/**
 * Takes no input, publishes Integer progress values that onProgressUpdate ignores, and returns the
 * parsed list, which is also kept in the results field.
 */
public class p_inventory_fetch_user_assigned_inventory_async extends AsyncTask<Void, Integer, ArrayList<InventoryAssignedInventory>> {


    /**
     * Thrown by download when the server answers with any status other than 200; doInBackground
     * catches it along with every other exception and records it only as hasError.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }


    Activity activity;
    TextView statusView;
    boolean active = true;
    ProgressDialog progressDialog;
    boolean updateTitle;
    /**
     * Used as the message text of the replacement dialog created in onPreExecute.
     */
    String dialogMessage="Fetching required Data";
    /**
     * A value of 1 makes the replacement dialog non-cancelable and any other value makes it
     * cancelable; the constructor overwrites it from ENFORCE_MODAL_DIALOGS, defaulting to 1.
     */
    int modalMode=1;
    /**
     * Set on a non-200 response or on any exception reaching doInBackground, and passed to the
     * callback in onPostExecute.
     */
    boolean hasError = false;
    /**
     * Background steps set this before calling publishProgress so that onProgressUpdate and
     * onPostExecute can display it on the UI thread.
     */
    String statusMessage;
    /**
     * onPostExecute measures elapsed time from construction, so the figure includes any wait
     * before the task actually starts.
     */
    long createdTime;
    String elapsedText;
    long startTime;
    public String percentText;
    public double percent;
    DataService database;
    /**
     * When true, onPostExecute does not call the callback; the constructor sets it to false.
     */
    boolean skipCallback;
    /**
     * Starts as an empty list so onPostExecute can take its size even when a cancelled download
     * leaves it untouched.
     */
    ArrayList<InventoryAssignedInventory> results;
    InventoryFetchCallback callback;
    boolean showDialog;


    /**
     * The dialog is stored only when non-null, yet onPreExecute shows it whenever showDialog is
     * true, so a caller passing showDialog true must also pass a dialog. The in-progress flag is
     * raised as soon as the object exists, not when it starts running.
     */
    public p_inventory_fetch_user_assigned_inventory_async(boolean updateTitle, Activity activity, TextView textView, boolean showDialog, ProgressDialog progressDialog ) {
        this.activity = activity;
        this.updateTitle = updateTitle;
        this.statusView = textView;
        if(progressDialog!=null) this.progressDialog=progressDialog;
        this.skipCallback=false;
        this.showDialog=showDialog;
        results= new ArrayList<>();
        database = baseFieldMetrics.getDatabase();
        modalMode = AppUtils.getIntPreference(this.activity, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
        setFetchFlag();
        createdTime = System.currentTimeMillis();

    }

    /**
     * Dismisses only when a dialog was requested, both the dialog and the activity exist, and the
     * dialog is currently showing.
     */
    private void dismissDialog(){
        if(this.showDialog) {
            if(progressDialog!=null && activity!=null) {
                if(progressDialog!=null) if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        }

    }

    /**
     * Joins the body's lines with no separator, so line breaks disappear; for example "[{" and
     * "}]" on two lines become "[{}]". The reader uses the platform default charset, and the
     * stream is closed only after a complete read.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(is));
        String temp = "", response = "";
        while ((temp = reader.readLine()) != null) {
            response += temp;
        }

        if (is != null) {
            is.close();
        }
        return response;
    }

    /**
     * Runs the GET synchronously on the worker thread through the Firebase Performance wrapper,
     * which times the call. On status 200 the body is parsed unless the task was cancelled, in
     * which case results keeps its earlier value. Any other status records the error, publishes
     * it, lowers the flag and throws.
     */
    private ArrayList<InventoryAssignedInventory> download(String url) throws DownloadException, IOException {

        statusMessage = "Connecting...";
        OkHttpClient client = new OkHttpClient();
        Request.Builder hrb = new Request.Builder();
        Request httpRequest = hrb.url(url).build();
        Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(httpRequest));
        if (httpResponse.code() == 200) {

            if (!isCancelled()) {
                statusMessage = "Found Questions...processing";
                int i = 3;
                publishProgress(i);
                results = parseResponse(readStream(new BufferedInputStream(httpResponse.body().byteStream())));
            }

        }  else {
            int i = 4;
            hasError=true;
            statusMessage = "Error occurred. check internet data.";
            publishProgress(i);
            clearFetchFlag();
            throw new p_inventory_fetch_user_assigned_inventory_async.DownloadException("Failed to fetch data!!");
        }

        return results;
    }

    /**
     * Gson returns null for an empty body, and that null is replaced by an empty list so callers
     * can call size(). A JsonSyntaxException is rethrown so it reaches doInBackground and sets
     * hasError. Other exceptions are only logged, and results is returned as it stood.
     */
    private ArrayList<InventoryAssignedInventory> parseResponse(String jsonString) {
        if (!isCancelled()) {
            try {
                Type type = new TypeToken<ArrayList<InventoryAssignedInventory>>() {}.getType();
                results = new Gson().fromJson(jsonString, type);
                if (results == null) results = new ArrayList<>();
                statusMessage = "Almost done...";
                int counter = 1;
                publishProgress(counter);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                throw ex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Inserts one row per item, stamping each with the stored company ID. A row that throws
     * SQLException or NullPointerException is logged and skipped, and the loop goes on; an item
     * whose Owner is null is one such case. Only an SQLException outside the per-row catch ends
     * the transaction and returns false. A null list does nothing and returns true.
     */
    private boolean saveInventory(DataService dbService, ArrayList<InventoryAssignedInventory> inventoryList) {
        int skuID;
        int userID;
        String skuName;
        int quantity;
        String displayName;
        ContentValues cv = null;
        boolean success = true;
        // One ContentValues object is reused for every row; each iteration puts every column
        // again, so no value from a previous item carries over.
        cv = new ContentValues();
        String mCompanyID = AppUtils.getCompanyId(this.activity);
        if (dbService == null) {
            dbService = baseFieldMetrics.getDatabase();
        }
        SQLiteDatabase db = dbService.getWritableDatabase();
        long currentMilis = System.currentTimeMillis();

        if (inventoryList != null) {
            try {
                int total = inventoryList.size();
                if (inventoryList.size() > 0) {
                    int max= inventoryList.size();
                    // The dialog maximum becomes the item count, so the per-row progress indexes 0
                    // to n-1 fit within it.
                    if(progressDialog!=null) progressDialog.setMax(max);
                    DataService.beginTransactionSafely(db);
                    for (int i = 0; i < inventoryList.size(); i++) {
                        if (!isCancelled()) {
                            try {
                                skuID = inventoryList.get(i).getSkuID();
                                userID = inventoryList.get(i).getUserID();
                                quantity = inventoryList.get(i).getQuantity();
                                displayName = inventoryList.get(i).getDisplayName();
                                skuName = inventoryList.get(i).getSkuName();
                                // Held as Integer, so a null from the getter is stored as SQL NULL
                                // instead of being unboxed.
                                Integer defaultBatchSize=inventoryList.get(i).getDefaultBatchSize();
                                double skuPrice=inventoryList.get(i).getSkuPrice();
                                double skuTax = inventoryList.get(i).getSkuTax();
                                Owner owner = new Owner();
                                owner = inventoryList.get(i).getOwner();
                                Integer ownerID=owner.getID();
                                String name = owner.getName();
                                String phone = owner.getPhoneNumber();
                                String email = owner.getEmail();
                                String team = owner.getTeam();
                                String company = owner.getCompany();
                                String avatarUrl = owner.getAvatarUrl();
                                int teamID = owner.getTeamID();
                                boolean ownerInActive = owner.getInActive();
                                int roleID = owner.getRoleID();
                                String role = owner.getRole();
                                String timezone = owner.getTimezone();
                                String description = owner.getDescription();
                                String username = owner.getUserName();
                                cv.put("SkuID", skuID);
                                cv.put("UserID", userID);
                                cv.put("CompanyID", mCompanyID);
                                cv.put("Quantity", quantity);
                                cv.put("DisplayName", displayName);
                                cv.put("SkuName", skuName);
                                cv.put("DefaultBatchSize", defaultBatchSize);
                                cv.put("SkuPrice", skuPrice);
                                cv.put("SkuTax", skuTax);
                                cv.put("OwnerID", ownerID);
                                cv.put("OwnerName", name);
                                cv.put("OwnerPhoneNumber", phone);
                                cv.put("OwnerEmail", email);
                                cv.put("OwnerTeam", team);
                                cv.put("OwnerCompany", company);
                                cv.put("OwnerAvatarUrl", avatarUrl);
                                cv.put("OwnerTeamID", teamID);
                                cv.put("OwnerInActive", ownerInActive);
                                cv.put("OwnerRoleID", roleID);
                                cv.put("OwnerRole", role);
                                cv.put("OwnerTimezone", timezone);
                                cv.put("OwnerDescription", description);
                                cv.put("OwnerUserName", username);

                                // insertOrThrow raises SQLException on a constraint failure
                                // instead of returning -1, which sends that row to the catch
                                // below.
                                db.insertOrThrow("InventoryUserAssignedInventory", null, cv);
                                publishProgress(new Integer[]{Integer.valueOf(i)});
                            } catch (SQLException | NullPointerException se) {
                                clearFetchFlag();
                                se.printStackTrace();
                            }

                            // The percentage uses the zero-based index, so with 4 items the rows
                            // report 0%, 25%, 50% and 75%. It is published after every row,
                            // whether or not that row's insert succeeded.
                            double currentlength = (double) i;
                            double toatllength = (double) total;
                            Double.isNaN(currentlength);
                            Double.isNaN(toatllength);
                            this.percent = (currentlength / toatllength) * 100.0d;
                            this.percentText = String.format("%,.0f", new Object[]{Double.valueOf(this.percent)});
                            this.statusMessage = "Saving Inventory " + this.percentText + "%";
                            publishProgress(new Integer[]{Integer.valueOf(i)});

                            // Cancelling stops the loop after the current row, and the commit
                            // below still runs for the rows inserted so far.
                            if (isCancelled()) {
                                clearFetchFlag();
                                break;
                            }
                        }
                    }
                }
                // The commit is attempted even when the list is empty
                DataService.commitTransactionSafely(db);
            } catch (SQLException ee) {
                // Reached only when a transaction call itself fails, because per-row SQL errors
                // are caught inside the loop.
                DataService.endTransactionSafely(db);
                clearFetchFlag();
                ee.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Called on every error path and again in onPostExecute; each call simply writes false, so
     * repeated calls leave the same state.
     */
    private void clearFetchFlag() {
        AppUtils.putBooleanPreference(this.activity, "field_metrics", "UserInventoryFetchInProgress",false);
    }

    private void setFetchFlag() {
        AppUtils.putBooleanPreference(this.activity, "field_metrics", "UserInventoryFetchInProgress",true);
    }
    /**
     * The token and company ID go into the query unencoded, and StatusIDs is the literal
     * "[0,1,2]". After a successful download the table is cleared before saving, so an empty
     * server list leaves it empty. The "UserInventoryFetchDoneAtLeastOnceToday" flag is set only
     * when the download and the clearing both complete without an exception.
     */
    @Override
    protected ArrayList<InventoryAssignedInventory> doInBackground(Void... voids) {
        String url = "";
        String mToken = AppUtils.getToken(this.activity);
        String mCompanyID = AppUtils.getCompanyId(this.activity);
        AppUtils.getUserId(this.activity);
        AppUtils.getCompanyRoleId(this.activity);
        String argument = "[0,1,2]";
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getBaseUrl());
        sb.append("sku/inventory?Token=");
        sb.append(mToken);
        sb.append("&CompanyID=");
        sb.append(mCompanyID);
        sb.append("&StatusIDs=");
        sb.append(argument);
        url = sb.toString();
        // Fixed path text is always appended, so url is never empty at this point.
        if (!TextUtils.isEmpty(url)) {

            try {
                ArrayList<InventoryAssignedInventory>  result = download(url);
                this.database.clearUserAssignedInventory();
                this.results = result;
                if (result.size() > 0) {
                    saveInventory(this.database, this.results);

                }
                AppUtils.putBooleanPreference(this.activity, "field_metrics", "UserInventoryFetchDoneAtLeastOnceToday", true);
            } catch (Exception e) {

                // Every failure ends up here, including DownloadException and a rethrown
                // JsonSyntaxException; the log line names only the simple class name and the
                // exception message.
                Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                clearFetchFlag();
                hasError=true;
            }
        }

        return this.results;
    }

    /**
     * Runs on the UI thread with the list returned by doInBackground. A non-empty list gets a
     * message with the elapsed time, formatted by AppUtils.formatDuration from the milliseconds
     * since construction; an empty list gets a not-found message. Unless skipCallback is true, the
     * callback must be set through setCallback, because it is called without a null check.
     */
    @Override
    protected void onPostExecute(ArrayList<InventoryAssignedInventory> result) {
        super.onPostExecute(result);

        long now = System.currentTimeMillis();
        long spentTime = now - this.createdTime;
        this.elapsedText = Long.toString(spentTime);
        this.elapsedText = AppUtils.formatDuration(spentTime);
        if (result.size() > 0) {
            this.statusMessage = "Inventory Processing took " + this.elapsedText + "\n";
        } else {
            this.statusMessage = "No Inventory found or feature not enabled\n";
        }
        int responseCount = result.size();
        if(!skipCallback) callback.onInventoryFetched(responseCount,hasError);
        clearFetchFlag();
        dismissDialog();

        // The final message replaces the title and is appended after the progress text in the
        // status view. The view then turns blue in place of the green set by onPreExecute.
        if (this.updateTitle) {
            Activity activity = this.activity;
            activity.setTitle(this.statusMessage);
        }
        TextView textView = this.statusView;
        if (textView != null) {
            textView.append(this.statusMessage);
        }
        TextView textView2 = this.statusView;
        if (textView2 != null) {
            textView2.setTextColor(this.activity.getResources().getColor(R.color.Blue));
        }
    }

    /**
     * Ignores the published integer and shows the current statusMessage, replacing the status
     * view's whole text each time, unlike the append in onPostExecute.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (this.updateTitle) {
            Activity activity = this.activity;
            activity.setTitle(this.statusMessage);
        }
        TextView textView = this.statusView;
        if (textView != null) {
            textView.setText(this.statusMessage);
        }
    }

    public void setCallback(InventoryFetchCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the UI thread in place of onPostExecute after cancellation, so the callback is not
     * invoked, and this method does not clear the fetch flag itself.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
        cancel(true);
    }

    /**
     * The supplied dialog is shown first; because it is then showing, it is dismissed and replaced
     * by a new indeterminate dialog from ProgressDialog.show, whose last argument makes it
     * non-cancelable in modal mode 1 and cancelable otherwise. A null activity returns early and
     * skips the dialog, the colour and startTime.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity == null) {
            return;
        }
        if (this.updateTitle) {
            Activity activity = this.activity;
            activity.setTitle("Please wait Fetching...");
        }

        if(this.showDialog) {
            this.progressDialog.show();
            if (this.modalMode == 1) {
                if (this.progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setTitle("Stock balances");
                        progressDialog.dismiss();
                        this.progressDialog = ProgressDialog.show(this.activity, "Fetching Stock Balances...", this.dialogMessage, true, false);
                    }
                }
            } else {
                progressDialog.setTitle("Stock balances");
                if (this.progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        this.progressDialog = ProgressDialog.show(this.activity, "Fetching Stock Balances...", this.dialogMessage, true, true);
                    }
                }
            }

        }

        // Green marks the task as running; onPostExecute switches the colour to blue.
        TextView textView = this.statusView;
        if (textView != null) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.Green));
        }

        startTime = System.currentTimeMillis();
    }
}
