/*
 * Extends OutletCountListener so that implementers only need to write checkPreviousAnswers.
 */
package listeners;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;

import java.util.ArrayList;

/** Adapter side of the answer counts check. */
public interface AnswerCountListener extends OutletCountListener {
    void checkPreviousAnswers(ArrayList<AnswerCountForDisplay> answerCounts);

    /**
     * Forwards loaded counts unchanged to checkPreviousAnswers.
     */
    default void onAnswerCountsLoaded(ArrayList<AnswerCountForDisplay> answerCounts) {
        checkPreviousAnswers(answerCounts);
    }
}
