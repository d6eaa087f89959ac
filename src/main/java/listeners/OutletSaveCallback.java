package listeners;

/** Receives the result of saving the outlet returned by the server (SaveOutletTask2). */
public interface OutletSaveCallback {
    void onOutletCreated(boolean success, boolean hasQuestionSets, int outletId);
}
