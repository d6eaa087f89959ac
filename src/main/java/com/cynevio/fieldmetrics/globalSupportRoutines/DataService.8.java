package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DataService extends SQLiteOpenHelper{

    public SQLiteDatabase database;

    public AnswerCountForDisplay getOutletAnswerCount(String intUserID, int strLoggedOutletID, String strPJP_ID,String strCompanyID) {

        Cursor phones = null;
        int intGetMonthly = SupportRoutines.AppSettings.getMonthlyCountSetting();
        int intHowManyDaysBackToCount= SupportRoutines.AppSettings.getHowManyDaysBackToCount();
        AnswerCountForDisplay answerCountForDisplay = new AnswerCountForDisplay();
        try {
            database = this.getReadableDatabase();
            if(intGetMonthly == 1) {
                try {
                    String strQuery = "Select \n" +
                            "       [PJP_ID],[IsManuallyCompleted],[OutletName],        \n" +
                            "       SUM(QuestionTot) AS [QuestionTot], \n" +
                            "       SUM ([QuestionsAnswered]) as QuestionsAnswered  , \n" +
                            "       SUM ([Uploaded]) AS Uploaded\n" +
                            "       from\n" +
                            "(       \n" +
                            "SELECT \n" +
                            "       [QuestionsTrans].[PJP_ID], \n" +
                            "       (SELECT [Outlets].[IsManuallyCompleted] FROM   [Outlets] WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [IsManuallyCompleted], \n" +
                            "       (SELECT [Outlets].[Name] FROM   [Outlets] WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [OutletName],\n" +
                            "        \n" +
                            "       COUNT (*) AS [QuestionTot], \n" +
                            "       SUM (CASE WHEN [QuestionsTrans].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                            "       SUM (CASE WHEN [QuestionsTrans].[UploadStatus] = '1' THEN 1 ELSE 0 END) AS [Uploaded]\n" +
                            "FROM   [QuestionsTrans]\n" +
                            "WHERE  [QuestionsTrans].[UserID] = ?\n" +
                            "       AND [QuestionsTrans].[OutletID] = ?\n" +
                            "       AND [QuestionsTrans].[PJP_ID] = ?\n" +
                            "GROUP  BY\n" +
                            "          [QuestionsTrans].[PJP_ID], \n" +
                            "          [QuestionsTrans].[OutletID]\n" +
                            "UNION \n" +
                            "\n" +
                            "SELECT ? AS [PJP_ID], \n" +
                            "(SELECT [Outlets].[IsManuallyCompleted] FROM   [Outlets] WHERE  [Assets].[AssignedToOutletID] = ?) AS [IsManuallyCompleted],\n" +
                            "(SELECT [Outlets].[Name] FROM   [Outlets] WHERE  [Assets].[AssignedToOutletID] = [Outlets].[OutletID] AND [Assets].[MarkedToAnswerToday] = 1) AS [OutletName],\n" +
                            "COUNT (distinct AssetID) AS [QuestionTot],\n" +
                            "SUM (CASE WHEN [Assets].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered],\n" +
                            "SUM (CASE WHEN [Assets].[UploadFailed] = '0' THEN 1 ELSE 0 END) AS [Uploaded]\n" +
                            "\n" +
                            "FROM   [Assets]\n" +
                            "\n" +
                            "WHERE  [Assets].[CompanyID] = ? \n" +
                            "AND MarkedToAnswerToday=1 and  Assets.CompanyID= ? \n" +
                            "AND Assets.AssignedToOutletID in (Select OutletID from QuestionsTrans Where QuestionsTrans.OutletID=? and QuestionsTrans.PJP_ID=? )\n"+
                            "GROUP  BY\n" +
                            "   PJP_ID,AssignedToOutletID)";

                      phones = database.rawQuery(strQuery,
                            new String[]{String.valueOf(intUserID), String.valueOf(strLoggedOutletID),strPJP_ID,strPJP_ID,String.valueOf(strLoggedOutletID),strCompanyID,strCompanyID,String.valueOf(strLoggedOutletID),strPJP_ID});

                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }

            }
            else
            {
                if (SupportRoutines.AppSettings.getCountRule()==0)
                {
                    //Rule 0: count only the transactions of the given pjp
                    phones = database.rawQuery("select PJP_ID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
                                    "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as Uploaded from QuestionsTrans \n" +
                                    "where USERID=? and OutletID=? and PJP_ID=? group by pjp_id,outletid ",
                            new String[]{String.valueOf(intUserID), String.valueOf(strLoggedOutletID),strPJP_ID});
                }
                else
                {
                    //otherwise count all transactions for the outlet from an earlier pjp onwards
                    int intPJP_ID_DaysBack= 0;
                    SupportRoutines.AppSettings.getDayToMillisConstant();

                    try{
                        intPJP_ID_DaysBack=intHowManyDaysBackToCount/24;//how many pjps to go back
                    }
                    catch (Exception ex2)
                    {
                        ex2.printStackTrace();
                        intPJP_ID_DaysBack=0;
                    }

                    //Select all pjps for the outlet from the computed starting pjp
                    phones = database.rawQuery("select PJP_ID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
                                    "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as Uploaded from QuestionsTrans \n" +
                                    "where USERID=? and OutletID=? and PJP_ID>=? group by pjp_id,outletid ",
                            new String[]{String.valueOf(intUserID), String.valueOf(strLoggedOutletID),String.valueOf(Integer.parseInt(strPJP_ID)-intPJP_ID_DaysBack)});


                }
            }
            if (database != null) {
                if (phones.moveToFirst()) {
                    String strOutletName = phones.getString(phones.getColumnIndex("OutletName"));
                    int intTotalQuestions = phones.getInt(phones.getColumnIndex("QuestionTot"));
                    int intTotalAnswered = phones.getInt(phones.getColumnIndex("QuestionsAnswered"));
                    int intTotalUploaded = phones.getInt(phones.getColumnIndex("Uploaded"));
                    int intIsManuallyCompleted=(phones.getInt(phones.getColumnIndex("IsManuallyCompleted")));
                    String strRowPJP_ID = phones.getString(phones.getColumnIndex("PJP_ID"));

                    answerCountForDisplay.setIntTotalQuestions(intTotalQuestions);
                    answerCountForDisplay.setIntTotalAnswered(intTotalAnswered);
                    answerCountForDisplay.setIntTotalUploaded(intTotalUploaded);
                    answerCountForDisplay.setIntOutletID(strLoggedOutletID);
                    answerCountForDisplay.setStrOutletName(strOutletName);
                    answerCountForDisplay.setStrPJP_ID(strRowPJP_ID);
                    answerCountForDisplay.setIntOutletHasBeenManuallyCompleted(intIsManuallyCompleted);
                    try
                    {
                        answerCountForDisplay.setIntOutletStatus(getOutletClosedFlag(intUserID, strLoggedOutletID, strRowPJP_ID,strCompanyID));
                    }
                    catch (Exception exceptionOuter)
                    {
                        exceptionOuter.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (phones!=null)
            phones.close();

        return answerCountForDisplay;
    }

    public int getInventoryUserCount(Context context)
    {
        Cursor phones = null;
        String strUserID=SupportRoutines.getUserID(context);
        String   strCompanyID = SupportRoutines.getCompanyID(context);

        int intUserCount=0;
        try {
            database = this.getReadableDatabase();
            if (database!=null) {
                phones = database.rawQuery("Select Count(UserID) as tot From InventoryUsersList where CompanyID=? ;", new String[]{strCompanyID, strUserID});
                if (phones.moveToFirst()) {
                    intUserCount = (phones.getInt(phones.getColumnIndex("tot")));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (phones!=null)
            phones.close();

        return intUserCount;
    }

    public boolean saveNoteInBackground(String strNote, String strPJP_ID, String strUserID, String strOutletID, String CompanyID) {

        boolean blnJobCompleted=false;
        try {
            AsyncTask<Void, Void, Boolean> saveNoteAsyncTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return DataService.this.saveNoteToDB(strNote, strPJP_ID, strUserID, strOutletID, CompanyID);
                }
            };
            saveNoteAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//runs in background
            //wait for the result
            try {
                blnJobCompleted = saveNoteAsyncTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }

        return blnJobCompleted;
    }

    public boolean_custom deleteOutletImagePath(long longImageIndexToDelete) {
        boolean_custom boolean_custom1 = new boolean_custom();
        boolean blnSuccessfullyDeleted = false;
        try {
            database = this.getWritableDatabase();
            if (database != null) {
                try {

                    database.execSQL("Delete from ImagePathsForOutlets where UniqueImageRowID=?", new String[]{String.valueOf(longImageIndexToDelete)});
                    blnSuccessfullyDeleted = true;
                } catch (SQLException ex1) {
                    boolean_custom1.setErrorText_IfExists(ex1.getMessage());
                    ex1.printStackTrace();
                }

            } else
                blnSuccessfullyDeleted = true;

        } catch (Exception ex) {
            boolean_custom1.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }

        boolean_custom1.setBlnOperationSucceeded(blnSuccessfullyDeleted);
        return boolean_custom1;
    }

    public String getImagePathForInventory(String strReferenceNumber) {
        Cursor phones = null;
        String strImagePath = "";
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                phones = database.rawQuery("Select * from ImagePathsForInventory Where ReferenceNumber=?  ", new String[]{strReferenceNumber});
                if (phones.moveToFirst())
                    strImagePath = (phones.getString(phones.getColumnIndex("ImagePath")));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (phones!=null)
            phones.close();

        return strImagePath;

    }

    public void recreateOutletQuestionTables(SQLiteDatabase db) {
        try {
            db.execSQL("Drop view OutletQuestionsAndGroups");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("Drop table if exists OutletQuestionsAndGroups");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("Drop table if exists OutletQuestions");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE OutletQuestions (UniqueRowID  integer primary key autoincrement ,QuestionGroupID Number,OutletID Number,Questions Text,CompanyID Text,QuestionID Number,IsActive Number Default 1,CreationDateInMillis Number);");
            //If the create table was successful, then save in preferences
            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","OutletQuestionsTblExists",true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE OutletQuestionsAndGroups (UniqueRowID  integer primary key autoincrement ,QuestionGroupID Number,QuestionID Number,Rank Number );");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor getAsset(String strCompanyID, int intAssetID) {
        Cursor phones = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                phones = database.rawQuery("select * from Assets where CompanyID=? and AssetID=? ",
                        new String[]{strCompanyID,String.valueOf(intAssetID)});

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return phones;
    }

    public ArrayList<AnswerCountForDisplay> getOverallAnswerStatusList(String intUserID,String strPJP_ID)
    {
        ArrayList<AnswerCountForDisplay>listAnswerDisplayObjects=new ArrayList<>();
        Cursor phones = null;
        String strCompanyID = SupportRoutines.getCompanyID(baseFieldMetrics.getAppContext());
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                phones = database.rawQuery("select PJP_ID,OutletID,CompanyID,Min(CreationDateTimeInMillis) as DateStartedinMillis, Max(TimeEnded) as DateAnsweredInMillis, (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted,(Select ManualCompletionTimeInMillis from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionTimeInMillis,  \n" +
                                "(Select ManualCompletionUploadStatus from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionUploadStatus,  \n" +
                                "count(*) as QuestionTot,\n" +
                                "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,\n" +
                                "sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount , \n" +
                                "sum(case when OutletStatusUpdated='1' then 1 else 0 end) as OutletStatusCount from QuestionsTrans\n" +
                                "where USERID=? and PJP_ID=? and CompanyID=? and MarkedForReUpload=1  group by pjp_id,outletid order by OutletName;",
                        new String[]{String.valueOf(intUserID),strPJP_ID,strCompanyID});

            }
            if (database!=null) {
                if (phones.moveToFirst()) {
                    for (int f = 0; f < phones.getCount(); f++) {
                        AnswerCountForDisplay answerCountForDisplay=new AnswerCountForDisplay();
                        String strOutletName = (phones.getString(phones.getColumnIndex("OutletName")));
                        String strRowPJP_ID = (phones.getString(phones.getColumnIndex("PJP_ID")));
                        String strRowCompanyID = (phones.getString(phones.getColumnIndex("CompanyID")));
                        int intTotQuestions = (phones.getInt(phones.getColumnIndex("QuestionTot")));
                        int intOutletID =  (phones.getInt(phones.getColumnIndex("OutletID")));
                        int intTotAnsweredQuestions = (phones.getInt(phones.getColumnIndex("QuestionsAnswered")));
                        int intUploadCount =  (phones.getInt(phones.getColumnIndex("UploadCount")));
                        int intOutletStatusCount = phones.getInt(phones.getColumnIndex("OutletStatusCount"));
                        long longDateAnsweredInMillis = (phones.getLong(phones.getColumnIndex("DateAnsweredInMillis")));
                        int intIsManuallyCompleted=(phones.getInt(phones.getColumnIndex("IsManuallyCompleted")));
                        int intManualCompletionUploadStatus=phones.getInt(phones.getColumnIndex("ManualCompletionUploadStatus"));
                        long longManualCompletionTimeInMillis=phones.getLong(phones.getColumnIndex("ManualCompletionTimeInMillis"));
                        long longDateStartedInMillis = (phones.getLong(phones.getColumnIndex("DateStartedinMillis")));

                        answerCountForDisplay.setIntTotalQuestions(intTotQuestions);
                        answerCountForDisplay.setIntTotalAnswered(intTotAnsweredQuestions);
                        answerCountForDisplay.setStrOutletName(strOutletName);
                        answerCountForDisplay.setStrPJP_ID(strRowPJP_ID);
                        answerCountForDisplay.setIntOutletID(intOutletID);
                        answerCountForDisplay.setCompanyID(strRowCompanyID);
                        answerCountForDisplay.setIntTotalUploaded(intUploadCount);
                        answerCountForDisplay.setIntOutletStatusUpdatedCount(intOutletStatusCount);
                        answerCountForDisplay.setDateAnsweredInMillis(longDateAnsweredInMillis);
                        answerCountForDisplay.setIntOutletHasBeenManuallyCompleted(intIsManuallyCompleted);
                        answerCountForDisplay.setManualCompletionUploadStatus(intManualCompletionUploadStatus);
                        answerCountForDisplay.setManualCompletionTimeInMillis(longManualCompletionTimeInMillis);
                        answerCountForDisplay.setDateStartedinMillis(longDateStartedInMillis);

                        listAnswerDisplayObjects.add(answerCountForDisplay);

                        phones.moveToNext();
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchOverallQuestionAnswerStatusForDashboard: error " + ex.getMessage());
        }
        if (phones!=null)
            phones.close();

        return listAnswerDisplayObjects;
    }

    public String getLastVisitDay(String strUserID)
    {
        Cursor cursor = null;
        String dayOfVisit=null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select Max(DateToVisit) as DayOfVisitMax  From OutletVisits Where MerchandizerUserID=? ;",
                        new String[]{strUserID});
                if (cursor.moveToFirst())
                    dayOfVisit=(cursor.getString(cursor.getColumnIndex("DayOfVisitMax")));
            } else
                cursor = null;


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor!=null)
            cursor.close();
        return dayOfVisit;
    }

    public boolean saveNoteToDB(String strNote,String strPJP_ID,String strUserID,String strOutletID,String strCompanyID)
    {
        Cursor cursor = null;
        boolean blnSaved=false;
        this.database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        cursor = database.rawQuery("Select * from  OutletNotes where PJP_ID=? and UserID=? and OutletID=? and CompanyID=? ",new String[]{strPJP_ID,strUserID,strOutletID,strCompanyID});
        if(cursor.moveToFirst())
        {   //Note exists for this outlet for this pjp, if its blank delete it, if its not update it
            if(SupportRoutines.hasText(strNote)) {
                database.execSQL("Update OutletNotes set Note=?,UploadFailed=1 where PJP_ID=? and UserID=? and OutletID=? and CompanyID=? ", new String[]{strNote,strPJP_ID,strUserID,strOutletID,strCompanyID});
            }
            else
                database.execSQL("Delete from OutletNotes  where PJP_ID=? and UserID=? and OutletID=? and CompanyID=? ", new String[]{strPJP_ID,strUserID,strOutletID,strCompanyID});
            blnSaved=true;
        } else
        {
            //otherwise create one if not blank
            try {
                if (strNote.length()>0) {
                    beginTransactionSafely(database);
                    contentValues.put("Note",strNote);
                    contentValues.put("HumanDateEntered", SupportRoutines.getHumanReadableDate(System.currentTimeMillis(),true));
                    contentValues.put("DateEnteredInMillis", SupportRoutines.getCurrentTimeInMillis());
                    contentValues.put("PJP_ID",strPJP_ID);
                    contentValues.put("UserID",strUserID);
                    contentValues.put("OutletID",strOutletID);
                    contentValues.put("CompanyID",strCompanyID);

                    database.insertOrThrow("OutletNotes", null, contentValues);
                    commitTransactionSafely(database);
                }
                blnSaved = true;
            } catch (SQLException exi) {
                endTransactionSafely(database);
                Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " saveNoteToDB: Error " + exi.getMessage());
                exi.printStackTrace();
            }
        }
        if (cursor!=null)
            cursor.close();

        return blnSaved;
    }

    public void clearDistributors()
    {
        try {
            database = this.getWritableDatabase();
            database.execSQL("Delete from Distributors;");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public boolean_custom deleteImagePath(long longImageIndexToDelete) {
        boolean_custom boolean_custom1 = new boolean_custom();
        boolean blnSuccessfullyDeleted = false;
        try {
            database = this.getWritableDatabase();
            if (database != null) {
                try {

                    database.execSQL("Delete from ImagePaths where UniqueImageRowID=?", new String[]{String.valueOf(longImageIndexToDelete)});
                    blnSuccessfullyDeleted = true;
                } catch (SQLException ex1) {
                    boolean_custom1.setErrorText_IfExists(ex1.getMessage());
                    ex1.printStackTrace();
                }

            } else
                blnSuccessfullyDeleted = true;

        } catch (Exception ex) {
            boolean_custom1.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }

        boolean_custom1.setBlnOperationSucceeded(blnSuccessfullyDeleted);
        return boolean_custom1;
    }

    public boolean hasIsManuallyCompletedColumn(Context context) {
        boolean itDoes=false;
        Cursor phones = null;
        try {
            database = this.getReadableDatabase();
            itDoes=true;
            if (database!=null) {
                phones = database.rawQuery("select IsManuallyCompleted from Outlets", null);
                if (phones!=null) {
                    SupportRoutines.saveBooleanPreference(context, "field_metrics", "IsManuallyCompletedColumnExists", true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            itDoes=false;
        }
        if (phones!=null) {
            phones.close();
        }
        return itDoes;
    }

    public void createOutletsIndex(SQLiteDatabase database)
    {
        try {
            database.execSQL("CREATE INDEX [OutletsOutletIDIndex] ON [Outlets](  [CompanyID], [OutletID]);");
            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsOutletIDIndexCreated", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor getAssetActions(String strCompanyID)
    {
        Cursor phones = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                phones = database.rawQuery("select * from AssetActions where CompanyID=? ",
                        new String[]{strCompanyID});

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return phones;
    }



}
