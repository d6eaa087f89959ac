package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import com.cynevio.fieldmetrics.pojos.Holder_dataUsage_JsonLastRec;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;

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

}
