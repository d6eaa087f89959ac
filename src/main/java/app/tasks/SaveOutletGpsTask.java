/*
 * Saves one outlet's GPS coordinates. It writes them to the local Outlets table, records an
 * unsynced OutletMappingCheck row when the helper reports no mapping entry for this company, user
 * and outlet, and then uploads the coordinates to the server. Only the upload outcome decides the
 * boolean result. That result and the error text go to the callback on the main thread. A progress
 * dialog created in the constructor is shown before the work and dismissed afterwards. The status
 * and wait views are updated only when they are non-null.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import callbacks.OutletSaveCallback2;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.Uploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.Utils;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

public class SaveOutletGpsTask extends AsyncTask<Void, Integer, Boolean> {

    int timeoutSeconds = 30;
    boolean flag;
    int count;
    int index;
    String errorMessage;

    int retries;

    String lineSeparator = "\n";
    private final boolean DeliveriesRecorded;
    private final boolean TransferSalesRecorded;
    int step = 1;
    HolderOutlets outlet;
    FieldMetricsDatabaseHelper dbHelper;
    Context context;
    OutletSaveCallback2 callback;
    ProgressDialog progressDialog;
    Activity activity;
    TextView statusView;
    TextView waitView;
    String progressText;

    public SaveOutletGpsTask(Activity activity, HolderOutlets outlet) {
        flag = false;
        count = 0;
        index = 0;
        errorMessage = "";
        retries = 0;
        DeliveriesRecorded = false;
        TransferSalesRecorded = false;

        this.context = activity.getApplication().getApplicationContext();
        this.activity = activity;
        this.dbHelper = baseFieldMetrics.getDbHelper();
        this.outlet = outlet;
        // The dialog is built here but shown only from onPreExecute, through showProgressDialog.
        progressDialog = new ProgressDialog(activity);
    }

    public void dismissDialog() {
        // Dismissing can throw once the activity's window is gone, so failures are only logged.
        try {
            if (activity != null && progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.d("DEVLOG", "dismissDialog:error " + e.getMessage());
        }
    }

    @Override
    protected Boolean doInBackground(Void... records) {

        boolean success = false;

        String CID = Utils.getCompanyId(context);

        String userID = Utils.getUserId(context);

        // Create a ContentValues object where column names are the keys

        ContentValues values = new ContentValues();
        HolderOutletsGeoCoordinates outletData = new HolderOutletsGeoCoordinates();

        outletData.setOutletID(outlet.getOutletID());
        outletData.setCompanyID(CID);
        outletData.setToken(Utils.getToken(context));

        outletData.setLatitude(outlet.getLatitude());
        outletData.setLongitude(outlet.getLongitude());

        // Fetches the shared helper again in case the constructor could not get one.
        if (dbHelper == null) {
            dbHelper = baseFieldMetrics.getDbHelper();
        }
        SQLiteDatabase device_db = dbHelper.getWritableDatabase();
        try {
            String sql = "Update Outlets set Longitude=? , Latitude=? where OutletID=? and CompanyID=?";

            // The array order (longitude, latitude, outlet ID, company ID) has to match the
            // placeholder order in the update statement.
            String[] params = new String[]{String.valueOf(outlet.getLongitude()), String.valueOf(outlet.getLatitude()), String.valueOf(outlet.getOutletID()), CID};

            double lng = outlet.getLongitude();
            double lat = outlet.getLatitude();
            int outletID = outlet.getOutletID();

            //First, update in local DB, then proceed
            device_db.execSQL(sql, params);

            // This inner catch keeps a mapping-insert failure from reaching the outer handler; the
            // stack trace is printed and the upload still goes ahead.
            try {
                boolean mapEntryExists = dbHelper.isOutletMapped(CID, userID, outlet.getOutletID());
                //Then save in local DB so that we know this is not synched with remote DB
                if (mapEntryExists == false) {
                    values.put("CompanyID", CID);
                    values.put("OutletID", outlet.getOutletID());
                    values.put("DateEnteredInMillis", System.currentTimeMillis());
                    values.put("UserID", userID);
                    values.put("Longitude", outlet.getLongitude());
                    values.put("Latitude", outlet.getLatitude());
                    // A value of 1 marks the row as not yet submitted to the remote side; the
                    // preference set below records that such rows exist.
                    values.put("MappingSubmissionFailed", 1);

                    device_db.insertOrThrow("OutletMappingCheck", null, values);
                    // Flag that unsubmitted mappings exist
                    Utils.putBooleanPref(activity, "field_metrics", "UnSubmittedMappingsExist", true);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        } catch (SQLException ex) {
            // This text does not last, because it is replaced below by the upload's error text.
            errorMessage = ex.getMessage();
        }

        boolean_custom sendResult = new boolean_custom();

        // The upload runs whether or not the local update succeeded.
        sendResult = Uploader.sendOutletCoordinates(outletData);

        success = sendResult.isBlnOperationSucceeded();
        errorMessage = sendResult.getErrorText_IfExists();

        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);

        dismissDialog();

        if (statusView != null) {
            statusView.setText("Done Saving Outlets");
        }

        // The callback must be set before the task finishes, because it is called without a null
        // check.
        callback.onSubmitFinished(result, errorMessage);
    }

    @Override
    protected void onProgressUpdate(Integer... offset) {
        super.onProgressUpdate(offset);

        if (statusView != null) {
            // Appends the current progressText on its own line instead of replacing earlier status
            // text.
            statusView.append(progressText + "\n");
        }

    }

    public void setCallback(OutletSaveCallback2 callback) {
        this.callback = callback;
    }

    public void showProgressDialog(String title) {
        // Skips showing while the activity is finishing, since showing a dialog on a finishing
        // activity can fail with a window token error.
        if (progressDialog != null && !activity.isFinishing()) {

            // The isShowing check keeps a second call from resetting an already visible dialog.
            // The dialog is cancelable, so the user can dismiss it while the upload continues.
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
                progressDialog.setMessage(title);
                progressDialog.show();
            }

        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (waitView != null) {
            waitView.setText("Please wait...");
        }

        if (activity != null) {
            // The title set here becomes the dialog message while the save runs.
            showProgressDialog("Saving GPS Data");
        }
    }
}
