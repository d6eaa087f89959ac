package callbacks;

/** Receives the result of the outlet GPS save (SaveOutletGpsTask). */
public interface OutletSaveCallback2 {
    void onSubmitFinished(boolean success, String message);
}
