package app.listeners;

/** Dashboard side of the questions save. */
public interface SaveQuestionsCallback extends listeners.SaveQuestionsCallback {
}
