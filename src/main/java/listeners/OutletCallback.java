package listeners;

import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;

/** Receives the outlet returned by the server, or the error (NewOutletSaveTask). */
public interface OutletCallback {
    void onIncomingOutletSaved(HolderNewOutletIncoming outlet, String errorMessage);
}
