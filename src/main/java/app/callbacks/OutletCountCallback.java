package app.callbacks;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;

import java.util.ArrayList;

/** Receives the answer counts loaded by OutletCountLoadTask. */
public interface OutletCountCallback {
    void onAnswerCounts(ArrayList<AnswerCountForDisplay> answerCounts);
}
