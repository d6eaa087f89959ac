/*
 * Pushes locally stored field data to a REST API from background work and updates the local
 * database to match what the server accepted. The sync entry points cover the activity log,
 * answers, assets, audio, images, offline outlet edits and data usage. Each one checks
 * connectivity and reads flags and pause timers from the "field_metrics" shared preferences, so
 * that a stream is not started twice or retried too soon. Each then hands the work to an uploader
 * class or posts gzip-compressed JSON through OkHttp itself. The outlet status and completion
 * senders build a status payload with journey-plan dates and POST it to a per-plan, per-outlet
 * endpoint, and the two retry routines walk the outlets' answer counts to decide which sender to
 * call. Most requests record sent and received byte counts through Holder_DataLog, and
 * uploadDataUsage later posts those records.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.AssetUploader;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.AudioUploader;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Status;
import com.cynevio.fieldmetrics.pojos.Holder_activityLog_JsonLastRec;
import com.cynevio.fieldmetrics.pojos.Holder_dataUsage_JsonLastRec;
import com.cynevio.fieldmetrics.pojos.ImageUploader;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.dorvitor.OutletUploader;

/**
 * Holds only static routines and no fields. Every call works from the Context it is given or from
 * baseFieldMetrics' application context, so all state shared between calls lives in preferences
 * and the DataService database.
 */
public class UploadRoutines {

    /**
     * Stamps the current time as the moment of the last activity-log failure. syncActivityLog
     * reads this stamp and holds back further posts for 35 seconds after it.
     */
    public static void saveActivityLogPauseTimer(Context ctx)
    {
        AppUtils.saveLongPreference(ctx, "field_metrics", "ACTIVITY_LOG_PAUSE_TIMER", System.currentTimeMillis());
    }

    /**
     * Stamps the current time as the moment of the last answer-upload failure. syncAnswerUploads
     * measures its DeviceFlags retry interval from this stamp.
     */
    public static void saveAnswersUploadPauseTimer(Context ctx)
    {
        AppUtils.saveLongPreference(ctx, "field_metrics", "ANSWERS_UPLOAD_PAUSE_TIMER", System.currentTimeMillis());
    }

