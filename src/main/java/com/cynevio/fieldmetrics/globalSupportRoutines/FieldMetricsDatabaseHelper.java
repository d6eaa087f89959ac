package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.Holder_Teams;
import com.cynevio.fieldmetrics.pojos.Note;
import com.cynevio.fieldmetrics.pojos.QuestionSubCatAttributes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

// Database helper: queries and table creation for outlets, teams, inventory, assets, notes and uploads.
public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase db;

    public int countLocalitiesByParent(Integer parentID){
        Cursor dbCursor = null;
        int jobListCount = 0;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                dbCursor = db.rawQuery("select count(*) as tot from Localities where ParentID="+"?;",
                        new String[]{String.valueOf(parentID)});
                if (dbCursor.moveToFirst())
                        jobListCount= dbCursor.getInt(dbCursor.getColumnIndex("tot"));
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        if (dbCursor != null) dbCursor.close();
        return jobListCount;
    }

    public ArrayList<QuestionSubCatAttributes> getQuestionSubCatAttributes(String companyID, String userID) {
        ArrayList<QuestionSubCatAttributes> jobList = new ArrayList<>();
        Cursor dbCursor = null;
        QuestionSubCatAttributes job = null;

        try {
            db = this.getReadableDatabase();
            if (db != null) {
                dbCursor = db.rawQuery("select * from QuestionSubCatAttributes where UserID=? and CompanyID=?; ",
                        new String[]{userID,companyID});
                if (dbCursor.moveToFirst()) {
                    for (int n = 0; n < dbCursor.getCount(); n++) {
                        job= new QuestionSubCatAttributes();
                        int attributeID = dbCursor.getInt(dbCursor.getColumnIndex("AttributeID"));
                        String attributeName= dbCursor.getString(dbCursor.getColumnIndex("AttributeName"));
                        String subCategory=dbCursor.getString(dbCursor.getColumnIndex("SubCategory"));
                        int subCategoryID=dbCursor.getInt(dbCursor.getColumnIndex("SubCategoryID"));

                        job.setAttributeID(attributeID);
                        job.setAttributeName(attributeName);
                        job.setSubCategory(subCategory);
                        job.setSubCategoryID(subCategoryID);


                        jobList.add(n, job);
                        dbCursor.moveToNext();
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}

        if (dbCursor!=null) dbCursor.close();
        return jobList;
    }

    public boolean_custom markDataLogsUploaded(long lngMaxLogID) {
        boolean_custom b = new boolean_custom();
        boolean opResult = false;
        try {
            db = this.getWritableDatabase();
            if (db != null) {
                try {
                    String query = "Update DataLogPermanent " +
                            "Set Uploaded= 1 " +
                            " where ID<=?";
                    db.execSQL(query, new String[]{String.valueOf(lngMaxLogID)});
                    opResult = true;
                } catch (SQLException se) {
                    b.setErrorText_IfExists(se.getMessage());
                    se.printStackTrace();
                }
            }else{
                opResult = true;
            }
        } catch (Exception er) {
            b.setErrorText_IfExists(er.getMessage());
            er.printStackTrace();
        }
        b.setBlnOperationSucceeded(opResult);
        return b;
    }

    public void clearQuestionAnswersSourceList(){
        try{
            db=this.getWritableDatabase();
            db.execSQL("Delete from QuestionAnswersSourceList;");
        }catch (SQLException se){
            se.printStackTrace();
        }
    }

    public void updateOutletsForRegionSelection(){
        try{
            db=this.getReadableDatabase();
            db.execSQL("Update OutletsForRegion set IsSelected=0;");
            db.execSQL("Update OutletsForRegion set IsSelected=1 where OutletID in (select   OutletID from Outlets);");
        }catch (Exception e){e.printStackTrace();}
    }

    public void createEtrDeviceTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists ETRDevice" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE ETRDevice ("+
                    "\n  UniqueETRRowID  integer primary key autoincrement," +
                    "\n  ItemName TEXT, " +
                    "\n  ItemValue TEXT, " +
                    "\n  DateCreatedInMillis NUMBER);";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueETR_idx] ON [ETRDevice] " +
                    "([UniqueETRRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","ETRTableExists", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }


    public void createInventoryUserAssignedInventoryTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists InventoryUserAssignedInventory" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE InventoryUserAssignedInventory(\n" +
                    "   UniqueRowID integer primary key autoincrement \n" +
                    "  ,SkuID             NUMBER\n" +
                    "  ,UserID            NUMBER  \n" +
                    "  ,CompanyID         TEXT  \n" +
                    "  ,Quantity          NUMBER  \n" +
                    "  ,LastQtyGiven      NUMBER  \n" +
                    "  ,DisplayName       TEXT \n" +
                    "  ,SkuName           TEXT \n" +
                    "  ,DefaultBatchSize  NUMBER  \n" +
                    "  ,OwnerID           NUMBER  \n" +
                    "  ,OwnerName         TEXT \n" +
                    "  ,OwnerPhoneNumber  TEXT\n" +
                    "  ,OwnerEmail        TEXT\n" +
                    "  ,OwnerTeam         TEXT \n" +
                    "  ,OwnerCompany      TEXT \n" +
                    "  ,OwnerAvatarUrl    TEXT \n" +
                    "  ,OwnerTeamID       NUMBER  \n" +
                    "  ,OwnerInActive     TEXT \n" +
                    "  ,OwnerRoleID       NUMBER  \n" +
                    "  ,OwnerRole         TEXT \n" +
                    "  ,OwnerTimezone     TEXT \n" +
                    "  ,OwnerDescription  TEXT\n" +
                    "  ,OwnerUserName     TEXT \n" +
                    "  ,SkuPrice          NUMBER  \n" +
                    "  ,SkuTax            NUMBER  \n" +
                    ");";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueRowID_InventoryUserAssignedInventory_idx] ON [InventoryUserAssignedInventory] " +
                    "([UniqueRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","InventoryUserAssignedInventory", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    public ArrayList<HolderOutletsGeoCoordinates> getOutletGeoCoordinates() {
        String companyID=SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext());
        String userID=SupportRoutines.getUserId(baseFieldMetrics.getAppContext());
        String tkn=SupportRoutines.getToken(baseFieldMetrics.getAppContext());

        ArrayList<HolderOutletsGeoCoordinates> jobList = new ArrayList<>();
        Cursor dbCursor = null;
        HolderOutletsGeoCoordinates job = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                String SQL_Query;
                SQL_Query = "SELECT * FROM   [OutletMappingCheck]   Where " +
                        "CompanyID=? and " +
                        "UserID=? ";
                dbCursor = db.rawQuery(SQL_Query, new String[] {companyID,userID});
                if (dbCursor.moveToFirst()) {
                    for (int n = 0; n < dbCursor.getCount(); n++) {
                        job = new HolderOutletsGeoCoordinates();
                        String companyIDFromDB=dbCursor.getString(dbCursor.getColumnIndex("CompanyID"));
                        String userIDFromDB=dbCursor.getString(dbCursor.getColumnIndex("UserID"));
                        int outletID = dbCursor.getInt(dbCursor.getColumnIndex("OutletID"));
                        double latitude = dbCursor.getDouble(dbCursor.getColumnIndex("Latitude"));
                        double longitude= dbCursor.getDouble(dbCursor.getColumnIndex("Longitude"));
                        job.setOutletID(outletID);
                        job.setLongitude(longitude);
                        job.setLatitude(latitude);
                        job.setCompanyID(companyIDFromDB);
                        job.setUserID(userIDFromDB);
                        job.setToken(tkn);
                        jobList.add(job);
                        dbCursor.moveToNext();
                    }
                }
            }
        } catch (Exception er) {er.printStackTrace();}
        if (dbCursor != null) dbCursor.close();
        return jobList;
    }

    public ArrayList<Holder_Teams> getTeams(String companyID){
        ArrayList<Holder_Teams> jobList = new ArrayList<>();
        Cursor dbCursor = null;

        Holder_Teams job = new Holder_Teams();
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                String SQL_Query = "Select TeamID,Name from Teams where CompanyID=? and Name is not null order by Name ;";
                dbCursor = db.rawQuery(SQL_Query, new String[]{companyID});
                if (dbCursor.moveToFirst()) {
                    for (int n = 0; n < dbCursor.getCount(); n++) {
                        job = new Holder_Teams();
                        int teamID = dbCursor.getInt(dbCursor.getColumnIndex("TeamID"));
                        String teamName = dbCursor.getString(dbCursor.getColumnIndex("Name"));
                        job.setTeamID(teamID);
                        job.setName(teamName);
                        jobList.add(job);
                        dbCursor.moveToNext();
                    }
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        if (dbCursor != null) dbCursor.close();
        return jobList;
    }

    public boolean markOutletAsNeedingToBeAnswered(int outletID){
        boolean blnOperationSucceeded=false;
        try{
            db=this.getWritableDatabase();
            db.execSQL("Update Assets set MarkedToAnswerToday=1 where AssignedToOutletID=?",
                    new String []{String.valueOf(outletID)});
            blnOperationSucceeded=true;
        }catch (SQLException se){
            Log.d("KUSH",this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " markOutletAsNeedingToBeAnsweredSingle: " + se.getMessage());
        }
        return blnOperationSucceeded;
    }

    public void clearAssetActions(){
        try{
            db=this.getWritableDatabase();
            db.execSQL("Delete from AssetActions;");
        }catch (SQLException se){
            se.printStackTrace();
        }
    }

    // Uses the database already opened by an earlier call.
    public void selectOutletsForRegion(String userID, int outletID, String companyID ){
        try{
            db.execSQL("Update OutletsForRegion set IsSelected=1 " +
                            "where UserID=? and OutletID=? and CompanyID=? ;", new String[]
                    {userID,String.valueOf(outletID),companyID});
        }catch (Exception e){e.printStackTrace();}
    }

    public void createRegionsAndLocalitiesTables(SQLiteDatabase p_db) {
        String SQL_Query;

        //Create Regions table
        try {
            SQL_Query = "drop table if exists Regions;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE Regions ("+
                "\n  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, " +
                "\n  [ID] NUMBER, " +
                "\n  [Name] TEXT, " +
                "\n  [ParentID] NUMBER, " +
                "\n  [Description] TEXT, " +
                "\n  [SetupID] NUMBER, " +
                "\n  [CompanyID] TEXT, "+
                "\n  [ParentName] TEXT);";
        p_db.execSQL(SQL_Query);

        //Create Localities table
        try {
            SQL_Query = "drop table if exists Localities;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE Localities ("+
                "\n  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, " +
                "\n  [ID] NUMBER, " +
                "\n  [Name] TEXT, " +
                "\n  [ParentID] NUMBER, " +
                "\n  [Description] TEXT, " +
                "\n  [CompanyID] TEXT, "+
                "\n  [SetupID] NUMBER, " +
                "\n  [ParentName] TEXT);";
        p_db.execSQL(SQL_Query);

        try {
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(), "field_metrics", "GEO_TABLES_EXIST", true);
        } catch (Exception e) {e.printStackTrace();}
    }

    public void createInventoryUserInventoryTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists InventoryUserInventory" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        try {
            SQL_Query = "CREATE TABLE IF NOT EXISTS InventoryUserInventory (\n" +
                    "UniquerowID Integer Primary Key Autoincrement,\n"+
                    "CreatedByEmail Text,\n" +
                    "MovementItemsSkuPrice Number,\n" +
                    "MovementItemsStatusID Number,\n" +
                    "MovementItemsReceiverComments Text,\n" +
                    "MovementItemsMovementSkuID Number,\n" +
                    "MovementItemsSkuID Number,\n" +
                    "MovementID Number,\n" +
                    "MovementItemsSkuMasterSkuID Number,\n" +
                    "QuantitySent Number,\n" +
                    "CreatedByTimezone Text,\n" +
                    "CreatedByTeam Textnull,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderName Text,\n" +
                    "ApprovalRemarks Text,\n" +
                    "CreatedByName Text,\n" +
                    "DateModified Text,\n" +
                    "MovementItemsMovementID Number,\n" +
                    "CreatedByTeamID Number,\n" +
                    "CreatedByUserName Text,\n" +
                    "MovementItemsSkuDescription Text,\n" +
                    "MovementItemsQuantitySent Number,\n" +
                    "SkuCount Number,\n" +
                    "CreatedByCompany Text,\n" +
                    "ModifiedByDescription Text,\n" +
                    "ModifiedByEmail Text,\n" +
                    "FromTypeID Number,\n" +
                    "MovementItemsModifiedByUserID Number,\n" +
                    "Status Text,\n" +
                    "QuantityReceived Number,\n" +
                    "ModifiedByRoleID Number,\n" +
                    "CreatedByUserID Number,\n" +
                    "DateCreated Text,\n" +
                    "MovementItemsDateCreated Text,\n" +
                    "MovementItemsSkuName Text,\n" +
                    "CreatedByID Number,\n" +
                    "ModifiedByTeamID Number,\n" +
                    "MovementItemsCreatedByUserID Number,\n" +
                    "CreatedByDescription Text,\n" +
                    "StatusID Number,\n" +
                    "ModifiedByTimezone Text,\n" +
                    "ModifiedByPhoneNumber Text,\n" +
                    "CompanyID Number,\n" +
                    "CreatedByPhoneNumber Text,\n" +
                    "RecipientUserID Number,\n" +
                    "FromType Text,\n" +
                    "ModifiedByName Text,\n" +
                    "ModifiedByCompany Textnull,\n" +
                    "MovementItemsSkuSkuID Number,\n" +
                    "MovementItemsUniqueID Text,\n" +
                    "CreatedByAvatarUrl Text,\n" +
                    "MovementItemsSkuSkuCode Text,\n" +
                    "MovementItemsSkuTax Number,\n" +
                    "UniqueID Text,\n" +
                    "ModifiedByUserName Text,\n" +
                    "MovementItemsStatus Text,\n" +
                    "ToType Text,\n" +
                    "MovementItemsSenderComments Text,\n" +
                    "ModifiedByTeam Text,\n" +
                    "DateRequested Text,\n" +
                    "SenderRemarks Text,\n" +
                    "StatusName Text,\n" +
                    "ModifiedByUserID Number,\n" +
                    "CreatedByRoleID Number,\n" +
                    "ModifiedByID Number,\n" +
                    "SenderLocation Text,\n" +
                    "ToTypeID Number,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "MovementItemsDateModified Text,\n" +
                    "ModifiedByAvatarUrl Text \n" +
                    ");\n";
            p_db.execSQL(SQL_Query);
            SQL_Query = "CREATE INDEX [UniqueRowID_InventoryUserInventory_idx] ON [InventoryUserInventory] " +
                    "([UniqueRowID]);";
            p_db.execSQL(SQL_Query);
            SupportRoutines.setPreference(baseFieldMetrics.getAppContext(),"field_metrics","InventoryUserInventory", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    public Note getOutletNote(String outletID, String pjpID, String userID, String companyID) {
        Cursor cursor = null;
        Note note = new Note();
        try {
            db = this.getReadableDatabase();

            String SQL_Query = "Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?";
            cursor = db.rawQuery(SQL_Query, new String[]{outletID, pjpID, userID, companyID});
            if (cursor.moveToFirst()) {
                note.setDateLogged(SupportRoutines.formatDate(cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis")), false));
                note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            }
        } catch (SQLException se) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + se.getMessage());
        }
        if (cursor != null) cursor.close();
        return note;
    }

    public int countActivityLogsToUpload(String tkn, String companyID){
        int jobListCount=0;
        int maxRetries=SupportRoutines.appSettings.getMaxUploadAttempts();
        try{
            db= this.getReadableDatabase();
            if (db != null) {
                Cursor dbCursor = db.rawQuery("Select * from ActivityLog Where Uploaded=0 " +
                                "and Token=? " +
                                "and CompanyID=? " +
                                "and UploadAttemptCount<? ",
                        new String[]{tkn,companyID,String.valueOf(maxRetries)});
                if (dbCursor.moveToFirst()) {
                    jobListCount = dbCursor.getCount();
                }
                if (dbCursor != null) dbCursor.close();
            }
        }catch (Exception er){er.printStackTrace();}

        return jobListCount;
    }

    public int countOutletsForToday(){
        Context ctx = baseFieldMetrics.getAppContext();
        String userID= SupportRoutines.getUserId(ctx), companyID=SupportRoutines.getCompanyId(ctx),
                pjpID=SupportRoutines.getPjpId();
        int outletCountInt=0;
        try{
            db=this.getReadableDatabase();
            if (db == null) return outletCountInt ;
            Cursor cur = null;
            try{
                cur=db.rawQuery("select count(Distinct OutletID) as OutletCount from QuestionsTrans where UserID=? and PJP_ID=? AND CompanyID=?",
                        new String[]{userID,pjpID,companyID});
                if(cur != null && cur.moveToFirst()) outletCountInt = cur.getInt(cur.getColumnIndex("OutletCount"));
                if (cur != null) cur.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }catch (Exception ef){ef.printStackTrace();}
        return outletCountInt;
    }

    public boolean saveOutletNote(String outletID, String pjpID, String userID, String companyID, int rap) {
        db = this.getReadableDatabase();
        Cursor cur = null;
        boolean ok = false;
        try {
            cur = db.rawQuery("Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?",
                    new String[]{outletID, pjpID, userID, companyID});
            String htm;
            if (cur.moveToFirst()) {
                htm =String.valueOf(rap);
                db.execSQL("Update OutletNotes set UploadFailed=1,UploadStatusFailed=1, OutletIsClosed=?  Where OutletID=? and PJP_ID=? and UserID=? and CompanyID=?", new String[]{htm, outletID, pjpID, userID, companyID});
            } else {
                htm = "";
                try {
                    if (rap == 0)
                        htm = "Outlet Marked as Open:" + SupportRoutines.getUserName();
                    else if (rap == 5)
                        htm = "Outlet Marked as Closed:" + SupportRoutines.getUserName();
                    else if (rap == 3)
                        htm = "Outlet Marked as Cancelled:" + SupportRoutines.getUserName();
                    else if (rap == 99)
                        htm = "Outlet Marked as Other:" + SupportRoutines.getUserName();

                    ContentValues dbCV = new ContentValues();
                    dbCV.put("Note", htm);
                    dbCV.put("HumanDateEntered", SupportRoutines.formatDateTime(System.currentTimeMillis(), false, true));
                    dbCV.put("DateEnteredInMillis", System.currentTimeMillis());
                    dbCV.put("UploadFailed", 1);
                    dbCV.put("UploadStatusFailed", 1);
                    dbCV.put("PJP_ID", pjpID);
                    dbCV.put("UserID", userID);
                    dbCV.put("OutletID", outletID);
                    dbCV.put("CompanyID", companyID);
                    dbCV.put("OutletIsClosed", rap);
                    db.insertOrThrow("OutletNotes", null, dbCV);
                } catch (SQLException se) {
                    se.printStackTrace();
                }
            }
            ok = true;
        } catch (SQLException se) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + se.getMessage());
        }
        if (cur != null) cur.close();
        return ok;
    }

    public void createImagePathsForAssetsTable(SQLiteDatabase p_db) {
        String SQL_Query;
        try {
            SQL_Query = "drop table if exists ImagePathsForAssets;" ;
            p_db.execSQL(SQL_Query);
        } catch (SQLException se) {
            se.printStackTrace();
        }
        SQL_Query = "CREATE TABLE ImagePathsForAssets ("+
                "\n  UniqueImageRowID  integer primary key autoincrement," +
                "\n  AssetID Number, " +
                "\n  OutletID Number, " +
                "\n  ResID NUMBER, " +
                "\n  ImagePath TEXT ," +
                "\n  ImagePathOriginal TEXT ," +
                "\n  UserID TEXT ," +
                "\n  CompanyID TEXT ," +
                "\n  DevicePlanID TEXT ," +
                "\n  Tk TEXT ," +
                "\n  UploadFailed Number default 1 ," +
                "\n  DateCreatedInMillis NUMBER);";
        p_db.execSQL(SQL_Query);
        SQL_Query = "CREATE INDEX [ImagePathsForAssets_ndx] ON [ImagePathsForAssets] " +
                "([UniqueImageRowID]);";
        p_db.execSQL(SQL_Query);
    }

}
