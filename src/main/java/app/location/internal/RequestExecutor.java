/*
 * Runs one location request on a zzda client with a listener key and completes a Boolean task.
 * LocationRequestOperation passes its active flag as the third argument.
 */
package app.location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.tasks.TaskCompletionSource;

interface RequestExecutor {
  void execute(zzda client, ListenerHolder.ListenerKey listenerKey, boolean isNotifyLocationError, TaskCompletionSource<Boolean> taskSource) throws RemoteException;
}
