package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.location.Location;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_AudioContainer;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.AssetForUpload;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.DeletedItems;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.HolderAssetForUpload;
import com.cynevio.fieldmetrics.pojos.HolderAsset_search;
import com.cynevio.fieldmetrics.pojos.HolderChannel;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.HolderJourneyPlans;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;
import com.cynevio.fieldmetrics.pojos.Holder_OutletStatus_mini;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Status;
import com.cynevio.fieldmetrics.pojos.Holder_QuestionStartAndEndTimes;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import com.cynevio.fieldmetrics.pojos.Holder_User;
import com.cynevio.fieldmetrics.pojos.Holder_activityLog_JsonLastRec;
import com.cynevio.fieldmetrics.pojos.Holder_dataUsage_JsonLastRec;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.InventoryMovementTmpHolder;
import com.cynevio.fieldmetrics.pojos.Inventory_ItemsToReceive_Container;
import com.cynevio.fieldmetrics.pojos.Inventory_Items_for_Upload_Receipt;
import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.JourneyPlanOutlets;
import com.cynevio.fieldmetrics.pojos.ManuallyCompletedOutlets;
import com.cynevio.fieldmetrics.pojos.Note;
import com.cynevio.fieldmetrics.pojos.Outlet;
import com.cynevio.fieldmetrics.pojos.OutletsForZeroSalesHolder;
import com.cynevio.fieldmetrics.pojos.VisitDay_ServerSideJP;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.day_summary_dist_and_duration;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;
import com.cynevio.fieldmetrics.pojos.daysSummary_detail;
import com.cynevio.fieldmetrics.pojos.holder_day_summary_cases_and_vol;
import com.cynevio.fieldmetrics.pojos.questionChecker;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "unchecked", "rawtypes"})
@SuppressLint("Range")
public class DataService extends SQLiteOpenHelper {
    final static DecimalFormat decimalFormat = new DecimalFormat("#,###.#");
    public boolean initialized = true;
    int counter = 0;
    private final static int DATABASE_VERSION = 1;
    /** global instance of the database */
    public SQLiteDatabase database;
    String lookupCode = "61803398875";
    public SQLiteDatabase db;
    static final DecimalFormat numberFormat = new DecimalFormat("#,###.#");
    final static String TAG = "KUSH";

    public DataService(Context context) {
        //ORDER OF PARAMETERS -> context,name,factory,version
        super(context, "FieldMetrics.db", null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase openedDatabase) {
        super.onOpen(openedDatabase);
        database = openedDatabase;
        db = openedDatabase;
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
                            String.valueOf(latitude), DateModified, Barcode, barcodeFormat,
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


    boolean outletForZeroSalesExists(OutletsForZeroSalesHolder outletsForZeroSalesHolder) {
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


    boolean insertOutletForZeroSales(OutletsForZeroSalesHolder zero_data) {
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


    boolean isQuestionUploadFailed(int questionID) {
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

    boolean isOutletCompleted(String CompanyID, String PJP_ID,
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

    void createDiagnosticFileToDeleteTable(SQLiteDatabase Database) {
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

    public ArrayList<HolderOutlets> getVisitedOutlets(int MonthIndex, int Year, String CompanyID, String MerchanizerUserID) {
        ArrayList<HolderOutlets> holderOutletsArrayList = new ArrayList<>();
        Cursor cCursor = null;
        try {
            if (MonthIndex == 0) {
                cCursor = database.rawQuery("Select Distinct OutletName,OutletID from OutletVisits Where  Year=?  and MerchandizerUserID=? and CompanyID=? order by OutletName asc ", new String[]{String.valueOf(Year), MerchanizerUserID, CompanyID});
            } else {
                cCursor = database.rawQuery("Select Distinct OutletName,OutletID from OutletVisits Where  Year=? and MonthIndex=?  and MerchandizerUserID=? and CompanyID=? order by OutletName asc ", new String[]{String.valueOf(Year), String.valueOf(MonthIndex), MerchanizerUserID, CompanyID});
            }
            if (cCursor.moveToFirst()) {
                String curName = "";
                String curOutletName = "";
                for (int i = 0; i < cCursor.getCount(); i++) {
                    curName = cCursor.getString(cCursor.getColumnIndex("OutletName"));
                    int curOutletID = cCursor.getInt(cCursor.getColumnIndex("OutletID"));
                    HolderOutlets holderOutlets = new HolderOutlets();
                    if (curName.compareToIgnoreCase(curOutletName) == 0) {
                        //If the outlet name repeats the previous one, then append the outlet id too.
                        curName = curName + "-" + curOutletID;
                        curOutletName = curName;
                    } else {
                        curOutletName = curName;
                    }
                    holderOutlets.setName(curName);
                    holderOutletsArrayList.add(holderOutlets);
                    cCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cCursor != null) {
            cCursor.close();
        }
        return holderOutletsArrayList;
    }


    public void clearOutletNotePendingStatus(String UserID, String PJP_ID, int OutletID) {
        String vTableName = "";
        vTableName = "OutletNotes";
        database = getWritableDatabase();
        try {
            //Clear the send-pending flag of this outlet's notes.
            database.execSQL("Update " + vTableName + " set SendPendingStatusOnReOpen=0 where UserID=? and PJP_ID=? and OutletID=?", new String[]{UserID, PJP_ID, String.valueOf(OutletID)});
            Utilities.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "SomeOutletHasSendPendingOnReopen", false);
            if (hasPendingOutletNote(PJP_ID, UserID, Utilities.getCurrentCompanyId(baseFieldMetrics.getAppContext()))) {
                Utilities.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "SomeOutletHasSendPendingOnReopen", true);
            }
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " setOutletNoteUploadAsSuccessfull: error " + e.getMessage());
        }
    }


    public void clearAssetStatuses() {
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from AssetStatuses;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearOutlets() {
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from Outlets;");
        } catch (SQLException e) {
            createOutletsTables(database);
            e.printStackTrace();
        }

    }


    public void markOutletQuestionsFetched(int OutletID, String CompanyID) {
        database = getReadableDatabase();
        try {
            database.execSQL("Update Outlets set QuestionsFetched=1 where OutletID=? and CompanyID=?", new String[]{String.valueOf(OutletID), CompanyID});
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " UpdateOutletsOnQuestionsFetched: Error " + e.getMessage());
        }
    }


    public void recreateImagePathsForInventoryTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table if exists ImagePathsForInventory");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        db.execSQL("CREATE TABLE ImagePathsForInventory (\n" +
                "  UniqueImageRowID  integer primary key autoincrement,\n" +
                "  DeliveryNoteID Text, \n" +
                "  ReferenceNumber Text, \n" +
                "  ResID NUMBER, \n" +
                "  ImagePath TEXT ,\n" +
                "  ImagePathOriginal TEXT ,\n" +
                "  UserID TEXT ,\n" +
                "  CompanyID TEXT ,\n" +
                "  DevicePlanID TEXT ,\n" +
                "  Tk TEXT ,\n" +
                "  UploadFailed Number ,\n" +
                "  DateCreatedInMillis NUMBER);");
        db.execSQL("CREATE INDEX " + "[" + "UniqueImagePathInventory_idx" + "] " + "ON [ImagePathsForInventory] ([UniqueImageRowID]);");
    }


    public day_summary_dist_and_duration getDaySummary(String MerchanizerUserID, String CurrPjpId, String CompanyId) {
        day_summary_dist_and_duration daySummary = new day_summary_dist_and_duration();
        Location currLocation;
        currLocation = new Location("tmp");
        float totalDistance = 0.0f;
        Cursor cCursor = null;
        long totalTimeSpentAtOutlets = 0, dayStartTime = 0, dayEndTime = 0;
        try {
            database = getReadableDatabase();
            if (database != null) {

                String SQL_STATEMENT = "SELECT \n" +
                        "       [mother].[OutletID], \n" +
                        "       MIN (DATETIME (([mother].[CreationDateTimeInMillis]) / 1000, 'unixepoch', 'localtime')) AS [StartTime], \n" +
                        "       MAX (DATETIME (([mother].[TimeEnded]) / 1000, 'unixepoch', 'localtime')) AS [EndTime], \n" +
                        "       MIN (([mother].[CreationDateTimeInMillis])) AS [StartTimeMillis], \n" +
                        "       MAX (([mother].[TimeEnded])) AS [EndTimeMillis], \n" +
                        "       CASE WHEN [mother].[TimeEnded] > 0 THEN (MAX (([mother].[TimeEnded])) - MIN (([mother].[CreationDateTimeInMillis]))) ELSE 0 END AS [DurationInMillis], \n" +
                        "       [main].[Users].[UserName], \n" +
                        "       [main].[Outlets].[Name], \n" +
                        "       [main].[Outlets].[Latitude], \n" +
                        "       [main].[Outlets].[Longitude] \n" +
                        "FROM   [QuestionsTrans] [mother]\n" +
                        "       INNER JOIN [main].[Users] ON [mother].[UserID] = [main].[Users].[UserID]\n" +
                        "       INNER JOIN [main].[Outlets] ON [mother].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                        "            AND [mother].[OutletID] = [main].[Outlets].[OutletID]\n" +
                        "WHERE  [mother].[PJP_ID] = ? AND [mother].[UserID] = ? and mother.Companyid=?\n" +
                        "GROUP  BY\n" +
                        "          [mother].[OutletID], \n" +
                        "          [main].[Users].[UserName], \n" +
                        "          [main].[Outlets].[Name], \n" +
                        "          [main].[Outlets].[Latitude], \n" +
                        "          [main].[Outlets].[Longitude], \n" +
                        "          [mother].[Longitude], \n" +
                        "          [mother].[Lattitude]\n" +
                        "ORDER  BY [mother].[CreationDateTimeInMillis];\n";

                cCursor = database.rawQuery(SQL_STATEMENT, new String[]{CurrPjpId, MerchanizerUserID, CompanyId});
                if (cCursor.moveToFirst()) {
                    int TotalRows = cCursor.getCount();
                    dayStartTime = cCursor.getLong(cCursor.getColumnIndex("StartTimeMillis"));
                    double currLatitude = 0.0, currLongitude = 0.0, lastLatitude = 0.0, lastLongitude = 0.0;
                    Location firstLocation, secondLocation;
                    for (int i = 0; i < TotalRows; i++) {
                        //Sum the visit duration of each outlet row
                        totalTimeSpentAtOutlets = totalTimeSpentAtOutlets + cCursor.getLong(cCursor.getColumnIndex("DurationInMillis"));

                        currLatitude = cCursor.getDouble(cCursor.getColumnIndex("Latitude"));
                        currLongitude = cCursor.getDouble(cCursor.getColumnIndex("Longitude"));

                        if (i > 0) {
                            //At least two nodes are required to calculate the distance
                            if (currLongitude != 0 && currLongitude != 0) {
                                firstLocation = new Location("Curr");
                                firstLocation.setLatitude(currLatitude);
                                firstLocation.setLongitude(currLongitude);

                                secondLocation = new Location("Prev");
                                secondLocation.setLatitude(lastLatitude);
                                secondLocation.setLongitude(lastLongitude);

                                totalDistance = totalDistance + firstLocation.distanceTo(secondLocation);
                            }
                        }

                        lastLatitude = currLatitude;
                        lastLongitude = currLongitude;
                        dayEndTime = cCursor.getLong(cCursor.getColumnIndex("EndTimeMillis"));
                        cCursor.moveToNext();
                    }

                    daySummary.setAvgTimePerOutlet("In Progress");
                    if (totalTimeSpentAtOutlets > 0) {
                        long avg = (long) ((double) totalTimeSpentAtOutlets / (double) TotalRows);
                        daySummary.setAvgTimePerOutlet(Utilities.formatDuration(avg));
                    }
                    daySummary.setDistanceCovered(totalDistance);
                    daySummary.setDurationOfAllOutletVisits(Utilities.formatDuration(totalTimeSpentAtOutlets));
                    daySummary.setDurationFromDayStartToLastOutlet("In Progress");
                    if (dayEndTime > 0) {
                        try {
                            daySummary.setDurationFromDayStartToLastOutlet(Utilities.formatDuration(dayEndTime - dayStartTime));
                        } catch (Exception e) {
                            daySummary.setDurationFromDayStartToLastOutlet("---");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cCursor != null) {
            cCursor.close();
        }
        return daySummary;
    }


    public Cursor fetchOrders2(String strCurrentPjpID, String currentCompanyID, String currentUserID, int outletID) {
        Cursor cCursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String SQL_STATEMENT = "Select UniqueRowID,OutletID, " +
                        "(Select Name from  Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName," +
                        "(Select DeviceStartTimeInMillis from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as StartTimeInMillis," +
                        "(Select DeviceEndTimeInMillis from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as EndTimeInMillis," +
                        "(Select DeviceStartTime from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as StartTime," +
                        "(Select DeviceEndTime from  QuestionSets where QuestionSets.QuestionGroupID=QuestionsTrans.QuestionGroupID) as EndTime," +
                        "MaximumNumberValue,MinimumNumberValue, " +
                        "Sku," +

                        "SkuPrice," +

                        "SkuVat," +

                        "SKUVatAmount," +

                        "LastETRSavedQty ,ActualAnswerNumeric as SKUQty ,IsAnInventorySKU," +
                        "ActualAnswerNumeric as LastSavedQty," +

                        "Case When IsAnInventorySKU=1 Then  (Select Quantity from InventoryUserAssignedInventory Where  SkuName=Sku and CompanyID=? and UserID=?)  else 0 end as StockQty" +

                        " from QuestionsTrans where OutletName is not null and PJP_ID=? and OutletID=? and CompanyID=? and UserID=? and Category like '%orders%' and Subcategory like '%orders%' " +
                        "order by (ActualAnswerNumeric*SkuPrice) desc,Sku;";

                cCursor = database.rawQuery(SQL_STATEMENT, new String[]{currentCompanyID, currentUserID, strCurrentPjpID, String.valueOf(outletID), currentCompanyID, currentUserID});

            }
        } catch (Exception e) {
            Log.e("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage());
        }
        return cCursor;
    }


    public Cursor getInventoryAssignedToUser(String CurrentUserID, String CurrentCompanyID) {
        ArrayList<String> FormSectionsForUser = new ArrayList<String>();
        Cursor cCursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String SQL_STATEMENT = "SELECT \n" +
                        "       UniqueRowID, \n" +
                        "       SkuName, \n" +
                        "       DisplayName, \n" +
                        "       Quantity \n" +
                        "FROM   InventoryUserAssignedInventory Where UserID=? and CompanyID=? order by SkuName;";

                cCursor = database.rawQuery(SQL_STATEMENT, new String[]{CurrentUserID, CurrentCompanyID});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cCursor;
    }


    public HolderOutlets getOutletDetails(Integer OutletID) {
        boolean outletMapped = true;
        HolderOutlets holderOutlets = new HolderOutlets();
        holderOutlets.setBlnOutletIsMapped(false);
        Cursor cCursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                cCursor = database.rawQuery("select Name, Longitude,Latitude,GpsBypass,GpsRadiusInMeters from Outlets where OutletID =?", new String[]{String.valueOf(OutletID)});
                if (cCursor.moveToNext()) {
                    String curName = cCursor.getString(cCursor.getColumnIndex("Name"));
                    double curLongitude = cCursor.getDouble(cCursor.getColumnIndex("Longitude"));
                    double curLatitude = cCursor.getDouble(cCursor.getColumnIndex("Latitude"));
                    int curBypassGPS = cCursor.getInt(cCursor.getColumnIndex("GpsBypass"));
                    int curGpsRadiusInMeters = cCursor.getInt(cCursor.getColumnIndex("GpsRadiusInMeters"));

                    if (curBypassGPS == 1) {
                        outletMapped = true;
                    } else {
                        outletMapped = false;
                    }
                    //The outlet counts as mapped when it has coordinates
                    if ((curLongitude + curLatitude) != 0) {
                        try {
                            holderOutlets.setBlnOutletIsMapped(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    holderOutlets.setOutletID(OutletID);
                    holderOutlets.setLongitude(curLongitude);
                    holderOutlets.setLatitude(curLatitude);
                    holderOutlets.setName(curName);
                    holderOutlets.setGpsBypass(outletMapped);
                    holderOutlets.setGpsRadiusInMeters(curGpsRadiusInMeters);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cCursor != null) {
            cCursor.close();
        }
        return holderOutlets;
    }


    public boolean_custom updateQuestionsTransAnswer(String cEditColumn, String sNewVal, long curUniqueRowID, int curStatusForSavingQuestionEntry) {
        boolean_custom boolSuccessStatus = new boolean_custom();
        String[] params2;
        int UploadDirect = Utilities.Settings.getUploadDirect();
        boolSuccessStatus.setBlnOperationSucceeded(false);
        String SQLStatement = "";
        if (sNewVal == null) {
            sNewVal = "";
        }
        try {
            database = getWritableDatabase();
            long currentPatternTimeInMillis = System.currentTimeMillis();
            SQLStatement = "Update QuestionsTrans Set " + cEditColumn + "= ? ,QuestionEntryStatus=?,TimeEnded=?,UploadStatus=0,AllowUpload=1 where UniqueRowID=?";
            if (UploadDirect == 1) {
                SQLStatement = "Update QuestionsTrans Set " + cEditColumn + "= ? ,QuestionEntryStatus=?,TimeEnded=?,UploadStatus=0,OutletStatusUpdated=0,AllowUpload=1 where UniqueRowID=?";
            }
            if (database != null) {
                try {

                    if (sNewVal.compareToIgnoreCase("") != 0) {
                        if (cEditColumn.compareToIgnoreCase("imageuri") == 0) {
                            SQLStatement = "Update QuestionsTrans Set " + cEditColumn + "= ? ,TimeEnded=?,UploadStatus=0,AllowUpload=1 where UniqueRowID=?";
                            params2 = new String[]{sNewVal, String.valueOf(currentPatternTimeInMillis), String.valueOf(curUniqueRowID)};
                        } else {
                            params2 = new String[]{sNewVal, String.valueOf(curStatusForSavingQuestionEntry), String.valueOf(currentPatternTimeInMillis), String.valueOf(curUniqueRowID)};
                        }
                        database.execSQL(SQLStatement, params2);
                    } else {
                        SQLStatement = "Update QuestionsTrans Set " + cEditColumn + "= Null ,QuestionEntryStatus=0,TimeEnded=?,UploadStatus=0,AllowUpload=1 where UniqueRowID=?";
                        database.execSQL(SQLStatement, new String[]{String.valueOf(currentPatternTimeInMillis), String.valueOf(curUniqueRowID)});
                        if (Utilities.getSkipOutletResetOnClear(baseFieldMetrics.getAppContext()) == 0) {

                            //Reset the completion status of the outlet this answer belongs to
                            Cursor thisOutlet = null;
                            try{
                                database = getReadableDatabase();
                                if (database != null) {
                                    thisOutlet = database.rawQuery("select OutletID,PJP_ID,UserID from QuestionsTrans where UniqueRowID=?;", new String[]{String.valueOf(curUniqueRowID)});
                                }
                                if (thisOutlet.moveToFirst()) {
                                    try{
                                        setOutletCompleted(0, thisOutlet.getInt(thisOutlet.getColumnIndex("OutletID")), thisOutlet.getString(thisOutlet.getColumnIndex("PJP_ID")),thisOutlet.getString(thisOutlet.getColumnIndex("UserID")));

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                if (thisOutlet != null) {
                                    thisOutlet.close();
                                }
                                e.printStackTrace();
                            }
                            if (thisOutlet != null) {
                                thisOutlet.close();
                            }

                        }
                    }

                        Utilities.setAnswersChanged(true);
                            //If an edited outlet's answers changed, flag the outlet for re-upload
                            if (Utilities.Settings.getTrackEditedOutlets() == 1) {
                                if (Utilities.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "EditedOutletHasChanged", false)) {
                                    database.execSQL("Update Outlets Set ManualCompletionUploadStatus=0 Where OutletID=(Select OutletID from QuestionsTrans Where UniqueRowID=?)", new String[]{String.valueOf(curUniqueRowID)});
                                }
                                Utilities.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "EditedOutletHasChanged", false);
                            }

                    boolSuccessStatus.setBlnOperationSucceeded(true);
                } catch (SQLException e) {
                    boolSuccessStatus.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                boolSuccessStatus.setBlnOperationSucceeded(true);
            }
        } catch (Exception e) {
            boolSuccessStatus.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        return boolSuccessStatus;
    }

   public daysSummary_Header getDaySummary(String userID, String pjpID, String companyID, boolean summary_sales) {

        daysSummary_Header daySumm = new daysSummary_Header();

       Cursor cursor = null;
       int subCatIdSummary=3;
       if(summary_sales)
           subCatIdSummary =2;

        try {


            database = getReadableDatabase();
            if (database != null) {
                String query = "SELECT \n" +
                        "       (SELECT COUNT (DISTINCT [j].[OutletID])\n" +
                        "       FROM   [QuestionsTrans] [j]\n" +
                        "       WHERE  [j].[SubCategorySubTypeID] = 2\n" +
                        "                AND [j].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [j].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [j].[UserID] = [mother].[UserID]) AS [AllSalesOutletsCount], \n" +
                        "       (SELECT COUNT (DISTINCT [g].[OutletID])\n" +
                        "       FROM   [QuestionsTrans] [g]\n" +
                        "       WHERE  [g].[SubCategorySubTypeID] = 2\n" +
                        "                AND [g].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [g].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [g].[UserID] = [mother].[UserID]\n" +
                        "                AND [g].[ActualAnswerNumeric] > 0) AS [ProductiveSalesOutletsCount], \n" +
                        "       (SELECT COUNT (DISTINCT [k].[OutletID])\n" +
                        "       FROM   [QuestionsTrans] [k]\n" +
                        "       WHERE  [k].[SubCategorySubTypeID] = 3\n" +
                        "                AND [k].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [k].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [k].[UserID] = [mother].[UserID]) AS [AllOrdersOutletsCount], \n" +
                        "       (SELECT COUNT (DISTINCT [h].[OutletID])\n" +
                        "       FROM   [QuestionsTrans] [h]\n" +
                        "       WHERE  [h].[SubCategorySubTypeID] = 3\n" +
                        "                AND [h].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [h].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [h].[UserID] = [mother].[UserID]\n" +
                        "                AND [h].[ActualAnswerNumeric] > 0) AS [ProductiveOrdersOutletsCount], \n" +
                        "       (SELECT COUNT (DISTINCT [l].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [l]\n" +
                        "       WHERE  [l].[SubCategorySubTypeID] = 3\n" +
                        "                AND [l].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [l].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [l].[UserID] = [mother].[UserID]) AS [DistinctSalesSkus], \n" +
                        "       (SELECT COUNT (DISTINCT [m].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [m]\n" +
                        "       WHERE  [m].[SubCategorySubTypeID] = 3\n" +
                        "                AND [m].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [m].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [m].[UserID] = [mother].[UserID]) AS [DistinctOrdersSkus], \n" +
                        "       (SELECT COUNT ([b].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [b]\n" +
                        "       WHERE  [b].[SubCategorySubTypeID] = 2\n" +
                        "                AND [b].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [b].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [b].[UserID] = [mother].[UserID]\n" +
                        "                AND [b].[ActualAnswerNumeric] > 0) AS [SoldLinesCount], \n" +
                        "       (SELECT COUNT ([c].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [c]\n" +
                        "       WHERE  [c].[SubCategorySubTypeID] = 3\n" +
                        "                AND [c].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [c].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [c].[UserID] = [mother].[UserID]\n" +
                        "                AND [c].[ActualAnswerNumeric] > 0) AS [OrdersLinesCount], \n" +
                        "       (SELECT COUNT (DISTINCT [d].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [d]\n" +
                        "       WHERE  [d].[SubCategorySubTypeID] = 2\n" +
                        "                AND [d].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [d].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [d].[UserID] = [mother].[UserID]\n" +
                        "                AND [d].[ActualAnswerNumeric] > 0) AS [SoldDistinctLinesCount], \n" +
                        "       (SELECT COUNT (DISTINCT [e].[SKU])\n" +
                        "       FROM   [QuestionsTrans] [e]\n" +
                        "       WHERE  [e].[SubCategorySubTypeID] = 3\n" +
                        "                AND [e].[PJP_ID] = [mother].[PJP_ID]\n" +
                        "                AND [e].[CompanyID] = [mother].[CompanyID]\n" +
                        "                AND [e].[UserID] = [mother].[UserID]\n" +
                        "                AND [e].[ActualAnswerNumeric] > 0) AS [OrdersDistinctLinesCount], \n" +
                        "       MIN (DATETIME (([mother].[CreationDateTimeInMillis]) / 1000, 'unixepoch', 'localtime')) AS [StartTime], \n" +
                        "       MAX (DATETIME (([mother].[TimeEnded]) / 1000, 'unixepoch', 'localtime')) AS [EndTime], \n" +
                        "       MIN (([mother].[CreationDateTimeInMillis])) AS [StartTimeMillis], \n" +
                        "       MAX (([mother].[TimeEnded])) AS [EndTimeMillis], \n" +
                        "       [main].[Users].[UserName], \n" +
                        "       GROUP_CONCAT (DISTINCT [main].[Outlets].[GeoName]) AS [AreasCovered], \n" +
                        "       SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 3 THEN ([mother].[ActualAnswerNumeric]) ELSE 0 END) AS [OrdersQty], \n" +
                        "       SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 2 THEN ([mother].[ActualAnswerNumeric]) ELSE 0 END) AS [SalesQty],\n"+
                        "       SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 3 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1+(cast([mother].[SKUVat] as float))/100)  END)) ELSE 0 END) AS [OrdersValue], \n" +
                        "       SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 2 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1+(cast([mother].[SKUVat] as float))/100)  END)) ELSE 0 END) AS [SalesValue] \n" +
                        "FROM   [QuestionsTrans] [mother]\n" +
                        "       INNER JOIN [main].[Users] ON [mother].[UserID] = [main].[Users].[UserID]\n" +
                        "            AND [mother].[CompanyID] = [main].[Users].[CompanyID]\n" +
                        "       INNER JOIN [main].[Outlets] ON [mother].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                        "            AND [mother].[OutletID] = [main].[Outlets].[OutletID]\n" +
                        "WHERE  [mother].[PJP_ID] = ? \n" +
                        "         AND [mother].[UserID] = ? \n" +
                        "         AND [mother].[CompanyID] = ? \n" +
                        "         AND [mother].[SubCategorySubTypeID] =? \n" +
                        "GROUP  BY [main].[Users].[UserName];";




                cursor = database.rawQuery(query, new String[]{pjpID, userID, companyID,String.valueOf(subCatIdSummary)});
                if (cursor.moveToFirst()) {

                    int AllSalesOutletsCount = cursor.getInt(cursor.getColumnIndex("AllSalesOutletsCount"));
                    int   ProductiveSalesOutletsCount = cursor.getInt(cursor.getColumnIndex("ProductiveSalesOutletsCount"));
                    int   AllOrdersOutletsCount = cursor.getInt(cursor.getColumnIndex("AllOrdersOutletsCount"));
                    int   ProductiveOrdersOutletsCount = cursor.getInt(cursor.getColumnIndex("ProductiveOrdersOutletsCount"));
                    int   DistinctSalesSkus = cursor.getInt(cursor.getColumnIndex("DistinctSalesSkus"));
                    int  DistinctOrdersSkus = cursor.getInt(cursor.getColumnIndex("DistinctOrdersSkus"));
                    int    SoldLinesCount = cursor.getInt(cursor.getColumnIndex("SoldLinesCount"));
                    int  OrdersLinesCount = cursor.getInt(cursor.getColumnIndex("OrdersLinesCount"));
                    int 	SoldDistinctLinesCount = cursor.getInt(cursor.getColumnIndex("SoldDistinctLinesCount"));
                    int   OrdersDistinctLinesCount = cursor.getInt(cursor.getColumnIndex("OrdersDistinctLinesCount"));
                    String StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
                    String            EndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
                    String UserName = cursor.getString(cursor.getColumnIndex("UserName"));
                    String  AreasCovered = cursor.getString(cursor.getColumnIndex("AreasCovered"));
                    int                OrdersQty = cursor.getInt(cursor.getColumnIndex("OrdersQty"));
                    int               SalesQty = cursor.getInt(cursor.getColumnIndex("SalesQty"));
                    double               OrdersValue = cursor.getDouble(cursor.getColumnIndex("OrdersValue"));
                    double              SalesValue  = cursor.getDouble(cursor.getColumnIndex("SalesValue"));
                    long StartTimeMillis = cursor.getLong(cursor.getColumnIndex("StartTimeMillis"));
                    long EndTimeMillis = cursor.getLong(cursor.getColumnIndex("EndTimeMillis"));

                    daySumm.setAllSalesOutletsCount(AllSalesOutletsCount);
                    daySumm.setProductiveSalesOutletsCount(ProductiveSalesOutletsCount);
                    daySumm.setAllOrdersOutletsCount(AllOrdersOutletsCount);
                    daySumm.setProductiveOrdersOutletsCount(ProductiveOrdersOutletsCount);
                    daySumm.setDistinctSalesSkus(DistinctSalesSkus);
                    daySumm.setDistinctOrdersSkus(DistinctOrdersSkus);
                    daySumm.setSoldLinesCount(SoldLinesCount);
                    daySumm.setOrderslinesCount(OrdersLinesCount);
                    daySumm.setSoldDistinctLinesCount(SoldDistinctLinesCount);
                    daySumm.setOrdersDistinctLinesCount(OrdersDistinctLinesCount);
                    daySumm.setStartTime(StartTime);
                    daySumm.setEndTime(EndTime);
                    daySumm.setStartTimeMillis(StartTimeMillis);
                    daySumm.setEndTimeMillis(EndTimeMillis);

                    daySumm.setUserName(UserName);
                    daySumm.setAreasCovered(AreasCovered);
                    daySumm.setOrdersQty(OrdersQty);
                    daySumm.setSalesQty(SalesQty);
                    daySumm.setOrdersValue(OrdersValue);
                    daySumm.setSalesValue(SalesValue);
                    daySumm.setSalesLPPC(0.0);
                    daySumm.setOrdersLPPC(0.0);
                    //lines per productive call
                    try {
                        double sales=0;
                        if (SoldLinesCount > 0 && ProductiveSalesOutletsCount > 0) {

                            sales = SoldLinesCount/(double) ProductiveSalesOutletsCount;

                            daySumm.setSalesLPPC(sales);
                        }
                        double orders=0;
                        if (OrdersLinesCount > 0 && ProductiveOrdersOutletsCount >0 ) {
                            orders = OrdersLinesCount/(double) ProductiveOrdersOutletsCount;
                            daySumm.setOrdersLPPC(orders);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    //get duration info
                    try{
                        //calculate average time per outlet
                        day_summary_dist_and_duration platform = getDaySummary(userID, pjpID, companyID);
                        daySumm.setAvgTimePerVisit(platform.getAvgTimePerOutlet());
                        daySumm.setDistanceCovered(platform.getDistanceCovered());
                        daySumm.setHoursInField(platform.getDurationFromDayStartToLastOutlet());
                        daySumm.setDurationTotalInOutlets(platform.getDurationOfAllOutletVisits ());

                        daySumm.setHitRateSales(0.0);
                        daySumm.setHitRateOrders( 0.0);
                        try{
                          if(AllSalesOutletsCount>0){

                              float sales = ProductiveSalesOutletsCount /(float) AllSalesOutletsCount;
                              daySumm.setHitRateSales(sales);
                          }
                            if(AllOrdersOutletsCount>0){

                                float orders = ProductiveOrdersOutletsCount /(float) AllOrdersOutletsCount;
                                daySumm.setHitRateOrders(orders);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //fill in the targets now of course as well
        daysSummary_Header daySumm_Targets = new daysSummary_Header();
        daySumm_Targets = getOverallTargets();




        try{
            daySumm.setSalesTarget(daySumm_Targets.getSalesTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }


        try{
            daySumm.setOrdersTarget(daySumm_Targets.getOrdersTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        try{
            daySumm.setDailySalesCasesTarget(daySumm_Targets.getDailySalesCasesTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setDailyOrdersCasesTarget(daySumm_Targets.getDailyOrdersCasesTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setDailySalesVolumeTarget(daySumm_Targets.getDailySalesVolumeTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        try{
            daySumm.setDailyOrdersVolumeTarget(daySumm_Targets.getDailyOrdersVolumeTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setDailySalesVisitsTarget(daySumm_Targets.getDailySalesVisitsTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setDailyOrdersVisitsTarget(daySumm_Targets.getDailyOrdersVisitsTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setLPPCSalesTarget(daySumm_Targets.getLPPCSalesTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        try{
            daySumm.setLPPCOrdersTarget(daySumm_Targets.getLPPCOrdersTarget());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }



        if (cursor != null) {
            cursor.close();
        }
return daySumm;

    }

    public HolderNewOutletIncoming getOutletIncoming(int outletID, String CompanyID) {
        HolderNewOutletIncoming tempOutletNew = new HolderNewOutletIncoming();
        String query="";
        String localDate = "";
        localDate = DateUtilities.getLocalDate(true);
        String localDateTime = DateUtilities.formatDate(localDate, "yyyy-MM-dd");
        Cursor cursor = null;


        try {


            database = getReadableDatabase();
            if (database == null) return tempOutletNew;

             query = "select Name,GeoItemID,GeoName,OutletID,OutletTypeID,ImageUrl" +
                    ",Longitude,Latitude,DistributorID,GpsBypass,GpsRadiusInMeters from OutletsForRegion " +
                    "where OutletID=? and CompanyID=? ;";
            cursor = database.rawQuery(query, new String[]{String.valueOf(outletID), CompanyID});

            if (cursor.moveToFirst()) {

                String outName = cursor.getString(cursor.getColumnIndex("Name"));
                int outletType = cursor.getInt(cursor.getColumnIndex("OutletTypeID"));

                String outletImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));

                double longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                double latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                int GeoItemID = cursor.getInt(cursor.getColumnIndex("GeoItemID"));
                int DistributorID = cursor.getInt(cursor.getColumnIndex("DistributorID"));
                String geoName=cursor.getString(cursor.getColumnIndex("GeoName"));
                boolean gpsBypass=cursor.getInt(cursor.getColumnIndex("GpsBypass"))==1 ? true : false;
                        int gpsRadius=cursor.getInt(cursor.getColumnIndex("GpsRadiusInMeters"));
                tempOutletNew.setName(outName);
                tempOutletNew.setOutletID(outletID);
                tempOutletNew.setOutletTypeID(outletType);

                tempOutletNew.setImageUrl(outletImageUrl);
                tempOutletNew.setLongitude(longitude);
                tempOutletNew.setLatitude(latitude);

                tempOutletNew.setCompanyID(CompanyID);
                tempOutletNew.setGeoItemID(GeoItemID);
                tempOutletNew.setGeoName(geoName);
                tempOutletNew.setDistributorID(DistributorID);
                tempOutletNew.setGpsBypass(gpsBypass);
                tempOutletNew.setGpsRadiusInMeters(gpsRadius);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return tempOutletNew;

    }

    public ArrayList<Inventory_user_assigned> getInventoryAssigned(Cursor cursor) {
        ArrayList<Inventory_user_assigned> rets = new ArrayList<Inventory_user_assigned>();
        try {

            database = getReadableDatabase();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Inventory_user_assigned tempAsset = new Inventory_user_assigned();
                        tempAsset.setUniqueRowID(cursor.getInt(cursor.getColumnIndex("UniqueRowID")));
                        tempAsset.setSkuName(cursor.getString(cursor.getColumnIndex("SkuName")));
                        tempAsset.setDblQty(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                        tempAsset.setStrUserName( cursor.getString(cursor.getColumnIndex("DisplayName")));

                        rets.add(tempAsset);
                        cursor.moveToNext();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rets;
    }


    public void clearAssetTypes() {
        try {
            database = getWritableDatabase();

            database.execSQL ("Delete from AssetTypes;");

        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public void updateOutletStatusUpdated(String userID,
                                          String pjpID,
                                          int outletID,
                                          String companyID) {
        database = getReadableDatabase();

        try {
            String updStatQuery="Update QuestionsTrans set OutletStatusUpdated=1 " +
                    "where UserID=? and PJP_ID=? " +
                    "and OutletID=? and CompanyID=?";
            database.execSQL(updStatQuery, new String[]{
                    userID,
                    pjpID,
                    String.valueOf(outletID),
                    companyID
            });
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("FIELDLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " UpdateQuestionTransOnCompleteStatus: Error " + e.getMessage());
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    public boolean clearGcmMessages(){
        boolean blReturn=false;
        String query="Delete from GCMMessages";
        database=getReadableDatabase();
        try {
            database.execSQL(query);
            blReturn=true;
        }catch (SQLException e){

            e.printStackTrace();
        }
        return blReturn;
    }

    public String getOutletCode(String companyID, int outletID) {
        String outletCode="";
        Cursor cursor = null;
        try {


            database = getReadableDatabase();
            if (database == null) return outletCode;


            String query = "select OutletCode from Outlets where CompanyID=? and OutletID=?  "  ;
            cursor = database.rawQuery(query, new String[]{companyID, String.valueOf
                    (outletID)});
            if (cursor.moveToFirst()) {
                 outletCode = cursor.getString(cursor.getColumnIndex("OutletCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return outletCode;
    }

	public ArrayList<Answer_AdHoc_ImageContainer> getImagesForUpload(Context context) {
		final String dataValues = "Select * From Users where UserID=? and CompanyID=? and  (Uploaded is null or Uploaded=0);";
		String strCompanyID;
		Cursor cursorCurrency = null;
		ArrayList<Answer_AdHoc_ImageContainer> objImagesToUpload = new ArrayList<Answer_AdHoc_ImageContainer>();
		String UserID = null;
		String strToken;
		String strDeviceID;
		if (context==null) {
			try {
				context = baseFieldMetrics.getAppContext();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UserID=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getUserID(context);


		strToken=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getToken(context);
		strCompanyID=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getCompanyID(context);
		strDeviceID= com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getDevicePlanID();

		database = this.getReadableDatabase();

		cursorCurrency = database.rawQuery(dataValues, new String[]{UserID, strCompanyID});
		try {
			if (cursorCurrency != null) {
				if(cursorCurrency.moveToFirst()) {

					int intColUserImagePath=cursorCurrency.getColumnIndex("ImageURL");
					String strUserImagePath=cursorCurrency.getString(intColUserImagePath);

					int intColCompanyID = cursorCurrency.getColumnIndex("CompanyID");
					strCompanyID = cursorCurrency.getString(intColCompanyID);


					Answer_AdHoc_ImageContainer objImage = new Answer_AdHoc_ImageContainer();
					objImage.setUserID(UserID);
					objImage.setImagePath(strUserImagePath);
					objImage.setCompanyID(strCompanyID);
					objImage.setToken(strToken);
					objImage.setDevicePlanID(strDeviceID);
					objImagesToUpload.add(objImage);
				}
			}
		} catch (Exception e) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchProductImagesForUpload: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursorCurrency != null)
				cursorCurrency.close();

		}
		return objImagesToUpload;
	}


	public String getOutletTypeName(int OutletTypeID, String CompanyID) {

		Cursor cursorOutletTypes = null;
		String strSQL = "select Name from OutletTypes where OutletTypeID=? and CompanyID=? ;";
		String strOutletTypeName="";
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorOutletTypes = database.rawQuery(strSQL, new String[]{String.valueOf(OutletTypeID), CompanyID});

				if (cursorOutletTypes != null) {
					if (cursorOutletTypes.getCount()>0) {
						if (cursorOutletTypes.moveToFirst()) {
							int intCol_OutletTypeName=cursorOutletTypes.getColumnIndex("Name");
							strOutletTypeName=cursorOutletTypes.getString(intCol_OutletTypeName);
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			strOutletTypeName = "";
		} finally {
			if (cursorOutletTypes != null)
				cursorOutletTypes.close();
		}
		return strOutletTypeName;
	}




	public void markOutletStatusUpdated(String UserID, String strPJPID, int OutletID, String CompanyID) {
		final  String dataValues = "Update QuestionsTrans set OutletStatusUpdated=1,MarkedForReUpload=0 where UserID=? and PJP_ID=? and OutletID=? and CompanyID=?";
		database = this.getReadableDatabase();
		try {
			database.execSQL(dataValues, new String[]{UserID, strPJPID, String.valueOf(OutletID), CompanyID});
		} catch (SQLException ex) {
			ex.printStackTrace();
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " UpdateQuestionTransOnCompleteStatus: Error " + ex.getMessage());
		}

	}





	public void createInventoryCreatedByTable(SQLiteDatabase objDb){


		String dropSQL = "drop table if exists InventoryCreatedBy";

		try {
			objDb.execSQL(dropSQL);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

//2) create the InventoryCreatedBy table
		try {

			String create_CreatedByTable = "CREATE TABLE InventoryCreatedBy (\n" +
					"UniqueRowID integer primary key autoincrement,\n" +
					"ID          NUMBER ,\n" +
					"Name        TEXT ,\n" +
					"PhoneNumber NUMBER  ,\n" +
					"Email       TEXT ,\n" +
					"Team        TEXT ,\n" +
					"Company     TEXT ,\n" +
					"AvatarUrl   TEXT ,\n" +
					"TeamID      BIT  ,\n" +
					"InActive    TEXT ,\n" +
					"RoleID      NUMBER  ,\n" +
					"Timezone    TEXT ,\n" +
					"Description TEXT,\n" +
					"UserName    TEXT );\n";
			objDb.execSQL(create_CreatedByTable);
			String create_CreatedByIndex_UniqueRowID = "CREATE INDEX [UniqueRowID_InventoryCreatedBy_idx] ON [InventoryCreatedBy] ([UniqueRowID]);";
			objDb.execSQL(create_CreatedByIndex_UniqueRowID);
			com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.registerTableCreated(baseFieldMetrics.getAppContext(),"field_metrics","InventoryCreatedBy",true);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

	}


	public void deleteUploadedImages()  {
		database = this.getWritableDatabase();
		Context objContext=baseFieldMetrics.getAppContext();

		Cursor cursor=null;

		try {
			cursor = database.rawQuery("Select ImagePath,ImagePathOriginal from ImagePaths Where UploadFailed=0", null);

			if (cursor.moveToFirst()) {
				int intCol_ImagePath = cursor.getColumnIndex("ImagePath");
				int intCol_ImagePathOriginal = cursor.getColumnIndex("ImagePathOriginal");
				for (int i = 0; i < cursor.getCount(); i++) {

					final String strImagePath = cursor.getString(intCol_ImagePath);
					final String strImagePathOriginal = cursor.getString(intCol_ImagePathOriginal);
					boolean isImageStillOnDevice=false;
					try {
						final File file = new File(strImagePath);
						isImageStillOnDevice=file.exists();
						if ( isImageStillOnDevice) {
							com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.deleteImageFile(objContext,strImagePath);

						}
					} catch(Exception ex){
						Log.d("KUSH", "deleteAllUploadedImagesOnDevice: "+ex.getMessage());
						ex.printStackTrace();
					}

					try {
						final File file = new File(strImagePathOriginal);
						isImageStillOnDevice=file.exists();
						if (isImageStillOnDevice) {
							com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.deleteImageFile(objContext,strImagePathOriginal);

						}
					} catch(Exception ex){
						Log.d("KUSH", "deleteAllUploadedImagesOnDevice: "+ex.getMessage());
						ex.printStackTrace();
					}

					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " deleteUploadedImages: Error " + e.getMessage());
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
	}


	public int getOutletCount(String UserID, String CompanyID) {
		Cursor cursorOutletCount = null;
		String strSQL = "select count(*) as tot from Outlets where  UserID=? and CompanyID=?;";
		int intOutletCount=0;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursorOutletCount = database.rawQuery(strSQL, new String[]{UserID, CompanyID});

				if (cursorOutletCount.moveToFirst()) {
					int intCol_Tot = cursorOutletCount.getColumnIndex("tot");
					intOutletCount = cursorOutletCount.getInt(intCol_Tot);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorOutletCount != null)
				cursorOutletCount.close();
		}
		return intOutletCount;


	}



	public String getUserImagePath(String UserID, String CompanyID) {
		String strUserImagePath="";
		final String dataValues = "Select ImageURL from Users Where UserID=? and CompanyID=?";
		Cursor cursorUsers = null;
		try {
			database = this.getReadableDatabase();

			cursorUsers = database.rawQuery(dataValues, new String[]{UserID, CompanyID});

			if (cursorUsers.moveToFirst()) {
				int intCol_ImagePath = cursorUsers.getColumnIndex("ImageURL");
				strUserImagePath = cursorUsers.getString(intCol_ImagePath);
			}

		} catch (SQLException ex) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchUserImagePath: Error " + ex.getMessage());
		} finally {
			if (cursorUsers != null)
				cursorUsers.close();
		}
		return strUserImagePath;
	}

	public void deleteAllCompanies() {
		try {
			final String strSQL = "Delete from Companies;";
			database = this.getWritableDatabase();
			database.execSQL(strSQL);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAllOutletsForRegion() {
		try {
			final String strSQL = "Delete from OutletsForRegion;";
			database = this.getWritableDatabase();
			database.execSQL(strSQL);
		} catch (SQLException ex) {
			createOutletsTables(database);
			ex.printStackTrace();

		}
	}

	public boolean_custom markQuestionTransCompleted(long lngQuestionTransRowID) {
		boolean blnSucceeded = false;
		boolean_custom objOp = new boolean_custom();

		try {
			database = this.getWritableDatabase();

			if (database == null) {
				blnSucceeded = true;
			} else {
				final long lngTimeEnded = System.currentTimeMillis();
				final String SQL_Update11_QuestionsTrans = "Update QuestionsTrans Set QuestionEntryStatus=1,TimeEnded=?,UploadStatus=0,ActualAnswerText=NULL,ExpectedAnswerDate=NULL,ActualAnswerBool=NULL,ActualAnswerNumeric=NULL where UniqueRowID=?";

				try {
					database.execSQL(SQL_Update11_QuestionsTrans, new String[]{String.valueOf(lngTimeEnded), String.valueOf(lngQuestionTransRowID)});
					blnSucceeded = true;

				} catch (SQLException ex) {
					objOp.setErrorText_IfExists(ex.getMessage());
					ex.printStackTrace();

				}

			}
		} catch (Exception ex) {
			objOp.setErrorText_IfExists(ex.getMessage());
			ex.printStackTrace();
		}
		objOp.setBlnOperationSucceeded(blnSucceeded);
		return objOp;
	}

	public void createInventoryModifiedByTable(SQLiteDatabase objDb){


		String dropSQL = "drop table if exists InventoryModifiedBy";

		try {
			objDb.execSQL(dropSQL);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

//2) create the InventoryModifiedBy table if it does not exist
		try {

			String create_ModifiedByTable = "CREATE TABLE IF NOT EXISTS InventoryModifiedBy (\n" +
					"UniqueRowID integer primary key autoincrement,\n" +
					"ID          NUMBER ,\n" +
					"Name        TEXT ,\n" +
					"PhoneNumber NUMBER  ,\n" +
					"Email       TEXT ,\n" +
					"Team        TEXT ,\n" +
					"Company     TEXT ,\n" +
					"AvatarUrl   TEXT ,\n" +
					"TeamID      BIT  ,\n" +
					"InActive    TEXT ,\n" +
					"RoleID      NUMBER  ,\n" +
					"Timezone    TEXT ,\n" +
					"Description TEXT,\n" +
					"UserName    TEXT );\n";
			objDb.execSQL(create_ModifiedByTable);
			String create_ModifiedByIndex_UniqueRowID = "CREATE INDEX [UniqueRowID_InventoryModifiedBy_idx] ON [InventoryModifiedBy] ([UniqueRowID]);";
			objDb.execSQL(create_ModifiedByIndex_UniqueRowID);

			com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.registerTableCreated(baseFieldMetrics.getAppContext(),"field_metrics","InventoryModifiedBy",true);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

	}

	public void deleteAudioPath(final long lngQuestionRowID,final long  lngUniqueAudioRowID) {
		final  String strSQL1 = "Delete from AudioPaths Where UniqueAudioRowID=? ;";
		final  String strSQL2 = "Update QuestionsTrans Set AudioURI=0 Where UniqueRowID=?;";
		try {
			database = this.getWritableDatabase();
			database.execSQL(strSQL1, new String[]{String.valueOf(lngUniqueAudioRowID)});
			database.execSQL(strSQL2, new String[]{String.valueOf(lngQuestionRowID)});

		} catch (SQLException ex) {
			ex.printStackTrace();

		}

	}


	public int getAssignedOutletId(String strQueryValue,String strCompanyID) {

		Cursor cursorAssets = null;
		String strSQL = "select AssignedToOutletID from Assets Where (SerialNumberSearch=? or BarcodeSearch=? ) and CompanyID=? ";

		int intAssignedToOutletID=0;
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorAssets = database.rawQuery(strSQL, new String[]{strQueryValue, strQueryValue, strCompanyID});

				if (cursorAssets.moveToFirst()) {
					int intCol_AssignedToOutletID=cursorAssets.getColumnIndex("AssignedToOutletID");
					intAssignedToOutletID=cursorAssets.getInt(intCol_AssignedToOutletID);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorAssets != null)
				cursorAssets.close();
		}
		return intAssignedToOutletID;
	}



	public HolderOutlets getOutlet2(int OutletID,String CompanyID) {

		Cursor cursorOutlets = null;
		String strSQL = "select Name,OutletID,OutletTypeID,ImageUrl,Longitude,Latitude from Outlets where OutletID=? and CompanyID=? ;";
		HolderOutlets objHolderOutlets=new HolderOutlets();
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorOutlets = database.rawQuery(strSQL, new String[]{String.valueOf(OutletID), CompanyID});

				if (cursorOutlets.moveToFirst()) {
					int intCol_Name=cursorOutlets.getColumnIndex("Name");
					String strName=cursorOutlets.getString(intCol_Name);
					int intCol_ImageUrl=cursorOutlets.getColumnIndex("ImageUrl");
					String strImageUrl=cursorOutlets.getString(intCol_ImageUrl);
					int intCol_Longitude=cursorOutlets.getColumnIndex("Longitude");
					double dblLong=cursorOutlets.getDouble(intCol_Longitude);
					int intCol_Latitude=cursorOutlets.getColumnIndex("Latitude");
					double dblLat=cursorOutlets.getDouble(intCol_Latitude);


					objHolderOutlets.setName(strName);
					objHolderOutlets.setOutletID(OutletID);
					objHolderOutlets.setImageUrl(strImageUrl);
					objHolderOutlets.setLongitude(dblLong);
					objHolderOutlets.setLatitude(dblLat);
					objHolderOutlets.setCompanyID(CompanyID);


				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorOutlets != null)
				cursorOutlets.close();
		}
		return objHolderOutlets;
	}


	public boolean_custom saveAudioPath(final Holder_Audios holderAudios) {
		final long lngQuestionRowID=holderAudios.getQuestionRowID();
		final String strAudioPath=holderAudios.getAudioPath();
		final String strAudioPathOriginal=holderAudios.getAudioPathOriginal();
		boolean blnSucceeded=false;
		boolean_custom objOp=new boolean_custom();
		ContentValues values = new ContentValues();
		Cursor cursorCheckForExistingPath = null;

		try {
			database = this.getWritableDatabase();

			if (database == null) {
				blnSucceeded=true;
			}
			else {

				try {
					final String SQLCheck = "Select * from AudioPaths where QuestionRowID=? and AudioPath=?";
					cursorCheckForExistingPath = database.rawQuery(SQLCheck, new String[]{String.valueOf(lngQuestionRowID), strAudioPath});


					beginTransactionSafely(database);
					if (cursorCheckForExistingPath.moveToFirst()) {
						final String strAudioPathToUse=cursorCheckForExistingPath.getString(cursorCheckForExistingPath.getColumnIndex("AudioPath"));
						final  String strSQL_Update = "Update AudioPaths set AudioPath=? where QuestionRowID=? and AudioPath=?";
						database.execSQL(strSQL_Update, new String[]{strAudioPathToUse, String.valueOf(lngQuestionRowID), strAudioPath});
						blnSucceeded=true;
					}
					else {

						final  String strCompanyID=holderAudios.getCompanyID();
						final  String strUserID=holderAudios.getUserID();
						final  String strDevicePlanID=holderAudios.getDevicePlanID();
						final  String strRecordingName=holderAudios.getRecordingName();
						final int intOutletID=holderAudios.getIntOutletID();
						final long lngDurationInMillis=holderAudios.getDurationInMillis();
						final long lngFileSizeInKiloBytes =holderAudios.getFileSizeInKiloBytes();



						values.put("QuestionRowID", lngQuestionRowID);
						values.put("AudioPath", strAudioPath);
						values.put("AudioPathOriginal", strAudioPathOriginal);
						values.put("TK", 0);
						values.put("CompanyID", strCompanyID);
						values.put("UserID", strUserID);
						values.put("OutletID", intOutletID);
						values.put("FileSizeInKiloBytes", lngFileSizeInKiloBytes);
						values.put("DevicePlanID", strDevicePlanID);
						blnSucceeded=true;
						values.put("UploadFailed", 1);

						values.put("DateCreatedInMillis", System.currentTimeMillis());
						values.put("RecordingName", strRecordingName);
						values.put("DurationInMillis", lngDurationInMillis);



						try {
							database.insertOrThrow("AudioPaths", null, values);
						} catch (SQLException so) {
							// an error on AudioPathOriginal means the table is outdated: rebuild it and retry once
							boolean blnMayBeDueToNoNullSupport_AudioPathOriginal = so.getMessage().contains("AudioPathOriginal");
							if (blnMayBeDueToNoNullSupport_AudioPathOriginal) {
								createAudioPathsTable(database);
								try {
									database.insertOrThrow("AudioPaths", null, values);
								} catch (SQLException sn) {
									sn.printStackTrace();
								}
							}
							so.printStackTrace();

						}
					}

					final  String strSQLUpdate1 = "Update QuestionsTrans set AudioURI='1' where UniqueRowID=" + lngQuestionRowID + ";";
					database.execSQL(strSQLUpdate1);
					commitTransactionSafely(database);

				} catch (SQLException ex) {
					endTransactionSafely(database);
					blnSucceeded=false;
					objOp.setErrorText_IfExists(ex.getMessage());
					ex.printStackTrace();
				}
			}

		} catch (Exception ex) {
			blnSucceeded=false;
			objOp.setErrorText_IfExists(ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (cursorCheckForExistingPath != null)
				cursorCheckForExistingPath.close();
		}

		objOp.setBlnOperationSucceeded(blnSucceeded);
		return objOp;
	}

	public void deleteQuestionSetRules(String UserID) {
		final  String SQL_DeleteRules = "Delete from QuestionSetRulesActions Where UserID=?;";
		final  String SQL_DeleteRuleSets = "Delete from QuestionSetRulesConditionSets Where UserID=?;";
		try {
			database = this.getWritableDatabase();
			database.execSQL(SQL_DeleteRules, new String[]{UserID});
			database.execSQL(SQL_DeleteRuleSets, new String[]{UserID});
		} catch (SQLException ex) {
			ex.printStackTrace();

		}
	}



	public boolean updateInventoryQuantity(String CompanyID, String UserID, String SKUName, double OpeningBalance,double Quantity,double StockOutQuantity) {
		final  String strSQL = "Update InventoryUserAssignedInventory Set Quantity=?   Where  SkuName=? and CompanyID=? and UserID=?;";

        try {
			database = this.getReadableDatabase();
			double QuantityLeft=Quantity-(OpeningBalance-StockOutQuantity);
			database.execSQL(strSQL, new String[]{String.valueOf(QuantityLeft), SKUName, CompanyID, UserID});
			return true;
        } catch (Exception e) {
            e.printStackTrace();
			return false;
        }

    }

    public boolean saveCompany(String CompanyID, String CompanyName, String CompanyInitials, String Role, int RoleID, String _CompanyLogoURL) {
        database = this.getWritableDatabase();
        ContentValues cv;
        boolean blnDataSaved = true;

        cv = new ContentValues();
        String strTableName = "Companies";
        Cursor dummy = null;

        try {
            dummy = database.rawQuery("Select * from Companies where CompanyID=?", new String[]{CompanyID});
        }
        catch (Exception ignored){
            ignored.printStackTrace();
        }

        if(dummy.moveToFirst()){
            try {
                //CompanyLogoFooterFetchURL
                if(SupportRoutines.hasText(_CompanyLogoURL)){
                    Log.d("FMTRACE", "saveCompanyToDB: ");
                }
                String strUpdateQuery = "Update Companies Set Name=?,"
                        + "CompanyLogoFetchURL=?,"
                        + "CompanyLogoFooterFetchURL=?,"
                        + "Role=?,RoleID=? Where CompanyID=?;";
                this.getWritableDatabase().execSQL(strUpdateQuery, new String[]{CompanyName, CompanyInitials, _CompanyLogoURL, Role, String.valueOf(RoleID), CompanyID});
            }
            catch (Exception ignored){
                ignored.printStackTrace();
            }

        }
        else{
            beginTransactionSafely(database);
            cv.put("CompanyID", CompanyID);
            cv.put("Name", CompanyName);
            cv.put("CompanyLogoFetchURL", CompanyInitials);
            cv.put("CompanyLogoFooterFetchURL", _CompanyLogoURL);

            if(SupportRoutines.hasText(Role)){
                cv.put("Role",Role);
                cv.put("RoleID", RoleID);
            }

            try {
                database.insertOrThrow(strTableName, null, cv);
            } catch (SQLException e) {
                blnDataSaved = false;
                endTransactionSafely(database);
                Log.d("FMTRACE", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) +  " saveCompanyToDB: error " + e.getMessage());
                e.printStackTrace();
            }
            commitTransactionSafely(this.database);
        }

        dummy.close();

        return blnDataSaved;

    }

    public void clearQuestionSubCatAttributes(){
        try {
            database = this.getWritableDatabase();
            String strQuery = "Delete from QuestionSubCatAttributes;";
            database.execSQL(strQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<daysSummary_detail> getDaySummarySkus(String strUserID, String lngPJP_ID, String CompanyID, boolean isOrders) {
        int intSubTypeID;

        daysSummary_detail musaaaguda;
        if(isOrders){
            intSubTypeID = 2;
        }
        else{
            intSubTypeID = 3;
        }

        musaaaguda = new daysSummary_detail();
        ArrayList<daysSummary_detail> daysSummaryDetail = new ArrayList();
        holder_day_summary_cases_and_vol holderDaySummaryCasesAndVol = new holder_day_summary_cases_and_vol();
        Cursor dummy = null;

        String strQuery;

        try {
            database = this.getReadableDatabase();

            if (database != null) {

                strQuery = "Select * "
                        + "from daySummarySkus Where          [PJP_ID] = ? \n"
                        + "         AND [UserID] = ? \n"
                        + "         AND [SubCategorySubTypeID] = ? \n"
                        + "         AND [CompanyID] = ? \n"
                        + " order by SalesPercentage desc,OrdersPercentage desc";



                dummy = database.rawQuery(strQuery, new String[]{lngPJP_ID, strUserID, String.valueOf(intSubTypeID), CompanyID});

                if (dummy.moveToFirst()) {
                    int intRecordCount = dummy.getCount();

                    double dblOrderCasesTotal =0;
                    double dblOrderVolumeTotal =0;
                    double dblSalesCasesTotal =0;
                    double dblSalesVolumeTotal =0;

                    for (int i = 0; i < intRecordCount; i++) {

                        int intOrdersOutletsThatPurchasedSku
                                = dummy.getInt(dummy.getColumnIndex("OrdersOutletsThatPurchasedSku"));

                        int intSalesOutletsThatPurchasedSku
                                = dummy.getInt(dummy.getColumnIndex("SalesOutletsThatPurchasedSku"));

                        String strSKU
                                = dummy.getString(dummy.getColumnIndex("SKU"));

                        String strCompanyID
                                = dummy.getString(dummy.getColumnIndex("CompanyID"));

                        String strPJP_ID
                                = dummy.getString(dummy.getColumnIndex("PJP_ID"));

                        String strUserName
                                = dummy.getString(dummy.getColumnIndex("UserName"));

                        double dblSalesCases
                                = dummy.getDouble(dummy.getColumnIndex("SalesCases"));

                        double dblSalesTotalValue
                                = dummy.getDouble(dummy.getColumnIndex("SalesTotalValue"));

                        double dblxOrdersCases
                                = dummy.getDouble(dummy.getColumnIndex("OrdersCases"));

                        double dblxOrdersTotalValue
                                = dummy.getDouble(dummy.getColumnIndex("OrdersTotalValue"));

                        double dblxOrdersQty
                                = dummy.getDouble(dummy.getColumnIndex("OrdersQty"));

                        double dblxSalesQty
                                = dummy.getDouble(dummy.getColumnIndex("SalesQty"));

                        double dblSalesVolume
                                = dummy.getDouble(dummy.getColumnIndex("SalesVolume"));

                        double dblxSalesValue
                                = dummy.getDouble(dummy.getColumnIndex("SalesValue"));

                        double dblxSalesPercentage
                                = dummy.getDouble(dummy.getColumnIndex("SalesPercentage"));

                        double dblxOrdersVolume
                                = dummy.getDouble(dummy.getColumnIndex("OrdersVolume"));

                        double dblxOrdersValue
                                = dummy.getDouble(dummy.getColumnIndex("OrdersValue"));

                        double dblxOrdersPercentage
                                = dummy.getDouble(dummy.getColumnIndex("OrdersPercentage"));

                        double dblxSubCategorySubTypeID
                                = dummy.getDouble(dummy.getColumnIndex("SubCategorySubTypeID"));

                        dblOrderCasesTotal+=dblxOrdersCases;
                        dblOrderVolumeTotal+=dblxOrdersVolume;
                        dblSalesVolumeTotal+=dblSalesVolume;
                        dblSalesCasesTotal+=dblSalesCases;

                        musaaaguda = new daysSummary_detail();
                        musaaaguda.setPJP_ID(strPJP_ID);
                        musaaaguda.setSalesTotalValue(dblSalesTotalValue);
                        musaaaguda.setOrdersTotalValue(dblxOrdersTotalValue);
                        musaaaguda.setUserName(strUserName);
                        musaaaguda.setPJP_ID(lngPJP_ID);
                        musaaaguda.setCompanyID(strCompanyID);

                        musaaaguda.setSKU(strSKU);

                        musaaaguda.setSalesOutletsThatPurchasedSku(intSalesOutletsThatPurchasedSku);
                        musaaaguda.setOrdersOutletsThatPurchasedSku(intOrdersOutletsThatPurchasedSku);

                        musaaaguda.setOrdersQty(dblxOrdersQty);
                        musaaaguda.setSalesQty(dblxSalesQty);
                        musaaaguda.setSalesCases(dblSalesCases);
                        musaaaguda.setOrderCases(dblxOrdersCases);

                        musaaaguda.setOrdersValue(dblxOrdersValue);
                        musaaaguda.setSalesValue(dblxSalesValue);
                        musaaaguda.setSubCategorySubTypeID(dblxSubCategorySubTypeID);

                        musaaaguda.setSalesPercentage(dblxSalesPercentage);
                        musaaaguda.setOrderPercentage(dblxOrdersPercentage);
                        daysSummaryDetail.add(musaaaguda);
                        dummy.moveToNext();

                    }

                    holderDaySummaryCasesAndVol.setOrdersCasesTot(dblOrderCasesTotal);
                    holderDaySummaryCasesAndVol.setOrdersVolumeTot(dblOrderVolumeTotal);
                    holderDaySummaryCasesAndVol.setSalesCasesTot(dblSalesCasesTotal);
                    holderDaySummaryCasesAndVol.setSalesVolumeTot(dblSalesVolumeTotal);

                    daysSummaryDetail.get(0).setHolderDaySummaryCasesAndVol(holderDaySummaryCasesAndVol);


                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (dummy != null) {
            dummy.close();
        }
        return daysSummaryDetail;
    }

    public void createInventoryStatusTable(SQLiteDatabase database){
        String strTableName = "InventoryStatusIDs";
        String strQuery;
        try {
            strQuery = "Drop table if exists "+strTableName;
            database.execSQL(strQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            strQuery = "Create table "+strTableName+"(\n";
            strQuery+= "UniqueRowID integer primary key autoincrement,\n";
            strQuery+= "InventoryStatusID NUMBER,\n";
            strQuery+= "InventoryStatusName TEXT,\n";
            strQuery+= "CreationDateTimeInMillis NUMBER";
            strQuery+= ");";
            database.execSQL(strQuery);

            long lngCreationDateTimeInMillis = System.currentTimeMillis();

            //Pending
            strQuery = "INSERT INTO  "+strTableName+"(UniqueRowID,InventoryStatusID,InventoryStatusName,CreationDateTimeInMillis) VALUES(1,";
            strQuery += "0, 'Pending',"+lngCreationDateTimeInMillis+");";
            database.execSQL(strQuery);

            //Received
            strQuery = "INSERT INTO  "+strTableName+"(UniqueRowID,InventoryStatusID,InventoryStatusName,CreationDateTimeInMillis) VALUES(2,";
            strQuery += "1,'Received',"+lngCreationDateTimeInMillis+");";
            database.execSQL(strQuery);

            //PartiallyReceived
            strQuery = "INSERT INTO  "+strTableName+"(UniqueRowID,InventoryStatusID,InventoryStatusName,CreationDateTimeInMillis) VALUES(3,";
            strQuery += "2,'Partially Received',"+lngCreationDateTimeInMillis+");";
            database.execSQL(strQuery);

            //Disposed
            strQuery = "INSERT INTO  "+strTableName+"(UniqueRowID,InventoryStatusID,InventoryStatusName,CreationDateTimeInMillis) VALUES(4,";
            strQuery += "3,'Disposed(unused)',"+lngCreationDateTimeInMillis+");";
            database.execSQL(strQuery);

            //Cancelled
            strQuery = "INSERT INTO  "+strTableName+"(UniqueRowID,InventoryStatusID,InventoryStatusName,CreationDateTimeInMillis) VALUES(5,";
            strQuery += "99,'Cancelled',"+lngCreationDateTimeInMillis+");";
            database.execSQL(strQuery);

        }

        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteOutlets(ArrayList<HolderOutletsMerc> lstOfOutlets){
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            for(int i=0;i<lstOfOutlets.size();i++){
                int intOutletID = lstOfOutlets.get(i).getOutlet().getOutletID();
                database.execSQL("Delete from Outlets where OutletID=?;",new String[]{String.valueOf(intOutletID)});
            }
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (SQLException e) {
            database.endTransaction();
            e.printStackTrace();
        }
    }

    public Cursor getFailedOutletNotes(String strUserID){
        Cursor aftercare;
        String strQuery;

        try {
            database = this.getReadableDatabase();

            strQuery = "Select * from OutletNotes Where  (UploadStatusFailed is null or UploadStatusFailed=1) and UserID=? ";

            aftercare = database.rawQuery(strQuery, new String[]{strUserID});
        } catch (SQLException e) {
            aftercare = null;
            Log.d("FMTRACE", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + e.getMessage());
        }

        return aftercare;
    }

    public ArrayList<HolderChannel> getChannels(String strCompanyID) {
        ArrayList<HolderChannel> lstOfChannels = new ArrayList();
        HolderChannel holderChannel;
        Cursor fieldmetrics = null;

        try {
            database = this.getReadableDatabase();
            if (database != null) {
                String strQuery = "select * from Channels Where CompanyID=? order by Name;";
                fieldmetrics = database.rawQuery(strQuery, new String[]{strCompanyID});
                int intSelectChannelOptionExists = 0;
                if (fieldmetrics.moveToFirst()) {
                    int intResultCount = fieldmetrics.getCount();
                    holderChannel = new HolderChannel();

                    int intChannelID;
                    String strChannelName;
                    for (int i = 0; i < intResultCount; ++i) {
                        holderChannel = new HolderChannel();
                        intChannelID = fieldmetrics.getInt(fieldmetrics.getColumnIndex("ChannelID"));
                        strChannelName = fieldmetrics.getString(fieldmetrics.getColumnIndex("Name"));
                        if (strChannelName.compareToIgnoreCase("Select Channel") == 0) {
                            intSelectChannelOptionExists = 1;
                        }

                        holderChannel.setChannelID(intChannelID);
                        holderChannel.setName(strChannelName);
                        lstOfChannels.add(holderChannel);
                        fieldmetrics.moveToNext();
                    }

                    // add a "Select Channel" placeholder when the table has none
                    if (intSelectChannelOptionExists == 0) {
                        holderChannel = new HolderChannel();
                        holderChannel.setChannelID(0);
                        holderChannel.setName("Select Channel");
                        lstOfChannels.add(holderChannel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fieldmetrics != null) {
            fieldmetrics.close();
        }

        return lstOfChannels;
    }

    public boolean saveDataLog(Holder_DataLog log) {
        database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        boolean blnRes;
        try {
            cv.put("ContentType", log.getContentType());
            cv.put("ReceivedBytes", log.getReceivedBytes());
            cv.put("SentBytes", log.getSentBytes());
            cv.put("DateTimeInMillis", log.getDateTimeInMillis());
            cv.put("HumanDateTime", log.getHumanDateTimeInTimeZone());
            cv.put("UserID", log.getUserID());
            cv.put("CompanyID", log.getCompanyID());
            cv.put("PJP_ID", log.getPJP_ID());
            cv.put("SendMethod", log.getSendMethod());
            database.insertOrThrow("DataLog", null, cv);
            blnRes = true;
        }
        catch (SQLException e) {
            blnRes = false;
            e.printStackTrace();
        }
        return blnRes;
    }

    public void clearQuestions(){
        try {
            database = this.getWritableDatabase();
            String strQuery = "Delete from Questions;";
            database.execSQL(strQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Integer> getIncompleteJourneyPlanOutletIds(String strDevicePlanID){
        ArrayList<Integer> lstOutletIDs = null;

        Cursor dummy = null;
        String strQuery;
        try {
            String strUserID =  SupportRoutines.getUserID(baseFieldMetrics.getAppContext());
            String strCompanyID = SupportRoutines.getCompanyID(baseFieldMetrics.getAppContext());
            long lngTimeNowInMillis = SupportRoutines.getTimeNowInMillis()- 60000;

            database = this.getWritableDatabase();
            lstOutletIDs = new ArrayList<>();


            strQuery = "SELECT DISTINCT \n"
                    + "[journeyplanoutlets].[OutletID] \n"
                    + " FROM   [main].[JourneyPlanOutlets]\n"
                    + "       INNER JOIN [main].[JourneyPlansSummary] ON [main].[JourneyPlansSummary].[PlanID] = [main].[JourneyPlanOutlets].[PlanID]\n"
                    + "       LEFT JOIN [main].[OutletNotes] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[OutletNotes].[OutletID]\n"
                    + "       AND [main].[JourneyPlansSummary].[DevicePlanID] = [main].[OutletNotes].[PJP_ID]\n"
                    + "       LEFT JOIN [main].[QuestionsTrans] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[QuestionsTrans].[OutletID]\n"
                    + "       AND [main].[JourneyPlansSummary].[DevicePlanID] = [main].[QuestionsTrans].[PJP_ID]\n"
                    + "       INNER JOIN [main].[Outlets] ON [main].[JourneyPlanOutlets].[OutletID] = [main].[Outlets].[OutletID]\n"
                    + "       AND [main].[JourneyPlanOutlets].[CompanyID] = [main].[Outlets].[CompanyID]\n"
                    + "       AND [main].[JourneyPlanOutlets].[UserID] = [main].[Outlets].[UserID]\n"
                    + "WHERE   [journeyplanoutlets].[CompanyID] = ?\n"
                    + "        AND [journeyplanoutlets].[UserID] = ? \n"
                    + "        AND ( [journeyplanoutlets].[DateToVisit] < ? \n"
                    + " AND [main].[JourneyPlansSummary].[DevicePlanID] =? \n"
                    + " AND  [journeyplanoutlets].[IsCompleted]=0 \n"
                    + " AND [main].[OutletNotes].Note is null \n"
                    + " AND [main].[OutletNotes].[OutletIsClosed] = 0)          \n"
                    + "  OR  ( [journeyplanoutlets].[DateToVisit] < ? \n"
                    + " AND [main].[JourneyPlansSummary].[DevicePlanID] = ? \n"
                    + " AND  [journeyplanoutlets].[IsCompleted]=0 \n"
                    + " AND [main].[OutletNotes].[Note] IS NULL \n"
                    + " AND [main].[QuestionsTrans].[OutletID] IS NULL)\n"
                    + "        \n OR "
                    + " ( [journeyplanoutlets].[DateToVisit] < ? \n"
                    + " AND [main].[JourneyPlansSummary].[DevicePlanID] =? \n"
                    + " AND  [journeyplanoutlets].[IsCompleted]=0 \n"
                    + " AND [main].[QuestionsTrans].[UploadStatus]=0  \n"
                    + " AND [main].[OutletNotes].[Note] IS NULL)\n"
                    + "ORDER  BY \n"
                    + "       [journeyplanoutlets].[DateToVisit],\n"
                    + "       [journeyplanoutlets].[StartTime];";
            dummy = database.rawQuery(strQuery, new String[]{
                    strCompanyID, strUserID,
                    String.valueOf(lngTimeNowInMillis), strDevicePlanID,
                    String.valueOf(lngTimeNowInMillis), strDevicePlanID,
                    String.valueOf(lngTimeNowInMillis), strDevicePlanID});

            if (dummy.moveToFirst()) {
                int intResCount = dummy.getCount();
                for(int i=0;i<intResCount;i++){
                    int intOutletID = dummy.getInt(0);
                    lstOutletIDs.add(intOutletID);
                    dummy.moveToNext();
                }
            }

        } catch (Exception e) {
            Log.d("FMTRACE", "intIncompleteSSJPOutletsInJP: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            if(dummy!=null)dummy.close();
        }

        return lstOutletIDs;
    }

    public void createJourneyPlanOutletsTable(SQLiteDatabase database) {
        try {
            database.execSQL("drop table if exists JourneyPlanOutlets");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

            String strQuery = "CREATE TABLE [JourneyPlanOutlets] (\n" +
                    " UniqueRowID integer primary key autoincrement, \n" +
                    " OutletID NUMBER, \n" +
                    " StatusID NUMBER, \n" +
                    " UserID TEXT not null, \n" +
                    " CompanyID TEXT, \n" +
                    " PlanID NUMBER, \n" +
                    " PlanOutletID NUMBER, \n" +
                    " StartTime NUMBER, \n" +
                    " EndTime NUMBER, \n" +
                    " StartTimeLocalTimeMillis NUMBER,\n" +
                    " EndTimeLocalTimeMillis NUMBER,\n" +
                    " StartTimeAsText TEXT, \n" +
                    " EndTimeAsText TEXT, \n" +
                    " DateToVisit NUMBER, \n" +
                    " DateToVisitAsText TEXT, \n" +
                    " Latitude Number ,\n" +
                    " Longitude Number ,\n" +
                    " IsSelected Number Default 0 ,\n" +
                    " QuestionsFetched Number DEFAULT 0 ,\n" +
                    " IsManuallyCompleted Number DEFAULT 0 ,\n" +
                    " IsCompleted Number DEFAULT 0 ,\n" +
                    " ManualCompletionTimeInMillis  ,\n" +
                    " ManualCompletionUploadStatus DEFAULT 0 ,\n" +
                    " CreationDateTimeInMillis Number);";
            database.execSQL(strQuery);

            SupportRoutines.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "JourneyPlansTableUpdated",true);
            SupportRoutines.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "JPSummaryTimeFieldsAdded",true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            String strIndex = "CreationDateTimeInMillis_idx";
            String strQuery = "CREATE INDEX ["+strIndex+"] ON [JourneyPlanOutlets] ([CreationDateTimeInMillis]);";
            database.execSQL(strQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteUploadedAudios(){
        Cursor dummy = null;
        database = getWritableDatabase();
        String strQuery;
        Context context = baseFieldMetrics.getAppContext();
        long lngAgeDateInMillis = SupportRoutines.getAgeDateInMillis(true),lngTimeNowInMillis;
        try {
            strQuery = "Select AudioPath,AudioPathOriginal from AudioPaths Where DateCreatedInMillis<=? ";
            dummy = database.rawQuery(strQuery, new String[]{String.valueOf(lngAgeDateInMillis)});
            if (dummy.moveToFirst()) {
                int intResCount = dummy.getCount();
                String strAudioPath, strAudioPathOriginal;
                for (int i = 0; i < intResCount; i++) {
                    strAudioPath = dummy.getString(dummy.getColumnIndex("AudioPath"));
                    strAudioPathOriginal = dummy.getString(dummy.getColumnIndex("AudioPathOriginal"));
                    try {
                        SupportRoutines.deleteFileAtPath(context, strAudioPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (strAudioPathOriginal.compareToIgnoreCase(strAudioPath) != 0) {
                            SupportRoutines.deleteFileAtPath(context, strAudioPathOriginal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dummy.moveToNext();
                }
                strQuery = "Delete from AudioPaths Where DateCreatedInMillis<=? ";
                database.execSQL(strQuery, new String[]{String.valueOf(lngAgeDateInMillis)});

            }
        }
        catch (Exception e) {
            Log.d("FMTRACE", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)+ " deleteUploadedAudios: Error "+e.getMessage());
        }
        lngTimeNowInMillis = System.currentTimeMillis();
        SupportRoutines.saveLongPref(context, "field_metrics",
                "LAST_DELETE_Time", lngTimeNowInMillis);
        if(dummy!=null)dummy.close();
    }

    public List<HolderOutletTypes> getOutletTypes(String selectOutletType, String CompanyID) {
        List<HolderOutletTypes> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery(
                        "select *  from OutletTypes where CompanyID=? order by Name;",
                        new String[]{
                                CompanyID
                        }
                );
                if (cursor.moveToFirst()) {
                    String description, Name;
                    int OutletTypeID;
                    HolderOutletTypes holderOutletTypes;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Name = cursor.getString(cursor.getColumnIndex("Name"));
                        description = cursor.getString(cursor.getColumnIndex("Description"));
                        OutletTypeID = cursor.getInt(cursor.getColumnIndex("OutletTypeID"));

                        holderOutletTypes = new HolderOutletTypes();
                        holderOutletTypes.setName(Name);
                        holderOutletTypes.setDescription(description);
                        holderOutletTypes.setOutletTypeID(OutletTypeID);

                        list.add(holderOutletTypes);

                        cursor.moveToNext();
                    }
                    if (AppUtils.isNotEmpty(selectOutletType)) {
                        holderOutletTypes = new HolderOutletTypes();
                        holderOutletTypes.setName(selectOutletType);
                        holderOutletTypes.setDescription("Select Outlet Type");
                        holderOutletTypes.setOutletTypeID(0);
                        list.add(holderOutletTypes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public ArrayList<ManuallyCompletedOutlets> getManuallyCompletedOutlets(String CompanyID, String PJP_ID,
                                                                           String userID) {
        ArrayList<ManuallyCompletedOutlets> list = new ArrayList<>();
        Cursor cursor = null;
        int intManualCompletionStatus;
        long OutletID, lngManualCompletionDateInMillis;
        ManuallyCompletedOutlets manuallyCompletedOutlets;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery(
                        "Select * from Outlets Where CompanyID=? and UserID=? and IsManuallyCompleted=1 and OutletID in (Select OutletID from QuestionsTrans Where PJP_ID=?) ",
                        new String[]{
                                CompanyID, userID, PJP_ID
                        });

                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        OutletID = cursor.getLong(cursor.getColumnIndex("OutletID"));
                        intManualCompletionStatus = cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
                        lngManualCompletionDateInMillis = cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));

                        manuallyCompletedOutlets = new ManuallyCompletedOutlets();
                        manuallyCompletedOutlets.setOutletID(OutletID);
                        manuallyCompletedOutlets.setIntManualCompletionStatus(intManualCompletionStatus);
                        manuallyCompletedOutlets.setLngManualCompletionDateInMillis(lngManualCompletionDateInMillis);
                        list.add(manuallyCompletedOutlets);

                        cursor.moveToNext();
                    }
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public boolean_custom saveImagePath(Holder_SaveImage holder_saveImage) {
        boolean_custom boolean_custom = new boolean_custom();
        boolean blnOperationSucceeded = false;
        ContentValues values = new ContentValues();
        Cursor cursor = null;

        int intAssetID = holder_saveImage.getAssetID();
        String strImagePath = holder_saveImage.getImagePath(),
                strImagePathOriginal = holder_saveImage.getImagePathOriginal(),
                AssetID = String.valueOf(intAssetID);

        try {
            database = this.getWritableDatabase();
            if (database != null) {
                try {
                    cursor = database.rawQuery(
                            "Select * from ImagePathsForAssets where AssetID=? and ImagePath=?",
                            new String[]{
                                    AssetID, strImagePath
                            });

                    this.beginTransactionSafely(database);
                    if (cursor.moveToFirst()) {
                        //A row for this asset and image path already exists
                        database.execSQL("Update ImagePathsForAssets set ImagePath=? where AssetID=? and ImagePath=?",
                                new String[]{
                                        cursor.getString(cursor.getColumnIndex("ImagePath")),
                                        AssetID,
                                        strImagePath
                                });

                        AppUtils.setDataChanged(true);
                    } else {
                        String companyID = holder_saveImage.getCompanyID(),
                                userID = holder_saveImage.getUserID(),
                                DevicePlanID = holder_saveImage.getDevicePlanID(),
                                ResID = holder_saveImage.getTK();

                        values.put("AssetID", intAssetID);
                        values.put("ImagePath", strImagePath);
                        values.put("ImagePathOriginal", strImagePathOriginal);
                        values.put("ResID", ResID);
                        values.put("CompanyID", companyID);
                        values.put("UserID", userID);
                        values.put("DevicePlanID", DevicePlanID);
                        values.put("UploadFailed", 1);
                        values.put("DateCreatedInMillis", System.currentTimeMillis());
                        try {
                            database.insertOrThrow(
                                    "ImagePathsForAssets",
                                    null,
                                    values);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    //Update Assets with LatestImagePath
                    database.execSQL("Update Assets set UrlLatestImage=? where AssetID=?;", new String[]{
                            strImagePath,
                            AssetID
                    });
                    this.commitTransactionSafely(database);
                    blnOperationSucceeded = true;

                } catch (SQLException e) {
                    this.endTransactionSafely(database);
                    boolean_custom.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                blnOperationSucceeded = true;
            }
        } catch (Exception e) {
            boolean_custom.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        boolean_custom.setBlnOperationSucceeded(blnOperationSucceeded);
        return boolean_custom;
    }

    public void deleteInventoryReceipients() {
        try {
            database = this.getWritableDatabase();
            database.execSQL("Delete from InventoryReceipient;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void createJourneyPlansSummaryTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists JourneyPlansSummary");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String CREATE_TABLE_JOURNEY_PLANS_SUMMARY = "CREATE TABLE JourneyPlansSummary(\n" +
                "PlanID Number,\n" +
                "Name TEXT,\n" +
                "Description TEXT,\n" +
                "StartDate TEXT,\n" +
                "EndDate TEXT,\n" +
                "StartDateLocalTimeMillis NUMBER,\n" +
                "EndDateLocalTimeMillis NUMBER,\n" +
                "StartDateInMillis NUMBER,\n" +
                "EndDateInMillis NUMBER,\n" +
                "CompanyControlled Number DEFAULT 0,\n" +
                "StatusID Number,\n" +
                "DevicePlanID TEXT\n" +
                " );";
        try {
            db.execSQL(CREATE_TABLE_JOURNEY_PLANS_SUMMARY);
            db.execSQL("CREATE INDEX [PlanID_idx] ON [JourneyPlansSummary] ([PlanID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteUploadedImages2() {
        database = this.getWritableDatabase();
        Cursor cursor = null;
        String filePath = "";
        String filePath_original = "";
        Context context = baseFieldMetrics.getAppContext();
        long lngTimeDaysToDelete = AppUtils.getDeleteCutoffTimeInMillis(true);

        //first ImagePaths
        try {
            AppUtils.ImageHousekeeping.prepare();
            cursor = database.rawQuery("Select * from ImagePaths Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePaths set ImagePath='markedForDelete' Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePaths set ImagePathOriginal='markedForDelete' Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePaths Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePaths Where ImagePath='markedForDelete' or ImagePathOriginal='markedForDelete' ");
                try {
                    database.execSQL("Delete from ImagePathsForOrders Where DateCreatedInMillis<=?", new String[]{
                            String.valueOf(lngTimeDaysToDelete)
                    });
                } catch (SQLException e) {
                    Log.e("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: error " + e.getMessage());
                }
            }

        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: Error " + e.getMessage());
        }

        //Images for inventory
        try {
            cursor = database.rawQuery("Select * from ImagePathsForInventory Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForInventory set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePathsForInventory set Tk=1 Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForInventory Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForInventory Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForInventory: Error " + e.getMessage());
        }

        //Images for outlets
        try {
            cursor = database.rawQuery("Select * from ImagePathsForOutlets Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForOutlets set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForOutlets Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForOutlets Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForOutlets: Error " + e.getMessage());
        }

        //Images for Assets
        try {
            cursor = database.rawQuery("Select * from ImagePathsForAssets Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForAssets set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePathsForAssets set Tk=1 Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForAssets Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForAssets Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForAssets: Error " + e.getMessage());
        }
        AppUtils.saveLongPreference(context, "field_metrics", "LAST_DELETE_Time", System.currentTimeMillis());
        if (cursor != null) cursor.close();
    }

    public boolean outletExists(final int outletID, final String companyId) {
        Cursor cursor = null;
        boolean rval = false;

        try {
            db = getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery("select * from Outlets where OutletID =? and CompanyID =?;", new String[]{String.valueOf(outletID), companyId});

                if (cursor != null) {
                    if (cursor.moveToFirst())
                        rval = true;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return rval;
    }

    public void createQuestionSetOutletsIndex(SQLiteDatabase db) {
        try {
            String createIndex = "CREATE INDEX [OuestionSetOutletsUniqueRowIDIndex] ON [QuestionSetOutlets]([UniqueRowID]);";
            db.execSQL(createIndex);

            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OuestionSetOutletsUniqueRowIDIndexCreated", true);

        } catch (SQLException ex) {

            ex.printStackTrace();
        }
    }

    public Cursor searchOutlets(final String searchText, @SuppressWarnings("unused") final boolean ascending, final String companyId) {

        final String cmd = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets Where CompanyID=? order by Name;";

        final String cmdSearch = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where (Name like ? or PhoneNumber like ? or GeoName like ? or Contact like ?)  and CompanyID=? order by Name;";

        Cursor retCursor = null;

        try {
            db = getReadableDatabase();
            if (searchText == null && db != null) {
                retCursor = db.rawQuery(cmd, new String[]{companyId});
            } else if (db != null) {
                final String searchTxt = "%" + searchText;

                retCursor = db.rawQuery(cmdSearch, new String[]{searchTxt, searchTxt, searchTxt, searchTxt, companyId});

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retCursor;
    }

    public int getGpsRadiusInMeters(final int outletID) {

        int distance = AppUtils.DeviceFlags.getDefaultGpsRadius();

        final String cmd = "select GpsRadiusInMeters from Outlets where OutletID=?  and CompanyID=?;";

        Cursor cursor = null;

        final String companyId = AppUtils.getCompanyId(baseFieldMetrics.getAppContext());

        try {
            db = getReadableDatabase();

            if (db != null) {
                cursor = db.rawQuery(cmd, new String[]{String.valueOf(outletID), companyId});

                if (cursor.moveToFirst()) {
                    distance = cursor.getInt(cursor.getColumnIndex("GpsRadiusInMeters"));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return distance;
    }

    public boolean_custom saveImagePath2(final Holder_SaveImage imgPathHolder) {

        final long questionRowID = imgPathHolder.getQuestionRowID();
        final String imagePath = imgPathHolder.getImagePath();
        final String imgPathOriginal = imgPathHolder.getImagePathOriginal();
        boolean_custom rval_boolean = new boolean_custom();

        final String cmd = "Update QuestionsTrans set ImageURI='1' where UniqueRowID=" + questionRowID + ";";

        final String cmd_update_imagepath = "Update ImagePaths set ImagePath=? where QuestionRowID=? and ImagePath=?";


        boolean blnSuccess = true;

        Cursor cursor = null;
        ContentValues cv = new ContentValues();

        try {
            db = this.getWritableDatabase();
            if (db != null) {


                try {


                    final String cmdChkImgPath = "Select * from ImagePaths where QuestionRowID=? and ImagePath=?";

                    /*Check if image path for the current questionRowID has been already saved*/
                    cursor = db.rawQuery(cmdChkImgPath, new String[]{String.valueOf(questionRowID), imagePath});


                    beginTransactionSafely(db);

                    if (cursor.moveToFirst()) {
                        String currentImgPath = cursor.getString(cursor.getColumnIndex("ImagePath"));

                        db.execSQL(cmd_update_imagepath, new String[]{currentImgPath, String.valueOf(questionRowID), imagePath});
                        AppUtils.setPendingImageUpload(true);
                    } else {

                        final String companyID = imgPathHolder.getCompanyID();
                        final String userID = imgPathHolder.getUserID();
                        final String devicePlanID = imgPathHolder.getDevicePlanID();


                        cv.put("QuestionRowID", questionRowID);
                        cv.put("ImagePath", imagePath);
                        cv.put("ImagePathOriginal", imgPathOriginal);
                        cv.put("CompanyID", companyID);
                        cv.put("UploadFailed", 1);
                        cv.put("UserID", userID);
                        cv.put("DevicePlanID", devicePlanID);
                        cv.put("DateCreatedInMillis", System.currentTimeMillis());

                        try {
                            db.insertOrThrow("ImagePaths", null, cv);

                            AppUtils.setPendingImageUpload(true);


                        } catch (SQLException ex) {

                            // the ImagePathOriginal column is missing: rebuild the table and insert again
                            if (ex.getMessage().contains("ImagePathOriginal")) {
                                recreateImagePathsTable(db);


                                try {
                                    db.insertOrThrow("ImagePaths", null, cv);

                                } catch (SQLException ex2) {
                                    ex2.printStackTrace();

                                }


                            }
                            ex.printStackTrace();


                        }

                    }
                    db.execSQL(cmd);
                    commitTransactionSafely(db);

                } catch (SQLException ex) {
                    endTransactionSafely(db);
                    blnSuccess = false;
                    rval_boolean.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                } catch (Exception ex2) {
                    blnSuccess = false;
                    rval_boolean.setErrorText_IfExists(ex2.getMessage());
                    ex2.printStackTrace();
                }

            }

        } catch (Exception ex) {
            blnSuccess = false;
            rval_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        rval_boolean.setBlnOperationSucceeded(blnSuccess);
        return rval_boolean;
    }

    public void clearInventoryCreatedBy() {
        try {
            db = getWritableDatabase();
            final String cmd = "Delete from InventoryCreatedBy;";
            db.execSQL(cmd);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }


    // ***  OutletAttributes Table
    public void deleteOutletAttributes(final ArrayList<HolderOutletsMerc> arylistOutlets) {

        final String cmd = "Delete from OutletAttributes where OwnerID=? ;";

        try {
            db = getWritableDatabase();
            for (HolderOutletsMerc outlet : arylistOutlets) {
                try {
                    if (outlet.getAttributes().size() > 0) {
                        int ownerID = ((Attribute) outlet.getAttributes().get(0)).getOwnerID();
                        db.execSQL(cmd, new String[]{String.valueOf(ownerID)});
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasPendingOutletNote(final String pjpPlanId, final String userID, final String companyID) {

        final String cmd = "select * from OutletNotes where UserID=? and PJP_ID=? and CompanyID=? and SendPendingStatusOnReOpen=1 ;";

        boolean blnHasPendingNote = false;
        Cursor cursor = null;

        try {
            this.db = getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery(cmd, new String[]{userID, pjpPlanId, companyID});
                if (cursor != null)
                    if (cursor.moveToFirst())
                        blnHasPendingNote = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return blnHasPendingNote;
    }


    /*OutletAttributes Table*/
    public void createOutletAttributesTable(SQLiteDatabase db) {

        String createTbl;

        try {
            final String cmdDrpTable = "Drop table if exists OutletAttributes";
            db.execSQL(cmdDrpTable);

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        createTbl = "CREATE TABLE OutletAttributes ( \n" +
                "UniqueRowID  integer primary key autoincrement ,\n" +
                "SubCategoryID Number,\n" +
                "SubCategory TEXT,\n" +
                "AttributeID Number,\n" +
                "AttributeValue TEXT,\n" +
                "AttributeName TEXT,\n" +
                "OwnerType TEXT,\n" +
                "OwnerID Number,\n" +
                "CreatedByUserID Number,\n" +
                "CreatedBy TEXT,\n" +
                "DateCreated TEXT,\n" +
                "CompanyID TEXT,\n" +
                "UserID TEXT\n" +
                ");\n";

        db.execSQL(createTbl);

        try {
            createTbl = "CREATE INDEX [OutletAttributesUnique_idx] ON [OutletAttributes] ([UniqueRowID]);";
            db.execSQL(createTbl);

            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsAttributesTblExists", true);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /* End   OutletAttributes Table */

    public Cursor getOutletsSortedByLocation(final boolean ascending, final String companyId, Location location, int sortType) {

        double currLongitude = 0;
        double currLatitude = 0;


        Cursor cursor = null;

        if (location != null) {
            currLongitude = location.getLongitude();
            currLatitude = location.getLatitude();
        }

        final String cmdSeq = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by Name;";

        final String cmdDate = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by Latitude desc, DateCreated desc,Name;";


        try {

            db = this.getReadableDatabase();

            String cmdFinal = cmdSeq;
            int sortOrder = AppUtils.DeviceFlags.getOutletSortOrder();
            if (sortOrder == 1) {
                cmdFinal = cmdDate;
            }


            try {
                if (sortType == 1) {

                    // nearest to the current location first
                    final String cmdNearestFirstInsert = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by ((Latitude-?)*(Latitude-?)) + ((Longitude - ?)*(Longitude - ?)) ASC;";

                    if (db != null)
                        cursor = db.rawQuery(cmdNearestFirstInsert, new String[]{companyId, String.valueOf(currLatitude), String.valueOf(currLatitude), String.valueOf(currLongitude), String.valueOf(currLongitude)});
                } else {

                    if (db != null)
                        cursor = db.rawQuery(cmdFinal, new String[]{companyId});

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public boolean checkQuestionText(final String questionID) {

        String text;
        boolean hasText = false;
        Cursor cursor = null;

        final String cmd = "Select QuestionText From Questions Where ID=? ;";

        try {
            db = getReadableDatabase();

            if (db != null) {

                cursor = db.rawQuery(cmd, new String[]{questionID});

                if (cursor.moveToFirst()) {

                    text = cursor.getString(cursor.getColumnIndex("QuestionText"));
                    hasText = AppUtils.isValidText(text);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return hasText;

    }

    /*Update UserImage*/
    public boolean_custom updateUserImage(final Holder_SaveImage imgPathHolder) {

        final String imagePath = imgPathHolder.getImagePath();
        final String userID = imgPathHolder.getUserID();
        final String companyID = imgPathHolder.getCompanyID();

        boolean_custom rval_boolean = new boolean_custom();

        final String cmd = "Update Users set ImageURL=?,Uploaded=0 where UserID=? and CompanyID=?";

        boolean blnSuccess = true;

        if ((db = getWritableDatabase()) != null) {
            try {
                db.execSQL(cmd, new String[]{imagePath, userID, companyID});
                AppUtils.setUserImagePending(true);
            } catch (Exception ex) {
                blnSuccess = false;
                rval_boolean.setErrorText_IfExists(ex.getMessage());
                ex.printStackTrace();
            }
        }

        rval_boolean.setBlnOperationSucceeded(blnSuccess);

        return rval_boolean;
    }
    /*End Update UserImage*/


    public void deleteOutlets(final DeletedItems deletedItems) {

        try {

            db = getWritableDatabase();

            final String outletsIDsStr = deletedItems.getOutlets();
            final String[] outletsIDsArray = outletsIDsStr.split(",");

            final String cmdDeleteOutletsTE = "Delete from Outlets where OutletID=?;";


            if ((outletsIDsArray.length == 1) && ((outletsIDsArray[0].trim().equals("")))) {
                return;
            }

            for (int i = 0; i < outletsIDsArray.length; i++) {
                try {
                    int outletID = Integer.parseInt(outletsIDsArray[i]);
                    db.execSQL(cmdDeleteOutletsTE, new String[]{String.valueOf(outletID)});

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

            }


        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public boolean tableHasColumn(String tableName, String columnName) {

        boolean blnTableHasColumn;
        Cursor cursor = null;

        try {

            String cmd = "select " + columnName + " from " + tableName + " Limit 1 ";

            if (db != null) {
                cursor = db.rawQuery(cmd, null);
                cursor.moveToFirst();
            }
            blnTableHasColumn = true;

        } catch (Exception e) {
            blnTableHasColumn = false;
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return blnTableHasColumn;
    }

    public void createOutletMappingCheckTable(final SQLiteDatabase db) {

        String createTbl;

        createTbl = "CREATE TABLE [OutletMappingCheck] (\n" +
                "  [OutletID] NUMBER NOT NULL, \n" +
                "  [OutletImagePath] TEXT, \n" +
                "  [UnusedField] TEXT, \n" +
                "  [DateEnteredInMillis] NUMBER, \n" +
                "  [UserID] NUMBER, \n" +
                "  [CompanyID] TEXT, \n" +
                "  [Longitude] NUMBER DEFAULT 0, \n" +
                "  [Latitude] NUMBER DEFAULT 0, \n" +
                "  [MappingSubmissionFailed] NUMBER DEFAULT 1, \n" +
                "  [OutletIsClosed] NUMBER DEFAULT 0);";
        try {
            db.execSQL(createTbl);
            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OutletMappingTableCreated", true);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }


    public Cursor getActivityLog() {

        String cmd = "select * from ActivityLog order by cast(ActivityDateInMillis as long) desc";

        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery(cmd, null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    // Outlets inside a bounding box around the given location
    public Cursor getOutletsInRegion(String companyId, Location location, boolean blnGetOutletFromMainTable, int boundsDistanceMeters) {

        AppUtils.DeviceFlags.getSearchRadius();
        float latitude = (float) location.getLatitude();
        float longitude = (float) location.getLongitude();

        PointF pt_centre;
        pt_centre = new PointF(latitude, longitude);
        /*Begin pt_northLimit*/
        PointF pt_northLimit;
        double bearingNorth = 0;
        double distance = boundsDistanceMeters;
        distance = distance * 1.1; /*  increase bounds by 10% */
        pt_northLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingNorth);
        /*End   pt_northLimit*/

        /*Begin  pt_eastLimit*/
        PointF pt_eastLimit;
        double bearingEast = 90;
        pt_eastLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingEast);

       /*End   pt_eastLimit*/

       /*Begin  pt_southLimit*/
        PointF pt_southLimit;
        double bearingSouth = 180;
        pt_southLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingSouth);
       /*End   pt_southLimit*/


       /*Begin  pt_westLimit*/
        PointF pt_westLimit;
        double bearingWest = 270;
        pt_westLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingWest);
         /*End   pt_westLimit*/


        final String cmd_hittestinascending1first = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor from Outlets where CompanyID=? and Latitude between ? and ? and Longitude between ? and ?   order by Name;";


        final String cmd_OutletsForRegion = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor  from OutletsForRegion where CompanyID=? and Latitude between ? and ? and Longitude between ? and ?   order by Name;";

        Cursor retCursor = null;

        try {
            db = getReadableDatabase();


            String cmd = (blnGetOutletFromMainTable) ? cmd_hittestinascending1first : cmd_OutletsForRegion;

            if (db != null)
                retCursor = db.rawQuery(cmd, new String[]{companyId, String.valueOf(pt_southLimit.x), String.valueOf(pt_northLimit.x), String.valueOf(pt_westLimit.y), String.valueOf(pt_eastLimit.y)});


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retCursor;
    }

    public int countImagePaths(final long questionRowID) {

        int rval_int = 0;
        Cursor cursor = null;

        final String cmd = "Select count(*) as tot from ImagePaths where QuestionRowID=" + questionRowID + ";";

        try {
            db = this.getReadableDatabase();
            if (db != null) {

                cursor = db.rawQuery(cmd, null);

                if (cursor.moveToFirst()) {
                    rval_int = cursor.getInt(cursor.getColumnIndex("tot"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return rval_int;
    }

    public boolean receiveInventorySku(final double actualReceived, final String comments, final InventoryMovementItemWithSKU item) {

        db = getWritableDatabase();
        final String inventoryTransID = String.valueOf(item.getUniqueID());
        final String uniqueItemID = String.valueOf(item.getUniqueRowID());

        final String cmd_receiveItem = "Update InventorySKU Set ReceivedInSession=1, ReceiverComments=?,QuantityReceived=? Where UniqueID=? ";


        try {

            db.execSQL(cmd_receiveItem, new String[]{comments, String.valueOf(actualReceived), inventoryTransID});

        } catch (SQLException ex) {
            ex.printStackTrace();
        }


        return true;
    }

    public boolean deleteOldActivityLogRecords() {
        boolean blnSucceeded = true;
        final long time_cutoff_millis;

        // keep the last 5 days
        time_cutoff_millis = System.currentTimeMillis() - (3600000L * 24 * 5);

        String cmdDeleteOldRecords = "Delete from ActivityLog where ActivityDateInMillis<=" + time_cutoff_millis;


        try {
            db = getWritableDatabase();
            db.execSQL(cmdDeleteOldRecords);

        } catch (SQLException ex) {
            blnSucceeded = false;
            final String className = this.getClass().getName();

            Log.d("DEVLOG", className.substring(className.lastIndexOf(".") + 1) + " DeleteOldRecordsFromActivityLog: " + ex.getMessage());
            ex.printStackTrace();
        }
        return blnSucceeded;
    }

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

public ArrayList<AnswerCountForDisplay> fetchOverallQuestionAnswerStatusForDashboard(
					String xintUserID, String xstrPJP_ID,String xstrCompanyID,int isTrade) {
				ArrayList<AnswerCountForDisplay> alAnswers =  new ArrayList<AnswerCountForDisplay> ();
				Cursor cursor = null;
				Cursor c=null;
				Cursor mc=null;
				baseFieldMetrics.loadDeviceFlags();//this loads all flags
				int intLoadEndOfDayShopsOnly=AppUtils.DeviceFlags.getLoadEndOfDayShopsOnly();
				int blnHideComplianceInfo=AppUtils.DeviceFlags.getHideComplianceInfo();
				AppUtils.DeviceFlags.getHideFullOutletCount();
				int totaldevdays =AppUtils.DeviceFlags.getTotalDeviceDays();
				try {
					this.database = getReadableDatabase();  
					
					long longLastSychDate=AppUtils.getLastSyncDate();//this will return the date in the past that we should get the data from
					
					
					if(isTrade==0){//IS TRADE
						cursor = database.rawQuery("SELECT DISTINCT \n" +
                                    "                min([main].[QuestionsTrans].[CreationDateTimeInMillis]) as StartTime, \n" +
                                    "                max([main].[QuestionsTrans].[TimeEnded]) as EndTime, \n" +
                                    "                [Outlets].[Longitude], \n" +
                                    "                [Outlets].[Latitude], \n" +
                                    "                [main].[QuestionsTrans].[PJP_ID], \n" +
                                    "                [main].[QuestionsTrans].[OutletID], \n" +
                                    "                [main].[QuestionsTrans].[OutletTypeID], \n" +
                                    "                [Outlets].[Name] AS [OutletName], \n" +
                                    "                [main].[QuestionsTrans].[UserID], \n" +
                                    "                [Outlets].[IsManuallyCompleted], \n" +
                                    "                [JourneyPlanOutlets].[StartTimeLocalTimeMillis], \n" +
                                    "                [JourneyPlanOutlets].[EndTimeLocalTimeMillis], \n" +
                                    "                [JourneyPlanOutlets].[StartTimeAsText], \n" +
                                    "                [JourneyPlanOutlets].[EndTimeAsText], \n" +
                                    "                COUNT (*) AS [QuestionTot], \n" +
                                    "                SUM (CASE WHEN [main].[QuestionsTrans].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    "                SUM (CASE WHEN [main].[QuestionsTrans].[UploadStatus] = '1' THEN 1 ELSE 0 END) AS [UploadedCount]\n" +
                                    "FROM   [Outlets]\n" +
                                    "       INNER JOIN [main].[QuestionsTrans] ON [main].[QuestionsTrans].[OutletID] = [Outlets].[OutletID]\n" +
                                    "       AND [main].[QuestionsTrans].[CompanyID] = [Outlets].[CompanyID]\n" +
                                    "       INNER JOIN [main].[JourneyPlanOutlets] ON [main].[QuestionsTrans].[OutletID] = [main].[JourneyPlanOutlets].[OutletID]\n" +
                                    "       INNER JOIN [main].[JourneyPlansSummary] ON [main].[JourneyPlanOutlets].[PlanID] = [main].[JourneyPlansSummary].[PlanID]\n" +
                                    "       AND [main].[QuestionsTrans].[PJP_ID] = [main].[JourneyPlansSummary].[DevicePlanID]\n" +
                                    "WHERE  [main].[JourneyPlanOutlets].[DateToVisit] >= ?\n" +
                                    "       AND [main].[JourneyPlanOutlets].[CompanyID] = ?\n" +
                                    "       AND [main].[JourneyPlanOutlets].[UserID] = ?\n" +
                                    "GROUP  BY\n" +
                                    "          [main].[QuestionsTrans].[PJP_ID], \n" +
                                    "          [main].[QuestionsTrans].[OutletID]\n" +
                                    "ORDER  BY\n" +
                                    "          [StartTime] desc,\n" +
                                    "          [OutletName],\n" +
                                    "          [main].[QuestionsTrans].[OutletID];", new String[]{String.valueOf(longLastSychDate) , xstrCompanyID, String.valueOf(xintUserID)});
						
					}else//IS IMAGE
					{
						
						if(intLoadEndOfDayShopsOnly==1)
						{
							try
							{
							cursor = database.rawQuery("Select" +
									"        StartTime, \n" +
									"       EndTime, \n" +
									"       Longitude, \n" +
									"       Latitude, \n" +
									"       PJP_ID, \n" +
									"       OutletTypeID, \n" +
									"       OutletID, \n" +
									"       OutletName,\n" +
									"       IsManuallyCompleted,\n" +
									"       Sum([QuestionTot]) as QuestionTot , \n" +
									"       Sum([QuestionsAnswered]) as QuestionsAnswered, \n" +
									"       Sum([UploadedCount]) as UploadedCount  \n" +
									"          \n" +
									"           from \n" +
									"(\n"+

                                    "SELECT \n" +
                                    "       [StartTime], \n" +
                                    "       [EndTime], \n" +
                                    "       [Longitude], \n" +
                                    "       [Latitude], \n" +
                                    "       [PJP_ID], \n" +
                                    "       [OutletTypeID], \n" +
                                    "       [OutletID], \n" +
                                    "       [IsManuallyCompleted], \n" +
                                    "       [OutletName], \n" +
                                    "       SUM ([QuestionTot]) AS [QuestionTot], \n" +
                                    "       SUM ([QuestionsAnswered]) AS [QuestionsAnswered], \n" +
                                    "       SUM ([UploadedCount]) AS [UploadedCount]\n" +
                                    "FROM   (SELECT \n" +
                                    "                min([QuestionsTrans].[CreationDateTimeInMillis]) as StartTime, \n" +
                                    "                max([QuestionsTrans].[TimeEnded]) as EndTime, \n" +
                                    "                (Select Longitude From Outlets Where [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) as Longitude, \n" +
                                    "                (Select Latitude From Outlets Where [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) as Latitude, \n" +
                                    "               [QuestionsTrans].[PJP_ID], \n" +
                                    "               CASE WHEN [QuestionsTrans].[OutletTypeID] IS NULL THEN 0 ELSE [QuestionsTrans].[OutletTypeID] END AS [OutletTypeID], \n" +
                                    "               [QuestionsTrans].[OutletID], \n" +
                                    "               (SELECT [Outlets].[IsManuallyCompleted]\n" +
                                    "        FROM   [Outlets]\n" +
                                    "        WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [IsManuallyCompleted], \n" +
                                    "               (SELECT [Outlets].[Name]\n" +
                                    "        FROM   [Outlets]\n" +
                                    "        WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [OutletName], \n" +
                                    "               COUNT (*) AS [QuestionTot], \n" +
                                    "               SUM (CASE WHEN [QuestionsTrans].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    "               SUM (CASE WHEN [QuestionsTrans].[UploadStatus] = '1' THEN 1 ELSE 0 END) AS [UploadedCount]\n" +
                                    "        FROM   [QuestionsTrans]\n" +
                                    "        WHERE  [QuestionsTrans].[PJP_ID] = ?" +
                                    "                AND (SELECT [Outlets].[Name]\n" +
                                    "               FROM   [Outlets]\n" +
                                    "               WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) IS NOT NULL\n" +
                                    "               AND [QuestionsTrans].[UserID] = ?" +
                                    "                AND [QuestionsTrans].[CompanyID] = ?\n" +
                                    "               GROUP  BY PJP_ID,OutletID \n" +
                                    "\n" +
                                    "        UNION  \n" +
                                    "        SELECT \n" +
                                    "(SELECT min([QuestionsTrans].[CreationDateTimeInMillis]) FROM   [QuestionsTrans] WHERE  [Assets].[AssignedToOutletID] = [QuestionsTrans].[OutletID] AND [CompanyID] = ? AND PJP_ID=? and UserID=? )  AS StartTime,\n" +
                                    "(SELECT max([QuestionsTrans].[TimeEnded]) FROM   [QuestionsTrans] WHERE  [Assets].[AssignedToOutletID] = [QuestionsTrans].[OutletID] AND [CompanyID] = ? AND PJP_ID=? and UserID=? )  AS EndTime,\n" +
                                    " (Select Longitude From Outlets Where [Outlets].[OutletID] = [Assets].[AssignedToOutletID]) as [Longitude],\n" +
                                    " (Select Latitude From Outlets Where [Outlets].[OutletID] = [Assets].[AssignedToOutletID]) as [Latitude],\n" +
                                    "               ? AS [PJP_ID], \n" +
                                    "               '0' AS [OutletTypeID], \n" +
                                    "               [Assets].[AssignedToOutletID] AS [OutletID], \n" +
                                    " (SELECT [Outlets].[IsManuallyCompleted] FROM   [Outlets] WHERE  [Outlets].[OutletID] = [Assets].[AssignedToOutletID])  AS [IsManuallyCompleted], \n" +
                                    " (SELECT [Outlets].[Name] FROM   [Outlets] WHERE  [Assets].[AssignedToOutletID] = [Outlets].[OutletID] AND [Assets].[MarkedToAnswerToday] = 1) AS [OutletName], \n" +
                                    " COUNT (distinct AssetID) AS [QuestionTot], \n" +
                                    " SUM (CASE WHEN [Assets].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    " SUM (CASE WHEN [Assets].[UploadFailed] = '0' THEN 1 ELSE 0 END) AS [UploadedCount] FROM   [Assets] WHERE  [Assets].[CompanyID] = ? AND MarkedToAnswerToday=1 and AssignedToOutletID in (Select OutletID from QuestionsTrans Where PJP_ID=? and UserID=?) GROUP  BY PJP_ID,OutletID) \n" +
                                    "GROUP  BY\n" +
                                    "          PJP_ID, \n" +
                                    "          OutletID \n" +
                                    "          \n" +
                                    ")\n" +
                                    "GROUP  BY OutletName\n" +
                                    "order by StartTime desc,OutletName" , new String[]{xstrPJP_ID ,String.valueOf(xintUserID) , xstrCompanyID , xstrCompanyID , xstrPJP_ID ,String.valueOf(xintUserID) , xstrCompanyID , xstrPJP_ID , String.valueOf(xintUserID), xstrPJP_ID , xstrCompanyID , xstrPJP_ID , String.valueOf(xintUserID)});
							}catch(Exception e)
							{
								e.getMessage();
								e.printStackTrace();
							}
							
						}else
						{
							
							try
							{
							if(AppUtils.DeviceFlags.getCarryOverIncompleteOutlets()!=0){
								
								int intBackDaysAllowed=AppUtils.DeviceFlags.getBackDaysAllowed();
								
								int intBackDaysToAlloc;
								try
								{
									intBackDaysToAlloc=totaldevdays/24;
								}catch(Exception e)
								{
									e.printStackTrace();
									intBackDaysToAlloc=0;
								}
									String strPreviousPJP_ID =String.valueOf(Integer.parseInt(xstrPJP_ID)-intBackDaysToAlloc);
									String strQuery="select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
											"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
											"where USERID=? and (PJP_ID=? or PJP_ID=? ) and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid HAVING (COUNT(*) - SUM(CASE WHEN QuestionEntryStatus = '1' THEN 1 ELSE 0 END) <> 0 and pjp_id>=?) or (COUNT(*) <>0 and pjp_id=? ) order by min(CreationDateTimeInMillis) desc,OutletName ";
									
									if(intBackDaysAllowed==1){
										strQuery="select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
											"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
											"where USERID=? and (PJP_ID=? or PJP_ID=? ) and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid HAVING (COUNT(*) - SUM(CASE WHEN QuestionEntryStatus = '1' THEN 1 ELSE 0 END) <> 0 and pjp_id>=?) or (COUNT(*) <>0 and pjp_id=? or (Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID)=0) order by min(CreationDateTimeInMillis) desc,OutletName ";
									}
									
									cursor = database.rawQuery(strQuery, new String[]{String.valueOf(xintUserID) , xstrPJP_ID,strPreviousPJP_ID , xstrCompanyID, strPreviousPJP_ID,xstrPJP_ID});
								
								
							}else{
								cursor = database.rawQuery("select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
										"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
										"where USERID=? and PJP_ID=? and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid order by min(CreationDateTimeInMillis) desc,OutletName ", new String[]{String.valueOf(xintUserID), xstrPJP_ID, xstrCompanyID});
							}
							}catch(Exception e)
							{
								e.printStackTrace();
								Log.d("FMDEBUG", "fetchOverallQuestionAnswerStatusForDashboard: "+e.getMessage());
							}
							
						}
					}
					
				if (database != null && cursor.moveToFirst()) { 
						int intCount=cursor.getCount();
						
						for (int i = 0; i < intCount; i++) {
							AnswerCountForDisplay objAnswerCountForDisplay=new AnswerCountForDisplay();
							try{
								
								
								String strOutletName=cursor.getString(cursor.getColumnIndex("OutletName"));
								String strPJP_ID=cursor.getString(cursor.getColumnIndex("PJP_ID"));
								int intQuestionTot=cursor.getInt(cursor.getColumnIndex("QuestionTot"));
								int intOutletId=cursor.getInt(cursor.getColumnIndex("OutletID"));
								
								boolean blnHasNote=false;
								int intQuestionsAnswered=cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
								int intUploadedCount=cursor.getInt(cursor.getColumnIndex("UploadedCount"));
								cursor.getInt(cursor.getColumnIndex("OutletTypeID"));
								
							Holder_Outlet_Status objOutletStatus=getOutletStatus(xintUserID,intOutletId,strPJP_ID,xstrCompanyID);
								
								String strOutletNote="";
								
								try {
									strOutletNote=objOutletStatus.getComment();
									blnHasNote=AppUtils.hasValue(strOutletNote);
								}catch (Exception e)
								{
									e.getMessage();
									e.printStackTrace();
								}
								
								int intOutletStatusID=objOutletStatus.getStatusID();
								int intOutletStatus=0;
								
								if(intOutletStatusID!=0){
									intOutletStatus=objOutletStatus.getStatusID();
									
								}
								
								int intOutletHasBeenManuallyCompleted=cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
								
								
								long longStartTime=cursor.getLong(cursor.getColumnIndex("StartTime"));
								long longEndTime=cursor.getLong(cursor.getColumnIndex("EndTime"));
								double Longitude=cursor.getDouble(cursor.getColumnIndex("Longitude"));
								double Latitude=cursor.getDouble(cursor.getColumnIndex("Latitude"));
								
								
								String strStartTime=AppUtils.formatTime(longStartTime, true);
								String strEndTime=AppUtils.formatTime(longEndTime, true);
								if(longEndTime==0) {
									longEndTime=System.currentTimeMillis();
									strEndTime="---";
								}
								
								
								long lngDuration = longEndTime - longStartTime;
								
								String strDurationAtOutlet=AppUtils.formatDuration(lngDuration);
								

								objAnswerCountForDisplay.setIntOutletStatus(intOutletStatus);
								objAnswerCountForDisplay.setIntTotalQuestions(intQuestionTot);
								objAnswerCountForDisplay.setIntOutletHasBeenManuallyCompleted(intOutletHasBeenManuallyCompleted);
								objAnswerCountForDisplay.setIntTotalAnswered(intQuestionsAnswered);
								objAnswerCountForDisplay.setStrOutletName(strOutletName);
								objAnswerCountForDisplay.setStrPJP_ID(strPJP_ID);
								objAnswerCountForDisplay.setIntOutletID(intOutletId);
								objAnswerCountForDisplay.setIntTotalUploaded(intUploadedCount);
								objAnswerCountForDisplay.setIntTotalPhotos(0);
								objAnswerCountForDisplay.setIntTotalPhotosUploaded(0);
								objAnswerCountForDisplay.setStrStartTime(strStartTime);
								objAnswerCountForDisplay.setStrEndTime(strEndTime);
								objAnswerCountForDisplay.setLongitude(Longitude);
								objAnswerCountForDisplay.setLatitude(Latitude);
								objAnswerCountForDisplay.setStrDurationAtOutlet(strDurationAtOutlet);
								objAnswerCountForDisplay.setOutletNote(strOutletNote);
								objAnswerCountForDisplay.setBlnHasNote(blnHasNote);
							
								objAnswerCountForDisplay.setHasCorrectNumberOfQuestions(0);
								
								if (blnHideComplianceInfo==1) {
									objAnswerCountForDisplay.setHasCorrectNumberOfQuestions(hasQuestionCounts(intOutletId,xstrPJP_ID,xstrCompanyID,xintUserID));
								}
								if(isTrade==0){//IS TRADE
									try
									{
									long longDeviceStartTimeLocal=cursor.getLong(cursor.getColumnIndex("StartTimeLocalTimeMillis"));
									long longDeviceEndTimeLocal=cursor.getLong(cursor.getColumnIndex("EndTimeLocalTimeMillis"));
									String strDeviceStartTimeLocal=cursor.getString(cursor.getColumnIndex("StartTimeAsText"));
									String strDeviceEndTimeLocal=cursor.getString(cursor.getColumnIndex("EndTimeAsText"));
									
									objAnswerCountForDisplay.setLngDeviceStartTimeLocal(longDeviceStartTimeLocal);
									objAnswerCountForDisplay.setLngDeviceEndTimeLocal(longDeviceEndTimeLocal);
									objAnswerCountForDisplay.setStrDeviceStartTimeLocal(strDeviceStartTimeLocal);
									objAnswerCountForDisplay.setStrDeviceEndTimeLocal(strDeviceEndTimeLocal);
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							
							
							try
							{
								// release the cursor of the previous row before reusing the variable
								if(c!=null) {
									c.close();
								}
								c = database.rawQuery("Select Sum(TotalPhotos) as TotalImages,Sum(Uploaded) as TotUploaded from (\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"ImagePath like ?  and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"ImagePath like ? and \n" +
										"DevicePlanID=?\n" +
										"Union all\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePathsForOrders where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID= ? and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePathsForOrders where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID = ? and \n" +
										"DevicePlanID=?\n" +
										"Union all\n"+
								                       	            
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Sum(Case When UploadFailed=0 then 1 Else 0 end)) as Uploaded   from ImagePathsForAssets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"DevicePlanID=? and AssetID in (Select AssetID from Assets Where AssignedToOutletID=? and MarkedToAnswerToday=1) \n" +
                                                       	                  
										"Union all\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePathsForOutlets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID= ? and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePathsForOutlets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID = ? and \n" +
										"DevicePlanID=?) ", new String[] { xstrCompanyID, String.valueOf(xintUserID), "%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),"%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID,xstrCompanyID, xintUserID, xstrPJP_ID, String.valueOf(intOutletId), xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID});
								if (c.moveToFirst()) {
									
									
									int intTotalImages=c.getInt(c.getColumnIndex("TotalImages"));
									int intTotalImagesUploaded=c.getInt(c.getColumnIndex("TotUploaded"));
									objAnswerCountForDisplay.setIntTotalPhotos(intTotalImages);
									objAnswerCountForDisplay.setIntTotalPhotosUploaded(intTotalImagesUploaded);
								}
								
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try
							{
								// release the cursor of the previous row before reusing the variable
								if(mc!=null) {
									mc.close();
								}
								mc = database.rawQuery("Select Sum(TotalAudios) as TotalAudios,Sum(Uploaded) as TotUploaded from (\n"+
										"select count(AudioPath) as TotalAudios,\n" +
										"(Select Count(AudioPath) from AudioPaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"AudioPath like ?  and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from AudioPaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"AudioPath like ? and \n" +
										"DevicePlanID=?) ", new String[] { xstrCompanyID, String.valueOf(xintUserID), "%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),"%"+intOutletId+"%_", xstrPJP_ID});
								
								if (mc.moveToFirst()) {
									
									
									int intTotalAudios=mc.getInt(mc.getColumnIndex("TotalAudios"));
									int intTotalAudioUploaded=mc.getInt(mc.getColumnIndex("TotUploaded"));
									objAnswerCountForDisplay.setIntTotalAudio(intTotalAudios);
									objAnswerCountForDisplay.setIntTotalAudioUploaded(intTotalAudioUploaded);
								}
								
							}catch (Exception e) {
								try
								{
								e.printStackTrace();
							}catch(Exception e3)
							{
								e3.printStackTrace();
							}
							}
							
								objAnswerCountForDisplay.setStrDistanceFromPrevious("0");
								if (alAnswers.size()>0) {
									try
									{
									Location locNew=new Location("Curr");
									locNew.setLatitude(Latitude);
									locNew.setLongitude(Longitude);
									Location locPrev=new Location("Prev");
									double dblTemp=alAnswers.get(i-1).getLongitude();
									locPrev.setLatitude(alAnswers.get(i-1).getLatitude());
									locPrev.setLongitude(dblTemp);
									float temp=locPrev.distanceTo(locNew);
									String tempdistance=AppUtils.formatDistance(temp,0);
									alAnswers.get(i-1).setStrDistanceFromPrevious(tempdistance);
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (i==intCount) {
									objAnswerCountForDisplay.setStrDistanceFromPrevious("0");
								}
								alAnswers.add(objAnswerCountForDisplay);
								
							}catch (Exception e) {
								Log.e("FMDEBUG", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchOverallQuestionAnswerStatusForDashboard: error "+e.getMessage());
							}
							
							cursor.moveToNext();	
							
						}
				}
				}catch (Exception e) {
					e.printStackTrace();
					Log.d("FMDEBUG", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchOverallQuestionAnswerStatusForDashboard: error "+e.getMessage());
					
				} 
				if(cursor!=null) {
					cursor.close();	
				}
				if(c!=null) {
					c.close();
				}
				if(mc!=null) {
					mc.close();
				}
				return alAnswers;
			}

	public String getLastVisitDay(String userId,int intCurrentYear,int intCurrentMonth){
		String day=null;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select Max(DateToVisit) as DayOfVisitMax "
						+" From OutletVisits Where MerchandizerUserID=? and Monthindex=? and Year=? ;"
						, new String[]{userId,String.valueOf(intCurrentMonth),String.valueOf(intCurrentYear)});
				if (cursor.moveToFirst()) {
					day = cursor.getString(cursor.getColumnIndex("DayOfVisitMax"));
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return day;
	}//getLastVisitDay

	public boolean saveOverallTargets(final boolean blnIsSales,
			final double doubleSales,final double doubleVolume
			, final double doubleCases, final double doubleVisits
			, final double doubleLPPC,final int targetSetByUser) {
		boolean saveSucessWithoutError=false;
		Context context = baseFieldMetrics.getAppContext();
		daysSummary_Header daysSummary_Header = new daysSummary_Header();
		String userId = AppUtils.getUserID(context);
		String companyId = AppUtils.getCompanyID(context);
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			cursor =database.rawQuery("Select * from OverallTargets Where UserID=? and CompanyID=?",
					new String[]{userId, companyId });
			if(cursor.moveToFirst()){
				if(blnIsSales){
					database.execSQL("Update OverallTargets Set LPPCTargetSales=?,VisitsTargetSales=?,CasesTargetSales=?,SalesTarget=?," +
									"CreationDateInMillis=?,VolumeTargetSales=? Where UserID=? and CompanyID=?;",
							new String[]{String.valueOf(doubleLPPC)
							,String.valueOf(doubleVisits)
							,String.valueOf(doubleCases)
							,String.valueOf(doubleSales)
							,String.valueOf(System.currentTimeMillis())
							,String.valueOf(doubleVolume)
							,userId,companyId});
				}else{
					database.execSQL("Update OverallTargets Set LPPCTargetOrders=?,VisitsTargetOrders=?,CasesTargetOrders=?,OrdersTarget=?," +
									"CreationDateInMillis=?,VolumeTargetOrders=? Where UserID=? and CompanyID=?;", new String[]{
							String.valueOf(doubleLPPC)
									,String.valueOf(doubleVisits)
									,String.valueOf(doubleCases)
									,String.valueOf(doubleSales)
									,String.valueOf(System.currentTimeMillis())
									,String.valueOf(doubleVolume)
									,userId,companyId});
				}
			}else{
				ContentValues contentValues = new ContentValues();
				if(blnIsSales){
					contentValues.put("CompanyID",companyId);
					contentValues.put("UserID",userId);
					contentValues.put("LPPCTargetSales",doubleLPPC);
					contentValues.put("VisitsTargetSales",doubleVisits);
					contentValues.put("CasesTargetSales",doubleCases);
					contentValues.put("SalesTarget",doubleSales);
					contentValues.put("VolumeTargetSales",doubleVolume);
					contentValues.put("TargetSetByUser",targetSetByUser);
					contentValues.put("CreationDateInMillis",System.currentTimeMillis());
				}else{
					contentValues.put("CompanyID",companyId);
					contentValues.put("UserID",userId);
					contentValues.put("LPPCTargetOrders",doubleLPPC);
					contentValues.put("VisitsTargetOrders",doubleVisits);
					contentValues.put("CasesTargetOrders",doubleCases);
					contentValues.put("OrdersTarget",doubleSales);
					contentValues.put("VolumeTargetOrders",doubleVolume);
					contentValues.put("TargetSetByUser",targetSetByUser);
					contentValues.put("CreationDateInMillis",System.currentTimeMillis());
				}
				try {
					database = this.getReadableDatabase();
					if(database!=null){
						database.insertOrThrow("OverallTargets", null, contentValues);
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
			saveSucessWithoutError=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return saveSucessWithoutError;
	}//saveOverallTargets

	public void deleteUnmarkedAssets() {
		try {
			database = this.getWritableDatabase();
			database.execSQL("Delete from Assets Where MarkedToAnswerToday=0;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isOutletMapped(String companyId, String userId,int intOutletID) {
		boolean blnMapped = false;
		String strQuery = "";
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				strQuery = "Select *  From OutletMappingCheck Where CompanyID=? and UserID=? and OutletID=? ;";
				cursor = database.rawQuery(strQuery, new String[]{companyId,userId,String.valueOf(intOutletID)});
				if (cursor.moveToFirst()) {
					blnMapped=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return blnMapped;
	}//isOutletMapped

	//ALTERATION OF OutletNotes DATABASE
	public void addOutletNotesColumns(SQLiteDatabase database) {
		try {
			database.execSQL("alter table OutletNotes add column UploadStatusFailed Number Default 1");
			database.execSQL("alter table OutletNotes add column PendingStartTimeInMillis Number Default 0");
			database.execSQL("alter table OutletNotes add column PendingEndTimeInMillis Number Default 0");
			database.execSQL("alter table OutletNotes add column PendingStartTimeAsText TEXT ");
			database.execSQL("alter table OutletNotes add column PendingEndTimeAsText TEXT ");
			database.execSQL("alter table OutletNotes add column SendPendingStatusFirst Number Default 0");
			database.execSQL("alter table OutletNotes add column SendPendingStatusOnReOpen Number Default 0");
			database.execSQL("alter table OutletNotes add column SendPendingStatusUploadSuccess Number Default 0");
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics","OutletNotesUploadStatusFieldAdded",true);
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics","OutletNotesPendingFieldsAdded",true);
		} catch (SQLException e) {
			recreateOutletNotesTable(database);
			e.printStackTrace();
		}
	}//addOutletNotesColumns

	public ArrayList<Answer_AdHoc_ImageContainer> getImagesForUpload2(Context context) {
		ArrayList<Answer_AdHoc_ImageContainer> list = new ArrayList<Answer_AdHoc_ImageContainer>();

		String strMethodName = getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1);
		String strQuery = "";
		Cursor cursor = null;
		String userId = AppUtils.getUserID(context);
		String token = AppUtils.getToken(context);
		String companyId = AppUtils.getCompanyID(context);
		File file = null;
		String strImagePath="";
		String strCompanyID="";
		String strDevicePlanID="";
		String strUniqueID="";
		String strAssetID="";
		database = this.getReadableDatabase();
		int intImageUploadTry = AppUtils.DeviceFlags.getImageUploadTryLimit();
		strQuery = "Select * From ImagePathsForAssets where CompanyID=? and "
						+ "UserID=? and  (Tk is null or Tk <?) and  (UploadFailed is null or UploadFailed=1)"
						+ " and AssetID in (Select AssetID from Assets where  CompanyID=? ) order by AssetID ;";

		cursor = database.rawQuery(strQuery, new String[]{companyId,userId,String.valueOf(intImageUploadTry)
				,companyId});
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int intCount = cursor.getCount();
					for (int i = 0; i < intCount; i++) {
						String strImagePathInLoop = cursor.getString(cursor.getColumnIndex("ImagePath"));
						if (AppUtils.isNotEmpty(strImagePathInLoop)) {
							file = new File(strImagePathInLoop);
							if(file.exists()){
								strImagePath=strImagePathInLoop;
								strCompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
								strDevicePlanID = cursor.getString(cursor.getColumnIndex("DevicePlanID"));
								strAssetID = cursor.getString(cursor.getColumnIndex("AssetID"));
								strUniqueID = cursor.getString(cursor.getColumnIndex("ResID"));
								Answer_AdHoc_ImageContainer container = new Answer_AdHoc_ImageContainer();
								container.setUniqueID(strUniqueID);
								container.setAssetID(strAssetID);
								container.setUserID(userId);
								container.setImagePath(strImagePath);
								container.setCompanyID(strCompanyID);
								container.setDevicePlanID(strDevicePlanID);
								container.setToken(token);
								list.add(container);
							}
						}
						cursor.moveToNext();
						// stop after the first image that exists on the device
						if(file!=null && file.exists()){
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("KUSH", strMethodName + " fetchProductImagesForUpload: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public ArrayList<AnswerCountForDisplay> getInventoryPhotoCounts(String userID,String companyID){
		int intUploaded=0,intImagesTotal=0;
		ArrayList<AnswerCountForDisplay> list = new ArrayList<>();
		AnswerCountForDisplay container = new AnswerCountForDisplay();
		database = this.getReadableDatabase();
		AppUtils.getImageUploadTryCount();
		Cursor cursor = null;
		try{
			cursor =database.rawQuery("Select Sum(TotalPhotos) as TotalImages,Sum(Uploaded) as TotUploaded from ( "
					+"select count(ImagePath) as TotalPhotos"
							+",(Select Count(ImagePath) from ImagePathsForInventory where CompanyID=? and UserID=? and UploadFailed=0) as Uploaded "
							+"  from ImagePathsForInventory where CompanyID=? and UserID=?)"
							+" ;"
							, new String[]{companyID,userID,companyID,userID});
			if(cursor.moveToFirst()){
				intImagesTotal = cursor.getInt(cursor.getColumnIndex("TotalImages"));
				intUploaded = cursor.getInt(cursor.getColumnIndex("TotUploaded"));
				container.setIntTotalPhotos(intImagesTotal);
				container.setIntTotalPhotosUploaded(intUploaded);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		list.add(container);
		cursor.moveToNext();
		cursor.close();
		return list;
	}

	public ArrayList<HolderGeoData> getLocalities(int parentID
			,String strCompanyID){
		ArrayList<HolderGeoData> list = new ArrayList<>();
		Cursor cursor = null;
		try{
			database = this.getReadableDatabase();
			if (database != null) {
				try {
				cursor = database.rawQuery("select * from Localities where CompanyID=? and ParentID=? order by upper(trim(Name));"
						, new String[] {strCompanyID,String.valueOf(parentID)});

				}catch (Exception ex){
					if(ex.getMessage().toLowerCase().contains("no such column")){
						createRegionsAndLocalitiesTables(database);
						//RETRY
						cursor = database.rawQuery("select * from Localities where CompanyID=? and ParentID=? order by upper(trim(Name));"
								, new String[] {strCompanyID,String.valueOf(parentID)});
					}
				}
				if(cursor.moveToFirst()){
					for(int i=0;i<cursor.getCount();i++){
						HolderGeoData container = new HolderGeoData();
						container.setID(cursor.getInt(cursor.getColumnIndex("ID")));
						container.setSetupID(cursor.getInt(cursor.getColumnIndex("SetupID")));
						String strName = cursor.getString(cursor.getColumnIndex("Name"));
						if(!AppUtils.isNotEmpty(strName)){
							strName="NotFound";
						}
						container.setName(AppUtils.formatName(strName.trim()));
						container.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
						list.add(container);
						cursor.moveToNext();
					}//FOR LOOP FOR LOADING INTO ArrayList<HolderGeoData>
				}//IF cursor is OK
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return list;
	}//getLocalities

	public void saveUser(final String strUserName,final String strUserID,final String strCompanyID,final int JourneyPlanMode) {
		try {
			database = this.getWritableDatabase();
			String strTimeStamp = String.valueOf(System.currentTimeMillis());
			if (database != null) {
				beginTransactionSafely(database);
				Cursor cursor = null;
				boolean blnNewUser=false;
				try {
					// check whether the user already exists
					cursor = database.rawQuery("Select * from Users Where UserID=? and CompanyID=?", new String[]{strUserID, strCompanyID});
					if ((cursor == null) || (!cursor.moveToFirst())) {
						blnNewUser=true;
					}
					ContentValues values = new ContentValues();
					values.put("UserID", strUserID);
					values.put("UserName", strUserName);
					values.put("UserHasSelectedOutlets", 0);
					values.put("JourneyPlanMode", JourneyPlanMode);
					values.put("CompanyID", strCompanyID);
					if(blnNewUser){
						database.insertOrThrow("Users",null, values);
					}else{
						database.execSQL("Update Users set UserName=?,JourneyPlanMode=? Where UserID=? and CompanyID=?"
								,new String[]{strUserName,String.valueOf(JourneyPlanMode),strUserID,strCompanyID});
					}
					commitTransactionSafely(database);
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					endTransactionSafely(database);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}//IF database OK
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}//END OF saveUser

	public int getPendingAnswerCount(String userID,String companyID,String pjpID) {
		int intUncompletedTasks=0;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered "
								+ ",sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  from QuestionsTrans " +
								"where  UserID=? and CompanyID=? and PJP_ID=? "
						, new String[]{String.valueOf(userID), companyID, pjpID});
				if (cursor.moveToFirst()) {
					int intTotQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
					int intQuestionsAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
					int intUploadCount = cursor.getInt(cursor.getColumnIndex("UploadCount"));
					if(intQuestionsAnswered!=intUploadCount){
						intUncompletedTasks=intQuestionsAnswered-intUploadCount;
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();

		}
		if(cursor!=null){
			cursor.close();
		}
		return intUncompletedTasks;
	}//END OF getPendingAnswerCount

	public int getParentLocalityID(int localityID) {
		int parentID=0;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select ParentID From Localities Where ID=? ;"
						, new String[]{String.valueOf(localityID)});
				if (cursor.moveToFirst()) {
					parentID = cursor.getInt(cursor.getColumnIndex("ParentID"));
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();

		}
		if(cursor!=null){
			cursor.close();
		}
		return parentID;
	}//END OF getParentLocalityID

	public boolean hasPendingReopenStatus(int int_OutletID, String PJP_ID,String UserID,String CompanyID){
		boolean blnPendingReopenStatus=false;
		Cursor cursor = null;
		try{
			database = this.getReadableDatabase();
			if (database != null) {
				cursor =database.rawQuery("select * from OutletNotes where OutletID =? and UserID=? and PJP_ID=? and CompanyID=? ;"
						, new String[]{String.valueOf(int_OutletID),UserID, PJP_ID,CompanyID});
				if(cursor!=null){
					if(cursor.moveToFirst()){
						int intReopenStatus = cursor.getInt(cursor.getColumnIndex("SendPendingStatusOnReOpen"));
						if(intReopenStatus==1){
							blnPendingReopenStatus=true;
						}
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if(cursor!=null){
			cursor.close();
		}
		return blnPendingReopenStatus;
	}//END OF hasPendingReopenStatus



	//RECREATES THE View_RulesAndActions VIEW
	public void createRulesAndActionsView(SQLiteDatabase database) {
		try {
			database.execSQL("drop view if exists View_RulesAndActions;");
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			database.execSQL("CREATE VIEW View_RulesAndActions as SELECT [QuestionSetRulesActions].[CompanyID], \n" +
					"       [QuestionSetRulesActions].[UniqueRowID], \n" +
					"       [QuestionSetRulesActions].[RuleID], \n" +
					"       [QuestionSetRulesActions].[QuestionRuleName], \n" +
					"       [QuestionSetRulesActions].[QuestionRuleDesc], \n" +
					"       [QuestionSetRulesActions].[ActionTypeID], \n" +
					"       [QuestionSetRulesActions].[QuestionIDToBeActedOn], \n" +
					"       [QuestionSetRulesConditionSets].[QuestionIDToConditionCheck], \n" +
					"       [QuestionSetRulesConditionSets].[SetID], \n" +
					"       [QuestionSetRulesConditionSets].[BitwiseOperationID], \n" +
					"       [QuestionSetRulesConditionSets].[CompareModeID], \n" +
					"       [QuestionSetRulesConditionSets].[QuestionIDForActionRule], \n" +
					"       [QuestionSetRulesConditionSets].[Rank], \n" +
					"       [QuestionSetRulesConditionSets].[Summary], \n" +
					"       [QuestionSetRulesConditionSets].[OperatorID], \n" +
					"       [QuestionSetRulesConditionSets].[CompareMode], \n" +
					"       [QuestionSetRulesConditionSets].[Operator], \n" +
					"       [QuestionSetRulesConditionSets].[UserID] AS [UserID1]\n" +
					"FROM   [QuestionSetRulesActions]\n" +
					"       INNER JOIN [QuestionSetRulesConditionSets] ON [QuestionSetRulesActions].[CompanyID] = [QuestionSetRulesConditionSets].[CompanyID]\n" +
					"            AND [QuestionSetRulesActions].[UserID] = [QuestionSetRulesConditionSets].[UserID]\n" +
					"            AND [QuestionSetRulesActions].[RuleID] = [QuestionSetRulesConditionSets].[RuleID]\n" +
					"            order by [QuestionSetRulesActions].[RuleID],QuestionIDToBeActedOn");

			//update Prefs
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics", "View_RulesAndActions", true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}//createRulesAndActionsView



	public Cursor getAssetStatuses(String companyID){
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select * from AssetStatuses where CompanyID=? "
						, new String[]{companyID});
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return cursor;
	}//END OF getAssetStatuses

    public boolean copyReuploadQuestions(String pjpID) {
        database = this.getWritableDatabase();

        // A PJP ID starting with "0" re-queues every backed-up answer of the user, not just one PJP
        boolean au = false;
        try {
            au = pjpID.startsWith("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean success;
        String strUserID = SupportRoutines.getUserID(baseFieldMetrics.getAppContext());
        String strCompanyID = SupportRoutines.getCompanyID(baseFieldMetrics.getAppContext());
        try {
            if (au) {

                database.execSQL("INSERT OR IGNORE INTO QuestionsTrans "+
                        "(PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory," +
                        "Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate," +
                        "ActualAnswerDate, ExpectedAnswerBool, ActualAnswerBool,ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded," +
                        "QuestionNote,HintToMerchandizer,SKUCategory,UploadStatus,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus," +
                        "SkuCategoryID,ImageRequired, HighResImage,HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice, SKUVat,SKUVatAmount,LastETRSavedQty, ScoreOperator," +
                        "ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB," +
                        "IsAnInventorySKU, SubCategorySubTypeID,AllowUpload,MarkedForReUpload) "+

                        "Select PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory," +
                        "Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate," +
                        "ActualAnswerDate, ExpectedAnswerBool, ActualAnswerBool, ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded," +
                        "QuestionNote,HintToMerchandizer,SKUCategory,0,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus," +
                        "SkuCategoryID,ImageRequired, HighResImage, HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice, SKUVat,SKUVatAmount,LastETRSavedQty, ScoreOperator," +
                        "ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB," +
                        "IsAnInventorySKU, SubCategorySubTypeID,AllowUpload,1 from QuestionsTransBkp" +
                        " Where UserID=? and CompanyID=? and (QuestionsTransBkp.UserID||QuestionsTransBkp.PJP_ID||QuestionsTransBkp.QuestionID||QuestionsTransBkp.CompanyID not in " +
                        "(Select QuestionsTrans.UserID||QuestionsTrans.PJP_ID||QuestionsTrans.QuestionID||QuestionsTrans.CompanyID from QuestionsTrans ))  ;", new String[]{strUserID, strCompanyID});
                success = true;
                SupportRoutines.notifyReuploadDataQueued(baseFieldMetrics.getAppContext());
                SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "blnThereIsReuploadDataToProcess", true);
                return success;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        try {
            database.execSQL("INSERT OR IGNORE INTO QuestionsTrans (" +
                    "PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory," +
                    "Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate," +
                    "ActualAnswerDate, ExpectedAnswerBool, ActualAnswerBool,ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded," +
                    "QuestionNote,HintToMerchandizer,SKUCategory,UploadStatus,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus," +
                    "SkuCategoryID,ImageRequired, HighResImage,HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice, SKUVat,SKUVatAmount,LastETRSavedQty, ScoreOperator," +
                    "ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB," +
                    "IsAnInventorySKU, SubCategorySubTypeID,AllowUpload,MarkedForReUpload) " +

                    "Select PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory," +
                    "Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate," +
                    "ActualAnswerDate, ExpectedAnswerBool, ActualAnswerBool, ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded," +
                    "QuestionNote,HintToMerchandizer,SKUCategory,0,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus," +
                    "SkuCategoryID,ImageRequired, HighResImage, HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice, SKUVat,SKUVatAmount,LastETRSavedQty, ScoreOperator," +
                    "ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB," +
                    "IsAnInventorySKU, SubCategorySubTypeID,AllowUpload,1 from QuestionsTransBkp" +
                    " Where PJP_ID =? and UserID=? and CompanyID=? and (QuestionsTransBkp.UserID||QuestionsTransBkp.PJP_ID||QuestionsTransBkp.QuestionID||QuestionsTransBkp.CompanyID not in " +
                    "(Select QuestionsTrans.UserID||QuestionsTrans.PJP_ID||QuestionsTrans.QuestionID||QuestionsTrans.CompanyID from QuestionsTrans )) ;", new String[]{pjpID, strUserID, strCompanyID});
            success = true;
            SupportRoutines.notifyReuploadDataQueued(baseFieldMetrics.getAppContext());
            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "blnThereIsReuploadDataToProcess", true);
        } catch (SQLException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public boolean hasCompletedQuestions(int outletID, String strPJP_ID, String strUserID, String CompanyID) {
        boolean success = false;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();

            if (database != null) {
                cursor = database.rawQuery("select * from QuestionsTrans where OutletID =? and UserID=? and PJP_ID=? and CompanyID=? and QuestionEntryStatus=1 ;", new String[]{String.valueOf(outletID), strUserID, strPJP_ID, CompanyID});

                if (cursor != null && cursor.moveToFirst()) {
                    success = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return success;
    }

    public void createQuestionSubCatAttributesTable(SQLiteDatabase db) {
        try {
            db.execSQL("Drop table if exists QuestionSubCatAttributes");
        } catch (SQLException sql) {
            sql.printStackTrace();
        }

        db.execSQL("CREATE TABLE QuestionSubCatAttributes ( \n" +
                "UniqueRowID  integer primary key autoincrement ,\n" +
                "SubCategoryID Number,\n" +
                "SubCategory TEXT,\n" +
                "AttributeID Number,\n" +
                "AttributeValue TEXT,\n" +
                "AttributeName TEXT,\n" +
                "OwnerType TEXT,\n" +
                "OwnerID Number,\n" +
                "CreatedByUserID Number,\n" +
                "CreatedBy TEXT,\n" +
                "DateCreated TEXT,\n" +
                "CompanyID TEXT,\n" +
                "UserID TEXT\n" +
                ");\n");

        db.execSQL("CREATE INDEX [QuestionSubCatAttributesUnique_idx] ON [QuestionSubCatAttributes] ([UniqueRowID]);");

    }

    public Cursor getAssetTypes(String strCompanyID) {
        Cursor cursor = null;
        try {
            database = getReadableDatabase();

            if (database != null) {
                cursor = database.rawQuery("select * from AssetTypes where CompanyID=? ",
                        new String[]{strCompanyID});

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public ArrayList<InventoryMovementItemWithSKU> readInventoryMovementItems(Cursor cursor) {
        ArrayList<InventoryMovementItemWithSKU> skus = new ArrayList<>();
        try {
            database = getReadableDatabase();

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        for (int i = 0; i < cursor.getCount(); i++) {
                            InventoryMovementItemWithSKU movementItemWithSKU = new InventoryMovementItemWithSKU();
                            movementItemWithSKU.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                            movementItemWithSKU.setDateCreated(cursor.getString(cursor.getColumnIndex("DateCreated")));
                            movementItemWithSKU.setMovementID(cursor.getInt(cursor.getColumnIndex("MovementID")));
                            movementItemWithSKU.setRecipientName(cursor.getString(cursor.getColumnIndex("RecipientName")));
                            movementItemWithSKU.setRecipientRemarks(cursor.getString(cursor.getColumnIndex("RecipientRemarks")));
                            movementItemWithSKU.setRecipientUserID(cursor.getInt(cursor.getColumnIndex("RecipientUserID")));
                            movementItemWithSKU.setReferenceNumber(cursor.getString(cursor.getColumnIndex("ReferenceNumber")));
                            movementItemWithSKU.setSenderName(cursor.getString(cursor.getColumnIndex("SenderName")));
                            movementItemWithSKU.setSenderRemarks(cursor.getString(cursor.getColumnIndex("SenderRemarks")));
                            movementItemWithSKU.setStatusName(cursor.getString(cursor.getColumnIndex("StatusName")));
                            movementItemWithSKU.setUniqueRowID(cursor.getInt(cursor.getColumnIndex("UniquerowID")));
                            movementItemWithSKU.setMovementSkuID(cursor.getInt(cursor.getColumnIndex("MovementSkuID")));
                            movementItemWithSKU.setQuantitySent(cursor.getString(cursor.getColumnIndex("QuantitySent")));
                            movementItemWithSKU.setReceiverComments(cursor.getString(cursor.getColumnIndex("ReceiverComments")));
                            movementItemWithSKU.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                            movementItemWithSKU.setName(cursor.getString(cursor.getColumnIndex("Name")));
                            movementItemWithSKU.setSkuCode(cursor.getString(cursor.getColumnIndex("SkuCode")));
                            movementItemWithSKU.setSkuID(cursor.getInt(cursor.getColumnIndex("SkuID")));
                            movementItemWithSKU.setID(cursor.getString(cursor.getColumnIndex("ID")));
                            movementItemWithSKU.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                            movementItemWithSKU.setStatusID(cursor.getInt(cursor.getColumnIndex("StatusID")));
                            movementItemWithSKU.setUniqueID(cursor.getString(cursor.getColumnIndex("UniqueID")));
                            movementItemWithSKU.setQtyReceived(cursor.getDouble(cursor.getColumnIndex("QuantityReceived")));
                            movementItemWithSKU.setMasterUniqueID(cursor.getString(cursor.getColumnIndex("MasterUniqueID")));
                            movementItemWithSKU.setReceivedInSession(cursor.getInt(cursor.getColumnIndex("ReceivedInSession")));
                            skus.add(movementItemWithSKU);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return skus;
    }

    public String getCompanyLogoFooterUrl(String companyID) {
        String footerURL = "";
        Cursor companyDetailsCursor = null;
        try {
            database = getReadableDatabase();
            companyDetailsCursor = database.rawQuery("Select CompanyLogoFooterFetchURL from Companies Where CompanyID=?", new String[]{companyID});
            if (companyDetailsCursor.moveToFirst()) {
                footerURL = companyDetailsCursor.getString(companyDetailsCursor.getColumnIndex("CompanyLogoFooterFetchURL"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFooterFetchURL: Error " + e.getMessage());
        }
        if (companyDetailsCursor != null) {
            companyDetailsCursor.close();
        }
        return footerURL;
    }

    public void setOutletNoteUploadSuccessful(String strUserID, String strPJPID, int outletID) {
        database = getWritableDatabase();
        try {
            database.execSQL("Update OutletNotes set UploadStatusFailed=0 where UserID=? and PJP_ID=? and OutletID=?",
                    new String[]{strUserID, strPJPID, String.valueOf(outletID)});
        } catch (SQLException sql) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " setOutletNoteUploadAsSuccessfull: error " + sql.getMessage());
        }
    }

    public boolean hasOutletNote(Holder_CurrentPJP_User_OutletID holder_currentPJP_user_outletID) {
        boolean success = false;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            String userID = holder_currentPJP_user_outletID.getStrUserID();

            int OutletID = holder_currentPJP_user_outletID.getIntOutletID();
            String pjpID = holder_currentPJP_user_outletID.getPJP_ID();
            String companyID = holder_currentPJP_user_outletID.getCompanyID();

            if (database != null) {
                cursor = database.rawQuery("select * from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;", new String[]{userID, String.valueOf(OutletID), pjpID, companyID});

                if (cursor.moveToFirst()) {
                    success = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return success;
    }

    public void addDiagnosticFileToDelete(String strNewFullPath) {
        database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            beginTransactionSafely(database);
            cv.put("FullPath", strNewFullPath);
            database.insertOrThrow("DiagnosticFileToDelete", null, cv);
            commitTransactionSafely(database);
        } catch (SQLException sql) {
            if (sql.getMessage().toLowerCase().contains("no such table: diagnosticfiletodelete")) {
                createDiagnosticFileToDeleteTable(database);
                database.insertOrThrow("DiagnosticFileToDelete", null, cv);
            }
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: Error " + sql.getMessage());
        }

    }

    public boolean hasQuestions(int outletID, String strPJP_ID, String strUserID, String CompanyID) {
        boolean success = false;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();

            if (database != null) {
                cursor = database.rawQuery("select * from QuestionsTrans where OutletID =? and UserID=? and PJP_ID=? and CompanyID=?  ;", new String[]{String.valueOf(outletID), strUserID, strPJP_ID, CompanyID});

                if (cursor != null && cursor.moveToFirst()) {
                    success = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return success;
    }

    public ArrayList<HolderAsset_search> getAssetSearchList(String strCompanyID) {
        Cursor cursor = null;
        ArrayList<HolderAsset_search> holderAsset_searchArrayList = new ArrayList<>();
        try {
            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select AssetID,SerialNumber,SerialNumberSearch,Barcode,BarcodeSearch,Description,AssignedToOutletID from Assets where CompanyID=? order by SerialNumberSearch",
                        new String[]{strCompanyID});

                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        try {
                            HolderAsset_search holderAsset_search = new HolderAsset_search();
                            int intAssetID = cursor.getInt(cursor.getColumnIndex("AssetID"));
                            String strSerialNumber = cursor.getString(cursor.getColumnIndex("SerialNumber"));
                            String strSerialNumberSearch = cursor.getString(cursor.getColumnIndex("SerialNumberSearch"));

                            holderAsset_search.setAssetID(intAssetID);
                            holderAsset_search.setSerialNumber(strSerialNumber);
                            holderAsset_search.setSerialNumberSearch(strSerialNumberSearch);

                            holderAsset_searchArrayList.add(holderAsset_search);
                            cursor.moveToNext();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return holderAsset_searchArrayList;
    }

    public int getOutletClosedFlag(String fetchUserID, int fetchOutletID, String fetchBeatID, String fetchCompanyID) {
        int fetchedFlag = 0;
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {

                String getClosedFlag = "select * from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";
                cur = database.rawQuery(getClosedFlag, new String[]{fetchUserID, String.valueOf(fetchOutletID), fetchBeatID, fetchCompanyID});

                if (cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex("OutletIsClosed");
                    fetchedFlag = cur.getInt(columnIndex);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) {
            cur.close();
        }
        return fetchedFlag;
    }
    public boolean isOutletAllowed(Integer OutletID,String AttribName, int ExpMaxAnsNumber) {
        boolean isAllowed = false;
        Cursor cur = null;

        try {
            database = this.getReadableDatabase();
            boolean gpsByPassUsingOutletsTable =AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","GpsBypassUsingOutletsTable",false);
            if(gpsByPassUsingOutletsTable){
                String getClosedFlag = "select GpsBypass from Outlets where OutletID =? ";
                if (database != null) {
                    cur = database.rawQuery(getClosedFlag, new String[]{String.valueOf(OutletID)});

                    if (cur.moveToFirst()) {
                        int columnIndex = cur.getColumnIndex("GpsBypass");
                        isAllowed = cur.getInt(columnIndex) == 1;
                    }
                }
            }
            else{
                String getClosedFlag = "select * from OutletAttributes where SubCategoryID =? and AttributeName=? and AttributeValue=? ";
                if (database != null) {
                    cur = database.rawQuery(getClosedFlag, new String[]{String.valueOf(OutletID), AttribName, String.valueOf(ExpMaxAnsNumber)});

                    if (cur!=null) {
                        if(cur.getCount()>0) {
                            isAllowed = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return isAllowed;
    }
    public void recreateQuestionTables(SQLiteDatabase db) {
        try {
            db.execSQL("Drop table if exists Questions");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("Drop table if exists QuestionAnswersSourceList");
        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            db.execSQL("CREATE TABLE Questions (\n" +
                    "CompanyID TEXT,\n" +
                    "ID Number ,\n" +
                    "QuestionText TEXT ,\n" +
                    "QuestionType TEXT ,\n" +
                    "QuestionTypeID Number ,\n" +
                    "SubCategorySubTypeID Number ,\n" +
                    "Category TEXT ,\n" +
                    "SubCategory TEXT ,\n" +
                    "SKUCategory TEXT ,\n" +
                    "Notes TEXT ,\n" +
                    "SKU TEXT ,\n" +
                    "IsAnInventorySKU Number Default 0 ,\n" +
                    "SKUCategoryAvatarUrl TEXT ,\n" +
                    "ExepectedAnswer TEXT ,\n" +
                    "AnswerInputSuffix TEXT ,\n" +
                    "AnswerInputPrefix TEXT ,\n" +
                    "TargetPoints Number,\n" +
                    "OutletTypes Text ,\n" +
                    "SkuCategoryID NUMBER,\n" +
                    "ImageRequired NUMBER DEFAULT 0, \n" +
                    "HideExpectedAnswer NUMBER DEFAULT 1, \n" +
                    "MinimumNumberValue NUMBER ,\n" +
                    "MaximumNumberValue NUMBER ,\n" +
                    "QuestionSubTypeID NUMBER ,\n" +
                    "MinimumDateValue TEXT ,\n" +
                    "MaximumDateValue TEXT ,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "ScoreOperator NUMBER ,\n" +
                    "ExpectedMaxAnsDate NUMBER ,\n" +
                    "ExpectedMaxAnsDateString TEXT ,\n" +
                    "ExpectedMaxAnsNumber  NUMBER ,\n" +
                    "DefaultValue TEXT ,\n" +
                    "AnswerSourceList TEXT ,\n" +
                    "AnswerSourceListMaxAllowed NUMBER ,\n" +
                    "AnswerSourceListMinAllowed NUMBER ,\n" +
                    "AnswerSourceListFetchFromDB NUMBER Default 0 ,\n" +
                    "CustomField1 NUMBER Default 0 ,\n" +
                    "CustomField2 NUMBER Default 0 ,\n" +
                    "CustomField3 NUMBER Default 0 ,\n" +
                    "CustomField4 NUMBER Default 0 ,\n" +
                    "HighResImage NUMBER DEFAULT 0);");
            db.execSQL("CREATE INDEX [QuestionID_idx] ON [Questions] ([ID]);");
            db.execSQL("CREATE TABLE QuestionAnswersSourceList (\n" +
                    "UniqueRowID  integer primary key autoincrement ,\n" +
                    "QuestionID Number ,\n" +
                    "QuestionAnswers TEXT );");
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "INCLUDES_ANSWERSOURCELIST", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "SubCategorySubTypeIDExists", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "AllowUploadFieldExists", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "CUSTOM_FIELDS_ADDED", true);
            db.execSQL("CREATE INDEX [QuestionIDSourceList_idx] ON [QuestionAnswersSourceList] ([UniqueRowID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public InventoryMovementTmpHolder parseInventoryMovements(Cursor cur) {
        InventoryMovementTmpHolder RetHolder = new InventoryMovementTmpHolder();

        InventoryMovementItemWithSKU currentRecord;
        ArrayList<InventoryMovementItemWithSKU> arrMovements = new ArrayList<>();
        int count = 0;
        int intCountOfReceivedInSession = 0;
        try {
            database = this.getReadableDatabase();

            if (cur != null) {

                try {
                    if (cur.moveToFirst()) {

                        while (count < cur.getCount()) {
                            currentRecord = new InventoryMovementItemWithSKU();

                            currentRecord.setCompanyID(cur.getString(cur.getColumnIndex("CompanyID")));
                            currentRecord.setDateCreated(cur.getString(cur.getColumnIndex("DateCreated")));
                            currentRecord.setMovementID(cur.getInt(cur.getColumnIndex("MovementID")));
                            currentRecord.setRecipientName(cur.getString(cur.getColumnIndex("RecipientName")));
                            currentRecord.setRecipientRemarks(cur.getString(cur.getColumnIndex("RecipientRemarks")));
                            currentRecord.setRecipientUserID(cur.getInt(cur.getColumnIndex("RecipientUserID")));
                            currentRecord.setReferenceNumber(cur.getString(cur.getColumnIndex("ReferenceNumber")));
                            currentRecord.setSenderName(cur.getString(cur.getColumnIndex("SenderName")));
                            currentRecord.setSenderRemarks(cur.getString(cur.getColumnIndex("SenderRemarks")));
                            currentRecord.setStatusName(cur.getString(cur.getColumnIndex("StatusName")));
                            currentRecord.setUniqueRowID(cur.getInt(cur.getColumnIndex("UniquerowID")));
                            currentRecord.setMovementSkuID(cur.getInt(cur.getColumnIndex("MovementSkuID")));
                            currentRecord.setQuantitySent(cur.getString(cur.getColumnIndex("QuantitySent")));
                            currentRecord.setReceiverComments(cur.getString(cur.getColumnIndex("ReceiverComments")));
                            currentRecord.setPrice(cur.getDouble(cur.getColumnIndex("Price")));
                            currentRecord.setName(cur.getString(cur.getColumnIndex("Name")));
                            currentRecord.setSkuCode(cur.getString(cur.getColumnIndex("SkuCode")));
                            currentRecord.setSkuID(cur.getInt(cur.getColumnIndex("SkuID")));
                            currentRecord.setID(cur.getString(cur.getColumnIndex("ID")));
                            currentRecord.setStatus(cur.getString(cur.getColumnIndex("Status")));
                            currentRecord.setStatusID(cur.getInt(cur.getColumnIndex("StatusID")));
                            currentRecord.setUniqueID(cur.getString(cur.getColumnIndex("UniqueID")));
                            currentRecord.setQtyReceived(cur.getDouble(cur.getColumnIndex("QuantityReceived")));
                            currentRecord.setMasterUniqueID(cur.getString(cur.getColumnIndex("MasterUniqueID")));
                            int ReceivedInSession = cur.getInt(cur.getColumnIndex("ReceivedInSession"));
                            currentRecord.setReceivedInSession(ReceivedInSession);
                            intCountOfReceivedInSession += ReceivedInSession;
                            arrMovements.add(currentRecord);
                            cur.moveToNext();
                            count++;
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        RetHolder.setArrMovements(arrMovements);
        RetHolder.setIntCountOfReceivedInSession(intCountOfReceivedInSession);
        return RetHolder;
    }

    public ArrayList<HolderAssetForUpload> getAssetsForUpload(Context context) {
        ArrayList<HolderAssetForUpload> arrAssetsForUpload = new ArrayList<>();
        database = this.getReadableDatabase();
        int assign_to_user = AppUtils.DeviceFlags.getAssignAssetsToUser();
        int cur_userID=0;

        try {
            cur_userID = Integer.valueOf(AppUtils.getUserID(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String get_Assets_for_upload = "Select * From " + "Assets" + " where QuestionEntryStatus=1 and (UploadFailed is null or UploadFailed=1);";
        int count = 0;
        Cursor cursor = database.rawQuery(get_Assets_for_upload, null);
        try {

            if (cursor != null) {


                if (cursor.moveToFirst()) {

                    HolderAssetForUpload uploadAsset;
                    AssetForUpload asset;
                    uploadAsset = new HolderAssetForUpload();
                    while (count < cursor.getCount()) {
                        uploadAsset = new HolderAssetForUpload();
                        asset = new AssetForUpload();
                        asset.setAssetID(cursor.getInt(cursor.getColumnIndex("AssetID")));
                        String uniqueID = cursor.getString(cursor.getColumnIndex("UniqueID"));
                        asset.setUniqueID(uniqueID);
                        asset.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        asset.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                        asset.setAssetTag(cursor.getString(cursor.getColumnIndex("AssetTag")));
                        asset.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
                        asset.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                        asset.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                        asset.setUrlLatestImage(cursor.getString(cursor.getColumnIndex("UrlLatestImage")));
                        asset.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
                        if(assign_to_user == 1) {
                            asset.setAssignedToUserID(cur_userID);
                        }
                        asset.setAssignedToOutletID(cursor.getInt(cursor.getColumnIndex("AssignedToOutletID")));
                        asset.setPurchasePrice(cursor.getInt(cursor.getColumnIndex("PurchasePrice")));
                        asset.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                        asset.setDateCreated(cursor.getString(cursor.getColumnIndex("DateCreated")));
                        asset.setDateModified(cursor.getString(cursor.getColumnIndex("DateModified")));
                        asset.setCreatedByUserID(cursor.getInt(cursor.getColumnIndex("CreatedByUserID")));
                        asset.setModifiedByUserID(cursor.getInt(cursor.getColumnIndex("ModifiedByUserID")));
                        asset.setCustomField1(cursor.getString(cursor.getColumnIndex("CustomField1")));
                        asset.setCustomField2(cursor.getString(cursor.getColumnIndex("CustomField2")));
                        asset.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                        asset.setBarcodeFormat(cursor.getString(cursor.getColumnIndex("BarcodeFormat")));
                        asset.setStatusID(cursor.getInt(cursor.getColumnIndex("StatusID")));
                        asset.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                        asset.setMake(cursor.getString(cursor.getColumnIndex("Make")));
                        asset.setManufacturer(cursor.getString(cursor.getColumnIndex("Manufacturer")));
                        asset.setAssetCode(cursor.getString(cursor.getColumnIndex("AssetCode")));
                        asset.setVendorName(cursor.getString(cursor.getColumnIndex("VendorName")));
                        asset.setVisitNotes(cursor.getString(cursor.getColumnIndex("VisitNotes")));
                        asset.setActionID(cursor.getInt(cursor.getColumnIndex("ActionID")));

                        uploadAsset.setUniqueID(uniqueID);
                        uploadAsset.setIsVisit(true);
                        uploadAsset.setAsset(asset);
                        arrAssetsForUpload.add(uploadAsset);
                        cursor.moveToNext();
                        count++;
                    }


                }
                else {
                    AppUtils.setBooleanPreference(context, "field_metrics", "THERE_IS_AN_Asset_FILE_TO_UPLOAD", false);
                }

            }

        }
        catch (Exception e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchAssetsForUpload: "
                    + e.getMessage());
            e.printStackTrace();
        }
        finally {
                if (cursor != null) {
                    cursor.close();
                }
        }
        return arrAssetsForUpload;



    }


    public Cursor queryInventoryMovementSkus(String UserID,boolean sorted_by_name,String CompanyID)
    {
        Cursor cur =null;
        String sort_string="";
        String sql="";
        ArrayList<String> arrRetVal=new ArrayList<>();
        if (sorted_by_name){
            sort_string="Name,[InventoryMovements].[ReferenceNumber]";
        }
        else{
            sort_string="[InventoryMovements].[UniqueID],Name";
        }
        try{
            database = this.getReadableDatabase();
            sql="SELECT \n" +
                    "       [InventoryMovements].[CompanyID], \n" +
                    "       [InventoryMovements].[DateCreated], \n" +
                    "       [InventoryMovements].[MovementID], \n" +
                    "       [InventoryMovements].[RecipientName], \n" +
                    "       [InventoryMovements].[RecipientRemarks], \n" +
                    "       [InventoryMovements].[RecipientUserID], \n" +
                    "       [InventoryMovements].[ReferenceNumber], \n" +
                    "       [InventoryMovements].[SenderName], \n" +
                    "       [InventoryMovements].[SenderRemarks], \n" +
                    "       [InventoryMovements].[SkuCount], \n" +
                    "       [InventoryMovements].[MovementStatus], \n" +
                    "       [InventoryMovements].[Status], \n" +
                    "       [InventoryMovements].[StatusName], \n" +
                    "       [InventoryMovements].[UniqueID] as MasterUniqueID, \n" +
                    "       [InventoryMovements].[UniquerowID], \n" +
                    "       [InventorySKU].[MovementSkuID], \n" +
                    "       [InventorySKU].[QuantitySent] , \n" +
                    "       [InventorySKU].[QuantityReceived] , \n" +
                    "       [InventorySKU].[ReceiverComments], \n" +
                    "       [InventorySKU].[Price], \n" +
                    "       [InventorySKU].[Name], \n" +
                    "       [InventorySKU].[SkuCode], \n" +
                    "       [InventorySKU].[SkuID], \n" +
                    "       [InventorySKU].[ID], \n" +
                    "       [InventorySKU].[Status] , \n" +
                    "       [InventorySKU].[ReceivedInSession] , \n" +
                    "       [InventorySKU].[StatusID], \n" +
                    "       [InventorySKU].[UniqueID]\n" +
                    "FROM   [InventoryMovements]\n" +
                    "       INNER JOIN [InventorySKU] ON [InventoryMovements].[MovementID] = [InventorySKU].[MovementID] where RecipientUserID=? and CompanyID=? and [InventorySKU].[StatusID] in (0) order by  " +sort_string+ ";";
            if (database != null) {
                cur=database.rawQuery(sql, new String[]{UserID,CompanyID});
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return cur;
    }
    public String getCompanyLogoPath(String companyID) {
        String logoPath = "";
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();

            String getLogo = "Select CompanyLogoPath from Companies Where CompanyID=?";
            cur = database.rawQuery(getLogo, new String[]{companyID});
            if (cur.moveToFirst()) {
                logoPath = cur.getString(cur.getColumnIndex("CompanyLogoPath"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        } catch (Exception e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        }

        if (cur != null) {
            cur.close();
        }
        return logoPath;
    }
    public String getLogoFooterPath(String companyID) {
        String logoPath = "";
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();

            String getLogo = "Select CompanyLogoFooterPath from Companies Where CompanyID=?";
            cur = database.rawQuery(getLogo, new String[]{companyID});
            if (cur.moveToFirst()) {
                logoPath = cur.getString(cur.getColumnIndex("CompanyLogoFooterPath"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        }

        if (cur != null) {
            cur.close();
        }
        return logoPath;
    }
    public boolean assignAssetToOutlet(int assetID,int outletID){
        boolean retVal=false;
        String sql="Update " + "Assets" + " set AssignedToOutletID=?,MarkedToAnswerToday=1,QuestionEntryStatus=0 where AssetID=?";

        try {
            database = this.getWritableDatabase();
            database.execSQL(sql, new String[]{String.valueOf(outletID), String.valueOf(assetID)});
            retVal=true;
        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToOutletID: "
                    + e.getMessage());
        }
        return retVal;
    }
    public boolean resetAssetAssignment(int assetID){
        boolean retVal=false;
        String sql="Update " + "Assets" + " set AssignedToOutletID=0,MarkedToAnswerToday=0,QuestionEntryStatus=1 where AssetID=?";
        try {
            database = this.getWritableDatabase();
            database.execSQL(sql, new String[]{String.valueOf(assetID)});
            retVal=true;
        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToOutletID: "
                    + e.getMessage());
        }
        return retVal;
    }

    public boolean reconcileQuestionsTrans(int outletID,  String paramUserID, String paramPJP_ID, String paramCompanyID)
    {
        Context context = baseFieldMetrics.getAppContext();
        boolean QuestionsCheckFetchAlreadyInProgress = AppUtils.getBooleanPreference(context, "field_metrics", "QuestionsCheckFetchAlreadyInProgress", false);

        boolean blnOperationSucceeded = false;

        try
        {
            database = getWritableDatabase();
            Cursor CountCursor = database.rawQuery("select Count(distinct QuestionID) as totQuestions" +
                    " from QuestionSetQuestions where " +
                    "" + "QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?)", new String[]{String.valueOf(outletID)});

            Cursor CountCursor_QuestionsTrans = null;
            int totalPossibleQuestiosn = 0;
            if (CountCursor.moveToFirst())
            {
                totalPossibleQuestiosn = CountCursor.getInt(CountCursor.getColumnIndex("totQuestions"));

                String query = "SELECT count(*) AS [totQuestionsTrans] " +
                        "" + " \nFROM [QuestionsTrans] " +
                        " \nWHERE [QuestionsTrans].[OutletID] = ? AND [QuestionsTrans].[UserID] = ?\n" +
                        "  AND [QuestionsTrans].[PJP_ID] = ? AND [QuestionsTrans].[CompanyID] = ? ";

                CountCursor_QuestionsTrans = database.rawQuery(query, new String[]{String.valueOf(outletID), paramUserID, paramPJP_ID, paramCompanyID});
                if (CountCursor_QuestionsTrans.moveToFirst())
                {
                    int AddedQuestionsCount = CountCursor_QuestionsTrans.getInt(CountCursor_QuestionsTrans.getColumnIndex("totQuestionsTrans"));
                    blnOperationSucceeded = (AddedQuestionsCount > 0 && totalPossibleQuestiosn > 0);


                    if (QuestionsCheckFetchAlreadyInProgress)
                    {
                        if (AddedQuestionsCount < totalPossibleQuestiosn)
                        {
                            //There are new questions now present  on server that were not initially downloaded.
                            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletIsMissingQuestionsNow", true);
                            blnOperationSucceeded = false;
                        }
                        if (AddedQuestionsCount > totalPossibleQuestiosn)
                        {
                            //There are questions in questionsTrans that have been deleted from server   now.
                            try
                            {
                                database.execSQL("Delete from QuestionsTrans " +
                                        "Where OutletID=? and UserID=? and CompanyID=? and PJP_ID=?  and QuestionID not in " +
                                        "" + "(select QuestionID from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?))", new String[]{String.valueOf(outletID), String.valueOf(paramUserID), paramCompanyID, paramPJP_ID, String.valueOf(outletID)});
                                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletIsMissingQuestionsNow", true);
                            }
                            catch (SQLException e)
                            {
                                e.printStackTrace();

                            }
                            blnOperationSucceeded = true;
                        }
                    }
                }
            }

            CountCursor.close();
            if (CountCursor_QuestionsTrans != null)
            {
                CountCursor_QuestionsTrans.close();
            }

        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        return blnOperationSucceeded;
    }

    public boolean_custom insertQuestionsForOutlet(Context context, String paramUserID, int OutletTypeID, int paramOutletID, String paramPJP_ID)
    {
        boolean_custom holder = new boolean_custom();

        boolean blnOperationSucceeded = false;

        try
        {
            database = getWritableDatabase();

            String companyID = AppUtils.getCompanyId(context);
            String outletTypeFullName = "%~T" + OutletTypeID + "~%";

            String query = "Insert OR IGNORE INTO  QuestionsTrans (\n" +
                    "SkuCategoryID,\n" +
                    "PJP_ID,\n" +
                    "UserID,\n" +
                    "CompanyID,\n" +
                    "QuestionID,\n" +
                    "QuestionText,\n" +
                    "QuestionType,\n" +
                    "QuestionTypeID,\n" +
                    "Category,\n" +
                    "SubCategory,\n" +
                    "Notes,\n" +
                    "SKU,\n" +
                    "OutletTypeID,\n" +
                    "OutletID,\n" +
                    "UploadStatus,\n" +
                    "SKUCategory,\n" +
                    "QuestionEntryStatus,\n" +
                    "SKUCategoryAvatarUrl,\n" +
                    "ExepectedAnswer, \n" +
                    "AnswerInputSuffix,\n" +
                    "AnswerInputPrefix,\n" +
                    "CreationDateTimeInMillis,\n" +
                    "HintToMerchandizer, " +
                    "HighResImage,MinimumNumberValue," +
                    "\n" +
                    "MaximumNumberValue,\n" +
                    "MinimumDateValue,\n" +
                    "MaximumDateValue,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "HideExpectedAnswer,ImageRequired )" +
                    " \n" +
                    "Select SkuCategoryID, " +
                    "\n? as PJP_ID,\n" +
                    "  ? as UserID, \n" +
                    "  ? as CompanyID,\n" +
                    "ID as  QuestionID, \n" +
                    "QuestionText,\n" +
                    "QuestionType,\n" +
                    "QuestionTypeID,\n" +
                    "Category,\n" +
                    "SubCategory,\n" +
                    "\"\" as Notes,\n" +
                    "SKU,\n" +
                    "? as OutletTypeID,\n" +
                    "? as OutletID,\n" +
                    "'0' as UploadStatus,\n" +
                    "rtrim(ltrim(SKUCategory))," +
                    "\n" +
                    "'0' as QuestionEntryStatus,\n" +
                    "SKUCategoryAvatarUrl,\n" +
                    "ExepectedAnswer, \n" +
                    "AnswerInputSuffix," +
                    "\n" +
                    "AnswerInputPrefix," +
                    "\n" + "" + System.currentTimeMillis() + ", Notes,HighResImage,MinimumNumberValue,+\n" + "" +
                    "MaximumNumberValue,+\n" + "" +
                    "MinimumDateValue,+\n" + "" +
                    "MaximumDateValue,SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "HideExpectedAnswer,ImageRequired " +
                    "from Questions where OutletTypes like ?   order by Category,Subcategory;";

            if (database != null)
            {
                try
                {
                    database.execSQL(query, new String[]{paramPJP_ID, paramUserID, companyID, String.valueOf(OutletTypeID), String.valueOf(paramOutletID), outletTypeFullName});
                    blnOperationSucceeded = true;
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    holder.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            }
            else
            {
                blnOperationSucceeded = true;
            }
        }
        catch (Exception ignored)
        {
            holder.setErrorText_IfExists(ignored.getMessage());
            ignored.printStackTrace();
        }

        holder.setBlnOperationSucceeded(blnOperationSucceeded);
        return holder;
    }

    public boolean isOutletPlannedForVisit(int outletID)
    {
        long startTime = AppUtils.getCurrentDayStartMillis();

// one day less one minute
        long interval = ((1000 * 60 * 60 * 24)-60000);
        long endTime = startTime + interval;

        boolean isPlanned = false;
        Cursor dBCursor = null;

        try
        {
            database = getReadableDatabase();
            if (database != null)
            {
                String queryString = "select * from JourneyPlanOutlets where OutletID =? and DateToVisit between ? and ? ;";
                dBCursor = database.rawQuery(queryString, new String[]{String.valueOf(outletID), String.valueOf(startTime), String.valueOf(endTime)});
                if (dBCursor != null)
                {
                    isPlanned = dBCursor.moveToFirst();
                }
            }
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        if (dBCursor != null)
        {
            dBCursor.close();
        }
        return isPlanned;
    }


    public void createQuestionsTransBackupTable(SQLiteDatabase database){
        try
        {
            database.execSQL("drop table if exists QuestionsTransBkp");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        try
        {
            database.execSQL("CREATE TABLE QuestionsTransBkp (\n" +
                    "UniqueRowID  Number ,\n" +
                    "PJP_ID TEXT,\n" +
                    "UserID TEXT,\n" +
                    "CompanyID TEXT,\n" +
                    "QuestionID Number ,\n" +
                    "QuestionText TEXT ,\n" +
                    "QuestionType TEXT ,\n" +
                    "QuestionTypeID Number ,\n" +
                    "SubCategorySubTypeID Number ,\n" +
                    "AllowUpload Number Default 1 ,\n" +
                    "QuestionGroupID Number,\n" +
                    "QuestionGroupIndex Number,\n" +
                    "Category TEXT ,\n" +
                    "SubCategory TEXT ,\n" +
                    "Notes TEXT ,\n" +
                    "SKU TEXT ,\n" +
                    "Longitude Number,\n" +
                    "Lattitude Number,\n" +
                    "Accuracy Number,\n" +
                    "ExpectedAnswerNumeric Number,\n" +
                    "ActualAnswerNumeric Number,\n" +
                    "ExpectedAnswerText TEXT,\n" +
                    "ActualAnswerText TEXT,\n" +
                    "ExpectedAnswerDate TEXT,\n" +
                    "ActualAnswerDate TEXT,\n" +
                    "ExpectedAnswerBool Number,\n" +
                    "ActualAnswerBool Number,\n" +
                    "ImageURI TEXT,\n" +
                    "AudioURI TEXT,\n" +
                    "VideoURI TEXT,\n" +
                    "BarcodeEntry TEXT,\n" +
                    "BarcodeFormat TEXT,\n" +
                    "VoiceEntryUri TEXT,\n" +
                    "TargetPoints Number,\n" +
                    "OutletID Text,\n" +
                    "OutletTypeID Text,\n" +
                    "TimeStarted Number,\n" +
                    "TimeEnded Number,\n" +
                    "QuestionNote TEXT,\n" +
                    "HintToMerchandizer TEXT,\n" +
                    "SKUCategory TEXT,\n" +
                    "UploadStatus Number,\n" +
                    "SKUCategoryAvatarUrl TEXT ,\n" +
                    "ExepectedAnswer TEXT ,\n" +
                    "AnswerInputSuffix TEXT ,\n" +
                    "AnswerInputPrefix TEXT ,\n" +
                    "CreationDateTimeInMillis NUMBER ,  \n" +
                    "QuestionEntryStatus TEXT,\n" +
                    "SkuCategoryID NUMBER,\n" +
                    "ImageRequired NUMBER default 0,\n" +
                    "HighResImage NUMBER default 0,\n" +
                    "HideExpectedAnswer NUMBER default 1,\n" +
                    "MinimumNumberValue NUMBER ,\n" +
                    "MaximumNumberValue NUMBER ,\n" +
                    "MinimumDateValue TEXT ,\n" +
                    "MaximumDateValue TEXT ,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "SKUVatAmount NUMBER default 0 ,\n" +
                    "LastETRSavedQty NUMBER default 0 ,\n" +
                    "ScoreOperator NUMBER ,\n" +
                    "ExpectedMaxAnsDate NUMBER ,\n" +
                    "ExpectedMaxAnsDateString TEXT ,\n" +
                    "ExpectedMaxAnsNumber  NUMBER ,\n" +
                    "DefaultValue TEXT ,\n" +
                    "UploadAttemptCount NUMBER DEFAULT 0,  \n" +
                    "OutletStatusUpdated NUMBER DEFAULT 0,  \n" +
                    "QuestionSubTypeID NUMBER DEFAULT 0,  \n" +
                    "AnswerSourceList Text ,  \n" +
                    "AnswerSourceListFetchFromDB NUMBER DEFAULT 0,  \n" +
                    "IsAnInventorySKU NUMBER DEFAULT 0, " +
                    "  CONSTRAINT [OutletID_PJPID_UserID_QuestionID_CompanyID] UNIQUE([CompanyID], [OutletID], [PJP_ID], [UserID], [QuestionID]) ON CONFLICT IGNORE" +
                    ");");

            database.execSQL("CREATE UNIQUE INDEX [USER_QUESTION_QUESTIONGROUPID_OUTLETID2] ON [QuestionsTransBkp] ([UserID], [QuestionID], [QuestionGroupID], [OutletID], [PJP_ID]);");

            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionsTransBkpTableExists", true);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<HolderAsset> fetchAssetsBySerialOrBarcode(String serialOrBarcode,  boolean inputtedViaScan)
    {
        ArrayList<HolderAsset> arrAssets = new ArrayList<>();

        database = getReadableDatabase();
        if (database != null)
        {

            String query = "select * from " +
                    "Assets where " +
                    "SerialNumberSearch=? or " +
                    "BarcodeSearch=? ";

              Cursor AssetCursor = database.rawQuery(query, new String[]{serialOrBarcode, serialOrBarcode});
            if (AssetCursor.moveToFirst())
            {
                int assetCount = AssetCursor.getCount();

                for (int assetIndx = 0; assetIndx < assetCount; assetIndx++)
                {
                    try
                    {
                        HolderAsset asset = new HolderAsset();
                        asset.setAssetID(AssetCursor.getInt(AssetCursor.getColumnIndex("AssetID")));
                        asset.setUniqueID(AssetCursor.getString(AssetCursor.getColumnIndex("UniqueID")));
                        asset.setCompanyID(AssetCursor.getString(AssetCursor.getColumnIndex("CompanyID")));
                        asset.setName(AssetCursor.getString(AssetCursor.getColumnIndex("Name")));
                        asset.setSerialNumber(AssetCursor.getString(AssetCursor.getColumnIndex("SerialNumber")));
                        asset.setSerialNumberSearch(AssetCursor.getString(AssetCursor.getColumnIndex("SerialNumberSearch")));
                        asset.setAssetTag(AssetCursor.getString(AssetCursor.getColumnIndex("AssetTag")));
                        asset.setPhoneNumber(AssetCursor.getString(AssetCursor.getColumnIndex("PhoneNumber")));
                        asset.setEmail(AssetCursor.getString(AssetCursor.getColumnIndex("Email")));
                        asset.setDescription(AssetCursor.getString(AssetCursor.getColumnIndex("Description")));
                        asset.setUrlLatestImage(AssetCursor.getString(AssetCursor.getColumnIndex("UrlLatestImage")));
                        int typeID = AssetCursor.getInt(AssetCursor.getColumnIndex("TypeID"));
                        asset.setTypeID(typeID);
                        asset.setType(getAssetTypeName(typeID));
                        asset.setAssignedToUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("AssignedToUserID")));

                        int assignedToOutletID = AssetCursor.getInt(AssetCursor.getColumnIndex("AssignedToOutletID"));
                        asset.setAssignedToOutletID(assignedToOutletID);
                        try
                        {
                            asset.setAssignedToOutletName(getOutletName(assignedToOutletID));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        asset.setInputtedViaScan(inputtedViaScan);

                        asset.setDatePurchased(AssetCursor.getString(AssetCursor.getColumnIndex("DatePurchased")));
                        asset.setDateInstalled(AssetCursor.getString(AssetCursor.getColumnIndex("DateInstalled")));
                        asset.setDateReceived(AssetCursor.getString(AssetCursor.getColumnIndex("DateReceived")));
                        asset.setDateExpires(AssetCursor.getString(AssetCursor.getColumnIndex("DateExpires")));
                        asset.setPurchasePrice(AssetCursor.getInt(AssetCursor.getColumnIndex("PurchasePrice")));
                        asset.setLocation(AssetCursor.getString(AssetCursor.getColumnIndex("Location")));
                        asset.setLatitude(AssetCursor.getDouble(AssetCursor.getColumnIndex("Latitude")));
                        asset.setLongitude(AssetCursor.getDouble(AssetCursor.getColumnIndex("Longitude")));
                        boolean isInActive = (AssetCursor.getInt(AssetCursor.getColumnIndex("InActive")) == 1);
                        asset.setInActive(isInActive);
                        asset.setDateCreated(AssetCursor.getString(AssetCursor.getColumnIndex("DateCreated")));
                        asset.setDateModified(AssetCursor.getString(AssetCursor.getColumnIndex("DateModified")));
                        asset.setCreatedByUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("CreatedByUserID")));
                        asset.setModifiedByUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("ModifiedByUserID")));
                        asset.setCustomField1(AssetCursor.getString(AssetCursor.getColumnIndex("CustomField1")));
                        asset.setCustomField2(AssetCursor.getString(AssetCursor.getColumnIndex("CustomField2")));
                        asset.setBarcode(AssetCursor.getString(AssetCursor.getColumnIndex("Barcode")));
                        asset.setBarcodeFormat(AssetCursor.getString(AssetCursor.getColumnIndex("BarcodeFormat")));
                        asset.setStatusID(AssetCursor.getInt(AssetCursor.getColumnIndex("StatusID")));
                        asset.setModel(AssetCursor.getString(AssetCursor.getColumnIndex("Model")));
                        asset.setMake(AssetCursor.getString(AssetCursor.getColumnIndex("Make")));
                        asset.setManufacturer(AssetCursor.getString(AssetCursor.getColumnIndex("Manufacturer")));
                        asset.setAssetCode(AssetCursor.getString(AssetCursor.getColumnIndex("AssetCode")));
                        asset.setIsAMandatoryField(AssetCursor.getInt(AssetCursor.getColumnIndex("IsAMandatoryField")));
                        asset.setVendorName(AssetCursor.getString(AssetCursor.getColumnIndex("VendorName")));
                        asset.setVisitNotes(AssetCursor.getString(AssetCursor.getColumnIndex("VisitNotes")));
                        asset.setActionID(AssetCursor.getInt(AssetCursor.getColumnIndex("ActionID")));
                        asset.setUploadFailed(AssetCursor.getInt(AssetCursor.getColumnIndex("UploadFailed")));
                        asset.setMarkedToAnswerToday(AssetCursor.getInt(AssetCursor.getColumnIndex("MarkedToAnswerToday")));
                        asset.setQuestionEntryStatus(AssetCursor.getInt(AssetCursor.getColumnIndex("QuestionEntryStatus")));

                        arrAssets.add(asset);

                        AssetCursor.moveToNext();
                    }
                    catch (Exception weIgnore)
                    {
                        Log.d("KUSH", "fetchAssetsViaSerialOrBarcode: " + weIgnore.getMessage());
                    }
                }
            }
            AssetCursor.close();
        }
        return arrAssets;
    }



    public ArrayList<Inventory_ItemsToReceive_Container> buildInventoryReceiptContainers(Context context,   ArrayList<InventoryMovementItemWithSKU> inventoryMovementItems)
    {

        Location lastKnownLocation = AppUtils.getLastKnownLocation(context);
        double longitude = lastKnownLocation.getLongitude();
        double latitude = lastKnownLocation.getLatitude();

        String token = AppUtils.getAuthToken(context);
        String lastMovementUniqueID;

        ArrayList<Inventory_ItemsToReceive_Container> arrContainers = new ArrayList<>();
        ArrayList<Inventory_Items_for_Upload_Receipt> arrReceivedItems = new ArrayList<>();
        Inventory_Items_for_Upload_Receipt receivedItem = new Inventory_Items_for_Upload_Receipt();

        try
        {
            database = getReadableDatabase();
            try
            {
                int itemCount = inventoryMovementItems.size();

                if (itemCount > 0)
                {
                    Inventory_ItemsToReceive_Container container = new Inventory_ItemsToReceive_Container();

                    //set the overall data for this container
                    container.setToken(token);
                    container.setCompanyID(inventoryMovementItems.get(0).getCompanyID());
                    container.setUniqueID(inventoryMovementItems.get(0).getMasterUniqueID());
                    container.setReceivedByUserID(inventoryMovementItems.get(0).getRecipientUserID());
                    container.setRecipientComments("");

                    container.setReferenceNumber(inventoryMovementItems.get(0).getReferenceNumber());

                    lastMovementUniqueID = inventoryMovementItems.get(0).getMasterUniqueID();

                    for (int movementItemIndx = 0; movementItemIndx < itemCount; movementItemIndx++)
                    {
                        if (inventoryMovementItems.get(movementItemIndx).getMasterUniqueID().compareToIgnoreCase(lastMovementUniqueID)!=0){
                            //start a new container
                            container.setItems(arrReceivedItems);
                            //put in list
                            arrContainers.add(container);
                            //new one
                            container =  new Inventory_ItemsToReceive_Container();
                            receivedItem = new Inventory_Items_for_Upload_Receipt();
                            arrReceivedItems = new ArrayList<>();

                            container.setToken(token);
                            container.setCompanyID(inventoryMovementItems.get(movementItemIndx).getCompanyID());
                            container.setUniqueID(inventoryMovementItems.get(movementItemIndx).getMasterUniqueID());
                            container.setReceivedByUserID(inventoryMovementItems.get(movementItemIndx).getRecipientUserID());
                            container.setReferenceNumber(inventoryMovementItems.get(movementItemIndx).getReferenceNumber());
                            container.setRecipientComments("");

                        }


                        //add each movement item to the current container
                        receivedItem = new Inventory_Items_for_Upload_Receipt();
                        receivedItem.setLongitude(longitude);
                        receivedItem.setLatitude(latitude);
                        receivedItem.setReceiverComments(inventoryMovementItems.get(movementItemIndx).getReceiverComments());
                        receivedItem.setUniqueID(inventoryMovementItems.get(movementItemIndx).getUniqueID());
                        receivedItem.setQuantityReceived(inventoryMovementItems.get(movementItemIndx).getQtyReceived());

                        arrReceivedItems.add(receivedItem);
                        lastMovementUniqueID = inventoryMovementItems.get(movementItemIndx).getMasterUniqueID();

                    }
                    container.setItems(arrReceivedItems);
                    //put in list
                    arrContainers.add(container);

                }
            }
            catch (Exception weIgnore)
            {
                weIgnore.printStackTrace();
            }
        }
        catch (Exception weIgnore)
        {
            weIgnore.printStackTrace();
        }

        return arrContainers;
    }

    public boolean hasOutletMapping(String CompanyID, String UserID){
        boolean blnhasOutletMapping = false;
        Cursor dBCursor = null;

        try
        {
            database = getReadableDatabase();
            if (database != null)
            {
                String queryString2 = "Select * " +
                        " From OutletMappingCheck Where CompanyID=? and UserID=? ;";
                dBCursor = database.rawQuery(queryString2, new String[]{CompanyID, UserID});
                if (dBCursor.moveToFirst())
                {
                    blnhasOutletMapping = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (dBCursor != null)
        {
            dBCursor.close();
        }

        return  blnhasOutletMapping;
    }

    public boolean markAssetAssignedToday(int assetID)
    {
        boolean blnOperationSucceeded = false;
        try
        {
            database = getWritableDatabase();

            String query = "Update Assets set " +
                    "WasAssignedToday=1,UploadFailed=1 " +
                    "where AssetID=?";
            database.execSQL(query, new String[]{String.valueOf(assetID)});

            blnOperationSucceeded = true;

        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToday: " + e.getMessage());
        }

        return blnOperationSucceeded;
    }


    public boolean hasQuestionsForOutlet(int outletID)
    {
        boolean blnOperationSucceeded = false;
        Cursor CountCursor=null;
        try
        {
            database = getWritableDatabase();
            CountCursor = database.rawQuery("select QuestionID " +
                    "from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where " +
                    "OutletID=?) limit 1", new String[]{String.valueOf(outletID)});

            if (CountCursor.moveToFirst())
            {
                blnOperationSucceeded=true;
            }
        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        if (CountCursor!=null)
        {
            CountCursor.close();
        }
        return blnOperationSucceeded;

    }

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

    public boolean hasOutletLocation(int oulet) {
        boolean isOutLetLoc = false;
        double lat = -99;
        double lng = -99;
        Cursor cr = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cr = database.rawQuery("select Latitude,Longitude From Outlets Where OutletID=? ;", new String[]{String.valueOf(oulet)});
                if (cr.moveToFirst()) {
                    lat = cr.getDouble(cr.getColumnIndex("Latitude"));
                    lng = cr.getDouble(cr.getColumnIndex("Longitude"));
                    if (lat != 0 && lat != -99 && lng != 0 && lng != -99)
                        isOutLetLoc = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cr != null)
            cr.close();
        return isOutLetLoc;
    }

    public void createQuestionsTransTable(SQLiteDatabase db) {
        if (tableExists("QuestionsTrans", false, db)) {
            //Table exists in dB: add missing columns, rebuild the table if that fails
            try {
                try {
                    if(!tableHasColumn("QuestionsTrans", "IsVisible")){
                        try {
                            db.execSQL("alter table QuestionsTrans add column IsVisible Number Default 1");
                            AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_ISVISIBLE_FIELD", true);
                        }catch (SQLException e){
                            e.printStackTrace();
                        }
                    }else{
                        AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_ISVISIBLE_FIELD", true);
                    }
                    if(!tableHasColumn("QuestionsTrans", "NullifyAnswer")){
                        try {
                            db.execSQL("alter table QuestionsTrans add column NullifyAnswer Number Default 0");
                            AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_NULLIFYANSWER_FIELD", true);
                        }catch (SQLException e){
                            e.printStackTrace();
                        }
                    }else{
                        AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_NULLIFYANSWER_FIELD", true);
                    }
                }catch (SQLException e){
                    e.printStackTrace();
                }

                if (!AppUtils.getBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_DROP_DOWN_COLUMNS", false)) {
                    //Check if new columns are present
                    if(!tableHasColumn("QuestionsTrans", "QuestionSubTypeID")){
                        db.execSQL("alter table QuestionsTrans add column QuestionSubTypeID Number Default 0");
                    }
                    if(!tableHasColumn("QuestionsTrans", "AnswerSourceList")){
                        db.execSQL("alter table QuestionsTrans add column AnswerSourceList Text ");
                    }
                    if(!tableHasColumn("QuestionsTrans", "AnswerSourceListFetchFromDB")){
                        db.execSQL("alter table QuestionsTrans add column AnswerSourceListFetchFromDB Number Default 0");
                    }
                }

                if(!tableHasColumn("QuestionsTrans", "SKUVatAmount")){//New ETR fields added
                    db.execSQL("alter table QuestionsTrans add column SKUVatAmount Number Default 0");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "ETRFieldsExistInQuestionsTrans", true);
                }
                if(!tableHasColumn("QuestionsTrans", "LastETRSavedQty")){
                    db.execSQL("alter table QuestionsTrans add column LastETRSavedQty Number Default 0");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "LastETRSavedQtyExistInQuestionsTrans", true);
                }

                if(!tableHasColumn("QuestionsTrans", "SubCategorySubTypeID")){
                    db.execSQL("alter table QuestionsTrans add column SubCategorySubTypeID Number Default 0");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "SubCategorySubTypeIDExistsInQuestionsTrans", true);
                }

                //Controls what gets included in upload
                if(!tableHasColumn("QuestionsTrans", "AllowUpload")){
                    db.execSQL("alter table QuestionsTrans add column AllowUpload Number Default 1");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AllowUploadFieldExists", true);
                }

                if(!tableHasColumn("QuestionsTrans", "MarkedForReUpload")){
                    db.execSQL("alter table QuestionsTrans add column MarkedForReUpload Number Default 0");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "MarkedForReUploadFieldExists", true);
                }else{
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "MarkedForReUploadFieldExists", true);
                }


                /******************************
                 * Add original answer fields
                 * ****************************/
                if(!tableHasColumn("QuestionsTrans", "ActualAnswerNumericOrig")){
                    db.execSQL("alter table QuestionsTrans add column ActualAnswerNumericOrig Number Default 0");
                    db.execSQL("alter table QuestionsTrans add column ActualAnswerTextOrig Number Default null");
                    db.execSQL("alter table QuestionsTrans add column ActualAnswerDateOrig Number Default null");
                    db.execSQL("alter table QuestionsTrans add column ActualAnswerBoolOrig Number Default 0");
                    db.execSQL("alter table QuestionsTrans add column RuleID Number Default 0");
                    AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AnswerOriginalFieldsExist", true);
                }
                return;
            }catch (SQLException e){
                Log.d("DEVLOG", "createQuestionsTransTable: Creation error when fields already exist " + e.getMessage());
            }

            try {
                db.execSQL("drop table if exists TempQuestionsTrans");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            //Rename current table to temporary and then create new table starting with required fields
            try {
                db.execSQL("ALTER TABLE QuestionsTrans RENAME TO TempQuestionsTrans;");

                db.execSQL("CREATE TABLE QuestionsTrans (\n" +
                        "UniqueRowID  integer primary key autoincrement ,\n" +
                        "PJP_ID TEXT,\n" +
                        "UserID TEXT,\n" +
                        "CompanyID TEXT,\n" +
                        "QuestionID Number ,\n" +
                        "QuestionText TEXT ,\n" +
                        "QuestionType TEXT ,\n" +
                        "QuestionTypeID Number ,\n" +
                        "SubCategorySubTypeID Number ,\n" +
                        "AllowUpload Number Default 1 ,\n" +
                        "QuestionGroupID Number,\n" +
                        "QuestionGroupIndex Number,\n" +
                        "Category TEXT ,\n" +
                        "SubCategory TEXT ,\n" +
                        "Notes TEXT ,\n" +
                        "SKU TEXT ,\n" +
                        "Longitude Number,\n" +
                        "Lattitude Number,\n" +
                        "Accuracy Number,\n" +
                        "ExpectedAnswerNumeric Number,\n" +
                        "ActualAnswerNumeric Number,\n" +
                        "ExpectedAnswerText TEXT,\n" +
                        "ActualAnswerText TEXT,\n" +
                        "ExpectedAnswerDate TEXT,\n" +
                        "ActualAnswerDate TEXT,\n" +
                        "ExpectedAnswerBool Number,\n" +
                        "ActualAnswerBool Number,\n" +
                        "ImageURI TEXT,\n" +
                        "AudioURI TEXT,\n" +
                        "VideoURI TEXT,\n" +
                        "BarcodeEntry TEXT,\n" +
                        "BarcodeFormat TEXT,\n" +
                        "VoiceEntryUri TEXT,\n" +
                        "TargetPoints Number,\n" +
                        "OutletID Text,\n" +
                        "OutletTypeID Text,\n" +
                        "TimeStarted Number,\n" +
                        "TimeEnded Number,\n" +
                        "QuestionNote TEXT,\n" +
                        "HintToMerchandizer TEXT,\n" +
                        "SKUCategory TEXT,\n" +
                        "UploadStatus Number,\n" +
                        "SKUCategoryAvatarUrl TEXT ,\n" +
                        "ExepectedAnswer TEXT ,\n" +
                        "AnswerInputSuffix TEXT ,\n" +
                        "AnswerInputPrefix TEXT ,\n" +
                        "CreationDateTimeInMillis NUMBER ,  \n" +
                        "QuestionEntryStatus TEXT,\n" +
                        "SkuCategoryID NUMBER,\n" +
                        "ImageRequired NUMBER default 0,\n" +
                        "HighResImage NUMBER default 0,\n" +
                        "HideExpectedAnswer NUMBER default 1,\n" +
                        "MinimumNumberValue NUMBER ,\n" +
                        "MaximumNumberValue NUMBER ,\n" +
                        "MinimumDateValue TEXT ,\n" +
                        "MaximumDateValue TEXT ,\n" +
                        "SKUPrice NUMBER ,\n" +
                        "SKUVat NUMBER ,\n" +
                        "SKUVatAmount NUMBER default 0 ,\n" + //ETR field
                        "LastETRSavedQty NUMBER default 0 ,\n" +
                        "ScoreOperator NUMBER ,\n" +
                        "ExpectedMaxAnsDate NUMBER ,\n" +
                        "ExpectedMaxAnsDateString TEXT ,\n" +
                        "ExpectedMaxAnsNumber  NUMBER ,\n" +
                        "DefaultValue TEXT ,\n" +
                        "UploadAttemptCount NUMBER DEFAULT 0,  \n" +
                        "OutletStatusUpdated NUMBER DEFAULT 0,  \n" +
                        "MarkedForReUpload NUMBER DEFAULT 0,  \n" +
                        "QuestionSubTypeID NUMBER DEFAULT 0,  \n" +
                        "AnswerSourceList Text ,  \n" +
                        "AnswerSourceListFetchFromDB NUMBER DEFAULT 0,  \n" +
                        "IsAnInventorySKU NUMBER DEFAULT 0,   IsVisible NUMBER DEFAULT 1,   ActualAnswerNumericOrig Number,\n" +
                        "ActualAnswerTextOrig TEXT,\n" +
                        "ActualAnswerDateOrig TEXT,\n" +
                        "ActualAnswerBoolOrig Number,\n" +
                        "RuleID Number,\n" +
                        "NullifyAnswer NUMBER DEFAULT 0,   " +
                        "CONSTRAINT [OutletID_PJPID_UserID_QuestionID_CompanyID] UNIQUE([CompanyID], [OutletID], [PJP_ID], [UserID], [QuestionID]) ON CONFLICT IGNORE);");

                //Indicate all the new columns added to table
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_DROP_DOWN_COLUMNS", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "IS_INVENTORY_SKU_ADDED", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "ETRFieldsExistInQuestionsTrans", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "LastETRSavedQtyExistInQuestionsTrans", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "SubCategorySubTypeIDExistsInQuestionsTrans", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AllowUploadFieldExists", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "MarkedForReUploadFieldExists", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AnswerOriginalFieldsExist", true); //Original fields to roll back answer

                //Insert data from old table
                try {
                    db.execSQL("Insert Into QuestionsTrans (\n" +
                            "PJP_ID,\n" +
                            "UserID,\n" +
                            "CompanyID,\n" +
                            "QuestionID,\n" +
                            "QuestionText,\n" +
                            "QuestionType,\n" +
                            "QuestionTypeID,\n" +
                            "SubCategorySubTypeID,\n" +
                            "AllowUpload  ,\n" +
                            "QuestionGroupID,\n" +
                            "QuestionGroupIndex,\n" +
                            "Category,\n" +
                            "SubCategory,\n" +
                            "Notes,\n" +
                            "SKU,\n" +
                            "Longitude,\n" +
                            "Lattitude,\n" +
                            "Accuracy,\n" +
                            "ExpectedAnswerNumeric,\n" +
                            "ActualAnswerNumeric,\n" +
                            "ExpectedAnswerText,\n" +
                            "ActualAnswerText,\n" +
                            "ExpectedAnswerDate,\n" +
                            "ActualAnswerDate,\n" +
                            "ExpectedAnswerBool,\n" +
                            "ActualAnswerBool,\n" +
                            "ImageURI,\n" +
                            "AudioURI,\n" +
                            "VideoURI,\n" +
                            "BarcodeEntry,\n" +
                            "BarcodeFormat,\n" +
                            "VoiceEntryUri,\n" +
                            "TargetPoints,\n" +
                            "OutletID,\n" +
                            "OutletTypeID,\n" +
                            "TimeStarted,\n" +
                            "TimeEnded,\n" +
                            "QuestionNote,\n" +
                            "HintToMerchandizer,\n" +
                            "SKUCategory,\n" +
                            "UploadStatus,\n" +
                            "SKUCategoryAvatarUrl,\n" +
                            "ExepectedAnswer,\n" +
                            "AnswerInputSuffix,\n" +
                            "AnswerInputPrefix,\n" +
                            "CreationDateTimeInMillis,\n" +
                            "QuestionEntryStatus,\n" +
                            "SkuCategoryID,\n" +
                            "ImageRequired,\n" +
                            "HighResImage,\n" +
                            "HideExpectedAnswer,\n" +
                            "MinimumNumberValue,\n" +
                            "MaximumNumberValue,\n" +
                            "MinimumDateValue,\n" +
                            "MaximumDateValue,\n" +
                            "SKUPrice,\n" +
                            "SKUVat,\n" +
                            "SKUVatAmount,\n" + //ETR values
                            "LastETRSavedQty,\n" +
                            "ScoreOperator,\n" +
                            "ExpectedMaxAnsDate,\n" +
                            "ExpectedMaxAnsDateString,\n" +
                            "ExpectedMaxAnsNumber ,\n" +
                            "DefaultValue,\n" +
                            "UploadAttemptCount,\n" +
                            "OutletStatusUpdated,\n" +
                            "MarkedForReUpload,\n" +
                            "QuestionSubTypeID,\n" +
                            "AnswerSourceList , \n" +
                            "AnswerSourceListFetchFromDB,\n" +
                            "IsAnInventorySKU,\n" +
                            "IsVisible,\n" +
                            "NullifyAnswer)\n" +

                            "Select\n" +
                            "PJP_ID,\n" +
                            "UserID,\n" +
                            "CompanyID,\n" +
                            "QuestionID,\n" +
                            "QuestionText,\n" +
                            "QuestionType,\n" +
                            "QuestionTypeID,\n" +
                            "0,\n" + //SubCategorySubTypeID
                            "1,\n" + //AllowUpload
                            "QuestionGroupID,\n" +
                            "QuestionGroupIndex,\n" +
                            "Category,\n" +
                            "SubCategory,\n" +
                            "Notes,\n" +
                            "SKU,\n" +
                            "Longitude,\n" +
                            "Lattitude,\n" +
                            "Accuracy,\n" +
                            "ExpectedAnswerNumeric,\n" +
                            "ActualAnswerNumeric,\n" +
                            "ExpectedAnswerText,\n" +
                            "ActualAnswerText,\n" +
                            "ExpectedAnswerDate,\n" +
                            "ActualAnswerDate,\n" +
                            "ExpectedAnswerBool,\n" +
                            "ActualAnswerBool,\n" +
                            "ImageURI,\n" +
                            "AudioURI,\n" +
                            "VideoURI,\n" +
                            "BarcodeEntry,\n" +
                            "BarcodeFormat,\n" +
                            "VoiceEntryUri,\n" +
                            "TargetPoints,\n" +
                            "OutletID,\n" +
                            "OutletTypeID,\n" +
                            "TimeStarted,\n" +
                            "TimeEnded,\n" +
                            "QuestionNote,\n" +
                            "HintToMerchandizer,\n" +
                            "SKUCategory,\n" +
                            "UploadStatus,\n" +
                            "SKUCategoryAvatarUrl,\n" +
                            "ExepectedAnswer,\n" +
                            "AnswerInputSuffix,\n" +
                            "AnswerInputPrefix,\n" +
                            "CreationDateTimeInMillis,\n" +
                            "QuestionEntryStatus,\n" +
                            "SkuCategoryID,\n" +
                            "ImageRequired,\n" +
                            "HighResImage,\n" +
                            "HideExpectedAnswer,\n" +
                            "MinimumNumberValue,\n" +
                            "MaximumNumberValue,\n" +
                            "MinimumDateValue,\n" +
                            "MaximumDateValue,\n" +
                            "SKUPrice,\n" +
                            "SKUVat,\n" +

                            "0 ,\n" + //SKUVatAmount
                            "0 ,\n" + //Last ETR saved qty
                            "ScoreOperator,\n" +
                            "ExpectedMaxAnsDate,\n" +
                            "ExpectedMaxAnsDateString,\n" +
                            "ExpectedMaxAnsNumber ,\n" +
                            "DefaultValue,\n" +
                            "UploadAttemptCount,\n" +
                            "OutletStatusUpdated,\n" +
                            "0,\n" + //MarkedForReUpLoad
                            "0,\n" + //QuestionSubTypeID
                            "'' Text, \n" + //Answer Source list
                            "0,\n" + //AnswerSourceListFetchFromDB
                            "IsAnInventorySKU,\n" + //Inventory SKU

                            "1,\n" + //IsVisible
                            "0\n" + //Nullify Answer

                            " From TempQuestionsTrans"); // End The Insert Statement

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("drop table if exists TempQuestionsTrans");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                db.execSQL("drop table if exists QuestionsTrans");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("CREATE TABLE QuestionsTrans (\n" +
                        "UniqueRowID  integer primary key autoincrement ,\n" +
                        "PJP_ID TEXT,\n" +
                        "UserID TEXT,\n" +
                        "CompanyID TEXT,\n" +
                        "QuestionID Number ,\n" +
                        "QuestionText TEXT ,\n" +
                        "QuestionType TEXT ,\n" +
                        "QuestionTypeID Number ,\n" +
                        "SubCategorySubTypeID Number ,\n" +
                        "AllowUpload Number Default 1 ,\n" +
                        "QuestionGroupID Number,\n" +
                        "QuestionGroupIndex Number,\n" +
                        "Category TEXT ,\n" +
                        "SubCategory TEXT ,\n" +
                        "Notes TEXT ,\n" +
                        "SKU TEXT ,\n" +
                        "Longitude Number,\n" +
                        "Lattitude Number,\n" +
                        "Accuracy Number,\n" +
                        "ExpectedAnswerNumeric Number,\n" +
                        "ActualAnswerNumeric Number,\n" +
                        "ExpectedAnswerText TEXT,\n" +
                        "ActualAnswerText TEXT,\n" +
                        "ExpectedAnswerDate TEXT,\n" +
                        "ActualAnswerDate TEXT,\n" +
                        "ExpectedAnswerBool Number,\n" +
                        "ActualAnswerBool Number,\n" +
                        "ImageURI TEXT,\n" +
                        "AudioURI TEXT,\n" +
                        "VideoURI TEXT,\n" +
                        "BarcodeEntry TEXT,\n" +
                        "BarcodeFormat TEXT,\n" +
                        "VoiceEntryUri TEXT,\n" +
                        "TargetPoints Number,\n" +
                        "OutletID Text,\n" +
                        "OutletTypeID Text,\n" +
                        "TimeStarted Number,\n" +
                        "TimeEnded Number,\n" +
                        "QuestionNote TEXT,\n" +
                        "HintToMerchandizer TEXT,\n" +
                        "SKUCategory TEXT,\n" +
                        "UploadStatus Number,\n" +
                        "SKUCategoryAvatarUrl TEXT ,\n" +
                        "ExepectedAnswer TEXT ,\n" +
                        "AnswerInputSuffix TEXT ,\n" +
                        "AnswerInputPrefix TEXT ,\n" +
                        "CreationDateTimeInMillis NUMBER ,  \n" +
                        "QuestionEntryStatus TEXT,\n" +
                        "SkuCategoryID NUMBER,\n" +
                        "ImageRequired NUMBER default 0,\n" +
                        "HighResImage NUMBER default 0,\n" +
                        "HideExpectedAnswer NUMBER default 1,\n" +
                        "MinimumNumberValue NUMBER ,\n" +
                        "MaximumNumberValue NUMBER ,\n" +
                        "MinimumDateValue TEXT ,\n" +
                        "MaximumDateValue TEXT ,\n" +
                        "SKUPrice NUMBER ,\n" +
                        "SKUVat NUMBER ,\n" +
                        "SKUVatAmount NUMBER default 0 ,\n" + //ETR Value
                        "LastETRSavedQty NUMBER default 0 ,\n" +
                        "ScoreOperator NUMBER ,\n" +
                        "ExpectedMaxAnsDate NUMBER ,\n" +
                        "ExpectedMaxAnsDateString TEXT ,\n" +
                        "ExpectedMaxAnsNumber  NUMBER ,\n" +
                        "DefaultValue TEXT ,\n" +
                        "UploadAttemptCount NUMBER DEFAULT 0,  \n" +
                        "OutletStatusUpdated NUMBER DEFAULT 0,  \n" +
                        "MarkedForReUpload NUMBER DEFAULT 0,  \n" +
                        "QuestionSubTypeID NUMBER DEFAULT 0,  \n" +
                        "AnswerSourceList Text ,  \n" +
                        "AnswerSourceListFetchFromDB NUMBER DEFAULT 0,  \n" +
                        "IsAnInventorySKU NUMBER DEFAULT 0,   IsVisible NUMBER DEFAULT 1,   ActualAnswerNumericOrig Number,\n" +
                        "ActualAnswerTextOrig TEXT,\n" +
                        "ActualAnswerDateOrig TEXT,\n" +
                        "ActualAnswerBoolOrig Number,\n" +
                        "RuleID Number,\n" +
                        "NullifyAnswer NUMBER DEFAULT 0,   " +
                        "CONSTRAINT [OutletID_PJPID_UserID_QuestionID_CompanyID] UNIQUE([CompanyID], [OutletID], [PJP_ID], [UserID], [QuestionID]) ON CONFLICT IGNORE);");

                //Indicate all the new columns added to table
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_DROP_DOWN_COLUMNS", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "IS_INVENTORY_SKU_ADDED", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "ETRFieldsExistInQuestionsTrans", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "LastETRSavedQtyExistInQuestionsTrans", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "SubCategorySubTypeIDExistsInQuestionsTrans", true);

                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AllowUploadFieldExists", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "AnswerOriginalFieldsExist", true); //Original fields to roll back answer
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_ISVISIBLE_FIELD", true);

                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "INCLUDES_NULLIFYANSWER_FIELD", true);
                AppUtils.putBooleanPreference(baseFieldMetrics.getContext(), "field_metrics", "MarkedForReUploadFieldExists", true);

                //Creating unique index on QuestionsTrans
                db.execSQL("CREATE UNIQUE INDEX [USER_QUESTION_QUESTIONGROUPID_OUTLETID] ON [QuestionsTrans] ([UserID], [QuestionID], [QuestionGroupID], [OutletID], [PJP_ID]);");

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    public Cursor getAudioPathsForOutlet(int outletID) {
        Cursor cr = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cr = database.rawQuery("select * from AudioPaths where OutletID=? " +
                        "order by DateCreatedInMillis desc;", new String[]{String.valueOf(outletID)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cr;
    }

    public ArrayList<Answer_AdHoc_ImageContainer> getImagePathsForUpload(Context context) {
        ArrayList<Answer_AdHoc_ImageContainer> images = new ArrayList<>();
        String thisUserID = AppUtils.getUserID(context);
        String thisUserToken = AppUtils.getUserToken(context);
        String CompanyID = AppUtils.getCompanyID(context);

        database = this.getReadableDatabase();
        String sql = "Select   UniqueImageRowID,\n" +
                "  QuestionRowID ,\n" +
                "  ResID ,\n" +
                "  ImagePath,\n" +
                "  ImagePathOriginal,\n" +
                "  UserID ,\n" +
                "  CompanyID ,\n" +
                "  (Select PJP_ID from QuestionsTrans Where UniqueRowID=QuestionRowID)as DevicePlanID ,\n" +
                "  Tk,\n" +
                "  UploadFailed,\n" +
                "  DateCreatedInMillis  From ImagePaths where CompanyID=? and UserID=? and (Tk is null or abs(Tk) <?) and  (UploadFailed is null or UploadFailed=1) and QuestionRowID in (Select UniqueRowID from QuestionsTrans where UploadStatus=1 and CompanyID=? ) order by QuestionRowID limit 1;";


        int maxTry = AppUtils.DeviceFlags.getMaxUploadTries();
        AppUtils.DeviceFlags.getTokenSignCondition();

        int newMaxTry = maxTry;


        Cursor cur = database.rawQuery(sql, new String[]{CompanyID, thisUserID, String.valueOf(newMaxTry), CompanyID});

        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    for (int ind = 0; ind < cur.getCount(); ind++) {

                        String resID = cur.getString(cur.getColumnIndex("ImagePath"));
                        if (AppUtils.isValidString(resID)) {
                            File f = new File(resID);
                            if (f.exists()) {
                                String thisCompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                                String thisPlanID = cur.getString(cur.getColumnIndex("DevicePlanID"));

                                Answer_AdHoc_ImageContainer A = new Answer_AdHoc_ImageContainer();
                                A.setUserID(thisUserID);
                                A.setImagePath(resID);

                                A.setCompanyID(thisCompanyID);
                                A.setDevicePlanID(thisPlanID);
                                A.setToken(thisUserToken);
                                images.add(A);
                            } else {
                                // File is gone: raise its try count to the limit so it is no longer picked up
                                newMaxTry++;
                                try {
                                    database.execSQL("Update ImagePaths set Tk=? Where ImagePath=?", new String[]{String.valueOf(newMaxTry), resID});
                                } catch (SQLException se) {
                                    se.printStackTrace();
                                }
                            }
                        }
                        cur.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchProductImagesForUpload: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cur != null) cur.close();
        }
        return images;

    }


    public HolderOutlets getOutletLocation(int OutletID) {
        HolderOutlets outlet = new HolderOutlets();
        outlet.setBlnOutletIsMapped(false);
        outlet.setOutletID(OutletID);
        outlet.setLatitude(0.00);
        outlet.setLongitude(0.00);
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select Longitude,Latitude from Outlets where OutletID =? ;";
                cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID)});
                if (cur != null && cur.moveToFirst()) {

                    double longitude = cur.getDouble(cur.getColumnIndex("Longitude"));
                    double latitude = cur.getDouble(cur.getColumnIndex("Latitude"));
                    if (longitude != 0 && latitude != 0) {
                        outlet.setLatitude(latitude);
                        outlet.setLongitude(longitude);
                        outlet.setBlnOutletIsMapped(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return outlet;
    }

    public void updateInventoryReceived(String UniqueID, int NowInSeconds, double QuantityReceived) {
        try {
            database = this.getWritableDatabase();
            if (QuantityReceived == 0) {
                database.execSQL("Update InventorySKU Set ReceivedInSession=?,QuantityReceived=Null,SenderComments=Null Where UniqueID=? ", new String[]{String.valueOf(NowInSeconds), UniqueID});
            } else
                database.execSQL("Update InventorySKU Set ReceivedInSession=?,QuantityReceived=? Where UniqueID=? ", new String[]{String.valueOf(NowInSeconds), String.valueOf(QuantityReceived), UniqueID});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public boolean hasQuestionsForOutletType(int OutletTypeID) {
        Cursor cur = null;
        boolean result = false;

        try {
            database = this.getWritableDatabase();
            String sql = "Select OutletTypes from Questions Where OutletTypes like ? limit 1";
            String ThisOutletType = "%T" + OutletTypeID + "%";
            cur = database.rawQuery(sql, new String[]{ThisOutletType});
            result = cur.moveToFirst();
        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return result;
    }

    public void saveInventoryTeams(String CompanyID) {

        ContentValues newTeam = new ContentValues();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select distinct CompanyID,TeamID,Team from InventoryUsersList Where CompanyID=? order by Team ;";
                cur = database.rawQuery(sql, new String[]{CompanyID});
                if (cur.moveToFirst()) {
                    for (int index = 0; index < cur.getCount(); index++) {
                        try {
                            String ThisCompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                            String ThisTeamName = cur.getString(cur.getColumnIndex("Team"));
                            int ThisTeamID = cur.getInt(cur.getColumnIndex("TeamID"));

                            newTeam.put("CompanyID", ThisCompanyID);
                            newTeam.put("Name", ThisTeamName);
                            newTeam.put("TeamID", ThisTeamID);
                            database.insertOrThrow("Teams", null, newTeam);

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        cur.moveToNext();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();

    }

    public questionChecker getQuestionCountSummary(int OutletID, String UserID, String PJP_ID, String CompanyID) {
        questionChecker qC = new questionChecker();
        qC.setIntQuestionCountInExpectedQuestions(0);
        qC.setIntQuestionCountInQuestionsTrans(0);
        qC.setBlnErrorOccured(false);
        qC.setStrErrorText("");


        try {
            database = this.getWritableDatabase();
            String sql = "select Count(distinct QuestionID) as totQuestions from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?)";
            Cursor cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID)});
            if (cur.moveToFirst()) {
                qC.setIntQuestionCountInExpectedQuestions(cur.getInt(cur.getColumnIndex("totQuestions")));
                sql = "SELECT count(*) AS [totQuestionsTrans]  \n" +
                        "FROM [QuestionsTrans]  \n" +
                        "WHERE [QuestionsTrans].[OutletID] = ? AND [QuestionsTrans].[UserID] = ?\n" +
                        "  AND [QuestionsTrans].[PJP_ID] = ? AND [QuestionsTrans].[CompanyID] = ? ";
                Cursor cur2 = database.rawQuery(sql, new String[]{String.valueOf(OutletID), UserID, PJP_ID, CompanyID});
                if (cur2.moveToFirst()) {
                    qC.setIntQuestionCountInQuestionsTrans(cur2.getInt(cur2.getColumnIndex("totQuestionsTrans")));
                }
                cur2.close();
            }
            cur.close();
        } catch (SQLException e) {
            qC.setBlnErrorOccured(true);
            qC.setStrErrorText(e.getMessage());
            e.printStackTrace();
        }
        return qC;
    }


    public void createRegionsIndex(SQLiteDatabase database) {
        try {
            String SQL = "CREATE INDEX [RegionsUniqueRowIDIndex] ON [Regions]([UniqueRowID]);";
            database.execSQL(SQL);
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RegionsUniqueRowIDIndexCreated", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }


    public Cursor getAudioPathsForQuestion(long questionRowID) {
        Cursor audios = null;
        try {
            database = this.getReadableDatabase();
            String sql = "select * from AudioPaths where QuestionRowID=" + questionRowID + " order by DateCreatedInMillis desc;";
            if (database != null) {
                audios = database.rawQuery(sql, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audios;
    }


    public AnswerCountForDisplay getAnswerCounts(String CompanyID,String PJP_ID, int OutletID,String UserID) {
        AnswerCountForDisplay A = new AnswerCountForDisplay();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? ";
                cur = database.rawQuery(sql, new String[]{String.valueOf(CompanyID), PJP_ID, String.valueOf(OutletID),UserID});
                if (cur.moveToFirst()) {

                    int QuestionTot = cur.getInt(cur.getColumnIndex("QuestionTot"));
                    int QuestionsAnswered = cur.getInt(cur.getColumnIndex("QuestionsAnswered"));
                    int UploadCount = cur.getInt(cur.getColumnIndex("UploadCount"));
                    A.setIntTotalQuestions(QuestionTot);
                    A.setIntTotalAnswered(QuestionsAnswered);
                    A.setIntTotalUploaded(UploadCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return A;
    }

    public String getOutletName(int OutletID, String CompanyID) {
        Cursor cur = null;
        String outletName = "";
        try {
            database = this.getReadableDatabase();
            String sql = "Select Name from Outlets Where OutletID=? and CompanyID=?";
            cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID), CompanyID});
            if (cur.moveToFirst()) {
                outletName = cur.getString(cur.getColumnIndex("Name"));
            }

        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetching OutletName from OutletID: Error " + e.getMessage());
        }
        if (cur != null) cur.close();
        return outletName;
    }

    public void unassignAsset(int AssetID) {

        try {
            database = this.getWritableDatabase();
            String sqlUpdateAsset = "Update Assets set AssignedToOutletID=0 , MarkedToAnswerToday=0 where AssetID=?";
            database.execSQL(sqlUpdateAsset, new String[]{String.valueOf(AssetID)});

        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateAssetToUnAssigned: " + e.getMessage());
        }

    }

    public void clearInventoryMovements() {
        try {
            database = this.getWritableDatabase();
            String SQL = "Delete from InventoryMovements;";
            database.execSQL(SQL);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void createChannelsTable(SQLiteDatabase database) {
        try {
            String sql = "drop table if exists Channels;";
            database.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            String SQL = "CREATE TABLE Channels (\n" +
                    "CompanyID TEXT ,\n" +
                    "ChannelID int ,\n" +
                    "Name TEXT ,\n" +
                    "Description TEXT ,\n" +
                    "ManagerID int ,\n" +
                    "ProductCount int ,\n" +
                    "DateCreated TEXT ,\n" +
                    "DateModified TEXT );";

            database.execSQL(SQL);

            try {
                AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "ChannelsTableExists", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public ArrayList<Answer_AdHoc_AudioContainer> getAudiosForUpload(Context context) {
        ArrayList<Answer_AdHoc_AudioContainer> audios = new ArrayList<>();
        String thisUserID = AppUtils.getUserID(context);
        String thisUserToken = AppUtils.getUserToken(context);

        database = this.getReadableDatabase();
        String sql = "Select * From AudioPaths where UserID=? and QuestionRowID in (Select UniqueRowID from QuestionsTrans Where UniqueRowID=QuestionRowID and QuestionEntryStatus=1) and (TK IS NULL or TK<3) and (UploadFailed is null or UploadFailed=1);";
        Cursor cur = database.rawQuery(sql, new String[]{thisUserID});

        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    for (int ind = 0; ind < cur.getCount(); ind++) {
                        String AudioPath = cur.getString(cur.getColumnIndex("AudioPath"));
                        String CompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                        String PlanID = cur.getString(cur.getColumnIndex("DevicePlanID"));

                        Answer_AdHoc_AudioContainer A = new Answer_AdHoc_AudioContainer();
                        A.setUserID(thisUserID);
                        A.setAudioPath(AudioPath);
                        A.setCompanyID(CompanyID);
                        A.setDevicePlanID(PlanID);
                        A.setToken(thisUserToken);
                        audios.add(A);
                        cur.moveToNext();
                    }
                } else {
                    AppUtils.saveBooleanPreference(context, "field_metrics", "THERE_IS_AN_AUDIO_FILE_TO_UPLOAD", false);
                }
            }
        } catch (Exception e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchAudiosForUpload: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cur != null) cur.close();
        }
        return audios;

    }


    public AnswerCountForDisplay getSkuCategoryAnswerCounts(String Category,String CompanyID,String PJP_ID, int OutletID,String UserID) {
        AnswerCountForDisplay A = new AnswerCountForDisplay();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered from QuestionsTrans where SkuCategory=? and UserID=? and CompanyID=? and OutletID=? and PJP_ID=? ";
                cur = database.rawQuery(sql, new String[]{Category,CompanyID, PJP_ID, String.valueOf(OutletID),UserID});
                if (cur.moveToFirst()) {

                    int QuestionTot = cur.getInt(cur.getColumnIndex("QuestionTot"));
                    int QuestionsAnswered = cur.getInt(cur.getColumnIndex("QuestionsAnswered"));

                    A.setIntTotalQuestions(QuestionTot);
                    A.setIntTotalAnswered(QuestionsAnswered);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return A;
    }


    public String getOutletNote(String UserID,int OutletID, String PJP_ID, String CompanyID) {
        String HolderOutletNote = "";
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select Note from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";
                cur = database.rawQuery(sql, new String[]{ UserID,String.valueOf(OutletID), PJP_ID, CompanyID});
                if (cur.moveToFirst()) {
                    HolderOutletNote = cur.getString(cur.getColumnIndex("Note"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return HolderOutletNote;
    }

    public boolean updateDataLogPermanent() {
        Cursor cur = null;
        boolean blnResult = false;
        database = this.getWritableDatabase();
        String SQL = "Select Max(ID) as MaxID from DataLog";
        cur = database.rawQuery(SQL, null);
        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    database.beginTransaction();
                    int intMaxID = cur.getInt(cur.getColumnIndex("MaxID"));
                    if (intMaxID > 0) {

                        // Roll DataLog up into hourly totals, then drop entries older than a day
                        try {
                            String SQLInsertIntoDataLogPermanent = "Insert into DataLogPermanent (DayInMillis,mYear,mMonth,mDay,mHour,Uploaded,ReceivedBytes,SentBytes,UserID,CompanyID,PJP_ID,SendMethod)\n" +
                                    "select \n" +
                                    "DateTimeInMillis /  86400000 as DayInMillis ,\n" +
                                    "strftime('%Y', DateTimeInMillis / 1000, 'unixepoch') as mYear, \n" +
                                    "strftime('%m', DateTimeInMillis / 1000, 'unixepoch') as mMonth,\n" +
                                    "strftime('%d', DateTimeInMillis / 1000, 'unixepoch') as mDay,\n" +
                                    "strftime('%H', DateTimeInMillis / 1000, 'unixepoch') as mHour,\n" +
                                    "0,\n" +
                                    "Sum(ReceivedBytes) as ReceivedBytes,Sum(SentBytes) as SentBytes,\n" +
                                    "UserID,\n" +
                                    "CompanyID,\n" +
                                    "PJP_ID,\n" +
                                    "Case when SendMethod is null then 'UNDETERMINED' else SendMethod end AS SendMethod\n" +
                                    "from DataLog\n" +
                                    "group by\n" +
                                    "strftime('%Y-%m-%d', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%Y', DateTimeInMillis / 1000, 'unixepoch') , \n" +
                                    "strftime('%m', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%d', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%H', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "UserID,CompanyID,PJP_ID,SendMethod";

                            database.execSQL(SQLInsertIntoDataLogPermanent);


                            try {
                                long TwentyfourHoursAgoInMillis = System.currentTimeMillis()-86400000L;
                                String WhereClauseSQLDeleteFromDatalog = "Delete from DataLog Where DateTimeInMillis<=?";
                                database.execSQL(WhereClauseSQLDeleteFromDatalog, new String[]{String.valueOf(TwentyfourHoursAgoInMillis)});
                            } catch (SQLException e) {
                                Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent:on Delete from Datalog error " + e.getMessage());
                            }


                        } catch (SQLException e) {
                            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent: error " + e.getMessage());
                        }

                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }

            }
            if (cur != null) cur.close();
            blnResult = true;
        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent: " + e.getMessage());
            e.printStackTrace();
        }
        return blnResult;
    }


    public void clearInventoryDispatchHistory() {
        try {
            database = this.getWritableDatabase();
            String SQL = "Delete from InventoryDispatchHistory;";
            database.execSQL(SQL);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public boolean hasOutletQuestionsTrans(String CompanyID, int OutletID, String PJP_ID,String UserID) {
        boolean hasQ = true;
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select QuestionID from QuestionsTrans where  OutletID=? and CompanyID=? and PJP_ID=? and UserID=? LIMIT 1;";
                cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID), CompanyID, PJP_ID,UserID});
                if (!cur.moveToFirst()) {
                    hasQ = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return hasQ;
    }

    public boolean hasUnuploadedQuestions(String UserId, String CompanyID) {

        String PJPid = AppUtils.getCurrentPjpId();
        Cursor cursor = null;
        boolean output = false;

        try {
            database = this.getReadableDatabase();


            String sql = "Select Count(*) as totRecs from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=?) ";
            String[] selectionArgs = new String[]{UserId, CompanyID, PJPid};


            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int totalCount = cursor.getInt(cursor.getColumnIndex("totRecs"));
                    if (totalCount > 0) {
                        output = true;
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }


        return output;
    }

    public void createOutletsEditedOfflineTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists OutletsEditedOffline;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE OutletsEditedOffline (" +
                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +
                    "\nHasAvatar Number ," +
                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +
                    "\nLatitude Number ," +
                    "\nLongitude Number ," +
                    "\nIsSelected Number Default 0 ," +
                    "\nUserID Number ," +
                    "\nChannelID Number ," +
                    "\nDistributorID Number ,"+
                    "\nQuestionsFetched Number DEFAULT 0 ," +
                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+

                    "\nManualCompletionTimeInMillis  ," +

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+
                    "\nIsUserCreated TEXT );";
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.d("KUSH", "OutletsEditedOffline: error " + e.getMessage());
            return;
        }
        try {
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsEditedOfflineTableExists", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }






    public Cursor getQuestionsForOutlet(String PJPid,String UserID, String CompanyID, int OutletID,String QuestionsId) {
        Cursor cursor = null;
        try {


            database = this.getReadableDatabase();
            String sql = "select * from QuestionsTrans where PJP_ID=? and UserID=? and CompanyID=? and OutletID=? and QuestionID in ("+QuestionsId+")  order by QuestionEntryStatus,SKU, QuestionID;";

            String[] selectionArgs = new String[]{PJPid,UserID, CompanyID, String.valueOf(OutletID)};

            if (database != null) {

                 cursor = database.rawQuery(sql, selectionArgs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }




    public AnswerCountForDisplay getAnswerCountForOutlet(String UserID, String CompanyID, int OutletID,String PJPID,String QuestionID) {
        AnswerCountForDisplay answerCountForDisplay = new AnswerCountForDisplay();

        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();

            String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered " +
                    ",sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  " +
                    "from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? and QuestionID in("+QuestionID+") ";

            String[] selectionArgs = new String[]{String.valueOf(UserID), CompanyID, String.valueOf(OutletID),PJPID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int totalQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                    int totalAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
                    int totalUploadCount = cursor.getInt(cursor.getColumnIndex("UploadCount"));

                    answerCountForDisplay.setIntTotalQuestions(totalQuestions);
                    answerCountForDisplay.setIntTotalAnswered(totalAnswered);
                    answerCountForDisplay.setIntTotalUploaded(totalUploadCount);

                }
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return answerCountForDisplay;
    }


    public JourneyPlan getJourneyPlanDates(int OutletIdID,String pjpID,String UserID) {
        JourneyPlan journeyPlan = new JourneyPlan();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
             String sql = "select Max(TimeEnded) as EndTime,Min(TimeEnded) as StartTime from QuestionsTrans Where PJP_id=? and OutletID=? and UserID=? ";

            String[] selectionArgs = new String[]{pjpID, String.valueOf(OutletIdID),UserID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    long startTimeInMillis = cursor.getLong(cursor.getColumnIndex("StartTime"));
                    long endTimeInMillis = cursor.getLong(cursor.getColumnIndex("EndTime"));

                    journeyPlan.setStartTimeMillis(startTimeInMillis);
                    journeyPlan.setEndTimeMillis(endTimeInMillis);

                    String startDate = AppUtils.formatTimestamp(startTimeInMillis,false);
                    String endDate = AppUtils.formatTimestamp(endTimeInMillis,false);

                    journeyPlan.setStartDate(startDate);
                    journeyPlan.setEndDate(endDate);




                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
        return journeyPlan;
    }

    public boolean updateOutlet(HolderOutlets holderOutlet,boolean ManuallyEditedInApp){
        boolean done = false;
        ContentValues cv = new ContentValues();

        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {

            String sql = "Update Outlets Set Name=?,GeoName=?,ChannelID=?,Description=?,GeoItemID=?,PhoneNumber=?,Contact=?,ContactPhone=?,OutletType=?,OutletCode=?,OutletTypeID=?,Latitude=?,Longitude=?,ImageUrl=?,ShopNumber=?,DistributorID=?" +
                    "Where OutletID=? and CompanyID=? and UserID=?";


            String[] selectionArgs = new String[]{
                    holderOutlet.getName(), holderOutlet.getGeoName(), String.valueOf(holderOutlet.getChannelID()),
                    holderOutlet.getDescription(), String.valueOf(holderOutlet.getGeoItemID()), holderOutlet.getPhoneNumber(),
                    holderOutlet.getContact(), holderOutlet.getContactPhone(),holderOutlet.getOutletType(),holderOutlet.getOutletCode(),
                    String.valueOf(holderOutlet.getOutletTypeID()),String.valueOf(holderOutlet.getLatitude()),
                    String.valueOf(holderOutlet.getLongitude()), holderOutlet.getImageUrl(), holderOutlet.getShopNumber(),
                    String.valueOf(holderOutlet.getDistributorID()), String.valueOf(holderOutlet.getOutletID()), holderOutlet.getCompanyID(),String.valueOf(holderOutlet.getUserID()) };


            writableDatabase.execSQL(sql,selectionArgs);

            done = true;



        } catch (SQLException e) {
            e.printStackTrace();
        }

        return done;
    }



    public void clearQuestionsFetchedFlags() {


        database = this.getReadableDatabase();
        try {
            String sql = "Update Outlets set QuestionsFetched=0";


            database.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " ClearAllQuestionsFetchedForOutlets: Error " + e.getMessage());
        }
    }



    public void clearInventoryDispatchHistory2() {

        try {
            database = this.getWritableDatabase();
            String sql = "Delete from InventoryDispatchHistorySKU;";
            database.execSQL(sql);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public void resetActivityLogUploadAttempts() {

        try {
            database = this.getWritableDatabase();
            String sql = "Update ActivityLog Set UploadAttemptCount=0 where Uploaded=0 ;";
            database.execSQL(sql);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public boolean hasLocalAssetImage(int AssetID) {
        boolean bAnswer = false;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select UrlLatestImage from Assets where AssetID=?;";


            String[] selectionArgs = new String[]{String.valueOf(AssetID)};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {

                    String ImageUrl = cursor.getString(cursor.getColumnIndex("UrlLatestImage"));

                    if (AppUtils.isNotEmpty(ImageUrl)) {
                        if (!ImageUrl.toLowerCase().startsWith("http")) {
                            bAnswer = AppUtils.isNotEmpty(ImageUrl);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        return bAnswer;
    }



    public void createOutletCompletionStatusTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table if exists OutletCompletionStatus;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

            String sql = "CREATE TABLE [OutletCompletionStatus] (" +
                    "\n  [OutletID] NUMBER NOT NULL, " +
                    "\n  [PJP_ID] TEXT NOT NULL, " +
                    "\n  [UserID] NUMBER, " +
                    "\n  [CompanyID] TEXT" +
                    "\n,  [OutletWasCompleted] Number Default 0," +
                    "\n   [DateCreatedInMillis] Number" +
                    "\n  ) \n";

            db.execSQL(sql);

            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "OutletCompletionStatusTableExists", true);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }





    public int getOutletClosedStatus(String CompanyID, int OutletID) {

        int outletIsClosed = 0;

        Cursor cursor = null;
        try {


            database = this.getReadableDatabase();

            String PJPid=AppUtils.getCurrentPjpId();
            String sql = "select OutletIsClosed from OutletNotes where CompanyID=? and OutletID=? and PJP_ID=?;";


            String[] selectionArgs = new String[]{CompanyID, String.valueOf(OutletID),PJPid};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    outletIsClosed = cursor.getInt(cursor.getColumnIndex("OutletIsClosed"));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        if (cursor != null) {
            cursor.close();
        }

        return outletIsClosed;
    }











    public AnswerCountForDisplay getAnswerCountForQuestionGroup(String UserID, String CompanyID, int OutletID, String PJPID,  int QuestionGroupID) {
        AnswerCountForDisplay answerCountForDisplay = new AnswerCountForDisplay();
        int totalQuestions = 0;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered" +

                    " from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? and QuestionGroupID=? ";

            String[] selectionArgs = new String[]{UserID, CompanyID, String.valueOf(OutletID),PJPID,String.valueOf(QuestionGroupID)};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    totalQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                    int totalAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));

                    answerCountForDisplay.setIntTotalQuestions(totalQuestions);
                    answerCountForDisplay.setIntTotalAnswered(totalAnswered);


                }
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return answerCountForDisplay;
    }



    public Holder_Outlet_Status getOutletStatus( String UserId, int OutletID, String PJPID, String CompanyID) {

        Holder_Outlet_Status holder_outlet_status = new Holder_Outlet_Status();
        holder_outlet_status.setComment("");
        holder_outlet_status.setStatusID(0);

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select * from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";


            String[] selectionArgs = new String[]{UserId, String.valueOf(OutletID), PJPID, CompanyID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int OutletIsClosed = cursor.getInt(cursor.getColumnIndex("OutletIsClosed"));
                    String outletNote = cursor.getString(cursor.getColumnIndex("Note"));
                    holder_outlet_status.setComment(outletNote);
                    holder_outlet_status.setStatusID(OutletIsClosed);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return holder_outlet_status;
    }



    public void deleteOldOutletNotes() {

        try {
            database = this.getWritableDatabase();
            int intExpiryDays = AppUtils.DeviceFlags.getOutletNotesRetentionDays();

            long delay = 24 * 60 * 60 * 1000L * intExpiryDays;
            long expiryDate = (System.currentTimeMillis() - delay);
            String sql = "Delete from OutletNotes where  DateEnteredInMillis<?";

            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }


    public void resetFailedUploadFlags() {
        try {
            database = this.getWritableDatabase();
            int intExpiryDurationMins = AppUtils.DeviceFlags.getFailedUploadRetryWindowMinutes();
            long expiryDate = (System.currentTimeMillis() - intExpiryDurationMins * 60 * 1000L);

            String sql = "Update AudioPaths Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePaths Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForOutlets Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForOrders Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForInventory Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForAssets Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});


        } catch (SQLException e) {
            e.printStackTrace();

        }
    }


    public String getOutletNote(Context context, int OutletID) {
        Cursor cursor = null;
        String Note = "";


        String UserId = AppUtils.getLoggedInUserId(context);
        String CompanyID = AppUtils.getCompanyId(context);
        String PJPid =AppUtils.getCurrentPjpId();


        try {
            database = this.getReadableDatabase();

            String sql = "Select Note " +
                    " From OutletNotes " +
                    "Where CompanyID=? and UserID=? and OutletID=? and PJP_ID=? ;";

            String[] selectionArgs = new String[]{CompanyID, UserId, String.valueOf(OutletID), PJPid};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    Note = cursor.getString(cursor.getColumnIndex("Note"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        AppUtils.saveBooleanSetting(context, "field_metrics", "AnotherPopupInSession", false);
        return Note;
    }



    public void createOutletsTables(SQLiteDatabase db) {


        try {
            db.execSQL("drop table if exists Outlets;");
            db.execSQL("drop table if exists tmpOutlets;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE Outlets(" +


                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +

                    "\nHasAvatar Number ," +

                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +


                    "\nLatitude Number ," +
                    "\nLongitude Number ," +


                    "\nIsSelected Number Default 0 ," +
                    "\nUserID Number ," +
                    "\nChannelID Number ," +
                    "\nDistributorID Number ,"+
                    "\nQuestionsFetched Number DEFAULT 0 ," +

                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+
                    "\nGpsBypass Number DEFAULT 0 ,"+
                    "\nGpsRadiusInMeters Number DEFAULT 200 ,"+
                    "\nManualCompletionTimeInMillis  ," +

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+



                    "\nIsUserCreated TEXT );";
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.d("KUSH", "createTableOutlets: error " + e.getMessage());
            return;
        }
        try {
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "DistAndChannelColumnExists", true);
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "IsManuallyCompletedColumnExists", true);
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "GPSBypassFieldsExist", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE tmpOutlets(" +


                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +

                    "\nHasAvatar Number ," +

                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +


                    "\nLatitude Number ," +
                    "\nLongitude Number ," +


                    "\nIsSelected Number Default 0,"+
                    "\nUserID Number ," +

                    "\nQuestionsFetched Number DEFAULT 0 ," +

                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+

                    "\nManualCompletionTimeInMillis  ," +
                    "\nGpsBypass Number DEFAULT 0 ,"+
                    "\nGpsRadiusInMeters Number DEFAULT 200 ,"+

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+

                    "\nIsUserCreated TEXT );";

            db.execSQL(sql);


        } catch (SQLException e) {
            Log.d("KUSH", "createTableOutlets: error " + e.getMessage());
        }
    }


    public ArrayList<Integer> getAssetIdsMarkedToAnswerToday() {


        ArrayList<Integer> assetIds = new ArrayList<>();

        try {
            database = this.getReadableDatabase();

            Cursor cursor = null;

            String sql = "Select distinct AssetID from Assets Where MarkedToAnswerToday=1 ;";


            if (database != null) {
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {


                        int AssetID = cursor.getInt(cursor.getColumnIndex("AssetID"));
                        assetIds.add(AssetID);


                        cursor.moveToNext();


                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return assetIds;
    }

    public Cursor getSkuCategorySummary(String PJPid,String UserID,String CompanyID, int OutletID) {
        Cursor cursor = null;
        try {
            String sql = "select distinct a.SkuCategory,Count(*) as QuestionsTot,(select Count(*) from QuestionsTrans b where PJP_ID= ? and QuestionEntryStatus=1 and b.SkuCategory=a.SkuCategory and b.UserID=? and b.CompanyID=? and b.OutletID=?  ) as QuestionsDone ," +
                    " a.SkuCategoryID,a.SKUCategoryAvatarUrl \n" +
                    "from QuestionsTrans a where  \n" +
                    " a.UserID= ? and a.CompanyID=? and a.OutletID=? and  a.PJP_ID= ? group by SkuCategory order by SkuCategory";

            String[] selectionArgs = new String[]{PJPid, UserID, CompanyID, String.valueOf(OutletID),
                    UserID, CompanyID, String.valueOf(OutletID), PJPid};

            database = this.getReadableDatabase();

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public boolean_custom purgeOldRecords(Context context)
    {
        database = getWritableDatabase();
        boolean_custom result = new boolean_custom();
        int pjp_retention_days= AppUtils.AppSettings.getPjpRetentionDays();
        int trans_retentionDays=AppUtils.AppSettings.getTransRetentionDays();
        String cutoff_pjp_id = AppUtils.getCutoffPjpId();
        String user_id=AppUtils.getUserId(context);
        String company_id = AppUtils.getCompanyId(context);
        try
        {
            if(database!=null && trans_retentionDays>0)
            {
                try {
                    String current_pjp_id= AppUtils.formatDateOffset(System.currentTimeMillis(),-trans_retentionDays);
                    String X = "Delete from QuestionsTransBkp where UploadStatus=1 and  PJP_ID<? and UserID=? and CompanyID=? ;";
                    database.execSQL(X,new String[]{current_pjp_id,user_id,company_id});

                    String Z="INSERT OR IGNORE INTO QuestionsTransBkp (UniqueRowID,PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory,Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate,ActualAnswerDate,ExpectedAnswerBool,ActualAnswerBool,ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded,QuestionNote,HintToMerchandizer,SKUCategory,UploadStatus,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus,SkuCategoryID,ImageRequired,HighResImage,HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice,SKUVat,SKUVatAmount,LastETRSavedQty,ScoreOperator,ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB,IsAnInventorySKU,SubCategorySubTypeID,AllowUpload) Select UniqueRowID,PJP_ID,UserID,CompanyID,QuestionID,QuestionText,QuestionType,QuestionTypeID,QuestionGroupID,QuestionGroupIndex,Category,SubCategory,Notes,SKU,Longitude,Lattitude,Accuracy,ExpectedAnswerNumeric,ActualAnswerNumeric,ExpectedAnswerText,ActualAnswerText,ExpectedAnswerDate,ActualAnswerDate,ExpectedAnswerBool,ActualAnswerBool,ImageURI,AudioURI,VideoURI,BarcodeEntry,BarcodeFormat,VoiceEntryUri,TargetPoints,OutletID,OutletTypeID,TimeStarted,TimeEnded,QuestionNote,HintToMerchandizer,SKUCategory,UploadStatus,SKUCategoryAvatarUrl,ExepectedAnswer,AnswerInputSuffix,AnswerInputPrefix,CreationDateTimeInMillis,QuestionEntryStatus,SkuCategoryID,ImageRequired,HighResImage,HideExpectedAnswer,MinimumNumberValue,MaximumNumberValue,MinimumDateValue,MaximumDateValue,SKUPrice,SKUVat,SKUVatAmount,LastETRSavedQty,ScoreOperator,ExpectedMaxAnsDate,ExpectedMaxAnsDateString,ExpectedMaxAnsNumber,DefaultValue,UploadAttemptCount,OutletStatusUpdated,QuestionSubTypeID,AnswerSourceList,AnswerSourceListFetchFromDB,IsAnInventorySKU,SubCategorySubTypeID,AllowUpload from QuestionsTrans Where PJP_ID not in (Select distinct PJP_ID from QuestionsTransBkp) and QuestionsTrans.UploadStatus=1 and PJP_ID<? and UserID=? and CompanyID=? ;";
                    database.execSQL(Z,new String[]{cutoff_pjp_id,user_id,company_id});
                }
                catch(SQLException ex)
                {
                    String err_msg=ex.getMessage();
                    if(err_msg.contains("no such table: QuestionsTransBkp"))
                    {
                        createQuestionsTransBackupTable(database);
                    }
                    ex.printStackTrace();
                }
            }
            AppUtils.resetCaches();
            if(database!=null)
            {
                try {
                    String current_pjp_id= AppUtils.formatDateOffset(System.currentTimeMillis(),-pjp_retention_days);
                    long millisToPurge= 1000L * 60L * 60L * 24L * pjp_retention_days;
                    long cutoffTime= System.currentTimeMillis()-millisToPurge;
                    String X = "Delete from QuestionsTrans where " +
                            " (CreationDateTimeInMillis<? or PJP_ID<?) " +
                            "and UserID=? and CompanyID=? ";
                    database.execSQL(X,new String[]{String.valueOf(cutoffTime),current_pjp_id,user_id,company_id});
                    String purgenotes = "Delete from OutletNotes where " +
                            " (DateEnteredInMillis<? or PJP_ID<?) " +
                            "and UserID=? and CompanyID=? ";
                    database.execSQL(purgenotes,new String[]{String.valueOf(cutoffTime),current_pjp_id,user_id,company_id});

                    String Y = "Delete from OutletCompletionStatus where" +
                            " (DateCreatedInMillis<? or PJP_ID<?) " +
                            "and UserID=? and CompanyID=? ";
                    database.execSQL(Y,new String[]{String.valueOf(cutoffTime),current_pjp_id,user_id,company_id});
                    result.setBlnOperationSucceeded(true);
                }
                catch(SQLException ex)
                {
                    result.setBlnOperationSucceeded(false);
                    result.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            else
            {
                result.setBlnOperationSucceeded(true);
            }

        }
        catch(Exception ex)
        {
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        return result;
    }

    public void updateImageUploadStatus(String _Path, Boolean _Status, int _ImageCatIndex)
    {
        try {
            database=getWritableDatabase();
            // _ImageCatIndex selects the table that holds the uploaded image
            switch(_ImageCatIndex)
            {
                case 1001:
                    if(_Status)
                        database.execSQL("Update ImagePaths set UploadFailed=0 where ImagePath=?", new String[]{_Path});
                    else
                        database.execSQL("Update ImagePaths set UploadFailed=1 where ImagePath=?", new String[]{_Path});
                    break;
                case 1002:
                    if(_Status)
                        database.execSQL("Update ImagePathsForOutlets set UploadFailed=0 where ImagePath=?", new String[]{_Path});
                    else
                        database.execSQL("Update ImagePathsForOutlets set UploadFailed=1 where ImagePath=?", new String[]{_Path});
                    break;
                case 1003:
                    if(_Status)
                        database.execSQL("Update Users set Uploaded=1 where ImageURL=?", new String[]{_Path});
                    else
                        database.execSQL("Update Users set Uploaded=0 where ImageURL=?", new String[]{_Path});
                    break;
                case 1005:
                    if(_Status)
                        database.execSQL("Update ImagePathsForInventory set UploadFailed=0 where ImagePath=?", new String[]{_Path});
                    else
                        database.execSQL("Update ImagePathsForInventory set UploadFailed=1 where ImagePath=?", new String[]{_Path});
                    break;
                case 1006:
                    if(_Status)
                        database.execSQL("Update ImagePathsForAssets set UploadFailed=0 where ImagePath=?", new String[]{_Path});
                    else
                        database.execSQL("Update ImagePathsForAssets set UploadFailed=1 where ImagePath=?", new String[]{_Path});
                    break;
            }
        }
        catch(SQLException ex)
        {
            String error_message=ex.getMessage();
            String currentClassName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1);
            Log.d("DEVTAG",currentClassName + " UpdateImageTableWithStatus: " +error_message);
            return;
        }

    }

    public void createActivityLogTable(SQLiteDatabase database)
    {
        try {
            database.execSQL("drop table if exists ActivityLog;");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
        try {

            database.execSQL("CREATE TABLE ActivityLog (\nToken Text,\nCompanyID Text,\nActivityDate Text,\nActivityDateInMillis Number,\nLongitude Text,\nLatitude Text,\nDeviceLocationName Text,\nNotes  Text,\nTypeID Text,\nGpsOffline Text,\nContextItemTypeID Text, \nContextItemID Text,\nBatteryPercent Number,\nDistanceTravelled DEFAULT 0,\nUploadAttemptCount Number DEFAULT 0,\nUploaded Number\n);\n");

            database.execSQL("CREATE INDEX [ActivityLog_index] ON [ActivityLog] ([ActivityDateInMillis]);");

            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "ActivityLogWithUploadCountRowUpdated", true);
            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "DistanceTravelledExists", true);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public void createQuestionSetAttributesTable(SQLiteDatabase database)
    {
        try {
            database.execSQL("Drop table if exists QuestionSetAttributes");
            database.execSQL("CREATE TABLE QuestionSetAttributes ( \nUniqueRowID  integer primary key autoincrement ,\nSubCategoryID Number,\nSubCategory TEXT,\nAttributeID Number,\nAttributeValue TEXT,\nAttributeName TEXT,\nOwnerType TEXT,\nOwnerID Number,\nCreatedByUserID Number,\nCreatedBy TEXT,\nDateCreated TEXT,\nCompanyID TEXT,\nUserID TEXT\n );");
            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionSetsAttributesTblExists", true);
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }

    }

    public Cursor queryGcmMessage(long _RowID)
    {
        Cursor cursor=null;
        try {

            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from GCMMessages where UniqueRowID=?;", new String[]{String.valueOf(_RowID)});
            }

        }
        catch(Exception ex)
        {

            String msg=ex.getMessage().toLowerCase();
            if(msg.contains("no such table"))
            {
                createGcmMessagesTable(database);
            }
            ex.printStackTrace();
        }

        return cursor;
    }

    public Cursor queryQuestionsForGroup(String _PJPID,String _UserID,String _CompanyID,int _OutletID,int _GroupID)
    {
        Cursor cursor=null;
        try {

            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from QuestionsTrans where PJP_ID=? and UserID=? and CompanyID=? " +
                        " and OutletID=? and QuestionGroupID=? " +
                        " order by QuestionGroupIndex,Sku;", new String[]{_PJPID,_UserID,_CompanyID,String.valueOf(_OutletID),String.valueOf(_GroupID)});

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return cursor;
    }

    public Cursor queryVideoPaths(long _QuestionRowID)
    {
        Cursor cursor=null;
        try {

            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from VideoPaths where QuestionRowID=? ;", new String[]{String.valueOf(_QuestionRowID)});
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return cursor;
    }

    public void clearInventoryModifiedBy()
    {

        try {
            database = getWritableDatabase();
            database.execSQL("Delete from InventoryModifiedBy;");
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }

    }

    public void resetImageUploadStatusAfterDelete(String _Name)
    {
        try {
            database=getWritableDatabase();
            String Y="Update ImagePaths set UploadFailed=0 where ImagePath like ?";
            database.execSQL(Y, new Object[]{"%"+_Name+"%"});
        }
        catch(SQLException ex)
        {
            String error_message=ex.getMessage();
            String currentClassName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1);
            Log.d("DEVTAG",currentClassName + " UpdateImageTableWithStatusAfterDelete: " +error_message);
            return;
        }

    }

    public void createAssetTables(SQLiteDatabase database)
    {
        createImagePathsForAssetsTable(database);
        try {
            database.execSQL("drop table if exists Assets");
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
        // a failure on the Assets or AssetStatuses tables stops the whole setup
        try {
            String X= "CREATE TABLE Assets(\nUniqueAssetRowID integer primary key autoincrement, \nAssetID NUMBER  NOT NULL,\nUniqueID TEXT,\nCompanyID TEXT NOT NULL,\nName  NOT NULL,\nSerialNumber TEXT ,\nSerialNumberSearch TEXT ,\nAssetTag TEXT,\nPhoneNumber TEXT,\nEmail TEXT,\nDescription TEXT,\nUrlLatestImage TEXT,\nTypeID NUMBER NOT NULL,\nAssignedToUserID NUMBER default 0,\nAssignedToOutletID NUMBER default 0 ,\nDatePurchased TEXT ,\nDateInstalled TEXT ,\nDateReceived TEXT ,\nDateExpires TEXT ,\nPurchasePrice NUMBER ,\nLocation TEXT,\nLatitude NUMBER default 0,\nLongitude NUMBER default 0,\nInActive NUMBER DEFAULT 0,\nDateCreated TEXT,\nDateModified TEXT,\nCreatedByUserID NUMBER  default 0,\nModifiedByUserID NUMBER default 0,\nCustomField1 TEXT,\nCustomField2 TEXT,\nBarcode TEXT,\nBarcodeSearch TEXT,\nBarcodeFormat TEXT,\nStatusID NUMBER,\nModel TEXT ,\nMake TEXT ,\nManufacturer TEXT ,\nAssetCode TEXT ,\nIsAMandatoryField Number Default 0,\nVendorName TEXT ,\nVisitNotes TEXT ,\nActionID Number ,\nInputtedViaScan Number Default 0 ,\nWasAssignedToday Number Default 0 ,\nUploadFailed Number Default 1 ,\nMarkedToAnswerToday Number Default 0 ,\nQuestionEntryStatus Number Default 0 );";

            database.execSQL(X);
            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "ScannedOrNotFieldCreated", true);
            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "WasAssignedTodayAdded", true);
            database.execSQL("CREATE INDEX [UniqueAssetRowID_idx] ON [Assets] ([UniqueAssetRowID]);");

            try
            {
                database.execSQL("drop table if exists AssetsLog");
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
            try {

                database.execSQL("CREATE TABLE AssetsLog(\n[UniqueAssetLogRowID] integer primary key autoincrement, \n[AssetLogID] Number ,\n[AssetID] Number ,\n[LogText] Text,\n[DateCreated] TEXT,\n[CreatedByUserID] Number,\n[AssignedOutletID] Number,\n[AssignedUserID] Number,\n[Latitude] Number ,\n[Longitude] Number);");

            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }

            try
            {
                database.execSQL("drop table if exists AssetStatuses");
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
            String z="CREATE TABLE AssetStatuses(\nUniqueAssetStatusRowID integer primary key autoincrement, \nStatusID Number,\nCompanyID TEXT,\nName TEXT,\nDescription TEXT,\nDateCreated TEXT,\nDateModified TEXT,\nCreatedByUserID Number,\nModifiedByUserID Number,\nIsSystem Number,\nInActive Number Default 0,\nUniqueID TEXT\n )";
            database.execSQL(z);

            try
            {
                database.execSQL("drop table if exists AssetTypes");
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
            try {

                database.execSQL("CREATE TABLE AssetTypes(\n[UniqueAssetTypeRowID] TEXT,\n[TypeID] NUMBER ,\n[CompanyID] TEXT ,\n[UniqueID] TEXT,\n[Name] TEXT,\n[Description] TEXT,\n[DateCreated] TEXT,\n[DateModified] TEXT,\n[CreatedByUserID] NUMBER,\n[ModifiedByUserID] NUMBER ,\n[InActive]  NUMBER ,\n[IsSystem]  NUMBER,\n[ParentTypeID] NUMBER \n)");

            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
            return;
        }

        try {
            try
            {
                database.execSQL("drop table if exists AssetActions");
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }

            database.execSQL("CREATE TABLE AssetActions(\nUniqueRowID  integer primary key autoincrement ,      \nAssetActionID NUMBER,\nCompanyID TEXT NOT NULL,\nUniqueID NUMBER,\nName TEXT,\nDescription TEXT,\nDateCreated TEXT,\nDateModified TEXT,\nInActive NUMBER,\nIsSystem NUMBER,\nParentActionID NUMBER,\nCreatedByUserID NUMBER,\nModifiedByUserID NUMBER\n );");

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            AppUtils.setFlag(baseFieldMetrics.getAppContext(), "field_metrics", "AssetsTableCreated", true);
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    public String getLatestOutletImagePath(int _OutletID)
    {
        String path="";
        Cursor cursor=null;
        try {

            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select ImagePath from ImagePathsForOutlets where OutletID=? order by DateCreatedInMillis desc limit 1;", new String[]{String.valueOf(_OutletID)});
                if (cursor.moveToFirst()) {
                    try {
                        int key_image_path= cursor.getColumnIndex("ImagePath");
                        path = cursor.getString(key_image_path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(cursor!=null)
        {
            cursor.close();
        }

        return path;
    }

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

    public ArrayList<Holder_InventoryImages_forSubmissionCheck> getInventoryImagesForSubmission(String fordevID,int modeRefNo){
        ArrayList<Holder_InventoryImages_forSubmissionCheck> dataSet = new ArrayList<>();
        String query;
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            if(modeRefNo == 1){
                query ="""
                        SELECT DISTINCT DeliveryNoteID,
                        [main].[InventoryMovements].[ReferenceNumber] AS [ReferenceNumber1],\s
                        [main].[ImagePathsForInventory].[ReferenceNumber],\s
                        [main].[ImagePathsForInventory].[UniqueImageRowID],\s
                        [main].[ImagePathsForInventory].[ImagePath],\s
                        [main].[InventoryMovements].[RecipientUserID],\s
                        [main].[InventorySKU].[ReceivedInSession],
                        [main].[InventoryMovements].[UniqueID]
                        FROM   [main].[InventorySKU]
                        INNER JOIN [main].[InventoryMovements] ON [main].[InventoryMovements].[MovementID] = [main].[InventorySKU].[MovementID]
                        LEFT JOIN [main].[ImagePathsForInventory] ON [main].[InventoryMovements].[ReferenceNumber] = [main].[ImagePathsForInventory].[ReferenceNumber]
                        WHERE  [main].[InventoryMovements].[RecipientUserID] = ?
                        AND [main].[InventorySKU].[ReceivedInSession] = 1; \s""";
            }else{
                query ="""
                        SELECT DISTINCT DeliveryNoteID,
                        [main].[InventoryMovements].[ReferenceNumber] AS [ReferenceNumber1],\s
                        [main].[ImagePathsForInventory].[ReferenceNumber],\s
                        [main].[ImagePathsForInventory].[UniqueImageRowID],\s
                        [main].[ImagePathsForInventory].[ImagePath],\s
                        [main].[InventoryMovements].[RecipientUserID],\s
                        [main].[InventorySKU].[ReceivedInSession],
                        [main].[InventoryMovements].[UniqueID]
                        FROM   [main].[InventorySKU]
                        INNER JOIN [main].[InventoryMovements] ON [main].[InventoryMovements].[MovementID] = [main].[InventorySKU].[MovementID]
                        LEFT JOIN [main].[ImagePathsForInventory] ON [main].[InventoryMovements].[ReferenceNumber] = [main].[ImagePathsForInventory].[ReferenceNumber]
                        WHERE  ([main].[ImagePathsForInventory].[ImagePath] IS NULL
                        OR  '')
                        AND [main].[InventoryMovements].[RecipientUserID] = ?
                        AND [main].[InventorySKU].[ReceivedInSession] = 1; \s""";
            }
            if(database!=null) {
                String[] args = new String[]{fordevID};

                cursor = database.rawQuery(query, args);
                if (cursor.moveToFirst()) {
                    for (int k = 0; k < cursor.getCount(); k++) {

                        String expDnote = cursor.getString(cursor.getColumnIndex("ReferenceNumber1"));
                        String DNoteID = cursor.getString(cursor.getColumnIndex("DeliveryNoteID"));

                        String RecipientID = cursor.getString(cursor.getColumnIndex("RecipientUserID"));

                        int imagerowID = cursor.getInt(cursor.getColumnIndex("UniqueImageRowID"));

                        String imagepath = cursor.getString(cursor.getColumnIndex("ImagePath"));

                        String uniqueid = cursor.getString(cursor.getColumnIndex("UniqueID"));

                        Holder_InventoryImages_forSubmissionCheck holder = new Holder_InventoryImages_forSubmissionCheck();
                        holder.setUniqueID(uniqueid);
                        holder.setMissingImageDNoteNumber(expDnote);
                        holder.setDeliveryNoteID(DNoteID);
                        holder.setRecipientUserID(RecipientID);
                        holder.setUniqueImageRowID(imagerowID);
                        holder.setImagePath(imagepath);

                        dataSet.add(holder);
                        cursor.moveToNext();

                    }

                }

            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        if(cursor!=null)cursor.close();

        return dataSet;
    }

    public ArrayList<Holder_TaxGroups> getTaxGroups(){
        ArrayList<Holder_TaxGroups> dataSet = new ArrayList<>();

        try{

            database = this.getWritableDatabase();
            String query2 = "Select * from ETRDevice where Lower(ItemName) like ('taxgroup%') and ItemValue<>0";

            Cursor cursor2 = database.rawQuery(query2,null);

            if (cursor2.moveToFirst()){

                for (int k = 0; k < cursor2.getCount(); k++) {
                    String itemname = cursor2.getString(cursor2.getColumnIndex("ItemName"));
                    String itemvalue = cursor2.getString(cursor2.getColumnIndex("ItemValue"));

                    Holder_TaxGroups taxGroups = new Holder_TaxGroups();

                    taxGroups.setTaxGroup(itemname);
                    taxGroups.setTaxRate(itemvalue);
                    dataSet.add(taxGroups);
                    cursor2.moveToNext();
                }
            }
            cursor2.close();
        }catch(Exception e){e.printStackTrace();}

        return  dataSet;
    }

    public Holder_dataUsage_JsonLastRec getDataUsageJson(Context context,String UserID,String CompanyID){
        Holder_dataUsage_JsonLastRec result_holder = new Holder_dataUsage_JsonLastRec();
        JSONObject _jsonDataUsage  = new JSONObject();
        JSONArray _JsonArrayDataUsage  = new JSONArray();
        long LastRecID =0;
        final String genericTable = "DataLogPermanent";
        Cursor cursor = null;
        String osVersion = "Unknown";
        String deviceModel = "";

        try {

            database = getReadableDatabase();
            if (database != null) {
                String query = "select UserId,CompanyID, ID as id,mYear ||'-'||\n"
                        + "Case when length(mMonth)=1 then '0'||mMonth else mMonth end ||'-'|| \n"
                        + "Case when length(mday)=1 then '0'||mDay else mday end ||' '||\n"
                        + "Case when length(mHour)=1 then '0'||mHour else mHour end ||':00' as DateLogged,\n"
                        + "SentBytes as BytesSent,\n"
                        + "ReceivedBytes as BytesReceived,\n"
                        + "SendMethod as NetworkMode\n"
                        + "from " + genericTable + " where Uploaded<>1 and UserID=? and CompanyID=? order by ID; ";

                String[] args = new String[]{UserID, CompanyID};

                cursor = database.rawQuery(query, args);
                if (cursor.moveToFirst()) {

                    _jsonDataUsage.put("Token", AppUtils.getToken(context));
                    _jsonDataUsage.put("CompanyID", CompanyID);
                    _jsonDataUsage.put("UserID", AppUtils.getUserId(context));

                    String AppVersion = AppUtils.getPreferenceString(context, "field_metrics", "AppVersion", "notset");

                    String MobileDeviceId = "";
                    String MobileManufacuterer = "";
                    String MobileModel = "";
                    String MobileBrand = "";
                    String MobileDevice = "";
                    try {
                        MobileDeviceId = AppUtils.getDeviceId(context);
                        if(MobileDeviceId==null) MobileDeviceId="Unknown";
                        MobileDevice = AppUtils.getDeviceProduct();
                    } catch (Exception exception) {exception.printStackTrace();}

                    try {
                        AppVersion =    AppUtils.getOsRelease();
                        if(AppVersion!=null) osVersion  = "Android "+AppVersion ;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        osVersion = AppVersion;
                    }

                    try {
                        MobileManufacuterer = AppUtils.getDeviceManufacturer();
                    } catch (Exception exception) {exception.printStackTrace();}

                    try { deviceModel = AppUtils.getDeviceModel();} catch (Exception exception) { exception.printStackTrace();}


                    try {
                        MobileBrand = AppUtils.getDeviceModel();
                    } catch (Exception exception) {exception.printStackTrace();}


                    _jsonDataUsage.put("OSPlatform", "Android");
                    _jsonDataUsage.put("OSVersion", osVersion);
                    _jsonDataUsage.put("DeviceID", MobileDeviceId);
                    _jsonDataUsage.put("DeviceManufacturer", MobileManufacuterer);
                    _jsonDataUsage.put("DeviceBrand", MobileBrand);
                    _jsonDataUsage.put("DeviceProduct", MobileDevice);
                    _jsonDataUsage.put("DeviceModel", deviceModel);

                    JSONObject usagejsonObj2 = new JSONObject();

                    for (int k = 0; k < cursor.getCount(); k++) {
                        String DateLogged = cursor.getString(cursor.getColumnIndex("DateLogged"));
                        String BytesSent = cursor.getString(cursor.getColumnIndex("BytesSent"));
                        String BytesReceived = cursor.getString(cursor.getColumnIndex("BytesReceived"));
                        String NetworkMode = cursor.getString(cursor.getColumnIndex("NetworkMode"));


                        int MobileNetwk=0;

                        if (NetworkMode.compareToIgnoreCase("wifi") == 0) { MobileNetwk = 3; }
                        if (NetworkMode.compareToIgnoreCase("mobile") == 0) { MobileNetwk = 1; }

                        LastRecID = cursor.getLong(cursor.getColumnIndex("id"));

                        usagejsonObj2.put("BytesReceived", BytesReceived);
                        usagejsonObj2.put("BytesSent", BytesSent);
                        usagejsonObj2.put("DateLogged", DateLogged);
                        usagejsonObj2.put("NetworkMode", MobileNetwk);
                        _JsonArrayDataUsage.put(usagejsonObj2);
                        usagejsonObj2 = new JSONObject();


                        cursor.moveToNext();
                    }

                    _jsonDataUsage.put("Items", _JsonArrayDataUsage);

                }
            }

        } catch (Exception exception) { Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " jsonDataUsage: Error  " + exception.getMessage());
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }

        result_holder.setJsonDataUsageLog(_jsonDataUsage);
        result_holder.setLastRecordID(LastRecID);
        return result_holder;

    }

    public boolean updateManualCompletion(int outletID,boolean unComplete,String PJP_VisitID) {
        boolean result;
        long manualCompletionTimeInMillis = System.currentTimeMillis();
        database = this.getReadableDatabase();

        String _pjpVisitID = AppUtils.getCurrentPjpId();
        if(AppUtils.hasValue(PJP_VisitID))_pjpVisitID=PJP_VisitID;
        String userID = AppUtils.getUserId(baseFieldMetrics.getAppContext());

        Cursor cursor = null;
            try{
                if(database!=null){
                    String _query = "Select ManualCompletionTimeInMillis from Outlets where OutletID=?";
                    SQLiteDatabase db=database;
                    String[] args =  new String[]{String.valueOf(outletID)};
                    cursor=db.rawQuery(_query,args);
                    if(cursor.moveToFirst()){
                        manualCompletionTimeInMillis = cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));
                    }

                }

            }finally {
                if (cursor != null) { cursor.close();}
            }
        if(manualCompletionTimeInMillis > 0){
            database.execSQL("Update Outlets set IsManuallyCompleted=1,ManualCompletionUploadStatus=0 where OutletID=?; ",
                    new String[]{String.valueOf(outletID)});
        }else {
            try {
                if(database!=null){
                    String _query = "Select Max(TimeEnded) as ManualCompletionTimeInMillis from QuestionsTrans where OutletID=? and PJP_ID=? and UserID=?";
                    SQLiteDatabase db=database;
                    String[] args =  new String[]{String.valueOf(outletID),_pjpVisitID,userID};
                    cursor=db.rawQuery(_query,args);
                    if(cursor.moveToFirst()){
                        manualCompletionTimeInMillis = cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));
                    }

                }

            } finally {
                if (cursor != null) { cursor.close();}
            }

            String updateQ = "Update Outlets set IsManuallyCompleted=1,ManualCompletionUploadStatus=0,ManualCompletionTimeInMillis=? where OutletID=?; ";
            if(unComplete) updateQ = "Update Outlets set IsManuallyCompleted=0,ManualCompletionUploadStatus=0,ManualCompletionTimeInMillis=? where OutletID=?; ";
            try {
                String[] args = new String[]{String.valueOf(manualCompletionTimeInMillis),String.valueOf(outletID)};
                database.execSQL(updateQ, args);
                result = true;
            }catch (Exception e){
                result = false;
                e.printStackTrace();
                return result;
            }
        }
        result = true;
        return  result;
    }

    public void createQuestionSetsTable(SQLiteDatabase db) {
        try {
            db.execSQL("Drop table if exists QuestionSets;");

            String _query = "CREATE TABLE QuestionSets (\n" +
                    "UniqueRowID  integer primary key autoincrement ,\n" +
                    "QuestionGroupID Number,\n" +
                    "QuestionGroupRank Number,\n" +
                    "Name Text,\n" +
                    "DeviceStartTime Text,\n" +
                    "DeviceStartTimeInMillis Number,\n" +
                    "EnforceOutletQuestionsFromChannelSkus Number Default 0,\n" +
                    "DeviceEndTime Text,\n" +
                    "DeviceEndTimeInMillis Number,\n" +
                    "IsATimeBasedQuestionSet Number Default 0,\n" +
                    "Description Text,\n" +
                    "IsActive Number Default 0,\n" +
                    "CreationDateHumanReadable Text,\n" +
                    "CreationDateInMillis Number);";

            db.execSQL(_query);
            createQuestionSetAttributesTable(db);

            AppUtils.putPreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionGroupRankCreated",true);
            AppUtils.putPreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionSetsStartAndEndTime",true);
            AppUtils.putPreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionSetsChannelEnforceField",true);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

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

        if (DemoModeHelper.isStartTimeSetToday()){
            pjp_defaulStartTime = DemoModeHelper.getTodayStartTime();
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
        Cursor cursor = getQuestionsForUpload(selectedPjpID, AppUtils.getCompanyId(mContext));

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

    public void createDaySummarySkusView(SQLiteDatabase mdb) {

        try {
            mdb.execSQL("drop view if exists daySummarySkus;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            String createView =
                    "CREATE VIEW daySummarySkus as \n" +
                            " SELECT \n" +
                            "       [mother].[UserID], \n" +
                            "       [main].[Users].[UserName], \n" +
                            "       [mother].[PJP_ID], \n" +
                            "       [mother].[CompanyID], \n" +
                            "       [mother].[SKU], \n" +
                            "       [mother].[SubCategorySubTypeID], \n" +
                            "       (SELECT COUNT (DISTINCT [subQ].[OutletID])\n" +
                            "       FROM   [QuestionsTrans] [subQ]\n" +
                            "       WHERE  [subQ].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ].[SKU] = [mother].[SKU] \n" +
                            "                AND [subQ].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ].[ActualAnswerNumeric] > 0) AS [SalesOutletsThatPurchasedSku],\n" +
                            "                 \n" +
                            "       (SELECT COUNT (DISTINCT [subQ1].[OutletID])\n" +
                            "       FROM   [QuestionsTrans] [subQ1]\n" +
                            "       WHERE  [subQ1].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ1].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ1].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ1].[SKU] = [mother].[SKU] \n" +
                            "                AND [subQ1].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ1].[ActualAnswerNumeric] > 0) AS [OrdersOutletsThatPurchasedSku], \n" +
                            "                \n" +
                            "       (SELECT IFNULL (SUM ([subQ2].[ActualAnswerNumeric]), 0) AS [salesVal]\n" +
                            "       FROM   [QuestionsTrans] [subQ2]\n" +
                            "       WHERE  [subQ2].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ2].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ2].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ2].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ2].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ2].[SKU] = [mother].[SKU]) AS [SalesQty], \n" +
                            "                \n" +
                            "      (SELECT (Case when CustomField2>0 then case When IFNULL (SUM ([subQ3].[ActualAnswerNumeric]), 0)>0 then (sum( cast([subQ3].[ActualAnswerNumeric] as Float)/CustomField2)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ3]\n" +
                            "       WHERE  [subQ3].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ3].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ3].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ3].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ3].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ3].[SKU] = [mother].[SKU]) AS [SalesCases],                \n" +
                            "          \n" +
                            "          \n" +
                            "             (SELECT (Case when (CustomField3>0 and CustomField4>0) then case When IFNULL (SUM ([subQ4].[ActualAnswerNumeric]), 0)>0 then (sum( (cast([subQ4].[ActualAnswerNumeric] as Float)*CustomField3) /CustomField4)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ4]\n" +
                            "       WHERE  [subQ4].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ4].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ4].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ4].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ4].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ4].[SKU] = [mother].[SKU]) AS [SalesVolume],    \n" +
                            "       (SELECT IFNULL (SUM ([subQ5].[ActualAnswerNumeric]), 0) AS [ordersVal]\n" +
                            "       FROM   [QuestionsTrans] [subQ5]\n" +
                            "       WHERE  [subQ5].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ5].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ5].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ5].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ5].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ5].[SKU] = [mother].[SKU]) AS [OrdersQty], \n" +
                            "                    \n" +
                            "                    \n" +
                            "       (SELECT (Case when CustomField2>0 then case When IFNULL (SUM ([subQ6].[ActualAnswerNumeric]), 0)>0 then (sum( cast([subQ6].[ActualAnswerNumeric] as Float)/CustomField2)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ6]\n" +
                            "       WHERE  [subQ6].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ6].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ6].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ6].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ6].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ6].[SKU] = [mother].[SKU]) AS [OrdersCases],   \n" +
                            "                        \n" +
                            "      (SELECT (Case when (CustomField3>0 and CustomField4>0) then case When IFNULL (SUM ([subQ7].[ActualAnswerNumeric]), 0)>0 then (sum( (cast([subQ7].[ActualAnswerNumeric] as Float)*CustomField3) /CustomField4)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ7]\n" +
                            "       WHERE  [subQ7].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ7].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ7].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ7].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ7].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ7].[SKU] = [mother].[SKU]) AS [OrdersVolume],        \n" +
                            "                \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [subQ8].[SubCategorySubTypeID] = 2 THEN ([subQ8].[ActualAnswerNumeric]) * ([subQ8].[SKUPrice] * (CASE WHEN [subQ8].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([subQ8].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [tot]\n" +
                            "       FROM   [QuestionsTrans] [subQ8]\n" +
                            "       WHERE  [subQ8].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ8].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ8].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ8].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ8].[SKU] = [mother].[SKU]) AS [SalesValue], \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [subQ9].[SubCategorySubTypeID] = 3 THEN ([subQ9].[ActualAnswerNumeric]) * ([subQ9].[SKUPrice] * (CASE WHEN [subQ9].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([subQ9].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [tot]\n" +
                            "       FROM   [QuestionsTrans] [subQ9]\n" +
                            "       WHERE  [subQ9].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ9].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ9].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ9].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ9].[SKU] = [mother].[SKU]) AS [OrdersValue], \n" +
                            "                \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [b].[SubCategorySubTypeID] = 2 THEN ([b].[ActualAnswerNumeric]) * ([b].[SKUPrice] * (CASE WHEN [b].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([b].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [SalesValue]\n" +
                            "       FROM   [QuestionsTrans] [b]\n" +
                            "       WHERE  [b].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [b].[UserID] = [mother].[UserID]\n" +
                            "                AND [b].[CompanyID] = [mother].[CompanyID]) AS [SalesTotalValue], \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [c].[SubCategorySubTypeID] = 3 THEN ([c].[ActualAnswerNumeric]) * ([c].[SKUPrice] * (CASE WHEN [c].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([c].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [OrdersValue]\n" +
                            "       FROM   [QuestionsTrans] [c]\n" +
                            "       WHERE  [c].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [c].[UserID] = [mother].[UserID]\n" +
                            "                AND [c].[CompanyID] = [mother].[CompanyID]) AS [OrdersTotalValue],\n" +
                            "                \n" +
                            "                \n" +
                            "                Cast(SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 2 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([mother].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) as float)\n" +
                            "   /(SELECT SUM (CASE WHEN [a].[SubCategorySubTypeID] = 2 THEN ([a].[ActualAnswerNumeric]) * ([a].[SKUPrice] * (CASE WHEN [a].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([a].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) \n" +
                            "       FROM   [QuestionsTrans] [a]\n" +
                            "       WHERE  [a].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [a].[UserID] = [mother].[UserID]\n" +
                            "                AND [a].[CompanyID] = [mother].[CompanyID]) *100 as SalesPercentage,\n" +
                            "                \n" +
                            "           Cast(SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 3 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([mother].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) as float)\n" +
                            "   /(SELECT SUM (CASE WHEN [e].[SubCategorySubTypeID] = 3 THEN ([e].[ActualAnswerNumeric]) * ([e].[SKUPrice] * (CASE WHEN [e].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([e].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) \n" +
                            "       FROM   [QuestionsTrans] [e]\n" +
                            "       WHERE  [e].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [e].[UserID] = [mother].[UserID]\n" +
                            "                AND [e].[CompanyID] = [mother].[CompanyID]) *100 as OrdersPercentage ,         \n" +
                            "                \n" +
                            "       [main].[Questions].[CustomField1], \n" +
                            "       [main].[Questions].[CustomField2], \n" +
                            "       [main].[Questions].[CustomField3], \n" +
                            "       [main].[Questions].[CustomField4]\n" +
                            "FROM   [QuestionsTrans] [mother]\n" +
                            "       INNER JOIN [main].[Users] ON [mother].[UserID] = [main].[Users].[UserID]\n" +
                            "            AND [mother].[CompanyID] = [main].[Users].[CompanyID]\n" +
                            "       INNER JOIN [main].[Outlets] ON [mother].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                            "            AND [mother].[OutletID] = [main].[Outlets].[OutletID]\n" +
                            "            AND [main].[Users].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                            "       INNER JOIN [main].[Questions] ON [mother].[CompanyID] = [main].[Questions].[CompanyID]\n" +
                            "            AND [mother].[QuestionID] = [main].[Questions].[ID]\n" +
                            "WHERE  [mother].[ActualAnswerNumeric] <> 0\n" +
                            "         AND [mother].[SubCategorySubTypeID] IN (2, 3)\n" +
                            "GROUP  BY\n" +
                            "          [mother].[UserID], \n" +
                            "          [mother].[PJP_ID], \n" +
                            "          [mother].[SKU], \n" +
                            "          [mother].[SubCategorySubTypeID], \n" +
                            "          [main].[Questions].[CustomField1], \n" +
                            "          [main].[Questions].[CustomField2], \n" +
                            "          [main].[Questions].[CustomField3], \n" +
                            "          [main].[Questions].[CustomField4]; ";
            mdb.execSQL(createView);
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "daySummarySkusViewExists", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Answer_AdHoc_ImageContainer> getInventoryImagesPendingUpload(Context context) {
        ArrayList<Answer_AdHoc_ImageContainer> imagesContainer = new ArrayList<>();
        Answer_AdHoc_ImageContainer answer = null;

        String loggedInUserId = AppUtils.getLoggedInUserId(context);
        String token = AppUtils.getAuthToken(context);

        database = this.getReadableDatabase();
        Cursor levelsCursor = database.rawQuery("Select * From ImagePathsForInventory where UserID=? and  (UploadFailed is null or UploadFailed=1);", new String[]{loggedInUserId});

        try {


            if (levelsCursor != null && levelsCursor.moveToFirst()) {

                String filePath, companyID, resID;

                for (int i = 0; i < levelsCursor.getCount(); i++) {
                    filePath = levelsCursor.getString(levelsCursor.getColumnIndex("ImagePath"));
                    companyID = levelsCursor.getString(levelsCursor.getColumnIndex("CompanyID"));
                    resID = levelsCursor.getString(levelsCursor.getColumnIndex("ResID"));

                    answer = new Answer_AdHoc_ImageContainer();
                    answer.setUserID(loggedInUserId);
                    answer.setImagePath(filePath);
                    answer.setCompanyID(companyID);
                    answer.setUniqueID(resID);
                    answer.setToken(token);
                    imagesContainer.add(answer);
                    levelsCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " inventoryImageUpload error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (levelsCursor != null) {
                levelsCursor.close();
            }
        }
        return imagesContainer;

    }

    public Cursor getOutletCursor(String companyId, int outletId) {
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from Outlets where CompanyID=? and OutletID=?  ",
                        new String[]{companyId, String.valueOf(outletId)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;

    }

    public ArrayList<Answer_AdHoc_Container> getJourneyPlanContainers(Context context) {
        String defaultPJPStartTime = AppUtils.getPreferenceString(context, "field_metrics", "DEFAULT_PJP_STARTTIME", AppUtils.getDefaultStartTime());

        ArrayList<Answer_AdHoc_Container> answerContainer = new ArrayList<>();
        Answer_AdHoc_Container answer = new Answer_AdHoc_Container();

        ArrayList<Outlet> Outlets = new ArrayList<>();
        Outlet outlet = new Outlet();
        ArrayList<Answer> answers = new ArrayList<>();
        String currentUserId;


        AppUtils.clearSessionState(context);
        currentUserId = AppUtils.getLoggedInUserId(context);
        String authToken = AppUtils.getAuthToken(context);

        Cursor cursor = getOutletNotesForUpload(AppUtils.getLoggedInUserId(context));

        if (cursor != null && cursor.moveToFirst()) {
            String lastOutletId = cursor.getString(cursor.getColumnIndex("CompanyID"));
            String previousPjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
            String previousOutletId = cursor.getString(cursor.getColumnIndex("OutletID"));


            answer.setDevicePlanID(previousPjpId);
            answer.setCompanyID(lastOutletId);
            answer.setToken(authToken);
            answerContainer.add(answer);

            JourneyPlan journeyPlan = new JourneyPlan();

            String formatted_PJP_start_date = AppUtils.getPjpDisplayName(previousPjpId) + " " + defaultPJPStartTime;

            journeyPlan.setName("");
            journeyPlan.setStartDate(formatted_PJP_start_date);
            journeyPlan.setUserID(currentUserId);
            answer.setJourneyPlan(journeyPlan);


            outlet = new Outlet();
            outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));

            Note note = new Note();
            note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            long dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
            note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
            outlet.setNote(note);
            outlet.setStartDate(formatted_PJP_start_date);
            Outlets.add(outlet);
            journeyPlan.setOutlets(Outlets);

            for (int i = 0; i < cursor.getCount(); i++) {

                String outletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                String companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                String pjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                String OutletID = cursor.getString(cursor.getColumnIndex("OutletID"));




                // A new journey plan starts whenever the PJP changes between rows
                if (pjpId.compareToIgnoreCase(previousPjpId) != 0) {
                    outlet.setAnswers(answers);

                    answer = new Answer_AdHoc_Container();
                    answerContainer.add(answer);

                    pjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                    outletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                    companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));

                    answer.setDevicePlanID(pjpId);
                    answer.setCompanyID(companyID);
                    answer.setToken(authToken);

                    formatted_PJP_start_date = AppUtils.getPjpDisplayName(pjpId) + " " + defaultPJPStartTime;

                    journeyPlan = new JourneyPlan();
                    journeyPlan.setName("");
                    journeyPlan.setStartDate(formatted_PJP_start_date);
                    journeyPlan.setUserID(currentUserId);
                    answer.setJourneyPlan(journeyPlan);

                    Outlets = new ArrayList<>();
                    outlet = new Outlet();
                    outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));
                    outlet.setStartDate(formatted_PJP_start_date);

                    note = new Note();
                    note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                    dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("Note"));
                    dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
                    note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
                    outlet.setNote(note);
                    outlet.setStartDate(formatted_PJP_start_date);
                    Outlets.add(outlet);

                    journeyPlan.setOutlets(Outlets);

                    answers = new ArrayList<>();
                }


                // Same PJP but a different outlet or company starts a new outlet entry
                if (previousPjpId.compareToIgnoreCase(pjpId) == 0) {
                    if (outletId.compareToIgnoreCase(previousOutletId) != 0 || lastOutletId.compareToIgnoreCase(companyID) != 0) {
                        outlet.setAnswers(answers);

                        Outlets.add(outlet);
                        journeyPlan.setOutlets(Outlets);
                        answers = new ArrayList<>();

                        outlet = new Outlet();
                        note = new Note();
                        note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                        dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
                        note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
                        outlet.setNote(note);
                        outlet.setStartDate(AppUtils.getPjpDisplayName(pjpId) + " " + defaultPJPStartTime);
                        outlet.setOutletID(OutletID);
                    }
                }

                previousOutletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                lastOutletId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                previousPjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));

                cursor.moveToNext();
            }

            Outlets.add(outlet);
            outlet.setAnswers(answers);
        }
        if (cursor != null) {
            cursor.close();
        }
        return answerContainer;
    }

    public boolean UpdateManualCompletionTime( int intOutletID, long longCompletionTimeinMillis, String strUserID)
    {
        db = this.getReadableDatabase();
        boolean blnOperationSucceeded = false;

        try
        {
            db.execSQL("Update Outlets set ManualCompletionTimeInMillis=? where OutletID=? and UserID=? and ManualCompletionTimeInMillis is null ; ",new String[]{String.valueOf(longCompletionTimeinMillis),
                    String.valueOf(intOutletID), strUserID});

            blnOperationSucceeded = true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return blnOperationSucceeded;
    }

    public void CreateTeamTables( SQLiteDatabase db)
    {

        try
        {
            db.execSQL("drop table if exists Teams");
        } catch(SQLException ex) {
            ex.printStackTrace();
        }

        try
        {
            db.execSQL("CREATE TABLE [Teams](\n" +
                    "  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                    "  [CompanyID] Text NOT NULL, \n" +
                    "  [TeamID] INT, \n" +
                    "  [Name] Text, \n" +
                    "  [Description] Text, \n" +
                    "  [SupervisorID] INT, \n" +
                    "  [TeamLeaderID] INT, \n" +
                    "  [MemberCount] INT, \n" +
                    "  [GeoItemID] INT, \n" +
                    "  [DateCreated] Text, \n" +
                    "  [isLastSelectedTeamForGive] number default 0, \n"+
                    "  [CurrentUsersTeamID] number default 0, \n"+
                    "  [DateModified] Text);");

            db.execSQL("CREATE INDEX [TeamIdx] ON [Teams]([UniqueRowID]);");

            try
            {
                db.execSQL("drop table if exists TeamMembers");
            } catch(SQLException ex) {
                ex.printStackTrace();
            }


            db.execSQL("CREATE TABLE TeamMembers (\n" +
                    "[UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                    "CompanyID Text Not Null,\n" +
                    "TeamID Number ,\n" +
                    "Name Text ,\n" +
                    "Description Text ,\n" +
                    "SupervisorID Number ,\n" +
                    "TeamLeaderID Number ,\n" +
                    "MemberCount Number ,\n" +
                    "GeoItemID Number ,\n" +
                    "DateCreated Text ,\n" +
                    "DateModified Text \n" +
                    ");");


            db.execSQL("CREATE INDEX [TeamMembersIdx] ON [TeamMembers]([UniqueRowID]);");



            db.execSQL("CREATE TABLE [InventoryUsersList] (\n" +

            "[CompanyID] Number ,\n" +
            "[UserID] INTEGER NOT NULL PRIMARY KEY,\n" +
            "[CompanyRole] Text ,\n" +
            "[CompanyRoleID] Number ,\n" +
            "[DisplayName] Text ,\n" +
            "[Username] Text ,\n" +
            "[Email] Text ,\n" +
            "[Mobile] Text ,\n" +
            "[HasAvatar] Number ,\n" +
            "[IsRecord] int ,\n" +
            "[InActive] int ,\n" +
            "[IsAdministrator] int ,\n" +
            "[Team] Text ,\n" +
            "[TeamID] Number ,\n" +
            "[OutletCount] Number ,\n" +
            "[IsUsingLicense] int ,\n" +
            "[CompanyName] Text ,\n" +
            "[Timezone] Text ,\n" +
             "[SelectedForStockAssignment] int Default 0,\n" +
             "[Description] Text \n" +
        ");\n");

            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","TeamsTablesCreated",true);

        } catch(SQLException ex) {
            ex.printStackTrace();
        }

    }

    public ArrayList<Holder_User>getInventoryUsers(String strCompanyID)
    {
        ArrayList<Holder_User> lstInventoryUsers = new ArrayList<>();
        Holder_User objHolder_User = new Holder_User();
        Cursor cursor = null;
        int intUserID;
        String strDisplayName, strTeam;
        int intTeamID;

        try
        {
            db = this.getReadableDatabase();

            if (db!=null)
            {

                cursor = db.rawQuery("Select CompanyID,UserID,DisplayName,Team,TeamID from InventoryUsersList where CompanyID=?  order by DisplayName ;",new String[] {strCompanyID});

                if (cursor.moveToFirst())
                {

                    for(int intCounter=0; intCounter<cursor.getCount();intCounter++)
                    {
                        objHolder_User = new Holder_User();

                        intTeamID = cursor.getInt(cursor.getColumnIndex("TeamID"));
                        intUserID = cursor.getInt(cursor.getColumnIndex("UserID"));
                        strTeam = cursor.getString(cursor.getColumnIndex("Team"));
                        strDisplayName = cursor.getString(cursor.getColumnIndex("DisplayName"));

                        objHolder_User.setUserID(intUserID);
                        objHolder_User.setUsername(strDisplayName);
                        objHolder_User.setTeam(strTeam);
                        objHolder_User.setTeamID(intTeamID);

                        lstInventoryUsers.add(objHolder_User);
                        cursor.moveToNext();
                    }

                }

            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return lstInventoryUsers;
    }

    public Holder_QuestionStartAndEndTimes getQuestionSetTimes( int intQuestionSetID)
    {
        Holder_QuestionStartAndEndTimes objHolder = new Holder_QuestionStartAndEndTimes();
        Cursor cursor = null;
        String strDeviceStartTime = "", strDeviceEndTime =  "";
        long longDeviceStartTimeInMillis = 0, longDeviceEndTimeInMillis= 0;

        try
        {

            db = this.getReadableDatabase();

            if (db!=null)
            {
                String strSQL ="Select DeviceStartTime,DeviceEndTime,DeviceStartTimeInMillis,DeviceEndTimeInMillis from QuestionSets where QuestionGroupID=? ;";

                cursor = db.rawQuery(strSQL,new String[] {String.valueOf(intQuestionSetID)});

                if (cursor.moveToFirst())
                {
                    strDeviceStartTime = cursor.getString(cursor.getColumnIndex("DeviceStartTime"));
                    strDeviceEndTime = cursor.getString(cursor.getColumnIndex("DeviceEndTime"));
                    longDeviceStartTimeInMillis = cursor.getLong(cursor.getColumnIndex("DeviceStartTimeInMillis"));
                    longDeviceEndTimeInMillis = cursor.getLong(cursor.getColumnIndex("DeviceEndTimeInMillis"));

                    objHolder.setDeviceStartTime(strDeviceStartTime);
                    objHolder.setDeviceEndTime(strDeviceEndTime);
                    objHolder.setDeviceStartTimeInMillis(longDeviceStartTimeInMillis);
                    objHolder.setDeviceEndTimeInMillis(longDeviceEndTimeInMillis);
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return objHolder;
    }


    public boolean_custom MarkActivityLogUploaded(long longDateInMillisBefore, Context context) {

        boolean_custom objHolder = new boolean_custom();

        boolean blnOperationSucceeded = true;

        try {

            db = this.getWritableDatabase();

            if (db != null) {

                try {

                    String strSQL = "Update ActivityLog Set Uploaded= 1  where ActivityDateInMillis<=?";
                    db.execSQL(strSQL, new String[]{String.valueOf(longDateInMillisBefore)});
                } catch (SQLException ex) {

                    objHolder.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                    blnOperationSucceeded = false;
                }


            }
        }
        catch(Exception ex)
        {
            objHolder.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
            blnOperationSucceeded = false;
        }

        SupportRoutines.setBooleanPreference(context, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false);

        objHolder.setBlnOperationSucceeded(blnOperationSucceeded);

        return objHolder ;
    }
    public void deleteOutletVisits_RemoveOldData(String strUserID, int intYear)
    {

        try
        {
            db = this.getWritableDatabase();

            db.execSQL("Delete from OutletVisits Where MerchandizerUserID=? and Year=?;",
                    new String[]{strUserID,
                            String.valueOf(intYear)});
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean UpdateOutletImagePath(int intOutletID, String strImagePath)
    {

        boolean blnSuccess = false;

        db = this.getWritableDatabase();
        try
        {
            String strSQL = "Update ImagePathsForOutlets set OutletID=? where ImagePath=?";
            db.execSQL(strSQL, new String[]{String.valueOf(intOutletID),strImagePath});

            blnSuccess = true;
        }
        catch(SQLException ex)
        {
            Log.d("TRACE",this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) + " UpdateOutletImagePath: error " + ex.getMessage());
        }

        return blnSuccess;
    };

    public void CreateDistributorsTable( SQLiteDatabase db)
    {
        String strSQL;

        try
        {
            db.execSQL("drop table if exists Distributors;");
        } catch(SQLException ex)
        {
            ex.printStackTrace();
        }

        strSQL = "CREATE TABLE Distributors ("+"\n";
        strSQL += "  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, "+"\n";
        strSQL += "  [DistributorID] NUMBER, "+"\n";
        strSQL += "  [CompanyID] TEXT, "+"\n";
        strSQL += "  [Name] TEXT, "+"\n";
        strSQL += "  [Contact] TEXT, "+"\n";
        strSQL += "  [ContactPhone] TEXT, "+"\n";
        strSQL += "  [Telephone] TEXT, "+"\n";
        strSQL += "  [Description] TEXT, "+"\n";
        strSQL += "  [ParentID] NUMBER, "+"\n";
        strSQL += "  [DateCreated] TEXT, "+"\n";
        strSQL += "  [DateModified] TEXT);";

        db.execSQL(strSQL);

        try
        {
            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","DISTRIBUTOR_TABLES_EXIST",true);
            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","DISTRIBUTOR_CompanyID_EXIST",true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public void CreateUsersTable(SQLiteDatabase db)
    {
        try
        {
            db.execSQL("drop table if exists Users");
        } catch(SQLException ex)
        {
            ex.printStackTrace();
        }


        String strSQL = "CREATE TABLE Users (" + "\n";

        strSQL +="UserID NUMBER NOT NULL, "+"\n";
        strSQL += "UserName TEXT NOT NULL, "+"\n";
        strSQL += "UserEmail TEXT , " + "\n";
        strSQL += "UserPhone TEXT , "+"\n";
        strSQL += "Website TEXT ,"+"\n";
        strSQL +="UserHasSelectedOutlets NUMBER ,"+"\n";
        strSQL +="CompanyID String ,"+"\n";
        strSQL +="ImageURL String ,"+"\n";
        strSQL +="Uploaded Number Default 0 ,"+"\n";
        strSQL +="JourneyPlanMode Number Default 0 ,"+"\n";
        strSQL += "Field1 TEXT , " + "\n";
        strSQL += "Field2 TEXT ,  "+"\n";
        strSQL += "Field3 TEXT );";

        db.execSQL(strSQL);
    }

    public daysSummary_Header getOverallTargets()
    {
        Context context = baseFieldMetrics.getAppContext();
        double dblLPPCSalesTarget = 0, dblLPPCOrdersTarget = 0, dblSalesVolumeTarget = 0, dblOrdersVolumeTarget = 0;
        double dblSalesTarget = 0,dblOrdersTarget = 0,dblCasesTargetOrders = 0,dblCasesTargetSales = 0;
        int intTargetSetByUser = 0, intVisitsTargetSales=0,intVisitsTargetOrders = 0;

        daysSummary_Header objHolderTargets = new daysSummary_Header();
        String strUserID = SupportRoutines.getUserId(context);
        String strCompanyID = SupportRoutines.getCompanyId(context);
        Cursor cursor = null;

        try
        {
            String strSQL = "Select * from OverallTargets Where UserID=? and CompanyID=?";

            db = this.getReadableDatabase();
            cursor = db.rawQuery(strSQL,new String[]{strUserID,strCompanyID});

            if (cursor.moveToFirst())
            {
                dblLPPCSalesTarget = cursor.getDouble(cursor.getColumnIndex("LPPCTargetOrders"));
                dblLPPCOrdersTarget = cursor.getDouble(cursor.getColumnIndex("LPPCTargetSales"));
                intVisitsTargetSales = cursor.getInt(cursor.getColumnIndex("VisitsTargetSales"));
                intVisitsTargetOrders = cursor.getInt(cursor.getColumnIndex("VisitsTargetOrders"));
                dblCasesTargetSales = cursor.getDouble(cursor.getColumnIndex("CasesTargetSales"));
                dblCasesTargetOrders = cursor.getDouble(cursor.getColumnIndex("CasesTargetOrders"));
                dblSalesTarget = cursor.getDouble(cursor.getColumnIndex("SalesTarget"));
                dblOrdersTarget = cursor.getDouble(cursor.getColumnIndex("OrdersTarget"));
                dblSalesVolumeTarget = cursor.getDouble(cursor.getColumnIndex("VolumeTargetSales"));
                dblOrdersVolumeTarget = cursor.getDouble(cursor.getColumnIndex("VolumeTargetOrders"));
                intTargetSetByUser = cursor.getInt(cursor.getColumnIndex("TargetSetByUser"));

                objHolderTargets.setLPPCOrdersTarget(dblLPPCSalesTarget);
                objHolderTargets.setLPPCSalesTarget(dblLPPCOrdersTarget);

                objHolderTargets.setDailyOrdersVisitsTarget(intVisitsTargetOrders);
                objHolderTargets.setDailySalesVisitsTarget(intVisitsTargetSales);

                objHolderTargets.setDailySalesCasesTarget(dblCasesTargetSales);
                objHolderTargets.setDailyOrdersCasesTarget(dblCasesTargetOrders);
                objHolderTargets.setSalesTarget(dblSalesTarget);
                objHolderTargets.setOrdersTarget(dblOrdersTarget);
                objHolderTargets.setDailySalesVolumeTarget(dblSalesVolumeTarget);
                objHolderTargets.setDailyOrdersVolumeTarget(dblOrdersVolumeTarget);

                objHolderTargets.setTargetIsSetByUser(intTargetSetByUser);
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor!=null)
        {
            cursor.close();
        }

        return objHolderTargets;
    }

    public int GetAssignedQuantity(String strCompanyID, String strUserID, String strItemName)
    {
        int intQuantity = 0;
        Cursor cursor = null;

        try
        {
            db = this.getReadableDatabase();

            if (db!=null)
            {
                cursor = db.rawQuery("Select Quantity from InventoryUserAssignedInventory Where  SkuName=? and CompanyID=? and UserID=?;",
                        new String[]{strItemName, strCompanyID,
                                strUserID});

                if (cursor.moveToFirst())
                {
                    intQuantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                }

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)cursor.close();

        return intQuantity;
    }

    public boolean_custom clearAssetUploadFailed(String strUniqueID, Context context)
    {
        boolean_custom objHolder = new boolean_custom();

        boolean blnOperationSucceeded = false;

        try
        {

            db = this.getWritableDatabase();

            if (db != null)
            {
                try
                {

                    String strSQL = "Update Assets Set UploadFailed= 0  where UniqueID=?";
                    db.execSQL(strSQL, new String[]{strUniqueID});

                    blnOperationSucceeded = true;

                }
                catch (SQLException ex)
                {

                    objHolder.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                    blnOperationSucceeded = false;
                }
            }
            else
            {
                blnOperationSucceeded = true;
            }
        }
        catch(Exception ex)
        {
            objHolder.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
            blnOperationSucceeded = false;
        }

        objHolder.setBlnOperationSucceeded(blnOperationSucceeded);

        return objHolder;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createCompaniesTable(db);
            createOutletsManuallyCompletedTable(db);
            createOutletsTables(db);
            createOutletsEditedOfflineTable(db);
            recreateOutletNotesTable(db);
            createOutletMappingCheckTable(db);
            createQuestionTypesTable(db);
            CreateUsersTable(db);
            CreateTeamTables(db);
            recreateQuestionTables(db);
            createQuestionsTransTable(db);
            createQuestionsTransBackupTable(db);
            createActivityLogTable(db);
            recreateImagePathsTable(db);
            createImagePathsForOutletsTable(db);
            createUploadFailuresTable(db);
            createDataLogTable(db);
            createDataLogPermanentTable(db);
            createJourneyPlanOutletsTable(db);
            createJourneyPlansSummaryTable(db);
            createDiagnosticFileToDeleteTable(db);
            createSettingsTable(db);
            createTables(db);
            createQuestionSetRulesTables(db);
            createRulesAndActionsView(db);
            createGcmMessagesTable(db);
            CreateDistributorsTable(db);
            createRegionsAndLocalitiesTables(db);
            createImagePathsTable(db);
            createQuestionSubCatAttributesTable(db);
            createOutletsForRegionTable(db);
            createOutletAttributesTable(db);
            recreateOutletQuestionTables(db);
            createAudioPathsTable(db);
            createVideoPathsTable(db);
            createInventoryMovementTables(db);
            createInventoryUserInventoryTable(db);
            createInventoryStatusTable(db);
            createInventorySkuTables(db);
            createInventoryReceipientTable(db);
            createInventoryCreatedByTable(db);
            createInventoryModifiedByTable(db);
            createInventoryUserAssignedInventoryTable(db);
            recreateImagePathsForInventoryTable(db);
            createAssetTables(db);
            createChannelsTable(db);
            createVisitsTablesAndViews(db);
            createEtrDeviceTable(db);
            createOutletCompletionStatusTable(db);
            createQuestionCountsChecker(db);
            createOutletsForZeroSalesTable(db);
            createOverallTargetsTable(db);
            createQuestionAttributesTable(db);
            createDaySummarySkusView(db);
            createDistributorsIndex(db);
            createRegionsIndex(db);
            createQuestionSetOutletsIndex(db);
            createOutletsIndex(db);
            createOutletQuestionsIndex(db);
            long version =Long.valueOf(SupportRoutines.getVersionCode(baseFieldMetrics.getAppContext()));
            SupportRoutines.saveLongPreference(baseFieldMetrics.getAppContext(), "field_metrics", "PreviousVersion", version);
        } catch (SQLException e) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)+" onCreate: "+e.getMessage());
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void createOutletsManuallyCompletedTable(SQLiteDatabase mdatabase) {
        try {
            String script = "drop table if exists OutletsManuallyCompleted;";
            mdatabase.execSQL(script);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {


            String sqlCreate = "CREATE TABLE OutletsManuallyCompleted(\n" +

                    "CompanyID TEXT,\n" +
                    "UserID Number ,\n" +
                    "OutletID NUMBER ,\n" +

                    "PJP_ID TEXT ,\n" +
                    "IsManuallyCompleted Number DEFAULT 0 ,\n" +
                    "ManualCompletionTimeInMillis  ,\n" +
                    "DateCreated TEXT ,\n" +
                    "DateModified TEXT ,\n" +

                    "IsSelected Number Default 0 ,\n" +

                    "ManualCompletionUploadStatus DEFAULT 0 );";

            mdatabase.execSQL(sqlCreate);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        try {
            //save the fact that the table has been created
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsManuallyCompletedTableExists", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void createTables(SQLiteDatabase db){
        createQuestionSetsTable(db);
        createQuestionSetQuestionsTable(db);
        createQuestionSetOutletsTable(db);
        createQuestionsTransTable(db);
    }

    public void createQuestionSetRulesTables(SQLiteDatabase database) {

        //QuestionSetRulesActions
        try {
            database.execSQL("Drop table if exists QuestionSetRulesActions");

        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("Create Table QuestionSetRulesActions (\n" +
                    "UniqueRowID  integer primary key autoincrement,\n" +
                    "UserID Number,\n" +
                    "RuleID Number,\n" +
                    "QuestionRuleName Text,\n" +
                    "QuestionRuleDesc Text,\n" +
                    "CompanyID Text,\n" +
                    "ActionTypeID Number,\n" +
                    "QuestionIDToBeActedOn Number,\n" +
                    "CreationDateTimeInMillis Number );");

            // create the next table
            try {
                database.execSQL("Drop table if exists QuestionSetRulesConditionSets");

            } catch (SQLException e) {
                e.printStackTrace();
            }

            database.execSQL("Create Table QuestionSetRulesConditionSets (\n" +
                    "UniqueRowID  integer primary key autoincrement,\n" +
                    "CompanyID Text,\n" +
                    "UserID Number,\n" +
                    "RuleID Number,\n" +
                    "QuestionRuleName Text,\n" +
                    "QuestionIDToConditionCheck Number,\n" +
                    "SetID Number,\n" +
                    "BitwiseOperationID Number,\n" +
                    "CompareModeID Number,\n" +
                    "InActive Number,\n" +
                    "QuestionIDForActionRule Number,\n" +
                    "Rank Number,\n" +
                    "Summary Text,\n" +
                    "OperatorID Number,\n" +
                    "Value1 Text,\n" +
                    "Value2 Text,\n" +
                    "CompareMode Text,\n" +
                    "Operator Text,\n" +
                    "BitwiseOperation Text,\n" +
                    "CreationDateTimeInMillis Number );");
            AppUtils.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionRulesTablesCreated2", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    public void createGcmMessagesTable(SQLiteDatabase database) {
        try {
            String script = "drop table if exists GCMMessages;";
            database.execSQL(script);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        String sqlCreate = "CREATE TABLE GCMMessages ( UniqueRowID  integer primary key autoincrement,\n "

                + " MessageID TEXT, \n "
                + " ActualMessageBody TEXT ,\n "
                + " MessageFrom TEXT ,\n "
                + " MessageTo TEXT ,\n "
                + " MessageType TEXT ,\n "
                + " MessageReceivedTime NUMBER, \n "
                + " MessageSenTime NUMBER, \n "
                + " MessageTitle TEXT, \n "
                + " MessageIcon TEXT, \n "
                + " OutletID NUMBER, \n "
                + " OutletName TEXT, \n "
                + " QuestionArray TEXT, \n "


                + " CompanyID TEXT ,\n "
                + " PJP_ID TEXT ,\n "
                + " UserID TEXT ,\n "

                + " UserName TEXT );";

        database.execSQL(sqlCreate);
    }

    public void createRegionsAndLocalitiesTables(SQLiteDatabase p_db) {
        String SQL_Query;

        //Create Regions table
        try {
            SQL_Query = "drop table if exists Regions;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE Regions ("+
                "\n  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, " +
                "\n  [ID] NUMBER, " +
                "\n  [Name] TEXT, " +
                "\n  [ParentID] NUMBER, " +
                "\n  [Description] TEXT, " +
                "\n  [SetupID] NUMBER, " +
                "\n  [CompanyID] TEXT, "+
                "\n  [ParentName] TEXT);";
        p_db.execSQL(SQL_Query);

        //Create Localities table
        try {
            SQL_Query = "drop table if exists Localities;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE Localities ("+
                "\n  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, " +
                "\n  [ID] NUMBER, " +
                "\n  [Name] TEXT, " +
                "\n  [ParentID] NUMBER, " +
                "\n  [Description] TEXT, " +
                "\n  [CompanyID] TEXT, "+
                "\n  [SetupID] NUMBER, " +
                "\n  [ParentName] TEXT);";
        p_db.execSQL(SQL_Query);

        try {
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(), "field_metrics", "GEO_TABLES_EXIST", true);
        } catch (Exception e) {e.printStackTrace();}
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

    public void createOutletsForRegionTable(SQLiteDatabase sqLiteDatabase) {
        try {
            try {
                sqLiteDatabase.execSQL("drop table if exists OutletsForRegion;");
            } catch (SQLException e) {
                e.printStackTrace();
            }


            String aQuery = "CREATE TABLE OutletsForRegion(\n" +
                    "CompanyID TEXT,\n" +
                    "OutletID NUMBER ,\n" +
                    "GeoItemID NUMBER ,\n" +
                    "Name String ,\n" +
                    "GeoName String ,\n"+
                    "Description String ,\n" +
                    "AreaType String ,\n" +
                    "PhoneNumber String ,\n" +
                    "Email String ,\n" +
                    "Contact String ,\n" +
                    "ContactPhone String ,\n" +
                    "ShopNumber String ,\n" +
                    "MarketName String ,\n" +
                    "InActive Boolean ,\n" +
                    "OutletCode String ,\n" +
                    "DateCreated String ,\n" +
                    "DateModified String ,\n" +
                    "ImageUrl String ,\n" +
                    "HasAvatar Number ,\n" +
                    "OutletType Number ,\n" +
                    "DistributorID Number ,\n" +
                    "OutletTypeID Number ,\n" +
                    "Latitude Number ,\n" +
                    "Longitude Number ,\n" +
                    "IsSelected Number Default 0 ,\n" +
                    "UserID Number ,\n" +
                    "QuestionsFetched Number DEFAULT 0 ,\n" +
                    "IsManuallyCompleted Number DEFAULT 0 ,\n" +
                    "GpsBypass Number DEFAULT 0 ,\n" +
                    "GpsRadiusInMeters Number DEFAULT 200 ,\n" +//GPS radius in meters, 200 by default
                    "IsUserCreated TEXT " +
                    ");";


            sqLiteDatabase.execSQL(aQuery);

            Context context=baseFieldMetrics.getAppContext();
            AppUtils.putSharedPreferenceBoolean(context, "field_metrics", "OutletsForRegionCreated", true);
            AppUtils.putSharedPreferenceBoolean(context, "field_metrics", "OutletsForRegionDistColumnExists", true);
        } catch (SQLException e) {
            Log.d("KUSH", "createTableOutlets: error " + e.getMessage());
        }
    }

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

    public void createInventoryMovementTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String statement = "drop table if exists InventoryMovements";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryMovementsTemp";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryDispatchHistory";
            sqLiteDatabase.execSQL(statement);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

            String statement = "CREATE TABLE InventoryMovements (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "ApprovalRemarks Text ,\n" +
                    "CompanyID Text,\n" +
                    "CreatedByUserID Text,\n" +
                    "DateCreated Text,\n" +
                    "DateModified Text,\n" +
                    "DateRequested Text,\n" +
                    "FromType Text,\n" +
                    "FromTypeID Number,\n" +
                    "ModifiedByUserID Number,\n" +
                    "MovementID Number,\n" +
                    "QuantityReceived Number,\n" +
                    "QuantitySent Number,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "RecipientUserID Number,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderLocation Text,\n" +
                    "SenderName Text,\n" +
                    "SenderRemarks Text,\n" +
                    "SkuCount Number,\n" +
                    "MovementStatus Text,\n" +
                    "Status Text,\n" +
                    "StatusID Number,\n" +
                    "StatusName Text,\n" +
                    "ToType Text,\n" +
                    "ToTypeID Number,\n" +
                    "UniqueID Text );";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventorySkuMovements_idx] ON [InventoryMovements] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);
             statement = "CREATE TABLE InventoryDispatchHistory (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "ApprovalRemarks Text,\n" +
                    "CompanyID Text,\n" +
                    "CreatedByUserID Text,\n" +
                    "DateCreated Text,\n" +
                    "DateModified Text,\n" +
                    "DateRequested Text,\n" +
                    "FromType Text,\n" +
                    "FromTypeID Number ,\n" +
                    "ModifiedByUserID Number ,\n" +
                    "MovementID Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "RecipientUserID Number ,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderLocation Text,\n" +
                    "SenderName Text,\n" +
                    "SenderRemarks Text,\n" +
                    "SkuCount Number ,\n" +
                    "MovementStatus Text,\n" +
                    "Status Text,\n" +
                    "StatusID Number ,\n" +
                    "StatusName Text,\n" +
                    "ToType Text,\n" +
                    "ToTypeID Number ,\n" +
                    "RecipientOutletID Number ,\n" +
                    "UniqueID Text  );";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryDispatchHistory_idx] ON [InventoryDispatchHistory] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

             statement = "CREATE TABLE InventoryMovementsTemp (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "UniqueID Text,\n" +
                    "IncomingUniqueRowID Text,\n" +
                    "QuantityReceived Number,\n" +
                    "RecipientRemarks Text\n\n" +
                    ");";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryMovementsTemp_idx] ON [InventoryMovementsTemp] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "InventoryMovements", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createInventoryUserInventoryTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists InventoryUserInventory" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE IF NOT EXISTS InventoryUserInventory (\n" +
                    "UniquerowID Integer Primary Key Autoincrement,\n"+
                    "CreatedByEmail Text,\n" +
                    "MovementItemsSkuPrice Number,\n" +
                    "MovementItemsStatusID Number,\n" +
                    "MovementItemsReceiverComments Text,\n" +
                    "MovementItemsMovementSkuID Number,\n" +
                    "MovementItemsSkuID Number,\n" +
                    "MovementID Number,\n" +
                    "MovementItemsSkuMasterSkuID Number,\n" +
                    "QuantitySent Number,\n" +
                    "CreatedByTimezone Text,\n" +
                    "CreatedByTeam Textnull,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderName Text,\n" +
                    "ApprovalRemarks Text,\n" +
                    "CreatedByName Text,\n" +
                    "DateModified Text,\n" +
                    "MovementItemsMovementID Number,\n" +
                    "CreatedByTeamID Number,\n" +
                    "CreatedByUserName Text,\n" +
                    "MovementItemsSkuDescription Text,\n" +
                    "MovementItemsQuantitySent Number,\n" +
                    "SkuCount Number,\n" +
                    "CreatedByCompany Text,\n" +
                    "ModifiedByDescription Text,\n" +
                    "ModifiedByEmail Text,\n" +
                    "FromTypeID Number,\n" +
                    "MovementItemsModifiedByUserID Number,\n" +
                    "Status Text,\n" +
                    "QuantityReceived Number,\n" +
                    "ModifiedByRoleID Number,\n" +
                    "CreatedByUserID Number,\n" +
                    "DateCreated Text,\n" +
                    "MovementItemsDateCreated Text,\n" +
                    "MovementItemsSkuName Text,\n" +
                    "CreatedByID Number,\n" +
                    "ModifiedByTeamID Number,\n" +
                    "MovementItemsCreatedByUserID Number,\n" +
                    "CreatedByDescription Text,\n" +
                    "StatusID Number,\n" +
                    "ModifiedByTimezone Text,\n" +
                    "ModifiedByPhoneNumber Text,\n" +
                    "CompanyID Number,\n" +
                    "CreatedByPhoneNumber Text,\n" +
                    "RecipientUserID Number,\n" +
                    "FromType Text,\n" +
                    "ModifiedByName Text,\n" +
                    "ModifiedByCompany Textnull,\n" +
                    "MovementItemsSkuSkuID Number,\n" +
                    "MovementItemsUniqueID Text,\n" +
                    "CreatedByAvatarUrl Text,\n" +
                    "MovementItemsSkuSkuCode Text,\n" +
                    "MovementItemsSkuTax Number,\n" +
                    "UniqueID Text,\n" +
                    "ModifiedByUserName Text,\n" +
                    "MovementItemsStatus Text,\n" +
                    "ToType Text,\n" +
                    "MovementItemsSenderComments Text,\n" +
                    "ModifiedByTeam Text,\n" +
                    "DateRequested Text,\n" +
                    "SenderRemarks Text,\n" +
                    "StatusName Text,\n" +
                    "ModifiedByUserID Number,\n" +
                    "CreatedByRoleID Number,\n" +
                    "ModifiedByID Number,\n" +
                    "SenderLocation Text,\n" +
                    "ToTypeID Number,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "MovementItemsDateModified Text,\n" +
                    "ModifiedByAvatarUrl Text \n" +
                    ");\n";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueRowID_InventoryUserInventory_idx] ON [InventoryUserInventory] " +
                    "([UniqueRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","InventoryUserInventory", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    public void createInventorySkuTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String statement = "drop table if exists InventorySKU";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryDispatchHistorySKU";
            sqLiteDatabase.execSQL(statement);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String statement = "CREATE TABLE InventorySKU (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "MovementID Number ,\n" +
                    "MovementSkuID Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "ReceiverComments Text ,\n" +
                    "Description Text ,\n" +
                    "MasterSkuID Number ,\n" +
                    "MasterUniqueID Number ,\n" +
                    "Name Text ,\n" +
                    "Price Number ,\n" +
                    "IsMustSellItem Number Default 0 ,\n" +
                    "IsPrimary Number Default 0 ,\n" +
                    "SkuCode Text ,\n" +
                    "SkuID Number ,\n" +
                    "Tax Number ,\n" +
                    "SenderComments Text ,\n" +
                    "ID Number ,\n" +
                    "Status Text ,\n" +
                    "StatusID Number ,\n" +
                    "Longitude Number ,\n" +
                    "Latitude Number ,\n" +
                    "ReceivedInSession Number Default 0,\n" +
                    "UniqueID Text \n" +
                    ");\n";
            sqLiteDatabase.execSQL(statement);
             statement = "CREATE INDEX [UniqueRowID_InventorySKU_idx] ON [InventorySKU] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE TABLE InventoryDispatchHistorySKU (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "MovementID Number ,\n" +
                    "MovementSkuID Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "ReceiverComments Text ,\n" +
                    "Description Text ,\n" +
                    "MasterSkuID Number ,\n" +
                    "MasterUniqueID Number ,\n" +
                    "Name Text ,\n" +
                    "Price Number ,\n" +
                    "IsMustSellItem Number Default 0 ,\n" +
                    "IsPrimary Number Default 0 ,\n" +
                    "SkuCode Text ,\n" +
                    "SkuID Number ,\n" +
                    "Tax Number ,\n" +
                    "SenderComments Text ,\n" +
                    "ID Number ,\n" +
                    "Status Text ,\n" +
                    "StatusID Number ,\n" +
                    "Longitude Number ,\n" +
                    "Latitude Number ,\n" +
                    "ReceivedInSession Number Default 0,\n" +
                    "UniqueID Text \n" +
                    ");\n";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryDispatchHistorySKU_idx] ON [InventoryDispatchHistorySKU] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "SKU", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void createInventoryReceipientTable(SQLiteDatabase sqLiteDatabase) {
        String statement = "";
        try {
            statement = "drop table if exists InventoryReceipient";
            sqLiteDatabase.execSQL(statement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

             statement = "CREATE TABLE InventoryReceipient (\n" +
                     "UniqueRowID integer primary key autoincrement, \n" +
                     "ID NUMBER,\n" +
                     "Name Text,\n" +
                     "PhoneNumber Text,\n" +
                     "Email Text,\n" +
                     "Team Text,\n" +
                     "Company Text,\n" +
                     "AvatarUrl Text,\n" +
                     "TeamID  NUMBER,\n" +
                     "InActive  NUMBER,\n" +
                     "RoleID  NUMBER,\n" +
                     "Role Text,\n" +
                     "Timezone Text,\n" +
                     "Description Text,\n" +

                     "UserName Text);";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryReceipient_idx] ON [InventoryReceipient] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "InventoryReceipient", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createInventoryUserAssignedInventoryTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists InventoryUserAssignedInventory" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE InventoryUserAssignedInventory(\n" +
                    "   UniqueRowID integer primary key autoincrement \n" +
                    "  ,SkuID             NUMBER\n" +
                    "  ,UserID            NUMBER  \n" +
                    "  ,CompanyID         TEXT  \n" +
                    "  ,Quantity          NUMBER  \n" +
                    "  ,LastQtyGiven      NUMBER  \n" +
                    "  ,DisplayName       TEXT \n" +
                    "  ,SkuName           TEXT \n" +
                    "  ,DefaultBatchSize  NUMBER  \n" +
                    "  ,OwnerID           NUMBER  \n" +
                    "  ,OwnerName         TEXT \n" +
                    "  ,OwnerPhoneNumber  TEXT\n" +
                    "  ,OwnerEmail        TEXT\n" +
                    "  ,OwnerTeam         TEXT \n" +
                    "  ,OwnerCompany      TEXT \n" +
                    "  ,OwnerAvatarUrl    TEXT \n" +
                    "  ,OwnerTeamID       NUMBER  \n" +
                    "  ,OwnerInActive     TEXT \n" +
                    "  ,OwnerRoleID       NUMBER  \n" +
                    "  ,OwnerRole         TEXT \n" +
                    "  ,OwnerTimezone     TEXT \n" +
                    "  ,OwnerDescription  TEXT\n" +
                    "  ,OwnerUserName     TEXT \n" +
                    "  ,SkuPrice          NUMBER  \n" +
                    "  ,SkuTax            NUMBER  \n" +
                    ");";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueRowID_InventoryUserAssignedInventory_idx] ON [InventoryUserAssignedInventory] " +
                    "([UniqueRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","InventoryUserAssignedInventory", true);
        } catch (SQLException se) {
            se.printStackTrace();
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

    public void createEtrDeviceTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists ETRDevice" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE ETRDevice ("+
                    "\n  UniqueETRRowID  integer primary key autoincrement," +
                    "\n  ItemName TEXT, " +
                    "\n  ItemValue TEXT, " +
                    "\n  DateCreatedInMillis NUMBER);";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueETR_idx] ON [ETRDevice] " +
                    "([UniqueETRRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","ETRTableExists", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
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

            SupportRoutines.setSettingFlag(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionsCheckerTableExists", true);

        } catch (
                SQLException ex) {

            ex.printStackTrace();

        }


    }

    public void createOutletsForZeroSalesTable(SQLiteDatabase sqLiteDatabase) {
        try {
            try {
                sqLiteDatabase.execSQL("drop table if exists OutletsForZeroSales;");
            } catch (SQLException e) {
                e.printStackTrace();
            }


            String aQuery = "CREATE TABLE OutletsForZeroSales(\n" +
                    "CompanyID TEXT,\n" +
                    "OutletID NUMBER ,\n" +
                    "IsMarkedForZeroSales Number Default 1 ,\n" +
                    "UserID Number ,\n" +
                    "PJP_ID TEXT ,\n"+
                    "CreationDateTimeinMillis Number Default 0 " +
                    ");";


            sqLiteDatabase.execSQL(aQuery);

            Context context=baseFieldMetrics.getAppContext();

            AppUtils.putSharedPreferenceBoolean(context, "field_metrics", "OutletsForZeroSalesExists", true);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (SQLException e1) {
                Log.d("KUSH", "createTableOutlets: error " + e1.getMessage());
            }

        }
    }

    public void createOverallTargetsTable(SQLiteDatabase sqLiteDatabase){


        try {
            sqLiteDatabase.execSQL("drop table if exists OverallTargets");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {


            String aQuery="CREATE TABLE OverallTargets (\n" +
                    "UserID NUMBER NOT NULL, \n" +
                    "CompanyID String ,\n" +
                    "LPPCTargetOrders Number, \n" +
                    "LPPCTargetSales Number,\n" +
                    "VisitsTargetSales Number,\n" +
                    "VisitsTargetOrders Number,\n" +
                    "CasesTargetSales Number,\n" +
                    "CasesTargetOrders Number,\n" +
                    "VolumeTargetSales Number,\n" +
                    "VolumeTargetOrders Number,\n" +
                    "SalesTarget Number,\n" +
                    "OrdersTarget Number,\n" +
                    "TargetSetByUser Number Default 0 ,\n" +
                    "StartDateInMillis Number,\n" +
                    "EndDateInMillis Number,\n" +
                    "StartDate TEXT , \n" +
                    "EndDate TEXT ,  \n" +
                    "CreationDateInMillis number )" +//Using millis
                    ";";

            sqLiteDatabase.execSQL(aQuery);

            AppUtils.putSharedPreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "OveralTargetsTableExists", true);
            AppUtils.putSharedPreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "VolumeTargetsFieldsExists", true);

        } catch (SQLException e) {
            e.printStackTrace();
        }



    }

    public void createQuestionAttributesTable(SQLiteDatabase db) {
        try {
            db.execSQL("Drop table if exists QuestionAttributes");
            String query = "CREATE TABLE QuestionAttributes ( " +
                    "\nUniqueRowID  integer primary key autoincrement ," +
                    "\nSubCategoryID Number," +
                    "\nSubCategory TEXT," +
                    "\nAttributeID Number," +
                    "\nAttributeValue TEXT," +
                    "\nAttributeName TEXT," +
                    "\nOwnerType TEXT," +
                    "\nOwnerID Number," +
                    "\nCreatedByUserID Number," +
                    "\nCreatedBy TEXT," +
                    "\nDateCreated TEXT," +
                    "\nCompanyID TEXT," +
                    "\nUserID TEXT\n );";
            db.execSQL(query);
            SupportRoutines.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionAttributesTblExists", true);
        }catch (SQLException e){e.printStackTrace();}

    }

    public void createOutletQuestionsIndex (SQLiteDatabase db){
        try{
            db.execSQL("CREATE UNIQUE INDEX [OutletQuestionsIndex]ON [OutletQuestions]([UniqueRowID]);");
            SupportRoutines.saveBooleanSetting(baseFieldMetrics.getAppContext(),
                    "field_metrics", "OutletQuestionsIndexCreated", true);

        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public String getAssetTypeName(int assetTypeID){
        String result="";
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String qry = "select Name From AssetTypes Where TypeID=? ;";
                cursor = database.rawQuery (qry, new String[]{ String.valueOf(assetTypeID)}  );
                if (cursor.moveToFirst()){
                    result = cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(cursor!=null){cursor.close();}
        return result;
    }

    public int hasQuestionCounts(int oid,String pjpcontext, String companyidcontext, String userIDcontext){

        int hasQuestionCounts= 1;
        Cursor cursor=null;
        try {
            String qry="select * from QuestionCountsChecker where CompanyID=? and UserID=? and OutletID=? and PJP_ID=?";
            cursor= database.rawQuery(qry,new String[]{ companyidcontext, userIDcontext, String.valueOf(oid), pjpcontext});
            if(cursor.moveToFirst()){
                hasQuestionCounts=1;
            }else{
                hasQuestionCounts=0;
            }
            cursor.close();

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return hasQuestionCounts;
    }

    public void createImagePathsForAssetsTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists ImagePathsForAssets;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE ImagePathsForAssets ("+
                "\n  UniqueImageRowID  integer primary key autoincrement," +
                "\n  AssetID Number, " +
                "\n  OutletID Number, " +
                "\n  ResID NUMBER, " +
                "\n  ImagePath TEXT ," +
                "\n  ImagePathOriginal TEXT ," +
                "\n  UserID TEXT ," +
                "\n  CompanyID TEXT ," +
                "\n  DevicePlanID TEXT ," +
                "\n  Tk TEXT ," +
                "\n  UploadFailed Number default 1 ," +
                "\n  DateCreatedInMillis NUMBER);";
        p_db.execSQL(SQL_Query);
        SQL_Query = "CREATE INDEX [ImagePathsForAssets_ndx] ON [ImagePathsForAssets] " +
                "([UniqueImageRowID]);";
        p_db.execSQL(SQL_Query);
    }

    public String getOutletName(int outletId) {
        Cursor cursor = null;
        String outletName = "";
        database = getReadableDatabase();
        try {
            String statement = "Select Name from Outlets Where OutletID=?";
            String[] columns = {String.valueOf(outletId)};
            if (database != null) {
                cursor = database.rawQuery(statement, columns);

                if (cursor.moveToFirst()) {
                    outletName = cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(cursor!=null){
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }
        }

        return outletName;
    }

    public Note getOutletNote(String outletID, String pjpID, String userID, String companyID) {
        Cursor cursor = null;
        Note note = new Note();
        try {
            db = this.getReadableDatabase();

            String SQL_Query = "Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?";
            cursor = db.rawQuery(SQL_Query, new String[]{outletID, pjpID, userID, companyID});
            if (cursor.moveToFirst()) {
                note.setDateLogged(SupportRoutines.formatDate(cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis")), false));
                note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            }
        } catch (SQLException se) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + se.getMessage());
        }
        if (cursor != null) cursor.close();
        return note;
    }

    public void clearQuestionCountsChecker(Context context){

        try {
            this.database = this.getWritableDatabase();


            String mOutletSelPJPID=AppUtils.getCurrentPjpId();


            String mQuery2="Delete from QuestionCountsChecker Where (PJP_ID is Null or PJP_ID<?);";
            this.database.execSQL(mQuery2,new String[]{mOutletSelPJPID});

        } catch (SQLException e) {
            e.printStackTrace();

        }


    }

    public void clearUserAssignedInventory() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from InventoryUserAssignedInventory;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteDiagnosticFiles() {
        database = getWritableDatabase();
        Context context = baseFieldMetrics.getContext();
        String fullPath = "";
        Cursor c = null;
        try {
            String statement = "Select FullPath from DiagnosticFileToDelete";
            c = database.rawQuery(statement, null);
            if (c.moveToFirst()) {
                int counter = c.getCount();
                for (int k = 0; k < counter; k++) {
                    fullPath = c.getString(c.getColumnIndex("FullPath"));
                    try {
                        AppUtils.deleteFile(context, fullPath);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    c.moveToNext();
                }
                //delete records
                statement = "Delete from DiagnosticFileToDelete";
                database.execSQL(statement);
            }
        } catch (Exception e) {
            String errString = e.getMessage();
            if (errString.toLowerCase().contains("no such table: diagnosticfiletodelete")) {
                //create the diagnostic file to delete table
                createDiagnosticFileToDeleteTable(database);
            }
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: Error " + e.getMessage());
        }

        if (c != null) {
            c.close();
        }
    }

    public boolean deleteTeamsAndInventoryUsers(String companyCode) {
        boolean butRes=false;
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from  Teams where CompanyID=?",
                    new String[]{companyCode});
            database.execSQL("Delete from InventoryUsersList  where CompanyID=?",
                    new String[]{companyCode});
            butRes=true;
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " markOutletAsNeedingToBeAnsweredSingle: "+ e.getMessage());
        }
        return butRes;
    }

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

    public JourneyPlan getJourneyPlan(int outletID, String planID) {
        // Initialize the cursor.
        Cursor cursor = null;
        JourneyPlan myTag=new JourneyPlan();
        myTag.setStartDate("00:01");
        myTag.setEndDate("20:59");
        try {
            // Initialize the database, if it is not already
            database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (database != null) {
                cursor = database.rawQuery("select StartTime,EndTime,OutletID,StatusID,(Select Name from Outlets Where OutletID=JourneyPlanOutlets.OutletID) as outlet," +
                        "datetime(StartTime/1000, 'unixepoch') as strStartTime,datetime(EndTime/1000, 'unixepoch') as strEndTime from JourneyPlanOutlets\n" +
                        "Where PlanID= (Select PlanID from JourneyPlansSummary Where DevicePlanID=? and OutletID=?)\norder by StartTime,OutletID", new String[]{planID,String.valueOf(outletID)});
                if (cursor.moveToFirst()) {
                    String startDate = cursor.getString(cursor.getColumnIndex("strStartTime"));
                    String endDate = cursor.getString(cursor.getColumnIndex("strEndTime"));
                    long startTimeMillis = cursor.getLong(cursor.getColumnIndex("StartTime"));
                    long endTimeMillis = cursor.getLong(cursor.getColumnIndex("EndTime"));
                    int statusID = cursor.getInt(cursor.getColumnIndex("StatusID"));
                    String outletName = cursor.getString(cursor.getColumnIndex("outlet"));

                    myTag.setStrFirstOutletName(outletName);
                    myTag.setStartDate(startDate);
                    myTag.setEndDate(endDate);
                    myTag.setStartTimeMillis(startTimeMillis);
                    myTag.setEndTimeMillis(endTimeMillis);
                    myTag.setStatusID(statusID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            // Close the cursor
            cursor.close();
        }
        return myTag;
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

    public boolean saveJourneyPlans(HolderJourneyPlans journeyPlans ,String companyID,String strUserId){
        boolean blnNoErrors = true;

        database = this.getWritableDatabase();

        Context mContext=baseFieldMetrics.getAppContext();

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
                                    SupportRoutines.updateOutletStatus(baseFieldMetrics.getAppContext(), devicePlanId,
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

    public boolean saveOutletNote(String outletID, String pjpID, String userID, String companyID, int rap) {
        db = this.getReadableDatabase();
        Cursor cur = null;
        boolean ok = false;
        try {
            cur = db.rawQuery("Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?",
                    new String[]{outletID, pjpID, userID, companyID});
            String htm;
            if (cur.moveToFirst()) {
                htm =String.valueOf(rap);
                db.execSQL("Update OutletNotes set UploadFailed=1,UploadStatusFailed=1, OutletIsClosed=?  Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?", new String[]{htm, outletID, pjpID, userID, companyID});
            } else {
                htm = "";
                try {
                    if (rap == 0)
                        htm = "Outlet Marked as Open:" + SupportRoutines.getUserName();
                    else if (rap == 5)
                        htm = "Outlet Marked as Closed:" + SupportRoutines.getUserName();
                    else if (rap == 3)
                        htm = "Outlet Marked as Cancelled:" + SupportRoutines.getUserName();
                    else if (rap == 99)
                        htm = "Outlet Marked as Other:" + SupportRoutines.getUserName();

                    ContentValues dbCV = new ContentValues();
                    dbCV.put("Note", htm);
                    dbCV.put("HumanDateEntered", SupportRoutines.formatDateTime(System.currentTimeMillis(), false, true));
                    dbCV.put("DateEnteredInMillis", System.currentTimeMillis());
                    dbCV.put("UploadFailed", 1);
                    dbCV.put("UploadStatusFailed", 1);
                    dbCV.put("PJP_ID", pjpID);
                    dbCV.put("UserID", userID);
                    dbCV.put("OutletID", outletID);
                    dbCV.put("CompanyID", companyID);
                    dbCV.put("OutletIsClosed", rap);
                    db.insertOrThrow("OutletNotes", null, dbCV);
                } catch (SQLException se) {
                    se.printStackTrace();
                }
            }
            ok = true;
        } catch (SQLException se) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + se.getMessage());
        }
        if (cur != null) cur.close();
        return ok;
    }

    public boolean syncUploadFailures(Context context){
        String mToday = AppUtils.getCurrentPjpId();

        boolean result=false;
        Cursor cursor=null;

        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {

                cursor = this.database.rawQuery("Select * From UploadFailures where PJP_ID<>? ;", new String[]{mToday});
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        int mQuestionID=cursor.getInt(cursor.getColumnIndex("QuestionID"));
                        String mPJP_ID=cursor.getString(cursor.getColumnIndex("PJP_ID"));

                        this.database.execSQL("Update QuestionsTrans Set UploadStatus=1 Where QuestionID=? and PJP_ID=?", new String[]{String.valueOf(mQuestionID),mPJP_ID});
                        cursor.moveToNext();
                        }
                }
            }

            clearUploadFailures();
            result=true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor!=null){
            cursor.close();
        }

        return result;
    }

    public void updateUserOutletSelection(String mUserID,int nItemsSelected,String mCompanyID){
        try {
            this.database = this.getWritableDatabase();

            String mQuery="Update Users Set UserHasSelectedOutlets=? where UserID=? and CompanyID=?";
            this.database.execSQL(mQuery,new String[]{String.valueOf((nItemsSelected>0)?1:0),mUserID,mCompanyID});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public void clearUploadFailures(){
        try {
            this.database = this.getWritableDatabase();
            String mQ="Delete from UploadFailures;";
            this.database.execSQL(mQ);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Holder_activityLog_JsonLastRec getUnuploadedActivityLog(Context ctxt) {


        Holder_activityLog_JsonLastRec jsonLastRec = new Holder_activityLog_JsonLastRec();
        long activityDateMillis = 0;
        Cursor dbCursor = null;
        JSONObject jsonActivityLog = new JSONObject();
        JSONArray jsonArrayActivities = new JSONArray();
        String notes = "";


        try {
            int count = 0;
            JSONObject tempJsonObject;


            database = this.getReadableDatabase();

            String token = AppUtils.getToken(ctxt);
            String companyID = AppUtils.getCompanyID(ctxt);
            int limit = AppUtils.DeviceFlags.getUploadBatchLimit();
            int location_source = AppUtils.DeviceFlags.getLocationSource();
            int uploadAttemptLimit = AppUtils.DeviceFlags.getUploadAttemptLimit();
            String query;
            if (limit != 0)
                query = "Select * from ActivityLog Where Uploaded=0 and Token=? and CompanyID=? and UploadAttemptCount<? order by cast(ActivityDateInMillis as LONG) Limit " + limit;
            else
                query = "Select * from ActivityLog Where Uploaded=0 and Token=? and CompanyID=? and UploadAttemptCount<? order by cast(ActivityDateInMillis as LONG)  ";

            if (database != null)
                dbCursor = database.rawQuery(query, new String[]{token, companyID, String.valueOf(uploadAttemptLimit)});


            // start with the header data
            // 1. Check if there is Token and CompanyID save to the variables and write them to the activity stack
            if (dbCursor != null && dbCursor.moveToFirst()) {

                String tokenValue = AppUtils.getUploadToken(ctxt);


                String in_companyID = dbCursor.getString(dbCursor.getColumnIndex("CompanyID"));
                jsonActivityLog.put("Token", tokenValue);

                jsonActivityLog.put("CompanyID", in_companyID);

                // 2 move to the next record - Activity and save to the activity array
                tempJsonObject = new JSONObject();

                while (count < dbCursor.getCount()) {

                    String versionName = AppUtils.getPreferenceString(ctxt, "field_metrics", "AppVersion", "notset");

                    long activityDateInMillis = Long.valueOf(dbCursor.getLong(dbCursor.getColumnIndex("ActivityDateInMillis")));

                    String activityDate = AppUtils.formatDateTime(activityDateInMillis, false);
                    if (location_source == 1)
                        activityDate = AppUtils.formatDate(activityDateInMillis, false);

                    String deviceLocationName = dbCursor.getString(dbCursor.getColumnIndex("DeviceLocationName"));

                    String rowNotes = dbCursor.getString(dbCursor.getColumnIndex("Notes"));

                    String longitude, latitude;
                    String typeID = dbCursor.getString(dbCursor.getColumnIndex("TypeID"));
                    String gPSOffline = dbCursor.getString(dbCursor.getColumnIndex("GpsOffline"));

                    // in location mode 1 the coordinates are always sent, otherwise only for the listed activity types
                    switch (AppUtils.DeviceFlags.getLocationMode()) {
                        case 1:
                            longitude = "";
                            try {
                                longitude = dbCursor.getString(dbCursor.getColumnIndex("Longitude"));
                                latitude = dbCursor.getString(dbCursor.getColumnIndex("Latitude"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                latitude = "";
                            }
                            break;
                        default:
                            switch (Integer.valueOf(typeID)) {
                                case 3:
                                case 6:
                                case 10:
                                case 1:
                                case 9:
                                    latitude = dbCursor.getString(dbCursor.getColumnIndex("Latitude"));
                                    longitude = dbCursor.getString(dbCursor.getColumnIndex("Longitude"));
                                    break;
                                default:
                                    latitude = "";
                                    longitude = "";
                            }


                    }


                    String contextItemTypeID = dbCursor.getString(dbCursor.getColumnIndex("ContextItemTypeID"));
                    String contextItemID = dbCursor.getString(dbCursor.getColumnIndex("ContextItemID"));
                    int batteryPercent = dbCursor.getInt(dbCursor.getColumnIndex("BatteryPercent"));
                    double distanceTravelled = dbCursor.getInt(dbCursor.getColumnIndex("DistanceTravelled"));

                    String versionCode = "NotFound";

                    try {
                        versionCode = String.valueOf(ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }


                    // device information is only sent with activity types 1 and 3
                    if (Integer.valueOf(typeID) == 1 || Integer.valueOf(typeID) == 3) {

                        String os = "Android";
                        String deviceID = "";
                        String osVersion;
                        String deviceProduct;
                        String deviceManufacturer;
                        String deviceBrand;
                        String deviceModel;

                        try {
                            deviceID = AppUtils.getDeviceID(ctxt);
                            if (deviceID == null)
                                deviceID = "Unknown";
                            deviceProduct = AppUtils.getDeviceProduct();

                        } catch (Exception e) {
                            deviceProduct = "";
                            e.printStackTrace();
                        }


                        try {
                            osVersion = AppUtils.getOSVersion();
                            if (osVersion == null)
                                osVersion = "Unknown";
                            else
                                osVersion = "Android " + osVersion;

                        } catch (Exception e) {
                            osVersion = versionName;
                            e.printStackTrace();
                        }


                        try {
                            deviceManufacturer = AppUtils.getDeviceManufacturer();
                        } catch (Exception e) {
                            deviceManufacturer = "";
                            e.printStackTrace();
                        }

                        try {
                            deviceModel = AppUtils.getDeviceModel();
                        } catch (Exception e) {
                            deviceModel = "";
                            e.printStackTrace();
                        }

                        try {
                            deviceBrand = AppUtils.getDeviceModel();
                        } catch (Exception e) {
                            deviceBrand = "";
                            e.printStackTrace();
                        }


                        // write data to the activityLog
                        jsonActivityLog.put("OSPlatform", os);
                        jsonActivityLog.put("OSVersion", osVersion);
                        jsonActivityLog.put("DeviceID", deviceID);
                        jsonActivityLog.put("DeviceManufacturer", deviceManufacturer);
                        jsonActivityLog.put("DeviceBrand", deviceBrand);
                        jsonActivityLog.put("DeviceProduct", deviceProduct);
                        jsonActivityLog.put("DeviceModel", deviceModel);
                        jsonActivityLog.put("Version", versionCode);
                    }


                    tempJsonObject.put("ActivityDate", activityDate);
                    tempJsonObject.put("Longitude", longitude);
                    tempJsonObject.put("Latitude", latitude);
                    tempJsonObject.put("DeviceLocationName", deviceLocationName);
                    tempJsonObject.put("Notes", rowNotes);
                    tempJsonObject.put("UniqueRowID", activityDateInMillis);
                    tempJsonObject.put("TypeID", typeID);
                    tempJsonObject.put("GpsOffline", gPSOffline);
                    tempJsonObject.put("ContextItemTypeID", contextItemTypeID);
                    tempJsonObject.put("ContextItemID", contextItemID);
                    tempJsonObject.put("BatteryPercent", batteryPercent);
                    tempJsonObject.put("DistanceTravelled", distanceTravelled);

                    // keep the newest non-null notes as the last note
                    if (rowNotes != null)
                        notes = rowNotes;


                    jsonArrayActivities.put(tempJsonObject); // this object is written to the outgoing activity array
                    tempJsonObject = new JSONObject();   // iterate again and clear the temp holder


                    // keep track of the last date for the upload
                    activityDateMillis = dbCursor.getLong(dbCursor.getColumnIndex("ActivityDateInMillis"));

                    dbCursor.moveToNext();
                    count++;

                }

                // all activities are written to jsonArrayActivities and we'll complete the union here
                jsonActivityLog.put("Activities", jsonArrayActivities);


                // update the failed uploads fields
                try {
                    database.execSQL("Update ActivityLog Set UploadAttemptCount=UploadAttemptCount+1 Where ActivityDateInMillis<=? and Uploaded=0;", new String[]{String.valueOf(activityDateMillis)});
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            Log.d("JORDAN", "jsonActivityLog: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dbCursor != null)
                dbCursor.close();
        }


        // set the output
        jsonLastRec.setJsonActivityLog(jsonActivityLog);
        jsonLastRec.setActivityDateInMillis(activityDateMillis);
        jsonLastRec.setLastNote("");

        if (notes != null)
            jsonLastRec.setLastNote(notes);

        return jsonLastRec;
    }

    public  HolderOutlets  getEditedOutlet(String companyID, String userID) {
        // Initialize the cursor.
        Cursor cursor = null;

        HolderOutlets myTag=new HolderOutlets();
        try {
            // Initialize the database, if it is not already
            this.database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (this.database != null) {
                cursor = this.database.rawQuery("select * from OutletsEditedOffline where CompanyID=? and UserID=? limit 1 ;", new String[]{companyID, userID});
                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        String name = cursor.getString(cursor.getColumnIndex("Name")).trim();
                        int outletID = cursor.getInt(cursor.getColumnIndex("OutletID"));
                        int outletTypeID = cursor.getInt(cursor.getColumnIndex("OutletTypeID"));
                        String imagePath = fetchUserImagePath(userID, companyID, outletID);
                        double longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                        double latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                        String geoName = cursor.getString(cursor.getColumnIndex("GeoName"));
                        int geoItemID = cursor.getInt(cursor.getColumnIndex("GeoItemID"));
                        String phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                        int distributorID = cursor.getInt(cursor.getColumnIndex("DistributorID"));
                        String contact = cursor.getString(cursor.getColumnIndex("Contact"));
                        String contactPhone = cursor.getString(cursor.getColumnIndex("ContactPhone"));
                        myTag = new HolderOutlets();
                        myTag.setName(name);
                        myTag.setCompanyID(companyID);
                        myTag.setUserID(Integer.valueOf(userID));
                        myTag.setOutletID(outletID);
                        myTag.setOutletTypeID(outletTypeID);
                        myTag.setImageUrl(imagePath);
                        myTag.setLongitude(longitude);
                        myTag.setLatitude(latitude);
                        myTag.setGeoName(geoName);
                        myTag.setGeoItemID(geoItemID);
                        myTag.setPhoneNumber(phoneNumber);
                        myTag.setDistributorID(distributorID);
                        myTag.setContact(contact);
                        myTag.setContactPhone(contactPhone);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            // Close the cursor
            cursor.close();
        }
        return myTag;
    }

    public boolean deleteOutletEditedOffline(HolderOutlets mHolder) {

        boolean ReturnValue = false;

        try {
            this.database = getWritableDatabase();

            String script = "Delete from  OutletsEditedOffline where CompanyID=? and UserID=? and OutletID=?";
            this.database.execSQL(script, new String[]{mHolder.getCompanyID(), String.valueOf(mHolder.getUserID()), String.valueOf(mHolder.getOutletID())});
            ReturnValue = true;
        } catch (SQLException e) {
            Log.d("FMLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " markOutletAsNeedingToBeAnsweredSingle: " + e.getMessage());
            ReturnValue = false;
        }
        return ReturnValue;
    }

    public boolean_custom markDataLogsUploaded(long lngMaxLogID) {
        boolean_custom b = new boolean_custom();
        boolean opResult = false;
        try {
            db = this.getWritableDatabase();
            if (db != null) {
                try {
                    String query = "Update DataLogPermanent " +
                            "Set Uploaded= 1 " +
                            " where ID<=?";
                    db.execSQL(query, new String[]{String.valueOf(lngMaxLogID)});
                    opResult = true;
                } catch (SQLException se) {
                    b.setErrorText_IfExists(se.getMessage());
                    se.printStackTrace();
                }
            }else{
                opResult = true;
            }
        } catch (Exception er) {
            b.setErrorText_IfExists(er.getMessage());
            er.printStackTrace();
        }
        b.setBlnOperationSucceeded(opResult);
        return b;
    }

    public ArrayList<HolderOutletsGeoCoordinates> getOutletGeoCoordinates() {
        String companyID=SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext());
        String userID=SupportRoutines.getUserId(baseFieldMetrics.getAppContext());
        String tkn=SupportRoutines.getToken(baseFieldMetrics.getAppContext());

        ArrayList<HolderOutletsGeoCoordinates> jobList = new ArrayList<>();
        Cursor dbCursor = null;
        HolderOutletsGeoCoordinates job = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                String SQL_Query;
                SQL_Query = "SELECT * FROM   [OutletMappingCheck]   Where " +
                        "CompanyID=? and " +
                        "UserID=? ";
                dbCursor = db.rawQuery(SQL_Query, new String[] {companyID,userID});
                if (dbCursor.moveToFirst()) {
                    for (int n = 0; n < dbCursor.getCount(); n++) {
                        job = new HolderOutletsGeoCoordinates();
                        String companyIDFromDB=dbCursor.getString(dbCursor.getColumnIndex("CompanyID"));
                        String userIDFromDB=dbCursor.getString(dbCursor.getColumnIndex("UserID"));
                        int outletID = dbCursor.getInt(dbCursor.getColumnIndex("OutletID"));
                        double latitude = dbCursor.getDouble(dbCursor.getColumnIndex("Latitude"));
                        double longitude= dbCursor.getDouble(dbCursor.getColumnIndex("Longitude"));
                        job.setOutletID(outletID);
                        job.setLongitude(longitude);
                        job.setLatitude(latitude);
                        job.setCompanyID(companyIDFromDB);
                        job.setUserID(userIDFromDB);
                        job.setToken(tkn);
                        jobList.add(job);
                        dbCursor.moveToNext();
                    }
                }
            }
        } catch (Exception er) {er.printStackTrace();}
        if (dbCursor != null) dbCursor.close();
        return jobList;
    }

    public ArrayList<AnswerCountForDisplay> getQuestionAnswerStatusForDashboard(String userContext, String pjpContext) {
        ArrayList<AnswerCountForDisplay> result = new ArrayList<>();
        int previousHoursHeld=AppUtils.AppSettings.getPreviousPjpHours();

        int valueToSubtract=0;
        try{valueToSubtract= (int)(previousHoursHeld/24);
        }catch(Exception ex){ ex.printStackTrace();}

        final String companyID = AppUtils.getCompanyId(baseFieldMetrics.getAppContext());
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            String qry = "select PJP_ID,OutletID,CompanyID,Min(CreationDateTimeInMillis) as DateStartedinMillis, Max(TimeEnded) as DateAnsweredInMillis, " +
                    "(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName," +
                    "(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted," +
                    "(Select ManualCompletionTimeInMillis from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionTimeInMillis,  \n" +
                    "(Select ManualCompletionUploadStatus from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionUploadStatus,  \n" +
                    "count(*) as QuestionTot,\n" +
                    "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,\n" +
                    "sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount , \n" +
                    "sum(case when OutletStatusUpdated='1' then 1 else 0 end) as OutletStatusCount from QuestionsTrans\n" +
                    "where USERID=? and PJP_ID=? and CompanyID=?  group by pjp_id,outletid order by OutletName;";

            // when earlier PJPs are included, query every PJP from the cut-off onwards
            if(AppUtils.AppSettings.getIncludePreviousPjpsFlag()==1){
                try{pjpContext = String.valueOf((Integer.parseInt(pjpContext)) - valueToSubtract);
                    qry = "select PJP_ID,OutletID,CompanyID,Min(CreationDateTimeInMillis) as DateStartedinMillis, Max(TimeEnded) as DateAnsweredInMillis, " +
                            "(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName," +
                            "(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted," +
                            "(Select ManualCompletionTimeInMillis from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionTimeInMillis,  \n" +
                            "(Select ManualCompletionUploadStatus from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionUploadStatus,  \n" +
                            "count(*) as QuestionTot,\n" +
                            "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,\n" +
                            "sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount , \n" +
                            "sum(case when OutletStatusUpdated='1' then 1 else 0 end) as OutletStatusCount from QuestionsTrans\n" +
                            "where USERID=? and PJP_ID>=? and CompanyID=?  group by pjp_id,outletid order by OutletName;";
                }catch(Exception ex){ex.printStackTrace();}
            }
            if(database!=null){
                cursor = database.rawQuery(qry, new String[]{String.valueOf(userContext), pjpContext, companyID});

                if (cursor.moveToFirst()){
                    for(int x=0; x<cursor.getCount(); x++){
                        AnswerCountForDisplay current;
                        current=new AnswerCountForDisplay();
                        String OutletName = cursor.getString(cursor.getColumnIndex("OutletName"));
                        String pjp_id = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                        String companyId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        int questionTot = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                        int oId = cursor.getInt(cursor.getColumnIndex("OutletID"));
                        int questionsAnswered= cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
                        int uploadCount= cursor.getInt(cursor.getColumnIndex("UploadCount"));
                        int OutletStatusCount= cursor.getInt(cursor.getColumnIndex("OutletStatusCount"));
                        long dateAnsweredInMillis= cursor.getLong(cursor.getColumnIndex("DateAnsweredInMillis"));
                        int IsManuallyCompleted= cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
                        int ManualCompletionUploadStatus= cursor.getInt(cursor.getColumnIndex("ManualCompletionUploadStatus"));
                        long ManualCompletionTimeInMillis= cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));
                        long startdate= cursor.getLong(cursor.getColumnIndex("DateStartedinMillis"));
                        current.setIntTotalQuestions(questionTot);
                        current.setIntTotalAnswered(questionsAnswered);
                        current.setStrOutletName(OutletName);
                        current.setStrPJP_ID(pjp_id);
                        current.setIntOutletID(oId);
                        current.setCompanyID(companyId);
                        current.setIntTotalUploaded(uploadCount);
                        current.setIntOutletStatusUpdatedCount(OutletStatusCount);
                        current.setDateAnsweredInMillis(dateAnsweredInMillis);
                        current.setIntOutletHasBeenManuallyCompleted(IsManuallyCompleted);
                        current.setManualCompletionUploadStatus(ManualCompletionUploadStatus);
                        current.setManualCompletionTimeInMillis(ManualCompletionTimeInMillis);
                        current.setDateStartedinMillis(startdate);
                        result.add(current);
                        cursor.moveToNext();
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " fetchOverallQuestionAnswerStatusForDashboard: error "+ ex.getMessage());
        }
        if(cursor!=null){ cursor.close();}
        return result;
    }

    public ArrayList<String> getPjpIdsMarkedForReUpload() {
        ArrayList<String> pjpIds = new ArrayList<>();
        Cursor cursor = null;
        database = getWritableDatabase();

        try {
            String statement = "Select Distinct PJP_ID from QuestionsTrans Where MarkedForReUpload=1";

                cursor = database.rawQuery(statement, null);
                 if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    for(int k = 0; k<count;k++){
                        pjpIds.add( cursor.getString(cursor.getColumnIndex("PJP_ID")));
                        cursor.moveToNext();
                    }
                }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(cursor!=null){
            cursor.close();
        }
        return pjpIds;
    }

    public boolean markOutletManualCompletionUploaded(int OutletID) {
        database = this.getReadableDatabase();
        boolean status;

        try {
            database.execSQL("Update Outlets set ManualCompletionUploadStatus=1 where OutletID=?;", new String[]{String.valueOf(OutletID)});
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }

        return status;

    }

    public void saveStatusForAllOutlets(String note, String pjpID, String userID, String companyID, int statusID) {
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            cursor = database.rawQuery("Select Distinct JourneyPlanOutlets.OutletID from JourneyPlanOutlets " +
                    "inner join JourneyPlansSummary on JourneyPlansSummary.PlanID=JourneyPlanOutlets.PlanID " +
                    "where JourneyPlansSummary.DevicePlanID=? and JourneyPlanOutlets.UserID=? and JourneyPlanOutlets.CompanyID=?;",
                    new String[]{pjpID, userID, companyID});
            if (cursor.moveToFirst()) {
                do {
                    String outletID = cursor.getString(cursor.getColumnIndex("OutletID"));
                    saveNoteToDB(note, pjpID, userID, outletID, companyID);
                    saveOutletNote(outletID, pjpID, userID, companyID, statusID);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " saveStatusForAllOutlets: Error " + e.getMessage());
        }
        if (cursor != null) cursor.close();
    }

    public int countOutletsWithPendingAnswers(String userID, String companyID) {
        int outletCount = 0;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.rawQuery("Select count(Distinct OutletID) as OutletCount from QuestionsTrans " +
                    "where UserID=? and CompanyID=? and QuestionEntryStatus='1' and (UploadStatus is null or UploadStatus=0);",
                    new String[]{userID, companyID});
            if (cursor.moveToFirst()) {
                outletCount = cursor.getInt(cursor.getColumnIndex("OutletCount"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return outletCount;
    }

    public void saveOutletStatus(String userID, String pjpID, int outletID, int statusID) {
        try {
            database = getWritableDatabase();
            database.execSQL("Update JourneyPlanOutlets set StatusID=? where OutletID=? and UserID=? " +
                            "and PlanID in (Select PlanID from JourneyPlansSummary Where DevicePlanID=?);",
                    new String[]{String.valueOf(statusID), String.valueOf(outletID), userID, pjpID});
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " saveOutletStatus: Error " + e.getMessage());
        }
    }

    public void deleteOutletStatus(String userID, String pjpID, int outletID) {
        saveOutletStatus(userID, pjpID, outletID, 0);
    }

    public void markOpenStatusUploaded(String userID, String pjpID, int outletID) {
        saveOutletStatus(userID, pjpID, outletID, 1);
    }

    public boolean hasOutletStatus(int outletID, String pjpID, String userID, String companyID) {
        return countOutletStatuses(outletID, pjpID, userID, companyID, false) > 0;
    }

    public boolean hasOutletStatusForDate(int outletID, String pjpID, String userID, String companyID) {
        return countOutletStatuses(outletID, pjpID, userID, companyID, true) > 0;
    }

    private int countOutletStatuses(int outletID, String pjpID, String userID, String companyID, boolean todayOnly) {
        int statusCount = 0;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            String query = "Select count(*) as StatusCount from JourneyPlanOutlets " +
                    "where OutletID=? and UserID=? and CompanyID=? and StatusID>0 " +
                    "and PlanID in (Select PlanID from JourneyPlansSummary Where DevicePlanID=?)";
            String[] args = new String[]{String.valueOf(outletID), userID, companyID, pjpID};
            if (todayOnly) {
                Calendar dayStart = Calendar.getInstance();
                dayStart.set(Calendar.HOUR_OF_DAY, 0);
                dayStart.set(Calendar.MINUTE, 0);
                dayStart.set(Calendar.SECOND, 0);
                dayStart.set(Calendar.MILLISECOND, 0);
                long dayStartInMillis = dayStart.getTimeInMillis();
                query += " and DateToVisit>=? and DateToVisit<?";
                args = new String[]{String.valueOf(outletID), userID, companyID, pjpID,
                        String.valueOf(dayStartInMillis), String.valueOf(dayStartInMillis + 24L * 3600000L)};
            }
            cursor = database.rawQuery(query + ";", args);
            if (cursor.moveToFirst()) {
                statusCount = cursor.getInt(cursor.getColumnIndex("StatusCount"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return statusCount;
    }

    public String fetchUserImagePath(String UserId,String CompanyID, int outletId) {
        Cursor cursor = null;
        String imagePath = "";
        try {
             database = getReadableDatabase();
            String statement = "Select ImagePath from ImagePathsForOutlets Where UserID=? and CompanyID=? and OutletID=? order by DateCreatedInMillis limit 1 ";
            cursor = database.rawQuery(statement,new String[]{UserId,CompanyID,String.valueOf(outletId)});
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
            }
        } catch (SQLException e) {
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchUserImagePath: Error " + e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
        return imagePath;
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
}
