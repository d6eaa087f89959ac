/*
 * Checks a LocationSettingsRequest and yields a PendingTask that carries a SettingsResponse.
 */
package locationapi;

import com.google.android.gms.location.LocationSettingsRequest;

import tasks.PendingTask;

public interface LocationSettingsApi {
    PendingTask<SettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest);
}
