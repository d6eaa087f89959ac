package callbacks;

/** Receives the outlet returned by the server after an upload (OutletUploadTask). */
public interface OutletCallback extends listeners.OutletCallback {
}
