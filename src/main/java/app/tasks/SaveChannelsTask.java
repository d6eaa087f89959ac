/*
 * Replaces the stored channels for the current company with a given list on a background thread
 * and reports the outcome to a ChannelSaveListener. doInBackground opens a transaction, deletes
 * the company's channels and inserts one Channels row per HolderChannel. It then commits, or ends
 * the transaction if cancelled, and each row publishes progress that onProgressUpdate shows in the
 * bar, the title and the status view. onPostExecute hides the bar, writes a done message and calls
 * the listener, so setListener must come before execute. The result is false only when an
 * SQLException escapes the per-row handling.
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
import com.cynevio.fieldmetrics.pojos.HolderChannel;

import java.util.ArrayList;

import listeners.ChannelSaveListener;

public class SaveChannelsTask extends AsyncTask<Void, Integer, Boolean >
{

    //<editor-fold desc="Properties">
    ArrayList<HolderChannel> channels;
    FieldMetricsDatabaseHelper databaseHelper;
    Context context;
    private final boolean enabled=false;
    ChannelSaveListener listener;
    String newline="\n";
    boolean dismissDialog=false;
    /**
     * Percent of rows handled so far, rebuilt in every loop pass.
     */
    public double progressPercent;
    public String progressLabel;
    String statusText;
    /**
     * Set to the list size once the transaction starts; it is the divisor for progressPercent.
     */
    int totalCount=0;
    public boolean forceSave;
    //</editor-fold>

    //<editor-fold desc="View Properties">
    AlertDialog dialog;
    TextView waitView;
    /**
     * Receives one appended line per progress update and a final done message.
     */
    TextView statusView;
    private boolean showTitle;
    private boolean showProgress;
    /**
     * The constructor does not set it, and the title is only changed when it is non-null.
     */
    private Activity activity;
    //</editor-fold>

    //<editor-fold desc="Progress Properties">
    private ProgressBar progressBar;

    //</editor-fold>

    //<editor-fold desc="Constructors">
    /**
     * Default Class Constructor
     */
    public SaveChannelsTask(boolean showTitle, TextView statusView, ProgressBar progressView, ArrayList<HolderChannel> channels, boolean forceSave)
    {
        this.showTitle=showTitle;

        // The application context, used below to look up the company ID for each saved row.
        setContext(baseFieldMetrics.getAppContext());
        this.databaseHelper=baseFieldMetrics.getDatabaseHelper();

        // Progress is shown only when a bar is given; showProgress guards every later use of it.
        if(progressView!=null)
        {
            this.progressBar=progressView;
            this.showProgress=true;
        }


        this.forceSave=forceSave;
        // The list is stored by reference, so changes made to it before the task runs change what
        // gets saved.
        this.channels=channels;
        setStatusView(statusView);

    }
    //</editor-fold>

    //<editor-fold desc="Events">
    @Override
    protected Boolean doInBackground(Void... params) {
        //Created to store the value that is to be returned from this background task
        Boolean blnSaved=false;

        // Fetched again in case the helper was unavailable when the constructor ran.
        if(databaseHelper==null)
        {
            databaseHelper = baseFieldMetrics.getDatabaseHelper();
        }

        // Opened outside the try, so a failure to open it is not turned into a false result.
        SQLiteDatabase saveDatabase= databaseHelper.getWritableDatabase();
        // One ContentValues is reused for every row; all eight keys are put again each pass, so no
        // value carries over from the previous channel.
        ContentValues cv=new ContentValues();
        String companyID= SupportRoutines.getCompanyId(context);

        try
        {

            // A null or empty list skips the delete and the inserts, leaving stored channels as
            // they are, and the task still returns true.
            if(channels!=null && channels.size()>0)
            {

                // Begun before the delete so that the delete and all inserts run in the same
                // transaction.
                FieldMetricsDatabaseHelper.beginTransactionSafely(saveDatabase);

                //remove all the current channels in the local database
                databaseHelper.deleteChannels(companyID);
                totalCount=channels.size();
                int rowIndex=0;

                for(rowIndex=0;rowIndex<channels.size();rowIndex++)
                {

                    //end the transaction if the task was cancelled
                    if(isCancelled())
                    {
                        FieldMetricsDatabaseHelper.endTransactionSafely(saveDatabase);
                        break;
                    }

                    int channelID=channels.get(rowIndex).getChannelID();
                    String channelName=channels.get(rowIndex).getName();
                    int managerID=channels.get(rowIndex).getManagerID();
                    int productCount=channels.get(rowIndex).getProductCount();
                    String description=channels.get(rowIndex).getDescription();
                    String dateCreated=channels.get(rowIndex).getDateCreated();
                    String dateModified	=channels.get(rowIndex).getDateModified();


                    //Then we save them to the local database
                    try
                    {


                        cv.put("CompanyID",companyID);
                        cv.put("ChannelID",channelID);
                        cv.put("Name",channelName);
                        cv.put("ManagerID",managerID);
                        cv.put("ProductCount",productCount);
                        cv.put("Description",description);
                        cv.put("DateCreated",dateCreated);
                        cv.put("DateModified",dateModified);

                        //insert the record
                        saveDatabase.insertOrThrow("Channels",null,cv);

                        //Update the progress bar
                        publishProgress(rowIndex);


                    }
                    catch (SQLException sqlEx)
                    {
                        sqlEx.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        Log.d("ALEX", ": " + ex.getMessage());
                        ex.printStackTrace();
                    }


                    //Update the status label
                    progressPercent=((double)rowIndex/(double)totalCount)*100;
                    progressLabel= String.format("%,.0f",progressPercent);

                    statusText="Saving OutletTypes-" + progressLabel + "%";
                    // This second publish carries the fresh statusText; the publish after the
                    // insert still shows the previous row's text.
                    publishProgress(rowIndex);

                    //break us out of the loop if we need to break out
                    if(isCancelled())
                    {

                        break;
                    }


                }//end of for loop that goes through the channels

                saveDatabase.inTransaction();

            }

            //At this stage we commit the transaction
            if(!isCancelled())
            {
                FieldMetricsDatabaseHelper.commitTransactionSafely(saveDatabase);
            }
            else
            {
                FieldMetricsDatabaseHelper.endTransactionSafely(saveDatabase);
            }

            // Set true on both the commit and the cancel branch, regardless of rows skipped by the
            // per-row catch.
            blnSaved=true;

        }
        catch (SQLException sqlEx)
        {
            blnSaved=false;

            //end the transaction
            if(saveDatabase.inTransaction())
            {
                FieldMetricsDatabaseHelper.endTransactionSafely(saveDatabase);
            }
            sqlEx.printStackTrace();
        }



        //Finally we return the value that we are supposed to return
        return  blnSaved;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if(dismissDialog)
        {

            if (dialog!=null)
            {
                try
                {
                    dialog.dismiss();
                }
                catch (Exception e)
                {

                }
            }

        }


        //Make the progress bar disappear
        if(showProgress)
        {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if(statusView!=null) {
            // Written whether the save succeeded or failed.
            statusView.setText("Done Saving OutletTypes");
        }

        // Receives true or false from doInBackground; a null listener would fail here.
        listener.onChannelsSaved(aBoolean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if(showProgress)
        {
            // Progress values run from 0 to size minus 1 against a max of size, so with 4 channels
            // the bar stops at 3 of 4.
            progressBar.setProgress(values[0]);
        }

        if(showTitle && activity!=null)
        {
            activity.setTitle(statusText);
        }

        if(statusView!=null) {
            statusView.append(statusText + newline);
        }

    }
    //</editor-fold>

    //<editor-fold desc="Properties Getters and Setters">
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ChannelSaveListener listener) {
        this.listener = listener;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }
    //</editor-fold>

    //<editor-fold desc="Overrides">
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(activity!=null)
        {
            if(showTitle)
            {
                activity.setTitle("Please wait...");
            }
        }


        if (waitView!=null)
        {
            waitView.setText("Please wait...");
        }

        if(progressBar!=null)
        {
            //Make the progressbar visible
            progressBar.setVisibility(View.VISIBLE);

            //Figure out the max of the progressbar
            if(channels!=null && channels.size()>0)
            {
                // The max matches the number of rows that doInBackground publishes progress for.
                progressBar.setMax(channels.size());
            }

        }


    }





    //</editor-fold>

}
