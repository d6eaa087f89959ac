/*
 * Loads, on a background thread, the inventory image records that the database helper returns for
 * submission for a user and count. A boolean preference flag is set while this runs. The
 * constructor raises the flag, and both doInBackground and onPostExecute clear it. onPostExecute
 * passes the loaded list and the count to the listener and dismisses the progress dialog if it is
 * showing. setCallback must be called before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.listeners.InventoryImagesListener;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

public class ReceivedItemsUploadTask extends AsyncTask<Void, Void, Boolean> {

    FieldMetricsDatabaseHelper dataHelper;
    String key = null;
    int unusedCount = 0;
    /**
     * The default of 30 is replaced in the constructor by the value from the app settings.
     */
    int timeoutSeconds = 30;
    boolean succeeded = false;
    Context context;
    ArrayList<Holder_InventoryImages_forSubmissionCheck> uploadedItems;
    InventoryImagesListener callback;
    Activity activity;
    boolean_custom result;
    int count;
    boolean forceUpload;
    String userId;
    ProgressDialog progressDialog;

    public ReceivedItemsUploadTask(Activity activity, String userId, ProgressDialog dialog, int count, boolean forceUpload) {
        this.activity = activity;
        // The activity is kept as well, because the preference writes in setUploadInProgress use
        // it.
        this.context = activity.getApplicationContext();
        dataHelper = baseFieldMetrics.getDatabaseHelper();
        timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
        result = new boolean_custom();
        result.setBlnOperationSucceeded(true);
        result.setBlnHasMultipleEntries(false);
        this.userId = userId;
        // Starting with an empty list means a failed query still hands the callback a non-null
        // list.
        uploadedItems = new ArrayList<>();
        this.count = count;
        this.forceUpload = forceUpload;
        if (dialog != null) {
            this.progressDialog = dialog;
        }
        // The flag is raised as soon as the task is built, before execute is called.
        setUploadInProgress(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // If this throws, uploadedItems keeps the empty list from the constructor.
            uploadedItems = dataHelper.getInventoryImagesForSubmission(userId, count);
        } catch (Exception ex) {
            try {
                succeeded = false;
                setUploadInProgress(false);
                ex.printStackTrace();
            } catch (Exception ex2) {
                setUploadInProgress(false);
                succeeded = false;
                ex2.printStackTrace();
            }
        }
        // The flag is cleared on both the success and the failure path.
        setUploadInProgress(false);
        return succeeded;
    }

    @Override
    protected void onPostExecute(Boolean value) {
        super.onPostExecute(value);
        // A null callback throws here, before the flag is cleared again and before the dialog is
        // dismissed.
        callback.onInventoryImagesLoaded(uploadedItems, count);
        setUploadInProgress(false);
        try {
            // progressDialog stays null when the constructor received null, so this guard covers a
            // task built without a dialog.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setCallback(InventoryImagesListener callback) {
        this.callback = callback;
    }

    /**
     * Writes under the "field_metrics" store and key "ReceivedItemsUploadAlreadyInProgress", using
     * the activity passed to the constructor.
     */
    public void setUploadInProgress(boolean uploadInProgress) {
        SupportRoutines.saveBooleanPreference(activity, "field_metrics", "ReceivedItemsUploadAlreadyInProgress", uploadInProgress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
