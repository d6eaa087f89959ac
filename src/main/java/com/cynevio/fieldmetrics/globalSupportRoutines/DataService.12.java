package com.cynevio.fieldmetrics.globalSupportRoutines;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AssetForUpload;
import com.cynevio.fieldmetrics.pojos.HolderAssetForUpload;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.InventoryMovementTmpHolder;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public int getOutletClosedFlag(String fetchUserID, int fetchOutletID, String fetchBeatID, String fetchCompanyID) {
        int fetchedFlag = 0;
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();
            if (database != null) {

                String getClosedFlag = "select * from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";
                cur = database.rawQuery(getClosedFlag, new String[]{fetchUserID, String.valueOf(fetchOutletID), fetchBeatID, fetchCompanyID});

                if (cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex("OutletIsClosed");
                    fetchedFlag = cur.getInt(columnIndex);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) {
            cur.close();
        }
        return fetchedFlag;
    }
    public boolean isOutletAllowed(Integer OutletID,String AttribName, int ExpMaxAnsNumber) {
        boolean isAllowed = false;
        Cursor cur = null;

        try {
            database = this.getReadableDatabase();
            boolean gpsByPassUsingOutletsTable =AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(),"field_metrics","GpsBypassUsingOutletsTable",false);
            if(gpsByPassUsingOutletsTable){
                String getClosedFlag = "select GpsBypass from Outlets where OutletID =? ";
                if (database != null) {
                    cur = database.rawQuery(getClosedFlag, new String[]{String.valueOf(OutletID)});

                    if (cur.moveToFirst()) {
                        int columnIndex = cur.getColumnIndex("GpsBypass");
                        isAllowed = cur.getInt(columnIndex) == 1;
                    }
                }
            }
            else{
                String getClosedFlag = "select * from OutletAttributes where SubCategoryID =? and AttributeName=? and AttributeValue=? ";
                if (database != null) {
                    cur = database.rawQuery(getClosedFlag, new String[]{String.valueOf(OutletID), AttribName, String.valueOf(ExpMaxAnsNumber)});

                    if (cur!=null) {
                        if(cur.getCount()>0) {
                            isAllowed = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return isAllowed;
    }
    public void recreateQuestionTables(SQLiteDatabase db) {
        try {
            db.execSQL("Drop table if exists Questions");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("Drop table if exists QuestionAnswersSourceList");
        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            db.execSQL("CREATE TABLE Questions (\n" +
                    "CompanyID TEXT,\n" +
                    "ID Number ,\n" +
                    "QuestionText TEXT ,\n" +
                    "QuestionType TEXT ,\n" +
                    "QuestionTypeID Number ,\n" +
                    "SubCategorySubTypeID Number ,\n" +
                    "Category TEXT ,\n" +
                    "SubCategory TEXT ,\n" +
                    "SKUCategory TEXT ,\n" +
                    "Notes TEXT ,\n" +
                    "SKU TEXT ,\n" +
                    "IsAnInventorySKU Number Default 0 ,\n" +
                    "SKUCategoryAvatarUrl TEXT ,\n" +
                    "ExepectedAnswer TEXT ,\n" +
                    "AnswerInputSuffix TEXT ,\n" +
                    "AnswerInputPrefix TEXT ,\n" +
                    "TargetPoints Number,\n" +
                    "OutletTypes Text ,\n" +
                    "SkuCategoryID NUMBER,\n" +
                    "ImageRequired NUMBER DEFAULT 0, \n" +
                    "HideExpectedAnswer NUMBER DEFAULT 1, \n" +
                    "MinimumNumberValue NUMBER ,\n" +
                    "MaximumNumberValue NUMBER ,\n" +
                    "QuestionSubTypeID NUMBER ,\n" +
                    "MinimumDateValue TEXT ,\n" +
                    "MaximumDateValue TEXT ,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "ScoreOperator NUMBER ,\n" +
                    "ExpectedMaxAnsDate NUMBER ,\n" +
                    "ExpectedMaxAnsDateString TEXT ,\n" +
                    "ExpectedMaxAnsNumber  NUMBER ,\n" +
                    "DefaultValue TEXT ,\n" +
                    "AnswerSourceList TEXT ,\n" +
                    "AnswerSourceListMaxAllowed NUMBER ,\n" +
                    "AnswerSourceListMinAllowed NUMBER ,\n" +
                    "AnswerSourceListFetchFromDB NUMBER Default 0 ,\n" +
                    "CustomField1 NUMBER Default 0 ,\n" +
                    "CustomField2 NUMBER Default 0 ,\n" +
                    "CustomField3 NUMBER Default 0 ,\n" +
                    "CustomField4 NUMBER Default 0 ,\n" +
                    "HighResImage NUMBER DEFAULT 0);");
            db.execSQL("CREATE INDEX [QuestionID_idx] ON [Questions] ([ID]);");
            db.execSQL("CREATE TABLE QuestionAnswersSourceList (\n" +
                    "UniqueRowID  integer primary key autoincrement ,\n" +
                    "QuestionID Number ,\n" +
                    "QuestionAnswers TEXT );");
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "INCLUDES_ANSWERSOURCELIST", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "SubCategorySubTypeIDExists", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "AllowUploadFieldExists", true);
            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "CUSTOM_FIELDS_ADDED", true);
            db.execSQL("CREATE INDEX [QuestionIDSourceList_idx] ON [QuestionAnswersSourceList] ([UniqueRowID]);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public InventoryMovementTmpHolder parseInventoryMovements(Cursor cur) {
        InventoryMovementTmpHolder RetHolder = new InventoryMovementTmpHolder();

        InventoryMovementItemWithSKU currentRecord;
        ArrayList<InventoryMovementItemWithSKU> arrMovements = new ArrayList<>();
        int count = 0;
        int intCountOfReceivedInSession = 0;
        try {
            database = this.getReadableDatabase();

            if (cur != null) {

                try {
                    if (cur.moveToFirst()) {

                        while (count < cur.getCount()) {
                            currentRecord = new InventoryMovementItemWithSKU();

                            currentRecord.setCompanyID(cur.getString(cur.getColumnIndex("CompanyID")));
                            currentRecord.setDateCreated(cur.getString(cur.getColumnIndex("DateCreated")));
                            currentRecord.setMovementID(cur.getInt(cur.getColumnIndex("MovementID")));
                            currentRecord.setRecipientName(cur.getString(cur.getColumnIndex("RecipientName")));
                            currentRecord.setRecipientRemarks(cur.getString(cur.getColumnIndex("RecipientRemarks")));
                            currentRecord.setRecipientUserID(cur.getInt(cur.getColumnIndex("RecipientUserID")));
                            currentRecord.setReferenceNumber(cur.getString(cur.getColumnIndex("ReferenceNumber")));
                            currentRecord.setSenderName(cur.getString(cur.getColumnIndex("SenderName")));
                            currentRecord.setSenderRemarks(cur.getString(cur.getColumnIndex("SenderRemarks")));
                            currentRecord.setStatusName(cur.getString(cur.getColumnIndex("StatusName")));
                            currentRecord.setUniqueRowID(cur.getInt(cur.getColumnIndex("UniquerowID")));
                            currentRecord.setMovementSkuID(cur.getInt(cur.getColumnIndex("MovementSkuID")));
                            currentRecord.setQuantitySent(cur.getString(cur.getColumnIndex("QuantitySent")));
                            currentRecord.setReceiverComments(cur.getString(cur.getColumnIndex("ReceiverComments")));
                            currentRecord.setPrice(cur.getDouble(cur.getColumnIndex("Price")));
                            currentRecord.setName(cur.getString(cur.getColumnIndex("Name")));
                            currentRecord.setSkuCode(cur.getString(cur.getColumnIndex("SkuCode")));
                            currentRecord.setSkuID(cur.getInt(cur.getColumnIndex("SkuID")));
                            currentRecord.setID(cur.getString(cur.getColumnIndex("ID")));
                            currentRecord.setStatus(cur.getString(cur.getColumnIndex("Status")));
                            currentRecord.setStatusID(cur.getInt(cur.getColumnIndex("StatusID")));
                            currentRecord.setUniqueID(cur.getString(cur.getColumnIndex("UniqueID")));
                            currentRecord.setQtyReceived(cur.getDouble(cur.getColumnIndex("QuantityReceived")));
                            currentRecord.setMasterUniqueID(cur.getString(cur.getColumnIndex("MasterUniqueID")));
                            int ReceivedInSession = cur.getInt(cur.getColumnIndex("ReceivedInSession"));
                            currentRecord.setReceivedInSession(ReceivedInSession);
                            intCountOfReceivedInSession += ReceivedInSession;
                            arrMovements.add(currentRecord);
                            cur.moveToNext();
                            count++;
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        RetHolder.setArrMovements(arrMovements);
        RetHolder.setIntCountOfReceivedInSession(intCountOfReceivedInSession);
        return RetHolder;
    }

    public ArrayList<HolderAssetForUpload> getAssetsForUpload(Context context) {
        ArrayList<HolderAssetForUpload> arrAssetsForUpload = new ArrayList<>();
        database = this.getReadableDatabase();
        int assign_to_user = AppUtils.DeviceFlags.getAssignAssetsToUser();
        int cur_userID=0;

        try {
            cur_userID = Integer.valueOf(AppUtils.getUserID(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String get_Assets_for_upload = "Select * From " + "Assets" + " where QuestionEntryStatus=1 and (UploadFailed is null or UploadFailed=1);";
        int count = 0;
        Cursor cursor = database.rawQuery(get_Assets_for_upload, null);
        try {

            if (cursor != null) {


                if (cursor.moveToFirst()) {

                    HolderAssetForUpload uploadAsset;
                    AssetForUpload asset;
                    uploadAsset = new HolderAssetForUpload();
                    while (count < cursor.getCount()) {
                        uploadAsset = new HolderAssetForUpload();
                        asset = new AssetForUpload();
                        asset.setAssetID(cursor.getInt(cursor.getColumnIndex("AssetID")));
                        String uniqueID = cursor.getString(cursor.getColumnIndex("UniqueID"));
                        asset.setUniqueID(uniqueID);
                        asset.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        asset.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                        asset.setAssetTag(cursor.getString(cursor.getColumnIndex("AssetTag")));
                        asset.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
                        asset.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                        asset.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                        asset.setUrlLatestImage(cursor.getString(cursor.getColumnIndex("UrlLatestImage")));
                        asset.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
                        if(assign_to_user == 1) {
                            asset.setAssignedToUserID(cur_userID);
                        }
                        asset.setAssignedToOutletID(cursor.getInt(cursor.getColumnIndex("AssignedToOutletID")));
                        asset.setPurchasePrice(cursor.getInt(cursor.getColumnIndex("PurchasePrice")));
                        asset.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                        asset.setDateCreated(cursor.getString(cursor.getColumnIndex("DateCreated")));
                        asset.setDateModified(cursor.getString(cursor.getColumnIndex("DateModified")));
                        asset.setCreatedByUserID(cursor.getInt(cursor.getColumnIndex("CreatedByUserID")));
                        asset.setModifiedByUserID(cursor.getInt(cursor.getColumnIndex("ModifiedByUserID")));
                        asset.setCustomField1(cursor.getString(cursor.getColumnIndex("CustomField1")));
                        asset.setCustomField2(cursor.getString(cursor.getColumnIndex("CustomField2")));
                        asset.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                        asset.setBarcodeFormat(cursor.getString(cursor.getColumnIndex("BarcodeFormat")));
                        asset.setStatusID(cursor.getInt(cursor.getColumnIndex("StatusID")));
                        asset.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                        asset.setMake(cursor.getString(cursor.getColumnIndex("Make")));
                        asset.setManufacturer(cursor.getString(cursor.getColumnIndex("Manufacturer")));
                        asset.setAssetCode(cursor.getString(cursor.getColumnIndex("AssetCode")));
                        asset.setVendorName(cursor.getString(cursor.getColumnIndex("VendorName")));
                        asset.setVisitNotes(cursor.getString(cursor.getColumnIndex("VisitNotes")));
                        asset.setActionID(cursor.getInt(cursor.getColumnIndex("ActionID")));

                        uploadAsset.setUniqueID(uniqueID);
                        uploadAsset.setIsVisit(true);
                        uploadAsset.setAsset(asset);
                        arrAssetsForUpload.add(uploadAsset);
                        cursor.moveToNext();
                        count++;
                    }


                }
                else {
                    AppUtils.setBooleanPreference(context, "field_metrics", "THERE_IS_AN_Asset_FILE_TO_UPLOAD", false);
                }

            }

        }
        catch (Exception e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchAssetsForUpload: "
                    + e.getMessage());
            e.printStackTrace();
        }
        finally {
                if (cursor != null) {
                    cursor.close();
                }
        }
        return arrAssetsForUpload;



    }


    public Cursor queryInventoryMovementSkus(String UserID,boolean sorted_by_name,String CompanyID)
    {
        Cursor cur =null;
        String sort_string="";
        String sql="";
        ArrayList<String> arrRetVal=new ArrayList<>();
        if (sorted_by_name){
            sort_string="Name,[InventoryMovements].[ReferenceNumber]";
        }
        else{
            sort_string="[InventoryMovements].[UniqueID],Name";
        }
        try{
            database = this.getReadableDatabase();
            sql="SELECT \n" +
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
                    "       INNER JOIN [InventorySKU] ON [InventoryMovements].[MovementID] = [InventorySKU].[MovementID] where RecipientUserID=? and CompanyID=? and [InventorySKU].[StatusID] in (0) order by  " +sort_string+ ";";
            if (database != null) {
                cur=database.rawQuery(sql, new String[]{UserID,CompanyID});
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return cur;
    }
    public String getCompanyLogoPath(String companyID) {
        String logoPath = "";
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();

            String getLogo = "Select CompanyLogoPath from Companies Where CompanyID=?";
            cur = database.rawQuery(getLogo, new String[]{companyID});
            if (cur.moveToFirst()) {
                logoPath = cur.getString(cur.getColumnIndex("CompanyLogoPath"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        } catch (Exception e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        }

        if (cur != null) {
            cur.close();
        }
        return logoPath;
    }
    public String getLogoFooterPath(String companyID) {
        String logoPath = "";
        Cursor cur = null;
        try {
            database = this.getReadableDatabase();

            String getLogo = "Select CompanyLogoFooterPath from Companies Where CompanyID=?";
            cur = database.rawQuery(getLogo, new String[]{companyID});
            if (cur.moveToFirst()) {
                logoPath = cur.getString(cur.getColumnIndex("CompanyLogoFooterPath"));
            }

        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " getLogoPath: Error "
                    + e.getMessage());
        }

        if (cur != null) {
            cur.close();
        }
        return logoPath;
    }
    public boolean assignAssetToOutlet(int assetID,int outletID){
        boolean retVal=false;
        String sql="Update " + "Assets" + " set AssignedToOutletID=?,MarkedToAnswerToday=1,QuestionEntryStatus=0 where AssetID=?";

        try {
            database = this.getWritableDatabase();
            database.execSQL(sql, new String[]{String.valueOf(outletID), String.valueOf(assetID)});
            retVal=true;
        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToOutletID: "
                    + e.getMessage());
        }
        return retVal;
    }
    public boolean resetAssetAssignment(int assetID){
        boolean retVal=false;
        String sql="Update " + "Assets" + " set AssignedToOutletID=0,MarkedToAnswerToday=0,QuestionEntryStatus=1 where AssetID=?";
        try {
            database = this.getWritableDatabase();
            database.execSQL(sql, new String[]{String.valueOf(assetID)});
            retVal=true;
        } catch (SQLException e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToOutletID: "
                    + e.getMessage());
        }
        return retVal;
    }
}
