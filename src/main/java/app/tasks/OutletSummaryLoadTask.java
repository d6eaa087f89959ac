/*
 * Fetches inventory photo counts for the current device plan and company on a background thread.
 * It hands them to an OutletSummaryCallback, then labels an optional TextView with the number of
 * entries. There is no progress bar; the only feedback is a wait title and status text in
 * onPreExecute and the count label in onPostExecute. setCallback has to be called before execute,
 * because onPostExecute invokes the callback unconditionally.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import app.callbacks.OutletSummaryCallback;

import java.util.ArrayList;

public class OutletSummaryLoadTask extends AsyncTask<Void,Integer,ArrayList<AnswerCountForDisplay>>
{
    /**
     * Serves as the summary label after loading and as the line log for status messages during
     * progress updates.
     */
    TextView countView;
    TextView                    statusView;
    String 						statusMessage;
    private boolean						showTitle;
    private Activity                    activity;
    OutletSummaryCallback 		        callback;
    private final boolean		autoRetry = false;
    public  boolean				forceRefresh;
    AlertDialog dialog;
    ArrayList<HolderOutlets>	outlets;
    FieldMetricsDatabaseHelper database;
    Context context;
    String lineSeparator = "\n";
    boolean dismissDialog = false;
    int maxProgress = 0;

    /**
     * The activity is kept only if non-null and is also stored as the context for the lookups in
     * doInBackground.
     */
    public OutletSummaryLoadTask(boolean showTitle, Activity activityToUse, TextView countViewToUse)
    {
        this.showTitle 		= showTitle;

        if (activityToUse != null) {
            activity = activityToUse;
        }

        setContext(activityToUse);

        database = baseFieldMetrics.getDatabaseHelper();

        this.forceRefresh = forceRefresh;
        this.outlets      = outlets;
        setCountView(countViewToUse);
    }


    @Override
    protected ArrayList<AnswerCountForDisplay> doInBackground(Void... params)
    {
        // Initialised empty so that a failed query still returns a non-null list.
        ArrayList<AnswerCountForDisplay> inventoryPhotoCounts = new ArrayList<>();
        String devicePlanId     =  SupportRoutines.getDevicePlanId(context);
        SupportRoutines.getCurrentDate();
        String companyId        = SupportRoutines.getCompanyId(context);
        SupportRoutines.getIntPreference(context, "field_metrics", "PJP_MODE_IN_USE", 1);

        try {
            // The query is keyed by the device-plan and company IDs read above from the context.
            inventoryPhotoCounts = database.getInventoryPhotoCounts(devicePlanId, companyId);
        } catch (Exception ex) {
            // Errors are only logged, so the callback receives the empty list in place of a
            // failure signal.
            ex.printStackTrace();
        }
        return inventoryPhotoCounts;
    }

    @Override
    protected void onPostExecute(ArrayList<AnswerCountForDisplay> booleanCustomBaseClass)
    {
        super.onPostExecute(booleanCustomBaseClass);
        // The callback runs before the dialog and label updates that follow.
        callback.onOutletSummaryLoaded(booleanCustomBaseClass);
        if (dismissDialog && dialog != null)
        {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        if (countView != null) {
            // Cleared first, so a null or empty result leaves the label blank. For example, 3
            // entries show "3 Outlets".
            countView.setText("");

            if (booleanCustomBaseClass != null && booleanCustomBaseClass.size() > 0) {
                countView.setText(booleanCustomBaseClass.size() + " Outlets");
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        // With showTitle true, activity must be non-null here, because this path has no null
        // check.
        if (showTitle) {
            activity.setTitle(statusMessage);
        }

        if (countView != null) {
            countView.append(statusMessage+"\n");
        }
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setCallback(OutletSummaryCallback outletsFragment)
    {
        this.callback = outletsFragment;
    }

    public void setCountView(TextView countViewToUse)
    {
        countView = countViewToUse;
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

        // The wait title is set only when an activity exists and showTitle is true.
        if (activity != null && showTitle)
            activity.setTitle("Please wait...");

        if (statusView != null)
            statusView.setText("Please wait...");

    }
}
