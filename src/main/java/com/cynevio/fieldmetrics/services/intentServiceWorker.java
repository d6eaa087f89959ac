/*
 * Background worker that takes work intents carrying an integer "ActionToCarryOut" extra and
 * routes each code to an upload, cleanup or sync routine, mostly handed on to UploadRoutines,
 * AnswerUploader and the DataService repository. enqueueWork schedules an intent under a fixed job
 * ID. onHandleWork then refreshes the timeout and repository fields before its switch, so the
 * helpers that read them (runSyncTasks, sendPendingOutletStatuses, sendGcmToken) depend on that
 * order. A second switch refreshes the user's stored outlet count after codes 2100 and 2200.
 * Preference flags in the "field_metrics" file keep outlet status resends from overlapping, and
 * onDestroy clears a flag that marks the worker as running.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.JobIntentServiceX;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AnswerUploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.PjpModeSync;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.Holder_OutletStatus_mini;
import com.cynevio.fieldmetrics.pojos.ImageUploader;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class intentServiceWorker extends JobIntentServiceX {

    /**
     * Assigned in onHandleWork from baseFieldMetrics.getDataService() and null until then, so
     * runSyncTasks and sendPendingOutletStatuses must be reached through onHandleWork.
     */
    DataService repository;
    /**
     * Reused by sendGcmToken for both the sent and the received usage record; each new holder
     * replaces the previous one.
     */
    Holder_DataLog dataLog;
    /**
     * Read once at construction and again at the start of each onHandleWork, so sendGcmToken uses
     * the latest device setting for its connect, write and read timeouts.
     */
    int timeoutSeconds = AppUtils.DeviceFlags.getTimeoutSeconds();

    /**
     * Full sync pass for action 1500, run between prepareSyncSession and finishSyncSession:
     * answers, counters, old records, images, guard data and failed outlet statuses. Any exception
     * skips every remaining step, including finishSyncSession, and is only printed.
     */
    private void runSyncTasks(Context ctx) {
        try {

            AppUtils.prepareSyncSession((ctx));

            // CHECK AND UPLOAD PENDING ANSWERS TO SERVER
            AnswerUploader uploader = new AnswerUploader(ctx);
            // This result later decides whether the PJP sync block runs; a null result skips that
            // block.
            boolean_custom results_Object = uploader.uploadAnswers();

            ImageUploader imgUploader = new ImageUploader(ctx);

            // CLEAR QUESTIONS COUNTER
            repository.clearQuestionCountsChecker(ctx);

            // The counter clear and record purge run whether or not the answer upload succeeded.
            repository.purgeOldRecords(ctx);

            //CHECK AND UPLOAD PRODUCT IMAGE FILES ONLY IF THERE ARE NO ITEMS LEFT TO PROCESS
            if (results_Object != null && results_Object.isBlnActivityHasZeroCountOnItemsToProcess()
                    && imgUploader.CollectUnUploadedProductImages_SendToUploader(ctx) != null)
            {
                //SYNC PJP MODE
                boolean_custom pjpObj = new boolean_custom();

                // Reached only when no answer items remain and product image collection returned
                // non-null; because && short-circuits, product images are collected only after
                // answers are fully processed.
                PjpModeSync pjpUploader = new PjpModeSync(ctx);
                pjpObj = pjpUploader.runPjpSync();

                //delete old outletNotes
                repository.deleteOldOutletNotes();
            }

            // Outlet images go up on every pass, outside the condition above.
            imgUploader.CollectUnUploadedOutletImages_SendToUploader();
            //PURGE OLD ACTIVITY LOG RECORDS
            repository.deleteOldActivityLogRecords();

            //UPDATE THE DATA_USAGE TABLE FOR DATES INTO PERMANENT DATES (sent and received)
            repository.updateDataLogPermanent();

            // Only a state of exactly 1 enables the facility upload; facility records are sent
            // before their images.
            int itmpSync_GuardFacilityState =  AppUtils.DeviceFlags.getGuardFacilitySyncState();
            if(itmpSync_GuardFacilityState ==1 )
            {
                AppUtils.uploadGuardFacilities(ctx);
                AppUtils.uploadGuardFacilityImages(ctx);
            }

            // The same local is reused for the evaluation state, and again only the value 1
            // triggers the upload.
            itmpSync_GuardFacilityState = AppUtils.DeviceFlags.getGuardEvaluationSyncState();
            if(itmpSync_GuardFacilityState ==1 )
            {
                AppUtils.uploadGuardEvaluations(ctx);
            }
            // RETRY SENDING OUTLET STATUSES THAT MAY HAVE FAILED
            sendPendingOutletStatuses(ctx);

            // Only reached when no earlier step threw.
            AppUtils.finishSyncSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Last cleanup step of action 2300; deletes diagnostic files through a DataService fetched
     * here rather than through the repository field.
     */
    private void finishSession() {
        //EMPTY THE DIAGNOSTICS TABLE FOR OLD RECORDS THAT WILL NOT BE NEEDED IN FUTURE
        DataService Basefm = baseFieldMetrics.getDataService();
        Basefm.deleteDiagnosticFiles();
    }

    /**
     * Static entry point for other code; the intent must carry ActionToCarryOut, or onHandleWork
     * falls back to -99, which matches no case. It uses the application context from
     * baseFieldMetrics, so callers pass no context, and scheduling errors are printed and
     * swallowed, so a caller gets no failure signal.
     */
    public static void enqueueWork(Intent workIntent) {
        try {
            Context basefm = baseFieldMetrics.getAppContext();
            // The same ID is passed on every call, as JobIntentService expects one consistent ID
            // per service class.
            int JOB_ID = 26061969;
            JobIntentService.enqueueWork(basefm, intentServiceWorker.class, JOB_ID, workIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the shared fields first, runs the one branch matching the action code, then runs
     * the outlet count refresh for 2100 and 2200. Code 2200 has no case in the first switch, so
     * for it only the refresh runs.
     */
    @Override
    protected void onHandleWork(Intent intent) {

        int ActionToCarryOut;

        Context basefm = baseFieldMetrics.getAppContext();
        //COMMON CONSTANTS
        timeoutSeconds = AppUtils.DeviceFlags.getTimeoutSeconds();
        repository = baseFieldMetrics.getDataService();


        Bundle extras_tmp;
        // A missing extra yields -99, so neither switch does anything for such an intent.
        ActionToCarryOut = intent.getIntExtra("ActionToCarryOut", -99);
        int is_Debug_Mode = basefm.getApplicationInfo().flags;




        // Most upload codes pass the shared AppUtils.uploadConfig together with the context and
        // repository.
        switch (ActionToCarryOut) {
            case 1000:
                UploadRoutines.syncActivityLog(basefm, repository, AppUtils.uploadConfig);
                break;
            case 1600:
                UploadRoutines.uploadOutletImages(basefm, repository, AppUtils.uploadConfig);
                break;
            //UPLOAD USER PROFILE IMAGE
            case 1900:
                UploadRoutines.uploadUserAvatar(basefm, repository, AppUtils.uploadConfig);
                break;
            case 2000:
                UploadRoutines.syncAnswerUploads(basefm, repository, AppUtils.uploadConfig);
                break;
            case 2100:
                // Answers upload only when the network is connected; without it, action 2100 goes
                // straight to the outlet count refresh below.
                boolean blnNetConnected = AppUtils.isNetworkConnected(false, basefm);
                boolean_custom results_Object = null;
                int iPauseAttempts = 0;

                if (blnNetConnected) {
                    AnswerUploader uploader = new AnswerUploader(basefm);
                    results_Object = uploader.uploadAnswers();

                    // Retries run only after a successful answer upload.
                    if (results_Object.isBlnOperationSucceeded()) {
                        iPauseAttempts = AppUtils.DeviceFlags.getPauseAttempts();

                        // Retries when items remain or pause attempts equal exactly 1; for
                        // example, zero items left and 2 pause attempts skips this retry.
                        if (!results_Object.isBlnActivityHasZeroCountOnItemsToProcess() || (iPauseAttempts == 1)) {
                            UploadRoutines.retryOutletCompletionUploads(basefm, repository);
                        }

                        // When the RetrySendingCompletionStatus preference is true, the retry runs
                        // again and a questions update is broadcast, so both conditions together
                        // give two retry calls.
                        if(AppUtils.getPreferenceBoolean(basefm, "field_metrics", "RetrySendingCompletionStatus", false) )
                        {
                            UploadRoutines.retryOutletCompletionUploads(basefm, repository);
                            UploadRoutines.broadcastQuestionsUpdate(basefm);
                        }

                    }

                }
                break;
            case 2300:
                // Action 2300 deletes uploaded images, then diagnostic files, then uploaded
                // audios, in that order.
                startPendingWork();
                finishSession();
                finishOutletWork();
                break;
            //UPLOAD SPECIAL PRODUCTS
            case 2400:
                UploadRoutines.uploadProductImages(basefm, AppUtils.uploadConfig);

                break;
            //UPLOAD AUDIO
            case 2600:
                UploadRoutines.uploadAudios(basefm, repository, AppUtils.uploadConfig);
                break;
            //UPLOAD INVENTORY IMAGE
            case 2700:
                UploadRoutines.uploadInventoryImages(basefm, repository, AppUtils.uploadConfig);
                break;
            //UPLOAD  ASSETS
            case 2800:
                UploadRoutines.uploadAssets(basefm, repository, AppUtils.uploadConfig);
                break;
            //UPLOAD  ASSET IMAGES
            case 2900:
                UploadRoutines.uploadAssetImages(basefm, repository, AppUtils.uploadConfig);
                break;
            //UPLOAD  OFFLINE CREATED OUTLET EDIT RECORDS
            case 3000:
                UploadRoutines.uploadOfflineOutletEdits(basefm, repository);
                break;
            //UPLOAD OFFLINE CREATED PROFILE_MAPPINGS
            case 3001:
                // The mapping upload runs only when the UnSubmittedMappingsExist preference is
                // true, and the default is false.
                boolean blnOutletMappingExists = AppUtils.getPreferenceBoolean(basefm, "field_metrics", "UnSubmittedMappingsExist", false);
                if( blnOutletMappingExists)
                {
                    UploadRoutines.uploadOutletMappings();
                }
                break;
            case 1700:
                UploadRoutines.uploadPendingAnswers(basefm, repository, AppUtils.uploadConfig);
                break;
            //SEND GCMTOKEN TO SERVER
            case 1111:
            // The boolean result is dropped here; success is kept in the GCMTokenSent preference
            // instead.
            try
            {
                sendGcmToken(basefm);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
            //SEND OUTLET STATUS VIA INTENT SERVICE
            case 1800:
                // A null extras bundle throws inside the try and is printed; the break inside the
                // try skips the second break only on the normal path.
                extras_tmp = intent.getExtras();
                try {
                    int outletID = extras_tmp.getInt("OutletID");
                    int outletStatusID = extras_tmp.getInt("OutletStatus");
                    String PJPID = extras_tmp.getString("PJP_ID");
                    long currentDateInMilisecond = System.currentTimeMillis();


                    // A status of 0, which getInt also returns when the key is absent, sends
                    // nothing.
                    if(outletStatusID != 0)
                    {
                        UploadRoutines.sendOutletStatusForDate(basefm, PJPID,  outletID, outletStatusID, currentDateInMilisecond);
                    }

                    break;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            // Same extras and zero-status rule as 1800, but with sendOutletStatus instead of
            // sendOutletStatusForDate, stamped with the current time.
            case 1801:
                extras_tmp = intent.getExtras();

                try {
                    int journey_outletID = extras_tmp.getInt("OutletID");
                    int journey_statusID = extras_tmp.getInt("OutletStatus");
                    String journey_PJPID = extras_tmp.getString("PJP_ID");
                    long customCurrentTime = System.currentTimeMillis();

                    if (journey_statusID != 0) {
                        UploadRoutines.sendOutletStatus(basefm, journey_PJPID,  journey_outletID, journey_statusID, customCurrentTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1500:
                runSyncTasks(basefm);
                break;
            case 3002:
                // Retries stored outlet statuses on their own, without the rest of the sync pass.
                sendPendingOutletStatuses(basefm);
                 break;
            case 13:
                // Acts only when the channel refresh state is 1 and the device runs API 24
                // (Android N) or later.
                if (AppUtils.DeviceFlags.getChannelRefreshState() == 1) {
                    final int SDK_VERSION = Build.VERSION.SDK_INT;
                    if (SDK_VERSION >= Build.VERSION_CODES.N) {
                        try {
                            getApplication().getPackageName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 14:
                AppUtils.runServiceAction(this, 119);
                break;
            case 2001:
                UploadRoutines.uploadDataUsage(basefm, repository);
                break;


        }
        //REFRESH THE USER'S OUTLET COUNT
        switch (ActionToCarryOut) {
            // 2100 falls through into 2200; the outlet count for the active user and company (the
            // company is "None" when the preference is missing) is counted and stored.
            case 2100:
            case 2200:
                try {
                    String strActive_user_tmp = AppUtils.getActiveUserId(basefm);
                    String strCompanyID_tmp = AppUtils.getPreferenceString(basefm, "field_metrics", "COMPANY_ID", "None");
                    int ilOutlet_list_local_count_tmp = repository.getOutletCount(strActive_user_tmp, strCompanyID_tmp);
                    repository.updateUserOutletSelection(strActive_user_tmp, ilOutlet_list_local_count_tmp, strCompanyID_tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public boolean isStopped() {
        return super.isStopped();
    }

    /**
     * Resends each stored outlet status record with a nonzero status, using its stored creation
     * time so the server gets the original time rather than now. The
     * OutletStatusUploadAlreadyRunning preference is set true before sending and false after; if
     * it is already true, the call returns without sending. The outer catch resets the flag, so an
     * error cannot leave it stuck.
     */
    public void sendPendingOutletStatuses(Context ctx) {
        try {
            //USE FLAG TO ENSURE SENDING DOES NOT DUPLICATE
            boolean blnPendingOutletSubmissionUnderway = AppUtils.getPreferenceBoolean(ctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);

            // A second caller arriving while this flag is true, for example runSyncTasks during
            // action 3002, sends nothing.
            if (!blnPendingOutletSubmissionUnderway) {
                AppUtils.setPreferenceBoolean(ctx, "field_metrics", "OutletStatusUploadAlreadyRunning", true);

                int w = 0;
                ArrayList<Holder_OutletStatus_mini> arrayListOfPendingOutletCompletionStatusRecords = new ArrayList<>();

                arrayListOfPendingOutletCompletionStatusRecords = repository.getOutletStatusList(ctx);

                // With an empty list, nothing is sent and the flag is still reset below.
                if (!arrayListOfPendingOutletCompletionStatusRecords.isEmpty()) {
                    if (arrayListOfPendingOutletCompletionStatusRecords.size() > 0) {
                        for (w = 0; w < arrayListOfPendingOutletCompletionStatusRecords.size(); w++) {
                            int outletID = arrayListOfPendingOutletCompletionStatusRecords.get(w).getOutletID();
                            int outletStatusID = arrayListOfPendingOutletCompletionStatusRecords.get(w).getStatusID();
                            String PJPID = arrayListOfPendingOutletCompletionStatusRecords.get(w).getPJP_ID();
                             long lngCustomCreationField = arrayListOfPendingOutletCompletionStatusRecords.get(w).getLngCreationTime();

                            if (outletStatusID != 0) {
                                // Each record is sent inside its own try, so one failed send does
                                // not stop the loop.
                                try {
                                    UploadRoutines.sendOutletStatusForDate(ctx, PJPID,  outletID, outletStatusID, lngCustomCreationField);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                                //END SEND PENDING COMPLETION STATUS UPLOAD
                AppUtils.setPreferenceBoolean(ctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);
            }
        } catch (Exception e) {
            //RESET UPLOAD CHECKER FLAG
            AppUtils.setPreferenceBoolean(ctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);
            e.printStackTrace();
        }


    }

    /**
     * Final step of action 2300; removes audio files already uploaded.
     */
    public void finishOutletWork() {
        DataService Basefm = baseFieldMetrics.getDataService();
        Basefm.deleteUploadedAudios();
    }

    /**
     * First step of action 2300; removes image files already uploaded.
     */
    public void startPendingWork() {
        DataService Basefm = baseFieldMetrics.getDataService();
        Basefm.deleteUploadedImages2();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The running flag is cleared before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        //UPDATE MAINTNENANCE FLAG
        AppUtils.setPreferenceBoolean(getApplicationContext(), "field_metrics", "IntentServiceWorkeIsRunning", false);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registers this device with the server by POSTing gzip-compressed JSON to
     * USERS/{user}/devices/{device} under the base path. It returns true only when the code is 200
     * and AppUtils.isSuccessResponse accepts the body, and then also sets GCMTokenSent. An
     * IOException is logged and leaves the result false. Sent and received sizes go into the data
     * usage log.
     */
    public boolean sendGcmToken(Context ctx)
    {
        int iReturnCode = -99;
        String jsnString = null;
        boolean blnDeviceProvisioningSucceeded = false;
        RequestBody body;
        Request request;
        try {
            String BASE_PATH = AppUtils.getBasePath();

            String strUserID = AppUtils.getActiveUserId(ctx);
            String strDeviceID = AppUtils.getDeviceId(ctx);

            //BUILD THE URI_PATH
            final String API_PATH = BASE_PATH + "USERS/" + strUserID + "/devices/" + strDeviceID;

            //BUILD THE API KEY FOR SERVER REQUEST
            final String API_KEY = AppUtils.getApiKey(ctx);
            // The FBT preference is read with an empty default, so the request still goes out when
            // no token is stored.
            final String strGCMToken = AppUtils.getPreferenceString(ctx, "field_metrics", "FBT", "");

            JSONObject jsonRequestObject = new JSONObject();
            // The "Token" field gets AppUtils.getAuthToken's value, held in androidDeviceBrand,
            // while the brand-model string goes into "DeviceBrand".
            String androidDeviceBrand = AppUtils.getAuthToken((ctx));
            try {

                String DeviceBrand = AppUtils.getDeviceBrand() + "-" + AppUtils.getDeviceModel();
                jsonRequestObject.put("Token", androidDeviceBrand);
                // CompanyID is filled with the API key value.
                jsonRequestObject.put("CompanyID", API_KEY);
                jsonRequestObject.put("UserID", AppUtils.getActiveUserId(ctx));
                jsonRequestObject.put("GCMToken", strGCMToken);
                jsonRequestObject.put("OSPlatform", "Android");

                jsonRequestObject.put("OSVersion", AppUtils.getOsVersion());
                jsonRequestObject.put("DeviceID",  AppUtils.getDeviceId(ctx));
                jsonRequestObject.put("DeviceManufacturer", AppUtils.getDeviceManufacturer());
                jsonRequestObject.put("DeviceProduct", AppUtils.getDeviceProduct());
                jsonRequestObject.put("DeviceModel", AppUtils.getDeviceModel());
                jsonRequestObject.put("DeviceBrand",  DeviceBrand);
                jsonRequestObject.put("AppVersion", AppUtils.getAppVersion(ctx));

            } catch (JSONException e) {

                // A JSON error is only logged, and the request still goes out with whatever fields
                // were added before it.
                Log.d("FIELDLOG", "sendGCMToken: error during json creation " + e.getMessage());
            }

            // declaring object of OkHttpClient class
            OkHttpClient client;
            // // BUILD CLIENT AND SET TIME OUTS
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // All three timeouts use the same seconds value.
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            client = builder.build();

            //COMPRESS THE CONTENT BODY
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            byte[] srcBuff = jsonRequestObject.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(os);
            gos.write(srcBuff);
            // Closing finishes the gzip stream and writes its trailer into os; reading os before
            // close would give an incomplete archive, which the Content-Encoding gzip header tells
            // the server to inflate.
            gos.close();
            byte[] bytes = os.toByteArray();
            body = RequestBody.create(JSON, bytes);

            //BUILD REQUEST FOR TRANSMISSION
            request =
                    new Request.Builder()
                            .url(API_PATH)
                            .post(body)
                            .header("Content-Encoding", "gzip")
                            .build();

            try {

                dataLog = new Holder_DataLog(ctx, 1);
                dataLog.setContentType("DataUsage_json");
                //MEASURE WEIGHT OF REQUEST
                dataLog.setSentBytes(request.toString().length());
                // Logging failures are printed and do not stop the send.
                dataLog.saveToDB();


            } catch (Exception e) {
                e.printStackTrace();
            }
            //SEND REQUEST
            Response response;

            //SET DATA_USAGE UPLOAD FLAG TO TRUE.
            AppUtils.setDataUsageUploadFlag(ctx, true);
            try {
                // The data usage flag stays true only for the call; the finally resets it even if
                // execute or the body read throws, and the IOException then reaches the outer
                // catch.
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                iReturnCode = response.code();
                // The response body is read once into a string; an empty body skips both the
                // success check and the received-size log.
                jsnString = response.body().string();
            } finally {
                //SET DATA_USAGE UPLOAD FLAG TO FALSE.
                AppUtils.setDataUsageUploadFlag(ctx, false);
            }

            try {
                if (AppUtils.isNotEmpty(jsnString)) {
                    //PROCESS ONLY IF STATUS IS 200 OK
                    if ((iReturnCode == HttpURLConnection.HTTP_OK) && (AppUtils.isSuccessResponse(jsnString))) {
                        AppUtils.setPreferenceBoolean(ctx, "field_metrics", "GCMTokenSent", true);
                        blnDeviceProvisioningSucceeded = true;

                    }

                try
                {
                    dataLog = new Holder_DataLog(this.getApplicationContext(), 1);
                    dataLog.setContentType("Server_DataUsage_return_json");
                    // The received size comes from the network response's Content-Length header;
                    // when the header is missing, Long.valueOf throws and only e2 is printed.
                    long contentLength = Long.valueOf(response.networkResponse().headers().get("Content-Length"));
                    dataLog.setReceivedBytes(contentLength);
                    dataLog.saveToDB();
                } catch (Exception e2) {

                    e2.printStackTrace();
                }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IOException error_tmp) {
            // The log tag holds the simple class name, taken after the last dot, so
            // com.cynevio.fieldmetrics.services.intentServiceWorker becomes intentServiceWorker.
            Log.d("FIELDLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + error_tmp.getMessage());
            error_tmp.printStackTrace();
        }

        return blnDeviceProvisioningSucceeded;
    }
}
