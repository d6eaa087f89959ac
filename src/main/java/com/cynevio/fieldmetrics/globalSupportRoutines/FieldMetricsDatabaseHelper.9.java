package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.Order_Detail;
import com.cynevio.fieldmetrics.pojos.QuestionSetAttributes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.inventory_userAssignmentsUserList;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    String  lookupCode = "61803398875";
    private final static String TAG = "KUSH";

    public ArrayList<inventory_userAssignmentsUserList> getAssignedUsers(String companyID){
        ArrayList<inventory_userAssignmentsUserList> users=new ArrayList<>();
        Cursor cursor = null;
        inventory_userAssignmentsUserList user = new inventory_userAssignmentsUserList();
        try {
            // Initialize the database, if it is not already
            this.database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (this.database != null) {
                cursor = this.database.rawQuery("Select Distinct UserID,DisplayName from InventoryUserAssignedInventory Where CompanyID=? order by DisplayName;", new String[]{companyID});
                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        String userID= cursor.getString(cursor.getColumnIndex("UserID"));
                        String displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                        inventory_userAssignmentsUserList sUser=new inventory_userAssignmentsUserList();
                        sUser.setDisplayName(displayName);
                        sUser.setUserID(userID);
                        users.add(sUser);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor != null) cursor.close();
        }catch (Exception e){e.printStackTrace();}
        return users;
    }
    public ArrayList<QuestionSetAttributes>  getQuestionSetAttributes(String companyID,String userID, int subCategoryID){
        ArrayList<QuestionSetAttributes>  attribArrayList=new ArrayList<>();
        Cursor cursor = null;
        try {
            // Initialize the database, if it is not already
            this.database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (this.database != null) {
                if(subCategoryID>0)
                cursor = this.database.rawQuery("select * from QuestionSetAttributes where UserID=? and CompanyID=? and SubCategoryID=?; ", new String[]{userID, companyID,String.valueOf(subCategoryID)});
                else
                    cursor = this.database.rawQuery("select * from QuestionSetAttributes where UserID=? and CompanyID=?; ", new String[]{userID, companyID});
                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        QuestionSetAttributes questionSetAttr=new QuestionSetAttributes();
                        int attributeID= cursor.getInt(cursor.getColumnIndex("AttributeID"));
                        String name = cursor.getString(cursor.getColumnIndex("AttributeName"));
                         String subCategory = cursor.getString(cursor.getColumnIndex("SubCategory"));
                         int subCategoryID_ = cursor.getInt(cursor.getColumnIndex("SubCategoryID"));
                        String value = cursor.getString(cursor.getColumnIndex("AttributeValue"));
                        questionSetAttr.setAttributeID(attributeID);
                        questionSetAttr.setName(name);
                        questionSetAttr.setValue(value);
                        questionSetAttr.setSubCategory(subCategory);
                        questionSetAttr.setSubCategoryID(subCategoryID_);
                        attribArrayList.add(x,questionSetAttr);
                        cursor.moveToNext();
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
        if (cursor != null) cursor.close();
        return attribArrayList;
    }

    public double getNumericAnswer(String pjpID, String userID, String companyID, int outletID, String questionID){
        double value=0;
        Cursor cursor = null;
        try {
            // Initialize the database, if it is not already
            this.database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (this.database != null) {
                String [] selectionArgs = {pjpID,userID,companyID,String.valueOf(outletID), questionID};
                cursor = this.database.rawQuery("Select ActualAnswerNumeric from QuestionsTrans where PJP_ID=? and UserID=? and CompanyID=? and OutletID=? and QuestionID=?;", selectionArgs);
                if (cursor.moveToFirst()){
                    value = cursor.getDouble(cursor.getColumnIndex("ActualAnswerNumeric"));
                }
            }
        }catch (Exception e){e.printStackTrace();}
        if (cursor != null) cursor.close();
        return value;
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
            createUsersTable(db);
            createTeamTables(db);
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
            createDistributorsTable(db);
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

    public void clearLocalities() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from Localities;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public boolean updateQuestionAnswer( String answer, Order_Detail myTag){
        boolean blnSucceeded=false;
        this.database = getWritableDatabase();
        try {
            this.database.execSQL("Update QuestionsTrans set UploadStatus=0,QuestionEntryStatus=1, ActualAnswerNumeric=? where UniqueRowID=?",
                    new String[]{answer,String.valueOf(myTag.getUnique_row_id())});
            blnSucceeded=true;
        }catch (SQLException e){
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)+" UpdateOutletImagePath: error "+e.getMessage());
        }
        return blnSucceeded;
    }
    public String clearUserImagePath(String userID,String companyID){
        try {
            this.database = this.getReadableDatabase();
            this.database.execSQL("Update Users Set ImageURL='' Where UserID=? and CompanyID=?", new String[]{userID,companyID});
        }catch (SQLException e){
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)+" clearUserImagePath: Error "+e.getMessage());
        }
        return "";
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

    public Cursor getQuestionsForOutlet(String pjp_ID, String skuCategory,String userID, String companyID, int outletID) {
        // Initialize the cursor.
        Cursor cursor = null;
        try {
            // Initialize the database, if it is not already
            this.database = this.getReadableDatabase();
            // Check if the database was properly initialized
            if (this.database != null) {
                String [] selectionArgs = {pjp_ID, skuCategory.trim(),userID,companyID,String.valueOf(outletID)};

                cursor = this.database.rawQuery("select * from QuestionsTrans where PJP_ID=? and SKUCategory=? and UserID=? and CompanyID=?  and OutletID=?  order by SKU,QuestionTypeID",selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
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

    public boolean_custom deleteUploadedQuestions(Context context){
        boolean_custom myTag=new boolean_custom();
        SupportRoutines.AppSettings.refresh();
        String companyID = SupportRoutines.getCompanyID(context);
        boolean blnSucceeded=false;
        try {
            this.database = getWritableDatabase();
            String userID=SupportRoutines.getUserID(context);
            long  currentTimeInMillis= SupportRoutines.getCurrentTimeMillis();
            long  yesterDayInMillis=currentTimeInMillis-(86400*1000);//One Day behind
            if (this.database != null) {
                try {
                    String query = "Delete from QuestionsTrans where UploadStatus=1 and CreationDateTimeInMillis<? and UserID=? and CompanyID=? ";
                    String[] params = new String[]{String.valueOf(yesterDayInMillis), userID, companyID};
                    this.database.execSQL(query, params);
                    blnSucceeded=true;
                } catch (SQLException e) {
                    myTag.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                blnSucceeded=true;
            }
        }catch (Exception e){myTag.setErrorText_IfExists(e.getMessage());e.printStackTrace();}
        myTag.setBlnOperationSucceeded(blnSucceeded);
        return myTag;
    }


}
