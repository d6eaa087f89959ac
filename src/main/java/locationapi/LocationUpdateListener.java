package locationapi;

import com.google.android.gms.location.LocationCallback;

// Receives the location updates requested through LocationProviderClient
public abstract class LocationUpdateListener extends LocationCallback {
}
