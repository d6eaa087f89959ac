/*
 * Drives the dashboard screen: it binds the views, runs the server data sync, shows GPS quality
 * and the distance to a target outlet, manages the selfie avatar, and loads or downloads the
 * company logo and footer images. Sync runs either as one full fetch or as a chain. In the chain,
 * each Volley fetch passes its list to a save task, and that task's callback here starts the next
 * step, ending in inventory, assets and showSyncSuccess. The field fetchStep remembers the step
 * reached so the retry button resumes there, while shared-preference flags carry state across
 * screens and tasks. onActivityCreated must run first, since it binds every view and registers the
 * broadcast receiver.
 */
package app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_create_outlet;
import com.cynevio.fieldmetrics.activities.activity_inventory;
import com.cynevio.fieldmetrics.activities.activity_outlet_visits;
import com.cynevio.fieldmetrics.activities.activity_outlets_selector_local;
import com.cynevio.fieldmetrics.activities.activity_sales_analysis;
import com.cynevio.fieldmetrics.activities.activity_take_pic;
import com.cynevio.fieldmetrics.asynctasks.p_assets_fetch_assetdetails_mother_async;
import com.cynevio.fieldmetrics.asynctasks.p_full_startup_routines_async;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_fetch_sku_movements_async;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_fetch_user_assigned_inventory_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.faceRecognition.LivePreviewActivity;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.JourneyPlanFetcher;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSet;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSubcategory;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.cynevio.fieldmetrics.pojos.Holder_CurrentPJP_User_OutletID;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.SuperJSONSummary;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.remote.requests.MerchandiserOutletsRequest;
import app.remote.requests.OutletTypesRequest;
import app.remote.requests.QuestionGroupsRequest;
import app.remote.requests.QuestionSubcategoriesRequest;
import app.remote.requests.QuestionsRequest;

import app.tasks.OfflineOutletUploadTask;
import app.tasks.OutletCountTask;
import app.tasks.OutletSaveTask;
import app.tasks.OutletTypesSaveTask;
import app.tasks.SaveQuestionSetsTask;
import app.tasks.SaveQuestionsTask;
import app.tasks.SaveSubCategoriesTask;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import app.listeners.AssetsCallback;
import app.listeners.InventoryFetchCallback;
import app.listeners.JourneyPlanListener;
import app.listeners.OutletCountListener;
import app.listeners.OutletSaveListener;
import app.listeners.QuestionSetsCallback;
import app.listeners.SaveQuestionsCallback;
import app.listeners.StockBalanceCallback;
import app.listeners.SubCategoriesCallback;
import app.listeners.SuperJsonCallback;
import app.listeners.SyncResultCallback;

/**
 * Every listener interface implemented here is handed to a task, request or fetcher through
 * setListener or setCallback, so the sync chain comes back to this fragment after each step. The
 * callbacks write straight into the bound views and advance fetchStep, so they rely on
 * onActivityCreated having already looked those views up.
 */
