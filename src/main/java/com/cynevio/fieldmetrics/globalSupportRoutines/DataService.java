package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.Outlet;
import com.cynevio.fieldmetrics.pojos.OutletsForZeroSalesHolder;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.text.DecimalFormat;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public class DataService extends SQLiteOpenHelper {
    final static DecimalFormat decimalFormat = new DecimalFormat("#,###.#");
    public boolean initialized = true;
    int counter = 0;
    private final static int DATABASE_VERSION = 1;
    public SQLiteDatabase database;
    String lookupCode = "61803398875";

    public DataService(Context context) {
        //ORDER OF PARAMETERS -> context,name,factory,version
        super(context, "FieldMetrics.db", null, DATABASE_VERSION);
    }

    private void createUploadFailuresTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE [UploadFailures] (\n" +
                    "[DateTimeInMillis] Number,\n" +
                    "[PlanID] NUMBER NOT NULL, \n" +
                    "[PJP_ID] TEXT NOT NULL, \n" +
                    "[QuestionID] number, \n" +
                    "[OutletID] number, \n" +
                    "[PlanOutletQuestionID] number, \n" +
                    "[Message] TEXT " +
                    ");");
            db.execSQL("CREATE UNIQUE INDEX [DateTimeIDX] ON [UploadFailures] ([DateTimeInMillis]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createImagePathsForOutletsTable(SQLiteDatabase db) {
        try {
            String value = "CREATE TABLE ImagePathsForOutlets (\n" +
                    "  UniqueImageRowID  integer primary key autoincrement,\n" +
                    "  OutletID Number, \n" +
                    "  ResID NUMBER, \n" +
                    "  ImagePath TEXT ,\n" +
                    "  UserID TEXT ,\n" +
                    "  CompanyID TEXT ,\n" +
                    "  DevicePlanID TEXT ,\n" +
                    "  Tk TEXT ,\n" +
                    "  UploadFailed Number default 1 ,\n" +
                    "  DateCreatedInMillis NUMBER" +
                    ");";
            db.execSQL(value);
            db.execSQL("CREATE INDEX [UniqueImagePath2_idx] ON [ImagePathsForOutlets] ([UniqueImageRowID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("TRACE", ": " + e.getMessage());
            e.printStackTrace();
        }
    }


    private String formatDayOffset(int offsetFromGMT, String exstingOffset, String mapsHomePage) {
        try {
            int value = offsetFromGMT / 24;
            return AppUtils.formatDayNumber(String.valueOf(Integer.parseInt(exstingOffset) + value)) + " " + mapsHomePage;//basicly adds the two
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.formatDayNumber(exstingOffset) + " " + mapsHomePage;
    }

    private void recreateImagePathsTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists ImagePaths");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        db.execSQL("CREATE TABLE ImagePaths (\n" +
                "  UniqueImageRowID  integer primary key autoincrement,\n" +
                "  QuestionRowID Number, \n" +
                "  ResID NUMBER, \n" +
                "  ImagePath TEXT ,\n" +
                "  ImagePathOriginal TEXT ,\n" +
                "  UserID TEXT ,\n" +
                "  CompanyID TEXT ,\n" +
                "  DevicePlanID TEXT ,\n" +
                "  Tk TEXT ,\n" +
                "  UploadFailed Number ,\n" +
                "  DateCreatedInMillis NUMBER" +
                ");");
        db.execSQL("CREATE INDEX [UniqueImagePath_idx] ON [ImagePaths] ([UniqueImageRowID]);");
    }

    public static boolean updateAsset(DataService dataService, HolderAsset asset) {
        DataService useThisDataService;
        if (dataService == null) {
            //FALL BACK TO THE APPLICATION'S SHARED INSTANCE
            useThisDataService = baseFieldMetrics.getDataService();
        } else {
            useThisDataService = dataService;
        }
        SQLiteDatabase database = useThisDataService.getWritableDatabase();

        boolean result = false;

        long date = System.currentTimeMillis();
        String assetName = asset.getName();
        String assetDescription = asset.getDescription();
        int assetTypeID = asset.getTypeID();
        double longitude = asset.getLongitude();
        double latitude = asset.getLatitude();
        String DateModified = AppUtils.formatDateTime(System.currentTimeMillis(), false);
        String Barcode = asset.getBarcode();
        String serialNumber = asset.getSerialNumber();
        AppUtils.prepareForQuery(serialNumber);
        String barcodeFormat = asset.getBarcodeFormat();
        int statusID = asset.getStatusID();
        int scannedFromBarcode = 0;
        if (asset.isInputtedViaScan()) {
            scannedFromBarcode = 1;
        }
        String notes = asset.getVisitNotes();
        int actionID = asset.getActionID();
        int assetID = asset.getAssetID();
        int assignedToOutletID = asset.getAssignedToOutletID();
        try {
            database.execSQL("Update Assets Set " +
                    "QuestionEntryStatus=1," +
                    "UploadFailed=1" +
                    "," +
                    "Name=?" +
                    "," +
                    "Description=?" +
                    "," +
                    "Longitude=?" +
                    "," +
                    "Latitude=?" +
                    "," +
                    "DateModified=?" +
                    "," +
                    "Barcode=?" +
                    "," +
                    "BarcodeFormat=?" +
                    "," +
                    "StatusID=?" +
                    "," +
                    "VisitNotes=?" +
                    "," +
                    "ActionID=?" +
                    "," +
                    "TypeID=?" +
                    "," +
                    "InputtedViaScan=?" +
                    "," +
                    "AssignedToOutletID=?" +
                    "," +
                    "MarkedToAnswerToday=1 " +
                    "Where AssetID=? ",
                    new String[]{assetName, assetDescription, String.valueOf(longitude),
                            String.valueOf(latitude), DateModified, serialNumber, barcodeFormat,
                            String.valueOf(statusID), notes, String.valueOf(actionID),
                            String.valueOf(assetTypeID), String.valueOf(scannedFromBarcode),
                            String.valueOf(assignedToOutletID), String.valueOf(assetID)});
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void beginTransactionSafely(SQLiteDatabase db) {
        try {
            db.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void commitTransactionSafely(SQLiteDatabase db) {
        try {
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean outletForZeroSalesExists(OutletsForZeroSalesHolder outletsForZeroSalesHolder) {
        Cursor outCursor = null;
        boolean blnRecordExists = false;
        String sql;
        try {
            database = getReadableDatabase();
            if (database != null) {
                sql = "select OutletID from OutletsForZeroSales where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";
                outCursor = database.rawQuery(sql,
                        new String[]{outletsForZeroSalesHolder.getUserID(),
                                String.valueOf(outletsForZeroSalesHolder.getOutletID()),
                                outletsForZeroSalesHolder.getPJP_ID(),
                                outletsForZeroSalesHolder.getCompanyID()});
                if (outCursor.moveToFirst()) {
                    blnRecordExists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outCursor != null) {
            outCursor.close();
        }
        return blnRecordExists;
    }


    private void recreateOutletNotesTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists OutletNotes");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE [OutletNotes] (\n" +
                    "  [OutletID] NUMBER NOT NULL, \n" +
                    "  [PJP_ID] TEXT NOT NULL, \n" +
                    "  [Note] TEXT, \n" +
                    "  [OutletImagePath] TEXT, \n" +
                    "  [HumanDateEntered] TEXT, \n" +
                    "  [DateEnteredInMillis] NUMBER, \n" +
                    "  [UserID] NUMBER, \n" +
                    "  [CompanyID] TEXT, \n" +
                    "  [PendingStartTimeInMillis] Number, \n" +
                    "  [PendingEndTimeInMillis] Number, \n" +
                    "  [PendingStartTimeAsText] TEXT, \n" +
                    "  [PendingEndTimeAsText] TEXT, \n" +
                    "  [SendPendingStatusFirst] Number Default 0, \n" +
                    "  [SendPendingStatusOnReOpen] Number Default 0, \n" +
                    "  [SendPendingStatusUploadSuccess] Number Default 0, \n" +
                    "  [UploadFailed] NUMBER DEFAULT 1, \n" +
                    "  [UploadStatusFailed] NUMBER DEFAULT 1, \n" +
                    "  [OutletIsClosed] NUMBER DEFAULT 0" +
                    ");");
            AppUtils.savePreference(baseFieldMetrics.getAppContext(),
                    "field_metrics",
                    "OutletNotesPendingFieldsAdded", true);
            AppUtils.savePreference(baseFieldMetrics.getAppContext(),
                    "field_metrics",
                    "OutletNotesUploadStatusFieldAdded", true);
            try {
                db.execSQL("CREATE TABLE OutletTypes ( \n" +
                        "CompanyID TEXT,\n" +
                        "OutletTypeID TEXT ,\n" +
                        "Name TEXT ,\n" +
                        "Description TEXT \n" +
                        ");");

            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createQuestionTypesTable(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE QuestionTypes("
                    + "QuestionTypeID" + " NUMBER NOT NULL," + "Name"
                    + " varchar(50) NOT NULL" + ");";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("TRACE", ": " + e.getMessage());
            e.printStackTrace();
        }
    }


    private boolean insertOutletForZeroSales(OutletsForZeroSalesHolder zero_data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CompanyID", zero_data.getCompanyID());
        contentValues.put("OutletID", zero_data.getOutletID());
        contentValues.put("UserID", zero_data.getUserID());
        contentValues.put("PJP_ID", zero_data.getPJP_ID());
        contentValues.put("CreationDateTimeinMillis", System.currentTimeMillis());
        try {
            database = getReadableDatabase();
            if (database != null) {
                database.insertOrThrow("OutletsForZeroSales", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean isQuestionUploadFailed(int questionID) {
        boolean uploadFailed = false;
        int intFoundInUploadFailures = 0;
        String PJP_ID = AppUtils.getCurrentPjpId();
        Cursor cursorUploadFailed = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "Select QuestionID from UploadFailures " +
                        "Where QuestionID=? and  PJP_ID=?";
                cursorUploadFailed = database.rawQuery(sql, new String[]{
                        String.valueOf(questionID),
                        PJP_ID
                });
                if (cursorUploadFailed.moveToFirst()) {
                    intFoundInUploadFailures = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursorUploadFailed != null) {
            cursorUploadFailed.close();
        }
        if (intFoundInUploadFailures == 1) {
            uploadFailed = true;
        }
        return uploadFailed;
    }

    private boolean isOutletCompleted(String CompanyID, String PJP_ID,
                                      String userID,
                                      int outletID) {
        boolean blnOutletCompleted = false;
        database = getReadableDatabase();
        String sql = "Select OutletWasCompleted from OutletCompletionStatus where " +
                "PJP_ID=? and UserID=? and CompanyID=? and OutletID=?;";
        Cursor cursor = database.rawQuery(sql, new String[]{PJP_ID, userID, CompanyID,
                String.valueOf(outletID)});
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("OutletWasCompleted")) == 1) {
                blnOutletCompleted = true;
            }
        }
        cursor.close();
        return blnOutletCompleted;
    }

    private void updateOutletQuestionRanks(SQLiteDatabase db) {
        try {
            db.execSQL("Update OutletQuestionsAndGroups set Rank =  " +
                    "(Select Rank from  " +
                    "QuestionSetQuestions Where OutletQuestionsAndGroups.QuestionGroupID = QuestionSetQuestions.QuestionGroupID " +
                    "AND OutletQuestionsAndGroups.QuestionID = QuestionSetQuestions.QuestionID);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createQuestionSetOutletsTable(SQLiteDatabase db) {
        db.execSQL("Drop table if exists QuestionSetOutlets;");
        db.execSQL("CREATE TABLE QuestionSetOutlets (\n" +
                "UniqueRowID  integer primary key autoincrement ,\n" +
                "QuestionGroupID Number,\n" +
                "OutletID Number\n" +
                ");");
    }


    private void createDataLogPermanentTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE [DataLogPermanent] (\n" +
                    "  [ID] integer PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, \n" +
                    "  [DayInMillis] NUMBER NOT NULL, \n" +
                    "  [mYear] NUMBER DEFAULT 0, \n" +
                    "  [mMonth] NUMBER DEFAULT 0, \n" +
                    "  [mDay] NUMBER DEFAULT 0, \n" +
                    "  [mHour] NUMBER not null , \n" +
                    "  [ReceivedBytes] numBER NOT NULL DEFAULT 0, \n" +
                    "  [SentBytes] NumBER NOT NULL DEFAULT 0, \n" +
                    "  [UserID] TEXT NOT NULL, \n" +
                    "  [CompanyID] TEXT NOT NULL, \n" +
                    "  [PJP_ID] TEXT NOT NULL, \n" +
                    "  [SendMethod] TEXT DEFAULT 'MOBILE', \n" +
                    "  [Uploaded] NUMBER NOT NULL DEFAULT 0, \n" +
                    "  CONSTRAINT [DayInMillisUserIDCompanyIDPJPSendMethod] UNIQUE([DayInMillis], [UserID], [mHour], [CompanyID], [PJP_ID], [SendMethod]) ON CONFLICT REPLACE" +
                    ");");
            db.execSQL("CREATE INDEX [ndxDayInMillis] ON [DataLogPermanent] ([DayInMillis]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createDataLogTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE [DataLog] (\n" +
                    "  [ID] integer primary key autoincrement, \n" +
                    "  [ContentType] tEXT, \n" +
                    "  [ReceivedBytes] numBER NOT NULL DEFAULT 0, \n" +
                    "  [SentBytes] NumBER NOT NULL DEFAULT 0, \n" +
                    "  [DateTimeInMillis] NUMBER NOT NULL, \n" +
                    "  [HumanDateTime] TEXT NOT NULL, \n" +
                    "  [UserID] TEXT NOT NULL, \n" +
                    "  [CompanyID] TEXT NOT NULL, \n" +
                    "  [PJP_ID] TEXT NOT NULL, \n" +
                    "  [SendMethod] TEXT DEFAULT 'MOBILE'" +
                    ");");
            db.execSQL("CREATE INDEX [id_index] ON [DataLog] ([ID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createSettingsTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE [Settings] (\n" +
                "  [ID] integer primary key autoincrement,\n" +
                "  [CompanyID] TEXT, \n" +
                "  [UserID] TEXT, \n" +
                "  [Name] TEXT, \n" +
                "  [Value] TEXT, \n" +
                "  [DefaultValue] TEXT, \n" +
                "  [dateModified] TEXT, \n" +
                "  [attributes] TEXT" +
                "  );");
    }

    private void createDiagnosticFileToDeleteTable(SQLiteDatabase Database) {
        Database.execSQL("CREATE TABLE [DiagnosticFileToDelete] (\n" +
                "  [FullPath] TEXT, \n" +
                "  [DateCreated] TEXT" +
                ");\n");

    }

    public boolean_custom cleanupOldData(Context context) {
        boolean_custom holderBoolean = new boolean_custom();
        boolean result = false;
        //RETENTION PERIOD IN DAYS
        int intOtherQuestionsRetention = AppUtils.DeviceFlags.getRetentionDays();
        try {
            database = getWritableDatabase();
            String sql;
            String PJP_ID = AppUtils.getCurrentPjpId();
            String userID = AppUtils.getUserId(context);
            long longStaleDate = AppUtils.getReferenceTimeMillis() - 60000;
            if (database != null) {
                try {
                    //OTHER QUESTIONS WITH UploadStatus=1
                    database.execSQL("Delete from QuestionsTrans where UploadStatus=1 and " +
                            "CreationDateTimeInMillis<?", new String[]{String.valueOf(longStaleDate)});
                    //OUTLETS THAT HAVE A NOTE
                    sql = "Select * from OutletNotes Where Note IS NOT NULL and  " +
                            "DateEnteredInMillis<?;";
                    Cursor cur = null;
                    try {
                        cur = database.rawQuery(sql, new String[]{
                                String.valueOf(longStaleDate)
                        });
                        if (cur.moveToFirst()) {
                            database.beginTransaction();
                            try {
                                for (int i = 0; i < cur.getCount(); i++) {
                                    int OutletID = cur.getInt(cur.getColumnIndex("OutletID"));
                                    String PJPID = cur.getString(cur.getColumnIndex("PJP_ID"));
                                    //DELETE THE OUTLET'S ENTRIES WITH UploadStatus=0
                                    database.execSQL("Delete from QuestionsTrans where UploadStatus=0 and " +
                                            "CreationDateTimeInMillis<? and PJP_ID=? and " +
                                            "OutletID=?",
                                            new String[]{
                                                    String.valueOf(longStaleDate),
                                                    PJPID,
                                                    String.valueOf(OutletID)
                                            });
                                    cur.moveToNext();
                                }
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (cur != null) {
                            cur.close();
                        }
                    }

                    //************************DELETE DATA OLDER THAN THE RETENTION PERIOD.
                    long cleanupDataBeforeThis =
                            System.currentTimeMillis() - (intOtherQuestionsRetention *
                                    86400000L);
                    database.execSQL("Delete from QuestionsTrans where  " +
                            "CreationDateTimeInMillis<?",
                            new String[]{
                                    String.valueOf(cleanupDataBeforeThis)
                            });
                    //************************END OF DELETE DATA OLDER THAN THE RETENTION PERIOD.
                } catch (SQLException e) {
                    holderBoolean.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                    holderBoolean.setBlnOperationSucceeded(false);
                    return holderBoolean;
                }
            }
            result = true;
        } catch (Exception e) {
            holderBoolean.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        holderBoolean.setBlnOperationSucceeded(result);
        return holderBoolean;
    }

    public void clearOutletNotesUploadFailures(Answer_AdHoc_Container answer_adHoc_container, String UserID) {
        database = getWritableDatabase();
        String sql, error_code;
        String CompanyID = answer_adHoc_container.getCompanyID();
        for (int i = 0; i < answer_adHoc_container.getJourneyPlan().getOutlets().size(); i++) {
            String OutletID = ((Outlet) answer_adHoc_container.getJourneyPlan().getOutlets().get(i)).getOutletID();
            try {
                sql = "Update OutletNotes set UploadFailed=0 " +
                        "where OutletID=? and CompanyID=? and UserID=?";
                database.execSQL(sql, new String[]{
                        OutletID,
                        CompanyID,
                        UserID
                });
            } catch (SQLException e) {
                error_code = e.getMessage();
                e.printStackTrace();
                Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1)
                        + " UpdateOutletsOnQuestionsFetched: " +
                        "Error " + e.getMessage());
            }
        }
    }

    public void createDistributorsIndex(SQLiteDatabase db) {
        try {
            //INDEX ON THE DISTRIBUTORS TABLE TO SPEED UP LOOKUPS
            db.execSQL("CREATE INDEX [DistributorsUniqueRowIndex] ON [Distributors]([UniqueRowID]);");
            //IF WE MAKE IT HERE, CREATE THE ENTRY IN THE SHARED PREF
            AppUtils.savePreference(baseFieldMetrics.getAppContext(),
                    "field_metrics",
                    "DistributorsUniqueRowIndexCreated", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
