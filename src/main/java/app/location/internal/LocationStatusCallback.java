/*
 * Binder interface whose single callback delivers a Status together with a Location.
 */
package app.location.internal;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface LocationStatusCallback extends IInterface {
  // callback for getCurrentLocation
  void onLocationStatus(Status status, Location location);
}
