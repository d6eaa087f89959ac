/*
 * Replaces the stored sub-category attributes on a background thread. Inside a transaction on db,
 * it clears QuestionSubCatAttributes through the helper and then inserts one row for each
 * attribute of each sub-category, tagged with that sub-category's id and name and the current user
 * and company ids. Progress is published once per sub-category to drive an optional progress bar
 * and activity title. Cancellation ends the transaction without committing and returns false,
 * while a full pass commits it. onPostExecute hides the bar, updates the status text and reports
 * the result to the listener.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.listeners.SubCategoriesSaveListener;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSubcategory;

import java.util.ArrayList;
import java.util.List;

public class SaveSubCategoriesTask extends AsyncTask<Void, Integer, Boolean> {
    private final boolean autoDismiss = false;
    FieldMetricsDatabaseHelper dataHelper;
    SQLiteDatabase db;
    Context context;
    AlertDialog dialog;
    String lineSeparator = "\n";
    boolean dismissDialog = false;
    /**
     * Set to the sub-category count; used as the denominator for percentDone.
     */
    int totalCount = 0;

    public double percentDone;
    public String percentText;
    public boolean forceRefresh;

    private ProgressBar progressBar;
    private boolean showProgress;
    String progressMessage;
    private boolean showTitle;
    TextView statusView;
    TextView waitView;
    ArrayList<HolderQuestionSubcategory> subCategories;
    SubCategoriesSaveListener callback;
    private Activity activity;

    public SaveSubCategoriesTask(boolean showTitle, TextView waitView, ProgressBar mProgressBar,
                                 ArrayList<HolderQuestionSubcategory> subCategories, boolean forceRefresh) {
        this.showTitle = showTitle;
        // The application context is used only to read the company and user ids.
        setContext(baseFieldMetrics.getAppContext());
        dataHelper = baseFieldMetrics.getDatabaseHelper();
        // open database and get the reference...
        db = dataHelper.getWritableDatabase();

        // showProgress becomes true only when a bar is passed in, which guards every later use of
        // progressBar.
        if (mProgressBar != null) {
            this.progressBar = mProgressBar;
            this.showProgress = true;
        }
        this.forceRefresh = forceRefresh;
        this.subCategories = subCategories;
        // The waitView argument is stored as statusView, which onPostExecute updates.
        setStatusView(waitView);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String companyId, userID;

            companyId = SupportRoutines.getCompanyId(context);
            userID = SupportRoutines.getUserId(context);
            // One ContentValues object is reused for every insert. All keys are put again on each
            // pass, so no value from the previous attribute carries over.
            ContentValues vals = new ContentValues();
            if (subCategories != null) {
                if (subCategories.size() > 0) {
                    // clear the existing attributes
                    FieldMetricsDatabaseHelper.beginTransactionSafely(db);
                    dataHelper.clearQuestionSubCatAttributes();
                    totalCount = subCategories.size();
                    for (int x = 0; x < subCategories.size(); x++) {
                        // Checking before each sub-category stops further inserts soon after a
                        // cancel.
                        if (isCancelled()) {
                            break;
                        }
                        List<Attribute> attributes = new ArrayList<>();
                        int id = subCategories.get(x).getID();
                        String name = subCategories.get(x).getName();
                        attributes = subCategories.get(x).getAttributes();
                        // A null or empty attribute list inserts nothing, but progress is still
                        // published for that sub-category.
                        if (attributes != null) {
                            if (attributes.size() > 0) {
                                for (int y = 0; y < attributes.size(); y++) {
                                    int attributeID = attributes.get(y).getAttributeID();
                                    String attributeValue = attributes.get(y).getValue();
                                    String attributeName = attributes.get(y).getName();
                                    String ownerType = attributes.get(y).getOwnerType();
                                    int ownerID = attributes.get(y).getOwnerID();
                                    int createdByUserID = attributes.get(y).getCreatedByUserID();
                                    String createdBy = attributes.get(y).getCreatedBy();
                                    String dateCreated = attributes.get(y).getDateCreated();
                                    try {
                                        vals.put("SubCategoryID", id);
                                        vals.put("SubCategory", name);
                                        vals.put("attributeID", attributeID);
                                        vals.put("AttributeValue", attributeValue);
                                        vals.put("AttributeName", attributeName);
                                        vals.put("ownerType", ownerType);
                                        vals.put("ownerID", ownerID);
                                        vals.put("ownerType", ownerType);
                                        vals.put("createdByUserID", createdByUserID);
                                        vals.put("createdBy", createdBy);
                                        vals.put("dateCreated", dateCreated);
                                        vals.put("UserID", userID);
                                        vals.put("CompanyID", companyId);
                                        // insertOrThrow raises SQLException on failure. The catch
                                        // just below skips only that attribute, so the loop and
                                        // the transaction continue.
                                        db.insertOrThrow("QuestionSubCatAttributes", null, vals);
                                    } catch (SQLException sex) {
                                        sex.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Progress is published twice with the same index. The second call follows
                        // the progressMessage update, so the title shows the new percentage.
                        publishProgress(x);
                        // The percentage uses the index before the item counts as done. With 4
                        // sub-categories, x from 0 to 3 gives 0, 25, 50 and 75.
                        percentDone = (x / (double) totalCount) * 100;
                        // "%,.0f" rounds to a whole number with grouping separators, so 37.5
                        // becomes "38".
                        percentText = String.format("%,.0f", percentDone);
                        progressMessage = "Saving SubCategories-" + percentText + "%";
                        publishProgress(x);
                        if (isCancelled()) {
                            break;
                        }
                    }
                    // A cancel ends the transaction through endTransactionSafely instead of
                    // committing, and reports false.
                    if (isCancelled()) {
                        FieldMetricsDatabaseHelper.endTransactionSafely(db);
                        return false;
                    }
                    FieldMetricsDatabaseHelper.commitTransactionSafely(db);
                } else {
                    // An empty list returns true before any transaction is opened or any rows are
                    // cleared.
                    return true;
                }
            }
            return true;
        } catch (SQLException sex) {

            FieldMetricsDatabaseHelper.endTransactionSafely(db);
            sex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (dismissDialog) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {

                }
            }
        }
        if (showProgress) {
            // showProgress is true only when a bar was supplied, so progressBar is non-null here.
            this.progressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setText("Done Saving SubCategories");
        }
        // A callback must be set before execute, because a null callback throws here.
        callback.onSubCategoriesSaved(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (showProgress) {
            // The value is the sub-category index, matching the bar maximum set in onPreExecute.
            progressBar.setProgress(progress[0]);
        }
        // The title changes only when showTitle is set and an activity is present.
        if (showTitle && activity != null) {
            activity.setTitle(progressMessage);
        }
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public void setCallback(SubCategoriesSaveListener callback) {
        this.callback = callback;
    }

    public void setStatusView(TextView mTextView) {
        this.statusView = mTextView;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //set activity title
        if (activity != null) {
            if (showTitle)
                activity.setTitle("Please wait...");
        }
        //set status text
        if (waitView != null) {
            waitView.setText("Please wait...");
        }
        //show progress bar
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            if (subCategories != null) {
                if (subCategories.size() > 0) {
                    // The maximum is the sub-category count, so indices 0 to size - 1 map onto the
                    // bar. An empty list leaves the maximum unchanged.
                    progressBar.setMax(subCategories.size());
                }
            }
        }
    }
}
