package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.io.File;
import java.util.ArrayList;

public 	class DataService  extends SQLiteOpenHelper {

	public SQLiteDatabase database;


	public ArrayList<Answer_AdHoc_ImageContainer> getImagesForUpload(Context context) {
		final String dataValues = "Select * From Users where UserID=? and CompanyID=? and  (Uploaded is null or Uploaded=0);";
		String strCompanyID;
		Cursor cursorCurrency = null;
		ArrayList<Answer_AdHoc_ImageContainer> objImagesToUpload = new ArrayList<Answer_AdHoc_ImageContainer>();
		String UserID = null;
		String strToken;
		String strDeviceID;
		if (context==null) {
			try {
				context = baseFieldMetrics.getAppContext();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UserID=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getUserID(context);


		strToken=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getToken(context);
		strCompanyID=com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getCompanyID(context);
		strDeviceID= com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getDevicePlanID();

		database = this.getReadableDatabase();

		cursorCurrency = database.rawQuery(dataValues, new String[]{UserID, strCompanyID});
		try {
			if (cursorCurrency != null) {
				if(cursorCurrency.moveToFirst()) {

					int intColUserImagePath=cursorCurrency.getColumnIndex("ImageURL");
					String strUserImagePath=cursorCurrency.getString(intColUserImagePath);

					int intColCompanyID = cursorCurrency.getColumnIndex("CompanyID");
					strCompanyID = cursorCurrency.getString(intColCompanyID);


					Answer_AdHoc_ImageContainer objImage = new Answer_AdHoc_ImageContainer();
					objImage.setUserID(UserID);
					objImage.setImagePath(strUserImagePath);
					objImage.setCompanyID(strCompanyID);
					objImage.setToken(strToken);
					objImage.setDevicePlanID(strDeviceID);
					objImagesToUpload.add(objImage);
				}
			}
		} catch (Exception e) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchProductImagesForUpload: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursorCurrency != null)
				cursorCurrency.close();

		}
		return objImagesToUpload;
	}


