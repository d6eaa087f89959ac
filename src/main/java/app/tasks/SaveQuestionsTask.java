/*
 * Replaces the stored questions with a supplied list, writing one row per question into the
 * Questions table inside a single transaction on a background thread. The constructor builds a
 * progress dialog when given an activity. onPreExecute shows the question count, doInBackground
 * clears the table and inserts while publishing each row index, and onPostExecute dismisses the
 * dialog and reports success plus whether Cancel was pressed. The result is true on commit or for
 * a null list, and false on cancellation or an unrecoverable SQL error. setCallback must be called
 * before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import listeners.SaveQuestionsCallback;

import java.util.ArrayList;
import java.util.List;

public class SaveQuestionsTask extends AsyncTask<Void, Integer, Boolean> {

    SaveQuestionsCallback callback;
    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    Activity activity;
    String progressMessage;
    TextView messageView;
    TextView waitMessageView;
    int totalCount;
    public double progressPercent;
    private boolean showProgressBar;
    private ProgressBar progressBar;
    private boolean updateTitle;
    private final boolean debugMode = false;
    ProgressDialog progressDialog;
    public String progressPercentText;
    public boolean overwrite;
    String lineSeparator = "\n";
    ArrayList<HolderQuestions> questions;
    boolean resultReady = false;
    int enforceModal = 1;
    boolean cancelledByUser = false;

    /**
     * The context comes from the application rather than the activity, and the activity argument
     * is used only to build the progress dialog.
     */
    public SaveQuestionsTask(boolean updateTitle, TextView messageView, Activity activity, ArrayList<HolderQuestions> questions, boolean overwrite) {
        this.updateTitle = updateTitle;
        setContext(baseFieldMetrics.getAppContext());
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        if (activity != null) progressDialog = new ProgressDialog(activity);
        this.overwrite = overwrite;
        this.questions = questions;
        setMessageView(messageView);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null && updateTitle) activity.setTitle("Please wait...");
        if (waitMessageView != null) waitMessageView.setText("Please wait...");
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
            if (questions != null && questions.size() > 0)
                progressBar.setMax(questions.size());
        }
        // Passes zero as the count when the list is null.
        showProgressDialog("Saving " + (questions != null ? questions.size() : 0) + " questions");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SQLiteDatabase db = null;
        String strCompanyID = SupportRoutines.getCompanyId(context);
        int ID = 0;
        String QuestionText = "";
        String QuestionType = "";
        int QuestionTypeID = 0;
        int SkuCategoryID = 0;
        String Category = "";
        String SubCategory = "";
        String Notes = "";
        String SKU = "";
        int ImageRequired = 0;
        int TargetPoints = 0;
        String SKUCategory = "";
        String SKUCategoryAvatarUrl = "";
        String ExepectedAnswer = "";
        String AnswerInputSuffix = "";
        String AnswerInputPrefix = "";
        int HideExpectedAnswer = 0;
        int HighResImage = 0;
        double MaximumNumberValue = 0, MinimumNumberValue = 0, SKUPrice = 0, SKU_VAT = 0;
        String MinimumDateValue = "1900/01/01", MaximumDateValue = "2100/01/01", DefaultValue = "";
        List<Integer> outletTypes = new ArrayList<>();
        // One ContentValues object is reused for every row. Each iteration puts every key again,
        // so no value from an earlier question carries into the next row.
        ContentValues cv = new ContentValues();
        if (dbHelper == null) {
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        }
        db = dbHelper.getWritableDatabase();
        try {
            // A null list succeeds with nothing written. An empty list skips the transaction and
            // the clear, but still reaches the commit helper.
            if (questions == null) return true;
            if (questions.size() > 0) {
                // The clear happens after the transaction begins and before the first insert. The
                // commit at the end is reached only when the loop finishes without being
                // cancelled.
                FieldMetricsDatabaseHelper.beginTransactionSafely(db);
                dbHelper.clearQuestions();
                totalCount = questions.size();
                for (int i = 0; i < questions.size(); i++) {
                    if (this.isCancelled()) break;
                    ID = questions.get(i).getID();
                    SkuCategoryID = questions.get(i).getSkuCategoryID();
                    QuestionText = questions.get(i).getQuestionText();
                    QuestionTypeID = questions.get(i).getQuestionTypeID();
                    Category = questions.get(i).getCategory();
                    SubCategory = questions.get(i).getSubCategory();
                    Notes = questions.get(i).getNotes();
                    SKU = questions.get(i).getSKU();
                    QuestionType = questions.get(i).getQuestionType();
                    SKUCategory = questions.get(i).getSKUCategory();

                    TargetPoints = questions.get(i).getTargetPoints();
                    SKUCategoryAvatarUrl = questions.get(i).getSKUCategoryAvatarUrl();
                    ExepectedAnswer = questions.get(i).getExepectedAnswer();
                    AnswerInputSuffix = questions.get(i).getAnswerInputSuffix();
                    AnswerInputPrefix = questions.get(i).getAnswerInputPrefix();
                    HighResImage = questions.get(i).isHighResImage() ? 1 : 0;
                    ImageRequired = questions.get(i).getImageRequiredModeID();
                    HideExpectedAnswer = questions.get(i).isHideExpectedAnswer() ? 1 : 0;
                    MaximumNumberValue = questions.get(i).getMaximumNumberValue();
                    MinimumNumberValue = questions.get(i).getMinimumNumberValue();
                    SKUPrice = questions.get(i).getSKUPrice();
                    SKU_VAT = questions.get(i).getSKUVat();
                    MinimumDateValue = questions.get(i).getMinimumDateValue();
                    MaximumDateValue = questions.get(i).getMaximumDateValue();
                    DefaultValue = questions.get(i).getDefaultValue();
                    // Blank category and SKU get defaults. A question with no SKU category becomes
                    // Multi-Product, and one with no SKU takes the category, so when both are
                    // empty each becomes Multi-Product.
                    if (!(SupportRoutines.hasText(SKUCategory))) SKUCategory = "Multi-Product";
                    if (!(SupportRoutines.hasText(SKU))) SKU = SKUCategory;

                    outletTypes = questions.get(i).getOutletTypes();
                    // Outlet types are encoded as a tilde-delimited string of T-prefixed ids. For
                    // example, [3, 7] builds ~T3~ and then ~T3~T7~, while an empty list stays ~. A
                    // null list throws inside the try, is logged, and also leaves ~.
                    String strOutletTypes = "~";
                    try {
                        if (outletTypes.size() > 0) {
                            for (int o = 0; o < outletTypes.size(); o++) {
                                strOutletTypes = strOutletTypes.trim() + "T" + outletTypes.get(o).toString() + "~";
                                if (this.isCancelled()) break;
                            }
                            if (!strOutletTypes.substring(strOutletTypes.length() - 1).contains("~"))
                                strOutletTypes += "~";
                        } else {
                            strOutletTypes = "~";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Stops before writing the row if cancellation arrived while the outlet types
                    // were being encoded.
                    if (this.isCancelled()) break;
                    cv.put("SkuCategoryID", SkuCategoryID);
                    cv.put("CompanyID", strCompanyID);
                    cv.put("QuestionText", QuestionText);
                    cv.put("QuestionType", QuestionType);
                    cv.put("ID", ID);
                    cv.put("QuestionTypeID", QuestionTypeID);
                    cv.put("Category", Category);
                    cv.put("SubCategory", SubCategory);
                    cv.put("Notes", Notes);
                    cv.put("SKU", SKU);
                    cv.put("TargetPoints", TargetPoints);
                    cv.put("SKUCategory", SKUCategory);
                    cv.put("OutletTypes", strOutletTypes);
                    cv.put("SKUCategoryAvatarUrl", SKUCategoryAvatarUrl);
                    cv.put("ExepectedAnswer", ExepectedAnswer);
                    cv.put("AnswerInputSuffix", AnswerInputSuffix);
                    cv.put("AnswerInputPrefix", AnswerInputPrefix);
                    cv.put("HideExpectedAnswer", HideExpectedAnswer);
                    cv.put("ImageRequired", ImageRequired);
                    cv.put("HighResImage", HighResImage);
                    cv.put("MaximumNumberValue", MaximumNumberValue);
                    cv.put("MinimumNumberValue", MinimumNumberValue);
                    cv.put("MinimumDateValue", MinimumDateValue);
                    cv.put("MaximumDateValue", MaximumDateValue);
                    cv.put("SKUPrice", SKUPrice);
                    cv.put("SKUVat", SKU_VAT);
                    cv.put("DefaultValue", DefaultValue);
                    try {
                        // Progress is published with the row index as soon as the row is stored,
                        // and again after the percentage is updated below. The first publish
                        // therefore carries the previous row's message.
                        db.insertOrThrow("Questions", null, cv);
                        this.publishProgress(i);
                    } catch (SQLException ex) {
                        try {
                            db.inTransaction();
                            // A failed insert whose message mentions ImageRequired,
                            // HideExpectedAnswer or a maximum column is treated as an outdated
                            // table: the helper recreates the question tables and the same row is
                            // retried once. Other failures are logged, the row is skipped and the
                            // loop goes on.
                            if (ex.getMessage().toLowerCase().contains("imagerequired") || ex.getMessage().toLowerCase().contains("hideexpected") || ex.getMessage().toLowerCase().contains("maximum")) {
                                dbHelper.recreateQuestionTables(db);
                                db.insertOrThrow("Questions", null, cv);//try again after recreating table
                            }
                            ex.printStackTrace();
                        } catch (SQLException ex1) {
                            FieldMetricsDatabaseHelper.endTransactionSafely(db);
                            ex1.printStackTrace();
                            return false;
                        }
                    }
                    // The percentage uses the zero-based index before the row is counted. With 4
                    // questions the rows give 0, 25, 50 and 75, so 100 is never reached. The
                    // format rounds to a whole number with grouping separators.
                    progressPercent = (((double) i / (double) totalCount) * 100);
                    progressPercentText = String.format("%,.0f", progressPercent);
                    progressMessage = "Saving -" + progressPercentText + "%";
                    this.publishProgress(i);
                    if (this.isCancelled()) break;
                }
            }
            // A cancelled loop ends the transaction without the commit step and reports false.
            if (isCancelled()) {
                FieldMetricsDatabaseHelper.endTransactionSafely(db);
                return false;
            }
            FieldMetricsDatabaseHelper.commitTransactionSafely(db);
            return true;
        } catch (SQLException ex) {
            FieldMetricsDatabaseHelper.endTransactionSafely(db);
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the row index, which fits the bar maximum set to the list size in
        // onPreExecute.
        if (showProgressBar) this.progressBar.setProgress(values[0]);
        if (updateTitle && activity != null) activity.setTitle(progressMessage);
        if (this.messageView != null) this.messageView.append(progressMessage + "\n");
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        dismissDialog();
        if (showProgressBar) this.progressBar.setVisibility(View.INVISIBLE);
        if (SaveQuestionsTask.this.messageView != null)
            SaveQuestionsTask.this.messageView.setText("Done Saving Questions");
        // cancelledByUser is true only when the dialog's Cancel button was pressed.
        callback.onQuestionsSaved(result, cancelledByUser);
    }



    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(SaveQuestionsCallback callback) {
        this.callback = callback;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    public void showProgressDialog(String Message) {
        if (this.progressDialog != null) {
            // The modal setting defaults to 1, which makes the dialog non-cancelable by back press
            // or outside touch. Any other value lets it be dismissed that way.
            this.enforceModal = SupportRoutines.getIntSetting(context, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
            progressDialog.setCancelable(!(enforceModal == 1));
            progressDialog.setMessage(Message);
            progressDialog.setIcon(R.drawable.saving);
            // The Cancel button records the choice and closes the dialog but does not cancel the
            // task. The save keeps running, and the flag is only reported to the callback at the
            // end.
            progressDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelledByUser = true;
                    dialog.dismiss();
                }
            });

            if (activity != null) {
                progressDialog.show();
            }
        }
    }

    public void dismissDialog() {
        try {
            // The check and the wrapper are there because the dialog may be null, already hidden,
            // or attached to a window that is gone.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            Log.d("DEVTAG", "dismissDialog:error " + ex.getMessage());
        }
    }
    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the callback is not
     * notified and the dialog is not dismissed here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }
}
