package app.listeners;

/** Dashboard side of the outlets save. */
public interface OutletSaveListener extends listeners.OutletSaveListener {
}
