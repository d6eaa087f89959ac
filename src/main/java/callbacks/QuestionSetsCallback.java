package callbacks;

/** Receives the result of SaveQuestionSetsTask. */
public interface QuestionSetsCallback {
    void onQuestionSetsSaved(boolean saved);
}
