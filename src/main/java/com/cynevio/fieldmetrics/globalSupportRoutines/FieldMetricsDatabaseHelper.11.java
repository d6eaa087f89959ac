package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Holder_activityLog_JsonLastRec;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public boolean initialized = true;

    public SQLiteDatabase database;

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


    public void clearOutletTypes() {

        try {
            database = this.getWritableDatabase();
            database.execSQL("Delete from OutletTypes;");

        } catch (SQLException e) {
            e.printStackTrace();
        }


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

    ////////////////////////////////////////////////////////////
    //
    // Data retrieval functions
    //
    ////////////////////////////////////////////////////////////

    public Cursor getImagePathsForQuestion(long questionRowID) {
        Cursor datacursor = null;
        String query = "";

        try {
            database = this.getReadableDatabase();

            query = "select * from ImagePaths where QuestionRowID=" + questionRowID + " order by DateCreatedInMillis desc;";
            if (database != null)
                datacursor = database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return datacursor;
    }

}
