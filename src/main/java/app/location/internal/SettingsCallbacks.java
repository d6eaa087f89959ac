/*
 * Binder interface whose single callback receives a LocationSettingsResult.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface {
    // callback for checkLocationSettings()
    void onSettingsResult(LocationSettingsResult result);
}
