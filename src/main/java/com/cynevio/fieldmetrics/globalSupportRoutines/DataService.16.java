package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_AudioContainer;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.questionChecker;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("Range")
public class DataService extends SQLiteOpenHelper {
    public SQLiteDatabase database;


    public ArrayList<Answer_AdHoc_ImageContainer> getImagePathsForUpload(Context context) {
        ArrayList<Answer_AdHoc_ImageContainer> images = new ArrayList<>();
        String thisUserID = AppUtils.getUserID(context);
        String thisUserToken = AppUtils.getUserToken(context);
        String CompanyID = AppUtils.getCompanyID(context);

        database = this.getReadableDatabase();
        String sql = "Select   UniqueImageRowID,\n" +
                "  QuestionRowID ,\n" +
                "  ResID ,\n" +
                "  ImagePath,\n" +
                "  ImagePathOriginal,\n" +
                "  UserID ,\n" +
                "  CompanyID ,\n" +
                "  (Select PJP_ID from QuestionsTrans Where UniqueRowID=QuestionRowID)as DevicePlanID ,\n" +
                "  Tk,\n" +
                "  UploadFailed,\n" +
                "  DateCreatedInMillis  From ImagePaths where CompanyID=? and UserID=? and (Tk is null or abs(Tk) <?) and  (UploadFailed is null or UploadFailed=1) and QuestionRowID in (Select UniqueRowID from QuestionsTrans where UploadStatus=1 and CompanyID=? ) order by QuestionRowID limit 1;";


        int maxTry = AppUtils.DeviceFlags.getMaxUploadTries();
        AppUtils.DeviceFlags.getTokenSignCondition();

        int newMaxTry = maxTry;


        Cursor cur = database.rawQuery(sql, new String[]{CompanyID, thisUserID, String.valueOf(newMaxTry), CompanyID});

        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    for (int ind = 0; ind < cur.getCount(); ind++) {

                        String resID = cur.getString(cur.getColumnIndex("ImagePath"));
                        if (AppUtils.isValidString(resID)) {
                            File f = new File(resID);
                            if (f.exists()) {
                                String thisCompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                                String thisPlanID = cur.getString(cur.getColumnIndex("DevicePlanID"));

                                Answer_AdHoc_ImageContainer A = new Answer_AdHoc_ImageContainer();
                                A.setUserID(thisUserID);
                                A.setImagePath(resID);

                                A.setCompanyID(thisCompanyID);
                                A.setDevicePlanID(thisPlanID);
                                A.setToken(thisUserToken);
                                images.add(A);
                            } else {
                                // File is gone: raise its try count to the limit so it is no longer picked up
                                newMaxTry++;
                                try {
                                    database.execSQL("Update ImagePaths set Tk=? Where ImagePath=?", new String[]{String.valueOf(newMaxTry), resID});
                                } catch (SQLException se) {
                                    se.printStackTrace();
                                }
                            }
                        }
                        cur.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchProductImagesForUpload: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cur != null) cur.close();
        }
        return images;

    }


    public HolderOutlets getOutletLocation(int OutletID) {
        HolderOutlets outlet = new HolderOutlets();
        outlet.setBlnOutletIsMapped(false);
        outlet.setOutletID(OutletID);
        outlet.setLatitude(0.00);
        outlet.setLongitude(0.00);
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select Longitude,Latitude from Outlets where OutletID =? ;";
                cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID)});
                if (cur != null && cur.moveToFirst()) {

                    double longitude = cur.getDouble(cur.getColumnIndex("Longitude"));
                    double latitude = cur.getDouble(cur.getColumnIndex("Latitude"));
                    if (longitude != 0 && latitude != 0) {
                        outlet.setLatitude(latitude);
                        outlet.setLongitude(longitude);
                        outlet.setBlnOutletIsMapped(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return outlet;
    }

    public void updateInventoryReceived(String UniqueID, int NowInSeconds, double QuantityReceived) {
        try {
            database = this.getWritableDatabase();
            if (QuantityReceived == 0) {
                database.execSQL("Update InventorySKU Set ReceivedInSession=?,QuantityReceived=Null,SenderComments=Null Where UniqueID=? ", new String[]{String.valueOf(NowInSeconds), UniqueID});
            } else
                database.execSQL("Update InventorySKU Set ReceivedInSession=?,QuantityReceived=? Where UniqueID=? ", new String[]{String.valueOf(NowInSeconds), String.valueOf(QuantityReceived), UniqueID});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public boolean hasQuestionsForOutletType(int OutletTypeID) {
        Cursor cur = null;
        boolean result = false;

        try {
            database = this.getWritableDatabase();
            String sql = "Select OutletTypes from Questions Where OutletTypes like ? limit 1";
            String ThisOutletType = "%T" + OutletTypeID + "%";
            cur = database.rawQuery(sql, new String[]{ThisOutletType});
            result = cur.moveToFirst();
        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " CheckIfThereAreQuestionsForOutletType: " + e.getMessage());
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return result;
    }

    public void saveInventoryTeams(String CompanyID) {

        ContentValues newTeam = new ContentValues();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select distinct CompanyID,TeamID,Team from InventoryUsersList Where CompanyID=? order by Team ;";
                cur = database.rawQuery(sql, new String[]{CompanyID});
                if (cur.moveToFirst()) {
                    for (int index = 0; index < cur.getCount(); index++) {
                        try {
                            String ThisCompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                            String ThisTeamName = cur.getString(cur.getColumnIndex("Team"));
                            int ThisTeamID = cur.getInt(cur.getColumnIndex("TeamID"));

                            newTeam.put("CompanyID", ThisCompanyID);
                            newTeam.put("Name", ThisTeamName);
                            newTeam.put("TeamID", ThisTeamID);
                            database.insertOrThrow("Teams", null, newTeam);

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        cur.moveToNext();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();

    }

    public questionChecker getQuestionCountSummary(int OutletID, String UserID, String PJP_ID, String CompanyID) {
        questionChecker qC = new questionChecker();
        qC.setIntQuestionCountInExpectedQuestions(0);
        qC.setIntQuestionCountInQuestionsTrans(0);
        qC.setBlnErrorOccured(false);
        qC.setStrErrorText("");


        try {
            database = this.getWritableDatabase();
            String sql = "select Count(distinct QuestionID) as totQuestions from QuestionSetQuestions where QuestionGroupID in ( select QuestionGroupID from QuestionSetOutlets where OutletID=?)";
            Cursor cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID)});
            if (cur.moveToFirst()) {
                qC.setIntQuestionCountInExpectedQuestions(cur.getInt(cur.getColumnIndex("totQuestions")));
                sql = "SELECT count(*) AS [totQuestionsTrans]  \n" +
                        "FROM [QuestionsTrans]  \n" +
                        "WHERE [QuestionsTrans].[OutletID] = ? AND [QuestionsTrans].[UserID] = ?\n" +
                        "  AND [QuestionsTrans].[PJP_ID] = ? AND [QuestionsTrans].[CompanyID] = ? ";
                Cursor cur2 = database.rawQuery(sql, new String[]{String.valueOf(OutletID), UserID, PJP_ID, CompanyID});
                if (cur2.moveToFirst()) {
                    qC.setIntQuestionCountInQuestionsTrans(cur2.getInt(cur2.getColumnIndex("totQuestionsTrans")));
                }
                cur2.close();
            }
            cur.close();
        } catch (SQLException e) {
            qC.setBlnErrorOccured(true);
            qC.setStrErrorText(e.getMessage());
            e.printStackTrace();
        }
        return qC;
    }


    public void createRegionsIndex(SQLiteDatabase database) {
        try {
            String SQL = "CREATE INDEX [RegionsUniqueRowIDIndex] ON [Regions]([UniqueRowID]);";
            database.execSQL(SQL);
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "RegionsUniqueRowIDIndexCreated", true);
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }


    public Cursor getAudioPathsForQuestion(long questionRowID) {
        Cursor audios = null;
        try {
            database = this.getReadableDatabase();
            String sql = "select * from AudioPaths where QuestionRowID=" + questionRowID + " order by DateCreatedInMillis desc;";
            if (database != null) {
                audios = database.rawQuery(sql, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audios;
    }


    public AnswerCountForDisplay getAnswerCounts(String CompanyID,String PJP_ID, int OutletID,String UserID) {
        AnswerCountForDisplay A = new AnswerCountForDisplay();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered ,sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  from QuestionsTrans where  UserID=? and CompanyID=? and OutletID=? and PJP_ID=? ";
                cur = database.rawQuery(sql, new String[]{String.valueOf(CompanyID), PJP_ID, String.valueOf(OutletID),UserID});
                if (cur.moveToFirst()) {

                    int QuestionTot = cur.getInt(cur.getColumnIndex("QuestionTot"));
                    int QuestionsAnswered = cur.getInt(cur.getColumnIndex("QuestionsAnswered"));
                    int UploadCount = cur.getInt(cur.getColumnIndex("UploadCount"));
                    A.setIntTotalQuestions(QuestionTot);
                    A.setIntTotalAnswered(QuestionsAnswered);
                    A.setIntTotalUploaded(UploadCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return A;
    }

    public String getOutletName(int OutletID, String CompanyID) {
        Cursor cur = null;
        String outletName = "";
        try {
            database = this.getReadableDatabase();
            String sql = "Select Name from Outlets Where OutletID=? and CompanyID=?";
            cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID), CompanyID});
            if (cur.moveToFirst()) {
                outletName = cur.getString(cur.getColumnIndex("Name"));
            }

        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetching OutletName from OutletID: Error " + e.getMessage());
        }
        if (cur != null) cur.close();
        return outletName;
    }

    public void unassignAsset(int AssetID) {

        try {
            database = this.getWritableDatabase();
            String sqlUpdateAsset = "Update Assets set AssignedToOutletID=0 , MarkedToAnswerToday=0 where AssetID=?";
            database.execSQL(sqlUpdateAsset, new String[]{String.valueOf(AssetID)});

        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateAssetToUnAssigned: " + e.getMessage());
        }

    }

    public void clearInventoryMovements() {
        try {
            database = this.getWritableDatabase();
            String SQL = "Delete from InventoryMovements;";
            database.execSQL(SQL);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void createChannelsTable(SQLiteDatabase database) {
        try {
            String sql = "drop table if exists Channels;";
            database.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }


        try {
            String SQL = "CREATE TABLE Channels (\n" +
                    "CompanyID TEXT ,\n" +
                    "ChannelID int ,\n" +
                    "Name TEXT ,\n" +
                    "Description TEXT ,\n" +
                    "ManagerID int ,\n" +
                    "ProductCount int ,\n" +
                    "DateCreated TEXT ,\n" +
                    "DateModified TEXT );";

            database.execSQL(SQL);

            try {
                AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "ChannelsTableExists", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public ArrayList<Answer_AdHoc_AudioContainer> getAudiosForUpload(Context context) {
        ArrayList<Answer_AdHoc_AudioContainer> audios = new ArrayList<>();
        String thisUserID = AppUtils.getUserID(context);
        String thisUserToken = AppUtils.getUserToken(context);

        database = this.getReadableDatabase();
        String sql = "Select * From AudioPaths where UserID=? and QuestionRowID in (Select UniqueRowID from QuestionsTrans Where UniqueRowID=QuestionRowID and QuestionEntryStatus=1) and (TK IS NULL or TK<3) and (UploadFailed is null or UploadFailed=1);";
        Cursor cur = database.rawQuery(sql, new String[]{thisUserID});

        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    for (int ind = 0; ind < cur.getCount(); ind++) {
                        String AudioPath = cur.getString(cur.getColumnIndex("AudioPath"));
                        String CompanyID = cur.getString(cur.getColumnIndex("CompanyID"));
                        String PlanID = cur.getString(cur.getColumnIndex("DevicePlanID"));

                        Answer_AdHoc_AudioContainer A = new Answer_AdHoc_AudioContainer();
                        A.setUserID(thisUserID);
                        A.setAudioPath(AudioPath);
                        A.setCompanyID(CompanyID);
                        A.setDevicePlanID(PlanID);
                        A.setToken(thisUserToken);
                        audios.add(A);
                        cur.moveToNext();
                    }
                } else {
                    AppUtils.saveBooleanPreference(context, "field_metrics", "THERE_IS_AN_AUDIO_FILE_TO_UPLOAD", false);
                }
            }
        } catch (Exception e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchAudiosForUpload: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cur != null) cur.close();
        }
        return audios;

    }


    public AnswerCountForDisplay getSkuCategoryAnswerCounts(String Category,String CompanyID,String PJP_ID, int OutletID,String UserID) {
        AnswerCountForDisplay A = new AnswerCountForDisplay();

        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered from QuestionsTrans where SkuCategory=? and UserID=? and CompanyID=? and OutletID=? and PJP_ID=? ";
                cur = database.rawQuery(sql, new String[]{Category,CompanyID, PJP_ID, String.valueOf(OutletID),UserID});
                if (cur.moveToFirst()) {

                    int QuestionTot = cur.getInt(cur.getColumnIndex("QuestionTot"));
                    int QuestionsAnswered = cur.getInt(cur.getColumnIndex("QuestionsAnswered"));

                    A.setIntTotalQuestions(QuestionTot);
                    A.setIntTotalAnswered(QuestionsAnswered);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return A;
    }


    public String getOutletNote(String UserID,int OutletID, String PJP_ID, String CompanyID) {
        String HolderOutletNote = "";
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select Note from OutletNotes where UserID=? and OutletID=? and PJP_ID=? and CompanyID=?;";
                cur = database.rawQuery(sql, new String[]{ UserID,String.valueOf(OutletID), PJP_ID, CompanyID});
                if (cur.moveToFirst()) {
                    HolderOutletNote = cur.getString(cur.getColumnIndex("Note"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return HolderOutletNote;
    }

    public boolean updateDataLogPermanent() {
        Cursor cur = null;
        boolean blnResult = false;
        database = this.getWritableDatabase();
        String SQL = "Select Max(ID) as MaxID from DataLog";
        cur = database.rawQuery(SQL, null);
        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    database.beginTransaction();
                    int intMaxID = cur.getInt(cur.getColumnIndex("MaxID"));
                    if (intMaxID > 0) {

                        // Roll DataLog up into hourly totals, then drop entries older than a day
                        try {
                            String SQLInsertIntoDataLogPermanent = "Insert into DataLogPermanent (DayInMillis,mYear,mMonth,mDay,mHour,Uploaded,ReceivedBytes,SentBytes,UserID,CompanyID,PJP_ID,SendMethod)\n" +
                                    "select \n" +
                                    "DateTimeInMillis /  86400000 as DayInMillis ,\n" +
                                    "strftime('%Y', DateTimeInMillis / 1000, 'unixepoch') as mYear, \n" +
                                    "strftime('%m', DateTimeInMillis / 1000, 'unixepoch') as mMonth,\n" +
                                    "strftime('%d', DateTimeInMillis / 1000, 'unixepoch') as mDay,\n" +
                                    "strftime('%H', DateTimeInMillis / 1000, 'unixepoch') as mHour,\n" +
                                    "0,\n" +
                                    "Sum(ReceivedBytes) as ReceivedBytes,Sum(SentBytes) as SentBytes,\n" +
                                    "UserID,\n" +
                                    "CompanyID,\n" +
                                    "PJP_ID,\n" +
                                    "Case when SendMethod is null then 'UNDETERMINED' else SendMethod end AS SendMethod\n" +
                                    "from DataLog\n" +
                                    "group by\n" +
                                    "strftime('%Y-%m-%d', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%Y', DateTimeInMillis / 1000, 'unixepoch') , \n" +
                                    "strftime('%m', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%d', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "strftime('%H', DateTimeInMillis / 1000, 'unixepoch') ,\n" +
                                    "UserID,CompanyID,PJP_ID";

                            database.execSQL(SQLInsertIntoDataLogPermanent);


                            try {
                                long TwentyfourHoursAgoInMillis = System.currentTimeMillis()-86400000L;
                                String WhereClauseSQLDeleteFromDatalog = "Delete from DataLog Where DateTimeInMillis<=?";
                                database.execSQL(WhereClauseSQLDeleteFromDatalog, new String[]{String.valueOf(TwentyfourHoursAgoInMillis)});
                            } catch (SQLException e) {
                                Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent:on Delete from Datalog error " + e.getMessage());
                            }


                        } catch (SQLException e) {
                            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent: error " + e.getMessage());
                        }

                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }

            }
            if (cur != null) cur.close();
            blnResult = true;
        } catch (SQLException e) {
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " updateDataLogPermanent: " + e.getMessage());
            e.printStackTrace();
        }
        return blnResult;
    }


    public void clearInventoryDispatchHistory() {
        try {
            database = this.getWritableDatabase();
            String SQL = "Delete from InventoryDispatchHistory;";
            database.execSQL(SQL);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public boolean hasOutletQuestionsTrans(String CompanyID, int OutletID, String PJP_ID,String UserID) {
        boolean hasQ = true;
        Cursor cur = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                String sql = "select QuestionID from QuestionsTrans where  OutletID=? and CompanyID=? and PJP_ID=? and UserID=? LIMIT 1;";
                cur = database.rawQuery(sql, new String[]{String.valueOf(OutletID), CompanyID, PJP_ID,UserID});
                if (!cur.moveToFirst()) {
                    hasQ = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cur != null) cur.close();
        return hasQ;
    }


}
