/*
 * Checks on a background thread whether the database holds questions for one outlet record, and
 * passes the boolean to a callback on the main thread. The constructor takes the shared database
 * helper from the app base class. setCallback must be called before execute, because onPostExecute
 * calls the callback without a null check.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import callbacks.BooleanResultCallback;

public class DatabaseOperationTask extends AsyncTask<Void, Integer, Boolean> {
    private final boolean debugMode=false, logEnabled=false;
    Context context;

    AlertDialog dialog;

    String lineSeparator;
    boolean dialogShown, enabled;

    BooleanResultCallback callback;

    private ProgressBar progressBar;
    private boolean hideProgressOnDone;

    int recordId;
    int retryCount;

    FieldMetricsDatabaseHelper dbHelper;

    /**
     * recordId is the outlet id passed to hasQuestionsForOutlet; the context is stored but not
     * read by the task's own methods.
     */
    public DatabaseOperationTask(Context context, int recordId) {
        this.lineSeparator = "\n";
        this.dialogShown = false;
        this.retryCount = 0;
        this.context = context;
        this.recordId = recordId;
        this.enabled = false;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Runs off the main thread; an exception thrown here is not caught by this task.
        boolean blnResult = dbHelper.hasQuestionsForOutlet(this.recordId);
        return blnResult;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (this.dialogShown && this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        }

        //hide progress bar if required
        if (this.hideProgressOnDone) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        // A callback that was never set throws here, on the main thread.
        this.callback.onOutletQuestionsChecked(result);
    }

    public void setCallback(BooleanResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }
}
