package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.ManuallyCompletedOutlets;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public List<HolderOutletTypes> getOutletTypes(String selectOutletType, String CompanyID) {
        List<HolderOutletTypes> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery(
                        "select *  from OutletTypes where CompanyID=? order by Name;",
                        new String[]{
                                CompanyID
                        }
                );
                if (cursor.moveToFirst()) {
                    String description, Name;
                    int OutletTypeID;
                    HolderOutletTypes holderOutletTypes;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Name = cursor.getString(cursor.getColumnIndex("Name"));
                        description = cursor.getString(cursor.getColumnIndex("Description"));
                        OutletTypeID = cursor.getInt(cursor.getColumnIndex("OutletTypeID"));

                        holderOutletTypes = new HolderOutletTypes();
                        holderOutletTypes.setName(Name);
                        holderOutletTypes.setDescription(description);
                        holderOutletTypes.setOutletTypeID(OutletTypeID);

                        list.add(holderOutletTypes);

                        cursor.moveToNext();
                    }
                    if (AppUtils.isNotEmpty(selectOutletType)) {
                        holderOutletTypes = new HolderOutletTypes();
                        holderOutletTypes.setName(selectOutletType);
                        holderOutletTypes.setDescription("Select Outlet Type");
                        holderOutletTypes.setOutletTypeID(0);
                        list.add(holderOutletTypes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public ArrayList<ManuallyCompletedOutlets> getManuallyCompletedOutlets(String CompanyID, String PJP_ID,
                                                                           String userID) {
        ArrayList<ManuallyCompletedOutlets> list = new ArrayList<>();
        Cursor cursor = null;
        int intManualCompletionStatus;
        long OutletID, lngManualCompletionDateInMillis;
        ManuallyCompletedOutlets manuallyCompletedOutlets;
        try {
            database = this.getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery(
                        "Select * from Outlets Where CompanyID=? and UserID=? and IsManuallyCompleted=1 and OutletID in (Select OutletID from QuestionsTrans Where PJP_ID=?) ",
                        new String[]{
                                CompanyID, userID, PJP_ID
                        });

                if (cursor.moveToFirst()) {
                    for (int x = 0; x < cursor.getCount(); x++) {
                        OutletID = cursor.getLong(cursor.getColumnIndex("OutletID"));
                        intManualCompletionStatus = cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
                        lngManualCompletionDateInMillis = cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));

                        manuallyCompletedOutlets = new ManuallyCompletedOutlets();
                        manuallyCompletedOutlets.setOutletID(OutletID);
                        manuallyCompletedOutlets.setIntManualCompletionStatus(intManualCompletionStatus);
                        manuallyCompletedOutlets.setLngManualCompletionDateInMillis(lngManualCompletionDateInMillis);
                        list.add(manuallyCompletedOutlets);

                        cursor.moveToNext();
                    }
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public boolean_custom saveImagePath(Holder_SaveImage holder_saveImage) {
        boolean_custom boolean_custom = new boolean_custom();
        boolean blnOperationSucceeded = false;
        ContentValues values = new ContentValues();
        Cursor cursor = null;

        int intAssetID = holder_saveImage.getAssetID();
        String strImagePath = holder_saveImage.getImagePath(),
                strImagePathOriginal = holder_saveImage.getImagePathOriginal(),
                AssetID = String.valueOf(intAssetID);

        try {
            database = this.getWritableDatabase();
            if (database != null) {
                try {
                    cursor = database.rawQuery(
                            "Select * from ImagePathsForAssets where AssetID=? and ImagePath=?",
                            new String[]{
                                    AssetID, strImagePath
                            });

                    this.beginTransactionSafely(database);
                    if (cursor.moveToFirst()) {
                        //A row for this asset and image path already exists
                        database.execSQL("Update ImagePathsForAssets set ImagePath=? where AssetID=? and ImagePath=?",
                                new String[]{
                                        cursor.getString(cursor.getColumnIndex("ImagePath")),
                                        AssetID,
                                        strImagePath
                                });

                        AppUtils.setDataChanged(true);
                    } else {
                        String companyID = holder_saveImage.getCompanyID(),
                                userID = holder_saveImage.getUserID(),
                                DevicePlanID = holder_saveImage.getDevicePlanID(),
                                ResID = holder_saveImage.getTK();

                        values.put("AssetID", intAssetID);
                        values.put("ImagePath", strImagePath);
                        values.put("ImagePathOriginal", strImagePathOriginal);
                        values.put("ResID", ResID);
                        values.put("CompanyID", companyID);
                        values.put("UserID", userID);
                        values.put("DevicePlanID", DevicePlanID);
                        values.put("UploadFailed", 1);
                        values.put("DateCreatedInMillis", System.currentTimeMillis());
                        try {
                            database.insertOrThrow(
                                    "ImagePathsForAssets",
                                    null,
                                    values);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    //Update Assets with LatestImagePath
                    database.execSQL("Update Assets set UrlLatestImage=? where AssetID=?;", new String[]{
                            strImagePath,
                            AssetID
                    });
                    this.commitTransactionSafely(database);
                    blnOperationSucceeded = true;

                } catch (SQLException e) {
                    this.endTransactionSafely(database);
                    boolean_custom.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                blnOperationSucceeded = true;
            }
        } catch (Exception e) {
            boolean_custom.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        boolean_custom.setBlnOperationSucceeded(blnOperationSucceeded);
        return boolean_custom;
    }

    public void deleteInventoryReceipients() {
        try {
            database = this.getWritableDatabase();
            database.execSQL("Delete from InventoryReceipient;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void createJourneyPlansSummaryTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists JourneyPlansSummary");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String CREATE_TABLE_JOURNEY_PLANS_SUMMARY = "CREATE TABLE JourneyPlansSummary(\n" +
                "PlanID Number,\n" +
                "Name TEXT,\n" +
                "Description TEXT,\n" +
                "StartDate TEXT,\n" +
                "EndDate TEXT,\n" +
                "StartDateLocalTimeMillis NUMBER,\n" +
                "EndDateLocalTimeMillis NUMBER,\n" +
                "StartDateInMillis NUMBER,\n" +
                "EndDateInMillis NUMBER,\n" +
                "CompanyControlled Number DEFAULT 0,\n" +
                "StatusID Number,\n" +
                "DevicePlanID TEXT\n" +
                " );";
        try {
            db.execSQL(CREATE_TABLE_JOURNEY_PLANS_SUMMARY);
            db.execSQL("CREATE INDEX [PlanID_idx] ON [JourneyPlansSummary] ([PlanID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteUploadedImages2() {
        database = this.getWritableDatabase();
        Cursor cursor = null;
        String filePath = "";
        String filePath_original = "";
        Context context = baseFieldMetrics.getAppContext();
        long lngTimeDaysToDelete = AppUtils.getDeleteCutoffTimeInMillis(true);

        //first ImagePaths
        try {
            AppUtils.ImageHousekeeping.prepare();
            cursor = database.rawQuery("Select * from ImagePaths Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePaths set ImagePath='markedForDelete' Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePaths set ImagePathOriginal='markedForDelete' Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePaths Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePaths Where ImagePath='markedForDelete' or ImagePathOriginal='markedForDelete' ");
                try {
                    database.execSQL("Delete from ImagePathsForOrders Where DateCreatedInMillis<=?", new String[]{
                            String.valueOf(lngTimeDaysToDelete)
                    });
                } catch (SQLException e) {
                    Log.e("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: error " + e.getMessage());
                }
            }

        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: Error " + e.getMessage());
        }

        //Images for inventory
        try {
            cursor = database.rawQuery("Select * from ImagePathsForInventory Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForInventory set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePathsForInventory set Tk=1 Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForInventory Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForInventory Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForInventory: Error " + e.getMessage());
        }

        //Images for outlets
        try {
            cursor = database.rawQuery("Select * from ImagePathsForOutlets Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForOutlets set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForOutlets Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForOutlets Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForOutlets: Error " + e.getMessage());
        }

        //Images for Assets
        try {
            cursor = database.rawQuery("Select * from ImagePathsForAssets Where DateCreatedInMillis<=? ",
                    new String[]{String.valueOf(lngTimeDaysToDelete)});
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    filePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                    filePath_original = cursor.getString(cursor.getColumnIndex("ImagePathOriginal"));

                    try {
                        if (new File(filePath).exists()) AppUtils.deleteImageFile(context, filePath);
                        else {
                            database.execSQL("Update ImagePathsForAssets set Tk=1 Where ImagePath=?;", new String[]{
                                    filePath
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (new File(filePath_original).exists())
                            AppUtils.deleteImageFile(context, filePath_original);
                        else {
                            database.execSQL("Update ImagePathsForAssets set Tk=1 Where ImagePathOriginal=?;", new String[]{
                                    filePath_original
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                database.execSQL("Delete from ImagePathsForAssets Where DateCreatedInMillis<=? ", new String[]{
                        String.valueOf(lngTimeDaysToDelete)
                });

                database.execSQL("Delete from ImagePathsForAssets Where Tk=1 ");
            }
        } catch (Exception e) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImagesImagePathsForAssets: Error " + e.getMessage());
        }
        AppUtils.saveLongPreference(context, "field_metrics", "LAST_DELETE_Time", System.currentTimeMillis());
        if (cursor != null) cursor.close();
    }
}
