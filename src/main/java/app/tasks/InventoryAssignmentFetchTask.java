/*
 * Loads the inventory assigned to one user and the company's list of assigned users from the local
 * database on a background thread, then hands them to either an AssignmentListener or an
 * AssignmentCallback. Constructors record the activity and user id, take the shared database
 * helper and set a boolean preference marking a fetch as running; the same key is used by
 * InventoryMovementFetchTask. The flag is cleared on a query failure, in onPostExecute and in
 * onCancelled. The useListener value fixed at construction decides which receiver gets the result,
 * so the matching setter must be called before execute. Query errors come back in the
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
import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.inventory_userAssignmentsUserList;

import java.util.ArrayList;

import callbacks.AssignmentCallback;
import callbacks.AssignmentListener;

public class InventoryAssignmentFetchTask extends AsyncTask<Void, Integer, boolean_custom>
{
    private final boolean retainProgress = false;
    String userId = "";
    private ProgressBar progressBar;
    TextView logView, statusView;
    ArrayList<Inventory_user_assigned> pendingItems = null;
    ArrayList<Inventory_user_assigned> assignedItems = null;
    ArrayList<inventory_userAssignmentsUserList> userLists = null;
    String message;
    boolean dismissDialog = false;
    AlertDialog dialog = null;
    int pendingCount = 0;
    //Context
    Context context;
    Activity activity = null;
    private boolean showProgressBar, updateTitle;
    long startTime = 0;
    int requestCode = 0, lastCount = 0;
    FieldMetricsDatabaseHelper database; String lineSeparator = "\n";

    //LISTENER
    AssignmentCallback callback = null;
    AssignmentListener listener = null;
    boolean useListener = false;

    @Override
    protected boolean_custom doInBackground(Void... voids) {
        boolean_custom custom = new boolean_custom();
        // Starts as success and is set to false only in the catch below.
        custom.setBlnOperationSucceeded(true);
        String company_id = SupportRoutines.getCompanyId(activity);
        //GET A FULL LIST OF ALL USERS FOR COMPANY
        if (null == userLists) {userLists = new ArrayList<>();}
        // Runs before and outside the try, so its list reaches the callback even when the
        // inventory query fails.
        userLists = database.getAssignedUsers(company_id);
        // Reset to an empty list so the receiver gets an empty list, not null, when the cursor is
        // null or has no rows.
        assignedItems = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = database.getInventoryAssignedToUser(userId, company_id);
            if (null != cursor)
            {
                // Only a cursor with at least one row is parsed.
                if (cursor.moveToFirst())
                { //we have data
                    assignedItems = database.getInventoryAssigned(cursor);
                }
            }
        }
        catch (Exception ex)
        {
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
        // Cleared on the UI thread before the data is passed on, so a receiver that starts another
        // fetch sees the flag as false.
        markFetchFinished();
        if (dismissDialog)
        {
            if (null != dialog) {try {dialog.dismiss();}catch (Exception ex){}}
        }
        if (showProgressBar) {progressBar.setVisibility(View.INVISIBLE);}

        //DATA PASS
        if (useListener) {listener.onAssignedInventoryLoaded(result, assignedItems);}
        else {callback.onAssignmentsLoaded(result, assignedItems, userLists);}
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

    public void setListener(AssignmentListener listener){
        this.listener = listener;
    }

    public void setCallback(AssignmentCallback callback){
        this.callback = callback;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        markFetchFinished();
        cancel(true);
    }

    @Override
    protected void onPreExecute()
    {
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

    /**
     * With useListener false, onPostExecute uses the callback, so setCallback must be called
     * before execute.
     */
    public InventoryAssignmentFetchTask(Activity activity, String userId)
    {
        updateTitle = false;
        requestCode = 0; lastCount = 0;
        if (null != activity)
        {
            this.activity = activity;
        }
        setContext(activity);
        useListener = false;
        //GET DB
        database = baseFieldMetrics.getDatabaseHelper();
        this.userId = userId;
        requestCode = 702;
        if (null != this.progressBar)
        {
            this.progressBar = this.progressBar;
        }
        // Set when the task is constructed, not when it starts, so a task built but never executed
        // leaves the flag true.
        markFetchRunning();
    }

    /**
     * A true useListener routes the result to the listener, which then must be set with
     * setListener.
     */
    public InventoryAssignmentFetchTask(Activity activity, String userId, boolean useListener)
    {
        updateTitle = false;
        requestCode = 0; lastCount = 0;
        if (null != activity)
        {
            this.activity = activity;
        }
        this.useListener = useListener;
        setContext(activity);
        //GET DB
        database = baseFieldMetrics.getDatabaseHelper();
        this.userId = userId;
        requestCode = 702;
        if (null != this.progressBar)
        {
            this.progressBar = this.progressBar;
        }
        markFetchRunning();
    }


    private void markFetchFinished() {
        // The key matches the one in InventoryMovementFetchTask, so either task's finish clears
        // the flag the other set.
        SupportRoutines.saveBooleanPreference(activity, "field_metrics", "UserItemsToReceiveFromDBFetchAlreadyRunning", false);
    }

    private void markFetchRunning() {
        SupportRoutines.saveBooleanPreference(activity, "field_metrics", "UserItemsToReceiveFromDBFetchAlreadyRunning", true);
    }
}
