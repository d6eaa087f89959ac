package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Status;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {


    public SQLiteDatabase database;

    public boolean hasUnuploadedQuestions(String UserId, String CompanyID) {

        String PJPid = AppUtils.getCurrentPjpId();
        Cursor cursor = null;
        boolean output = false;

        try {
            database = this.getReadableDatabase();


            String sql = "Select Count(*) as totRecs from QuestionsTrans where UserID=? and CompanyID=? and UploadStatus=0 and QuestionEntryStatus='1' and QuestionID not in (Select QuestionID from UploadFailures Where PJP_ID=?) ";
            String[] selectionArgs = new String[]{UserId, CompanyID, PJPid};


            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int totalCount = cursor.getInt(cursor.getColumnIndex("totRecs"));
                    if (totalCount > 0) {
                        output = true;
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }


        return output;
    }

    public void createOutletsEditedOfflineTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table if exists OutletsEditedOffline;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE OutletsEditedOffline (" +
                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +
                    "\nHasAvatar Number ," +
                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +
                    "\nLatitude Number ," +
                    "\nLongitude Number ," +
                    "\nIsSelected Number Default 0 ," +
                    "\nUserID Number ," +
                    "\nChannelID Number ," +
                    "\nDistributorID Number ,"+
                    "\nQuestionsFetched Number DEFAULT 0 ," +
                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+

                    "\nManualCompletionTimeInMillis  ," +

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+
                    "\nIsUserCreated TEXT );";
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.d("KUSH", "OutletsEditedOffline: error " + e.getMessage());
            return;
        }
        try {
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsEditedOfflineTableExists", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }






    public Cursor getQuestionsForOutlet(String PJPid,String UserID, String CompanyID, int OutletID,String QuestionsId) {
        Cursor cursor = null;
        try {


            database = this.getReadableDatabase();
            String sql = "select * from QuestionsTrans where PJP_ID=? and UserID=? and CompanyID=? and OutletID=? and QuestionID in ("+QuestionsId+")  order by QuestionEntryStatus,SKU, QuestionID;";

            String[] selectionArgs = new String[]{PJPid,UserID, CompanyID, String.valueOf(OutletID)};

            if (database != null) {

                 cursor = database.rawQuery(sql, selectionArgs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }




    public AnswerCountForDisplay getAnswerCountForOutlet(String UserID, String CompanyID, int OutletID,String PJPID,String QuestionID) {
        AnswerCountForDisplay answerCountForDisplay = new AnswerCountForDisplay();

        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();

            String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered " +
                    ",sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  " +
                    "from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? and QuestionID in("+QuestionID+") ";

            String[] selectionArgs = new String[]{String.valueOf(UserID), CompanyID, String.valueOf(OutletID),PJPID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int totalQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                    int totalAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
                    int totalUploadCount = cursor.getInt(cursor.getColumnIndex("UploadCount"));

                    answerCountForDisplay.setIntTotalQuestions(totalQuestions);
                    answerCountForDisplay.setIntTotalAnswered(totalAnswered);
                    answerCountForDisplay.setIntTotalUploaded(totalUploadCount);

                }
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return answerCountForDisplay;
    }


    public JourneyPlan getJourneyPlanDates(int OutletIdID,String pjpID,String UserID) {
        JourneyPlan journeyPlan = new JourneyPlan();
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
             String sql = "select Max(TimeEnded) as EndTime,Min(TimeEnded) as StartTime from QuestionsTrans Where PJP_id=? and OutletID=? and UserID=? ";

            String[] selectionArgs = new String[]{pjpID, String.valueOf(OutletIdID),UserID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    long startTimeInMillis = cursor.getLong(cursor.getColumnIndex("StartTime"));
                    long endTimeInMillis = cursor.getLong(cursor.getColumnIndex("EndTime"));

                    journeyPlan.setStartTimeMillis(startTimeInMillis);
                    journeyPlan.setEndTimeMillis(endTimeInMillis);

                    String startDate = AppUtils.formatTimestamp(startTimeInMillis,false);
                    String endDate = AppUtils.formatTimestamp(endTimeInMillis,false);

                    journeyPlan.setStartDate(startDate);
                    journeyPlan.setEndDate(endDate);




                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
        return journeyPlan;
    }

    public boolean updateOutlet(HolderOutlets holderOutlet,boolean ManuallyEditedInApp){
        boolean done = false;
        ContentValues cv = new ContentValues();

        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {

            String sql = "Update Outlets Set Name=?,GeoName=?,ChannelID=?,Description=?,GeoItemID=?,PhoneNumber=?,Contact=?,ContactPhone=?,OutletType=?,OutletCode=?,OutletTypeID=?,Latitude=?,Longitude=?,ImageUrl=?,ShopNumber=?,DistributorID=?" +
                    "Where OutletID=? and CompanyID=? and UserID=?";


            String[] selectionArgs = new String[]{
                    holderOutlet.getName(), holderOutlet.getGeoName(), String.valueOf(holderOutlet.getChannelID()),
                    holderOutlet.getDescription(), String.valueOf(holderOutlet.getGeoItemID()), holderOutlet.getPhoneNumber(),
                    holderOutlet.getContact(), holderOutlet.getContactPhone(),holderOutlet.getOutletType(),holderOutlet.getOutletCode(),
                    String.valueOf(holderOutlet.getOutletTypeID()),String.valueOf(holderOutlet.getLatitude()),
                    String.valueOf(holderOutlet.getLongitude()), holderOutlet.getImageUrl(), holderOutlet.getShopNumber(),
                    String.valueOf(holderOutlet.getDistributorID()), String.valueOf(holderOutlet.getOutletID()), holderOutlet.getCompanyID(),String.valueOf(holderOutlet.getUserID()) };


            writableDatabase.execSQL(sql,selectionArgs);

            done = true;



        } catch (SQLException e) {
            e.printStackTrace();
        }

        return done;
    }



    public void clearQuestionsFetchedFlags() {


        database = this.getReadableDatabase();
        try {
            String sql = "Update Outlets set QuestionsFetched=0";


            database.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " ClearAllQuestionsFetchedForOutlets: Error " + e.getMessage());
        }
    }



    public void clearInventoryDispatchHistory2() {

        try {
            database = this.getWritableDatabase();
            String sql = "Delete from InventoryDispatchHistorySKU;";
            database.execSQL(sql);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public void resetActivityLogUploadAttempts() {

        try {
            database = this.getWritableDatabase();
            String sql = "Update ActivityLog Set UploadAttemptCount=0 where Uploaded=0 ;";
            database.execSQL(sql);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public boolean hasLocalAssetImage(int AssetID) {
        boolean bAnswer = false;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select UrlLatestImage from Assets where AssetID=?;";


            String[] selectionArgs = new String[]{String.valueOf(AssetID)};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {

                    String ImageUrl = cursor.getString(cursor.getColumnIndex("UrlLatestImage"));

                    if (AppUtils.isNotEmpty(ImageUrl)) {
                        if (!ImageUrl.toLowerCase().startsWith("http")) {
                            bAnswer = AppUtils.isNotEmpty(ImageUrl);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }

        return bAnswer;
    }



    public void createOutletCompletionStatusTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table if exists OutletCompletionStatus;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {

            String sql = "CREATE TABLE [OutletCompletionStatus] (" +
                    "\n  [OutletID] NUMBER NOT NULL, " +
                    "\n  [PJP_ID] TEXT NOT NULL, " +
                    "\n  [UserID] NUMBER, " +
                    "\n  [CompanyID] TEXT" +
                    "\n,  [OutletWasCompleted] Number Default 0," +
                    "\n   [DateCreatedInMillis] Number" +
                    "\n  ) \n";

            db.execSQL(sql);

            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "OutletCompletionStatusTableExists", true);


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }





    public int getOutletClosedStatus(String CompanyID, int OutletID) {

        int outletIsClosed = 0;

        Cursor cursor = null;
        try {


            database = this.getReadableDatabase();

            String PJPid=AppUtils.getCurrentPjpId();
            String sql = "select OutletIsClosed from OutletNotes where CompanyID=? and OutletID=? and PJP_ID=?;";


            String[] selectionArgs = new String[]{CompanyID, String.valueOf(OutletID),PJPid};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    outletIsClosed = cursor.getInt(cursor.getColumnIndex("OutletIsClosed"));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        if (cursor != null) {
            cursor.close();
        }

        return outletIsClosed;
    }











    public AnswerCountForDisplay getAnswerCountForQuestionGroup(String UserID, String CompanyID, int OutletID, String PJPID,  int QuestionGroupID) {
        AnswerCountForDisplay answerCountForDisplay = new AnswerCountForDisplay();
        int totalQuestions = 0;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered" +

                    " from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? and QuestionGroupID=? ";

            String[] selectionArgs = new String[]{UserID, CompanyID, String.valueOf(OutletID),PJPID,String.valueOf(QuestionGroupID)};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    totalQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
                    int totalAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));

                    answerCountForDisplay.setIntTotalQuestions(totalQuestions);
                    answerCountForDisplay.setIntTotalAnswered(totalAnswered);


                }
            }


        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return answerCountForDisplay;
    }



    public Holder_Outlet_Status getOutletStatus( String UserId, int OutletID, String PJPID, String CompanyID) {

        Holder_Outlet_Status holder_outlet_status = new Holder_Outlet_Status();
        holder_outlet_status.setComment("");
        holder_outlet_status.setStatusID(0);

        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();

            String sql = "select * from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";


            String[] selectionArgs = new String[]{UserId, String.valueOf(OutletID), PJPID, CompanyID};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    int OutletIsClosed = cursor.getInt(cursor.getColumnIndex("OutletIsClosed"));
                    String outletNote = cursor.getString(cursor.getColumnIndex("Note"));
                    holder_outlet_status.setComment(outletNote);
                    holder_outlet_status.setStatusID(OutletIsClosed);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }

        return holder_outlet_status;
    }



    public void deleteOldOutletNotes() {

        try {
            database = this.getWritableDatabase();
            int intExpiryDays = AppUtils.DeviceFlags.getOutletNotesRetentionDays();

            long delay = 24 * 60 * 60 * 1000L * intExpiryDays;
            long expiryDate = (System.currentTimeMillis() - delay);
            String sql = "Delete from OutletNotes where  DateEnteredInMillis<?";

            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }


    public void resetFailedUploadFlags() {
        try {
            database = this.getWritableDatabase();
            int intExpiryDurationMins = AppUtils.DeviceFlags.getFailedUploadRetryWindowMinutes();
            long expiryDate = (System.currentTimeMillis() - intExpiryDurationMins * 60 * 1000L);

            String sql = "Update AudioPaths Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePaths Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForOutlets Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForOrders Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForInventory Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});

            sql = "Update ImagePathsForAssets Set Tk=0 where UploadFailed =1 and DateCreatedInMillis>? ;";
            database.execSQL(sql, new String[]{String.valueOf(expiryDate)});


        } catch (SQLException e) {
            e.printStackTrace();

        }
    }


    public String getOutletNote(Context context, int OutletID) {
        Cursor cursor = null;
        String Note = "";


        String UserId = AppUtils.getLoggedInUserId(context);
        String CompanyID = AppUtils.getCompanyId(context);
        String PJPid =AppUtils.getCurrentPjpId();


        try {
            database = this.getReadableDatabase();

            String sql = "Select Note " +
                    " From OutletNotes " +
                    "Where CompanyID=? and UserID=? and OutletID=? and PJP_ID=? ;";

            String[] selectionArgs = new String[]{CompanyID, UserId, String.valueOf(OutletID), PJPid};

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    Note = cursor.getString(cursor.getColumnIndex("Note"));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        AppUtils.saveBooleanSetting(context, "field_metrics", "AnotherPopupInSession", false);
        return Note;
    }



    public void createOutletsTables(SQLiteDatabase db) {


        try {
            db.execSQL("drop table if exists Outlets;");
            db.execSQL("drop table if exists tmpOutlets;");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE Outlets(" +


                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +

                    "\nHasAvatar Number ," +

                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +


                    "\nLatitude Number ," +
                    "\nLongitude Number ," +


                    "\nIsSelected Number Default 0 ," +
                    "\nUserID Number ," +
                    "\nChannelID Number ," +
                    "\nDistributorID Number ,"+
                    "\nQuestionsFetched Number DEFAULT 0 ," +

                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+
                    "\nGpsBypass Number DEFAULT 0 ,"+
                    "\nGpsRadiusInMeters Number DEFAULT 200 ,"+
                    "\nManualCompletionTimeInMillis  ," +

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+



                    "\nIsUserCreated TEXT );";
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.d("KUSH", "createTableOutlets: error " + e.getMessage());
            return;
        }
        try {
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "DistAndChannelColumnExists", true);
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "IsManuallyCompletedColumnExists", true);
            AppUtils.saveBooleanSetting(baseFieldMetrics.getAppContext(), "field_metrics", "GPSBypassFieldsExist", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String sql = "CREATE TABLE tmpOutlets(" +


                    "\nCompanyID TEXT," +
                    "\nOutletID NUMBER ," +
                    "\nGeoItemID NUMBER ," +
                    "\nName String ," +
                    "\nGeoName String ," +
                    "\nDescription String ," +
                    "\nAreaType String ," +
                    "\nPhoneNumber String ," +
                    "\nEmail String ," +
                    "\nContact String ," +
                    "\nContactPhone String ," +
                    "\nShopNumber String ," +
                    "\nMarketName String ," +
                    "\nInActive Boolean ," +
                    "\nOutletCode String ," +
                    "\nDateCreated String ," +
                    "\nDateModified String ," +
                    "\nImageUrl String ," +

                    "\nHasAvatar Number ," +

                    "\nOutletType Number ," +
                    "\nOutletTypeID Number ," +


                    "\nLatitude Number ," +
                    "\nLongitude Number ," +


                    "\nIsSelected Number Default 0,"+
                    "\nUserID Number ," +

                    "\nQuestionsFetched Number DEFAULT 0 ," +

                    "\nIsManuallyCompleted Number DEFAULT 0 ,"+

                    "\nManualCompletionTimeInMillis  ," +
                    "\nGpsBypass Number DEFAULT 0 ,"+
                    "\nGpsRadiusInMeters Number DEFAULT 200 ,"+

                    "\nManualCompletionUploadStatus DEFAULT 0 ,"+

                    "\nIsUserCreated TEXT );";

            db.execSQL(sql);


        } catch (SQLException e) {
            Log.d("KUSH", "createTableOutlets: error " + e.getMessage());
        }
    }


    public ArrayList<Integer> getAssetIdsMarkedToAnswerToday() {


        ArrayList<Integer> assetIds = new ArrayList<>();

        try {
            database = this.getReadableDatabase();

            Cursor cursor = null;

            String sql = "Select distinct AssetID from Assets Where MarkedToAnswerToday=1 ;";


            if (database != null) {
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {


                        int AssetID = cursor.getInt(cursor.getColumnIndex("AssetID"));
                        assetIds.add(AssetID);


                        cursor.moveToNext();


                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return assetIds;
    }

    public Cursor getSkuCategorySummary(String PJPid,String UserID,String CompanyID, int OutletID) {
        Cursor cursor = null;
        try {
            String sql = "select distinct a.SkuCategory,Count(*) as QuestionsTot,(select Count(*) from QuestionsTrans b where PJP_ID= ? and QuestionEntryStatus=1 and b.SkuCategory=a.SkuCategory and b.UserID=? and b.CompanyID=? and b.OutletID=?  ) as QuestionsDone ," +
                    " a.SkuCategoryID,a.SKUCategoryAvatarUrl \n" +
                    "from QuestionsTrans a where  \n" +
                    " a.UserID= ? and a.CompanyID=? and a.OutletID=? and  a.PJP_ID= ? group by SkuCategory order by SkuCategory";

            String[] selectionArgs = new String[]{PJPid, UserID, CompanyID, String.valueOf(OutletID),
                    UserID, CompanyID, String.valueOf(OutletID), PJPid};

            database = this.getReadableDatabase();

            if (database != null) {
                cursor = database.rawQuery(sql, selectionArgs);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }




}
