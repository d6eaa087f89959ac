package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerResponse;
import com.cynevio.fieldmetrics.pojos.Holder_OutletStatus_mini;
import com.cynevio.fieldmetrics.pojos.OutletsForZeroSalesHolder;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;
import java.util.List;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public boolean_custom updateUploadResultStatus(AnswerResponse answerResponse) {
        boolean_custom resp = new boolean_custom();
        resp.setBlnOperationSucceeded(true);

        ContentValues values;
        String pjpId;
        String questionID_ErrorEncountered;


        List<com.cynevio.fieldmetrics.pojos.Result> lst = null;

        int answerUploadMode = SupportRoutines.AppSettings.getAnswerUploadMode();
        int zeroSalesUploadMode = SupportRoutines.AppSettings.getZeroSalesUploadMode();


        String userid= SupportRoutines.getUserId(baseFieldMetrics.d());
        String companyId=SupportRoutines.getCompanyId(baseFieldMetrics.d());
        String zeroSalesOptionalPjp = SupportRoutines.getZeroSalesPjpId();


        List<OutletsForZeroSalesHolder> outletsForZeroSalesHolders = new ArrayList<>();

        String queryStr;


        try {
            database = this.getReadableDatabase();
            values = new ContentValues();

            int intPlanID = answerResponse.getPlanID();
            pjpId = answerResponse.getDevicePlanID();
            int affectedPjpOutletID = 0;


            lst = answerResponse.getResults();
            if ((lst == null ))
            {
                return resp;
            }


            if (lst.size() > 0) {
                beginTransactionSafely(database);
                int rolledBackLinesCount = lst.size();
                int rolledBackFailedLines = 0;


                for (int i = 0; i < lst.size(); i++) {
                    boolean blnWasSuccessful = lst.get(i).getSuccessful();
                    if (!blnWasSuccessful) {
                        Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: ");
                    }

                    long nowInMillis = System.currentTimeMillis();

                    questionID_ErrorEncountered = String.valueOf(lst.get(i).getQuestionID());
                    int currentOutletID = lst.get(i).getOutletID();
                    long currentPjpQuestionId = lst.get(i).getPlanOutletQuestionID();
                    String errorMessage = lst.get(i).getMessage();
                    boolean isFatalError = lst.get(i).isFatal();

                    if (isFatalError) {
                        //then set the UploadStatus in QuestionsTrans to 0 and log the fatal error
                        rolledBackFailedLines = rolledBackFailedLines + 1;
                        try {
                            queryStr = "Update QuestionsTrans set UploadStatus=0 Where QuestionID=? and OutletID=? ;";
                            database.execSQL(queryStr, new String[]{String.valueOf(questionID_ErrorEncountered),
                                    String.valueOf(currentOutletID)});

                            values.put("PlanID", intPlanID);
                            values.put("PJP_ID", pjpId);
                            values.put("QuestionID", Integer.parseInt(questionID_ErrorEncountered));
                            values.put("OutletID", currentOutletID);
                            values.put("PlanOutletQuestionID", -99);
                            values.put("Message", "IsFatalError:" + errorMessage);
                            values.put("DateTimeInMillis", System.currentTimeMillis());
                            database.insertOrThrow("UploadFailures", null, values);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else if (!blnWasSuccessful) {
                        //the answer was NOT uploaded correctly: reset its upload status, then log the error as well

                        resp.setBlnOperationSucceeded(false);
                        rolledBackFailedLines = rolledBackFailedLines + 1;
                        resp.setIntFailedLinesCount(rolledBackFailedLines);
                        try {

                            if (!isQuestionUploadFailed(Integer.parseInt(questionID_ErrorEncountered))) {

                                values.put("PlanID", intPlanID);
                                values.put("PJP_ID", pjpId);
                                values.put("QuestionID", Integer.parseInt(questionID_ErrorEncountered));
                                values.put("OutletID", currentOutletID);
                                values.put("PlanOutletQuestionID", currentPjpQuestionId);
                                values.put("Message", errorMessage);
                                values.put("DateTimeInMillis", System.currentTimeMillis());


                                //log the error.
                                Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Answer upload results message : failed for QuestionID " + questionID_ErrorEncountered + " for OutletID " + currentOutletID + " error is:" + errorMessage);

                                if (answerUploadMode == 1) {
                                    queryStr = "Update QuestionsTrans set QuestionEntryStatus=0,UploadStatus=0 Where QuestionID=? and OutletID=? and PJP_ID=?;";
                                    database.execSQL(queryStr, new String[]{String.valueOf(questionID_ErrorEncountered),
                                            String.valueOf(currentOutletID), pjpId
                                    });

                                } else {
                                    String startAnswerUpload = SupportRoutines.getOrSetSetting(baseFieldMetrics.d(), "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));
                                    queryStr = "Update QuestionsTrans set UploadStatus=0 where PJP_ID=? and QuestionID=? and OutletID=? and TimeEnded<=?";

                                    database.execSQL(queryStr, new String[]{

                                            pjpId,
                                            String.valueOf(questionID_ErrorEncountered),
                                            String.valueOf(currentOutletID),
                                            startAnswerUpload
                                    });

                                }

                                try {

                                    database.insertOrThrow("UploadFailures", null, values);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Answer upload results Exception Error in try catch : failed for QuestionID " + questionID_ErrorEncountered + " for OutletID " + currentOutletID + " error is:" + errorMessage);
                            resp.setBlnOperationSucceeded(false);
                            resp.setErrorText_IfExists(ex.getMessage());
                            ex.printStackTrace();
                        }

                    }// End If
                    else {
                        if (currentOutletID!=affectedPjpOutletID && pjpId.compareToIgnoreCase(zeroSalesOptionalPjp)==0)
                        {
                            //NOW PUT THIS OUTLET IN THE QUE FOR ZERO SALES CHECKING.
                            //1. Current outlet differs from the previously processed one
                            //2. Outlet belongs to the zeroSales pjp
                            //Therefore add it to the holder collection for zero sales processing

                            OutletsForZeroSalesHolder holder = new OutletsForZeroSalesHolder();
                            holder.setCompanyID(companyId);
                            holder.setOutletID(currentOutletID);
                            holder.setUserID(userid);
                            holder.setPJP_ID(pjpId);
                            outletsForZeroSalesHolders.add(holder);


                        }
                        String endAnswerUpload = SupportRoutines.getOrSetSetting(baseFieldMetrics.d(), "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));

                        resp.setIntSuccessLinesCount(rolledBackFailedLines);

                        try {
                            queryStr = "Update QuestionsTrans set UploadStatus=1 where PJP_ID=? and QuestionID=? and OutletID=? and TimeEnded<=?";

                            database.execSQL(queryStr, new String[]{
                                    pjpId,
                                    String.valueOf(questionID_ErrorEncountered),
                                    String.valueOf(currentOutletID),
                                    endAnswerUpload

                            });


                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", "Error updating DB with upload status. for pjp " + pjpId + " QuestionID=" + questionID_ErrorEncountered + " OutletID=" + currentOutletID + ": error was " + ex.getMessage());
                            ex.printStackTrace();

                        }
                    }

                    affectedPjpOutletID = currentOutletID;

                }//END FOR LOOP


                //check for zero sales
                if (zeroSalesUploadMode == 1 && outletsForZeroSalesHolders.size() > 0) {

                    for (int i = 0; i < outletsForZeroSalesHolders.size(); i++) {

                        OutletsForZeroSalesHolder holder = outletsForZeroSalesHolders.get(i);
                        //proceed to mark zero sales
                        //NB:
                        //CONDITIONS FOR ZERO SALES:
                        // SubCategorySubTypeID in (2,3)
                        // UploadStatus=0
                        // QuestionTypeID=3
                        // ActualAnswerNumeric=0
                        // AllowUpload=0

                        boolean exists = outletForZeroSalesExists(holder);
                        if (!exists) {
                            try {
                                queryStr = "Update QuestionsTrans set UploadStatus=1 where PJP_ID=? and OutletID=? and UserID=? and CompanyID=? and SubCategorySubTypeID in (2,3) and UploadStatus=0 and QuestionTypeID=3 and ActualAnswerNumeric=0 and AllowUpload=0";
                                database.execSQL(queryStr, new String[]{

                                        holder.getPJP_ID(),
                                        String.valueOf(holder.getOutletID()),
                                        holder.getUserID(),
                                        holder.getCompanyID()


                                });

                                //save to db
                                insertOutletForZeroSales(holder);

                            } catch (SQLException ex) {
                                ex.printStackTrace();

                            }
                        }
                    }
                }

                Cursor c = null;

                //Cleanup Parts related to a Journey Plan
                c = database.rawQuery("select distinct PJP_ID,OutletID from UploadFailures where Message like '%journey plan is complete%'", null);
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        String CollectedOutletID = c.getString(c.getColumnIndex("OutletID"));
                        String CollectedPjpID = c.getString(c.getColumnIndex("PJP_ID"));
                        try {
                            queryStr = "Delete from QuestionsTrans where PJP_ID=? and OutletID=?";
                            database.execSQL(queryStr, new String[]{
                                    CollectedPjpID,
                                    CollectedOutletID
                            });
                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: error " + ex.getMessage());
                        }

                        c.moveToNext();
                    }
                }

                try {
                    queryStr = "Delete from UploadFailures where Message like '%journey plan is complete%'";
                    database.execSQL(queryStr);
                } catch (SQLException ex) {
                    Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: error trying to delete from upload failures " + ex.getMessage());
                }

                if (c != null)
                    c.close();
            }


            commitTransactionSafely(database);
        } catch (Exception ex) {
            endTransactionSafely(database);
            resp.setBlnOperationSucceeded(false);
            resp.setErrorText_IfExists(ex.getMessage());
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " UpdateDbWithUploadResultStatus_andActivityLogOnErrors: " + ex.getMessage());
            ex.printStackTrace();

        }
        return resp;
    }

    public int getOutletVisitCount(String monitorUserID) {
        int intnVisitCount = 0;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select Count(*) as Tot  From OutletVisits Where MerchandizerUserID=? ;", new String[]{monitorUserID});
                if (cursor.moveToFirst()) {
                    intnVisitCount = cursor.getInt(cursor.getColumnIndex("Tot"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (cursor != null)
            cursor.close();

        return intnVisitCount;
    }

    public void createQuestionCountsChecker(SQLiteDatabase database) {

        try {
            String query = "drop table if exists QuestionCountsChecker";
            database.execSQL(query);
        } catch (SQLException ex) {
            ex.printStackTrace();

        }
        try {
            String query = "CREATE TABLE QuestionCountsChecker(\n"
                    + "UniqueRowID  integer primary key autoincrement ,\n"
                    + "CompanyID TEXT,\n"
                    + "UserID Number ,\n"
                    + "OutletID NUMBER ,\n"
                    + "PJP_ID String ,\n"
                    + "DateCreated String ,\n"
                    + "DateModified String ,\n"
                    + "HasCorrectNumberOfQuestions Number Default 0 ,\n"
                    + "ExpectedQuestionsCount NUMBER Default 0,\n"
                    + "TotalQuestionsInQuestionsTrans NUMBER Default 0 );\n";
            database.execSQL(query);

            //Create the createQuestionCountsChecker index.
            query = "CREATE INDEX [QuestionsChecker_idx] ON [QuestionCountsChecker]" + " ([UniqueRowID]);";
            database.execSQL(query);

            SupportRoutines.setSettingFlag(baseFieldMetrics.d(), "field_metrics", "QuestionsCheckerTableExists", true);

        } catch (
                SQLException ex) {

            ex.printStackTrace();

        }


    }

    public Cursor getGcmMessages() {
        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from GCMMessages" + " order by MessageReceivedTime desc ;", null);

            }

        } catch (Exception e) {
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("no such table"))
            {
                createGcmMessagesTable(database);

            }
            e.printStackTrace();

        }
        return cursor;
    }


    public Cursor getQuestionsForOutlet(String currentPjpId,
                                        String systemLoginUserID,
                                        String currentCompanyId,
                                        int currentOutletId,
                                        int outletQuestionGroupID) {

        Cursor c = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                c = database.rawQuery("select * from QuestionsTrans where" + " PJP_ID=? and" + " UserID=? and"
                                + " CompanyID=?  and"
                                + " OutletID=? and"
                                + " QuestionGroupID=? "
                                + " order by QuestionEntryStatus , QuestionGroupIndex",
                        new String[]{
                                currentPjpId,
                                systemLoginUserID,
                                currentCompanyId,
                                String.valueOf(currentOutletId),
                                String.valueOf(outletQuestionGroupID)
                        }
                );

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return c;

    }



    public ArrayList<Holder_OutletStatus_mini> getOutletStatusList(Context context) {
        ArrayList<Holder_OutletStatus_mini> resp = new ArrayList<>();
        Cursor clsnOutlets = getFailedOutletNotes(SupportRoutines.getUserId(context));

        if (clsnOutlets != null && clsnOutlets.moveToFirst()) {
            int totalFailedOutlets = clsnOutlets.getCount();
            for (int i = 0; i < totalFailedOutlets; i++) {
                Holder_OutletStatus_mini holder = new Holder_OutletStatus_mini();
                holder.setOutletID(clsnOutlets.getInt(clsnOutlets.getColumnIndex("OutletID")));
                holder.setPJP_ID(clsnOutlets.getString(clsnOutlets.getColumnIndex("PJP_ID")));
                holder.setStatusID(clsnOutlets.getInt(clsnOutlets.getColumnIndex("OutletIsClosed")));
                holder.setLngCreationTime(clsnOutlets.getLong(clsnOutlets.getColumnIndex("DateEnteredInMillis")));
                resp.add(holder);
                clsnOutlets.moveToNext();
            }
        }
        if (clsnOutlets != null)
            clsnOutlets.close();

        return resp;
    }


}
