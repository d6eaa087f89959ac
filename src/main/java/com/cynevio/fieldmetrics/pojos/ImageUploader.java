/*
 * Pushes locally stored images that are still pending upload to the server, with one entry point
 * per image kind: inventory media, outlet avatars, product images, asset media and the user
 * avatar. Each entry point refreshes the database helper and fills IncomingAnswers from its own
 * query. It then checks a per-kind boolean flag kept through SupportRoutines under the
 * field_metrics group, and hands records to a new FieldUploader. The outcome comes back in a
 * boolean_custom whose flags report nothing to do, per-record failures, or an outer error text.
 * The product and asset passes set their flag before sending and clear it if the send throws.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldUploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;

import java.util.ArrayList;

public class ImageUploader {
    /**
     * Set by either constructor. The outlet and user avatar passes, and the queries and uploaders
     * of the product and asset passes, use this field rather than a method argument.
     */
    Context context ;
    /**
     * Reassigned from baseFieldMetrics at the start of every pass, so the constructor's value is
     * only a starting point.
     */
    FieldMetricsDatabaseHelper db;

    /**
     * Holds the pending list from the most recent pass. Each pass overwrites it, so after a call
     * it reflects only that call's query.
     */
    ArrayList<Answer_AdHoc_ImageContainer> IncomingAnswers;

    public ImageUploader(Context given_context) {
        context = given_context;
        db = baseFieldMetrics.getDatabaseHelper();
    }

    /**
     * Caller tag kept by the two-argument constructor; the one-argument constructor leaves it at
     * 0.
     */
    int intCalledFrom = 0;

    public ImageUploader(Context given_context, int calledFrom) {
        context = given_context;
        intCalledFrom = calledFrom;
        db = baseFieldMetrics.getDatabaseHelper();
    }

    /**
     * Sends at most one inventory image per call, the first row of the query, using the context
     * argument for both the query and the flag. The flag is only read here. When it is true, or
     * the list is null or empty, the result reports zero items to process.
     */
    public boolean_custom CollectUnUploadedInventoryImages_SendToUploader(Context context)
    {
        db = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> ArrDbBlocks = new ArrayList<String>();
        boolean_custom processing_boolean = new boolean_custom();
        // All three flags start false; later branches only raise the zero-count or
        // multiple-entries flag, or set error text.
        processing_boolean.setBlnOperationSucceeded(false);
        processing_boolean.setBlnHasMultipleEntries(false);
        processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(false);
        try
        {
            IncomingAnswers = new ArrayList<Answer_AdHoc_ImageContainer>();
            // The empty list made on the line above is replaced by the query result, which may be
            // null; the null check below covers that.
            IncomingAnswers = db.getInventoryImagesPendingUpload(context);

            //Check whether another upload is already in progress.
            boolean logUploadInProgress = SupportRoutines.getBooleanFlag(context, "field_metrics", "ANOTHER_Inventory_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);


            if ((IncomingAnswers !=null)&&(!IncomingAnswers.toString().equals("{}"))&&(IncomingAnswers.size()>0)&&(!logUploadInProgress)) {

                try
                {
                    //Only the first pending image is sent.
                    Answer_AdHoc_ImageContainer OneRecord = IncomingAnswers.get(0);
                    FieldUploader uploader = new FieldUploader(context);
                    uploader.uploadSkuMovementMedia(OneRecord);
                }
                catch (Exception ex)
                {
                    // Raising this flag is what later copies ArrDbBlocks into the result. Only one
                    // message can land here, since only one record is tried.
                    processing_boolean.setBlnHasMultipleEntries(true);
                    ArrDbBlocks.add(0,ex.getMessage());
                    ex.printStackTrace();

                }

            }
            else
            {
                processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(true);
            }
        }
        catch (Exception ex)
        {
            processing_boolean.setBlnOperationSucceeded(false);
            processing_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        // Messages are attached only when an inner send failed. A failure in the query or flag
        // read is reported through the error text instead.
        if (processing_boolean.isBlnHasMultipleEntries())
        {
            processing_boolean.setListOfErrorMessages(ArrDbBlocks);
        }
        return  processing_boolean;
    }


    /**
     * Unlike the other passes, this one sends every pending outlet image in one call and has no
     * size check. An empty list therefore runs the loop zero times and leaves the zero-count flag
     * false.
     */
    public boolean_custom CollectUnUploadedOutletImages_SendToUploader()
    {
        db = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> ArrDbBlocks = new ArrayList<String>();
        boolean_custom processing_boolean = new boolean_custom();
        processing_boolean.setBlnOperationSucceeded(false);
        processing_boolean.setBlnHasMultipleEntries(false);
        processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(false);
        try
        {
            IncomingAnswers = new ArrayList<Answer_AdHoc_ImageContainer>();
            IncomingAnswers = db.getOutletImagesForUpload(context);

            //Check whether another upload is already in progress.
            boolean logUploadInProgress = SupportRoutines.getBooleanFlag(context, "field_metrics", "ANOTHER_Outlet_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);


            if ((IncomingAnswers !=null)&&(!IncomingAnswers.toString().equals("{}"))&&(!logUploadInProgress)) {

                //Each image is sent; failures are collected and the loop goes on.
                int intErrIndex = 0;
                // A failing record does not stop the loop. Example: with three records where the
                // second and third throw, intErrIndex goes 0 then 1, so their messages sit at
                // positions 0 and 1 in record order.
                for(int intCntr=0; intCntr< IncomingAnswers.size(); intCntr++)
                {
                    try {
                        Answer_AdHoc_ImageContainer OneRecord = IncomingAnswers.get(intCntr);
                        FieldUploader uploader = new FieldUploader(context);
                        uploader.uploadOutletAvatar(OneRecord);
                    }
                    catch (Exception ex)
                    {
                        processing_boolean.setBlnHasMultipleEntries(true);
                        ArrDbBlocks.add(intErrIndex,ex.getMessage());
                        ex.printStackTrace();
                        intErrIndex++;
                    }
                }

            }
            else
            {
                processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(true);
            }
        }
        catch (Exception ex)
        {
            processing_boolean.setBlnOperationSucceeded(false);
            processing_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (processing_boolean.isBlnHasMultipleEntries())
        {
            processing_boolean.setListOfErrorMessages(ArrDbBlocks);
        }
        return  processing_boolean;
    }




    /**
     * Sends the first pending product image only when the product flag is clear, then logs data
     * usage through UploadRoutines. If the flag is already set, nothing is sent and the zero-count
     * flag stays false, since that flag is raised only for an empty or null list.
     */
    public boolean_custom CollectUnUploadedProductImages_SendToUploader(Context context)
    {
        db = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> ArrDbBlocks = new ArrayList<String>();
        boolean_custom processing_boolean = new boolean_custom();
        processing_boolean.setBlnOperationSucceeded(false);
        processing_boolean.setBlnHasMultipleEntries(false);
        processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(false);
        try
        {
            IncomingAnswers = new ArrayList<Answer_AdHoc_ImageContainer>();
            //get images from the database
            IncomingAnswers = db.getImagePathsForUpload(this.context);

            if ((IncomingAnswers !=null)&&(!IncomingAnswers.toString().equals("{}"))&&(IncomingAnswers.size()>0)) {

                try
                {
                    //Only start when no other product image upload is in progress, then take the lock.
                    if(!SupportRoutines.getBooleanFlag(context, "field_metrics", "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false))
                    {
                        // The flag is raised before uploading so an overlapping call sees it and
                        // skips; this method clears it only in the catch below.
                        SupportRoutines.setBooleanFlag(context, "field_metrics", "ANOTHER_PRODUCT_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", true);
                        Answer_AdHoc_ImageContainer OneRecord = IncomingAnswers.get(0);
                        new FieldUploader(this.context).uploadJourneyPlanImage(OneRecord);
                        Log.d("ROWAN","Image To upload name : "+OneRecord.getImagePath());

                        //log data usage to cloud
                        UploadRoutines.uploadDataUsage(context, db);
                    }
                }
                catch (Exception ex)
                {
                    processing_boolean.setBlnHasMultipleEntries(true);
                    //make sure the image upload lock is OFF
                    SupportRoutines.resetProductImageUploadLock(context);
                    ArrDbBlocks.add(0,ex.getMessage());
                    ex.printStackTrace();

                }

            }
            else
            {
                //If there is nothing to send then report 0 left
                processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(true);
                // With no product images pending, WorkManager work tagged ProductImageUpload is
                // cancelled through the application context.
                androidx.work.WorkManager.getInstance(baseFieldMetrics.getAppContext()).cancelAllWorkByTag("ProductImageUpload");
            }
        }
        catch (Exception ex)
        {
            processing_boolean.setBlnOperationSucceeded(false);
            processing_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (processing_boolean.isBlnHasMultipleEntries())
        {
            processing_boolean.setListOfErrorMessages(ArrDbBlocks);
        }
        return  processing_boolean;
    }

    /**
     * Same shape as the product pass, but the outer condition has no size check. An empty list
     * enters the inner block, where the size test skips the send, so it reports neither zero count
     * nor an error. The flag is read and set on the argument context.
     */
    public boolean_custom CollectUnUploadedsAssetImages_SendToUploader(Context given_context)
    {
        db = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> ArrDbBlocks = new ArrayList<String>();
        boolean_custom processing_boolean = new boolean_custom();
        processing_boolean.setBlnOperationSucceeded(false);
        processing_boolean.setBlnHasMultipleEntries(false);
        processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(false);
        try
        {
            IncomingAnswers = new ArrayList<Answer_AdHoc_ImageContainer>();
            IncomingAnswers = db.getImagesForUpload2(this.context);

            if ((IncomingAnswers !=null)&&(!IncomingAnswers.toString().equals("{}"))) {

                try
                {
                    //Only start when no other asset image upload is in progress, then take the lock.
                    boolean logUploadInProgress = SupportRoutines.getBooleanFlag(given_context, "field_metrics", "ANOTHER_Asset_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);
                    if((!logUploadInProgress)&&(IncomingAnswers.size()>0))
                    {
                        SupportRoutines.setBooleanFlag(given_context, "field_metrics", "ANOTHER_Asset_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", true);
                        Answer_AdHoc_ImageContainer OneRecord = IncomingAnswers.get(0);

                        FieldUploader uploader = new FieldUploader(this.context);
                        uploader.uploadAssetMedia(OneRecord);
                        Log.d("ROWAN","Image To upload name : "+OneRecord.getImagePath());
                    }
                }
                catch (Exception ex)
                {
                    processing_boolean.setBlnHasMultipleEntries(true);
                    //make sure the image upload lock is OFF
                    resetAssetImageUploadLock(given_context);
                    ArrDbBlocks.add(0,ex.getMessage());
                    ex.printStackTrace();

                }

            }
            else
            {
                processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(true);
            }
        }
        catch (Exception ex)
        {
            processing_boolean.setBlnOperationSucceeded(false);
            processing_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (processing_boolean.isBlnHasMultipleEntries())
        {
            processing_boolean.setListOfErrorMessages(ArrDbBlocks);
        }
        return  processing_boolean;
    }


    /**
     * Sends the first pending user avatar. When no context was stored, it initialises
     * baseFieldMetrics and takes its application context. If that throws, the trace is printed and
     * the pass continues with a null context.
     */
    public boolean_custom UploadedUserAvatarImage()
    {
        //Make sure we have the global app context here.
        if(context == null)
        {
            try{
                baseFieldMetrics.initialise();
                context = baseFieldMetrics.getAppContext();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        db = baseFieldMetrics.getDatabaseHelper();
        ArrayList<String> ArrDbBlocks = new ArrayList<String>();
        boolean_custom processing_boolean = new boolean_custom();
        processing_boolean.setBlnOperationSucceeded(false);
        processing_boolean.setBlnHasMultipleEntries(false);
        processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(false);
        try
        {
            IncomingAnswers = new ArrayList<Answer_AdHoc_ImageContainer>();
            IncomingAnswers = db.getImagesForUpload(context);

            //Check whether another upload is already in progress.
            boolean logUploadInProgress = SupportRoutines.getBooleanFlag(context, "field_metrics", "ANOTHER_User_IMAGE_UPLOAD_ALREADY_IN_PROGRESS",false);


            if ((IncomingAnswers !=null)&&(!IncomingAnswers.toString().equals("{}"))&&(IncomingAnswers.size()>0)&&(!logUploadInProgress)) {

                try
                {
                    Answer_AdHoc_ImageContainer OneRecord = IncomingAnswers.get(0);
                    // replace the record's token with a freshly generated one
                    if(!SupportRoutines.isEmptyString(OneRecord.getToken()))
                    {
                        // This runs only when SupportRoutines.isEmptyString reports the current
                        // token as not empty; a record without a token is sent as it is.
                        OneRecord.setToken(SupportRoutines.generateToken(context));

                    }

                    FieldUploader uploader = new FieldUploader(this.context);
                    uploader.uploadUserAvatar(OneRecord);
                }
                catch (Exception ex)
                {
                    processing_boolean.setBlnHasMultipleEntries(true);
                    ArrDbBlocks.add(0,ex.getMessage());
                    ex.printStackTrace();

                }

            }
            else
            {
                processing_boolean.setBlnActivityHasZeroCountOnItemsToProcess(true);
            }
        }
        catch (Exception ex)
        {
            processing_boolean.setBlnOperationSucceeded(false);
            processing_boolean.setErrorText_IfExists(ex.getMessage());
            ex.printStackTrace();
        }
        if (processing_boolean.isBlnHasMultipleEntries())
        {
            processing_boolean.setListOfErrorMessages(ArrDbBlocks);
        }
        return  processing_boolean;
    }

    /**
     * Re-runs the product pass with the stored context, so each call sends the next single pending
     * product image. Once the query returns nothing, the pass cancels the ProductImageUpload work.
     */
    public void interface_product_image_upload_status_complete(boolean status)
    {
        //now get more images and upload them
        CollectUnUploadedProductImages_SendToUploader(context);
    }

    /**
     * Clears both the asset flag and the shared image-upload-in-progress flag. The asset pass
     * calls this after a failed send so that later passes are not blocked.
     */
    public void resetAssetImageUploadLock(Context given_context)
    {
        SupportRoutines.setBooleanFlag(given_context, "field_metrics", "ANOTHER_Asset_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", false);
        SupportRoutines.setImageUploadInProgress(given_context, false);
    }
}
