package callbacks;

/** Receives whether questions exist for the outlet (DatabaseOperationTask). */
public interface BooleanResultCallback {
    void onOutletQuestionsChecked(boolean questionsFound);
}
