/*
 * Saves one edited outlet for offline use in the background and reports the outcome to a
 * CreatedOutletCallback. doInBackground first deletes any earlier offline edit of the same outlet
 * for this company and user. Then, in one transaction, it inserts a fresh OutletsEditedOffline
 * row, updates the outlet through the helper and links the outlet to each question group of its
 * outlet type. When journey-plan mode allows, it also adds the outlet to today's journey plan.
 * onPreExecute shows a progress dialog named after the outlet, and onPostExecute dismisses it,
 * writes a done message and calls the listener with the success flag, the hasQuestionSets flag and
 * the outlet.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;

import java.util.ArrayList;

import callbacks.CreatedOutletCallback;

public class SaveOutletTask extends AsyncTask<Void, Integer, Boolean> {
    ArrayList<HolderOutlets> outlets;
    ArrayList<HolderOutletsMerc> merchandisers;
    Activity activity;
    Context context;
    TextView outputView;
    boolean saving;
    /**
     * Starts true in the constructor and is cleared only when the outlet type has no question
     * groups; the listener receives it.
     */
    boolean hasQuestionSets;
    /**
     * savedCount rises once per save that reaches the commit call, and failedCount once per save
     * that hit an SQLException; the result is success only while failedCount stays zero.
     */
    int savedCount;
    int failedCount;
    int sameCompanyCount;
    String lineSeparator = "\n";
    private final boolean cancelable = false;
    private final boolean interactive = false;
    ProgressDialog progressDialog;
    FieldMetricsDatabaseHelper dbHelper;
    boolean multipleOutlets;
    String message;
    HolderOutlets outlet;
    CreatedOutletCallback listener;
    TextView statusView;

    /**
     * Re-read from the ENFORCE_MODAL_DIALOGS preference each time showProgress runs; the value 1
     * makes the progress dialog non-cancelable.
     */
    int modalDialogs = 1;

    /**
     * Uses the application context for preferences and database work but needs the activity for
     * the progress dialog and output view; with a null activity the task still saves but shows no
     * dialog and writes no output text.
     */
    public SaveOutletTask(TextView outputView, Activity activity, HolderOutlets outlet) {
        hasQuestionSets = true;
        context = baseFieldMetrics.getAppContext();
        this.outlet = outlet;
        this.activity = activity;
        dbHelper = baseFieldMetrics.getDbHelper();

        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
        }

        this.outlets = outlets;

        if (activity != null) {
            setOutputView(outputView);
        }

        // Single-outlet mode, so onPreExecute titles the dialog with this outlet's name.
        this.multipleOutlets = false;
    }

    public void dismissProgressDialog() {
        // Skips dismissal when there is no activity or it is finishing, because a dialog tied to a
        // dying window can throw; any other exception is only logged.
        if (activity == null || activity.isFinishing()) return;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("FMDEBUG", "dismissDialog:error " + e.getMessage() + "");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean blnSuccess = false;
        String userID;
        int intPjpModeInUse;
        String clientID;
        int intOutletTypeID;
        String strGeoName;
        String strImageUrl;
        double mLongitude;
        double mLatitude;
        String strPhoneNo;
        String strContactName;
        String strContactPhone;
        String strOutletImage;
        int intDistributorID;
        String strOutletCode;
        String strOutletShopNumber;
        String strOutletType;
        String strOutletName;
        Cursor cursor = null;
        int intGeoItemID;

        // Company and user ids come from stored preferences; the delete and the journey-plan query
        // below filter on both.
        clientID = SupportRoutines.getCompanyID(context);
        userID = SupportRoutines.getUserID(context);
        // PJP_MODE_IN_USE defaults to 1, so the journey-plan step runs only when the preference
        // was stored as 0 and the user-has-journey-plans setting is 1.
        intPjpModeInUse = SupportRoutines.getIntPreference(context, "field_metrics", "PJP_MODE_IN_USE", 1);
        int intUserHasJourneyPlans = SupportRoutines.AppSettings.getUserHasJourneyPlans();

        ContentValues cv = new ContentValues();
        ContentValues cvQuestionSets = new ContentValues();
        ContentValues cvOutletJourneyPlan = new ContentValues();

        if (dbHelper == null) {
            dbHelper = baseFieldMetrics.getDbHelper();
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int intOutletID = outlet.getOutletID();

        try {
            // Removes any earlier offline edit of this outlet for this company and user, so the
            // insert below leaves one pending row; if the delete fails the error is only printed
            // and the save continues.
            sqLiteDatabase.execSQL("Delete from OutletsEditedOffline Where OutletID=? and CompanyID=? and UserID=?", new String[]{String.valueOf(intOutletID), clientID, userID});
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Stores the outlet as the current one under two preference keys before any database
            // work, so both keys are set whether or not the save succeeds.
            SupportRoutines.setIntPreference(context, "field_metrics", "CurrOutletID", intOutletID);
            SupportRoutines.setIntPreference(context, "field_metrics", "intOutletID", intOutletID);

            strOutletName = outlet.getName();

            String strCompanyID = SupportRoutines.getCompanyID(context);

            if (clientID.compareToIgnoreCase(strCompanyID) == 0) {
                sameCompanyCount++;
            }

            /*
             * Outlet Type
             * ===========
             * */
            if (outlet.getOutletTypeID() != 0) {
                intOutletTypeID = outlet.getOutletTypeID();
            } else {
                intOutletTypeID = 0;
            }

            /*
             * Outlet Geo Info
             * ===============
             * */
            if (outlet.getGeoItemID() != null) {
                // A null geo item id becomes 0, which avoids unboxing a null Integer into the int
                // column value.
                intGeoItemID = outlet.getGeoItemID();
            } else {
                intGeoItemID = 0;
            }
            strGeoName = outlet.getGeoName();

            if (SupportRoutines.isNotEmpty(strGeoName)) {
                // Shortens a name such as "Northside, Region 4" to "Northside". With no comma
                // indexOf returns -1, substring throws, the exception is printed and the full name
                // is kept.
                try {
                    // keep only the part before the first comma
                    String strShortGeoName = strGeoName.substring(0, strGeoName.indexOf(","));
                    if (SupportRoutines.isNotEmpty(strShortGeoName)) {
                        strGeoName = strShortGeoName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /*
             * Outlet Image
             * ============
             * */
            strImageUrl = outlet.getImageUrl();

            /*
             * GPS
             * ===
             * */
            mLongitude = outlet.getLongitude();
            mLatitude = outlet.getLatitude();


            /*
             * General Info
             * ============
             * */
            strPhoneNo = outlet.getPhoneNumber();
            strContactName = outlet.getContact();
            strContactPhone = outlet.getContactPhone();
            strOutletImage = outlet.getImageUrl();
            intDistributorID = outlet.getDistributorID();
            strOutletCode = outlet.getOutletCode();
            strOutletShopNumber = outlet.getShopNumber();
            strOutletType = outlet.getOutletType();

            try {
                // All writes from the offline insert to the journey-plan insert run inside this
                // transaction. An SQLException from any of them except the journey-plan insert,
                // which is caught locally, jumps to the catch below. That catch counts a failure
                // and ends the transaction without reaching the commit call.
                FieldMetricsDatabaseHelper.beginTransactionSafely(sqLiteDatabase);
                try {
                    cv.put("CompanyID", strCompanyID);
                    cv.put("OutletID", intOutletID);
                    cv.put("Name", strOutletName);
                    cv.put("GeoName", strGeoName);
                    cv.put("GeoItemID", intGeoItemID);
                    cv.put("ImageUrl", strImageUrl);
                    cv.put("PhoneNumber", strPhoneNo);
                    cv.put("Contact", strContactName);
                    cv.put("ContactPhone", strContactPhone);
                    cv.put("Longitude", mLongitude);
                    cv.put("Latitude", mLatitude);
                    cv.put("ImageUrl", strOutletImage);
                    cv.put("IsSelected", 1);
                    cv.put("UserID", userID);
                    cv.put("DistributorID", intDistributorID);
                    cv.put("OutletTypeID", intOutletTypeID);
                    cv.put("ShopNumber", strOutletShopNumber);
                    cv.put("OutletCode", strOutletCode);
                    cv.put("OutletType", strOutletType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // insertOrThrow raises SQLException on failure instead of returning -1, which is
                // what routes a failed insert to the failure branch.
                sqLiteDatabase.insertOrThrow("OutletsEditedOffline", null, cv);
                SupportRoutines.setBooleanPreference(context, "field_metrics", "blnThereAreOfflineOutletsToUpdate", true);
                dbHelper.updateOutlet(outlet, true);

                // Looks up the question groups for the outlet's type; a type id of 0 is passed as
                // is.
                cursor = dbHelper.getQuestionGroupsForOutletType(intOutletTypeID);

                // With no rows, hasQuestionSets becomes false and the journey-plan step is skipped
                // as well, since it sits inside this branch.
                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        // The same ContentValues is reused, and put replaces both keys on each
                        // pass, so each insert pairs one group id with this outlet; three groups
                        // give three QuestionSetOutlets rows.
                        cvQuestionSets.put("QuestionGroupID", cursor.getInt(cursor.getColumnIndex("QuestionGroupID")));
                        cvQuestionSets.put("OutletID", intOutletID);
                        sqLiteDatabase.insertOrThrow("QuestionSetOutlets", null, cvQuestionSets);
                        cursor.moveToNext();
                    }

                    if (intPjpModeInUse == 0 && intUserHasJourneyPlans == 1) {
                        // BETWEEN includes both ends, so the window runs from the start of today
                        // through start plus 86,340,000 ms, compared against DateToVisit stored in
                        // milliseconds.
                        long from = SupportRoutines.getTodayStartMillis();
                        // 23 hours 59 minutes after the start of the day
                        long to = from + 86340000L;

                        // Limit 1 picks one of today's plan rows for this user and company; its
                        // plan id, plan outlet id, visit date and times are copied onto a new row
                        // for this outlet.
                        cursor = sqLiteDatabase.rawQuery("Select * from JourneyPlanOutlets Where (DateToVisit between ? and ?) and UserID=? and CompanyID=? Limit 1", new String[]{String.valueOf(from), String.valueOf(to), userID, clientID});

                        if (cursor.moveToFirst()) {
                            long lngTmpPlanID = 0;
                            long lngTmpPlanOutletID = 0;
                            long lngTmpDateToVisitInMillis = 0;
                            String strTmpDateToVisitAsText = null;
                            long lngTmpVisitStartTImeInMillis = 0;
                            long lngTmpVisitEndTimeInMillis = 0;
                            String strTmpVisitStartTimeAsText = null;
                            String strTmpVisitEndTimeAsText = null;
                            // A failure here is printed but not counted in failedCount, so the
                            // save still commits without the journey-plan row.
                            try {
                                lngTmpPlanID = cursor.getLong(cursor.getColumnIndex("PlanID"));
                                lngTmpPlanOutletID = cursor.getLong(cursor.getColumnIndex("PlanOutletID"));
                                lngTmpDateToVisitInMillis = cursor.getLong(cursor.getColumnIndex("DateToVisit"));
                                strTmpDateToVisitAsText = cursor.getString(cursor.getColumnIndex("DateToVisitAsText"));
                                lngTmpVisitStartTImeInMillis = cursor.getLong(cursor.getColumnIndex("StartTime"));
                                lngTmpVisitEndTimeInMillis = cursor.getLong(cursor.getColumnIndex("EndTime"));
                                strTmpVisitStartTimeAsText = cursor.getString(cursor.getColumnIndex("StartTimeAsText"));
                                strTmpVisitEndTimeAsText = cursor.getString(cursor.getColumnIndex("EndTimeAsText"));

                                cvOutletJourneyPlan.put("OutletID", intOutletID);
                                cvOutletJourneyPlan.put("UserID", userID);
                                cvOutletJourneyPlan.put("CompanyID", clientID);
                                cvOutletJourneyPlan.put("PlanID", lngTmpPlanID);
                                cvOutletJourneyPlan.put("PlanOutletID", lngTmpPlanOutletID);
                                cvOutletJourneyPlan.put("DateToVisit", lngTmpDateToVisitInMillis);
                                cvOutletJourneyPlan.put("DateToVisitAsText", strTmpDateToVisitAsText);
                                cvOutletJourneyPlan.put("StartTime", lngTmpVisitStartTImeInMillis);
                                cvOutletJourneyPlan.put("EndTime", lngTmpVisitEndTimeInMillis);
                                cvOutletJourneyPlan.put("StartTimeAsText", strTmpVisitStartTimeAsText);
                                cvOutletJourneyPlan.put("EndTimeAsText", strTmpVisitEndTimeAsText);
                                // Stamped with the device clock at save time, unlike the visit
                                // times copied from the existing plan row.
                                cvOutletJourneyPlan.put("CreationDateTimeInMillis", System.currentTimeMillis());

                                sqLiteDatabase.insertOrThrow("JourneyPlanOutlets", null, cvOutletJourneyPlan);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    hasQuestionSets = false;
                }

                // Reaching this line means every insert above succeeded; the count is taken before
                // the commit call.
                savedCount++;
                FieldMetricsDatabaseHelper.commitTransactionSafely(sqLiteDatabase);
            } catch (SQLException e) {
                e.printStackTrace();
                failedCount++;
                FieldMetricsDatabaseHelper.endTransactionSafely(sqLiteDatabase);
            }

            // Closes whichever cursor was last assigned, which is the journey-plan cursor when
            // that query ran.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // With one outlet per task, this is true when the transaction block raised no
            // SQLException.
            blnSuccess = failedCount == 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return blnSuccess;
    }

    @Override
    protected void onPostExecute(Boolean integer) {
        super.onPostExecute(integer);
        dismissProgressDialog();

        try {
            if (activity != null && !activity.isFinishing() && outputView != null) {
                outputView.setText("Done Saving Outlets");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (outlet != null) {
            try {
                int id = outlet.getOutletID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listener.onOutletSaved(integer, hasQuestionSets, outlet);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Appends the message field, not the progress values passed in, to the output view.
        if (outputView != null) {
            outputView.append(message + "\n");
        }
    }

    public void setListener(CreatedOutletCallback callback) {
        listener = callback;
    }

    public void setOutputView(TextView outputView) {
        this.outputView = outputView;
    }

    /**
     * Re-reads ENFORCE_MODAL_DIALOGS on each call: the default 1 makes the dialog non-cancelable,
     * and any other value, such as 0, lets the user dismiss it. The dialog is shown only while the
     * activity is not finishing, and any exception is printed rather than thrown.
     */
    public void showProgress(String message) {
        try {
            if (progressDialog != null) {
                modalDialogs = SupportRoutines.getIntPreference(context, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
                progressDialog.setCancelable(modalDialogs != 1);
                progressDialog.setMessage(message);
                if (activity != null && !activity.isFinishing()) {
                    try {
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null && statusView != null && !activity.isFinishing()) {
            statusView.setText("Please wait...");
        }

        // In single-outlet mode the message is "Saving " plus the outlet name, such as "Saving
        // Corner Shop"; without an activity no dialog exists, so the call is skipped.
        if (multipleOutlets) {
            showProgress("Saving " + merchandisers.size() + " Outlets");
        } else {
            if (activity != null) {
                showProgress("Saving " + outlet.getName());
            }
        }
    }
}
