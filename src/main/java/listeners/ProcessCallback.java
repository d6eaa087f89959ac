package listeners;

/** Receives whether questions were found for the outlet type (ProcessTask). */
public interface ProcessCallback {
    void onSyncFinished(boolean success);
}
