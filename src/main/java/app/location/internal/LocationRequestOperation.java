package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.m_2;

import apibase.ClientCall;
import tasks.TaskSource;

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
        ListenerHolder oldListener = listenerHolder;
        if (oldListener != listener) {
            // Clear the current listener and set the new one
            oldListener.a();
            listenerHolder = listener;
        }
    }

    // Run the operation with the current listener key, or complete the task with false when there is none
    @Override
    public final void accept(Object clientObject, Object task) {
        m_2 client = (m_2)clientObject;
        TaskSource taskSource = (TaskSource)task;
        ListenerHolder.ListenerKey listener;
        boolean isActive;
        synchronized (this) {
            listener = listenerHolder.b();
            isActive = this.active;
            listenerHolder.a();
        }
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
        ListenerHolder.ListenerKey listener;
        // Mark the request as {@code inactive} before removing
        synchronized (this) {
            this.active = false;
            listener = this.listenerHolder.b();
        }
        // Remove the location updates
        if (listener != null) client.doUnregisterEventListener(listener, 2441);
    }
}
