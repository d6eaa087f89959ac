/*
 * Singleton TaskContinuation whose then ignores the finished task and returns null.
 * FusedLocationClient uses it to end its removal task, and the private constructor keeps instance
 * as the only object.
 */
package app.location.internal;

import com.google.android.gms.common.api.Api;

import tasks.PendingTask;
import tasks.TaskContinuation;

public final class SilentCompletionListener implements TaskContinuation {
  public static final SilentCompletionListener instance = new SilentCompletionListener();

  private SilentCompletionListener(){
  }

  @Override
  public final Object then(PendingTask task){
    Api locationApi = FusedLocationClient.locationApi;
    return null;
  }
}
