package app.listeners;

import listeners.SyncListener;

/** Dashboard side of the full data (SuperJSON) sync. */
public interface SuperJsonCallback extends SyncListener {
}