    /**
     * Releases the guard flag that syncActivityLog sets, and turns off the network-busy indicator.
     * It is called on every early exit and failure path; if it were skipped, every later sync
     * would be rejected as already running. The preference is written before the busy call, so an
     * exception there, which is printed and ignored, cannot leave the guard set.
     */
    public static void clearActivityLogInProgress(Context ctx)
    {
        AppUtils.saveBooleanPreference(ctx, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false);
        try {
            AppUtils.setNetworkBusy(baseFieldMetrics.getAppContext(), false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends an in-process local broadcast to receivers registered for "FRAGMENT_QUESTIONS",
     * carrying source 120 and ACTION 1000. syncActivityLog sends it when outlets still have
     * pending answers after an activity-log post.
     */
    public static void broadcastQuestionsRefresh(Context context)
    {
        Intent local = new Intent("FRAGMENT_QUESTIONS");

        int source = 120;

        local.putExtra("source", source);
        local.putExtra("ACTION", 1000);

        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }

    /**
     * Uses the same broadcast action as broadcastQuestionsRefresh, but with source 0 and ACTION
     * 701, so receivers can tell the two apart by the ACTION extra. It is sent after the answer
     * queue empties, and after every asset or asset-image pass whatever that pass returned.
     */
    public static void broadcastQuestionsUpdate(Context context)
    {
        Intent local = new Intent("FRAGMENT_QUESTIONS");
        local.putExtra("source", 0);
        local.putExtra("ACTION", 701);
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }


    /**
     * Uploads at most one un-uploaded activity-log batch per call. The result starts as true and
     * becomes false in one case only: the post returns a numeric body, the CheckPendingAnswers
     * device flag is on, and at least one outlet still has pending answers. With no network the
     * method returns true at once and finalizeUploads is not called.
     */
    public static boolean syncActivityLog(Context ctx, DataService dataservice, int action) {

        boolean blnActivityHasItemsToProcess = true;

        boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);


        if (blnThereIsNetwork)
        {
            boolean uploadSuspended = false;

            // The guard is a check-then-set on a preference, not a lock. It is set before the
            // database read, so an overlapping call that arrives after this point logs a rejection
            // and does not post the same batch a second time.
            if (!AppUtils.getBooleanPreference(ctx, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false)) {
                AppUtils.saveBooleanPreference(ctx, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", true);

                //Pull activity log from db. If its blank nothing is posted.
                Holder_activityLog_JsonLastRec lastRecord = new Holder_activityLog_JsonLastRec();
                // DataService returns the batch together with its activity date in milliseconds.
                // That date is passed on to postActivityLog, which uses it to mark exactly this
                // batch as uploaded.
                lastRecord = dataservice.getUnuploadedActivityLog(ctx);
                JSONObject activityLog = lastRecord.getJsonActivityLog();

                try {
                    // An empty JSON object means the database had nothing to send. The guard is
                    // released and the method still returns true.
                    if (activityLog.toString().equals("{}")) {
                        clearActivityLogInProgress(ctx);
                    } else //upload the activity log
                    {
                        boolean bnlAcivatyLog_process_ContinueAfterTimerCheck = true;

                        try {
                            long PauseTymer = AppUtils.getLongPreference(ctx, "field_metrics", "ACTIVITY_LOG_PAUSE_TIMER", 0L);
                            long lngTimeSincePostFailedInMilli = System.currentTimeMillis() - PauseTymer;

                            // Pause window example: a failure stamped 20,000 ms ago gives 20000 <=
                            // 35000 and 20000 > 10, so the post is skipped. A stamp 40,000 ms old
                            // proceeds. The default stamp of 0 gives an elapsed time equal to the
                            // current epoch time, which is far outside the window.
                            long lngTimeForInervalInmilli = 35 * 1000; //35 seconds
                            // The 10 ms lower bound lets a call made within 10 ms of the stamp go
                            // ahead. Without it, an elapsed time of exactly zero would also fall
                            // inside the pause window.
                            long mintLngTimeForInervalInmilli = 10;

                            //the process stops while the last failure is less than 35 seconds old
                            if ((lngTimeSincePostFailedInMilli <= lngTimeForInervalInmilli) && (lngTimeSincePostFailedInMilli > mintLngTimeForInervalInmilli)) {
                                bnlAcivatyLog_process_ContinueAfterTimerCheck = false;
                                clearActivityLogInProgress(ctx);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bnlAcivatyLog_process_ContinueAfterTimerCheck) {
                            // uploadSuspended records whether the reply body is numeric. A
                            // non-numeric reply restamps the pause timer and releases the guard.
                            // This includes the empty string that postActivityLog returns after an
                            // IOException.
                            uploadSuspended = AppUtils.isNumeric(postActivityLog(activityLog, ctx, lastRecord.getActivityDateInMillis(), dataservice));
                            if (!uploadSuspended) {
                                saveActivityLogPauseTimer(ctx);
                                clearActivityLogInProgress(ctx);
                            } else {

                                int blnHasOutlets_WithPendingAnswerUpdate = 0;
                                // The pending-answer count is queried only when the device flag is
                                // non-zero. Otherwise it stays 0 and the method keeps returning
                                // true.
                                if (AppUtils.DeviceFlags.getCheckPendingAnswers() != 0) {
                                    blnHasOutlets_WithPendingAnswerUpdate = dataservice.countOutletsWithPendingAnswers(AppUtils.getUserID(ctx), AppUtils.getCompanyID(ctx));
                                }

                                if (blnHasOutlets_WithPendingAnswerUpdate > 0) {
                                    blnActivityHasItemsToProcess = false;
                                    broadcastQuestionsRefresh(ctx);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    clearActivityLogInProgress(ctx);
                    e.printStackTrace();
                }
            } else {
                Log.d("DANA", "onHandleIntent: rejected due to existing activity_log process");
            }
            // Runs whenever the network was available, including after a rejected or paused
            // attempt, so queued audio is still triggered and the sync state is still refreshed.
            finalizeUploads(ctx);
        }

        return blnActivityHasItemsToProcess;
    }

    /**
     * Runs one answer-upload pass through AnswerUploader, gated by an in-progress flag and a retry
     * timer. It then cascades into outlet completion retries, offline outlet edits, data usage and
     * outlet mappings. The return value is the uploader's operation-succeeded flag. It stays true
     * when no upload was attempted, because of no network, a running upload or a pause, and also
     * when an exception is caught.
     */
    public static boolean syncAnswerUploads(Context ctx, DataService dataservice, int action) {
        boolean blnActivityHasItemsToProcess = true;

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork)
            {
                // If the in-progress flag is already set, the timer check is skipped and the
                // continue flag stays false, so this pass uploads nothing but still runs the
                // finalize and mapping steps below.
                boolean uploadInProgress = AppUtils.getBooleanPreference(ctx, "field_metrics", "ANSWERS_UPLOAD_IN_PROGRESS", false);
                boolean blnNoUploadInProgress = true;   //default is that nothing is running

                int StopUploads = AppUtils.DeviceFlags.getStopUploads();

                if (uploadInProgress) //its running
                {
                    blnNoUploadInProgress = false;
                } else {
                    blnNoUploadInProgress = true;
                }

                boolean blnAnswersUpload_IS_ContinueAfterTimerCheck = false;
                if (blnNoUploadInProgress) {
                    //check the timer.
                    try {
                        // The retry interval arrives in seconds and is converted to milliseconds
                        // as an int. For example, 60 s becomes 60,000 ms, and the pause window is
                        // then (10 ms, 60,000 ms] after the last failure stamp.
                        long IntervalBetweenRetries_InSeconds = AppUtils.DeviceFlags.getRetryIntervalSeconds();
                        int IntervalBetweenRetries_InMilliseconds = (int) (IntervalBetweenRetries_InSeconds * 1000);

                        long PauseTymer = AppUtils.getLongPreference(ctx, "field_metrics", "ANSWERS_UPLOAD_PAUSE_TIMER", 0L);
                        long lngTimeSincePostFailedInMilli = System.currentTimeMillis() - PauseTymer;

                        long lngTimeForInervalInmilli = IntervalBetweenRetries_InMilliseconds;
                        long mintLngTimeForInervalInmilli = 10;

                        //blnAnswersUpload_IS_ContinueAfterTimerCheck = true if the calculated answerupload timer has passed.
                        if ((lngTimeSincePostFailedInMilli <= lngTimeForInervalInmilli) && (lngTimeSincePostFailedInMilli > mintLngTimeForInervalInmilli)) {
                            // Inside the window the upload is held back. Outside it, or when no
                            // failure has ever been stamped (a stamp of 0), the upload proceeds.
                            blnAnswersUpload_IS_ContinueAfterTimerCheck = false;
                        } else {
                            blnAnswersUpload_IS_ContinueAfterTimerCheck = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while reading the timer or the device flags lets the upload
                        // proceed rather than block it.
                        blnAnswersUpload_IS_ContinueAfterTimerCheck = true;
                    }

                }

                if (blnAnswersUpload_IS_ContinueAfterTimerCheck) {
                    // Records when this answer pass began, stored as a decimal string of epoch
                    // milliseconds.
                    AppUtils.saveStringPreference(ctx, "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));


                    //this flag ensures only one answer upload runs at a time.
                    if (StopUploads == 1) {
                        AppUtils.saveBooleanPreference(ctx, "field_metrics", "ANSWERS_UPLOAD_IN_PROGRESS", true);
                    }

                    AnswerUploader AnswerUploader = new AnswerUploader(ctx);
                    Log.d("DANA", "Answer upload called from INTENT_SERVICE_ACTION_ANSWER_UPLOAD");

                    // boolean_custom carries two results. isBlnOperationSucceeded reports whether
                    // the upload worked, and isBlnActivityHasZeroCountOnItemsToProcess reports
                    // whether the uploader found its queue empty.
                    boolean_custom Answer_Upload_bool = AnswerUploader.uploadAnswers();
                    blnActivityHasItemsToProcess = Answer_Upload_bool.isBlnOperationSucceeded();

                    if (blnActivityHasItemsToProcess) {
                        Log.d("DANA", "Intent_Service_Action_Answer_Upload was upload successfull? : " + blnActivityHasItemsToProcess);

                        // Outlet completions are retried only once no answers are left to send.
                        // The completion logic depends on uploaded counts matching question
                        // counts, so retrying earlier would mostly find outlets that are not yet
                        // eligible.
                        if (Answer_Upload_bool.isBlnActivityHasZeroCountOnItemsToProcess()) {
                            retryOutletCompletionUploads(ctx, dataservice);
                            broadcastQuestionsUpdate(ctx);
                        }

                        // Offline outlet edits ride on a successful answer pass and are sent only
                        // while this preference flag is set. AppUtils.onOfflineOutletEditsUploaded
                        // is called from uploadOfflineOutletEdits once the edit queue is found
                        // empty.
                        boolean blnThereAreOfflineOutletsToUpdate = AppUtils.getBooleanPreference(ctx, "field_metrics", "blnThereAreOfflineOutletsToUpdate", false);
                        if (blnThereAreOfflineOutletsToUpdate) {
                            uploadOfflineOutletEdits(ctx, dataservice);
                        }
                    } else {
                        //mark upload failure.
                        Log.d("DANA", "Intent_Service_Action_Answer_Upload error in upload pausing answer resend : ");
                        // On failure the failure handler runs and the pause timer is restamped, so
                        // the next pass within the retry interval is held back.
                        AppUtils.onAnswerUploadFailed(ctx);
                        saveAnswersUploadPauseTimer(ctx);
                    }
                    // Byte-usage records are posted after every attempted pass, successful or not,
                    // because the attempt itself adds records.
                    uploadDataUsage(ctx, dataservice);
                }
            }

            // These two steps run whether or not the network was available. uploadOutletMappings
            // makes its own requests and handles its own exceptions.
            finalizeUploads(ctx);

            if (AppUtils.getBooleanPreference(ctx, "field_metrics", "UnSubmittedMappingsExist", false)) {
                uploadOutletMappings();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return blnActivityHasItemsToProcess;
    }



    /**
     * Uploads pending assets through AssetUploader and passes on its zero-count flag. The flag
     * defaults to true here, so no network or an exception reports nothing left to process. The
     * questions-update broadcast is sent on every path.
     */
    public static boolean uploadAssets(Context ctx, DataService dataservice, int action) {

        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);


        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {
                AssetUploader AssetUploader = new AssetUploader(ctx);
                Resend_Uploaded_bool = AssetUploader.CollectUnUploadedAssets_SendToUploader(ctx);

                uploadDataUsage(ctx, dataservice);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        broadcastQuestionsUpdate(ctx);

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }

    /**
     * Uploads pending audio through AudioUploader and returns its zero-count flag, which is true
     * when the network is down or an exception is caught before the uploader returns.
     */
    public static boolean uploadAudios(Context ctx, DataService dataservice, int action) {

        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        boolean blnActivityHasZeroCountOnItemsToProcess = true;

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {

                AudioUploader AudioUploader = new AudioUploader(ctx);
                Resend_Uploaded_bool = AudioUploader.CollectUnUploadedAudios_SendToUploader(ctx);
                blnActivityHasZeroCountOnItemsToProcess = Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();

                uploadDataUsage(ctx, dataservice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blnActivityHasZeroCountOnItemsToProcess;
    }

    /**
     * Same pattern as uploadAssets, but the zero-count flag defaults to false. With no network, a
     * loop that repeats until this returns true keeps treating asset images as pending. The
     * broadcast still follows every pass.
     */
    public static boolean uploadAssetImages(Context ctx, DataService dataservice, int action) {

        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {
                ImageUploader ImageUploader = new ImageUploader(ctx);
                Resend_Uploaded_bool = ImageUploader.CollectUnUploadedsAssetImages_SendToUploader(ctx);

                uploadDataUsage(ctx, dataservice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        broadcastQuestionsUpdate(ctx);

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }


    /**
     * Returns ImageUploader's zero-count flag for outlet images, false by default. uploadDataUsage
     * sits outside the network check here, so it runs even when the network is down; it performs
     * its own request and catches its own errors.
     */
    public static boolean uploadOutletImages(Context ctx, DataService dataservice, int action) {
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {

                ImageUploader ImageUploader = new ImageUploader(ctx);
                Resend_Uploaded_bool = ImageUploader.CollectUnUploadedOutletImages_SendToUploader();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        uploadDataUsage(ctx, dataservice);
        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }


    /**
     * Inventory-image counterpart of uploadOutletImages. Data usage is posted only inside the
     * network branch, and the flag defaults to false.
     */
    public static boolean uploadInventoryImages(Context ctx, DataService dataservice, int action) {
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {

                ImageUploader ImageUploader = new ImageUploader(ctx);
                Resend_Uploaded_bool = ImageUploader.CollectUnUploadedInventoryImages_SendToUploader(ctx);

                uploadDataUsage(ctx, dataservice);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }

    /**
     * Product images take one of two paths. When action equals
     * AppUtils.INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD, the action is passed into the
     * ImageUploader constructor. That branch has no try/catch, so an exception from the uploader
     * reaches the caller. Any other action builds a plain uploader with exceptions caught. Both
     * paths default the zero-count flag to false.
     */
    public static boolean uploadProductImages(Context ctx, int action) {
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        //the product image action passes the action on to the uploader
        if (action == AppUtils.INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD)
        {

            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);

            if (blnThereIsNetwork) {
                Log.d("DANA", "INTENT_SERVICE_ACTION_PRODUCT_IMAGE_UPLOAD: Started at" + AppUtils.getCurrentTimeString());

                ImageUploader ImageUploader = new ImageUploader(ctx, action);
                Resend_Uploaded_bool = ImageUploader.CollectUnUploadedProductImages_SendToUploader(ctx);
            }
        } else
        {
            try {
                boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
                if (blnThereIsNetwork) {

                    ImageUploader ImageUploader = new ImageUploader(ctx);
                    Resend_Uploaded_bool = ImageUploader.CollectUnUploadedProductImages_SendToUploader(ctx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }


    /**
     * Uploads the user avatar through ImageUploader and returns its zero-count flag, false by
     * default. Data usage is posted only when the network was available.
     */
    public static boolean uploadUserAvatar(Context ctx, DataService dataservice, int action) {
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork) {

                ImageUploader ImageUploader = new ImageUploader(ctx);
                Resend_Uploaded_bool = ImageUploader.UploadedUserAvatarImage();

                uploadDataUsage(ctx, dataservice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }

    /**
     * Runs AnswerUploader directly, without the retry timer used by syncAnswerUploads. It is
     * skipped while ANSWERS_UPLOAD_IN_PROGRESS is set, and it never sets that flag itself. Returns
     * the uploader's zero-count flag, or false when skipped.
     */
    public static boolean uploadPendingAnswers(Context ctx, DataService dataservice, int action) {

        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false); //default false for loop

        try {
            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            if (blnThereIsNetwork && !AppUtils.getBooleanPreference(ctx, "field_metrics", "ANSWERS_UPLOAD_IN_PROGRESS", false)) {

                AnswerUploader AnswerUploader = new AnswerUploader(ctx);
                Resend_Uploaded_bool = AnswerUploader.uploadAnswers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Resend_Uploaded_bool.isBlnActivityHasZeroCountOnItemsToProcess();
    }


    /**
     * Sends offline outlet edits one at a time, recursing after each confirmed edit until the
     * queue is empty. The returned zero-count flag is false while an edit is in flight or was just
     * accepted. It is true when there was nothing to send, the edit failed, or the queue emptied.
     * The outlet-edit guard is always cleared on the way out.
     */
    public static boolean_custom uploadOfflineOutletEdits(Context ctx, DataService dataservice) {
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);

        HolderOutlets NextOfflineOutletEdit = new HolderOutlets();

        try {

            boolean blnThereIsNetwork = AppUtils.isNetworkAvailable(false, ctx);
            // The OUTLET_EDIT_UPLOAD_IN_PROGRESS preference keeps two passes from sending edits at
            // the same time. It is raised immediately and cleared once a response arrives.
            if (blnThereIsNetwork && !AppUtils.getBooleanPreference(ctx, "field_metrics", "OUTLET_EDIT_UPLOAD_IN_PROGRESS", false)) {

                //Trigger upload
                setOutletEditUploadInProgress(ctx, true);

                String companyid = AppUtils.getCompanyID(ctx);
                String userid = AppUtils.getUserID(ctx);

                // DataService returns one pending edited outlet for this company and user. An
                // outlet ID of 0 or less is treated as no pending edit.
                NextOfflineOutletEdit = dataservice.getEditedOutlet(companyid, userid);
                if (NextOfflineOutletEdit.toString() != null) {
                    if (NextOfflineOutletEdit.getOutletID() > 0) {

                        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(false);

                        // The third constructor argument marks the upload as coming from a
                        // background service call.
                        OutletUploader ConnectOutlet = new OutletUploader(ctx, NextOfflineOutletEdit, true); //blnFromIntentServiceCall = true
                        try {
                            Log.d("DANA", "INTENT_SERVICE_ACTION_OFFLINE_OUTLET_EDIT_UPLOAD: for " + NextOfflineOutletEdit.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            okhttp3.Response response = ConnectOutlet.upload();
                            int returnresultStatus = response.code();
                            // The guard is cleared as soon as the response arrives. Without this,
                            // the recursive call below would find the flag set and skip the
                            // remaining edits.
                            setOutletEditUploadInProgress(ctx, false);

                            // The server must answer 200 with a numeric body equal to the outlet's
                            // ID. For example, outlet 345 answered with "345" removes the offline
                            // edit. A numeric body with a different ID leaves the edit stored, and
                            // the method returns with the zero-count flag still false.
                            if (returnresultStatus == 200) {
                                try {
                                    String EditedID = response.body().string();
                                    boolean blnEditedID_Is_Numeric = AppUtils.isNumeric(EditedID);

                                    if (blnEditedID_Is_Numeric) {
                                        try {
                                            int returnedEdit_ID = Integer.valueOf(EditedID);
                                            int outletID = NextOfflineOutletEdit.getOutletID();

                                            if (returnedEdit_ID == outletID) {
                                                // The confirmed edit is deleted before the next one
                                                // is fetched, so the recursive call cannot send the
                                                // same edit again. Each further edit adds one stack
                                                // level, and the result of the recursive call is
                                                // ignored.
                                                dataservice.deleteOutletEditedOffline(NextOfflineOutletEdit);

                                                //Re run till all outlets have been updated.
                                                NextOfflineOutletEdit = dataservice.getEditedOutlet(companyid, userid);
                                                if (NextOfflineOutletEdit != null) {
                                                    if (NextOfflineOutletEdit.getOutletID() > 0) {
                                                        uploadOfflineOutletEdits(ctx, dataservice);
                                                    } else {
                                                        // An empty queue after a confirmed edit triggers the
                                                        // completion hook, which the caller uses to stop the
                                                        // offline-edit cascade.
                                                        AppUtils.onOfflineOutletEditsUploaded(ctx);
                                                    }
                                                } else {
                                                    AppUtils.onOfflineOutletEditsUploaded(ctx);
                                                    Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                                            ex.printStackTrace();
                                        }
                                    }

                                } catch (Exception ex) {
                                    Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                                    ex.printStackTrace();
                                }
                            } else {
                                // Any non-200 status keeps the edit in the database and reports
                                // zero-count true, so a calling loop stops until the next sync.
                                Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                            }
                        } catch (Exception e) {
                            setOutletEditUploadInProgress(ctx, false);
                            Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                            e.printStackTrace();
                        }
                    } else {
                        Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                    }
                } else {
                    Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
                    AppUtils.onOfflineOutletEditsUploaded(ctx);
                }
            }
        } catch (Exception e) {
            Resend_Uploaded_bool.setBlnActivityHasZeroCountOnItemsToProcess(true);
            e.printStackTrace();
        }

        // Clears the guard on every exit path, including when the network was missing or the guard
        // was already held by another pass.
        setOutletEditUploadInProgress(ctx, false);

        return Resend_Uploaded_bool;
    }

    /**
     * Stores the argument as the outlet-edit guard flag. It always writes false first and then
     * writes true only when asked, so the final stored value equals outletEditInprogress.
     */
    public static void setOutletEditUploadInProgress(Context ctx, boolean outletEditInprogress) {


        AppUtils.saveBooleanPreference(ctx, "field_metrics", "OUTLET_EDIT_UPLOAD_IN_PROGRESS", false);

        if (outletEditInprogress)
            AppUtils.saveBooleanPreference(ctx, "field_metrics", "OUTLET_EDIT_UPLOAD_IN_PROGRESS", true);


    }


    /**
     * Posts one activity-log batch and returns the raw response body. It returns "" if an
     * IOException occurs before the body is read. On any non-200 status it restamps the pause
     * timer and releases the guard. The batch identified by activityLogDateInMillis is marked
     * uploaded either on a 200 or, when the WaitForResponse device flag is 0, regardless of
     * status.
     */
    public static String postActivityLog(JSONObject data, final Context context, long activityLogDateInMillis, DataService dataService) {

        String str = "";

        // Both values come from server-driven device flags. TimeOut, in seconds, is used for
        // connect, write and read alike.
        int TimeOut = AppUtils.DeviceFlags.getTimeout();
        int WaitForResponse = AppUtils.DeviceFlags.getWaitForResponse();


        try {

            final long startTime = System.currentTimeMillis();

            okhttp3.Response response;
            boolean uploadSuspended = false;
            int returnresultStatus = 0;

            int isConcurrent = AppUtils.DeviceFlags.getConcurrent();

            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
            builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
            builder.readTimeout(TimeOut, TimeUnit.SECONDS);

            // OkHttp retries failed connections by default. When the Concurrent device flag is 0
            // that retry is turned off, so a failed connection surfaces as an IOException instead
            // of a silent second attempt.
            if (isConcurrent == 0) {
                builder.retryOnConnectionFailure(false);
            }

            okhttp3.OkHttpClient client = builder.build();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // The JSON text is UTF-8 encoded and gzip-compressed in memory. Closing the
            // GZIPOutputStream before toByteArray writes the gzip trailer, and without the close
            // the body would be truncated. The Content-Encoding header set below tells the server
            // to inflate the body.
            byte[] stringData = data.toString().getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(stringData);
            gzipOutputStream.close();
            byte[] compressedData = byteArrayOutputStream.toByteArray();

            okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

            //wrap the body so the upload progress is shown
            bodyorg = ProgressHelper.withProgress(bodyorg, 1, new ProgressUIListener() {
                @Override
                public void onUIProgressChanged(long globalProgress, long globalTotal, float progressPercent, float speedInKB) {
                    AppUtils.showUploadProgress(context, "Activity log ", globalProgress, globalTotal, progressPercent, speedInKB);
                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    AppUtils.showUploadStarted(context, "Starting Upload of activity log", totalBytes);

                    Log.e("TAG", "onUIProgressStart:" + totalBytes);
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                    Log.e("DANA", "onUIProgressFinish:");
                    long endTime = System.currentTimeMillis();
                    long durationInMillis = endTime - startTime;

                    String strTimeTook = "...";
                    // Durations of one second or less are shown as "...". For example, 2,500 ms
                    // exceeds 1,000 and is shown through AppUtils.formatDuration.
                    if (durationInMillis > (1 * 1000))
                    {
                        strTimeTook = "Log Upload took " + AppUtils.formatDuration(durationInMillis);
                    }

                    AppUtils.showUploadFinished(context, strTimeTook);
                }


            });


            String url = AppUtils.getApiBaseUrl() + "merchandisers/activity/batch";
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .post(bodyorg)
                    .header("Content-Encoding", "gzip")
                    .build();

            AppUtils.setNetworkBusy(context, true);

            // The call goes through Firebase Performance's OkHttp wrapper so it is traced, and it
            // runs synchronously on the calling thread.
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));

            returnresultStatus = response.code();


            if (returnresultStatus == 401) {

                // A 401 flags the user for logoff only in non-debuggable builds; debuggable builds
                // skip both the flag and the progress update.
                if (!(0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                    AppUtils.saveBooleanPreference(context, "field_metrics", "LogOffUserOnExpiredToken", true);
                    AppUtils.updateProgress(context, 100, 100);
                }

            }

            // A 200 sets uploadSuspended, which decides whether the batch is marked uploaded below
            // when the service waits for the response.
            if (returnresultStatus != 200) {

                saveActivityLogPauseTimer(context);
                clearActivityLogInProgress(context);
            } else {
                uploadSuspended = true;
            }

            // The body can be read once only, and it is this method's return value. An exception
            // here or afterwards that is not an IOException leaves the method to the caller's
            // catch.
            str = response.body().string();

            AppUtils.setNetworkBusy(context, false);

            try {
                if (AppUtils.isNotEmpty(str)) {
                    Holder_DataLog DataLog = new Holder_DataLog(context, 1);
                    DataLog.setContentType("Server_Activity_log_return_json");
                    // The received size comes from the Content-Length header of the network
                    // response. If that header is missing, Long.valueOf throws, and the inner
                    // catch skips the log entry.
                    DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                    DataLog.saveToDB();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // WaitForResponse 0 marks the batch as uploaded whether or not the server accepted it.
            // Any other value marks it only after a 200.
            if (WaitForResponse == 0) {
                //dont wait for response, delete the record immediately
                dataService.MarkActivityLogUploaded(activityLogDateInMillis, context);
            } else if (uploadSuspended) {
                //clear db if it was sent successfully
                dataService.MarkActivityLogUploaded(activityLogDateInMillis, context);
            }

        } catch (IOException e) {
            // A network failure restamps the pause timer and releases the guard. The guard release
            // also turns the busy indicator off, which the success path does itself a few lines
            // above.
            saveActivityLogPauseTimer(context);
            clearActivityLogInProgress(context);
            Log.d("DANA", context.getClass().getName().substring(context.getClass().getName().lastIndexOf(".") + 1) + " " + "PostActivityLog: Upload AnswerResponse_Failed" + " with Error " + e.getMessage());
            e.printStackTrace();
        }


        return str;
    }



    /**
     * Inserts one row per Attribute into TABLE_NAME, tagging each row with the sub-category and
     * the user and company IDs. A null or empty list inserts nothing. A failing row is printed and
     * skipped, so the rows after it are still attempted.
     */
    public static void insertAttributes(SQLiteDatabase db, String TABLE_NAME, List<Attribute> attribute, final int subCategoryId, final String subCategory,
                                         final String userId, final String companyId) {

        // One ContentValues instance is reused for every row. This is safe only because every key
        // is rewritten on each pass; a key put for some rows but not others would carry over into
        // later rows.
        ContentValues values = new ContentValues();

        if (attribute != null) {
            try {

                if (attribute.size() > 0) {

                    for (int i = 0; i < attribute.size(); i++) {
                        int attributeID = attribute.get(i).getAttributeID();
                        String value = attribute.get(i).getValue();
                        String name = attribute.get(i).getName();
                        String ownerType = attribute.get(i).getOwnerType();
                        int ownerID = attribute.get(i).getOwnerID();
                        int createdByUser = attribute.get(i).getCreatedByUserID();
                        String createdBy = attribute.get(i).getCreatedBy();
                        String dateCreated = attribute.get(i).getDateCreated();

                        try {

                            values.put("SubCategoryID", subCategoryId);

                            values.put("SubCategory", subCategory);

                            values.put("attributeID", attributeID);

                            values.put("AttributeValue", value);
                            values.put("AttributeName", name);
                            values.put("ownerType", ownerType);
                            values.put("ownerID", ownerID);
                            values.put("ownerType", ownerType);
                            values.put("createdByUserID", createdByUser);
                            values.put("createdBy", createdBy);
                            values.put("dateCreated", dateCreated);
                            values.put("UserID", userId);
                            values.put("CompanyID", companyId);

                            // insertOrThrow raises SQLException on a constraint failure rather
                            // than returning -1. The per-row catch turns that into a printed trace
                            // and moves on.
                            db.insertOrThrow(TABLE_NAME, null, values);

                        } catch (SQLException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



        /**
         * Posts one outlet status for a journey plan. On a 200 it updates local status through
         * updateLocalOutletStatus. When trysendcount is 1, it then re-posts the same holder with
         * its status changed to pingStatusID and trysendcount 2, so the chain stops after one
         * extra post. sendOutletStatus uses this to post status 1 first and the real status
         * second. The return value reflects only the first post.
         */
        public static boolean sendOutletCompleteStatus(Context ctx, Holder_Outlet_Status holder_status, final int pingStatusID, final int trysendcount) {

                boolean booleanSendspoStatus = true;

                String returnSting = "";

                Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);

                long TimeOut = AppUtils.DeviceFlags.getTimeout();
                DataService dataService = baseFieldMetrics.getDataService();
                try {

                    okhttp3.Response response;

                    int returnresultStatus = 0;

                    okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                    builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
                    builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
                    builder.readTimeout(TimeOut, TimeUnit.SECONDS);

                    okhttp3.OkHttpClient client = builder.build();

                    okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

                    Gson gson = new Gson();

                    String agendaloglocalstring = gson.toJson(holder_status);

                    byte[] stringData = agendaloglocalstring.getBytes(StandardCharsets.UTF_8);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                    gzipOutputStream.write(stringData);
                    gzipOutputStream.close();
                    byte[] compressedData = byteArrayOutputStream.toByteArray();

                    okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

                    // The endpoint encodes the plan ID, outlet ID and status ID in the path, and
                    // the gzip-compressed JSON holder is sent as the body.
                    String url = AppUtils.getApiBaseUrl() + "journeyplans/" + holder_status.getDevicePlanID() + "/outlets/" + holder_status.getOutletID() + "/complete/" + holder_status.getStatusID();

                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(url)
                            .post(bodyorg)
                            .header("Content-Encoding", "gzip")
                            .build();

                    AppUtils.setNetworkBusy(ctx, true);

                    response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                    AppUtils.setNetworkBusy(ctx, false);

                    Gson returngson = new Gson();

                    //log cost to upload in settings menu.
                    try {
                        // The sent size is the compressed body length, not the length of the JSON
                        // text.
                        DataLog = new Holder_DataLog(ctx, 1);
                        DataLog.setContentType("OutletStatus Upload");
                        DataLog.setSentBytes(bodyorg.contentLength());
                        DataLog.saveToDB();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    returnresultStatus = response.code();

                    try {
                        // An empty body writes no received-bytes record. A body with no
                        // Content-Length header throws inside this try, which only loses the log
                        // record.
                        returnSting = response.body().string();

                        if (AppUtils.isNotEmpty(returnSting)) {
                            DataLog = new Holder_DataLog(ctx, 1);
                            DataLog.setContentType("OutletStatus Server Response");
                            DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                            DataLog.saveToDB();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                    if (returnresultStatus == 200) {


                        // Local status is updated before the second post, so the first post's
                        // status is recorded even if the second post fails.
                        updateLocalOutletStatus(dataService, ctx, holder_status, pingStatusID);

                        if(trysendcount == 1)
                        {
                            // Mutates the caller's holder in place; after this call the holder
                            // carries pingStatusID as its status.
                            holder_status.setStatusID(pingStatusID);
                            sendOutletCompleteStatus(ctx,holder_status,pingStatusID,2);
                        }

                        Log.d("DANA", "GSR_RunInThreadOnly SendOutletStatus: " + response.toString());

                    } else {
                        // Any non-200 reports failure, and no local status is written.
                        booleanSendspoStatus = false;
                    }

                } catch (IOException e) {

                    Log.d("DANA", "GSR_RunInThreadOnly SendOutletCompleteStatus: " + "error" + " " + e.getMessage());

                    e.printStackTrace();
                    booleanSendspoStatus = false;

                }

                return booleanSendspoStatus;
            }


    /**
     * Mirrors an accepted post into local storage. A posted status of 1 saves pingStatusID as the
     * outlet's status. Otherwise, a pingStatusID of 0 deletes the stored status. Any other
     * combination changes nothing; for example, posted status 4 with pingStatusID 4 leaves the
     * table untouched.
     */
    private static void updateLocalOutletStatus(DataService dataService, Context ctx, Holder_Outlet_Status holder_status, int pingStatusID) {
        String userID = AppUtils.getUserID(ctx);
        String devicePlanID = holder_status.getDevicePlanID();
        int outletID = holder_status.getOutletID();
        if (holder_status.getStatusID() == 1) {
            dataService.saveOutletStatus(userID, devicePlanID, outletID, pingStatusID);
        } else if (pingStatusID == 0) {
            dataService.deleteOutletStatus(userID, devicePlanID, outletID);
        }
    }



    //return result with the object format so its easy to handle.
    public static int postDataUsage(Context context, JSONObject data, String UserID) {
        // Posts the usage JSON for one user and returns the HTTP status code. It returns -99 when
        // an IOException happens before a response arrives, and uploadDataUsage treats only 200 as
        // success.
        int returnresultStatus = -99;
        int timeOut = AppUtils.DeviceFlags.getTimeout();

        try {

            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(timeOut, TimeUnit.SECONDS);
            builder.writeTimeout(timeOut, TimeUnit.SECONDS);
            builder.readTimeout(timeOut, TimeUnit.SECONDS);

            int isConcurrent = AppUtils.DeviceFlags.getConcurrent();

            if (isConcurrent == 0) {
                builder.retryOnConnectionFailure(false);
            }

            okhttp3.OkHttpClient client = builder.build();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            byte[] stringData = data.toString().getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(stringData);
            gzipOutputStream.close();
            byte[] compressedData = byteArrayOutputStream.toByteArray();


            okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

            // The user ID goes directly into the path, with the path segment in upper case as
            // shown.
            String url = AppUtils.getApiBaseUrl() + "USERS/" + UserID + "/logs/mobiledata";


            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .post(bodyorg)
                    .header("Content-Encoding", "gzip")
                    .build();

            //Below capture the Data usage by the DataUsage API
            Holder_DataLog DataLog = null;
            // Sent bytes are logged before the request goes out. This adds a new usage record that
            // a later uploadDataUsage pass will send.
            try {
                DataLog = new Holder_DataLog(context, 1);
                DataLog.setContentType("DataUsage_json");
                DataLog.setSentBytes(request.body().contentLength());
                DataLog.saveToDB();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            AppUtils.setNetworkBusy(context, true);

            okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

            returnresultStatus = response.code();

            // The body is read only to size the received-bytes record; its contents are not
            // otherwise used.
            String str = response.body().string();

            AppUtils.setNetworkBusy(context, false);

            try {
                if (AppUtils.isNotEmpty(str)) {
                    DataLog = new Holder_DataLog(context, 1);
                    DataLog.setContentType("Server_DataUsage_return_json");
                    DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                    DataLog.saveToDB();

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (IOException e) {
            Log.d("DANA", context.getClass().getName().substring(context.getClass().getName().lastIndexOf(".") + 1) + " " + "PostActivityLog: Upload AnswerResponse_Failed" + " with Error " + e.getMessage());

            e.printStackTrace();
        }

        return returnresultStatus;

    }



    /**
     * Sends all pending byte-usage records for the current user and company as one JSON object. On
     * a 200 it marks every record up to the batch's last record ID as uploaded. An empty object
     * "{}" sends nothing, and failures are logged and swallowed.
     */
    public static void uploadDataUsage(Context ctx, DataService dataService) {
        Holder_dataUsage_JsonLastRec DataUsage = new Holder_dataUsage_JsonLastRec();
        String UserID = AppUtils.getUserID(ctx);
        String companyID = AppUtils.getCompanyID(ctx);
        DataUsage = dataService.getDataUsageJson(ctx, UserID, companyID);

        JSONObject DataUsageLog = DataUsage.getJsonDataUsageLog();

        try {
            if (!(DataUsageLog.toString().equals("{}"))) {
                int postResult = postDataUsage(ctx, DataUsageLog, UserID);

                // Marking runs only after a 200. A failed post leaves the records pending, so they
                // are sent again next time.
                if (postResult == 200) {
                    //The RecID is for the last row uploaded
                    dataService.markDataLogsUploaded(DataUsage.getLastRecordID());
                }
            }
        } catch (Exception e) {
            Log.d("DANA", ctx.getClass().getName().substring(ctx.getClass().getName().lastIndexOf(".") + 1) + " " + "UploadUsageData: Error " + e.getMessage());
        }
    }

    /**
     * Final step of the sync passes. It starts the audio upload only while the
     * THERE_IS_AN_AUDIO_FILE_TO_UPLOAD preference is set, then always refreshes the shared sync
     * state.
     */
    public static void finalizeUploads(Context ctx)
    {
        if (AppUtils.getBooleanPreference(ctx, "field_metrics", "THERE_IS_AN_AUDIO_FILE_TO_UPLOAD", false))
        {
            AppUtils.uploadAudioFiles(ctx);
        }

        AppUtils.refreshSyncState(ctx);
    }

    /**
     * Posts every stored outlet geo-coordinate record one by one. The per-record results are
     * ignored; each successful post deletes its own OutletMappingCheck row. A null or empty list
     * does nothing, and any exception stops the remaining records.
     */
    public static void uploadOutletMappings()
    {
        try {
            DataService dbLocalDataService = baseFieldMetrics.getDataService();
            // The writable database is opened before the read; the handle returned here is not
            // kept.
            dbLocalDataService.getWritableDatabase();
            ArrayList<HolderOutletsGeoCoordinates> lstCoordinates = new ArrayList<HolderOutletsGeoCoordinates>();
            lstCoordinates = dbLocalDataService.getOutletGeoCoordinates();

            if (lstCoordinates != null) {
                if (lstCoordinates.size() > 0) {
                    for (int i = 0; i < lstCoordinates.size(); i++) {
                        uploadOutletGeoCoordinates(lstCoordinates.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one outlet's mapped coordinates and reports the outcome in a boolean_custom. The
     * result is succeeded with no error text when the server answers 200, and not succeeded with
     * an error text otherwise. It uses the application context rather than a passed one, and a
     * fixed 30-second timeout instead of the device flag.
     */
    public static boolean_custom uploadOutletGeoCoordinates(HolderOutletsGeoCoordinates pjpSubmitHolder) {
        String errorText = "";
        boolean_custom Resend_Uploaded_bool = new boolean_custom();
        Resend_Uploaded_bool.setBlnOperationSucceeded(true);

        Context ctx = baseFieldMetrics.getAppContext();
        try {

            Gson gson = new Gson();

            String agendaloglocalstring = gson.toJson(pjpSubmitHolder);

            int TimeOut = 30;
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
            builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
            builder.readTimeout(TimeOut, TimeUnit.SECONDS);
            okhttp3.OkHttpClient client = builder.build();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

            byte[] stringData = agendaloglocalstring.getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(stringData);
            gzipOutputStream.close();
            byte[] compressedData = byteArrayOutputStream.toByteArray();

            okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, compressedData);

            String url = AppUtils.getApiBaseUrl() + "outlets/"+pjpSubmitHolder.getOutletID()+"/geo";
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(body)
                        .header("Content-Encoding", "gzip")
                        .build();

                try {
                    Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);
                    DataLog.setContentType("New_Outlet_Creation");
                    // The sent-bytes record is tagged "New_Outlet_Creation", so mapping traffic
                    // shows up under that content type in the usage log.
                    DataLog.setSentBytes(request.body().contentLength());
                    DataLog.saveToDB();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AppUtils.setNetworkBusy(ctx, true);

                okhttp3.Response newoutletResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));

                AppUtils.setNetworkBusy(ctx, false);

                int returnresultStatus = newoutletResponse.code();
                if (returnresultStatus == 200)
                {
                    String returnSting = newoutletResponse.body().string();

                    try {
                        Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);
                        DataLog.setContentType("Server_NewOutlet_return_json");
                        // Received bytes are counted from the body string in the platform default
                        // charset, not from the Content-Length header used elsewhere.
                        DataLog.setReceivedBytes(returnSting.getBytes().length);
                        DataLog.saveToDB();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (AppUtils.isNotEmpty(returnSting))
                        {
                            String currentAppiUser = AppUtils.getUserID(ctx);

                            try
                            {
                                //the server returns the outlet id once the mapping is saved
                                if (AppUtils.isNotEmpty(returnSting) && returnSting.compareToIgnoreCase(String.valueOf(pjpSubmitHolder.getOutletID())) == 0)
                                {
                                    DataService dataService = baseFieldMetrics.getDataService();
                                    // The delete is scoped to outlet, company and current user, so
                                    // check rows belonging to other users on the device stay.
                                    dataService.getWritableDatabase().execSQL("Delete from OutletMappingCheck Where OutletID=? and CompanyID=? and UserID=?",
                                            new String[]{String.valueOf(pjpSubmitHolder.getOutletID()), pjpSubmitHolder.getCompanyID(), currentAppiUser});

                                    //if there are no records left in OutletMappingCheck, clear the flag.
                                    if (!dataService.hasOutletMapping(pjpSubmitHolder.getCompanyID(), currentAppiUser)) {
                                        AppUtils.saveBooleanPreference(ctx, "field_metrics", "UnSubmittedMappingsExist", false);
                                    }
                                }
                            }
                            catch (SQLException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    Resend_Uploaded_bool.setBlnOperationSucceeded(false);

                    String returnMessage = newoutletResponse.message();
                    // The error text prefers the server's HTTP message. Without one it checks the
                    // network: no network gives the offline message, and a live network gives the
                    // generic retry message.
                    if (AppUtils.isNotEmpty(returnMessage))
                    {
                        errorText = "Error code " + returnresultStatus + "\n" + returnMessage;
                    }
                    else if (!AppUtils.isNetworkAvailable(false, baseFieldMetrics.getAppContext()))
                    {
                        errorText = "No Internet. Submission Failed.\n" +
                                "Mapping will update when internet is found. Kindly enable Data or data bundles";
                    }
                    else
                    {
                        errorText = "Submission Failed.\n" +
                                "Unknown Error. Try again after some time";
                    }

                    Resend_Uploaded_bool.setErrorText_IfExists(errorText);
                }

        } catch (Exception e) {
            Resend_Uploaded_bool.setBlnOperationSucceeded(false);

            // errorText is normally still empty here, so the stored text is a newline followed by
            // the exception message.
            String exceptionText = errorText + " \n" + e.getMessage();
            Log.d("DANA", "Submitting OutletMapping in doInBackground: " + e.getMessage());

            Resend_Uploaded_bool.setErrorText_IfExists(exceptionText);
        }


        return Resend_Uploaded_bool;
    }

    /**
     * Posts a completion status for one outlet with explicit start and stop times, and returns
     * true only when the server answers 200 with the body "true", compared ignoring case. A 200
     * also records the upload locally: status 1 marks the open status uploaded, and any other
     * status marks the outlet note uploaded.
     */
    public static boolean sendOutletCompletion(Context ctx, String agendalog_p_PJP_ID, final int agendalog_OutletID, final int agendalogStatusID, long currentactivationdate, long DateStartedinMilliseconds) {

        long TimeOut = AppUtils.DeviceFlags.getTimeout();

        Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);

        DataService dataservice = baseFieldMetrics.getDataService();

        JourneyPlan dbObr_Submitable_journeyPlan = new JourneyPlan();

        boolean Boolean_SendCompleteStatue = false;

        // DateStartedinMilliseconds becomes the plan's start date, and currentactivationdate
        // becomes both the plan's end date and the status stop date.
        String DateReported = AppUtils.formatDate(DateStartedinMilliseconds, false);

        String datedStoppedPJP = AppUtils.formatDate(currentactivationdate, false);

        String currentAppiUserID = AppUtils.getUserID(ctx);
        AppUtils.getPlanMode(ctx);
        String name = "";
        dbObr_Submitable_journeyPlan.setName(name);
        dbObr_Submitable_journeyPlan.setStartDate(DateReported);
        dbObr_Submitable_journeyPlan.setEndDate(datedStoppedPJP);

        String agendalogUserID = currentAppiUserID;
        dbObr_Submitable_journeyPlan.setUserID(agendalogUserID);


        //a status of 0 is never sent
        if (agendalogStatusID != 0)
        {
            Holder_Outlet_Status dbObr_outletstatus_submit = new Holder_Outlet_Status(ctx, agendalog_p_PJP_ID, agendalogStatusID, agendalog_OutletID);
            dbObr_outletstatus_submit.setJourneyPlan(dbObr_Submitable_journeyPlan);
            dbObr_outletstatus_submit.setStopDate(datedStoppedPJP);

            try {
                okhttp3.Response response;

                int returnresultStatus = 0;

                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
                builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
                builder.readTimeout(TimeOut, TimeUnit.SECONDS);
                okhttp3.OkHttpClient client = builder.build();

                okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

                Gson gson = new Gson();

                String agendalogStatusIDstring = gson.toJson(dbObr_outletstatus_submit);

                byte[] stringData = agendalogStatusIDstring.getBytes(StandardCharsets.UTF_8);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(stringData);
                gzipOutputStream.close();
                byte[] compressedData = byteArrayOutputStream.toByteArray();

                okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

                String url = AppUtils.getApiBaseUrl() + "journeyplans/" + dbObr_outletstatus_submit.getDevicePlanID() + "/outlets/" + dbObr_outletstatus_submit.getOutletID() + "/complete/" + dbObr_outletstatus_submit.getStatusID();

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(bodyorg)
                        .header("Content-Encoding", "gzip")
                        .build();

                AppUtils.setNetworkBusy(ctx, true);

                response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                AppUtils.setNetworkBusy(ctx, false);

                Gson returngson = new Gson();

                //log cost to upload in settings menu.
                try {
                    DataLog = new Holder_DataLog(ctx, 1);
                    DataLog.setContentType("OutletStatus Upload");
                    DataLog.setSentBytes(bodyorg.contentLength());
                    DataLog.saveToDB();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                returnresultStatus = response.code();

                String returnSting = "";

                boolean Boolean_Status = true;

                try {
                    returnSting = response.body().string();
                    try {
                        // The body must equal "true" ignoring case. For example, "TRUE" passes,
                        // while "1" or an empty body makes the result false even on a 200.
                        Boolean_Status = AppUtils.isNotEmpty(returnSting) && returnSting.compareToIgnoreCase("true") == 0;
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Boolean_Status = false;
                    }

                    if (AppUtils.isNotEmpty(returnSting)) {
                        DataLog = new Holder_DataLog(ctx, 1);
                        DataLog.setContentType("OutletStatus Server Response");
                        DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                        DataLog.saveToDB();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Local marking depends only on the 200, but the return value also requires the
                // "true" body. A 200 with another body is therefore marked locally and still
                // reported as not sent.
                if (returnresultStatus == 200) {

                    if (agendalogStatusID == 1) {
                        dataservice.markOpenStatusUploaded(agendalogUserID, agendalog_p_PJP_ID, agendalog_OutletID);
                    }
                    else
                    {
                        dataservice.setOutletNoteUploadSuccessful(AppUtils.getUserID(ctx), agendalog_p_PJP_ID, agendalog_OutletID);
                    }

                    Boolean_SendCompleteStatue = Boolean_Status;
                }
            } catch (IOException e) {

                Log.d("DANA", "GSR_RunInThreadOnly SendOutletCompleteStatus: " + "error" + " " + e.getMessage());

                e.printStackTrace();
            }
        }

        if (!Boolean_SendCompleteStatue) {
            Log.d("DANA", "SendOutletStatus: retuned false");
        }

        return Boolean_SendCompleteStatue;
    }


    /**
     * Posts one outlet status, choosing the stop date from the plan mode and local records. It
     * returns true on a 200 and false on any other status, on a status of 0, or on an IOException.
     * When the current plan has no stored status for this outlet, it hands off to
     * sendOutletCompleteStatus to post status 1 followed by the real status, and returns that
     * result.
     */
    public static boolean sendOutletStatus(Context ctx, String agendalog_p_PJP_ID, final int agendalog_OutletID, final int agendalogStatusID, long currentactivationdate) {

        boolean booleanSendspoStatus = true;

        Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);

        long TimeOut = AppUtils.DeviceFlags.getTimeout();
        int multiDayPlan = AppUtils.DeviceFlags.getMultiDayPlan();
        int planDurationHours = AppUtils.DeviceFlags.getPlanDurationHours();

        DataService dataservice = baseFieldMetrics.getDataService();

        JourneyPlan dbObr_Submitable_journeyPlan = new JourneyPlan();

        AppUtils.formatDate(currentactivationdate, false);
        String DateReported = AppUtils.formatDate(currentactivationdate, false);

        AppUtils.getStringPreference(ctx, "field_metrics", "DEFAULT_PJP_STARTTIME", AppUtils.getDefaultStartTime());
        AppUtils.getStringPreference(ctx, "field_metrics", "DEFAULT_PJP_ENDTIME", "23:59");

        String currentAppiUserID = AppUtils.getUserID(ctx);

        Holder_Outlet_Status dbObr_outletstatus_submit = new Holder_Outlet_Status(ctx, agendalog_p_PJP_ID, agendalogStatusID, agendalog_OutletID);
        dbObr_outletstatus_submit.setStatusID(agendalogStatusID);

        //true when the status has already been handed to sendOutletCompleteStatus
        boolean blnStatusHandled;

        // The stop date is chosen by priority. Plan mode 1 uses the reported date. A plan other
        // than the current journey plan uses the stored plan's end date. A current plan with no
        // stored status goes to the hand-off below. Otherwise the stored plan start and end dates
        // are used.
        if (AppUtils.getPlanMode(ctx) == 1) {
            AppUtils.getPlanDate(agendalog_p_PJP_ID);
            AppUtils.getPlanDate(agendalog_p_PJP_ID);
            if (multiDayPlan == 1) {
                try {
                    int planDurationDays = planDurationHours / 24;
                    AppUtils.getPlanDate(String.valueOf(Integer.parseInt(agendalog_p_PJP_ID) + planDurationDays));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbObr_outletstatus_submit.setStopDate(DateReported);
            blnStatusHandled = false;
        } else if (agendalog_p_PJP_ID.compareToIgnoreCase(AppUtils.getCurrentJourneyPlanID()) != 0) {
            dbObr_outletstatus_submit.setStopDate(dataservice.getJourneyPlan(agendalog_OutletID, agendalog_p_PJP_ID).getEndDate());
            blnStatusHandled = false;
        } else if (!dataservice.hasOutletStatus(agendalog_OutletID, agendalog_p_PJP_ID, currentAppiUserID, AppUtils.getCompanyID(ctx))) {
            if (agendalogStatusID != 0) {
                dbObr_Submitable_journeyPlan.setStartDate(DateReported);
                dbObr_outletstatus_submit.setStopDate(DateReported);
                dbObr_outletstatus_submit.setDevicePlanID(agendalog_p_PJP_ID);
                dbObr_outletstatus_submit.setStatusID(1);
                dbObr_Submitable_journeyPlan.setName("");
                dbObr_Submitable_journeyPlan.setUserID(currentAppiUserID);
                dbObr_outletstatus_submit.setJourneyPlan(dbObr_Submitable_journeyPlan);
                return sendOutletCompleteStatus(ctx, dbObr_outletstatus_submit, agendalogStatusID, 1);
            }
            // Marks a status of 0 as handled, so nothing is posted and the method ends with false.
            blnStatusHandled = true;
        } else {
            JourneyPlan pjpsummary = dataservice.getJourneyPlanDates(agendalog_OutletID, agendalog_p_PJP_ID, currentAppiUserID);
            String startDate = pjpsummary.getStartDate();
            String endDate = pjpsummary.getEndDate();
            dbObr_Submitable_journeyPlan.setStartDate(startDate);
            dbObr_outletstatus_submit.setStopDate(endDate);
            blnStatusHandled = false;
        }

        // Plan ID, status and user are set again for every branch that reaches this point,
        // whatever the branch set earlier.
        dbObr_outletstatus_submit.setDevicePlanID(agendalog_p_PJP_ID);
        dbObr_outletstatus_submit.setStatusID(agendalogStatusID);
        dbObr_Submitable_journeyPlan.setName("");
        dbObr_Submitable_journeyPlan.setUserID(currentAppiUserID);

        if (agendalogStatusID != 0 && !blnStatusHandled) {
            dbObr_outletstatus_submit.setJourneyPlan(dbObr_Submitable_journeyPlan);

            try {
                okhttp3.Response response;

                int returnresultStatus = 0;

                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
                builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
                builder.readTimeout(TimeOut, TimeUnit.SECONDS);
                okhttp3.OkHttpClient client = builder.build();

                okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

                Gson gson = new Gson();

                String agendalogStatusIDstring = gson.toJson(dbObr_outletstatus_submit);

                byte[] stringData = agendalogStatusIDstring.getBytes(StandardCharsets.UTF_8);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(stringData);
                gzipOutputStream.close();
                byte[] compressedData = byteArrayOutputStream.toByteArray();

                okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

                String url = AppUtils.getApiBaseUrl() + "journeyplans/" + dbObr_outletstatus_submit.getDevicePlanID() + "/outlets/" + dbObr_outletstatus_submit.getOutletID() + "/complete/" + dbObr_outletstatus_submit.getStatusID();

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(bodyorg)
                        .header("Content-Encoding", "gzip")
                        .build();

                AppUtils.setNetworkBusy(ctx, true);

                response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                AppUtils.setNetworkBusy(ctx, false);

                Gson returngson = new Gson();

                try {
                    DataLog = new Holder_DataLog(ctx, 1);
                    DataLog.setContentType("OutletStatus Upload");
                    DataLog.setSentBytes(bodyorg.contentLength());
                    DataLog.saveToDB();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                returnresultStatus = response.code();

                try {
                    // The body is read only to decide whether a received-bytes record is written.
                    if (AppUtils.isNotEmpty(response.body().string())) {
                        DataLog = new Holder_DataLog(ctx, 1);
                        DataLog.setContentType("OutletStatus Server Response");
                        DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                        DataLog.saveToDB();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (returnresultStatus == 200) {
                    Log.d("DANA", "GSR_RunInThreadOnly SendOutletStatus: " + response.toString());
                } else {
                    booleanSendspoStatus = false;
                }

                return booleanSendspoStatus;

            } catch (IOException e) {

                Log.d("DANA", "GSR_RunInThreadOnly SendOutletCompleteStatus: " + "error" + " " + e.getMessage());

                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Like sendOutletStatus, but it never hands off to sendOutletCompleteStatus. For a current
     * plan with no stored status for this date, it picks the date itself, saves the status locally
     * and then posts. A 200 marks the outlet note uploaded and returns true; anything else,
     * including status 0, returns false.
     */
    public static boolean sendOutletStatusForDate(Context ctx, String agendalog_p_PJP_ID, final int agendalog_OutletID, final int agendalogStatusID, long currentactivationdate) {

        Holder_DataLog DataLog = new Holder_DataLog(ctx, 1);

        long TimeOut = AppUtils.DeviceFlags.getTimeout();
        int planExtensionHours = AppUtils.DeviceFlags.getPlanExtensionHours();
        int multiDayPlan = AppUtils.DeviceFlags.getMultiDayPlan();

        DataService dataservice = baseFieldMetrics.getDataService();

        JourneyPlan dbObr_Submitable_journeyPlan = new JourneyPlan();

        AppUtils.formatDate(currentactivationdate, false);
        String DateReported = AppUtils.formatDate(currentactivationdate, false);

        AppUtils.getStringPreference(ctx, "field_metrics", "DEFAULT_PJP_STARTTIME", AppUtils.getDefaultStartTime());
        String defaultEndTime = AppUtils.getStringPreference(ctx, "field_metrics", "DEFAULT_PJP_ENDTIME", "23:59");

        String currentAppiUserID = AppUtils.getUserID(ctx);

        Holder_Outlet_Status dbObr_outletstatus_submit = new Holder_Outlet_Status(ctx, agendalog_p_PJP_ID, agendalogStatusID, agendalog_OutletID);
        dbObr_outletstatus_submit.setStatusID(agendalogStatusID);

        int planMode = AppUtils.getPlanMode(ctx);

        String returnSting = "";

        if (planMode == 1) {
            AppUtils.getPlanDate(agendalog_p_PJP_ID);
            AppUtils.getPlanDate(agendalog_p_PJP_ID);
            if (multiDayPlan == 1) {
                try {
                    int planExtensionDays = planExtensionHours / 24;
                    String planEndDate = AppUtils.getPlanDate(String.valueOf(Integer.parseInt(agendalog_p_PJP_ID) + planExtensionDays));
                    String planEndDateTime = planEndDate + " " + defaultEndTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbObr_outletstatus_submit.setStopDate(DateReported);
        } else if (agendalog_p_PJP_ID.compareToIgnoreCase(AppUtils.getCurrentJourneyPlanID()) != 0) {
            JourneyPlan submittedJourneyPlan = dataservice.getJourneyPlan(agendalog_OutletID, agendalog_p_PJP_ID);
            String startDate = submittedJourneyPlan.getStartDate();
            String endDate = submittedJourneyPlan.getEndDate();
            dbObr_Submitable_journeyPlan.setStartDate(startDate);
            dbObr_Submitable_journeyPlan.setEndDate(endDate);
            dbObr_outletstatus_submit.setStopDate(endDate);
            if (submittedJourneyPlan.getStatusID() != null && submittedJourneyPlan.getStatusID().intValue() == 1) {
                dbObr_outletstatus_submit.setStopDate(startDate);
            }
        } else if (!dataservice.hasOutletStatusForDate(agendalog_OutletID, agendalog_p_PJP_ID, currentAppiUserID, AppUtils.getCompanyID(ctx))) {
            if (agendalogStatusID != 0) {
                JourneyPlan submittedJourneyPlan = dataservice.getJourneyPlan(agendalog_OutletID, agendalog_p_PJP_ID);
                // An activation time between 0 and the plan's end time in milliseconds is reported
                // as is. For example, with end 1,000,000 an activation of 900,000 uses its own
                // date, while 1,200,000 falls back to the plan's start date.
                if (currentactivationdate <= submittedJourneyPlan.getEndTimeMillis() && currentactivationdate >= 0L) {
                    dbObr_Submitable_journeyPlan.setStartDate(DateReported);
                    dbObr_outletstatus_submit.setStopDate(DateReported);
                } else {
                    submittedJourneyPlan.getStrFirstOutletName();
                    String startDate = submittedJourneyPlan.getStartDate();
                    dbObr_Submitable_journeyPlan.setStartDate(startDate);
                    dbObr_outletstatus_submit.setStopDate(startDate);
                }
                dbObr_outletstatus_submit.setDevicePlanID(agendalog_p_PJP_ID);
                dbObr_outletstatus_submit.setStatusID(agendalogStatusID);
                dbObr_Submitable_journeyPlan.setName("");
                dbObr_Submitable_journeyPlan.setUserID(currentAppiUserID);
                dbObr_outletstatus_submit.setJourneyPlan(dbObr_Submitable_journeyPlan);
                // The status is saved locally before the post is attempted, so the local record
                // exists even if the post then fails.
                dataservice.saveOutletStatus(currentAppiUserID, agendalog_p_PJP_ID, agendalog_OutletID, agendalogStatusID);
            }
        } else {
            JourneyPlan pjpsummary = dataservice.getJourneyPlanDates(agendalog_OutletID, agendalog_p_PJP_ID, currentAppiUserID);
            String startDate = pjpsummary.getStartDate();
            String endDate = pjpsummary.getEndDate();
            dbObr_Submitable_journeyPlan.setStartDate(startDate);
            dbObr_outletstatus_submit.setStopDate(endDate);
        }

        dbObr_outletstatus_submit.setDevicePlanID(agendalog_p_PJP_ID);
        dbObr_outletstatus_submit.setStatusID(agendalogStatusID);
        dbObr_Submitable_journeyPlan.setName("");
        dbObr_Submitable_journeyPlan.setUserID(currentAppiUserID);

        if (agendalogStatusID != 0) {
            dbObr_outletstatus_submit.setJourneyPlan(dbObr_Submitable_journeyPlan);

            try {
                okhttp3.Response response;

                int returnresultStatus = 0;

                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                builder.connectTimeout(TimeOut, TimeUnit.SECONDS);
                builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
                builder.readTimeout(TimeOut, TimeUnit.SECONDS);
                okhttp3.OkHttpClient client = builder.build();

                okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

                Gson gson = new Gson();

                String agendalogStatusIDstring = gson.toJson(dbObr_outletstatus_submit);

                byte[] stringData = agendalogStatusIDstring.getBytes(StandardCharsets.UTF_8);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(stringData);
                gzipOutputStream.close();
                byte[] compressedData = byteArrayOutputStream.toByteArray();

                okhttp3.RequestBody bodyorg = okhttp3.RequestBody.create(JSON, compressedData);

                String url = AppUtils.getApiBaseUrl() + "journeyplans/" + dbObr_outletstatus_submit.getDevicePlanID() + "/outlets/" + dbObr_outletstatus_submit.getOutletID() + "/complete/" + dbObr_outletstatus_submit.getStatusID();

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(bodyorg)
                        .header("Content-Encoding", "gzip")
                        .build();

                AppUtils.setNetworkBusy(ctx, true);

                response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                AppUtils.setNetworkBusy(ctx, false);

                Gson returngson = new Gson();

                try {
                    DataLog = new Holder_DataLog(ctx, 1);
                    DataLog.setContentType("OutletStatus Upload");
                    DataLog.setSentBytes(bodyorg.contentLength());
                    DataLog.saveToDB();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                returnresultStatus = response.code();

                try {
                    returnSting = response.body().string();
                    if (AppUtils.isNotEmpty(returnSting)) {
                        DataLog = new Holder_DataLog(ctx, 1);
                        DataLog.setContentType("OutletStatus Server Response");
                        DataLog.setReceivedBytes(Long.valueOf(response.networkResponse().headers().get("Content-Length")));
                        DataLog.saveToDB();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a 200 counts. The note is marked uploaded and the body is logged before
                // returning true.
                if (returnresultStatus == 200) {
                    dataservice.setOutletNoteUploadSuccessful(AppUtils.getUserID(ctx), agendalog_p_PJP_ID, agendalog_OutletID);
                    Log.d("DANA", "GSR_RunInThreadOnly SendOutletStatus: " + returnSting);
                    return true;
                }
                return false;

            } catch (IOException e) {

                Log.d("DANA", "GSR_RunInThreadOnly SendOutletCompleteStatus: " + "error" + " " + e.getMessage());

                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Walks the current journey plan's outlets and sends completion for each outlet whose answers
     * are all answered and uploaded. RetrySendingCompletionStatus is cleared at the start and set
     * again when a send fails. When the re-upload flag is set, reuploadCompletionData runs
     * afterwards for older plans.
     */
    public static void retryOutletCompletionUploads(Context ctx, DataService dataservice) {

        AppUtils.saveBooleanPreference(ctx, "field_metrics", "RetrySendingCompletionStatus", false);
        boolean completionsent = false;
        String strUserID;
        String strJoruneyPlanID;
        try {

            strUserID = AppUtils.getUserID(ctx);
            String strjourneyid = AppUtils.getCurrentJourneyPlanID();

            int flgAutoClose = AppUtils.DeviceFlags.getAutoClose();
            int custom24pjp = AppUtils.DeviceFlags.getCustom24HourPlan();

            //call the pjp outletlist
            ArrayList<AnswerCountForDisplay> lstoutlet = dataservice.getQuestionAnswerStatusForDashboard(strUserID, strjourneyid);

            // A null list from DataService throws here. The outer catch then logs the error, and
            // the re-upload check after the catch still runs.
            for (int i = 0; i < lstoutlet.size(); i++) {
                int outletid = lstoutlet.get(i).getIntOutletID();
                strJoruneyPlanID = lstoutlet.get(i).getStrPJP_ID();
                String compid = lstoutlet.get(i).getCompanyID();
                int questioncount = lstoutlet.get(i).getIntTotalQuestions();
                int answeredcount = lstoutlet.get(i).getIntTotalAnswered();
                int uploadedcount = lstoutlet.get(i).getIntTotalUploaded();
                int enteredcount = lstoutlet.get(i).getIntOutletStatusUpdatedCount();

                int markcomplete = lstoutlet.get(i).getIntOutletHasBeenManuallyCompleted();
                int purgedsubmission = lstoutlet.get(i).getManualCompletionUploadStatus();

                long LocalDBTimeCompleted= lstoutlet.get(i).getDateAnsweredInMillis();
                long LocalDBTimeStarted= lstoutlet.get(i).getDateStartedinMillis();


                // Keeps the completion time after the start time. For example, started 1,000 and
                // completed 500 gives completed 61,000, one minute after the start.
                if(LocalDBTimeStarted>LocalDBTimeCompleted)
                {
                    LocalDBTimeCompleted = LocalDBTimeStarted+(60*(1000));
                }

                // Equal non-zero times are also pushed one minute apart. Both times at 0 stay 0,
                // because the earlier check does not fire when they are equal.
                if((LocalDBTimeStarted==LocalDBTimeCompleted)&& (LocalDBTimeCompleted!=0))
                {
                    LocalDBTimeCompleted = LocalDBTimeStarted+(60*(1000));
                }

                int Old_NearbyEnabled = AppUtils.DeviceFlags.getNearbyEnabled();

                // When the Nearby device flag is 1, an outlet with all questions answered is saved
                // as complete, even if its answers are not yet uploaded.
                if((answeredcount==questioncount)&&(Old_NearbyEnabled==1))
                {
                    dataservice.saveOutletCompletion(outletid,strJoruneyPlanID,compid,strUserID,true);
                }

                // The outlet needs answered and uploaded counts equal to the question count, and
                // either a status-updated count that differs from it or a manual completion that
                // has not been uploaded. For example, 5 questions with 5 answered, 5 uploaded and
                // 5 entered, and no manual completion, is skipped as already sent.
                if ((((answeredcount == questioncount && uploadedcount == questioncount )&&
                    questioncount != enteredcount)||((markcomplete==1)&&(purgedsubmission==0)))
                        && answeredcount == questioncount && uploadedcount == questioncount) {

                    // In plan mode 0 the outlet is marked completed locally before any send is
                    // attempted.
                    if(AppUtils.getPlanMode(ctx)==0)
                    {
                        dataservice.setOutletCompleted(1, outletid, strJoruneyPlanID, strUserID);
                    }

                    int Old_sendCompletionStatus_OpenFirst = AppUtils.DeviceFlags.getSendCompletionOpenFirst();

                    if(Old_sendCompletionStatus_OpenFirst==1)
                    {
                        //in this mode only manually completed outlets are sent
                        if (markcomplete == 0)
                        {
                            // In open-first mode, outlets not manually completed are skipped
                            // before the success or failure bookkeeping below, so they leave the
                            // retry flag unchanged.
                            continue;
                        }

                        long GPSDateStartedMilliseconds = lstoutlet.get(i).getManualCompletionTimeInMillis();
                        long GPSDateStopedMilliseconds = lstoutlet.get(i).getDateStartedinMillis();

                        // With auto-close on, a status 2 is sent first at the adjusted completion
                        // time, and its result is ignored. Without auto-close, the manual
                        // completion time replaces the completion time sent with status 4.
                        if((flgAutoClose==1)&& (markcomplete==1))
                        {
                            sendOutletStatusForDate( ctx,strJoruneyPlanID, outletid, 2, LocalDBTimeCompleted);
                        }
                        else
                        {
                            LocalDBTimeCompleted = GPSDateStartedMilliseconds;
                        }

                        // Status 4 is sent with the outlet's start time as the plan start.
                        completionsent = sendOutletCompletion(ctx,strJoruneyPlanID, outletid, 4, LocalDBTimeCompleted, GPSDateStopedMilliseconds);

                        if(completionsent)
                        {
                            Context contextApp = baseFieldMetrics.getAppContext();
                            AppUtils.saveBooleanPreference(contextApp, "field_metrics", "blnQuestionUpdatedOrAdded", false);
                            // A successful manual completion is marked uploaded, so the condition
                            // above no longer matches it on the next pass.
                            dataservice.markOutletManualCompletionUploaded(outletid);
                        }
                    }
                    else
                    {
                        long LocalDBTimeOpened= lstoutlet.get(i).getDateStartedinMillis();
                        if(flgAutoClose==1)
                        {
                            // Auto-close uses the raw answered time. A completion less than 30
                            // seconds after opening is pushed one minute later; for example,
                            // opened 100,000 and answered 110,000 sends 170,000. A time of 0 or
                            // less falls back to the adjusted completion time.
                            long ti = lstoutlet.get(i).getDateAnsweredInMillis();
                            if((ti>0)&&((ti-LocalDBTimeOpened)<(30 * (1000))))
                            {
                                ti = (ti+(60 * (1000)));
                            }

                            if(ti>0) {


                                // A completion time earlier than the open time is not sent, and it
                                // counts as a failed send.
                                if (LocalDBTimeOpened <= LocalDBTimeCompleted ) {

                                    completionsent = sendOutletCompletion(ctx, strJoruneyPlanID, outletid, 4, ti, LocalDBTimeOpened);
                                    Log.d("DANA", "UpdateOutletCompleteStatus: " + completionsent);
                                } else {
                                    completionsent = false;
                                }
                            }
                            else
                            {
                                if (LocalDBTimeOpened <= LocalDBTimeCompleted) {
                                    completionsent = sendOutletCompletion(ctx, strJoruneyPlanID, outletid, 4, LocalDBTimeCompleted, LocalDBTimeOpened);
                                }
                                else
                                {
                                    completionsent = false;
                                }

                            }



                        }

                        else
                        {
                            // Without auto-close, a completion less than 30 seconds after opening
                            // is pushed 30 seconds later. For example, opened 100,000 and
                            // completed 120,000 sends 150,000 through sendOutletStatusForDate.
                            long ti = LocalDBTimeCompleted;

                            if((ti-LocalDBTimeOpened)<(30 * (1000)))
                            {
                                ti = (ti+(30 * (1000)));
                            }
                            completionsent = sendOutletStatusForDate(ctx, strJoruneyPlanID, outletid, 4, ti);
                        }
                    }




                    if(completionsent)
                    {
                        // On success the two processing flags are cleared, and the outlet's
                        // status-updated count is updated in the database.
                        AppUtils.saveBooleanPreference(ctx, "field_metrics", "DoOutletCompletionProcessing", false);
                        AppUtils.saveBooleanPreference(ctx, "field_metrics", "RetrySendingCompletionStatus", false);
                        dataservice.updateOutletStatusUpdated(strUserID, strJoruneyPlanID, outletid, compid);
                    }
                    else
                    {
                        AppUtils.saveBooleanPreference(ctx, "field_metrics", "RetrySendingCompletionStatus", true);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("DANA", "UpdateOutletCompleteStatus: " + e.getMessage());
            e.printStackTrace();
        }

        // Plans marked for re-upload are processed after the current plan, even when the loop
        // above failed with an exception.
        if (AppUtils.getBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "blnThereIsReuploadDataToProcess", false)) {
            reuploadCompletionData(ctx,dataservice);
        }
    }


    /**
     * Re-sends completion for the outlets of every plan marked for re-upload, using the same time
     * adjustments and branches as retryOutletCompletionUploads. The eligibility test is simpler:
     * all questions answered and uploaded, with no check of status-updated counts or pending
     * manual uploads. The re-upload flag is cleared only when no marked plans remain.
     */
    public static void reuploadCompletionData(Context ctx, DataService dataservice) {

        AppUtils.saveBooleanPreference(ctx, "field_metrics", "RetrySendingCompletionStatus", false);
        boolean completionsent=false;

        String strUserID;
        String strJoruneyPlanID;
        try {

            int flgAutoClose = AppUtils.DeviceFlags.getAutoClose();
            int custom24pjp = AppUtils.DeviceFlags.getCustom24HourPlan();

            strUserID = AppUtils.getUserID(ctx);

            // Each marked plan's outlets come from the overall answer-status list, not from the
            // dashboard list used for the current plan.
            ArrayList<String> lstPJPID = dataservice.getPjpIdsMarkedForReUpload();

            for(int pjpcount=0;pjpcount<lstPJPID.size();pjpcount++) {
                //call the pjp outletlist
                ArrayList<AnswerCountForDisplay> lstoutlet = dataservice.getOverallAnswerStatusList(strUserID,lstPJPID.get(pjpcount));

                for (int i = 0; i < lstoutlet.size(); i++) {
                    int outletid = lstoutlet.get(i).getIntOutletID();
                    strJoruneyPlanID = lstoutlet.get(i).getStrPJP_ID();
                    String compid = lstoutlet.get(i).getCompanyID();
                    int questioncount = lstoutlet.get(i).getIntTotalQuestions();
                    int answeredcount = lstoutlet.get(i).getIntTotalAnswered();
                    int uploadedcount = lstoutlet.get(i).getIntTotalUploaded();
                    int enteredcount = lstoutlet.get(i).getIntOutletStatusUpdatedCount();

                    int markcomplete = lstoutlet.get(i).getIntOutletHasBeenManuallyCompleted();
                    int purgedsubmission = lstoutlet.get(i).getManualCompletionUploadStatus();

                    long LocalDBTimeCompleted = lstoutlet.get(i).getDateAnsweredInMillis();
                    long LocalDBTimeStarted = lstoutlet.get(i).getDateStartedinMillis();
                    if (LocalDBTimeStarted > LocalDBTimeCompleted) {
                        LocalDBTimeCompleted = LocalDBTimeStarted + (60 * (1000));
                    }

                    if ((LocalDBTimeStarted == LocalDBTimeCompleted) && (LocalDBTimeCompleted != 0)) {
                        LocalDBTimeCompleted = LocalDBTimeStarted + (60 * (1000));
                    }


                    int Old_NearbyEnabled = AppUtils.DeviceFlags.getNearbyEnabled();

                    if((answeredcount==questioncount)&&(Old_NearbyEnabled==1))
                    {
                        dataservice.saveOutletCompletion(outletid,strJoruneyPlanID,compid,strUserID,true);
                    }

                    // Every fully answered and uploaded outlet qualifies, including ones already
                    // sent. A re-upload therefore posts their completion again.
                    if (answeredcount == questioncount && uploadedcount == questioncount) {

                        if(AppUtils.getPlanMode(ctx)==0) {
                            dataservice.setOutletCompleted(1, outletid, strJoruneyPlanID, strUserID);
                        }
                        int Old_sendCompletionStatus_OpenFirst = AppUtils.DeviceFlags.getSendCompletionOpenFirst();

                        // Unlike the current-plan routine, open-first mode here does not skip
                        // outlets that were not manually completed, and it does not mark manual
                        // completions as uploaded after success.
                        if(Old_sendCompletionStatus_OpenFirst==1)
                        {
                            long GPSDateStartedMilliseconds = lstoutlet.get(i).getManualCompletionTimeInMillis();
                            long GPSDateStopedMilliseconds = lstoutlet.get(i).getDateStartedinMillis();

                            if((flgAutoClose==1)&& (markcomplete==1))
                            {
                                sendOutletStatusForDate( ctx,strJoruneyPlanID, outletid, 2, LocalDBTimeCompleted);
                            }
                            else
                            {
                                LocalDBTimeCompleted = GPSDateStartedMilliseconds;
                            }

                            completionsent = sendOutletCompletion(ctx,strJoruneyPlanID, outletid, 4, LocalDBTimeCompleted, GPSDateStopedMilliseconds);

                            if(completionsent)
                            {
                                Context contextApp = baseFieldMetrics.getAppContext();
                                AppUtils.saveBooleanPreference(contextApp, "field_metrics", "blnQuestionUpdatedOrAdded", false);
                            }
                        }
                        else
                        {
                            long LocalDBTimeOpened= lstoutlet.get(i).getDateStartedinMillis();
                            if(flgAutoClose==1)
                            {
                                long ti = lstoutlet.get(i).getDateAnsweredInMillis();
                                if((ti>0)&&((ti-LocalDBTimeOpened)<(30 * (1000))))
                                {
                                    ti = (ti+(60 * (1000)));
                                }

                                if(ti>0) {


                                    if (LocalDBTimeOpened <= LocalDBTimeCompleted ) {

                                        completionsent = sendOutletCompletion(ctx, strJoruneyPlanID, outletid, 4, ti, LocalDBTimeOpened);
                                        Log.d("DANA", "UpdateOutletCompleteStatus: " + completionsent);
                                    } else {
                                        completionsent = false;
                                    }
                                }
                                else
                                {
                                    if (LocalDBTimeOpened <= LocalDBTimeCompleted) {
                                        completionsent = sendOutletCompletion(ctx, strJoruneyPlanID, outletid, 4, LocalDBTimeCompleted, LocalDBTimeOpened);
                                    }
                                    else
                                    {
                                        completionsent = false;
                                    }

                                }



                            }

                            else
                            {
                                long ti = LocalDBTimeCompleted;

                                if((ti-LocalDBTimeOpened)<(30 * (1000)))
                                {
                                    ti = (ti+(30 * (1000)));
                                }



                                completionsent = sendOutletStatusForDate(ctx, strJoruneyPlanID, outletid, 4, ti);
                            }
                        }




                        if(completionsent)
                        {
                            // A successful send marks the outlet's status as updated. That is what
                            // eventually removes its plan from the marked list checked below.
                            dataservice.markOutletStatusUpdated(strUserID, strJoruneyPlanID, outletid, compid);
                        }
                        else
                        {
                            AppUtils.saveBooleanPreference(ctx, "field_metrics", "RetrySendingCompletionStatus", true);
                        }
                    }
                }
            }


            try {
                //reset it only if all has been sent.
                ArrayList<String> lstPJPIDPendingUpdate = dataservice.getPjpIdsMarkedForReUpload();
                if (lstPJPIDPendingUpdate.size() == 0) {
                    Context contextApp = baseFieldMetrics.getAppContext();
                    AppUtils.saveBooleanPreference(contextApp, "field_metrics", "blnThereIsReuploadDataToProcess", false);
                }
            }
            catch (Exception pe)
            {
                pe.printStackTrace();
            }

        } catch (Exception e) {
            Log.d("DANA", "UpdateOutletCompleteStatus: " + e.getMessage());
            e.printStackTrace();
        }
    }


}
