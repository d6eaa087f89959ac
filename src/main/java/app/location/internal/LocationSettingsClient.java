/*
 * Checks location settings through the same locationApi that FusedLocationClient uses. Each check
 * becomes a read call that runs a SettingsRequestOperation on the connected zzda client and is
 * returned as a PendingTask of SettingsResponse.
 */
package app.location.internal;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationSettingsRequest;

import locationapi.LocationSettingsApi;
import locationapi.SettingsResponse;
import tasks.PendingTask;

/**
 * Responsible for providing access to the state of location-related settings
 */
public final class LocationSettingsClient extends GoogleApi implements LocationSettingsApi {
    /**
     * The Activity and Context constructors differ only in what the GoogleApi base receives. Both
     * use NO_OPTIONS and default settings.
     */
    public LocationSettingsClient(Activity activity) {
        super(activity, FusedLocationClient.locationApi, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public LocationSettingsClient(Context context) {
        super(context, FusedLocationClient.locationApi, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final PendingTask<SettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest){
        // A null request is not rejected here. SettingsRequestOperation.accept fails it only when
        // the call runs.
        return new PendingTask<>(doRead(TaskApiCall.<zzda, SettingsResponse>builder().run(new SettingsRequestOperation(locationSettingsRequest)).setMethodKey(2426).build()));
    }
}
