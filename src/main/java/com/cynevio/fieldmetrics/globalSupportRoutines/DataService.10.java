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
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;

import java.io.File;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {

	public SQLiteDatabase database;
	public boolean initialized = true;

	public String getLastVisitDay(String userId,int intCurrentYear,int intCurrentMonth){
		String day=null;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select Max(DateToVisit) as DayOfVisitMax "
						+" From OutletVisits Where MerchandizerUserID=? and Monthindex=? and Year=? ;"
						, new String[]{userId,String.valueOf(intCurrentMonth),String.valueOf(intCurrentYear)});
				if (cursor.moveToFirst()) {
					day = cursor.getString(cursor.getColumnIndex("DayOfVisitMax"));
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return day;
	}//getLastVisitDay

	public boolean saveOverallTargets(final boolean blnIsSales,
			final double doubleSales,final double doubleVolume
			, final double doubleCases, final double doubleVisits
			, final double doubleLPPC,final int targetSetByUser) {
		boolean saveSucessWithoutError=false;
		Context context = baseFieldMetrics.getAppContext();
		daysSummary_Header daysSummary_Header = new daysSummary_Header();
		String userId = AppUtils.getUserID(context);
		String companyId = AppUtils.getCompanyID(context);
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			cursor =database.rawQuery("Select * from OverallTargets Where UserID=? and CompanyID=?",
					new String[]{userId, companyId });
			if(cursor.moveToFirst()){
				if(blnIsSales){
					database.execSQL("Update OverallTargets Set LPPCTargetSales=?,VisitsTargetSales=?,CasesTargetSales=?,SalesTarget=?," +
									"CreationDateInMillis=?,VolumeTargetSales=? Where UserID=? and CompanyID=?;",
							new String[]{String.valueOf(doubleLPPC)
							,String.valueOf(doubleVisits)
							,String.valueOf(doubleCases)
							,String.valueOf(doubleSales)
							,String.valueOf(System.currentTimeMillis())
							,String.valueOf(doubleVolume)
							,userId,companyId});
				}else{
					database.execSQL("Update OverallTargets Set LPPCTargetOrders=?,VisitsTargetOrders=?,CasesTargetOrders=?,OrdersTarget=?," +
									"CreationDateInMillis=?,VolumeTargetOrders=? Where UserID=? and CompanyID=?;", new String[]{
							String.valueOf(doubleLPPC)
									,String.valueOf(doubleVisits)
									,String.valueOf(doubleCases)
									,String.valueOf(doubleSales)
									,String.valueOf(System.currentTimeMillis())
									,String.valueOf(doubleVolume)
									,userId,companyId});
				}
			}else{
				ContentValues contentValues = new ContentValues();
				if(blnIsSales){
					contentValues.put("CompanyID",companyId);
					contentValues.put("UserID",userId);
					contentValues.put("LPPCTargetSales",doubleLPPC);
					contentValues.put("VisitsTargetSales",doubleVisits);
					contentValues.put("CasesTargetSales",doubleCases);
					contentValues.put("SalesTarget",doubleSales);
					contentValues.put("VolumeTargetSales",doubleVolume);
					contentValues.put("TargetSetByUser",targetSetByUser);
					contentValues.put("CreationDateInMillis",System.currentTimeMillis());
				}else{
					contentValues.put("CompanyID",companyId);
					contentValues.put("UserID",userId);
					contentValues.put("LPPCTargetOrders",doubleLPPC);
					contentValues.put("VisitsTargetOrders",doubleVisits);
					contentValues.put("CasesTargetOrders",doubleCases);
					contentValues.put("OrdersTarget",doubleSales);
					contentValues.put("VolumeTargetOrders",doubleVolume);
					contentValues.put("TargetSetByUser",targetSetByUser);
					contentValues.put("CreationDateInMillis",System.currentTimeMillis());
				}
				try {
					database = this.getReadableDatabase();
					if(database!=null){
						database.insertOrThrow("OverallTargets", null, contentValues);
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
			saveSucessWithoutError=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return saveSucessWithoutError;
	}//saveOverallTargets

	public void deleteUnmarkedAssets() {
		try {
			database = this.getWritableDatabase();
			database.execSQL("Delete from Assets Where MarkedToAnswerToday=0;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isOutletMapped(String companyId, String userId,int intOutletID) {
		boolean blnMapped = false;
		String strQuery = "";
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				strQuery = "Select *  From OutletMappingCheck Where CompanyID=? and UserID=? and OutletID=? ;";
				cursor = database.rawQuery(strQuery, new String[]{companyId,userId,String.valueOf(intOutletID)});
				if (cursor.moveToFirst()) {
					blnMapped=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return blnMapped;
	}//isOutletMapped

	//ALTERATION OF OutletNotes DATABASE
	public void addOutletNotesColumns(SQLiteDatabase database) {
		try {
			database.execSQL("alter table OutletNotes add column UploadStatusFailed Number Default 1");
			database.execSQL("alter table OutletNotes add column PendingStartTimeInMillis Number Default 0");
			database.execSQL("alter table OutletNotes add column PendingEndTimeInMillis Number Default 0");
			database.execSQL("alter table OutletNotes add column PendingStartTimeAsText TEXT ");
			database.execSQL("alter table OutletNotes add column PendingEndTimeAsText TEXT ");
			database.execSQL("alter table OutletNotes add column SendPendingStatusFirst Number Default 0");
			database.execSQL("alter table OutletNotes add column SendPendingStatusOnReOpen Number Default 0");
			database.execSQL("alter table OutletNotes add column SendPendingStatusUploadSuccess Number Default 0");
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics","OutletNotesUploadStatusFieldAdded",true);
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics","OutletNotesPendingFieldsAdded",true);
		} catch (SQLException e) {
			recreateOutletNotesTable(database);
			e.printStackTrace();
		}
	}//addOutletNotesColumns

	public ArrayList<Answer_AdHoc_ImageContainer> getImagesForUpload2(Context context) {
		ArrayList<Answer_AdHoc_ImageContainer> list = new ArrayList<Answer_AdHoc_ImageContainer>();

		String strMethodName = getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1);
		String strQuery = "";
		Cursor cursor = null;
		String userId = AppUtils.getUserID(context);
		String token = AppUtils.getToken(context);
		String companyId = AppUtils.getCompanyID(context);
		File file = null;
		String strImagePath="";
		String strCompanyID="";
		String strDevicePlanID="";
		String strUniqueID="";
		String strAssetID="";
		database = this.getReadableDatabase();
		int intImageUploadTry = AppUtils.DeviceFlags.getImageUploadTryLimit();
		strQuery = "Select * From ImagePathsForAssets where CompanyID=? and "
						+ "UserID=? and  (Tk is null or Tk <?) and  (UploadFailed is null or UploadFailed=1)"
						+ " and AssetID in (Select AssetID from Assets where  CompanyID=? ) order by AssetID ;";

		cursor = database.rawQuery(strQuery, new String[]{companyId,userId,String.valueOf(intImageUploadTry)
				,companyId});
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int intCount = cursor.getCount();
					for (int i = 0; i < intCount; i++) {
						String strImagePathInLoop = cursor.getString(cursor.getColumnIndex("ImagePath"));
						if (AppUtils.isNotEmpty(strImagePathInLoop)) {
							file = new File(strImagePathInLoop);
							if(file.exists()){
								strImagePath=strImagePathInLoop;
								strCompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
								strDevicePlanID = cursor.getString(cursor.getColumnIndex("DevicePlanID"));
								strAssetID = cursor.getString(cursor.getColumnIndex("AssetID"));
								strUniqueID = cursor.getString(cursor.getColumnIndex("ResID"));
								Answer_AdHoc_ImageContainer container = new Answer_AdHoc_ImageContainer();
								container.setUniqueID(strUniqueID);
								container.setAssetID(strAssetID);
								container.setUserID(userId);
								container.setImagePath(strImagePath);
								container.setCompanyID(strCompanyID);
								container.setDevicePlanID(strDevicePlanID);
								container.setToken(token);
								list.add(container);
							}
						}
						cursor.moveToNext();
						// stop after the first image that exists on the device
						if(file!=null && file.exists()){
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("KUSH", strMethodName + " fetchProductImagesForUpload: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public ArrayList<AnswerCountForDisplay> getInventoryPhotoCounts(String userID,String companyID){
		int intUploaded=0,intImagesTotal=0;
		ArrayList<AnswerCountForDisplay> list = new ArrayList<>();
		AnswerCountForDisplay container = new AnswerCountForDisplay();
		database = this.getReadableDatabase();
		AppUtils.getImageUploadTryCount();
		Cursor cursor = null;
		try{
			cursor =database.rawQuery("Select Sum(TotalPhotos) as TotalImages,Sum(Uploaded) as TotUploaded from ( "
					+"select count(ImagePath) as TotalPhotos"
							+",(Select Count(ImagePath) from ImagePathsForInventory where CompanyID=? and UserID=? and UploadFailed=0) as Uploaded "
							+"  from ImagePathsForInventory where CompanyID=? and UserID=?)"
							+" ;"
							, new String[]{companyID,userID,companyID,userID});
			if(cursor.moveToFirst()){
				intImagesTotal = cursor.getInt(cursor.getColumnIndex("TotalImages"));
				intUploaded = cursor.getInt(cursor.getColumnIndex("TotUploaded"));
				container.setIntTotalPhotos(intImagesTotal);
				container.setIntTotalPhotosUploaded(intUploaded);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		list.add(container);
		cursor.moveToNext();
		cursor.close();
		return list;
	}

	public ArrayList<HolderGeoData> getLocalities(int parentID
			,String strCompanyID){
		ArrayList<HolderGeoData> list = new ArrayList<>();
		Cursor cursor = null;
		try{
			database = this.getReadableDatabase();
			if (database != null) {
				try {
				cursor = database.rawQuery("select * from Localities where CompanyID=? and ParentID=? order by upper(trim(Name));"
						, new String[] {strCompanyID,String.valueOf(parentID)});

				}catch (Exception ex){
					if(ex.getMessage().toLowerCase().contains("no such column")){
						createRegionsAndLocalitiesTables(database);
						//RETRY
						cursor = database.rawQuery("select * from Localities where CompanyID=? and ParentID=? order by upper(trim(Name));"
								, new String[] {strCompanyID,String.valueOf(parentID)});
					}
				}
				if(cursor.moveToFirst()){
					for(int i=0;i<cursor.getCount();i++){
						HolderGeoData container = new HolderGeoData();
						container.setID(cursor.getInt(cursor.getColumnIndex("ID")));
						container.setSetupID(cursor.getInt(cursor.getColumnIndex("SetupID")));
						String strName = cursor.getString(cursor.getColumnIndex("Name"));
						if(!AppUtils.isNotEmpty(strName)){
							strName="NotFound";
						}
						container.setName(AppUtils.formatName(strName.trim()));
						container.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
						list.add(container);
						cursor.moveToNext();
					}//FOR LOOP FOR LOADING INTO ArrayList<HolderGeoData>
				}//IF cursor is OK
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if (cursor != null){
			cursor.close();
		}
		return list;
	}//getLocalities

	public void saveUser(final String strUserName,final String strUserID,final String strCompanyID,final int JourneyPlanMode) {
		try {
			database = this.getWritableDatabase();
			String strTimeStamp = String.valueOf(System.currentTimeMillis());
			if (database != null) {
				startTransaction(database);
				Cursor cursor = null;
				boolean blnNewUser=false;
				try {
					// check whether the user already exists
					cursor = database.rawQuery("Select * from Users Where UserID=? and CompanyID=?", new String[]{strUserID, strCompanyID});
					if ((cursor == null) || (!cursor.moveToFirst())) {
						blnNewUser=true;
					}
					ContentValues values = new ContentValues();
					values.put("UserID", strUserID);
					values.put("UserName", strUserName);
					values.put("UserHasSelectedOutlets", 0);
					values.put("JourneyPlanMode", JourneyPlanMode);
					values.put("CompanyID", strCompanyID);
					if(blnNewUser){
						database.insertOrThrow("Users",null, values);
					}else{
						database.execSQL("Update Users set UserName=?,JourneyPlanMode=? Where UserID=? and CompanyID=?"
								,new String[]{strUserName,String.valueOf(JourneyPlanMode),strUserID,strCompanyID});
					}
					commitTransaction(database);
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					rollbackTransaction(database);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}//IF database OK
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}//END OF saveUser

	public int getPendingAnswerCount(String userID,String companyID,String pjpID) {
		int intUncompletedTasks=0;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select count(*) as QuestionTot,sum(case when QuestionEntryStatus='1' then 1 else 0 end) as QuestionsAnswered "
								+ ",sum(case when UploadStatus='1' then 1 else 0 end) as UploadCount  from QuestionsTrans " +
								"where  UserID=? and CompanyID=? and PJP_ID=? "
						, new String[]{String.valueOf(userID), companyID, pjpID});
				if (cursor.moveToFirst()) {
					int intTotQuestions = cursor.getInt(cursor.getColumnIndex("QuestionTot"));
					int intQuestionsAnswered = cursor.getInt(cursor.getColumnIndex("QuestionsAnswered"));
					int intUploadCount = cursor.getInt(cursor.getColumnIndex("UploadCount"));
					if(intQuestionsAnswered!=intUploadCount){
						intUncompletedTasks=intQuestionsAnswered-intUploadCount;
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();

		}
		if(cursor!=null){
			cursor.close();
		}
		return intUncompletedTasks;
	}//END OF getPendingAnswerCount

	public int getParentLocalityID(int localityID) {
		int parentID=0;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select ParentID From Localities Where ID=? ;"
						, new String[]{String.valueOf(localityID)});
				if (cursor.moveToFirst()) {
					parentID = cursor.getInt(cursor.getColumnIndex("ParentID"));
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();

		}
		if(cursor!=null){
			cursor.close();
		}
		return parentID;
	}//END OF getParentLocalityID

	public boolean hasPendingReopenStatus(int int_OutletID, String PJP_ID,String UserID,String CompanyID){
		boolean blnPendingReopenStatus=false;
		Cursor cursor = null;
		try{
			database = this.getReadableDatabase();
			if (database != null) {
				cursor =database.rawQuery("select * from OutletNotes where OutletID =? and UserID=? and PJP_ID=? and CompanyID=? ;"
						, new String[]{String.valueOf(int_OutletID),UserID, PJP_ID,CompanyID});
				if(cursor!=null){
					if(cursor.moveToFirst()){
						int intReopenStatus = cursor.getInt(cursor.getColumnIndex("SendPendingStatusOnReOpen"));
						if(intReopenStatus==1){
							blnPendingReopenStatus=true;
						}
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		if(cursor!=null){
			cursor.close();
		}
		return blnPendingReopenStatus;
	}//END OF hasPendingReopenStatus



	//RECREATES THE View_RulesAndActions VIEW
	public void createRulesAndActionsView(SQLiteDatabase database) {
		try {
			database.execSQL("drop view if exists View_RulesAndActions;");
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			database.execSQL("CREATE VIEW View_RulesAndActions as SELECT [QuestionSetRulesActions].[CompanyID], \n" +
					"       [QuestionSetRulesActions].[UniqueRowID], \n" +
					"       [QuestionSetRulesActions].[RuleID], \n" +
					"       [QuestionSetRulesActions].[QuestionRuleName], \n" +
					"       [QuestionSetRulesActions].[QuestionRuleDesc], \n" +
					"       [QuestionSetRulesActions].[ActionTypeID], \n" +
					"       [QuestionSetRulesActions].[QuestionIDToBeActedOn], \n" +
					"       [QuestionSetRulesConditionSets].[QuestionIDToConditionCheck], \n" +
					"       [QuestionSetRulesConditionSets].[SetID], \n" +
					"       [QuestionSetRulesConditionSets].[BitwiseOperationID], \n" +
					"       [QuestionSetRulesConditionSets].[CompareModeID], \n" +
					"       [QuestionSetRulesConditionSets].[QuestionIDForActionRule], \n" +
					"       [QuestionSetRulesConditionSets].[Rank], \n" +
					"       [QuestionSetRulesConditionSets].[Summary], \n" +
					"       [QuestionSetRulesConditionSets].[OperatorID], \n" +
					"       [QuestionSetRulesConditionSets].[CompareMode], \n" +
					"       [QuestionSetRulesConditionSets].[Operator], \n" +
					"       [QuestionSetRulesConditionSets].[UserID] AS [UserID1]\n" +
					"FROM   [QuestionSetRulesActions]\n" +
					"       INNER JOIN [QuestionSetRulesConditionSets] ON [QuestionSetRulesActions].[CompanyID] = [QuestionSetRulesConditionSets].[CompanyID]\n" +
					"            AND [QuestionSetRulesActions].[UserID] = [QuestionSetRulesConditionSets].[UserID]\n" +
					"            AND [QuestionSetRulesActions].[RuleID] = [QuestionSetRulesConditionSets].[RuleID]\n" +
					"            order by [QuestionSetRulesActions].[RuleID],QuestionIDToBeActedOn");

			//update Prefs
			AppUtils.savePreference(baseFieldMetrics.getAppContext(), "field_metrics", "View_RulesAndActions", true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}//createRulesAndActionsView



	public Cursor getAssetStatuses(String companyID){
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursor = database.rawQuery("select * from AssetStatuses where CompanyID=? "
						, new String[]{companyID});
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return cursor;
	}//END OF getAssetStatuses



}
