/*
 * Asks the database helper on a background thread whether questions exist for the given id, which
 * is passed as an outlet type, and hands the boolean to the callback on the UI thread. setCallback
 * must be called before execute, since onPostExecute uses the callback without a null check.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import listeners.ProcessCallback;

public class ProcessTask extends AsyncTask<Void, Integer, Boolean> {
    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    ProcessCallback callback;
    AlertDialog progressDialog;
    private boolean showProgressBar;
    private ProgressBar progressBar;
    private final boolean strictMode = false;
    private final boolean verbose = false;
    String lineSeparator = "\n";
    int retryCount = 0;
    int operationId;
    boolean enabled;
    public ProcessTask(Context context,int operationId) {
        this.context = context;
        this.operationId = operationId;
        this.enabled=enabled;
        dbHelper = baseFieldMetrics.getDatabaseHelper();
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The lookup runs off the UI thread, and any exception it throws is not caught here.
        boolean blnResult=dbHelper.hasQuestionsForOutletType(operationId);
    return  blnResult;
    }
    boolean dialogShown = false;
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (dialogShown && progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
        // The progress bar is hidden only when showProgressBar is true, which requires progressBar
        // to be non-null.
        if (showProgressBar) this.progressBar.setVisibility(View.INVISIBLE);
        callback.onSyncFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public void setCallback(ProcessCallback callback) {
        this.callback = callback;
    }

    /**
     * On cancellation AsyncTask skips onPostExecute, so the callback is not called.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }
}
