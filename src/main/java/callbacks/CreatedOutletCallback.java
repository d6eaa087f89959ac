package callbacks;

import com.cynevio.fieldmetrics.pojos.HolderOutlets;

/** Receives the result of saving an edited outlet (SaveOutletTask). */
public interface CreatedOutletCallback {
    void onOutletSaved(boolean success, boolean hasQuestionSets, HolderOutlets outlet);
}
