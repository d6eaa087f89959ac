/*
 * Requests and removes location updates through the GoogleApi machinery bound to locationApi. A
 * request wraps the callback in a ListenerHolder tied to a looper and builds a
 * LocationRequestOperation that runs zzda::zzB. That operation is wrapped in a RequestUpdatesCall
 * and registered as an event listener. Removal rebuilds a key from the same callback and tag and
 * then unregisters it.
 */
package app.location.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationRequest;

import apisupport.Checks;
import locationapi.LocationProviderClient;
import locationapi.LocationUpdateListener;
import tasks.PendingTask;

/**
 * Provides access to FusedLocationProvider
 *  Allows for location updates to be requested and removed
 */
public final class FusedLocationClient extends GoogleApi implements LocationProviderClient {

    // Key of the location client built for LocationServices.API
    static final Api.ClientKey<zzda> clientKey = new Api.ClientKey<>();
    // LocationServices.API, built by LocationClientBuilder
    public static final Api locationApi = new Api("LocationServices.API", new LocationClientBuilder(), clientKey);

    /**
     * Uses NO_OPTIONS and default settings, the same arguments LocationSettingsClient passes, so
     * both clients are built against one api.
     */
    public FusedLocationClient(Context ctx) {
        super(ctx, locationApi, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    private final PendingTask doRequest(LocationRequest request, ListenerHolder h) {
        LocationRequestOperation operation = new LocationRequestOperation(this, h, zzda::zzB);
        RequestUpdatesCall requestWrapper = new RequestUpdatesCall(operation, request);
        // The same LocationRequestOperation serves as the unregister call and holds the
        // ListenerHolder that was also passed to withHolder.
        return new PendingTask<>(doRegisterEventListener(RegistrationMethods.<zzda, LocationUpdateListener>builder().register(requestWrapper).unregister(operation).withHolder(h).setMethodKey(2436).build()));
    }

    @Override
    public final PendingTask<Void> requestLocationUpdates(LocationRequest request, LocationUpdateListener callback, Looper looper) {
        ListenerHolder listenerKey;
        // With no looper given, callbacks go to the calling thread's looper. A thread without one
        // fails the not-null check with "invalid null looper".
        if (looper == null) {
            looper = Looper.myLooper();
            Checks.checkNotNull(looper, "invalid null looper");
        }
        // The tag has to be the same simple name used in removeLocationUpdates so that the key
        // built there matches this registration.
        String simpleName = LocationUpdateListener.class.getSimpleName();
        listenerKey = ListenerHolders.createListenerHolder(callback, looper, simpleName);
        return doRequest(request, listenerKey);
    }

    @Override
    public final PendingTask<Void> removeLocationUpdates(LocationUpdateListener callback) {
        ListenerHolder.ListenerKey key;
        String simpleName = LocationUpdateListener.class.getSimpleName();
        key = ListenerHolders.createListenerKey(callback, simpleName);
        PendingTask removal = new PendingTask<>(doUnregisterEventListener(key, 2418));

        // The continuation receives Runnable::run, which runs whatever it is handed directly.
        // SilentCompletionListener turns the outcome into null.
        return removal.continueWith(Runnable::run, SilentCompletionListener.instance);
    }
}
