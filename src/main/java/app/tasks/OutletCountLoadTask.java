/*
 * Fetches the dashboard answer counts for the current user, device plan, company and PJP mode on a
 * background thread. It hands the list to an OutletCountCallback and writes a count label into an
 * optional TextView. The constructor stores the activity (also used as the context), the optional
 * progress bar and count view, and the shared database helper. doInBackground reads the IDs and
 * the mode preference and runs one query. onPostExecute calls the callback first, then dismisses
 * the dialog, hides the bar and sets the label.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import app.callbacks.OutletCountCallback;

import java.util.ArrayList;

public class OutletCountLoadTask extends AsyncTask<Void,Integer,ArrayList<AnswerCountForDisplay>>
{
    /**
     * Used both as the summary label set in onPostExecute and as the target of status lines in
     * onProgressUpdate.
     */
    TextView countView;
    TextView                    statusView;
    String 						statusMessage;
    private ProgressBar 				progressBar;
    /**
     * True only when a progress bar was supplied; it guards the bar calls in onPostExecute and
     * onProgressUpdate.
     */
    private boolean						showProgress;
    private boolean						showTitle;
    private Activity                    activity;
    OutletCountCallback 		        callback;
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
     * The activity also becomes the context used for every preference and ID lookup in
     * doInBackground.
     */
    public OutletCountLoadTask(boolean showTitle, Activity activityToUse, TextView countViewToUse, ProgressBar progressBarToUse,
                               boolean forceRefreshToUse)
    {
        this.showTitle 		= showTitle;

        if (activityToUse != null) {
            activity = activityToUse;
        }

        setContext(activityToUse);

        database = baseFieldMetrics.getDatabaseHelper();

        if (progressBarToUse != null)
        {
            progressBar 	= progressBarToUse;
            showProgress 	= true;
        }

        this.forceRefresh = forceRefreshToUse;
        this.outlets      = outlets;
        setCountView(countViewToUse);
    }


    @Override
    protected ArrayList<AnswerCountForDisplay> doInBackground(Void... params)
    {
        // Starts as an empty list, so a failed query still returns a non-null result.
        ArrayList<AnswerCountForDisplay> answerCounts = new ArrayList<>();
        String devicePlanId     =  SupportRoutines.getDevicePlanId(context);
        String dateToUse        =  SupportRoutines.getCurrentDate();
        String companyId        = SupportRoutines.getCompanyId(context);
        // The PJP mode is read from the field_metrics preferences under PJP_MODE_IN_USE, and
        // defaults to 1 when unset.
        int pjpModeToUse      = SupportRoutines.getIntPreference(context, "field_metrics", "PJP_MODE_IN_USE", 1);

        // Any exception from the query is logged and the empty list above is returned, so a
        // failure reaches the callback as an empty list.
        try {
            answerCounts = database.fetchOverallQuestionAnswerStatusForDashboard(SupportRoutines.getUserId(context), devicePlanId, companyId, pjpModeToUse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return answerCounts;
    }

    @Override
    protected void onPostExecute(ArrayList<AnswerCountForDisplay> booleanCustomBaseClass)
    {
        super.onPostExecute(booleanCustomBaseClass);
        // The callback is called before the dialog, bar and label are updated below.
        callback.onAnswerCounts(booleanCustomBaseClass);
        if (dismissDialog && dialog != null)
        {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        if (showProgress)
            progressBar.setVisibility(View.INVISIBLE);
        if (countView != null) {
            // The label is cleared first, so a null or empty result leaves it blank. For example,
            // 5 entries show "5 Outlets".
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
        if (showProgress) {
            progressBar.setProgress(values[0]);
        }

        // Title updates need a non-null activity whenever showTitle is true, since this call has
        // no null check.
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

    public void setCallback(OutletCountCallback outletsFragment)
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

        if (activity != null && showTitle)
            activity.setTitle("Please wait...");

        if (statusView != null)
            statusView.setText("Please wait...");

        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
            // The bar's maximum is the outlet count only when that list is present and non-empty.
            if (outlets != null && outlets.size() > 0) {
                progressBar.setMax(outlets.size());
            }
        }
    }
}
