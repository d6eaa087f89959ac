package listeners;

/** Receives the result of OutletTypesSaveTask. */
public interface OutletTypesListener {
    void onSyncResult(boolean success);
}
