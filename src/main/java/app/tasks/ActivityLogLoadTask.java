/*
 * Reads the activity log from the local database on a background thread and groups its rows by
 * formatted day into mother holders, each holding that day's child log entries, then hands the
 * list of groups to an ActivityLogListener on the UI thread. The constructor captures the context
 * and the database helper, and doInBackground builds motherLogs, a field that onPostExecute then
 * reads. The grouped result therefore travels through shared state rather than through the Boolean
 * return value, which is always true. setListener must be called before the task completes,
 * because onPostExecute calls the listener without a null check.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log_Mother;

import java.util.ArrayList;

import listeners.ActivityLogListener;

public class ActivityLogLoadTask extends AsyncTask<Void, Integer, Boolean> {

    //region Global objects
    Context context;
    ActivityLogListener listener;
    FieldMetricsDatabaseHelper dbHelper;
    ArrayList<Holder_activity_log> currentLogs;
    ArrayList<Holder_activity_log_Mother> motherLogs;
    private ProgressBar progressBar;
    private boolean showProgress;
    private final boolean loggingEnabled = false;
    private final boolean verbose = false;
    int count;
    AlertDialog alertDialog;
    boolean alertShown = false;
    String newline = "\n";
    boolean pending;
    Holder_activity_log_Mother currentMother;
    Holder_activity_log currentLog;
    Holder_activity_log latestLog;
    //endregion

    //region ActivityLogLoadTask
    public ActivityLogLoadTask(Context context) {

        this.count = 0;

        this.setContext(context);
        // Every query in doInBackground goes through this helper, taken from the app-wide base
        // class.
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        latestLog = latestLog;
        this.pending = pending;
    }
    //endregion

    //region doInBackground
    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean executeStatus;

        // motherLogs is created before the query, so a null cursor or an empty one still gives the
        // listener an empty list, not null.
        motherLogs = new ArrayList<>();
        currentMother = new Holder_activity_log_Mother();
        currentLogs = new ArrayList<>();
        Cursor cursor;
        latestLog = new Holder_activity_log(this.context, false);
        cursor = this.dbHelper.getActivityLog();

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                long activityDateInMillis = cursor.getLong(cursor.getColumnIndex("ActivityDateInMillis"));
                String day = SupportRoutines.formatActivityDay(context, activityDateInMillis);
                // logTemp starts as the first row's day, so the first row never closes a group.
                String logTemp = day;
                String device;
                int batteryPercent;

                try {

                    // Walks exactly getCount rows starting from the first and advances at the end
                    // of each pass. Each row's day is compared with the previous row's day, which
                    // logTemp holds.
                    for (int i = 0; i < cursor.getCount(); i++) {

                        currentLog = new Holder_activity_log(context, false);

                        activityDateInMillis = cursor.getLong(cursor.getColumnIndex("ActivityDateInMillis"));
                        day = SupportRoutines.formatActivityDay(context, activityDateInMillis);

                        String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
                        String latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
                        device = cursor.getString(cursor.getColumnIndex("DeviceLocationName"));
                        String notes;
                        notes = cursor.getString(cursor.getColumnIndex("Notes"));

                        // When the device location name is present and non-empty, it is appended
                        // to the notes after a space and a newline.
                        if (device != null) {
                            if (device.length() > 0) {
                                notes = notes + " " + newline + device;
                            }
                        }

                        String typeId = cursor.getString(cursor.getColumnIndex("TypeID"));
                        String gpsOffine = cursor.getString(cursor.getColumnIndex("GpsOffline"));
                        long millis = cursor.getLong(cursor.getColumnIndex("ActivityDateInMillis"));
                        batteryPercent = cursor.getInt(cursor.getColumnIndex("BatteryPercent"));

                        currentLog.setActivityDate(day);
                        currentLog.setActivityDateToDisplay(SupportRoutines.formatDisplayDate(millis, true));
                        currentLog.setNotes(notes);
                        currentLog.setLongitude(longitude);
                        currentLog.setLatitude(latitude);
                        currentLog.setTypeID(typeId);
                        currentLog.setGpsOffline(gpsOffine);
                        currentLog.setBatteryPercent(batteryPercent);

                        //a new day closes the group of the previous day
                        if (day.compareToIgnoreCase(logTemp) != 0) {

                            // The closed group is dated with the previous row's day (logTemp),
                            // because the current row already belongs to the new day.
                            currentMother.setActivityDate(logTemp);
                            currentMother.setActivity_log_children(currentLogs);
                            // Closed groups are inserted at index 0, so groups come out in reverse
                            // cursor order while rows inside a group keep cursor order. For
                            // example, rows r1 and r2 on day A and r3 on day B give [B:[r3],
                            // A:[r1, r2]].
                            motherLogs.add(0, currentMother);
                            currentMother = new Holder_activity_log_Mother();
                            currentLogs = new ArrayList<>();

                        }
                        currentLogs.add(currentLog);
                        activityDateInMillis = cursor.getLong(cursor.getColumnIndex("ActivityDateInMillis"));
                        // logTemp becomes this row's day for the next comparison. Because
                        // compareToIgnoreCase is used, days that differ only in letter case stay
                        // in one group.
                        logTemp = SupportRoutines.formatActivityDay(context, activityDateInMillis);
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    // An exception stops the walk, but the rows collected so far still reach the
                    // closing step below.
                    e.printStackTrace();
                }

                // The loop never closes the last open group, so it is closed here with the day of
                // the last row read and placed at the front, which makes it the first entry.
                currentMother.setActivityDate(day);
                currentMother.setActivity_log_children(currentLogs);
                motherLogs.add(0, currentMother);
                currentMother = new Holder_activity_log_Mother();
                currentLogs = new ArrayList<>();

            }
        }

        // Always true, since any failure inside the loop is only printed and never reported
        // through the result.
        executeStatus = true;

        return executeStatus;
    }
    //endregion

    //region onPostExecute
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The alert is dismissed only when it has been flagged as shown, and errors from dismiss
        // are swallowed so they cannot stop the listener call below.
        if (alertShown) {
            if (alertDialog != null) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }

        if (showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // AsyncTask skips onPostExecute after a cancel, so a cancelled load never reaches the
        // listener.
        listener.onActivityLogLoaded(motherLogs);

    }
    //endregion

    //region onProgressUpdate
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }
    //endregion

    //region setContext
    public void setContext(Context context) {
        this.context = context;
    }
    //endregion

    //region setListener
    public void setListener(ActivityLogListener listener) {
        this.listener = listener;
    }
    //endregion

    //region onCancelled
    @Override
    protected void onCancelled() {
        super.onCancelled();

        this.cancel(true);

    }
    //endregion

    //region onPreExecute
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    //endregion

}
