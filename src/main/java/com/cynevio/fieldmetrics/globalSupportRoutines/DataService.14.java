package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public boolean_custom insertOutletQuestions(Context cntxt  , String strUserId,int intOutletID , String intPJP_id){
        long intTimeStartedInMillis=System.currentTimeMillis();
        boolean_custom clsboolean_custom=new boolean_custom();
        Boolean blnOperationSucceeded=true;
        String strCallerHint=getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
        String strCompanyId= AppUtils.getCompanyId(cntxt);
        int intDeviceFlagSettings=AppUtils.DeviceFlags.getDeviceFlagSettings();
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            database.execSQL("Delete from OutletQuestionsAndGroups");

            Cursor csLinks= database.rawQuery("Select * from OutletQuestions where OutletID=? order by QuestionGroupID",new String[]{String.valueOf(intOutletID)});
            try {
                if(!csLinks.moveToFirst())
                {
                    //There are no questions created for this outlet at all, so we just grab the ranks stipulated at the question set level
                    String sqlUpdateRank="Insert into OutletQuestionsAndGroups (QuestionID,QuestionGroupID,Rank)  Select distinct QuestionID,QuestionGroupID,Rank from (select QuestionID,Rank,QuestionGroupID from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID="+intOutletID+")) as source inner join Questions on Questions.ID=source.QuestionID;";
                    database.execSQL(sqlUpdateRank);
                    try
                    {
                        if(AppUtils.getBooleanKeyValue(cntxt,
                                "field_metrics",
                                "CalledFromQuestionsFix",
                                false)){//Leave out the questions that are already in QuestionsTrans for this outlet
                            database.execSQL("delete from OutletQuestionsAndGroups Where QuestionID in (Select QuestionID from QuestionsTrans Where OutletID=? and UserID=? and CompanyID=? )",
                                    new String[]{ String.valueOf(intOutletID),strUserId,strCompanyId});
                        }
                    }
                    finally {

                        updateOutletQuestionRanks(database);

                    }
                }
                else {

                    //These questions were created on the outlet per outlet basis
                    try
                    {
                        try
                        {

                            String sqlInsertRank="Insert into OutletQuestionsAndGroups (Rank,QuestionGroupID,QuestionID)\n" +
                                    "WITH RECURSIVE split(rowid,QuestionGroupID, QuestionID, Questions) AS (\n" +
                                    "  SELECT rowid,QuestionGroupID, '', Questions || ',' FROM OutletQuestions WHERE OutletID= ? and  QuestionGroupID\n" +
                                    "   UNION ALL\n" +
                                    "  SELECT rowid,QuestionGroupID, \n" +
                                    "         substr(Questions, 0, instr(Questions, ',')),\n" +
                                    "         substr(Questions, instr(Questions, ',')+1)\n" +
                                    "    FROM split\n" +
                                    "   WHERE Questions <> '')\n" +
                                    "SELECT rowid as Rank,QuestionGroupID, QuestionID \n" +
                                    "  FROM split \n" +
                                    " WHERE QuestionID <> ''\n" +
                                    " ORDER BY QuestionGroupID, QuestionID;";
                            database.execSQL(sqlInsertRank,new String[]{String.valueOf(intOutletID)});
                            if(AppUtils.getBooleanKeyValue(cntxt,
                                    "field_metrics",
                                    "CalledFromQuestionsFix",
                                    false)){//Leave out the questions that are already in QuestionsTrans for this outlet
                                database.execSQL("delete from OutletQuestionsAndGroups Where QuestionID in (Select QuestionID from QuestionsTrans Where OutletID=? and UserID=? and CompanyID=? )",
                                        new String[]{ String.valueOf(intOutletID),strUserId,strCompanyId});
                            }
                        }
                        finally {
                            updateOutletQuestionRanks(database);
                        }
                    }
                    catch (SQLException se)
                    {
                        if(se.getMessage().contains("near \"WITH\"")){
                            //WITH is not supported here, so insert the questions of each group row one by one

                            Log.d("KUSH", strCallerHint + " InsertQuestionsToAnswerQuestionSets: ");
                            csLinks.moveToFirst();
                            database.beginTransaction();
                            for(int k=0;k<csLinks.getCount();k++){

                                try {
                                    int intQuestionGroupID=csLinks.getInt(csLinks.getColumnIndex("QuestionGroupID"));

                                    String strQuestionGroupQuestions=csLinks.getString(csLinks.getColumnIndex("Questions"));
                                    String strSqlInsert="Insert into OutletQuestionsAndGroups (QuestionGroupID,QuestionID) Select ?,ID from Questions Where ID In ("+strQuestionGroupQuestions+");";
                                    database.execSQL(strSqlInsert,new String[]{String.valueOf(intQuestionGroupID)});
                                    csLinks.moveToNext();
                                }
                                catch (SQLException se2){
                                    se2.printStackTrace();
                                }

                            }
                            updateOutletQuestionRanks(database);

                        }
                    }
                    if(database.inTransaction()) {
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }

                }
            } catch (SQLException e) {
                Log.d("KUSH", strCallerHint + " InsertQuestionsToAnswerQuestionSets: " + e.getMessage());
            }
            if(csLinks!=null){
                csLinks.close();
            }

            long intUploadDateInMilli=System.currentTimeMillis();

            //Insert new questions into the database
            String sql = "Insert OR IGNORE INTO  QuestionsTrans (\n" +
                    "SkuCategoryID, PJP_ID, \n" +
                    "UserID, \n" +
                    "CompanyID, \n" +
                    "QuestionID, \n" +
                    "QuestionText, \n" +
                    "QuestionType, \n" +
                    "QuestionTypeID,\n" +
                    "SubCategorySubTypeID,\n" +
                    "QuestionGroupID,\n" +
                    "QuestionGroupIndex, \n" +
                    "Category, \n" +
                    "SubCategory, \n" +
                    "Notes, \n" +
                    "SKU, \n" +
                    "OutletID, \n" +
                    "UploadStatus, \n" +
                    "SKUCategory, \n" +
                    "QuestionEntryStatus, \n" +
                    "SKUCategoryAvatarUrl, \n" +
                    "ExepectedAnswer,  \n" +
                    "AnswerInputSuffix, \n" +
                    "AnswerInputPrefix, \n" +
                    "CreationDateTimeInMillis, \n" +
                    "HintToMerchandizer,  \n" +
                    "HighResImage, \n" +
                    "MinimumNumberValue,\n" +
                    "MaximumNumberValue,\n" +
                    "MinimumDateValue,\n" +
                    "MaximumDateValue,\n" +
                    "SKUPrice  ,\n" +
                    "SKUVat  ,\n" +
                    "DefaultValue  ,\n" +
                    "HideExpectedAnswer, \n" +
                    "ScoreOperator, \n" +

                    "ExpectedMaxAnsDate, \n" +
                    "ExpectedMaxAnsDateString, \n" +
                    "ExpectedMaxAnsNumber, \n" +

                    "IsAnInventorySKU, \n" +
                    "ImageRequired )  \n" +
                    "Select SkuCategoryID,  \n" +
                    "? as PJP_ID,   \n" +
                    "? as UserID,    \n" +
                    "? as CompanyID, " +
                    "ID as  QuestionID,  \n" +
                    "QuestionText, \n" +
                    "QuestionType, \n" +
                    "QuestionTypeID, \n" +
                    "SubCategorySubTypeID,\n" +
                    "QuestionGroupID, \n" +
                    "Rank, \n" +
                    "Category, \n" +
                    "SubCategory, \n" +
                    "'' as Notes, \n" +
                    "SKU, " +
                    "? as OutletID," +
                    " \n" +
                    "'0' as UploadStatus, \n" +
                    "rtrim(ltrim(SKUCategory)), \n" +
                    "'0' as QuestionEntryStatus, \n" +
                    "SKUCategoryAvatarUrl, \n" +
                    "ExepectedAnswer,  \n" +
                    "AnswerInputSuffix, \n" +
                    "AnswerInputPrefix,  \n" +
                    ""+intUploadDateInMilli+",Notes,\n" +
                    "HighResImage,\n" +
                    "MinimumNumberValue,+\n" +
                    "MaximumNumberValue,+\n" +
                    "MinimumDateValue,+\n" +
                    "MaximumDateValue,SKUPrice  ,\n" +
                    "SKUVat,\n" +
                    "DefaultValue,\n" +
                    "HideExpectedAnswer,\n" +
                    "ScoreOperator, \n" +

                    "ExpectedMaxAnsDate, \n" +
                    "ExpectedMaxAnsDateString, \n" +
                    "ExpectedMaxAnsNumber, \n" +

                    "IsAnInventorySKU, \n" +
                    "ImageRequired from Questions " +
                    "inner join OutletQuestionsAndGroups on OutletQuestionsAndGroups.[QuestionID]=Questions.ID  order by QuestionGroupID,Rank;";
            if(database!=null){
                try {
                    database.execSQL(sql, new String[]{intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                    try {
                        database.execSQL("Update QuestionsTrans set ActualAnswerNumeric=DefaultValue ," +
                                "TimeEnded=?,QuestionEntryStatus=1 where (DefaultValue not null and DefaultValue<>'') and QuestionType='Number' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;",
                                new String[]{String.valueOf(intUploadDateInMilli),intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});


                        if(intDeviceFlagSettings==1){
                            //Allow the latest information by this user to be the only one allowed to upload

                            try {
                                database.execSQL("Update QuestionsTrans set AllowUpload=0 where SubCategorySubTypeID=2 and QuestionType='Number' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;", new String[]{intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});
                                //Alow the latest upload
                                database.execSQL("Update QuestionsTrans Set AllowUpload=1 Where UniqueRowID in (Select Max(UniqueRowID) from QuestionsTrans Where  SubCategorySubTypeID=2 and QuestionType='Number' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? limit 1)", new String[]{intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                                database.execSQL("Update QuestionsTrans set AllowUpload=0 where SubCategorySubTypeID=3 and QuestionType='Number' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;", new String[]{intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});
                                //Alow the latest upload
                                database.execSQL("Update QuestionsTrans Set AllowUpload=1 Where UniqueRowID in (Select Max(UniqueRowID) from QuestionsTrans Where  SubCategorySubTypeID=3 and QuestionType='Number' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? limit 1)", new String[]{intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                            }
                            catch (SQLException se){
                                if(database.inTransaction()) {
                                    database.endTransaction();
                                }
                                se.printStackTrace();

                            }

                        }

                        database.execSQL("Update QuestionsTrans set ActualAnswerBool= case when DefaultValue='True' then 1 else 0 end ," +
                                "TimeEnded=?,QuestionEntryStatus=1 where (DefaultValue not null and DefaultValue<>'') and QuestionType='Yes/No' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;",
                                new String[]{String.valueOf(intUploadDateInMilli),intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                        database.execSQL("Update QuestionsTrans set ActualAnswerText=DefaultValue," +
                                "TimeEnded=?,QuestionEntryStatus=1 where (DefaultValue not null and DefaultValue<>'') and QuestionType='Text' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;",
                                new String[]{String.valueOf(intUploadDateInMilli),intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                        database.execSQL("Update QuestionsTrans set ActualAnswerDate=DefaultValue," +
                                "TimeEnded=?,QuestionEntryStatus=1 where (DefaultValue not null and DefaultValue<>'') and QuestionType='Date' and PJP_ID=? and UserID=? and CompanyID=? and OutletID=? ;",
                                new String[]{String.valueOf(intUploadDateInMilli),intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                        try {
                            if(AppUtils.DeviceFlags.getOutletCompletionResetSetting()==1){

                                database.execSQL("Update Outlets set ManualCompletionTimeInMillis=0,IsManuallyCompleted=0,ManualCompletionUploadStatus=0 Where UserID=? and CompanyID=? and OutletID=?",new String[]{strUserId,strCompanyId,String.valueOf(intOutletID)});
                            }
                        }
                        catch (SQLException ex){
                            ex.printStackTrace();
                        }

                        try {

                            database.execSQL("Update QuestionsTrans set AnswerSourceListFetchFromDB= (Select AnswerSourceListFetchFromDB From Questions Where QuestionsTrans.CompanyID=CompanyID and QuestionsTrans.QuestionID=ID) Where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?",
                                    new String[]{
                                            intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                            database.execSQL("Update QuestionsTrans set QuestionSubTypeID= (Select QuestionSubTypeID From Questions Where QuestionsTrans.CompanyID=CompanyID and QuestionsTrans.QuestionID=ID ) Where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?",
                                    new String[]{
                                            intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                            String sqlUpdateAnswerSourceList="Update QuestionsTrans set AnswerSourceList= (Select AnswerSourceList From Questions Where QuestionsTrans.CompanyID=CompanyID and QuestionsTrans.QuestionID=ID and AnswerSourceListFetchFromDB=0 ) Where PJP_ID=? and UserID=? and CompanyID=? and OutletID=?";
                            database.execSQL(sqlUpdateAnswerSourceList,
                                    new String[]{
                                            intPJP_id,strUserId,strCompanyId,String.valueOf(intOutletID)});

                        }
                        catch (SQLException ex){
                            if(database.inTransaction()) {

                                database.endTransaction();
                            }
                            ex.printStackTrace();
                        }

                        //Drop rows that were inserted without a PJP
                        database.execSQL("Delete from QuestionsTrans Where Length(PJP_ID)=0 or PJP_ID IS NULL");

                    }
                    catch (SQLException se){
                        if(database.inTransaction()) {
                            database.endTransaction();
                        }
                        se.printStackTrace();

                    }

                }
                catch (SQLException ex){

                    if(database.inTransaction()) {
                        database.endTransaction();
                    }
                    AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionsCheckFetchAlreadyInProgress",false);
                    AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionInsertSessionAlreadyRunning",false);
                    ex.printStackTrace();
                    clsboolean_custom.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                    blnOperationSucceeded=false;

                }

                if(database.inTransaction()) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            }

            //Remember the last outlet whose questions were inserted
            AppUtils.setIntKeyValue(cntxt,"field_metrics","LAST_OUTLET_WITH_QUESTIONS_INSERTED",intOutletID);

        }
        catch (Exception errorInOutletCreationRelatedQuestionInsertion){
            AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionsCheckFetchAlreadyInProgress",false);
            AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionInsertSessionAlreadyRunning",false);
            if(database!=null) {
                try {
                    if(database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            clsboolean_custom.setErrorText_IfExists(errorInOutletCreationRelatedQuestionInsertion.getMessage());
            errorInOutletCreationRelatedQuestionInsertion.printStackTrace();
            blnOperationSucceeded=false;
        }
        clsboolean_custom.setBlnOperationSucceeded(blnOperationSucceeded);
        String strTimedDuration= AppUtils.formatDuration(System.currentTimeMillis()-intTimeStartedInMillis);

        AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionsCheckFetchAlreadyInProgress",false);
        AppUtils.setBooleanKeyValue(cntxt,"field_metrics","QuestionInsertSessionAlreadyRunning",false);

        Log.d("KUSH", "\n\nTime Taken to insert into QuestionsTrans" + strTimedDuration + "\n\n");
        return clsboolean_custom;
    }
}
