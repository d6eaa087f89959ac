/*
 * Loads a grouped visits structure for a geo item and a distributor, optionally narrowed by search
 * terms, and delivers it to a listener. onPreExecute shows a progress dialog, and doInBackground
 * asks the database helper for the data. onPostExecute and onCancelled both close the dialog, and
 * onPostExecute then hands the result to the listener.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsGroupWithDetail;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;

import java.util.ArrayList;

import listeners.OutletSearchListener;

public class VisitsLoadTask extends AsyncTask<Void, Integer, Holder_OutletVisitsMother> {
    Context appContext;
    OutletSearchListener listener;
    String loadingMessage = "Fetching required Data";
    ProgressDialog progressDialog;
    boolean autoDismiss = true;
    FieldMetricsDatabaseHelper dbHelper;
    int distributorId,geoItemId;
    Activity activity;
    TextView messageView;
    int page = 1;
    String searchTerms = "";
    ArrayList<HolderOutlets> outlets;
    ArrayList<Holder_OutletVisitsGroupWithDetail> groupDetails = new ArrayList<>();

    /**
     * Dismisses only while the activity is not finishing and a dialog exists. onPreExecute creates
     * no dialog if the activity was already finishing.
     */
    public void dismissProgress() {
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }//end if()
        }//end if
    }

    boolean showTitle;
    String progressText;

    /**
     * The activity must not be null, since its application context is read here. The search terms
     * stay empty, so this form loads without a text filter.
     */
    public VisitsLoadTask(Activity activity,int distributorId,int geoitemId) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.geoItemId = geoitemId;
        this.distributorId=distributorId;
    }


    /**
     * Works like the other constructor but also stores search terms, which narrow the fetch when
     * they are non-empty.
     */
    public VisitsLoadTask(Activity activity,int distributorId,int geoitemId,String searchTerms) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.searchTerms = searchTerms;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.geoItemId = geoitemId;
        this.distributorId=distributorId;


    }// end VisitsLoadTask


    @Override
    protected Holder_OutletVisitsMother doInBackground(Void... params) {
        // The search terms are set on this new object, but a successful fetch replaces it with the
        // helper's result. The new object, with only the terms set, is returned only when the
        // fetch throws.
        Holder_OutletVisitsMother visitsMother =new Holder_OutletVisitsMother();
        try {
            outlets = new ArrayList<>();

            visitsMother.setStrSearchTerms(searchTerms);

            // Empty or missing search terms are passed to the helper as null, not as an empty
            // string.
            if(SupportRoutines.isNotEmpty(this.searchTerms)){
                visitsMother = dbHelper.fetchOutletVisitsMother(this.geoItemId,this.distributorId, this.searchTerms);


            }else{

                visitsMother = dbHelper.fetchOutletVisitsMother(this.geoItemId,this.distributorId, null);


            }


        } catch (Exception exp_getMandatory) {
            exp_getMandatory.printStackTrace();
        }
        return visitsMother;
    }// end doInBackground

    @Override
    protected void onPostExecute(Holder_OutletVisitsMother visitsMother) {
        super.onPostExecute(visitsMother);

        // Takes the text after the last dot of the full class name, so "app.tasks.VisitsLoadTask"
        // becomes "VisitsLoadTask".
        String cname = getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1);

        Log.d("ODELL", cname + " Settings were fetched: ");

        dismissProgress();
        // The listener is called unconditionally, so setListener must be called before the task is
        // executed.
        listener.onOutletVisitsLoaded(visitsMother);



    }// end onPostExecute

    //This method is used for updates only
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showTitle) {
            activity.setTitle(progressText);
        }

        if (messageView != null) {
            messageView.setText(progressText);
        }
    }// end onProgressUpdate

    public void setListener(OutletSearchListener listener) {
        this.listener = listener;
    }// end setListener

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgress();
        cancel(true);
    }// end onCancelled

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing()) {
            // Above API level 19 the dialog uses the app's rounded style and shows only a message.
            // At 19 and below, ProgressDialog.show adds a title and makes the dialog indeterminate
            // and cancelable.
            if (android.os.Build.VERSION.SDK_INT > 19) {
                progressDialog = new ProgressDialog(activity, R.style.KAlertDialog_Rounded);
                progressDialog.setMessage(loadingMessage);
                progressDialog.show();
            } else {
                progressDialog = ProgressDialog.show(activity, "Loading...Please wait", loadingMessage, true, true);
            }// end else()
        }
    }//end onPreExecute
}
