/*
 * Downloads journey plans with a Volley request and shows progress through an optional progress
 * bar, status text, retry text and dialogs. It then saves the plans on a background AsyncTask
 * through the shared DataService. fetchJourneyPlans starts the flow. Its success callback either
 * passes a non-empty plan list to saveJourneyPlans or shows an error and a retry prompt, and its
 * error callback reports the network failure. The success field is shared by every path: failures
 * set it false, and the save task overwrites it with the save result. notifyListener reports
 * success only when notifyOnSave is true, so setListener must be called first in that case.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderJourneyPlans;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import listeners.JourneyPlanListener;
import app.remote.requests.JourneyPlansRequest;

public class JourneyPlanFetcher {
    public Activity activity;
    DataService service;
    boolean showProgressDialog;
    boolean showingDialog;
    boolean_custom flag;
    AlertDialog.Builder dialogBuilder;
    /**
     * Holds only the latest dialog, and each show method replaces it. The previous dialog must be
     * dismissed before the next is shown, or it can no longer be reached.
     */
    AlertDialog dialog;
    String newline = "\n";
    Holder_DataLog dataLog;
    boolean notifyOnSave = false;
    /**
     * Starts true and is not reset between fetches. The failure paths set it false, and the save
     * task replaces it with the DataService result.
     */
    boolean success = true;
    JourneyPlanListener listener;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView retryText;
    private long startTime;
    private long durationMs;
    private long lastFetchTime;

    public JourneyPlanFetcher(Activity activity, ProgressBar progressbar, boolean showProgressDialog, TextView status, TextView retry, boolean notifyOnSave) {
        this.activity = activity;
        this.progressBar = progressbar;
        this.showProgressDialog = showProgressDialog;
        this.statusText = status;
        this.retryText = retry;
        this.flag = new boolean_custom();
        this.notifyOnSave = notifyOnSave;
        this.service = baseFieldMetrics.getDataService();
    }

    /**
     * Sends the current success value to the listener, or does nothing when notifyOnSave is false.
     * The empty-list, request-error, setup-exception and finished-save paths each end here.
     */
    private void notifyListener() {
        if (notifyOnSave) {
            listener.onJourneyPlansFetched(success);
        }
    }

    /**
     * Hides progress and restarts the timer. It then runs the save on the thread-pool executor, so
     * the save can run alongside other AsyncTasks instead of waiting in the default serial queue.
     */
    public void saveJourneyPlans(HolderJourneyPlans plans, Activity activity) {
        hideProgress();
        startTime = System.currentTimeMillis();
        new JourneyPlanSaveTask(
                plans,
                activity
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Records one transfer, as received bytes for a download or sent bytes otherwise, labelled
     * with contentType. Any failure is printed and ignored, so logging never interrupts the
     * caller.
     */
    public void logTransfer(boolean transferTypeIsDownload, long length, Context context, String contentType) {
        dataLog = new Holder_DataLog(context, 1);
        try {
            if (transferTypeIsDownload) {
                dataLog.setReceivedBytes(length);
            } else {
                dataLog.setSentBytes(length);
            }
            dataLog.setContentType(contentType);
            dataLog.saveToDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the bar's layout space, unlike the GONE used in hideProgressAndRestoreView.
     * The dialog is dismissed only if a show method ran, and dismiss errors are ignored.
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        try {
            if (showingDialog) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void fetchJourneyPlans() {
        try {
            if (showProgressDialog) {
                showFetchingDialog();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            lastFetchTime = startTime = System.currentTimeMillis();
            Request<?> request = JourneyPlansRequest.fetchJourneyPlans(new Response.Listener<HolderJourneyPlans>() {

                @Override
                public void onResponse(HolderJourneyPlans plans) {
                    AppUtils.setBusy(activity, false);
                    if (retryText != null) {
                        retryText.setVisibility(View.GONE);
                    }
                    if (statusText != null) {
                        statusText.append("Please Wait...fetching Fixed Journey Plans (SSJP)" + newline);

                    }
                    // For example, a startTime of 10000 and a response at 12500 give 2500 ms,
                    // which formatDuration turns into the text shown in the status line.
                    durationMs = System.currentTimeMillis() - startTime;
                    Long.toString(durationMs);
                    String timetaken = AppUtils.formatDuration(durationMs);
                    // The logged size is the byte length of the plans' toString text in the
                    // default charset, not the raw response body.
                    logTransfer(true, plans.toString().getBytes().length, activity, "SSJP JourneyPlan download");
                    if (plans.getJourneyPlans() != null && plans.getJourneyPlans().size() > 0) {
                        if (statusText != null) {
                            statusText.append("Found " + plans.getJourneyPlans().size() + " items. Took " + timetaken + newline);
                            try {
                                for (int x = 0; x < plans.getJourneyPlans().size(); x++) {
                                    // Lists each plan as index, name and outlet count, for example
                                    // "0-Route A(12 Outlets)". An exception here, such as a null
                                    // outlet list, is printed and the save still goes ahead.
                                    statusText.append(x + "-" + plans.getJourneyPlans().get(x).getName() + "(" + plans.getJourneyPlans().get(x).getOutlets().size() + " Outlets) \n");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //success-to be changed by savejourneyplans
                        hideProgress();
                        // hideProgress runs first because this call replaces the dialog field,
                        // which would otherwise leave the fetching dialog open with no reference.
                        showSavingDialog();

                        saveJourneyPlans(plans, activity);
                    } else {
                        hideProgress();
                        if (statusText != null) {
                            statusText.append("No Journey Plans found!. Please Inform your Supervisor.");

                        }
                        if (retryText != null) {
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText("Retry get Journey Plan");
                        }
                        // Set before notifyListener so the listener receives false for an empty or
                        // missing list.
                        success = false;
                        hideProgress();
                        showNoPlansError();
                        notifyListener();
                    }
                    // Runs on both branches, possibly while the save task is still working, and
                    // collapses the bar with GONE.
                    hideProgressAndRestoreView();

                }
            }, new Response.ErrorListener() {

                // Runs once Volley's retries are used up. success is cleared first so the later
                // notifyListener reports false.
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtils.setBusy(activity, false);
                    success = false;
                    logTransfer(true, error.toString().getBytes().length, activity, "JourneyPlan download");
                    if (retryText != null) {
                        retryText.setVisibility(View.VISIBLE);
                        retryText.setText(" Tap to  Retry ");
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    AppUtils.showNetworkError(
                            activity,
                            error,
                            "Fetching Journey Plans Failed" + "\n" +
                                    "Inform Supervisor and try after some time");
                    hideProgressAndRestoreView();
                    notifyListener();
                }

            });
            // Sets a 45000 ms timeout, one retry and a backoff multiplier of 1.0. On retry Volley
            // adds timeout × multiplier, so the second try waits 90000 ms, and an unresponsive
            // server takes about 135 s to reach the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
            baseFieldMetrics.addToRequestQueue(request);
        } catch (Exception e) {
            Log.d("KUSH", (this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)) + " fetchingServerSideJPs: " + e.getMessage());
            e.printStackTrace();
            success = false;
            notifyListener();
        }
    }

    /**
     * Dismisses the dialog only when dialog mode is on, then removes the bar from the layout with
     * GONE.
     */
    public void hideProgressAndRestoreView() {
        if (showProgressDialog) {

            hideProgress();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setListener(JourneyPlanListener listener) {
        this.listener = listener;

    }

    /**
     * Builds a cancelable error alert with a single Close button. It is shown only while the
     * activity is not finishing, since showing a dialog on a finishing activity can throw.
     */
    public void showNoPlansError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Critical Error");
        builder.setIcon(R.drawable.red_error_24);
        builder.setMessage("No Journey plans were found on server.\nKindly inform supervisor then try again after some time");
        builder.setCancelable(true);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert11 = builder.create();
        if (!activity.isFinishing()) {

            alert11.show();
        }
    }

    public void showFetchingDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        showingDialog = true;
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Fetching Journey Plans...please wait");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (!activity.isFinishing()) {

            dialog.show();
        }
    }

    public void showSavingDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        showingDialog = true;
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Saving data...please wait");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (!activity.isFinishing()) {

            dialog.show();
        }
    }

    /**
     * A non-static inner task, so it writes the outer success field and calls the outer
     * notifyListener.
     */
    class JourneyPlanSaveTask extends AsyncTask<Void, Void, Void> {
        String userId, imei;
        int retryCount = 0;
        Context context;
        HolderJourneyPlans plans;

        public JourneyPlanSaveTask(HolderJourneyPlans plans, Context context) {
            this.context = context;
            this.plans = plans;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            imei = AppUtils.getImei(context);
            userId = AppUtils.getUserId(context);
            try {
                success = service.saveJourneyPlans(plans, imei, userId);
            } catch (Exception e) {
                success = false;
                Log.d("KUSH", (this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)) + " doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, so the listener gets the save result
            // on the UI thread.
            notifyListener();
        }

    }

}
