/*
 * Loads a locally stored journey plan summary for display on a background AsyncTask and hands it
 * to the listener. loadSummary hides any earlier progress and starts SummaryTask. In onPreExecute
 * the task shows a dialog when showDialog is set, and in the background it queries DataService
 * with the user id, IMEI and last known coordinates. In onPostExecute it dismisses the dialog and
 * passes the summary and its getIntChildrenAreIncompleteOutletsOnly value to onSummaryLoaded.
 * setListener must be called before loadSummary.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import listeners.QuestionsGeneratedListener;

public class JourneyPlanSummaryLoader {
    public Activity activity;
    boolean showDialog;
    private final ProgressBar progressBar;
    boolean showingDialog;
    boolean_custom flag;
    AlertDialog.Builder dialogBuilder;
    AlertDialog progressDialog;
    String newline = "\n";
    DataService service;
    boolean notifyOnLoad = false;
    boolean loadSucceeded = true;
    QuestionsGeneratedListener listener;
    private long startTime;

    public JourneyPlanSummaryLoader(Activity activity, ProgressBar progressbar, boolean ShowDialog) {
        this.activity = activity;
        this.progressBar = progressbar;
        this.showDialog = ShowDialog;
        this.flag = new boolean_custom();
        this.notifyOnLoad = notifyOnLoad;
        this.service = baseFieldMetrics.getDataService();

    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        try {
            if (showingDialog) {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Hides any earlier progress, records startTime, and runs SummaryTask on the thread-pool
     * executor.
     */
    public void loadSummary() {
        hideProgress();
        startTime = System.currentTimeMillis();
        new SummaryTask(
                activity,
                showDialog
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setListener(QuestionsGeneratedListener listener) {
        this.listener = listener;

    }

    /**
     * Shows the bar and a cancelable dialog, storing the dialog in progressDialog for hideProgress
     * to dismiss.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        showingDialog = true;
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Fetching Journey Plans...please wait");
        dialogBuilder.setCancelable(true);
        progressDialog = dialogBuilder.create();
        if (!activity.isFinishing()) {

            progressDialog.show();
        }
    }

    /**
     * Declares its own service, startTime, success and showDialog, which shadow the outer fields
     * of the same names, so changes made here do not reach the loader.
     */
    class SummaryTask extends AsyncTask<Void, Void, HolderVisitDayServerSideJPSummary> {
        Context context;
        HolderVisitDayServerSideJPSummary summary;
        boolean success = true;
        boolean showDialog;
        long startTime = 0;
        DataService service;

        public SummaryTask(Context context, boolean showDialog) {
            this.context = context;
            this.showDialog = showDialog;
            this.service = baseFieldMetrics.getDataService();
            this.startTime = AppUtils.currentTimestamp();
        }

        @Override
        protected HolderVisitDayServerSideJPSummary doInBackground(Void... arg0) {
            String userId = AppUtils.getUserId(context);
            String imei = AppUtils.getImei(context);
            Location location = AppUtils.getLastKnownLocation(context);
            // With no last known location, both coordinates stay 0.
            double longitude = 0;
            double latitutde = 0;
            if (location != null) {
                longitude = location.getLongitude();
                latitutde = location.getLatitude();
            }
            try {
                // If the fetch throws, summary keeps this empty holder, so onPostExecute still
                // receives a non-null object.
                summary = new HolderVisitDayServerSideJPSummary();
                summary = service.fetchLocalServerSideJPsForDisplay(userId, imei, longitude, latitutde);

            } catch (Exception e) {
                // Only the task's own success field changes; the loader's loadSucceeded stays as
                // it was.
                success = false;
                Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }
            return summary;
        }

        @Override
        protected void onPostExecute(HolderVisitDayServerSideJPSummary result) {
            // Dismisses the dialog only if onPreExecute showed one. The result goes to the
            // listener whether or not the load failed.
            if (showDialog) {
                hideProgress();
            }
            listener.onSummaryLoaded(result, result.getIntChildrenAreIncompleteOutletsOnly());
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is on screen before
            // loading starts.
            if (showDialog) {
                showProgress();
            }
        }

    }
}
