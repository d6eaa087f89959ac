/*
 * Loads asset rows from the local database on a background thread, builds one HolderAsset per row,
 * and hands the list with a success flag to a TypesListener on the UI thread. The constructor
 * captures the activity, the optional progress bar and status view, and the filter mode.
 * onPreExecute shows the waiting state, doInBackground fills the shared assets field, and
 * onPostExecute hides the progress bar and calls the listener. setListener must be called before
 * execute, because onPostExecute calls the listener with no null check.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.TypesListener;

public class AssetLoadTask extends AsyncTask<Void, Integer, boolean_custom> {
	AlertDialog dialog;
	private final boolean verbose = false;
	String message;
	public boolean autoDismiss ;
	Activity activity;

	FieldMetricsDatabaseHelper database;
	String lineSeparator = "\n";
	private boolean showTitle= false;

	boolean dismissDialog=false;
	private ProgressBar progressBar;
	private boolean showProgress;
	TextView statusView;
	TextView statusText;

	TypesListener listener;

	ArrayList<HolderAsset> assets;
	int maxCount=0;

	/**
	 * Passed unchanged to database.getAsset as the query filter; its meaning is decided by that
	 * query.
	 */
	private int filterMode=0;
	/**
	 * Reused across rows, but each iteration assigns a fresh HolderAsset before adding it, so
	 * every list entry is a distinct object.
	 */
	HolderAsset asset;


	/**
	 * A null activity leaves the field null, and doInBackground then passes null to
	 * SupportRoutines. showProgress becomes true only when a progress bar is supplied.
	 */
	public AssetLoadTask(boolean showTitleOnTaskBar, Activity activity,
                         TextView statusView, ProgressBar progressBar, boolean autoDismiss, int filterMode){
		this.showTitle = showTitleOnTaskBar;
		if(activity!=null){
		this.activity = activity;
		}

		this.database = baseFieldMetrics.getDatabase();
		// showProgress gates every progress bar call in onProgressUpdate and onPostExecute, so
		// those calls never reach a null bar.
		if (progressBar!=null) {this.progressBar=progressBar; this.showProgress=true;}
		this.autoDismiss = this.autoDismiss;

		if (statusView!=null){
		this.setStatusView(statusView);}

		this.filterMode = filterMode;

	}



	@Override
	protected boolean_custom doInBackground(Void... voids) {

		// A new list is created on each run, and the listener later receives this same list
		// reference.
		assets = new ArrayList<>();
		boolean_custom result = new boolean_custom();
		// The result starts as succeeded and turns false only in the outer catch. A failing single
		// row does not change it.
		result.setBlnOperationSucceeded(true);

		// The company id is the value passed to getAsset to select rows; the token lookup's return
		// is not kept.
		final String createSelectToken = SupportRoutines.getCompanyId(activity);
		SupportRoutines.getToken(activity);
		// Read the assets locally
		Cursor asset_cursor= database.getAsset(createSelectToken, filterMode);
		// A null cursor or an empty cursor leaves assets empty while the result still reports
		// success.
		if(asset_cursor!=null) {
			try {
				if (asset_cursor.moveToFirst()) {
					// The count is read once and becomes the progress bar maximum, for example 25
					// rows gives a maximum of 25.
					int i,count=asset_cursor.getCount();
					setProgressMax(count);
		
					for(i=0;i<count;i++){

						// Each row is built inside its own try, so a row that throws is logged and
						// skipped. For example, 10 rows with row 4 failing yields 9 assets and a
						// succeeded result.
						try {
							asset = new HolderAsset();
							asset.setAssetID(asset_cursor.getInt(asset_cursor.getColumnIndex("AssetID")));
							asset.setWasAssignedToday(asset_cursor.getInt(asset_cursor.getColumnIndex("WasAssignedToday")));
							asset.setUniqueID(asset_cursor.getString(asset_cursor.getColumnIndex("UniqueID")));
							asset.setCompanyID(asset_cursor.getString(asset_cursor.getColumnIndex("CompanyID")));
							asset.setName(asset_cursor.getString(asset_cursor.getColumnIndex("Name")));
							asset.setSerialNumber(asset_cursor.getString(asset_cursor.getColumnIndex("SerialNumber")));
							asset.setAssetTag(asset_cursor.getString(asset_cursor.getColumnIndex("AssetTag")));
							asset.setPhoneNumber(asset_cursor.getString(asset_cursor.getColumnIndex("PhoneNumber")));
							asset.setEmail(asset_cursor.getString(asset_cursor.getColumnIndex("Email")));
							asset.setDescription(asset_cursor.getString(asset_cursor.getColumnIndex("Description")));
							asset.setUrlLatestImage(asset_cursor.getString(asset_cursor.getColumnIndex("UrlLatestImage")));

							// Only a stored value of exactly 1 counts as true; 0 or any other
							// integer becomes false.
							boolean blnInputtedViaScan =(asset_cursor.getInt(asset_cursor.getColumnIndex("InputtedViaScan"))==1);
							asset.setInputtedViaScan(blnInputtedViaScan);
							int assetTypeID = asset_cursor.getInt(asset_cursor.getColumnIndex("TypeID"));
							asset.setTypeID(assetTypeID);
							// Each row makes an extra database lookup to turn the type id into a
							// display name.
							String assetTypeName = database.getAssetTypeName(assetTypeID);
							asset.setType(assetTypeName);

							asset.setAssignedToUserID(asset_cursor.getInt(asset_cursor.getColumnIndex("AssignedToUserID")));

							int assignedToOutletID =  asset_cursor.getInt(asset_cursor.getColumnIndex("AssignedToOutletID"));
							asset.setAssignedToOutletID(assignedToOutletID);
							// The outlet name lookup has its own try, so if it fails the asset is
							// still kept, without an outlet name.
							try {
								String outletName = database.getOutletName(assignedToOutletID);
								asset.setAssignedToOutletName(outletName);
							}catch (Exception outletEx){
								outletEx.printStackTrace();
							}

							asset.setDatePurchased(asset_cursor.getString(asset_cursor.getColumnIndex("DatePurchased")));
							asset.setDateInstalled(asset_cursor.getString(asset_cursor.getColumnIndex("DateInstalled")));
							asset.setDateReceived(asset_cursor.getString(asset_cursor.getColumnIndex("DateReceived")));
							asset.setDateExpires(asset_cursor.getString(asset_cursor.getColumnIndex("DateExpires")));
							asset.setPurchasePrice(asset_cursor.getInt(asset_cursor.getColumnIndex("PurchasePrice")));
							asset.setLocation(asset_cursor.getString(asset_cursor.getColumnIndex("Location")));
							asset.setLatitude(asset_cursor.getDouble(asset_cursor.getColumnIndex("Latitude")));
							asset.setLongitude(asset_cursor.getDouble(asset_cursor.getColumnIndex("Longitude")));

							boolean blnInActive =(asset_cursor.getInt(asset_cursor.getColumnIndex("InActive"))==1);
							asset.setInActive(blnInActive);

							asset.setDateCreated(asset_cursor.getString(asset_cursor.getColumnIndex("DateCreated")));
							asset.setDateModified(asset_cursor.getString(asset_cursor.getColumnIndex("DateModified")));
							asset.setCreatedByUserID(asset_cursor.getInt(asset_cursor.getColumnIndex("CreatedByUserID")));
							asset.setModifiedByUserID(asset_cursor.getInt(asset_cursor.getColumnIndex("ModifiedByUserID")));
							asset.setCustomField1(asset_cursor.getString(asset_cursor.getColumnIndex("CustomField1")));
							asset.setCustomField2(asset_cursor.getString(asset_cursor.getColumnIndex("CustomField2")));
							asset.setBarcode(asset_cursor.getString(asset_cursor.getColumnIndex("Barcode")));
							asset.setBarcodeFormat(asset_cursor.getString(asset_cursor.getColumnIndex("BarcodeFormat")));
							asset.setStatusID(asset_cursor.getInt(asset_cursor.getColumnIndex("StatusID")));
							asset.setModel(asset_cursor.getString(asset_cursor.getColumnIndex("Model")));
							asset.setMake(asset_cursor.getString(asset_cursor.getColumnIndex("Make")));
							asset.setManufacturer(asset_cursor.getString(asset_cursor.getColumnIndex("Manufacturer")));
							asset.setAssetCode(asset_cursor.getString(asset_cursor.getColumnIndex("AssetCode")));
							asset.setIsAMandatoryField(asset_cursor.getInt(asset_cursor.getColumnIndex("IsAMandatoryField")));
							asset.setVendorName(asset_cursor.getString(asset_cursor.getColumnIndex("VendorName")));
							asset.setVisitNotes(asset_cursor.getString(asset_cursor.getColumnIndex("VisitNotes")));
							asset.setActionID(asset_cursor.getInt(asset_cursor.getColumnIndex("ActionID")));
							asset.setUploadFailed(asset_cursor.getInt(asset_cursor.getColumnIndex("UploadFailed")));
							asset.setMarkedToAnswerToday(asset_cursor.getInt(asset_cursor.getColumnIndex("MarkedToAnswerToday")));
							asset.setQuestionEntryStatus(asset_cursor.getInt(asset_cursor.getColumnIndex("QuestionEntryStatus")));

							assets.add(asset);

						}catch (Exception ex){
							ex.printStackTrace();
						}
						// The cursor advances outside the per-row try, so a failing row cannot
						// stall the loop or repeat itself.
						asset_cursor.moveToNext();
					}
				}
			}catch (Exception ex){
				ex.printStackTrace();
				result.setBlnOperationSucceeded(false);
				result.setErrorText_IfExists(ex.getMessage());
			}
		}

		// The cursor is closed after the try on both the success path and the failure path.
		if(asset_cursor!=null){
			asset_cursor.close();
		}

		return result;
	}


	@Override
	protected void onPostExecute(boolean_custom result) {
		super.onPostExecute(result);
		// The dialog is closed only when dismissDialog is set, and any exception from dismiss is
		// logged and swallowed.
		if (dismissDialog) {
			if (dialog != null) {
				try{
					dialog.dismiss();
				}catch (Exception e){
					Log.d("APPLOG", "onPostExecute: ");
				}
			}
		}
		if(showProgress){
			progressBar.setVisibility(View.INVISIBLE);
		}
		// The listener is called even on failure, so it must check the result before trusting the
		// list.
		listener.onAssetsLoaded(result, assets);

	}




	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		if(showProgress){
		// values[0] is the new progress position; the current message also goes to the title (if
		// enabled) and is appended to the status view.
		progressBar.setProgress(values[0]);}
		if(showTitle){activity.setTitle(message);}
		if(statusView!=null){statusView.append(message+"\n");}
	}

	public void setListener(TypesListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing when no progress bar was supplied.
	 */
	public void setProgressMax(int max) {
		if(progressBar!=null){progressBar.setMax(max);}
	}
	public void setStatusView(TextView textView) {
		this.statusView = textView;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The wait title needs both an activity and showTitleOnTaskBar.
		if (activity!=null && showTitle) {
			activity.setTitle("Please wait...");
		}
		if (statusText!=null){
		statusText.setText("Please wait...");}
		if(progressBar!=null){
		progressBar.setVisibility(View.VISIBLE);}

	}
}
