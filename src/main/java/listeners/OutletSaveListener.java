package listeners;

/** Receives the result of OutletSaveTask. */
public interface OutletSaveListener {
    void onOutletsSaved(boolean success, int outletCount);
}
