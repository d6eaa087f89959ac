/*
 * Runs one reconciliation call on the shared database helper on a background thread, then passes
 * the boolean outcome to up to two optional listeners on the main thread. Listeners are set
 * through the setters before execution, and both receive the same value.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import callbacks.CompletionListener;
import callbacks.OutletCheckListener;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;

public class RemoteCallTask extends AsyncTask<Void, Void, Boolean> {

    FieldMetricsDatabaseHelper dbHelper;
    /**
     * Starts false and stays false when the helper call throws, so listeners see a failure as
     * false rather than as an exception.
     */
    boolean result;

    int recordId;
    int counter;
    String key;
    String value;
    String extra;

    OutletCheckListener resultListener;
    CompletionListener completionListener;

    public RemoteCallTask(int recordId, String key, String value, String extra) {
        this.recordId = recordId;
        this.counter = counter;
        this.key = key;
        this.value = value;
        this.extra = extra;

        dbHelper = baseFieldMetrics.getDbHelper();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            this.result = dbHelper.reconcileQuestionsTrans(recordId, key, value, extra);
        } catch (Exception e) {
            String className = getClass().getName();
            // Only the simple class name is logged, taken from the text after the last dot of the
            // full name; the task still returns the default result.
            Log.d("DEVLOG", className.substring(className.lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        try {
            if (resultListener != null) {
                resultListener.onOutletChecked(result);
            }
        } catch (Exception e) {
            Log.d("DEVLOG", "onPostExecute: " + e.getMessage() + " " + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1));
            e.printStackTrace();
        }
        // Kept in its own try block so that an exception thrown by the check listener does not
        // stop the completion listener from being called.
        try {
            if (completionListener != null) {
                completionListener.onOutletSaved(result);
            }
        } catch (Exception e) {
            Log.d("DEVLOG", "onPostExecute: " + e.getMessage() + " " + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1));
            e.printStackTrace();
        }
    }

    public void setResultListener(OutletCheckListener listener) {
        this.resultListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }
}
