package app.listeners;

/** Dashboard side of the question sets save. */
public interface QuestionSetsCallback extends callbacks.QuestionSetsCallback {
}
