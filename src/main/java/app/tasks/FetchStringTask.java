/*
 * Looks up an order image path in the local database for the current user and company on a
 * background thread. It then passes that path, together with the mode it was created with, to an
 * OrderSelectionListener's openPhotoCapture on the UI thread. setListener must be called before
 * execute, because onPostExecute uses the listener without a null check.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

import listeners.OrderSelectionListener;

public class FetchStringTask extends AsyncTask<Void, Void, String> {

    //region Global objects
    boolean active = true;
    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    OrderSelectionListener resultListener;
    String companyID, userName;
    int mode;
    Activity activity;
    //endregion

    public FetchStringTask(Activity activity, int mode) {
        this.activity = activity;
        // The company and user lookups use the application context, not the activity.
        context = activity.getApplicationContext();
        this.mode = mode;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
    }

    //region doInBackground
    @Override
    protected String doInBackground(Void... voids) {
        // If anything below throws, this empty string is the result handed to the listener.
        String result = "";
        try {

            companyID = SupportRoutines.getCompanyID(context);
            userName = SupportRoutines.getUserName(context);
            result = dbHelper.getOrderImagePath(mode, userName, companyID);

        } catch (Exception e) {
            // The log line carries the simple class name, cut from the fully qualified name after
            // its last dot, followed by the exception message.
            Log.d("JUNO",
                    FetchStringTask.this.getClass().getName().substring(FetchStringTask.this.getClass().getName().lastIndexOf(".") + 1)
                            + " doInBackground: " + e.getMessage());
        }
        return result;
    }
    //endregion

    //region onPostExecute
    @Override
    protected void onPostExecute(String aString) {
        super.onPostExecute(aString);
        resultListener.openPhotoCapture(aString, mode);
    }
    //endregion

    //region setListener
    public void setListener(OrderSelectionListener listener) {
        this.resultListener = listener;
    }
    //endregion

}
