package callbacks;

/** Screen side of saving the outlet returned by the server. */
public interface OutletSaveCallback extends listeners.OutletSaveCallback {
}
