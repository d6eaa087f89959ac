package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderDistributor;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public boolean deleteOutletEditedOffline(HolderOutlets mHolder) {

        boolean ReturnValue = false;

        try {
            this.database = getWritableDatabase();

            String script = "Delete from  OutletsEditedOffline where CompanyID=? and UserID=? and OutletID=?";
            this.database.execSQL(script, new String[]{mHolder.getCompanyID(), String.valueOf(mHolder.getUserID()), String.valueOf(mHolder.getOutletID())});
            ReturnValue = true;
        } catch (SQLException e) {
            Log.d("FMLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " markOutletAsNeedingToBeAnsweredSingle: " + e.getMessage());
            ReturnValue = false;
        }
        return ReturnValue;
    }

    public void clearRegions() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from Regions;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean existsAssetBySerialOrBarcode(String serialOrBarcode, String companyID) {
        boolean blnExists = false;
        Cursor c = null;
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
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

    public void createOutletsManuallyCompletedTable(SQLiteDatabase mdatabase) {
        try {
            String script = "drop table if exists OutletsManuallyCompleted;";
            mdatabase.execSQL(script);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {


            String sqlCreate = "CREATE TABLE OutletsManuallyCompleted(\n" +

                    "CompanyID TEXT,\n" +
                    "UserID Number ,\n" +
                    "OutletID NUMBER ,\n" +

                    "PJP_ID TEXT ,\n" +
                    "IsManuallyCompleted Number DEFAULT 0 ,\n" +
                    "ManualCompletionTimeInMillis  ,\n" +
                    "DateCreated TEXT ,\n" +
                    "DateModified TEXT ,\n" +

                    "IsSelected Number Default 0 ,\n" +

                    "ManualCompletionUploadStatus DEFAULT 0 );";

            mdatabase.execSQL(sqlCreate);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        try {
            //save the fact that the table has been created
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsManuallyCompletedTableExists", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void createGcmMessagesTable(SQLiteDatabase database) {
        try {
            String script = "drop table if exists GCMMessages;";
            database.execSQL(script);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        String sqlCreate = "CREATE TABLE GCMMessages ( UniqueRowID  integer primary key autoincrement,\n "

                + " MessageID TEXT, \n "
                + " ActualMessageBody TEXT ,\n "
                + " MessageFrom TEXT ,\n "
                + " MessageTo TEXT ,\n "
                + " MessageType TEXT ,\n "
                + " MessageReceivedTime NUMBER, \n "
                + " MessageSenTime NUMBER, \n "
                + " MessageTitle TEXT, \n "
                + " MessageIcon TEXT, \n "
                + " OutletID NUMBER, \n "
                + " OutletName TEXT, \n "
                + " QuestionArray TEXT, \n "


                + " CompanyID TEXT ,\n "
                + " PJP_ID TEXT ,\n "
                + " UserID TEXT ,\n "

                + " UserName TEXT );";

        database.execSQL(sqlCreate);
    }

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

    public void clearUserAssignedInventory() {
        try {
            this.database = getWritableDatabase();
            this.database.execSQL("Delete from InventoryUserAssignedInventory;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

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

    public boolean_custom saveImagePathForOutlet(Holder_SaveImage mHolder) {
        int QuestionRowID = mHolder.getQuestionRowID();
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

    public boolean hasQuestionSetForOutletType(int OutletTypeID) {

        boolean blnExistsToReturn = false;
        Cursor c = null;


        try {
            this.database = this.getReadableDatabase();

            if (this.database != null) {
                c = this.database.rawQuery("select QuestionGroupID from QuestionSetOutlets where OutletID =(select min(OutletID) as latestOutletID from Outlets where OutletTypeID=?)", new String[]{String.valueOf(OutletTypeID)});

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

    public Cursor searchOutletsForRegion(String toFind, String CompanyID, Location userLocation, int searchCriteria) {
        Cursor c = null;
        try {
            this.database = this.getReadableDatabase();
            double longitude = 0;
            double latitude = 0;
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

}
