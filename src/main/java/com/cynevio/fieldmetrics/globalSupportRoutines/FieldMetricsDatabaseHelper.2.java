package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

/**
 * Database helper for the app's local SQLite tables and views.
 */
public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public void createVideoPathsTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists VideoPaths");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE VideoPaths (\n" +
                    "  UniqueVideoRowID  integer primary key autoincrement,\n" +
                    "  QuestionRowID Number, \n" +
                    "  OutletID Number, \n" +
                    "  ResID NUMBER, \n" +
                    "  VideoPath TEXT ,\n" +
                    "  RecordingName TEXT ,\n" +
                    "  FileSizeInKiloBytes Number ,\n" +
                    "  DurationInMillis TEXT ,\n" +
                    "  VideoPathOriginal TEXT ,\n" +
                    "  UserID TEXT ,\n" +
                    "  CompanyID TEXT ,\n" +
                    "  DevicePlanID TEXT ,\n" +
                    "  PJP_ID TEXT ,\n" +
                    "  Tk TEXT ,\n" +
                    "  UploadFailed Number ,\n" +
                    "  DateCreatedInMillis NUMBER);");
            db.execSQL("CREATE INDEX [UniqueVideoPath_idx] ON [VideoPaths] ([UniqueVideoRowID]);");

            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "MediaTablesExist", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    public Cursor getOutletNotesForUpload(String UserID) {
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String strSelectSql = "Select * from OutletNotes Where (UploadFailed =null or UploadFailed=1) and UserID=? and CompanyID=? ";
            String pin1=SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext());
            cursor = database.rawQuery(strSelectSql,new String[]{UserID,pin1});
        } catch (SQLException e) {
            Log.d("DEVLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " Outlet Notes Upload: Error " + e.getMessage());
        }
        return cursor;

    }




    public Cursor getQuestionsForUpload(String userID,String strCompanyID) {
        Cursor cursor = null;
        int intMaxItemsToUpload = SupportRoutines.AppSettings.getMaxItemsToUpload();
        String strSelectSql = "";
        int blnItemsLimited = SupportRoutines.AppSettings.getItemsLimited();
        try {
            database = this.getReadableDatabase();
            if (intMaxItemsToUpload == 0) {
                if (blnItemsLimited == 1) {
                    strSelectSql = "Select * from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and AllowUpload=1 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=QuestionsTrans.PJP_ID and OutletID=QuestionsTrans.OutletID and PlanOutletQuestionID<>-99 ) order by CompanyID, pjp_id,OutletID,TimeEnded  ";

                    if (database != null) {
                        cursor = database.rawQuery(strSelectSql, new String[]{userID,strCompanyID});
                    }
                } else {
                    strSelectSql = "Select * from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and AllowUpload=1 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=QuestionsTrans.PJP_ID and OutletID=QuestionsTrans.OutletID and PlanOutletQuestionID<>-99 ) order by CompanyID, pjp_id,OutletID,TimeEnded  ";

                    if (database != null) {
                        cursor = database.rawQuery(strSelectSql, new String[]{userID,strCompanyID});
                    }
                }
            } else {
                if (blnItemsLimited == 1) {
                    strSelectSql = "Select * from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and AllowUpload=1 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=QuestionsTrans.PJP_ID and OutletID=QuestionsTrans.OutletID and PlanOutletQuestionID<>-99 ) order by CompanyID, pjp_id,OutletID,TimeEnded limit ? ";

                    if (database != null) {
                        cursor = database.rawQuery(strSelectSql, new String[]{userID,strCompanyID,String.valueOf(intMaxItemsToUpload)});
                    }
                } else {
                    strSelectSql = "Select * from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=QuestionsTrans.PJP_ID and OutletID=QuestionsTrans.OutletID and PlanOutletQuestionID<>-99 ) order by CompanyID, pjp_id,OutletID,TimeEnded limit ?";

                    if (database != null) {
                        cursor = database.rawQuery(strSelectSql, new String[]{userID,strCompanyID, String.valueOf(intMaxItemsToUpload)});
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }



    
    public boolean_custom resetAssetStatus(){
        String pjpID= SupportRoutines.getActivePjpId();
        boolean_custom b= new boolean_custom ();
        boolean blnSQLSucceeded=false;
        try {
            database = getWritableDatabase();
            if (database != null) {
                try {
                    
                    String strSQL = "Update Assets Set QuestionEntryStatus=0 ,MarkedToAnswerToday=0, UploadFailed= 1  where AssignedToOutletID not in (Select OutletID from QuestionsTrans Where PJP_ID=?)" ;
                    database.execSQL(strSQL,new String[]{pjpID});
                    blnSQLSucceeded=true;
                } catch (SQLException e) {
                    b.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                blnSQLSucceeded=true;
            }
        } catch (Exception e) {
            b.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        b.setBlnOperationSucceeded(blnSQLSucceeded);
        return b;
    }



    /**
     * Fills an empty outlet note of the plan, or else adds a status note for each outlet
     * returned for the plan.
     * @param strOutletNotes
     * @param PJP_ID
     * @param UserID
     * @param CompanyID
     * @param intStatusID
     * @return true when the notes were saved
     */
    public boolean saveOutletNote2(String strOutletNotes, String PJP_ID,String UserID, String CompanyID, int intStatusID) {
        boolean blnOperationSucceeded = false;
        database = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String strSelect ="Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where (Note=null or Length(Trim(Note))=0) and PJP_ID=? and UserID=? and CompanyID=?";
            cursor = database.rawQuery(strSelect,new String[]{PJP_ID,UserID,CompanyID});
            if ( cursor.moveToFirst()){
                String strSql = "Update OutletNotes set Note=?, UploadFailed=1,UploadStatusFailed=1, OutletIsClosed=?  Where (Note=null or Length(Trim(Note))=0) and PJP_ID=? and UserID=? and CompanyID=?";
                database.execSQL(strSql, new String[]{strOutletNotes,String.valueOf(intStatusID),PJP_ID,UserID, CompanyID});    }else {
                try {
                    ArrayList<Integer> notFilledOutlets = getIncompleteJourneyPlanOutletIds(PJP_ID);
                    for (int intIndex = 0; intIndex < notFilledOutlets.size(); intIndex++) {
                        int intOutletID = notFilledOutlets.get(intIndex);
                        String StatusReason = "";
                        switch (intStatusID) {
                            case 0:
                                StatusReason = "Outlet Marked as Open:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 5:
                                StatusReason = "Outlet Marked as Closed:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 3:
                            StatusReason = "Outlet Marked as Cancelled:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 99:
                                StatusReason = "Outlet Marked as Other:"+ SupportRoutines.getHumanTimestamp();
                                break;
                        }
                        if (SupportRoutines.hasText(strOutletNotes)){
                            StatusReason=strOutletNotes +" (*auto applied to all outlets@"+ SupportRoutines.getHumanTimestamp()+")";
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("Note", StatusReason);
                        cv.put("HumanDateEntered", SupportRoutines.formatMillis(System.currentTimeMillis(), false, true));
                        cv.put("DateEnteredInMillis", System.currentTimeMillis());
                        cv.put("UploadFailed", 1);
                        cv.put("UploadStatusFailed", 1);
                        cv.put("PJP_ID", PJP_ID);

                        cv.put("UserID", UserID);
                        cv.put("OutletID", intOutletID);
                        cv.put("CompanyID", CompanyID);
                        cv.put("OutletIsClosed", intStatusID);
                        database.insertOrThrow("OutletNotes", null, cv);

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            blnOperationSucceeded = true;
        } catch (SQLException e) {
            Log.d("DEVLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
        SupportRoutines.cleanUp();
        return blnOperationSucceeded;
    }


    public void createImagePathsTable(SQLiteDatabase db) {
        try {
            try {
                db.execSQL("drop table if exists ImagePathsForOrders;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            db.execSQL("CREATE TABLE ImagePathsForOrders (\n" +
                    "  UniqueImageRowID  integer primary key autoincrement,\n" +
                    "  OutletID Number, \n" +
                    "  ResID NUMBER, \n" +
                    "  ImagePath TEXT ,\n" +
                    "  UserID TEXT ,\n" +
                    "  CompanyID TEXT ,\n" +
                    "  DevicePlanID TEXT ,\n" +
                    "  Tk TEXT ,\n" +
                    "  UploadFailed Number default 1 ,\n" +
                    "  DateCreatedInMillis NUMBER);");
            db.execSQL("CREATE INDEX [UniqueImagePath3_idx] ON [ImagePathsForOrders] ([UniqueImageRowID]);");

            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "ImagePathsForOrdersExists", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creates the outlet visit tables and their summary views.
     *
     * @param db
     */
    public void createVisitsTablesAndViews(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists CommentsHelper;");

        } catch (SQLException e) {

            e.printStackTrace();
        }
        try {
            db.execSQL("CREATE TABLE CommentsHelper(\n" +
                    "UniqueRowID  integer primary key autoincrement,\n" +
                    "CompanyID Text ,\n" +
                    "OutletID Number ,\n" +
                    "VisitDate Text,\n" +
                    "PlanOutletID Number ,\n" +
                    "OutletNotes Text,\n" +
                    "MonthIndex Number,\n" +
                    "Yr Number,\n" +
                    "DisplayName Text,\n" +
                    "MerchandizerUserID Number \n" +
                    ") ");

            try {
                db.execSQL("drop table if exists OutletVisits;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE TABLE OutletVisits (" +
                    "UniqueRowID  integer primary key autoincrement,\n" +
                    "CompanyID Text,\n" +
                    "PlanOutletID Number,\n" +
                    "PlanID Number,\n" +
                    "MerchandizerUserID Number,\n" +
                    "DisplayName Text,\n" +
                    "DateToVisit Text,\n" +
                    "OutletID Number,\n" +
                    "OutletName  Text,\n" +
                    "Timezone Text,\n" +
                    "StartTimeLocalTime Text,\n" +
                    "StopTimeLocalTime Text,\n" +
                    "HumanDuration Text,\n"+
                    "TeamName Text,\n" +
                    "Year Number ,\n" +
                    "Week Number ,\n" +
                    "DayOfVisit Text,\n" +
                    "STATUS Text,\n" +
                    "StopMinute Text,\n" +
                    "OutletType Text,\n" +
                    "MonthIndex Number ,\n" +
                    "Longitude Number ,\n" +
                    "Latitude Number ,\n" +
                    "ExpectedWeekVisits Number ,\n" +
                    "ExpectedWeekVisitsCount Number ,\n" +
                    "DurationInSeconds Number ,\n" +
                    "StatusID Number ,\n" +
                    "Province Text ,\n" +
                    "Locality Text ,\n" +
                    "TotAnswers Number ,\n" +
                    "TotVisits Number, \n" +
                    "Completed Number, \n" +
                    "DayIndex Number, \n" +
                    "DayName Text, \n" +
                    "OutletSales Number, \n" +
                    "OutletOrders Number, \n" +
                    "CompletionRemark  Text)");

            db.execSQL("CREATE INDEX [OutletVisits_IDX] ON [OutletVisits] ([UniqueRowID]);");

            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(),
                    "field_metrics",
                    "ExpectedVisitsCountsExists",
                    true);

            //Views

            try {
                db.execSQL("drop view if exists View_Cancelled;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_Cancelled as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as Cancelled from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=3 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;");
            try {
                db.execSQL("drop view if exists View_Completed;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_Completed as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as Completed from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=4 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;");
            try {
                db.execSQL("drop view if exists View_DurationInSeconds;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW [View_DurationInSeconds]\n" +
                    "AS\n" +
                    "SELECT \n" +
                    "       [MerchandizerUserID], \n" +
                    "       [DayOfVisit], \n" +
                    "       SUM ([TotTime]) AS [DurationInSeconds], \n" +
                    "       AVG ([TotTime]) AS [AvgDurationInSeconds]\n" +
                    "FROM   (SELECT DISTINCT \n" +
                    "                        [OutletID], \n" +
                    "                        [MerchandizerUserID], \n" +
                    "                        [DayOfVisit], \n" +
                    "                        [DurationInSeconds] AS [TotTime]\n" +
                    "        FROM   [OutletVisits]\n" +
                    "        GROUP  BY\n" +
                    "                  [MerchandizerUserID], \n" +
                    "                  [DayOfVisit], \n" +
                    "                  [OutletID])\n" +
                    "GROUP  BY\n" +
                    "          [MerchandizerUserID], \n" +
                    "          [DayOfVisit]");

            try {
                db.execSQL("drop view if exists View_ExpectedVisits;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_ExpectedVisits as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(WkVisits) as ExpectedWeekVisits from\n" +
                    "(Select distinct OutletID,MerchandizerUserID,DayOfVisit, ( ExpectedWeekVisits) as WkVisits from OutletVisits)\n" +
                    "group by MerchandizerUserID,DayOfVisit\n" +
                    "order by DayOfVisit desc;");

            try {
                db.execSQL("drop view if exists View_InProgress;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_InProgress as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as InProgress from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=2 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;");

            try {
                db.execSQL("drop view if exists View_NotCompleted;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_NotCompleted as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as NotCompleted from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=6 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;\n");

            try {
                db.execSQL("drop view if exists View_NotStarted;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW [View_NotStarted]\n" +
                    "AS\n" +
                    "SELECT \n" +
                    "       [MerchandizerUserID], \n" +
                    "       [DayOfVisit], \n" +
                    "       SUM ([TotOutlets]) AS [NotStarted]\n" +
                    "FROM   (SELECT \n" +
                    "               [MerchandizerUserID], \n" +
                    "               [DayOfVisit], \n" +
                    "               COUNT (DISTINCT [OutletID]) AS [TotOutlets]\n" +
                    "        FROM   [OutletVisits]\n" +
                    "        WHERE  [StatusID] = 1\n" +
                    "        GROUP  BY\n" +
                    "                  [MerchandizerUserID], \n" +
                    "                  [DayOfVisit])\n" +
                    "GROUP  BY\n" +
                    "          [MerchandizerUserID], \n" +
                    "          [DayOfVisit];");

            try {
                db.execSQL("drop view if exists View_Other;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_Other as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as Other from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=7 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;\n");

            try {
                db.execSQL("drop view if exists View_OutletClosed;");

            } catch (SQLException e) {

                e.printStackTrace();
            }
            db.execSQL("CREATE VIEW View_OutletClosed as\n" +
                    "Select MerchandizerUserID,DayOfVisit,Sum(TotOutlets) as OutletClosed from \n" +
                    "(Select \n" +
                    "MerchandizerUserID,\n" +
                    "DayOfVisit,count(distinct OutletID) as TotOutlets from  OutletVisits Where StatusID=5 group by MerchandizerUserID,DayOfVisit)\n" +
                    "\n" +
                    "group by  MerchandizerUserID,DayOfVisit;");

            try {
                SupportRoutines.saveBooleanPreference(
                        baseFieldMetrics.getAppContext(),
                        "field_metrics",
                        "VisitsTablesExist",
                        true);
                SupportRoutines.saveBooleanPreference(
                        baseFieldMetrics.getAppContext(),
                        "field_metrics",
                        "OutletVisitsViewsExist",
                        true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    

    /**
     * Fetches order lines to pick: those of the last minute when intPickingSingleOrders is 0,
     * else those of the given plan.
     * @param pjpID
     * @param comp_pin
     * @param userID
     * @param intPickingSingleOrders
     * @return the order lines, or null on error
     */
    public Cursor fetchOrders(String pjpID, String comp_pin, String userID,int intPickingSingleOrders) {
        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();
            String strSQL = "";
            if (intPickingSingleOrders == 0) {
              long   last1min = SupportRoutines.getCurrentTimeInMillis() - (1000*60);

                strSQL = "SELECT \n" +
                        "       [QuestionsTrans].[UniqueRowID], \n" +
                        "       [QuestionsTrans].[OutletID], \n" +
                        "       (SELECT [Outlets].[Name]\n" +
                        "FROM   [Outlets]\n" +
                        "WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [OutletName], \n" +
                        "       [QuestionsTrans].[SKU], \n" +
                        "       [QuestionsTrans].[SKUPrice], \n" +
                        "       [QuestionsTrans].[SKUVat], \n" +
                        "       [QuestionsTrans].[ActualAnswerNumeric] AS [SKUQty]\n" +
                        "FROM   [QuestionsTrans]\n" +
                        "WHERE  [OutletName] IS NOT NULL\n" +
                        "       AND [QuestionsTrans].[CreationDateTimeInMillis] > ?\n" +
                        "       AND [QuestionsTrans].[CompanyID] = ?\n" +
                        "       AND [QuestionsTrans].[UserID] = ?\n" +
                        "       AND ([QuestionsTrans].[Category] LIKE '%orders%'\n" +
                        "       AND [QuestionsTrans].[SubCategory] LIKE '%orders%')\n" +
                        "       And QuestionsTrans.OutletID not in (Select OutletID from OutletNotes Where OutletIsClosed>0 and OutletNotes.PJP_ID=QuestionsTrans.PJP_ID)\n" +
                        "ORDER  BY\n" +
                        "          [OutletName],\n" +
                        "          [QuestionsTrans].[OutletID],\n" +
                        "          [QuestionsTrans].[SKU];\n";

                if (database != null) {
                    cursor = database.rawQuery(strSQL, new String[]{String.valueOf(last1min),comp_pin,userID});
                }

            } else {
                strSQL="Select UniqueRowID,OutletID, (Select Name from  Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName, Sku,SkuPrice,SkuVat,ActualAnswerNumeric as SKUQty  from QuestionsTrans where OutletName is not null and PJP_ID=? and CompanyID=? and UserID=? and Category like '%orders%' and Subcategory like '%orders%' order by OutletName,OutletID,Sku;";
                if (database != null) {
                    cursor = database.rawQuery(strSQL, new String[]{pjpID,comp_pin,userID});
                }
            }

        } catch (Exception e) {
            Log.e("DEVLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage());
        }
        return cursor;
    }



}
