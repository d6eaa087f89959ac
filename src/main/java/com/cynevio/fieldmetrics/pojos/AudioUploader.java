/*
 * Sends pending audio containers from the DataService to a FieldUploader, at most one per call.
 * The ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS shared-preference flag guards each run. Outcomes
 * are reported through a boolean_custom holder: loop failures clear the lock via
 * resetAudioUploadLock and add their message to a list. A failure fetching the list becomes the
 * holder's error text. The fetched list is kept in the IncomingAnswers field, so it reflects the
 * latest call.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldUploader;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

import java.util.ArrayList;

public class AudioUploader{
    /**
     * Replaced on each collection call, and null if the DataService returns null.
     */
    ArrayList<Answer_AdHoc_AudioContainer> IncomingAnswers;
    DataService db;
    Context context;

    /**
     * Reruns collection with the constructor's context, ignoring its argument and the returned
     * holder.
     */
    public void interface_product_image_upload_status_complete(boolean blnUploadedSuccessfully) {
        boolean_custom blnHolder = CollectUnUploadedAudios_SendToUploader(context);
    }

    public AudioUploader(Context context){
        this.context = context ;
        db = baseFieldMetrics.getDataService();
    }

    public boolean_custom CollectUnUploadedAudios_SendToUploader(Context context){
        db = baseFieldMetrics.getDataService();
        ArrayList<String> arrErrors = new ArrayList<>();
        boolean_custom blnHolder = new boolean_custom();
        blnHolder.setBlnOperationSucceeded(false);
        blnHolder.setBlnHasMultipleEntries(false);
        blnHolder.blnActivityHasZeroCountOnItemsToProcess = true;
        try {
            IncomingAnswers = new ArrayList<>();
            IncomingAnswers = db.getAudiosForUpload(this.context);
            if(IncomingAnswers != null && !IncomingAnswers.toString().equals("{}") ){
                try{
                    if(!AppUtils.getSharedPrefBoolean(context, "field_metrics", "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS", false)){
                        if(IncomingAnswers.size()>0){
                            //Lock
                            AppUtils.putSharedPrefBoolean(context, "field_metrics", "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS", true);
                            // The bound is 1, not the list size, so only the first container is
                            // sent per call; with three pending, two remain for later calls.
                            // Within this method, only the failure path below clears the flag set
                            // just above.
                            for(int index = 0; index < 1; index++){
                                Answer_AdHoc_AudioContainer audioContainer = IncomingAnswers.get(index);
                                FieldUploader field_uploader = new FieldUploader(this.context);
                                field_uploader.uploadAudioContainer(audioContainer);
                                Log.d("DEVLOG","Audio To upload name : " +audioContainer.getAudioPath() );
                            }
                        }else{
                            // Same meaning as in the asset uploader: false when there is nothing
                            // to send or the flag is already held.
                            blnHolder.blnActivityHasZeroCountOnItemsToProcess = false;
                        }
                    }else{
                        blnHolder.blnActivityHasZeroCountOnItemsToProcess = false;
                    }
                }
                catch(Exception e1){
                    blnHolder.setBlnHasMultipleEntries(true);
                    // Clears the flag so a later call can start after this failure.
                    resetAudioUploadLock(context);
                    arrErrors.add(0, e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }catch(Exception e){
            blnHolder.setBlnOperationSucceeded(false);
            blnHolder.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }
        if(blnHolder.isBlnHasMultipleEntries()){
            blnHolder.setListOfErrorMessages(arrErrors);
        }

        return blnHolder;
    }

    /**
     * Clears both the shared-preference flag and the running state set through
     * AppUtils.setAudioUploadRunning. It is public, so code outside this class can release the
     * lock too.
     */
    public void resetAudioUploadLock(Context context){
        AppUtils.putSharedPrefBoolean(context, "field_metrics", "ANOTHER_AUDIO_UPLOAD_ALREADY_IN_PROGRESS", false);
        AppUtils.setAudioUploadRunning(context, false);
    }
}
