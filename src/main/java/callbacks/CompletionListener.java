package callbacks;

/** Receives the completion of RemoteCallTask. */
public interface CompletionListener {
    void onOutletSaved(boolean success);
}
