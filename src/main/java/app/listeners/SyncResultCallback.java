package app.listeners;

import listeners.OutletTypesListener;

/** Dashboard side of the outlet types save. */
public interface SyncResultCallback extends OutletTypesListener {
}
