package callbacks;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;

import java.util.ArrayList;

/** Screen side of the answer counts check before a new outlet. */
public interface OutletCountListener extends listeners.OutletCountListener {
    void onAnswerCountsChecked(ArrayList<AnswerCountForDisplay> answerCounts);

    default void onAnswerCountsLoaded(ArrayList<AnswerCountForDisplay> answerCounts) {
        onAnswerCountsChecked(answerCounts);
    }
}
