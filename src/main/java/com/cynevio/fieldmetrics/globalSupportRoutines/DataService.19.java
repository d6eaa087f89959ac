package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.questionChecker;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public void clearOutletAttributes() {
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from OutletAttributes;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor fetchOrders3(String strPjpID, String strCompanyID, String strUserID, int intDaysAgo) {
        Cursor mCursor = null;
        String strSqlQuery;
        try {
            database = this.getReadableDatabase();
            long intLastDayInMillis = AppUtils.getLastDayInMillis();
            intLastDayInMillis = intLastDayInMillis - 60000L;
            // 0: orders created after the cutoff time; otherwise orders of the given PJP
            if (intDaysAgo == 0) {
                if (database != null) {
                    strSqlQuery = "SELECT \n" +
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
                            "       AND [QuestionsTrans].[SubCategory] LIKE '%sales%'\n" +
                            "       OR  [QuestionsTrans].[Category] LIKE '%orders%'\n" +
                            "       AND [QuestionsTrans].[SubCategory] LIKE '%sold%'\n" +
                            "       OR  [QuestionsTrans].[Category] LIKE '%sold%'\n" +
                            "       AND [QuestionsTrans].[SubCategory] LIKE '%sold%'\n" +
                            "       OR  [QuestionsTrans].[Category] LIKE '%sales%'\n" +
                            "       AND [QuestionsTrans].[SubCategory] LIKE '%sales%')\n" +
                            "       And QuestionsTrans.OutletID not in (Select OutletID from OutletNotes Where OutletIsClosed>0 and OutletNotes.PJP_ID=QuestionsTrans.PJP_ID)\n" +
                            "ORDER  BY\n" +
                            "          [OutletName],\n" +
                            "          [QuestionsTrans].[OutletID],\n" +
                            "          [QuestionsTrans].[SKU];";

                    mCursor = database.rawQuery(strSqlQuery, new String[]{String.valueOf(intLastDayInMillis), strCompanyID, strUserID});
                }
            } else {
                if (database != null) {
                    strSqlQuery = "Select UniqueRowID,OutletID, " +
                            "(Select Name from  Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName, " +
                            "Sku,SkuPrice,SkuVat,ActualAnswerNumeric as SKUQty  from QuestionsTrans where OutletName is not null and PJP_ID=? and CompanyID=? and UserID=? and (Category like '%orders%' and Subcategory like '%sales%' or " +
                            "Category like '%orders%' and Subcategory like '%sold%' or Category like '%sold%' and Subcategory like '%sold%' or " +
                            "Category like '%sales%' and Subcategory like '%sales%'  ) " +
                            "order by OutletName,OutletID,Sku;";

                    mCursor = database.rawQuery(strSqlQuery, new String[]{strPjpID, strCompanyID, strUserID});
                }

            }
        } catch (Exception e) {
            String strError = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage();
            Log.e("FMTRACE", strError);
        }
        return mCursor;
    }

    public void createAudioPathsTable(SQLiteDatabase mDataService) {
        String strSqlQuery;
        try {
            mDataService.execSQL("drop table if exists AudioPaths");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        strSqlQuery = "CREATE TABLE AudioPaths (\n" +
                "  UniqueAudioRowID  integer primary key autoincrement,\n" +
                "  QuestionRowID Number, \n" +
                "  OutletID Number, \n" +
                "  ResID NUMBER, \n" +
                "  AudioPath TEXT ,\n" +
                "  RecordingName TEXT ,\n" +
                "  FileSizeInKiloBytes Number ,\n" +
                "  DurationInMillis TEXT ,\n" +
                "  AudioPathOriginal TEXT ,\n" +
                "  UserID TEXT ,\n" +
                "  CompanyID TEXT ,\n" +
                "  DevicePlanID TEXT ,\n" +
                "  PJP_ID TEXT ,\n" +
                "  Tk TEXT ,\n" +
                "  UploadFailed Number ,\n" +
                "  DateCreatedInMillis NUMBER);";

        mDataService.execSQL(strSqlQuery);
        strSqlQuery = "CREATE INDEX [UniqueAudioPath_idx] ON [AudioPaths] ([UniqueAudioRowID]);";
        mDataService.execSQL(strSqlQuery);
    }

    public void createQuestionSetQuestionsTable(SQLiteDatabase mDataService) {
        String strSqlQuery;
        try {
            strSqlQuery = "Drop table if exists QuestionSetQuestions;";
            mDataService.execSQL(strSqlQuery);

            strSqlQuery = "CREATE TABLE QuestionSetQuestions (\n" +
                    "UniqueRowID  integer primary key autoincrement ,\n" +
                    "QuestionGroupID Number,\n" +
                    "Rank Number,\n" +
                    "QuestionID Number);";
            mDataService.execSQL(strSqlQuery);
            strSqlQuery = "CREATE INDEX [QuestionSetQuestions_UniqueRowID_index] ON [QuestionSetQuestions] ([UniqueRowID]);";
            mDataService.execSQL(strSqlQuery);
            AppUtils.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionSetQuestionsIndexCreated", true);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor getAssetImagePaths(int intAssetID) {
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from ImagePathsForAssets where AssetID=? order by DateCreatedInMillis desc;",
                        new String[]{String.valueOf(intAssetID)});
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return cursor;
    }

    public Cursor fetchOrderDetails(String isPjpExecution, String strCompanyID, String strUserID, int intOutletID) {
        Cursor mCursor = null;
        String strSqlQuery;
        try {
            database = getReadableDatabase();
            if (database != null) {
                strSqlQuery = "Select UniqueRowID,OutletID, " +
                        "(Select DeviceStartTimeInMillis from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as StartTimeInMillis," +
                        "(Select DeviceEndTimeInMillis from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as EndTimeInMillis," +
                        "(Select DeviceStartTime from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as StartTime," +
                        "(Select DeviceEndTime from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as EndTime," +
                        "(Select Name from  Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,MaximumNumberValue,MinimumNumberValue, " +
                        "Sku,SkuPrice,SkuVat,ActualAnswerNumeric as SKUQty,IsAnInventorySKU,ActualAnswerNumeric as LastSavedQty,SKUVatAmount,LastETRSavedQty," +
                        "Case When IsAnInventorySKU=1 Then  " +
                        "(Select Quantity from InventoryUserAssignedInventory Where  SkuName=Sku and CompanyID=? and UserID=?)  " +
                        "else 0 end as StockQty " +
                        " from QuestionsTrans where OutletName is not null and PJP_ID=? and OutletID=? and CompanyID=? and UserID=? and (Category like '%orders%' and Subcategory like '%sales%' or " +
                        "Category like '%orders%' and Subcategory like '%sold%' or Category like '%sold%' and Subcategory like '%sold%' or " +
                        "Category like '%sales%' and Subcategory like '%sales%'  ) " +
                        "order by (ActualAnswerNumeric*SkuPrice) desc,Sku;";

                mCursor = database.rawQuery(strSqlQuery, new String[]{strCompanyID, strUserID,isPjpExecution, String.valueOf(intOutletID), strCompanyID, strUserID});
            }
        } catch (Exception e) {
            String strError = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage();
            Log.e("FMTRACE", strError);
        }
        return mCursor;
    }

    public void clearOutletQuestions() {
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from OutletQuestions;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createCompaniesTable(SQLiteDatabase mDataService) {

        try {
            mDataService.execSQL("drop table if exists Companies;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            String strSql = "CREATE TABLE Companies (\n" +
                    "  CompanyID NUMBER NOT NULL, \n" +
                    "  Name TEXT NOT NULL, \n" +
                    "  Email TEXT , \n" +
                    "  Phone TEXT , \n" +
                    "  RoleID Number  ,\n" +
                    "  Role TEXT  ,\n" +
                    "  Website TEXT, \n" +
                    "  CompanyLogoPath TEXT, \n" +
                    "  CompanyLogoFetchURL TEXT, \n" +
                    "  CompanyLogoFooterPath TEXT, \n" +
                    "  CompanyLogoFooterFetchURL TEXT, \n" +
                    "  Description TEXT , \n" +
                    "  UniqueID NUMBER );";
            mDataService.execSQL(strSql);

            try {
                AppUtils.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "CompanyLogoFooterPathFieldExists", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean tableExists(String reportsTransTable, boolean reopenIfNeeded, SQLiteDatabase database) {
        this.database = database;
        if (reopenIfNeeded) {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getReadableDatabase();
            }

            if (!this.database.isReadOnly()) {
                this.database = getReadableDatabase();
            }
        }
        try {
            Cursor cursor = this.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{reportsTransTable});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setOutletCompleted(int intIsCompleted, int intOutletID, String strEncryptedPJPID, String strUserID) {
        boolean isSuccess = false;
        this.database = getReadableDatabase();
        try {
            this.database.execSQL("Update JourneyPlanOutlets set IsCompleted=? where OutletID=? and PlanID=(Select PlanID from JourneyPlansSummary Where DevicePlanID=? )  and UserID=?;", new String[]{String.valueOf(intIsCompleted), String.valueOf(intOutletID), strEncryptedPJPID, strUserID});
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public void saveQuestionCounts(questionChecker checker) {
        long lngDateCreatedInMillis = System.currentTimeMillis();
        String strDate = AppUtils.formatDateTime(lngDateCreatedInMillis);
        ContentValues values = new ContentValues();
        String sql;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            sql = "select * from QuestionCountsChecker where CompanyID=? and UserID=? and OutletID=? and PJP_ID=?";
            cursor = database.rawQuery(sql, new String[]{checker.getCompanyID(), checker.getStrUserID(), String.valueOf(checker.getIntOutletID()), checker.getPJP_ID()});
            if (cursor.moveToFirst()) {
                //UPDATE
                sql = "Update QuestionCountsChecker Set HasCorrectNumberOfQuestions=1,ExpectedQuestionsCount=?,TotalQuestionsInQuestionsTrans=?,DateModified=? where CompanyID=? and UserID=? and OutletID=? and PJP_ID=? ";
                database.execSQL(sql, new String[]{String.valueOf(checker.getIntQuestionCountInExpectedQuestions()), String.valueOf(checker.getIntQuestionCountInQuestionsTrans()), strDate, checker.getCompanyID(), checker.getStrUserID(), String.valueOf(checker.getIntOutletID()), checker.getPJP_ID()});
            } else {
                values.put("CompanyID", checker.getCompanyID());
                values.put("UserID", checker.getStrUserID());
                values.put("OutletID", checker.getIntOutletID());
                values.put("DateCreated", strDate);
                values.put("DateModified", strDate);
                values.put("PJP_ID", checker.getPJP_ID());
                values.put("HasCorrectNumberOfQuestions", 1);
                values.put("ExpectedQuestionsCount", checker.getIntQuestionCountInExpectedQuestions());
                values.put("TotalQuestionsInQuestionsTrans", checker.getIntQuestionCountInQuestionsTrans());

                database.insertOrThrow("QuestionCountsChecker", null, values);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    public void createQuestionSetQuestionsIndex(SQLiteDatabase mDataService) {
        String strSqlQuery;
        try {
            strSqlQuery = "CREATE INDEX [QuestionSetQuestions_UniqueRowID_index] ON [QuestionSetQuestions] ([UniqueRowID]);";
            mDataService.execSQL(strSqlQuery);
            AppUtils.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionSetQuestionsIndexCreated", true);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean setOutletManuallyCompleted(int intOutletID, long lngTimeNow, boolean isUncompleting) {
        boolean isSuccessful = false;
        String strSql;
        long lngManualCompletionTime = 0;
        database = this.getReadableDatabase();
        Cursor mCursor = null;
        if (database != null) {
            try {
                strSql = "Select ManualCompletionTimeInMillis from Outlets where OutletID=?";
                mCursor = database.rawQuery(strSql, new String[]{String.valueOf(intOutletID)});
                if (mCursor.moveToFirst()) {
                    lngManualCompletionTime = mCursor.getLong(mCursor.getColumnIndex("ManualCompletionTimeInMillis"));
                }

            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }


        //check if the outlet has been manually completed. if not complete
        if (lngManualCompletionTime > 0) {
            //already completed
            strSql = "Update Outlets set IsManuallyCompleted=1,ManualCompletionUploadStatus=0 where OutletID=?; ";
            database.execSQL(strSql, new String[]{String.valueOf(intOutletID)});
            isSuccessful = true;

        } else {
            if (isUncompleting) {
                strSql = "Update Outlets set IsManuallyCompleted=0,ManualCompletionUploadStatus=0,ManualCompletionTimeInMillis=? where OutletID=?; ";
            } else {
                strSql = "Update Outlets set IsManuallyCompleted=1,ManualCompletionUploadStatus=0,ManualCompletionTimeInMillis=? where OutletID=?; ";
            }

            try {
                database.execSQL(strSql, new String[]{String.valueOf(lngTimeNow), String.valueOf(intOutletID)});
                isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return isSuccessful;

    }

    public Cursor getOutletImagePaths(int intOutletID) {
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from ImagePathsForOutlets where OutletID=? order by DateCreatedInMillis desc;",
                        new String[]{String.valueOf(intOutletID)});
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return cursor;
    }

    public String getEtrDeviceSettings() {
        String settings = "";
        try {
            database = this.getWritableDatabase();
            String sql = "Select * from ETRDevice where ItemName not in ('UserID','DateCreatedInMillis')";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    settings += cursor.getString(cursor.getColumnIndex("ItemName")) + "-" + cursor.getString(cursor.getColumnIndex("ItemValue")) + AppUtils.getLineSeparator();
                    cursor.moveToNext();
                }

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }
}
