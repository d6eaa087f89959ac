/*
 * A single callback that hands over the loaded question holders with a result flag object and an
 * answer count for display.
 */
package callbacks;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the questions loaded by QuestionLoadTask2. */
public interface AnswerSourceListener2 {
    void onQuestionsLoaded(ArrayList<HolderQuestionsTrans> questions, boolean_custom result, AnswerCountForDisplay answerCount);
}
