/*
 * Loads one user's inventory movement SKUs from the local database on a background thread and
 * passes them, with a count received in the session, to a MovementCallback. The constructor stores
 * the activity and user id, takes the shared database helper and sets the same running-flag
 * preference that InventoryAssignmentFetchTask uses. That flag is cleared when the query throws,
 * in onPostExecute and in onCancelled. setCallback must be called before execute, since
 * onPostExecute calls the callback without a null check. Query errors come back in the
 * boolean_custom result rather than being thrown.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.InventoryMovementTmpHolder;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import callbacks.MovementCallback;

public class InventoryMovementFetchTask extends AsyncTask<Void, Integer, boolean_custom>
{
    private final boolean retainProgress = false;
    String userId = "";
    private ProgressBar progressBar;
    TextView logView, statusView;
    ArrayList<InventoryMovementItemWithSKU> pendingItems = null;
    ArrayList<InventoryMovementItemWithSKU> movements = null;
    InventoryMovementTmpHolder tmpHolder = null;
    String message;
    boolean dismissDialog = false;
    AlertDialog dialog = null;
    int pendingCount = 0;
    //Context
    Context context;
    Activity activity = null;
    private boolean showProgressBar, updateTitle;
    long startTime = 0;
    /**
     * receivedInSession starts at 0 and is replaced only when the query returns rows; its value is
     * what the callback receives.
     */
    int requestCode = 0, lastCount = 0, receivedInSession = 0;
    FieldMetricsDatabaseHelper database; String lineSeparator = "\n";

    //LISTENER
    MovementCallback callback = null;


    public InventoryMovementFetchTask(final Activity activity, String userId)
    {
        updateTitle = false;
        requestCode = 0; lastCount = 0;
        if (null != activity)
        {
            this.activity = activity;
        }
        setContext(activity);
        //GET DB
        database = baseFieldMetrics.getDatabaseHelper();
        this.userId = userId;
        requestCode = 702;
        if (null != this.progressBar)
        {
            this.progressBar = this.progressBar;
        }
        // Set at construction rather than at execute, so a task that is never run leaves the flag
        // true.
        markFetchRunning();
    }

    private void markFetchFinished() {
        // Writes false under the key shared with InventoryAssignmentFetchTask.
        SupportRoutines.saveBooleanPreference(activity, "field_metrics", "UserItemsToReceiveFromDBFetchAlreadyRunning", false);
    }

    private void markFetchRunning() {
        SupportRoutines.saveBooleanPreference(activity, "field_metrics", "UserItemsToReceiveFromDBFetchAlreadyRunning", true);
    }

    @Override
    protected boolean_custom doInBackground(Void... voids) {
        boolean_custom custom = new boolean_custom();
        // Stays true unless the catch below flips it.
        custom.setBlnOperationSucceeded(true);
        String company_id = SupportRoutines.getCompanyId(activity);
        // Defaults for an empty or null cursor: an empty list and a holder seeded with the current
        // count, 0 on a fresh task.
        movements = new ArrayList<>();
        tmpHolder = new InventoryMovementTmpHolder();
        tmpHolder.setIntCountOfReceivedInSession(this.receivedInSession);

        Cursor cursor = null;
        try
        {
            cursor = database.queryInventoryMovementSkus(userId, true, company_id);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                { //we have data
                    // The parsed holder replaces the default, and both the movement list and the
                    // session count are read from it.
                    tmpHolder = database.parseInventoryMovements(cursor);
                    movements = tmpHolder.getArrMovements();
                    receivedInSession = tmpHolder.getIntCountOfReceivedInSession();
                }
            }
        }
        catch (Exception ex)
        {
            // Clears the running flag at once on failure; onPostExecute clears it again.
            markFetchFinished();
            ex.printStackTrace();
            custom.setBlnOperationSucceeded(false);
            custom.setErrorText_IfExists(ex.getMessage());
        }
        // Closed after the try whether or not the query threw.
        if (null != cursor) {cursor.close();}
        return custom;
    }

    @Override
    protected void onPostExecute(boolean_custom result)
    {
        super.onPostExecute(result);
        // Cleared before the callback runs, so the callback can start a new fetch and see the flag
        // as false.
        markFetchFinished();
        if (dismissDialog)
        {
            if (null != dialog) {try {dialog.dismiss();}catch (Exception ex){}}
        }
        if (showProgressBar) {progressBar.setVisibility(View.INVISIBLE);}

        //DATA PASS
        callback.onInventoryMovementsLoaded(result, movements, receivedInSession);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgressBar) {progressBar.setProgress(values[0]);}
        if (updateTitle) {activity.setTitle(message);}
        if (null != logView) {logView.append(message + "\n");}
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setCallback(MovementCallback callback){
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        markFetchFinished();
        cancel(true);
    }

    @Override
    protected void onPreExecute()
    {
        // The bar's max is set only when pendingItems is non-null and non-empty.
        super.onPreExecute();
        if (null != activity && updateTitle) {activity.setTitle("Please wait...");}
        if (null != statusView) {statusView.setText("Please wait...");}
        if (null != progressBar)
        {
            progressBar.setVisibility(View.VISIBLE);
            if (null != pendingItems)
            {
                if (pendingItems.size() > 0)
                {
                    progressBar.setMax(pendingItems.size());
                }
            }
        }
    }
}
