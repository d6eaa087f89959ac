/*
 * Sends the app's collected field data to the server with OkHttp. Answers, notes and asset records
 * go out as gzip-compressed JSON in blocking calls. Images and audio go out as multipart posts
 * that are queued, and their results are handled later in background callbacks. Every request body
 * is wrapped so progress callbacks can drive the SupportRoutines upload messages.
 * Shared-preference flags mark each kind of upload as in progress and are cleared on the outcome
 * paths. The database helper records per-file upload status, and Holder_DataLog entries record
 * bytes sent and received.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.SQLException;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.AnswerResponse;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_AudioContainer;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.HolderAssetForUpload;
import com.cynevio.fieldmetrics.pojos.HolderErrorResponse;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.Outlet;
import com.cynevio.fieldmetrics.pojos.ResponsePostDeviceJourneyPlanAudioResult;
import com.cynevio.fieldmetrics.pojos.ResponsePostDeviceJourneyPlanImageResult;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * Keeps per-instance upload state that the starting methods and their callbacks share. The
 * asynchronous image and audio callbacks write into these fields after the starting method has
 * already returned. A caller that reads imageUploaded or audioUploaded straight after a call
 * therefore sees the value from before the server replied.
 */
public class FieldUploader {
    /**
     * Used for preferences, local broadcasts and UI messages. uploadImageFile and uploadAudioFile
     * replace it with the application context when it is null and the container carries no token.
     */
    Context context;
    boolean imageUploaded = false;
    boolean audioUploaded = false;
    /**
     * Set here and read again in both constructors, so it holds the setting at construction time.
     * The answer, asset-log and image clients use it for their connect, write and read timeouts.
     * Audio uploads read a separate audio timeout instead.
     */
    int timeoutSeconds = SupportRoutines.AppSettings.getUploadTimeout();
    FieldMetricsDatabaseHelper databaseHelper;
    /**
     * Selects what uploadAnswers writes. When true it uses NOTES_UPLOAD_IN_PROGRESS and the
     * TMP_NOTE_* counters; when false it uses ANSWERS_UPLOAD_IN_PROGRESS and the TMP_ANS_*
     * counters.
     */
    boolean notesUpload = false;
    /**
     * Overwritten by each data-log step, including steps that run on OkHttp callback threads, so
     * it only holds the most recently built entry.
     */
    Holder_DataLog lastDataLog;
    /**
     * Shared by every progress listener of this instance. onUIProgressStart stamps it, and
     * onUIProgressFinish subtracts it to get the elapsed time shown in the status line.
     */
    long uploadStartTime;
    DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * Filled by the audio listener's start callback with the total size of the multipart request.
     */
    long audioTotalBytes = 0;
    String progressMessage = "";
    String statusMessage = "";
    /**
     * Written by the answers listener when progress finishes, and read afterwards by uploadAnswers
     * for its result messages. It stays 0 (or its previous value) until that callback has run.
     */
    int answerCount = 0;

    /**
     * Builds an uploader for answers, with notesUpload left false. The database helper comes from
     * the application-wide accessor.
     */
    public FieldUploader(Context context) {
        this.context = context;
        databaseHelper = baseFieldMetrics.getDatabaseHelper();
        timeoutSeconds = SupportRoutines.AppSettings.getUploadTimeout();
    }

    /**
     * Raises the shared preference flag that marks an audio upload as running. uploadAudioFile
     * raises it just before queueing the call, and each outcome path lowers it through
     * unlockAudioUpload.
     */
    private void lockAudioUpload(Context context) {
        SupportRoutines.setPrefBoolean(
                context,
                "field_metrics",
                "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS",
                true
        );
    }

    /**
     * Lowers the audio flag. It only ever writes false, so the repeated calls on several callback
     * paths leave the same end state.
     */
    private void unlockAudioUpload(Context context) {
        SupportRoutines.setPrefBoolean(
                context,
                "field_metrics",
                "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS",
                false
        );
    }


    /**
     * Same setup as the one-argument constructor, but lets the caller choose the notes flag and
     * counters for uploadAnswers.
     */
    public FieldUploader(Context context, boolean notesUpload) {
        this.context = context;
        this.notesUpload = notesUpload;
        databaseHelper = baseFieldMetrics.getDatabaseHelper();
        timeoutSeconds = SupportRoutines.AppSettings.getUploadTimeout();
    }

