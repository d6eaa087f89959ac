package app.location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzdb;
import com.google.android.gms.internal.location.zzdf;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import apibase.StatusCallback;

/**
 * Remote location service interface. Provides methods to
 * Request and Remove location updates,
 * Obtain Last location and
 * Check location settings
 */
public interface FusedLocationService extends IInterface {

    // requestLocationUpdates
    void requestLocationUpdates(zzdb locationParams, LocationRequest request, StatusCallback listener);

    // removeLocationUpdates
    void removeLocationUpdates(zzdb locationParams, StatusCallback listener);

    // getLastLocation is deprecated
    @Deprecated
    Location getLastLocation() throws RemoteException;

    /**
     * The answer comes back through LocationStatusCallback.onLocationStatus as a status and a
     * location.
     */
    @Deprecated
    void getCurrentLocation(LastLocationRequest request, LocationStatusCallback callback);

    /**
     * The answer arrives through SettingsCallbacks.onSettingsResult. SettingsRequestOperation
     * passes null as the tag.
     */
    void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks settingsCallback, String tag);

    @Deprecated
    void flushLocations(zzdf callback);
}
