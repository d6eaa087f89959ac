/*
 * Runs one background job for each WorkManager run, chosen by the integer "ActionToCarryOut" extra
 * of the Intent passed to the constructor. doWork fetches the shared DataService and maps each
 * action code to an upload, sync or cleanup routine, most of them in UploadRoutines. Code 2100
 * falls through into 2200, so the outlet-count refresh follows every answer-upload attempt.
 * runSyncTasks and uploadOutletStatuses read the database field, so they depend on doWork having
 * set it first. Whatever the chosen routine reports, doWork returns success whenever it returns,
 * so WorkManager does not retry a request for this worker because an upload failed.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service Worker that runs the action requested through the "ActionToCarryOut" extra of the intent.
 * The task is performed via the workmanager routine.
 */

public class workManagerServiceWorker extends Worker {
    /**
     * Intent supplied at construction. doWork reads the action code from it and, for codes 1800
     * and 1801, the outlet extras. doWork uses it without a null check.
     */
    Intent intent;
    /**
     * Network timeout in seconds for the token-registration client. It is read at construction and
     * again at the start of each doWork, so a changed device flag takes effect on the next run.
     */
    int timeoutSeconds = AppUtils.DeviceFlags.getNetworkTimeoutSeconds();

    /**
     * Shared DataService assigned in doWork. runSyncTasks and uploadOutletStatuses use it
     * directly, so calling either before doWork has run would find it unset.
     */
    DataService database;
    /**
     * Data-usage record from the latest sendGcmTokenToServer call. It is replaced once for the
     * request and again for the response.
     */
    Holder_DataLog dataLog;


