package app.location.internal;

import com.google.android.gms.common.internal.b_2;
import com.google.android.gms.internal.location.m_2;
import com.google.android.gms.location.LocationSettingsRequest;

import apibase.ClientCall;
import apisupport.Checks;
import tasks.TaskSource;

public final class SettingsRequestOperation implements ClientCall {
    public final LocationSettingsRequest request;

    public SettingsRequestOperation(LocationSettingsRequest locationSettingsRequest){
        this.request = locationSettingsRequest;
    }

    @Override
    public final void accept(Object clientObject, Object task){
        LocationSettingsRequest locationSettingsRequest = this.request;
        b_2 client = (m_2) clientObject;
        TaskSource taskSource = (TaskSource)task;
        Checks.checkArgument(locationSettingsRequest != null,
            "locationSettingsRequest can't be null");
        ((FusedLocationService)client.I()).checkLocationSettings(locationSettingsRequest, new SettingsResultCallback(taskSource), null);
    }
}
