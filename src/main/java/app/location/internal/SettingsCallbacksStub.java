/*
 * Base for receivers of settings-check results that decodes transaction code 1 into
 * onSettingsResult.
 */
package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends BaseBinderStub implements SettingsCallbacks {
    public SettingsCallbacksStub(){
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel1, Parcel parcel2, int code2) {
        // Only code 1 is handled. It reads a single LocationSettingsResult and rejects any
        // leftover data before the callback.
        if (code == 1){
            LocationSettingsResult result = (LocationSettingsResult) ParcelHelper.readParcelable(parcel1, LocationSettingsResult.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel1);
            onSettingsResult(result);
            return true;
        }
        return false;
    }
}
