/*
 * Downloads the company's user list from the server on a background thread and parses the JSON
 * into Holder_User objects. It then replaces the locally stored inventory users for that company
 * with the active users whose role ID is 2 or 5. doInBackground builds the URL, download fetches
 * the body and hands it to parseUsers, and saveUsers inserts the rows in one transaction and then
 * asks the data service to save teams. Status text is kept in a shared field and shown in an
 * optional ProgressDialog, the activity title and a TextView. setCallback must be called before
 * the task finishes, because onPostExecute calls the callback without a null check.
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
import com.cynevio.fieldmetrics.pojos.Holder_User;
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

import callbacks.TeamsFetchCallback;

/**
 * Takes no parameters, reports Integer progress values and returns the save result as a Boolean.
 */
public class p_teams_and_members_async extends AsyncTask<Void, Integer, Boolean> {
    Activity activity;

    /**
     * Thrown by download when the response status is not 200; doInBackground catches it and stores
     * its message for display.
     */
    public class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }

    TextView statusView;
    TeamsFetchCallback callback;
    boolean active = true;
    ProgressDialog progressDialog;
    boolean updateTitle;
    String dialogMessage ="Fetching required Data";
    /**
     * A value of 1 makes the dialog non-cancelable; any other value lets the user cancel it.
     */
    int modalMode=1;
    /**
     * Stays false unless saveUsers runs, so the result is false when the download yields no users.
     */
    boolean success;
    boolean hasError = false;
    boolean showDialog;
    String errorMessage="";
    ArrayList<Holder_User> users;
    DataService database;
    String statusMessage;
    long createdTime;
    String elapsedText;
    long startTime;
    public String percentText;
    public double percent;
    /**
     * Read in doInBackground and used both in the request URL and as the stored CompanyID of every
     * row.
     */
    String companyId;
    int totalCount=0;


    public p_teams_and_members_async(boolean updateTitle, Activity activity, TextView textView, boolean showDialog) {
        this.activity = activity;
        this.statusView = textView;
        this.showDialog = showDialog;
        users= new ArrayList<>();
        database = baseFieldMetrics.getDatabase();
        // The preference defaults to 1, so dialogs are modal unless the preference says otherwise.
        modalMode = AppUtils.getIntPreference(this.activity, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
        // The in-progress flag is raised as soon as the task is constructed, before execute is
        // called.
        setFetchInProgress(true);
        // Elapsed time is measured from construction, so it includes any time the task spends
        // queued.
        createdTime = System.currentTimeMillis();

    }

    /**
     * Dismisses only when a dialog was requested and the activity is still alive; any exception
     * from dismiss is printed and swallowed.
     */
    private void dismissDialog(){
        if(this.showDialog) {
            if (activity!=null && !activity.isFinishing()) {

                if (progressDialog != null && progressDialog != null) {

                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }

    /**
     * readLine strips line terminators, so the lines are joined with no separator; whitespace
     * between JSON tokens does not matter.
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
     * Only status 200 counts as success; any other code, for example 204, publishes an error,
     * clears the in-progress flag and throws. If the task is cancelled, users is returned
     * unchanged.
     */
    private ArrayList<Holder_User> download(String url) throws p_teams_and_members_async.DownloadException, IOException {

        OkHttpClient client = new OkHttpClient();
        Request.Builder hrb = new Request.Builder();
        Request httpRequest = hrb.url(url).build();
        // Runs the call synchronously through the Firebase Performance wrapper so that the request
        // is timed.
        Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(httpRequest));
        if (httpResponse.code() == 200) {
            if (!isCancelled()) {
                statusMessage = "Found data...processing\n";
                int i = 3;
                publishProgress(i);
                users = parseUsers(readStream(new BufferedInputStream(httpResponse.body().byteStream())));
            }
        }  else {
            int i = 2;
            hasError=true;
            statusMessage = "Error occurred. check internet data.";
            publishProgress(i);
            setFetchInProgress(false);
            throw new p_teams_and_members_async.DownloadException("Failed to fetch data!!");
        }
        return users;
    }

    /**
     * On malformed JSON or any other exception, users keeps its previous value and the in-progress
     * flag is cleared, so callers may receive the old or empty list.
     */
    private ArrayList<Holder_User> parseUsers(String jsonString) {
        if (!isCancelled()) {
            try {
                // The anonymous TypeToken subclass keeps the generic list type, which erasure
                // would otherwise lose.
                Type type = new TypeToken<ArrayList<Holder_User>>() {}.getType();
                users = new Gson().fromJson(jsonString, type);
                // Gson returns null for an empty body, so this keeps the later size calls safe.
                if (users == null) users = new ArrayList<>();
                totalCount = users.size();
            } catch (JsonSyntaxException ex) {
                setFetchInProgress(false);
                ex.printStackTrace();
            } catch (Exception e) {
                setFetchInProgress(false);
                e.printStackTrace();
            }
        }
        return users;
    }
    /**
     * Reuses one ContentValues for every row; each put overwrites the previous row's value for
     * that key. A SQLException ends the transaction without marking it successful, which rolls
     * back the rows inserted so far. Later rows are then inserted outside any transaction, and the
     * method returns false.
     */
    private boolean saveUsers(DataService dbService, ArrayList<Holder_User> usersList) {
        long elapsed;
        SQLiteDatabase db;
        boolean success = true;
        ContentValues cv = new ContentValues();
        if (dbService == null) dbService = baseFieldMetrics.getDatabase();
        db = dbService.getWritableDatabase();
        long currentMilis = System.currentTimeMillis();
        if (usersList != null) {
            if (usersList.size() > 0) {
                int max= usersList.size();
                // The dialog's maximum becomes the list size, matching the row index published as
                // progress below.
                if(progressDialog!=null) progressDialog.setMax(max);
                db.beginTransaction();
                for (int i = 0; i < usersList.size(); i++) {
                    if (!isCancelled()) {
                        try {
                            int inactive_flag = usersList.get(i).getInActive() ? 1 : 0;
                            int role = usersList.get(i).getCompanyRoleID();
                            // Only active users with role 2 or 5 are stored
                            if (inactive_flag == 0 && (role == 2 || role == 5)) {
                                int CompanyID = usersList.get(i).getCompanyID();
                                int UserID = usersList.get(i).getUserID();
                                String CompanyRole = usersList.get(i).getCompanyRole();
                                String DisplayName = usersList.get(i).getDisplayName();
                                usersList.get(i).getUsername();
                                usersList.get(i).getEmail();
                                usersList.get(i).getMobile();
                                int HasAvatar = usersList.get(i).getHasAvatar();
                                String Team = usersList.get(i).getTeam();
                                int TeamID = usersList.get(i).getTeamID();
                                int OutletCount = usersList.get(i).getOutletCount();
                                usersList.get(i).getUsingLicense();
                                String CompanyName = usersList.get(i).getCompanyName();
                                String Timezone = usersList.get(i).getTimezone();
                                String Description = usersList.get(i).getDescription();
                                cv.put("CompanyID", CompanyID);
                                cv.put("UserID", UserID);
                                // Overwrites the per-user CompanyID put two lines above, so every
                                // row is stored under the company ID that was requested.
                                cv.put("CompanyID", companyId);
                                cv.put("CompanyRole", CompanyRole);
                                cv.put("Description", Description);
                                cv.put("CompanyRoleID", role);
                                cv.put("DisplayName", DisplayName);
                                cv.put("InActive", inactive_flag);
                                cv.put("Description", Description);
                                cv.put("HasAvatar", HasAvatar);
                                cv.put("Team", Team);
                                cv.put("TeamID", TeamID);
                                cv.put("OutletCount", OutletCount);
                                cv.put("InActive", inactive_flag);
                                cv.put("CompanyName", CompanyName);
                                cv.put("Timezone", Timezone);
                                cv.put("Description", Description);
                                // insertOrThrow raises SQLException on a constraint violation
                                // instead of returning -1, which is what lets the catch below
                                // detect it.
                                db.insertOrThrow("InventoryUsersList", null, cv);
                            }
                        } catch (SQLException sQLException) {
                            if (db.inTransaction()) db.endTransaction();
                            sQLException.printStackTrace();
                            success = false;
                        }
                        // Uses the index before it advances, so four users report 0, 25, 50 and 75
                        // percent and never 100.
                        double currentlength = (double) i;
                        double toatllength = (double) usersList.size();
                        Double.isNaN(currentlength);
                        Double.isNaN(toatllength);
                        this.percent = (currentlength / toatllength) * 100.0d;
                        // The format rounds to a whole number with locale grouping, for example
                        // 66.67 becomes "67".
                        this.percentText = String.format("%,.0f", new Object[]{Double.valueOf(this.percent)});
                        this.statusMessage = "Saving data " + this.percentText + "%";
                        publishProgress(i);
                        // On cancellation the loop stops, but the rows inserted so far are still
                        // committed below.
                        if (isCancelled()) break;
                        elapsed = System.currentTimeMillis();
                    }

                }
                // The transaction is still open only if no SQLException ended it, so a failed
                // batch is never committed.
                if (db.inTransaction()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
                // Runs after the user rows are committed, and also after a partial save caused by
                // cancellation.
                dbService.saveInventoryTeams(companyId);
            }
        }
        return success;
    }


    /**
     * The URL always starts with the base URL and a fixed path, so the empty check below never
     * skips the download.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        String url = "";
        String mToken = AppUtils.getToken(this.activity);
        this.companyId = AppUtils.getCompanyId(this.activity);
        AppUtils.getUserId(this.activity);
        AppUtils.getCompanyRoleId(this.activity);
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getBaseUrl());
        sb.append("users/?Token=");
        sb.append(mToken);
        sb.append("&CompanyID=");
        sb.append(this.companyId);
        url = sb.toString();

        // A failure anywhere below sets hasError and errorMessage, which onPostExecute appends to
        // the status view.
        if (!TextUtils.isEmpty(url)) {
            try {
                this.statusMessage = "downloading...";
                publishProgress(1);

                this.users = download(url);

                // An empty list skips both the delete and the save, so existing local data is
                // kept.
                if (this.users.size()> 0) {
                    try {
                        this.statusMessage = "Clearing old data";
                        publishProgress(2);
                        // A failed delete is only printed; saving still goes ahead on top of
                        // whatever rows remain.
                        this.database.deleteTeamsAndInventoryUsers(this.companyId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.statusMessage = "Saving new data";
                    publishProgress(3);
                    this.success = this.saveUsers(this.database, this.users);
                }
            } catch (Exception e) {
                this.errorMessage = e.getMessage();
                Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
                setFetchInProgress(false);
                this.hasError = true;
            }
        }
        return this.success;
    }

    /**
     * Runs on the UI thread only when the task was not cancelled, and passes the result and
     * current list to the callback before the dialog is dismissed.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        long now = System.currentTimeMillis();
        long spentTime = now - this.createdTime;
        this.elapsedText = Long.toString(spentTime);
        this.elapsedText = AppUtils.formatDuration(spentTime);
        int serverResponseCount =users.size();
        int totalCount=users.size();
        callback.onUsersFetched(result,users);
        setFetchInProgress(false);
        dismissDialog();

        // The title changes only when updateTitle is set and there is a status message.
        if (this.updateTitle && AppUtils.isNotEmpty(this.statusMessage)) {
            activity.setTitle(this.statusMessage);
        }
        if(this.statusView!=null && AppUtils.isNotEmpty(this.statusMessage))this.statusView.append(this.statusMessage);
        if(this.statusView!=null && AppUtils.isNotEmpty(this.statusMessage)) this.statusView.setTextColor(this.activity.getResources().getColor(R.color.Blue));

        // The error text is appended after the final status message.
        if(this.statusView!=null && this.hasError) this.statusView.append("\nError Processing UsersTypes" + this.errorMessage+ "\n");

    }

    /**
     * Reads the shared statusMessage field rather than a value passed with the update, so the text
     * shown may be newer than the progress number.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(showDialog) {
            this.progressDialog.setMessage(statusMessage);
            this.progressDialog.setProgress(progress[0]);
        }
        if (this.updateTitle) {
            Activity activity = this.activity;
            activity.setTitle(this.statusMessage);
        }


    }

    /**
     * Stores the flag in the field_metrics preferences so that other code can tell whether a fetch
     * is running.
     */
    public void setFetchInProgress(boolean flag) {
        AppUtils.putBooleanPreference(this.activity, "field_metrics", "HolderTeamMembersFetchInProgress",flag);
    }
    public void setCallback( TeamsFetchCallback callback) {
        this.callback = callback;
    }

    /**
     * Called on the UI thread instead of onPostExecute after a cancel, so the callback is not
     * invoked.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
        cancel(true);

    }

    /**
     * With a null activity, it returns before any dialog or colour is set up.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity == null) {
            return;
        }
        if (this.updateTitle) {
            Activity activity = this.activity;
            activity.setTitle("Fetching Users...");
        }

        if(this.showDialog  && !this.activity.isFinishing()) {
            // This instance is never shown; because it is not showing, the check below always
            // replaces it with the dialog returned by ProgressDialog.show.
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMax(10);
            if (this.modalMode == 1) {
                if (this.progressDialog != null) {
                    if (!progressDialog.isShowing()) {

                        // The arguments are title, message, indeterminate and cancelable; false
                        // here means the back key cannot dismiss the dialog.
                        this.progressDialog = ProgressDialog.show(this.activity, "Fetching Users List ...", this.dialogMessage, true, false);
                    }

                }
            } else {
                if (this.progressDialog != null) {
                    if (!progressDialog.isShowing()) {

                        this.progressDialog = ProgressDialog.show(this.activity, "fetching Users list...", this.dialogMessage, true, true);
                    }

                }
            }

        }

        // A green status view marks the fetch in progress; onPostExecute turns it blue when there
        // is a status message.
        TextView textView = this.statusView;
        if (textView != null) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.Green));
        }

        startTime = System.currentTimeMillis();
    }
}
