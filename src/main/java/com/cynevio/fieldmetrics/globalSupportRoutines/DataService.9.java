package com.cynevio.fieldmetrics.globalSupportRoutines;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Status;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {
	public SQLiteDatabase database;
public ArrayList<AnswerCountForDisplay> fetchOverallQuestionAnswerStatusForDashboard(
					String xintUserID, String xstrPJP_ID,String xstrCompanyID,int isTrade) {
				ArrayList<AnswerCountForDisplay> alAnswers =  new ArrayList<AnswerCountForDisplay> ();
				Cursor cursor = null;
				Cursor c=null;
				Cursor mc=null;
				baseFieldMetrics.loadDeviceFlags();//this loads all flags
				int intLoadEndOfDayShopsOnly=AppUtils.DeviceFlags.getLoadEndOfDayShopsOnly();
				int blnHideComplianceInfo=AppUtils.DeviceFlags.getHideComplianceInfo();
				AppUtils.DeviceFlags.getHideFullOutletCount();
				int totaldevdays =AppUtils.DeviceFlags.getTotalDeviceDays();
				try {
					this.database = getReadableDatabase();  
					
					long longLastSychDate=AppUtils.getLastSyncDate();//this will return the date in the past that we should get the data from
					
					
					if(isTrade==0){//IS TRADE
						cursor = database.rawQuery("SELECT DISTINCT \n" +
                                    "                min([main].[QuestionsTrans].[CreationDateTimeInMillis]) as StartTime, \n" +
                                    "                max([main].[QuestionsTrans].[TimeEnded]) as EndTime, \n" +
                                    "                [Outlets].[Longitude], \n" +
                                    "                [Outlets].[Latitude], \n" +
                                    "                [main].[QuestionsTrans].[PJP_ID], \n" +
                                    "                [main].[QuestionsTrans].[OutletID], \n" +
                                    "                [main].[QuestionsTrans].[OutletTypeID], \n" +
                                    "                [Outlets].[Name] AS [OutletName], \n" +
                                    "                [main].[QuestionsTrans].[UserID], \n" +
                                    "                [Outlets].[IsManuallyCompleted], \n" +
                                    "                [JourneyPlanOutlets].[StartTimeLocalTimeMillis], \n" +
                                    "                [JourneyPlanOutlets].[EndTimeLocalTimeMillis], \n" +
                                    "                [JourneyPlanOutlets].[StartTimeAsText], \n" +
                                    "                [JourneyPlanOutlets].[EndTimeAsText], \n" +
                                    "                COUNT (*) AS [QuestionTot], \n" +
                                    "                SUM (CASE WHEN [main].[QuestionsTrans].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    "                SUM (CASE WHEN [main].[QuestionsTrans].[UploadStatus] = '1' THEN 1 ELSE 0 END) AS [UploadedCount]\n" +
                                    "FROM   [Outlets]\n" +
                                    "       INNER JOIN [main].[QuestionsTrans] ON [main].[QuestionsTrans].[OutletID] = [Outlets].[OutletID]\n" +
                                    "       AND [main].[QuestionsTrans].[CompanyID] = [Outlets].[CompanyID]\n" +
                                    "       INNER JOIN [main].[JourneyPlanOutlets] ON [main].[QuestionsTrans].[OutletID] = [main].[JourneyPlanOutlets].[OutletID]\n" +
                                    "       INNER JOIN [main].[JourneyPlansSummary] ON [main].[JourneyPlanOutlets].[PlanID] = [main].[JourneyPlansSummary].[PlanID]\n" +
                                    "       AND [main].[QuestionsTrans].[PJP_ID] = [main].[JourneyPlansSummary].[DevicePlanID]\n" +
                                    "WHERE  [main].[JourneyPlanOutlets].[DateToVisit] >= ?\n" +
                                    "       AND [main].[JourneyPlanOutlets].[CompanyID] = ?\n" +
                                    "       AND [main].[JourneyPlanOutlets].[UserID] = ?\n" +
                                    "GROUP  BY\n" +
                                    "          [main].[QuestionsTrans].[PJP_ID], \n" +
                                    "          [main].[QuestionsTrans].[OutletID]\n" +
                                    "ORDER  BY\n" +
                                    "          [StartTime] desc,\n" +
                                    "          [OutletName],\n" +
                                    "          [main].[QuestionsTrans].[OutletID];", new String[]{String.valueOf(longLastSychDate) , xstrCompanyID, String.valueOf(xintUserID)});
						
					}else//IS IMAGE
					{
						
						if(intLoadEndOfDayShopsOnly==1)
						{
							try
							{
							cursor = database.rawQuery("Select" +
									"        StartTime, \n" +
									"       EndTime, \n" +
									"       Longitude, \n" +
									"       Latitude, \n" +
									"       PJP_ID, \n" +
									"       OutletTypeID, \n" +
									"       OutletID, \n" +
									"       OutletName,\n" +
									"       IsManuallyCompleted,\n" +
									"       Sum([QuestionTot]) as QuestionTot , \n" +
									"       Sum([QuestionsAnswered]) as QuestionsAnswered, \n" +
									"       Sum([UploadedCount]) as UploadedCount  \n" +
									"          \n" +
									"           from \n" +
									"(\n"+

                                    "SELECT \n" +
                                    "       [StartTime], \n" +
                                    "       [EndTime], \n" +
                                    "       [Longitude], \n" +
                                    "       [Latitude], \n" +
                                    "       [PJP_ID], \n" +
                                    "       [OutletTypeID], \n" +
                                    "       [OutletID], \n" +
                                    "       [IsManuallyCompleted], \n" +
                                    "       [OutletName], \n" +
                                    "       SUM ([QuestionTot]) AS [QuestionTot], \n" +
                                    "       SUM ([QuestionsAnswered]) AS [QuestionsAnswered], \n" +
                                    "       SUM ([UploadedCount]) AS [UploadedCount]\n" +
                                    "FROM   (SELECT \n" +
                                    "                min([QuestionsTrans].[CreationDateTimeInMillis]) as StartTime, \n" +
                                    "                max([QuestionsTrans].[TimeEnded]) as EndTime, \n" +
                                    "                (Select Longitude From Outlets Where [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) as Longitude, \n" +
                                    "                (Select Latitude From Outlets Where [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) as Latitude, \n" +
                                    "               [QuestionsTrans].[PJP_ID], \n" +
                                    "               CASE WHEN [QuestionsTrans].[OutletTypeID] IS NULL THEN 0 ELSE [QuestionsTrans].[OutletTypeID] END AS [OutletTypeID], \n" +
                                    "               [QuestionsTrans].[OutletID], \n" +
                                    "               (SELECT [Outlets].[IsManuallyCompleted]\n" +
                                    "        FROM   [Outlets]\n" +
                                    "        WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [IsManuallyCompleted], \n" +
                                    "               (SELECT [Outlets].[Name]\n" +
                                    "        FROM   [Outlets]\n" +
                                    "        WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) AS [OutletName], \n" +
                                    "               COUNT (*) AS [QuestionTot], \n" +
                                    "               SUM (CASE WHEN [QuestionsTrans].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    "               SUM (CASE WHEN [QuestionsTrans].[UploadStatus] = '1' THEN 1 ELSE 0 END) AS [UploadedCount]\n" +
                                    "        FROM   [QuestionsTrans]\n" +
                                    "        WHERE  [QuestionsTrans].[PJP_ID] = ?" +
                                    "                AND (SELECT [Outlets].[Name]\n" +
                                    "               FROM   [Outlets]\n" +
                                    "               WHERE  [Outlets].[OutletID] = [QuestionsTrans].[OutletID]) IS NOT NULL\n" +
                                    "               AND [QuestionsTrans].[UserID] = ?" +
                                    "                AND [QuestionsTrans].[CompanyID] = ?\n" +
                                    "               GROUP  BY PJP_ID,OutletID \n" +
                                    "\n" +
                                    "        UNION  \n" +
                                    "        SELECT \n" +
                                    "(SELECT min([QuestionsTrans].[CreationDateTimeInMillis]) FROM   [QuestionsTrans] WHERE  [Assets].[AssignedToOutletID] = [QuestionsTrans].[OutletID] AND [CompanyID] = ? AND PJP_ID=? and UserID=? )  AS StartTime,\n" +
                                    "(SELECT max([QuestionsTrans].[TimeEnded]) FROM   [QuestionsTrans] WHERE  [Assets].[AssignedToOutletID] = [QuestionsTrans].[OutletID] AND [CompanyID] = ? AND PJP_ID=? and UserID=? )  AS EndTime,\n" +
                                    " (Select Longitude From Outlets Where [Outlets].[OutletID] = [Assets].[AssignedToOutletID]) as [Longitude],\n" +
                                    " (Select Latitude From Outlets Where [Outlets].[OutletID] = [Assets].[AssignedToOutletID]) as [Latitude],\n" +
                                    "               ? AS [PJP_ID], \n" +
                                    "               '0' AS [OutletTypeID], \n" +
                                    "               [Assets].[AssignedToOutletID] AS [OutletID], \n" +
                                    " (SELECT [Outlets].[IsManuallyCompleted] FROM   [Outlets] WHERE  [Outlets].[OutletID] = [Assets].[AssignedToOutletID])  AS [IsManuallyCompleted], \n" +
                                    " (SELECT [Outlets].[Name] FROM   [Outlets] WHERE  [Assets].[AssignedToOutletID] = [Outlets].[OutletID] AND [Assets].[MarkedToAnswerToday] = 1) AS [OutletName], \n" +
                                    " COUNT (distinct AssetID) AS [QuestionTot], \n" +
                                    " SUM (CASE WHEN [Assets].[QuestionEntryStatus] = '1' THEN 1 ELSE 0 END) AS [QuestionsAnswered], \n" +
                                    " SUM (CASE WHEN [Assets].[UploadFailed] = '0' THEN 1 ELSE 0 END) AS [UploadedCount] FROM   [Assets] WHERE  [Assets].[CompanyID] = ? AND MarkedToAnswerToday=1 and AssignedToOutletID in (Select OutletID from QuestionsTrans Where PJP_ID=? and UserID=?) GROUP  BY PJP_ID,OutletID) \n" +
                                    "GROUP  BY\n" +
                                    "          PJP_ID, \n" +
                                    "          OutletID \n" +
                                    "          \n" +
                                    ")\n" +
                                    "GROUP  BY OutletName\n" +
                                    "order by StartTime desc,OutletName" , new String[]{xstrPJP_ID ,String.valueOf(xintUserID) , xstrCompanyID , xstrCompanyID , xstrPJP_ID ,String.valueOf(xintUserID) , xstrCompanyID , xstrPJP_ID , String.valueOf(xintUserID), xstrPJP_ID , xstrCompanyID , xstrPJP_ID , String.valueOf(xintUserID)});
							}catch(Exception e)
							{
								e.getMessage();
								e.printStackTrace();
							}
							
						}else
						{
							
							try
							{
							if(AppUtils.DeviceFlags.getCarryOverIncompleteOutlets()!=0){
								
								int intBackDaysAllowed=AppUtils.DeviceFlags.getBackDaysAllowed();
								
								int intBackDaysToAlloc;
								try
								{
									intBackDaysToAlloc=totaldevdays/24;
								}catch(Exception e)
								{
									e.printStackTrace();
									intBackDaysToAlloc=0;
								}
									String strPreviousPJP_ID =String.valueOf(Integer.parseInt(xstrPJP_ID)-intBackDaysToAlloc);
									String strQuery="select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
											"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
											"where USERID=? and (PJP_ID=? or PJP_ID=? ) and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid HAVING (COUNT(*) - SUM(CASE WHEN QuestionEntryStatus = '1' THEN 1 ELSE 0 END) <> 0 and pjp_id>=?) or (COUNT(*) <>0 and pjp_id=? ) order by min(CreationDateTimeInMillis) desc,OutletName ";
									
									if(intBackDaysAllowed==1){
										strQuery="select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
											"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
											"where USERID=? and (PJP_ID=? or PJP_ID=? ) and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid HAVING (COUNT(*) - SUM(CASE WHEN QuestionEntryStatus = '1' THEN 1 ELSE 0 END) <> 0 and pjp_id>=?) or (COUNT(*) <>0 and pjp_id=? or (Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID)=0) order by min(CreationDateTimeInMillis) desc,OutletName ";
									}
									
									cursor = database.rawQuery(strQuery, new String[]{String.valueOf(xintUserID) , xstrPJP_ID,strPreviousPJP_ID , xstrCompanyID, strPreviousPJP_ID,xstrPJP_ID});
								
								
							}else{
								cursor = database.rawQuery("select min(CreationDateTimeInMillis) as StartTime,max(TimeEnded) as EndTime,(Select Longitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Longitude,(Select Latitude From Outlets Where Outlets.OutletID = QuestionsTrans.OutletID) as Latitude, PJP_ID,OutletTypeID,OutletID,(Select IsManuallyCompleted from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as IsManuallyCompleted ,(Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) as OutletName,  count(*) as QuestionTot,\n" +
										"sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered,sum(case when UploadStatus='1' then 1 else 0 end) as UploadedCount   from QuestionsTrans\n" +
										"where USERID=? and PJP_ID=? and CompanyID=? and (Select Name from Outlets where Outlets.OutletID=QuestionsTrans.OutletID) is not null  group by pjp_id,outletid order by min(CreationDateTimeInMillis) desc,OutletName ", new String[]{String.valueOf(xintUserID), xstrPJP_ID, xstrCompanyID});
							}
							}catch(Exception e)
							{
								e.printStackTrace();
								Log.d("FMDEBUG", "fetchOverallQuestionAnswerStatusForDashboard: "+e.getMessage());
							}
							
						}
					}
					
				if (database != null && cursor.moveToFirst()) { 
						int intCount=cursor.getCount();
						
						for (int i = 0; i < intCount; i++) {
							AnswerCountForDisplay objAnswerCountForDisplay=new AnswerCountForDisplay();
							try{
								
								
								String strOutletName=cursor.getString(cursor.getColumnIndex("OutletName"));
								String strPJP_ID=cursor.getString(cursor.getColumnIndex("PJP_ID"));
								int intQuestionTot=cursor.getInt(cursor.getColumnIndex("QuestionTot"));
								int intOutletId=cursor.getInt(cursor.getColumnIndex("OutletID"));
								
								boolean blnHasNote=false;
								int intQuestionsAnswered=cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
								int intUploadedCount=cursor.getInt(cursor.getColumnIndex("UploadedCount"));
								cursor.getInt(cursor.getColumnIndex("OutletTypeID"));
								
							Holder_Outlet_Status objOutletStatus=getOutletStatus(xintUserID,intOutletId,strPJP_ID,xstrCompanyID);
								
								String strOutletNote="";
								
								try {
									strOutletNote=objOutletStatus.getComment();
									blnHasNote=AppUtils.hasValue(strOutletNote);
								}catch (Exception e)
								{
									e.getMessage();
									e.printStackTrace();
								}
								
								int intOutletStatusID=objOutletStatus.getStatusID();
								int intOutletStatus=0;
								
								if(intOutletStatusID!=0){
									intOutletStatus=objOutletStatus.getStatusID();
									
								}
								
								int intOutletHasBeenManuallyCompleted=cursor.getInt(cursor.getColumnIndex("IsManuallyCompleted"));
								
								
								long longStartTime=cursor.getLong(cursor.getColumnIndex("StartTime"));
								long longEndTime=cursor.getLong(cursor.getColumnIndex("EndTime"));
								double Longitude=cursor.getDouble(cursor.getColumnIndex("Longitude"));
								double Latitude=cursor.getDouble(cursor.getColumnIndex("Latitude"));
								
								
								String strStartTime=AppUtils.formatTime(longStartTime, true);
								String strEndTime=AppUtils.formatTime(longEndTime, true);
								if(longEndTime==0) {
									longEndTime=System.currentTimeMillis();
									strEndTime="---";
								}
								
								
								long lngDuration = longEndTime - longStartTime;
								
								String strDurationAtOutlet=AppUtils.formatDuration(lngDuration);
								

								objAnswerCountForDisplay.setIntOutletStatus(intOutletStatus);
								objAnswerCountForDisplay.setIntTotalQuestions(intQuestionTot);
								objAnswerCountForDisplay.setIntOutletHasBeenManuallyCompleted(intOutletHasBeenManuallyCompleted);
								objAnswerCountForDisplay.setIntTotalAnswered(intQuestionsAnswered);
								objAnswerCountForDisplay.setStrOutletName(strOutletName);
								objAnswerCountForDisplay.setStrPJP_ID(strPJP_ID);
								objAnswerCountForDisplay.setIntOutletID(intOutletId);
								objAnswerCountForDisplay.setIntTotalUploaded(intUploadedCount);
								objAnswerCountForDisplay.setIntTotalPhotos(0);
								objAnswerCountForDisplay.setIntTotalPhotosUploaded(0);
								objAnswerCountForDisplay.setStrStartTime(strStartTime);
								objAnswerCountForDisplay.setStrEndTime(strEndTime);
								objAnswerCountForDisplay.setLongitude(Longitude);
								objAnswerCountForDisplay.setLatitude(Latitude);
								objAnswerCountForDisplay.setStrDurationAtOutlet(strDurationAtOutlet);
								objAnswerCountForDisplay.setOutletNote(strOutletNote);
								objAnswerCountForDisplay.setBlnHasNote(blnHasNote);
							
								objAnswerCountForDisplay.setHasCorrectNumberOfQuestions(0);
								
								if (blnHideComplianceInfo==1) {
									objAnswerCountForDisplay.setHasCorrectNumberOfQuestions(hasQuestionCounts(intOutletId,xstrPJP_ID,xstrCompanyID,xintUserID));
								}
								if(isTrade==0){//IS TRADE
									try
									{
									long longDeviceStartTimeLocal=cursor.getLong(cursor.getColumnIndex("StartTimeLocalTimeMillis"));
									long longDeviceEndTimeLocal=cursor.getLong(cursor.getColumnIndex("EndTimeLocalTimeMillis"));
									String strDeviceStartTimeLocal=cursor.getString(cursor.getColumnIndex("StartTimeAsText"));
									String strDeviceEndTimeLocal=cursor.getString(cursor.getColumnIndex("EndTimeAsText"));
									
									objAnswerCountForDisplay.setLngDeviceStartTimeLocal(longDeviceStartTimeLocal);
									objAnswerCountForDisplay.setLngDeviceEndTimeLocal(longDeviceEndTimeLocal);
									objAnswerCountForDisplay.setStrDeviceStartTimeLocal(strDeviceStartTimeLocal);
									objAnswerCountForDisplay.setStrDeviceEndTimeLocal(strDeviceEndTimeLocal);
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							
							
							try
							{
								// release the cursor of the previous row before reusing the variable
								if(c!=null) {
									c.close();
								}
								c = database.rawQuery("Select Sum(TotalPhotos) as TotalImages,Sum(Uploaded) as TotUploaded from (\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"ImagePath like ?  and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"ImagePath like ? and \n" +
										"DevicePlanID=?\n" +
										"Union all\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePathsForOrders where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID= ? and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePathsForOrders where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID = ? and \n" +
										"DevicePlanID=?\n" +
										"Union all\n"+
								                       	            
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Sum(Case When UploadFailed=0 then 1 Else 0 end)) as Uploaded   from ImagePathsForAssets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"DevicePlanID=? and AssetID in (Select AssetID from Assets Where AssignedToOutletID=? and MarkedToAnswerToday=1) \n" +
                                                       	                  
										"Union all\n"+
										"select count(ImagePath) as TotalPhotos,\n" +
										"(Select Count(ImagePath) from ImagePathsForOutlets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID= ? and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from ImagePathsForOutlets where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"OutletID = ? and \n" +
										"DevicePlanID=?) ", new String[] { xstrCompanyID, String.valueOf(xintUserID), "%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),"%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID,xstrCompanyID, xintUserID, xstrPJP_ID, String.valueOf(intOutletId), xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),String.valueOf(intOutletId), xstrPJP_ID});
								if (c.moveToFirst()) {
									
									
									int intTotalImages=c.getInt(c.getColumnIndex("TotalImages"));
									int intTotalImagesUploaded=c.getInt(c.getColumnIndex("TotUploaded"));
									objAnswerCountForDisplay.setIntTotalPhotos(intTotalImages);
									objAnswerCountForDisplay.setIntTotalPhotosUploaded(intTotalImagesUploaded);
								}
								
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try
							{
								// release the cursor of the previous row before reusing the variable
								if(mc!=null) {
									mc.close();
								}
								mc = database.rawQuery("Select Sum(TotalAudios) as TotalAudios,Sum(Uploaded) as TotUploaded from (\n"+
										"select count(AudioPath) as TotalAudios,\n" +
										"(Select Count(AudioPath) from AudioPaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"AudioPath like ?  and \n" +
										"DevicePlanID=? and \n" +
										"UploadFailed=0) as Uploaded   from AudioPaths where \n" +
										"CompanyID=? and \n" +
										"UserID=? and \n" +
										"AudioPath like ? and \n" +
										"DevicePlanID=?) ", new String[] { xstrCompanyID, String.valueOf(xintUserID), "%"+intOutletId+"%_", xstrPJP_ID, xstrCompanyID, String.valueOf(xintUserID),"%"+intOutletId+"%_", xstrPJP_ID});
								
								if (mc.moveToFirst()) {
									
									
									int intTotalAudios=mc.getInt(mc.getColumnIndex("TotalAudios"));
									int intTotalAudioUploaded=mc.getInt(mc.getColumnIndex("TotUploaded"));
									objAnswerCountForDisplay.setIntTotalAudio(intTotalAudios);
									objAnswerCountForDisplay.setIntTotalAudioUploaded(intTotalAudioUploaded);
								}
								
							}catch (Exception e) {
								try
								{
								e.printStackTrace();
							}catch(Exception e3)
							{
								e3.printStackTrace();
							}
							}
							
								objAnswerCountForDisplay.setStrDistanceFromPrevious("0");
								if (alAnswers.size()>0) {
									try
									{
									Location locNew=new Location("Curr");
									locNew.setLatitude(Latitude);
									locNew.setLongitude(Longitude);
									Location locPrev=new Location("Prev");
									double dblTemp=alAnswers.get(i-1).getLongitude();
									locPrev.setLatitude(alAnswers.get(i-1).getLatitude());
									locPrev.setLongitude(dblTemp);
									float temp=locPrev.distanceTo(locNew);
									String tempdistance=AppUtils.formatDistance(temp,0);
									alAnswers.get(i-1).setStrDistanceFromPrevious(tempdistance);
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (i==intCount) {
									objAnswerCountForDisplay.setStrDistanceFromPrevious("0");
								}
								alAnswers.add(objAnswerCountForDisplay);
								
							}catch (Exception e) {
								Log.e("FMDEBUG", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchOverallQuestionAnswerStatusForDashboard: error "+e.getMessage());
							}
							
							cursor.moveToNext();	
							
						}
				}
				}catch (Exception e) {
					e.printStackTrace();
					Log.d("FMDEBUG", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchOverallQuestionAnswerStatusForDashboard: error "+e.getMessage());
					
				} 
				if(cursor!=null) {
					cursor.close();	
				}
				if(c!=null) {
					c.close();
				}
				if(mc!=null) {
					mc.close();
				}
				return alAnswers;
			}
}
