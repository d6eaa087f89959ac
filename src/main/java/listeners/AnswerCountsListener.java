package listeners;

import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the result of generating the questions of an outlet (UpdateQuestionsTask, UpdateQuestionsTask2). */
public interface AnswerCountsListener {
    void onQuestionsGenerated(boolean_custom result, boolean generatedDuringSync);
}
