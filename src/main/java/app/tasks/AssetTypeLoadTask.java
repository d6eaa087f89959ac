/*
 * Reads the current company's asset types from the local database on a background thread and
 * delivers them to an AssetListener on the UI thread. The constructor stores the activity, the
 * optional bar and log view, and the shared database helper. onPreExecute puts up a wait message
 * and shows the bar. doInBackground copies each cursor row into a HolderAssetTypes held in the
 * types field. onPostExecute hides the bar and calls onAssetTypesLoaded with the result flag and
 * the list. The listener must be set through setCallback before execute, as onPostExecute uses it
 * unguarded.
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
import com.cynevio.fieldmetrics.pojos.HolderAssetTypes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import app.callbacks.AssetListener;

import java.util.ArrayList;

public class AssetTypeLoadTask extends AsyncTask<Void,Integer,boolean_custom>
{
    /**
     * Used as the source of the company and device-plan IDs, and as the title target when
     * showTitle is true.
     */
    Activity 							activity;
    TextView 							logView;
    TextView 							statusView;
    String 								statusMessage;
    private ProgressBar 				progressBar;
    /**
     * True only if a progress bar was passed in; it guards every bar call except the null-checked
     * ones in onPreExecute.
     */
    private boolean						showProgress;
    private  boolean					showTitle;
    AssetListener                       callback;
    private final boolean				autoRetry = false;
    public  boolean						forceRefresh;
    AlertDialog 						dialog;
    /**
     * A new holder is made for each row before being added, so list entries never share one
     * object.
     */
    HolderAssetTypes 			currentType;
    /**
     * Filled in the background and read after completion; AsyncTask ensures onPostExecute sees the
     * completed list.
     */
    ArrayList<HolderAssetTypes> 	types;
    FieldMetricsDatabaseHelper database;
    String lineSeparator="\n";
    /**
     * onPostExecute dismisses dialog only when this flag is true and a dialog exists.
     */
    boolean dismissDialog = false;
    int maxProgress = 0;

    /**
     * Null activity or bar arguments leave those fields null; without a bar, showProgress stays
     * false. The database helper is fetched from the application base class.
     */
    public AssetTypeLoadTask(boolean showTitle,Activity activityToUse, TextView logViewToUse, ProgressBar progressBarToUse,
                             boolean forceRefreshToUse)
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
        // Recreated on every run; it stays empty when the query returns null or no rows.
        types = new ArrayList<>();
        boolean_custom baseBooleanCustom = new boolean_custom();
        // Starts as success; only an exception escaping the row loop marks failure, so an empty
        // result is still reported as success.
        baseBooleanCustom.setBlnOperationSucceeded(true);
        String companyId = SupportRoutines.getCompanyId(activity);
        SupportRoutines.getDevicePlanId(activity);

        Cursor curTypes = database.getAssetTypes(companyId);

        if (curTypes != null)
        {
            try {

                // An empty cursor makes moveToFirst return false and skips the loop.
                if (curTypes.moveToFirst())
                {
                    int recordCount = curTypes.getCount();
                    setProgressMax(recordCount);
                    // Runs getCount passes from the first row, advancing once per pass. For
                    // example, 4 rows are visited at counters 0 to 3.
                    for (int recordCounter=0; recordCounter<recordCount; recordCounter++)
                    {
                        // A row that throws while being read is logged and left out, and the loop
                        // continues with the next row.
                        try {
                            currentType = new HolderAssetTypes();
                            this.currentType.setItemID(curTypes.getInt(curTypes.getColumnIndex("TypeID")));
                            this.currentType.setUniqueID(curTypes.getString(curTypes.getColumnIndex("UniqueID")));
                            this.currentType.setCompanyID(curTypes.getString(curTypes.getColumnIndex("CompanyID")));
                            this.currentType.setName(curTypes.getString(curTypes.getColumnIndex("Name")));
                            this.currentType.setDescription(curTypes.getString(curTypes.getColumnIndex("Description")));
                            types.add(currentType);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Advancing outside the per-row try keeps the loop moving past a bad row.
                        curTypes.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                // Only errors outside the row reads land here. Rows collected so far are kept, but
                // the flag is set to failure with the exception message.
                e.printStackTrace();
                baseBooleanCustom.setBlnOperationSucceeded(false);
                baseBooleanCustom.setErrorText_IfExists(e.getMessage());
            }

        }

        // The cursor is closed once, after the try, whether or not an error was caught.
        if (curTypes != null) {
            curTypes.close();
        }

        return baseBooleanCustom;
    }

    @Override
    protected void onPostExecute(boolean_custom booleanCustomBaseClass)
    {
        super.onPostExecute(booleanCustomBaseClass);
        // A dismiss that throws is logged so the callback still runs.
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

        // Delivers the flag and list together; on failure the list may hold rows read before the
        // error.
        callback.onAssetTypesLoaded(booleanCustomBaseClass, types);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // Each output is updated only when configured: the bar through showProgress, the title
        // through showTitle, and the log view when non-null.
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

    public void setCallback(AssetListener callbackToUse)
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

        // The title changes only with a non-null activity and showTitle enabled.
        if (activity != null && showTitle)
            activity.setTitle("Please wait...");

        if (statusView != null)
            statusView.setText("Please wait...");

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
