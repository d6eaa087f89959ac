/*
 * Shows the splash layout at launch, resets per-session state, then sends the user to the upgrade
 * flow, the login screen or the main screen. onCreate sets up analytics and crash reporting,
 * stores time zone data, starts a settings fetch and calls startupSequence. startupSequence writes
 * a long run of session preferences and posts a routing step 500 ms later on the main thread. That
 * step either seeds first-run defaults and opens login, or resets upload state, runs schema checks
 * when the stored version code has grown, and opens MainActivity or login depending on LOGGED_IN.
 * Nearly all coordination between these steps, and with other screens, goes through the shared
 * "field_metrics" preferences. Database work goes through the dbHelper field, which the two
 * background tasks also read and overwrite.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.HolderSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import callbacks.SettingsCallback;

/**
 * Implements SettingsCallback so that the settings task started in fetchSettings can call back
 * into onSettingsFetched.
 */
public class Activity_SplashScreen extends Activity implements SettingsCallback{

    /**
     * Set to this only inside startupSequence. showAppVersion, doPreviousVersionsTableChecks and
     * AssetsScanColumnTask all read it, so they are only valid after startupSequence has run; the
     * delayed runnable ensures that for them.
     */
    Activity context;
    /**
     * Bound in startupSequence and filled by showAppVersion with the built version string.
     */
    TextView versionText;
    ImageView splashImage;
    /**
     * Taken from baseFieldMetrics.getDataService() in onCreate and re-read from it in many steps
     * below. The background tasks read and overwrite this same field from worker threads.
     */
    DataService dbHelper;
    /**
     * Holds the most recent settings task started by fetchSettings and is replaced on each start.
     */
    p_fetch_settings_async fetchSettingsTask;

    private FirebaseAnalytics analytics;
    private FirebaseCrashlytics crashlytics;

    /**
     * Runs syncUploadFailures off the main thread after the upload flags have been reset. Its
     * Boolean result is not used, because onPostExecute only calls the superclass.
     */
    private class StartupDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            return dbHelper.syncUploadFailures(Activity_SplashScreen.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

     /**
      * Builds the version as versionName, a dot and versionCode, shows it and stores both parts
      * under AppVersion and AppVersionCode. For example, name 3.4 and code 57 give 3.4.57. It uses
      * context and versionText, so it must run after startupSequence.
      */
     private void showAppVersion()
    {
        PackageInfo packageinfo =  AppUtils.getPackageInfo(this);

        String versionCode = ""+packageinfo.versionCode;
        String versionName = packageinfo.versionName + "." + versionCode;

        // The X suffix, when added, is part of the stored AppVersion as well as the shown text:
        // 3.4.57 becomes 3.4.57X.
        boolean UsingGPSLocationWorker = AppUtils.getBooleanPref(context,"field_metrics","UsingGPSLocationWorkerMethod",false);
        if (UsingGPSLocationWorker)
        {
            //append an X to mark that the GPS location worker method is in use
            versionName += "X";
        }

        versionText.setText(versionName);

        AppUtils.putStringPref(this,"field_metrics","AppVersion", versionName);
        AppUtils.putStringPref(this,"field_metrics","AppVersionCode", versionCode);
    }

    /**
     * Runs on the main thread from the delayed startup step, when the stored version code is above
     * PreviousVersion or the account type is 1. Each step reads one or more preference flags,
     * which default to false when absent, and calls its DataService create or alter routine only
     * when a flag is false. On a device with none of the flags set, every step runs. At the end it
     * stores the current version code as PreviousVersion, so the next launch skips these checks
     * unless the version rises again or the account type is 1.
     */
    private void doPreviousVersionsTableChecks()
    {

        //checks for tables and views missing in the db and creates them

        long startTime = System.currentTimeMillis();

        boolean distributorsIndexCreated = AppUtils.getBooleanPref(context,"field_metrics","DistributorsUniqueRowIndexCreated",false);
        boolean regionsUniqueRowIDIndexCreated = AppUtils.getBooleanPref(context,"field_metrics","RegionsUniqueRowIDIndexCreated",false);
        boolean ouestionSetOutletsUniqueRowIDIndexCreated = AppUtils.getBooleanPref(context,"field_metrics","OuestionSetOutletsUniqueRowIDIndexCreated",false);
        boolean outletQuestionsIndexCreated = AppUtils.getBooleanPref(context,"field_metrics","OutletQuestionsIndexCreated",false);

        // These four index steps are independent of each other, so any subset of them may run
        // depending on which flags are false.
        if (!distributorsIndexCreated) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createDistributorsIndex(db);
        }

        if (!regionsUniqueRowIDIndexCreated) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createRegionsIndex(db);
        }

        if (!ouestionSetOutletsUniqueRowIDIndexCreated) {
           SQLiteDatabase db = dbHelper.getWritableDatabase();
           dbHelper.createQuestionSetOutletsIndex(db);
        }

