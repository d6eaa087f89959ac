package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.Inventory_ItemsToReceive_Container;
import com.cynevio.fieldmetrics.pojos.Inventory_Items_for_Upload_Receipt;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper
{
    public SQLiteDatabase database;


    public boolean reconcileQuestionsTrans(int outletID,  String paramUserID, String paramPJP_ID, String paramCompanyID)
    {
        Context context = baseFieldMetrics.getAppContext();
        boolean QuestionsCheckFetchAlreadyInProgress = AppUtils.getBooleanPreference(context, "field_metrics", "QuestionsCheckFetchAlreadyInProgress", false);

        boolean blnOperationSucceeded = false;

        try
        {
            database = getWritableDatabase();
            Cursor CountCursor = database.rawQuery("select Count(distinct QuestionID) as totQuestions" +
                    " from QuestionSetQuestions where " +
                    "" + "QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?)", new String[]{String.valueOf(outletID)});

            Cursor CountCursor_QuestionsTrans = null;
            int totalPossibleQuestiosn = 0;
            if (CountCursor.moveToFirst())
            {
                totalPossibleQuestiosn = CountCursor.getInt(CountCursor.getColumnIndex("totQuestions"));

                String query = "SELECT count(*) AS [totQuestionsTrans] " +
                        "" + " \nFROM [QuestionsTrans] " +
                        " \nWHERE [QuestionsTrans].[OutletID] = ? AND [QuestionsTrans].[UserID] = ?\n" +
                        "  AND [QuestionsTrans].[PJP_ID] = ? AND [QuestionsTrans].[CompanyID] = ? ";

                CountCursor_QuestionsTrans = database.rawQuery(query, new String[]{String.valueOf(outletID), paramUserID, paramPJP_ID, paramCompanyID});
                if (CountCursor_QuestionsTrans.moveToFirst())
                {
                    int AddedQuestionsCount = CountCursor_QuestionsTrans.getInt(CountCursor_QuestionsTrans.getColumnIndex("totQuestionsTrans"));
                    blnOperationSucceeded = (AddedQuestionsCount > 0 && totalPossibleQuestiosn > 0);


                    if (QuestionsCheckFetchAlreadyInProgress)
                    {
                        if (AddedQuestionsCount < totalPossibleQuestiosn)
                        {
                            //There are new questions now present  on server that were not initially downloaded.
                            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletIsMissingQuestionsNow", true);
                            blnOperationSucceeded = false;
                        }
                        if (AddedQuestionsCount > totalPossibleQuestiosn)
                        {
                            //There are questions in questionsTrans that have been deleted from server   now.
                            try
                            {
                                database.execSQL("Delete from QuestionsTrans " +
                                        "Where OutletID=? and UserID=? and CompanyID=? and PJP_ID=?  and QuestionID not in " +
                                        "" + "(select QuestionID from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?))", new String[]{String.valueOf(outletID), String.valueOf(paramUserID), paramCompanyID, paramPJP_ID, String.valueOf(outletID)});
                                AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "OutletIsMissingQuestionsNow", true);
                            }
                            catch (SQLException e)
                            {
                                e.printStackTrace();

                            }
                            blnOperationSucceeded = true;
                        }
                    }
                }
            }

            CountCursor.close();
            if (CountCursor_QuestionsTrans != null)
            {
                CountCursor_QuestionsTrans.close();
            }

        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        return blnOperationSucceeded;
    }

    public boolean_custom insertQuestionsForOutlet(Context context, String paramUserID, int OutletTypeID, int paramOutletID, String paramPJP_ID)
    {
        boolean_custom holder = new boolean_custom();

        boolean blnOperationSucceeded = false;

        try
        {
            database = getWritableDatabase();

            String companyID = AppUtils.getCompanyId(context);
            String outletTypeFullName = "%~T" + OutletTypeID + "~%";

            String query = "Insert OR IGNORE INTO  QuestionsTrans (\n" +
                    "SkuCategoryID,\n" +
                    "PJP_ID,\n" +
                    "UserID,\n" +
                    "CompanyID,\n" +
                    "QuestionID,\n" +
                    "QuestionText,\n" +
                    "QuestionType,\n" +
                    "QuestionTypeID,\n" +
                    "Category,\n" +
                    "SubCategory,\n" +
                    "Notes,\n" +
                    "SKU,\n" +
                    "OutletTypeID,\n" +
                    "OutletID,\n" +
                    "UploadStatus,\n" +
                    "SKUCategory,\n" +
                    "QuestionEntryStatus,\n" +
                    "SKUCategoryAvatarUrl,\n" +
                    "ExepectedAnswer, \n" +
                    "AnswerInputSuffix,\n" +
                    "AnswerInputPrefix,\n" +
                    "CreationDateTimeInMillis,\n" +
                    "HintToMerchandizer, " +
                    "HighResImage,MinimumNumberValue," +
                    "\n" +
                    "MaximumNumberValue,\n" +
                    "MinimumDateValue,\n" +
                    "MaximumDateValue,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "HideExpectedAnswer,ImageRequired )" +
                    " \n" +
                    "Select SkuCategoryID, " +
                    "\n? as PJP_ID,\n" +
                    "  ? as UserID, \n" +
                    "  ? as CompanyID,\n" +
                    "ID as  QuestionID, \n" +
                    "QuestionText,\n" +
                    "QuestionType,\n" +
                    "QuestionTypeID,\n" +
                    "Category,\n" +
                    "SubCategory,\n" +
                    "\"\" as Notes,\n" +
                    "SKU,\n" +
                    "? as OutletTypeID,\n" +
                    "? as OutletID,\n" +
                    "'0' as UploadStatus,\n" +
                    "rtrim(ltrim(SKUCategory))," +
                    "\n" +
                    "'0' as QuestionEntryStatus,\n" +
                    "SKUCategoryAvatarUrl,\n" +
                    "ExepectedAnswer, \n" +
                    "AnswerInputSuffix," +
                    "\n" +
                    "AnswerInputPrefix," +
                    "\n" + "" + System.currentTimeMillis() + ", Notes,HighResImage,MinimumNumberValue,+\n" + "" +
                    "MaximumNumberValue,+\n" + "" +
                    "MinimumDateValue,+\n" + "" +
                    "MaximumDateValue,SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "HideExpectedAnswer,ImageRequired " +
                    "from Questions where OutletTypes like ?   order by Category,Subcategory;";

            if (database != null)
            {
                try
                {
                    database.execSQL(query, new String[]{paramPJP_ID, paramUserID, companyID, String.valueOf(OutletTypeID), String.valueOf(paramOutletID), outletTypeFullName});
                    blnOperationSucceeded = true;
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    holder.setErrorText_IfExists(e.getMessage());
                    e.printStackTrace();
                }
            }
            else
            {
                blnOperationSucceeded = true;
            }
        }
        catch (Exception ignored)
        {
            holder.setErrorText_IfExists(ignored.getMessage());
            ignored.printStackTrace();
        }

        holder.setBlnOperationSucceeded(blnOperationSucceeded);
        return holder;
    }

    public boolean isOutletPlannedForVisit(int outletID)
    {
        long startTime = AppUtils.getCurrentDayStartMillis();

// one day less one minute
        long interval = ((1000 * 60 * 60 * 24)-60000);
        long endTime = startTime + interval;

        boolean isPlanned = false;
        Cursor dBCursor = null;

        try
        {
            database = getReadableDatabase();
            if (database != null)
            {
                String queryString = "select * from JourneyPlanOutlets where OutletID =? and DateToVisit between ? and ? ;";
                dBCursor = database.rawQuery(queryString, new String[]{String.valueOf(outletID), String.valueOf(startTime), String.valueOf(endTime)});
                if (dBCursor != null)
                {
                    isPlanned = dBCursor.moveToFirst();
                }
            }
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
        if (dBCursor != null)
        {
            dBCursor.close();
        }
        return isPlanned;
    }


    public void createQuestionsTransBackupTable(SQLiteDatabase database){
        try
        {
            database.execSQL("drop table if exists QuestionsTransBkp");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        try
        {
            database.execSQL("CREATE TABLE QuestionsTransBkp (\n" +
                    "UniqueRowID  Number ,\n" +
                    "PJP_ID TEXT,\n" +
                    "UserID TEXT,\n" +
                    "CompanyID TEXT,\n" +
                    "QuestionID Number ,\n" +
                    "QuestionText TEXT ,\n" +
                    "QuestionType TEXT ,\n" +
                    "QuestionTypeID Number ,\n" +
                    "SubCategorySubTypeID Number ,\n" +
                    "AllowUpload Number Default 1 ,\n" +
                    "QuestionGroupID Number,\n" +
                    "QuestionGroupIndex Number,\n" +
                    "Category TEXT ,\n" +
                    "SubCategory TEXT ,\n" +
                    "Notes TEXT ,\n" +
                    "SKU TEXT ,\n" +
                    "Longitude Number,\n" +
                    "Lattitude Number,\n" +
                    "Accuracy Number,\n" +
                    "ExpectedAnswerNumeric Number,\n" +
                    "ActualAnswerNumeric Number,\n" +
                    "ExpectedAnswerText TEXT,\n" +
                    "ActualAnswerText TEXT,\n" +
                    "ExpectedAnswerDate TEXT,\n" +
                    "ActualAnswerDate TEXT,\n" +
                    "ExpectedAnswerBool Number,\n" +
                    "ActualAnswerBool Number,\n" +
                    "ImageURI TEXT,\n" +
                    "AudioURI TEXT,\n" +
                    "VideoURI TEXT,\n" +
                    "BarcodeEntry TEXT,\n" +
                    "BarcodeFormat TEXT,\n" +
                    "VoiceEntryUri TEXT,\n" +
                    "TargetPoints Number,\n" +
                    "OutletID Text,\n" +
                    "OutletTypeID Text,\n" +
                    "TimeStarted Number,\n" +
                    "TimeEnded Number,\n" +
                    "QuestionNote TEXT,\n" +
                    "HintToMerchandizer TEXT,\n" +
                    "SKUCategory TEXT,\n" +
                    "UploadStatus Number,\n" +
                    "SKUCategoryAvatarUrl TEXT ,\n" +
                    "ExepectedAnswer TEXT ,\n" +
                    "AnswerInputSuffix TEXT ,\n" +
                    "AnswerInputPrefix TEXT ,\n" +
                    "CreationDateTimeInMillis NUMBER ,  \n" +
                    "QuestionEntryStatus TEXT,\n" +
                    "SkuCategoryID NUMBER,\n" +
                    "ImageRequired NUMBER default 0,\n" +
                    "HighResImage NUMBER default 0,\n" +
                    "HideExpectedAnswer NUMBER default 1,\n" +
                    "MinimumNumberValue NUMBER ,\n" +
                    "MaximumNumberValue NUMBER ,\n" +
                    "MinimumDateValue TEXT ,\n" +
                    "MaximumDateValue TEXT ,\n" +
                    "SKUPrice NUMBER ,\n" +
                    "SKUVat NUMBER ,\n" +
                    "SKUVatAmount NUMBER default 0 ,\n" +
                    "LastETRSavedQty NUMBER default 0 ,\n" +
                    "ScoreOperator NUMBER ,\n" +
                    "ExpectedMaxAnsDate NUMBER ,\n" +
                    "ExpectedMaxAnsDateString TEXT ,\n" +
                    "ExpectedMaxAnsNumber  NUMBER ,\n" +
                    "DefaultValue TEXT ,\n" +
                    "UploadAttemptCount NUMBER DEFAULT 0,  \n" +
                    "OutletStatusUpdated NUMBER DEFAULT 0,  \n" +
                    "QuestionSubTypeID NUMBER DEFAULT 0,  \n" +
                    "AnswerSourceList Text ,  \n" +
                    "AnswerSourceListFetchFromDB NUMBER DEFAULT 0,  \n" +
                    "IsAnInventorySKU NUMBER DEFAULT 0, " +
                    "  CONSTRAINT [OutletID_PJPID_UserID_QuestionID_CompanyID] UNIQUE([CompanyID], [OutletID], [PJP_ID], [UserID], [QuestionID]) ON CONFLICT IGNORE" +
                    ");");

            database.execSQL("CREATE UNIQUE INDEX [USER_QUESTION_QUESTIONGROUPID_OUTLETID2] ON [QuestionsTransBkp] ([UserID], [QuestionID], [QuestionGroupID], [OutletID], [PJP_ID]);");

            AppUtils.setBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "QuestionsTransBkpTableExists", true);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList<HolderAsset> fetchAssetsBySerialOrBarcode(String serialOrBarcode,  boolean inputtedViaScan)
    {
        ArrayList<HolderAsset> arrAssets = new ArrayList<>();

        database = getReadableDatabase();
        if (database != null)
        {

            String query = "select * from " +
                    "Assets where " +
                    "SerialNumberSearch=? or " +
                    "BarcodeSearch=? ";

              Cursor AssetCursor = database.rawQuery(query, new String[]{serialOrBarcode, serialOrBarcode});
            if (AssetCursor.moveToFirst())
            {
                int assetCount = AssetCursor.getCount();

                for (int assetIndx = 0; assetIndx < assetCount; assetIndx++)
                {
                    try
                    {
                        HolderAsset asset = new HolderAsset();
                        asset.setAssetID(AssetCursor.getInt(AssetCursor.getColumnIndex("AssetID")));
                        asset.setUniqueID(AssetCursor.getString(AssetCursor.getColumnIndex("UniqueID")));
                        asset.setCompanyID(AssetCursor.getString(AssetCursor.getColumnIndex("CompanyID")));
                        asset.setName(AssetCursor.getString(AssetCursor.getColumnIndex("Name")));
                        asset.setSerialNumber(AssetCursor.getString(AssetCursor.getColumnIndex("SerialNumber")));
                        asset.setSerialNumberSearch(AssetCursor.getString(AssetCursor.getColumnIndex("SerialNumberSearch")));
                        asset.setAssetTag(AssetCursor.getString(AssetCursor.getColumnIndex("AssetTag")));
                        asset.setPhoneNumber(AssetCursor.getString(AssetCursor.getColumnIndex("PhoneNumber")));
                        asset.setEmail(AssetCursor.getString(AssetCursor.getColumnIndex("Email")));
                        asset.setDescription(AssetCursor.getString(AssetCursor.getColumnIndex("Description")));
                        asset.setUrlLatestImage(AssetCursor.getString(AssetCursor.getColumnIndex("UrlLatestImage")));
                        int typeID = AssetCursor.getInt(AssetCursor.getColumnIndex("TypeID"));
                        asset.setTypeID(typeID);
                        asset.setType(getAssetTypeName(typeID));
                        asset.setAssignedToUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("AssignedToUserID")));

                        int assignedToOutletID = AssetCursor.getInt(AssetCursor.getColumnIndex("AssignedToOutletID"));
                        asset.setAssignedToOutletID(assignedToOutletID);
                        try
                        {
                            asset.setAssignedToOutletName(getOutletName(assignedToOutletID));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        asset.setInputtedViaScan(inputtedViaScan);

                        asset.setDatePurchased(AssetCursor.getString(AssetCursor.getColumnIndex("DatePurchased")));
                        asset.setDateInstalled(AssetCursor.getString(AssetCursor.getColumnIndex("DateInstalled")));
                        asset.setDateReceived(AssetCursor.getString(AssetCursor.getColumnIndex("DateReceived")));
                        asset.setDateExpires(AssetCursor.getString(AssetCursor.getColumnIndex("DateExpires")));
                        asset.setPurchasePrice(AssetCursor.getInt(AssetCursor.getColumnIndex("PurchasePrice")));
                        asset.setLocation(AssetCursor.getString(AssetCursor.getColumnIndex("Location")));
                        asset.setLatitude(AssetCursor.getDouble(AssetCursor.getColumnIndex("Latitude")));
                        asset.setLongitude(AssetCursor.getDouble(AssetCursor.getColumnIndex("Longitude")));
                        boolean isInActive = (AssetCursor.getInt(AssetCursor.getColumnIndex("InActive")) == 1);
                        asset.setInActive(isInActive);
                        asset.setDateCreated(AssetCursor.getString(AssetCursor.getColumnIndex("DateCreated")));
                        asset.setDateModified(AssetCursor.getString(AssetCursor.getColumnIndex("DateModified")));
                        asset.setCreatedByUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("CreatedByUserID")));
                        asset.setModifiedByUserID(AssetCursor.getInt(AssetCursor.getColumnIndex("ModifiedByUserID")));
                        asset.setCustomField1(AssetCursor.getString(AssetCursor.getColumnIndex("CustomField1")));
                        asset.setCustomField2(AssetCursor.getString(AssetCursor.getColumnIndex("CustomField2")));
                        asset.setBarcode(AssetCursor.getString(AssetCursor.getColumnIndex("Barcode")));
                        asset.setBarcodeFormat(AssetCursor.getString(AssetCursor.getColumnIndex("BarcodeFormat")));
                        asset.setStatusID(AssetCursor.getInt(AssetCursor.getColumnIndex("StatusID")));
                        asset.setModel(AssetCursor.getString(AssetCursor.getColumnIndex("Model")));
                        asset.setMake(AssetCursor.getString(AssetCursor.getColumnIndex("Make")));
                        asset.setManufacturer(AssetCursor.getString(AssetCursor.getColumnIndex("Manufacturer")));
                        asset.setAssetCode(AssetCursor.getString(AssetCursor.getColumnIndex("AssetCode")));
                        asset.setIsAMandatoryField(AssetCursor.getInt(AssetCursor.getColumnIndex("IsAMandatoryField")));
                        asset.setVendorName(AssetCursor.getString(AssetCursor.getColumnIndex("VendorName")));
                        asset.setVisitNotes(AssetCursor.getString(AssetCursor.getColumnIndex("VisitNotes")));
                        asset.setActionID(AssetCursor.getInt(AssetCursor.getColumnIndex("ActionID")));
                        asset.setUploadFailed(AssetCursor.getInt(AssetCursor.getColumnIndex("UploadFailed")));
                        asset.setMarkedToAnswerToday(AssetCursor.getInt(AssetCursor.getColumnIndex("MarkedToAnswerToday")));
                        asset.setQuestionEntryStatus(AssetCursor.getInt(AssetCursor.getColumnIndex("QuestionEntryStatus")));

                        arrAssets.add(asset);

                        AssetCursor.moveToNext();
                    }
                    catch (Exception weIgnore)
                    {
                        Log.d("KUSH", "fetchAssetsViaSerialOrBarcode: " + weIgnore.getMessage());
                    }
                }
            }
            AssetCursor.close();
        }
        return arrAssets;
    }



    public ArrayList<Inventory_ItemsToReceive_Container> buildInventoryReceiptContainers(Context context,   ArrayList<InventoryMovementItemWithSKU> inventoryMovementItems)
    {

        Location lastKnownLocation = AppUtils.getLastKnownLocation(context);
        double longitude = lastKnownLocation.getLongitude();
        double latitude = lastKnownLocation.getLatitude();

        String token = AppUtils.getAuthToken(context);
        String lastMovementUniqueID;

        ArrayList<Inventory_ItemsToReceive_Container> arrContainers = new ArrayList<>();
        ArrayList<Inventory_Items_for_Upload_Receipt> arrReceivedItems = new ArrayList<>();
        Inventory_Items_for_Upload_Receipt receivedItem = new Inventory_Items_for_Upload_Receipt();

        try
        {
            database = getReadableDatabase();
            try
            {
                int itemCount = inventoryMovementItems.size();

                if (itemCount > 0)
                {
                    Inventory_ItemsToReceive_Container container = new Inventory_ItemsToReceive_Container();

                    //set the overall data for this container
                    container.setToken(token);
                    container.setCompanyID(inventoryMovementItems.get(0).getCompanyID());
                    container.setUniqueID(inventoryMovementItems.get(0).getMasterUniqueID());
                    container.setReceivedByUserID(inventoryMovementItems.get(0).getRecipientUserID());
                    container.setRecipientComments("");

                    container.setReferenceNumber(inventoryMovementItems.get(0).getReferenceNumber());

                    lastMovementUniqueID = inventoryMovementItems.get(0).getMasterUniqueID();

                    for (int movementItemIndx = 0; movementItemIndx < itemCount; movementItemIndx++)
                    {
                        if (inventoryMovementItems.get(movementItemIndx).getMasterUniqueID().compareToIgnoreCase(lastMovementUniqueID)!=0){
                            //start a new container
                            container.setItems(arrReceivedItems);
                            //put in list
                            arrContainers.add(container);
                            //new one
                            container =  new Inventory_ItemsToReceive_Container();
                            receivedItem = new Inventory_Items_for_Upload_Receipt();
                            arrReceivedItems = new ArrayList<>();

                            container.setToken(token);
                            container.setCompanyID(inventoryMovementItems.get(movementItemIndx).getCompanyID());
                            container.setUniqueID(inventoryMovementItems.get(movementItemIndx).getMasterUniqueID());
                            container.setReceivedByUserID(inventoryMovementItems.get(movementItemIndx).getRecipientUserID());
                            container.setReferenceNumber(inventoryMovementItems.get(movementItemIndx).getReferenceNumber());
                            container.setRecipientComments("");

                        }


                        //add each movement item to the current container
                        receivedItem = new Inventory_Items_for_Upload_Receipt();
                        receivedItem.setLongitude(longitude);
                        receivedItem.setLatitude(latitude);
                        receivedItem.setReceiverComments(inventoryMovementItems.get(movementItemIndx).getReceiverComments());
                        receivedItem.setUniqueID(inventoryMovementItems.get(movementItemIndx).getUniqueID());
                        receivedItem.setQuantityReceived(inventoryMovementItems.get(movementItemIndx).getQtyReceived());

                        arrReceivedItems.add(receivedItem);
                        lastMovementUniqueID = inventoryMovementItems.get(movementItemIndx).getMasterUniqueID();

                    }
                    container.setItems(arrReceivedItems);
                    //put in list
                    arrContainers.add(container);

                }
            }
            catch (Exception weIgnore)
            {
                weIgnore.printStackTrace();
            }
        }
        catch (Exception weIgnore)
        {
            weIgnore.printStackTrace();
        }

        return arrContainers;
    }

    public boolean hasOutletMapping(String CompanyID, String UserID){
        boolean blnhasOutletMapping = false;
        Cursor dBCursor = null;

        try
        {
            database = getReadableDatabase();
            if (database != null)
            {
                String queryString2 = "Select * " +
                        " From OutletMappingCheck Where CompanyID=? and UserID=? ;";
                dBCursor = database.rawQuery(queryString2, new String[]{CompanyID, UserID});
                if (dBCursor.moveToFirst())
                {
                    blnhasOutletMapping = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (dBCursor != null)
        {
            dBCursor.close();
        }

        return  blnhasOutletMapping;
    }

    public boolean markAssetAssignedToday(int assetID)
    {
        boolean blnOperationSucceeded = false;
        try
        {
            database = getWritableDatabase();

            String query = "Update Assets set " +
                    "WasAssignedToday=1,UploadFailed=1 " +
                    "where AssetID=?";
            database.execSQL(query, new String[]{String.valueOf(assetID)});

            blnOperationSucceeded = true;

        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " set_ASSETS_AssignedToday: " + e.getMessage());
        }

        return blnOperationSucceeded;
    }


    public boolean hasQuestionsForOutlet(int outletID)
    {
        boolean blnOperationSucceeded = false;
        Cursor CountCursor=null;
        try
        {
            database = getWritableDatabase();
            CountCursor = database.rawQuery("select QuestionID " +
                    "from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where " +
                    "OutletID=?) limit 1", new String[]{String.valueOf(outletID)});

            if (CountCursor.moveToFirst())
            {
                blnOperationSucceeded=true;
            }
        }
        catch (SQLException e)
        {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        if (CountCursor!=null)
        {
            CountCursor.close();
        }
        return blnOperationSucceeded;

    }


}
