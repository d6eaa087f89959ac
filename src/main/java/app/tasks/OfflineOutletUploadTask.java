/*
 * Runs the offline outlet-edit upload on a background thread and turns its result into callback
 * calls. doInBackground raises the running flag and delegates to UploadRoutines. onPostExecute
 * clears the running and state flags, cancels queued work tagged OutletOfflineEditUpload, then
 * chooses onRetry or onSuccess from flags on the result.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import callbacks.OutletEditCallback;

public class OfflineOutletUploadTask extends AsyncTask<Void, Void, boolean_custom> {

    FieldMetricsDatabaseHelper dbHelper;
    Context context;
    OutletEditCallback callback;
    boolean_custom result = new boolean_custom();
    private boolean blnRetryCalled = false;

    public OfflineOutletUploadTask(Context context) {
        this.context=context;
        dbHelper= baseFieldMetrics.getDatabaseHelper();
    }

    public OfflineOutletUploadTask(Context context, OutletEditCallback callback) {
        this.context=context;
        dbHelper= baseFieldMetrics.getDatabaseHelper();
        try{
            this.callback=callback;
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected boolean_custom doInBackground(Void... voids) {

        SupportRoutines.setOutletEditUploadRunning(context, true);
        result.setBlnActivityHasZeroCountOnItemsToProcess(false);

        try {
            Log.d("DEVLOG",  "OfflineOutletEdit doInBackground");
            // The routine's return value replaces the initial result; if it throws, the message is
            // stored on the initial object instead.
            result = UploadRoutines.uploadOfflineOutletEdits(context, dbHelper);

        } catch (Exception e) {
            SupportRoutines.setOutletEditUploadRunning(context, false);
            result.setErrorText_IfExists(e.getMessage());

            if(callback!=null){
                blnRetryCalled = true;
                // Called on the background thread; blnRetryCalled keeps onPostExecute from also
                // calling onSuccess for the same run.
                callback.onRetry(result);
            }

            Log.d("DEVLOG",  getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + "OfflineOutletEdit doInBackground error: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(boolean_custom s) {
        super.onPostExecute(s);
        SupportRoutines.setOutletEditUploadRunning(context, false);
        SupportRoutines.setOutletEditUploadState(false);

        try {
            androidx.work.WorkManager.getInstance().cancelAllWorkByTag("OutletOfflineEditUpload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flags are checked independently: a result with multiple entries and a zero count
        // gets onRetry and then onSuccess, while one with neither flag gets onSuccess only if no
        // retry was sent earlier.
        if(s!=null && s.isBlnHasMultipleEntries()){

            if(callback!=null) {
                callback.onRetry(s);
            }

        }


        if(s.isBlnActivityHasZeroCountOnItemsToProcess()){
            if(callback!=null) {
                // Edits are marked synced only when a callback was supplied.
                SupportRoutines.markOutletEditsSynced(context);
                callback.onSuccess(s);
            }
        } else {
            if(callback!=null && !blnRetryCalled && !s.isBlnHasMultipleEntries()) {
                callback.onSuccess(s);
            }
        }


    }
}
