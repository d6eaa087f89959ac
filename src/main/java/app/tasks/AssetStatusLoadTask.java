/*
 * Loads the current company's asset statuses from the local database on a background thread and
 * hands them to a callback on the UI thread. The constructor captures the activity, the optional
 * progress bar and log view, and the shared database helper. onPreExecute shows the wait state.
 * doInBackground turns each cursor row into a HolderAssetStatuses and collects it in the statuses
 * field. onPostExecute hides the bar and passes the result flag and that list to the callback.
 * setCallback has to be called before execute, because onPostExecute calls the callback without a
 * null check.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderAssetStatuses;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import app.callbacks.AssetStatusCallback;

import java.util.ArrayList;

public class AssetStatusLoadTask extends AsyncTask<Void,Integer,boolean_custom>
{
    /**
     * Supplies the company and device-plan IDs in doInBackground, and its title is changed when
     * showTitle is set.
     */
    Activity 							activity;
    TextView 							logView;
    TextView 							statusView;
    String 								statusMessage;
    private ProgressBar 				progressBar;
    /**
     * Becomes true only when the constructor receives a progress bar, so setVisibility and
     * setProgress are never called on a null bar.
     */
    private boolean						showProgress;
    private  boolean					showTitle;
    AssetStatusCallback		            callback;
    private final boolean				autoRetry = false;
    public  boolean						forceRefresh;
    AlertDialog 						dialog;
    /**
     * Replaced with a fresh object on each loop pass before it is added, so every list entry is a
     * distinct holder.
     */
    HolderAssetStatuses				currentStatus;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the
     * UI thread sees the finished list.
     */
    ArrayList<HolderAssetStatuses>   statuses;
    FieldMetricsDatabaseHelper database;
    String lineSeparator="\n";
    /**
     * The dialog is dismissed in onPostExecute only when this is true and dialog is non-null.
     */
    boolean dismissDialog = false;
    int maxProgress = 0;

    /**
     * A null activity or progress bar leaves the matching field null, and a null bar also keeps
     * showProgress false. The database helper comes from the app-wide base class rather than being
     * created here.
     */
    public AssetStatusLoadTask(boolean showTitle,Activity activityToUse,TextView logViewToUse,ProgressBar progressBarToUse,
                               boolean forceStatusRefreshToUse)
    {
        this.showTitle 		= showTitle;

        if (activityToUse != null) {
            activity = activityToUse;
        }

        database = baseFieldMetrics.getDatabaseHelper();

        if (progressBarToUse != null) {
            progressBar 	= progressBarToUse;
            showProgress 	= true;
        }

        this.forceRefresh = forceRefresh;
        if (logViewToUse  != null) {
            setLogView(logViewToUse);
        }
    }

    @Override
    protected boolean_custom doInBackground(Void... params)
    {
        // Each run starts a new list, so the callback gets only this run's rows. The list stays
        // empty when the cursor is null or has no rows.
        statuses = new ArrayList<>();
        boolean_custom baseBooleanCustom = new boolean_custom();
        // Success is assumed up front, and only an exception that escapes the row loop sets it to
        // false. A null or empty cursor therefore reports success with an empty list.
        baseBooleanCustom.setBlnOperationSucceeded(true);
        String companyId = SupportRoutines.getCompanyId(activity);
        SupportRoutines.getDevicePlanId(activity);

        Cursor curStatuses = database.getAssetStatuses(companyId);

        if (curStatuses != null)
        {
            try {

                // moveToFirst returns false on an empty cursor, which skips the loop entirely.
                if (curStatuses.moveToFirst())
                {
                    int recordCount = curStatuses.getCount();
                    setProgressMax(recordCount);
                    // The loop runs getCount times and advances once per pass, starting from the
                    // first row. For example, 3 rows give passes 0, 1 and 2, ending past the last
                    // row.
                    for (int recordCounter=0; recordCounter<recordCount; recordCounter++)
                    {
                        // The per-row try logs and skips any row whose read throws, while the
                        // remaining rows still load.
                        try {
                            currentStatus = new HolderAssetStatuses();
                            this.currentStatus.setItemID(curStatuses.getInt(curStatuses.getColumnIndex("StatusID")));
                            this.currentStatus.setUniqueID(curStatuses.getString(curStatuses.getColumnIndex("UniqueID")));
                            this.currentStatus.setCompanyID(curStatuses.getString(curStatuses.getColumnIndex("CompanyID")));
                            this.currentStatus.setName(curStatuses.getString(curStatuses.getColumnIndex("Name")));
                            this.currentStatus.setDescription(curStatuses.getString(curStatuses.getColumnIndex("Description")));
                            statuses.add(currentStatus);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Sits outside the per-row try, so the cursor still moves on after a
                        // failed row instead of rereading it.
                        curStatuses.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                // Reached only for errors outside the per-row try, such as from moveToFirst or
                // getCount. Rows already added stay in the list while the flag reports failure
                // with the exception message.
                e.printStackTrace();
                baseBooleanCustom.setBlnOperationSucceeded(false);
                baseBooleanCustom.setErrorText_IfExists(e.getMessage());
            }

        }

        // The cursor is closed after the try on both the success path and the caught-error path.
        if (curStatuses != null) {
            curStatuses.close();
        }

        return baseBooleanCustom;
    }

    @Override
    protected void onPostExecute(boolean_custom menuItems)
    {
        super.onPostExecute(menuItems);
        // A failure to dismiss is logged and does not stop the callback below.
        if (dismissDialog && dialog != null)
        {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.d("KUSH", "onPostExecute: ");
            }
        }
        if (showProgress)
            progressBar.setVisibility(View.INVISIBLE);

        // The flag and the list are passed together. On failure the list can still hold the rows
        // read before the error, so callers should check the flag.
        callback.onAssetStatusesLoaded(menuItems,statuses);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // Each target is updated only if configured: the bar through showProgress, the title
        // through showTitle, and the log view when it is set.
        if (showProgress) {
            progressBar.setProgress(values[0]);
        }

        if (showTitle) {
            activity.setTitle(statusMessage);
        }

        if (logView != null) {
            logView.append(statusMessage+"\n");
        }
    }

    public void setCallback(AssetStatusCallback callbackToUse)
    {
        this.callback = callbackToUse;
    }

    public void setProgressMax(int maxRows)
    {
        if (progressBar != null)
            progressBar.setMax(maxProgress);
    }

    public void setLogView(TextView logViewToUse)
    {
        logView = logViewToUse;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();

        cancel(true);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The wait text appears in the title only when there is an activity and showTitle is set.
        if (activity != null && showTitle)
            activity.setTitle("Please wait...");

        if (statusView != null)
            statusView.setText("Please wait...");

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
