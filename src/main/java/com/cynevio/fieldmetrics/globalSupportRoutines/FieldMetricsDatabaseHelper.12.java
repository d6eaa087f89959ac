package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.JourneyPlanOutlets;
import com.cynevio.fieldmetrics.pojos.VisitDay_ServerSideJP;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public HolderVisitDayServerSideJPSummary fetchLocalServerSideJPsForDisplay(String strUserID, String strCompanyID, double passedLongitude, double passedLatitude)
    {
        boolean_custom tmpBoolCustom=new boolean_custom();
        tmpBoolCustom.setBlnOperationSucceeded(true);

        Cursor cursor = null;
        int incompleteFlag = 0;  //if incompleteFlag is 1 the children ARE incomplete outlets from past (and not today) days:

        //set $blnSortBy_Time to true if you want fetched results to be sorted records by time, not by distance:
        boolean blnSortBy_Time=SupportRoutines.getBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","SSJP_OUTLETS_SORTED_BY_TIME", true);

        HolderVisitDayServerSideJPSummary holderVisitDayServerSideJPSummary=new HolderVisitDayServerSideJPSummary();
        holderVisitDayServerSideJPSummary.setIntTotalOutletsInJP(0);
        holderVisitDayServerSideJPSummary.setIntTotalCompletedOutlets(0);
        holderVisitDayServerSideJPSummary.setIntTotalOutletsCancelledStatus(0);
        holderVisitDayServerSideJPSummary.setIntTotalOutletsClosedStatus(0);
        holderVisitDayServerSideJPSummary.setIntTotalOutletsOtherStatus(0);
        holderVisitDayServerSideJPSummary.setDblPercentageCompleteOfTotal(0.0);
        holderVisitDayServerSideJPSummary.setIntInProgressCount(0);
        holderVisitDayServerSideJPSummary.setIntStartedNotAnswered(0);

        //create Arraylist of VisitDay_ServerSideJP's:
        ArrayList<VisitDay_ServerSideJP> arrVisitDay_ServerSideJP_Days=new ArrayList<VisitDay_ServerSideJP>();
        //create a blank VisitDay_ServerSideJP, ready to receive details for a given day:
        VisitDay_ServerSideJP visitDay_ServerSideJP=new VisitDay_ServerSideJP();
        //create an ArrayList to hold the outlets for the current day:
        ArrayList<JourneyPlanOutlets> arrJourneyPlanOutlets_BasketForSingleDay=new ArrayList<JourneyPlanOutlets>();

        //Now populate the $visitDay_ServerSideJP with the child level journey plan outlets:
        database = getWritableDatabase();

        long currentDate = SupportRoutines.getCurrentDateMillis();
        long currentStartOfDay = currentDate - 60000L;  //one minute (60000 millis) earlier

        String strTempSQL="";

        //First, check for INCOMPLETE SERVER-SIDE_JP OUTLETS from old days:
        try {
            strTempSQL = "SELECT DISTINCT \n[journeyplanoutlets].[UniqueRowID], \n[journeyplanoutlets].[OutletID], \n[Outlets].[Longitude] AS [Longitude], \n[Outlets].[Latitude] AS [Latitude], \n[Outlets].[Name] AS [OutletName], \n[Outlets].[OutletTypeID], \n[journeyplanoutlets].[PlanID], \n[journeyplanoutlets].[PlanOutletID], \n[main].[JourneyPlansSummary].[DevicePlanID], \n[journeyplanoutlets].[DateToVisit], \n[journeyplanoutlets].[DateToVisitAsText], \n[journeyplanoutlets].[StartTimeAsText], \n[journeyplanoutlets].[EndTimeAsText], \n[journeyplanoutlets].[StartTime], \n[journeyplanoutlets].[StartTimeLocalTimeMillis], \n[journeyplanoutlets].[EndTimeLocalTimeMillis], \n[journeyplanoutlets].[EndTime], \n[journeyplanoutlets].[CompanyID], \n[journeyplanoutlets].[UserID], \n[main].[JourneyPlansSummary].[Name] AS [JPName], \n[main].[QuestionsTrans].[UploadStatus], \n[main].[OutletNotes].[Note]\n" +
                    "FROM   [main].[JourneyPlanOutlets]\n       INNER JOIN [main].[JourneyPlansSummary] ON [main].[JourneyPlansSummary].[PlanID] = [main].[JourneyPlanOutlets].[PlanID]\n       LEFT JOIN [main].[OutletNotes] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[OutletNotes].[OutletID]\n       AND [main].[JourneyPlansSummary].[DevicePlanID] = [main].[OutletNotes].[PJP_ID]\n       LEFT JOIN [main].[QuestionsTrans] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[QuestionsTrans].[OutletID]\n       AND [main].[JourneyPlansSummary].[DevicePlanID] = [main].[QuestionsTrans].[PJP_ID]\n       INNER JOIN [main].[Outlets] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[Outlets].[OutletID]\n       AND [main].[JourneyPlanOutlets].[CompanyID] = [main].[Outlets].[CompanyID]\n       AND [main].[JourneyPlanOutlets].[UserID] = [main].[Outlets].[UserID]\n" +
                    "WHERE   [journeyplanoutlets].[CompanyID] = ? \n" +
                    "        AND [journeyplanoutlets].[UserID] = ? \n" +
                    "        AND ( [journeyplanoutlets].[DateToVisit] < ? AND  [journeyplanoutlets].[IsCompleted]=0 AND [main].[OutletNotes].Note is null AND [main].[OutletNotes].[OutletIsClosed] = 0)" +

                    "          OR  ( [journeyplanoutlets].[DateToVisit] < ? AND  [journeyplanoutlets].[IsCompleted]=0 AND [main].[OutletNotes].[Note] IS NULL AND [main].[QuestionsTrans].[OutletID] IS NULL)\n" +

                    "        OR  ( [journeyplanoutlets].[DateToVisit] < ? AND  [journeyplanoutlets].[IsCompleted]=0 AND [main].[QuestionsTrans].[UploadStatus]=0  AND [main].[OutletNotes].[Note] IS NULL)\n" +

                    "ORDER  BY \n       [journeyplanoutlets].[DateToVisit],\n       [journeyplanoutlets].[StartTime];";
            cursor = database.rawQuery(strTempSQL, new String[]{strCompanyID, strUserID, String.valueOf(currentStartOfDay), String.valueOf(currentStartOfDay), String.valueOf(currentStartOfDay)});

        }catch(Exception excError)
        {
            tmpBoolCustom.setBlnOperationSucceeded(false);
            tmpBoolCustom.setErrorText_IfExists(excError.getMessage());
            Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchLocalServerSideJPsForDisplay: ");
            cursor = null;
        }

        //if records returned, then set the 'incomplete flag' to TRUE:
        if(cursor != null && cursor.moveToFirst())
        {
            incompleteFlag =1;
        }else
        {
            //no records for incomplete outlets from the past (old days) ;
            //search for all outlets from today onwards, sorted by distance or by time:

            try
            {
                if(!blnSortBy_Time)
                {
                    strTempSQL="SELECT [journeyplanoutlets].[UniqueRowID],\n" +
                            "  [journeyplanoutlets].[OutletID],\n" +
                            "  [Outlets].[Longitude] AS [Longitude],\n" +
                            "  [Outlets].[Latitude] AS [Latitude],\n" +
                            "  [Outlets].[Name] AS [OutletName],\n" +
                            "  [Outlets].[OutletTypeID],\n" +
                            "  [journeyplanoutlets].[PlanID],\n" +
                            "  [journeyplanoutlets].[PlanOutletID],\n" +
                            "  [main].[JourneyPlansSummary].[DevicePlanID],\n" +
                            "  [journeyplanoutlets].[DateToVisit],\n" +
                            "  [journeyplanoutlets].[DateToVisitAsText],\n" +
                            "  [journeyplanoutlets].[StartTimeAsText],\n" +
                            "  [journeyplanoutlets].[EndTimeAsText],\n" +
                            "[journeyplanoutlets].[StartTime], \n" +
                            "[journeyplanoutlets].[EndTime], \n" +
                            "[journeyplanoutlets].[StartTimeLocalTimeMillis], \n" +
                            "[journeyplanoutlets].[EndTimeLocalTimeMillis], \n" +
                            "  [journeyplanoutlets].[CompanyID],\n" +
                            "  [journeyplanoutlets].[UserID],\n" +
                            "  [JourneyPlansSummary].[Name] as JPName\n" +
                            "FROM [journeyplanoutlets]\n" +
                            "  INNER JOIN [Outlets] ON [journeyplanoutlets].[OutletID] = [Outlets].[OutletID]\n" +
                            "    AND [journeyplanoutlets].[CompanyID] = [Outlets].[CompanyID]\n" +
                            "  INNER JOIN [main].[JourneyPlansSummary]\n" +
                            "    ON [main].[JourneyPlansSummary].[PlanID] = [journeyplanoutlets].[PlanID]\n" +
                            "WHERE [journeyplanoutlets].[DateToVisit] >= ? AND\n" +
                            "  [journeyplanoutlets].[CompanyID] = ? AND [journeyplanoutlets].[UserID] = ?\n" +
                            "ORDER BY [journeyplanoutlets].[DateToVisit]/(1000*60*60*24), ((Outlets.Latitude-?)*(Outlets.Latitude-?)) + ((Outlets.Longitude - ?)*(Outlets.Longitude - ?)) ASC , [journeyplanoutlets].[StartTime],Outlets.Name";

                    cursor = database.rawQuery(strTempSQL, new String[]{String.valueOf(currentStartOfDay), strCompanyID, strUserID, String.valueOf(passedLatitude), String.valueOf(passedLatitude), String.valueOf(passedLongitude), String.valueOf(passedLongitude)});

                } else
                {
                    strTempSQL="SELECT [journeyplanoutlets].[UniqueRowID],\n" +
                            "  [journeyplanoutlets].[OutletID],\n" +
                            "  [Outlets].[Longitude] AS [Longitude],\n" +
                            "  [Outlets].[Latitude] AS [Latitude],\n" +
                            "  [Outlets].[Name] AS [OutletName],\n" +
                            "  [Outlets].[OutletTypeID],\n" +
                            "  [journeyplanoutlets].[PlanID],\n" +
                            "  [journeyplanoutlets].[PlanOutletID],\n" +
                            "  [main].[JourneyPlansSummary].[DevicePlanID],\n" +
                            "  [journeyplanoutlets].[DateToVisit],\n" +
                            "  [journeyplanoutlets].[DateToVisitAsText],\n" +
                            "  [journeyplanoutlets].[StartTimeAsText],\n" +
                            "  [journeyplanoutlets].[EndTimeAsText],\n" +
                            "[journeyplanoutlets].[StartTime], \n" +
                            "[journeyplanoutlets].[EndTime], \n" +
                            "[journeyplanoutlets].[StartTimeLocalTimeMillis], \n" +
                            "[journeyplanoutlets].[EndTimeLocalTimeMillis], \n" +
                            "  [journeyplanoutlets].[CompanyID],\n" +
                            "  [journeyplanoutlets].[UserID],\n" +
                            "  [JourneyPlansSummary].[Name] as JPName\n" +
                            "FROM [journeyplanoutlets]\n" +
                            "  INNER JOIN [Outlets] ON [journeyplanoutlets].[OutletID] = [Outlets].[OutletID]\n" +
                            "    AND [journeyplanoutlets].[CompanyID] = [Outlets].[CompanyID]\n" +
                            "  INNER JOIN [main].[JourneyPlansSummary]\n" +
                            "    ON [main].[JourneyPlansSummary].[PlanID] = [journeyplanoutlets].[PlanID]\n" +
                            "WHERE [journeyplanoutlets].[DateToVisit] >= ? AND\n" +
                            "  [journeyplanoutlets].[CompanyID] = ? AND [journeyplanoutlets].[UserID] = ?\n" +
                            "ORDER BY [journeyplanoutlets].[DateToVisit]/(1000*60*60*24),[journeyplanoutlets].[StartTime], ((Outlets.Latitude-?)*(Outlets.Latitude-?)) + ((Outlets.Longitude - ?)*(Outlets.Longitude - ?)) ASC , Outlets.Name";

                    cursor = database.rawQuery(strTempSQL, new String[]{String.valueOf(currentStartOfDay), strCompanyID, strUserID, String.valueOf(passedLatitude), String.valueOf(passedLatitude), String.valueOf(passedLongitude), String.valueOf(passedLongitude)});

                }

            }catch(Exception excError)
            {
                if(excError.getMessage().toLowerCase().contains("no such column: journeyplanoutlets.userid"))
                {
                    //Table must be outdated. Recreate it properly:
                    createJourneyPlanOutletsTable(database);
                }

                tmpBoolCustom.setBlnOperationSucceeded(false);
                tmpBoolCustom.setErrorText_IfExists(excError.getMessage());
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchLocalServerSideJPsForDisplay: ");
            }
        }

        if(cursor != null && cursor.moveToFirst())
        {
            int rowCount = 0;
            int totalDailyOutlets = 0;  //this count is for checking how many outlets are in a JP for today
            int totalCompletedOutlets = 0;  //this counts outlets where ALL questions are answered
            int totalOutletsCancelledStatus = 0;
            int totalOutletsClosedStatus = 0;
            int totalOutletsOtherStatus = 0;
            int inProgressCount_DoneSomeQuestions = 0;
            int startedNotAnswered_NoQuestionsAnsweredYet = 0;

            //start from the first row's date, so the first row does not open a new day:
            long previousDateToBeReturned = cursor.getLong(cursor.getColumnIndex("DateToVisit"));
            String previousDateToBeReturnedAsText = cursor.getString(cursor.getColumnIndex("DateToVisitAsText"));
            String strDateToVisitAsText = previousDateToBeReturnedAsText;

            try {
                while (rowCount < cursor.getCount()) {
                    long dateToBeReturned = cursor.getLong(cursor.getColumnIndex("DateToVisit"));

                    boolean blnDateIsToday = DateUtils.isToday(dateToBeReturned);

                    String strStartTimeAsText = cursor.getString(cursor.getColumnIndex("StartTimeAsText"));
                    String strEndTimeAsText = cursor.getString(cursor.getColumnIndex("EndTimeAsText"));

                    long longStartTime = cursor.getLong(cursor.getColumnIndex("StartTime"));
                    long longEndTime = cursor.getLong(cursor.getColumnIndex("EndTime"));

                    long longStartTimeLocalTimeMillis = cursor.getLong(cursor.getColumnIndex("StartTimeLocalTimeMillis"));
                    long longEndTimeLocalTimeMillis = cursor.getLong(cursor.getColumnIndex("EndTimeLocalTimeMillis"));

                    strDateToVisitAsText = cursor.getString(cursor.getColumnIndex("DateToVisitAsText"));

                    String strOutletName = cursor.getString(cursor.getColumnIndex("OutletName"));
                    String strDevicePlanID = cursor.getString(cursor.getColumnIndex("DevicePlanID"));
                    String strJPName = cursor.getString(cursor.getColumnIndex("JPName"));
                    int intUniqueRowID = cursor.getInt(cursor.getColumnIndex("UniqueRowID"));
                    int intOutletID = cursor.getInt(cursor.getColumnIndex("OutletID"));
                    int intOutletTypeID = cursor.getInt(cursor.getColumnIndex("OutletTypeID"));
                    int intPlanID = cursor.getInt(cursor.getColumnIndex("PlanID"));
                    cursor.getInt(cursor.getColumnIndex("PlanOutletID"));  //read but not used; PlanOutletID is set from OutletID below
                    double dblLongitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                    double dblLatitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));

                    String strOutletNote = "";

                    if(incompleteFlag==1)
                    {
                        strOutletNote= cursor.getString(cursor.getColumnIndex("Note"));
                    }

                    if(blnDateIsToday)
                    {
                        strOutletNote=getOutletNote(strUserID, intOutletID, strDevicePlanID, strCompanyID);
                    }

                    //on each run round, if the new date is a different date (whether later or earlier), start a new day basket.
                    int doCheck = strDateToVisitAsText.compareToIgnoreCase(previousDateToBeReturnedAsText);
                    if (doCheck != 0)  //if not 0, then this must be a new day, so store the previous day's basket
                    {
                        visitDay_ServerSideJP.setDateToVisit(previousDateToBeReturned);
                        visitDay_ServerSideJP.setDateToVisitAsText(previousDateToBeReturnedAsText);
                        visitDay_ServerSideJP.setArrJourneyPlanOutlets(arrJourneyPlanOutlets_BasketForSingleDay);

                        arrVisitDay_ServerSideJP_Days.add(visitDay_ServerSideJP);

                        visitDay_ServerSideJP = new VisitDay_ServerSideJP();

                        //create an ArrayList to hold the outlets belonging to a new day:
                        arrJourneyPlanOutlets_BasketForSingleDay = new ArrayList<JourneyPlanOutlets>();
                    }

                    JourneyPlanOutlets journeyPlanOutlets = new JourneyPlanOutlets();  //CREATE A NEW instance of a NEW outlet-level object, and add it to the arrayList

                    journeyPlanOutlets.setStartTimeAsText(strStartTimeAsText);
                    journeyPlanOutlets.setEndTimeAsText(strEndTimeAsText);

                    journeyPlanOutlets.setStartTime(longStartTime);
                    journeyPlanOutlets.setEndTime(longEndTime);

                    journeyPlanOutlets.setStartTimeLocalTime(longStartTimeLocalTimeMillis);
                    journeyPlanOutlets.setEndTimeLocalTime(longEndTimeLocalTimeMillis);

                    journeyPlanOutlets.setOutletName(strOutletName);
                    journeyPlanOutlets.setDevicePlanID(strDevicePlanID);

                    journeyPlanOutlets.setUniqueRowID(intUniqueRowID);
                    journeyPlanOutlets.setOutletID(intOutletID);
                    journeyPlanOutlets.setOutletTypeID(intOutletTypeID);
                    journeyPlanOutlets.setPlanID(intPlanID);
                    journeyPlanOutlets.setPlanOutletID(intOutletID);
                    journeyPlanOutlets.setLongitude(dblLongitude);
                    journeyPlanOutlets.setLatitude(dblLatitude);

                    //start with ZEROS for count of questions and answers:

                    journeyPlanOutlets.setTotalAnswered(0);
                    journeyPlanOutlets.setTotalQuestions(0);
                    journeyPlanOutlets.setTotalUploaded(0);
                    journeyPlanOutlets.setDateToVisit(dateToBeReturned);
                    journeyPlanOutlets.setJPName(strJPName);

                    journeyPlanOutlets.setIntIncompleteSSJPOutlet(incompleteFlag);

                    if(incompleteFlag==1 || blnDateIsToday) {
                        try {
                            journeyPlanOutlets.setNote(strOutletNote);  //either a note, or an empty string ""
                        } catch (Exception excError) {
                            excError.printStackTrace();
                        }
                    }

                    AnswerCountForDisplay answerCountForDisplay = getOutletAnswerCount(strUserID, intOutletID, strDevicePlanID, strCompanyID);
                    int intClosedFlag = getOutletClosedFlag(strUserID, intOutletID, strDevicePlanID, strCompanyID);

                    //Add the outlet's answer counts, and for today's outlets the summary totals
                    journeyPlanOutlets.setOutletStatus(intClosedFlag);
                    if(answerCountForDisplay!=null) {
                        journeyPlanOutlets.setTotalAnswered(answerCountForDisplay.getIntTotalAnswered());
                        journeyPlanOutlets.setTotalQuestions(answerCountForDisplay.getIntTotalQuestions());
                        journeyPlanOutlets.setTotalUploaded(answerCountForDisplay.getIntTotalUploaded());

                        if (blnDateIsToday) {
                            totalDailyOutlets = totalDailyOutlets + 1;
                            holderVisitDayServerSideJPSummary.setIntTotalOutletsInJP(totalDailyOutlets);

                            if (answerCountForDisplay.getIntTotalAnswered() > 0) {
                                if (answerCountForDisplay.getIntTotalQuestions() - answerCountForDisplay.getIntTotalAnswered() == 0) {
                                    //All questions are answered:
                                    if (intClosedFlag == 0)
                                    {
                                        totalCompletedOutlets = totalCompletedOutlets + 1;

                                        holderVisitDayServerSideJPSummary.setIntTotalCompletedOutlets(totalCompletedOutlets);
                                    }
                                }
                            }
                        }
                    }

                    if (blnDateIsToday) {
                        //count today's outlets by their status flag
                        try {
                            if (intClosedFlag == 5) {
                                totalOutletsClosedStatus = totalOutletsClosedStatus + 1;

                                holderVisitDayServerSideJPSummary.setIntTotalOutletsClosedStatus(totalOutletsClosedStatus);
                            }

                            if (intClosedFlag == 3) {
                                totalOutletsCancelledStatus = totalOutletsCancelledStatus + 1;

                                holderVisitDayServerSideJPSummary.setIntTotalOutletsCancelledStatus(totalOutletsCancelledStatus);
                            }

                            if (intClosedFlag == 99) {
                                totalOutletsOtherStatus = totalOutletsOtherStatus + 1;

                                holderVisitDayServerSideJPSummary.setIntTotalOutletsOtherStatus(totalOutletsOtherStatus);
                            }

                            if (intClosedFlag == 0) {
                                //some, but not all, questions answered
                                if (answerCountForDisplay.getIntTotalAnswered() > 0) {
                                    if (answerCountForDisplay.getIntTotalQuestions() - answerCountForDisplay.getIntTotalAnswered() != 0) {
                                        inProgressCount_DoneSomeQuestions = inProgressCount_DoneSomeQuestions + 1;

                                        holderVisitDayServerSideJPSummary.setIntInProgressCount(inProgressCount_DoneSomeQuestions);
                                    }
                                }
                            }

                            if (intClosedFlag == 0) {
                                //no questions answered yet
                                if (answerCountForDisplay.getIntTotalAnswered() == 0) {
                                    if (answerCountForDisplay.getIntTotalQuestions() > 0) {
                                        startedNotAnswered_NoQuestionsAnsweredYet = startedNotAnswered_NoQuestionsAnsweredYet + 1;

                                        holderVisitDayServerSideJPSummary.setIntStartedNotAnswered(startedNotAnswered_NoQuestionsAnsweredYet);
                                    }
                                }
                            }
                        } catch (Exception excError) {
                            excError.printStackTrace();
                        }
                    }

                    //Add OUTLET to Basket for current day for Arraylist of children
                    arrJourneyPlanOutlets_BasketForSingleDay.add(journeyPlanOutlets);

                    previousDateToBeReturnedAsText = strDateToVisitAsText;  //needed for doing date COMPARISONS on strings
                    previousDateToBeReturned = dateToBeReturned;
                    cursor.moveToNext();
                    rowCount++;
                }

            }catch(Exception excError)
            {
                tmpBoolCustom.setBlnOperationSucceeded(false);
                tmpBoolCustom.setBlnHasMultipleEntries(true);
                tmpBoolCustom.setErrorText_IfExists(excError.getMessage());
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchLocalServerSideJPsForDisplay: ");
            }

            //Add the last day's basket, which the loop itself does not add:
            try {
                int doCheck = strDateToVisitAsText.compareToIgnoreCase(previousDateToBeReturnedAsText);
                if(doCheck == 0)
                {
                    visitDay_ServerSideJP.setDateToVisit(previousDateToBeReturned);
                    visitDay_ServerSideJP.setDateToVisitAsText(previousDateToBeReturnedAsText);
                    visitDay_ServerSideJP.setArrJourneyPlanOutlets(arrJourneyPlanOutlets_BasketForSingleDay);

                    arrVisitDay_ServerSideJP_Days.add(visitDay_ServerSideJP);
                }
            }catch(Exception excError)
            {
                tmpBoolCustom.setBlnOperationSucceeded(false);
                tmpBoolCustom.setBlnHasMultipleEntries(true);
                tmpBoolCustom.setErrorText_IfExists(excError.getMessage());
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchLocalServerSideJPsForDisplay: ");
            }

            //add in the arraylist to the big holder:
            holderVisitDayServerSideJPSummary.setArrVisitDay_ServerSideJP(arrVisitDay_ServerSideJP_Days);
        }

        if (cursor != null) {
            cursor.close();
        }

        //Return answer to calling routine
        holderVisitDayServerSideJPSummary.setBooleanCustom(tmpBoolCustom);
        holderVisitDayServerSideJPSummary.setIntChildrenAreIncompleteOutletsOnly(incompleteFlag);

        return holderVisitDayServerSideJPSummary;
    }
}
