/*
 * Writes downloaded question sets into the local SQLite tables on a background thread and reports
 * progress to an optional header TextView and progress dialog. The constructor takes the sets and
 * UI targets and opens the writable database. doInBackground clears the old question sets and
 * inserts each set, its ordered questions and its outlet links inside one transaction.
 * onProgressUpdate appends the shared statusMessage text to the header. onPostExecute closes the
 * dialog and hands the success flag to the QuestionSetsCallback, so setCallback must be called
 * before the task finishes.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSet;
import com.cynevio.fieldmetrics.pojos.Question;
import callbacks.QuestionSetsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as an AsyncTask with no inputs and a Boolean result that is true only when every set row
 * was inserted; progress integers are published but the UI reads statusMessage instead.
 */
public class SaveQuestionSetsTask extends AsyncTask<Void, Integer, Boolean> {
    TextView headerView;
    TextView messageView;
    ArrayList<HolderQuestionSet> questionSets;

    FieldMetricsDatabaseHelper dbHelper;
    SQLiteDatabase database;
    ProgressDialog progressDialog;
    Context context;
    private final boolean verbose = false;
    private final boolean showProgress = false;
    String lineSeparator;
    String statusMessage;
    public double percentComplete;
    public String percentText;
    int savedCount;
    boolean dialogVisible;
    int totalCount;
    boolean replaceExisting;
    QuestionSetsCallback callback;

    int dialogMode;// 1 -> modal (not cancelable), otherwise cancelable

    /**
     * A null activity leaves progressDialog null, so the dialog methods then do nothing. The
     * header view is stored through setMessageView.
     */
    public SaveQuestionSetsTask(TextView headerView, Activity activity, ArrayList<HolderQuestionSet> question_sets, boolean showDialog, boolean replaceExisting) {
        this.lineSeparator = "\n";
        this.dialogVisible = false;
        this.totalCount = 0;
        this.dialogMode = 1;
        this.context = baseFieldMetrics.get_Context();
        this.replaceExisting = replaceExisting;
        this.questionSets = question_sets;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.database = this.dbHelper.getWritableDatabase();
        if (activity != null) {
            this.progressDialog = new ProgressDialog(activity);
        }
        this.showDialog = showDialog;
        this.questionSets = question_sets;
        setMessageView(headerView);
    }

    /**
     * Required: onPostExecute calls this callback without a null check.
     */
    public void setCallback(QuestionSetsCallback qs)
    {
        this.callback = qs;
    }

    public void setMessageView(TextView msgView)
    {
        this.headerView = msgView;
    }

