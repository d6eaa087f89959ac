package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

import apibase.ClientCall;

/**
 * Serves as both the register and unregister call for one request. listenerHolder and active are
 * only touched under this object's lock.
 */
final class LocationRequestOperation implements ClientCall, ListenerRegistration {
    // Registered listener for callback when retrieving location updates
    private ListenerHolder listenerHolder;

    // Passed to the operation; cleared once the updates are removed
    private boolean active;

    final FusedLocationClient client;

    // Operation to be executed - differs depending on the caller
    private final RequestExecutor operation;

    LocationRequestOperation(FusedLocationClient locationClient, ListenerHolder listener, RequestExecutor execute) {
        client = locationClient;
        active = true;
        listenerHolder = listener;
        operation = execute;
    }

    // Set the location listener
    @Override
    public final synchronized void setListenerHolder(ListenerHolder listener) {
        // Setting the same holder again leaves it as it is. A different holder clears the old one
        // before it is replaced.
        ListenerHolder oldListener = listenerHolder;
        if (oldListener != listener) {
            // Clear the current listener and set the new one
            oldListener.clear();
            listenerHolder = listener;
        }
    }

    // Run the operation with the current listener key, or complete the task with false when there is none
    @Override
    public final void accept(Object clientObject, Object task) throws RemoteException {
        zzda client = (zzda)clientObject;
        TaskCompletionSource<Boolean> taskSource = (TaskCompletionSource<Boolean>)task;
        ListenerHolder.ListenerKey listener;
        boolean isActive;
        // The key and flag are read and the holder cleared in one locked step, so a concurrent
        // removeUpdates cannot interleave between them.
        synchronized (this) {
            listener = listenerHolder.getListenerKey();
            isActive = this.active;
            listenerHolder.clear();
        }
        // With no key the task completes with false and the executor does not run. Otherwise the
        // executor gets the flag read under the lock.
        if (listener == null){
            taskSource.setResult(false);
        }
        else {
            // Execute the operation with the listener key
            operation.execute(client, listener, isActive, taskSource);
        }
    }

    // Return the listener holder instance
    @Override
    public final synchronized ListenerHolder getListenerHolder() {
        return listenerHolder;
    }

    @Override
    public final void removeUpdates() {
        // The flag is cleared first, so a later accept passes false to the executor. The service
        // call runs outside the lock, and nothing is sent when there is no key.
        ListenerHolder.ListenerKey listener;
        // Mark the request as {@code inactive} before removing
        synchronized (this) {
            this.active = false;
            listener = this.listenerHolder.getListenerKey();
        }
        // Remove the location updates
        if (listener != null) client.doUnregisterEventListener(listener, 2441);
    }
}
