/*
 * Loads the current company's asset actions from the local database on a background thread and
 * hands them, with a success flag, to an ActionsListener on the main thread. The constructor
 * stores the activity, the optional progress bar and output view, and the shared database helper.
 * onPreExecute shows a waiting title and the progress bar, doInBackground turns each cursor row
 * into a HolderAssetActions, and onPostExecute hides the bar and passes the result and list to the
 * listener. setListener must be called before the task runs, because onPostExecute calls the
 * listener unconditionally.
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
import com.cynevio.fieldmetrics.pojos.HolderAssetActions;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.ActionsListener;

public class AssetActionsLoadTask extends AsyncTask<Void, Integer, boolean_custom> {
    Activity activity;
    private boolean showProgress;
    private boolean showTitle;
    TextView outputView;
    TextView titleView;
    final private boolean hasDialog  = false;
    AlertDialog dialog;
    FieldMetricsDatabaseHelper dataAccess;

    String newline                   = "\n";
    public boolean flag;
    boolean dialogShown              = false;
    ProgressBar progressBar;

    ArrayList<HolderAssetActions> assetActions;
    HolderAssetActions currentAction;
    ActionsListener listener;

    /**
     * Holds the row count last given to setMaxProgress, which is also the progress bar's maximum.
     */
    int maxProgress                  = 0;

    //used to add the text to the output view
    String message;

    /**
     * A null activity, progress bar or output view leaves that field null. showProgress is derived
     * from whether a bar was stored, so passing no bar turns off every later progress call.
     */
    public AssetActionsLoadTask(boolean showTitle, Activity activity, TextView outputView, ProgressBar progressBar
            , boolean blnShowProgress) {

        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }

        dataAccess = baseFieldMetrics.getDatabaseHelper();

        if (progressBar != null) {
            this.progressBar = progressBar;
        }

        this.flag = flag;
        this.showProgress = this.progressBar != null;

        if (outputView != null) {
            setOutputView(outputView);
        }

    }


    @Override
    protected boolean_custom doInBackground(Void... unused) {

        // Recreated on each run, so the listener always gets a non-null list, which is empty when
        // the cursor is null or has no rows.
        assetActions = new ArrayList<>();

        boolean_custom result = new boolean_custom();
        // The result starts as success and only turns to failure, carrying the exception message,
        // when an exception escapes the row loop.
        result.setBlnOperationSucceeded(true);

        String UserID = SupportRoutines.getUserId(activity);
        String CompanyID = SupportRoutines.getCompanyId(activity);

        Cursor c = dataAccess.getAssetActions(CompanyID);

        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    //get how many asset actions we have and the max progress we are going to be using
                    int itemCount = c.getCount();
                    // The row count becomes the progress maximum, so 12 rows give a bar running
                    // from 0 to 12.
                    setMaxProgress(itemCount);

                    //scroll through the asset actions
                    for (int i = 0; i < itemCount; i++) {

                        // A failure while reading one row is printed and that row is skipped, and
                        // the result stays successful.
                        try {

                            currentAction = new HolderAssetActions();

                            currentAction.setItemID(c.getInt(c.getColumnIndex("AssetActionID")));
                            currentAction.setUniqueID(c.getString(c.getColumnIndex("UniqueID")));
                            currentAction.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                            currentAction.setName(c.getString(c.getColumnIndex("Name")));
                            currentAction.setDescription(c.getString(c.getColumnIndex("Description")));

                            this.assetActions.add(currentAction);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The cursor is advanced outside the per-row try so that a failed row
                        // still moves the loop forward instead of being read again.
                        c.moveToNext();

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(ex.getMessage());
        }

        // Closing after the try releases the cursor both on success and after a caught exception.
        if (c != null) {
            c.close();
        }

        return result;

    }


    //we post the result to the calling activity
    @Override
    protected void onPostExecute(boolean_custom bResult) {
        super.onPostExecute(bResult);
        if (this.dialogShown && this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception  ex){
                Log.d("JOVAR", "onPostExecute: ");
            }
        }

        //hide the progbar
        if (this.showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // If an exception stopped the loop partway, the list holds the rows read before it, and
        // bResult reports the failure.
        listener.onAssetActionsLoaded(bResult, assetActions);

    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (showProgress) {
            progressBar.setProgress(progress[0]);  //always sets the progress to the current value of the progress
        }
        if (showTitle){
            activity.setTitle(message);
        }
        if (outputView != null) {
            outputView.append(message + newline);
        }
    }


    public void setListener (ActionsListener listener){
        this.listener = listener;
    }

    /**
     * The value is stored even without a progress bar, and it is applied to the bar only when one
     * was given.
     */
    public void setMaxProgress(int itemCount) {
        maxProgress = itemCount;
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
    }


    public void setOutputView(TextView outputView) {
        this.outputView = outputView;
    }


    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true); // not sure its needs to set it to true, but its it always have effect onCancelled()
    }


    /**
     * onPreExecute is always executed in main thread
     */
    @Override
    protected void onPreExecute() {
        //show the progbar
        super.onPreExecute();

        // The title changes only when an activity was supplied and showTitle is set. The progress
        // bar is shown here and hidden again in onPostExecute.
        if (this.activity != null && this.showTitle){
            this.activity.setTitle("Please wait...");
        }

        if (this.titleView != null) {
            this.titleView.setText("Please wait...");
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