public class DashboardFragment extends Fragment implements OutletSaveListener, SaveQuestionsCallback, JourneyPlanListener,
		QuestionSetsCallback, SyncResultCallback, SubCategoriesCallback, SuperJsonCallback, OutletCountListener, StockBalanceCallback
		, InventoryFetchCallback, AssetsCallback
{
	TextView dashboardHeader;
	TextView syncStatusText;
	ImageView syncStatusIcon;
	TextView gpsStatusText;
	TextView beaconButton;
	TextView registerOutletText;
	ImageView gpsStatusIcon;
	ImageView newOutletIcon;
	ImageView companyLogo;
	TextView companyNameText;
	ImageView userAvatar;
	ImageView searchOutletIcon;
	TextView loggedOnUserText;
	TextView gpsAccuracyText;
	TextView gpsSatellitesText;
	TextView searchOutletText;
	/**
	 * Set when a selfie, outlet-selection or restart dialog has been shown. While it is set,
	 * onResume and action 103 skip the selfie prompt. onActivityResult clears it, and so does the
	 * selfie dialog's OK button.
	 */
	boolean selfieDialogShown;

	RelativeLayout dashboardLayout;
	RelativeLayout proximityLayout;
	ConstraintLayout inventoryLayout;
	ConstraintLayout assetsLayout;
	TextView showInventoryButton;

	TextView proximityOutletName;
	TextView distanceText;
	TextView proximityAccuracyText;
	TextView proximityFeedbackText;
	TextView stopProximityButton;
	TextView syncStatusText2;
	TextView myOutletsText;
	ImageView myOutletsIcon;
	TextView userVisitsText;
	ImageView userVisitsIcon;
	TextView salesAnalysisText;
	ImageView salesAnalysisIcon;
	ConstraintLayout newOutletLayout;
	ConstraintLayout answerStatusLayout;
	ConstraintLayout logoLayout;
	TextView bannerText;
	ConstraintLayout proximityBeaconLayout;
	ConstraintLayout previousVisitsLayout;

	baseFieldMetrics appInstance;

	/**
	 * Start times in epoch milliseconds for each fetch or save step. The matching callback
	 * subtracts its start from the current time and formats the difference with
	 * AppUtils.formatElapsedTime for the sync log.
	 */
	long questionsStartTime;
	long questionSetsStartTime;
	long outletsStartTime;
	long assetsStartTime;
	long questionsElapsed;
	long questionSetsElapsed;
	long outletsElapsed;
	long syncElapsed;

	String newLine="\n";

	/**
	 * References to background tasks. onStop cancels the outlets, outlet-types and questions save
	 * tasks through these. Each fetch or save assigns a freshly built task here rather than
	 * reusing one, since an AsyncTask can only execute once.
	 */
	p_full_startup_routines_async startupTask;
	OutletSaveTask outletsSaveTask;
	SaveQuestionSetsTask questionSetsSaveTask;
	SaveSubCategoriesTask subCategoriesSaveTask;
	p_inventory_fetch_user_assigned_inventory_async inventoryTask;
	p_assets_fetch_assetdetails_mother_async assetsTask;
	OutletTypesSaveTask outletTypesSaveTask;
	SaveQuestionsTask questionsSaveTask;

	/**
	 * Progress dialog for fetches and saves. showWaitDialog overwrites this reference with a new
	 * dialog, and dismissWaitDialog only reaches the one referenced now. For that reason callers
	 * dismiss before they show another.
	 */
	ProgressDialog waitDialog;
	ProgressBar syncProgressBar;

	long syncStartTime;
	long skuFetchStartTime;
	long userInventoryStartTime;

	FieldMetricsDatabaseHelper dataService;

	AlertDialog.Builder dialogBuilder;
	AlertDialog currentDialog;

	int pendingSyncMode=0;
	IntentFilter dashboardIntentFilter;
	IntentFilter locationIntentFilter;
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver appEventReceiver;
	TextView syncButton;
	/**
	 * Resume point for the retry button in setupRetryButton. The codes are 30 outlets, 31 message
	 * only, 32 question subcategories, 40 outlet types, 50 questions, 51 journey plans, 60
	 * startSyncIfNeeded and 1111 full fetch. The initial 10 matches no case, so a tap before
	 * onActivityCreated replaces it only resets the sync flags. Each fetch method sets a code
	 * before its request goes out, so a failed request leaves behind the step a tap will rerun.
	 */
	int fetchStep = 10;

	NumberFormat percentFormat=NumberFormat.getPercentInstance();

	String companyLogoPath="";
	String companyFooterPath="";
	DownloadManager downloadManager;
	File downloadedFile;
	int pjpModeInUse;
	String lineSeparator = System.getProperty("line.separator");
	String userImagePath="";
	int modalDialogsEnforced=1;
	/**
	 * Copy of the full-fetch setting. With 1, fetchSuperJson gets everything in one task; with 0,
	 * the save callbacks chain into the next separate fetch. onOutletsSaved and onQuestionsSaved
	 * re-read it, so a settings change takes effect partway through the chain.
	 */
	int fetchMode = 2;

	/**
	 * Lists whose sizes appear in the save-time log lines. When one is null, the matching callback
	 * catches the resulting exception and logs without a count. It also skips the chained save
	 * that would take that list.
	 */
	ArrayList<HolderQuestionSet> pendingQuestionSets2;
	ArrayList<HolderQuestions> pendingQuestions;
	ArrayList<HolderOutletsMerc> pendingOutlets;

	p_inventory_fetch_sku_movements_async skuMovementsTask;
	long taskStartTime;
	long elapsedMillis;
	int dialogRequestCode = 111;
	Resources resources;

	/**
	 * Whole numbers with thousands grouping: 1234.6 is shown as 1,235 and 35.0 as 35. It is used
	 * for accuracy metres and satellite counts.
	 */
	DecimalFormat wholeNumberFormat=new DecimalFormat("###,###");
	/**
	 * Two fixed decimals with grouping: 850 is shown as 850.00 and 2.5 as 2.50. The pattern has no
	 * mandatory integer digit, so 0.4 is shown as .40.
	 */
	DecimalFormat decimalFormat=new DecimalFormat("###,###.00");

	Location currentLocation;
	/**
	 * Number of satellite events (source 115) since resumeProximityTracking last reset it. It is
	 * shown in the proximity feedback text as the ping count.
	 */
	int gpsPingCount=0;
	OutletCountTask answerSyncTask;
	/**
	 * Outlet position for in-fragment proximity tracking, set only in the non-service branch of
	 * resumeProximityTracking. While it is null, every source-114 event received during tracking
	 * shows the missing-target toast instead of a distance.
	 */
	Location targetLocation;
	private FirebaseAnalytics analytics;

	/**
	 * Counts copied from the full-fetch summary in onSuperJsonFetched and written to the sync log.
	 * Region, locality and distributor counts are filled only when regions are enabled.
	 */
	int questionsSaved = 0;
	int questionSetsSaved=0;
	int outletsSaved=0;
	int regionsSaved=0;
	int localitiesSaved=0;
	int distributorsSaved=0;
	int checkpointCount=0;
	int retryCount=0;

	ScrollView mainScroll;
	TextView versionText;
	ArrayList<Integer> skuTypeIds;
	TextView highAccuracyPrompt;
	ImageView companyFooterLogo;
	int salesAnalysisEnabled=0;
	/**
	 * Read once, when the fragment object is constructed. A later change to the face-detection
	 * setting reaches ImageCheckTask only through a new fragment instance.
	 */
	int faceDetectionEnabled= AppUtils.AppSettings.getFaceDetectionEnabled();

	public final String selfieMissingMessage="Selfie Missing!-Tap image,take Selfie";

	// Picks up the downloaded company logo or footer image once DownloadManager completes
	boolean downloadReceiverRegistered = false;
	/**
	 * Registered on the application context, so it handles any DownloadManager completion the
	 * application receives, and the query by id picks the row. A successful row yields a local
	 * path. If that path contains footer, checked case-insensitively anywhere in the full path, it
	 * is stored as the footer image; otherwise it is stored as the logo. The matching display task
	 * then reruns. The download methods name files ending _FooterImage.jpg or _logo.jpg, which is
	 * what separates the two.
	 */
	BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Cursor c=null;
			try
			{
				Bundle extras = intent.getExtras();
				DownloadManager.Query q = new DownloadManager.Query();
				try{
					q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID),extras.getLong(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					c = downloadManager.query(q);
					String strLocalUri="";
					// When the id matches no row, or the status is not successful, strLocalUri
					// keeps its initial value. That value names no file, so the isFile check below
					// fails and nothing is written to the database.
					if (c.moveToFirst()) {
						int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
						c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						if(status==DownloadManager.STATUS_SUCCESSFUL) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								strLocalUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
								strLocalUri = strLocalUri.replace("file://","");
								strLocalUri = strLocalUri.replace("%20", " ");
								strLocalUri = strLocalUri.replace("%26","&");
							}
							else {
								try {
									strLocalUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					downloadedFile = new File(strLocalUri);

					if(downloadedFile.isFile()){
						if(strLocalUri.toLowerCase().contains("footer")){
							dataService.updateCompanyLogoFooterPath(AppUtils.getCompanyId(getActivity()),downloadedFile.getAbsolutePath());
							showCompanyFooter();
						}else{
							dataService.updateCompanyLogoPath(AppUtils.getCompanyId(getActivity()),downloadedFile.getAbsolutePath());
							showCompanyLogo();
						}
					}
				}
				catch(Exception ex){
					// Any failure in the lookup, such as a missing extras bundle or a path read
					// failing, shows the company name text in place of the logo image.
					showCompanyNameFallback();
					Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onReceive: ");
					ex.printStackTrace();
				}
				// The cursor is closed after the inner catch, so it is released whether or not the
				// lookup threw. The outer catch covers reading the extras and closing the cursor.
				if (c != null) {
					c.close();
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Mode 1 opens the selfie camera and mode 2 redraws the avatar from the stored image path.
	 * Both go through ImageCheckTask, which reads the path from the database off the main thread
	 * before acting.
	 */
	private void requestSelfieCapture(int iMode){
		startImageCheck(iMode);
	}

	/**
	 * Shows or hides the search-outlet text and icon together. updateDashboardVisibility ties them
	 * to the local-outlets setting.
	 */
	private void setSelfieControlsVisible(boolean blnVisible){
		if(blnVisible){
			searchOutletText.setVisibility(View.VISIBLE);
			searchOutletIcon.setVisibility(View.VISIBLE);
		} else {
			searchOutletText.setVisibility(View.GONE);
			searchOutletIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses userImagePath as ImageCheckTask last set it. The placeholder drawable is applied only
	 * while the fragment is visible. The path is saved as LAST_IMAGE_URL_PATH even when the file
	 * no longer exists. A missing path or file falls through to showSelfieMissingState, which may
	 * reopen the camera.
	 */
	private void showUserAvatarIfExists(){
		if(isVisible()){
			try {
				userAvatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.person_blue2_64));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		if(AppUtils.isNotEmpty(userImagePath)) {
			AppUtils.putStringPref(getActivity(), "field_metrics", "LAST_IMAGE_URL_PATH", userImagePath);
			File imgFile = new File(userImagePath);
			if(imgFile.isFile()) {
				Uri uriImage= Uri.fromFile(imgFile);
				userAvatar.setImageURI(uriImage);
				loggedOnUserText.setText(AppUtils.getLoggedOnUserText(getActivity()));
			}else {
				showSelfieMissingState();
			}
		}
		else {
			showSelfieMissingState();
		}

		Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " ShowUserAvatarIfExists: "
				+ userImagePath);
	}

	/**
	 * Follows the same flow as showUserAvatarIfExists, but takes an explicit path. A found file
	 * also sets SelfieTakenAlreadyInSession, which onResume reads to show the cached selfie and
	 * skip the prompt. The parameter shadows the userImagePath field, so the field is left
	 * unchanged here.
	 */
	private void showAvatarFromPath(String userImagePath){
		if(isVisible()){
			userAvatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.person_blue2_64));
		}
		if(AppUtils.isNotEmpty(userImagePath)) {
			AppUtils.putStringPref(getActivity(), "field_metrics", "LAST_IMAGE_URL_PATH", userImagePath);
			File imgFile = new File(userImagePath);
			if(imgFile.isFile()) {
				Uri uriImage= Uri.fromFile(imgFile);
				userAvatar.setImageURI(uriImage);
				loggedOnUserText.setText(AppUtils.getLoggedOnUserText(getActivity()));
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "SelfieTakenAlreadyInSession", true);
			}else {
				showSelfieMissingState();
			}
		}
		else {
			showSelfieMissingState();
		}

		Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " ShowUserAvatarIfExists: "
				+ userImagePath);
	}

	/**
	 * Used when the logo cannot be shown: the image is hidden and the company name from AppUtils
	 * takes its place.
	 */
	private void showCompanyNameFallback(){
		companyLogo.setVisibility(View.GONE);
		companyNameText.setVisibility(View.VISIBLE);
		companyNameText.setText(AppUtils.getCompanyName(getActivity()));
	}

	/**
	 * Binds the sync and retry button, which is looked up in the activity's view tree, and sets
	 * the idle status text. onQuestionsSaved calls this again. setOnClickListener replaces the
	 * previous handler, so only one handler is ever attached.
	 */
	private void setupRetryButton() {
		syncButton = (TextView) getActivity().findViewById(R.id.txtRetryDownload);
		syncStatusText.setText("Tap to check for new outlets,questions");
		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pending offline outlets block any sync. With internet, the upload task starts
				// unless one is already running; without internet, the user is only told to switch
				// data on. fetchStep is left unchanged, so a later tap resumes the same step.
				boolean blnOfflineDataMissing=AppUtils.getBooleanPref(getActivity(), "field_metrics", "blnThereAreOfflineOutletsToUpdate", false);
				boolean blnInternet=AppUtils.isInternetAvailable(false,getActivity());
				if(blnOfflineDataMissing){
					if(blnInternet){
						if(!getActivity().isFinishing()){
							AppUtils.showToast(getActivity(),"You have OFFLINE DATA that must upload first before you synchronize.\n\nSwitch On Internet the WAIT 1 min for offline data to upload and try to Synchronize again..",1);
						}
						if(!AppUtils.isOfflineUploadRunning(getActivity())) {
							new OfflineOutletUploadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}else if(!getActivity().isFinishing()){
						AppUtils.showToast(getActivity(),"You have OFFLINE DATA that must upload first before you synchronize.\n\nSWITCH ON INTERNET Please.",1);
					}
				}else {
					// Before resuming, other listeners are told to stop, sync is marked in
					// progress and SYNC_SUCCESSFUL is cleared. onResume then withholds the selfie
					// prompt until showSyncSuccess sets the flag again. These three steps run even
					// when fetchStep matches no case.
					broadcastSyncStopEvent();
					AppUtils.setSyncInProgress(getActivity(),true);
					AppUtils.putBooleanPref(getActivity(), "field_metrics", "SYNC_SUCCESSFUL", false);
					// Example: after fetchOutletTypes fails, fetchStep is 40 and a tap reruns
					// fetchOutletTypes. Once its response has arrived, fetchStep is 1111 and a tap
					// reruns the whole full fetch.
					switch (fetchStep) {
						case 30:
							syncStatusText.setText("\nRetrying Outlets fetch...");
							syncStatusText.append("\n...working...");
							fetchOutlets();
							break;
						case 31:
							syncStatusText.setText("\nWorking please wait...");
							break;
						case 32:
							syncStatusText.setText("\nWorking please wait...");
							fetchQuestionSubCategories();
							break;
						case 40:
							syncStatusText.setText("\nRetrying Outlet Types fetch...");
							syncStatusText.append("\n...working...");
							fetchOutletTypes();
							break;
						case 50:
							syncStatusText.setText("\nRetrying Questions fetch...");
							syncStatusText.append("\n...working...");
							fetchQuestions();
							break;
						case 51:
							syncStatusText.setText("\nRetrying Journey Plans fetch...");
							syncStatusText.append("\n...working...");
							fetchJourneyPlans();
							break;
						case 60:
							syncStatusText.setText("\nWorking please wait...");
							startSyncIfNeeded();
							break;
						case 1111:
							syncStatusText.setText("\nStarting Data fetch");
							syncStatusText.append("\n...working...");
							fetchSuperJson();
							break;
						default:
							break;
					}
				}
			}
		});
	}

	private void broadcastNoOutletTypesEvent() {
		// Sent on the AppEvents action, which appEventReceiver is not registered for. It therefore
		// reaches other local listeners and never comes back to this fragment.
		// broadcastNoQuestionsEvent sends the same source 0 and action 6 pair.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 0);
		intent.putExtra("ACTION", 6);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	private void broadcastNoQuestionsEvent() {
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 0);
		intent.putExtra("ACTION", 6);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	private void broadcastMyOutletsEvent() {
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		// Sent from the my-outlets tap. Source 100 with this action code goes to whichever local
		// listener watches AppEvents; this fragment only sends it.
		intent.putExtra("ACTION", 20200216);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastSyncCompleteEvent() {
		// showSyncSuccess sends this just before broadcastFinalizeSetupEvent, so listeners receive
		// action 112 before action 96.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 112);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastSyncStopEvent() {
		// Sent at the start of every retry tap and when the question-subcategories request fails.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 94);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastFinalizeSetupEvent() {
		// The finalize-setup flag is cleared before the broadcast, so a listener reacting to
		// action 96 already reads it as false.
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "FINALIZE_SETUP_IN_PROGRESS", false);
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 96);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastNewOutletStartEvent() {
		// Skipped when START_NEWLY_CREATED_OUTLET is set. onResume calls this once after
		// NEW_OUTLET_CREATION_SUCCEEDED and then clears that flag.
		boolean blnStartNewlyCreatedOutlet=AppUtils.getBooleanPref(getActivity(), "field_metrics", "START_NEWLY_CREATED_OUTLET", false);
		if(!blnStartNewlyCreatedOutlet){
			Intent intent = new Intent("AppEvents");
			intent.putExtra("source", 100);
			intent.putExtra("ACTION", 10);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastOutletSelectionDone(){
		// Sent only from the outlet-selection dialog's OK button, once internet access has been
		// confirmed.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 71);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastRealTimeGpsEvent(){
		// startRealTimeGps sends this in both of its branches, after tracking or high accuracy has
		// been requested.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 92);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Broadcast for AppEvents
	 */
	private void broadcastProximityTargetEvent(){
		// Sent after resumeProximityTracking when source 27 delivers action 4.
		Intent intent = new Intent("AppEvents");
		intent.putExtra("source", 100);
		intent.putExtra("ACTION", 95);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	// New session: the app asks the user to restart and then closes
	private void showRestartRequiredDialog(){
		// Asset checking is armed for the next sync, and high-accuracy mode switches the GPS
		// source to the external one before the dialog appears. The dialog cannot be cancelled. OK
		// finishes the activity and then System.exit ends the whole process. selfieDialogShown is
		// set even if showing fails, so onResume will not also queue a selfie prompt.
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", true);
		if(AppUtils.AppSettings.getHighAccuracyMode()==1){
			AppUtils.setGpsSource(getActivity(), AppUtils.EXTERNAL_GPS_SOURCE);
		}
		try {
			dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setTitle("Check for Latest Data");
			dialogBuilder.setCancelable(false);
			dialogBuilder.setIcon(R.drawable.person_blue2_48);
			dialogBuilder.setMessage("More than 6 hours have passed since RFM checked for new data.\n\n Please Restart RFM after it now closes.");
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if (getActivity() != null) {
						getActivity().finish();
					}
					System.exit(0);
				}
			});
			currentDialog = dialogBuilder.create();
			if (!getActivity().isFinishing()) {
				if (currentDialog != null) {
					try {
						currentDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			Log.d("FMDEBUG", "showSelfieRequiredeDialog: error " + ex.getMessage());
		}
		selfieDialogShown=true;
	}

	private void prepareSaveState(){
	}

	private void onSaveSuccessState(){
	}

	private void showSaveErrorState(){
	}

	/**
	 * With the new-outlet button enabled, the user gets a toast instead of this dialog. Otherwise
	 * OK checks for internet. Offline, it dismisses and calls this method again, which builds a
	 * fresh dialog, so the user stays in the loop until online or Quit. Online, it broadcasts
	 * action 71 and closes.
	 */
	private void showOutletSelectionDialog(){
		if(AppUtils.AppSettings.getNewOutletButtonEnabled()==1){
			if(!getActivity().isFinishing()){AppUtils.showToast(getActivity(),"Register an Outlet to get started.",1);}
		}else {
			try {
				dialogBuilder = new AlertDialog.Builder(getActivity());
				dialogBuilder.setTitle("Select your Outlets");
				dialogBuilder.setCancelable(false);
				dialogBuilder.setIcon(R.drawable.person_blue2_48);
				dialogBuilder.setMessage("Tap OK to select your outlets. Remember to save once you have selected.");
				dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (!AppUtils.isInternetAvailable(false, getActivity())) {
							AppUtils.showToast(getActivity(), "An Internet connection is needed in order to continue", 0);
							currentDialog.dismiss();
							showOutletSelectionDialog();
						} else {
							broadcastOutletSelectionDone();
							currentDialog.dismiss();
						}
					}
				});
				dialogBuilder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						currentDialog.dismiss();
					}
				});
				currentDialog = dialogBuilder.create();
				if (!getActivity().isFinishing()) {
					currentDialog.show();
				}
			} catch (Exception ex) {
				Log.d("FMDEBUG", "showSelfieRequiredeDialog: error " + ex.getMessage());
			}
			selfieDialogShown=true;
		}
	}

	/**
	 * Cancelable prompt. OK simulates a tap on the avatar, which runs ImageCheckTask in mode 1 and
	 * opens the camera, and then clears selfieDialogShown. The flag is set only when the dialog
	 * was actually shown.
	 */
	private void showSelfieRequiredDialog(){
		try {
			dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setTitle("Selfie is Required");
			dialogBuilder.setCancelable(true);
			dialogBuilder.setIcon(R.drawable.person_blue2_48);
			dialogBuilder.setMessage("Tap OK to take a selfie.\n If your phone does not have a front camera, ask your friend to take one using normal back camera.");
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					userAvatar.performClick();
					selfieDialogShown=false;
				}
			});

			currentDialog = dialogBuilder.create();
			if (!getActivity().isFinishing() && !currentDialog.isShowing()) {
				currentDialog.show();
				selfieDialogShown=true;
			}

		} catch (Exception ex) {
			Log.d("FMDEBUG", "showSelfieRequiredeDialog: error " + ex.getMessage());
		}
	}

	// display a toast message
	private void showToastMessage(String message){
		// Toasts are skipped once the fragment has no activity or the activity is finishing, so
		// late callbacks do not post messages onto a closing screen.
		if(getActivity() !=null && !getActivity().isFinishing()){
			AppUtils.showToast(getActivity(),message,0);
		}
	}

	/**
	 * High-accuracy mode ignores the started check: it selects the external GPS source, sets the
	 * high-accuracy flag and broadcasts. In the other mode, tracking starts when it has not
	 * started yet, or starts again while proximity tracking holds its flag. Action 92 is broadcast
	 * in every case.
	 */
	private void startRealTimeGps() {
		boolean blnRealTimeAlreadyStarted= AppUtils.getBooleanPref(getActivity(), "field_metrics","RealTimeModeGPSStarted",false);
		// is there another process still using real time mode
		boolean blnThereIsAnotherProcessUsingRealTime= AppUtils.getBooleanPref(getActivity(), "field_metrics", "FlagForProximityTracking",false);

		if(AppUtils.AppSettings.getHighAccuracyMode()==1){
			AppUtils.setGpsSource(getActivity(), AppUtils.EXTERNAL_GPS_SOURCE);
			AppUtils.setHighAccuracyGps(getActivity(), true);
			broadcastRealTimeGpsEvent();
		}else {
			if (!blnRealTimeAlreadyStarted || blnThereIsAnotherProcessUsingRealTime) {
				AppUtils.startRealTimeTracking(baseFieldMetrics.getAppContext(), true);
			}
			broadcastRealTimeGpsEvent();
		}
	}

	/**
	 * CALLED_FROM and the request code are both 116. onActivityResult reacts only to result code
	 * 1003, so the selector's own result does not change anything in this fragment.
	 */
	private void openOutletSelector(){
		Intent intent = new Intent(getActivity(), activity_outlets_selector_local.class);
		AppUtils.putIntPref(getActivity(), "field_metrics", "CALLED_FROM", 116);
		startActivityForResult(intent, 116);
	}

	/**
	 * The orange colour is applied only while the fragment is visible, but the text is always set.
	 * When selfies are required, the first call, while FIRST_IMAGE_REQUEST still has its default
	 * true, only clears that flag. Each later call toasts and taps the avatar, which opens the
	 * camera. With the setting off, only the text changes.
	 */
	private void showSelfieMissingState(){
		if(isVisible()) {
			loggedOnUserText.setTextColor(getActivity().getResources().getColor(R.color.Orange));
		}
		loggedOnUserText.setText(selfieMissingMessage);

		boolean blnFirst=AppUtils.getBooleanPref(getActivity(),"field_metrics","FIRST_IMAGE_REQUEST", true);
		if(AppUtils.AppSettings.getSelfieRequired()==1) {
			if (!blnFirst) {
				AppUtils.showToast(getActivity(),"Kindly Take Selfie as required.", 1);
				userAvatar.performClick();
			} else {
				AppUtils.putBooleanPref(getActivity(),"field_metrics", "FIRST_IMAGE_REQUEST", false);
			}
		}
	}

	/**
	 * Clears the tracking flag first, so source-114 events stop computing distance. It then swaps
	 * the proximity panel back to the beacon panel and stops real-time GPS.
	 */
	private void stopProximityTracking(){
		AppUtils.putBooleanPref(getActivity(),"field_metrics", "OutletProximityTrackingEnable",false);
		proximityBeaconLayout.setVisibility(View.VISIBLE);
		proximityLayout.setVisibility(View.GONE);
		syncStatusText.setText("Proximity Tracking Stopped");
		AppUtils.stopRealTimeGps(getActivity());
	}

	/**
	 * With assets enabled, completion is reported later by onAssetsSaved. Otherwise sync success
	 * is shown at once, with the time elapsed since taskStartTime.
	 */
	private void refreshAssetsPanel(){
		if(AppUtils.AppSettings.getAssetsEnabled()==1) {
			assetsLayout.setVisibility(View.VISIBLE);
			fetchAssets();
		}else {
			assetsLayout.setVisibility(View.GONE);
			Long.toString(elapsedMillis = System.currentTimeMillis() - taskStartTime);
			showSyncSuccess(AppUtils.formatElapsedTime(elapsedMillis));
		}
	}

	/**
	 * The banner starts hidden on every call. It is shown only when the notification-message flag
	 * is set and the settings hold a non-empty message. A null bannerText skips everything.
	 * Source-1 events and setUserVisibleHint both call this.
	 */
	private void updateBannerMessage(){
		if(bannerText!=null){
			bannerText.setVisibility(View.GONE);
			boolean blnShowMessage=AppUtils.getBooleanPref(getActivity(),"field_metrics","SHOW_ANDROID_PRIMARY_NOTIFICATION_MESSAGE",false);
			if(blnShowMessage){
				String strMessage = AppUtils.AppSettings.getBannerMessage();
				if(AppUtils.isNotEmpty(strMessage)){
					bannerText.setVisibility(View.VISIBLE);
					bannerText.setText(strMessage);
				}else{
					bannerText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only reloads AppSettings. onActivityCreated calls it just before reading the login and sync
	 * flags that choose the startup path.
	 */
	private void clearStartupFlags(){
		AppUtils.AppSettings.loadSettings();
	}

	/**
	 * Example: new-outlet button 0 with local outlets 1 shows the layout and the search controls
	 * but hides the register text and icon; both 0 hide the whole layout. Actions 105 and 106 set
	 * the layout and then call this method. Wherever that setting disagrees with this table, the
	 * table wins.
	 */
	private void updateDashboardVisibility(){
		int iEnableNewOutletButtonProvision= AppUtils.AppSettings.getNewOutletButtonEnabled();
		int iCompanyOutletsOnLocalDevice= AppUtils.AppSettings.getLocalOutletsEnabled();
		if(iEnableNewOutletButtonProvision ==1 || iCompanyOutletsOnLocalDevice ==1){
			newOutletLayout.setVisibility(View.VISIBLE);
		} else {
			newOutletLayout.setVisibility(View.GONE);
		}
		if(iCompanyOutletsOnLocalDevice==1){
			newOutletLayout.setVisibility(View.VISIBLE);
			setSelfieControlsVisible(true);
		} else {
			setSelfieControlsVisible(false);
		}
		if(iEnableNewOutletButtonProvision ==1){
			registerOutletText.setVisibility(View.VISIBLE);
			newOutletIcon.setVisibility(View.VISIBLE);
		} else {
			registerOutletText.setVisibility(View.GONE);
			newOutletIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from onDestroy. The application context throws when asked to unregister a receiver
	 * that is not registered, and the catch absorbs that. downloadReceiverRegistered is cleared
	 * before that call, so it reads false either way.
	 */
	private void unregisterDownloadReceivers(){
		try{
			if (localBroadcastManager != null) {
				localBroadcastManager.unregisterReceiver(appEventReceiver);
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(appEventReceiver);
				if(getActivity()!=null) { AppUtils.putBooleanPref(getActivity(), "field_metrics", "OnCompleteDownloadMgrIsRegistered", false); }
			}
			downloadReceiverRegistered = false;
			baseFieldMetrics.getAppContext().unregisterReceiver(downloadCompleteReceiver);
		}catch (Exception ex){ex.printStackTrace();}
	}

	/**
	 * Target name and coordinates come from preferences stored as strings, defaulting to 0; a
	 * non-numeric value makes Double.valueOf throw. Service mode 1 hands tracking to
	 * AppUtils.startProximityTracking and clears the enable flag, so this fragment's source-114
	 * distance handling stays idle. Any other mode tracks here: it starts real-time GPS, builds
	 * targetLocation and shows the proximity panel.
	 */
	private void resumeProximityTracking()
	{
		if(AppUtils.getBooleanPref(getActivity(),"field_metrics","OutletProximityTrackingEnable",false)) {
			gpsPingCount=0;
			String strOutletName= AppUtils.getStringPref(getActivity(),"field_metrics","OutletNameToProximityTrack","");
			String lon=AppUtils.getStringPref(getActivity(),"field_metrics","OutletLongitudeToProximityTrack","0");
			String lat=AppUtils.getStringPref(getActivity(),"field_metrics","OutletLatitudeToProximityTrack","0");

			if(AppUtils.AppSettings.getProximityServiceMode()==1){
				AppUtils.stopRealTimeGps(getActivity());
				AppUtils.putBooleanPref(getActivity(),"field_metrics","OutletProximityTrackingEnable",false);
				AppUtils.startProximityTracking(getActivity(), 100,strOutletName, Double.valueOf(lon),Double.valueOf(lat));
			}else {
				startRealTimeGps();
				targetLocation = new Location("tmpProximityTarget");
				targetLocation.setLongitude(Double.valueOf(lon));
				targetLocation.setLatitude(Double.valueOf(lat));
				proximityBeaconLayout.setVisibility(View.GONE);
				proximityLayout.setVisibility(View.VISIBLE);
				proximityOutletName.setText(strOutletName);
				syncStatusText.setText("...");
			}
		}
	}

	/**
	 * Background rules apply in order, with later ones overriding: over 500 amber, up to 500 blue,
	 * up to 50 app green, then within the threshold green round. Example with threshold 20 and
	 * accuracy 35: blue, then app green. Because 35 exceeds 20, DisconnectMsgAlreadySent is
	 * cleared and the countdown check runs. An accuracy of 0 changes no background and also takes
	 * the countdown branch.
	 */
	private void updateAccuracyBackground(int iGpsAccuracyThreshhold,float fAccuracy){
		try {
			if ((fAccuracy > 0) && (fAccuracy > 500)) {
				gpsAccuracyText.setBackgroundResource(R.drawable.a_shape_amber);
			}
			if ((fAccuracy > 0) && (fAccuracy <= 500)) {
				gpsAccuracyText.setBackgroundResource(R.drawable.a_shape_blue);
			}
			if ((fAccuracy > 0) && (fAccuracy <= 50)) {
				gpsAccuracyText.setBackgroundResource(R.drawable.a_shape_app_green);
			}
			gpsAccuracyText.setText("Accuracy\n" + wholeNumberFormat.format(fAccuracy) + "m");
			float fThreshold = iGpsAccuracyThreshhold;
			if( fAccuracy> fThreshold) {
				AppUtils.putBooleanPref(getActivity(),"field_metrics","DisconnectMsgAlreadySent",false);
			}
			if (fAccuracy > 0 && fAccuracy <= fThreshold) {
				gpsAccuracyText.setBackgroundResource(R.drawable.a_shape_green_round);
				gpsSatellitesText.setText("...");
				boolean blnRealTimeAlreadyStarted= AppUtils.getBooleanPref(getActivity(), "field_metrics","RealTimeModeGPSStarted",false);
				// accuracy reached: stop real time GPS once, unless proximity tracking is running
				if(getActivity()!=null && !AppUtils.getBooleanPref(getActivity(), "field_metrics","OutletProximityTrackingEnable",false)
						&& blnRealTimeAlreadyStarted && isResumed()
						&& !AppUtils.getBooleanPref(getActivity(), "field_metrics","DisconnectMsgAlreadySent",false)){
					// DisconnectMsgAlreadySent allows one stop per good-fix episode. A worse fix
					// clears it above, and onResume clears it too, so the next good fix can stop
					// GPS again.
					AppUtils.stopRealTimeGps(getActivity());
					AppUtils.putBooleanPref(getActivity(),"field_metrics","DisconnectMsgAlreadySent",true);
				}
			} else {
				checkGpsRealTimeCountdown();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * The countdown start defaults to the current time when unset, so a first call never stops
	 * GPS. Example: 5 minutes gives a limit of 300000 ms; once more than that has passed since the
	 * stored start, GPS stops and the start is reset to now. The long literal keeps the
	 * multiplication in 64-bit arithmetic. Nothing happens while proximity tracking runs.
	 */
	private void checkGpsRealTimeCountdown(){
		int iCountdownEnabled = AppUtils.AppSettings.getGpsCountdownEnabled();
		boolean blnProximityTracking = AppUtils.getBooleanPref(getActivity(),"field_metrics","OutletProximityTrackingEnable",false);
		if(iCountdownEnabled==1 && !blnProximityTracking){
			long lStartCountDown= AppUtils.getLongPref(getActivity(), "field_metrics","GpsRealTimeCountDownStart",System.currentTimeMillis());
			long lThreshold=AppUtils.AppSettings.getGpsCountdownMinutes()*60000L;
			if((System.currentTimeMillis()-lStartCountDown)>lThreshold){
				AppUtils.stopRealTimeGps(getActivity());
				AppUtils.putLongPref(getActivity(),"field_metrics","GpsRealTimeCountDownStart",System.currentTimeMillis());
			}
		}
	}

	private void updateGpsStatus(boolean blnStatus){
		if (blnStatus) {
			gpsStatusText.setText("GPS Successfully Connected");
			gpsStatusIcon.setImageResource(R.drawable.green_gps_icon);
		} else {
			gpsStatusText.setText("GPS Failed to Connect.");
			gpsStatusText.append("Please Enable GPS.");
			gpsStatusIcon.setImageResource(R.drawable.red_gps_icon);
		}
	}

	/**
	 * Clears this user's session rows in the database, plus the multi-user rows when that mode is
	 * on. It also resets the per-session preferences: selfie taken, last image path, the daily
	 * fetch flags and counters, the byte counters, and the previous coordinates, which are set to
	 * the string -99. The database helper is fetched here if it is still null.
	 */
	private void resetSessionData(){
		String companyId = AppUtils.getCompanyId(getActivity());
		String userCode = AppUtils.getUserCode(getActivity());
		int iMultiUser=AppUtils.AppSettings.getMultiUserEnabled();

		if (dataService == null) {
			dataService = baseFieldMetrics.getDatabaseHelper();
		}
		dataService.clearUserSessionData(companyId, userCode);
		if(iMultiUser==1){
			dataService.clearMultiUserSessionData(companyId, userCode);
		}
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "SelfieTakenAlreadyInSession", false);
		AppUtils.putStringPref(getActivity(), "field_metrics", "LAST_IMAGE_URL_PATH", "");
		new Holder_DataLog(getActivity()).resetDownloadedAndUploadedBytes();
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "UserInventoryFetchDoneAtLeastOnceToday", false);
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "LatestOutletVisitsFetchDoneToday", false);
		AppUtils.putStringPref(getActivity(),"field_metrics","PREV_LATTITUDE","-99");
		AppUtils.putStringPref(getActivity(),"field_metrics","PREV_LONGITUDE","-99");
		AppUtils.resetDailyCounters(getActivity());
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "LocationIsFromDeviceNotLastKnown", false);
	}

	/**
	 * Mode 6 shows the outlet selection dialog, 7 reports missing questions and 8 missing outlet
	 * types. fetchQuestionSubCategories also passes 8 for an empty result, so that case shows the
	 * outlet-types text. Every mode ends with the retry button visible and, while the fragment is
	 * visible, red status text.
	 */
	private void showFetchFailure(int iMode) {
		switch (iMode) {
			case 6:
				showOutletSelectionDialog();
				break;
			case 7://questions
				syncStatusText.append("No Questions found. Please Inform your Supervisor.");
				if (isAdded() && !getActivity().isFinishing()){
					AppUtils.showToast(getActivity(), "No Questions Found. Cannot proceed. \nPlease Inform your Supervisor",1);
				}
				broadcastNoQuestionsEvent();
				break;
			case 8://OutletTypes
				syncStatusText.append("No Outlets Types found. Please Inform your Supervisor.");
				if (isAdded() && !getActivity().isFinishing()){
					AppUtils.showToast(getActivity(), "No Outlets Types Found. Cannot proceed. \nPlease Inform your Supervisor",1);
				}
				broadcastNoOutletTypesEvent();
				break;
			default:
				break;
		}
		syncButton.setVisibility(View.VISIBLE);
		if (isVisible()) {
			try {
				syncStatusText.setTextColor(getActivity().getResources().getColor(R.color.Red));
			} catch (Resources.NotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets SYNC_SUCCESSFUL to true, but if assets are enabled and AssetsRunSuccessfull is not set,
	 * it flips back to false and arms CheckForAssetsOnFirstRun so the next sync fetches assets
	 * again. Storing today in LAST_SYNC_DATE is what makes onActivityCreated skip the daily sync
	 * on later starts. PJP mode 0 chains into fetchJourneyPlans, whose callback writes the success
	 * lines; with PJP_MODE_IN_USE 1 they are written here, timed from syncStartTime.
	 */
	private void showSyncSuccess(String localTime) {
		try {
			if (getActivity() != null && !getActivity().isFinishing()) {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try{
			String username=AppUtils.getGreetingName(getActivity());
			if(username!=null && username.length() >0) {
				showToastMessage("Sync Successfull!\n\n Have a Great " + username + "!");
			}else{
				showToastMessage(getString(R.string.SyncSuccessfull));
			}

			AppUtils.putBooleanPref(getActivity(), "field_metrics", "SYNC_SUCCESSFUL", true);
			if(AppUtils.AppSettings.getAssetsEnabled()==1 && !AppUtils.getBooleanPref(getActivity(), "field_metrics", "AssetsRunSuccessfull", false)){
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "SYNC_SUCCESSFUL", false);
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", true);
				AppUtils.showAlert(getActivity(), "Assets Fetch Failed. Please Fetch Assets Again");
			}
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "FORCE_DATA_COLLECTION", false);
			AppUtils.putStringPref(getActivity(),"field_metrics","LAST_SYNC_DATE",AppUtils.getCurrentDate());
			AppUtils.putBooleanPref(getActivity(),"field_metrics","NEW_LOG_IN_EVENT",false);
			broadcastSyncCompleteEvent();
			broadcastFinalizeSetupEvent();
			if (AppUtils.getPjpMode(getActivity()) == 0) {
				syncStatusText.append("---" + newLine);
				fetchJourneyPlans();
			}

			if (AppUtils.getIntPref(getActivity(), "field_metrics", "PJP_MODE_IN_USE", 1) == 1) {
				syncButton.setText("Synchronize");
				Long.toString(syncElapsed = System.currentTimeMillis() - syncStartTime);
				String strTook = AppUtils.formatElapsedTime(syncElapsed);
				syncStatusText.append(" " + newLine);
				syncStatusText.append("Sync Successful. Took " + strTook +newLine);

				boolean blnOffline= AppUtils.isOfflineMode();
				// With compact logging and the device online, the accumulated log is replaced by
				// the single success line before Last Sync is appended.
				if(AppUtils.AppSettings.getCompactSyncLog()==1 && !blnOffline) {
					syncStatusText.setText("Sync Successful. Took " + strTook +newLine);
				}

				syncStatusText.append("Last Sync: "+ AppUtils.formatDateTime( System.currentTimeMillis(),true) + lineSeparator);
				syncButton.setVisibility(View.VISIBLE);
			}

			AppUtils.putBooleanPref(getActivity(),"field_metrics","FIRST_TIME_RUN",false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the startup data fetch when the device is online
	 */
	private void startSyncIfNeeded() {
		// Forced data collection clears SYNC_SUCCESSFUL first. Offline, nothing happens. Online,
		// full-fetch mode 1 runs fetchSuperJson. Otherwise a device that has already done startup
		// begins with fetchOutlets and one that has not begins with fetchQuestions, and the save
		// callbacks carry the chain on from there.
		try {
			if(AppUtils.AppSettings.getForceDataCollection()==1) {
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "SYNC_SUCCESSFUL", false);
			}
			if(getActivity()!=null && AppUtils.isInternetAvailable(true,getActivity())){
				if(AppUtils.AppSettings.getFullFetchMode()==1){
					fetchSuperJson();
				}else if (AppUtils.isStartupPerformed(getActivity())) {
					fetchOutlets();
				} else {
					fetchQuestions();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Continues a successful sync into the optional modules in order. First comes inventory
	 * (fetchSkuMovements); without inventory, assets follow only when CheckForAssetsOnFirstRun is
	 * armed, otherwise the flow goes straight to showSyncSuccess. LogOffUserOnExpiredToken is
	 * cleared on every result, so onResume will not log the user off after a completed round. On
	 * failure the header ends as Dashboard, because the error title is overwritten at once.
	 */
	private void handleSyncResult(boolean blnStatus) {
		dismissWaitDialog();
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "LogOffUserOnExpiredToken", false);
		syncProgressBar.setVisibility(View.INVISIBLE);
		if (blnStatus) {
			if(AppUtils.AppSettings.getInventoryEnabled()==1) {
				inventoryLayout.setVisibility(View.VISIBLE);
				fetchSkuMovements();
			} else {
				inventoryLayout.setVisibility(View.GONE);
				if(AppUtils.AppSettings.getAssetsEnabled()==1) {
					assetsLayout.setVisibility(View.VISIBLE);
					Long.toString( elapsedMillis =System.currentTimeMillis()-taskStartTime);
					String localTime = AppUtils.formatElapsedTime(elapsedMillis);
					if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", false)){
						refreshAssetsPanel();
					}else{
						showSyncSuccess(localTime);
					}
				} else{
					assetsLayout.setVisibility(View.GONE);
					Long.toString( elapsedMillis =System.currentTimeMillis()-taskStartTime);
					showSyncSuccess(AppUtils.formatElapsedTime(elapsedMillis));
				}
			}
		} else {
			dashboardHeader.setText("Error fetching Data");
			syncStatusText.append("Error Fetching data"+newLine);
			syncStatusText.append("Sync Failed. Try again"+newLine);
			syncButton.setVisibility(View.VISIBLE);
			syncButton.setText("Try Again");
			dashboardHeader.setText("Dashboard");
		}
	}

	/**
	 * Start local subcats save
	 * @param alSubCats
	 */
	private void saveOutletSubCategories(ArrayList<HolderQuestionSubcategory> alSubCats){
		// Any dialog still open is dismissed before a new one replaces the reference. The start
		// time recorded here is what later success paths subtract to get elapsedMillis. The save
		// reports to onSubCategoriesSaved.
		dismissWaitDialog();
		showWaitDialog("Saving Outlet SubCategories");
		taskStartTime = System.currentTimeMillis();
		subCategoriesSaveTask = new SaveSubCategoriesTask(false,null,syncProgressBar,alSubCats,true);
		subCategoriesSaveTask.setCallback(this);
		subCategoriesSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showCompanyFooter(){
		fetchFooterPlaceholder();
	}

	private void showCompanyLogo(){
		fetchCachedCompanyLogoPath();
	}

	/**
	 * Only toasts while superJsonInstanceInProgress is set; onSuperJsonFetched clears that flag.
	 * FORCE_DATA_COLLECTION stays true until showSyncSuccess clears it. So an interrupted full
	 * fetch makes onActivityCreated sync again and keeps onResume from prompting for a selfie.
	 * fetchStep 1111 means a retry tap repeats this method. The task receives the status view and
	 * the current wait dialog.
	 */
	public void fetchSuperJson(){
		try{
			boolean blnSuperJsonInstanceInProgress= AppUtils.getBooleanPref(getActivity(), "field_metrics", "superJsonInstanceInProgress",false);
			if(!blnSuperJsonInstanceInProgress) {
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "FORCE_DATA_COLLECTION", true);
				fetchStep = 1111;
				syncStartTime = System.currentTimeMillis();
				dashboardHeader.setText("Fetching all your data");
				syncButton.setVisibility(View.INVISIBLE);
				syncStatusText.setText("Please Wait...talking to server" + newLine);
				startupTask = new p_full_startup_routines_async(false, getActivity(), syncStatusText, true,waitDialog);
				startupTask.setListener(this);
				startupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				AppUtils.showToast(getActivity(),"Working....",1);
			}
		}catch (Exception e) {
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchSuperJson error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Guarded by UserInventoryFetchInProgress. The catch resets that flag, so an exception while
	 * starting does not block later attempts. The header text is appended to, not replaced.
	 */
	public void fetchUserInventory() {
		try
		{
			boolean blnInventoryFetchInProgress = AppUtils.getBooleanPref(getActivity(), "field_metrics","UserInventoryFetchInProgress",false);
			if (!blnInventoryFetchInProgress) {
				userInventoryStartTime = System.currentTimeMillis();
				dashboardHeader.append("Checking Assigned Inventory");
				inventoryTask = new p_inventory_fetch_user_assigned_inventory_async(false, getActivity(), null, true,waitDialog);
				inventoryTask.setCallback(this);
				inventoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AppUtils.showToast(getActivity(), "Working....", 1);
			}

		} catch (Exception ex) {
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "UserInventoryFetchInProgress", false);
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchInventory error: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void startCompanyLogoDownload(){
		new LogoDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void startFooterDownload(){
		new FooterDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// set up the receivers for dashboard and location events
	public void registerAppReceivers() {
		// One receiver serves both the dashboard and location actions and dispatches on the source
		// extra. Sources 0, 3 and 113 break out to the action checks after the switch; every other
		// case returns. Nothing runs once the activity is gone or finishing. Settings are read for
		// each event, so a changed threshold applies from the next broadcast.
		appEventReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					int iEventSource=intent.getIntExtra("source",0);
					int iGPSAction=intent.getIntExtra("ACTION",0);
					// The satellite count is read as an int but held as a double, so it prints as
					// 7.0, for example, in the proximity feedback text.
					double iSatellites= intent.getIntExtra("Satellites",0);
					int iProxiomityTrackingTargetDistance= AppUtils.AppSettings.getProximityDistance();
					boolean blnGpsBypassUsingOutletsTable=AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "GpsBypassUsingOutletsTable", false);
					int iGpsAccuracyThreshhold= AppUtils.AppSettings.getGpsAccuracyThreshold();

					switch (iEventSource) {
						case 0:
						case 3:
							break;
						case 1:
							updateBannerMessage();
							return;
						case 900:
							// Action 3 ends proximity tracking only while it is enabled. Action
							// 117 starts real-time GPS at most once, because
							// RealTimeModeCalledOnceAlready stays set afterwards.
							if (iGPSAction == 3 && AppUtils.getBooleanPref(getActivity(), "field_metrics", "OutletProximityTrackingEnable", false)) {
								stopProximityTracking();
							}
							if (iGPSAction == 117 && !AppUtils.getBooleanPref(getActivity(), "field_metrics", "RealTimeModeCalledOnceAlready", false)) {
								startRealTimeGps();
								AppUtils.putBooleanPref(getActivity(), "field_metrics", "RealTimeModeCalledOnceAlready", true);
							}
							return;
						case 25:
							if(iGPSAction==30) {
								fetchOutlets();
							}
							return;
						case 26:
							if(iGPSAction==116){
								AppUtils.stopRealTimeGps(getActivity());
							}
							return;
						case 27:
							// Action 1111 starts the full fetch. Action 4 resumes proximity
							// tracking from the stored target and then broadcasts action 95.
							if(iGPSAction==1111)
							{
								fetchSuperJson();
							}
							if (iGPSAction == 4){
								resumeProximityTracking();
								broadcastProximityTargetEvent();
							}
							return;
						case 113: {
							float fAccuracy = intent.getFloatExtra("Accuracy", 0);
							if(fAccuracy!=0) {
								try {
									// Colour only: green within the accuracy threshold, red
									// otherwise. An accuracy of exactly 0 leaves the label
									// untouched.
									if (fAccuracy <=iGpsAccuracyThreshhold) {
										gpsAccuracyText.setTextColor(resources.getColor(R.color.Green));
									} else {
										gpsAccuracyText.setTextColor(resources.getColor(R.color.Red));
									}
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}
								gpsAccuracyText.setText("~" + wholeNumberFormat.format(fAccuracy) + "m");
							}
							// source 113 also runs the action handling below
							break;
						}
						case 114:
							try {
								// Action 98 warns the user and, while the fragment is attached,
								// reports through AppUtils.reportFakeGps. The position is still
								// processed below like any other.
								if(iGPSAction==98){
									// location reported as faked
									if(getActivity()!=null && !getActivity().isFinishing()){
										AppUtils.showToast(getActivity(),"GPS Location is FAKED!\nThis is being sent to HQ. Disciplinary Action or SUMMARY DISMISSAL may ensue.",1);
									}
									if(isAdded()){
										AppUtils.reportFakeGps(getActivity());
									}
								}

								// Distance handling runs only while proximity tracking is enabled.
								// When the outlets-table bypass is on and not overridden by the
								// ignore-bypass setting, the per-outlet allowed distance replaces
								// the default target distance.
								if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "OutletProximityTrackingEnable",false)) {
									if(AppUtils.AppSettings.getIgnoreGpsBypass()==1){
										// ignore bypass and compute the distance to the outlet
										blnGpsBypassUsingOutletsTable=false;
									}
									if(blnGpsBypassUsingOutletsTable){
										iProxiomityTrackingTargetDistance= AppUtils.getIntPref(getActivity(), "field_metrics", "OutletIDProximityTrackingDistanceAllowed",AppUtils.AppSettings.getProximityDistance());
									}
									double dLongitude = intent.getDoubleExtra("Longitude", 0.0);
									double dLatitude = intent.getDoubleExtra("Latitude", 0.0);
									float fAccuracy = intent.getFloatExtra("Accuracy", 0);
									if(fAccuracy==0 ){
										Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onReceive: ");
									}
									// Bands are multiples of the target distance D: warning at 4D,
									// then 3D, 2D and D. Example with D = 50: at or under 50 m the
									// label is app green, 150 m and beyond is red, and 100 to 150
									// m is amber. When a distance falls in no band, the background
									// set by an earlier event stays.
									float fProximityWarning=iProxiomityTrackingTargetDistance*4;
									float fFiftyPercent=0.75F*fProximityWarning;
									float fHalfOfProximityWarning=0.5F*fProximityWarning;
									float fLessThanDistanceToTarget=0.25F*fProximityWarning;

									if (currentLocation == null) {
										currentLocation = new Location("tmp");
									}
									currentLocation.setLatitude(dLatitude);
									currentLocation.setLongitude(dLongitude);
									currentLocation.setAccuracy(fAccuracy);
									if (targetLocation != null) {
										float fDistance = currentLocation.distanceTo(targetLocation);
										String strDistance = decimalFormat.format(fDistance) + "m";
										// Beyond 1000 m the value is shown in kilometres: 850 is
										// shown as 850.00m and 2500 as 2.50Km.
										if (fDistance > 1000) {
											strDistance = decimalFormat.format(fDistance / 1000) + "Km";
										}
										distanceText.setText(strDistance);
										proximityAccuracyText.setText(wholeNumberFormat.format(fAccuracy) + "m");
										float fTargetDistance = iProxiomityTrackingTargetDistance;
										if (fDistance <= fTargetDistance) {
											distanceText.setBackgroundResource(R.drawable.a_shape_app_green);
										}
										else {
											if (fDistance >= fProximityWarning) {
												distanceText.setBackgroundResource(R.drawable.a_shape_red);
											}
											if ((fDistance >= fFiftyPercent) && (fDistance <= fProximityWarning)) {
												distanceText.setBackgroundResource(R.drawable.a_shape_red);
											}
											if ((fDistance >= fHalfOfProximityWarning) && (fDistance <= fFiftyPercent)) {
												distanceText.setBackgroundResource(R.drawable.a_shape_amber);
											}
											if ((fDistance >= fTargetDistance) && (fDistance <= fLessThanDistanceToTarget)) {
												distanceText.setBackgroundResource(R.drawable.a_shape_green);
											}
										}

										// Accuracy colours here differ from the main indicator: 0
										// red, over 500 blue, up to 500 amber, and within the
										// threshold app green, which also turns the main accuracy
										// label green round.
										if (fAccuracy == 0) {
											proximityAccuracyText.setBackgroundResource(R.drawable.a_shape_red);
										}
										if (fAccuracy > 0 && fAccuracy > 500) {
											proximityAccuracyText.setBackgroundResource(R.drawable.a_shape_blue);
										}
										if (fAccuracy > 0 && fAccuracy <= 500) {
											proximityAccuracyText.setBackgroundResource(R.drawable.a_shape_amber);
										}
										if (fAccuracy > 0 && fAccuracy <= iGpsAccuracyThreshhold) {
											proximityAccuracyText.setBackgroundResource(R.drawable.a_shape_app_green);
											if(gpsAccuracyText!=null){
												gpsAccuracyText.setBackgroundResource(R.drawable.a_shape_green_round);
											}
										}
										// Reaching the target restyles the outlet name once,
										// guarded by proximityTargetAchieved, and makes it
										// tappable so it opens the outlet; it also sets the
										// GPS-bypass flag. Moving out of range clears both flags
										// and restores the plain style. Only in that out-of-range
										// case does a poor fix show satellite and ping counts.
										if (fDistance <= fTargetDistance) {
											if (!AppUtils.getBooleanPref(getActivity(), "field_metrics", "proximityTargetAchieved", false)) {
												if (isVisible()) {
													proximityAccuracyText.setBackgroundResource(R.drawable.a_shape_green_round);
													proximityFeedbackText.setText("");
													proximityOutletName.setBackgroundResource(R.drawable.selector_card_background6);
													proximityOutletName.setTextColor(getResources().getColor(R.color.White));
													proximityOutletName.setPadding(8, 8, 8, 8);
													proximityOutletName.setClickable(true);
												}
												AppUtils.putBooleanPref(getActivity(), "field_metrics", "proximityTargetAchieved", true);
												AppUtils.putBooleanPref(getActivity(), "field_metrics", "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", true);
											}
										} else {
											AppUtils.putBooleanPref(getActivity(), "field_metrics", "proximityTargetAchieved", false);
											AppUtils.putBooleanPref(getActivity(), "field_metrics", "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", false);
											proximityOutletName.setBackgroundResource(R.drawable.a_shape);
											proximityOutletName.setTextColor(resources.getColor(R.color.AccentColour));
											proximityOutletName.setClickable(false);
											if (fAccuracy > iGpsAccuracyThreshhold) {
												if (proximityFeedbackText != null && proximityFeedbackText.getVisibility() == View.VISIBLE) {
													proximityFeedbackText.setText("satellites " + iSatellites + " pings:" + gpsPingCount);
												}
											}
										}
									}
									else if (getActivity() != null && !getActivity().isFinishing()) {
										// target not set
										AppUtils.showToast(getActivity(), "Target Outlet Location is missing!!\n\nPlease Close RFM, Open and then select Outlet again.\nIf this message keeps appearing then restart your device. Likely GPS is 'stuck')", 0);
									}
								}

								// Runs for every source-114 event, tracking or not.
								// currentLocation is refreshed, and the main accuracy label and
								// its background are updated.
								double dLongitude = intent.getDoubleExtra("Longitude", 0.0);
								double dLatitude = intent.getDoubleExtra("Latitude", 0.0);
								float fAccuracy = intent.getFloatExtra("Accuracy", 0);
								if(fAccuracy==0 ){
									Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onReceive: ");
								}
								if (currentLocation == null) {
									currentLocation = new Location("tmp");
								}
								currentLocation.setLatitude(dLatitude);
								currentLocation.setLongitude(dLongitude);
								currentLocation.setAccuracy(fAccuracy);
								gpsAccuracyText.setText("Accuracy\n" + wholeNumberFormat.format(fAccuracy) + "m");
								updateAccuracyBackground(iGpsAccuracyThreshhold,fAccuracy);
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
							return;
						case 115: {
							double dSatellites = intent.getIntExtra("Satellites", 0);
							float fAccuracy = intent.getFloatExtra("Accuracy", 0);
							if(fAccuracy==0 ){
								Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onReceive: ");
							}
							// Every satellite event counts as one ping. A fix within the threshold
							// runs the countdown check here, and a poor one gets it from
							// updateAccuracyBackground. So each event runs the check once, except
							// an accuracy of 0, which runs it twice.
							gpsSatellitesText.setText(wholeNumberFormat.format(dSatellites)+" Satellites");
							gpsPingCount++;
							if(fAccuracy>iGpsAccuracyThreshhold) {
								if (proximityFeedbackText != null && proximityFeedbackText.getVisibility() == View.VISIBLE) {
									proximityFeedbackText.setText("satellites " + dSatellites + " pings:" + gpsPingCount);
								}
							}
							else {
								if (proximityFeedbackText != null && proximityFeedbackText.getVisibility() == View.VISIBLE) {
									proximityFeedbackText.setText("pinging..." + gpsPingCount);
								}
								checkGpsRealTimeCountdown();
							}
							updateAccuracyBackground(iGpsAccuracyThreshhold,fAccuracy);
							return;
						}
						case 116:
							if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
								AppUtils.showToast(getActivity(), "GPS Fix Acquired. Wait a few seconds for accuracy to stabalize", 1);
							}
							return;
						default:
							return;
					}

					// action handling for event sources 0, 3 and 113
					intent.getIntExtra("OutletTypeID", -99);
					// The action checks are independent ifs, not a switch, so one intent can
					// trigger several. Action 1 passes through the blnStatus update and then
					// forces connected, and action 0 likewise forces failed. Only action 200 uses
					// the extra as sent.
					if (iGPSAction == 115) {
						fetchQuestionSets();
					}
					if (iGPSAction == 400) {
						if (intent.getBooleanExtra("blnStatus", false)) {
							gpsStatusIcon.setImageResource(R.drawable.green_gps_icon);
						} else {
							gpsStatusIcon.setImageResource(R.drawable.red_gps_icon);
						}
					}
					if (iGPSAction == 200 || iGPSAction == 0 || iGPSAction == 1) {
						intent.getStringExtra("strMessage");
						boolean blnStatus = intent.getBooleanExtra("blnStatus", false);
						updateGpsStatus(blnStatus);
					}
					if (iGPSAction == 102) {
						requestSelfieCapture(2);
					}
					if (iGPSAction == 1) {
						updateGpsStatus(true);
					}
					if (iGPSAction == 0) {
						updateGpsStatus(false);
					}
					// Action 103 prompts for a selfie only when no dialog has been shown yet.
					// Actions 102 and 104 both redraw the avatar; 102 first rereads the path in
					// the background.
					if (iGPSAction == 103) {
						if (!selfieDialogShown) {
							showSelfieRequiredDialog();
						}
					}
					if (iGPSAction == 104) {
						showUserAvatarIfExists();
					}
					if (iGPSAction == 105) {
						newOutletLayout.setVisibility(View.VISIBLE);
						updateDashboardVisibility();
					}
					if (iGPSAction == 106) {
						newOutletLayout.setVisibility(View.GONE);
						updateDashboardVisibility();
					}
					// Action 113 reruns the sync decision in startSyncIfNeeded, which does nothing
					// while offline.
					if (iGPSAction == 113) {
						startSyncIfNeeded();
					}
				}
			}
		};

		// Registration goes through LocalBroadcastManager, so only broadcasts sent that way inside
		// this process with these two action strings arrive. onDestroy removes the receiver.
		dashboardIntentFilter = new IntentFilter("DASHBOARD_FRAGMENT_INTENT");
		locationIntentFilter = new IntentFilter("LOCATION_MANAGER_SERVICE");
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(appEventReceiver, dashboardIntentFilter);
		localBroadcastManager.registerReceiver(appEventReceiver, locationIntentFilter);
	}

	/**
	 * Receives the answer counts gathered by the task started in checkAnswersBeforeNewOutlet. The
	 * create-outlet screen is started from the activity, so its result returns to the activity,
	 * not to this fragment's onActivityResult.
	 */
	@Override
	public void onAnswerCountsLoaded(ArrayList<AnswerCountForDisplay> alAnswerCounts) {
		if (AppUtils.areAnswersComplete(alAnswerCounts)) {
			AppUtils.putIntPref(getActivity(), "field_metrics", "CALLED_FROM", 100);
			getActivity().startActivityForResult(new Intent(getActivity(), activity_create_outlet.class), 110);
		} else {
			AppUtils.showToast(getActivity(), "Previous Outlet Answers must be complete before Registering new Outlet", 1);
		}
	}

	// method to take care of starting services and initializing variables
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered before the views are bound. Broadcasts sent with
		// LocalBroadcastManager.sendBroadcast are dispatched through the main looper, so they
		// cannot be handled until this method returns.
		registerAppReceivers();
		analytics = FirebaseAnalytics.getInstance(getActivity());
		currentLocation=AppUtils.getLastKnownLocation(getActivity());
		salesAnalysisEnabled= AppUtils.AppSettings.getSalesAnalysisEnabled();
		resources=getActivity().getResources();
		// Default resume point for the retry button. 60 reruns startSyncIfNeeded, or 1111 reruns
		// the full fetch when full-fetch mode is 1.
		fetchStep=60;
		modalDialogsEnforced = AppUtils.getIntPref(getActivity(), "field_metrics", "ENFORCE_MODAL_DIALOGS", 1);
		fetchMode = AppUtils.AppSettings.getFullFetchMode();
		if(fetchMode==1) {
			fetchStep = 1111;
		}
		try{
			// API levels above 19 get the rounded dialog theme. A failure while building either
			// dialog falls back to the default theme.
			waitDialog = new ProgressDialog(getActivity());
			if (Build.VERSION.SDK_INT > 19) {
				waitDialog = new ProgressDialog(getActivity(), R.style.KAlertDialog_Rounded3);
			}
		} catch (Exception ex) {
			waitDialog = new ProgressDialog(getActivity());
			ex.printStackTrace();
		}
		waitDialog.setIndeterminate(false);
		waitDialog.setIcon(R.drawable.gears32);
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);

		// Starting the sync clock here means a sync begun during setup, before any fetch resets
		// the clock, logs its duration from fragment creation.
		syncStartTime=System.currentTimeMillis();

		// Registered on the application context, so it outlives the activity until onDestroy
		// unregisters it. downloadReceiverRegistered prevents a second registration by this
		// fragment instance.
		try {
			if (!downloadReceiverRegistered && getActivity() != null && downloadCompleteReceiver != null) {
				baseFieldMetrics.getAppContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				downloadReceiverRegistered = true;
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "OnCompleteDownloadMgrIsRegistered", true);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		pjpModeInUse = AppUtils.getIntPref(getActivity(), "field_metrics", "PJP_MODE_IN_USE", 1);
		dataService =baseFieldMetrics.getDatabaseHelper();

		mainScroll=(ScrollView)this.getActivity().findViewById(R.id.scrollMainDashboard);
		proximityBeaconLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltLayoutGPSBeacon);
		searchOutletText=(TextView)this.getActivity().findViewById(R.id.txtSearchOutlet);
		searchOutletIcon=(ImageView)this.getActivity().findViewById(R.id.imgSearchOutlet);

		syncProgressBar = (ProgressBar) this.getActivity().findViewById(R.id.progressBarSync);

		appInstance= baseFieldMetrics.getInstance();

		dashboardHeader=(TextView)this.getActivity().findViewById(R.id.txtDashboardHeader);
		syncStatusText=(TextView)this.getActivity().findViewById(R.id.txtSyncStatus);
		beaconButton=(TextView)this.getActivity().findViewById(R.id.txtBeacon);

		gpsAccuracyText=(TextView)this.getActivity().findViewById(R.id.txtGPSAccuracy);
		// debuggable builds open the camera preview from the accuracy label
		gpsAccuracyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isDebuggable = (baseFieldMetrics.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
				if(isDebuggable){
					try{
						Intent i = new Intent(getActivity(), LivePreviewActivity.class);
						startActivity(i);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});
		gpsSatellitesText=(TextView)this.getActivity().findViewById(R.id.txtGPSSatellitesCount);
		answerStatusLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltQuestionAnswerStatus);
		logoLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltLogo);
		registerOutletText=(TextView)this.getActivity().findViewById(R.id.txtRegisterOutlet);
		newOutletIcon=(ImageView)this.getActivity().findViewById(R.id.imgNewOutlet);
		// setupRetryButton writes to syncStatusText, so this call must stay after that view is
		// looked up.
		setupRetryButton();
		syncStatusIcon=(ImageView)this.getActivity().findViewById(R.id.imgSyncStatus);
		highAccuracyPrompt=(TextView)this.getActivity().findViewById(R.id.txtHighAccuracyGPSAsk);

		gpsStatusText=(TextView)this.getActivity().findViewById(R.id.txtGPSStatus);
		companyNameText=(TextView)this.getActivity().findViewById(R.id.txtCompanyName);
		loggedOnUserText=(TextView)this.getActivity().findViewById(R.id.txtLoggedOnUser);
		userAvatar=(ImageView)this.getActivity().findViewById(R.id.imgUserAvatar);
		companyLogo=(ImageView)this.getActivity().findViewById(R.id.imgCompanyLogo);
		gpsStatusIcon=(ImageView)this.getActivity().findViewById(R.id.imgSyncStatusGPS);
		companyFooterLogo=(ImageView)this.getActivity().findViewById(R.id.imgCompanyFooterLogo);
		companyFooterLogo.setVisibility(View.GONE);
		gpsStatusIcon.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		userAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// SelfieDialogShowing is cleared on every tap, so mode 1 can open the camera even
				// if an earlier launch left the flag set.
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "SelfieDialogShowing", false);
				requestSelfieCapture(1);
			}
		});

		newOutletLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltLayoutNewOutlet);
		newOutletLayout.setVisibility(View.GONE);
		registerOutletText=(TextView)this.getActivity().findViewById(R.id.txtRegisterOutlet);

		companyNameText.setText(AppUtils.getCompanyName(getActivity()));

		dashboardLayout=(RelativeLayout)this.getActivity().findViewById(R.id.rltDashboardMother);
		proximityLayout=(RelativeLayout)this.getActivity().findViewById(R.id.rltLayoutProximityTracking);
		proximityOutletName =(TextView)this.getActivity().findViewById(R.id.txtProximityTrackingOutletName);
		distanceText =(TextView)this.getActivity().findViewById(R.id.txtDistanceToTarget);
		proximityAccuracyText =(TextView)this.getActivity().findViewById(R.id.txtProximityAccuracy);
		proximityFeedbackText =(TextView)this.getActivity().findViewById(R.id.txtProximityUserFeedback);
		stopProximityButton =(TextView)this.getActivity().findViewById(R.id.txtStopProximityTracking);
		inventoryLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltLayoutInventory);
		showInventoryButton=(TextView)this.getActivity().findViewById(R.id.txtShowInventoryBtn);
		inventoryLayout.setVisibility(View.GONE);
		assetsLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltLayoutAssets);
		assetsLayout.setVisibility(View.GONE);
		syncStatusText2=(TextView)this.getActivity().findViewById(R.id.txtShowAssetBtn);
		userVisitsText=(TextView)this.getActivity().findViewById(R.id.txtUserVisits);
		userVisitsIcon=(ImageView)this.getActivity().findViewById(R.id.imgUserVisits);
		userVisitsText.setVisibility(View.GONE);
		userVisitsIcon.setVisibility(View.GONE);

		previousVisitsLayout=(ConstraintLayout)this.getActivity().findViewById(R.id.rltPreviousVisits);
		previousVisitsLayout.setVisibility(View.GONE);

		bannerText=(TextView)this.getActivity().findViewById(R.id.txtRFMBannerMsg);
		bannerText.setVisibility(View.GONE);
		bannerText.setText("");

		salesAnalysisText=(TextView)this.getActivity().findViewById(R.id.txtSalesAnalysis);
		salesAnalysisText.setVisibility(View.GONE);
		salesAnalysisIcon=(ImageView)this.getActivity().findViewById(R.id.imgSalesAnalysis);
		salesAnalysisIcon.setVisibility(View.GONE);
		// Both the visits and sales-analysis entries open their screens; visits also require
		// AppUtils.isActionAllowed.
		userVisitsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtils.isActionAllowed(getActivity())) {
					startActivity(new Intent(getActivity(), activity_outlet_visits.class));
				}
			}
		});
		salesAnalysisText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), activity_sales_analysis.class));
			}
		});

		// The my-outlets controls are looked up only for a configured layout other than
		// fragment_dashboard. They become visible only when the my-outlets setting is 1.
		if(AppUtils.AppSettings.getDashboardLayout().compareToIgnoreCase("fragment_dashboard") !=0) {
			myOutletsText=(TextView)this.getActivity().findViewById(R.id.txtMyOutlets);
			myOutletsIcon=(ImageView)this.getActivity().findViewById(R.id.imgMyOutlets);
			myOutletsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppUtils.isActionAllowed(getActivity())) {
						broadcastMyOutletsEvent();
					}
				}
			});
			myOutletsText.setVisibility(View.GONE);
			myOutletsIcon.setVisibility(View.GONE);
			if(AppUtils.AppSettings.getMyOutletsEnabled()==1){
				myOutletsText.setVisibility(View.VISIBLE);
				myOutletsIcon.setVisibility(View.VISIBLE);
			}
		}

		syncStatusText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchAssets();
			}
		});
		highAccuracyPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The inventory and asset panels were hidden above and are shown here only when enabled.
		// handleSyncResult sets them again after each sync.
		if(AppUtils.AppSettings.getInventoryEnabled()==1) {
			inventoryLayout.setVisibility(View.VISIBLE);
		}
		if(AppUtils.AppSettings.getAssetsEnabled()==1) {
			assetsLayout.setVisibility(View.VISIBLE);
		}
		showInventoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), activity_inventory.class));
			}
		});

		versionText=(TextView)this.getActivity().findViewById(R.id.lblVersion);
		try{
			String strVersionName=AppUtils.getVersionName(getActivity());
			versionText.setText(" Version:"+strVersionName);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		stopProximityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopProximityTracking();
			}
		});

		proximityOutletName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proximityBeaconLayout.setVisibility(View.VISIBLE);
				proximityLayout.setVisibility(View.GONE);
				AppUtils.openProximityOutlet(getActivity());
				// Tapping a reached outlet opens it and then triggers the stop button, which runs
				// stopProximityTracking.
				stopProximityButton.performClick();
			}
		});

		// The previous-visits section appears when either user visits or sales analysis is on, and
		// each then shows only its own text and icon.
		if(AppUtils.AppSettings.getUserVisitsEnabled()==1){
			previousVisitsLayout.setVisibility(View.VISIBLE);
			userVisitsText.setVisibility(View.VISIBLE);
			userVisitsIcon.setVisibility(View.VISIBLE);
		}
		if(AppUtils.AppSettings.getSalesAnalysisEnabled()==1){
			previousVisitsLayout.setVisibility(View.VISIBLE);
			salesAnalysisText.setVisibility(View.VISIBLE);
			salesAnalysisIcon.setVisibility(View.VISIBLE);
		}

		// The logo is always loaded; the footer only when COMPANY_FOOTER_ENABLED is set. Each
		// reads a stored path and falls back to a download.
		showCompanyLogo();
		boolean blnCompanyFooterIsPresentOnServer=AppUtils.getBooleanPref(getActivity(), "field_metrics", "COMPANY_FOOTER_ENABLED",false);
		if(blnCompanyFooterIsPresentOnServer){
			showCompanyFooter();
		}
		clearStartupFlags();
		// on log in, check for outlets... sync
		boolean blnNewLogIn = AppUtils.getBooleanPref(getActivity(), "field_metrics", "NEW_LOG_IN_EVENT", true);
		boolean blnForceDataCollection= AppUtils.getBooleanPref(getActivity(), "field_metrics", "FORCE_DATA_COLLECTION", false);
		// A new login (true by default when unset) or forced collection syncs at once. Otherwise a
		// required new session resets session data and shows the restart dialog. Online, a
		// LAST_SYNC_DATE different from today arms asset checking and syncs; offline, only a
		// message is shown. Example: the last sync was stored on an earlier day and data is on, so
		// startSyncIfNeeded runs. showSyncSuccess then stores today, and later starts that day
		// skip the sync.
		if (!blnNewLogIn && !blnForceDataCollection) {
			if (AppUtils.isNewSessionRequired(getActivity())) {
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "FetchRegionsAndLocalitiesSucceeded",false);
				resetSessionData();
				showRestartRequiredDialog();
			} else if (AppUtils.isInternetAvailable(true,getActivity())) {
				String strLastDateStored = AppUtils.getStringPref(getActivity(), "field_metrics", "LAST_SYNC_DATE", "");
				// new day: run the sync again
				if (strLastDateStored.compareToIgnoreCase(AppUtils.getCurrentDate()) != 0) {
					AppUtils.putBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", true);
					startSyncIfNeeded();
				}
			} else {
				syncStatusText.setText("Please switch on Data on your Device to continue.");
				syncStatusText.append("Upload of answers and synchronization requires internet access.");
			}
		} else {
			startSyncIfNeeded();
		}

		beaconButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(AppUtils.isInternetAvailable(true,getActivity())) {
					if (isAdded() && isAdded()) {
						AppUtils.showToast(getActivity(), "Sending Beacon", 1);
					}
					// Beacon taps need internet. High-accuracy mode switches the app into high
					// accuracy and asks the user to wait; otherwise real-time GPS is started.
					if(AppUtils.AppSettings.getHighAccuracyMode()==1){
						baseFieldMetrics.setHighAccuracyMode(true);
						AppUtils.showAlert(getActivity(),"Attempting to Start High Accuracy. Kindly wait a moment then Tap Locate Now ");
						AppUtils.setHighAccuracyGps(getActivity(), true);
					}else {
						startRealTimeGps();
					}
				}
			}
		});

		// The GPS label starts from the device's current GPS setting, and later location events
		// update it.
		boolean blnUserGPSCurrentStatus= AppUtils.isGpsEnabled(getActivity());
		updateGpsStatus(blnUserGPSCurrentStatus);

		AppUtils.getIntPref(getActivity(), "field_metrics", "PJP_MODE_IN_USE", 1);
		updateDashboardVisibility();

		// Registering a new outlet first requires the previous outlet's answers to be complete,
		// which is checked in the background.
		registerOutletText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtils.isActionAllowed(getActivity())) {
					checkAnswersBeforeNewOutlet();
				}
			}
		});

		// Opens the local outlet selector only when AppUtils.isActionAllowed agrees.
		searchOutletText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(AppUtils.isActionAllowed(getActivity())) {
					openOutletSelector();
				}
			}
		});
	}

	// receive result from the selfie activity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		selfieDialogShown=false;
		// Only result code 1003 is handled, and it expects extras. A captured image runs
		// onSelfieCaptured and redraws the avatar. A capture without an image, with selfies
		// required, also redraws it; a still-missing image then reaches showSelfieMissingState,
		// which can tap the avatar and reopen the camera until a selfie exists.
		if (resultCode == 1003) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.getBoolean("ImageWasCaptured")) {
					AppUtils.onSelfieCaptured(getActivity());
					requestSelfieCapture(2);
				} else if(AppUtils.AppSettings.getSelfieRequired()==1) {
					startImageCheck(2);
				}
			}
		}
	}

	// create the view of the java class using the defined xml
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing null as the parent means the container's layout params are not applied to the
		// root. The custom layout is chosen only for an exact case-insensitive name match.
		if(AppUtils.AppSettings.getDashboardLayout().compareToIgnoreCase("fragment_dashboard_custom")==0){
			return inflater.inflate(R.layout.fragment_dashboard_custom, null);
		}
		return inflater.inflate(R.layout.fragment_dashboard, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterDownloadReceivers();
	}

	/**
	 * Builds a new dialog on every call and overwrites waitDialog, using a different rounded theme
	 * from the one in onActivityCreated. Nothing is shown once the fragment has no activity.
	 */
	public void showWaitDialog(String strMessage) {
		try {
			if (getActivity() != null) {
				try {
					waitDialog = new ProgressDialog(getActivity());
					if (Build.VERSION.SDK_INT > 19) {
						waitDialog = new ProgressDialog(getActivity(), R.style.KAlertDialog_Rounded);
					}
				} catch (Exception ex) {
					waitDialog = new ProgressDialog(getActivity());
					ex.printStackTrace();
				}
				waitDialog.setIndeterminate(false);
				waitDialog.setIcon(R.drawable.gears32);
				waitDialog.setIndeterminate(false);
				waitDialog.setCancelable(false);
				waitDialog.setMessage(strMessage);
				waitDialog.show();
			}
		} catch (Exception e) {
			Log.e("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " showWaitDialog: error " + e.getMessage());
		}
	}

	public void showSynchronizeButton() {
		syncButton.setVisibility(View.VISIBLE);
		syncButton.setText("Synchronize");
	}

	/**
	 * Example: blnStatus false with 12 items logs Found 12 Stock Balance Items, false with 0 logs
	 * No Stock items Found, and true logs the fixed label. The duration runs from
	 * userInventoryStartTime. Assets follow only when CheckForAssetsOnFirstRun is armed; otherwise
	 * the sync finishes here.
	 */
	@Override
	public void onStockBalanceFetched(int iItemCount, boolean blnStatus) {
		String strMessage = !blnStatus ? iItemCount > 0 ? "Found " + iItemCount + " Stock Balance Items" : "No Stock items Found"
				: "Stock balance items:";
		long lElapsed = System.currentTimeMillis() - userInventoryStartTime;
		Long.toString(lElapsed);
		String localTime = AppUtils.formatElapsedTime(lElapsed);
		syncStatusText.append(strMessage + "Took:" + localTime + "\n");
		if (AppUtils.AppSettings.getAssetsEnabled() == 1) {
			assetsLayout.setVisibility(View.VISIBLE);
			if (AppUtils.getBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", false)) {
				fetchAssets();
			} else {
				showSyncSuccess(localTime);
			}
		} else {
			assetsLayout.setVisibility(View.GONE);
			Long.toString(elapsedMillis = System.currentTimeMillis() - taskStartTime);
			showSyncSuccess(AppUtils.formatElapsedTime(elapsedMillis));
		}
	}

	/**
	 * Handles Journey Plans fetch result
	 * @param blnStatus whether the Journey Plans were fetched
	 */
	@Override
	public void onJourneyPlansFetched(boolean blnStatus) {
		// Resets the retry point to 60. On success it writes the same lines showSyncSuccess writes
		// in PJP mode 1. On failure the retry button appears, but since fetchStep is 60 a tap runs
		// startSyncIfNeeded rather than journey plans.
		dismissWaitDialog();
		fetchStep = 60;
		if(blnStatus) {
			showSynchronizeButton();
			syncButton.setText("Synchronize");
			Long.toString(syncElapsed = System.currentTimeMillis() - syncStartTime);
			String localTime = AppUtils.formatElapsedTime(syncElapsed);
			syncStatusText.append(" " + newLine);
			syncStatusText.append("Sync Successful. Took " + localTime + newLine);
			int iModal = AppUtils.AppSettings.getCompactSyncLog();
			boolean blnOffline = AppUtils.isOfflineMode();
			if (iModal == 1 && !blnOffline) {
				syncStatusText.setText("Sync Successful. Took " + localTime + newLine);
			}
			syncStatusText.append("Last Sync: " + AppUtils.formatDateTime(System.currentTimeMillis(), true) + lineSeparator);
			syncButton.setVisibility(View.VISIBLE);
		} else {
			syncStatusText.append("Failed to fetch Journey Plans");
			syncButton.setText("Retry Fetching JPs");
			syncButton.setVisibility(View.VISIBLE);
			dashboardHeader.setText("Error fetching JourneyPlans");
			syncStatusText.append("Error Fetching JourneyPlans" + newLine);
			dashboardHeader.setText("Dashboard");
		}
	}

	// counts unfinished answers before a new outlet can be registered
	public void checkAnswersBeforeNewOutlet(){
		// OverallAnswersSessionRunning blocks a second count while one is running. The count task
		// reports to onAnswerCountsLoaded.
		if(!AppUtils.getBooleanPref(getActivity(), "field_metrics", "OverallAnswersSessionRunning", false)){
			AppUtils.setAnswersSessionRunning(getActivity(), true);
			taskStartTime = System.currentTimeMillis();
			answerSyncTask = new OutletCountTask(false, getActivity(), null, null, true);
			answerSyncTask.setListener(this);
			answerSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * In step mode (full fetch 0), saved outlets chain into fetchQuestions, and any pending
	 * question sets are saved as well. NO_OUTLETS_FOR_COMPANY records whether the save reported
	 * zero outlets.
	 */
	@Override
	public void onOutletsSaved(boolean blnStatus, int iOutletCount) {
		dismissWaitDialog();
		syncProgressBar.setVisibility(View.INVISIBLE);
		if(blnStatus)
		{
			Long.toString(outletsElapsed=System.currentTimeMillis()-outletsStartTime);
			String localTime = AppUtils.formatElapsedTime(outletsElapsed);
			onSaveSuccessState();
			try{
				syncStatusText.append(pendingOutlets.size()+" Outlets save took " +localTime+newLine);
			}
			catch(Exception ex){
				syncStatusText.append("Outlets save took " + localTime+newLine);
			}
			fetchMode = AppUtils.AppSettings.getFullFetchMode();
			if(fetchMode==0) {
				fetchQuestions();
			}
			dataService.updateOutletsForRegionSelection();
			AppUtils.setSyncInProgress(getActivity(), false);
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "NO_OUTLETS_FOR_COMPANY", iOutletCount == 0);
			if (pendingQuestionSets2 != null) {
				saveQuestionSets(pendingQuestionSets2);
			}
		}
		else
		{
			showSaveErrorState();
			dashboardHeader.setText("Error fetching outlets");
			syncStatusText.append("Error Fetching outlets"+newLine);
			dashboardHeader.setText("Dashboard");
		}
	}

	/**
	 * LAST_SLEEP_TIME records when the dashboard left the foreground, before the superclass pause
	 * runs.
	 */
	@Override
	public void onPause() {
		baseFieldMetrics.activityPaused();
		AppUtils.markAppPaused();
		AppUtils.putLongPref(getActivity(), "field_metrics", "LAST_SLEEP_TIME", System.currentTimeMillis());
		super.onPause();
	}

	/**
	 * When the dashboard becomes visible to the user, AppUtils is notified and the banner is
	 * refreshed from the current settings.
	 */
	@Override
	public void setUserVisibleHint(boolean blnVisible) {
		super.setUserVisibleHint(blnVisible);
		if(blnVisible) {
			AppUtils.onDashboardShown(getActivity());
			updateBannerMessage();
		}
	}

	/**
	 * Always leaves the sync button visible. A caller that wants it hidden sets that after this
	 * call, as the fetch responses do.
	 */
	public void dismissWaitDialog() {
		try {
			dismissDialogSafely(waitDialog);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		syncButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Dismisses only a dialog that is showing while the activity is alive. A ProgressDialog's
	 * context is a theme wrapper, so the cast to ContextWrapper holds. When its base is an
	 * Activity, that activity must also not be destroyed; any other base dismisses directly.
	 */
	public void dismissDialogSafely(ProgressDialog dialog) {
		try {
			if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
				if (((ContextWrapper) dialog.getContext()).getBaseContext() instanceof Activity) {
					if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
						dismissDialog(dialog);
					}
				} else {
					dismissDialog(dialog);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Exceptions thrown by dismiss are ignored here.
	 */
	public void dismissDialog(ProgressDialog dialog) {
		try {
			dialog.dismiss();
		} catch (Exception ex) {
		}
	}

	/**
	 * superJsonInstanceInProgress is cleared first so fetchSuperJson can start again on retry. A
	 * 401 logs the user off before the failure text is written. With device authorization on,
	 * codes 0 and 504 get a connection header, any other failure gets a device-authorization
	 * header, and DeviceAuthGiven is cleared. Code 0 only writes text; the other listed codes also
	 * report the error.
	 */
	@Override
	public void onSuperJsonFetched(boolean blnSuccess, SuperJSONSummary jsonSummary, int iErrorMessage) {
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "superJsonInstanceInProgress", false);
		if(iErrorMessage ==401){
			AppUtils.logOffUser(getActivity(),getString(R.string.TOKEN_EXPIRED_MESSAGE));
		}
		if (!blnSuccess) {
			syncStatusText.append("Operation was not successfull.Please try again.\nClose then Open RFM first.");
			syncButton.setVisibility(View.VISIBLE);
			syncButton.setText(" Tap to  Retry ");
			if(AppUtils.AppSettings.getDeviceAuthEnabled()==1) {
				syncStatusText.append("\n");
				syncStatusText.append("\n");
				if(iErrorMessage ==0 || iErrorMessage ==504){
					syncStatusText.append("------Internet Connection Failure------");
				}else {
					syncStatusText.append("------Device Authorization------");
				}
				syncStatusText.append("\n");
				AppUtils.putBooleanPref(getActivity(), "field_metrics", "DeviceAuthGiven", false);
			}
			try{
				if(syncStatusText!=null && getActivity()!=null && !getActivity().isFinishing()){
					switch (iErrorMessage) {// known errors relating to connection stability and device authorization
						case 0:
							syncStatusText.append(getString(R.string.DATA_CONNECTIVITY_TO_INTERNET_FAILED_OR_TIMED_OUT));
							break;
						case 699://---status unknown
							syncStatusText.append(getString(R.string.DEVICE_REG_STATUS_UNKNOWN));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DEVICE_REG_STATUS_UNKNOWN), 699);
							break;
						case 650://---not found in db
							syncStatusText.append(getString(R.string.DEVICE_NOT_FOUND_IN_DB));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DEVICE_NOT_FOUND_IN_DB), 650);
							break;
						case 651://---registration pending
							syncStatusText.append(getString(R.string.DEVICE_PENDING_AUTHORIZATION));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DEVICE_PENDING_AUTHORIZATION), 651);
							break;
						case 652://---authorization denied
							syncStatusText.append(getString(R.string.DEVICE_AUTH_DENIED));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DEVICE_AUTH_DENIED), 652);
							break;
						case 401://---token expired
							syncStatusText.append(getString(R.string.USER_TOKEN_EXPIRED));
							AppUtils.reportSyncError(getActivity(), getString(R.string.USER_TOKEN_EXPIRED), 401);
							break;
						case 504://---internet connection timeout
							syncStatusText.append(getString(R.string.DATA_CONNECTIVITY_TO_INTERNET_FAILED_OR_TIMED_OUT));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DATA_CONNECTIVITY_TO_INTERNET_FAILED_OR_TIMED_OUT), 504);
							break;
						case 406://---device id blank
							syncStatusText.append(getString(R.string.DEVICE_ID_BLANK));
							AppUtils.reportSyncError(getActivity(), getString(R.string.DEVICE_ID_BLANK), 406);
							break;
						default:
							break;
					}
				}
			}
			catch(Exception ex){ex.printStackTrace();}

		} else {
			// Success marks the device as authorized and logs the counts from the summary, with
			// region, locality and distributor counts only when regions are enabled.
			// handleSyncResult then continues into inventory and assets.
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "DeviceAuthGiven", true);
			questionsSaved = jsonSummary.getQuestionsTotal();
			questionSetsSaved = jsonSummary.getQuestionSetTotal();
			outletsSaved = jsonSummary.getOutletsTotal();
			syncStatusText.append("Saved " + questionsSaved+ " Questions\n");
			syncStatusText.append("Saved " + questionSetsSaved + " Question Sets\n");
			syncStatusText.append("Saved " + outletsSaved + " Outlets\n");
			if(AppUtils.AppSettings.getRegionsEnabled()==1) {
				regionsSaved = jsonSummary.getRegions();
				localitiesSaved = jsonSummary.getLocalities();
				distributorsSaved = jsonSummary.getDistributoirs();
				syncStatusText.append("Saved " + regionsSaved + " Regions\n");
				syncStatusText.append("Saved " + localitiesSaved + " Localities\n");
				syncStatusText.append("Saved " + distributorsSaved + " Distributors\n");
			}
			handleSyncResult(blnSuccess);
		}
	}

	@Override
	public void onSyncResult(boolean blnStatus) {
		handleSyncResult(blnStatus);
	}

	@Override
	public void onResume() {
		// Order matters. The resume check and the expired-token logoff run before any fetch, and a
		// required new session resets data and shows the restart dialog instead of fetching.
		// Otherwise a pending outlet-fetch request is consumed once, a successful outlet creation
		// is announced once, and proximity tracking resumes.
		super.onResume();
		AppUtils.markAppResumed();
		AppUtils.putBooleanPref(getActivity(),"field_metrics","DisconnectMsgAlreadySent",false);
		baseFieldMetrics.activityResumed();
		if(AppUtils.AppSettings.getResumeCheckEnabled()==1 && AppUtils.isResumeCheckDue()){
			AppUtils.runResumeCheck(getActivity());
		}
		if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "LogOffUserOnExpiredToken", false)){
			AppUtils.logOffUser(getActivity(),getString(R.string.TOKEN_EXPIRED_MESSAGE));
		}
		if (!AppUtils.isNewSessionRequired(getActivity())) {
			// The outlet-fetch flag is cleared before fetching, so each request runs once even if
			// the fetch then fails.
			if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "ACTION_FETCH_COMPANY_OUTLETS", false)){
				AppUtils.putBooleanPref(getActivity(),"field_metrics","ACTION_FETCH_COMPANY_OUTLETS",false);
				if(AppUtils.AppSettings.getFullFetchMode()==1){
					fetchSuperJson();
				}else {
					fetchOutlets();
				}
			}
			if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "NEW_OUTLET_CREATION_SUCCEEDED",false)){
				broadcastNewOutletStartEvent();
				AppUtils.putBooleanPref(getActivity(),"field_metrics","NEW_OUTLET_CREATION_SUCCEEDED",false);
			}
			resumeProximityTracking();
		} else {
			resetSessionData();
			showRestartRequiredDialog();
		}

		// selfie logic
		int iMediaRequiredForTask = AppUtils.AppSettings.getSelfieRequired();
		int iSelfieRequiredForNewOutletRegistration = AppUtils.AppSettings.getSelfieForOutletRegistration();
		boolean blnSyncSuccessful = AppUtils.getBooleanPref(getActivity(), "field_metrics", "SYNC_SUCCESSFUL", false);
		boolean blnForceDataCollection= AppUtils.getBooleanPref(getActivity(), "field_metrics", "FORCE_DATA_COLLECTION", false);
		boolean blnSelfieTakenAlreadyInSession = AppUtils.getBooleanPref(getActivity(), "field_metrics", "SelfieTakenAlreadyInSession", false);
		// Example: selfie required, not limited to outlet registration, last sync successful, no
		// selfie this session, nothing forced and no dialog shown. ImageCheckTask then runs in
		// mode 2, and a missing image can lead on to the camera through showSelfieMissingState.
		if(!blnSelfieTakenAlreadyInSession && !blnForceDataCollection && iMediaRequiredForTask==1
				&& iSelfieRequiredForNewOutletRegistration==0 && blnSyncSuccessful && !selfieDialogShown){
			startImageCheck(2);
		}
		if(blnSelfieTakenAlreadyInSession){
			// show the cached selfie instead of waiting
			try {
				// Falls back to the in-memory path when the preference is unset.
				String strUserImagePath=AppUtils.getStringPref(getActivity(),"field_metrics","LAST_IMAGE_URL_PATH",userImagePath);
				if(AppUtils.isNotEmpty(strUserImagePath)){
					showAvatarFromPath(strUserImagePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void downloadCompanyLogo(String strCompanyLogoUrl,String strImageFileName) {
		// Runs only when a company name is stored. The file goes to the app's external pictures
		// directory under CompanyLogos, and an earlier file of the same name is deleted before
		// enqueueing. Completion arrives at downloadCompleteReceiver, which stores the path as the
		// logo because a _logo.jpg name contains no footer.
		String strCompanyName = AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_NAME","");
		if(AppUtils.isNotEmpty(strCompanyName)){
			File LogoDir = baseFieldMetrics.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

			File newCompanyDir=new File(LogoDir,"CompanyLogos");
			if(!newCompanyDir.exists()){
				newCompanyDir.mkdir();
			}

			// Create a name for the saved image
			companyLogoPath = newCompanyDir.getPath()+ "/"+ strImageFileName;
			downloadedFile = new File(companyLogoPath);
			downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(strCompanyLogoUrl);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			Uri destinationUri = Uri.fromFile(downloadedFile);

			if(downloadedFile.isFile()){
				downloadedFile.delete();
			}
			// Allowed over Wi-Fi or mobile data and listed in the system downloads UI.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
					.setVisibleInDownloadsUi(true).setDescription
							("Logo download").setTitle
							("FieldMetrics Company Logos download")
					.setDestinationUri(destinationUri);

			downloadManager.enqueue(request);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void startImageCheck(int iMode) {
		// Each call starts a new ImageCheckTask on the thread pool, so overlapping calls can run
		// side by side.
		new ImageCheckTask(iMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void downloadCompanyFooter(String strCompanyFooterLogoUrl,String strImageFileName) {
		// Same flow as downloadCompanyLogo with a footer destination. The _FooterImage.jpg name is
		// what makes the completion receiver store it as the footer.
		String strCompanyName = AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_NAME","");
		if(AppUtils.isNotEmpty(strCompanyName)){
			File LogoDir = baseFieldMetrics.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

			File newCompanyDir=new File(LogoDir,"CompanyLogos");
			if(!newCompanyDir.exists()){
				newCompanyDir.mkdir();
			}

			// Create a name for the saved image
			companyFooterPath = newCompanyDir.getPath()+ "/"+ strImageFileName;
			downloadedFile = new File(companyFooterPath);
			downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(strCompanyFooterLogoUrl);

			DownloadManager.Request request = new DownloadManager.Request(uri);
			Uri destinationUri = Uri.fromFile(downloadedFile);

			if(downloadedFile.isFile()){
				downloadedFile.delete();
			}
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
					.setVisibleInDownloadsUi(true)
					.setTitle
							("FieldMetrics Company Logo Footer download")
					.setDestinationUri(destinationUri);

			downloadManager.enqueue(request);
		}
	}

	@Override
	public void onStop() {
		// Dismisses the wait dialog and cancels the outlet, outlet-type and questions save tasks
		// with interruption. The other task references are not touched here.
		dismissWaitDialog();
		if (outletsSaveTask != null) {
			outletsSaveTask.cancel(true);
		}
		if (outletTypesSaveTask != null) {
			outletTypesSaveTask.cancel(true);
		}
		if (questionsSaveTask != null) {
			questionsSaveTask.cancel(true);
		}
		super.onStop();
	}

	public void fetchAssets() {
		try
		{
			// Guarded by AssetFetchInProgress, which the catch resets. The task reports to
			// onAssetsSaved.
			boolean blnAssetFetchInProgress = AppUtils.getBooleanPref(getActivity(), "field_metrics","AssetFetchInProgress",false);
			if (!blnAssetFetchInProgress) {
				assetsStartTime = System.currentTimeMillis();
				dashboardHeader.append("Checking Assets");
				assetsTask = new p_assets_fetch_assetdetails_mother_async(false, getActivity(), null, true);
				assetsTask.setListener(this);
				assetsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AppUtils.showToast(getActivity(), "Working....", 1);
			}

		} catch (Exception ex) {
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "AssetFetchInProgress", false);
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchAsset error: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Callback for the question sets save task
	 * @param blnStatus whether questionsets were saved
	 */
	@Override
	public void onQuestionSetsSaved(boolean blnStatus) {
		// On success the retry point becomes 60 and the chain moves on to question subcategories.
		// On failure fetchStep keeps the value fetchQuestionSets gave it.
		dismissWaitDialog();
		syncProgressBar.setVisibility(View.INVISIBLE);
		if(blnStatus)
		{
			fetchStep=60;
			showSynchronizeButton();
			Long.toString(questionSetsElapsed =System.currentTimeMillis()- questionSetsStartTime);
			String localTime = AppUtils.formatElapsedTime(questionSetsElapsed);
			dashboardHeader.setText("Dashboard");
			onSaveSuccessState();
			try{syncStatusText.append(pendingQuestionSets2.size()+" Question Sets Save Took " +localTime+newLine);}
			catch(Exception ex){ syncStatusText.append("Question Sets Save Took " + localTime+newLine);}

			fetchQuestionSubCategories();
		}
		else
		{
			dashboardHeader.setText("Error fetching Questions");
			showSaveErrorState();
			syncStatusText.append("Error Fetching Question Sets"+newLine);
			dashboardHeader.setText("Dashboard");
		}
	}

	public void saveOutletTypes(ArrayList<HolderOutletTypes> result) {
		// The start time set here is what later success paths subtract to get elapsedMillis.
		showWaitDialog("Saving Outlet Types");
		taskStartTime = System.currentTimeMillis();
		outletTypesSaveTask = new OutletTypesSaveTask(false, dashboardHeader, null, result, false);
		outletTypesSaveTask.setListener(this);
		outletTypesSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void requestCompanyLogoDownload(){
		startCompanyLogoDownload();
	}

	/**
	 * Callback for the questions save task
	 * @param blnStatus whether all questions were saved
	 * @param blnForceFullRestart whether the full data fetch must be run again
	 */
	@Override
	public void onQuestionsSaved(boolean blnStatus, boolean blnForceFullRestart) {
		// A forced restart overrides everything: FORCE_DATA_COLLECTION is set, the retry point
		// becomes 1111 and the retry button is rebound, so the user's next tap runs the full
		// fetch. On plain success in step mode, question sets are fetched next and any pending
		// outlets are saved.
		dismissWaitDialog();
		if (blnForceFullRestart) {
			dismissWaitDialog();
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "FORCE_DATA_COLLECTION", true);
			fetchStep = 1111;
			syncButton.setVisibility(View.VISIBLE);
			setupRetryButton();
		} else if (blnStatus) {
			fetchMode = AppUtils.AppSettings.getFullFetchMode();
			if (fetchMode == 0) {
				fetchQuestionSets();
			}
			fetchStep = 60;
			showSynchronizeButton();
			Long.toString(questionsElapsed = System.currentTimeMillis() - questionsStartTime);
			String localTime = AppUtils.formatElapsedTime(questionsElapsed);
			dashboardHeader.setText("Dashboard");
			onSaveSuccessState();
			try {
				syncStatusText.append(pendingQuestions.size() + " Questions save took " + localTime + newLine);
			} catch (Exception ex) {
				syncStatusText.append("Questions save took " + localTime + newLine);
			}
			if (pendingOutlets != null) {
				saveOutlets(pendingOutlets);
			} else {
				AppUtils.showToast(getActivity(), "No Outlets to save", 1);
			}
		} else {
			showSaveErrorState();
			syncStatusText.append("Error Fetching Questions" + newLine);
			dashboardHeader.setText("Dashboard");
		}
	}

	public void saveOutlets(ArrayList<HolderOutletsMerc> result) {
		// The outlet save reports to onOutletsSaved, which may chain into fetchQuestions.
		dismissWaitDialog();
		prepareSaveState();
		outletsStartTime = System.currentTimeMillis();
		outletsSaveTask = new OutletSaveTask(dashboardHeader,getActivity(),result,true,true);
		outletsSaveTask.setListener(this);
		outletsSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void requestFooterDownload(){
		startFooterDownload();
	}

	/**
	 * Handles the SKU movements fetch result
	 * @param iItemCount Count of inventory items
	 * @param strErroMssg Error Message if any
	 */
	@Override
	public void onInventoryFetched(int iItemCount, String strErroMssg) {
		// With inventory on, this logs the count, marks the user as having inventory and chains
		// into fetchUserInventory. Any error text is toasted using the application instance as
		// context. With inventory off, assets follow only if CheckForAssetsOnFirstRun is armed.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		if(AppUtils.AppSettings.getInventoryEnabled()==1) {
			inventoryLayout.setVisibility(View.VISIBLE);
			Long.toString(elapsedMillis = System.currentTimeMillis() - skuFetchStartTime);
			String localTime = AppUtils.formatElapsedTime(elapsedMillis);
			syncStatusText.append("Inventory Found " + iItemCount + " items. Took:" + localTime + "\n");
			inventoryLayout.setVisibility(View.VISIBLE);
			AppUtils.putBooleanPref(getActivity(),"field_metrics", "UserHasInventory",true);
			fetchUserInventory();

			if(AppUtils.isNotEmpty(strErroMssg)){
				AppUtils.showToast(appInstance, "An Error Occured. Error was\n"+ strErroMssg,0);
			}
		} else {
			inventoryLayout.setVisibility(View.GONE);
			if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", false)){
				refreshAssetsPanel();
			}
		}
	}

	public void saveQuestionSets(ArrayList<HolderQuestionSet> result) {
		questionSetsStartTime = System.currentTimeMillis();
		prepareSaveState();
		questionSetsSaveTask = new SaveQuestionSetsTask(dashboardHeader, getActivity(), result, false,true);
		questionSetsSaveTask.setCallback(this);
		questionSetsSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void fetchSkuMovements() {
		try
		{
			// Requests SKU type ids 0 and 2, guarded by InventoryFetchInProgress, which the catch
			// resets. The sync button stays hidden while it runs, and the task reports to
			// onInventoryFetched.
			if (!AppUtils.getBooleanPref(getActivity(), "field_metrics", "InventoryFetchInProgress", false)) {
				skuTypeIds = new ArrayList<>();
				skuTypeIds.add(Integer.valueOf(0));
				skuTypeIds.add(Integer.valueOf(2));
				skuFetchStartTime = System.currentTimeMillis();
				syncButton.setVisibility(View.INVISIBLE);
				skuMovementsTask = new p_inventory_fetch_sku_movements_async(false, getActivity(), syncStatusText, true, waitDialog, skuTypeIds);
				skuMovementsTask.setCallback(this);
				skuMovementsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AppUtils.showToast(getActivity(), "Working....", 1);
			}
		} catch (Exception ex) {
			AppUtils.putBooleanPref(getActivity(), "field_metrics", "InventoryFetchInProgress", false);
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchInventory error: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void saveQuestions(ArrayList<HolderQuestions> result) {
		// The questions save reports to onQuestionsSaved, which may ask for a full restart instead
		// of continuing.
		questionsStartTime = System.currentTimeMillis();
		prepareSaveState();
		questionsSaveTask = new SaveQuestionsTask(false,dashboardHeader,getActivity(),result,false);
		questionsSaveTask.setCallback(this);
		questionsSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void fetchOutletTypes() {
		// The first attempt gets 45 s and there is one retry. Volley grows the timeout by itself
		// times the multiplier 1.0, so the retry waits 90 s, about 135 s in all before the error
		// listener runs. The response moves the retry point to 1111, and an empty list shows
		// failure mode 8.
		taskStartTime = System.currentTimeMillis();
		this.showWaitDialog("Fetching Types of Outlets");
		fetchStep = 40;
		taskStartTime = System.currentTimeMillis();
		dashboardHeader.setText("Fetching OutletTypes");
		syncStatusText.append("Fetching Company OutletTypes" + newLine);
		String strCompanyId = AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_ID", "None");
		String strUserCode =  AppUtils.getRequestUserCode(getActivity());
		if (isVisible()) {
			try {
				syncStatusText.setTextColor(getActivity().getResources().getColor(R.color.PrimaryColor));
			} catch (Resources.NotFoundException ex) {
				ex.printStackTrace();
			}
		}
		Request<?> request = OutletTypesRequest.fetchOutletTypes(
				new Response.Listener<ArrayList<HolderOutletTypes>>() {
					@Override
					public void onResponse(ArrayList<HolderOutletTypes> alOutletTypes) {
						fetchStep=1111;
						AppUtils.setFetchInProgress(getActivity(), false);
						dismissWaitDialog();
						syncButton.setVisibility(View.GONE);
						elapsedMillis = System.currentTimeMillis() - taskStartTime;
						Long.toString(elapsedMillis);
						String t = AppUtils.formatElapsedTime(elapsedMillis);
						syncStatusText.append("Found " + alOutletTypes.size() + " OutletTypes. Took " + t + newLine);
						if (alOutletTypes.size() > 0) {
							dismissWaitDialog();
							saveOutletTypes(alOutletTypes);
						} else {
							showFetchFailure(8);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						AppUtils.setFetchInProgress(getActivity(), false);
						dismissWaitDialog();
						syncButton.setVisibility(View.VISIBLE);
						syncButton.setText("Retry");
						String errorMessage1 =  e.getMessage();
						if (errorMessage1 != null) {
							syncStatusText.append("Error fetching Outlet Types. Error was\n" + errorMessage1);
						}
						syncStatusText.append("Fetching Outlet Types Failed\nInform Supervisor and try after some time");
						AppUtils.handleVolleyError(getActivity(), e, "Fetching Outlet Types Failed\nInform Supervisor and try after some time");
					}
				},
				strCompanyId, strUserCode);
		request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
		baseFieldMetrics.addToRequestQueue(request);
	}

	public void fetchOutlets() {
		// Outlets and sync timing share one start time. An empty list opens outlet selection
		// instead of saving. The error path leaves fetchStep at 30, so a retry refetches outlets.
		showWaitDialog("Fetching your Outlets");
		try {
			fetchStep = 30;
			syncStartTime = outletsStartTime = System.currentTimeMillis();
			dashboardHeader.setText("Fetching your Outlets");
			syncStatusText.setText("Please Wait...talking to server" + newLine);
			Request<?> request = MerchandiserOutletsRequest.fetchMerchandiserOutlets(
					new Response.Listener<ArrayList<HolderOutletsMerc>>() {
						@Override
						public void onResponse(ArrayList<HolderOutletsMerc> al) {
							AppUtils.setFetchInProgress(getActivity(), false);
							dismissWaitDialog();
							syncButton.setVisibility(View.GONE);
							outletsElapsed = System.currentTimeMillis() - outletsStartTime;
							Long.toString(outletsElapsed);
							String t = AppUtils.formatElapsedTime(outletsElapsed);
							syncStatusText.setText("Found " + al.size() + " outlets. Took " + t + newLine);
							if (al.size() > 0) {
								saveOutlets(al);
							} else {
								showOutletSelectionDialog();
								syncStatusText.setVisibility(View.VISIBLE);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError err) {
							AppUtils.setFetchInProgress(getActivity(), false);
							dismissWaitDialog();
							syncButton.setVisibility(View.VISIBLE);
							syncButton.setText(" Tap to  Retry ");
							String errorMessage = err.getMessage();
							if (errorMessage != null) {
								syncStatusText.append("Error fetching Outlets. Error was\n" + errorMessage);
							}
							syncStatusText.append("Fetching Outlets Failed\nInform Supervisor and try after some time");
							AppUtils.handleVolleyError(getActivity(), err, "Fetching Outlets Failed\nInform Supervisor and try after some time");
						}
					});
			request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
			baseFieldMetrics.addToRequestQueue(request);
		} catch (Exception ex) {
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchOutletsMerc: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Handles display of AssetsFetchResult
	 * @param blnSuccess
	 * @param iTotalAssets
	 */
	@Override
	public void onAssetsSaved(boolean blnSuccess,int iTotalAssets) {
		// Only an armed CheckForAssetsOnFirstRun makes this the end of the sync. The flag is
		// always cleared afterwards, so a later manual fetch from the assets button only logs its
		// count.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}

		String strMessage;
		if(blnSuccess) {
			if(iTotalAssets>0){
				strMessage =  "Found "+iTotalAssets+" Assets";
				AppUtils.showToast(getActivity(), strMessage, 0);
			}else {
				AppUtils.showToast(getActivity(), "No Assets Found", 0);
				strMessage="No Assets Found";
			}
		} else {
			strMessage = "Asset Register save:";
		}
		long lAssetsElapsed = System.currentTimeMillis() - assetsStartTime;
		Long.toString(elapsedMillis);
		String localTime = AppUtils.formatElapsedTime(lAssetsElapsed);
		syncStatusText.append(strMessage+".Took:"+localTime+"\n");
		Long.toString(elapsedMillis = System.currentTimeMillis() - taskStartTime);
		String localTime2 = AppUtils.formatElapsedTime(elapsedMillis);
		if(AppUtils.getBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", false)){
			showSyncSuccess(localTime2);
		}
		AppUtils.putBooleanPref(getActivity(), "field_metrics", "CheckForAssetsOnFirstRun", false);
	}

	public void fetchQuestionSets() {
		showWaitDialog("Fetching Question Sets");
		try {
			// Sets fetchStep to 30, the value fetchOutlets uses, so a retry tap after a failure
			// here runs fetchOutlets. An empty list opens outlet selection and shows the retry
			// button.
			fetchStep = 30;
			syncStartTime = questionSetsStartTime = System.currentTimeMillis();
			dashboardHeader.setText("Fetching Question Sets");
			syncButton.setVisibility(View.INVISIBLE);
			syncStatusText.setText("Please Wait...talking to server" + newLine);
			Request<?> request = QuestionGroupsRequest.fetchQuestionGroups(
					new Response.Listener<ArrayList<HolderQuestionSet>>() {
						@Override
						public void onResponse(ArrayList<HolderQuestionSet> al) {
							AppUtils.setFetchInProgress(getActivity(), false);
							dismissWaitDialog();
							syncButton.setVisibility(View.GONE);
							questionSetsElapsed = System.currentTimeMillis() - questionSetsStartTime;
							Long.toString(questionSetsElapsed);
							String t = AppUtils.formatElapsedTime(questionSetsElapsed);
							syncStatusText.setText("Found " + al.size() + " Question Sets. Took " + t + newLine);
							if (al.size() > 0) {
								saveQuestionSets(al);
							} else {
								showOutletSelectionDialog();
								syncStatusText.setVisibility(View.VISIBLE);
								syncButton.setVisibility(View.VISIBLE);
								syncButton.setText("Retry");
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError err) {
							AppUtils.setFetchInProgress(getActivity(), false);
							dismissWaitDialog();
							syncButton.setVisibility(View.VISIBLE);
							syncButton.setText(" Tap to Retry ");
							String errorMessage = err.getMessage();
							if (errorMessage != null) {
								syncStatusText.append("Error fetching Question Sets. Error was\n" + errorMessage);
							}
							syncStatusText.append("Fetching Question Sets Failed\nInform Supervisor and try after some time");
							AppUtils.handleVolleyError(getActivity(), err, "Fetching Question Sets Failed\nInform Supervisor and try after some time");
						}
					});
			request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
			baseFieldMetrics.addToRequestQueue(request);
		} catch (Exception ex) {
			Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " fetchQuestionSets: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void fetchFooterPlaceholder(){
		// Reads the stored footer path on the thread pool and shows the image, or downloads it
		// when the path or file is missing.
		new FooterLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void fetchQuestions() {
		// A null or empty list counts as failure mode 7 rather than an error. The retry point 50
		// reruns this method.
		this.showWaitDialog("Fetching Questions");
		fetchStep = 50;
		questionsStartTime = System.currentTimeMillis();
		dashboardHeader.setText("Fetching Questions");
		if (isVisible()) {
			try {
				syncStatusText.setTextColor(getActivity().getResources().getColor(R.color.PrimaryColor));
			} catch (Resources.NotFoundException ex) {
				ex.printStackTrace();
			}
		}
		String strCompanyId = AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_ID", "None");
		String strUserCode = AppUtils.getRequestUserCode(getActivity());
		Request<?> request = QuestionsRequest.fetchQuestions(
				new Response.Listener<ArrayList<HolderQuestions>>() {
					@Override
					public void onResponse(ArrayList<HolderQuestions> al) {
						AppUtils.setFetchInProgress(getActivity(), false);
						dismissWaitDialog();
						syncButton.setVisibility(View.GONE);
						questionsElapsed = System.currentTimeMillis() - questionsStartTime;
						Long.toString(questionsElapsed);
						String t = AppUtils.formatElapsedTime(questionsElapsed);
						if (al != null && al.size() > 0) {
							syncStatusText.setText("Found " + al.size() + " Questions. Took " + t + newLine);
							saveQuestions(al);
						}else{
							showFetchFailure(7);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						AppUtils.setFetchInProgress(getActivity(), false);
						dismissWaitDialog();
						syncButton.setVisibility(View.VISIBLE);
						syncButton.setText("Retry");
						String errorMessage = err.getMessage();
						if (errorMessage != null) {
							syncStatusText.append("Error fetching Questions. Error was\n" + errorMessage);
						}
						syncStatusText.append("Fetching Questions Failed\nInform Supervisor and try after some time");
						AppUtils.handleVolleyError(getActivity(), err, "Fetching Questions Failed\nInform Supervisor and try after some time");
					}
				},
				strCompanyId, strUserCode);
		request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
		baseFieldMetrics.addToRequestQueue(request);
	}

	public void fetchJourneyPlans() {
		// Retry point 51 reruns this method. The fetcher writes progress into the status text and
		// button it is given, and reports to onJourneyPlansFetched.
		fetchStep = 51;
		JourneyPlanFetcher journeyPlanFetcher = new JourneyPlanFetcher(getActivity(), syncProgressBar, true, syncStatusText, syncButton, true);
		journeyPlanFetcher.setListener(this);
		journeyPlanFetcher.fetchJourneyPlans();
	}

	/**
	 * Callback for the sub categories save task
	 * @param blnStatus
	 */
	@Override
	public void onSubCategoriesSaved(boolean blnStatus) {
		// Success moves on to outlet types. Failure sets the retry point to 32, so the next tap
		// refetches subcategories.
		dismissWaitDialog();
		fetchStep=1111;
		syncProgressBar.setVisibility(View.GONE);
		if (blnStatus) {
			AppUtils.showToast(getActivity(), "Saving Question SubCats succeeded.", 0);
			fetchOutletTypes();
		} else {
			fetchStep = 32;
			showSaveErrorState();
			syncStatusText.append("Error Saving Question SubCategories" + newLine);
			syncButton.setText("Retry");
			syncButton.setVisibility(View.VISIBLE);
		}
	}

	public void fetchCachedCompanyLogoPath(){
		new LogoLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void fetchQuestionSubCategories(){
		taskStartTime = System.currentTimeMillis();
		this.showWaitDialog("Fetching Question SubCats");
		fetchStep = 32;
		taskStartTime = System.currentTimeMillis();
		dashboardHeader.setText("Fetching SubCategories");
		syncStatusText.append("Fetching Company SubCategories" + newLine);
		AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_ID", "None");
		AppUtils.getRequestUserCode(getActivity());
		if (isVisible()) {
			syncStatusText.setTextColor(getActivity().getResources().getColor(R.color.PrimaryColor));
		}
		Request<?> request = QuestionSubcategoriesRequest.fetchQuestionSubcategories(
				new Response.Listener<ArrayList<HolderQuestionSubcategory>>() {
					@Override
					public void onResponse(ArrayList<HolderQuestionSubcategory> alQuestionSubCats) {
						AppUtils.setFetchInProgress(getActivity(), false);
						dismissWaitDialog();
						syncButton.setVisibility(View.GONE);
						elapsedMillis = System.currentTimeMillis() - taskStartTime;
						Long.toString(elapsedMillis);
						String t = AppUtils.formatElapsedTime(elapsedMillis);
						syncStatusText.append("Found SubCategories. Took " + t + newLine);
						if (alQuestionSubCats!=null && alQuestionSubCats.size() > 0) {
							dismissWaitDialog();
							saveOutletSubCategories(alQuestionSubCats);
						} else {
							showFetchFailure(8);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						// The error path only broadcasts a stop and dismisses the dialog, which
						// also shows the sync button. fetchStep stays at 32 for a retry.
						AppUtils.setFetchInProgress(getActivity(), false);
						broadcastSyncStopEvent();
						dismissWaitDialog();
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
		baseFieldMetrics.addToRequestQueue(request);
	}

	/**
	 * Reads the user's image path from the database off the main thread into the shared
	 * userImagePath field, keeping the earlier value if the read throws. It acts on the result
	 * only while the fragment is still attached.
	 */
	class ImageCheckTask extends AsyncTask<Void,Void,String>{
		int mode;

		public ImageCheckTask(int iMode){
			mode=iMode;
		}

		@Override
		protected String doInBackground(Void... voids) {
			new Holder_CurrentPJP_User_OutletID(getActivity());
			try {
				String strCompanyId= AppUtils.getCompanyId(getActivity());
				String strUserCode= AppUtils.getUserCode(getActivity());
				userImagePath= dataService.getUserImagePath(strUserCode,strCompanyId);
			} catch (Exception e) {
				Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
			}
			return userImagePath;
		}

		@Override
		protected void onPostExecute(String imagePath) {
			if(isAdded()) {
				try {
					// Mode 1: when offline with offline selfies enabled, it hands over to
					// AppUtils.requestOfflineSelfie with code 1003. Otherwise, unless
					// SelfieDialogShowing is set, the capture screen opens with a
					// username_companyname file prefix. Face detection is enforced only when the
					// setting is 1, the device is marked able, and it has not been marked unable.
					if (mode == 1) {
						boolean blnCanTakeSelfie;
						if(AppUtils.AppSettings.getOfflineSelfieEnabled()==1 && !AppUtils.isInternetAvailable(false,getActivity())){
							AppUtils.requestOfflineSelfie(getActivity(), 1003);
							blnCanTakeSelfie=false;
						} else {
							blnCanTakeSelfie=true;
						}
						boolean blnSelfieDialogShowing = AppUtils.getBooleanPref(getActivity(), "field_metrics", "SelfieDialogShowing", false);
						if(blnCanTakeSelfie && !blnSelfieDialogShowing){
							String strUsername = AppUtils.getUsername(getActivity()) + "_" + AppUtils.getCompanyName(getActivity());
							boolean blnDevIsAbleToUseFaceDetection=AppUtils.getBooleanPref(getActivity(),"field_metrics","DeviceIsAbleToUseFaceDetection", true);
							boolean blnDevCannotUseFaceDetectionDontTryAgain=AppUtils.getBooleanPref(getActivity(),"field_metrics","DeviceCannotUseFaceDetectionDontTryAgain", false);
							// start taking selfie
							Intent i = new Intent(getActivity(), activity_take_pic.class);
							Bundle b = new Bundle();
							b.putInt("SOURCE", 800);
							if(faceDetectionEnabled==1 && blnDevIsAbleToUseFaceDetection && !blnDevCannotUseFaceDetectionDontTryAgain) {
								b.putBoolean("ENFORCE_FACE_DETECTION", true);
							}

							b.putInt("IMAGE_SAVE_PATH", 703);
							b.putString("strDestinationFileNamePrefix", strUsername);
							b.putBoolean("blnHasImages", true);

							// An empty or missing path is sent as an empty string with
							// blnHasImages false.
							if(!AppUtils.isNotEmpty(imagePath)){
								b.putBoolean("blnHasImages", false);
								imagePath="";
							}
							b.putString("UserImagePath", imagePath);

							i.putExtras(b);
							// The flag is set before launching so a second mode-1 run cannot open
							// another capture screen. The avatar tap clears it.
							AppUtils.putBooleanPref(getActivity(),"field_metrics","SelfieDialogShowing",true);
							startActivityForResult(i, 3);
						}
					}
					else if (mode == 2) {
						// Mode 2 restores the normal text colour and redraws the avatar from the
						// path. A missing image falls back to the missing-selfie state.
						if(isVisible()) {
							try {
								loggedOnUserText.setTextColor(getActivity().getResources().getColor(R.color.PrimaryColor));
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
						}
						showAvatarFromPath(imagePath);
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the stored logo path from the database. A file that exists replaces the company name
	 * with the logo; a missing path or file starts the logo download.
	 */
	class LogoLoadTask extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... voids) {
			if(dataService==null) {
				dataService = baseFieldMetrics.getDatabaseHelper();
			}
			String strCompanyLogoPath;
			try {
				strCompanyLogoPath= dataService.getCompanyLogoPath(AppUtils.getCompanyId(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
				strCompanyLogoPath="";
			}
			return strCompanyLogoPath;
		}

		@Override
		protected void onPostExecute(String strCompanyLogoPath) {
			try {
				if(AppUtils.isNotEmpty(strCompanyLogoPath)){
					File fileCompanyLogo=new File(strCompanyLogoPath);
					if(fileCompanyLogo.exists()&& !getActivity().isFinishing()){
						logoLayout.setVisibility(View.VISIBLE);
						companyLogo.setImageURI(Uri.fromFile(fileCompanyLogo));
						companyLogo.setVisibility(View.VISIBLE);
						companyNameText.setVisibility(View.GONE);
						String strCompanyName = AppUtils.getStringPref(getActivity(), "field_metrics", "COMPANY_NAME","");
						companyNameText.setText(strCompanyName);
						loggedOnUserText.setText(AppUtils.getLoggedOnUserText(getActivity()));
					}
					else{
						// no company logo on device yet, check server
						requestCompanyLogoDownload();
					}
				}else{
					// no logo path stored, download from server
					requestCompanyLogoDownload();
				}
			} catch (Exception e) {
				Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
			}
		}
	}

	/**
	 * Looks up the logo URL by company id. No URL means the company name is shown instead.
	 */
	class LogoDownloadTask extends AsyncTask<Void,Void,String>{
		String strCompanyLogoPath="";

		@Override
		protected String doInBackground(Void... voids) {
			String strUserCode= AppUtils.getCompanyId(getActivity());
			return strCompanyLogoPath= dataService.getCompanyLogoUrl(strUserCode);
		}

		@Override
		protected void onPostExecute(String strCompanyLogoUrl) {
			try {
				if(AppUtils.isNotEmpty(strCompanyLogoUrl)){
					// Every character that is not a word character, dot or hyphen is dropped from
					// the company name, so Big Shop & Co. becomes BigShopCo._logo.jpg.
					String strFileName=AppUtils.getCompanyName(getActivity()).replaceAll("[^\\w.-]", "")+"_logo.jpg";
					downloadCompanyLogo(strCompanyLogoUrl,strFileName);
				}
				else{
					// hide company logo
					companyLogo.setVisibility(View.GONE);
					companyNameText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
			}
		}
	}

	/**
	 * Same as the logo download, but with the footer URL and a _FooterImage.jpg name. If reading
	 * throws, the URL stays empty and no download starts.
	 */
	class FooterDownloadTask extends AsyncTask<Void,Void,String>{
		String strCompanyFooterLogoPath="";

		@Override
		protected String doInBackground(Void... voids) {
			try {
				String strUserCode = AppUtils.getCompanyId(getActivity());
				if (dataService == null) {
					dataService = baseFieldMetrics.getDatabaseHelper();
				}
				strCompanyFooterLogoPath = dataService.getCompanyLogoFooterUrl(strUserCode);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return strCompanyFooterLogoPath;
		}

		@Override
		protected void onPostExecute(String strCompanyFooterLogoUrl) {
			try {
				if(AppUtils.isNotEmpty(strCompanyFooterLogoUrl)){
					String strFileName=AppUtils.getCompanyName(getActivity()).replaceAll("[^\\w.-]", "")+"_FooterImage.jpg";
					downloadCompanyFooter(strCompanyFooterLogoUrl,strFileName);
				}
				else{
					// hide company footer logo
					companyFooterLogo.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
			}
		}
	}

	/**
	 * Shows the stored footer with its configured background colour and scale type.
	 * Color.parseColor throws on a colour it cannot parse, which also skips the scale type, since
	 * both share one try. A missing path or file starts a download.
	 */
	class FooterLoadTask extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... voids) {
			return dataService.getLogoFooterPath(AppUtils.getCompanyId(getActivity()));
		}

		@Override
		protected void onPostExecute(String strCompanyLogoPath) {
			try {
				if(AppUtils.isNotEmpty(strCompanyLogoPath)){
					File fileCompanyFooterLogo=new File(strCompanyLogoPath);
					if(fileCompanyFooterLogo.exists()&& !getActivity().isFinishing()){
						companyFooterLogo.setImageURI(Uri.fromFile(fileCompanyFooterLogo));
						companyFooterLogo.setVisibility(View.VISIBLE);
						String strBackgroundColour=AppUtils.AppSettings.getFooterBackgroundColour();
						int iImageScaleType=AppUtils.AppSettings.getFooterScaleType();
						try {
							int iMycolour = Color.parseColor(strBackgroundColour);
							companyFooterLogo.setBackgroundColor(iMycolour);
							companyFooterLogo.setScaleType(AppUtils.getScaleType(iImageScaleType));
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					else{
						// no footer on device yet, check server
						requestFooterDownload();
					}
				}else{
					// no footer path stored, download from server
					requestFooterDownload();
				}
			} catch (Exception e) {
				Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
			}
		}
	}
}
