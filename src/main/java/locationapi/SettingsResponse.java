/*
 * Subclass of LocationSettingsResponse that only forwards a LocationSettingsResult to the parent
 * constructor and adds no state of its own.
 */
package locationapi;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;

public class SettingsResponse extends LocationSettingsResponse {

    public SettingsResponse(LocationSettingsResult result) {
        super(result);
    }
}
