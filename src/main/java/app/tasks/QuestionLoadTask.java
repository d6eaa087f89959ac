/*
 * Loads the question groups matching a filter and group ID from the local database on a background
 * thread, and turns each row into a HolderSkuCategoriesAndStats. Stored question-set or
 * sub-category attributes decide whether each group shows as a list or as SKUs only. onPreExecute
 * prepares the title, status text, progress bar and an optional dialog. doInBackground fills the
 * fields skuCategories and answerCount, which onPostExecute later hands to the callback together
 * with the success flag. A fully answered set is also reported from the background thread, and
 * setCallback must be called before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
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
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.Holder_QuestionStartAndEndTimes;
import com.cynevio.fieldmetrics.pojos.QuestionSetAttributes;
import com.cynevio.fieldmetrics.pojos.QuestionSubCatAttributes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

public class QuestionLoadTask extends AsyncTask<Void, Integer, boolean_custom> {
    private boolean showTitle;
    private ProgressBar progressBar;
    private boolean progressEnabled;
    Activity activity;
    Context context;
    FieldMetricsDatabaseHelper database;
    TextView statusView;
    TextView logView;
    ArrayList<HolderQuestions> questions;
    callbacks.ReportCallback callback;
    ArrayList<HolderSkuCategoriesAndStats> skuCategories;
    HolderSkuCategoriesAndStats currentSku;
    ArrayList<QuestionSetAttributes> questionSetAttributes;
    ArrayList<QuestionSubCatAttributes> subCategoryAttributes;
    AlertDialog progressDialog;
    AlertDialog.Builder dialogBuilder;
    private boolean showDialog = false;
    String message, newline = "\n";
    boolean dialogShowing = false;
    int progressCount = 0, groupId;
    String questionFilter = "";
    AnswerCountForDisplay answerCount;

    /**
     * activity, logView and progressBar may be null, and a null bar turns progress updates off.
     * The activity itself, not the application context, serves as the context for settings, IDs
     * and the dialog theme.
     */
    public QuestionLoadTask(boolean showTitle, Activity activity, TextView logView,
                            ProgressBar progressBar, int groupId, boolean showDialog, String questionFilter) {
        this.showTitle = showTitle;
        if (activity != null) this.activity = activity;
        this.setContext(activity);
        this.database = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) this.progressBar = progressBar;
        this.progressEnabled = progressBar != null;
        if (logView != null) this.setLogView(logView);
        this.showDialog = showDialog;
        this.groupId = groupId;
        this.questionFilter = questionFilter;
        answerCount = new AnswerCountForDisplay();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null) {
            if (this.showTitle) activity.setTitle("Please wait...");
        }
        if (statusView != null) statusView.setText("Please wait...");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The bar maximum is set only when questions already holds entries; otherwise the bar
            // keeps its current maximum.
            if (questions != null) if (questions.size() > 0) progressBar.setMax(questions.size());
        }
        if (this.showDialog) {
            showProgressDialog();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each update moves the bar to the first value and shows message as the title and as a new
        // log line. When showTitle is true, activity must not be null here.
        if (progressEnabled) progressBar.setProgress(values[0]);
        if (showTitle) activity.setTitle(message);
        if (logView != null) logView.append(message + newline);
    }

    @Override
    protected boolean_custom doInBackground(Void... params) {
        // Create an ArrayList to hold all the SKU categories loaded
        skuCategories = new ArrayList<>();
        // Starts as success, and only a failure while walking the cursor turns it off; a null
        // cursor therefore gives success with an empty list.
        boolean_custom blnSuccess = new boolean_custom();
        blnSuccess.setBlnOperationSucceeded(true);

        String strCompanyID = SupportRoutines.getCompanyId(context);
        String strUserID = SupportRoutines.getUserId(context);

        // Retrieve questions - first fetch the details from provided tables
        Cursor cursor = database.getQuestionGroupSummary(questionFilter, strUserID, strCompanyID, this.groupId);
        subCategoryAttributes = new ArrayList<>();
        subCategoryAttributes = database.getQuestionSubCatAttributes(strCompanyID, strUserID);

        boolean blnUsingTimeBasedQuetions = SupportRoutines.getBooleanSetting(context, "field_metrics", "blnUsingTimeBasedQuetions", false);

        if (cursor != null) {
            try {
                // An empty cursor fails moveToFirst and adds no groups. Otherwise one group object
                // is built per row, and the row advances with moveToNext at the end of each pass.
                if (cursor.moveToFirst()) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        currentSku = new HolderSkuCategoriesAndStats();
                        // Get the SKU category information from the query results
                        String strGroupName = cursor.getString(cursor.getColumnIndex("GroupName"));
                        currentSku.setIsAsset(cursor.getInt(cursor.getColumnIndex("IsAsset")));

                        // Populate the SKU category data object
                        currentSku.setGroupName(strGroupName);
                        currentSku.setQuestionCount(cursor.getInt(cursor.getColumnIndex("QuestionsTot")));
                        currentSku.setIntAnsweredQuestions(cursor.getInt(cursor.getColumnIndex("QuestionsDone")));
                        currentSku.setSKUCategoryAvatarUrl(cursor.getString(cursor.getColumnIndex("SKUCategoryAvatarUrl")));
                        int intQuestionGroupID = cursor.getInt(cursor.getColumnIndex("QuestionGroupID"));
                        currentSku.setIntQuestionGroupID(intQuestionGroupID);


                        // Start and end times are copied only when the setting is on. If the
                        // lookup throws, the group keeps its default times and is still added.
                        if (blnUsingTimeBasedQuetions) {
                            Holder_QuestionStartAndEndTimes holder_questionStartAndEndTimes = new Holder_QuestionStartAndEndTimes();
                            try {
                                holder_questionStartAndEndTimes = database.getQuestionSetTimes(intQuestionGroupID);

                                currentSku.setLngStartTimeInMillis(holder_questionStartAndEndTimes.getDeviceStartTimeInMillis());
                                currentSku.setLngEndTimeInMillis(holder_questionStartAndEndTimes.getDeviceEndTimeInMillis());
                                currentSku.setStrDeviceStartTime(holder_questionStartAndEndTimes.getDeviceStartTime());
                                currentSku.setStrDeviceEndTime(holder_questionStartAndEndTimes.getDeviceEndTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Both flags start off for every row, and the attribute checks below can
                        // only turn them on, so a later attribute never clears an earlier match.
                        currentSku.setIntShowAsList(0);
                        currentSku.setBlnShowSKUOnly(false);
                        String strSubCategory = cursor.getString(cursor.getColumnIndex("SubCategory"));

                        // Retrieve the Question set attributes
                        questionSetAttributes = new ArrayList<>();
                        questionSetAttributes = database.getQuestionSetAttributes(strCompanyID, strUserID, intQuestionGroupID);

                        // Question-set attributes take precedence; sub-category attributes are
                        // consulted only when the group has none.
                        if (questionSetAttributes.size() > 0) {
                            try {
                                String strAttributeName;
                                String strAttributeValue;
                                for (int g = 0; g < questionSetAttributes.size(); g++) {
                                    // Names are compared lowercased with spaces removed, and a
                                    // value must equal "1". Example: "Show As List" becomes
                                    // "showaslist", which contains "list", so a value of 1 sets
                                    // list view, while a value of "true" does not. A name
                                    // containing "skuonly" with value 1 sets SKU-only. A null name
                                    // throws and ends the checks for this group.
                                    strAttributeName = questionSetAttributes.get(g).getName().replaceAll(" ", "");
                                    strAttributeValue = questionSetAttributes.get(g).getValue();

                                    if ((strAttributeName.toLowerCase().contains("showaslist")) || (strAttributeName.toLowerCase().contains("list"))) if (SupportRoutines.isNotEmpty(strAttributeValue)) {
                                        if (strAttributeValue.compareToIgnoreCase("1") == 0) {
                                            currentSku.setIntShowAsList(1);
                                        }
                                    }

                                    if (strAttributeName.toLowerCase().contains("skuonly")) if (SupportRoutines.isNotEmpty(strAttributeValue)) {
                                        if (strAttributeValue.compareToIgnoreCase("1") == 0) {
                                            currentSku.setBlnShowSKUOnly(true);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// if there are no questionset attributes then check the questionSUBcat attributes
                            try {
                                // if there are question sub cat attributes
                                if (subCategoryAttributes != null) {
                                    for (int attrib = 0; attrib < subCategoryAttributes.size(); attrib++) {
                                        // Each attribute is tested against the group using
                                        // lowercase strings without spaces. Example: group "Shelf
                                        // Space" and attribute sub-category "Shelf" give
                                        // "shelfspace", which contains "shelf", so the group shows
                                        // as a list. An attribute sub-category that becomes empty
                                        // matches every group.
                                        String strAttributeName = subCategoryAttributes.get(attrib).getAttributeName().toLowerCase().replaceAll(" ", "");
                                        String strGroupNameNoSpaces = currentSku.getGroupName().toLowerCase().replaceAll(" ", "");
                                        String strSubCategoryNoSpaces = strSubCategory.toLowerCase().replaceAll(" ", "");
                                        String strAttributeValue = subCategoryAttributes.get(attrib).getAttributeValue();
                                        String strAttributeSubCategory = subCategoryAttributes.get(attrib).getSubCategory().toLowerCase().replaceAll(" ", "");

                                        // Only writes a debug log line and changes no state.
                                        if ((strAttributeSubCategory.contains("shelf")) && (strGroupName.toLowerCase().contains("shelf"))) {
                                            Log.d("FIELDLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: ");
                                        }

                                        // Change to List view if this is an attribute of that sub category
                                        if ((strGroupNameNoSpaces.toLowerCase().contains(strAttributeSubCategory)) || (strAttributeName.contains(strGroupNameNoSpaces)) || (subCategoryAttributes.get(attrib).getAttributeName().compareToIgnoreCase(currentSku.getGroupName()) == 0)) {
                                            currentSku.setIntShowAsList(1);
                                        }
                                        // SKU-only needs the attribute to match the group by name,
                                        // or the group to be a list already. The attribute name
                                        // must also contain both "skuonly" and the row's
                                        // sub-category without spaces. A null SubCategory column
                                        // makes this block throw, but the group is still added.
                                        if (((strAttributeName.contains(strGroupNameNoSpaces)) || (currentSku.getIntShowAsList() == 1)))
                                            if (subCategoryAttributes.get(attrib).getAttributeName().toLowerCase().contains("skuonly"))
                                                if (subCategoryAttributes.get(attrib).getAttributeName().toLowerCase().contains(strSubCategoryNoSpaces))
                                                    currentSku.setBlnShowSKUOnly(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        this.skuCategories.add(currentSku);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // Any other failure marks the load as failed with the exception message and stops
                // at that row; groups added before it stay in skuCategories.
                e.printStackTrace();
                blnSuccess.setBlnOperationSucceeded(false);
                blnSuccess.setErrorText_IfExists(e.getMessage());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        SupportRoutines.clearCachedData();

        // Counts are taken after the groups are built. Example: 12 answered of 12 triggers
        // reportAnswerCounts, while 11 of 12, or 0 of 0, does not.
        answerCount = database.getOutletAnswerCount(strUserID, this.groupId, questionFilter, strCompanyID);

        if ((answerCount.getIntTotalAnswered() > 0) && (answerCount.getIntTotalAnswered() == answerCount.getIntTotalQuestions())) {
            SupportRoutines.reportAnswerCounts(answerCount, context, database);
        }

        return blnSuccess;
    }

    @Override
    protected void onPostExecute(boolean_custom aBoolean) {
        super.onPostExecute(aBoolean);
        // The dialog is dismissed only if showProgressDialog reached the point of creating it, and
        // dismiss errors are ignored. callback is not checked for null, so it must be set before
        // the task completes.
        if (dialogShowing) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        if (progressEnabled) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // callback to the activity
        callback.onReportResult(aBoolean, skuCategories, this.answerCount);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(callbacks.ReportCallback callback) {
        this.callback = callback;
    }

    public void setLogView(TextView logView) {
        this.logView = logView;
    }

    public void showProgressDialog() {
        // The dialog is built only while the activity exists and is not finishing. dialogShowing
        // is set before show, so onPostExecute still tries to dismiss the dialog if show fails.
        if (this.activity != null) if (!this.activity.isFinishing()) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
            dialogBuilder.setTitle("Working");
            dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
            dialogBuilder.setMessage("Please wait. fetching Questions...");
            dialogBuilder.setCancelable(true);
            progressDialog = dialogBuilder.create();
            dialogShowing = true;

            if (this.activity != null) if (!this.activity.isFinishing()) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, so a cancelled
     * load neither hides the dialog and progress bar nor calls the callback.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }
}
