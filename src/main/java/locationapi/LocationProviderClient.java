/*
 * Interface for requesting and removing location updates for a LocationUpdateListener. Each call
 * returns a PendingTask<Void>, so completion is observed without a result value.
 */
package locationapi;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import tasks.PendingTask;

public interface LocationProviderClient {
    PendingTask<Void> requestLocationUpdates(LocationRequest request, LocationUpdateListener callback, Looper looper);

    PendingTask<Void> removeLocationUpdates(LocationUpdateListener callback);
}
