package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.text.DecimalFormat;

public class DataService extends SQLiteOpenHelper {
    static final DecimalFormat numberFormat = new DecimalFormat("#,###.#");
    public SQLiteDatabase database;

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

}
