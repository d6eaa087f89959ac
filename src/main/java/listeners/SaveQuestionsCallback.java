package listeners;

/** Receives the result of SaveQuestionsTask. */
public interface SaveQuestionsCallback {
    void onQuestionsSaved(boolean success, boolean cancelledByUser);
}
