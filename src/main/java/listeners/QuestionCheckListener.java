package listeners;

import com.cynevio.fieldmetrics.pojos.questionChecker;

/** Receives the question count summary from QuestionCheckTask. */
public interface QuestionCheckListener {
    void onQuestionCheckComplete(questionChecker checker);
}
