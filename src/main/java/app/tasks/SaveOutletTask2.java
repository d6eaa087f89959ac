/*
 * Saves one new outlet into the local database inside a single transaction and reports the outcome
 * to an OutletSaveCallback. When an activity is given, onPreExecute shows a progress dialog.
 * doInBackground reads the outlet holder, fills missing coordinates from the last known location,
 * inserts the Outlets row and links the outlet type's question groups into QuestionSetOutlets.
 * Under one settings combination it also copies today's journey plan entry for the outlet.
 * onPostExecute dismisses the dialog, updates the status view, and passes success, whether
 * question sets existed and the outlet ID to the listener, which must be set first.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;

import java.util.ArrayList;

import listeners.OutletSaveCallback;

public class SaveOutletTask2 extends AsyncTask<Void, Integer, Boolean> {

    HolderNewOutletIncoming outlet;
    ArrayList<HolderOutlets> outlets;
    ArrayList<HolderOutletsMerc> mercOutlets;
    Context context;

    FieldMetricsDatabaseHelper dbHelper;

    TextView statusView;
    TextView titleView;
    boolean cancelled=false;

    private final boolean forceFlag=false;

    private final boolean skipFlag=false;

    int errorCount=0;
    int savedCount;
    OutletSaveCallback listener;

    Activity activity;
    ProgressDialog progressDialog;
    int modalSetting=1;

    boolean multipleOutlets;

    String message;

    String lineSeparator = "\n";

    /**
     * Incremented when the two company code reads in doInBackground match, ignoring case.
     */
    int sameCompanyCount=0;
    /**
     * Stays true unless the outlet type has no question groups; onPostExecute passes it to the
     * listener.
     */
    boolean hasQuestionSets=true;


    public SaveOutletTask2(TextView titleView, Activity activity, HolderNewOutletIncoming outlet){
        this.context= baseFieldMetrics.getAppContext();
        this.outlet=outlet;
        this.activity=activity;
        this.dbHelper= baseFieldMetrics.getDatabaseHelper();
        // Without an activity no dialog is created, and both showProgress and dismissDialog then
        // do nothing, so the task can run with no UI.
        if(activity!=null)progressDialog = new ProgressDialog(activity);
        this.outlets=outlets;
        if(activity!=null)setLogView(titleView);

        multipleOutlets=false;
    }
    /**
     * Dismisses only for a live activity; an exception while dismissing is logged, not thrown.
     */
    public void dismissDialog(){
        if(activity!=null && !activity.isFinishing()){
            try{
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }catch(Exception e){
                Log.d("KUSH", "dismissDialog:error "+e.getMessage());
            }
        }
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean retval=true;

        String companyID85=SupportRoutines.getCompanyCode(context);
        String storedCompanyID="";
        int outletID=0;
        String imageUrl="";
        String outletName="";
        String outletImageURl="";
        String description="";
        double longitude;
        double latitude;
        String phoneNumber="";
        String contact="";
        String contactPhone="";
        String userID=SupportRoutines.getUserCode(context);
        int geoItemID=0;
        int distributorID;
        int outletTypeID=0;
        String shopNumber="";
        String outletCode="";
        // Defaults to 1 when unset; the journey plan copy below only runs when this is 0 and the
        // journey plan mode is 1.
        int pjpModeInUse=SupportRoutines.getIntSetting(context, "field_metrics", "PJP_MODE_IN_USE", 1);
        int journeyPlanMode=SupportRoutines.AppSettings.getJourneyPlanMode();
        int channelMode=0;
        int gpsRadiusInMeters;
        int gpsBypass;


        ContentValues outValues=new ContentValues();
        ContentValues questionGroupValues=new ContentValues();
        ContentValues planValues=new ContentValues();


        if(dbHelper==null){
            dbHelper= baseFieldMetrics.getDatabaseHelper();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //get last known location
        Location location=SupportRoutines.getLastLocation(context);
        try {
            outletID=outlet.getOutletID();
            // Both settings receive the outlet ID before anything is written, so they keep it even
            // when the save fails.
            SupportRoutines.setIntSetting(context, "field_metrics", "CurrOutletID", outletID);
            SupportRoutines.setIntSetting(context, "field_metrics", "intOutletID", outletID);
            outletName=outlet.getName();
            storedCompanyID=SupportRoutines.getCompanyCode(context);
            if(companyID85.compareToIgnoreCase(storedCompanyID)==0)sameCompanyCount++;

            // The type and geo IDs are boxed values; checking for null avoids an unboxing
            // exception and leaves 0 as the stored value.
            if(outlet.getOutletTypeID()!=null){
                outletTypeID=outlet.getOutletTypeID();
            }

            if(outlet.getGeoItemID()!=null){
                geoItemID=outlet.getGeoItemID();
            }
            String geoName=outlet.getGeoName();
            // Keeps only the text before the first comma, so "Area A, Region B" becomes "Area A".
            // With no comma, indexOf returns -1 and substring throws, and the catch keeps the
            // whole name. A leading comma gives an empty prefix, so the whole name is kept then
            // too.
            if(SupportRoutines.isNonEmpty(geoName)){
                try {
                    String mygeoName=geoName.substring(0, geoName.indexOf(","));
                    geoName=SupportRoutines.isNonEmpty(mygeoName)? mygeoName: geoName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            imageUrl=outlet.getImageUrl();

            //ensure the longitude and latitude are set
            try {
                // If no last location is available, the call throws and is caught here. A
                // coordinate that is still null then fails unboxing at the assignment below, and
                // the outer catch turns that into a false result.
                if(outlet.getLongitude()==null){
                    outlet.setLongitude(location.getLongitude());
                }
                if(outlet.getLatitude()==null){
                    outlet.setLatitude(location.getLatitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            longitude=outlet.getLongitude();
            latitude=outlet.getLatitude();
            phoneNumber=outlet.getPhoneNumber();
            contact=outlet.getContact();
            contactPhone=outlet.getContactPhone();
            outletImageURl=outlet.getImageUrl();
            description=outlet.getDescription();
            distributorID=outlet.getDistributorID();
            channelMode=SupportRoutines.AppSettings.getChannelMode();
            // Stored as an integer: 1 for bypass, 0 otherwise.
            gpsBypass=outlet.isGpsBypass()? 1:0;
            gpsRadiusInMeters=outlet.getGpsRadiusInMeters();

            shopNumber=outlet.getShopNumber();
            outletCode=outlet.getOutletCode();


            // Begin transaction
            Cursor c = null;

            try
            {
                // Everything from the outlet row to the journey plan copy runs inside this
                // transaction, so a thrown SQLException skips the commit.
                FieldMetricsDatabaseHelper.beginTransactionSafely(db);

                try
                {
                    outValues.put("CompanyID",storedCompanyID);
                    outValues.put("OutletID",outletID);
                    outValues.put("Name", outletName);
                    outValues.put("GeoName", geoName);
                    outValues.put("GeoItemID", geoItemID);
                    outValues.put("ImageUrl", imageUrl);
                    outValues.put("PhoneNumber", phoneNumber);
                    outValues.put("Contact", contact);
                    outValues.put("ContactPhone", contactPhone);
                    outValues.put("Longitude", longitude);
                    outValues.put("Latitude", latitude);
                    outValues.put("ImageUrl", outletImageURl);
                    outValues.put("IsSelected",1);
                    outValues.put("UserID", userID);
                    outValues.put("DistributorID", distributorID);
                    outValues.put("OutletTypeID", outletTypeID);
                    outValues.put("Description", description);
                    outValues.put("ShopNumber", shopNumber);

                    outValues.put("OutletCode", outletCode);

                    outValues.put("GpsBypass", gpsBypass);
                    outValues.put("GpsRadiusInMeters", gpsRadiusInMeters);

                    // ChannelID is written only in channel mode 1; otherwise the column is left
                    // out of the insert.
                    if(channelMode==1){
                        outValues.put("ChannelID", outlet.getChannelID());
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

                // insertOrThrow raises SQLException on any insert failure, which skips the
                // question-set step, the plan step and the commit.
                db.insertOrThrow("Outlets", null, outValues);

                c = dbHelper.getQuestionGroupsForOutletType(outletTypeID);
                int outletQuestionGroupID;

                // Each question group of the outlet type becomes one QuestionSetOutlets row. The
                // same ContentValues is reused because both keys are overwritten on each pass. For
                // example, groups 4 and 9 with outlet 120 give rows (4,120) and (9,120).
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        outletQuestionGroupID = c.getInt(c.getColumnIndex("QuestionGroupID"));

                        //Add to QuestionSetOutlets table
                        questionGroupValues.put("QuestionGroupID", outletQuestionGroupID);
                        questionGroupValues.put("OutletID", outletID);
                        db.insertOrThrow("QuestionSetOutlets", null, questionGroupValues);

                        c.moveToNext();
                    }

                    //look for a journey plan entry for today
                    if(pjpModeInUse==0 && journeyPlanMode==1){
                        long startDatetimeInMillis=SupportRoutines.getStartOfDayMillis();
                        //end of the same day, 23:59 after its start
                        long endDateTimeInMillis=startDatetimeInMillis+86340000;

                        // BETWEEN includes both ends, and Limit 1 takes a single plan row for this
                        // user and company; its plan fields are copied into a new row tied to the
                        // new outlet.
                        c = db.rawQuery("Select * from JourneyPlanOutlets Where (DateToVisit between ? and ?) and UserID=? and CompanyID=? Limit 1", new String[]{String.valueOf(startDatetimeInMillis), String.valueOf(endDateTimeInMillis), userID, companyID85});
                        if(c.moveToFirst()){
                            try{
                                //extract the plan values
                                long planID, planOutletID,dateToVisitInMillis, startTimeInMillis, endTimeInMillis;
                                String dateToVisitInMillisAsText, startTimeInMillisAsText, endTimeInMillisAsText;
                                planID=c.getLong(c.getColumnIndex("PlanID"));
                                planOutletID=c.getLong(c.getColumnIndex("PlanOutletID"));
                                dateToVisitInMillis=c.getLong(c.getColumnIndex("DateToVisit"));
                                dateToVisitInMillisAsText=c.getString(c.getColumnIndex("DateToVisitAsText"));
                                startTimeInMillis=c.getLong(c.getColumnIndex("StartTime"));
                                endTimeInMillis=c.getLong(c.getColumnIndex("EndTime"));
                                startTimeInMillisAsText=c.getString(c.getColumnIndex("StartTimeAsText"));
                                endTimeInMillisAsText=c.getString(c.getColumnIndex("EndTimeAsText"));

                                planValues.put("OutletID", outletID);
                                planValues.put("UserID", userID);
                                planValues.put("CompanyID", companyID85);

                                planValues.put("PlanID", planID);
                                planValues.put("PlanOutletID", planOutletID);
                                planValues.put("DateToVisit", dateToVisitInMillis);
                                planValues.put("DateToVisitAsText", dateToVisitInMillisAsText);
                                planValues.put("StartTime", startTimeInMillis);
                                planValues.put("EndTime", endTimeInMillis);
                                planValues.put("StartTimeAsText", startTimeInMillisAsText);
                                planValues.put("EndTimeAsText", endTimeInMillisAsText);
                                // Records when this copy was made, separately from the copied plan
                                // times.
                                planValues.put("CreationDateTimeInMillis", System.currentTimeMillis());

                                db.insertOrThrow("JourneyPlanOutlets", null, planValues);

                            }catch(SQLException eInner){
                                eInner.printStackTrace();
                            }
                        }
                    }
                }else{
                    // An outlet type with no question groups still commits the outlet row; only
                    // the flag changes, and no journey plan copy is attempted.
                    hasQuestionSets=false;
                }


                savedCount++;

                FieldMetricsDatabaseHelper.commitTransactionSafely(db);

            } catch (SQLException sqe) {
                sqe.printStackTrace();
                retval=false;
                FieldMetricsDatabaseHelper.endTransactionSafely(db);
            }

            if(c!=null)c.close();

        }catch (Exception sqe){
            sqe.printStackTrace();
            retval=false;
            FieldMetricsDatabaseHelper.endTransactionSafely(db);
        }
        return retval;
    }

    public void setListener(OutletSaveCallback listener)
    {
        this.listener=listener;
    }
    public void setLogView(TextView logView){
        this.statusView=logView;
    }


    public void showProgress(String msg) {
        try {
            if(progressDialog!=null){
                // Defaults to 1, which makes the dialog non-cancelable; any other value lets the
                // user dismiss it with the back key.
                modalSetting=SupportRoutines.getIntSetting(context, "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
                progressDialog.setCancelable(modalSetting ==1? false: true);
                progressDialog.setMessage(msg);
                if(activity!=null){
                    if(!activity.isFinishing()){
                        try{
                            progressDialog.show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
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
        this.cancel(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the listener runs, so the callback never finds the
        // progress dialog still on screen.
        dismissDialog();

        try {
            if(activity!=null){
                if(!activity.isFinishing()){
                    if(statusView!=null)statusView.setText("Done Saving Outlets");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to 0 when there is no outlet holder or its ID cannot be read.
        int outletID = 0;
        if(outlet!=null){
            try {
                outletID=outlet.getOutletID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // result is false whenever doInBackground hit an exception; the listener must already be
        // set.
        listener.onOutletCreated(result, hasQuestionSets, outletID);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(activity!=null && titleView!=null && !activity.isFinishing())titleView.setText("Please wait...");
        // The constructor sets multipleOutlets to false, so the single-outlet message is the one
        // shown.
        if(multipleOutlets){
            showProgress("Saving "+mercOutlets.size()+" Outlets");
        }else{
            if(activity!=null)showProgress("Saving "+outlet.getName());
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Appends the current message field, not the published values.
        if(statusView!=null)statusView.append(message+"\n");
    }
}
