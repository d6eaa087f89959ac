package com.cynevio.fieldmetrics.globalSupportRoutines;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;
import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;

import java.io.File;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public void createInventoryMovementTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String statement = "drop table if exists InventoryMovements";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryMovementsTemp";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryDispatchHistory";
            sqLiteDatabase.execSQL(statement);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

            String statement = "CREATE TABLE InventoryMovements (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "ApprovalRemarks Text ,\n" +
                    "CompanyID Text,\n" +
                    "CreatedByUserID Text,\n" +
                    "DateCreated Text,\n" +
                    "DateModified Text,\n" +
                    "DateRequested Text,\n" +
                    "FromType Text,\n" +
                    "FromTypeID Number,\n" +
                    "ModifiedByUserID Number,\n" +
                    "MovementID Number,\n" +
                    "QuantityReceived Number,\n" +
                    "QuantitySent Number,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "RecipientUserID Number,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderLocation Text,\n" +
                    "SenderName Text,\n" +
                    "SenderRemarks Text,\n" +
                    "SkuCount Number,\n" +
                    "MovementStatus Text,\n" +
                    "Status Text,\n" +
                    "StatusID Number,\n" +
                    "StatusName Text,\n" +
                    "ToType Text,\n" +
                    "ToTypeID Number,\n" +
                    "UniqueID Text );";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventorySkuMovements_idx] ON [InventoryMovements] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);
             statement = "CREATE TABLE InventoryDispatchHistory (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "ApprovalRemarks Text,\n" +
                    "CompanyID Text,\n" +
                    "CreatedByUserID Text,\n" +
                    "DateCreated Text,\n" +
                    "DateModified Text,\n" +
                    "DateRequested Text,\n" +
                    "FromType Text,\n" +
                    "FromTypeID Number ,\n" +
                    "ModifiedByUserID Number ,\n" +
                    "MovementID Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "RecipientName Text,\n" +
                    "RecipientRemarks Text,\n" +
                    "RecipientUserID Number ,\n" +
                    "ReferenceNumber Text,\n" +
                    "SenderLocation Text,\n" +
                    "SenderName Text,\n" +
                    "SenderRemarks Text,\n" +
                    "SkuCount Number ,\n" +
                    "MovementStatus Text,\n" +
                    "Status Text,\n" +
                    "StatusID Number ,\n" +
                    "StatusName Text,\n" +
                    "ToType Text,\n" +
                    "ToTypeID Number ,\n" +
                    "RecipientOutletID Number ,\n" +
                    "UniqueID Text  );";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryDispatchHistory_idx] ON [InventoryDispatchHistory] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

             statement = "CREATE TABLE InventoryMovementsTemp (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "UniqueID Text,\n" +
                    "IncomingUniqueRowID Text,\n" +
                    "QuantityReceived Number,\n" +
                    "RecipientRemarks Text\n\n" +
                    ");";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryMovementsTemp_idx] ON [InventoryMovementsTemp] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "InventoryMovements", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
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
    public String fetchUserImagePath(String UserId,String CompanyID, int outletId) {
        Cursor cursor = null;
        String imagePath = "";
        try {
             database = getReadableDatabase();
            String statement = "Select ImagePath from ImagePathsForOutlets Where UserID=? and CompanyID=? and OutletID=? order by DateCreatedInMillis limit 1 ";
            cursor = database.rawQuery(statement,new String[]{UserId,CompanyID,String.valueOf(outletId)});
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
            }
        } catch (SQLException e) {
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchUserImagePath: Error " + e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
        return imagePath;
    }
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
    public void clearQuestionSetAttributes() {
        try {
             database = getWritableDatabase();
            String statement = "Delete from QuestionSetAttributes;";
             database.execSQL(statement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void incrementImagePathTk(Answer_AdHoc_ImageContainer container,int mode) {
        String statement;
        String imagePath;
        Cursor c = null;
        int tk = 0;
        try {
             database = getWritableDatabase();
            imagePath = container.getImagePath();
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
            database.execSQL(statement, new String[]{String.valueOf(tk), imagePath});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createInventoryReceipientTable(SQLiteDatabase sqLiteDatabase) {
        String statement = "";
        try {
            statement = "drop table if exists InventoryReceipient";
            sqLiteDatabase.execSQL(statement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

             statement = "CREATE TABLE InventoryReceipient (\n" +
                     "UniqueRowID integer primary key autoincrement, \n" +
                     "ID NUMBER,\n" +
                     "Name Text,\n" +
                     "PhoneNumber Text,\n" +
                     "Email Text,\n" +
                     "Team Text,\n" +
                     "Company Text,\n" +
                     "AvatarUrl Text,\n" +
                     "TeamID  NUMBER,\n" +
                     "InActive  NUMBER,\n" +
                     "RoleID  NUMBER,\n" +
                     "Role Text,\n" +
                     "Timezone Text,\n" +
                     "Description Text,\n" +

                     "UserName Text);";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryReceipient_idx] ON [InventoryReceipient] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "InventoryReceipient", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteDiagnosticFiles() {
        database = getWritableDatabase();
        Context context = baseFieldMetrics.getContext();
        String fullPath = "";
        Cursor c = null;
        try {
            String statement = "Select FullPath from DiagnosticFileToDelete";
            c = database.rawQuery(statement, null);
            if (c.moveToFirst()) {
                int counter = c.getCount();
                for (int k = 0; k < counter; k++) {
                    fullPath = c.getString(c.getColumnIndex("FullPath"));
                    try {
                        AppUtils.deleteFile(context, fullPath);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    c.moveToNext();
                }
                //delete records
                statement = "Delete from DiagnosticFileToDelete";
                database.execSQL(statement);
            }
        } catch (Exception e) {
            String errString = e.getMessage();
            if (errString.toLowerCase().contains("no such table: diagnosticfiletodelete")) {
                //create the diagnostic file to delete table
                createDiagnosticFileToDeleteTable(database);
            }
            Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " deleteUploadedImages: Error " + e.getMessage());
        }

        if (c != null) {
            c.close();
        }
    }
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
        Cursor cursor = database.rawQuery(statement, new String[]{userId});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    for (int k = 0; k < count; k++) {
                        imagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
                        if (AppUtils.isNotEmpty(imagePath)) {
                            File f = new File(imagePath);
                            if (f.exists()) {
                                companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                                devicePlanID = cursor.getString(cursor.getColumnIndex("DevicePlanID"));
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
            if (cursor != null) {
                cursor.close();
            }
        }
        return questionImages;
    }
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

    public void createInventorySkuTables(SQLiteDatabase sqLiteDatabase) {
        try {
            String statement = "drop table if exists InventorySKU";
            sqLiteDatabase.execSQL(statement);
            statement = "drop table if exists InventoryDispatchHistorySKU";
            sqLiteDatabase.execSQL(statement);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String statement = "CREATE TABLE InventorySKU (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "MovementID Number ,\n" +
                    "MovementSkuID Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "ReceiverComments Text ,\n" +
                    "Description Text ,\n" +
                    "MasterSkuID Number ,\n" +
                    "MasterUniqueID Number ,\n" +
                    "Name Text ,\n" +
                    "Price Number ,\n" +
                    "IsMustSellItem Number Default 0 ,\n" +
                    "IsPrimary Number Default 0 ,\n" +
                    "SkuCode Text ,\n" +
                    "SkuID Number ,\n" +
                    "Tax Number ,\n" +
                    "SenderComments Text ,\n" +
                    "ID Number ,\n" +
                    "Status Text ,\n" +
                    "StatusID Number ,\n" +
                    "Longitude Number ,\n" +
                    "Latitude Number ,\n" +
                    "ReceivedInSession Number Default 0,\n" +
                    "UniqueID Text \n" +
                    ");\n";
            sqLiteDatabase.execSQL(statement);
             statement = "CREATE INDEX [UniqueRowID_InventorySKU_idx] ON [InventorySKU] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE TABLE InventoryDispatchHistorySKU (\n" +
                    "UniquerowID Integer Primary Key Autoincrement, \n" +
                    "MovementID Number ,\n" +
                    "MovementSkuID Number ,\n" +
                    "QuantitySent Number ,\n" +
                    "QuantityReceived Number ,\n" +
                    "ReceiverComments Text ,\n" +
                    "Description Text ,\n" +
                    "MasterSkuID Number ,\n" +
                    "MasterUniqueID Number ,\n" +
                    "Name Text ,\n" +
                    "Price Number ,\n" +
                    "IsMustSellItem Number Default 0 ,\n" +
                    "IsPrimary Number Default 0 ,\n" +
                    "SkuCode Text ,\n" +
                    "SkuID Number ,\n" +
                    "Tax Number ,\n" +
                    "SenderComments Text ,\n" +
                    "ID Number ,\n" +
                    "Status Text ,\n" +
                    "StatusID Number ,\n" +
                    "Longitude Number ,\n" +
                    "Latitude Number ,\n" +
                    "ReceivedInSession Number Default 0,\n" +
                    "UniqueID Text \n" +
                    ");\n";
            sqLiteDatabase.execSQL(statement);
            statement = "CREATE INDEX [UniqueRowID_InventoryDispatchHistorySKU_idx] ON [InventoryDispatchHistorySKU] ([UniqueRowID]);";
            sqLiteDatabase.execSQL(statement);

            AppUtils.logTableCreation(baseFieldMetrics.getContext(), "field_metrics", "SKU", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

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

            database.execSQL(statement, new String[]{ String.valueOf(outletId), AppUtils.getCompanyId(baseFieldMetrics.getContext())});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    public String getOutletName(int outletId) {
        Cursor cursor = null;
        String outletName = "";
        database = getReadableDatabase();
        try {
            String statement = "Select Name from Outlets Where OutletID=?";
            String[] columns = {String.valueOf(outletId)};
            if (database != null) {
                cursor = database.rawQuery(statement, columns);

                if (cursor.moveToFirst()) {
                    outletName = cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(cursor!=null){
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d("TRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }
        }

        return outletName;
    }

    public ArrayList<String> getPjpIdsMarkedForReUpload() {
        ArrayList<String> pjpIds = new ArrayList<>();
        Cursor cursor = null;
        database = getWritableDatabase();

        try {
            String statement = "Select Distinct PJP_ID from QuestionsTrans Where MarkedForReUpload=1";

                cursor = database.rawQuery(statement, null);
                 if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    for(int k = 0; k<count;k++){
                        pjpIds.add( cursor.getString(cursor.getColumnIndex("PJP_ID")));
                        cursor.moveToNext();
                    }
                }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(cursor!=null){
            cursor.close();
        }
        return pjpIds;
    }






}
