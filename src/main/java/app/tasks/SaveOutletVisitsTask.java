/*
 * Writes a list of outlet visit records into the local OutletVisits table inside one database
 * transaction while a determinate progress dialog shows over the given activity. When the writes
 * are done, it reloads the period's visit summary and the visited outlets and hands them to an
 * OutletVisitsListener. onPreExecute builds and shows the dialog, and doInBackground optionally
 * deletes the user's old rows for the period, inserts each visit and publishes its index.
 * onProgressUpdate moves the dialog, and onPostExecute or onCancelled dismisses it. The reloaded
 * summary, the outlet list and totalCount are fields shared between the background step and the UI
 * steps.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Visits;

import java.util.ArrayList;

import listeners.OutletVisitsListener;

public class SaveOutletVisitsTask extends AsyncTask<Void, Integer, Boolean> {

    //region Global objects
    Context context;
    OutletVisitsListener listener;
    FieldMetricsDatabaseHelper dbHelper;
    /**
     * outlets and visitsMother are filled by doInBackground after the inserts and passed to the
     * listener. visitsMother stays the empty holder set in the constructor, and outlets stays
     * null, if the reload throws before assigning them.
     */
    ArrayList<HolderOutlets> outlets;
    ArrayList<Holder_Outlet_Visits> visits;
    Holder_OutletVisitsMother visitsMother;
    private ProgressDialog progressDialog;
    private final Activity activity;
    private final boolean stopOnError = false;
    /**
     * The latest percentage, kept as a number and as rounded text. It is written in the background
     * loop and feeds the dialog message.
     */
    public String percentText;
    public double percentComplete;
    String newline = "\n";
    AlertDialog alertDialog;
    boolean alertShown = false;
    public boolean clearExisting;
    /**
     * Number of visits received. It stays 0 for a null or empty list and is what the listener gets
     * as the count.
     */
    int totalCount = 0;
    String progressMessage;
    /**
     * periodIndex selects which rows are cleared, and together with periodYear it selects which
     * summary and outlets are reloaded.
     */
    int periodIndex = 0, periodYear = 0;

    //endregion

    //region SaveOutletVisitsTask
    public SaveOutletVisitsTask(Activity activity, ArrayList<Holder_Outlet_Visits> data, boolean clearExisting
            , int periodIndex, int periodYear) {

        // The context used for the user and company lookups comes from the application. The
        // activity is kept only for the dialog and for the finishing checks.
        this.setContext(baseFieldMetrics.getAppContext());
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.activity = activity;
        this.periodIndex = periodIndex;
        this.periodYear = periodYear;
        this.visitsMother = new Holder_OutletVisitsMother();
        this.clearExisting = clearExisting;
        this.visits = data;
    }
    //endregion

    //region doInBackground
    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean executeStatus = false;
        ContentValues cv;
        // Company and user are read once, before the loop, and reused for every row and for the
        // reload.
        String companyID = SupportRoutines.getCompanyID(context), userName = SupportRoutines.getUserName(context);

        // Falls back to a fresh lookup if the constructor got no helper.
        if (dbHelper == null) {
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        cv = new ContentValues();

        try {
            if (visits != null && visits.size() > 0) {

                //delete existing records for this user and period from the database
                if (clearExisting)
                    dbHelper.deleteOutletVisits_RemoveOldData(userName, periodIndex);

                totalCount = visits.size();

                // Every insert runs in this one transaction, which is committed after the loop.
                FieldMetricsDatabaseHelper.beginTransactionSafely(db);
                for (int i = 0; i < visits.size(); i++) {

                    // Cancellation is checked before and after each row, so a cancel stops the
                    // loop after at most the current row.
                    if (isCancelled()) {
                        //stop when the task has been cancelled
                        break;
                    }

                    String completionRemark = visits.get(i).getCompletionRemark();
                    String dateToVisit = visits.get(i).getDateToVisit();
                    String dayOfVisit = visits.get(i).getDayOfVisit();
                    String displayName = visits.get(i).getDisplayName();
                    String humanDuration = visits.get(i).getHumanDuration();
                    int merchandizerUserID = visits.get(i).getMerchandizerUserID();
                    int monthIndex = visits.get(i).getMonthIndex();
                    int outletID = visits.get(i).getOutletID();
                    String outletName = visits.get(i).getOutletName();
                    String outletType = visits.get(i).getOutletType();
                    int planID = visits.get(i).getPlanID();
                    int planOutletID = visits.get(i).getPlanOutletID();
                    String startTimeLocalTime = visits.get(i).getStartTimeLocalTime();
                    String status = visits.get(i).getStatus();
                    String stopMinute = visits.get(i).getStopMinute();
                    String stopTimeLocalTime = visits.get(i).getStopTimeLocalTime();
                    String teamName = visits.get(i).getTeamName();
                    String timezone = visits.get(i).getTimezone();
                    int week = visits.get(i).getWeek();
                    int year = visits.get(i).getYear();
                    double longitude = visits.get(i).getLongitude();
                    double latitude = visits.get(i).getLatitude();
                    int expectedWeekVisits = visits.get(i).getExpectedWeekVisits();
                    int expectedWeekVisitsCount = visits.get(i).getExpectedWeekVisitsCount();
                    double durationInSeconds = visits.get(i).getDurationInSeconds();
                    int statusID = visits.get(i).getStatusID();
                    int totAnswers = visits.get(i).getTotAnswers();
                    String locality = visits.get(i).getLocality();
                    String province = visits.get(i).getProvince();
                    int totVisits = visits.get(i).getTotVisits();
                    int completed = visits.get(i).getCompleted();
                    int dayIndex = visits.get(i).getDayIndex();
                    String dayName = visits.get(i).getDayName();
                    double outletSales = visits.get(i).getOutletSales();
                    double outletOrders = visits.get(i).getOutletOrders();

                    // One ContentValues instance is reused for every row. Each pass puts the same
                    // set of keys, so the previous row's values are all overwritten rather than
                    // carried over.
                    try {
                        cv.put("CompanyID", companyID);
                        cv.put("CompletionRemark", completionRemark);
                        cv.put("DateToVisit", dateToVisit);
                        cv.put("DayOfVisit", dayOfVisit);
                        cv.put("DisplayName", displayName);
                        cv.put("HumanDuration", humanDuration);
                        cv.put("MerchandizerUserID", merchandizerUserID);
                        cv.put("MonthIndex", monthIndex);
                        cv.put("OutletID", outletID);
                        cv.put("OutletName", outletName);
                        cv.put("OutletType", outletType);

                        cv.put("PlanID", planID);
                        cv.put("PlanOutletID", planOutletID);
                        cv.put("StartTimeLocalTime", startTimeLocalTime);
                        cv.put("STATUS", status);
                        cv.put("StopMinute", stopMinute);
                        cv.put("StopTimeLocalTime", stopTimeLocalTime);
                        cv.put("TeamName", teamName);
                        cv.put("Timezone", timezone);
                        cv.put("Week", week);
                        cv.put("Year", year);
                        cv.put("Longitude", longitude);
                        cv.put("Latitude", latitude);

                        cv.put("ExpectedWeekVisits", expectedWeekVisits);
                        cv.put("ExpectedWeekVisitsCount", expectedWeekVisitsCount);
                        cv.put("DurationInSeconds", durationInSeconds);
                        cv.put("StatusID", statusID);
                        cv.put("TotAnswers", totAnswers);
                        cv.put("Province", province);
                        cv.put("Locality", locality);
                        cv.put("TotVisits", totVisits);
                        cv.put("Completed", completed);

                        cv.put("DayIndex", dayIndex);
                        cv.put("DayName", dayName);
                        cv.put("OutletSales", outletSales);
                        cv.put("OutletOrders", outletOrders);

                        // insertOrThrow raises SQLException when an insert fails. The catch below
                        // only prints it, so that row is skipped and the loop moves on to the next
                        // one.
                        db.insertOrThrow("OutletVisits", null, cv);
                        this.publishProgress(i);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // The percentage uses the zero-based index before the row counts as done. With
                    // 4 visits the passes give 0, 25, 50 and 75, so the loop itself never reports
                    // 100. The format rounds to a whole number and adds grouping separators.
                    double percentage = (i / (double) totalCount) * 100;
                    percentComplete = percentage;
                    this.percentText = String.format("%,.0f", percentage);
                    progressMessage = "Saving Visits-" + percentText + "%";
                    this.publishProgress(i);

                    //exit when cancelled
                    if (isCancelled()) {
                        break;
                    }

                }
                //commit whatever has been inserted, also after a cancel
                FieldMetricsDatabaseHelper.commitTransactionSafely(db);
                // The result is true once the commit step is reached, even if some rows failed to
                // insert. A null or empty list also counts as success, with nothing written.
                executeStatus = true;
            } else {
                executeStatus = true;
            }

        } catch (SQLException e1) {
            // An SQLException that escapes the batch ends the open transaction here and leaves
            // executeStatus false.
            FieldMetricsDatabaseHelper.endTransactionSafely(db);
            e1.printStackTrace();
        }

        // The summary and the outlet list are reloaded whatever the save result, so the listener
        // sees what is stored now. When clearExisting is false, that includes rows from earlier
        // saves.
        try {
            this.visitsMother = dbHelper.fetchOutletVisitsMother(periodYear, periodIndex, null);
            this.outlets = dbHelper.getVisitedOutlets(periodYear, periodIndex, companyID, userName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return executeStatus;
    }
    //endregion

    //region onPostExecute
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (alertShown) {
            if (alertDialog != null) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }

        // The dialog is dismissed only while the activity is still live. The listener call below
        // runs either way, and its exceptions are printed rather than thrown on the UI thread.
        if (!activity.isFinishing())
            progressDialog.dismiss();

        try {
            // Reports the success flag, the number of visits received rather than the number
            // inserted, the reloaded summary and the visited outlets.
            listener.onOutletVisitsSaved(aBoolean, totalCount, visitsMother, outlets);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onProgressUpdate
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        try {
            if (!activity.isFinishing()) {
                // progress[0] is the zero-based index of the row just handled. The dialog max is
                // the list size, so the last update sets the bar to size minus one.
                int ProgressUpdate = progress[0];

                progressDialog.setProgress(ProgressUpdate);

                // progressMessage is the text prepared in doInBackground for the latest
                // percentage.
                progressDialog.setMessage(progressMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region setContext
    public void setContext(Context context) {
        this.context = context;
    }
    //endregion

    //region setListener
    public void setListener(OutletVisitsListener listener) {
        this.listener = listener;
    }
    //endregion

    //region onCancelled
    @Override
    protected void onCancelled() {
        super.onCancelled();

        this.cancel(true);

        try {
            // AsyncTask calls this instead of onPostExecute after a cancel, so the dialog is
            // dismissed here and the listener is not called. Rows inserted before the cancel have
            // already been committed by then.
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region onPreExecute
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // API levels above 19 get the rounded dialog theme, and older ones use the default style.
        if (Build.VERSION.SDK_INT > 19) {
            progressDialog = new ProgressDialog(activity, R.style.KAlertDialog_Rounded3);
        } else {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setIndeterminate(false);
        // The title shows the item count, using 0 for a null list.
        progressDialog.setTitle("Saving Incoming data.(" + (visits != null ? visits.size() : 0) + ") items");
        progressDialog.setMessage("Please wait...");
        progressDialog.setIcon(R.drawable.cloud_blue_48);

        // setMax is skipped for a null or empty list, which leaves the dialog's own default max.
        if (visits != null) {
            if (visits.size() > 0)
                progressDialog.setMax(visits.size());
        }

        // Showing is skipped when the activity is finishing, but the dialog object is still
        // created, so the later dismiss calls always have an instance to act on.
        if (!activity.isFinishing())
            progressDialog.show();

    }
    //endregion
}
