package listeners;

/** Receives the result of OutletRegistrationTask. */
public interface OutletRegistrationListener {
    void onOutletRegistrationFinished(boolean success, String errorMessage, int outletId);
}
