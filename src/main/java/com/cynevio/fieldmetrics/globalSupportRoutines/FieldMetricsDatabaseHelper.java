/*
 * Reads and writes the app's local SQLite tables for outlets, journey-plan answers in
 * QuestionsTrans, assets, images, outlet notes, inventory movements, users and fiscal-printer
 * details. Most methods get a database from the parent's getReadableDatabase or
 * getWritableDatabase and run one parameterised statement. They then either copy the rows into
 * holder objects or return the open Cursor, which the caller must close. Errors are mostly printed
 * or logged rather than thrown, and write methods report the outcome as a boolean or as a
 * boolean_custom carrying a success flag and error text. User, company and plan IDs come from
 * arguments or from SupportRoutines and AppUtils; the UploadStatus and UploadFailed columns mark
 * rows as pending or sent, and updateUploadResultStatus applies a server response to them in one
 * transaction. fetchOutletVisitsMother walks visit rows in date order to build per-day groups and
 * report totals.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.location.Location;
import android.util.Log;

import app.fiscal.FiscalPrinter;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerResponse;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.HolderDistributor;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDayLineItems;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDaySummary;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsGroupWithDetail;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import com.cynevio.fieldmetrics.pojos.Holder_Teams;
import com.cynevio.fieldmetrics.pojos.Order_Detail;
import com.cynevio.fieldmetrics.pojos.OutletsForZeroSalesHolder;
import com.cynevio.fieldmetrics.pojos.QuestionSetAttributes;
import com.cynevio.fieldmetrics.pojos.QuestionSubCatAttributes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.inventory_userAssignmentsUserList;
import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;
import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Database helper: queries and table creation for outlets, teams, inventory, assets, notes and uploads.
public class FieldMetricsDatabaseHelper extends DataService {

    /**
     * Only hands the context to the parent constructor; each method below opens the database
     * itself when it runs.
     */
    public FieldMetricsDatabaseHelper(Context context) {
        super(context);
    }

    /**
     * Counts the Localities rows whose ParentID equals the given id, and returns 0 when the query
     * throws or no database is returned.
     */
    public int countLocalitiesByParent(Integer parentID){
        Cursor dbCursor = null;
        int jobListCount = 0;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                // count(*) always yields exactly one row, so moveToFirst succeeds whenever the
                // query runs; the alias tot is the name the column lookup below depends on.
                dbCursor = db.rawQuery("select count(*) as tot from Localities where ParentID="+"?;",
                        new String[]{String.valueOf(parentID)});
                if (dbCursor.moveToFirst())
                        jobListCount= dbCursor.getInt(dbCursor.getColumnIndex("tot"));
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        // The cursor is closed after the try, so it is released even when reading the count threw.
        if (dbCursor != null) dbCursor.close();
        return jobListCount;
    }

    /**
     * Copies each QuestionSubCatAttributes row of the user and company into a holder, in the order
     * the query returns them; no rows or a failing query give an empty list.
     */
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
                    // The loop runs by row count rather than by the return value of moveToNext, so
                    // the explicit moveToNext at the end of each pass is what advances the cursor.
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


                        // Inserting at index n is the same as appending, because n grows by one
                        // with each item added.
                        jobList.add(n, job);
                        dbCursor.moveToNext();
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}

        // Closed outside the try so that a failure partway through the loop still releases the
        // cursor.
        if (dbCursor!=null) dbCursor.close();
        return jobList;
    }

    /**
     * Deletes every row of QuestionAnswersSourceList with no company or user filter; a failing
     * delete is only printed.
     */
    public void clearQuestionAnswersSourceList(){
        try{
            db=this.getWritableDatabase();
            db.execSQL("Delete from QuestionAnswersSourceList;");
        }catch (SQLException se){
            se.printStackTrace();
        }
    }

    /**
     * Rebuilds the IsSelected flags of OutletsForRegion from the Outlets table in two steps whose
     * order matters.
     */
    public void updateOutletsForRegionSelection(){
        try{
            db=this.getReadableDatabase();
            // Every flag is cleared first because the next statement only sets flags; without this
            // step, outlets no longer in Outlets would stay selected.
            db.execSQL("Update OutletsForRegion set IsSelected=0;");
            // An outlet counts as selected when its OutletID appears anywhere in Outlets, whatever
            // the user or company of that row.
            db.execSQL("Update OutletsForRegion set IsSelected=1 where OutletID in (select   OutletID from Outlets);");
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Lists the company's teams sorted by Name, skipping teams whose name is NULL; no rows or an
     * error give an empty list.
     */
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
                    // A fresh holder is made for each row; reusing one object would leave every
                    // list entry pointing at the last team read.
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

    /**
     * Sets MarkedToAnswerToday=1 on every asset assigned to the outlet; getQuestionGroupSummary
     * lists exactly these assets in its asset rows. Returns false only when the update throws
     * SQLException.
     */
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

    /**
     * Empties AssetActions for every company and user.
     */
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
        // Sets IsSelected=1 on the OutletsForRegion rows matching this user, outlet and company
        // and leaves all other rows as they are, so calling it once per outlet builds up a
        // selection; errors are only printed.
        try{
            db.execSQL("Update OutletsForRegion set IsSelected=1 " +
                            "where UserID=? and OutletID=? and CompanyID=? ;", new String[]
                    {userID,String.valueOf(outletID),companyID});
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Counts ActivityLog rows still to send for the token and company: not yet uploaded and tried
     * fewer times than the configured maximum. With a maximum of 3, rows with UploadAttemptCount
     * 0, 1 or 2 are counted and a row at 3 is not.
     */
    public int countActivityLogsToUpload(String tkn, String companyID){
        int jobListCount=0;
        // The maximum is read from app settings on every call, so a changed setting applies at the
        // next count.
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
                    // The row count of the full select is the result; the row contents are never
                    // read.
                    jobListCount = dbCursor.getCount();
                }
                if (dbCursor != null) dbCursor.close();
            }
        }catch (Exception er){er.printStackTrace();}

        return jobListCount;
    }

    /**
     * Counts distinct outlets that already have question rows for the current user, plan and
     * company, all three taken from SupportRoutines. Returns 0 if no database is returned or the
     * query fails.
     */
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
                // Distinct keeps an outlet with many answer rows from being counted more than
                // once; ten rows for outlet 4 and three for outlet 9 give 2.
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






    
    /**
     * Resets assets whose outlet has no QuestionsTrans row in the active plan: QuestionEntryStatus
     * and MarkedToAnswerToday go to 0 and UploadFailed to 1. The outcome comes back as a
     * boolean_custom holding the success flag and any error text.
     */
    public boolean_custom resetAssetStatus(){
        String pjpID= SupportRoutines.getActivePjpId();
        boolean_custom b= new boolean_custom ();
        boolean blnSQLSucceeded=false;
        try {
            database = getWritableDatabase();
            if (database != null) {
                try {
                    
                    String strSQL = "Update Assets Set QuestionEntryStatus=0 ,MarkedToAnswerToday=0, UploadFailed= 1  where AssignedToOutletID not in (Select OutletID from QuestionsTrans Where PJP_ID=?)" ;
                    database.execSQL(strSQL,new String[]{pjpID});
                    blnSQLSucceeded=true;
                } catch (SQLException e) {
                    b.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // When getWritableDatabase returns null, no update runs and the success flag is
                // still set to true.
                blnSQLSucceeded=true;
            }
        } catch (Exception e) {
            b.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        b.setBlnOperationSucceeded(blnSQLSucceeded);
        return b;
    }



    /**
     * Fills an empty outlet note of the plan, or else adds a status note for each outlet
     * returned for the plan.
     * @param strOutletNotes
     * @param PJP_ID
     * @param UserID
     * @param CompanyID
     * @param intStatusID
     * @return true when the notes were saved
     */
    public boolean saveOutletNote2(String strOutletNotes, String PJP_ID,String UserID, String CompanyID, int intStatusID) {
        // Returns true once either path has run without an SQLException escaping. A failure inside
        // the insert loop is caught by the inner catch and still leads to true.
        boolean blnOperationSucceeded = false;
        database = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Blank means empty after Trim, so a note holding only spaces counts as blank and gets
            // overwritten below.
            String strSelect ="Select Note,DateEnteredInMillis,HumanDateEntered from OutletNotes Where (Note=null or Length(Trim(Note))=0) and PJP_ID=? and UserID=? and CompanyID=?";
            cursor = database.rawQuery(strSelect,new String[]{PJP_ID,UserID,CompanyID});
            if ( cursor.moveToFirst()){
                // The update repeats the blank test, so every blank note row of the plan for this
                // user and company receives the text and status, not only the first one found.
                // UploadFailed and UploadStatusFailed are set to 1, as on newly inserted notes.
                String strSql = "Update OutletNotes set Note=?, UploadFailed=1,UploadStatusFailed=1, OutletIsClosed=?  Where (Note=null or Length(Trim(Note))=0) and PJP_ID=? and UserID=? and CompanyID=?";
                database.execSQL(strSql, new String[]{strOutletNotes,String.valueOf(intStatusID),PJP_ID,UserID, CompanyID});    }else {
                try {
                    ArrayList<Integer> notFilledOutlets = getIncompleteJourneyPlanOutletIds(PJP_ID);
                    for (int intIndex = 0; intIndex < notFilledOutlets.size(); intIndex++) {
                        int intOutletID = notFilledOutlets.get(intIndex);
                        String StatusReason = "";
                        // Picks a default text from the status code: 0 open, 5 closed, 3
                        // cancelled, 99 other; any other code leaves the text empty. For example,
                        // status 5 gives "Outlet Marked as Closed:" followed by the human
                        // timestamp.
                        switch (intStatusID) {
                            case 0:
                                StatusReason = "Outlet Marked as Open:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 5:
                                StatusReason = "Outlet Marked as Closed:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 3:
                            StatusReason = "Outlet Marked as Cancelled:"+ SupportRoutines.getHumanTimestamp();
                                break;
                            case 99:
                                StatusReason = "Outlet Marked as Other:"+ SupportRoutines.getHumanTimestamp();
                                break;
                        }
                        // Text typed by the user replaces the default label. For example, "Shop
                        // locked" becomes "Shop locked (*auto applied to all
                        // outlets@<timestamp>)", and that same text is written for each outlet in
                        // the loop.
                        if (SupportRoutines.hasText(strOutletNotes)){
                            StatusReason=strOutletNotes +" (*auto applied to all outlets@"+ SupportRoutines.getHumanTimestamp()+")";
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("Note", StatusReason);
                        // Both a formatted time and a millisecond time are stored; they come from
                        // two separate currentTimeMillis calls and can differ by a few
                        // milliseconds.
                        cv.put("HumanDateEntered", SupportRoutines.formatMillis(System.currentTimeMillis(), false, true));
                        cv.put("DateEnteredInMillis", System.currentTimeMillis());
                        cv.put("UploadFailed", 1);
                        cv.put("UploadStatusFailed", 1);
                        cv.put("PJP_ID", PJP_ID);

                        cv.put("UserID", UserID);
                        cv.put("OutletID", intOutletID);
                        cv.put("CompanyID", CompanyID);
                        cv.put("OutletIsClosed", intStatusID);
                        // insertOrThrow raises on a constraint failure. Because the catch sits
                        // outside the for loop, one failed insert stops the notes for all
                        // remaining outlets.
                        database.insertOrThrow("OutletNotes", null, cv);

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            blnOperationSucceeded = true;
        } catch (SQLException e) {
            Log.d("DEVLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " CompanyLogoFetchURL: Error " + e.getMessage());
        }
        // The cursor was opened before the branch, so it is closed here for both the update path
        // and the insert path.
        if (cursor != null) {
            cursor.close();
        }
        // SupportRoutines.cleanUp runs on every exit, whether or not the save succeeded.
        SupportRoutines.cleanUp();
        return blnOperationSucceeded;
    }




    

    /**
     * Fetches order lines to pick: those of the last minute when intPickingSingleOrders is 0,
     * else those of the given plan.
     * @param pjpID
     * @param comp_pin
     * @param userID
     * @param intPickingSingleOrders
     * @return the order lines, or null on error
     */
    public Cursor fetchOrders(String pjpID, String comp_pin, String userID,int intPickingSingleOrders) {
        // Returns an open Cursor that the caller must close, or null when no database is returned
        // or the query throws. Each row is one order line with its outlet name looked up from
        // Outlets; lines whose outlet is missing from Outlets drop out through the OutletName IS
        // NOT NULL test.
        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();
            String strSQL = "";
            if (intPickingSingleOrders == 0) {
              // The cut-off is one minute back: with a current time of 1,000,000 ms, the query
              // keeps lines created after 940,000 ms.
              long   last1min = SupportRoutines.getCurrentTimeInMillis() - (1000*60);

                // The recent-lines query also skips outlets that have a note with OutletIsClosed
                // above 0 for the same plan, a test the plan query below does not make. Both
                // queries sort by outlet name, outlet id and SKU, so each outlet's lines arrive
                // together.
                strSQL = "SELECT \n" +
                        "       [QuestionsTrans].[UniqueRowID], \n" +
                        "       [QuestionsTrans].[OutletID], \n" +
                        "       (SELECT [Outlets].[Name]\n" +
                        "FROM   [Outlets]\n" +
                        "WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [OutletName], \n" +
                        "       [QuestionsTrans].[SKU], \n" +
                        "       [QuestionsTrans].[SKUPrice], \n" +
                        "       [QuestionsTrans].[SKUVat], \n" +
                        "       [QuestionsTrans].[ActualAnswerNumeric] AS [SKUQty]\n" +
                        "FROM   [QuestionsTrans]\n" +
                        "WHERE  [OutletName] IS NOT NULL\n" +
                        "       AND [QuestionsTrans].[CreationDateTimeInMillis] > ?\n" +
                        "       AND [QuestionsTrans].[CompanyID] = ?\n" +
                        "       AND [QuestionsTrans].[UserID] = ?\n" +
                        "       AND ([QuestionsTrans].[Category] LIKE '%orders%'\n" +
                        "       AND [QuestionsTrans].[SubCategory] LIKE '%orders%')\n" +
                        "       And QuestionsTrans.OutletID not in (Select OutletID from OutletNotes Where OutletIsClosed>0 and OutletNotes.PJP_ID=QuestionsTrans.PJP_ID)\n" +
                        "ORDER  BY\n" +
                        "          [OutletName],\n" +
                        "          [QuestionsTrans].[OutletID],\n" +
                        "          [QuestionsTrans].[SKU];\n";

                if (database != null) {
                    cursor = database.rawQuery(strSQL, new String[]{String.valueOf(last1min),comp_pin,userID});
                }

            } else {
                // Category and Subcategory must both contain "orders"; SQLite LIKE ignores ASCII
                // case, so "Orders" and "Sales Orders" both match.
                strSQL="Select UniqueRowID,OutletID, (Select Name from  Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName, Sku,SkuPrice,SkuVat,ActualAnswerNumeric as SKUQty  from QuestionsTrans where OutletName is not null and PJP_ID=? and CompanyID=? and UserID=? and Category like '%orders%' and Subcategory like '%orders%' order by OutletName,OutletID,Sku;";
                if (database != null) {
                    cursor = database.rawQuery(strSQL, new String[]{pjpID,comp_pin,userID});
                }
            }

        } catch (Exception e) {
            Log.e("DEVLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOrders: error " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Sets the company's logo path to an empty string rather than NULL. Returns true once the
     * statement runs, even when no company row matched, because execSQL reports no row count.
     */
    public boolean clearCompanyLogoPath(String CompanyID) {
         database = getWritableDatabase();
        boolean success = false;

        try {
            String statement = "Update Companies set CompanyLogoPath='' where CompanyID=?";
            database.execSQL(statement,new String[]{CompanyID});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }
    /**
     * Returns the TeamID from the user's first InventoryUsersList row for the company, or 0 when
     * there is no row or the query fails.
     */
    public int getInventoryTeamId(String userId,String companyID) {
        int teamId = 0;
        Cursor c = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String statement = "Select TeamID from InventoryUsersList where CompanyID=? and UserID=? ;";

                c = database.rawQuery(statement, new String[]{companyID,userId});
                if (c.moveToFirst()) {
                    teamId = c.getInt(c.getColumnIndex("TeamID"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) {
            c.close();
        }
        return teamId;
    }
    /**
     * Stores the footer logo path; as with the other logo updates, true means the statement ran,
     * not that a row changed.
     */
    public boolean updateCompanyLogoFooterPath(String CompanyID,String LogoPath) {
         database = getWritableDatabase();
        boolean success = false;

        try {
            String statement = "Update Companies set CompanyLogoFooterPath=? where CompanyID=?";
            database.execSQL(statement,new String[]{LogoPath,CompanyID});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }
    /**
     * Deletes every QuestionSetAttributes row, the table that getQuestionSetAttributes reads.
     */
    public void clearQuestionSetAttributes() {
        try {
             database = getWritableDatabase();
            String statement = "Delete from QuestionSetAttributes;";
             database.execSQL(statement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds one to the TK counter of an image row found by its path. The mode picks the table: 1001
     * or any unlisted value reads ImagePaths, 1002 outlets, 1005 inventory, 1006 assets, 1007
     * orders. For example, mode 1006 with TK 2 stored writes 3 to ImagePathsForAssets.
     */
    public void incrementImagePathTk(Answer_AdHoc_ImageContainer container,int mode) {
        String statement;
        String imagePath;
        Cursor c = null;
        int tk = 0;
        try {
             database = getWritableDatabase();
            imagePath = container.getImagePath();
            // ImagePaths is the default read, so mode 1001, which has no case in this switch,
            // still reads the right table.
            statement = "select TK from ImagePaths where ImagePath =? ;";
            switch (mode) {
                case 1002 :
                    statement = "select TK from ImagePathsForOutlets where ImagePath =? ;";
                    break;
                case 1007 :
                    statement = "select TK from ImagePathsForOrders where ImagePath =? ;";
                    break;
                case 1006:
                    statement = "select TK from ImagePathsForAssets where ImagePath =? ;";
                    break;
                case 1005 :
                    statement = "select TK from ImagePathsForInventory where ImagePath =? ;";
                    break;
                default:
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        // a failed lookup leaves the counter at 0
        try {
            if (database != null) {
                c = database.rawQuery(statement, new String[]{imagePath});
                if (c != null ) {
                    if (c.moveToFirst()) {
                      // moveToFirst takes the first matching row; if a path appears twice, that
                      // row's counter plus one is written to both rows by the update below, which
                      // matches on path alone.
                      tk = c.getInt(c.getColumnIndex("Tk")) + 1;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (c != null) {
                c.close();
            }
            // Modes without a case return here before any write, so an unlisted mode reads
            // ImagePaths but never updates it.
            switch (mode) {
                case 1001 :
                    statement = "Update ImagePaths set TK=? where ImagePath=?";
                    break;
                case 1002 :
                    statement = "Update ImagePathsForOutlets set TK=? where ImagePath=?";
                    break;
                case 1007 :
                    statement = "Update ImagePathsForOrders set TK=? where ImagePath=?";
                    break;
                case 1006:
                    statement = "Update ImagePathsForAssets set TK=? where ImagePath=?";
                    break;
                case 1005 :
                    statement = "Update ImagePathsForInventory set TK=? where ImagePath=?";
                    break;
                default:
                    return;
            }
            // When no row matched the path, the update finds no row either and nothing changes.
            database.execSQL(statement, new String[]{String.valueOf(tk), imagePath});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of outlet images awaiting upload for the signed-in user: rows with a
     * positive OutletID and UploadFailed NULL or 1, kept only when the file still exists on disk.
     * The token from AppUtils is copied onto every item.
     */
    public ArrayList<Answer_AdHoc_ImageContainer> getOutletImagesForUpload(Context context) {
        ArrayList<Answer_AdHoc_ImageContainer> questionImages = new ArrayList<>();
        String userId = AppUtils.getUserId(context);
        String Token = AppUtils.getToken(context);
        String imagePath = "";
        String companyID = "";
        String devicePlanID = "";
        String outletId = "";
        //get outlet image paths awaiting upload
        database = getReadableDatabase();
        String statement = "Select * From ImagePathsForOutlets where OutletID>0 and UserID=? and  (UploadFailed is null or UploadFailed=1);";
        // The query runs before the try, so an exception here reaches the caller instead of being
        // printed.
        Cursor cursor = database.rawQuery(statement, new String[]{userId});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    for (int k = 0; k < count; k++) {
                        imagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                        // Rows with an empty path or a missing file are skipped without notice and
                        // stay pending in the table.
                        if (AppUtils.isNotEmpty(imagePath)) {
                            File f = new File(imagePath);
                            if (f.exists()) {
                                companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                                devicePlanID = cursor.getString(cursor.getColumnIndex("DevicePlanID"));
                                // OutletID is read as an int and converted to text for the
                                // container's string setter.
                                outletId = String.valueOf(cursor.getInt(cursor.getColumnIndex("OutletID")));
                                Answer_AdHoc_ImageContainer answerImage = new Answer_AdHoc_ImageContainer();
                                answerImage.setUserID(userId);
                                answerImage.setImagePath(imagePath);
                                answerImage.setCompanyID(companyID);
                                answerImage.setDevicePlanID(devicePlanID);
                                answerImage.setToken(Token);
                                answerImage.setOutletID(outletId);
                                questionImages.add(answerImage);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchProductImagesForUpload: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return questionImages;
    }
    /**
     * Returns an open cursor over the AudioPaths rows of one question row, or null when no
     * database is returned or the query throws; the caller closes it.
     */
    public Cursor getAudioPaths(long questionRowId) {
        Cursor c = null;

        try {
            database = getReadableDatabase();

            if (database != null) {
                c = database.rawQuery("select * from AudioPaths where QuestionRowID=? ;", new String[]{String.valueOf(questionRowId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }
    /**
     * Stores the company logo path; true means the statement ran, not that a company row changed.
     */
    public boolean updateCompanyLogoPath(String CompanyID,String LogoPath) {
         database = getWritableDatabase();
        boolean success = false;

        try {
            String statement = "Update Companies set CompanyLogoPath=? where CompanyID=?";
            database.execSQL(statement,new String[]{LogoPath,CompanyID});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Empties QuestionSets and its question and outlet link tables, one statement after another
     * without a transaction, so a failure midway leaves the earlier tables already empty.
     */
    public void clearQuestionSets() {
        try {
             database = getWritableDatabase();
             database.execSQL("Delete from QuestionSets;");
             database.execSQL("Delete from QuestionSetQuestions;");
             database.execSQL("Delete from QuestionSetOutlets;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each sales line, adds its VAT amount and quantity to the matching QuestionsTrans row and
     * resets UploadStatus to 0. For example, a row with SKUVatAmount 1.6 and LastETRSavedQty 2
     * that receives a line with VAT 0.8 and quantity 3 ends with 2.4 and 5. Saving the same header
     * twice adds the amounts twice.
     */
    public boolean updateQuestionsInventorySkuFlags(sales_or_order_single_header_with_detail salesHeader) {
        database = getWritableDatabase();
        boolean success = false;
        boolean errorOccured = false;

        try {
            int UniqueRowId;
            double skuTotalVat,skuQty;
            for (int k=0;k<salesHeader.getArrSalesDetail().size();k++) {
                try {
                    skuTotalVat = ((sales_or_order_detail)salesHeader.getArrSalesDetail().get(k)).getSkuVATLineAmount();
                    UniqueRowId = ((sales_or_order_detail)salesHeader.getArrSalesDetail().get(k)).getUnique_row_id();

                    skuQty = ((sales_or_order_detail)salesHeader.getArrSalesDetail().get(k)).getSkuQTY();
                    //reset the upload status and add the line's VAT and quantity to the question row
                    String statement = "Update QuestionsTrans set UploadStatus=0, SKUVatAmount=(?+SKUVatAmount),LastETRSavedQty=LastETRSavedQty+? where UniqueRowID=?";
                    database.execSQL(statement,new String[]{String.valueOf(skuTotalVat),String.valueOf(skuQty),String.valueOf(UniqueRowId)});

                } catch (SQLException ex) {
                    // A failed line is printed and the loop goes on, so the other lines stay
                    // updated; the method then returns false.
                    errorOccured = true;
                    ex.printStackTrace();
                }
            }

            success = !errorOccured;

        } catch (SQLException e) {
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Questions Inventory sku flag update: error " + e.getMessage());
        }

        return success;
    }

    /**
     * Removes duplicate answers for one outlet of the current company, keeping the row with the
     * lowest rowid in each group of company, outlet, plan and question. For example, rows with
     * rowid 10, 12 and 15 for the same question keep 10 and lose 12 and 15.
     */
    public boolean deleteDuplicateQuestionsTrans(int outletId) {
        boolean success = false;

        try {
            database = getWritableDatabase();

            String statement = "DELETE FROM QuestionsTrans\n" +
                    "WHERE rowid NOT IN (\n" +
                    "  SELECT MIN(rowid) \n" +
                    "  FROM QuestionsTrans\n" +
                    "  GROUP BY CompanyID,OutletID,PJP_ID,QuestionID\n" +
                    ")\n" +
                    "And OutletID=? and CompanyID=?";

            // The company id comes from AppUtils with the base context, not from a parameter.
            database.execSQL(statement, new String[]{ String.valueOf(outletId), AppUtils.getCompanyId(baseFieldMetrics.getContext())});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Builds the visit report for one month, or for the whole year when monthIndex is 0, for the
     * merchandiser and company held by SupportRoutines. Rows arrive newest day first and by start
     * time within each day. Each row becomes a line item, each run of rows sharing a DayOfVisit
     * becomes one group with a day summary, and the running sums become the report's grand totals.
     * With no rows, the holder comes back with none of its lists or totals set.
     */
    public Holder_OutletVisitsMother fetchOutletVisitsMother(int monthIndex, int year, String strSearchTerms) {
        String currStartTime = "", currStopTime = "", dateOfVisit = "", dateName = "";
        int currOutletID = 0, monthIndex1 = 0, dayIndex1 = 0;
        double currDayDistance = 0, grandDistance = 0;
        long currentDayDurationContiguous = 0;
        int totalDaysWorked = 0;

        Holder_OutletVisitsMother holder_outletVisitsMother = new Holder_OutletVisitsMother();
        ArrayList<Holder_OutletVisitsGroupWithDetail> arrGroupsOfDaysWorked = new ArrayList<Holder_OutletVisitsGroupWithDetail>();
        Holder_OutletVisitsGroupWithDetail groupedMonth = new Holder_OutletVisitsGroupWithDetail();

        Context ctx = baseFieldMetrics.getAppContext();

        ArrayList<Holder_OutletVisitsDayLineItems> arrLineItemsForTheMonth = new ArrayList<Holder_OutletVisitsDayLineItems>();
        Holder_OutletVisitsDayLineItems line_item = new Holder_OutletVisitsDayLineItems();
        Holder_OutletVisitsDayLineItems last_line_item = new Holder_OutletVisitsDayLineItems();
        Holder_OutletVisitsDaySummary daySummary;
        ArrayList<Holder_OutletVisitsDayLineItems> arrLineItems = new ArrayList<>();

        String startdate = "", enddate = "", previousDateOfVisit = "", previousDateOfVisitStartEnd = "",
                merchandizerUserID = SupportRoutines.getMerchandizerUserId(ctx), companyID = SupportRoutines.getCompanyId(ctx);
        boolean doesRecordExist = false, blnHasContiguousTimeAtOutlet = false, hasSearchTerms = false, blnIsAGTUser = false;

        int totalVisits = 0, totalCompleted = 0, grandTotalCompleted = 0, grandTotalVisits = 0,
                grandTotalExpectedVisits = 0, grandTotalExpectedVisitsCount = 0;
        int currentWeeksTotalVisitsCount = 0, currentWeeksTotalExpectedVisits = 0;
        long grandTotalDurationWorked = 0, grandTotalDurationForAvg = 0,
                grandTotalAvgDurationForAvg = 0, grandTotalAvgDurationWorked = 0;

        Cursor cursor = null;
        String grandTotalAvgHumanDuration = "0seconds";
        double grandTotalOrders = 0, grandTotalSales = 0;


        try {
            this.database = this.getReadableDatabase();

            // The search text is blanked when hasSearchTerms says there is none, so no search text
            // is stored on the report later.
            hasSearchTerms = SupportRoutines.hasSearchTerms(strSearchTerms);
            if (!hasSearchTerms) {
                strSearchTerms = "";
            }

            if (monthIndex == 0) {

                if (hasSearchTerms) {
                    // Wraps the term in % so it matches anywhere in the lower-cased outlet name or
                    // in the outlet id as text; "bak" matches "City Bakery", and "12" matches
                    // outlet 312.
                    String murrr = "%" + strSearchTerms + "%";

                    cursor = this.database.rawQuery("Select * from OutletVisits Where  Year=? "
                                    + " and MerchandizerUserID=? and CompanyID=? and (lower(OutletName) like ? or OutletID like ? ) order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc ",
                            new String[]{String.valueOf(year), merchandizerUserID, companyID, murrr, murrr});
                } else {
                    cursor = this.database.rawQuery("Select * from OutletVisits Where  Year=? "
                                    + " and MerchandizerUserID=? and CompanyID=? order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc ",
                            new String[]{String.valueOf(year), merchandizerUserID, companyID});
                }

            } else {

                if (hasSearchTerms) {
                    String murrr = "%" + strSearchTerms + "%";

                    cursor = this.database.rawQuery("Select * from OutletVisits Where MonthIndex=? and "
                                    + " Year=? and MerchandizerUserID=? and CompanyID=? " +
                                    "and (Lower(OutletName) like ? or OutletID like ?) order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc",
                            new String[]{String.valueOf(monthIndex), String.valueOf(year), merchandizerUserID, companyID, murrr, murrr});
                } else {

                    cursor = this.database.rawQuery("Select * from OutletVisits Where MonthIndex=? and "
                                    + " Year=? and MerchandizerUserID=? and CompanyID=? order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc",
                            new String[]{String.valueOf(monthIndex), String.valueOf(year), merchandizerUserID, companyID});
                }
            }


            if (this.database != null) {

                if (monthIndex == 3) {
                    Log.d("TALVEN", "fetchOutletVisits: ");
                }

                // doesRecordExist decides whether the summary block after the loop runs; without
                // rows that block is skipped.
                if (cursor.moveToFirst()) {
                    doesRecordExist = true;

                    int counter = 0;

                    /**
                     * Process Grand Monthly totals
                     */
                    int rowcounts = cursor.getCount();
                    line_item = new Holder_OutletVisitsDayLineItems();

                    // The first row belongs to the newest day, so its date becomes the report's
                    // end date.
                    previousDateOfVisit = cursor.getString(cursor.getColumnIndex("DayOfVisit"));
                    cursor.getInt(cursor.getColumnIndex("Week"));

                    holder_outletVisitsMother.setStrEndDate(previousDateOfVisit);
                    previousDateOfVisitStartEnd = previousDateOfVisit;
                    currOutletID = cursor.getInt(cursor.getColumnIndex("OutletID"));

                    double previousLatitude = 0, previousLongitude = 0;
                    double grandTotalDaySales = 0, grandTotalDayOrders = 0;
                    int dayVisitCount = 0, dayAnsweredCount = 0;
                    // Position of the outlet within its day, starting at 1 and reset when the date
                    // changes.
                    int pos_in_day = 1;
                    boolean blnIsFirstOutletOfDay = true;
                    // Starts at 1 for the first day and rises at each date change, so rows spread
                    // over three distinct dates give 3.
                    totalDaysWorked = 1;
                    blnHasContiguousTimeAtOutlet = true;

                    /**
                     * Process each day's day summary items and each day summary's line items from
                     * the first till last.
                     */
                    while (counter < rowcounts) {
                        dateOfVisit = cursor.getString(cursor.getColumnIndex("DayOfVisit"));

                        currOutletID = cursor.getInt(cursor.getColumnIndex("OutletID"));
                        String _currOutletName = cursor.getString(cursor.getColumnIndex("OutletName"));
                        String currOutletStatusName = cursor.getString(cursor.getColumnIndex("STATUS"));
                        double currOutletSales = cursor.getDouble(cursor.getColumnIndex("OutletSales"));
                        double currOutletOrders = cursor.getDouble(cursor.getColumnIndex("OutletOrders"));
                        int totVisits = cursor.getInt(cursor.getColumnIndex("TotVisits"));
                        int currOutletStaus = cursor.getInt(cursor.getColumnIndex("StatusID"));
                        int totAnswersCount = cursor.getInt(cursor.getColumnIndex("TotAnswers"));
                        int muTotAnswers = cursor.getInt(cursor.getColumnIndex("Completed"));
                        dayIndex1 = cursor.getInt(cursor.getColumnIndex("DayIndex"));
                        dateName = cursor.getString(cursor.getColumnIndex("DayName"));
                        int eWVs = cursor.getInt(cursor.getColumnIndex("ExpectedWeekVisits"));
                        int eWVsC = cursor.getInt(cursor.getColumnIndex("ExpectedWeekVisitsCount"));
                        double OutletSales = cursor.getDouble(cursor.getColumnIndex("OutletSales"));
                        double OutletOrders = cursor.getDouble(cursor.getColumnIndex("OutletOrders"));

                        // Day and grand sums take each row's sales and orders. At a date change
                        // below, the day sums, which already include this row, are set back to
                        // this row's own values.
                        grandTotalDayOrders += OutletOrders;
                        grandTotalOrders += OutletOrders;
                        grandTotalDaySales += OutletSales;
                        grandTotalSales += OutletSales;

                        // Once any day's running sales or orders exceed 0, the flag stays true for
                        // the rest of the report.
                        if (grandTotalDayOrders > 0 || grandTotalDaySales > 0) {
                            blnIsAGTUser = true;
                        }
                        currentWeeksTotalVisitsCount += eWVs;
                        currentWeeksTotalExpectedVisits += eWVsC;
                        // dayVisitCount counts every row of the day and dayAnsweredCount only rows
                        // with answers; when searching, these replace the stored counts on the
                        // line items.
                        dayVisitCount++;
                        if (totAnswersCount > 0) {
                            dayAnsweredCount++;
                        }

                        monthIndex1 = cursor.getInt(cursor.getColumnIndex("MonthIndex"));
                        String cursorStopTimeLocalTime = cursor.getString(cursor.getColumnIndex("StopTimeLocalTime"));

                        // DurationInSeconds feeds two sums: the day's, which is reset for each
                        // day, and the grand sum used for the overall average.
                        int currdayDuration = cursor.getInt(cursor.getColumnIndex("DurationInSeconds"));
                        currentDayDurationContiguous += currdayDuration;
                        grandTotalDurationForAvg += currdayDuration;

                        // formatDuration receives milliseconds here, so 90 seconds are passed as
                        // 90000; a zero duration is shown as "0secs".
                        String tempHumanDuration = SupportRoutines.formatDuration(currdayDuration * 1000);
                        if (currdayDuration != 0) {
                        } else {
                            tempHumanDuration = "0secs";
                        }

                        String province = cursor.getString(cursor.getColumnIndex("Province"));
                        String locality = cursor.getString(cursor.getColumnIndex("Locality"));
                        double currLongitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                        double currLatitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                        String completionRemark = cursor.getString(cursor.getColumnIndex("CompletionRemark"));
                        String rowStartTime = cursor.getString(cursor.getColumnIndex("StartTimeLocalTime"));


                        // Sets the start of the day's contiguous span: the first row sets it, and
                        // after a gap a row with StatusID 4 restarts both start and stop times at
                        // its own start.
                        if (counter == 0 || !blnHasContiguousTimeAtOutlet) {
                            if (counter == 0) {
                                currStartTime = rowStartTime;
                            } else if (currOutletStaus == 4) {
                                currStartTime = rowStartTime;
                                currStopTime = currStartTime;
                                blnHasContiguousTimeAtOutlet = true;
                            }
                        }
                        // A row with time at the outlet moves the span's stop time to the stop
                        // time stored on the previous row's line item.
                        if (currdayDuration > 0) {
                            currStopTime = last_line_item.getStopTimeLocalTime();
                        }

                        // A date that differs from the previous row's closes the previous day,
                        // using line_item, which still holds the last row of that day along with
                        // its running day totals.
                        if (dateOfVisit.compareToIgnoreCase(previousDateOfVisitStartEnd) != 0) {

                            /**
                             * A new day starts: close the summary of the previous day
                             */
                            totalDaysWorked++;
                            try {
                                daySummary = new Holder_OutletVisitsDaySummary();

                                /**
                                 * Get summary info about the previous date
                                 */
                                totalVisits = line_item.getTotVisits();
                                // totalVisits and totalCompleted come from the previous row's line
                                // item: its TotVisits and Completed values, or the day's running
                                // counts when searching. totalVisits divides the day's duration to
                                // give the average.
                                totalCompleted = line_item.getCompleted();
                                long contiguousDur = 0;
                                String durContiguousHuman = null;
                                String avgDurContiguousHuman = null;
                                try {
                                    long avgdurationContiguous;
                                    // Span length and average are only worked out when the day
                                    // covered some distance; a day with zero distance reports 0
                                    // for both. For example, 3 visits totalling 1800 seconds give
                                    // an average of 600 seconds, formatted from 600000 ms.
                                    if (currDayDistance > 0) {
                                        contiguousDur = SupportRoutines.getTimeDifferenceSeconds(currStartTime, currStopTime);
                                        avgdurationContiguous = currentDayDurationContiguous / totalVisits;
                                    } else {
                                        avgdurationContiguous = 0;
                                    }

                                    durContiguousHuman = SupportRoutines.formatDuration(contiguousDur);
                                    long totalSeconds = avgdurationContiguous * 1000;
                                    avgDurContiguousHuman = SupportRoutines.formatDuration(totalSeconds);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The span length in seconds is added to the grand worked
                                // duration, which is formatted for the report at the end.
                                grandTotalDurationWorked += contiguousDur;

                                //Add top part of date nested objects
                                Double outletSalesForTheDay = line_item.getDaySales();
                                // Day sales and orders come from the day's last line item, whose
                                // DaySales and DaysOrders hold that day's running totals.
                                Double orderSalesForTheDay = line_item.getDaysOrders();

                                daySummary.setExpectedWeekVisits(currentWeeksTotalVisitsCount);
                                daySummary.setExpectedWeekVisitsCount(currentWeeksTotalExpectedVisits);
                                grandTotalExpectedVisits += currentWeeksTotalVisitsCount;
                                grandTotalExpectedVisitsCount += currentWeeksTotalExpectedVisits;

                                daySummary.setTotVisits(line_item.getTotVisits());
                                grandTotalVisits += line_item.getTotVisits();
                                daySummary.setCompleted(line_item.getCompleted());
                                grandTotalCompleted += line_item.getCompleted();
                                daySummary.setHumanDuration(durContiguousHuman);
                                daySummary.setAvgHumanDuration(avgDurContiguousHuman);

                                daySummary.setSales(outletSalesForTheDay);
                                daySummary.setOrders(orderSalesForTheDay);

                                daySummary.setDayName(line_item.getDayName());
                                daySummary.setDayIndex(line_item.getDayIndex());
                                daySummary.setMonthindex(line_item.getMonthIndex());

                                // The day's distance is turned into text and added to the grand
                                // distance, and is then reset for the new day.
                                String distanceOfprevOutletToDayFirstOutlet = SupportRoutines.formatDistance(currDayDistance);
                                grandDistance += currDayDistance;
                                daySummary.setDistFromPrevOutlet(distanceOfprevOutletToDayFirstOutlet);

                                groupedMonth.setDaySummary(daySummary);

                                // The finished group is stored, and fresh group and line-list
                                // objects are created, so the new day's items do not land in the
                                // closed group.
                                groupedMonth.setDayLineItems(arrLineItemsForTheMonth);
                                arrGroupsOfDaysWorked.add(groupedMonth);
                                groupedMonth = new Holder_OutletVisitsGroupWithDetail();

                                arrLineItemsForTheMonth = new ArrayList<Holder_OutletVisitsDayLineItems>();

                                // The new day starts a span at this row only if the row has time
                                // at the outlet; otherwise the span waits for a later row with
                                // StatusID 4.
                                if (currdayDuration != 0) {
                                    currStartTime = rowStartTime;
                                    blnHasContiguousTimeAtOutlet = true;
                                } else {
                                    currStartTime = "";
                                    blnHasContiguousTimeAtOutlet = false;
                                }
                                currDayDistance = 0;
                                currentDayDurationContiguous = 0;
                                // The day counters restart from this row: its own sales and
                                // orders, one visit and position 1.
                                grandTotalDaySales = currOutletSales;
                                grandTotalDayOrders = currOutletOrders;
                                dayVisitCount = 1;
                                dayAnsweredCount = 1;
                                pos_in_day = 1;
                                currentWeeksTotalExpectedVisits = 0;
                                currentWeeksTotalVisitsCount = 0;
                                blnIsFirstOutletOfDay = true;

                            } catch (Exception e) {
                                e.printStackTrace();
                                pos_in_day = 1;
                                blnIsFirstOutletOfDay = true;
                            }
                            /**
                             * End of different day condition
                             */
                        }


                        /**
                         * Process contiguous entries
                         */
                        String distanceFromPreviousOutlet;
                        // From the second row of a day on, the straight-line distance in metres to
                        // the previous row's coordinates is added through Location.distanceTo; two
                        // points 0.01 degrees of latitude apart add about 1.1 km.
                        if (!blnIsFirstOutletOfDay) {
                            Location locCurrent = new Location("Curr");
                            locCurrent.setLatitude(currLatitude);
                            locCurrent.setLongitude(currLongitude);

                            Location locPrev = new Location("Prev");
                            locPrev.setLatitude(previousLatitude);
                            locPrev.setLongitude(previousLongitude);

                            double distance = locCurrent.distanceTo(locPrev);
                            if (totAnswersCount == 0) { //No Answers by MOBILE rep. So. Ignore
                                distance = 0;
                            }
                            distanceFromPreviousOutlet = SupportRoutines.formatDistance(distance, 0);
                            currDayDistance += distance;

                        } else {
                            // The first row of a day shows "0m" and clears the day's distance,
                            // duration and expected-visit sums before they start collecting this
                            // day's rows.
                            distanceFromPreviousOutlet = "0m";
                            currDayDistance = 0;
                            currentDayDurationContiguous = 0;
                            currentWeeksTotalVisitsCount = 0;
                            blnIsFirstOutletOfDay = false;
                        }

                        /**
                         * Add each day's line item for the month
                         */
                        line_item = new Holder_OutletVisitsDayLineItems();

                        line_item.setSales(currOutletSales);
                        line_item.setOrders(currOutletOrders);

                        line_item.setOutletID(currOutletID);
                        line_item.setOutletName(_currOutletName);

                        line_item.setPositionInDay(pos_in_day);
                        try {
                            String startTimeOnly = SupportRoutines.extractTime(rowStartTime);
                            line_item.setStartTimeLocalTime(rowStartTime);
                            line_item.setStartTimeONLY(startTimeOnly);
                            line_item.setEndTimeONLY(SupportRoutines.extractTime(cursorStopTimeLocalTime));
                            line_item.setStopTimeLocalTime(cursorStopTimeLocalTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        line_item.setHumanDuration(tempHumanDuration);
                        line_item.setProvince(province);
                        line_item.setLocality(locality);
                        line_item.setLongitude(currLongitude);
                        line_item.setLatitude(currLatitude);

                        line_item.setDistanceFromPreviousOutlet(distanceFromPreviousOutlet);

                        line_item.setCompletionRemark(completionRemark);
                        line_item.setSTATUS(currOutletStatusName);
                        line_item.setStatusID(currOutletStaus);

                        line_item.setTotVisits(totVisits);
                        line_item.setCompleted(muTotAnswers);

                        line_item.setExpectedWeekVisits(eWVs);
                        line_item.setExpectedWeekVisitsCount(eWVsC);

                        // With a search, the stored counts are replaced by the day's running
                        // counts, so each line shows how many matching rows and answered rows the
                        // day has up to and including this one.
                        if (hasSearchTerms) {
                            line_item.setTotVisits(dayVisitCount);
                            line_item.setCompleted(dayAnsweredCount);
                            line_item.setExpectedWeekVisits(eWVs);
                            line_item.setExpectedWeekVisitsCount(eWVsC);
                        }
                        line_item.setDayIndex(dayIndex1);
                        line_item.setDayOfVisit(dateOfVisit);
                        line_item.setDayName(dateName);
                        line_item.setOutletSales(OutletSales);
                        line_item.setOutletOrders(OutletOrders);
                        line_item.setMonthIndex(monthIndex1);
                        // These are running totals up to this row, so the last line of a day
                        // carries the whole day's totals that its summary reads.
                        line_item.setDaySales(grandTotalDaySales);
                        line_item.setDaysOrders(grandTotalDayOrders);
                        line_item.setPositionInDay(pos_in_day);
                        arrLineItemsForTheMonth.add(line_item);

                        new Holder_OutletVisitsDayLineItems();
                        pos_in_day += 1;

                        cursor.moveToNext();
                        counter++;
                        // The values kept here let the next row compare dates, measure distance
                        // and pick up the stop time.
                        previousDateOfVisitStartEnd = dateOfVisit;
                        previousLatitude = currLatitude;
                        previousLongitude = currLongitude;
                        last_line_item = line_item;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the last, oldest day, which has no later date change to trigger the closing code
        // inside the loop.
        if (doesRecordExist) {
            /**
             * Add to the Daily Summary Info for the Last Day
             */
            try {
                daySummary = new Holder_OutletVisitsDaySummary();
                totalVisits = line_item.getTotVisits();
                totalCompleted = line_item.getCompleted();

                long dayTravelDurationInSeconds = 0;
                String durationForTheDayHuman = "", durationForTheDayAvgHuman = "";

                try {
                    long durationForTheDayAvgSeconds = 0;

                    if (currDayDistance > 0) {
                        dayTravelDurationInSeconds = SupportRoutines.getTimeDifferenceSeconds(currStartTime, currStopTime);
                        // Same rule as inside the loop: without distance, the day's span and
                        // average stay 0.
                        durationForTheDayAvgSeconds = currentDayDurationContiguous / totalVisits;
                    }
                    durationForTheDayHuman = SupportRoutines.formatDuration(dayTravelDurationInSeconds);
                    long totalSeconds = durationForTheDayAvgSeconds * 1000;
                    durationForTheDayAvgHuman = SupportRoutines.formatDuration(totalSeconds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                grandTotalDurationWorked += dayTravelDurationInSeconds;

                //Add top part of date nested objects
                Double outletSalesForTheDay = line_item.getDaySales();
                Double orderSalesForTheDay = line_item.getDaysOrders();

                // The last line item's expected visits are added on top of the running day sums.
                daySummary.setExpectedWeekVisits(currentWeeksTotalVisitsCount + line_item.getExpectedWeekVisits());
                daySummary.setExpectedWeekVisitsCount(currentWeeksTotalExpectedVisits + line_item.getExpectedWeekVisitsCount());
                grandTotalExpectedVisits += currentWeeksTotalVisitsCount;
                grandTotalExpectedVisitsCount += currentWeeksTotalExpectedVisits;

                daySummary.setTotVisits(totalVisits);
                daySummary.setCompleted(totalCompleted);
                grandTotalCompleted += line_item.getCompleted();
                daySummary.setHumanDuration(durationForTheDayHuman);
                daySummary.setAvgHumanDuration(durationForTheDayAvgHuman);

                daySummary.setSales(outletSalesForTheDay);
                daySummary.setOrders(orderSalesForTheDay);

                daySummary.setDayName(dateName);
                daySummary.setDayIndex(dayIndex1);
                daySummary.setMonthindex(monthIndex1);

                String distanceOfprevOutletToDayFirstOutlet = SupportRoutines.formatDistance(currDayDistance, 0);
                daySummary.setDistFromPrevOutlet(distanceOfprevOutletToDayFirstOutlet);


                groupedMonth.setDaySummary(daySummary);
                groupedMonth.setDayLineItems(arrLineItemsForTheMonth);
                arrGroupsOfDaysWorked.add(groupedMonth);

                // Because rows come newest first, the last row read gives the start date and the
                // first row the end date; rows for day B followed by day A report a range from A
                // to B.
                enddate = previousDateOfVisit;
                startdate = dateOfVisit;
                String durationWorked = SupportRoutines.formatDuration(grandTotalDurationWorked);

                holder_outletVisitsMother.setBlnIsAGTUser(blnIsAGTUser);
                holder_outletVisitsMother.setStrEndDate(enddate);
                holder_outletVisitsMother.setStrStartDate(startdate);
                holder_outletVisitsMother.setGrandTotalDurationWorked(grandTotalDurationWorked);
                holder_outletVisitsMother.setGrandTotalHumanDuration(durationWorked);
                holder_outletVisitsMother.setGrandTotalSales(grandTotalSales);
                holder_outletVisitsMother.setGrandTotalOrders(grandTotalOrders);
                // grandDistance already holds every closed day; the last day's distance is added
                // here because its summary did not add it.
                holder_outletVisitsMother.setGrandTotalDistance(SupportRoutines.formatDistance(grandDistance + currDayDistance, 0));
                holder_outletVisitsMother.setGrandTotalCompleted(grandTotalCompleted);
                holder_outletVisitsMother.setGrandTotalExpectedVisits(grandTotalExpectedVisits + line_item.getExpectedWeekVisits());
                holder_outletVisitsMother.setGrandTotalExpectedVisitsCount(grandTotalExpectedVisitsCount);
                // Visits work the same way: closed days were added inside the loop, and the last
                // day's TotVisits is added here.
                int grandtotalVisits = grandTotalVisits + line_item.getTotVisits();
                // The average is 0 unless both the worked duration and the visit count are
                // positive, which also avoids dividing by zero. Otherwise, 3600 seconds over 4
                // visits, for example, give 900 seconds, formatted from 900000 ms.
                if ((grandTotalDurationWorked <= 0) || (grandtotalVisits <= 0)) {
                    grandTotalAvgDurationWorked = 0;
                    grandTotalAvgHumanDuration = "0seconds";
                } else {
                    grandTotalAvgDurationForAvg = grandTotalDurationForAvg + line_item.getDurationInSeconds();
                    grandTotalAvgDurationWorked = grandTotalAvgDurationForAvg / grandtotalVisits;
                    long grandTotalDurationWorkedMillies = grandTotalAvgDurationWorked * 1000;
                    grandTotalAvgHumanDuration = SupportRoutines.formatDuration(grandTotalDurationWorkedMillies);
                }
                holder_outletVisitsMother.setGrandTotalAvgDurationWorked(grandTotalAvgDurationWorked);
                holder_outletVisitsMother.setGrandTotalAvgHumanDuration(grandTotalAvgHumanDuration);
                holder_outletVisitsMother.setGrandTotalVisits(grandtotalVisits);
                holder_outletVisitsMother.setTotalDaysWorked(totalDaysWorked);
                holder_outletVisitsMother.setIntYear(year);

                holder_outletVisitsMother.setArrGroupsOfDaysWorked(arrGroupsOfDaysWorked);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The per-outlet list comes from getVisitedOutlets for the same month, year, company
            // and merchandiser, and does not apply the search text.
            ArrayList<HolderOutlets> arrGroupedBy_VISITS_OUTLET = getVisitedOutlets(monthIndex, year, companyID, merchandizerUserID);
            if (hasSearchTerms) {
                holder_outletVisitsMother.setStrSearchTerms(strSearchTerms);
            }
            holder_outletVisitsMother.setArrOutlets(arrGroupedBy_VISITS_OUTLET);
        }

        if (cursor != null) {
            cursor.close();
        }
        return holder_outletVisitsMother;
    }

    /**
     * Empties Regions for every company, so getLocalitiesOrRegions returns no regions afterwards.
     */
    public void clearRegions() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from Regions;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any asset of the company has the value as its SerialNumberSearch or
     * BarcodeSearch; both columns are compared with =.
     */
    public boolean existsAssetBySerialOrBarcode(String serialOrBarcode, String companyID) {
        boolean blnExists = false;
        Cursor c = null;
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
            // The local handle is also stored on the inherited database field.
            this.database = database;
            if (database != null) {
                c = database.rawQuery("select SerialNumberSearch from Assets where CompanyID=? and (SerialNumberSearch=? or BarcodeSearch=?) ", new String[]{companyID, serialOrBarcode, serialOrBarcode});
                if (c.moveToFirst()) {
                    blnExists = true;
                } else {
                    blnExists = false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (c != null) {
            c.close();
        }


        return blnExists;
    }

    /**
     * Returns true when no other asset of the company has the same name after trimming and
     * lower-casing. The asset's own id is excluded, so keeping its current name is allowed. For
     * example, "Fridge A " is taken when another asset is named "fridge a".
     */
    public boolean isAssetNameAvailable(String assetName, String companyID, int assetID) {
        boolean blnExists = true;
        Cursor c = null;
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
            this.database = database;
            if (database != null) {
                c = database.rawQuery("select Name from Assets where CompanyID=? and AssetID<>? and LOWER(trim(Name))=?  ", new String[]{companyID, String.valueOf(assetID), assetName.toLowerCase().trim()});
                if (c.moveToFirst()) {
                    blnExists = false;
                } else {
                    blnExists = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (c != null) {
            c.close();
        }

        return blnExists;
    }

    /**
     * Lists the company's distributors by name, with a placeholder "Select Distributor" at id 0 as
     * the first entry.
     */
    public ArrayList<HolderDistributor> getDistributors() {
        ArrayList<HolderDistributor> arrToReturn = new ArrayList<>();
        String companyID = AppUtils.getCompanyID(baseFieldMetrics.getAppContext());
        Cursor c = null;
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
            this.database = database;
            if (database != null) {
                c = database.rawQuery("select * from Distributors Where CompanyID=? order by Name;", new String[]{companyID});
                // The placeholder is only added when at least one distributor exists, so an empty
                // table gives an empty list rather than a list holding only the placeholder.
                if (c.moveToFirst()) {
                    HolderDistributor dummy = new HolderDistributor();

                    dummy.setDistributorID(0);
                    dummy.setName("Select Distributor");
                    arrToReturn.add(dummy);

                    for (int i = 0; i < c.getCount(); i++) {
                        HolderDistributor mHolder = new HolderDistributor();
                        mHolder.setDistributorID(c.getInt(c.getColumnIndex("DistributorID")));
                        mHolder.setName(c.getString(c.getColumnIndex("Name")));

                        arrToReturn.add(mHolder);
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) c.close();

        return arrToReturn;
    }

    /**
     * Returns the lowest UniqueRowID among the outlet's answer rows whose Category is exactly
     * 'Orders' for this user, company and plan; this is an equality test, unlike the LIKE match in
     * fetchOrders.
     */
    public int getFirstOrderQuestionRowID(String UserID, String CompanyID, int OutletID, String PJP_ID) {
        int intToReturn = 0;
        Cursor c = null;
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
            this.database = database;
            if (database != null) {
                c = database.rawQuery("select Min(UniqueRowID) as FirstRow from QuestionsTrans where Category='Orders' and " +
                        " UserID=? and CompanyID=? and OutletID=? and PJP_ID=?;", new String[]{UserID, CompanyID, String.valueOf(OutletID), PJP_ID});
                // MIN always returns one row, so moveToFirst succeeds even when no answer row
                // matches.
                if (c.moveToFirst()) {
                    intToReturn = c.getInt(c.getColumnIndex("FirstRow"));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (c != null) {
            c.close();
        }

        return intToReturn;
    }

    /**
     * Keeps one ImagePathsForInventory row per ReferenceNumber: an existing reference gets its
     * path replaced, and a new one gets a full row and sets the pending inventory-image flag
     * through AppUtils. The returned flag is false when the insert throws.
     */
    public boolean_custom saveImagePathForInventory(String CompanyID, String ReferenceNumber, String UserID, String ImagePath, String ImagePathOriginal, String AnswerDeliveryNoteID, String AnswerResID) {
        boolean_custom ToReturn = new boolean_custom();

        ContentValues values = new ContentValues();
        boolean blnSuccessful = false;

        boolean y = true;
        Cursor c = null;


        try {

            this.database = getWritableDatabase();


            if (this.database != null) {
                try {
                    beginTransactionSafely(database);

                    try {
                        // A failing lookup is printed and leaves c null, which sends the method
                        // down the insert path.
                        c = database.rawQuery("Select * from ImagePathsForInventory where ReferenceNumber=?", new String[]{ReferenceNumber});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (c != null && c.moveToFirst()) {
                        // An existing reference only gets its image path updated
                        this.database.execSQL("Update ImagePathsForInventory set ImagePath=? Where ReferenceNumber=?", new String[]{ImagePath, ReferenceNumber});

                    } else
                        //If c equals null or if there are no records
                    {
                        beginTransactionSafely(database);
                        values.put("CompanyID", CompanyID);
                        values.put("DeliveryNoteID", AnswerDeliveryNoteID);
                        values.put("ReferenceNumber", ReferenceNumber);
                        values.put("ImagePath", ImagePath);
                        values.put("ImagePathOriginal", ImagePathOriginal);
                        values.put("UserID", UserID);
                        values.put("ResID", AnswerResID);
                        values.put("DateCreatedInMillis", System.currentTimeMillis());
                        try {
                            this.database.insertOrThrow("ImagePathsForInventory", null, values);
                            // The pending flag is set only after the insert succeeds.
                            AppUtils.setInventoryImageSyncPending(true);
                        } catch (SQLException e) {
                            endTransactionSafely(database);

                            Log.d("FMLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " saveToImagePathsForInventory: error " + e.getMessage());
                            e.printStackTrace();
                            y = false;
                        }

                        commitTransactionSafely(database);
                    }

                    if (c != null) {
                        c.close();
                    }
                    c = null;
                    commitTransactionSafely(database);

                    blnSuccessful = y;
                } catch (SQLException e) {
                    endTransactionSafely(database);

                    ToReturn.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // No database is reported as success here, as in the other save methods.
                blnSuccessful = true;
            }


        } catch (Exception exception) {

            ToReturn.setErrorText_IfExists(exception.getMessage());
            exception.printStackTrace();
        }


        if (c != null) {
            c.close();
        }


        ToReturn.setBlnOperationSucceeded(blnSuccessful);
        return ToReturn;

    }

    /**
     * Keeps one ImagePathsForOrders row per user, outlet and company: the first image inserts a
     * row and a later one replaces the path. Both paths set UploadFailed=1, so a replaced image is
     * back among the pending rows.
     */
    public boolean_custom saveImagePathForOrder(Holder_SaveImage mHolder) {
        String ImagePath = mHolder.getImagePath();
        String UserID = mHolder.getUserID();

        String CompanyID = mHolder.getCompanyID();
        String DevicePlanID = mHolder.getDevicePlanID();
        int OutletID = mHolder.getOutletID();

        boolean_custom ToReturn = new boolean_custom();

        ContentValues values = new ContentValues();
        boolean blnSuccess = true;

        Cursor c = null;


        this.database = getWritableDatabase();
        if (this.database != null) {


            try {
                beginTransactionSafely(database);

                boolean mustInsert = true;
                if (this.database != null) {
                    String script = "select * from ImagePathsForOrders where UserID=? and OutletID=? and CompanyID=?;";
                    c = this.database.rawQuery(script, new String[]{UserID, String.valueOf(OutletID), CompanyID});
                    if (c.moveToFirst()) {

                        mustInsert = false;
                    } else {
                        mustInsert = true;
                    }
                }


                if (mustInsert) {
                    values.put("OutletID", OutletID);
                    values.put("ImagePath", ImagePath);
                    values.put("CompanyID", CompanyID);
                    values.put("UserID", UserID);
                    values.put("DevicePlanID", DevicePlanID);
                    values.put("UploadFailed", 1);
                    values.put("DateCreatedInMillis", System.currentTimeMillis());


                    this.database.insertOrThrow("ImagePathsForOrders", null, values);
                    // The order-image pending flag is raised only on insert; an update leaves the
                    // flag as it was.
                    AppUtils.setOrderImageSyncPending(true);
                } else {
                    String script = "Update ImagePathsForOrders set ImagePath=?,UploadFailed=1 where UserID=? and OutletID=? and CompanyID=?";
                    this.database.execSQL(script, new String[]{ImagePath, UserID, String.valueOf(OutletID), CompanyID});
                }
            } catch (Exception e) {
                blnSuccess = false;
                endTransactionSafely(database);
                ToReturn.setErrorText_IfExists(e.getMessage());
                e.printStackTrace();
            }

            commitTransactionSafely(database);

        }
        if (c != null) {
            c.close();
        }
        ToReturn.setBlnOperationSucceeded(blnSuccess);
        return ToReturn;

    }

    /**
     * Returns the company's localities (when the flag is true) or regions (when false), sorted by
     * name, as HolderGeoData items.
     */
    public ArrayList<HolderGeoData> getLocalitiesOrRegions(boolean GetLocalities, String CompanyID) {
        ArrayList<HolderGeoData> arrToReturn = new ArrayList<HolderGeoData>();
        Cursor c = null;


        try {
            this.database = this.getReadableDatabase();
            String script = GetLocalities ? "select * from Localities Where CompanyID=? order by Name;"
                    : "select * from Regions where CompanyID=? order by Name;";

            if (this.database != null) {
                try {
                    c = this.database.rawQuery(script, new String[]{CompanyID});
                } catch (Exception e) {
                    // A "no such column" error is handled by calling
                    // createRegionsAndLocalitiesTables and running the same query once more. Any
                    // other error leaves c null, the moveToFirst below throws, and the outer catch
                    // returns the empty list.
                    if (e.getMessage().toLowerCase().contains("no such column")) {
                        createRegionsAndLocalitiesTables(database);
                        c = this.database.rawQuery(script, new String[]{CompanyID});

                    }
                }


                if (c.moveToFirst()) {
                    String ErrorMessageToDisplay = "";

                    for (int i = 0; i < c.getCount(); i++) {
                        HolderGeoData mHolder = new HolderGeoData();
                        mHolder.setID(c.getInt(c.getColumnIndex("ID")));

                        mHolder.setSetupID(c.getInt(c.getColumnIndex("SetupID")));
                        ErrorMessageToDisplay = c.getString(c.getColumnIndex("Name"));


                        // A name that AppUtils.isValidString rejects is shown as "NotFound", so no
                        // item carries a blank label.
                        if (!AppUtils.isValidString(ErrorMessageToDisplay)) {
                            ErrorMessageToDisplay = "NotFound";
                        }

                        mHolder.setName(ErrorMessageToDisplay);
                        mHolder.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));

                        arrToReturn.add(mHolder);
                        c.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (c != null) {
            c.close();
        }

        return arrToReturn;
    }

    /**
     * Inserts a new ImagePathsForOutlets row marked UploadFailed=1, copies the same path into
     * Outlets.ImageUrl, and raises the outlet-image pending flag. Unlike the order version it
     * always inserts, so one outlet can gather several image rows.
     */
    public boolean_custom saveImagePathForOutlet(Holder_SaveImage mHolder) {
        long QuestionRowID = mHolder.getQuestionRowID();
        String ImagePath = mHolder.getImagePath();

        boolean_custom ToReturn = new boolean_custom();

        ContentValues values = new ContentValues();
        boolean blnSuccess = false;


        try {
            this.database = getWritableDatabase();

            if (this.database != null) {

                try {
                    beginTransactionSafely(database);

                    String CompanyID = mHolder.getCompanyID();
                    String UserID = mHolder.getUserID();
                    String DevicePlanID = mHolder.getDevicePlanID();
                    int OutletID = mHolder.getOutletID();

                    values.put("OutletID", OutletID);

                    values.put("ImagePath", ImagePath);
                    values.put("CompanyID", CompanyID);
                    values.put("UserID", UserID);
                    values.put("DevicePlanID", DevicePlanID);
                    values.put("UploadFailed", 1);
                    values.put("DateCreatedInMillis", System.currentTimeMillis());


                    try {

                        this.database.insertOrThrow("ImagePathsForOutlets", null, values);
                        String script = "Update Outlets set ImageUrl=? where OutletID=? and CompanyID=?";

                        // The outlet's ImageUrl now holds the newest local image path.
                        this.database.execSQL(script, new Object[]{ImagePath, OutletID, CompanyID});

                    } catch (SQLException d) {
                        d.printStackTrace();
                    }


                    commitTransactionSafely(database);

                    AppUtils.setOutletImageSyncPending(true);
                    blnSuccess = true;
                } catch (SQLException c) {
                    endTransactionSafely(database);

                    ToReturn.setErrorText_IfExists(c.getMessage());
                    c.printStackTrace();
                }
            } else {
                blnSuccess = true;
            }
        } catch (Exception e) {
            ToReturn.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }

        ToReturn.setBlnOperationSucceeded(blnSuccess);
        return ToReturn;


    }

    /**
     * Judges the outlet type by one representative outlet, the lowest OutletID of that type. With
     * outlets 8 and 14 of type 2, the answer depends only on outlet 8 having QuestionSetOutlets
     * rows.
     */
    public boolean hasQuestionSetForOutletType(int OutletTypeID) {

        boolean blnExistsToReturn = false;
        Cursor c = null;


        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {
                c = this.database.rawQuery("select QuestionGroupID from QuestionSetOutlets where OutletID =(select min(OutletID) as latestOutletID from Outlets where OutletTypeID=?)", new String[]{String.valueOf(OutletTypeID)});

                // Any row at all makes the answer true; getCount is read directly rather than
                // moving the cursor.
                if (c != null && c.getCount() > 0) {
                    blnExistsToReturn = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (c != null) {
            c.close();
        }


        return blnExistsToReturn;


    }

    /**
     * Returns a cursor over the company's OutletsForRegion rows, with OutletID aliased _id (the
     * column name Android's CursorAdapter requires) and each row's distributor name.
     * searchCriteria 1 sorts nearest first, 2 sorts by name, and any other value returns null. The
     * caller closes the cursor.
     */
    public Cursor searchOutletsForRegion(String toFind, String CompanyID, Location userLocation, int searchCriteria) {
        Cursor c = null;
        try {
            this.database = this.getReadableDatabase();
            double longitude = 0;
            double latitude = 0;
            // Without a location both coordinates stay 0, so the nearest-first order measures from
            // latitude 0, longitude 0.
            if (userLocation != null) {
                longitude = userLocation.getLongitude();
                latitude = userLocation.getLatitude();
            }


            if (toFind == null) {

                switch (searchCriteria) {
                    // nearest outlets first
                    case 1:
                        try {
                            if (this.database != null) {
                                // Sorts by the sum of squared latitude and longitude differences
                                // in degrees, with no square root. For a user at 1.0, 36.0, an
                                // outlet at 1.01, 36.0 scores 0.0001 and one at 1.0, 36.02 scores
                                // 0.0004, so the first comes first.
                                String script = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,"
                                        + "(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor " +
                                        " from OutletsForRegion Where CompanyID=? order by " +
                                        "((Latitude-?)*(Latitude-?)) + ((Longitude - ?)*(Longitude - ?)) ASC;";

                                c = this.database.rawQuery(script, new String[]{CompanyID, String.valueOf(latitude), String.valueOf(latitude), String.valueOf(longitude), String.valueOf(longitude)});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    // alphabetical order
                    case 2:
                        if (this.database != null) {

                            String script = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,"
                                    + "(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor " +
                                    " from OutletsForRegion Where CompanyID=? order by Name;";

                            c = this.database.rawQuery(script, new String[]{CompanyID});
                        }

                        break;

                }

            } else {

                switch (searchCriteria) {
                    case 1:
                        if (this.database != null) {
                            String script = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,"
                                    + "(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor " +
                                    " from OutletsForRegion where (Name like ? or PhoneNumber like ? or GeoName like ? or Contact like ? or Description like ?) "
                                    + "and CompanyID=? order by ((Latitude-?)*(Latitude-?))" +
                                    " + ((Longitude - ?)*(Longitude - ?)) ASC;";

                            // Each pattern is "%" plus the text with no trailing %, so a field
                            // matches when it ends with the search text. "mart" finds "Supermart"
                            // but not "Martins", and SQLite LIKE ignores ASCII case here.
                            c = this.database.rawQuery(script, new String[]{"%" + toFind, "%" + toFind, "%" + toFind, "%" + toFind, "%" + toFind, CompanyID,
                                    String.valueOf(latitude), String.valueOf(latitude), String.valueOf(longitude), String.valueOf(longitude)});
                        }
                        break;
                    case 2:
                        if (this.database != null) {
                            String script = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,"
                                    + "(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor " +
                                    " from OutletsForRegion where (Name like ? or PhoneNumber like ? or GeoName like ? or Contact like ? or Description like ?) "
                                    + "and CompanyID=?  order by Name;";

                            c = this.database.rawQuery(script, new String[]{"%" + toFind, "%" + toFind, "%" + toFind, "%" + toFind, "%" + toFind, CompanyID});
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Returns an open cursor of the user's outlets for the company. Grouping by OutletID together
     * with Name||IsSelected folds rows that repeat the same outlet, name and selection into one;
     * selected outlets come first, then the rest by name.
     */
    public Cursor getOutlets2(String CompanyID, String UserID) {
        Cursor c = null;

        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {


                String script = "select * from Outlets where CompanyID=? and UserID=? group by OutletID, Name||IsSelected order by IsSelected desc ,Name \n ";
                c = this.database.rawQuery(script, new String[]{CompanyID, UserID});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Deletes the company's Channels and returns true once the delete has run; an SQLException is
     * logged and gives false.
     */
    public boolean deleteChannels(String CompanyID) {

        boolean ReturnValue = false;

        try {
            this.database = getWritableDatabase();

            String script = "Delete from  Channels where CompanyID=?";
            this.database.execSQL(script, new String[]{CompanyID});
            ReturnValue = true;
        } catch (SQLException e) {
            Log.d("FMLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " markOutletAsNeedingToBeAnsweredSingle: " + e.getMessage());
            ReturnValue = false;
        }


        return ReturnValue;
    }

    /**
     * Returns the outlet's answer rows for the plan as an open cursor, ordered by
     * QuestionEntryStatus ascending, then by SKU and question, so rows at status 0 come before
     * rows at status 1.
     */
    public Cursor getQuestionTransactions(String devicePlanID, String userID, String companyID,
                                          int outletID){
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select * from QuestionsTrans where PJP_ID=? and UserID=? and " +
                        "CompanyID=? and OutletID=? order by QuestionEntryStatus,SKU, QuestionID;",
                        new String[] {devicePlanID, userID, companyID, String.valueOf(outletID)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    /**
     * Returns the company's outlets created today as a cursor with the _id alias and each row's
     * distributor name.
     */
    public Cursor getOutletsCreatedToday (String companyID){
        Cursor cursor = null;
        try{
            // Today's date is formatted as yyyy-MM-dd so it can be compared with the first ten
            // characters of DateCreated; a DateCreated stored in any other layout never matches.
            String strPeriodFrom = SupportRoutines.Get_DefaultDate
                    (SupportRoutines.getNow(true), "yyyy-MM-dd");

            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber," +
                                "Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description," +
                                "(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor " +
                                "from Outlets where CompanyID=? and " +
                                "substr(DateCreated,1,10)= ? order by Name;",
                        new String[] {companyID, strPeriodFrom});

        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    /**
     * Returns the ImagePaths rows of one question transaction as an open cursor, or null on error.
     */
    public Cursor getImagePaths(long lPencilQuestionTransactionsRecID){
        Cursor cursor = null;
        try{
            database = this.getReadableDatabase();
            if (database != null)
                cursor = database.rawQuery("select * from ImagePaths where QuestionRowID=? ;",
                        new String[] {String.valueOf(lPencilQuestionTransactionsRecID) });
        }catch (Exception e){
            e.printStackTrace();
        }
        return cursor;

    }

    /**
     * Deletes every order-image row with exactly this path; a path missing from the table still
     * counts as success.
     */
    public boolean_custom deleteImagePathForOrder(String strImagePathForOrder){
        boolean_custom blnOperationSucceeded = new boolean_custom();
        boolean blnNoErrors = true;
        try{
            database = this.getWritableDatabase();
            if (database != null){

                try{
                    database.execSQL("Delete from ImagePathsForOrders where ImagePath=?",
                            new String[] {strImagePathForOrder} );

                }catch (SQLException e) {
                    blnOperationSucceeded.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                    blnNoErrors = false;
                }
            }
        }
        catch (Exception e){
            blnOperationSucceeded.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
            blnNoErrors = false;
        }
        blnOperationSucceeded.setBlnOperationSucceeded(blnNoErrors);
        return blnOperationSucceeded;
    }

    // true when the company's footer logo URL is set and contains a '/'
    public boolean isCompanyLogoFooterUrlValid(String strCompanyID) {
        boolean blnRetVal = false;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("Select CompanyLogoFooterFetchURL From Companies Where CompanyID=? ;",
                        new String[]{strCompanyID});
                // Only the first returned company row is read; with no row the result stays false.
                if (cursor.moveToFirst()) {
                    String strCompanyLogoFooter = cursor.getString(cursor.getColumnIndex("CompanyLogoFooterFetchURL"));
                    if (SupportRoutines.isNotBlank(strCompanyLogoFooter))
                        if (strCompanyLogoFooter.contains("/")) {
                            blnRetVal = true;
                        }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        return blnRetVal;
    }

    /**
     * Splits the question's AnswerSourceList on the configured separator and returns null when the
     * question is not found.
     */
    public String[] getAnswerSourceList(String strCompanyID, int intQuestionID){
        String[] strAnswerSource = null;
        // Only the first character of the separator setting is used.
        char cAnswerSourceSeparator = SupportRoutines.AppSettings.getAnswerSeparator().charAt(0);
        database = this.getReadableDatabase();
        // This query runs before the try, so a failure here reaches the caller instead of being
        // printed.
        Cursor c = database.rawQuery("Select AnswerSourceList From Questions where CompanyID=? and ID=? ",
                new String[]{strCompanyID, String.valueOf(intQuestionID)});
        try{
            if (c != null && c.moveToFirst()){
                String strAnswerSourceList = c.getString(c.getColumnIndex("AnswerSourceList"));
                strAnswerSource = SupportRoutines.splitAnswerSourceList(strAnswerSourceList, cAnswerSourceSeparator);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (c != null){
            c.close();
        }

        return strAnswerSource;

    }

    /**
     * Returns an empty string when no locality has the id or the query fails.
     */
    public String getLocalityName(Integer customLocalityID) {
        // gets the name of the supplied locality id
        String result="";
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String qry = "select Name From Localities Where ID=? ;";
                cursor = database.rawQuery (qry, new String[]{ String.valueOf(customLocalityID)});
                if (cursor.moveToFirst()){
                    result = cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(cursor!=null){ cursor.close();}
        return result;
    }
    /**
     * Reports whether a Companies row with CompanyID 0 exists. The result starts as true, so an
     * SQLException leaves it true, while any other exception makes it false.
     */
    public boolean hasCompanies(){
        boolean isthere=true;

        database = getWritableDatabase();
        Cursor cursor=null;
        try {
            cursor = database.rawQuery("Select * from Companies Where CompanyID=0",null);
            if (!cursor.moveToFirst() || cursor.getCount() == 0){ isthere=false;}
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " DeleteOldRecordsFromActivityLog: "+ e.getMessage());e.printStackTrace();
        } catch(Exception ex){
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " doInBackground: "+ ex.getMessage());
            isthere=false;
        }

        if(cursor!=null){ cursor.close();}
        return isthere;
    }
    /**
     * Returns the company's CompanyLogoFetchURL, or an empty string when there is no row.
     */
    public String getCompanyLogoUrl(String companyID){
        String result="";
        Cursor cursor=null;

        try {
            database = getReadableDatabase();
            cursor = database.rawQuery("Select CompanyLogoFetchURL from Companies Where CompanyID=?",new String[]{companyID});
            if (cursor.moveToFirst()){
                result=cursor.getString(cursor.getColumnIndex("CompanyLogoFetchURL"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " CompanyLogoFetchURL: Error "+ e.getMessage());
        }

        if(cursor!=null){ cursor.close();}
        return result;
    }
    /**
     * Returns the ImagePath of the first order-image row for the user, outlet and company, or an
     * empty string when there is none.
     */
    public String getOrderImagePath(int outletID, String user, String companyID){
        String fullPath="";
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if(database!=null){
                String qry = "select * from ImagePathsForOrders where UserID=? and OutletID=? and CompanyID=?;";
                cursor = database.rawQuery(qry, new String[]{ user, String.valueOf(outletID), companyID});
                if (cursor.moveToFirst()){
                    fullPath=cursor.getString(cursor.getColumnIndex("ImagePath"));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(cursor!=null){cursor.close();}
        return fullPath;
    }
    /**
     * Returns one row per SKU line of the movements received in the current session by the user,
     * joining InventoryMovements to InventorySKU on MovementID; the caller closes the cursor.
     */
    public Cursor getReceivedInventoryMovements(String userId){
        new ArrayList<>();
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if(database!=null) {
                // Both tables have a UniqueID column, so the movement's is renamed MasterUniqueID
                // to keep it distinct from the SKU line's. Sorting by movement and then SKU name
                // keeps each movement's lines together.
                String qry = "SELECT \n" +
                        "       [InventoryMovements].[CompanyID], \n" +
                        "       [InventoryMovements].[DateCreated], \n" +
                        "       [InventoryMovements].[MovementID], \n" +
                        "       [InventoryMovements].[RecipientName], \n" +
                        "       [InventoryMovements].[RecipientRemarks], \n" +
                        "       [InventoryMovements].[RecipientUserID], \n" +
                        "       [InventoryMovements].[ReferenceNumber], \n" +
                        "       [InventoryMovements].[SenderName], \n" +
                        "       [InventoryMovements].[SenderRemarks], \n" +
                        "       [InventoryMovements].[SkuCount], \n" +
                        "       [InventoryMovements].[MovementStatus], \n" +
                        "       [InventoryMovements].[Status], \n" +
                        "       [InventoryMovements].[StatusName], \n" +
                        "       [InventoryMovements].[UniqueID] as MasterUniqueID, \n" +
                        "       [InventoryMovements].[UniquerowID], \n" +
                        "       [InventorySKU].[MovementSkuID], \n" +
                        "       [InventorySKU].[QuantitySent] , \n" +
                        "       [InventorySKU].[QuantityReceived] , \n" +
                        "       [InventorySKU].[ReceiverComments], \n" +
                        "       [InventorySKU].[Price], \n" +
                        "       [InventorySKU].[Name], \n" +
                        "       [InventorySKU].[SkuCode], \n" +
                        "       [InventorySKU].[SkuID], \n" +
                        "       [InventorySKU].[ID], \n" +
                        "       [InventorySKU].[Status] , \n" +
                        "       [InventorySKU].[ReceivedInSession] , \n" +
                        "       [InventorySKU].[StatusID], \n" +
                        "       [InventorySKU].[UniqueID]\n" +
                        "FROM   [InventoryMovements]\n" +
                        "       INNER JOIN [InventorySKU] ON [InventoryMovements].[MovementID] = [InventorySKU].[MovementID] where ReceivedInSession=1 and RecipientUserID=? order by  [InventoryMovements].[UniqueID],Name;";
                 cursor = database.rawQuery(qry, new String[]{userId});

            }
        }

        catch (Exception ex){
            ex.printStackTrace();
        }

        return cursor;
    }
    /**
     * Puts the outlet's notes for the plan back in the pending state with the new close status and
     * SendPendingStatusOnReOpen=1. The preference flag is saved before the update, so it is on
     * even if the update fails, while onOutletNotesChanged runs only after a successful update.
     */
    public void markOutletNotePendingOnReopen(String userIDcontext, String pjpContext, int OutletID,int closeStatus){
        //Close Status = OutletIsClosed
        database = getWritableDatabase();

        try {
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","SomeOutletHasSendPendingOnReopen", true);
            database.execSQL("Update OutletNotes set UploadFailed=1,OutletIsClosed=?,SendPendingStatusOnReOpen=1 where UserID=? and PJP_ID=? and OutletID=?",
                    new String[]{String.valueOf(closeStatus),userIDcontext,pjpContext,String.valueOf(OutletID)});
            AppUtils.onOutletNotesChanged(baseFieldMetrics.getAppContext());
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " setOutletNoteUploadAsSuccessfull: error "+ e.getMessage());
        }
    }


    /**
     * Clears the reopen flag on the outlet's notes and sets OutletIsClosed to 2 with
     * UploadFailed=1. The preference is then recomputed: set to false, then back to true if
     * hasPendingOutletNote still finds a pending note in the plan for this user and company.
     */
    public void markOutletNoteUploaded(String userIDcontext, String pjpcontext, int OutletID){
        database = getWritableDatabase();

        try {
            database.execSQL("Update OutletNotes set SendPendingStatusOnReOpen=0,UploadFailed=1,OutletIsClosed=2 where UserID=? and PJP_ID=? and OutletID=?",
                    new String[]{userIDcontext,pjpcontext,String.valueOf(OutletID)});
            boolean hasPending=hasPendingOutletNote(pjpcontext,userIDcontext, AppUtils.getCompanyId(baseFieldMetrics.getAppContext()));

            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","SomeOutletHasSendPendingOnReopen", false);
            if(hasPending){
                AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","SomeOutletHasSendPendingOnReopen", true);
            }

        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " setOutletNoteUploadAsSuccessfull: error "+ e.getMessage());
        }
    }


      /**
       * Returns true when any outlet-image row exists for the holder's user, outlet and company,
       * whatever its upload state.
       */
      public boolean hasOutletImages(Holder_CurrentPJP_User_OutletID holder_currentPjp_user_outletID){

        boolean hasImages=false;

        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            String userID=holder_currentPjp_user_outletID.getStrUserID();
            int outletID= holder_currentPjp_user_outletID.getIntOutletID();
            holder_currentPjp_user_outletID.getPJP_ID();
            String CompanyID= holder_currentPjp_user_outletID.getCompanyID();
            if(database!=null){
                String qry = "select * from ImagePathsForOutlets where UserID=? and OutletID=? and CompanyID=?;";

                cursor = database.rawQuery(qry, new String[]{ userID, String.valueOf(outletID), CompanyID});

                if (cursor.moveToFirst()){
                    hasImages=true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(cursor!=null){cursor.close();}
        return hasImages;
    }



    // Fetching the name of an outlet type given its ID
    public String getOutletTypeName(int outletTypeID){
        // Returns an empty string when the type id is unknown or the query fails.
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

        // The existence test uses UserID, CompanyID and JourneyPlanMode together, so the same user
        // in another mode gets a second row; new rows start with UserHasSelectedOutlets=0.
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


    /**
     * Replaces the ETRDevice table with name and value rows describing the fiscal printer and its
     * tax groups. A shared preference flag guards the work: if it is already true the method does
     * nothing; otherwise it is set, the rows are written, and the flag is cleared on both the
     * normal and the exception path.
     */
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



                // All earlier rows are deleted first so the table holds only this snapshot. No
                // transaction wraps the delete and the inserts, so a failure midway leaves a
                // partial set.
                this.database.execSQL(mQuery);



                //Time
                long thisInstantInMillis = System.currentTimeMillis();

                //Build number
                int mBuildNumber = fiscalPrinterInstance.getBuildNumber();


                // One ContentValues object is reused; each pair of puts replaces ItemName and
                // ItemValue, so every insert writes exactly the pair set just before it.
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
                    // Adds one row per tax group, with the group as ItemName and its rate as
                    // ItemValue.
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


    /**
     * Deletes the user's zero-sales outlet rows created more than 24 hours ago; 86400000 ms is 24
     * × 60 × 60 × 1000. At 100,000,000 ms, for example, rows created before 13,600,000 ms are
     * removed.
     */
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


    /**
     * Runs updateDataLogPermanent first, then returns per-day data totals from datalogpermanent as
     * an open cursor.
     */
    public Cursor getDataUsageSummary() {
        Cursor cursor = null;

        updateDataLogPermanent();

        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {


                // Sums sent plus received bytes for each DayInMillis, split by SendMethod. A CASE
                // with no ELSE gives NULL for other methods, so a day with only WIFI traffic of
                // 100 bytes sent and 50 received shows WifiTotal 150, MobileTotal NULL and
                // DayTotal 150.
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

    /**
     * Returns one summary row per question group of the outlet, giving the total number of
     * questions and how many have QuestionEntryStatus=1. The grouping mode from
     * AppUtils.DeviceFlags decides whether assets marked for today are added as extra rows.
     */
    public Cursor getQuestionGroupSummary(String mPJP_ID,String mUserID,String mCompanyID,int mOutletIDSelected) {
        Cursor mQuestionGroupSummary = null;
        String mQuery;

        try {
            this.database = this.getReadableDatabase();


            int nQuestionListGroupingControls;
            nQuestionListGroupingControls = AppUtils.DeviceFlags.getQuestionListGroupingMode() ;



            if (nQuestionListGroupingControls == 0) {


                // Mode 0 groups by rank and set name and writes the outlet id into the SQL text
                // instead of binding it. The six ? are bound in order: plan, user and company for
                // the subquery, then user, company and plan for the outer query.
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
                    // Other modes group by rank and group id and append through UNION one row per
                    // distinct asset type and serial marked to answer today at the outlet. In
                    // those rows IsAsset holds the AssetID, QuestionsDone is the asset's
                    // QuestionEntryStatus, and GroupName reads "Asset: <type>" and "Serial:
                    // <serial>" on two lines. The nine arguments follow the ? order: four for the
                    // subquery, four for the outer query and one for the asset outlet.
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
        // Counts ImagePaths rows of the signed-in user and company whose UploadFailed is NULL or
        // 1, and returns 0 on any failure.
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



    /**
     * Empties InventorySKU for every movement, so the inner join in getReceivedInventoryMovements
     * returns nothing until the table is filled again.
     */
    public void clearInventorySku() {

        try {
            this.database = this.getWritableDatabase();



            String mQuery = "Delete from InventorySKU;";

            this.database.execSQL(mQuery);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }



    /**
     * Marks every answer of the current plan as not uploaded; there is no try here, so a database
     * error reaches the caller.
     */
    public void resetQuestionUploadStatus(){


        this.database = this.getWritableDatabase();

        String mPJPID=AppUtils.getCurrentPjpId();

        String mQuery="Update QuestionsTrans Set UploadStatus=0 Where PJP_ID=?;";
        this.database.execSQL(mQuery,new String[]{mPJPID});
    }


    /**
     * Returns one row per SKU line of the dispatches the user created for the company, newest
     * first and then by recipient; the SKU's Name is aliased SkuName.
     */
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


    /**
     * Uses the same representative-outlet lookup as hasQuestionSetForOutletType but returns the
     * QuestionGroupID rows as an open cursor.
     */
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

    /**
     * Returns the QuestionID of one QuestionsTrans row, or 0 when no row has that id or the query
     * fails.
     */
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
        // A completed upload sets UploadFailed to 0; a failed one keeps it at 1 and adds one to
        // TK, so TK 2 becomes 3. Rows are matched on the full AudioPath.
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




    /**
     * Lists each distinct user id and display name holding assigned inventory in the company,
     * sorted by display name.
     */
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
    /**
     * Reads the user's QuestionSetAttributes together with their values; a subCategoryID above 0
     * narrows the result to that subcategory, and 0 or below returns every subcategory.
     */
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

    /**
     * Returns ActualAnswerNumeric of the first matching answer row and 0 when none matches, so a
     * missing answer and an answer of 0 look the same.
     */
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

    /**
     * Empties Localities for every company.
     */
    public void clearLocalities() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from Localities;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores a numeric answer on one row and marks it answered (QuestionEntryStatus=1) and not yet
     * uploaded (UploadStatus=0); the answer is bound as text.
     */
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
    /**
     * Blanks the user's stored image URL; the return value is always an empty string.
     */
    public String clearUserImagePath(String userID,String companyID){
        try {
            this.database = this.getReadableDatabase();
            this.database.execSQL("Update Users Set ImageURL='' Where UserID=? and CompanyID=?", new String[]{userID,companyID});
        }catch (SQLException e){
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)+" clearUserImagePath: Error "+e.getMessage());
        }
        return "";
    }

    /**
     * Returns the outlet's answer rows of one SKU category for the plan, ordered by SKU and
     * question type. The category is trimmed before binding, so " Drinks " matches "Drinks".
     */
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

    /**
     * Deletes answers that are already uploaded (UploadStatus=1) and were created more than a day
     * ago for this user and company; AppSettings.refresh runs first.
     */
    public boolean_custom deleteUploadedQuestions(Context context){
        boolean_custom myTag=new boolean_custom();
        SupportRoutines.AppSettings.refresh();
        String companyID = SupportRoutines.getCompanyID(context);
        boolean blnSucceeded=false;
        try {
            this.database = getWritableDatabase();
            String userID=SupportRoutines.getUserID(context);
            long  currentTimeInMillis= SupportRoutines.getCurrentTimeMillis();
            // 86400 × 1000 = 86,400,000 ms, one day, and the product fits in an int. At
            // 200,000,000 ms, for example, rows created before 113,600,000 ms are removed.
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
                // When no database is returned, no delete runs and the result is still success.
                blnSucceeded=true;
            }
        }catch (Exception e){myTag.setErrorText_IfExists(e.getMessage());e.printStackTrace();}
        myTag.setBlnOperationSucceeded(blnSucceeded);
        return myTag;
    }

    /**
     * Applies the server's per-answer results from one upload to QuestionsTrans inside a single
     * transaction. Each result is handled as fatal, failed or successful; then outlets queued for
     * zero sales are processed, and answers of plans the server reports complete are deleted. The
     * returned flag starts as success and turns false on any failed result or error.
     */
    public boolean_custom updateUploadResultStatus(AnswerResponse answerResponse) {
        boolean_custom resp = new boolean_custom();
        resp.setBlnOperationSucceeded(true);

        ContentValues values;
        String pjpId;
        String questionID_ErrorEncountered;


        List<com.cynevio.fieldmetrics.pojos.Result> lst = null;

        int answerUploadMode = SupportRoutines.AppSettings.getAnswerUploadMode();
        int zeroSalesUploadMode = SupportRoutines.AppSettings.getZeroSalesUploadMode();


        String userid= SupportRoutines.getUserId(baseFieldMetrics.getAppContext());
        String companyId=SupportRoutines.getCompanyId(baseFieldMetrics.getAppContext());
        String zeroSalesOptionalPjp = SupportRoutines.getZeroSalesPjpId();


        List<OutletsForZeroSalesHolder> outletsForZeroSalesHolders = new ArrayList<>();

        String queryStr;


        try {
            database = this.getReadableDatabase();
            values = new ContentValues();

            int intPlanID = answerResponse.getPlanID();
            pjpId = answerResponse.getDevicePlanID();
            int affectedPjpOutletID = 0;


            lst = answerResponse.getResults();
            // A null result list returns success at once, before any transaction is opened.
            if ((lst == null ))
            {
                return resp;
            }


            if (lst.size() > 0) {
                // The transaction covers every update below so the results are applied together;
                // on an exception the outer catch calls endTransactionSafely instead of
                // committing.
                beginTransactionSafely(database);
                int rolledBackLinesCount = lst.size();
                int rolledBackFailedLines = 0;


                for (int i = 0; i < lst.size(); i++) {
                    boolean blnWasSuccessful = lst.get(i).getSuccessful();
                    if (!blnWasSuccessful) {
                        Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: ");
                    }

                    long nowInMillis = System.currentTimeMillis();

                    questionID_ErrorEncountered = String.valueOf(lst.get(i).getQuestionID());
                    int currentOutletID = lst.get(i).getOutletID();
                    long currentPjpQuestionId = lst.get(i).getPlanOutletQuestionID();
                    String errorMessage = lst.get(i).getMessage();
                    boolean isFatalError = lst.get(i).isFatal();

                    // A fatal result resets UploadStatus to 0 for that question and outlet in any
                    // plan and records it in UploadFailures with PlanOutletQuestionID -99 and the
                    // message prefixed "IsFatalError:". A fatal result leaves the response flag
                    // unchanged.
                    if (isFatalError) {
                        //then set the UploadStatus in QuestionsTrans to 0 and log the fatal error
                        rolledBackFailedLines = rolledBackFailedLines + 1;
                        try {
                            queryStr = "Update QuestionsTrans set UploadStatus=0 Where QuestionID=? and OutletID=? ;";
                            database.execSQL(queryStr, new String[]{String.valueOf(questionID_ErrorEncountered),
                                    String.valueOf(currentOutletID)});

                            // values is reused across results; each put overwrites the same keys,
                            // so every insert holds only the current result's data.
                            values.put("PlanID", intPlanID);
                            values.put("PJP_ID", pjpId);
                            values.put("QuestionID", Integer.parseInt(questionID_ErrorEncountered));
                            values.put("OutletID", currentOutletID);
                            values.put("PlanOutletQuestionID", -99);
                            values.put("Message", "IsFatalError:" + errorMessage);
                            values.put("DateTimeInMillis", System.currentTimeMillis());
                            database.insertOrThrow("UploadFailures", null, values);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else if (!blnWasSuccessful) {
                        //the answer was NOT uploaded correctly: reset its upload status, then log the error as well

                        resp.setBlnOperationSucceeded(false);
                        rolledBackFailedLines = rolledBackFailedLines + 1;
                        resp.setIntFailedLinesCount(rolledBackFailedLines);
                        try {

                            // A question that isQuestionUploadFailed already reports as failed is
                            // not logged or reset again; only the failure count and response flag
                            // set above change.
                            if (!isQuestionUploadFailed(Integer.parseInt(questionID_ErrorEncountered))) {

                                values.put("PlanID", intPlanID);
                                values.put("PJP_ID", pjpId);
                                values.put("QuestionID", Integer.parseInt(questionID_ErrorEncountered));
                                values.put("OutletID", currentOutletID);
                                values.put("PlanOutletQuestionID", currentPjpQuestionId);
                                values.put("Message", errorMessage);
                                values.put("DateTimeInMillis", System.currentTimeMillis());


                                //log the error.
                                Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Answer upload results message : failed for QuestionID " + questionID_ErrorEncountered + " for OutletID " + currentOutletID + " error is:" + errorMessage);

                                // Mode 1 also clears QuestionEntryStatus so the answer shows as
                                // unanswered. Other modes only reset UploadStatus, and only on
                                // rows whose TimeEnded is not after the stored upload start time.
                                if (answerUploadMode == 1) {
                                    queryStr = "Update QuestionsTrans set QuestionEntryStatus=0,UploadStatus=0 Where QuestionID=? and OutletID=? and PJP_ID=?;";
                                    database.execSQL(queryStr, new String[]{String.valueOf(questionID_ErrorEncountered),
                                            String.valueOf(currentOutletID), pjpId
                                    });

                                } else {
                                    // getOrSetSetting is given the current time as its last
                                    // argument for START_ANSWER_UPLOAD_TIME_IN_MILLIS, and its
                                    // result is the cut-off compared with TimeEnded.
                                    String startAnswerUpload = SupportRoutines.getOrSetSetting(baseFieldMetrics.getAppContext(), "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));
                                    queryStr = "Update QuestionsTrans set UploadStatus=0 where PJP_ID=? and QuestionID=? and OutletID=? and TimeEnded<=?";

                                    database.execSQL(queryStr, new String[]{

                                            pjpId,
                                            String.valueOf(questionID_ErrorEncountered),
                                            String.valueOf(currentOutletID),
                                            startAnswerUpload
                                    });

                                }

                                try {

                                    database.insertOrThrow("UploadFailures", null, values);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Answer upload results Exception Error in try catch : failed for QuestionID " + questionID_ErrorEncountered + " for OutletID " + currentOutletID + " error is:" + errorMessage);
                            resp.setBlnOperationSucceeded(false);
                            resp.setErrorText_IfExists(ex.getMessage());
                            ex.printStackTrace();
                        }

                    }// End If
                    else {
                        // A successful answer queues its outlet for the zero-sales check when the
                        // plan is the zero-sales plan and the outlet differs from the previous
                        // result's. Results for outlets 7, 7, 9, 7 queue 7, 9 and 7 again;
                        // outletForZeroSalesExists filters repeats later.
                        if (currentOutletID!=affectedPjpOutletID && pjpId.compareToIgnoreCase(zeroSalesOptionalPjp)==0)
                        {
                            //NOW PUT THIS OUTLET IN THE QUE FOR ZERO SALES CHECKING.
                            //1. Current outlet differs from the previously processed one
                            //2. Outlet belongs to the zeroSales pjp
                            //Therefore add it to the holder collection for zero sales processing

                            OutletsForZeroSalesHolder holder = new OutletsForZeroSalesHolder();
                            holder.setCompanyID(companyId);
                            holder.setOutletID(currentOutletID);
                            holder.setUserID(userid);
                            holder.setPJP_ID(pjpId);
                            outletsForZeroSalesHolders.add(holder);


                        }
                        String endAnswerUpload = SupportRoutines.getOrSetSetting(baseFieldMetrics.getAppContext(), "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));

                        resp.setIntSuccessLinesCount(rolledBackFailedLines);

                        try {
                            // Only answers that ended at or before the upload start time are
                            // marked uploaded, so an answer changed after the upload began keeps
                            // its pending status.
                            queryStr = "Update QuestionsTrans set UploadStatus=1 where PJP_ID=? and QuestionID=? and OutletID=? and TimeEnded<=?";

                            database.execSQL(queryStr, new String[]{
                                    pjpId,
                                    String.valueOf(questionID_ErrorEncountered),
                                    String.valueOf(currentOutletID),
                                    endAnswerUpload

                            });


                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", "Error updating DB with upload status. for pjp " + pjpId + " QuestionID=" + questionID_ErrorEncountered + " OutletID=" + currentOutletID + ": error was " + ex.getMessage());
                            ex.printStackTrace();

                        }
                    }

                    // Remembered so the next result can tell whether it has moved to a different
                    // outlet.
                    affectedPjpOutletID = currentOutletID;

                }//END FOR LOOP


                //check for zero sales
                if (zeroSalesUploadMode == 1 && outletsForZeroSalesHolders.size() > 0) {

                    // Runs only when the zero-sales upload mode setting is 1 and at least one
                    // outlet was queued.
                    for (int i = 0; i < outletsForZeroSalesHolders.size(); i++) {

                        OutletsForZeroSalesHolder holder = outletsForZeroSalesHolders.get(i);
                        //proceed to mark zero sales
                        //NB:
                        //CONDITIONS FOR ZERO SALES:
                        // SubCategorySubTypeID in (2,3)
                        // UploadStatus=0
                        // QuestionTypeID=3
                        // ActualAnswerNumeric=0
                        // AllowUpload=0

                        boolean exists = outletForZeroSalesExists(holder);
                        // For each outlet not yet in OutletsForZeroSales, the matching
                        // zero-quantity rows are marked uploaded and the outlet is recorded
                        // through insertOutletForZeroSales, so a later call finds it through
                        // outletForZeroSalesExists.
                        if (!exists) {
                            try {
                                queryStr = "Update QuestionsTrans set UploadStatus=1 where PJP_ID=? and OutletID=? and UserID=? and CompanyID=? and SubCategorySubTypeID in (2,3) and UploadStatus=0 and QuestionTypeID=3 and ActualAnswerNumeric=0 and AllowUpload=0";
                                database.execSQL(queryStr, new String[]{

                                        holder.getPJP_ID(),
                                        String.valueOf(holder.getOutletID()),
                                        holder.getUserID(),
                                        holder.getCompanyID()


                                });

                                //save to db
                                insertOutletForZeroSales(holder);

                            } catch (SQLException ex) {
                                ex.printStackTrace();

                            }
                        }
                    }
                }

                // Every plan and outlet pair recorded with a "journey plan is complete" failure
                // message loses all its QuestionsTrans rows; those failure rows are then deleted
                // so the cleanup does not repeat.
                Cursor c = null;

                //Cleanup Parts related to a Journey Plan
                c = database.rawQuery("select distinct PJP_ID,OutletID from UploadFailures where Message like '%journey plan is complete%'", null);
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getCount(); i++) {
                        String CollectedOutletID = c.getString(c.getColumnIndex("OutletID"));
                        String CollectedPjpID = c.getString(c.getColumnIndex("PJP_ID"));
                        try {
                            queryStr = "Delete from QuestionsTrans where PJP_ID=? and OutletID=?";
                            database.execSQL(queryStr, new String[]{
                                    CollectedPjpID,
                                    CollectedOutletID
                            });
                        } catch (SQLException ex) {
                            Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: error " + ex.getMessage());
                        }

                        c.moveToNext();
                    }
                }

                try {
                    queryStr = "Delete from UploadFailures where Message like '%journey plan is complete%'";
                    database.execSQL(queryStr);
                } catch (SQLException ex) {
                    Log.d("FIELDLOG", "UpdateDbWithUploadResultStatus_andActivityLogOnErrors: error trying to delete from upload failures " + ex.getMessage());
                }

                if (c != null)
                    c.close();
            }


            // Commits the work done above; it is also reached for an empty result list.
            commitTransactionSafely(database);
        } catch (Exception ex) {
            endTransactionSafely(database);
            resp.setBlnOperationSucceeded(false);
            resp.setErrorText_IfExists(ex.getMessage());
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " UpdateDbWithUploadResultStatus_andActivityLogOnErrors: " + ex.getMessage());
            ex.printStackTrace();

        }
        return resp;
    }

    /**
     * Returns all GCMMessages, newest first, as an open cursor. If the table is missing,
     * createGcmMessagesTable is called and this call returns null.
     */
    public Cursor getGcmMessages() {
        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from GCMMessages" + " order by MessageReceivedTime desc ;", null);

            }

        } catch (Exception e) {
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("no such table"))
            {
                createGcmMessagesTable(database);

            }
            e.printStackTrace();

        }
        return cursor;
    }


    /**
     * Returns the outlet's answer rows for one question group, ordered by QuestionEntryStatus and
     * then QuestionGroupIndex, as an open cursor, or null on error.
     */
    public Cursor getQuestionsForOutlet(String currentPjpId,
                                        String systemLoginUserID,
                                        String currentCompanyId,
                                        int currentOutletId,
                                        int outletQuestionGroupID) {

        Cursor c = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                c = database.rawQuery("select * from QuestionsTrans where" + " PJP_ID=? and" + " UserID=? and"
                                + " CompanyID=?  and"
                                + " OutletID=? and"
                                + " QuestionGroupID=? "
                                + " order by QuestionEntryStatus , QuestionGroupIndex",
                        new String[]{
                                currentPjpId,
                                systemLoginUserID,
                                currentCompanyId,
                                String.valueOf(currentOutletId),
                                String.valueOf(outletQuestionGroupID)
                        }
                );

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return c;

    }




    /**
     * Empties OutletTypes, after which getOutletTypeName returns an empty string for every id.
     */
    public void clearOutletTypes() {

        try {
            database = this.getWritableDatabase();
            database.execSQL("Delete from OutletTypes;");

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
        // Returns a question row's images newest first by DateCreatedInMillis; the long id is
        // written into the SQL text rather than bound.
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

    /**
     * Returns true when the writable database fails SQLite's integrity check, or when opening it
     * throws SQLiteDatabaseCorruptException; false means the check passed.
     */
    public boolean checkForCorruption() {
        try {
            return !getWritableDatabase().isDatabaseIntegrityOk();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " checkForCorruption: " + e.getMessage());
            return true;
        }
    }

    /**
     * Sets the user's outlet-selection flag to 1 through updateUserOutletSelection.
     */
    public void markOutletOpened(String userID, String companyID) {
        updateUserOutletSelection(userID, 1, companyID);
    }

    /**
     * Clears the stored user image and then sets the selection flag to 0; clearUserImagePath
     * catches its own SQLException, so a failure there does not stop the second step.
     */
    public void clearUserSessionData(String companyID, String userID) {
        clearUserImagePath(userID, companyID);
        updateUserOutletSelection(userID, 0, companyID);
    }

    /**
     * Clears assigned inventory, then deletes every user of the company except the given one,
     * whose row is kept.
     */
    public void clearMultiUserSessionData(String companyID, String userID) {
        clearUserAssignedInventory();
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from Users where CompanyID=? and UserID<>?;", new String[]{companyID, userID});
        } catch (SQLException e) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " clearMultiUserSessionData: Error " + e.getMessage());
        }
    }

    /**
     * Chooses one of three outlet queries: non-blank search text wins, then a region query when
     * filtering with a known location, and otherwise a location sort whose last argument is 1 with
     * a location and 0 without. Text of only spaces counts as blank because it is trimmed first.
     */
    public Cursor getOutletsCursor(boolean filterActive, String searchText, Location location, int radius) {
        String companyID = AppUtils.getCompanyId(baseFieldMetrics.getAppContext());
        if (searchText != null && searchText.trim().length() > 0) {
            return searchOutlets(searchText, true, companyID);
        }
        if (filterActive && location != null) {
            return getOutletsInRegion(companyID, location, true, radius);
        }
        return getOutletsSortedByLocation(true, companyID, location, location != null ? 1 : 0);
    }

    /**
     * Returns true when an active rule condition checks this question, with an InActive of NULL
     * counting as active; limit 1 stops at the first hit, and the id is trimmed before binding.
     */
    public boolean isMainQuestion(String questionID) {
        boolean isMain = false;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.rawQuery("Select RuleID from QuestionSetRulesConditionSets " +
                    "where QuestionIDToConditionCheck=? and (InActive is null or InActive=0) limit 1;", new String[]{questionID.trim()});
            isMain = cursor.moveToFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return isMain;
    }

    /**
     * Stores the problem time on the outlet's completion row for the current plan; with
     * reopenOutlet it also sets OutletWasCompleted back to 0.
     */
    public void updateOutletProblemTime(int outletID, long problemTimeInMillis, boolean reopenOutlet) {
        try {
            database = getWritableDatabase();
            if (reopenOutlet) {
                database.execSQL("Update OutletCompletionStatus set DateCreatedInMillis=?, OutletWasCompleted=0 where OutletID=? and PJP_ID=?;",
                        new String[]{String.valueOf(problemTimeInMillis), String.valueOf(outletID), AppUtils.getCurrentPjpId()});
            } else {
                database.execSQL("Update OutletCompletionStatus set DateCreatedInMillis=? where OutletID=? and PJP_ID=?;",
                        new String[]{String.valueOf(problemTimeInMillis), String.valueOf(outletID), AppUtils.getCurrentPjpId()});
            }
        } catch (SQLException e) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " updateOutletProblemTime: Error " + e.getMessage());
        }
    }

    /**
     * Returns true when the number of answered but not yet uploaded rows reaches the configured
     * batch size; 20 pending rows with a batch size of 20 give true, and 19 give false.
     */
    public boolean isBatchSizeReached(String userID, String companyID) {
        int pendingCount = 0;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.rawQuery("Select count(*) as PendingCount from QuestionsTrans " +
                    "where UserID=? and CompanyID=? and QuestionEntryStatus='1' and (UploadStatus is null or UploadStatus=0);",
                    new String[]{userID, companyID});
            if (cursor.moveToFirst()) {
                pendingCount = cursor.getInt(cursor.getColumnIndex("PendingCount"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        // If the query fails, pendingCount stays 0, so the result is true only when the batch size
        // is 0 or below.
        return pendingCount >= SupportRoutines.AppSettings.getBatchSize();
    }
}
