/*
 * Uploads one pending image per run and keeps the upload loop going from the UI thread.
 * doInBackground takes the first queued entry from the database helper and uses a shared
 * preference flag so a second run backs off. It then builds a multipart POST with OkHttp and
 * records the outcome per upload type. saveAttemptState keeps the attempt count and start time in
 * preferences, and onPostExecute reads them to stop rapid loops; otherwise it starts a fresh task
 * so the rest of the queue drains one image per pass. The finally block recounts pending images to
 * choose between onSuccess and onRetry when the queue was empty.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerResponse;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.ResponsePostDeviceJourneyPlanImageResult;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import callbacks.OutletEditCallback;
import callbacks.UploadCallback;

/**
 * Takes no parameters, declares Integer progress and delivers a boolean_custom, which
 * doInBackground fills and onPostExecute reads to pick the callback.
 */
public class ProductImageUploadTask extends AsyncTask<Void, Integer, boolean_custom> {

    AlertDialog progressDialog;
    private final boolean debugFlag = false;
    private final boolean retryFlag = false;
    String lineSeparator = "\n";
    boolean dialogShown = false;
    /**
     * Read once when the task is built and applied alike to the connect, write and read timeouts
     * of the client made in doInBackground.
     */
    int timeoutSeconds = SupportRoutines.AppSettings.getNetworkTimeoutSeconds();
    String pendingText = "";
    Holder_DataLog dataLog;
    private boolean showProgressBar;
    private ProgressBar progressBar;
    AlertDialog.Builder dialogBuilder;
    OutletEditCallback callback;
    UploadCallback resultHandler;
    boolean notifyOnResult;
    boolean showDialogOnStart;
    /**
     * Set only when a type 1001 reply reports its first result entry as successful.
     */
    boolean uploadSucceeded = false;
    boolean hasPendingImages;
    /**
     * Shared between the background pass and onPostExecute; its flags decide which callback fires
     * and whether another pass is chained.
     */
    boolean_custom result;
    boolean isMainUpload;
    int uploadType;
    Context context;
    File reportFile;
    int pendingCount = 0;
    int uploadState = 0;
    FieldMetricsDatabaseHelper imageRepository;
    File imageFile;
    int loopCount = 0;
    String currentImagePath = "";
    /**
     * Mirrors the persisted ImageUploadTryCount for the current run; saveAttemptState writes it
     * back.
     */
    int attemptCount = 0;
    long uploadStartMillis;
    long attemptStartTime = 0;
    /**
     * Stores the context and upload type, and fetches the database helper from the application
     * base. It sets isMainUpload to true, so onPostExecute takes the callback branch for tasks
     * built here.
     */
    public ProductImageUploadTask(OutletEditCallback cb,
                                  Context ctx,
                                  int uploadType) {
        this.context = ctx;
        this.isMainUpload = true;
        this.uploadType = uploadType;
        this.imageRepository = baseFieldMetrics.getDatabaseHelper();
        try {
            this.callback = cb;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean_custom doInBackground(Void... params) {
        ArrayList<String> errorMessages = new ArrayList<>();
        long operationStartTime = System.currentTimeMillis();
        result = new boolean_custom();

        try {
            Answer_AdHoc_ImageContainer imageContainer = new Answer_AdHoc_ImageContainer();
            ArrayList<Answer_AdHoc_ImageContainer> taskList = new ArrayList<>();

            // Fetch the pending images

            taskList = imageRepository.getImagePathsForUpload(context);
            // An empty queue, whether null, rendered as "{}" or with no entries, counts as success
            // with the zero-count flag set. The finally block still runs after this return and
            // sets hasPendingImages, which onPostExecute uses to choose between onSuccess and
            // onRetry.
            if (taskList == null || taskList.toString().equals("{}") || taskList.size() <= 0) {
                SupportRoutines.LogMessages();
                result.setBlnOperationSucceeded(true);
                result.setBlnActivityHasZeroCountOnItemsToProcess(true);
                return result;
            }

            // Only the first entry is handled in a run; the rest are reached by the tasks that
            // onPostExecute chains.
            imageContainer = taskList.get(0);
            currentImagePath = imageContainer.getImagePath();

            try {
                // Setup upload timing and attempt logging
                long uploadStartTimeMillis = System.currentTimeMillis();
                attemptStartTime = uploadStartTimeMillis;
                // The persisted count plus one is saved right away. For example, a stored 3
                // becomes 4 here, and if the request is sent it becomes 5 at the second save
                // before the call, so a full pass adds two.
                attemptCount = SupportRoutines.getIntPreference(context, "field_metrics", "ImageUploadTryCount", 0) + 1;
                saveAttemptState(attemptCount, uploadStartTimeMillis);

                // If another run has claimed the upload, this one returns at once. The flag is set
                // just below, before any network work, so a concurrent run that reads it
                // afterwards backs off.
                if (SupportRoutines.getBooleanPreference(context,
                        "field_metrics",
                        "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false)) {
                    return result;
                }

                Log.d("KUSH", "Work manager Image Upload [" + currentImagePath + "]: Started at" + SupportRoutines.getCurrentDateTime());
                long uploadTimerStart = System.currentTimeMillis();

                imageContainer = taskList.get(0);

                SupportRoutines.setBooleanPreference(context,
                        "field_metrics",
                        "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", true);

                String absolutePath;
                boolean tokenPresent;
                boolean fileExists;

                String userId = SupportRoutines.getUserId(context);
                String endpointUrl;

                // Construct the journey plan image upload URL
                endpointUrl = SupportRoutines.getBaseUrl() + "merchandisers/" + SupportRoutines.getUserId(context) + "/journeyplans/" + imageContainer.getDevicePlanID() + "/images";

                AnswerResponse response = new AnswerResponse();
                try {
                    imageFile = new File(imageContainer.getImagePath());
                    absolutePath = imageFile.getAbsolutePath();

                    // Both checks are taken before any request: a token must be non-empty and the
                    // image file must exist on disk.
                    tokenPresent = SupportRoutines.isNotEmpty(imageContainer.getToken());
                    fileExists = imageFile.exists();
                    int sslsetting = SupportRoutines.AppSettings.getSslSetting();

                    // Try fetching a token if the container is missing one
                    if (!tokenPresent) {
                        try {
                            if (context == null) {
                                baseFieldMetrics.initialize();
                                context = baseFieldMetrics.getAppContext();
                            }
                            imageContainer.setToken(SupportRoutines.getToken(context));
                            if (SupportRoutines.isNotEmpty(imageContainer.getToken())) tokenPresent = true;
                        } catch (Exception tokenError) {
                            tokenError.printStackTrace();
                        }
                    }

                    // Called for the entry before the token and file check, so it runs whether or
                    // not a request is sent.
                    imageRepository.incrementImagePathTk(imageContainer, uploadType);

                    // Without a token or file no request is sent and the stored upload status is
                    // left unchanged; only the finish call and the per-type progress refresh run.
                    if (!tokenPresent || !fileExists) {
                        SupportRoutines.finishImageUpload(context, uploadType);
                        if (uploadState != SupportRoutines.DEFAULT_UPLOAD_STATE) {
                            switch (uploadType) {
                                case 1001:
                                    SupportRoutines.updateJourneyPlanImageProgress(context);
                                    break;
                                case 1005:
                                    SupportRoutines.updateStoreImageProgress(context);
                                    SupportRoutines.updateImageProgress(context);
                                    break;
                                case 1006:
                                    SupportRoutines.updateImageProgress(context);
                                    break;
                            }
                        }
                    } else {
                        // From here the upload counts as started for this type, and every path
                        // below ends in finishImageUpload or a caught exception.
                        SupportRoutines.markImageUploadStarted(context, uploadType);

                        try {
                            OkHttpClient.Builder b = new OkHttpClient.Builder();
                            b.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS);

                            // A setting of 0 turns off OkHttp's silent retry on connection
                            // failure; any other value keeps the builder default of retrying.
                            if (sslsetting == 0) {
                                b.retryOnConnectionFailure(false);
                            }

                            OkHttpClient client = b.build();
                            // Every file is sent with this one media type, whatever its extension.
                            MediaType mediaType = MediaType.parse("image/jpg");

                            MultipartBody requestBody;
                            // Types 1005 and 1006 identify the image by UniqueID, and every other
                            // type by DevicePlanID. The file, Token, CompanyID and UserID parts
                            // are common to both.
                            if (uploadType == 1005 || uploadType == 1006) {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("file", imageFile.getName(), RequestBody.create(mediaType, imageFile))
                                        .addFormDataPart("Token", imageContainer.getToken())
                                        .addFormDataPart("CompanyID", imageContainer.getCompanyID())
                                        .addFormDataPart("UserID", userId)
                                        .addFormDataPart("UniqueID", imageContainer.getUniqueID())
                                        .build();
                            } else {
                                requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("file", imageFile.getName(), RequestBody.create(mediaType, imageFile))
                                        .addFormDataPart("Token", imageContainer.getToken())
                                        .addFormDataPart("CompanyID", imageContainer.getCompanyID())
                                        .addFormDataPart("UserID", userId)
                                        .addFormDataPart("DevicePlanID", imageContainer.getDevicePlanID())
                                        .build();
                            }

                            Request request = new Request.Builder()
                                    .url(endpointUrl)
                                    .post(requestBody)
                                    .build();

                            // A data log entry records the request size before sending. Its
                            // failures are only printed, so logging can never stop the upload.
                            try {
                                dataLog = new Holder_DataLog(context, 5);
                                String uploadType_Str = SupportRoutines.getUploadTypeName(uploadType);
                                dataLog.setContentType(uploadType_Str + " for upload");
                                long contentLength = request.body().contentLength();
                                dataLog.setSentBytes(contentLength);
                                dataLog.saveToDB();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Response response_;

                            // Both timers restart here so durations cover only the network call
                            // and the reply handling, not the setup.
                            uploadStartMillis = System.currentTimeMillis();
                            attemptStartTime = System.currentTimeMillis();

                            // Pre-increment saves the bumped count along with the request start
                            // time that onPostExecute later measures against.
                            saveAttemptState(++attemptCount, attemptStartTime);
                            // Runs the call synchronously on this background thread through the
                            // Firebase Performance wrapper. Timeouts and connection errors throw
                            // and land in the catch that calls finishImageUpload.
                            response_ = FirebasePerfOkHttpClient.execute(client.newCall(request));

                            // Only status 200 takes the success path; any other code, other 2xx
                            // codes included, goes to the failure branch below.
                            if (response_.code() == 200) {
                                String timeTaken = SupportRoutines.formatDuration(System.currentTimeMillis() - uploadStartMillis);
                                Log.d("KUSH", "Work manager Upload of Image Upload [" + currentImagePath + "]: Took" + timeTaken);
                                SupportRoutines.finishImageUpload(context, uploadType);

                                try {
                                    dataLog = new Holder_DataLog(context, 1);

                                    String uploadType_Str = SupportRoutines.getUploadTypeName(uploadType);
                                    dataLog.setContentType(uploadType_Str + " after upload Server Response");
                                    // Reads Content-Length from the network response. A missing
                                    // header makes Long.valueOf throw NumberFormatException, which
                                    // the catch below logs without touching the upload outcome.
                                    long contentLength = Long.valueOf(response_.networkResponse().headers().get("Content-Length"));
                                    dataLog.setReceivedBytes(contentLength);
                                    dataLog.saveToDB();
                                } catch (Exception ex) {
                                    Log.e("KUSH", getClass().getName().substring(
                                            getClass().getName().lastIndexOf(".") + 1
                                    ) + " uploadImage log error  " + ex.getMessage());
                                    ex.printStackTrace();
                                }

                                if (response_.isSuccessful()) {
                                    // The image is marked uploaded first; the type-specific blocks
                                    // below may then store a different status from the reply body.
                                    imageRepository.updateImageUploadStatus(absolutePath, true, uploadType);
                                    String responseText;
                                    Gson gson = new Gson();

                                    // OkHttp's body can be read only once, so the text is kept
                                    // here for all the type checks that follow.
                                    responseText = response_.body().string();
                                    // For type 1001 only the first result entry decides. An empty
                                    // or missing result list makes get(0) throw, which is logged,
                                    // and the status stays as set above.
                                    if (uploadType == 1001) {
                                        ResponsePostDeviceJourneyPlanImageResult res = null;
                                        ResponsePostDeviceJourneyPlanImageResult.Result resultEntry = null;
                                        try {

                                            res = gson.fromJson(responseText, new TypeToken<ResponsePostDeviceJourneyPlanImageResult>() {
                                            }.getType());
                                            SupportRoutines.updateJourneyPlanImageProgress(context);

                                            if (res != null) {
                                                try {
                                                    resultEntry = (ResponsePostDeviceJourneyPlanImageResult.Result) res.getResults().get(0);
                                                } catch (Exception e) {
                                                    Log.d("KUSH", "onResponse: Error " + e.getMessage());
                                                }
                                            }

                                            if (resultEntry != null) {
                                                if (resultEntry.getSuccessful()) {
                                                    uploadSucceeded = true;
                                                    imageRepository.updateImageUploadStatus(absolutePath, true, uploadType);
                                                    SupportRoutines.updateJourneyPlanImageProgress(context);
                                                    Log.d("KUSH", getClass().getName().substring(
                                                            getClass().getName().lastIndexOf(".") + 1
                                                    ) + " Uploaded: " + imageFile.getAbsolutePath() + resultEntry.getMessage());
                                                } else {
                                                    imageRepository.updateImageUploadStatus(absolutePath, false, uploadType);
                                                    Log.d("KUSH", getClass().getName().substring(
                                                            getClass().getName().lastIndexOf(".") + 1
                                                    ) + " failed Upload for  " + imageFile.getAbsolutePath() + resultEntry.getMessage());
                                                }
                                            }

                                        } catch (JsonSyntaxException e) {
                                            SupportRoutines.finishImageUpload(context, uploadType);
                                            SupportRoutines.updateJourneyPlanImageProgress(context);
                                            Log.d("KUSH", "error in onResponse: in product image uploader " + e.getMessage());
                                        }
                                    }
                                    // Types 1002 and 1003 take their status from parseUploadStatus
                                    // on the reply text rather than from the HTTP code.
                                    if (uploadType == 1002) {
                                        imageRepository.updateImageUploadStatus(absolutePath, SupportRoutines.parseUploadStatus(responseText), uploadType);
                                    }
                                    // The code comparison always holds inside this branch, so
                                    // types 1005 and 1006 store true before their own completion
                                    // hooks.
                                    if (uploadType == 1005) {
                                        imageRepository.updateImageUploadStatus(absolutePath, response_.code() == 200, uploadType);
                                        SupportRoutines.onStoreImageUploaded(context);
                                    }
                                    if (uploadType == 1006) {
                                        imageRepository.updateImageUploadStatus(absolutePath, response_.code() == 200, uploadType);
                                        SupportRoutines.onPromoImageUploaded(context);
                                        SupportRoutines.updateImageProgress(context);
                                    }
                                    if (uploadType == 1003) {
                                        imageRepository.updateImageUploadStatus(absolutePath, SupportRoutines.parseUploadStatus(responseText), uploadType);
                                    }

                                } else {
                                    imageRepository.updateImageUploadStatus(absolutePath, false, uploadType);
                                    Log.d("KUSH", getClass().getName().substring(
                                            getClass().getName().lastIndexOf(".") + 1
                                    ) + " onResponse: " + response_);
                                }
                            } else {
                                // A non-200 reply logs how long it took, marks the image failed
                                // and ends the upload for this type.
                                long timeTakenMillis = System.currentTimeMillis() - uploadStartMillis;
                                String str = Long.toString(timeTakenMillis);
                                String timeTaken = SupportRoutines.formatDuration(timeTakenMillis);

                                Log.d("KUSH", "Work manager Upload of Image Failed Upload [" + currentImagePath + "]: Took" + timeTaken);
                                imageRepository.updateImageUploadStatus(absolutePath, false, uploadType);
                                try {
                                    Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onFailure: " + response_.body().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                SupportRoutines.finishImageUpload(context, uploadType);
                            }
                        } catch (Exception ex) {
                            SupportRoutines.finishImageUpload(context, uploadType);
                            Log.d("KUSH", "Error uploading image" + ex.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " PostActivityLog: Upload AnswerResponse_Failed with Error " + e.getMessage());
                    e.printStackTrace();
                }

                Log.d("KUSH", "Image To upload name : " + imageContainer.getImagePath());
                // Data usage is pushed after every pass that reaches this point, whether the image
                // went up or not.
                UploadRoutines.uploadDataUsage(context, imageRepository);

                return result;

            } catch (Exception e) {
                result.setBlnHasMultipleEntries(true);
                result.setBlnRetryOperation(true);
                SupportRoutines.onImageUploadError(context);
                errorMessages.add(0, e.getMessage());
                e.printStackTrace();
            }

        } catch (Exception e) {
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (context == null) {
                    context = baseFieldMetrics.getAppContext();
                }
                hasPendingImages = false;
                imageRepository = baseFieldMetrics.getDatabaseHelper();
                int pendingCount = imageRepository.getPendingImageCount(context);

                // Any remaining image sets hasPendingImages. onPostExecute consults it only when
                // this pass found the queue empty.
                if (pendingCount > 0) {
                    SupportRoutines.LogMessages();
                    SupportRoutines.PerformFetchPostRejuvenation();
                    hasPendingImages = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs on the main thread with the result of doInBackground and decides whether the upload
     * chain stops, retries or continues.
     */
    @Override
    protected void onPostExecute(boolean_custom result) {
        super.onPostExecute(result);

        // Handle UI updates or callbacks here.
        if (isMainUpload) {
            // An empty queue resets the persisted attempt count to 0, so the rapid-loop guard
            // starts fresh on the next chain.
            if (result.isBlnActivityHasZeroCountOnItemsToProcess()) {
                saveAttemptState(0, System.currentTimeMillis()); // reset attempt counter
                if (!hasPendingImages) {
                    // if main upload and no pending
                    callback.onSuccess(result);
                } else {
                    // if main upload and have pending items
                    callback.onRetry(result);
                }

            } else {
                // The stored start time is the start of the latest request, so the elapsed time
                // covers that request and the reply handling.
                int attemptCount = SupportRoutines.getIntPreference(context, "field_metrics", "ImageUploadTryCount", 0);
                long attemptStartTime = SupportRoutines.getLongPreference(context, "field_metrics", "lngUploadTryStartTime", 0);
                long elapsed = System.currentTimeMillis() - attemptStartTime;

                Log.d("KUSH", "Time taken to upload image-OnPost Execute in ImageUploadAsync: " + SupportRoutines.formatDuration(elapsed));

                // A burst guard: with a count of 10 and 2000 ms elapsed the chain stops with
                // onSuccess and an event is logged, while 10 attempts over 5000 ms fall through to
                // the next checks.
                if (attemptCount > 9 && elapsed < 3 * 1000L) {
                    callback.onSuccess(result);
                    SupportRoutines.logEvent(context, "Tried to upload more than 9times in 3 seconds", "ProductImageUpload");
                } else if (result.getListOfErrorMessages() != null && result.getListOfErrorMessages().size() > 0) {
                    SupportRoutines.logEvent(context, "errors uploading images:" + result.getListOfErrorMessages(), "ProductImageUpload");
                    // if it failed at least one operation, pass the list of error messages to the caller.
                    callback.onFailure(result);
                } else {
                    // A retry-flagged result still reaches the chaining code below after onRetry.
                    if (result.isBlnRetryOperation()) {
                        callback.onRetry(result);
                    }
                    try {
                        loopCount = loopCount + 1;
                        SupportRoutines.logEvent(context, "Count of product image callback loops:" + loopCount, "ProductImageUpload");
                        // Another pass starts only while this instance's counter is below 21.
                        if (loopCount < 21) {
                            try {
                                Log.d("KUSH", " OnPostExecute Asynctask Recursive: " + this.getStatus().name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // start another upload pass for the remaining images
                            new ProductImageUploadTask(callback, context,uploadType)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } catch (Exception e) {
                        callback.onFailure(result);
                        e.printStackTrace();

                    }
                }

            }

        } else {
            // Reached only by tasks with isMainUpload false; it closes the dialog, hides the
            // progress bar and reports the diagnostics outcome if those options were set.
            if (dialogShown) {
                if (progressDialog != null) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception et) {
                        // do nothing
                    }
                }
            }
            if (showProgressBar) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (notifyOnResult) {
                resultHandler.onDiagnosticsUploaded(result.isBlnOperationSucceeded(), reportFile);
            }
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Builds a non-cancelable Holo Light dialog. The context must be an Activity because of the
     * cast, and the dialog is shown only while that activity is not finishing.
     */
    public void showDialog(String message) {
        dialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Submitting Diagnostics");
        dialogBuilder.setIcon(R.drawable.cloud_green_download);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        dialogShown = true;
        if (!((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Writes the two preferences the burst guard in onPostExecute reads; passing 0 resets the
     * attempt count.
     */
    public void saveAttemptState(int attemptCount, long startTime) {
        SupportRoutines.setIntPreference(context, "field_metrics", "ImageUploadTryCount", attemptCount);
        SupportRoutines.setLongPreference(context, "field_metrics", "lngUploadTryStartTime", startTime);
    }

    /**
     * After a cancel, AsyncTask calls this on the main thread instead of onPostExecute, so none of
     * the upload callbacks fire.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    /**
     * The wait dialog appears only when showDialogOnStart is set; it defaults to false, and the
     * constructor leaves it unset.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialogOnStart) {
            showDialog("Kindly wait as data is uploaded...");
        }

    }
}
