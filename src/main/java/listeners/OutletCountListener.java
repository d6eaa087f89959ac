package listeners;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;

import java.util.ArrayList;

/** Receives the answer counts loaded by OutletCountTask. */
public interface OutletCountListener {
    void onAnswerCountsLoaded(ArrayList<AnswerCountForDisplay> answerCounts);
}
