/*
 * Hands the location request and task source to the client's zzu call, together with an anonymous
 * zzcs adapter. Each of the adapter's three methods forwards to the operation: reading the
 * listener holder, removing updates, or replacing the holder. The listener state therefore lives
 * only in the operation, and the client sees it when it calls the adapter.
 */
package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzcs;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import apibase.ClientCall;

// Registers the location request with the client; the client reaches the listener through the operation
final class RequestUpdatesCall implements ClientCall<zzda, TaskCompletionSource<Void>> {
    /**
     * Shared with the adapter built in accept, which reads it at call time, so a holder set later
     * through zzc is what zza returns afterwards.
     */
    private final LocationRequestOperation operation;

    private final LocationRequest request;

    RequestUpdatesCall(LocationRequestOperation operation, LocationRequest request) {
        this.operation = operation;
        this.request = request;
    }

    @Override
    public final void accept(zzda client, TaskCompletionSource<Void> taskSource) throws RemoteException {
        // zzcs is the client's listener registration type (getListenerHolder / removeUpdates / setListenerHolder)
        client.zzu(new zzcs() {
            @Override
            public ListenerHolder zza() {
                return operation.getListenerHolder();
            }

            @Override
            public void zzb() {
                operation.removeUpdates();
            }

            @Override
            public void zzc(ListenerHolder holder) {
                operation.setListenerHolder(holder);
            }
        }, request, taskSource);
    }
}
