package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.fiscal.FiscalPrinter;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    /** global instance of the database */
    public SQLiteDatabase database;


    // Fetching the name of an outlet type given its ID
    public String getOutletTypeName(int outletTypeID){
        String outletTypeName="";

        Cursor cursor=null;
        try {
            this.database = this.getReadableDatabase();
            if (this.database != null) {
                String mQuery= "select Name From OutletTypes Where OutletTypeID=? ;";

                cursor = this.database.rawQuery(mQuery, new String[]{ String.valueOf(outletTypeID)});
                if (cursor.moveToFirst()){
                    outletTypeName=cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (cursor!=null){
            cursor.close();
        }
        return outletTypeName;
    }



    // Adds a user to the Users table if not already present
    public void addUserIfMissing(String UserName,String CompID,String UserID,String journeyPlanMode) {

        try {
            this.database = this.getReadableDatabase();
            if (this.database != null) {
                String aQuery="Select UserID from Users Where UserID=? and CompanyID=? and JourneyPlanMode=?";

                Cursor result = this.database.rawQuery(aQuery, new String[]{UserID,CompID,journeyPlanMode});
                if (!(result.moveToFirst())){

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("UserID", UserID);//userID,
                    contentValues.put("CompanyID", CompID);//companyID
                    contentValues.put("UserHasSelectedOutlets",0);//false
                    contentValues.put("UserName", UserName);//userName
                    contentValues.put("JourneyPlanMode",journeyPlanMode); //journeyPlanMode
                    try {
                        this.database.insertOrThrow("Users", null, contentValues);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                result.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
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

    public void saveEtrDeviceDetails(Context context,FiscalPrinter fiscalPrinterInstance,ArrayList<Holder_TaxGroups> taxGroupsList) {

        String mQuery;

        String AnotherEtrDeviceSync = "AnotherETRDeviceDetailsSaveOnProgress";

        try {


            if (!AppUtils.getSharedPreferenceBoolean(context, "field_metrics", AnotherEtrDeviceSync, false)) {

                AppUtils.putSharedPreferenceBoolean(context, "field_metrics", AnotherEtrDeviceSync, true);

                ContentValues aCV = new ContentValues();

                this.database = this.getWritableDatabase();

                //Start by deleting all data

                mQuery = "Delete from ETRDevice";



                this.database.execSQL(mQuery);



                //Time
                long thisInstantInMillis = System.currentTimeMillis();

                //Build number
                int mBuildNumber = fiscalPrinterInstance.getBuildNumber();


                aCV.put("ItemName", "UserID");//User ID
                aCV.put("ItemValue", AppUtils.getUserId(context));
                this.database.insertOrThrow("ETRDevice", null, aCV);




                aCV.put("ItemName", "BuildNumber");//Build Number
                aCV.put("ItemValue", mBuildNumber);
                this.database.insertOrThrow("ETRDevice", null, aCV);


                //Getting Country Code
                int mCountryCode = fiscalPrinterInstance.getStatusCode();


                aCV.put("ItemName", "CountryCode");//Country Code
                aCV.put("ItemValue", mCountryCode);
                this.database.insertOrThrow("ETRDevice", null, aCV);


                //Getting Dealer Code Etr Device
                int mDealerCode =  fiscalPrinterInstance.getFiscalState();


                aCV.put("ItemName", "DealerCode");//Dealer Code
                aCV.put("ItemValue", mDealerCode);
                this.database.insertOrThrow("ETRDevice", null, aCV);

                //Getting Device Name
                String mDeviceName =  fiscalPrinterInstance.getDeviceName();


                aCV.put("ItemName", "DeviceName");// DeviceName
                aCV.put("ItemValue", mDeviceName);
                this.database.insertOrThrow("ETRDevice", null, aCV);



                //Getting  Device Type
                int mDeviceType =fiscalPrinterInstance.getDeviceType();


                aCV.put("ItemName", "DeviceType");//Device Type
                aCV.put("ItemValue", mDeviceType);
                this.database.insertOrThrow("ETRDevice", null, aCV);


                //Getting Major Version
                int mMajorVersion =fiscalPrinterInstance.getMajorVersion();



                aCV.put("ItemName", "MajorVersion"); //Major Version
                aCV.put("ItemValue", mMajorVersion);
                this.database.insertOrThrow("ETRDevice", null, aCV);



                //Getting Model Type_FiscalPrinter
                int mModelType = fiscalPrinterInstance.getDeviceModel();


                aCV.put("ItemName", "ModelType");//Model Type
                aCV.put("ItemValue", mModelType);
                this.database.insertOrThrow("ETRDevice", null, aCV);


                //Getting Serial Number
                String mSerialNumber = fiscalPrinterInstance.getSerialNumber();


                aCV.put("ItemName", "SerialNumber");//Serial Number
                aCV.put("ItemValue", mSerialNumber);
                this.database.insertOrThrow("ETRDevice", null, aCV);


                //Getting The date
                aCV.put("ItemName", "DateCreatedInMillis");//DateCreated in millis
                aCV.put("ItemValue", thisInstantInMillis);
               this.database.insertOrThrow("ETRDevice", null, aCV);

                //Getting Vat Tax groups and store

                if (taxGroupsList.size() > 0) {
                    for (int i = 0; i < taxGroupsList.size(); i++) {

                        String mTaxGroup = taxGroupsList.get(i).getTaxGroup();
                        String mTaxRate = taxGroupsList.get(i).getTaxRate();


                        aCV.put("ItemName", mTaxGroup);//Tax Group Name

                        aCV.put("ItemValue", mTaxRate);
                        this.database.insertOrThrow("ETRDevice", null, aCV);


                    }
                }




                AppUtils.putSharedPreferenceBoolean(context, "field_metrics", AnotherEtrDeviceSync, false);
            }
        } catch (Exception e) {
            AppUtils.putSharedPreferenceBoolean(context, "field_metrics", AnotherEtrDeviceSync, false);

            e.printStackTrace();

        }
    }


    public void clearOutletsForZeroSales(String mUserID,String mCompanyID) {


        try {
            this.database = this.getReadableDatabase();

            //Lets delete all outlets marked for Zero Sales records that are older than 24 Hours
            long mThisInstant = System.currentTimeMillis();
            long mOlderThan24Hours=mThisInstant-86400000L;

            this.database.execSQL("Delete From OutletsForZeroSales  Where UserID=? and CompanyID=? and CreationDateTimeinMillis<?", new String[]{mUserID, mCompanyID,String.valueOf(mOlderThan24Hours)});


        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " clearingOutletsForZeroSales: Error " + e.getMessage());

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

    public Cursor getDataUsageSummary() {
        Cursor cursor = null;

        updateDataLogPermanent();

        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {


                cursor = this.database.rawQuery("select DayInMillis,mYear,mMonth,mDay,UserID,\n" +
                        "sum(Case When SendMethod='MOBILE' then (ReceivedBytes+SentBytes ) end) as MobileTotal,\n" +
                        "sum(Case When SendMethod='WIFI' then (ReceivedBytes+SentBytes ) end) as WifiTotal,\n" +
                        "sum(ReceivedBytes+SentBytes) as DayTotal \n" +
                        "from datalogpermanent \n" +
                        "group by DayInMillis\n" +
                        "order by mYear desc,mMonth,mDay desc ", null);


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return cursor;
    }

    public Cursor getQuestionGroupSummary(String mPJP_ID,String mUserID,String mCompanyID,int mOutletIDSelected) {
        Cursor mQuestionGroupSummary = null;
        String mQuery;

        try {
            this.database = this.getReadableDatabase();


            int nQuestionListGroupingControls;
            nQuestionListGroupingControls = AppUtils.DeviceFlags.getQuestionListGroupingMode() ;



            if (nQuestionListGroupingControls == 0) {


                mQuery = "select distinct 0 as IsAsset,a.QuestionGroupID,SubCategory,\n" +
                        "Count(*) as QuestionsTot,\n" +
                        "(select Count(*) from QuestionsTrans b " +
                        "where PJP_ID= ? \n" +
                        "and QuestionEntryStatus=1 \n" +
                        "and b.QuestionGroupID=a.QuestionGroupID \n" +
                        "and b.UserID=? \n" +
                        "and b.CompanyID=? \n" +
                        "and b.OutletID=" + mOutletIDSelected + "  ) as QuestionsDone , \n" +
                        "(Select Name from QuestionSets where    QuestionGroupID=a.QuestionGroupID) as GroupName," +
                        "(Select QuestionGroupRank from QuestionSets where    QuestionGroupID=a.QuestionGroupID limit 1 ) as QuestionGroupRank," +
                        "a.SkuCategoryAvatarUrl \n" +
                        "from QuestionsTrans a where  \n" +
                        "a.UserID=?\n" +
                        "and a.CompanyID=? \n" +
                        "and  a.OutletID=" + mOutletIDSelected + " \n" +
                        "and  a.PJP_ID= ? \n" +
                        "group by QuestionGroupRank,GroupName \n" +
                        "order by QuestionGroupRank,GroupName";

                if (this.database!=null) {
                    mQuestionGroupSummary = this.database.rawQuery(mQuery, new String[]{mPJP_ID, mUserID, mCompanyID, mUserID, mCompanyID, mPJP_ID});
                }
            } else {
                if (this.database!=null) {
                    mQuestionGroupSummary = this.database.rawQuery(
                            "SELECT DISTINCT \n                0 as IsAsset,"
                                    + "a.QuestionGroupID as QuestionGroupID, \n"
                                    + "(Select QuestionGroupRank from QuestionSets d where    d.QuestionGroupID= a.QuestionGroupID limit 1 ) as QuestionGroupRank, "
                                    + "               a.SubCategory as SubCategory, \n"
                                    + "                COUNT (*) AS QuestionsTot, \n"
                                    + "                (SELECT COUNT (*)\n"
                                    + "FROM   QuestionsTrans b \n"
                                    + "WHERE  b.PJP_ID = ?\n"
                                    + "       AND b.QuestionEntryStatus = 1\n"
                                    + "       AND b.QuestionGroupID = a.QuestionGroupID\n"
                                    + "       AND b.UserID = ?\n"
                                    + "       AND b.CompanyID = ?\n"
                                    + "       AND b.OutletID = ?"
                                    + ") AS QuestionsDone, (SELECT QuestionSets.Name FROM   QuestionSets WHERE  QuestionSets.QuestionGroupID = a.QuestionGroupID) AS GroupName, \n                SKUCategoryAvatarUrl "
                                    + "       FROM   QuestionsTrans a        WHERE  a.UserID = ?\n"
                                    + "       AND a.CompanyID = ?\n"
                                    + "       AND a.OutletID = ?\n"
                                    + "       AND a.PJP_ID = ?"
                                    + "\n\nGROUP  BY QuestionGroupRank,a.QuestionGroupID \n "
                                    + "\n"
                                    + "union\n"
                                    + "\n"
                                    + "Select AssetID as IsAsset,'0' as QuestionGroupID,'0' as QuestionGroupRank, \n"
                                    + "SerialNumber as SubCategory, \n"
                                    + "COUNT (distinct AssetID) AS QuestionsTot,\n"
                                    + "QuestionEntryStatus AS QuestionsDone,\n"
                                    + "'Asset: ' || (Select Name From AssetTypes Where TypeID=Assets.TypeID) || '\n"
                                    + "Serial: ' ||serialnumber as GroupName,\n"
                                    + "'' as SKUCategoryAvatarUrl From Assets \n"
                                    + "Where AssignedToOutletID=? and MarkedToAnswerToday=1\n"
                                    + "Group By QuestionGroupRank,GroupName,SubCategory\n"
                                    + "ORDER  BY QuestionGroupRank,GroupName,SubCategory;", new String[]{mPJP_ID, mUserID, mCompanyID, String.valueOf(mOutletIDSelected),
                                    mUserID, mCompanyID, String.valueOf(mOutletIDSelected), mPJP_ID, String.valueOf(mOutletIDSelected)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mQuestionGroupSummary;
    }


    // Number of pending images
    public int getPendingImageCount(Context context) {
        int nResult = 0;
        Cursor mCursor = null;
        String mUserID = AppUtils.getUserId(context);
        String mCompanyID = AppUtils.getCompanyId(context);

        try {


            this.database = this.getReadableDatabase();
            if (this.database != null) {
                String mQ = "Select Count(*) as tot " +
                        "From ImagePaths " +
                        "where CompanyID=? " +
                        "and UserID=? " +
                        "and (UploadFailed is null or UploadFailed=1);";

                mCursor = this.database.rawQuery(mQ, new String[]{mCompanyID, mUserID});
                if (mCursor.moveToFirst()) {
                    nResult = mCursor.getInt(mCursor.getColumnIndex("tot"));

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        if (mCursor!=null){
            mCursor.close();
        }

        return nResult;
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


    public void clearInventorySku() {

        try {
            this.database = this.getWritableDatabase();



            String mQuery = "Delete from InventorySKU;";

            this.database.execSQL(mQuery);

        } catch (SQLException e) {

            e.printStackTrace();

        }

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


    public void resetQuestionUploadStatus(){


        this.database = this.getWritableDatabase();

        String mPJPID=AppUtils.getCurrentPjpId();

        String mQuery="Update QuestionsTrans Set UploadStatus=0 Where PJP_ID=?;";
        this.database.execSQL(mQuery,new String[]{mPJPID});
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

    public Cursor getInventoryDispatchHistory(String mUserID,String mCompanyID) {

        new ArrayList<>();
        Cursor mCursor = null;

        try {


            this.database = this.getReadableDatabase();
            if (this.database != null) {


                String mQ =
                        "SELECT \n" +
                                "       [InventoryDispatchHistory].[CompanyID], \n" +
                                "       [InventoryDispatchHistory].[DateCreated], \n" +
                                "       [InventoryDispatchHistory].[MovementID], \n" +
                                "       [InventoryDispatchHistory].[RecipientName], \n" +
                                "       [InventoryDispatchHistory].[RecipientUserID], \n" +
                                "       [InventoryDispatchHistory].[ReferenceNumber], \n" +
                                "       [InventoryDispatchHistory].[SkuCount], \n" +
                                "       [InventoryDispatchHistory].[UniquerowID], \n" +
                                "       [InventoryDispatchHistorySKU].[QuantitySent], \n" +
                                "       [InventoryDispatchHistorySKU].[Name] as SkuName, \n" +
                                "       [InventoryDispatchHistorySKU].[SkuID], \n" +
                                "       [InventoryDispatchHistory].[CreatedByUserID], \n" +
                                "       [InventoryDispatchHistory].[RecipientOutletID],\n" +
                                "       [InventoryDispatchHistorySKU].[SkuCode]" +
                                "\n" +
                                "FROM   [InventoryDispatchHistory]\n" +
                                "       INNER JOIN [InventoryDispatchHistorySKU] ON [InventoryDispatchHistory].[MovementID] = [InventoryDispatchHistorySKU].[MovementID]\n" +
                                "WHERE  [InventoryDispatchHistory].[CreatedByUserID] = ? and CompanyID=? \n" +
                                "ORDER  BY\n" +
                                "          [InventoryDispatchHistory].[DateCreated] DESC,\n" +
                                "          [InventoryDispatchHistory].[RecipientName];";

                mCursor = this.database.rawQuery(mQ, new String[]{mUserID,mCompanyID});

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mCursor;
    }


    public Cursor getQuestionGroupsForOutletType(int outletTypeID) {

        Cursor cursor = null;
        try {

            this.database = this.getReadableDatabase();
            if (this.database != null) {
                String mQuery = "select QuestionGroupID from QuestionSetOutlets where OutletID =" +
                        "(select min(OutletID) as latestOutletID from Outlets where OutletTypeID=?)";

                cursor = this.database.rawQuery(mQuery, new String[]{String.valueOf(outletTypeID)});

            }
        } catch (Exception e) {
            Log.e("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage());

        }

        return cursor;
    }

    public int getQuestionIdByUniqueRowId(int UniquerowIDOfVisibleQuestion) {

        int result = 0;
        Cursor cursor = null;

        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {
                String mQuery = "select QuestionID from QuestionsTrans where UniqueRowID=? ;";

                cursor = this.database.rawQuery(mQuery, new String[]{String.valueOf(UniquerowIDOfVisibleQuestion)});

                if (cursor.moveToFirst()){
                    result=cursor.getInt(cursor.getColumnIndex("QuestionID"));
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (cursor!=null){
            cursor.close();
        }

        return result;
    }

    // Updates audio table
    public void updateAudioUploadStatus(String mSFileName,Boolean Completed){
        try {
            this.database = this.getWritableDatabase();


            if (Completed) {
                String mQuery2 = "Update AudioPaths set UploadFailed=0 where AudioPath=?";
                this.database.execSQL(mQuery2, new String[]{mSFileName});

            } else {
                String mQuery2 = "Update AudioPaths set UploadFailed=1,TK=TK+1 where AudioPath=?";
                this.database.execSQL(mQuery2, new String[]{mSFileName});
            }
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " UpdateAudioTableWithStatus: " + e.getMessage());

        }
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



}
