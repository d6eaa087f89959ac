/*
 * Base for receivers of location status callbacks that decodes transaction code 1 into
 * onLocationStatus.
 */
package app.location.internal;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends BaseBinderStub implements LocationStatusCallback {
    public LocationStatusCallbackStub(){
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel1, Parcel parcel2, int code2){
        // The Status is read before the Location, so this order has to match the order the sender
        // wrote them in. Leftover data is rejected before the callback runs.
        if (code == 1){
            Status status = (Status)ParcelHelper.readParcelable(parcel1, Status.CREATOR);
            Location location = (Location)ParcelHelper.readParcelable(parcel1, Location.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel1);
            onLocationStatus(status, location);
            return true;
        }
        return false;
    }
}
