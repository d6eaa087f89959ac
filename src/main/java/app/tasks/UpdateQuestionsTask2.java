/*
 * Builds the question records for one outlet in the local database off the UI thread and reports
 * back to an AnswerCountsListener. onPreExecute puts the screen into a waiting state: title,
 * status text, a visible progress bar and an optional working dialog. doInBackground inserts the
 * outlet's questions and marks them fetched on success. When transactional questions exist, it
 * also marks the outlet as needing answers. onPostExecute hides the dialog and progress bar and
 * passes the result and that saved flag to the listener, which must be set first.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.AnswerCountsListener;

public class UpdateQuestionsTask2 extends AsyncTask<Void, Integer, boolean_custom> {
    private boolean showProgressBar;
    private boolean showTitle;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    private boolean showDialog = false;
    String newline = "\n";

    String message;
    boolean dialogShowing = false;
    ArrayList<HolderQuestions> questions;
    int counter = 0;
    String label = "";
    String extra = "";
    boolean saved = false;
    int outletId;

    TextView logView;

    public void setLogView(TextView logView){
        this.logView=logView;
    }
    public void setContext(Context context) {
        this.context = context;
    }


    Context context;
    AnswerCountsListener listener;
    public void setListener(AnswerCountsListener listener)
    {this.listener=listener;}

    Activity activity;
    FieldMetricsDatabaseHelper dbHelper;
    boolean_custom result;

    private ProgressBar progressBar;

    public boolean progressVisible;
    TextView statusView;


    /**
     * The activity doubles as the context for settings and the dialog. The progress bar is driven
     * only when one is passed in, and the status view given here becomes the log view for progress
     * messages.
     */
    public UpdateQuestionsTask2(boolean showTitle, Activity activity, TextView statusView, ProgressBar pbar, int outletId,boolean showDialog, String label, String extra) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        if (pbar != null) {
            this.progressBar = pbar;
            this.showProgressBar = true;
        }
        progressVisible = progressVisible;

        if (statusView != null) {

            setLogView(statusView);

        }
        this.showDialog = showDialog;
        this.outletId = outletId;
        this.label = label;
        this.extra = extra;
    }

    @Override
    protected boolean_custom doInBackground(Void... params) {

        String companyCode = SupportRoutines.getCompanyCode(context);
        String userCode = SupportRoutines.getUserCode(context);
        result = new boolean_custom();


        result = dbHelper.insertOutletQuestions(activity, userCode, outletId, label);
        // Questions are marked fetched only when the insert reports success.
        if (result.isBlnOperationSucceeded()) {
            dbHelper.markOutletQuestionsFetched(outletId, extra);
        }
        // This check runs whatever the insert returned, so saved can be true even after a failed
        // insert.
        if (dbHelper.hasOutletQuestionsTrans(extra, outletId, label, userCode)) {
            dbHelper.markOutletAsNeedingToBeAnswered(outletId);
            saved=true;
        }


        return result;

    }

    @Override
    protected void onPostExecute(boolean_custom result) {
        super.onPostExecute(result);
        // dialogShowing is set even when the activity was finishing and the dialog was never
        // shown, so the dismiss is wrapped and any error from it is ignored.
        if (dialogShowing) {
            if (dialog != null) try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        // INVISIBLE hides the bar but keeps its space in the layout.
        if (showProgressBar) progressBar.setVisibility(View.INVISIBLE);


        listener.onQuestionsGenerated(result,saved );
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgressBar) {
            // values[0] is the progress position; onPreExecute sets the maximum only when a
            // non-empty questions list exists.
            progressBar.setProgress(values[0]);
        }
        if (showTitle) {

            activity.setTitle(message);
        }
        if (logView != null) logView.append(message + "\n");


    }

    public void showWorkingDialog(){

        dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Please wait. updating questions...");
        // Cancelable, so the back key closes the working dialog without cancelling the task.
        dialogBuilder.setCancelable(true);
        dialog=dialogBuilder.create();
        dialogShowing =true;
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(activity!=null)if(showTitle)activity.setTitle("Please wait...");
        if(statusView!=null)statusView.setText("Please wait...");
        if(progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
            if(questions!=null)if(questions.size()>0)progressBar.setMax(questions.size());

        }

        if(showDialog){
            showWorkingDialog();
        }

    }
}
