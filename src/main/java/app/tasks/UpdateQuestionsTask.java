/*
 * Refreshes stored questions in the background and reports back through an AnswerCountsListener.
 * doInBackground asks the shared helper to insert questions and marks them fetched only if that
 * insert succeeded. It then checks whether questions exist and, if so, marks the outlet as needing
 * answers. onPreExecute sets the wait title, shows the progress bar and can open a working dialog.
 * onPostExecute undoes those and passes the helper's result and the questionsUpdated flag to the
 * callback, which must be set through setCallback before execute.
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

public class UpdateQuestionsTask extends AsyncTask<Void, Integer, boolean_custom> {
    boolean_custom result;

    int clientId;
    /**
     * Passed as the id argument to the helper's outlet methods; the String userId that
     * doInBackground reads from preferences is a separate value.
     */
    int userId;

    FieldMetricsDatabaseHelper dbHelper;
    private ProgressBar progressBar;
    TextView statusView, outputView;
    Activity activity;
    Context context;
    private boolean showDialog = false;
    private boolean updateTitle;
    /**
     * Set only when a progress bar was given, and it guards each later use of progressBar.
     */
    private boolean hasProgressBar;
    public boolean showProgress;
    String lineSeparator = "\n";
    AnswerCountsListener callback;
    /**
     * Set by showWorkingDialog even when the finishing check stops the dialog from showing;
     * onPostExecute then still tries to dismiss it and ignores any exception.
     */
    boolean dialogShown = false;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    int progress = 0;

    String statusMessage;
    ArrayList<HolderQuestions> questions;

    String filter = "";
    String questionSetName = "";

    boolean questionsUpdated = false;

    /**
     * The activity also becomes the context, so showWorkingDialog needs a non-null activity
     * whenever showDialog is true.
     */
    public UpdateQuestionsTask(boolean updateTitle, Activity activity, TextView outputView, ProgressBar progressBar, int clientId, int userId, boolean showDialog, String filter, String questionSetName) {
        this.updateTitle = updateTitle;

        if (activity != null) {
            this.activity = activity;
        }

        setContext(activity);

        dbHelper = baseFieldMetrics.getDbHelper();

        if (progressBar != null) {
            this.progressBar = progressBar;
            this.hasProgressBar = true;
        }

        this.showProgress = showProgress;

        if (outputView != null) {
            setOutputView(outputView);
        }

        this.clientId = clientId;
        this.showDialog = showDialog;
        this.userId = userId;
        this.filter = filter;
        this.questionSetName = questionSetName;
    }

    @Override
    protected boolean_custom doInBackground(Void... params) {
        String userId;

        SupportRoutines.getCompanyID(context);
        // This local String shadows the int field, which the calls below reach through
        // this.userId.
        userId = SupportRoutines.getUserID(context);

        result = new boolean_custom();
        result = dbHelper.insertQuestionsForOutlet(activity, userId, clientId, this.userId, filter);

        // Questions are marked fetched only when the insert reports success, while the
        // questionsUpdated check below runs either way.
        if (result.isBlnOperationSucceeded()) {
            dbHelper.markOutletQuestionsFetched(this.userId, questionSetName);
        }

        // Decides whether the outlet is flagged for answering, and the callback receives it.
        questionsUpdated = dbHelper.hasOutletQuestionsTrans(questionSetName, this.userId, filter, userId);

        if (questionsUpdated) {
            dbHelper.markOutletAsNeedingToBeAnswered(this.userId);
        }

        return result;
    }

    @Override
    protected void onPostExecute(boolean_custom integer) {
        super.onPostExecute(integer);

        if (dialogShown) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        }

        if (hasProgressBar) {
            // Hides the bar shown in onPreExecute, using the hasProgressBar guard set in the
            // constructor.
            progressBar.setVisibility(View.INVISIBLE);
        }

        callback.onQuestionsGenerated(integer, questionsUpdated);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (hasProgressBar) {
            // values[0] is the new position, measured against the maximum set in onPreExecute;
            // when no questions were loaded the bar keeps its default maximum of 100.
            progressBar.setProgress(values[0]);
        }

        if (updateTitle) {
            // Unlike onPreExecute, this does not check for a null activity, so updateTitle
            // requires one.
            activity.setTitle(statusMessage);
        }

        if (outputView != null) {
            outputView.append(statusMessage + "\n");
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(AnswerCountsListener callback) {
        this.callback = callback;
    }

    public void setOutputView(TextView outputView) {
        this.outputView = outputView;
    }

    public void showWorkingDialog() {
        // Wraps the context in the Holo Light theme so the dialog takes that style;
        // setCancelable(true) lets the user dismiss it with the back button.
        dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Please wait. updating questions...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialogShown = true;
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (activity != null && updateTitle) {
            activity.setTitle("Please wait...");
        }

        if (statusView != null) {
            statusView.setText("Please wait...");
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);

            if (questions != null && questions.size() > 0) {
                // The maximum is taken from the question list only when it holds items.
                progressBar.setMax(questions.size());
            }
        }

        if (showDialog) {
            showWorkingDialog();
        }
    }
}
