package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.DeletedItems;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public boolean outletExists(final int outletID, final String companyId) {
        Cursor cursor = null;
        boolean rval = false;

        try {
            db = getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery("select * from Outlets where OutletID =? and CompanyID =?;", new String[]{String.valueOf(outletID), companyId});

                if (cursor != null) {
                    if (cursor.moveToFirst())
                        rval = true;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();
        return rval;
    }

    public void createQuestionSetOutletsIndex(SQLiteDatabase db) {
        try {
            String createIndex = "CREATE INDEX [OuestionSetOutletsUniqueRowIDIndex] ON [QuestionSetOutlets]([UniqueRowID]);";
            db.execSQL(createIndex);

            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OuestionSetOutletsUniqueRowIDIndexCreated", true);

        } catch (SQLException ex) {

            ex.printStackTrace();
        }
    }

    public Cursor searchOutlets(final String searchText, @SuppressWarnings("unused") final boolean ascending, final String companyId) {

        final String cmd = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets Where CompanyID=? order by Name;";

        final String cmdSearch = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where (Name like ? or PhoneNumber like ? or GeoName like ? or Contact like ?)  and CompanyID=? order by Name;";

        Cursor retCursor = null;

        try {
            db = getReadableDatabase();
            if (searchText == null && db != null) {
                retCursor = db.rawQuery(cmd, new String[]{companyId});
            } else if (db != null) {
                final String searchTxt = "%" + searchText;

                retCursor = db.rawQuery(cmdSearch, new String[]{searchTxt, searchTxt, searchTxt, searchTxt, companyId});

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retCursor;
    }

    public int getGpsRadiusInMeters(final int outletID) {

        int distance = AppUtils.DeviceFlags.getDefaultGpsRadius();

        final String cmd = "select GpsRadiusInMeters from Outlets where OutletID=?  and CompanyID=?;";

        Cursor cursor = null;

        final String companyId = AppUtils.getCompanyId(baseFieldMetrics.getAppContext());

        try {
            db = getReadableDatabase();

            if (db != null) {
                cursor = db.rawQuery(cmd, new String[]{String.valueOf(outletID), companyId});

                if (cursor.moveToFirst()) {
                    distance = cursor.getInt(cursor.getColumnIndex("GpsRadiusInMeters"));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return distance;
    }

    public boolean_custom saveImagePath2(final Holder_SaveImage imgPathHolder) {

        final long questionRowID = imgPathHolder.getQuestionRowID();
        final String imagePath = imgPathHolder.getImagePath();
        final String imgPathOriginal = imgPathHolder.getImagePathOriginal();
        boolean_custom rval_boolean = new boolean_custom();

        final String cmd = "Update QuestionsTrans set ImageURI='1' where UniqueRowID=" + questionRowID + ";";

        final String cmd_update_imagepath = "Update ImagePaths set ImagePath=? where QuestionRowID=? and ImagePath=?";


        boolean blnSuccess = true;

        Cursor cursor = null;
        ContentValues cv = new ContentValues();

        try {
            db = this.getWritableDatabase();
            if (db != null) {


                try {


                    final String cmdChkImgPath = "Select * from ImagePaths where QuestionRowID=? and ImagePath=?";

                    /*Check if image path for the current questionRowID has been already saved*/
                    cursor = db.rawQuery(cmdChkImgPath, new String[]{String.valueOf(questionRowID), imagePath});


                    beginTransactionSafely(db);

                    if (cursor.moveToFirst()) {
                        String currentImgPath = cursor.getString(cursor.getColumnIndex("ImagePath"));

                        db.execSQL(cmd_update_imagepath, new String[]{currentImgPath, String.valueOf(questionRowID), imagePath});
                        AppUtils.setPendingImageUpload(true);
                    } else {

                        final String companyID = imgPathHolder.getCompanyID();
                        final String userID = imgPathHolder.getUserID();
                        final String devicePlanID = imgPathHolder.getDevicePlanID();


                        cv.put("QuestionRowID", questionRowID);
                        cv.put("ImagePath", imagePath);
                        cv.put("ImagePathOriginal", imgPathOriginal);
                        cv.put("CompanyID", companyID);
                        cv.put("UploadFailed", 1);
                        cv.put("UserID", userID);
                        cv.put("DevicePlanID", devicePlanID);
                        cv.put("DateCreatedInMillis", System.currentTimeMillis());

                        try {
                            db.insertOrThrow("ImagePaths", null, cv);

                            AppUtils.setPendingImageUpload(true);


                        } catch (SQLException ex) {

                            // the ImagePathOriginal column is missing: rebuild the table and insert again
                            if (ex.getMessage().contains("ImagePathOriginal")) {
                                recreateImagePathsTable(db);


                                try {
                                    db.insertOrThrow("ImagePaths", null, cv);

                                } catch (SQLException ex2) {
                                    ex2.printStackTrace();

                                }


                            }
                            ex.printStackTrace();


                        }

                    }
                    db.execSQL(cmd);
                    commitTransactionSafely(db);

                } catch (SQLException ex) {
                    endTransactionSafely(db);
                    blnSuccess = false;
                    rval_boolean.setErrorText_IfExists(ex.getMessage());
                    ex.printStackTrace();
                } catch (Exception ex2) {
                    blnSuccess = false;
                    rval_boolean.setErrorText_IfExists(ex2.getMessage());
                    ex2.printStackTrace();
                }

            }

        } catch (Exception ex) {
            blnSuccess = false;
            rval_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        rval_boolean.setBlnOperationSucceeded(blnSuccess);
        return rval_boolean;
    }

    public void clearInventoryCreatedBy() {
        try {
            db = getWritableDatabase();
            final String cmd = "Delete from InventoryCreatedBy;";
            db.execSQL(cmd);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }


    // ***  OutletAttributes Table
    public void deleteOutletAttributes(final ArrayList<HolderOutletsMerc> arylistOutlets) {

        final String cmd = "Delete from OutletAttributes where OwnerID=? ;";

        try {
            db = getWritableDatabase();
            for (HolderOutletsMerc outlet : arylistOutlets) {
                try {
                    if (outlet.getAttributes().size() > 0) {
                        int ownerID = ((Attribute) outlet.getAttributes().get(0)).getOwnerID();
                        db.execSQL(cmd, new String[]{String.valueOf(ownerID)});
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasPendingOutletNote(final String pjpPlanId, final String userID, final String companyID) {

        final String cmd = "select * from OutletNotes where UserID=? and PJP_ID=? and CompanyID=? and SendPendingStatusOnReOpen=1 ;";

        boolean blnHasPendingNote = false;
        Cursor cursor = null;

        try {
            this.db = getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery(cmd, new String[]{userID, pjpPlanId, companyID});
                if (cursor != null)
                    if (cursor.moveToFirst())
                        blnHasPendingNote = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return blnHasPendingNote;
    }


    /*OutletAttributes Table*/
    public void createOutletAttributesTable(SQLiteDatabase db) {

        String createTbl;

        try {
            final String cmdDrpTable = "Drop table if exists OutletAttributes";
            db.execSQL(cmdDrpTable);

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        createTbl = "CREATE TABLE OutletAttributes ( \n" +
                "UniqueRowID  integer primary key autoincrement ,\n" +
                "SubCategoryID Number,\n" +
                "SubCategory TEXT,\n" +
                "AttributeID Number,\n" +
                "AttributeValue TEXT,\n" +
                "AttributeName TEXT,\n" +
                "OwnerType TEXT,\n" +
                "OwnerID Number,\n" +
                "CreatedByUserID Number,\n" +
                "CreatedBy TEXT,\n" +
                "DateCreated TEXT,\n" +
                "CompanyID TEXT,\n" +
                "UserID TEXT\n" +
                ");\n";

        db.execSQL(createTbl);

        try {
            createTbl = "CREATE INDEX [OutletAttributesUnique_idx] ON [OutletAttributes] ([UniqueRowID]);";
            db.execSQL(createTbl);

            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsAttributesTblExists", true);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    /* End   OutletAttributes Table */

    public Cursor getOutletsSortedByLocation(final boolean ascending, final String companyId, Location location, int sortType) {

        double currLongitude = 0;
        double currLatitude = 0;


        Cursor cursor = null;

        if (location != null) {
            currLongitude = location.getLongitude();
            currLatitude = location.getLatitude();
        }

        final String cmdSeq = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by Name;";

        final String cmdDate = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by Latitude desc, DateCreated desc,Name;";


        try {

            db = this.getReadableDatabase();

            String cmdFinal = cmdSeq;
            int sortOrder = AppUtils.DeviceFlags.getOutletSortOrder();
            if (sortOrder == 1) {
                cmdFinal = cmdDate;
            }


            try {
                if (sortType == 1) {

                    // nearest to the current location first
                    final String cmdNearestFirstInsert = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor  from Outlets where CompanyID=? order by ((Latitude-?)*(Latitude-?)) + ((Longitude - ?)*(Longitude - ?)) ASC;";

                    if (db != null)
                        cursor = db.rawQuery(cmdNearestFirstInsert, new String[]{companyId, String.valueOf(currLatitude), String.valueOf(currLatitude), String.valueOf(currLongitude), String.valueOf(currLongitude)});
                } else {

                    if (db != null)
                        cursor = db.rawQuery(cmdFinal, new String[]{companyId});

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    public boolean checkQuestionText(final String questionID) {

        String text;
        boolean hasText = false;
        Cursor cursor = null;

        final String cmd = "Select QuestionText From Questions Where ID=? ;";

        try {
            db = getReadableDatabase();

            if (db != null) {

                cursor = db.rawQuery(cmd, new String[]{questionID});

                if (cursor.moveToFirst()) {

                    text = cursor.getString(cursor.getColumnIndex("QuestionText"));
                    hasText = AppUtils.isValidText(text);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return hasText;

    }

    /*Update UserImage*/
    public boolean_custom updateUserImage(final Holder_SaveImage imgPathHolder) {

        final String imagePath = imgPathHolder.getImagePath();
        final String userID = imgPathHolder.getUserID();
        final String companyID = imgPathHolder.getCompanyID();

        boolean_custom rval_boolean = new boolean_custom();

        final String cmd = "Update Users set ImageURL=?,Uploaded=0 where UserID=? and CompanyID=?";

        boolean blnSuccess = true;

        if ((db = getWritableDatabase()) != null) {
            try {
                db.execSQL(cmd, new String[]{imagePath, userID, companyID});
                AppUtils.setUserImagePending(true);
            } catch (Exception ex) {
                blnSuccess = false;
                rval_boolean.setErrorText_IfExists(ex.getMessage());
                ex.printStackTrace();
            }
        }

        rval_boolean.setBlnOperationSucceeded(blnSuccess);

        return rval_boolean;
    }
    /*End Update UserImage*/


    public void deleteOutlets(final DeletedItems deletedItems) {

        try {

            db = getWritableDatabase();

            final String outletsIDsStr = deletedItems.getOutlets();
            final String[] outletsIDsArray = outletsIDsStr.split(",");

            final String cmdDeleteOutletsTE = "Delete from Outlets where OutletID=?;";


            if ((outletsIDsArray.length == 1) && ((outletsIDsArray[0].trim().equals("")))) {
                return;
            }

            for (int i = 0; i < outletsIDsArray.length; i++) {
                try {
                    int outletID = Integer.parseInt(outletsIDsArray[i]);
                    db.execSQL(cmdDeleteOutletsTE, new String[]{String.valueOf(outletID)});

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

            }


        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public boolean tableHasColumn(String tableName, String columnName) {

        boolean blnTableHasColumn;
        Cursor cursor = null;

        try {

            String cmd = "select " + columnName + " from " + tableName + " Limit 1 ";

            if (db != null) {
                cursor = db.rawQuery(cmd, null);
                cursor.moveToFirst();
            }
            blnTableHasColumn = true;

        } catch (Exception e) {
            blnTableHasColumn = false;
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return blnTableHasColumn;
    }

    public void createOutletMappingCheckTable(final SQLiteDatabase db) {

        String createTbl;

        createTbl = "CREATE TABLE [OutletMappingCheck] (\n" +
                "  [OutletID] NUMBER NOT NULL, \n" +
                "  [OutletImagePath] TEXT, \n" +
                "  [UnusedField] TEXT, \n" +
                "  [DateEnteredInMillis] NUMBER, \n" +
                "  [UserID] NUMBER, \n" +
                "  [CompanyID] TEXT, \n" +
                "  [Longitude] NUMBER DEFAULT 0, \n" +
                "  [Latitude] NUMBER DEFAULT 0, \n" +
                "  [MappingSubmissionFailed] NUMBER DEFAULT 1, \n" +
                "  [OutletIsClosed] NUMBER DEFAULT 0);";
        try {
            db.execSQL(createTbl);
            AppUtils.saveBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "OutletMappingTableCreated", true);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }


    public Cursor getActivityLog() {

        String cmd = "select * from ActivityLog order by cast(ActivityDateInMillis as long) desc";

        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery(cmd, null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    // Outlets inside a bounding box around the given location
    public Cursor getOutletsInRegion(String companyId, Location location, boolean blnGetOutletFromMainTable, int boundsDistanceMeters) {

        AppUtils.DeviceFlags.getSearchRadius();
        float latitude = (float) location.getLatitude();
        float longitude = (float) location.getLongitude();

        PointF pt_centre;
        pt_centre = new PointF(latitude, longitude);
        /*Begin pt_northLimit*/
        PointF pt_northLimit;
        double bearingNorth = 0;
        double distance = boundsDistanceMeters;
        distance = distance * 1.1; /*  increase bounds by 10% */
        pt_northLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingNorth);
        /*End   pt_northLimit*/

        /*Begin  pt_eastLimit*/
        PointF pt_eastLimit;
        double bearingEast = 90;
        pt_eastLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingEast);

       /*End   pt_eastLimit*/

       /*Begin  pt_southLimit*/
        PointF pt_southLimit;
        double bearingSouth = 180;
        pt_southLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingSouth);
       /*End   pt_southLimit*/


       /*Begin  pt_westLimit*/
        PointF pt_westLimit;
        double bearingWest = 270;
        pt_westLimit = AppUtils.getPointAtDistance(pt_centre, distance, bearingWest);
         /*End   pt_westLimit*/


        final String cmd_hittestinascending1first = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=Outlets.DistributorID) as Distributor from Outlets where CompanyID=? and Latitude between ? and ? and Longitude between ? and ?   order by Name;";


        final String cmd_OutletsForRegion = "select OutletID as _id,OutletTypeID,OutletType,Name,Contact,PhoneNumber,Latitude,Longitude,DateCreated,ImageUrl,GeoName,IsSelected,Description,(Select Name from Distributors where DistributorID=OutletsForRegion.DistributorID) as Distributor  from OutletsForRegion where CompanyID=? and Latitude between ? and ? and Longitude between ? and ?   order by Name;";

        Cursor retCursor = null;

        try {
            db = getReadableDatabase();


            String cmd = (blnGetOutletFromMainTable) ? cmd_hittestinascending1first : cmd_OutletsForRegion;

            if (db != null)
                retCursor = db.rawQuery(cmd, new String[]{companyId, String.valueOf(pt_southLimit.x), String.valueOf(pt_northLimit.x), String.valueOf(pt_westLimit.y), String.valueOf(pt_eastLimit.y)});


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retCursor;
    }

    public int countImagePaths(final long questionRowID) {

        int rval_int = 0;
        Cursor cursor = null;

        final String cmd = "Select count(*) as tot from ImagePaths where QuestionRowID=" + questionRowID + ";";

        try {
            db = this.getReadableDatabase();
            if (db != null) {

                cursor = db.rawQuery(cmd, null);

                if (cursor.moveToFirst()) {
                    rval_int = cursor.getInt(cursor.getColumnIndex("tot"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return rval_int;
    }

    public boolean receiveInventorySku(final double actualReceived, final String comments, final InventoryMovementItemWithSKU item) {

        db = getWritableDatabase();
        final String inventoryTransID = String.valueOf(item.getUniqueID());
        final String uniqueItemID = String.valueOf(item.getUniqueRowID());

        final String cmd_receiveItem = "Update InventorySKU Set ReceivedInSession=1, ReceiverComments=?,QuantityReceived=? Where UniqueID=? ";


        try {

            db.execSQL(cmd_receiveItem, new String[]{comments, String.valueOf(actualReceived), inventoryTransID});

        } catch (SQLException ex) {
            ex.printStackTrace();
        }


        return true;
    }

    public boolean deleteOldActivityLogRecords() {
        boolean blnSucceeded = true;
        final long time_cutoff_millis;

        // keep the last 5 days
        time_cutoff_millis = System.currentTimeMillis() - (3600000L * 24 * 5);

        String cmdDeleteOldRecords = "Delete from ActivityLog where ActivityDateInMillis<=" + time_cutoff_millis;


        try {
            db = getWritableDatabase();
            db.execSQL(cmdDeleteOldRecords);

        } catch (SQLException ex) {
            blnSucceeded = false;
            final String className = this.getClass().getName();

            Log.d("DEVLOG", className.substring(className.lastIndexOf(".") + 1) + " DeleteOldRecordsFromActivityLog: " + ex.getMessage());
            ex.printStackTrace();
        }
        return blnSucceeded;
    }

}
