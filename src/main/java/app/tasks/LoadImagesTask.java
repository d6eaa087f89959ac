/*
 * Loads image records from the local database on a background thread and hands them to an
 * ImageSaveListener. Each constructor picks one query by setting loadMode and its key: the
 * question row ID for mode 0, the outlet ID for 702, or the question ID for 708. doInBackground
 * reads every cursor row into a Holder_Images list and records success or the error text in a
 * boolean_custom. onPostExecute then hides the progress bar and passes both to the listener, so
 * setListener must be called before execute, because the listener is called without a null check.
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
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.Holder_Images;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.ImageSaveListener;

public class LoadImagesTask extends AsyncTask<Void, Integer, boolean_custom>
{
    private final boolean enabled=false;
    /**
     * Each constructor sets this false; only when true do onPreExecute and onProgressUpdate write
     * into the activity title.
     */
    private boolean showTitle;
    AlertDialog dialog;
    Activity activity;
    Context context;
    FieldMetricsDatabaseHelper databaseHelper;
    Holder_Images image;
    /**
     * Filled by doInBackground and handed to the listener even on failure, holding whatever rows
     * were read before the exception.
     */
    ArrayList<Holder_Images> images;
    ArrayList<HolderQuestions> questions;
    String newline="\n";
    /**
     * Starts false, and while false onPostExecute leaves the dialog alone.
     */
    boolean dismissDialog=false;
    ImageSaveListener listener;
    int count=0;


    //<editor-fold desc="View Properties">
    TextView waitView;
    /**
     * When set, onProgressUpdate appends each statusText to it as a new line.
     */
    TextView outputView;
    //</editor-fold>

    //<editor-fold desc="Progress Properties">
    private ProgressBar progressBar;
    private boolean showProgress;
    String statusText;
    //</editor-fold>

    //<editor-fold desc="Image Loading Properties">
    long questionRowID=0;
    /**
     * Key for mode 708, stored by the three-argument constructor.
     */
    int questionId;
    /**
     * Chooses the query in doInBackground: 0 by default (question row), 702 or 708; any other
     * value runs no query and yields an empty list reported as success.
     */
    int loadMode=0;
    int outletID=0;
    boolean hasImage;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public LoadImagesTask(Activity thisActivity,long questionRowID)
    {
        showTitle=false;

        // Activity stays null when none is passed; onPreExecute checks for that before touching
        // the title.
        if(thisActivity!=null)
        {
            this.activity=thisActivity;
        }


        this.setContext(thisActivity);
        // The helper comes from baseFieldMetrics rather than being built from the activity.
        this.databaseHelper=baseFieldMetrics.getDatabaseHelper();

        // loadMode keeps its default 0, so this constructor selects the question-row query.
        this.questionRowID=questionRowID;

        if(progressBar!=null)
        {
            this.progressBar=progressBar;
            this.showProgress=true;
        }

    }

    /**
     * Java picks this overload for an int argument and the one above for a long, so a question row
     * ID passed as an int selects the outlet query.
     */
    public LoadImagesTask(Activity activity,int outletID)
    {
        showTitle=false;

        if(activity!=null)
        {
            this.activity=activity;
        }


        this.setContext(activity);
        this.databaseHelper=baseFieldMetrics.getDatabaseHelper();

        this.outletID=outletID;

        // 702 matches the outlet case in doInBackground.
        this.loadMode=702;

        if(progressBar!=null)
        {
            this.progressBar=progressBar;
            this.showProgress=true;
        }


    }
    /**
     * The extra boolean is what distinguishes this overload, which selects mode 708.
     */
    public LoadImagesTask(Activity activity,int questionId,boolean hasImage)
    {
        showTitle=false;

        if(activity!=null)
        {
            this.activity=activity;
        }


        this.setContext(activity);
        this.databaseHelper=baseFieldMetrics.getDatabaseHelper();

        this.questionId=questionId;
        this.hasImage=hasImage;

        this.loadMode=708;

        if(progressBar!=null)
        {
            this.progressBar=progressBar;
            this.showProgress=true;
        }


    }
    //</editor-fold>

    //<editor-fold desc="Events">
    @Override
    protected boolean_custom doInBackground(Void... params)
    {
        // Created before the switch so the listener gets an empty list rather than null when there
        // are no rows or the mode is unknown.
        images=new ArrayList<Holder_Images>();

        //create an object to hold return values
        boolean_custom blnResult=new boolean_custom();

        // Starts as success; only an exception inside a case clears it, so a null or empty cursor
        // still reports success.
        blnResult.setBlnOperationSucceeded(true);

        //Create a cursor objet
        Cursor cursrImages=null;

        switch (loadMode)
        {
            case 0:
                // Mode 0 reads rows keyed by the question row ID set in the first constructor.
                cursrImages=databaseHelper.getImagePathsForQuestion(questionRowID);


                try
                {
                    // moveToFirst returns false on an empty cursor, so zero rows skips the loop
                    // entirely.
                    if(cursrImages != null && cursrImages.moveToFirst())
                    {
                        // The index only counts; moveToNext does the advancing. With 3 rows the
                        // loop reads rows 0, 1 and 2, and the last moveToNext leaves the cursor
                        // past the end.
                        for (int imageIndex = 0; imageIndex < cursrImages.getCount(); imageIndex++) {

                            image=new Holder_Images();
                            // Column names must match the query result; getColumnIndex gives -1
                            // for a name that is not present.
                            image.setQuestionRowID(cursrImages.getLong(cursrImages.getColumnIndex("QuestionRowID")));
                            image.setImagePath(cursrImages.getString(cursrImages.getColumnIndex("ImagePath")));
                            image.setUniqueImageRowID(cursrImages.getLong((cursrImages.getColumnIndex("UniqueImageRowID"))));
                            image.setDateCreatedInMillis(cursrImages.getLong(cursrImages.getColumnIndex("DateCreatedInMillis")));

                            //now we add this to our arraylist
                            images.add(image);
                            cursrImages.moveToNext();
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Rows already added stay in images while the result carries false and the
                    // exception message.
                    ex.printStackTrace();
                    blnResult.setBlnOperationSucceeded(false);
                    blnResult.setErrorText_IfExists(ex.getMessage());
                }

                break;

            case 702:

                cursrImages=databaseHelper.getOutletImagePaths(outletID);


                try
                {
                    if(cursrImages != null && cursrImages.moveToFirst())
                    {
                        for (int imageIndex = 0; imageIndex < cursrImages.getCount(); imageIndex++) {

                            image=new Holder_Images();
                            // Outlet rows fill OutletID where mode 0 fills QuestionRowID.
                            image.setIntOutletID(cursrImages.getInt(cursrImages.getColumnIndex("OutletID")));
                            image.setImagePath(cursrImages.getString(cursrImages.getColumnIndex("ImagePath")));
                            image.setUniqueImageRowID(cursrImages.getLong((cursrImages.getColumnIndex("UniqueImageRowID"))));
                            image.setDateCreatedInMillis(cursrImages.getLong(cursrImages.getColumnIndex("DateCreatedInMillis")));

                            //now we add this to our arraylist
                            images.add(image);
                            cursrImages.moveToNext();
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    blnResult.setBlnOperationSucceeded(false);
                    blnResult.setErrorText_IfExists(ex.getMessage());
                }




                break;

            case 708:

                // Keyed by questionId, but each row is read with the same columns as the outlet
                // query.
                cursrImages=databaseHelper.getAssetImagePaths(questionId);


                try
                {
                    if(cursrImages != null && cursrImages.moveToFirst())
                    {
                        for (int imageIndex = 0; imageIndex < cursrImages.getCount(); imageIndex++) {

                            image=new Holder_Images();
                            image.setIntOutletID(cursrImages.getInt(cursrImages.getColumnIndex("OutletID")));
                            image.setImagePath(cursrImages.getString(cursrImages.getColumnIndex("ImagePath")));
                            image.setUniqueImageRowID(cursrImages.getLong((cursrImages.getColumnIndex("UniqueImageRowID"))));
                            image.setDateCreatedInMillis(cursrImages.getLong(cursrImages.getColumnIndex("DateCreatedInMillis")));

                            //now we add this to our arraylist
                            images.add(image);
                            cursrImages.moveToNext();
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    blnResult.setBlnOperationSucceeded(false);
                    blnResult.setErrorText_IfExists(ex.getMessage());
                }




                break;

        }

        //Close the cursor
        if(cursrImages!=null)
        {
            // Closed once after the switch, which covers every case and the error paths, since the
            // catches do not return early.
            cursrImages.close();
        }

        //Finally we return the object holding the return values
        return blnResult;
    }

    @Override
    protected void onPostExecute(boolean_custom blnResult) {
        super.onPostExecute(blnResult);

        if(dismissDialog)
        {

            if (dialog!=null)
            {
                try
                {
                    // Any exception from dismiss is swallowed so it does not stop the listener
                    // call below.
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
            // showProgress is only true when a progress bar was assigned, so the bar is never null
            // here.
            progressBar.setVisibility(View.INVISIBLE);
        }


        // Runs on the UI thread and receives the list whether or not the load succeeded.
        listener.onImagesLoaded(blnResult, images);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if(showProgress)
        {
            // Reads values[0], so every publishProgress call must pass at least one value.
            progressBar.setProgress(values[0]);
        }

        if(showTitle)
        {
            activity.setTitle(statusText);
        }

        if(outputView!=null)
        {
            outputView.append(statusText+newline);
        }

    }
    //</editor-fold>

    //<editor-fold desc="Properties Getters and Setters">
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ImageSaveListener listener) {
        this.listener = listener;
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

        // The max is taken from questions only when that list is non-empty; otherwise the bar
        // keeps its current max.
        if(progressBar!=null)
        {
            //Make the progressbar visible
            progressBar.setVisibility(View.VISIBLE);

            //Figure out the max of the progressbar
            if(questions!=null && questions.size()>0)
            {
                progressBar.setMax(questions.size());
            }

        }


    }
    //</editor-fold>

}
