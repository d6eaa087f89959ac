/*
 * Replaces the locally stored outlet types with a supplied list on a background thread, inserting
 * one row per item inside a single database transaction. The callbacks run in order: onPreExecute
 * shows the progress bar and sets its maximum to the list size. doInBackground clears the table,
 * inserts the rows and publishes a running index and a percentage text. onProgressUpdate moves the
 * bar and appends that text, and onPostExecute hides the bar and reports success to the listener.
 * The status text passes from the worker thread to the UI thread through a field that is written
 * before each publish.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;

import java.util.ArrayList;

import listeners.OutletTypesListener;

public class OutletTypesSaveTask extends AsyncTask<Void, Integer, Boolean> {
    ArrayList<HolderOutletTypes> outletTypes;
    public String percentText;
    public double percent;
    public boolean useProgressBar;
    private ProgressBar progressBar;
    AlertDialog dialog;
    TextView statusView, waitView;
    OutletTypesListener listener;
    private boolean showProgress;
    String lineSeparator;
    boolean hasDialog;
    private boolean showTitle;
    private final boolean cancelOnError = false;
    String statusText;
    int totalCount;
    Context appContext;
    FieldMetricsDatabaseHelper dbHelper;
    private Activity activity;


    /**
     * The bar is shown only when a non-null one is passed. showProgress depends on the bar, not on
     * the flag argument, which is kept in useProgressBar. The context and database helper come
     * from the application base class, so the task needs no Activity.
     */
    public OutletTypesSaveTask(boolean showTitle, TextView statusView, ProgressBar mainProgressBar, ArrayList<HolderOutletTypes> outletTypes, boolean showProgress) {
        this.lineSeparator = "\n";
        this.hasDialog = false;
        this.totalCount = 0;
        this.showTitle = showTitle;
        setContext(baseFieldMetrics.getAppContext());
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        if (mainProgressBar != null) {
            this.progressBar = mainProgressBar;
        }
        this.useProgressBar = showProgress;
        this.showProgress = this.progressBar != null;
        this.outletTypes = outletTypes;
        setStatusView(statusView);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;


        // Fetches the helper again in case the application's helper was not available when the
        // constructor ran.
        if (dbHelper == null) {
            this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        }
        String companyID = SupportRoutines.getCompanyID(appContext);
        int key = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction opens before the table is cleared. Every path below either commits it or
        // ends it.
        FieldMetricsDatabaseHelper.beginTransactionSafely(db);
        dbHelper.clearOutletTypes();

        ContentValues cv = new ContentValues();
        try {

            // A null or empty list skips the loop and still commits, which leaves the cleared
            // table empty and reports success.
            if (outletTypes != null && outletTypes.size() > 0) {

                dbHelper.clearOutletTypes();
                totalCount = outletTypes.size();
                for (int i = 0; i < outletTypes.size(); i++) {
                    if (!this.isCancelled()) {

                        int outletTypeID = outletTypes.get(i).getOutletTypeID();
                        String name = outletTypes.get(i).getName();
                        String description = outletTypes.get(i).getDescription();

                        // A failed insert is logged and skipped, so one bad row does not abort the
                        // save; the loop and the commit both continue.
                        try {

                            // The same ContentValues is reused, and each put overwrites the
                            // previous row's value for these four keys.
                            cv.put("CompanyID", companyID);
                            cv.put("OutletTypeID", outletTypeID);
                            cv.put("Name", name);
                            cv.put("Description", description);

                            db.insertOrThrow("OutletTypes", null, cv);
                            this.publishProgress(key);

                        } catch (SQLException sqlEx) {
                            sqlEx.printStackTrace();
                        }
                        // The percentage uses the zero-based index, so with 4 items the text goes
                        // 0, 25, 50, 75. The format rounds to no decimals and adds grouping
                        // separators.
                        percent = ((double) i / (double) totalCount) * 100.0d;

                        percentText = String.format("%,.0f", percent);

                        statusText = "Saving OutletTypes" + "-" + percentText + "%";
                        this.publishProgress(key);
                        // Cancellation is checked both before and after each row, so a cancel that
                        // arrives during an insert stops the loop at the next step.
                        if (isCancelled()) {
                            break;

                        }
                        ++key;
                    } else {
                        break;
                    }//end else()
                }//end for
            }
            // A cancelled run ends the transaction without the commit call and returns false.
            if (isCancelled()) {
                FieldMetricsDatabaseHelper.endTransactionSafely(db);
                return false;
            }
            FieldMetricsDatabaseHelper.commitTransactionSafely(db);
            result = true;
        }// end try

        catch (SQLException sqlE) {
            // An SQLException outside the per-row catch ends the transaction without committing
            // and returns false.
            FieldMetricsDatabaseHelper.endTransactionSafely(db);
            sqlE.printStackTrace();
            result = false;
        }
        return result;
    }// end doInBackground

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (hasDialog && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception exp) {

            }
        }//end if
        if (showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        }//end if
        if (statusView != null) {
            statusView.setText("Done Saving OutletTypes");
        }
        // The listener is called unconditionally, so setListener must be called before the task is
        // executed.
        listener.onSyncResult(result);
    }// end onPostExecute

    //This method is used for updates only
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgress) {
            // The value is the zero-based row index, so with 4 items the bar receives 0 to 3
            // against a maximum of 4.
            progressBar.setProgress(values[0]);
        }//end if
        if (activity != null && showTitle) {
            activity.setTitle(statusText);
        }
        if (statusView != null) {
            // Each update appends a new line, so the view builds up a history of status texts. A
            // row that inserts adds two lines, and a row whose insert fails adds one.
            statusView.append(statusText + lineSeparator);
        }
    }// end onProgressUpdate

    //Setters
    public void setContext(Context context) {
        this.appContext = context;

    }// end setContext

    public void setListener(OutletTypesListener listener) {
        this.listener = listener;

    }// end setListener

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;

    }// end setStatusView

    @Override
    protected void onCancelled() {
        super.onCancelled();

        cancel(true);
    }// end onCancelled

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null && showTitle) {
            activity.setTitle("Please wait...");
        }

        if (waitView != null) {
            waitView.setText("Please wait...");
        }
        // The maximum is set only for a non-empty list; otherwise the bar keeps its previous
        // maximum.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (outletTypes != null && outletTypes.size() > 0) {
                progressBar.setMax(outletTypes.size());
            }
        }//end if()
    }//end onPreExecute

}
