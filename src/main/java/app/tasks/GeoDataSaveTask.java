/*
 * Saves a list of HolderGeoData records into either the Localities or the Regions table on a
 * background thread, then reports the outcome through a GeoDataCallback. The constructor takes the
 * app context and database helper from baseFieldMetrics and keeps an optional progress bar and
 * status view. onPreExecute sizes the bar to the item count, doInBackground clears the chosen
 * table and inserts each item inside one transaction while publishing the row index, and
 * onProgressUpdate and onPostExecute update the views on the UI thread. setCallback must be called
 * before execute, because onPostExecute calls the callback without a null check.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;

import java.util.ArrayList;

import callbacks.GeoDataCallback;

public class GeoDataSaveTask extends AsyncTask<Void, Integer, Boolean>
{
    private final boolean retainProgress = false;
    private ProgressBar progressBar;
    TextView hintView, statusView;
    ArrayList<HolderGeoData> items = new ArrayList<>();
    public String percentText;
    String message;
    boolean dismissDialog = false;
    AlertDialog dialog = null;
    //Context
    Context context;
    public boolean clearBeforeSave;
    private Activity activity;
    private boolean showProgressBar, updateTitle;
    /**
     * Share of items handled so far, written on the worker thread and formatted into percentText
     * and message for onProgressUpdate to show.
     */
    public double progressPercent;
    int totalCount = 0;
    FieldMetricsDatabaseHelper database; String lineSeparator = "\n";
    /**
     * isLocalities picks the target table both for the clear step and for every insert.
     */
    SQLiteDatabase writableDb; boolean isLocalities = false;

    //LISTENER
    GeoDataCallback callback = null;




    /**
     * showProgressBar becomes true only when a non-null bar is passed, and the UI callbacks touch
     * the bar only in that case.
     */
    public GeoDataSaveTask(boolean updateTitle, TextView statusView, ProgressBar progressBar, ArrayList<HolderGeoData> items, boolean clearBeforeSave, boolean isLocalities)
    {
        this.updateTitle = updateTitle;
        setContext(baseFieldMetrics.getAppContext());
        //GET DATABASE
        database = baseFieldMetrics.getDatabaseHelper();
        writableDb = database.getWritableDatabase();
        if (null != progressBar)
        {
            this.progressBar = progressBar;
            this.showProgressBar = true;
        }
        this.clearBeforeSave = clearBeforeSave;
        this.items = items;
        setStatusView(statusView);
        this.isLocalities = isLocalities;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // This company id is stamped on every inserted row as CompanyID.
        String company_id = SupportRoutines.getCompanyId(context);
        boolean blnSaved = false;
        writableDb = database.getWritableDatabase();
        // One ContentValues is reused for all rows; every row puts the same seven keys, so each
        // put overwrites the previous row's value and nothing carries over.
        ContentValues values = new ContentValues();
        try
        {
            // A null or empty list skips the transaction and the clear entirely, yet blnSaved
            // still becomes true below, so the callback reports success with nothing written.
            if (null != items) {if (items.size() > 0)
            {
                // The transaction wraps the clear and all inserts and is committed only once the
                // loop has run to its end.
                FieldMetricsDatabaseHelper.beginTransactionSafely(writableDb);
                //CLEAR TABLE
                if (isLocalities) {database.clearLocalities();} else {database.clearRegions();}
                //NOW START SAVING
                totalCount = items.size();
                for (int i = 0; i < items.size(); i++)
                {
                    // Cancellation is checked once per item; on cancel the transaction is ended
                    // without the commit step and false is returned.
                    if (!isCancelled())
                    {
                        //EXTRACT ALL DATA
                        int id = items.get(i).getID(), setupID = items.get(i).getSetupID(), parentID = items.get(i).getParentID();
                        String name = items.get(i).getName(), description = items.get(i).getDescription(), parentName = items.get(i).getParentName();
                        try
                        {
                            // A null name throws here; the exception is caught and the row is
                            // still inserted with the untrimmed value.
                            name = SupportRoutines.sanitizeString(name.trim());
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        //TRY TO ENTER THIS INTO THE DATABASE
                        try
                        {
                            values.put("ID", id);
                            values.put("ParentID", parentID);
                            values.put("Name", name);
                            values.put("Description", description);
                            values.put("SetupID", setupID);
                            values.put("ParentName", parentName);
                            values.put("CompanyID", company_id);
                            if (isLocalities)
                            {
                                // insertOrThrow raises SQLException on a constraint failure such
                                // as a duplicate ID; it is caught per row, so that row is skipped
                                // and the loop goes on.
                                writableDb.insertOrThrow("Localities", null, values);
                            }
                            else
                            {
                                writableDb.insertOrThrow("Regions", null, values);
                            }
                            //ok. execute progress
                            publishProgress(i);
                        }
                        catch (SQLException ex)
                        {
                            ex.printStackTrace();
                        }
                        catch (Exception ex)
                        {
                            Log.d("DEVLOG", ": " + ex.getMessage());
                            ex.printStackTrace();
                        }
                        // The index starts at 0, so the bar never reaches 100% here; with 4 items
                        // the messages read 0%, 25%, 50% and 75%.
                        progressPercent = ((double) i / (double) totalCount)* 100;
                        percentText = String.format("%,.0f", progressPercent);
                        message = "Saving OutletTypes-" + this.percentText + "%";
                        //UPDATE PROGRESS FROM HERE
                        publishProgress(i);
                    }
                    else
                    {
                        FieldMetricsDatabaseHelper.endTransactionSafely(writableDb);
                        return blnSaved; //CANCELLED BY USER
                    }
                }
                FieldMetricsDatabaseHelper.commitTransactionSafely(writableDb);
            }}
            // Reached after a commit or when the list was null or empty.
            blnSaved = true;
        }
        catch (SQLException ex)
        {
            FieldMetricsDatabaseHelper.endTransactionSafely(writableDb);
            ex.printStackTrace();
        }
        return blnSaved;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        if (dismissDialog)
        {
            if (null != dialog) {try {dialog.dismiss();}catch (Exception ex){}}
        }
        if (showProgressBar) {progressBar.setVisibility(View.INVISIBLE);}
        if (null != statusView) {statusView.setText("Done Saving OutletTypes");}
        //FINALLY, INFORM USER THROUGH CALLBACK
        callback.onGeoDataSaved(result, items, isLocalities);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The value is the row index, against a max of items.size(), so the last update leaves the
        // bar one step short of full.
        if (showProgressBar) {progressBar.setProgress(values[0]);}
        if (updateTitle && null != activity) {activity.setTitle(message);}
        // Rows that inserted successfully publish twice, so they add two lines each.
        if (null != statusView) {statusView.append(message + "\n");}
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setCallback(GeoDataCallback callback){
        this.callback = callback;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (null != activity && updateTitle) {activity.setTitle("Please wait...");}
        if (null != hintView) {hintView.setText("Please wait...");}
        // The max is set only for a non-empty list, matching the indexes later passed to
        // onProgressUpdate.
        if (null != progressBar)
        {
            progressBar.setVisibility(View.VISIBLE);
            if (null != items)
            {
                if (items.size() > 0)
                {
                    progressBar.setMax(items.size());
                }
            }
        }
    }
}
