package app.listeners;

import listeners.FetchListener;

/** Dashboard side of the asset details fetch. */
public interface AssetsCallback extends FetchListener {
}
