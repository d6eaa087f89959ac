package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

// methods used to handle the registered listeners in the LocationRequestOperation
public interface ListenerRegistration {
  void setListenerHolder(ListenerHolder holder);

  ListenerHolder getListenerHolder();

  /**
   * Marks the operation inactive and unregisters its listener key, if one is still set.
   */
  void removeUpdates();
}
