/*
 * Adds an outlet to today's journey plan by copying plan details from an existing row.
 * doInBackground first saves the outlet id to two preferences. Then, in one transaction, it looks
 * up the first JourneyPlanOutlets row for the current user and company whose DateToVisit falls in
 * today's window. It inserts a new row with the same plan and timing fields but this outlet's id
 * and the current time as creation time. The boolean result is passed to the listener in
 * onPostExecute.
 */
package app.tasks;

import android.app.Activity;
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

import callbacks.SubmitListener;

public class SaveJourneyPlanTask extends AsyncTask<Void,Integer,Boolean> {


    TextView messageView;
    Activity activity;
    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    int outletId;
    boolean showProgress;
    String lineSeparator="\n";

    private final boolean flagA=false;
    private final boolean flagB=false;
    int insertCount;
    boolean finished=false;
    int sentCount=0;
    int failCount=0;
    int retryCount=1;
    SubmitListener listener;


    /**
     * Preferences and ids are read through the application context; the activity is kept only for
     * the check in onPreExecute.
     */
    public SaveJourneyPlanTask(Activity activity, int outletId) {
        showProgress=true;
        context= baseFieldMetrics.getAppContext();
        this.outletId = outletId;
        this.activity=activity;

        dbHelper= baseFieldMetrics.getDatabaseHelper();
    }


    @Override
    protected Boolean doInBackground(Void... voids) {

        long  planId=0;
        long planOutletId=0;
        long dateToVisit=0;
        String dateToVisitAsText="";
        long startTime=0;
        long endTime=0;
        String startTimeAsText="";
        String endTimeAsText="";
        // Stays false unless a matching plan row is found and its copy is inserted without error.
        boolean result=false;
        String companyId=SupportRoutines.getCompanyId(context);
        String userId=SupportRoutines.getUserId(context);
        ContentValues values=new ContentValues();
        ContentValues values_PlanData=new ContentValues();


        if(dbHelper==null) dbHelper= baseFieldMetrics.getDatabaseHelper();

        SQLiteDatabase dt=dbHelper.getWritableDatabase();



        int outletIDParam=0;

        outletIDParam= outletId;

        // The same outlet id is stored under both CurrOutletID and intOutletID in the
        // field_metrics preferences; if saving throws, the task returns false before touching the
        // database.
        try {

            // Setup Initial Data
            SupportRoutines.saveIntPreference(context, "field_metrics", "CurrOutletID", outletIDParam);
            SupportRoutines.saveIntPreference(context, "field_metrics", "intOutletID", outletIDParam);

        } catch (SQLException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e){
            Log.d("DEVLOG",  ": "+e.getMessage());
            e.printStackTrace();
            return result;
        }

        Cursor planCursor = null;
        try{

            FieldMetricsDatabaseHelper.beginTransactionSafely(dt);
            long currentDateTimeInMillis= SupportRoutines.getTodayInMillis();

            // BETWEEN includes both ends, so a start of 1000 searches DateToVisit from 1000 to
            // 86341000; with Limit 1 and no ordering, several matches yield whichever row SQLite
            // returns first.
            planCursor = dt.rawQuery("Select * from JourneyPlanOutlets Where (DateToVisit " +
                            "between ? and ?) and UserID=? and CompanyID=? Limit 1",
                    new String[]{String.valueOf(currentDateTimeInMillis),
                            String.valueOf(currentDateTimeInMillis+86340000), userId,companyId});

            result=planCursor.moveToFirst();
            if (result) {

                //--------------------------------------
                // Save this outlet to DB
                //--------------------------------------
                try {
                    // getColumnIndex gives -1 for a missing column and the getter then throws,
                    // which the general catch below turns into a false result.
                    planId = planCursor.getLong(planCursor.getColumnIndex("PlanID"));
                    planOutletId = planCursor.getLong(planCursor.getColumnIndex("PlanOutletID"));
                    dateToVisit = planCursor.getLong(planCursor.getColumnIndex("DateToVisit"));
                    dateToVisitAsText = planCursor.getString(planCursor.getColumnIndex("DateToVisitAsText"));
                    startTime = planCursor.getLong(planCursor.getColumnIndex("StartTime"));
                    endTime = planCursor.getLong(planCursor.getColumnIndex("EndTime"));
                    startTimeAsText = planCursor.getString(planCursor.getColumnIndex("StartTimeAsText"));
                    endTimeAsText = planCursor.getString(planCursor.getColumnIndex("EndTimeAsText"));

                    values.put("OutletID", outletId);
                    values.put("UserID", userId);
                    values.put("CompanyID", companyId);
                    values.put("PlanID", planId);
                    values.put("PlanOutletID", planOutletId);
                    values.put("DateToVisit", dateToVisit);
                    values.put("DateToVisitAsText",dateToVisitAsText);
                    values.put("StartTime",startTime);
                    values.put("EndTime",endTime);
                    values.put("StartTimeAsText",startTimeAsText);
                    values.put("EndTimeAsText",endTimeAsText);
                    values.put("CreationDateTimeInMillis",System.currentTimeMillis());

                    // insertOrThrow raises SQLException when the insert fails; the catch below
                    // turns that into false instead of leaving the outer block.
                    dt.insertOrThrow("JourneyPlanOutlets", null, values);

                } catch (SQLException e) {
                    e.printStackTrace();
                    result=false;
                } catch(Exception e){
                    String errorMsg=e.getMessage();
                    Log.d("DEVLOG",  ": "+errorMsg);
                    e.printStackTrace();
                    result=false;
                }
            }

            // The counter and the commit call are reached whether or not a row was found or
            // inserted.
            insertCount++;
            FieldMetricsDatabaseHelper.commitTransactionSafely(dt);

        } catch (SQLException e) {
            e.printStackTrace();
            // Only the SQLException path calls endTransactionSafely here.
            FieldMetricsDatabaseHelper.endTransactionSafely(dt);
        }  catch(Exception e){
            Log.d("DEVLOG",  ": "+e.getMessage());
            e.printStackTrace();
        }finally{

            // Closes the cursor on every path once the query has run.
            if(planCursor!=null) planCursor.close();


        }


        return result;

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // setListener must be called before execute, since the result is passed on directly.
        listener.onOutletAddedToJourneyPlan(aBoolean);



    }




    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (activity != null) {

            if (messageView != null) {
                messageView.setText("Please wait...");
            }


        }


    }


}
