package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderAsset_search;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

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
            endTransactionSafely(database);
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

}
