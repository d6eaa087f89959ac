package com.cynevio.fieldmetrics.globalSupportRoutines;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.day_summary_dist_and_duration;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;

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
                        day_summary_dist_and_duration platform = getDistanceAndDuration(userID, pjpID, companyID);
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
}
