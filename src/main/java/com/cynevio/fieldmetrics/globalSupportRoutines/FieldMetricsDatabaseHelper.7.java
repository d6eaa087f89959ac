package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import java.util.ArrayList;

/*
 * Database queries that read and update outlet, locality, company, asset and
 * inventory data, and the table creation entry point.
 */
public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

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
    public String getAssetTypeName(int assetTypeID){
        String result="";
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String qry = "select Name From AssetTypes Where TypeID=? ;";
                cursor = database.rawQuery (qry, new String[]{ String.valueOf(assetTypeID)}  );
                if (cursor.moveToFirst()){
                    result = cursor.getString(cursor.getColumnIndex("Name"));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(cursor!=null){cursor.close();}
        return result;
    }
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
    public Cursor getReceivedInventoryMovements(String userId){
        new ArrayList<>();
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            if(database!=null) {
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
    public void createTables(SQLiteDatabase db){
        createQuestionSetsTable(db);
        createQuestionSetQuestionsTable(db);
        createQuestionSetOutletsTable(db);
        createQuestionsTransTable(db);
    }

    public boolean deleteTeamsAndInventoryUsers(String companyCode) {
        boolean butRes=false;
        try {
            database = getWritableDatabase();
            database.execSQL("Delete from  Teams where CompanyID=?",
                    new String[]{companyCode});
            database.execSQL("Delete from InventoryUsersList  where CompanyID=?",
                    new String[]{companyCode});
            butRes=true;
        } catch (SQLException e) {
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " markOutletAsNeedingToBeAnsweredSingle: "+ e.getMessage());
        }
        return butRes;
    }

    public ArrayList<AnswerCountForDisplay> getQuestionAnswerStatusForDashboard(String userContext, String pjpContext) {
        ArrayList<AnswerCountForDisplay> result = new ArrayList<>();
        int previousHoursHeld=AppUtils.AppSettings.getPreviousPjpHours();

        int valueToSubtract=0;
        try{valueToSubtract= (int)(previousHoursHeld/24);
        }catch(Exception ex){ ex.printStackTrace();}

        final String companyID = AppUtils.getCompanyId(baseFieldMetrics.getAppContext());
        Cursor cursor=null;
        try {
            database = getReadableDatabase();
            String qry = "select PJP_ID,OutletID,CompanyID,Min(CreationDateTimeInMillis) as DateStartedinMillis, Max(TimeEnded) as DateAnsweredInMillis, " +
                    "(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName," +
                    "(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted," +
                    "(Select ManualCompletionTimeInMillis from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionTimeInMillis,  \n" +
                    "(Select ManualCompletionUploadStatus from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionUploadStatus,  \n" +
                    "count(*) as QuestionTot,\n" +
                    "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,\n" +
                    "sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount , \n" +
                    "sum(case when OutletStatusUpdated='1' then 1 else 0 end) as OutletStatusCount from QuestionsTrans\n" +
                    "where USERID=? and PJP_ID=? and CompanyID=?  group by pjp_id,outletid order by OutletName;";

            // when earlier PJPs are included, query every PJP from the cut-off onwards
            if(AppUtils.AppSettings.getIncludePreviousPjpsFlag()==1){
                try{pjpContext = String.valueOf((Integer.parseInt(pjpContext)) - valueToSubtract);
                    qry = "select PJP_ID,OutletID,CompanyID,Min(CreationDateTimeInMillis) as DateStartedinMillis, Max(TimeEnded) as DateAnsweredInMillis, " +
                            "(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName," +
                            "(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted," +
                            "(Select ManualCompletionTimeInMillis from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionTimeInMillis,  \n" +
                            "(Select ManualCompletionUploadStatus from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as ManualCompletionUploadStatus,  \n" +
                            "count(*) as QuestionTot,\n" +
                            "sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,\n" +
                            "sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount , \n" +
                            "sum(case when OutletStatusUpdated='1' then 1 else 0 end) as OutletStatusCount from QuestionsTrans\n" +
                            "where USERID=? and PJP_ID>=? and CompanyID=?  group by pjp_id,outletid order by OutletName;";
                }catch(Exception ex){ex.printStackTrace();}
            }
            if(database!=null){
                cursor = database.rawQuery(qry, new String[]{String.valueOf(userContext), pjpContext, companyID});

                if (cursor.moveToFirst()){
                    for(int x=0; x<cursor.getCount(); x++){
                        AnswerCountForDisplay current;
                        current=new AnswerCountForDisplay();
                        String OutletName = cursor.getString(cursor.getColumnIndex("OutletName"));
                        String pjp_id = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                        String companyId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        int questionTot = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                        int oId = cursor.getInt(cursor.getColumnIndex("OutletID"));
                        int questionsAnswered= cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
                        int uploadCount= cursor.getInt(cursor.getColumnIndex("UploadCount"));
                        int OutletStatusCount= cursor.getInt(cursor.getColumnIndex("OutletStatusCount"));
                        long dateAnsweredInMillis= cursor.getLong(cursor.getColumnIndex("DateAnsweredInMillis"));
                        int IsManuallyCompleted= cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
                        int ManualCompletionUploadStatus= cursor.getInt(cursor.getColumnIndex("ManualCompletionUploadStatus"));
                        long ManualCompletionTimeInMillis= cursor.getLong(cursor.getColumnIndex("ManualCompletionTimeInMillis"));
                        long startdate= cursor.getLong(cursor.getColumnIndex("DateStartedinMillis"));
                        current.setIntTotalQuestions(questionTot);
                        current.setIntTotalAnswered(questionsAnswered);
                        current.setStrOutletName(OutletName);
                        current.setStrPJP_ID(pjp_id);
                        current.setIntOutletID(oId);
                        current.setCompanyID(companyId);
                        current.setIntTotalUploaded(uploadCount);
                        current.setIntOutletStatusUpdatedCount(OutletStatusCount);
                        current.setDateAnsweredInMillis(dateAnsweredInMillis);
                        current.setIntOutletHasBeenManuallyCompleted(IsManuallyCompleted);
                        current.setManualCompletionUploadStatus(ManualCompletionUploadStatus);
                        current.setManualCompletionTimeInMillis(ManualCompletionTimeInMillis);
                        current.setDateStartedinMillis(startdate);
                        result.add(current);
                        cursor.moveToNext();
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+ " fetchOverallQuestionAnswerStatusForDashboard: error "+ ex.getMessage());
        }
        if(cursor!=null){ cursor.close();}
        return result;
    }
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

    public int hasQuestionCounts(int oid,String pjpcontext, String companyidcontext, String userIDcontext){

        int hasQuestionCounts= 1;
        Cursor cursor=null;
        try {
            String qry="select * from QuestionCountsChecker where CompanyID=? and UserID=? and OutletID=? and PJP_ID=?";
            cursor= database.rawQuery(qry,new String[]{ companyidcontext, userIDcontext, String.valueOf(oid), pjpcontext});
            if(cursor.moveToFirst()){
                hasQuestionCounts=1;
            }else{
                hasQuestionCounts=0;
            }
            cursor.close();

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return hasQuestionCounts;
    }

}
