package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderChannel;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.daysSummary_detail;
import com.cynevio.fieldmetrics.pojos.holder_day_summary_cases_and_vol;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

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

}
