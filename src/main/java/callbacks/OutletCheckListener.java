package callbacks;

/** Receives the result of the outlet check (RemoteCallTask). */
public interface OutletCheckListener {
    void onOutletChecked(boolean success);
}