    /**
     * Posts one answer container and blocks until the server replies or a timeout expires, so it
     * needs a background thread. It returns the parsed AnswerResponse when a 200 reply carries
     * answers. In every other case it returns the empty object created here.
     */
    public AnswerResponse uploadAnswers(Answer_AdHoc_Container answerContainer) {
        AnswerResponse answersResponse = new AnswerResponse();
        boolean_custom isSuccess = new boolean_custom();
        // Starts with zero failed lines. The result message only gains a failure suffix if
        // updateUploadResultStatus later reports failed lines.
        isSuccess.setIntFailedLinesCount(0);

        int sslMode = SupportRoutines.AppSettings.getSslMode();
        SupportRoutines.AppSettings.resetUploadCounters();

        try {
            // Raises the in-progress flag that matches the upload kind. The notes flag is lowered
            // at the end of this method once the session counter catches up. The answers flag is
            // not written again in this method.
            if (notesUpload) {
                SupportRoutines.setPrefBoolean(
                        context,
                        "field_metrics",
                        "NOTES_UPLOAD_IN_PROGRESS",
                        true
                );
            } else {
                SupportRoutines.setPrefBoolean(
                        context,
                        "field_metrics",
                        "ANSWERS_UPLOAD_IN_PROGRESS",
                        true
                );
            }
            okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
            clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            // With sslMode 0, OkHttp does not quietly retry after a connection failure. The
            // failure instead reaches the IOException handler at the bottom as a single attempt.
            if (sslMode == 0) {
                clientBuilder.retryOnConnectionFailure(false);
            }
            okhttp3.OkHttpClient client = clientBuilder.build();

            okhttp3.MediaType JSON
                    = okhttp3.MediaType.parse("application/json; charset=utf-8");
            // Serialises the whole container with Gson, encodes it as UTF-8 and gzips it in
            // memory. close() writes the gzip trailer, so toByteArray has to come after close;
            // reading the bytes earlier would send an incomplete gzip stream.
            String json = new Gson().toJson(answerContainer);
            byte[] jsonData = json.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream out = new GZIPOutputStream(bos);
            out.write(jsonData);
            out.close();
            byte[] compresedData = bos.toByteArray();

            // The media type stays JSON. The Content-Encoding gzip header added to the request
            // tells the receiver the body is compressed.
            okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(JSON, compresedData);
            // Wraps the body so that byte progress reaches this listener. Its three callbacks feed
            // the progress bar, record the start time, and write the final status line.
            requestBody = ProgressHelper.withProgress(requestBody, 1, new ProgressUIListener() {

                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                    Log.e("TAG", "=============start===============");
                    Log.e("TAG", "numBytes:" + numBytes);
                    Log.e("TAG", "totalBytes:" + totalBytes);
                    Log.e("TAG", "percent:" + percent);
                    Log.e("TAG", "speed:" + speed);
                    Log.e("TAG", "============= end ===============");
                    // Builds the progress text from formatBytes with two decimals, showing the
                    // total size followed by the bytes sent so far. The same text is stored in the
                    // shared progressMessage field.
                    progressMessage = "Answers (" + SupportRoutines.FormatUtils.formatBytes(totalBytes, 2) + ") Uploaded:" + SupportRoutines.FormatUtils.formatBytes(numBytes, 2);
                    SupportRoutines.showUploadProgress(context, progressMessage, numBytes, totalBytes, percent, speed);
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                    Log.e("DEVLOG", "onUIProgressFinish:");
                    long uploadEndTime = System.currentTimeMillis();
                    long elapsedTimeMilis = uploadEndTime - uploadStartTime;

                    // Counts the answers of the first outlet only. If the plan is missing, the
                    // outlet list is missing, or the outlet list is empty, the lookup throws and
                    // the count falls back to 0. With a count of 0 the status text is not
                    // reassigned, so the elapsed time is appended to whatever statusMessage
                    // already held.
                    try {
                        answerCount = answerContainer.getJourneyPlan().getOutlets().get(0).getAnswers().size();
                    } catch (Exception e) {
                        answerCount = 0;
                        e.printStackTrace();
                    }
                    // Example: 3 answers and 2500 ms give "3 Answers sent awaiting response:took "
                    // followed by formatDuration's text. One answer in 700 ms gives "1 Answer
                    // Uploaded:" with no time suffix.
                    if (answerCount > 1) {
                        statusMessage = answerCount + " Answers sent awaiting response:";
                    } else if (answerCount == 1) {
                        statusMessage = "1 Answer Uploaded:";
                    }
                    if (elapsedTimeMilis > 1000) {//show elapsed time if its enough
                        statusMessage += "took " + (SupportRoutines.formatDuration(elapsedTimeMilis));
                    }
                    SupportRoutines.updateStatusMessage(context, statusMessage);

                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    // This stamp is the reference point for the elapsed time computed in
                    // onUIProgressFinish.
                    uploadStartTime = System.currentTimeMillis();

                    SupportRoutines.showUploadStart(context, "Starting Upload of Answers", totalBytes);
                    Log.e("TAG", "onUIProgressStart:" + totalBytes);
                }
            });
            // The endpoint is keyed by the signed-in user ID and the container's device plan ID.
            // The surrounding try only catches IOException, so any other exception raised from
            // here on leaves the method without running the session counter update at the end.
            String url = SupportRoutines.getBaseUrl() + "merchandisers/" + SupportRoutines.getUserId(context) + "/journeyplans/" + answerContainer.getDevicePlanID();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Content-Encoding", "gzip")
                    .build();
            Log.d("DEVLOG", getClass().getSimpleName() + " -------Posting answer: ");

            // Marks an upload as running. The 200 branch, the error-status branch and the
            // IOException branch each set it back to false.
            SupportRoutines.setUploadInProgress(context, true);

            // Blocking call through the Firebase Performance wrapper, which records network
            // metrics for the request. A timeout or connection failure throws IOException and
            // jumps to the outer handler.
            okhttp3.Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
            Gson gson = new Gson();

            // start a data log entry after upload
            try {
                // Records the response size from the network Content-Length header. If the header
                // is absent, Long.valueOf(null) throws; if there is no network response,
                // networkResponse() returns null. Either way only this log entry is skipped, and
                // the reply is still processed.
                lastDataLog = new Holder_DataLog(context, 1);
                lastDataLog.setContentType("AnswerPostResponse");
                long receivedBytes = Long.valueOf(httpResponse.networkResponse().headers().get("Content-Length"));
                lastDataLog.setReceivedBytes(receivedBytes);
                lastDataLog.saveToDB();
            } catch (Exception ex) {
                Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostAnswers log error  " + ex.getMessage());
                ex.printStackTrace();
            }

            SupportRoutines.showProgressMessage(context, "post upload processing...");
            int statusCode = httpResponse.code();
            // Only exactly 200 counts as success here. Any other code, including other 2xx codes,
            // takes the error branch.
            if (statusCode == 200) {
                SupportRoutines.showProgressMessage(context, "post upload processing...");
                SupportRoutines.setUploadInProgress(context, false);
                try {
                    // When the first outlet has no answers, the body is not parsed at all.
                    // clearOutletNotesUploadFailures runs instead, and answersResponse stays the
                    // empty object.
                    if (answerContainer.getJourneyPlan().getOutlets().get(0).getAnswers().size() == 0) {
                        databaseHelper.clearOutletNotesUploadFailures(answerContainer, SupportRoutines.getUserId(context));
                    } else {
                        // The body can be read only once. updateUploadResultStatus returns a
                        // per-line outcome, and its failed count feeds the user message below.
                        answersResponse = gson.fromJson(httpResponse.body().string(), new TypeToken<AnswerResponse>() {
                        }.getType());
                        isSuccess = databaseHelper.updateUploadResultStatus(answersResponse);
                        // In results mode 1, an empty results list bulk-marks the first outlet's
                        // QuestionsTrans rows as uploaded. The outlet ID is passed as a bind
                        // argument rather than concatenated into the SQL.
                        if (SupportRoutines.AppSettings.getResultsMode() == 1 && answersResponse.getResults().isEmpty()) {
                            // all answers have been received by the server, mark as uploaded
                            try {
                                // Fetches the helper again if it is null. An SQLException from
                                // execSQL is only printed, and the batch-size check below still
                                // runs.
                                if (databaseHelper == null) {
                                    databaseHelper = baseFieldMetrics.getDatabaseHelper();
                                }
                                databaseHelper.getWritableDatabase().execSQL("Update QuestionsTrans set UploadStatus=1 Where OutletID=?;", new String[]{String.valueOf(answerContainer.getJourneyPlan().getOutlets().get(0).getOutletID())});
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A batch size of 0 or less turns the batch trigger off. Otherwise each
                    // successful post asks the database whether the user's pending batch has
                    // reached the threshold, and starts a batch upload if it has.
                    int batchSize = SupportRoutines.AppSettings.getBatchSize();
                    if (batchSize > 0) {
                        String userId = SupportRoutines.getUserId(context);
                        String companyId = SupportRoutines.getCompanyId(context);

                        boolean isBatchSizeMet = databaseHelper.isBatchSizeReached(userId, companyId);
                        if (isBatchSizeMet) {
                            SupportRoutines.triggerBatchUpload(context);
                            Log.d("DEVLOG", getClass().getCanonicalName() + " Batch Size check after uploading answer Upload Answers Triggered: ");
                        }
                    }
                    String userMessage;
                    // Example: with answerCount 3 and 2 failed lines, the message is "3 answers
                    // uploaded.- 2 Failed and not saved.!" followed by the retry hint. An
                    // answerCount of 0 or 1 both give "1 Answer uploaded".
                    if (answerCount > 1) {
                        userMessage = answerCount + " answers uploaded.";
                    } else {
                        userMessage = "1 Answer uploaded";
                    }
                    int failedAnswers = isSuccess.getIntFailedLinesCount();
                    if (failedAnswers > 0) {
                        userMessage += "- " + failedAnswers + " Failed and not saved.!" + "\nRetry after a few minutes by Closing RFM then opening again.";
                    }

                    SupportRoutines.showProgressMessage(context, userMessage);
                } catch (JsonSyntaxException ex) {
                    SupportRoutines.onUploadsComplete(context);
                    ex.printStackTrace();
                } catch (IOException ex) {
                    SupportRoutines.onUploadsComplete(context);
                    ex.printStackTrace();
                }
            } else {
                // This first message shows only the status code. If the error body parses, a
                // second message replaces it and adds the server's message text.
                SupportRoutines.showProgressMessage(context, "Error uploading answers:Status " + statusCode);
                SupportRoutines.setUploadInProgress(context, false);
                try {
                    String errorBody = httpResponse.body().string();
                    // Gson returns null for an empty body, and getResponseStatus then throws. The
                    // generic catch swallows that, so the status-only message stays on screen.
                    HolderErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<HolderErrorResponse>() {
                    }.getType());

                    String errorTxt = errorResponse.getResponseStatus().getMessage();
                    SupportRoutines.showProgressMessage(context, "Error uploading answers:Status " + statusCode + "\nerror txt:" + errorTxt);
                    Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostAnswers: error status code " + statusCode + "\n error text " + errorBody);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException ex) {
            // Reached on timeouts, connection failures and gzip write errors. It lowers the upload
            // flag and the product-image flag, shows a count-based message, and ends the upload
            // session UI.
            SupportRoutines.setUploadInProgress(context, false);
            SupportRoutines.setPrefBoolean(
                    context,
                    "field_metrics",
                    "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",
                    false
            );
            String failMsg;
            // Uses the count stored by the progress listener. If the request failed before
            // progress finished, the count is still 0 or an earlier value, which selects the else
            // text.
            if (answerCount > 1) {
                failMsg = answerCount + " answers failed uploaded.";
            } else {
                failMsg = "1 Answer uploaded";
            }

            SupportRoutines.showProgressMessage(context, failMsg);
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            SupportRoutines.onUploadsComplete(context);
            ex.printStackTrace();
        }
        // Runs after success, after an error status and after an IOException alike. Each call
        // counts one finished post against the total stored in TMP_ANS_COUNT. Example: a total of
        // 3 with a session count of 2 becomes 3, and 3 >= 3 ends the session. With no total stored
        // (default 0), the first call already ends it.
        if (!notesUpload) {
            int answersCount = SupportRoutines.getPrefInt(context, "field_metrics", "TMP_ANS_COUNT", 0);
            int answersSessionCount = SupportRoutines.getPrefInt(context, "field_metrics", "TMP_ANS_SESSION_COUNT", 0);
            answersSessionCount++;
            SupportRoutines.setPrefInt(context, "field_metrics", "TMP_ANS_SESSION_COUNT", answersSessionCount);
            if (answersSessionCount >= answersCount) {
                // all answers of this session have been sent
                SupportRoutines.onUploadsComplete(context);
            }
        } else {
            // Same counting for notes, using TMP_NOTE_COUNT and TMP_NOTE_SESSION_COUNT. Reaching
            // the total only lowers the notes flag; it does not call onUploadsComplete.
            int answersCount = SupportRoutines.getPrefInt(context, "field_metrics", "TMP_NOTE_COUNT", 0);
            int answersSessionCount = SupportRoutines.getPrefInt(context, "field_metrics", "TMP_NOTE_SESSION_COUNT", 0);
            answersSessionCount++;
            SupportRoutines.setPrefInt(context, "field_metrics", "TMP_NOTE_SESSION_COUNT", answersSessionCount);
            if (answersSessionCount >= answersCount) {
                // all notes of this session have been sent
                SupportRoutines.setPrefBoolean(
                        context,
                        "field_metrics",
                        "NOTES_UPLOAD_IN_PROGRESS",
                        false
                );
            }
        }
        return answersResponse;
    }

    /**
     * Posts an asset image to assets/{uniqueID}/media with type code 1006. uploadImageFile only
     * queues the call, so the returned AnswerResponse is always the empty object created here. The
     * real outcome arrives later through the image callbacks.
     */
    public AnswerResponse uploadAssetMedia(Answer_AdHoc_ImageContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String uniqueID = uploadContainer.getUniqueID();
        // DO POST
        String url = SupportRoutines.getBaseUrl() + "assets/" + uniqueID + "/media";
        AnswerResponse response = new AnswerResponse();

        try {
            // uploadImageFile catches request-building errors itself. This catch therefore mostly
            // sees earlier failures, such as a null image path, which makes the File constructor
            // throw NullPointerException.
            uploadImageFile(uploadContainer, url, new File(uploadContainer.getImagePath()), userId, 1006);
        } catch (Exception ex) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Posts the asset record as gzipped JSON in a blocking call. It returns the raw response body,
     * or "" when an IOException occurs. Unlike the other methods, it uses the passed
     * currentContext for preferences and UI rather than the field.
     */
    public String uploadAssetLog(HolderAssetForUpload uploadContainer, Context currentContext) {
        String uniqueID = uploadContainer.getUniqueID();
        String responseStatus = "";
        try {
            // A local start time that the listener captures, so this upload does not touch the
            // shared uploadStartTime field. The elapsed time therefore includes serialising and
            // compressing, not just the transfer.
            long startTime = System.currentTimeMillis();
            int sslMode = SupportRoutines.AppSettings.getSslMode();
            okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
            clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            if (sslMode == 0) {
                clientBuilder.retryOnConnectionFailure(false);
            }
            okhttp3.OkHttpClient client = clientBuilder.build();

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            String json = new Gson().toJson(uploadContainer);
            // The token and company ID travel as URL query parameters, not in the compressed body.
            String userToken = SupportRoutines.getToken(currentContext);
            String companyId = SupportRoutines.getCompanyId(currentContext);

            byte[] jsonData = json.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream out = new GZIPOutputStream(bos);
            out.write(jsonData);
            out.close();
            byte[] compresedData = bos.toByteArray();

            okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(JSON, compresedData);
            // Progress for this body is shown under the fixed label "Activity log ".
            requestBody = ProgressHelper.withProgress(requestBody, 1, new ProgressUIListener() {

                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                    SupportRoutines.showUploadProgress(currentContext, "Activity log ", numBytes, totalBytes, percent, speed);
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                    Log.e("DEVLOG", "onUIProgressFinish:");
                    long uploadEndTime = System.currentTimeMillis();
                    long elapsedTimeMilis = uploadEndTime - startTime;
                    String sucessMessage = "...";
                    // Uploads under one second show "..." instead of a duration.
                    if (elapsedTimeMilis > 1000) {//show elapsed time if its enough
                        sucessMessage = "Asset Upload took " + (SupportRoutines.formatDuration(elapsedTimeMilis));
                    }
                    SupportRoutines.updateStatusMessage(currentContext, sucessMessage);
                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    SupportRoutines.showUploadStart(currentContext, "Starting Upload of activity log", totalBytes);
                    Log.e("TAG", "onUIProgressStart:" + totalBytes);
                }
            });

            String url = SupportRoutines.getBaseUrl() + "assets/" + uniqueID + "?Token=" + userToken + "&CompanyID=" + companyId;

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Content-Encoding", "gzip")
                    .build();
            // log upload data sent
            try {
                // Logs a sent-bytes entry before the call. Any failure while logging is swallowed,
                // so it does not stop the upload.
                Holder_DataLog sentDataLog = new Holder_DataLog(currentContext, 1);
                sentDataLog.setContentType("AssetUpload");
                String postN = request.body().toString();
                if (SupportRoutines.isNotEmpty(postN)) {
                    sentDataLog.setSentBytes(postN.length());
                }
                sentDataLog.saveToDB();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SupportRoutines.setUploadInProgress(currentContext, true);
            okhttp3.Response httpResponse;
            httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
            int statusCode = httpResponse.code();
            // On a 401, the user is flagged for logoff and notified only when the app is not
            // already waiting for a new login. A debuggable build, detected through
            // FLAG_DEBUGGABLE, skips this step.
            if (statusCode == 401) { // expired Token
                boolean tokenCheckOnApplogin = SupportRoutines.getPrefBoolean(currentContext, "field_metrics", "AwaitingNewLoginForTokenUpdate", false);
                boolean isDeviceInDebmugMode = ((currentContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                if (!tokenCheckOnApplogin && !isDeviceInDebmugMode) {
                    SupportRoutines.setPrefBoolean(currentContext, "field_metrics", "LogOffUserOnExpiredToken", true);
                    SupportRoutines.notifyTokenExpired(currentContext, 100, 100);
                    SupportRoutines.hideProgress(currentContext);
                }
            }
            // Progress is hidden for every status code, and the finally block hides it once more
            // on any exit.
            SupportRoutines.hideProgress(currentContext);

            // The body is read once here. The data-log step and the success check below both reuse
            // this string.
            responseStatus = httpResponse.body().string();
            SupportRoutines.setUploadInProgress(currentContext, false);

            // The received-size entry prefers Content-Length and otherwise uses the body's
            // character count. For example, a 40-character body without the header logs 40. A
            // non-numeric header throws, and only the log entry is lost.
            try {
                if (SupportRoutines.isNotEmpty(responseStatus)) {
                    Holder_DataLog dataDownloadLog = new Holder_DataLog(currentContext, 1);

                    dataDownloadLog = new Holder_DataLog(currentContext, 1);
                    dataDownloadLog.setContentType("AssetDataUpload");
                    String contentLength = httpResponse.networkResponse().headers().get("Content-Length");
                    long receivedBytes = 0L;
                    if (SupportRoutines.isNotEmpty(contentLength)) {
                        receivedBytes = Long.valueOf(contentLength);
                    } else {
                        if (SupportRoutines.isNotEmpty(responseStatus)) {
                            receivedBytes = ((long) responseStatus.length());
                        }
                    }
                    dataDownloadLog.setReceivedBytes(receivedBytes);
                    dataDownloadLog.saveToDB();
                }
            } catch (Exception ex1) {
                    ex1.printStackTrace();
            }

            // clearAssetUploadFailed runs only for a 200 whose lowercased body contains the asset
            // ID. For any other status the body is still returned to the caller.
            if (statusCode == 200) {
                if (responseStatus.toLowerCase().contains(uniqueID)) {// must contain asset unique ID
                    // mark as uploaded
                    databaseHelper.clearAssetUploadFailed(uniqueID, currentContext);
                }
            }
            return responseStatus;
        } catch (IOException ex) {
            // After an IOException the method falls through to return the initial "" value, while
            // the finally block still hides progress.
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            SupportRoutines.hideProgress(currentContext);
        }
        return responseStatus;
    }

    /**
     * Posts a SKU movement image to sku/movement/{uniqueID}/media with type code 1005. The
     * returned object is always the empty one, because the result is handled in the queued
     * callback.
     */
    public AnswerResponse uploadSkuMovementMedia(Answer_AdHoc_ImageContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String uniqueID = uploadContainer.getUniqueID();
        // DO POST
        String url = SupportRoutines.getBaseUrl() + "sku/movement/" + uniqueID + "/media";
        AnswerResponse response = new AnswerResponse();

        try {
            uploadImageFile(uploadContainer, url, new File(uploadContainer.getImagePath()), userId, 1005);
        } catch (Exception ex) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the audio file to the journey-plan images endpoint through uploadAudioFile. If that
     * method throws past its own handlers, the audio flag is lowered here. The returned object is
     * always empty.
     */
    public AnswerResponse uploadAudioContainer(Answer_AdHoc_AudioContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String url = SupportRoutines.getBaseUrl() + "merchandisers/" + SupportRoutines.getUserId(context) + "/journeyplans/" + uploadContainer.getDevicePlanID() + "/images"; //  posting to same Endpoint
        AnswerResponse response = new AnswerResponse();
        try {
            uploadAudioFile(uploadContainer, url, new File(uploadContainer.getAudioPath()), userId);
        } catch (Exception ex) {
            unlockAudioUpload(context);
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Posts an outlet avatar to outlets/{outletID}/avatar with type code 1002. Success is decided
     * later from the body through parseSuccess.
     */
    public AnswerResponse uploadOutletAvatar(Answer_AdHoc_ImageContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String url = SupportRoutines.getBaseUrl() + "outlets/" + uploadContainer.getOutletID() + "/avatar";
        AnswerResponse response = new AnswerResponse();
        try {
            uploadImageFile(uploadContainer, url, new File(uploadContainer.getImagePath()), userId, 1002);
        } catch (Exception ex) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Posts a journey-plan image with type code 1001. Its callback parses a result list and may
     * delete uploaded images.
     */
    public AnswerResponse uploadJourneyPlanImage(Answer_AdHoc_ImageContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String url = SupportRoutines.getBaseUrl() + "merchandisers/" + SupportRoutines.getUserId(context) + "/journeyplans/" + uploadContainer.getDevicePlanID() + "/images";
        AnswerResponse response = new AnswerResponse();
        try {
            uploadImageFile(uploadContainer, url, new File(uploadContainer.getImagePath()), userId, 1001);
        } catch (Exception ex) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * The URL uses the container's user ID. The multipart UserID field inside uploadImageFile uses
     * the signed-in user ID read here, so the two IDs can differ.
     */
    public AnswerResponse uploadUserAvatar(Answer_AdHoc_ImageContainer uploadContainer) {
        String userId = SupportRoutines.getUserId(context);
        String url = SupportRoutines.getBaseUrl() + "users/" + uploadContainer.getUserID() + "/avatar";
        AnswerResponse response = new AnswerResponse();
        try {
            uploadImageFile(uploadContainer, url, new File(uploadContainer.getImagePath()), userId, 1003);
        } catch (Exception ex) {
            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + ex.getMessage());
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Sends two broadcasts through LocalBroadcastManager, so they stay inside this process: one on
     * "AppEvents" and one on "FRAGMENT_QUESTIONS". Each carries source and ACTION extras. Any
     * failure is printed and ignored.
     */
    public void broadcastUploadEvents() {
        try {
            Intent newImageAvailable = new Intent("AppEvents");
            newImageAvailable.putExtra("source", 900);
            newImageAvailable.putExtra("ACTION", 902);
            LocalBroadcastManager.getInstance(context).sendBroadcast(newImageAvailable);

            Intent activeActivity = new Intent("FRAGMENT_QUESTIONS");
            activeActivity.putExtra("source", 0);
            activeActivity.putExtra("ACTION", 701);
            LocalBroadcastManager.getInstance(context).sendBroadcast(activeActivity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Queues one audio file as a multipart POST. It returns true as soon as the call is queued,
     * and false when the token or file is missing or building the request throws. audioUploaded is
     * reset here and only becomes true later, inside the response callback.
     */
    public boolean uploadAudioFile(
            final Answer_AdHoc_AudioContainer uploadContainer,
            final String anUploadURL,
            final File fileToUpload,
            final String userId) {
        audioUploaded = false;
        final String filePath = fileToUpload.getAbsolutePath();
        boolean fileExists = fileToUpload.exists();
        boolean hasToken = SupportRoutines.isNotEmpty(uploadContainer.getToken());
        int sslMode = SupportRoutines.AppSettings.getSslMode();

        // A container without a token gets the stored token. If this.context is null, the app is
        // initialised first and its application context is adopted for all later calls.
        if (!hasToken) {
            try {
                if (this.context == null) {
                    baseFieldMetrics.ensureInitialized();
                    Context context = baseFieldMetrics.getAppContext();
                    this.context = context;
                }
                String token = SupportRoutines.getToken(context);
                uploadContainer.setToken(token);
                hasToken = (SupportRoutines.isNotEmpty(uploadContainer.getToken()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Nothing is sent and no flag is raised unless both a token and the file are present. In
        // that case the method returns the freshly reset false.
        if (hasToken && fileExists) {

            // set upload in progress
            lockAudioUpload(context);

            try {
                // Audio uses its own write and read timeout. The connect timeout is left at
                // OkHttp's default.
                int audioTimeoutSeconds = SupportRoutines.AppSettings.getAudioTimeout();
                okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
                clientBuilder.writeTimeout(audioTimeoutSeconds, TimeUnit.SECONDS);
                clientBuilder.readTimeout(audioTimeoutSeconds, TimeUnit.SECONDS);
                if (sslMode == 0) {
                    clientBuilder.retryOnConnectionFailure(false);
                }
                okhttp3.OkHttpClient client = clientBuilder.build();
                okhttp3.MediaType mediaType = okhttp3.MediaType.parse("audio/mp3");

                // The form sends the file part plus the Token, CompanyID, UserID and DevicePlanID
                // fields. The media type is fixed at audio/mp3 whatever the file's extension is.
                okhttp3.RequestBody requestBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("file", fileToUpload.getName(),
                                okhttp3.RequestBody.create(mediaType, fileToUpload))
                        .addFormDataPart("Token", uploadContainer.getToken())
                        .addFormDataPart("CompanyID", uploadContainer.getCompanyID())
                        .addFormDataPart("UserID", userId)
                        .addFormDataPart("DevicePlanID", uploadContainer.getDevicePlanID())
                        .build();

                requestBody = ProgressHelper.withProgress(requestBody, 2, new ProgressUIListener() {

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        Log.e("TAG", "=============start===============");
                        Log.e("TAG", "numBytes:" + numBytes);
                        Log.e("TAG", "totalBytes:" + totalBytes);
                        Log.e("TAG", "percent:" + percent);
                        Log.e("TAG", "speed:" + speed);
                        Log.e("TAG", "============= end ===============");
                        progressMessage = "Audio (" + SupportRoutines.FormatUtils.formatBytes(totalBytes, 2) + ") Uploaded:" + SupportRoutines.FormatUtils.formatBytes(numBytes, 2);

                        SupportRoutines.showUploadProgress(context, progressMessage, numBytes, totalBytes, percent, speed);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        super.onUIProgressFinish();
                        Log.e("DEVLOG", "onUIProgressFinish:");
                        long uploadEndTime = System.currentTimeMillis();
                        long elapsedTimeMilis = uploadEndTime - uploadStartTime;
                        // Unlike the answers and asset listeners, audio always shows a duration,
                        // with no one-second threshold.
                        String sucessMessage = "Audio Upload took " + (SupportRoutines.formatDuration(elapsedTimeMilis));
                        SupportRoutines.updateStatusMessage(context, sucessMessage);
                    }

                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        super.onUIProgressStart(totalBytes);
                        uploadStartTime = System.currentTimeMillis();

                        SupportRoutines.showUploadStart(context, "Starting Upload of Audio", totalBytes);
                        Log.e("TAG", "onUIProgressStart:" + totalBytes);
                        audioTotalBytes = totalBytes;
                    }
                });

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(anUploadURL)
                        .post(requestBody)
                        .build();

                okhttp3.Call call = client.newCall(request);
                // The callbacks run on an OkHttp background thread after this method has returned.
                // They share the instance fields and the database helper with whatever thread
                // started the upload.
                FirebasePerfOkHttpClient.enqueue(call, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException ex) {
                        // A transport failure lowers the audio flag and records the file's upload
                        // status as false in the database.
                        unlockAudioUpload(context);
                        databaseHelper.updateAudioUploadStatus(filePath, Boolean.FALSE);
                        Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onFailure: " + ex.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // The flag is lowered at the start of every response, so each branch below
                        // ends with it down. The later unlock calls write the same value again.
                        unlockAudioUpload(context);

                        try {
                            lastDataLog = new Holder_DataLog(context, 1);
                            lastDataLog.setContentType("Audio after upload Server Response");
                            long receivedBytes = Long.valueOf(response.networkResponse().headers().get("Content-Length"));
                            lastDataLog.setReceivedBytes(receivedBytes);
                            lastDataLog.saveToDB();
                        } catch (Exception ex) {
                            Log.e("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " uploadAudio log error  " + ex.getMessage());
                            ex.printStackTrace();
                        }

                        // Any non-2xx reply marks the file as not uploaded and is logged together
                        // with the response summary.
                        if (!response.isSuccessful()) {
                            databaseHelper.updateAudioUploadStatus(filePath, Boolean.FALSE);
                            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onResponse: " + response);
                            unlockAudioUpload(context);
                        } else {
                            Gson gson = new Gson();
                            // The body is read once and parsed. broadcastUploadEvents fires
                            // straight after parsing, and fires again on success, so listeners may
                            // receive the pair twice.
                            String stringResponse = response.body().string();
                            ResponsePostDeviceJourneyPlanAudioResult imageResponse;
                            try {
                                imageResponse = gson.fromJson(stringResponse, new TypeToken<ResponsePostDeviceJourneyPlanAudioResult>() {
                                }.getType());
                                ResponsePostDeviceJourneyPlanAudioResult.Result result;
                                broadcastUploadEvents();
                                if (imageResponse != null) {
                                    try {
                                        // An empty or missing results list throws here. result
                                        // then becomes null, and no status is written for the
                                        // file.
                                        result = imageResponse.getResults().get(0);
                                    } catch (Exception ex) {
                                        unlockAudioUpload(context);
                                        Log.d("DEVLOG", "onResponse: Error " + ex.getMessage());
                                        result = null;
                                    }
                                    if (result != null) {
                                        if (result.getSuccessful()) {
                                            audioUploaded = true;
                                            databaseHelper.updateAudioUploadStatus(filePath, Boolean.TRUE);
                                            unlockAudioUpload(context);
                                            broadcastUploadEvents(); // notify fragments of success
                                            SupportRoutines.refreshDataAfterUpload(context);

                                            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Uploaded: " + fileToUpload.getAbsolutePath() + result.getMessage());
                                        } else {
                                            unlockAudioUpload(context);
                                            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " failed Upload for  " + fileToUpload.getAbsolutePath() + result.getMessage());
                                            broadcastUploadEvents();
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException ex) {
                                unlockAudioUpload(context);
                                broadcastUploadEvents();
                                Log.d("DEVLOG", "error in onResponse: in product image uploader " + ex.getMessage());
                            }
                        }
                    }
                });
                // true only means the call was queued; the server's verdict comes later through
                // audioUploaded and the database status.
                return true;
            } catch (Exception ex) {
                unlockAudioUpload(context);
                Log.d("DEVLOG", "Error uploading image" + ex.getMessage());
            }
        }
        return audioUploaded;
    }

    /**
     * Queues one image as a multipart POST for the given type code. It returns true once queued,
     * and otherwise returns imageUploaded, which is reset to false at entry. The response callback
     * writes the database status, and for some type codes also refreshes data or clears outlet
     * image state.
     */
    public boolean uploadImageFile(
            final Answer_AdHoc_ImageContainer uploadContainer,
            final String anUploadURL,
            final File fileToUpload,
            final String userId,
            final int uploadType) {
        imageUploaded = false;
        final String filePath = fileToUpload.getAbsolutePath();
        boolean fileExists = fileToUpload.exists();
        boolean hasToken = SupportRoutines.isNotEmpty(uploadContainer.getToken());
        int sslMode = SupportRoutines.AppSettings.getSslMode();

        if (!hasToken) {
            try {
                if (this.context == null) {
                    baseFieldMetrics.ensureInitialized();
                    Context context = baseFieldMetrics.getAppContext();
                    this.context = context;
                }
                String token = SupportRoutines.getToken(context);
                uploadContainer.setToken(token);
                hasToken = (SupportRoutines.isNotEmpty(uploadContainer.getToken()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // keep records for the upload
        databaseHelper.incrementImagePathTk(uploadContainer, uploadType);
        // The incrementImagePathTk call above runs before this check, so it happens for every
        // attempt, including attempts skipped for a missing token or file. On the send path, the
        // per-type pending flag raised here is cleared by onFailure, by onResponse and by the
        // build-failure catch.
        if (hasToken && fileExists) {
            SupportRoutines.setImageUploadPending(context, uploadType);

            try {
                okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
                clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
                clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
                if (sslMode == 0) {
                    clientBuilder.retryOnConnectionFailure(false);
                }
                okhttp3.OkHttpClient client = clientBuilder.build();
                okhttp3.MediaType mediaType = okhttp3.MediaType.parse("image/jpg");
                okhttp3.RequestBody requestBody;

                // Types 1005 and 1006 identify the record with UniqueID. All other types send
                // DevicePlanID instead.
                if (uploadType == 1005 || uploadType == 1006) {
                    requestBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                            .addFormDataPart("file", fileToUpload.getName(),
                                    okhttp3.RequestBody.create(mediaType, fileToUpload))
                            .addFormDataPart("Token", uploadContainer.getToken())
                            .addFormDataPart("CompanyID", uploadContainer.getCompanyID())
                            .addFormDataPart("UserID", userId)
                            .addFormDataPart("UniqueID", uploadContainer.getUniqueID())
                            .build();
                } else {
                    requestBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                            .addFormDataPart("file", fileToUpload.getName(),
                                    okhttp3.RequestBody.create(mediaType, fileToUpload))
                            .addFormDataPart("Token", uploadContainer.getToken())
                            .addFormDataPart("CompanyID", uploadContainer.getCompanyID())
                            .addFormDataPart("UserID", userId)
                            .addFormDataPart("DevicePlanID", uploadContainer.getDevicePlanID())
                            .build();
                }

                // Progress for every image type is labelled "Image" and shares the uploadStartTime
                // field with the other listeners of this instance.
                requestBody = ProgressHelper.withProgress(requestBody, 5, new ProgressUIListener() {

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        Log.e("TAG", "=============start===============");
                        Log.e("TAG", "numBytes:" + numBytes);
                        Log.e("TAG", "totalBytes:" + totalBytes);
                        Log.e("TAG", "percent:" + percent);
                        Log.e("TAG", "speed:" + speed);
                        Log.e("TAG", "============= end ===============");
                        progressMessage = "Image (" + SupportRoutines.FormatUtils.formatBytes(totalBytes, 2) + ") Uploaded:" + SupportRoutines.FormatUtils.formatBytes(numBytes, 2);
                        SupportRoutines.showUploadProgress(context, progressMessage, numBytes, totalBytes, percent, speed);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        super.onUIProgressFinish();
                        Log.e("DEVLOG", "onUIProgressFinish:");
                        long uploadEndTime = System.currentTimeMillis();
                        long elapsedTimeMilis = uploadEndTime - uploadStartTime;
                        String sucessMessage = "Image Upload took " + (SupportRoutines.formatDuration(elapsedTimeMilis));
                        SupportRoutines.updateStatusMessage(context, sucessMessage);
                    }

                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        super.onUIProgressStart(totalBytes);
                        uploadStartTime = System.currentTimeMillis();
                        SupportRoutines.showUploadStart(context, "Starting Upload of Image", totalBytes);
                        Log.e("TAG", "onUIProgressStart:" + totalBytes);
                    }
                });

                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(anUploadURL)
                        .post(requestBody)
                        .build();
                // The sent size is the multipart body's content length, which includes the file
                // and the form fields. Any failure while logging is swallowed.
                try {
                    lastDataLog = new Holder_DataLog(context, 5);
                    String contentTyeText = SupportRoutines.describeImageType(uploadType);
                    lastDataLog.setContentType(contentTyeText + " for upload");
                    long sentBytes = request.body().contentLength();
                    lastDataLog.setSentBytes(sentBytes);
                    lastDataLog.saveToDB();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                okhttp3.Call call = client.newCall(request);
                FirebasePerfOkHttpClient.enqueue(call, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException ex) {
                        // A transport failure records the image as not uploaded for its type, and
                        // lowers the pending flag for that type.
                        databaseHelper.updateImageUploadStatus(filePath, Boolean.FALSE, uploadType);
                        Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onFailure: " + ex.getMessage());
                        SupportRoutines.clearImageUploadInProgress(context, uploadType);

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // Lowered first, so the pending flag is down for every response, whatever
                        // happens below.
                        SupportRoutines.clearImageUploadInProgress(context, uploadType);
                        boolean status;
                        int statusCode = response.code();

                        try {
                            lastDataLog = new Holder_DataLog(context, 1);
                            String contentTyeText = SupportRoutines.describeImageType(uploadType);
                            lastDataLog.setContentType(contentTyeText + " after upload Server Response");
                            long receivedBytes = Long.valueOf(response.networkResponse().headers().get("Content-Length"));
                            lastDataLog.setReceivedBytes(receivedBytes);
                            lastDataLog.saveToDB();
                        } catch (Exception ex) {
                            Log.e("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " uploadImage log error  " + ex.getMessage());
                            ex.printStackTrace();
                        }

                        // A non-2xx reply records failure, and no per-type handling runs.
                        if (!response.isSuccessful()) {
                            databaseHelper.updateImageUploadStatus(filePath, Boolean.FALSE, uploadType);
                            Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onResponse: " + response);
                        } else {
                            // Any 2xx is first recorded as success. The per-type checks below may
                            // then overwrite it with a stricter result.
                            databaseHelper.updateImageUploadStatus(filePath, Boolean.TRUE, uploadType);

                            Gson gson = new Gson();
                            String stringResponse = response.body().string();

                            switch (uploadType) {
                                case 1001:
                                    try {
                                        ResponsePostDeviceJourneyPlanImageResult imageResponse = gson.fromJson(stringResponse, new TypeToken<ResponsePostDeviceJourneyPlanImageResult>() {
                                        }.getType());
                                        ResponsePostDeviceJourneyPlanImageResult.Result result;

                                        // The journey-plan state is marked on every parsed 2xx
                                        // reply before the result is checked. It is marked again
                                        // on success, and also in the JSON error handler.
                                        SupportRoutines.markJourneyPlanImageUploaded(context);
                                        if (imageResponse != null) {
                                            try {
                                                result = imageResponse.getResults().get(0);
                                            } catch (Exception ex) {
                                                Log.d("DEVLOG", "onResponse: Error " + ex.getMessage());
                                                result = null;
                                            }
                                            if (result != null) {
                                                if (result.getSuccessful()) {
                                                    imageUploaded = true;
                                                    databaseHelper.updateImageUploadStatus(filePath, Boolean.TRUE, uploadType);
                                                    SupportRoutines.markJourneyPlanImageUploaded(context);
                                                    // if auto delete is set
                                                    if (SupportRoutines.AppSettings.shouldDeleteAfterUpload() == 1) {
                                                        // Runs only when the delete-after-upload setting
                                                        // returns exactly 1, and only after a result that
                                                        // reports success.
                                                        databaseHelper.deleteUploadedImages();
                                                    }
                                                    Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " Uploaded: " + fileToUpload.getAbsolutePath() + result.getMessage());
                                                } else {
                                                    databaseHelper.updateImageUploadStatus(filePath, Boolean.FALSE, uploadType);
                                                    Log.d("DEVLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " failed Upload for  " + fileToUpload.getAbsolutePath() + result.getMessage());
                                                }
                                            }
                                        }
                                    } catch (JsonSyntaxException ex) {
                                        SupportRoutines.clearImageUploadInProgress(context, uploadType);
                                        SupportRoutines.markJourneyPlanImageUploaded(context);
                                        Log.d("DEVLOG", "error in onResponse: in product image uploader " + ex.getMessage());
                                    }
                                    break;
                                case 1002:
                                    // Avatar types 1002 and 1003 replace the earlier true with
                                    // whatever parseSuccess reads from the body.
                                    status = SupportRoutines.parseSuccess(stringResponse);
                                    databaseHelper.updateImageUploadStatus(filePath, status, uploadType);
                                    break;
                                case 1003:
                                    status = SupportRoutines.parseSuccess(stringResponse);
                                    databaseHelper.updateImageUploadStatus(filePath, status, uploadType);
                                    break;
                                case 1005:
                                    // Example: a 201 passes isSuccessful and writes true at the
                                    // 2xx step, but here 201 is not 200, so false is written for
                                    // type 1005. The SKU movement success hook still runs either
                                    // way.
                                    status = statusCode == 200;
                                    databaseHelper.updateImageUploadStatus(filePath, status, uploadType);
                                    SupportRoutines.onSkuMovementSuccess(context);
                                    break;
                                case 1006:
                                    status = statusCode == 200;
                                    databaseHelper.updateImageUploadStatus(filePath, status, uploadType);
                                    // For type 1006, data is refreshed and outlet image state is
                                    // cleared whether or not the code was exactly 200.
                                    SupportRoutines.refreshDataAfterUpload(context);
                                    SupportRoutines.clearOutletImageState(context);
                                    break;
                            }
                        }
                    }
                });
                // true means the call was queued; imageUploaded is only set later by a 1001
                // success.
                return true;
            } catch (Exception ex) {
                // Building the client or request failed, so the pending flag for this type is
                // lowered and nothing is sent.
                SupportRoutines.clearImageUploadInProgress(context, uploadType);
                Log.d("DEVLOG", "Error uploading image" + ex.getMessage());
            }

        } else { // clear progress flags when the file or token is missing
            // Type 1001 marks the journey-plan image state, 1005 reports failure and clears outlet
            // image state, and 1006 clears outlet image state. Types 1002 and 1003 only have their
            // pending flag lowered.
            SupportRoutines.clearImageUploadInProgress(context, uploadType);
            switch (uploadType) {
                case 1001:
                    SupportRoutines.markJourneyPlanImageUploaded(context);
                    break;
                case 1005:
                    SupportRoutines.onSkuMovementFailed(context);
                    SupportRoutines.clearOutletImageState(context);
                    break;
                case 1006:
                    SupportRoutines.clearOutletImageState(context);
                    break;
            }
        }
        // On the skipped path this is still the false set at entry, unless a callback from an
        // earlier call on this instance has since set it.
        return imageUploaded;
    }
}
