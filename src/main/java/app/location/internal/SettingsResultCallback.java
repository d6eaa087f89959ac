package app.location.internal;

import com.google.android.gms.location.LocationSettingsResult;

import apibase.TaskResults;
import locationapi.SettingsResponse;
import tasks.TaskSource;

/**
 * This runs when we get response from the service, which allows us to complete the Task responsible
 * for checking the settings.
 */
final class SettingsResultCallback extends SettingsCallbacksStub {
  final TaskSource<SettingsResponse> taskSource;

  SettingsResultCallback(TaskSource<SettingsResponse> source) {
    super();
    this.taskSource = source;
  }

  @Override
  public final void onSettingsResult(LocationSettingsResult result) {
    // The result's status decides whether the task gets the response, which wraps the whole
    // result, or fails.
    TaskResults.setResultOrFail(result.getStatus(), new SettingsResponse(result), taskSource);
  }
}