    /**
     * Exceptions from dismissing are logged and swallowed, for example when the window is already
     * gone.
     */
    public void dismissDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("TASKLOG", "dismissDialog:error " + e.getMessage());
        }
    }

    /**
     * Clears the stored question sets first, then rebuilds them from questionSets. Shared
     * ContentValues objects are reused on every pass; each insert overwrites the same keys, so no
     * stale column carries over.
     */
    @Override
    protected Boolean doInBackground(Void... params) {

        SupportRoutines.markOutletManualCompletionUploaded(context);
        SupportRoutines.prepareQuestionSetSave(context);

        ContentValues values = new ContentValues();
        ContentValues outletValues = new ContentValues();
        ContentValues cc = new ContentValues();

        boolean blnOperationSuccess = true;

        this.database = dbHelper.getWritableDatabase();
        dbHelper.clearQuestionSets();

        try {
            // With a null or empty list nothing is inserted and no transaction is started;
            // totalCount and savedCount both stay 0, so the result is still true.
            if (!(this.questionSets == null || this.questionSets.isEmpty())) {
                if (!(this.questionSets.size() <= 0)) {
                    FieldMetricsDatabaseHelper.beginTransactionSafely(this.database);
                    this.totalCount = this.questionSets.size();

                    this.savedCount = 0;
                    int saveCounter = 1;

                    for (int qSets = 0; qSets < this.questionSets.size(); qSets++) {
                        // On cancel the loop stops, but the commit below still runs, keeping the
                        // sets saved so far; savedCount is then below totalCount, so the result is
                        // false.
                        if (isCancelled()) {
                            break;
                        }
                        {
                            final int questionGroupID = this.questionSets.get(qSets).getQuestionGroupID();
                            final String name = this.questionSets.get(qSets).getName();
                            final String description = this.questionSets.get(qSets).getDescription();

                            final String creationDateHumanReadableValue = SupportRoutines.getHumanReadableDate();
                            final boolean inActive = this.questionSets.get(qSets).getInActive();

                            //put values into table
                            try {
                                values.put("QuestionGroupID", questionGroupID);
                                values.put("Name", name);
                                values.put("Description", description);
                                values.put("CreationDateHumanReadable", creationDateHumanReadableValue);
                                values.put("CreationDateInMillis", System.currentTimeMillis());
                                // The source holds an inactive flag, so it is inverted to fill
                                // IsActive.
                                values.put("IsActive", !inActive);

                                // insertOrThrow turns a failed insert into an SQLException, which
                                // is logged here and leaves savedCount unchanged so the mismatch
                                // check below reports it.
                                this.database.insertOrThrow("QuestionSets", null, values);
                                this.savedCount++;
                                publishProgress(qSets);
                            } catch (SQLException e) {
                                Log.d("TASKLOG", "doInBackground: save to QuestionSets error " + e.getMessage());
                            }

                            //save the questions now
                            List<Question> holderQuestionSetQuestions = new ArrayList<>();
                            // Question rows are inserted even if the set row above failed; each
                            // failure is only logged and does not affect the result.
                            holderQuestionSetQuestions = this.questionSets.get(qSets).getQuestions();

                            for (int q = 0; q < holderQuestionSetQuestions.size(); q++) {
                                final int questionID = holderQuestionSetQuestions.get(q).getQuestionID();
                                final int rank = holderQuestionSetQuestions.get(q).getRank();
                                //put values into table
                                try {
                                    cc.put("QuestionGroupID", questionGroupID);
                                    cc.put("QuestionID", questionID);
                                    cc.put("Rank", rank);

                                    this.database.insertOrThrow("QuestionSetQuestions", null, cc);
                                } catch (SQLException e) {
                                    Log.d("TASKLOG", "doInBackground: save to QuestionSets error " + e.getMessage());
                                }
                            }

                            //now save the outlets group
                            List<Integer> holderQuestionSetOutlets = new ArrayList<>();
                            // Each outlet ID becomes one QuestionGroupID-to-OutletID link row;
                            // failures are printed and skipped.
                            holderQuestionSetOutlets = this.questionSets.get(qSets).getOutlets();

                            for (int q = 0; q < holderQuestionSetOutlets.size(); q++) {
                                final int outletID = holderQuestionSetOutlets.get(q);
                                try {
                                    outletValues.put("QuestionGroupID", questionGroupID);
                                    outletValues.put("OutletID", outletID);

                                    this.database.insertOrThrow("QuestionSetOutlets", null, outletValues);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Percent is sets processed over total: the 2nd of 4 sets gives 2 / 4
                            // * 100 = 50, shown as "50".
                            double percent = Integer.valueOf(saveCounter);
                            percent /= this.totalCount;
                            percent *= 100;

                            this.percentComplete = percent;
                            this.percentText = String.format("%,.0f", this.percentComplete);

                            this.statusMessage = "Saving -" + this.percentText + "%";

                            publishProgress(qSets);
                            saveCounter++;
                        }
                    }

                    // A single commit covers every set, question and outlet row written in the
                    // loop.
                    FieldMetricsDatabaseHelper.commitTransactionSafely(this.database);
                }
            }

            // Success is judged only by set rows: 5 sets with 4 inserted gives "Error Found 5
            // Records but only 4 were Saved." and false.
            this.statusMessage = "All " + this.totalCount + " Records Saved Successfully";
            if (totalCount != this.savedCount) {
                this.statusMessage = "Error Found " + totalCount + " Records but only " + this.savedCount + " were Saved.";
                blnOperationSuccess = false;
            }

            // The value passed is not read by onProgressUpdate; this call just shows the final
            // statusMessage.
            publishProgress(totalCount + 1);

        } catch (SQLException e) {
            // An SQLException escaping the loop ends the transaction without the commit and makes
            // the result false.
            FieldMetricsDatabaseHelper.endTransactionSafely(this.database);
            e.printStackTrace();
            blnOperationSuccess = false;
        }

        return blnOperationSuccess;
    }

    /**
     * The Boolean is the doInBackground result and is passed unchanged to the callback.
     */
    @Override
    protected void onPostExecute(Boolean doOutlets) {
        super.onPostExecute(doOutlets);

        // dismiss progress dialog first before proceeding
        dismissDialog();

        if (this.headerView != null) {
            this.headerView.setText("Done Saving Questionsets");
        }

        this.callback.onQuestionSetsSaved(doOutlets);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        cancel(true);
    }

    public boolean showDialog=false;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(this.messageView != null)
        {
            this.messageView.setText("Saving Questionsets...");
        }

        showDialogMessage("Saving " + this.questionSets.size() + " Sets of Questions");
    }

    /**
     * The published integers are ignored; each update appends the current statusMessage as a new
     * line of the header view.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if(this.headerView != null) {
            this.headerView.append(this.statusMessage + "\n");
        }
    }

    /**
     * The dialog is configured only when it already exists and is showing. The preference
     * ENFORCE_MODAL_DIALOGS defaults to 1, and a value of 1 makes the dialog non-cancelable; any
     * other value allows cancelling.
     */
    public void showDialogMessage(String message) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.dialogMode = SupportRoutines.getIntPreference(context, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);

            //modal dialogs cannot be cancelled
            this.progressDialog.setCancelable(this.dialogMode != 1);

            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        }
    }
}