    /**
     * All the constructor is now trying to do is to pick up the intent.
     */
    public workManagerServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams, Intent ins) {
        super(context, workerParams);
        intent = ins;
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        int intActionToPerform;
        Context ctx = baseFieldMetrics.getAppContext();
        timeoutSeconds = AppUtils.DeviceFlags.getNetworkTimeoutSeconds();
        database = baseFieldMetrics.getDataService();
        // -99 is the fallback when the extra is missing. No case matches it, so the default branch
        // ends the run with success.
        intActionToPerform = intent.getIntExtra("ActionToCarryOut", -99);

        int applicationFlags = ctx.getApplicationInfo().flags;

        switch (intActionToPerform) {
            case 2100:
                // upload answers
                if (AppUtils.isConnected(false, ctx)) {
                    AnswerUploader answerUploadRoutine = new AnswerUploader(ctx);
                    boolean_custom upRes = answerUploadRoutine.uploadAnswers();
                    if (upRes.isBlnOperationSucceeded()) { //Only when Answer Upload Succeeded attempt this

                        //First check if there were any quersions at all
                        int processImagesJSONFlag = AppUtils.DeviceFlags.getProcessImagesJsonFlag();
                        // Outlet completion uploads are retried when the answer upload found items
                        // to process, or when the images-JSON device flag is 1. With zero items
                        // and the flag at any other value, this step is skipped.
                        if ((!upRes.isBlnActivityHasZeroCountOnItemsToProcess()) || (processImagesJSONFlag == 1)) {
                            UploadRoutines.retryOutletCompletionUploads(ctx, database);
                        }
                        //Lets Retry to send each outlet completion
                        boolean retrySendingCompletionStatus = AppUtils.getBooleanPref(ctx, "field_metrics", "RetrySendingCompletionStatus", false);
                        // This check is independent of the one above. When both hold,
                        // retryOutletCompletionUploads runs twice in the same pass, and only this
                        // path broadcasts the questions update.
                        if (retrySendingCompletionStatus) {
                            UploadRoutines.retryOutletCompletionUploads(ctx, database);
                            UploadRoutines.broadcastQuestionsUpdate(ctx);
                        }

                    }

                }
                // falls through: the user's outlet count is refreshed after the answer upload
            case 2200:
                // Reached directly for 2200 and by fall-through for 2100, even when the device was
                // offline or the answer upload failed. The company ID falls back to "None" when no
                // company is stored, and any exception is only printed.
                try {
                    String localUserID = AppUtils.getUserId(ctx);
                    String localCompanyID = AppUtils.getStringPref(ctx, "field_metrics", "COMPANY_ID", "None");
                    int outletCount = database.getOutletCount(localUserID, localCompanyID);
                    database.updateUserOutletSelection(localUserID, outletCount, localCompanyID);//Update the Outlet Count for the User
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 1500:
                // run the sync tasks
                runSyncTasks(ctx);
                break;
            case 1000:
                // activity log
                UploadRoutines.syncActivityLog(ctx, database, AppUtils.serviceWorkerCaller);
                break;

            case 2600:
                // audios
                UploadRoutines.uploadAudios(ctx, database, AppUtils.serviceWorkerCaller);
                break;
            case 2800:
                // assets
                UploadRoutines.uploadAssets(ctx, database, AppUtils.serviceWorkerCaller);
                break;
            case 2900:
                // asset images
                UploadRoutines.uploadAssetImages(ctx, database, AppUtils.serviceWorkerCaller);
                break;
            case 2700:
                UploadRoutines.uploadInventoryImages(ctx, database, AppUtils.serviceWorkerCaller);
                break;

            case 1111:
                // push token registration
                try {
                    // The boolean result is ignored here. Success is recorded by the method itself
                    // in the "GCMTokenSent" preference.
                    sendGcmTokenToServer(ctx);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

            case 13:
                // Runs only when the package-check device flag is 1 and the device is on API 24
                // (N) or later.
                if (AppUtils.DeviceFlags.getPackageCheckFlag() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        baseFieldMetrics.getAppContext().getPackageName();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            // Cleanup runs in this order: uploaded images, then diagnostic files, then uploaded
            // audios. Each helper fetches its own DataService rather than using the database
            // field.
            case 2300:
                // clean up uploaded files and diagnostics
                refreshFormState();
                flushActivityLog();
                refreshDataState();
                break;

            case 1600:
                UploadRoutines.uploadOutletImages(ctx, database, AppUtils.serviceWorkerCaller);
                break;
            case 2400:
                UploadRoutines.uploadProductImages(ctx, AppUtils.serviceWorkerCaller);
                break;
            case 1700:
                UploadRoutines.uploadUserAvatar(ctx, database, AppUtils.serviceWorkerCaller);
                break;

            case 1900:
                UploadRoutines.syncAnswerUploads(ctx, database, AppUtils.serviceWorkerCaller);
                break;

            case 3002:
                uploadOutletStatuses(ctx);
                break;

            case 1800:
                // outlet status for the passed outlet
                try {
                    Bundle bundle = intent.getExtras();

                    // Bundle.getInt returns 0 for a missing key and getString returns null, and a
                    // status of 0 means nothing is sent. If the Intent has no extras, getExtras
                    // returns null and the resulting exception is caught below.
                    int outletID = bundle.getInt("OutletID");
                    int status = bundle.getInt("OutletStatus");
                    String pJPID = bundle.getString("PJP_ID");
                    // The status is stamped with the current time. uploadOutletStatuses, by
                    // contrast, resends each stored row with its own creation time.
                    long creationTime = System.currentTimeMillis();
                    if (status != 0) {
                        UploadRoutines.sendOutletStatusForDate(ctx, pJPID, outletID, status, creationTime);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

            case 1801:
                // journey plan status for the passed outlet
                try {
                    Bundle bundle = intent.getExtras();

                    int outletID = bundle.getInt("OutletID");
                    int status = bundle.getInt("OutletStatus");
                    String pJPID = bundle.getString("PJP_ID");
                    long creationTime = System.currentTimeMillis();
                    if (status != 0) {
                        // Same extras and the same zero-status rule as 1800, but sent through
                        // sendOutletStatus instead of the dated variant.
                        UploadRoutines.sendOutletStatus(ctx, pJPID, outletID, status, creationTime);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;


            case 3000:
                UploadRoutines.uploadDataUsage(ctx, database);
                break;

            case 2000:
                UploadRoutines.uploadPendingAnswers(ctx, database, AppUtils.serviceWorkerCaller);
                break;
            case 2001:
                UploadRoutines.uploadOfflineOutletEdits(ctx, database);
                break;

            case 3001:
                // user mappings
                if (AppUtils.getBooleanPref(ctx, "field_metrics", "UnSubmittedMappingsExist", false)) {
                    UploadRoutines.uploadOutletMappings();
                }
                break;
            default:
                break;
        }
        // Reached after every handled code and after unknown codes, so the request is reported as
        // done whatever the routine returned.
        return ListenableWorker.Result.success();
    }


    /**
     * One full sync pass. It prepares the sync, uploads answers and prunes local records, then
     * runs the conditional journey-plan step and uploads outlet images. After trimming logs it
     * runs the flag-gated secondary and tertiary syncs, sends queued outlet statuses and finishes.
     * An exception at any step skips the remaining steps, including finishSyncTasks, and is only
     * printed.
     */
    private void runSyncTasks(Context mCtx) {
        try {
            AppUtils.prepareSyncTasks(mCtx);
            AnswerUploader answerUploadRoutine = new AnswerUploader(mCtx);
            boolean_custom upRes = answerUploadRoutine.uploadAnswers();
            ImageUploader oImageUploader = new ImageUploader(mCtx);

            // These cleanups run before the answer-upload result is examined, whatever that result
            // was.
            database.clearQuestionCountsChecker(mCtx);
            database.purgeOldRecords(mCtx);

            if (upRes != null) {
                // The PJP sync and old-note deletion need three things: the answer upload reported
                // zero items to process, the product-image collection returned non-null, and upRes
                // itself is non-null. If upRes is null, the whole block is skipped.
                if (upRes.isBlnActivityHasZeroCountOnItemsToProcess() && (oImageUploader.CollectUnUploadedProductImages_SendToUploader(mCtx) != null)) {
                    boolean_custom qCollate;
                    qCollate = new boolean_custom();
                    new PjpModeSync(mCtx).runPjpSync();
                    database.deleteOldOutletNotes();
                }
            }



            oImageUploader.CollectUnUploadedOutletImages_SendToUploader();

            database.deleteOldActivityLogRecords();
            database.updateDataLogPermanent();

            // The follow-up runs only together with the secondary sync, and after it, when the
            // flag is exactly 1.
            if (AppUtils.DeviceFlags.getSecondarySyncFlag() == 1) {
                AppUtils.runSecondarySync(mCtx);
                AppUtils.runSecondarySyncFollowUp(mCtx);

            }
            if (AppUtils.DeviceFlags.getTertiarySyncFlag() == 1) {
                AppUtils.runTertiarySync(mCtx);
            }
            // Uses the same preference-interlocked status uploader as action 3002, so it returns
            // at once if another status upload holds the interlock.
            uploadOutletStatuses(mCtx);
            AppUtils.finishSyncTasks();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * Deletes diagnostic files through the shared DataService. Only action 2300 calls it.
     */
    private void flushActivityLog() {
        baseFieldMetrics.getDataService().deleteDiagnosticFiles();
    }

    public void refreshFormState() {
        DataService db = baseFieldMetrics.getDataService();
        db.deleteUploadedImages2();
    }

    public void refreshDataState() {
        DataService db = baseFieldMetrics.getDataService();
        db.deleteUploadedAudios();
    }

    /**
     * Registers this device and its push token with the server.
     *
     * @return true when the server accepted the token
     */
    public boolean sendGcmTokenToServer(Context mCtx) {
        boolean isGCMTokenSent = false;
        try {
            String localUserID = AppUtils.getUserId(mCtx);
            // The endpoint path is built from the base URL, user ID and device ID. The same device
            // ID is also sent in the body.
            String RegAPIKey = AppUtils.getBaseUrl() + "USERS/" + localUserID + "/devices/" + AppUtils.getDeviceId(mCtx);
            String CompanyID = AppUtils.getCompanyId(mCtx);
            String apikey_token = AppUtils.getStringPref(mCtx, "field_metrics", "FBT", "");
            String clientParameters;
            JSONObject postData = new JSONObject();

            String token = AppUtils.getAuthToken(mCtx);
            // A JSONException is only logged, so an object with only the fields added before the
            // failure is still sent.
            try {
                String completeDevice = AppUtils.getDeviceBrand() + "-" + AppUtils.getDeviceModel();

                postData.put("Token", token);
                postData.put("CompanyID", CompanyID);
                postData.put("UserID", AppUtils.getUserId(mCtx));
                postData.put("GCMToken", apikey_token);
                postData.put("OSPlatform", "Android");
                postData.put("OSVersion", AppUtils.getOsVersion());
                postData.put("DeviceID", AppUtils.getDeviceId(mCtx));
                postData.put("DeviceManufacturer", AppUtils.getDeviceManufacturer());
                postData.put("DeviceProduct", AppUtils.getDeviceProduct());
                postData.put("DeviceModel", AppUtils.getDeviceModel());
                // DeviceBrand carries brand and model joined by a hyphen: brand "A" with model "B"
                // gives "A-B", while DeviceModel holds "B" alone.
                postData.put("DeviceBrand", completeDevice);
                postData.put("AppVersion", AppUtils.getAppVersion(mCtx));

            } catch (JSONException jsonex) {
                Log.d("FMLOG", "sendGCMToken: error during json creation " + jsonex.getMessage());
            }
            clientParameters = postData.toString();
            final String postUrl = RegAPIKey;

            Request request;

            final MediaType MEDIA_TYPE_MARKDOWN
                    = MediaType.parse("application/json; charset=utf-8");

            // A new client is built for each call, with connect, write and read timeouts all set
            // to timeoutSeconds.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout((long) timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.writeTimeout((long) timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.readTimeout((long) timeoutSeconds, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            String temp = clientParameters;

            // The JSON is UTF-8 encoded and gzip-compressed in memory. The stream must be closed
            // before toByteArray, because closing writes the gzip trailer the server needs to
            // decompress the body.
            byte[] dataBytes = temp.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream myOutputStream = new GZIPOutputStream(bout);
            myOutputStream.write(dataBytes);
            myOutputStream.close();
            // *** Then use the zipped content ***
            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, bout.toByteArray());

            // The Content-Encoding gzip header tells the server to decompress the body. The JSON
            // media type describes the content after decompression.
            request = new Request.Builder()
                    .url(postUrl)
                    .post(body)
                    .header("Content-Encoding", "gzip")
                    .build();

            try {
                //lets store the details of this upload in another instance of datalog
                dataLog = new Holder_DataLog(mCtx, 1);
                dataLog.setContentType("DataUsage_json");
                dataLog.setSentBytes(request.toString().length());
                dataLog.saveToDB();
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            // The busy flag covers only the network call. The finally below clears it even when
            // execute or reading the body throws.
            AppUtils.setNetworkBusy(mCtx, true);


            Response response;
            int code;
            final String res;
            try {
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                code = response.code();
                // An IOException here reaches the outer catch after the finally has run, and the
                // method then returns false.
                res = response.body().string();
            } finally {
                AppUtils.setNetworkBusy(mCtx, false);
            }
            try {
                if (AppUtils.hasContent(res)) {

                    // Success needs a non-empty body, HTTP 200 and isSuccessResponse on the body.
                    // Only then is the "GCMTokenSent" preference set and true returned.
                    if ((code == 200) && AppUtils.isSuccessResponse(res)) {
                        AppUtils.putBooleanPref(mCtx, "field_metrics", "GCMTokenSent", true);
                        isGCMTokenSent = true;
                    }
                    dataLog = new Holder_DataLog(getApplicationContext(), 1);
                    dataLog.setContentType("Server_DataUsage_return_json");
                    // If the network response has no Content-Length header, Long.valueOf throws
                    // and the catch skips saving the response record. The token result above is
                    // already stored by then.
                    long responseLenInBytes = Long.valueOf(response.networkResponse().headers().get("Content-Length"));
                    dataLog.setReceivedBytes(responseLenInBytes);
                    dataLog.saveToDB();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (IOException ex) {
            // Logs the simple class name, the part after the last dot of the full name, and the
            // method returns false.
            Log.d("FMLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload " + "AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return isGCMTokenSent;
    }

    /**
     * Resends every stored outlet status whose status is non-zero, each with its own creation
     * time. A preference serves as an interlock: a run that finds it set returns at once,
     * otherwise the run sets it before the loop. The flag is cleared after the loop or in the
     * catch. Send errors are caught per row, so one failing row does not stop the rest.
     */
    public void uploadOutletStatuses(Context mctx) {
        try {

            //Lets not run it two tines at once
            boolean outletStatusSenderIsAlive = AppUtils.getBooleanPref(mctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);
            if (outletStatusSenderIsAlive) {
                return;
            } else {
                AppUtils.putBooleanPref(mctx, "field_metrics", "OutletStatusUploadAlreadyRunning", true);
            }
            int outletID, statusID;
            String pJPID;
            ArrayList<Holder_OutletStatus_mini> questionnaireList = new ArrayList<>();
            // Requires the database field to have been set by doWork; an empty list skips straight
            // to releasing the interlock.
            questionnaireList = database.getOutletStatusList(mctx);
            if (!questionnaireList.isEmpty() && questionnaireList.size() > 0) {
                for (int i = 0; i < questionnaireList.size(); i++) {
                    outletID = questionnaireList.get(i).getOutletID();
                    statusID = questionnaireList.get(i).getStatusID();
                    pJPID = questionnaireList.get(i).getPJP_ID();
                    long creationTime = questionnaireList.get(i).getLngCreationTime();
                    if (statusID != 0) {
                        try {
                            UploadRoutines.sendOutletStatusForDate(mctx, pJPID, outletID, statusID, creationTime);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }

            AppUtils.putBooleanPref(mctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);
        } catch (Exception exception) {
            //Reset the interlock to release it incase it failed somewhere
            AppUtils.putBooleanPref(mctx, "field_metrics", "OutletStatusUploadAlreadyRunning", false);

            exception.printStackTrace();
        }
    }
}
