package app.listeners;

import callbacks.FetchCallback;

/** Dashboard side of the SKU movements fetch. */
public interface InventoryFetchCallback extends FetchCallback {
}
