package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.day_summary_dist_and_duration;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;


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


}
