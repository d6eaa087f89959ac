/*
 * Gathers assets awaiting upload from the DataService and hands each to a new FieldUploader. A
 * shared-preference flag guards the run, so a second call skips while one is in progress. The
 * result is reported in a boolean_custom holder rather than by exceptions. Failures inside the
 * upload loop reset the lock and are collected as messages, while a failure fetching the list
 * becomes the holder's error text. interface_product_image_upload_status_complete reruns the
 * collection with the context given at construction.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldUploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

import java.util.ArrayList;

public class AssetUploader {
    ArrayList<HolderAsset> IncomingAnswers;
    DataService db;
    Context context;

    public AssetUploader(Context context) {
        this.context = context;
        db = baseFieldMetrics.getDataService();
    }

    /**
     * The list is fetched with the constructor's context, while the lock flag is read and set with
     * the context passed here.
     */
    public boolean_custom CollectUnUploadedAssets_SendToUploader(Context context) {
        db = baseFieldMetrics.getDataService();
        ArrayList<String> arrErrors = new ArrayList<>();
        boolean_custom blnHolder = new boolean_custom();
        blnHolder.setBlnOperationSucceeded(false);
        blnHolder.setBlnHasMultipleEntries(false);
        // Starts true, and is set false when the fetched list is empty or another upload already
        // holds the flag.
        blnHolder.blnActivityHasZeroCountOnItemsToProcess = true;
        try {
            ArrayList<HolderAssetForUpload> IncomingAnswers = new ArrayList<>();
            IncomingAnswers = db.getAssetsForUpload(this.context);
            if (IncomingAnswers != null && !IncomingAnswers.toString().equals("{}")) {
                try {
                    // When the flag is already true, the whole batch is skipped for this call, not
                    // queued.
                    if (!AppUtils.getSharedPrefBoolean(context, "field_metrics", "ANOTHER_Asset_UPLOAD_ALREADY_IN_PROGRESS", false)) {
                        if (IncomingAnswers.size() > 0) {
                            // Lock is taken before the loop, and finishAssetUpload runs only after
                            // every item returns. An exception mid-loop skips finishAssetUpload
                            // and jumps to the catch, which calls resetAssetUploadLock instead.
                            AppUtils.lockAssetUpload(context);
                            for (int index = 0; index < IncomingAnswers.size(); index++) {
                                HolderAssetForUpload assetAnswer = IncomingAnswers.get(index);
                                FieldUploader field_uploader = new FieldUploader(this.context);
                                field_uploader.uploadAssetLog(assetAnswer, context);
                            }
                            AppUtils.finishAssetUpload(context);
                        } else {
                            blnHolder.blnActivityHasZeroCountOnItemsToProcess = false;
                        }
                    } else {
                        blnHolder.blnActivityHasZeroCountOnItemsToProcess = false;
                    }
                } catch (Exception e1) {
                    // Marks that loop errors occurred, so the message list gets attached to the
                    // holder below.
                    blnHolder.setBlnHasMultipleEntries(true);
                    AppUtils.resetAssetUploadLock(context);
                    arrErrors.add(0, e1.getMessage());
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            blnHolder.setBlnOperationSucceeded(false);
            blnHolder.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        if (blnHolder.isBlnHasMultipleEntries()) {
            blnHolder.setListOfErrorMessages(arrErrors);
        }
        return blnHolder;
    }

    /**
     * Ignores its argument and discards the returned holder.
     */
    public void interface_product_image_upload_status_complete(boolean blnUploadedSuccessfully) {
        boolean_custom blnHolder = CollectUnUploadedAssets_SendToUploader(context);
    }
}
