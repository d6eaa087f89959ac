package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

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
}
