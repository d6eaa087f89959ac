/*
 * Reads the user's inventory dispatch history for the current company in the background and groups
 * consecutive rows into one envelope per calendar day. Each envelope holds that day's dispatch
 * records, the summed quantity sent and a count of outlet changes. A shared preference flag marks
 * the load as running from construction until onPostExecute, onCancelled or an outer failure
 * clears it. The callback receives the list of envelopes rather than the boolean_custom result, so
 * setCallback must run before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_User_Dispatch_History;
import com.cynevio.fieldmetrics.pojos.Holder_dispatch_history_day_Envelope;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.DispatchHistoryListener;

public class DispatchHistoryTask extends AsyncTask<Void, Integer, boolean_custom> {

    Activity activity;
    Context appContext;
    FieldMetricsDatabaseHelper dbHelper;
    TextView statusView;
    TextView logView;
    private final boolean debugEnabled = false;
    private ProgressBar progressBar;
    private boolean showTitle;
    private boolean showProgressBar;
    String progressMessage;
    /**
     * Envelope being filled for the current date; it is only added to dayEnvelopes when the date
     * changes or the rows run out.
     */
    Holder_dispatch_history_day_Envelope dayEnvelope;
    String lineSeparator = "\n";
    boolean useDialog = false;
    AlertDialog alertDialog;
    /**
     * Finished envelopes in cursor order, recreated at the start of every doInBackground.
     */
    ArrayList<Holder_dispatch_history_day_Envelope> dayEnvelopes;
    Holder_User_Dispatch_History dispatchRecord;
    ArrayList<Holder_User_Dispatch_History> dispatchRecords;
    DispatchHistoryListener callback;

    int totalRows = 0;
    long elapsedTime = 0;
    int resultCode = 0;
    int outletCount = 0;
    /**
     * recordCount and itemCount both rise once per row read, so they always hold the same number
     * after a run.
     */
    int recordCount = 0;
    int itemCount = 0;
    String userId;
    public DispatchHistoryTask(Activity activity, String userId) {
        this.showTitle = false;
        if (activity != null) this.activity = activity;
        setContext(activity);
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.userId = userId;
        this.resultCode = 702;
        if (progressBar != null) {
            this.progressBar = progressBar;
            this.showProgressBar = true;
        }
        // The flag is saved at construction, before execute is called, so a task built but never
        // run leaves it set.
        setRunningFlag();
    }

    private void clearRunningFlag(){
        SupportRoutines.savePreference(activity, "field_metrics", "DispatchHistoryFromDBAlreadyRunning",false);
    }

    private void setRunningFlag(){
        SupportRoutines.savePreference(activity, "field_metrics", "DispatchHistoryFromDBAlreadyRunning",true);
    }

    @Override
    protected boolean_custom doInBackground(Void... voids) {
        // Envelopes are rebuilt per run, so a rerun does not append to earlier results.
        dayEnvelopes = new ArrayList<>();
        boolean_custom bol = new boolean_custom();
        // The result starts as success and only the outer catch turns it to failure.
        bol.setBlnOperationSucceeded(true);
        String companyId = SupportRoutines.getCompanyId(activity);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getInventoryDispatchHistory(userId, companyId);
            // A null or empty cursor yields no envelopes and still reports success.
            if (cursor != null && cursor.moveToFirst()) {
                String dateCreated = cursor.getString(cursor.getColumnIndex("DateCreated"));
                int RecipientOutletID = cursor.getInt(cursor.getColumnIndex("RecipientOutletID"));
                int prevRecipientOutletID = 0;
                int TotalOutlets = 0;
                int TotalQty = 0;
                dayEnvelope = new Holder_dispatch_history_day_Envelope();
                dispatchRecord = new Holder_User_Dispatch_History();
                dispatchRecords = new ArrayList<>();
                if (SupportRoutines.isNotEmpty(dateCreated)) {
                    // The day key is the first ten characters of DateCreated, so rows with
                    // different times on the same day share a key; a shorter value throws here
                    // into the outer catch.
                    String prevDate = dateCreated.substring(0, 10);
                    dayEnvelope.setDateCreated(prevDate);
                    try {
                        // The cursor is still on the first row, so i = 0 rereads it and moveToNext
                        // at the end of each pass advances one row per iteration.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            String currDate = cursor.getString(cursor.getColumnIndex("DateCreated"));
                            String todaysDate = currDate.substring(0, 10);
                            // a new day closes the current envelope and starts the next one
                            if (todaysDate.compareToIgnoreCase(prevDate) != 0) {
                                prevDate = todaysDate;
                                dayEnvelope.setArrOfDaysDispatches(dispatchRecords);
                                dayEnvelope.setTotalOutlets(TotalOutlets);
                                dayEnvelope.setTotalQty(TotalQty);
                                dayEnvelopes.add(dayEnvelope);
                                dispatchRecords = new ArrayList<>();
                                dayEnvelope = new Holder_dispatch_history_day_Envelope();
                                dayEnvelope.setDateCreated(todaysDate);
                                TotalOutlets = 0;
                                TotalQty = 0;
                                // Resetting to 0 makes the first row of the new day count its
                                // outlet.
                                prevRecipientOutletID = 0;
                            }

                            String RecipientName = cursor.getString(cursor.getColumnIndex("RecipientName"));
                            String SkuCode = cursor.getString(cursor.getColumnIndex("SkuCode"));
                            String SkuName = cursor.getString(cursor.getColumnIndex("SkuName"));
                            int QuantitySent = cursor.getInt(cursor.getColumnIndex("QuantitySent"));
                            TotalQty += QuantitySent;
                            int RecipientOutletID1 = cursor.getInt(cursor.getColumnIndex("RecipientOutletID"));
                            int SkuCount = cursor.getInt(cursor.getColumnIndex("SkuCount"));
                            dispatchRecord = new Holder_User_Dispatch_History();
                            dispatchRecord.setRecipientName(RecipientName);
                            dispatchRecord.setSkuCode(SkuCode);
                            dispatchRecord.setSkuName(SkuName);
                            dispatchRecord.setDateCreated(todaysDate);
                            dispatchRecord.setQuantitySent(QuantitySent);
                            dispatchRecord.setRecipientOutletID(RecipientOutletID1);
                            dispatchRecords.add(dispatchRecord);

                            // Counts changes between consecutive rows, not distinct outlets:
                            // outlet ids 5, 5, 7, 5 give a total of 3.
                            if (RecipientOutletID1 != prevRecipientOutletID) {
                                TotalOutlets++;
                                prevRecipientOutletID = RecipientOutletID1;
                            }
                            recordCount++;
                            itemCount++;
                            cursor.moveToNext();
                        }
                        // Closes the envelope still open for the last date; without this the final
                        // day would be missing.
                        dayEnvelope.setTotalOutlets(TotalOutlets);
                        dayEnvelope.setTotalQty(TotalQty);
                        dayEnvelope.setArrOfDaysDispatches(dispatchRecords);
                        dayEnvelopes.add(dayEnvelope);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            // The flag is cleared here as well as in onPostExecute, and the exception message is
            // carried in the result.
            clearRunningFlag();
            ex.printStackTrace();
            bol.setBlnOperationSucceeded(false);
            bol.setErrorText_IfExists(ex.getMessage());
        }
        // The cursor is closed on both the success and the failure path.
        if (cursor != null) {
            cursor.close();
        }
        return bol;
    }

    @Override
    protected void onPostExecute(boolean_custom bla) {
        super.onPostExecute(bla);
        clearRunningFlag();
        if (useDialog) {
            if (alertDialog != null) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }
        // showProgressBar is only true when the constructor found a progress bar already set.
        if (showProgressBar) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // The envelopes go to the listener whatever the success flag says.
        this.callback.onDispatchHistoryLoaded(dayEnvelopes);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (showProgressBar) {
            this.progressBar.setProgress(values[0]);
        }
        if (showTitle) {
            activity.setTitle(progressMessage);
        }
        if (logView != null) {
            logView.append(progressMessage + '\n');
        }


    }

    /**
     * Only appContext changes; the preference flag and company lookup use the activity field.
     */
    public void setContext(Context context) {
        this.appContext = context;
    }

    public void setCallback(DispatchHistoryListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling also clears the running flag, since onPostExecute is not called after cancel.
        clearRunningFlag();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null && showTitle) {
            activity.setTitle("Please wait...");
        }
        if (statusView != null) {
            statusView.setText("Please wait...");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The maximum is set only when envelopes remain from an earlier run, because
            // doInBackground has not filled them yet.
            if (dayEnvelopes != null && dayEnvelopes.size() > 0) {
                progressBar.setMax(dayEnvelopes.size());
            }
        }
    }

}
