package com.cynevio.fieldmetrics.globalSupportRoutines;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Holder_QuestionStartAndEndTimes;
import com.cynevio.fieldmetrics.pojos.Holder_User;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper
{
    public SQLiteDatabase db;

    public boolean UpdateManualCompletionTime( int intOutletID, long longCompletionTimeinMillis, String strUserID)
    {
        db = this.getReadableDatabase();
        boolean blnOperationSucceeded = false;

        try
        {
            db.execSQL("Update Outlets set ManualCompletionTimeInMillis=? where OutletID=? and UserID=? and ManualCompletionTimeInMillis is null ; ",new String[]{String.valueOf(longCompletionTimeinMillis),
                    String.valueOf(intOutletID), strUserID});

            blnOperationSucceeded = true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return blnOperationSucceeded;
    }

    public void CreateTeamTables( SQLiteDatabase db)
    {

        try
        {
            db.execSQL("drop table if exists Teams");
        } catch(SQLException ex) {
            ex.printStackTrace();
        }

        try
        {
            db.execSQL("CREATE TABLE [Teams](\n" +
                    "  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                    "  [CompanyID] Text NOT NULL, \n" +
                    "  [TeamID] INT, \n" +
                    "  [Name] Text, \n" +
                    "  [Description] Text, \n" +
                    "  [SupervisorID] INT, \n" +
                    "  [TeamLeaderID] INT, \n" +
                    "  [MemberCount] INT, \n" +
                    "  [GeoItemID] INT, \n" +
                    "  [DateCreated] Text, \n" +
                    "  [isLastSelectedTeamForGive] number default 0, \n"+
                    "  [CurrentUsersTeamID] number default 0, \n"+
                    "  [DateModified] Text);");

            db.execSQL("CREATE INDEX [TeamIdx] ON [Teams]([UniqueRowID]);");

            try
            {
                db.execSQL("drop table if exists TeamMembers");
            } catch(SQLException ex) {
                ex.printStackTrace();
            }


            db.execSQL("CREATE TABLE TeamMembers (\n" +
                    "[UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                    "CompanyID Text Not Null,\n" +
                    "TeamID Number ,\n" +
                    "Name Text ,\n" +
                    "Description Text ,\n" +
                    "SupervisorID Number ,\n" +
                    "TeamLeaderID Number ,\n" +
                    "MemberCount Number ,\n" +
                    "GeoItemID Number ,\n" +
                    "DateCreated Text ,\n" +
                    "DateModified Text \n" +
                    ");");


            db.execSQL("CREATE INDEX [TeamMembersIdx] ON [TeamMembers]([UniqueRowID]);");



            db.execSQL("CREATE TABLE [InventoryUsersList] (\n" +

            "[CompanyID] Number ,\n" +
            "[UserID] INTEGER NOT NULL PRIMARY KEY,\n" +
            "[CompanyRole] Text ,\n" +
            "[CompanyRoleID] Number ,\n" +
            "[DisplayName] Text ,\n" +
            "[Username] Text ,\n" +
            "[Email] Text ,\n" +
            "[Mobile] Text ,\n" +
            "[HasAvatar] Number ,\n" +
            "[IsRecord] int ,\n" +
            "[InActive] int ,\n" +
            "[IsAdministrator] int ,\n" +
            "[Team] Text ,\n" +
            "[TeamID] Number ,\n" +
            "[OutletCount] Number ,\n" +
            "[IsUsingLicense] int ,\n" +
            "[CompanyName] Text ,\n" +
            "[Timezone] Text ,\n" +
             "[SelectedForStockAssignment] int Default 0,\n" +
             "[Description] Text \n" +
        ");\n");

            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","TeamsTablesCreated",true);

        } catch(SQLException ex) {
            ex.printStackTrace();
        }

    }

    public ArrayList<Holder_User>getInventoryUsers(String strCompanyID)
    {
        ArrayList<Holder_User> lstInventoryUsers = new ArrayList<>();
        Holder_User objHolder_User = new Holder_User();
        Cursor cursor = null;
        int intUserID;
        String strDisplayName, strTeam;
        int intTeamID;

        try
        {
            db = this.getReadableDatabase();

            if (db!=null)
            {

                cursor = db.rawQuery("Select CompanyID,UserID,DisplayName,Team,TeamID from InventoryUsersList where CompanyID=?  order by DisplayName ;",new String[] {strCompanyID});

                if (cursor.moveToFirst())
                {

                    for(int intCounter=0; intCounter<cursor.getCount();intCounter++)
                    {
                        objHolder_User = new Holder_User();

                        intTeamID = cursor.getInt(cursor.getColumnIndex("TeamID"));
                        intUserID = cursor.getInt(cursor.getColumnIndex("UserID"));
                        strTeam = cursor.getString(cursor.getColumnIndex("Team"));
                        strDisplayName = cursor.getString(cursor.getColumnIndex("DisplayName"));

                        objHolder_User.setUserID(intUserID);
                        objHolder_User.setUsername(strDisplayName);
                        objHolder_User.setTeam(strTeam);
                        objHolder_User.setTeamID(intTeamID);

                        lstInventoryUsers.add(objHolder_User);
                        cursor.moveToNext();
                    }

                }

            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return lstInventoryUsers;
    }

    public Holder_QuestionStartAndEndTimes getQuestionSetTimes( int intQuestionSetID)
    {
        Holder_QuestionStartAndEndTimes objHolder = new Holder_QuestionStartAndEndTimes();
        Cursor cursor = null;
        String strDeviceStartTime = "", strDeviceEndTime =  "";
        long longDeviceStartTimeInMillis = 0, longDeviceEndTimeInMillis= 0;

        try
        {

            db = this.getReadableDatabase();

            if (db!=null)
            {
                String strSQL ="Select DeviceStartTime,DeviceEndTime,DeviceStartTimeInMillis,DeviceEndTimeInMillis from QuestionSets where QuestionGroupID=? ;";

                cursor = db.rawQuery(strSQL,new String[] {String.valueOf(intQuestionSetID)});

                if (cursor.moveToFirst())
                {
                    strDeviceStartTime = cursor.getString(cursor.getColumnIndex("DeviceStartTime"));
                    strDeviceEndTime = cursor.getString(cursor.getColumnIndex("DeviceEndTime"));
                    longDeviceStartTimeInMillis = cursor.getLong(cursor.getColumnIndex("DeviceStartTimeInMillis"));
                    longDeviceEndTimeInMillis = cursor.getLong(cursor.getColumnIndex("DeviceEndTimeInMillis"));

                    objHolder.setDeviceStartTime(strDeviceStartTime);
                    objHolder.setDeviceEndTime(strDeviceEndTime);
                    objHolder.setDeviceStartTimeInMillis(longDeviceStartTimeInMillis);
                    objHolder.setDeviceEndTimeInMillis(longDeviceEndTimeInMillis);
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        return objHolder;
    }


    public boolean_custom MarkActivityLogUploaded(long longDateInMillisBefore, Context context) {

        boolean_custom objHolder = new boolean_custom();

        boolean blnOperationSucceeded = true;

        try {

            db = this.getWritableDatabase();

            if (db != null) {

                try {

                    String strSQL = "Update ActivityLog Set Uploaded= 1  where ActivityDateInMillis<=?";
                    db.execSQL(strSQL, new String[]{String.valueOf(longDateInMillisBefore)});
                } catch (SQLException ex) {

                    objHolder.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                    blnOperationSucceeded = false;
                }


            }
        }
        catch(Exception ex)
        {
            objHolder.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
            blnOperationSucceeded = false;
        }

        SupportRoutines.setBooleanPreference(context, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false);

        objHolder.setBlnOperationSucceeded(blnOperationSucceeded);

        return objHolder ;
    }
    public void deleteOutletVisits_RemoveOldData(String strUserID, int intYear)
    {

        try
        {
            db = this.getWritableDatabase();

            db.execSQL("Delete from OutletVisits Where MerchandizerUserID=? and Year=?;",
                    new String[]{strUserID,
                            String.valueOf(intYear)});
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean UpdateOutletImagePath(int intOutletID, String strImagePath)
    {

        boolean blnSuccess = false;

        db = this.getWritableDatabase();
        try
        {
            String strSQL = "Update ImagePathsForOutlets set OutletID=? where ImagePath=?";
            db.execSQL(strSQL, new String[]{String.valueOf(intOutletID),strImagePath});

            blnSuccess = true;
        }
        catch(SQLException ex)
        {
            Log.d("TRACE",this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) + " UpdateOutletImagePath: error " + ex.getMessage());
        }

        return blnSuccess;
    };

    public void CreateDistributorsTable( SQLiteDatabase db)
    {
        String strSQL;

        try
        {
            db.execSQL("drop table if exists Distributors;");
        } catch(SQLException ex)
        {
            ex.printStackTrace();
        }

        strSQL = "CREATE TABLE Distributors ("+"\n";
        strSQL += "  [UniqueRowID] integer PRIMARY KEY AUTOINCREMENT, "+"\n";
        strSQL += "  [DistributorID] NUMBER, "+"\n";
        strSQL += "  [CompanyID] TEXT, "+"\n";
        strSQL += "  [Name] TEXT, "+"\n";
        strSQL += "  [Contact] TEXT, "+"\n";
        strSQL += "  [ContactPhone] TEXT, "+"\n";
        strSQL += "  [Telephone] TEXT, "+"\n";
        strSQL += "  [Description] TEXT, "+"\n";
        strSQL += "  [ParentID] NUMBER, "+"\n";
        strSQL += "  [DateCreated] TEXT, "+"\n";
        strSQL += "  [DateModified] TEXT);";

        db.execSQL(strSQL);

        try
        {
            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","DISTRIBUTOR_TABLES_EXIST",true);
            SupportRoutines.setBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","DISTRIBUTOR_CompanyID_EXIST",true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public void CreateUsersTable(SQLiteDatabase db)
    {
        try
        {
            db.execSQL("drop table if exists Users");
        } catch(SQLException ex)
        {
            ex.printStackTrace();
        }


        String strSQL = "CREATE TABLE Users (" + "\n";

        strSQL +="UserID NUMBER NOT NULL, "+"\n";
        strSQL += "UserName TEXT NOT NULL, "+"\n";
        strSQL += "UserEmail TEXT , " + "\n";
        strSQL += "UserPhone TEXT , "+"\n";
        strSQL += "Website TEXT ,"+"\n";
        strSQL +="UserHasSelectedOutlets NUMBER ,"+"\n";
        strSQL +="CompanyID String ,"+"\n";
        strSQL +="ImageURL String ,"+"\n";
        strSQL +="Uploaded Number Default 0 ,"+"\n";
        strSQL +="JourneyPlanMode Number Default 0 ,"+"\n";
        strSQL += "Field1 TEXT , " + "\n";
        strSQL += "Field2 TEXT ,  "+"\n";
        strSQL += "Field3 TEXT );";

        db.execSQL(strSQL);
    }

    public daysSummary_Header getOverallTargets()
    {
        Context context = baseFieldMetrics.getAppContext();
        double dblLPPCSalesTarget = 0, dblLPPCOrdersTarget = 0, dblSalesVolumeTarget = 0, dblOrdersVolumeTarget = 0;
        double dblSalesTarget = 0,dblOrdersTarget = 0,dblCasesTargetOrders = 0,dblCasesTargetSales = 0;
        int intTargetSetByUser = 0, intVisitsTargetSales=0,intVisitsTargetOrders = 0;

        daysSummary_Header objHolderTargets = new daysSummary_Header();
        String strUserID = SupportRoutines.getUserId(context);
        String strCompanyID = SupportRoutines.getCompanyId(context);
        Cursor cursor = null;

        try
        {
            String strSQL = "Select * from OverallTargets Where UserID=? and CompanyID=?";

            db = this.getReadableDatabase();
            cursor = db.rawQuery(strSQL,new String[]{strUserID,strCompanyID});

            if (cursor.moveToFirst())
            {
                dblLPPCSalesTarget = cursor.getDouble(cursor.getColumnIndex("LPPCTargetOrders"));
                dblLPPCOrdersTarget = cursor.getDouble(cursor.getColumnIndex("LPPCTargetSales"));
                intVisitsTargetSales = cursor.getInt(cursor.getColumnIndex("VisitsTargetSales"));
                intVisitsTargetOrders = cursor.getInt(cursor.getColumnIndex("VisitsTargetOrders"));
                dblCasesTargetSales = cursor.getDouble(cursor.getColumnIndex("CasesTargetSales"));
                dblCasesTargetOrders = cursor.getDouble(cursor.getColumnIndex("CasesTargetOrders"));
                dblSalesTarget = cursor.getDouble(cursor.getColumnIndex("SalesTarget"));
                dblOrdersTarget = cursor.getDouble(cursor.getColumnIndex("OrdersTarget"));
                dblSalesVolumeTarget = cursor.getDouble(cursor.getColumnIndex("VolumeTargetSales"));
                dblOrdersVolumeTarget = cursor.getDouble(cursor.getColumnIndex("VolumeTargetOrders"));
                intTargetSetByUser = cursor.getInt(cursor.getColumnIndex("TargetSetByUser"));

                objHolderTargets.setLPPCOrdersTarget(dblLPPCSalesTarget);
                objHolderTargets.setLPPCSalesTarget(dblLPPCOrdersTarget);

                objHolderTargets.setDailyOrdersVisitsTarget(intVisitsTargetOrders);
                objHolderTargets.setDailySalesVisitsTarget(intVisitsTargetSales);

                objHolderTargets.setDailySalesCasesTarget(dblCasesTargetSales);
                objHolderTargets.setDailyOrdersCasesTarget(dblCasesTargetOrders);
                objHolderTargets.setSalesTarget(dblSalesTarget);
                objHolderTargets.setOrdersTarget(dblOrdersTarget);
                objHolderTargets.setDailySalesVolumeTarget(dblSalesVolumeTarget);
                objHolderTargets.setDailyOrdersVolumeTarget(dblOrdersVolumeTarget);

                objHolderTargets.setTargetIsSetByUser(intTargetSetByUser);
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor!=null)
        {
            cursor.close();
        }

        return objHolderTargets;
    }

    public int GetAssignedQuantity(String strCompanyID, String strUserID, String strItemName)
    {
        int intQuantity = 0;
        Cursor cursor = null;

        try
        {
            db = this.getReadableDatabase();

            if (db!=null)
            {
                cursor = db.rawQuery("Select Quantity from InventoryUserAssignedInventory Where  SkuName=? and CompanyID=? and UserID=?;",
                        new String[]{strItemName, strCompanyID,
                                strUserID});

                if (cursor.moveToFirst())
                {
                    intQuantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                }

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if (cursor != null)cursor.close();

        return intQuantity;
    }

    public boolean_custom clearAssetUploadFailed(String strUniqueID, Context context)
    {
        boolean_custom objHolder = new boolean_custom();

        boolean blnOperationSucceeded = false;

        try
        {

            db = this.getWritableDatabase();

            if (db != null)
            {
                try
                {

                    String strSQL = "Update Assets Set UploadFailed= 0  where UniqueID=?";
                    db.execSQL(strSQL, new String[]{strUniqueID});

                    blnOperationSucceeded = true;

                }
                catch (SQLException ex)
                {

                    objHolder.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                    blnOperationSucceeded = false;
                }
            }
            else
            {
                blnOperationSucceeded = true;
            }
        }
        catch(Exception ex)
        {
            objHolder.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
            blnOperationSucceeded = false;
        }

        objHolder.setBlnOperationSucceeded(blnOperationSucceeded);

        return objHolder;
    }

}