	public String getOutletTypeName(int OutletTypeID, String CompanyID) {

		Cursor cursorOutletTypes = null;
		String strSQL = "select Name from OutletTypes where OutletTypeID=? and CompanyID=? ;";
		String strOutletTypeName="";
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorOutletTypes = database.rawQuery(strSQL, new String[]{String.valueOf(OutletTypeID), CompanyID});

				if (cursorOutletTypes != null) {
					if (cursorOutletTypes.getCount()>0) {
						if (cursorOutletTypes.moveToFirst()) {
							int intCol_OutletTypeName=cursorOutletTypes.getColumnIndex("Name");
							strOutletTypeName=cursorOutletTypes.getString(intCol_OutletTypeName);
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			strOutletTypeName = "";
		} finally {
			if (cursorOutletTypes != null)
				cursorOutletTypes.close();
		}
		return strOutletTypeName;
	}




	public void markOutletStatusUpdated(String UserID, String strPJPID, int OutletID, String CompanyID) {
		final  String dataValues = "Update QuestionsTrans set OutletStatusUpdated=1,MarkedForReUpload=0 where UserID=? and PJP_ID=? and OutletID=? and CompanyID=?";
		database = this.getReadableDatabase();
		try {
			database.execSQL(dataValues, new String[]{UserID, strPJPID, String.valueOf(OutletID), CompanyID});
		} catch (SQLException ex) {
			ex.printStackTrace();
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " UpdateQuestionTransOnCompleteStatus: Error " + ex.getMessage());
		}

	}





	public void createInventoryCreatedByTable(SQLiteDatabase objDb){


		String dropSQL = "drop table if exists InventoryCreatedBy";

		try {
			objDb.execSQL(dropSQL);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

//2) create the InventoryCreatedBy table
		try {

			String create_CreatedByTable = "CREATE TABLE InventoryCreatedBy (\n" +
					"UniqueRowID integer primary key autoincrement,\n" +
					"ID          NUMBER ,\n" +
					"Name        TEXT ,\n" +
					"PhoneNumber NUMBER  ,\n" +
					"Email       TEXT ,\n" +
					"Team        TEXT ,\n" +
					"Company     TEXT ,\n" +
					"AvatarUrl   TEXT ,\n" +
					"TeamID      BIT  ,\n" +
					"InActive    TEXT ,\n" +
					"RoleID      NUMBER  ,\n" +
					"Timezone    TEXT ,\n" +
					"Description TEXT,\n" +
					"UserName    TEXT );\n";
			objDb.execSQL(create_CreatedByTable);
			String create_CreatedByIndex_UniqueRowID = "CREATE INDEX [UniqueRowID_InventoryCreatedBy_idx] ON [InventoryCreatedBy] ([UniqueRowID]);";
			objDb.execSQL(create_CreatedByIndex_UniqueRowID);
			com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.registerTableCreated(baseFieldMetrics.getAppContext(),"field_metrics","InventoryCreatedBy",true);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

	}


	public void deleteUploadedImages()  {
		database = this.getWritableDatabase();
		Context objContext=baseFieldMetrics.getAppContext();

		Cursor cursor=null;

		try {
			cursor = database.rawQuery("Select ImagePath,ImagePathOriginal from ImagePaths Where UploadFailed=0", null);

			if (cursor.moveToFirst()) {
				int intCol_ImagePath = cursor.getColumnIndex("ImagePath");
				int intCol_ImagePathOriginal = cursor.getColumnIndex("ImagePathOriginal");
				for (int i = 0; i < cursor.getCount(); i++) {

					final String strImagePath = cursor.getString(intCol_ImagePath);
					final String strImagePathOriginal = cursor.getString(intCol_ImagePathOriginal);
					boolean isImageStillOnDevice=false;
					try {
						final File file = new File(strImagePath);
						isImageStillOnDevice=file.exists();
						if ( isImageStillOnDevice) {
							com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.deleteImageFile(objContext,strImagePath);

						}
					} catch(Exception ex){
						Log.d("KUSH", "deleteAllUploadedImagesOnDevice: "+ex.getMessage());
						ex.printStackTrace();
					}

					try {
						final File file = new File(strImagePathOriginal);
						isImageStillOnDevice=file.exists();
						if (isImageStillOnDevice) {
							com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.deleteImageFile(objContext,strImagePathOriginal);

						}
					} catch(Exception ex){
						Log.d("KUSH", "deleteAllUploadedImagesOnDevice: "+ex.getMessage());
						ex.printStackTrace();
					}

					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " deleteUploadedImages: Error " + e.getMessage());
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
	}


	public int getOutletCount(String UserID, String CompanyID) {
		Cursor cursorOutletCount = null;
		String strSQL = "select count(*) as tot from Outlets where  UserID=? and CompanyID=?;";
		int intOutletCount=0;
		try {
			database = this.getReadableDatabase();
			if (database != null) {
				cursorOutletCount = database.rawQuery(strSQL, new String[]{UserID, CompanyID});

				if (cursorOutletCount.moveToFirst()) {
					int intCol_Tot = cursorOutletCount.getColumnIndex("tot");
					intOutletCount = cursorOutletCount.getInt(intCol_Tot);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorOutletCount != null)
				cursorOutletCount.close();
		}
		return intOutletCount;


	}



	public String getUserImagePath(String UserID, String CompanyID) {
		String strUserImagePath="";
		final String dataValues = "Select ImageURL from Users Where UserID=? and CompanyID=?";
		Cursor cursorUsers = null;
		try {
			database = this.getReadableDatabase();

			cursorUsers = database.rawQuery(dataValues, new String[]{UserID, CompanyID});

			if (cursorUsers.moveToFirst()) {
				int intCol_ImagePath = cursorUsers.getColumnIndex("ImageURL");
				strUserImagePath = cursorUsers.getString(intCol_ImagePath);
			}

		} catch (SQLException ex) {
			Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) + " fetchUserImagePath: Error " + ex.getMessage());
		} finally {
			if (cursorUsers != null)
				cursorUsers.close();
		}
		return strUserImagePath;
	}

	public void deleteAllCompanies() {
		try {
			final String strSQL = "Delete from Companies;";
			database = this.getWritableDatabase();
			database.execSQL(strSQL);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAllOutletsForRegion() {
		try {
			final String strSQL = "Delete from OutletsForRegion;";
			database = this.getWritableDatabase();
			database.execSQL(strSQL);
		} catch (SQLException ex) {
			createOutletsTables(database);
			ex.printStackTrace();

		}
	}

	public boolean_custom markQuestionTransCompleted(long lngQuestionTransRowID) {
		boolean blnSucceeded = false;
		boolean_custom objOp = new boolean_custom();

		try {
			database = this.getWritableDatabase();

			if (database == null) {
				blnSucceeded = true;
			} else {
				final long lngTimeEnded = System.currentTimeMillis();
				final String SQL_Update11_QuestionsTrans = "Update QuestionsTrans Set QuestionEntryStatus=1,TimeEnded=?,UploadStatus=0,ActualAnswerText=NULL,ExpectedAnswerDate=NULL,ActualAnswerBool=NULL,ActualAnswerNumeric=NULL where UniqueRowID=?";

				try {
					database.execSQL(SQL_Update11_QuestionsTrans, new String[]{String.valueOf(lngTimeEnded), String.valueOf(lngQuestionTransRowID)});
					blnSucceeded = true;

				} catch (SQLException ex) {
					objOp.setErrorText_IfExists(ex.getMessage());
					ex.printStackTrace();

				}

			}
		} catch (Exception ex) {
			objOp.setErrorText_IfExists(ex.getMessage());
			ex.printStackTrace();
		}
		objOp.setBlnOperationSucceeded(blnSucceeded);
		return objOp;
	}

	public void createInventoryModifiedByTable(SQLiteDatabase objDb){


		String dropSQL = "drop table if exists InventoryModifiedBy";

		try {
			objDb.execSQL(dropSQL);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

//2) create the InventoryModifiedBy table if it does not exist
		try {

			String create_ModifiedByTable = "CREATE TABLE IF NOT EXISTS InventoryModifiedBy (\n" +
					"UniqueRowID integer primary key autoincrement,\n" +
					"ID          NUMBER ,\n" +
					"Name        TEXT ,\n" +
					"PhoneNumber NUMBER  ,\n" +
					"Email       TEXT ,\n" +
					"Team        TEXT ,\n" +
					"Company     TEXT ,\n" +
					"AvatarUrl   TEXT ,\n" +
					"TeamID      BIT  ,\n" +
					"InActive    TEXT ,\n" +
					"RoleID      NUMBER  ,\n" +
					"Timezone    TEXT ,\n" +
					"Description TEXT,\n" +
					"UserName    TEXT );\n";
			objDb.execSQL(create_ModifiedByTable);
			String create_ModifiedByIndex_UniqueRowID = "CREATE INDEX [UniqueRowID_InventoryModifiedBy_idx] ON [InventoryModifiedBy] ([UniqueRowID]);";
			objDb.execSQL(create_ModifiedByIndex_UniqueRowID);

			com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.registerTableCreated(baseFieldMetrics.getAppContext(),"field_metrics","InventoryModifiedBy",true);
		} catch (SQLException sl) {
			sl.printStackTrace();
		}

	}

	public void deleteAudioPath(final long lngQuestionRowID,final long  lngUniqueAudioRowID) {
		final  String strSQL1 = "Delete from AudioPaths Where UniqueAudioRowID=? ;";
		final  String strSQL2 = "Update QuestionsTrans Set AudioURI=0 Where UniqueRowID=?;";
		try {
			database = this.getWritableDatabase();
			database.execSQL(strSQL1, new String[]{String.valueOf(lngUniqueAudioRowID)});
			database.execSQL(strSQL2, new String[]{String.valueOf(lngQuestionRowID)});

		} catch (SQLException ex) {
			ex.printStackTrace();

		}

	}


	public int getAssignedOutletId(String strQueryValue,String strCompanyID) {

		Cursor cursorAssets = null;
		String strSQL = "select AssignedToOutletID from Assets Where (SerialNumberSearch=? or BarcodeSearch=? ) and CompanyID=? ";

		int intAssignedToOutletID=0;
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorAssets = database.rawQuery(strSQL, new String[]{strQueryValue, strQueryValue, strCompanyID});

				if (cursorAssets.moveToFirst()) {
					int intCol_AssignedToOutletID=cursorAssets.getColumnIndex("AssignedToOutletID");
					intAssignedToOutletID=cursorAssets.getInt(intCol_AssignedToOutletID);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorAssets != null)
				cursorAssets.close();
		}
		return intAssignedToOutletID;
	}



	public HolderOutlets getOutlet2(int OutletID,String CompanyID) {

		Cursor cursorOutlets = null;
		String strSQL = "select Name,OutletID,OutletTypeID,ImageUrl,Longitude,Latitude from Outlets where OutletID=? and CompanyID=? ;";
		HolderOutlets objHolderOutlets=new HolderOutlets();
		try {
			database = this.getReadableDatabase();

			if (database != null) {
				cursorOutlets = database.rawQuery(strSQL, new String[]{String.valueOf(OutletID), CompanyID});

				if (cursorOutlets.moveToFirst()) {
					int intCol_Name=cursorOutlets.getColumnIndex("Name");
					String strName=cursorOutlets.getString(intCol_Name);
					int intCol_ImageUrl=cursorOutlets.getColumnIndex("ImageUrl");
					String strImageUrl=cursorOutlets.getString(intCol_ImageUrl);
					int intCol_Longitude=cursorOutlets.getColumnIndex("Longitude");
					double dblLong=cursorOutlets.getDouble(intCol_Longitude);
					int intCol_Latitude=cursorOutlets.getColumnIndex("Latitude");
					double dblLat=cursorOutlets.getDouble(intCol_Latitude);


					objHolderOutlets.setName(strName);
					objHolderOutlets.setOutletID(OutletID);
					objHolderOutlets.setImageUrl(strImageUrl);
					objHolderOutlets.setLongitude(dblLong);
					objHolderOutlets.setLatitude(dblLat);
					objHolderOutlets.setCompanyID(CompanyID);


				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorOutlets != null)
				cursorOutlets.close();
		}
		return objHolderOutlets;
	}


	public boolean_custom saveAudioPath(final Holder_Audios holderAudios) {
		final long lngQuestionRowID=holderAudios.getQuestionRowID();
		final String strAudioPath=holderAudios.getAudioPath();
		final String strAudioPathOriginal=holderAudios.getAudioPathOriginal();
		boolean blnSucceeded=false;
		boolean_custom objOp=new boolean_custom();
		ContentValues values = new ContentValues();
		Cursor cursorCheckForExistingPath = null;

		try {
			database = this.getWritableDatabase();

			if (database == null) {
				blnSucceeded=true;
			}
			else {

				try {
					final String SQLCheck = "Select * from AudioPaths where QuestionRowID=? and AudioPath=?";
					cursorCheckForExistingPath = database.rawQuery(SQLCheck, new String[]{String.valueOf(lngQuestionRowID), strAudioPath});


					beginTransaction(database);
					if (cursorCheckForExistingPath.moveToFirst()) {
						final String strAudioPathToUse=cursorCheckForExistingPath.getString(cursorCheckForExistingPath.getColumnIndex("AudioPath"));
						final  String strSQL_Update = "Update AudioPaths set AudioPath=? where QuestionRowID=? and AudioPath=?";
						database.execSQL(strSQL_Update, new String[]{strAudioPathToUse, String.valueOf(lngQuestionRowID), strAudioPath});
						blnSucceeded=true;
					}
					else {

						final  String strCompanyID=holderAudios.getCompanyID();
						final  String strUserID=holderAudios.getUserID();
						final  String strDevicePlanID=holderAudios.getDevicePlanID();
						final  String strRecordingName=holderAudios.getRecordingName();
						final int intOutletID=holderAudios.getIntOutletID();
						final long lngDurationInMillis=holderAudios.getDurationInMillis();
						final long lngFileSizeInKiloBytes =holderAudios.getFileSizeInKiloBytes();



						values.put("QuestionRowID", lngQuestionRowID);
						values.put("AudioPath", strAudioPath);
						values.put("AudioPathOriginal", strAudioPathOriginal);
						values.put("TK", 0);
						values.put("CompanyID", strCompanyID);
						values.put("UserID", strUserID);
						values.put("OutletID", intOutletID);
						values.put("FileSizeInKiloBytes", lngFileSizeInKiloBytes);
						values.put("DevicePlanID", strDevicePlanID);
						blnSucceeded=true;
						values.put("UploadFailed", 1);

						values.put("DateCreatedInMillis", System.currentTimeMillis());
						values.put("RecordingName", strRecordingName);
						values.put("DurationInMillis", lngDurationInMillis);



						try {
							database.insertOrThrow("AudioPaths", null, values);
						} catch (SQLException so) {
							// an error on AudioPathOriginal means the table is outdated: rebuild it and retry once
							boolean blnMayBeDueToNoNullSupport_AudioPathOriginal = so.getMessage().contains("AudioPathOriginal");
							if (blnMayBeDueToNoNullSupport_AudioPathOriginal) {
								createAudioPathsTable(database);
								try {
									database.insertOrThrow("AudioPaths", null, values);
								} catch (SQLException sn) {
									sn.printStackTrace();
								}
							}
							so.printStackTrace();

						}
					}

					final  String strSQLUpdate1 = "Update QuestionsTrans set AudioURI='1' where UniqueRowID=" + lngQuestionRowID + ";";
					database.execSQL(strSQLUpdate1);
					commitTransaction(database);

				} catch (SQLException ex) {
					rollbackTransaction(database);
					blnSucceeded=false;
					objOp.setErrorText_IfExists(ex.getMessage());
					ex.printStackTrace();
				}
			}

		} catch (Exception ex) {
			blnSucceeded=false;
			objOp.setErrorText_IfExists(ex.getMessage());
			ex.printStackTrace();
		} finally {
			if (cursorCheckForExistingPath != null)
				cursorCheckForExistingPath.close();
		}

		objOp.setBlnOperationSucceeded(blnSucceeded);
		return objOp;
	}

	public void deleteQuestionSetRules(String UserID) {
		final  String SQL_DeleteRules = "Delete from QuestionSetRulesActions Where UserID=?;";
		final  String SQL_DeleteRuleSets = "Delete from QuestionSetRulesConditionSets Where UserID=?;";
		try {
			database = this.getWritableDatabase();
			database.execSQL(SQL_DeleteRules, new String[]{UserID});
			database.execSQL(SQL_DeleteRuleSets, new String[]{UserID});
		} catch (SQLException ex) {
			ex.printStackTrace();

		}
	}



	public boolean updateInventoryQuantity(String CompanyID, String UserID, String SKUName, double OpeningBalance,double Quantity,double StockOutQuantity) {
		final  String strSQL = "Update InventoryUserAssignedInventory Set Quantity=?   Where  SkuName=? and CompanyID=? and UserID=?;";

        try {
			database = this.getReadableDatabase();
			double QuantityLeft=Quantity-(OpeningBalance-StockOutQuantity);
			database.execSQL(strSQL, new String[]{String.valueOf(QuantityLeft), SKUName, CompanyID, UserID});
			return true;
        } catch (Exception e) {
            e.printStackTrace();
			return false;
        }

    }








}
