package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.cynevio.fieldmetrics.pojos.Answer;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.Note;
import com.cynevio.fieldmetrics.pojos.Outlet;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    /**
     * Builds the answer containers to upload, one per journey plan, each holding
     * the plan's outlets with their answers.
     */
    public ArrayList<Answer_AdHoc_Container> buildJourneyPlanContainers(Context mContext) {
        String appVersion = AppUtils.getAppVersion(mContext);
        int pjpMode = AppUtils.getPjpMode(mContext);
        int zeroSalesMode = AppUtils.DeviceFlags.getZeroSalesMode();
        String pjp_defaulStartTime = AppUtils.getSetting(mContext, "field_metrics", "DEFAULT_PJP_STARTTIME", AppUtils.getDefaultStartTime());
        String pjp_defaulTimeEnd = AppUtils.getSetting(mContext, "field_metrics", "DEFAULT_PJP_ENDTIME", "23:59");
        int dayOffset = AppUtils.DeviceFlags.getDayOffset();
        int dayRepeatMode = AppUtils.DeviceFlags.getRepeatMode();

        if (DemoModeHelper.isEnabled()){
            pjp_defaulStartTime = DemoModeHelper.getStartTime();
        }
        String token = "";
        String pjpStartDate = "";
        String pjpEndDate = "";
        ArrayList<Answer_AdHoc_Container> allCompletedAnswers = new ArrayList<Answer_AdHoc_Container>();
        Answer_AdHoc_Container answerContainer = new Answer_AdHoc_Container();
        answerContainer.setVersion(appVersion);

        ArrayList<JourneyPlan> journeyPlans = new ArrayList<JourneyPlan>();
        JourneyPlan journeyPlan = null;
        Outlet outlet = new Outlet();
        ArrayList<Outlet> outlets = new ArrayList<Outlet>();

        String outletID = "";
        String companyID = "";
        String pjpID = "";
        String userID = "";

        ArrayList<Answer> answers = new ArrayList<Answer>();
        String outletStartDateTime = null;
        String outletStopTime = null;
        String startDate = null;

        token = AppUtils.getAuthToken(mContext);
        String selectedPjpID = AppUtils.getUserId(mContext);

        //Get the outlets the answers that have to be sent
        Cursor cursor = getQuestionsForUpload(AppUtils.getCompanyId(mContext), selectedPjpID);

        if (cursor != null && cursor.moveToFirst()) {


            companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
            pjpID = cursor.getString(cursor.getColumnIndex("PJP_ID"));
            outletID = cursor.getString(cursor.getColumnIndex("OutletID"));
            userID = cursor.getString(cursor.getColumnIndex("UserID"));

            answerContainer.setDevicePlanID(pjpID);
            answerContainer.setCompanyID(companyID);
            answerContainer.setToken(token);

            journeyPlan = new JourneyPlan();

            startDate = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")), false);

            if (pjpMode == 1) {
                pjpStartDate = AppUtils.getPjpStartDate(pjpID);
                startDate = pjpStartDate + " " + pjp_defaulStartTime;
                pjpEndDate = pjpStartDate + " " + pjp_defaulTimeEnd;

                if (dayRepeatMode == 1) {
                    pjpEndDate = formatDayOffset(dayOffset, pjpID, pjp_defaulTimeEnd);
                }
            } else {
                pjpEndDate = "";
            }

            //For journey plan name, leave blank, for now
            journeyPlan.setName("");
            journeyPlan.setStartDate(startDate);
            journeyPlan.setEndDate(pjpEndDate);
            journeyPlan.setUserID(userID);

            answerContainer.setJourneyPlan(journeyPlan);
            outlet = new Outlet();
            outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));

            outletStartDateTime = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")), false);
            outlet.setStartDate(outletStartDateTime);
            outlet.setStartTime(outletStartDateTime);

            outletStopTime = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("TimeEnded")), false);
            outlet.setStopTime(outletStopTime);

            //Outlet notes
            Note outletNote = new Note();

            try {
                outletNote = getOutletNote(outletID, pjpID, userID, companyID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            outlet.setNote(outletNote);

            String questionID = "";
            String answerText = "";
            String notes = "";
            String answerDate = "";
            String barCode = "";
            String barCodeFormat = "";

            long lngDate = 0;
            for (int i = 0; i < cursor.getCount(); i++) {
                String currentOutletID = cursor.getString(cursor.getColumnIndex("OutletID"));
                String currentCompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                String currentPjpID = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                String answerOutletID = cursor.getString(cursor.getColumnIndex("OutletID"));

                // A new journey plan starts on this row
                if (currentPjpID.compareToIgnoreCase(pjpID) != 0) {
                    outlet.setAnswers(answers);
                    if (zeroSalesMode == 1) {
                        outlets.add(outlet);
                        journeyPlan.setOutlets(outlets);
                        answerContainer.setJourneyPlan(journeyPlan);
                        allCompletedAnswers.add(answerContainer);
                    }

                    answerContainer = new Answer_AdHoc_Container();

                    allCompletedAnswers.add(answerContainer);
                    currentPjpID = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                    currentOutletID = cursor.getString(cursor.getColumnIndex("OutletID"));
                    currentCompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));

                    answerContainer.setDevicePlanID(currentPjpID);
                    answerContainer.setCompanyID(currentCompanyID);
                    answerContainer.setToken(token);

                    startDate = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")), false);
                    if (pjpMode == 1) {
                        pjpStartDate = AppUtils.getPjpStartDate(currentPjpID);
                        startDate = pjpStartDate + " " + pjp_defaulStartTime;
                        pjpEndDate = pjpStartDate + " " + pjp_defaulTimeEnd;

                        if (dayRepeatMode == 1) {
                            pjpEndDate = formatDayOffset(dayOffset, currentPjpID, pjp_defaulTimeEnd);
                        }
                    }

                    journeyPlan = new JourneyPlan();

                    //For journey plan name, leave blank, for now
                    journeyPlan.setName("");

                    journeyPlan.setStartDate(startDate);
                    journeyPlan.setEndDate(pjpEndDate);
                    journeyPlan.setUserID(userID);

                    answerContainer.setJourneyPlan(journeyPlan);

                    outlets = new ArrayList<Outlet>();
                    outlet = new Outlet();
                    outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));

                    outletStartDateTime = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")), false);
                    outlet.setStopTime(AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("TimeEnded")), false));
                    outlet.setStartDate(outletStartDateTime);
                    outlet.setStartTime(outletStartDateTime);

                    //Outlet notes
                    outletNote = new Note();

                    outletNote = getOutletNote(currentOutletID, currentPjpID, userID, currentCompanyID);

                    outlet.setNote(outletNote);

                    outlets.add(outlet);
                    journeyPlan.setOutlets(outlets);
                    answers = new ArrayList<Answer>();

                }

                // Same journey plan, but a different outlet or company
                if (pjpID.compareToIgnoreCase(currentPjpID) == 0) {
                    if (currentOutletID.compareToIgnoreCase(outletID) != 0 ||
                            companyID.compareToIgnoreCase(currentCompanyID) != 0) {
                        outlet.setAnswers(answers);
                        outlets.add(outlet);
                        journeyPlan.setOutlets(outlets);

                        answers = new ArrayList<Answer>();

                        outlet = new Outlet();


                        //Outlet notes
                        outletNote = new Note();

                        outletNote = getOutletNote(currentOutletID, currentPjpID, userID, currentCompanyID);

                        outlet.setNote(outletNote);

                        outlet.setOutletID(answerOutletID);

                        lngDate = AppUtils.recordTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")));

                        outletStartDateTime = AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("CreationDateTimeInMillis")), false);

                        outlet.setStopTime(AppUtils.formatDateTime(cursor.getLong(cursor.getColumnIndex("TimeEnded")), false));

                        outlet.setStartDate(outletStartDateTime);

                        outlet.setStartTime(outletStartDateTime);
                    }
                }

                try {
                    //Process each outlet question
                    Answer answer = new Answer();
                    questionID = cursor.getString(cursor.getColumnIndex("QuestionID"));
                    notes = cursor.getString(cursor.getColumnIndex("Notes"));
                    barCode = cursor.getString(cursor.getColumnIndex("BarcodeEntry"));

                    if (!AppUtils.hasValue(barCode)) {
                        barCode = "";
                    }

                    barCodeFormat = cursor.getString(cursor.getColumnIndex("BarcodeFormat"));

                    if (!AppUtils.hasValue(barCodeFormat)) {
                        barCodeFormat = "";
                    }

                    lngDate = cursor.getLong(cursor.getColumnIndex("TimeEnded"));
                    answerDate = AppUtils.formatDateTime(lngDate, false);

                    int questionTypeID = cursor.getInt(cursor.getColumnIndex("QuestionTypeID"));
                    int questionSetID = cursor.getInt(cursor.getColumnIndex("QuestionGroupID"));

                    answerText = null;
                    switch (questionTypeID) {
                        case 1:
                            answerText = cursor.getString(cursor.getColumnIndex("ActualAnswerText"));
                            break;

                        case 2:
                            //BOOLEAN

                            if (cursor.getString(cursor.getColumnIndex("ActualAnswerBool")) != null) {
                                answerText = cursor.getInt(cursor.getColumnIndex("ActualAnswerBool")) == 1 ? "True" : "False";
                            }
                            break;
                        case 3:

                            if (cursor.getString(cursor.getColumnIndex("ActualAnswerNumeric")) != null) {
                                answerText = String.valueOf(cursor.getDouble(cursor.getColumnIndex("ActualAnswerNumeric")));
                            }

                            try {
                                answer.setSKUVat(cursor.getDouble(cursor.getColumnIndex("SKUVatAmount")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            answerText = cursor.getString(cursor.getColumnIndex("ActualAnswerDate"));
                            break;
                    }

                    answer.setOutletID(answerOutletID);
                    answer.setQuestionID(questionID);
                    answer.setAnswer(answerText);
                    answer.setBarcode(barCode);
                    answer.setBarcodeFormat(barCodeFormat);
                    answer.setDateAnswered(answerDate);
                    answer.setNotes(notes);
                    answer.setQuestionSetID(questionSetID);

                    answers.add(answer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outletID = cursor.getString(cursor.getColumnIndex("OutletID"));
                companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                pjpID = cursor.getString(cursor.getColumnIndex("PJP_ID"));

                cursor.moveToNext();
            }



            outlet.setAnswers(answers);
            outlets.add(outlet);
            journeyPlan.setOutlets(outlets);
            answerContainer.setJourneyPlan(journeyPlan);

            allCompletedAnswers.add(answerContainer);
        }

        if (cursor != null) {
            cursor.close();
        }

        return allCompletedAnswers;
    }

    public void saveOutletCompletion(int OutletID, String PJPID, String companyID, String UserID, boolean isCompleted) {
        /**
         * NOTES
         * ------
         * check if pjp/outlet-pair exists in outletcompletionstatus.. update if exists.. add if not
         */

        Cursor cursor = null;
        ContentValues completionValues = null;
        long lngOutletCompleted = 0;
        String updateSQL = "";


        try {

            database = this.getReadableDatabase();

            if (database != null) {

                cursor = database.rawQuery("Select * from OutletCompletionStatus where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?;",
                        new String[]{PJPID, UserID, companyID, String.valueOf(OutletID)});

                if (cursor.moveToFirst()) {
                    if (isCompleted) {
                        updateSQL = "Update OutletCompletionStatus Set OutletWasCompleted=1 where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?;";
                    } else {
                        updateSQL = "Update OutletCompletionStatus Set OutletWasCompleted=0 where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?;";
                    }

                    database.execSQL(updateSQL, new String[]{PJPID, UserID, companyID, String.valueOf(OutletID)});
                } else {
                    completionValues = new ContentValues();

                    completionValues.put("OutletID", OutletID);
                    completionValues.put("CompanyID", companyID);
                    completionValues.put("UserID", UserID);
                    completionValues.put("PJP_ID", PJPID);

                    if (isCompleted) {

                        completionValues.put("OutletWasCompleted", 1);
                    } else {

                        completionValues.put("OutletWasCompleted", 0);

                    }

                    lngOutletCompleted = System.currentTimeMillis();

                    completionValues.put("DateCreatedInMillis", lngOutletCompleted);

                    database.insertOrThrow("OutletCompletionStatus", null, completionValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
    }

}
