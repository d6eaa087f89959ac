/*
 * Reads stored audio-recording records from the local database on a background thread and returns
 * them to an AudioCallback on the UI thread. loadMode picks the query: 1 looks up by questionRowId
 * and 2 by outletId. Any other value runs no query and reports success with an empty list. Each
 * cursor row becomes a Holder_Audios in the audios field, and onPostExecute passes the result flag
 * and that list to the callback. setCallback must be called before execute, because onPostExecute
 * calls the callback without a null check.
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
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

public class AudioLoadTask extends AsyncTask<Void,Integer,boolean_custom>
{
    /**
     * Kept only if non-null; the constructor also stores it as the context.
     */
    Activity 							activity;
    TextView 							logView;
    TextView 							statusView;
    Context 							context;
    String 								statusMessage;
    private ProgressBar 				progressBar;
    /**
     * Never set by this constructor, so the bar-related branches in onPostExecute and
     * onProgressUpdate stay off unless this is set elsewhere.
     */
    private boolean						showProgress;
    AudioCallback                       callback;
    private final boolean				autoRetry = false;
    private final boolean				skipEmpty = false;
    AlertDialog 						dialog;
    ArrayList<Holder_Audios>        	audios;
    /**
     * Read only in onPreExecute, to size the progress bar when the list is non-empty.
     */
    ArrayList<HolderQuestions>	questions;
    FieldMetricsDatabaseHelper database;
    String lineSeparator="\n";
    boolean dismissDialog = false;
    int maxProgress = 0;
    /**
     * Each row gets a new holder before being added, so entries are independent objects.
     */
    Holder_Audios currentAudio;
    /**
     * Query key for load mode 1, taken from the constructor.
     */
    long questionRowId = 0;
    /**
     * Selects the query branch in doInBackground: 1 for question row, 2 for outlet.
     */
    int loadMode = 0;
    /**
     * Query key for load mode 2.
     */
    int outletId = 0;

    /**
     * Takes the activity, a question row ID and a load mode. There is no progress-bar or log-view
     * parameter, so those fields keep their defaults from here.
     */
    public AudioLoadTask(Activity activityToUse, long questionRowIdToUse, int loadModeToUse)
    {
        if (activityToUse != null) {
            activity = activityToUse;
        }

        setContext(activityToUse);

        // The shared database helper is taken from the application base class instead of being
        // opened here.
        database = baseFieldMetrics.getDatabaseHelper();

        this.loadMode = loadModeToUse;
        this.questionRowId = questionRowIdToUse;

        if (progressBar != null)
            progressBar = progressBar;
    }

    @Override
    protected boolean_custom doInBackground(Void... params)
    {
        // A fresh list per run, so the callback sees only this run's rows; it stays empty on a
        // null cursor, no rows or an unknown mode.
        audios = new ArrayList<>();
        boolean_custom baseBooleanCustom = new boolean_custom();
        // Success is the default; only an exception inside a branch's try sets failure.
        baseBooleanCustom.setBlnOperationSucceeded(true);

        // Declared before the switch so the single close after it covers whichever branch opened a
        // cursor.
        Cursor curPhotos = null;

        // 1 loads by question row, 2 loads by outlet
        switch (this.loadMode) {
            case 1:
                // For example, a questionRowId of 42 fetches only the audio rows stored against
                // that question row.
                curPhotos = database.getAudioPathsForQuestion(this.questionRowId);
                if (curPhotos != null)
                {
                    try {

                        // moveToFirst is false for an empty cursor, which skips the loop and
                        // leaves the list empty.
                        if (curPhotos.moveToFirst())
                        {
                            int recordCount = curPhotos.getCount();

                            // There is no per-row try, so an exception on any row ends the loop
                            // and goes to the catch. Rows read before it stay in the list.
                            for (int recordCounter=0; recordCounter<recordCount; recordCounter++)
                            {
                                currentAudio = new Holder_Audios();
                                // Copies twelve columns of the current row into the holder; each
                                // named column must be present in the query result.
                                this.currentAudio.setQuestionRowID(curPhotos.getLong(curPhotos.getColumnIndex("QuestionRowID")));
                                this.currentAudio.setAudioPath(curPhotos.getString(curPhotos.getColumnIndex("AudioPath")));
                                this.currentAudio.setIntOutletID(curPhotos.getInt(curPhotos.getColumnIndex("OutletID")));
                                this.currentAudio.setRecordingName(curPhotos.getString(curPhotos.getColumnIndex("RecordingName")));
                                this.currentAudio.setDurationInMillis(curPhotos.getLong(curPhotos.getColumnIndex("DurationInMillis")));
                                this.currentAudio.setPJP_ID(curPhotos.getString(curPhotos.getColumnIndex("PJP_ID")));
                                this.currentAudio.setDevicePlanID(curPhotos.getString(curPhotos.getColumnIndex("DevicePlanID")));
                                this.currentAudio.setAudioPathOriginal(curPhotos.getString(curPhotos.getColumnIndex("AudioPathOriginal")));
                                this.currentAudio.setUniqueAudioRowID(curPhotos.getLong(curPhotos.getColumnIndex("UniqueAudioRowID")));
                                this.currentAudio.setDateCreatedInMillis(curPhotos.getLong(curPhotos.getColumnIndex("DateCreatedInMillis")));
                                this.currentAudio.setFileSizeInKiloBytes(curPhotos.getLong(curPhotos.getColumnIndex("FileSizeInKiloBytes")));
                                this.currentAudio.setCompanyID(curPhotos.getString(curPhotos.getColumnIndex("CompanyID")));
                                audios.add(currentAudio);

                                // Moves to the next row; getCount passes starting at the first row
                                // cover every row exactly once.
                                curPhotos.moveToNext();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Logs the error, marks failure and records the exception message. The
                        // partly filled list is still handed to the callback.
                        e.printStackTrace();
                        baseBooleanCustom.setBlnOperationSucceeded(false);
                        baseBooleanCustom.setErrorText_IfExists(e.getMessage());
                    }

                }
                break;
            case 2:
                // Same row mapping as mode 1, but keyed by the outlet ID field.
                curPhotos = database.getAudioPathsForOutlet(this.outletId);
                if (curPhotos != null)
                {
                    try {

                        if (curPhotos.moveToFirst())
                        {
                            int recordCount = curPhotos.getCount();

                            for (int recordCounter=0; recordCounter<recordCount; recordCounter++)
                            {
                                currentAudio = new Holder_Audios();
                                currentAudio = new Holder_Audios();
                                this.currentAudio.setQuestionRowID(curPhotos.getLong(curPhotos.getColumnIndex("QuestionRowID")));
                                this.currentAudio.setAudioPath(curPhotos.getString(curPhotos.getColumnIndex("AudioPath")));
                                this.currentAudio.setIntOutletID(curPhotos.getInt(curPhotos.getColumnIndex("OutletID")));
                                this.currentAudio.setRecordingName(curPhotos.getString(curPhotos.getColumnIndex("RecordingName")));
                                this.currentAudio.setDurationInMillis(curPhotos.getLong(curPhotos.getColumnIndex("DurationInMillis")));
                                this.currentAudio.setPJP_ID(curPhotos.getString(curPhotos.getColumnIndex("PJP_ID")));
                                this.currentAudio.setDevicePlanID(curPhotos.getString(curPhotos.getColumnIndex("DevicePlanID")));
                                this.currentAudio.setAudioPathOriginal(curPhotos.getString(curPhotos.getColumnIndex("AudioPathOriginal")));
                                this.currentAudio.setUniqueAudioRowID(curPhotos.getLong(curPhotos.getColumnIndex("UniqueaudioRowID")));
                                this.currentAudio.setDateCreatedInMillis(curPhotos.getLong(curPhotos.getColumnIndex("DateCreatedInMillis")));
                                this.currentAudio.setFileSizeInKiloBytes(curPhotos.getLong(curPhotos.getColumnIndex("FileSizeInKiloBytes")));
                                this.currentAudio.setCompanyID(curPhotos.getString(curPhotos.getColumnIndex("CompanyID")));
                                audios.add(currentAudio);

                                curPhotos.moveToNext();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Failure handling is the same as in mode 1: rows already read are kept
                        // and the flag carries the message.
                        e.printStackTrace();
                        baseBooleanCustom.setBlnOperationSucceeded(false);
                        baseBooleanCustom.setErrorText_IfExists(e.getMessage());
                    }

                }
                break;
        }

        // Closes the cursor from whichever branch ran; no cursor was opened when the mode matched
        // neither case.
        if (curPhotos != null) {
            curPhotos.close();
        }

        return baseBooleanCustom;
    }

    @Override
    protected void onPostExecute(boolean_custom booleanCustomBaseClass)
    {
        super.onPostExecute(booleanCustomBaseClass);
        // Dismiss errors are swallowed so the callback below always gets its call.
        if (dismissDialog && dialog != null)
        {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        if (showProgress)
            progressBar.setVisibility(View.INVISIBLE);

        // Hands over the flag and list together; callers should check the flag before trusting the
        // list as complete.
        callback.onAudiosLoaded(booleanCustomBaseClass, audios);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        if (showProgress) {
            progressBar.setProgress(values[0]);
        }

        // Appends the current statusMessage as one line when a log view is set.
        if (logView != null) {
            logView.append(statusMessage+"\n");
        }
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setCallback(AudioCallback callbackToUse)
    {
        this.callback = callbackToUse;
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

        if (statusView != null)
            statusView.setText("Please wait...");

        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
            // The maximum is set to the question count only when the list exists and is non-empty;
            // otherwise the bar keeps its current maximum.
            if (questions != null && questions.size() > 0) {
                progressBar.setMax(questions.size());
            }
        }
    }
}