        if (!outletQuestionsIndexCreated) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOutletQuestionsIndex(db);
        }

        boolean questionSetQuestionsIndexCreated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionSetQuestionsIndexCreated",false);

        if (!questionSetQuestionsIndexCreated) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionSetQuestionsIndex(db);
        }

        boolean imagePathsForOrdersExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ImagePathsForOrdersExists",false);

        if (!imagePathsForOrdersExists) {

            // For ImagePathsForOrders the flag alone is not relied on: the database is asked
            // whether the table exists. When it already exists, only the flag is written, so the
            // table is not created again.
            if (!dbHelper.tableExists("ImagePathsForOrders", false, dbHelper.getWritableDatabase()))
            {
                //recreate
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.createImagePathsTable(db);
            }else
            {
                //set flag as the table exists
                AppUtils.putBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ImagePathsForOrdersExists", true);
            }
        }

        boolean visitsTablesExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","VisitsTablesExist",false);
        boolean outletVisitsViewsExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletVisitsViewsExist",false);

        // If either visits flag is false, the combined tables-and-views step runs. The same call
        // runs again below when ExpectedVisitsCountsExists is false, so one launch can run it
        // twice.
        if (!visitsTablesExist  || !outletVisitsViewsExist) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createVisitsTablesAndViews(db);
        }

        boolean ETRTableExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ETRTableExists",false);

        if (!ETRTableExists) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createEtrDeviceTable(db);
        }

        boolean distributorCompanyIdExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "DISTRIBUTOR_CompanyID_EXIST",false);
        boolean distributorInfoTablesExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "DISTRIBUTOR_TABLES_EXIST",false);

        // The company-ID flag and the tables flag both lead to the same CreateDistributorsTable
        // call.
        if (!distributorInfoTablesExist || !distributorCompanyIdExist) {
            // create the distribution info tables if not present
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.CreateDistributorsTable(db);
        }

        boolean channelsTableExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ChannelsTableExists",false);

        if (!channelsTableExists) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createChannelsTable(db);
        }

        boolean teamTablesCreated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "TeamsTablesCreated", false);

        if (!teamTablesCreated) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.CreateTeamTables(db);
        }

        boolean OutletsEditedOfflineTableExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletsEditedOfflineTableExists", false);

        if (!OutletsEditedOfflineTableExists) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOutletsEditedOfflineTable(db);
        }

        boolean questionGroupRankCreated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionGroupRankCreated", false);
        boolean startAndEndTimeFieldsExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionSetsStartAndEndTime", false);
        boolean hasChannelEnforceField = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionSetsChannelEnforceField", false);


        // Any of the three question-set flags being false rebuilds the table, and
        // FORCE_DATA_COLLECTION is then set true. The same preference is also raised after the
        // question-table and outlet-table rebuilds below and in AssetsScanColumnTask.
        if (!questionGroupRankCreated || !startAndEndTimeFieldsExist || !hasChannelEnforceField) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionSetsTable(db);

            AppUtils.putBooleanPref(context,"field_metrics","FORCE_DATA_COLLECTION",true);
        }

        boolean questionRulesTableCreated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionRulesTablesCreated2", false);

        if (!questionRulesTableCreated) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionSetRulesTables(db);
        }

        boolean viewRulesAndActions = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","View_RulesAndActions", false);

        if (!viewRulesAndActions) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createRulesAndActionsView(db);
        }

        boolean includeDropDownFields = AppUtils.getBooleanPref(context, "field_metrics", "INCLUDES_DROP_DOWN_COLUMNS",false);
        boolean ETRFieldsExistInQuestionsTrans = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ETRFieldsExistInQuestionsTrans", false);
        boolean LastETRSavedInQuestionsTrans = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","LastETRSavedQtyExistInQuestionsTrans", false);
        boolean subCategorySubTypeIdExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","SubCategorySubTypeIDExistsInQuestionsTrans", false);
        boolean allowUploadFieldExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","AllowUploadFieldExists", false);
        boolean markedForReUploadExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","MarkedForReUploadFieldExists", false);
        boolean includeNullifyAnswerFields = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","INCLUDES_NULLIFYANSWER_FIELD", false);
        boolean includeIsVisibleFields = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","INCLUDES_ISVISIBLE_FIELD", false);


        // Any one of eight column flags being false rebuilds QuestionsTrans. A failure is logged
        // and the method carries on with the next step instead of stopping startup.
        if (!includeDropDownFields  || !includeNullifyAnswerFields || !includeIsVisibleFields
                || !markedForReUploadExists || !ETRFieldsExistInQuestionsTrans || !LastETRSavedInQuestionsTrans || !subCategorySubTypeIdExists || !allowUploadFieldExists)
        {

            try {
                // Refreshing dbHelper here also changes the instance used by every later step and
                // by the background tasks, since they all read the same field.
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db =  dbHelper.getWritableDatabase();
                dbHelper.createQuestionsTransTable(db);
            } catch (Exception e) {
                Log.e("FM_TRACE","run: error creating tables with prices columns"+ e.getMessage());
            }
        }

        boolean includeAnswerSourceList = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "INCLUDES_ANSWERSOURCELIST",false);
        boolean includeSubCatList = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "SubCategorySubTypeIDExists",false);
        boolean customFieldsAdded = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(), "field_metrics", "CUSTOM_FIELDS_ADDED", false);


        // Any of three flags being false triggers recreateQuestionTables, after which
        // FORCE_DATA_COLLECTION is set true.
        if (!includeAnswerSourceList || !includeSubCatList || !customFieldsAdded)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.recreateQuestionTables(db);

            AppUtils.putBooleanPref(context,"field_metrics","FORCE_DATA_COLLECTION",true);
        }

        boolean questionSetsAttributesExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionSetsAttributesTblExists", false);

        if (!questionSetsAttributesExists) {

            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionSetAttributesTable(db);
        }

        boolean questionAttsExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionAttributesTblExists", false);

        if (!questionAttsExist) {

            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionAttributesTable(db);
        }

        boolean outletMappingCheckTableCreated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletMappingTableCreated", false);

        if (!outletMappingCheckTableCreated)
        {

            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOutletMappingCheckTable(db);
        }


        boolean outletNotesUploadStatusFieldExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletNotesUploadStatusFieldAdded", false);
        boolean outletNotesPendingFieldExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletNotesPendingFieldsAdded", false);

        // When the pending-fields flag is false, addOutletNotesColumns is called. Only when that
        // flag is true and the upload-status flag is false is UploadStatusFailed added, with a
        // direct ALTER TABLE.
        if (!outletNotesPendingFieldExists || !outletNotesUploadStatusFieldExists) {

            if (!outletNotesPendingFieldExists) {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.addOutletNotesColumns(db);
            }else if (!outletNotesUploadStatusFieldExists)
            {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                try {

                    // Default 1 gives every existing OutletNotes row the value 1 in the new
                    // column.
                    db.execSQL("alter table OutletNotes add column UploadStatusFailed Number Default 1");
                    AppUtils.putBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletNotesPendingFieldsAdded", true);

                }

                catch( SQLException sqlex)
                {
                    // An SQLException from the ALTER, for example when OutletNotes does not exist,
                    // falls back to addOutletNotesColumns. Any other exception is only logged.
                    dbHelper.addOutletNotesColumns(db);

                    sqlex.printStackTrace();
                }
                catch( Exception e)
                {
                    Log.d("FM_TRACE", "splashscreen doInBackground: "+e.getMessage());
                    e.printStackTrace();
                }

            }
        }


        boolean outletCompletionStatusTableExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletCompletionStatusTableExists", false);

        if (!outletCompletionStatusTableExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOutletCompletionStatusTable(db);
        }

        boolean questionsCheckerTableExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionsCheckerTableExists", false);

        if (!questionsCheckerTableExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionCountsChecker(db);
        }

        boolean questionsTransBkpExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","QuestionsTransBkpTableExists", false);

        if (!questionsTransBkpExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createQuestionsTransBackupTable(db);
        }

        boolean assetTablesExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","AssetsTableCreated", false);
        boolean wasAssignedTodayColumnExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","WasAssignedTodayAdded", false);

        // Only when both asset flags are true is the lighter path taken, where
        // AssetsScanColumnTask adds the scan column in the background. If either flag is false,
        // the asset tables are rebuilt right here on the main thread instead.
        if (assetTablesExists && wasAssignedTodayColumnExists)
        {
            //only the scan column may be missing from the Assets table, add it async.

            boolean scannedColumnExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ScannedOrNotFieldCreated", false);

            if (!scannedColumnExists) {
                // not yet, lets kick off a task to add it

                AssetsScanColumnTask adp = new AssetsScanColumnTask();
                // THREAD_POOL_EXECUTOR runs the task in parallel with the rest of these checks,
                // instead of queueing it behind other AsyncTasks on the serial executor.
                adp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else
        { //recreate asset tables
            try {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db =  dbHelper.getWritableDatabase();
                dbHelper.createAssetTables(db);

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            Boolean dodeleteAssetsImages = AppUtils.getBooleanPref(context,"field_metrics","CheckForAssetsOnFirstRun",true);

        }

        boolean activityLogRowUpdated = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ActivityLogWithUploadCountRowUpdated",false);

        // An error while rebuilding ActivityLog is logged and does not stop the remaining steps.
        if (!activityLogRowUpdated) {
            try {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.createActivityLogTable(db);
            }catch (Exception e)
            {
                Log.e("FM_TRACE", "run: error creating new Activity log table "+e.getMessage());
            }
        }

        boolean deliveryDistanceColumnExist = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics", "DistanceTravelledExists",false);

        if (!deliveryDistanceColumnExist) {

            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {

                // Default 0 gives every existing ActivityLog row a DistanceTravelled of 0. If the
                // ALTER throws an SQLException, for example because ActivityLog is missing, the
                // whole table is created instead. The flag is written only after a successful
                // ALTER.
                db.execSQL("alter table ActivityLog add column DistanceTravelled Number Default 0");
                AppUtils.putBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","DistanceTravelledExists", true);

            }
            catch( SQLException sqlex)
            {
                dbHelper.createActivityLogTable(db);
                sqlex.printStackTrace();
            }
            catch( Exception e)
            {
                Log.d("FM_TRACE", "Splashscreen doInBackground: "+e.getMessage());
                e.printStackTrace();
            }
        }

        boolean ExpectedVisitsCountsExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ExpectedVisitsCountsExists",false);

        // This second createVisitsTablesAndViews call is gated by its own flag, and its failures
        // are only logged.
        if (!ExpectedVisitsCountsExists) {
            try {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.createVisitsTablesAndViews(db);
            }catch (Exception e)
            {
                Log.e("FM_TRACE", "run: error creating new Activity log table "+e.getMessage());
            }
        }

        boolean isManuallyCompletedColumnExists = AppUtils.getBooleanPref(context,"field_metrics","IsManuallyCompletedColumnExists",false);
        boolean isGpsBypassFieldsExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","GPSBypassFieldsExist",false);
        boolean distColumnExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","DistAndChannelColumnExists",false);

        boolean outletsForRegionDistColumnExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletsForRegionDistColumnExists",false);
        // createOutletsForRegionTable runs when either its own column flag or the GPS bypass flag
        // is false. It uses dbHelper as it stands at this point.
        if( !outletsForRegionDistColumnExists || !isGpsBypassFieldsExists) { // for upgrades
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOutletsForRegionTable(db);
        }

        if (!isManuallyCompletedColumnExists || !isGpsBypassFieldsExists) {

            if (!isManuallyCompletedColumnExists || !isGpsBypassFieldsExists) {

                // The database is asked directly whether the IsManuallyCompleted column exists.
                // The outlets tables are rebuilt when that column is absent or when the GPS bypass
                // or distributor-and-channel flag is false, and the rebuild sets
                // FORCE_DATA_COLLECTION. If IsManuallyCompletedColumnExists and
                // GPSBypassFieldsExist are both true, this check is skipped even when
                // DistAndChannelColumnExists is false.
                boolean isColumnPresent = dbHelper.hasIsManuallyCompletedColumn(context);

                if (!isColumnPresent || !isGpsBypassFieldsExists || !distColumnExists) { // for upgrades
                    dbHelper = baseFieldMetrics.getDataService();
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    dbHelper.createOutletsTables(db);
                    AppUtils.putBooleanPref(context, "field_metrics", "FORCE_DATA_COLLECTION", true);
                }
            }
        }

        boolean outletsForZeroSalesExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OutletsForZeroSalesExists",false);

        if (!outletsForZeroSalesExists)
        {
            SQLiteDatabase db2 = dbHelper.getWritableDatabase();
            dbHelper.createOutletsForZeroSalesTable(db2);
        }

        boolean daySummarySkusViewExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","daySummarySkusViewExists",false);

        if (!daySummarySkusViewExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createDaySummarySkusView(db);
        }

        boolean overalTargetsTablesCreatedExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","OveralTargetsTableExists",false);
        boolean volumeTargetColumnsExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","VolumeTargetsFieldsExists",false);

        if (!overalTargetsTablesCreatedExists || !volumeTargetColumnsExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createOverallTargetsTable(db);
        }

        boolean mediaTablesExists = AppUtils.getBooleanPref(context,"field_metrics", "MediaTablesExist",false);

        // One flag covers both media tables, so the audio and video path tables are always created
        // together.
        if (!mediaTablesExists)
        {
            dbHelper = baseFieldMetrics.getDataService();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createAudioPathsTable(db);
            dbHelper.createVideoPathsTable(db);
        }

        boolean jpTablesUpdatedExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","JourneyPlansTableUpdated",false);
        boolean jpSummaryTimesFieldsExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","JPSummaryTimeFieldsAdded",false);

        // Either journey-plan flag being false rebuilds both the summary and outlets tables. A
        // failure in the first call skips the second, because both share one try block.
        if (!jpTablesUpdatedExists || !jpSummaryTimesFieldsExists)
        {
            try {
                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.createJourneyPlansSummaryTable(db);
                dbHelper.createJourneyPlanOutletsTable(db);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        boolean answerOriginalFieldsExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","AnswerOriginalFieldsExist",false);

        if (!answerOriginalFieldsExists)
        {
            try {

                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db =  dbHelper.getWritableDatabase();
                // This is the same createQuestionsTransTable call made above for the column flags,
                // so on a launch where both blocks fire it runs twice. Here failures are only
                // printed.
                dbHelper.createQuestionsTransTable(db);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The elapsed time covers only the synchronous steps; AssetsScanColumnTask may still be
        // running.
        long timeElapopsed = System.currentTimeMillis() - startTime;
        Log.d("FM_TRACE","doPreviousVersionsTableChecks time taken: "+ AppUtils.formatDuration(timeElapopsed));

        // Exceptions caught above do not prevent this write. An uncaught exception from an
        // unguarded step would skip it, leaving PreviousVersion unchanged so the checks run again
        // on the next qualifying launch.
        long storedVersionCode = Long.valueOf(AppUtils.getStoredVersionCode(context));

        AppUtils.putLongPref(baseFieldMetrics.getAppContext() ,"field_metrics","PreviousVersion", storedVersionCode);


    }

    /**
     * Adds the InputtedViaScan column to Assets on a worker thread. It reads
     * ScannedOrNotFieldCreated again before acting, so if the flag was set after the task was
     * scheduled the run does nothing. It always returns true, and the result is not used.
     */
    private class AssetsScanColumnTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean scannedColumnExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ScannedOrNotFieldCreated", false);

            if (!scannedColumnExists) {

                dbHelper = baseFieldMetrics.getDataService();
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                try {

                    // Default 0 marks every existing asset row as not entered by scan.
                    db.execSQL("alter table Assets add column InputtedViaScan Number Default 0");
                    AppUtils.putBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","ScannedOrNotFieldCreated", true);

                }

                catch( SQLException sqlex)
                {
                    sqlex.printStackTrace();
                    // An SQLException whose text mentions duplicate, as SQLite reports for an
                    // existing column name, is taken to mean the column is already there. In that
                    // case nothing else happens, including no flag write. Any other SQLException
                    // rebuilds the asset tables and raises FORCE_DATA_COLLECTION and
                    // CheckForAssetsOnFirstRun.
                    boolean columnExists = sqlex.toString().toLowerCase().contains("duplicate");
                    if (!columnExists)
                    {
                        dbHelper.createAssetTables(db);
                        // context here is the outer activity's field, which startupSequence set
                        // before this task could be started.
                        AppUtils.putBooleanPref(context, "field_metrics", "FORCE_DATA_COLLECTION", true);
                        AppUtils.putBooleanPref(context, "field_metrics", "CheckForAssetsOnFirstRun", true);
                    }
                }
                catch( Exception e)
                {
                    Log.d("FM_TRACE", "Splashscreen doInBackground: "+e.getMessage());
                    e.printStackTrace();
                }
            }


            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Makes the next time zone lookup recompute the device zone instead of returning a cached
     * default. Passing null to TimeZone.setDefault drops the cached value, and the reset is
     * repeated after the user.timezone property is emptied. The zone's short standard-time display
     * name is stored under CountryCode and its raw UTC offset in milliseconds under
     * TimeZoneOffset. getRawOffset ignores daylight saving, so a zone three hours east of UTC
     * stores 10800000 in any season. Any failure is printed and leaves the earlier values.
     */
    private void setTimeZoneInfo()
    {
        try{
            TimeZone.setDefault(null);

            System.setProperty("user.timezone", "");
            TimeZone.setDefault(null);

            TimeZone tz = Calendar.getInstance().getTimeZone();
            String countryCode = tz.getDisplayName(false, TimeZone.SHORT);
            long tzoffset = tz.getRawOffset();
            AppUtils.putStringPref(this, "field_metrics", "CountryCode", countryCode);
            AppUtils.putLongPref(this, "field_metrics","TimeZoneOffset", tzoffset);
        }catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Runs the setup needed on every launch, then either hands off to the upgrade flow or starts
     * the settings fetch and the startup sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.splash_page2);
        // dbHelper is set first, because the startup and schema steps reached from here all go
        // through it.
        dbHelper = baseFieldMetrics.getDataService();

        analytics = FirebaseAnalytics.getInstance(this);
        // The device ID becomes the analytics user ID, so events from this device are grouped
        // under it.
        String UniqueID = AppUtils.getDeviceId(this);
        analytics.setUserId(UniqueID);


        // Crash-reporting setup is wrapped, so a failure there only prints and the launch
        // continues.
        try{
            crashlytics = FirebaseCrashlytics.getInstance();
            String appVersion = AppUtils.getAppVersionName(this);
            crashlytics.setCustomKey("Version",appVersion);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // fetchSettings skips starting a task while FetchSettingsInProgress is true. Clearing it
        // here stops a value left in preferences from an earlier run from blocking the fetch
        // below.
        AppUtils.putBooleanPref(this, "field_metrics","FetchSettingsInProgress",false);
        boolean proceedToStartupSequence = true;

        int firstRunMode = AppUtils.AppSettings.getFirstRunMode();

        // A pending upgrade is checked only in first-run mode 1. When one exists, startUpgradeFlow
        // takes over and neither fetchSettings nor startupSequence runs, but the time zone data
        // and app services below are still set up.
        if (firstRunMode == 1) {

            boolean pendingUpgrade = AppUtils.hasPendingUpgrade();

            if (pendingUpgrade)
            {

                proceedToStartupSequence = false;
                AppUtils.startUpgradeFlow(this);

            }


        }

        setTimeZoneInfo(); //creates needed SharePrefs

        AppUtils.initializeAppServices();

        // startupSequence does not wait for the fetch: it is called here right away and called
        // again whenever onSettingsFetched fires.
        if (proceedToStartupSequence) {
            fetchSettings(true);
            startupSequence();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Re-runs startupSequence, which writes the session flags again and posts another delayed
     * routing step. The fetched list itself is not read here.
     */
    @Override
    public void onSettingsFetched(ArrayList<HolderSettings> settingsArrayList) {

        startupSequence();

    }

    /**
     * Starts a settings task on the thread pool, with this activity as its callback, unless
     * FetchSettingsInProgress is true. The startup argument is passed to the task's constructor.
     */
    public void fetchSettings(boolean startup)
    {
        if (!AppUtils.getBooleanPref(this,"field_metrics","FetchSettingsInProgress",false)) {

            fetchSettingsTask =  new p_fetch_settings_async(startup);
            fetchSettingsTask.setCallback(this);
            fetchSettingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }



    /**
     * Applies the default theme, binds the views and sets context, then writes the
     * start-of-session preferences. These are LAST_OPENED_TIME and many in-progress,
     * already-running and showing flags, mostly set to false, with a few set true or to fixed
     * numbers. Clearing them means nothing left by a previous session or a killed process still
     * looks busy. It then posts the routing step on the main thread 500 ms later.
     */
    public void startupSequence()
    {

        AppUtils.applyTheme(this, AppUtils.defaultTheme);

        versionText = (TextView)findViewById(R.id.txtVersion);
        // context has to be set before the preference writes below and before the delayed
        // runnable, since both use it.
        context = this;
        splashImage = (ImageView) findViewById (R.id.imageViewSplash);

        long lastOpenedTime = System.currentTimeMillis();
        AppUtils.putLongPref(context,"field_metrics","LAST_OPENED_TIME",lastOpenedTime);

        AppUtils.putBooleanPref(context,"field_metrics","CALLED_FROM_FRAGMENT_QUESTIONS",false);
        AppUtils.putBooleanPref(getApplicationContext(),"field_metrics","ACTIVITY_LOG_IN_PROGRESS",false);
        AppUtils.putBooleanPref(this,"field_metrics","ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);
        AppUtils.putBooleanPref(this,"field_metrics","SHOW_QUESTION_SETS",true);
        AppUtils.putBooleanPref(this,"field_metrics","FIRST_TIME_IN_BACKGRND",true);
        AppUtils.putBooleanPref(this,"field_metrics","FIRST_TIME_IN_SESSION",true);
        AppUtils.putBooleanPref(context,"field_metrics","DISPLAY_IN_SESSION_DONE",false);
        // FetchSettingsInProgress is cleared again here, so a later fetchSettings call can start a
        // new task.
        AppUtils.putBooleanPref(context,"field_metrics","FetchSettingsInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics", "superJsonInstanceInProgress",false);

        AppUtils.putBooleanPref(context,"field_metrics","ANSWERS_UPLOAD_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","NOTES_UPLOAD_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","ANOTHER_User_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","ANOTHER_Outlet_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","ALLOW_FUSED_LOC_TEMP",false);
        AppUtils.putBooleanPref(context,"field_metrics","START_NEWLY_CREATED_OUTLET",false);
        AppUtils.putIntPref(context,"field_metrics","OPEN_CREATED_OUTLET_ID",0);
        AppUtils.putBooleanPref(context,"field_metrics","FINALIZE_SETUP_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics", "FlagForProximityTracking",false);
        AppUtils.putBooleanPref(context,"field_metrics", "OutletProximityTrackingEnable",false);
        AppUtils.putBooleanPref(context,"field_metrics","OutletProximityTrackingEnable",false);
        AppUtils.putBooleanPref(context,"field_metrics","proximityTargetAchieved",false);
        AppUtils.putBooleanPref(context,"field_metrics","AnotherProcessOfProximityOutletOpeningAlreadyRunning",false);
        AppUtils.putBooleanPref(context,"field_metrics","ShowVersionDialogAlreadyStarted",false);
        AppUtils.putBooleanPref(context,"field_metrics","OnCompleteDownloadMgrIsRegistered",false);
        AppUtils.putBooleanPref(context,"field_metrics","OutletSelectorAlreadyOpen",false);
        AppUtils.putBooleanPref(context,"field_metrics","ALLOW_SHOW_SPINNER_FROM_BACKGROUND",true);
        AppUtils.putBooleanPref(context,"field_metrics","USER_THINKS_THEY_ARE_SLY",false);
        AppUtils.putBooleanPref(context,"field_metrics","ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","FETCHING_SERVER_TIME_UTC_SUCCEEDED",false);

        AppUtils.putBooleanPref(context,"field_metrics", "MappingProcessOngoing",false);

        AppUtils.putBooleanPref(context,"field_metrics","InventoryFetchInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","UserInventoryFetchInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","UserItemsToReceiveFromDBFetchAlreadyRunning",false);
        AppUtils.putBooleanPref(context,"field_metrics", "ReceivedItemsUploadAlreadyInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","AutoCheckInventoryFromWebAlreadyDoneInSession",false);
        AppUtils.putBooleanPref(context,"field_metrics", "InventoryImageCheckAlreadyInProgess",false);
        AppUtils.putBooleanPref(context,"field_metrics","ANOTHER_Inventory_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);
        AppUtils.putBooleanPref(context,"field_metrics","InventoryDispatchHistoryFetchInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","DispatchHistoryFromDBAlreadyRunning",false);
        AppUtils.putBooleanPref(context,"field_metrics", "AssetFetchInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","AssetTypesFetchInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","AssetStatusesFetchInProgress",false);

        AppUtils.setLocalServerFlag(context,false);

        AppUtils.putBooleanPref(context,"field_metrics", "LogOffUserOnExpiredToken",false);
        AppUtils.putBooleanPref(context,"field_metrics", "ANOTHER_Asset_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false);

        // The retry counter for sending completion status restarts at 0 each session.
        AppUtils.putIntPref(context,"field_metrics","RetryCountForCompletionStatusSending", 0);

        AppUtils.putBooleanPref(context,"field_metrics","ShowingTodayOnly",false);
        AppUtils.clearDailyCache(context);

        AppUtils.setTaxGroupsFetched(context,false);

        AppUtils.putBooleanPref(context,"field_metrics","UserInventoryFetchDoneAtLeastOnceToday", false);

        AppUtils.putBooleanPref(context,"field_metrics","SelfieDialogShowing", false);

        AppUtils.putBooleanPref(context,"field_metrics","QuestionsCheckFetchAlreadyInProgress",false);
        AppUtils.putBooleanPref(context,"field_metrics","CalledFromQuestionsFix",false);
        AppUtils.setQuestionsFlag(context,false);

        AppUtils.putBooleanPref(context,"field_metrics","QuestionInsertSessionAlreadyRunning",false);

        AppUtils.putBooleanPref(context,"field_metrics","AnotherGCMDialogAlreadyShowing",false);

        AppUtils.putBooleanPref(context,"field_metrics","OutletStatusUploadAlreadyRunning",false);

        AppUtils.putBooleanPref(context,"field_metrics","OutletIsMissingQuestionsNow",false);
        // 0 here, and -99 for NightShiftintOutletIDInSession below, are the reset values for these
        // IDs at each session start.
        AppUtils.putIntPref(context,"field_metrics","LastOutletIDQuestionsVerifiedOk",0);

        AppUtils.putBooleanPref(context,"field_metrics","DisconnectMsgAlreadySent",false);

        AppUtils.putBooleanPref(context,"field_metrics","UsingGPSLocationWorker",false);
        AppUtils.putBooleanPref(context,"field_metrics","GPSLocationWorkerIsInRealTimeMode",false);

        // This is written false before the delayed runnable calls showAppVersion, which reads it
        // to decide on the X suffix.
        AppUtils.putBooleanPref(context,"field_metrics","UsingGPSLocationWorkerMethod",false);

        AppUtils.putBooleanPref(context,"field_metrics","TakingPictures",false);

        AppUtils.putIntPref(context,"field_metrics","NightShiftintOutletIDInSession",-99);

        AppUtils.putStringPref(context,"field_metrics","NightShiftstrPrevDayPJPID","");

        AppUtils.putBooleanPref(context,"field_metrics","DeviceIsAbleToUseFaceDetection",true);

        AppUtils.putBooleanPref(context,"field_metrics","scheduleWorkIfNotAlreadyRunningAsyncTaskStarted",false);


        // A Handler built without arguments uses the calling thread's looper, here the main
        // thread. So the routing, database resets and schema checks inside run on the UI thread,
        // after a 500 ms pause while the splash layout stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // FIRST_TIME_RUN defaults to true, so a device that has never stored it takes the
                // first-run branch.
                boolean first_time_run = AppUtils.getBooleanPref(context, "field_metrics", "FIRST_TIME_RUN", true);

                AppUtils.putBooleanPref(Activity_SplashScreen.this, "field_metrics", "FRAGMENTS_PROCESSED_IN_SESSION", false);
                AppUtils.putBooleanPref(Activity_SplashScreen.this, "field_metrics", "FTP_UPLOAD_IN_PROGRESS", false);

                showAppVersion();

                // The first-run branch seeds default preferences and always goes to the login
                // screen, without running the schema checks.
                if (first_time_run) {

                    AppUtils.initFirstRunData(context);
                    AppUtils.putBooleanPref(context,"field_metrics","SHOW_CONTINUOUS",true);
                    AppUtils.putStringPref(context,"field_metrics","DEFAULT_PJP_STARTTIME","00:00");

                    String defaultEndTime = "23:59";
                    try
                    {
                        // The default end time is now minus the time zone offset minus one more
                        // minute, passed to formatTime. With pjpModeType 1, whole days from
                        // pjpDays/24 are added, and integer division drops any remainder: pjpDays
                        // 48 adds 2 days (172800000 ms), pjpDays 30 adds 1 day and pjpDays 12 adds
                        // none.
                        long hoursInMillis = (AppUtils.getCurrentMillis() - (AppUtils.getTimezoneOffsetMillis() + 60000L));
                        int pjpDays = AppUtils.AppSettings.getPjpDays();
                        int pjpModeType = AppUtils.AppSettings.getPjpModeType();

                        if (pjpModeType == 1)
                        {
                            try
                            {
                                long daysInMillis =  (pjpDays/24) * 86400000L;
                                hoursInMillis = AppUtils.getCurrentMillis() - (AppUtils.getTimezoneOffsetMillis() + 60000L) + daysInMillis;

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        defaultEndTime = AppUtils.formatTime(hoursInMillis);

                    }  catch (Exception e)
                    {
                        e.printStackTrace();
                        // Any failure, including in the settings reads, falls back to 23:59.
                        defaultEndTime = "23:59";
                    }

                    AppUtils.putStringPref(context, "field_metrics", "DEFAULT_PJP_ENDTIME", defaultEndTime);
                    AppUtils.putIntPref(context, "field_metrics", "PJP_MODE_IN_USE", 1);
                    AppUtils.putLongPref(context, "field_metrics", "LAST_DELETE_Time", System.currentTimeMillis());
                    AppUtils.putBooleanPref(context, "field_metrics", "QUESTION_SETS_VERSION", true);
                    AppUtils.putBooleanPref(context, "field_metrics", "FirstTimeInOutletCreator", true);
                    AppUtils.putBooleanPref(context,"field_metrics","INCLUDES_PRICES",true);
                    AppUtils.putBooleanPref(context,"field_metrics", "FORCE_DATA_COLLECTION",true);
                    AppUtils.putBooleanPref(context,"field_metrics", "ATTRIBUTES_TABLE_EXISTS",true);
                    AppUtils.putBooleanPref(context,"field_metrics","FirstTimeInOutletsSearch",true);
                    AppUtils.putBooleanPref(context,"field_metrics","CheckForAssetsOnFirstRun",true);
                    AppUtils.putBooleanPref(context,"field_metrics","FetchRegionsAndLocalitiesSucceeded",false);
                    AppUtils.putBooleanPref(context,"field_metrics","blnThereAreOfflineOutletsToUpdate",false);

                    Intent dataintent;

                    dataintent = new Intent(context, activity_login.class);
                    // Login opens with request code 1, and finish then removes the splash screen
                    // from the back stack.
                    startActivityForResult(dataintent, 1);

                    finish();

                } else {

                    AppUtils.putBooleanPref(context, "field_metrics", "FIRST_GPS_EVENT_IN_SESSION_LOGGED", false);

                    try {

                        dbHelper = baseFieldMetrics.getDataService();

                        // Failed-upload flags and activity-log attempt counts are reset first, so
                        // the background syncUploadFailures task starts only after both resets
                        // have returned.
                        dbHelper.resetFailedUploadFlags();
                        dbHelper.resetActivityLogUploadAttempts();

                        StartupDataTask sdt = new StartupDataTask();
                        sdt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    // Worked example: PreviousVersion 41 and stored code 42 give 41 < 42, so the
                    // checks run and then store 42. On the next launch 42 < 42 is false, so they
                    // are skipped unless the account type is 1. A missing PreviousVersion reads as
                    // 0, and a non-numeric stored code becomes 0, so 0 < 0 also skips the checks.
                    long previousVersion = AppUtils.getLongPref(baseFieldMetrics.getAppContext(),"field_metrics","PreviousVersion", 0L);
                    String storedVersionCode = AppUtils.getStoredVersionCode(context);
                    if (!AppUtils.isNumeric(storedVersionCode)) { storedVersionCode = "0"; }
                    long currentVersionCode = Long.valueOf(storedVersionCode);

                    boolean upgradesortests = false;
                    int accountType = AppUtils.AppSettings.getAccountType();
                   if (previousVersion < currentVersionCode || accountType == 1 ) {
                        //check for tables and views missing on the database
                       upgradesortests = true;
                   }

                   if (upgradesortests){
                       doPreviousVersionsTableChecks();
                   }

                    boolean companyLogoPathFooterExists = AppUtils.getBooleanPref(baseFieldMetrics.getAppContext(),"field_metrics","CompanyLogoFooterPathFieldExists",false);
                    // When CompanyLogoFooterPathFieldExists is false, a toast is shown, the
                    // companies table is created, and session data and old logs are cleared.
                    // Routing below still follows LOGGED_IN as read after these calls.
                    if (!companyLogoPathFooterExists) {

                        try {
                            AppUtils.showToast(context, "New Feature Detected.Logging off for addittion", Toast.LENGTH_LONG);

                            dbHelper = baseFieldMetrics.getDataService();
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            dbHelper.createCompaniesTable(db);
                            AppUtils.clearSessionData(context);
                            AppUtils.clearOldLogs(context);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    int imageStorageMode = AppUtils.AppSettings.getImageStorageMode();

                    // Only image storage mode 1 writes the .nomedia marker, which the Android
                    // media scanner uses to keep that folder's images out of gallery apps. If
                    // getExternalFilesDir returns null, as it can when external storage is
                    // unavailable, the exists call throws and the catch below skips the marker.
                    if (imageStorageMode == 1) {

                        try {
                            // get the base dir for images
                            File dataDir = baseFieldMetrics.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                            if (dataDir.exists()) {

                                // check if no media file is present for FieldMetricsImages
                                File noMediaFile = new File( dataDir.getPath(),"FieldMetricsImages/.nomedia");

                                if (!noMediaFile.exists()) {
                                    // create it if not
                                    AppUtils.createNoMediaFile(noMediaFile.getPath());
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    // LOGGED_IN decides the destination. FLAG_ACTIVITY_CLEAR_TOP closes any
                    // activities above an existing MainActivity in the task instead of stacking
                    // another copy on top.
                    if (AppUtils.getBooleanPref(context, "field_metrics", "LOGGED_IN", false)) {

                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);

                        String strOpenTime = AppUtils.formatDateTime(System.currentTimeMillis(), true, false);
                        // The open is logged as activity type 3 with a formatted timestamp, before
                        // the splash screen finishes.
                        AppUtils.logActivity(3, "RFM Opened:" + strOpenTime, null, Activity_SplashScreen.this, null);

                        finish();

                    } else { // go to login screen

                        Intent dataintent;
                        dataintent = new Intent(context, activity_login.class);
                        startActivityForResult(dataintent, 1);
                        finish();
                    }

                }
            }
        }, 500);

    }

}
