/*
 * Loads the company's answer source list from the database helper on a background thread and
 * delivers it, with a success flag and any error text, to a receiver on the UI thread.
 * Construction raises a shared boolean setting that marks a fetch as running, and
 * markFetchFinished lowers it when the background work ends or the task is cancelled. The
 * constructor used picks the receiver: without a transaction holder the result goes to the
 * listener, and with one it goes to the answer callback together with the holder and transaction
 * id. The matching setter must be called before execute, since onPostExecute calls the receiver
 * without a null check.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import listeners.AnswerSourceCallback;
import listeners.AnswerSourceListener;

public class FetchAnswerSourceTask extends AsyncTask<Void, Integer, boolean_custom> {
    Activity activity;
    TextView waitView;
    FieldMetricsDatabaseHelper dbHelper;
    String progressMessage;
    private boolean showTitle, useProgressBar;
    private boolean showDialog = false;
    int fetchMode;
    TextView statusView;
    AlertDialog.Builder dialogBuilder;
    String lineSeparator = "\n";
    AlertDialog dialog;
    AnswerSourceListener listener;
    AnswerSourceCallback answerCallback;
    boolean dialogShown = false;
    int sourceCount = 0;
    String defaultText = "";
    HolderQuestionsTrans transactionHolder = null;
    int transactionId = 0;
    String[] answerSources;
    int progressIndex;
    int sourceId;
    public boolean finished;
    private ProgressBar progressBar;

    /**
     * Listener variant: transactionHolder stays null, so onPostExecute reports through the
     * listener. A null activity, status view or progress bar leaves that field unset, and the UI
     * steps that check it are skipped.
     */
    public FetchAnswerSourceTask(boolean updateTitle, Activity activity, TextView status, ProgressBar progressBar, boolean showDialog, int fetchMode) {
        this.showTitle = updateTitle;

        if (activity != null) {
            this.activity = activity;
        }
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.fetchMode = fetchMode;
        if (progressBar != null) this.progressBar = progressBar;
        this.finished = finished;
        if (status != null) setStatusView(status);
        this.progressIndex=progressIndex;
        this.showDialog = showDialog;
        this.sourceId = sourceId;
        this.defaultText = defaultText;
        // The running flag is raised at construction, before execute is called, and is stored
        // through the passed activity.
        SupportRoutines.setBooleanSetting(activity, "field_metrics","AnswerSourceFetchRunning", true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity != null && showTitle)
            this.activity.setTitle("Please wait...");
        if (this.waitView != null)
            this.waitView.setText("Please wait...");
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (showDialog) {//create and show
            showWorkingDialog();
        }
    }

    /**
     * The result starts as succeeded and is flipped only if the fetch throws. In that case the
     * exception message becomes the error text, and answerSources keeps its earlier value, which
     * is null for a fresh task.
     */
    protected boolean_custom doInBackground(Void... params) {
        boolean_custom _i = new boolean_custom();
        _i.setBlnOperationSucceeded(true);
        String strCompanyID = SupportRoutines.getCompanyId(this.activity);
        try {
            this.answerSources = this.dbHelper.getAnswerSourceList(strCompanyID, fetchMode);

        } catch (Exception e) {
            e.printStackTrace();
            _i.setBlnOperationSucceeded(false);
            _i.setErrorText_IfExists(e.getMessage());
            markFetchFinished();
        }
        // Lowers the running flag whichever way the try block ended.
        markFetchFinished();
        return _i;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The bar is updated only when useProgressBar is true; the title and the status line both
        // show progressMessage.
        if (useProgressBar)
            progressBar.setProgress(values[0]);
        if (showTitle)
            activity.setTitle(progressMessage);

        if (this.statusView != null) this.statusView.append(progressMessage + "\n");
    }

    @Override
    protected void onPostExecute(boolean_custom resultText) {
        super.onPostExecute(resultText);
        // dialogShown is set as soon as the dialog is built, even when the activity was finishing
        // and the dialog was never shown. The dismiss is wrapped because its window may already be
        // gone.
        if (dialogShown && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                Log.d("DEVTAG", "onPostExecute: ");
            }
        }
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
        // A non-null transaction holder, which only the second constructor sets, routes the result
        // to the answer callback instead of the listener.
        if (transactionHolder == null) {
            listener.onSourcesLoaded(resultText, this.answerSources);
        } else {
            answerCallback.onSourcesAssigned(resultText, this.answerSources, transactionHolder, this.transactionId);
        }
    }

    public void markFetchFinished() {
            SupportRoutines.setBooleanSetting(this.activity, "field_metrics","AnswerSourceFetchRunning", false);
    }

    public void setListener(AnswerSourceListener listener) {
        this.listener = listener;
    }

    public void setAnswerCallback(AnswerSourceCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public void showWorkingDialog() {
        // The dialog is cancelable, but no cancel listener is attached, so backing out of it
        // closes only the dialog and the fetch keeps running.
        this.dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.outlets_48);
        dialogBuilder.setMessage("Please wait. fetching ...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialogShown = true;
        if ((!activity.isFinishing()) && activity != null)
            dialog.show();
    }

    /**
     * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so no receiver is
     * notified and only the running flag is lowered.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        markFetchFinished();
        cancel(true);
    }

    /**
     * Transaction variant: it keeps the holder and id so onPostExecute can pass them back through
     * the answer callback, and otherwise sets up the same fields and running flag as the first
     * constructor.
     */
    public FetchAnswerSourceTask(boolean updateTitle, Activity activity, TextView status, ProgressBar progressBar, boolean showDialog, int fetchMode, HolderQuestionsTrans transactionHolder, int transactionID) {
        this.showTitle = updateTitle;
        if (activity != null) {
            this.activity = activity;
        }
        new HolderQuestionsTrans();
        this.transactionHolder = transactionHolder;
        this.transactionId = transactionID;
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.fetchMode = fetchMode;
        if (progressBar != null) this.progressBar = progressBar;
        this.finished = finished;
        if (status != null) setStatusView(status);
        this.progressIndex=progressIndex;
        this.showDialog = showDialog;
        this.sourceId = sourceId;
        this.defaultText = defaultText;
        SupportRoutines.setBooleanSetting(activity, "field_metrics","AnswerSourceFetchRunning", true);
    }
}
