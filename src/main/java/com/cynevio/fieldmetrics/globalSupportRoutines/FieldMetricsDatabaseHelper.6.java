package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderJourneyPlans;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.text.ParseException;
import java.util.List;

/**
 *  Various SQLite database routines
 */
public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public Cursor getQuestionTransactions(String devicePlanID, String userID, String companyID,
                                          int outletID){
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select * from QuestionsTrans where PJP_ID=? and UserID=? and " +
                        "CompanyID=? and OutletID=? order by QuestionEntryStatus,SKU, QuestionID;",
                        new String[] {devicePlanID, userID, companyID, String.valueOf(outletID)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    public Cursor getOutletsCreatedToday (String companyID){
        Cursor cursor = null;
        try{
            String strPeriodFrom = SupportRoutines.Get_DefaultDate
                    (SupportRoutines.getNow(true), "yyyy-MM-dd");

            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber," +
                                "Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description," +
                                "(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor " +
                                "from Outlets where CompanyID=? and " +
                                "substr(DateCreated,1,10)= ? order by Name;",
                        new String[] {companyID, strPeriodFrom});

        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    public Cursor getImagePaths(long lPencilQuestionTransactionsRecID){
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select * from ImagePaths where QuestionRowID=? ;",
                        new String[] {String.valueOf(lPencilQuestionTransactionsRecID) });
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    public boolean saveJourneyPlans(HolderJourneyPlans journeyPlans ,String companyID,String strUserId){
        boolean blnNoErrors = true;

        database = this.getWritableDatabase();

        Context mContext=baseFieldMetrics.d();

        long currMill=SupportRoutines.getCurrentMillis();
        int intIsLocalTimeEnabled = SupportRoutines.AppSettings.isLocalTimeEnabled();
        long lLocalTimeMillis = SupportRoutines.getLongSetting(mContext, "field_metrics",
                "TimeZoneOffset", 0L);

        int intDeviceFlag = SupportRoutines.AppSettings.getDeviceFlag();

        List<JourneyPlan> thisPlansClass = journeyPlans.getJourneyPlans();

        database.execSQL ("Delete from JourneyPlansSummary");
        database.execSQL ("Delete from JourneyPlanOutlets");

        long lStartTimeHour, lStopTimeHour, lDateToVisit, lStartTimeDate;
        long lStartTimeHour_WithLocalTimeMillisAdded, lStopTimeHour_WithLocalTimeMillisAdded;
        long lStartTimeDate_WithLocalTimeMillisAdded;
        if (thisPlansClass != null && thisPlansClass.size() > 0){
            beginTransactionSafely(database);

            for(int jpc=0;jpc<thisPlansClass.size();jpc++){
                boolean blnCompanyControlledExists = thisPlansClass.get(jpc).getCompanyControlled();
                String strCurrOutletID = "0";
                String strStartDate, strEndDate;
                int intStatusID = 0;
               try{
                    strStartDate = thisPlansClass.get(jpc).getStartDate();
                    strEndDate = thisPlansClass.get(jpc).getEndDate();
                    ContentValues initialValues = new ContentValues();
                    lStartTimeDate = 0;
                    lStopTimeHour = 0;

                    try{
                        lStartTimeDate = IsoDateParser.parseDate(strStartDate).getTimeInMillis();
                        lStartTimeDate_WithLocalTimeMillisAdded = (intIsLocalTimeEnabled == 1)
                                ? (lStartTimeDate + lLocalTimeMillis) : 0;
                    }catch (Exception e){
                        lStartTimeDate_WithLocalTimeMillisAdded = 0;
                        Log.d("DARO",this.getClass().getName()
                                .substring(this.getClass().getName().lastIndexOf(".")+1)+" saveJourneyPlansArray: ");

                    }

                    String strStartDate_WithLocalTimeMillisAdded = SupportRoutines.formatDateTime(lStartTimeDate, false);

                    try{
                        lStopTimeHour = IsoDateParser.parseDate(strEndDate).getTimeInMillis();
                        lStopTimeHour_WithLocalTimeMillisAdded = (intIsLocalTimeEnabled == 1)
                                ? (lStopTimeHour + lLocalTimeMillis) : 0;
                    }catch (Exception e){
                        e.printStackTrace();
                        lStopTimeHour_WithLocalTimeMillisAdded = 0;
                    }

                    String strEndDate_WithLocalTimeMillisAdded = SupportRoutines.formatDateTime(lStopTimeHour, false);

                    if (lStartTimeDate != 0 && lStopTimeHour != 0){
                        initialValues.put("StartDateInMillis",lStartTimeDate);
                        initialValues.put("EndDateInMillis",lStopTimeHour);

                        initialValues.put("StartDateLocalTimeMillis",lStartTimeDate_WithLocalTimeMillisAdded);
                        initialValues.put("EndDateLocalTimeMillis",lStopTimeHour_WithLocalTimeMillisAdded);

                        initialValues.put("StartDate",strStartDate_WithLocalTimeMillisAdded);
                        initialValues.put("EndDate",strEndDate_WithLocalTimeMillisAdded);
                    }

                    initialValues.put("PlanID",thisPlansClass.get(jpc).getPlanID());
                    initialValues.put("Name",thisPlansClass.get(jpc).getName());
                    initialValues.put("Description",thisPlansClass.get(jpc).getDescription());
                    initialValues.put("StatusID", thisPlansClass.get(jpc).getStatusID());

                    initialValues.put("DevicePlanID",thisPlansClass.get(jpc).getDevicePlanID());

                    database.insertOrThrow("JourneyPlansSummary", null, initialValues);
                }
                catch (SQLException e) {
                    Log.d("DARO",
                            this.getClass().getName()
                                    .substring(this.getClass().getName().lastIndexOf(".")+1)+" saveJourneyPlansArray: error "+e.getMessage());
                    e.printStackTrace();
                    blnNoErrors = false;
                }

                for (int op=0;op<thisPlansClass.get(jpc).getOutlets().size();op++){
                    ContentValues initialValues = new ContentValues();
                    int intPOutletID = thisPlansClass.get(jpc).getOutlets().get(op).getPlanOutletID();
                    intStatusID = thisPlansClass.get(jpc).getOutlets().get(op).getStatusID();
                    int currOutletID = Integer.valueOf(thisPlansClass.get(jpc).getOutlets().get(op).getOutletID());

                    long lOutletStartTimeMillis;
                    try{
                        String strOutletStartTime = thisPlansClass.get(jpc).getOutlets().get(op).getStartTime();
                        if(strOutletStartTime!=null){
                             lOutletStartTimeMillis = IsoDateParser.parseDate(strOutletStartTime).getTimeInMillis();
                        } else {
                             lOutletStartTimeMillis = currMill;
                        }
                    }catch (ParseException e){
                        e.printStackTrace();
                        lOutletStartTimeMillis=currMill;

                    }

                    boolean blnOutletCompleted = false;

                    if (intStatusID == 99 || intStatusID == 3 || intStatusID == 4 || intStatusID == 5){
                        boolean blnThisIsForToday = (lOutletStartTimeMillis >= currMill);
                        blnOutletCompleted = !blnThisIsForToday;
                    }

                  if(!blnOutletCompleted) {
                        strCurrOutletID = thisPlansClass.get(jpc).getOutlets().get(op).getOutletID();

                        if (strCurrOutletID.compareToIgnoreCase("0") != 0){
                            String strCurrOutletName = getOutletName(currOutletID,
                                    SupportRoutines.getCurrentUserName(mContext));

                            Log.d("DARO", "saveJourneyPlansArray: ");
                        }
                        try{

                            try{
                                lStartTimeHour = IsoDateParser.parseDate(thisPlansClass.get(jpc).getOutlets().get(op).getStartTime()).getTimeInMillis();
                                lStartTimeHour_WithLocalTimeMillisAdded = (intIsLocalTimeEnabled == 1)
                                        ? lStartTimeHour : 0;
                            }catch (ParseException e){
                                e.printStackTrace();
                                lStartTimeHour=SupportRoutines.getCurrentMillis();

                                lStartTimeHour_WithLocalTimeMillisAdded = 0;
                            }

                            String strStartTimeHour_WithLocalTimeMillisAdded = SupportRoutines.formatTime(lStartTimeHour, false);

                            // default end time when the stop time cannot be parsed: one day from now, less a minute
                            lStopTimeHour = SupportRoutines.getCurrentMillis() + 86400000L - 60000L;
                            String strThisEndTimeHour = thisPlansClass.get(jpc).getOutlets().get(op).getStopTime();
                            try{
                                lStopTimeHour = IsoDateParser.parseDate(strThisEndTimeHour).getTimeInMillis();
                                lStopTimeHour_WithLocalTimeMillisAdded = (intIsLocalTimeEnabled == 1)
                                        ? lStopTimeHour : 0;

                            }catch (Exception e){
                                e.printStackTrace();
                                lStopTimeHour_WithLocalTimeMillisAdded = 0;

                            }

                            String strStopTimeHour_WithLocalTimeMillisAdded = SupportRoutines.formatTime(lStopTimeHour, false);

                            lDateToVisit = IsoDateParser.parseDate(thisPlansClass.get(jpc).getOutlets().get(op).getDateToVisit()).getTimeInMillis();
                            String strDateToVisit = SupportRoutines.formatDateTime(lDateToVisit, false);

                            if (intIsLocalTimeEnabled == 1) {
                                strStartTimeHour_WithLocalTimeMillisAdded = SupportRoutines.formatTime(lStartTimeHour_WithLocalTimeMillisAdded, true);
                                strStopTimeHour_WithLocalTimeMillisAdded = SupportRoutines.formatTime(lStopTimeHour_WithLocalTimeMillisAdded, true);
                            }


                            initialValues.put("CompanyID", companyID);
                            initialValues.put("OutletID",thisPlansClass.get(jpc).getOutlets().get(op).getOutletID());
                            initialValues.put("PlanID",thisPlansClass.get(jpc).getPlanID());
                            initialValues.put("PlanOutletID",intPOutletID);
                            initialValues.put("UserID",strUserId);
                            initialValues.put("StatusID",intStatusID);

                            int isCompleted = 0;

                            initialValues.put("IsCompleted",isCompleted);

                            if (intStatusID == 4) {
                                isCompleted = 1;
                                initialValues.put("IsCompleted",isCompleted);
                            } else if (intDeviceFlag == 1) {
                                String devicePlanId = thisPlansClass.get(jpc).getDevicePlanID();
                                boolean dateToVisitIsBeforeToday = lDateToVisit < currMill;
                                boolean checkT = dateToVisitIsBeforeToday && isOutletCompleted(companyID, devicePlanId, strUserId, currOutletID);
                                if (checkT) {
                                    isCompleted = 1;
                                    initialValues.put("IsCompleted",isCompleted);
                                    initialValues.put("StatusID", 4);
                                    SupportRoutines.updateOutletStatus(baseFieldMetrics.d(), devicePlanId,
                                            currOutletID, 4);
                                }
                            }
                            initialValues.put("StartTime",lStartTimeHour);
                            initialValues.put("EndTime",lStopTimeHour);

                            initialValues.put("StartTimeLocalTimeMillis",lStartTimeHour_WithLocalTimeMillisAdded);
                            initialValues.put("EndTimeLocalTimeMillis",lStopTimeHour_WithLocalTimeMillisAdded);

                            initialValues.put("StartTimeAsText",strStartTimeHour_WithLocalTimeMillisAdded);
                            initialValues.put("EndTimeAsText",strStopTimeHour_WithLocalTimeMillisAdded);
                            initialValues.put("DateToVisit",lDateToVisit);
                            initialValues.put("DateToVisitAsText",strDateToVisit);

                            initialValues.put("CreationDateTimeInMillis", System.currentTimeMillis());
                            database.insertOrThrow("JourneyPlanOutlets", null, initialValues);
                        }
                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }catch (SQLException e) {
                            e.printStackTrace();
                        }catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            commitTransactionSafely(database);
        }
        endTransactionSafely(database);
        return blnNoErrors;
    }

    public boolean_custom deleteImagePathForOrder(String strImagePathForOrder){
        boolean_custom blnOperationSucceeded = new boolean_custom();
        boolean blnNoErrors = true;
        try{
            database = this.getWritableDatabase();
            if (database != null){

                try{
                    database.execSQL("Delete from ImagePathsForOrders where ImagePath=?",
                            new String[] {strImagePathForOrder} );

                }catch (SQLException e) {
                    blnOperationSucceeded.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                    blnNoErrors = false;
                }
            }
        }
        catch (Exception e){
            blnOperationSucceeded.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
            blnNoErrors = false;
        }
        blnOperationSucceeded.setBlnOperationSucceeded(blnNoErrors);
        return blnOperationSucceeded;
    }

    // true when the company's footer logo URL is set and contains a '/'
    public boolean isCompanyLogoFooterUrlValid(String strCompanyID) {
        boolean blnRetVal = false;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("Select CompanyLogoFooterFetchURL From Companies Where CompanyID=? ;",
                        new String[]{strCompanyID});
                if (cursor.moveToFirst()) {
                    String strCompanyLogoFooter = cursor.getString(cursor.getColumnIndex("CompanyLogoFooterFetchURL"));
                    if (SupportRoutines.isNotBlank(strCompanyLogoFooter))
                        if (strCompanyLogoFooter.contains("/")) {
                            blnRetVal = true;
                        }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        return blnRetVal;
    }

    public void createOutletQuestionsIndex (SQLiteDatabase db){
        try{
            db.execSQL("CREATE UNIQUE INDEX [OutletQuestionsIndex]ON [OutletQuestions]([UniqueRowID]);");
            SupportRoutines.saveBooleanSetting(baseFieldMetrics.d(),
                    "field_metrics", "OutletQuestionsIndexCreated", true);

        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public String[] getAnswerSourceList(String strCompanyID, int intQuestionID){
        String[] strAnswerSource = null;
        char cAnswerSourceSeparator = SupportRoutines.AppSettings.getAnswerSeparator().charAt(0);
        database = this.getReadableDatabase();
        Cursor c = database.rawQuery("Select AnswerSourceList From Questions where CompanyID=? and ID=? ",
                new String[]{strCompanyID, String.valueOf(intQuestionID)});
        try{
            if (c != null && c.moveToFirst()){
                String strAnswerSourceList = c.getString(c.getColumnIndex("AnswerSourceList"));
                strAnswerSource = SupportRoutines.splitAnswerSourceList(strAnswerSourceList, cAnswerSourceSeparator);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (c != null){
            c.close();
        }

        return strAnswerSource;

    }

}
