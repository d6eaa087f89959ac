/*
 * Carries a settings request until the API runs it against a connected zzda client. The task is
 * wrapped in a TaskSource and handed to a SettingsResultCallback, and the request is sent to the
 * client's service with a null tag. That callback completes the task once the remote side answers.
 */
package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import apibase.ClientCall;
import apisupport.Checks;
import locationapi.SettingsResponse;
import tasks.TaskSource;

public final class SettingsRequestOperation implements ClientCall {
    public final LocationSettingsRequest request;

    public SettingsRequestOperation(LocationSettingsRequest locationSettingsRequest){
        this.request = locationSettingsRequest;
    }

    @Override
    public final void accept(Object clientObject, Object task) throws RemoteException {
        LocationSettingsRequest locationSettingsRequest = this.request;
        zzda client = (zzda) clientObject;
        TaskSource<SettingsResponse> taskSource = new TaskSource<>((TaskCompletionSource<SettingsResponse>) task);
        // The null check runs only inside accept, after the call has been built. A null request is
        // therefore reported through the running call rather than at construction.
        Checks.checkArgument(locationSettingsRequest != null,
            "locationSettingsRequest can't be null");
        ((FusedLocationService)client.getService()).checkLocationSettings(locationSettingsRequest, new SettingsResultCallback(taskSource), null);
    }
}
