package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.ImageUploader;
import com.cynevio.fieldmetrics.pojos.Outlet;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/**
 * Uploads pending answers and notes stored in the local database.
 */
public class AnswerUploader {
    // region Variable Declarations
    Context context;
    /**
     * Any value other than SupportRoutines.BACKGROUND_MODE takes the foreground path, which
     * uploads every pending answer and then queues product images.
     */
    int uploadMode;
    FieldMetricsDatabaseHelper dataAccess;
    ArrayList<Answer_AdHoc_Container> pendingAnswers;
    ArrayList<Answer_AdHoc_Container> pendingNotes;
    // endregion

    /**
     * Constructor for the AnswerUploader.
     * @param context The application context.
     */
    public AnswerUploader(Context context) {
        // Mode 0 is the default for this constructor. Unless 0 equals
        // SupportRoutines.BACKGROUND_MODE, uploads made through it run the foreground path.
        uploadMode = 0;
        this.context = context;
        // Obtain a reference to the local database helper.
        dataAccess = baseFieldMetrics.getDatabaseHelper();
    }

    /**
     * Uploads the pending answers from the local database. In background mode only
     * the first pending answer is uploaded; otherwise every pending answer is uploaded
     * and the un-uploaded product images are handed to the image uploader.
     *
     * @return A boolean_custom object containing the outcome of the upload operation.
     */
    public boolean_custom uploadAnswers() {
        // Re-obtain the database helper.
        dataAccess = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> errorMessages = new ArrayList<>();
        boolean_custom response = new boolean_custom();
        response.setBlnOperationSucceeded(true);
        response.setBlnHasMultipleEntries(false);
        response.setBlnActivityHasZeroCountOnItemsToProcess(false);

        // count stays 0 in three cases: the in-progress flag was set, the list came back null, or
        // an exception was thrown before size() was read. In each case the cleanup at the end
        // clears progress and releases the upload lock.
        int count = 0;

        try {
            // Skip the upload while another answer upload is in progress.
            if (!SupportRoutines.getBooleanPref(context, "field_metrics", "ANSWERS_UPLOAD_IN_PROGRESS", false)) {
                // Fetch all pending (un-uploaded) answers from the local database.
                pendingAnswers = new ArrayList<>();
                // The fresh list above is replaced at once. The field then holds whatever the
                // helper returns, which may be null.
                pendingAnswers = dataAccess.buildJourneyPlanContainers(context);

                if (pendingAnswers == null || pendingAnswers.toString().equals("{}")) {
                    response.setBlnActivityHasZeroCountOnItemsToProcess(true);
                } else {
                    count = pendingAnswers.size();

                    // An empty list is still marked as zero items here, but the session counters
                    // below are still written, with 0 as the total.
                    if (count == 0) {
                        response.setBlnActivityHasZeroCountOnItemsToProcess(true);
                    }

                    // Initialize upload session counters in SharedPreferences.
                    SupportRoutines.putIntPref(context, "field_metrics", "TMP_ANS_SESSION_COUNT", 0);
                    // The session counter starts at 0 and TMP_ANS_COUNT holds this run's total.
                    SupportRoutines.putIntPref(context, "field_metrics", "TMP_ANS_COUNT", count);

                    SupportRoutines.AppSettings.resetFlags();

                    // Background runs upload only the first container. Anything left in the list
                    // waits for a later run.
                    if (uploadMode == SupportRoutines.BACKGROUND_MODE && count > 0) {
                        // --- Background (WorkManager) Upload ---
                        // In background mode, only upload the first answer in the list.
                        try {
                            SupportRoutines.putStringPref(context, "field_metrics", "START_ANSWER_UPLOAD_TIME_IN_MILLIS", String.valueOf(System.currentTimeMillis()));
                            long startTime = System.currentTimeMillis();
                            Answer_AdHoc_Container container = new Answer_AdHoc_Container();
                            container = pendingAnswers.get(0);

                            try {
                                // This log line has its own catch, so a failure while building it
                                // does not stop the upload below.
                                Log.d("KUSH", "Workmanager Answer Upload of outlet["+(((Outlet) container.getJourneyPlan().getOutlets().get(0)).getOutletID())+"] uploading answers " + ((Outlet) container.getJourneyPlan().getOutlets().get(0)).AnswersToString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (container != null) {
                                baseFieldMetrics.getInstance().setLastActivityTime(System.currentTimeMillis());
                                FieldUploader mainUpload = new FieldUploader(context);
                                mainUpload.uploadAnswers(container);
                                Log.d("KUSH", "Uploading Record  took " + SupportRoutines.formatDuration(System.currentTimeMillis() - startTime));
                            }
                        } catch (Exception e) {
                            // Setting the multiple-entries flag is what attaches errorMessages to
                            // the response at the end.
                            response.setBlnHasMultipleEntries(true);
                            response.setBlnOperationSucceeded(false);
                            errorMessages.add(0, e.getMessage());
                            SupportRoutines.resetUploadState(context);
                            e.printStackTrace();
                        }
                    } else {
                        // --- Foreground (User-Initiated) Upload ---
                        // In foreground mode, upload all pending answers.
                        for (int i = 0, j = 0; i < pendingAnswers.size(); i++) {
                            try {
                                Answer_AdHoc_Container container = new Answer_AdHoc_Container();
                                container = pendingAnswers.get(i);
                                long startTime = System.currentTimeMillis();


                                // Debug Code
                                try {
                                    // A logging failure is caught here, so the upload below still
                                    // runs.
                                    Log.d("KUSH", "Foreground Answer Upload of Outlet["+(((Outlet) pendingAnswers.get(i).getJourneyPlan().getOutlets().get(0)).getOutletID())+"] uploading answers " + ((Outlet) pendingAnswers.get(i).getJourneyPlan().getOutlets().get(i)).AnswersToString());
                                }catch(Exception e ){
                                    e.printStackTrace();
                                }


                                baseFieldMetrics.getInstance().setLastActivityTime(System.currentTimeMillis());
                                FieldUploader mainUpload = new FieldUploader(context);
                                mainUpload.uploadAnswers(container);

                                Log.d("KUSH", "Uploading Record  took "+ SupportRoutines.formatDuration(System.currentTimeMillis()-startTime) );
                            } catch (Exception e) {
                                // This marks the whole response as failed, even if the other
                                // containers upload successfully.
                                response.setBlnHasMultipleEntries(true);
                                response.setBlnOperationSucceeded(false);
                                errorMessages.add(j, e.getMessage());
                                j++;
                                e.printStackTrace();
                            }
                        }
                    }

                    // After all answers, initiate the upload for any associated product images.
                    if (uploadMode != SupportRoutines.BACKGROUND_MODE)
                        new ImageUploader(context).CollectUnUploadedProductImages_SendToUploader(context);
                }
            }

            boolean blnSendCompletionStatus = SupportRoutines.getBooleanPref(context, "field_metrics", "RetrySendingCompletionStatus", false);

            /*
            Send the pjp task completion status when there were no answers to upload,
            when RetrySendingCompletionStatus is set, or when running in background mode.
             */
            if (response.isBlnActivityHasZeroCountOnItemsToProcess() || blnSendCompletionStatus
                    || uploadMode == SupportRoutines.BACKGROUND_MODE) {
                try {
                    // A failure here is only logged and does not change the response.
                    CompletionStatusUploader.sendCompletionStatus(context, dataAccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // An outer failure records only the error text. The per-item message list is attached
            // only when an item failed inside a loop.
            response.setBlnOperationSucceeded(false);
            response.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }


        if (response.isBlnHasMultipleEntries()) {
            response.setListOfErrorMessages(errorMessages);
        }
        /*
        tidy up flags and state, executing only if count = zero
         */
        if (count == 0){
            response.setBlnActivityHasZeroCountOnItemsToProcess(true);
            SupportRoutines.clearUploadProgress();
            SupportRoutines.releaseUploadLock();
        }

        return response;
    }

    /**
     * Uploads every pending note in either mode, using FieldUploader's two-argument constructor.
     * Unlike uploadAnswers, it has no in-progress check and sends no completion status.
     */
    public boolean_custom uploadNotes() {

        dataAccess = baseFieldMetrics.getDatabaseHelper();

        ArrayList<String> errorMessages = new ArrayList<>();
        boolean_custom response = new boolean_custom();
        response.setBlnOperationSucceeded(true);
        response.setBlnHasMultipleEntries(false);
        response.setBlnActivityHasZeroCountOnItemsToProcess(false);

        try {

            /*
            grab all notes that haven't been uploaded.
             */
            pendingNotes = new ArrayList<>();
            pendingNotes = dataAccess.getJourneyPlanContainers(context);

            // A null or empty result returns early, before the note session counters are written.
            if (pendingNotes == null || pendingNotes.toString().equals("{}") || pendingNotes.size() == 0) {
                response.setBlnActivityHasZeroCountOnItemsToProcess(true);
            } else {
                int j = 0;

                // count of pending notes to go up
                int count = pendingNotes.size();
                SupportRoutines.putIntPref(context, "field_metrics", "TMP_NOTE_SESSION_COUNT", 0);
                SupportRoutines.putIntPref(context, "field_metrics", "TMP_NOTE_COUNT", count);

                // for each entry/record that waits to be uploaded
                for (int i = 0; i < pendingNotes.size(); i++) {
                    try {
                        Answer_AdHoc_Container container = new Answer_AdHoc_Container();
                        container = pendingNotes.get(i);

                        // This path passes true as the second argument. uploadAnswers uses the
                        // one-argument constructor.
                        FieldUploader mainUpload = new FieldUploader(context, true);
                        mainUpload.uploadAnswers(container);
                    } catch (Exception e) {
                        response.setBlnHasMultipleEntries(true);
                        response.setBlnOperationSucceeded(false);
                        errorMessages.add(j, e.getMessage());
                        j++;
                        e.printStackTrace();
                    }
                }

                if (uploadMode != SupportRoutines.BACKGROUND_MODE)
                    new ImageUploader(context).CollectUnUploadedProductImages_SendToUploader(context);
            }
        } catch (Exception e) {
            // An outer failure resets upload state. A failure in a single note only adds its
            // message.
            SupportRoutines.resetUploadState(context);
            response.setBlnOperationSucceeded(false);
            response.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }

        if (response.isBlnHasMultipleEntries()) {
            response.setListOfErrorMessages(errorMessages);
        }

        return response;
    }

    /**
     * Constructor with an explicit upload mode.
     * @param context The application context.
     * @param uploadMode The mode of execution, e.g. SupportRoutines.BACKGROUND_MODE.
     */
    public AnswerUploader(Context context, int uploadMode) {
        this.context = context;
        this.uploadMode = uploadMode;
        dataAccess = baseFieldMetrics.getDatabaseHelper();
    }
}
