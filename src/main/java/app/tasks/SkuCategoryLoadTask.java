/*
 * Loads per-category question totals and answered counts for one session and question group from
 * the local database, along with the outlet's overall answer count, and hands both to a
 * QuestionsResultListener. onPreExecute sets a waiting title, shows the progress bar and, when
 * asked, a wait dialog. doInBackground builds the category list, clears the survey-start marker,
 * reads the answer counts and clears the old session answers once every question has been
 * answered. onPostExecute dismisses the dialog, hides the bar and calls the listener, which must
 * be set before the task runs.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.QuestionsResultListener;

public class SkuCategoryLoadTask extends AsyncTask<Void, Integer, boolean_custom> {
    Activity activity;
    private boolean showProgress;
    private boolean showTitle;
    TextView outputView;
    TextView titleView;
    /**
     * Set from the constructor; it decides whether onPreExecute opens the wait dialog.
     */
    private boolean showDialog = false;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    FieldMetricsDatabaseHelper dataAccess;

    String newline = "\n";
    Context context;
    public boolean flag;
    boolean dialogShown = false;
    ProgressBar progressBar;

    ArrayList<HolderSkuCategoriesAndStats> skuCategories;
    HolderSkuCategoriesAndStats currentCategory;

    int progress = 0;
    QuestionsResultListener listener;

    ArrayList<HolderQuestions> questions;

    //used to add the text to the output view
    String title;
    int questionGroupId; //the questiongroup ID of what we are after
    int sessionId;
    /**
     * Passed to both the category summary query and the answer count query.
     */
    String groupKey = "";

    /**
     * Starts as an empty object and is replaced in doInBackground by the count read from the
     * database.
     */
    AnswerCountForDisplay answerCounts; //how many questions have been answered in the survey so far.


    /**
     * The activity is also stored as the context used for the user and company lookups and for the
     * dialog theme. showProgress becomes true only when a progress bar is given.
     */
    public SkuCategoryLoadTask(boolean showTitle, Activity activity, TextView outputView, ProgressBar progressBar
            , int questionGroupId, int sessionId, boolean showDialog, String groupKey) {

        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }

        setContext(activity);

        dataAccess = baseFieldMetrics.getDatabaseHelper();

        if (progressBar != null) {
            this.progressBar = progressBar;
            this.showProgress = true;
        }

        this.flag = flag;

        if (outputView != null) {
            setOutputView(outputView);
        }

        this.questionGroupId = questionGroupId;
        this.showDialog = showDialog;

        this.sessionId = sessionId;
        this.groupKey = groupKey;

        answerCounts = new AnswerCountForDisplay();

    }


    @Override
    protected boolean_custom doInBackground(Void... unused) {

        // Recreated on each run, so a null cursor or a cursor without rows gives the listener an
        // empty list.
        skuCategories = new ArrayList<>();

        boolean_custom result = new boolean_custom();
        result.setBlnOperationSucceeded(true);

        String UserID = SupportRoutines.getUserId(context);
        String CompanyID = SupportRoutines.getCompanyId(context);

        Cursor c = dataAccess.getSkuCategorySummary(groupKey, CompanyID, UserID , sessionId);

        try {
            if (c != null) {
                if (c.moveToFirst()) {

                    //scroll through the categories
                    for (int i = 0; i < c.getCount(); i++) {

                        currentCategory = new HolderSkuCategoriesAndStats();

                        currentCategory.setSkuCategoryID(c.getInt(c.getColumnIndex("SkuCategoryID")));
                        currentCategory.setSKUCategory(c.getString(c.getColumnIndex("SKUCategory")));
                        currentCategory.setQuestionCount(c.getInt(c.getColumnIndex("QuestionsTot")));
                        currentCategory.setIntAnsweredQuestions(c.getInt(c.getColumnIndex("QuestionsDone")));
                        currentCategory.setSKUCategoryAvatarUrl(c.getString(c.getColumnIndex("SKUCategoryAvatarUrl")));
                        // The question group ID comes from the constructor, not from the cursor,
                        // so every category carries the same group.
                        currentCategory.setIntQuestionGroupID(questionGroupId);


                        skuCategories.add(currentCategory);

                        c.moveToNext();

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(ex.getMessage());
        }

        // Closed after the try so that the cursor is released after both success and failure.
        if (c != null) {
            c.close();
        }

        // Runs even when loading the categories failed.
        SupportRoutines.clearSurveyStart();

        answerCounts = dataAccess.getOutletAnswerCount(CompanyID, sessionId, groupKey, UserID);

        //every question of the group already has an answer
        if (answerCounts.getIntTotalAnswered() > 0 && answerCounts.getIntTotalAnswered() == answerCounts.getIntTotalQuestions()) {
            // The counts passed on to the listener are the ones read before this clearing.
            SupportRoutines.clearOldSessionAnswers(answerCounts, context, dataAccess);
        }

        return result;

    }


    //we post the result to the calling activity
    @Override
    protected void onPostExecute(boolean_custom bResult) {
        super.onPostExecute(bResult);
        if (dialogShown && dialog != null) {
            try { dialog.dismiss();} catch (Exception ex) {}
        }

        //hide the progbar
        if (this.showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Runs on the main thread with the possibly partial list and the counts read in
        // doInBackground.
        listener.onSkuCategoriesLoaded(bResult, skuCategories, answerCounts);

    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (showProgress) {
            progressBar.setProgress(progress[0]);  //always sets the progress to the current value of the progress
        }
        if (showTitle){
            activity.setTitle(title);
        }
        if (outputView != null) {
            outputView.append(title + newline);
        }
    }


    public void setContext(Context ctx){
        context = ctx;
    }

    public void setListener (QuestionsResultListener listener){
        this.listener = listener;
    }

    public void setOutputView(TextView outputView) {
        this.outputView = outputView;
    }


    /**
     * The theme wrapper uses the stored context, while isFinishing is checked on the activity.
     * dialogShown is set even when the dialog is not shown, so onPostExecute still tries to
     * dismiss it and ignores any exception that causes.
     */
    public void showWaitDialog(){
        dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this.context,  android.R.style.Theme_Holo_Light)
        );
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Please wait. fetching Questions...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialogShown=true;
        if (!activity.isFinishing()){
            dialog.show();
        }
    }


    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true); // not sure its needs to set it to true, but its it always have effect onCancelled()
    }


    /**
     * onPreExecute is always executed in main thread
     */
    @Override
    protected void onPreExecute() {
        //show the progbar
        super.onPreExecute();

        if (activity != null && showTitle){
            activity.setTitle("Please wait...");
        }

        if (titleView != null) {
            titleView.setText("Please wait...");
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (this.questions != null && this.questions.size() > 0) {
                progressBar.setMax(questions.size());
            }
        }

        // The dialog is opened only when the constructor was asked for it, and it is dismissed in
        // onPostExecute.
        if (showDialog) {
            showWaitDialog();
        }
    }

}
