package app.listeners;

/** Dashboard side of the answer counts check. */
public interface OutletCountListener extends listeners.OutletCountListener {
}
