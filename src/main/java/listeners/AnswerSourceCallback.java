package listeners;

import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the answer sources assigned to a question transaction (FetchAnswerSourceTask). */
public interface AnswerSourceCallback {
    void onSourcesAssigned(boolean_custom result, String[] answerSources, HolderQuestionsTrans transaction, int transactionId);
}
