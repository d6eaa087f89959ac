package app.callbacks;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;

import java.util.ArrayList;

/** Receives the outlet answer summary loaded by OutletSummaryLoadTask. */
public interface OutletSummaryCallback {
    void onOutletSummaryLoaded(ArrayList<AnswerCountForDisplay> answerCounts);
}
