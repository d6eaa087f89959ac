/*
 * Schedules a periodic worker only when no work under a given tag is already running or enqueued.
 * doInBackground sets a shared preference flag and does the blocking tag lookup off the main
 * thread. onPostExecute then enqueues the periodic request if nothing was found, and clears the
 * flag on every path, including failure.
 */
package app.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.services.MyWorker;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

public class WorkEnqueueTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = baseFieldMetrics.getAppContext();
    /**
     * Used both for the lookup and as the tag on the new request.
     */
    private String tag;
    /**
     * Holds the new request's UUID only when one was enqueued, and stays null otherwise.
     */
    public String workId;

    public WorkEnqueueTask(String tag) {
        this.tag = tag;
    }

    // True when any work carrying this tag is currently running or enqueued.
    public static boolean isTagActive(String tag) {
        if (tag == null || tag.isEmpty()) {
            return false;
        }

        WorkManager workManager = WorkManager.getInstance(baseFieldMetrics.getAppContext());

        // Stays null if the lookup throws, so the method then reports false.
        List<WorkInfo> workStatuses = null;
        try {
            // get() blocks until WorkManager answers, so this call must not run on the main
            // thread.
            workStatuses = workManager.getWorkInfosByTag(tag).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (workStatuses != null) {
            for (WorkInfo workStatus : workStatuses) {
                WorkInfo.State state = workStatus.getState();
                // Any other state, such as BLOCKED or SUCCEEDED, counts as inactive.
                if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;

        try {
            // Marks the check as in progress; onPostExecute clears it.
            SupportRoutines.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "scheduleWorkIfNotAlreadyRunningAsyncTaskStarted", true);

            result = isTagActive(tag);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean active) {
        try {
            if (!active) {
                // WorkManager raises a period below its minimum to that minimum, so one second
                // does not mean one run per second.
                final PeriodicWorkRequest locationUpdatesRequest = new PeriodicWorkRequest.Builder(MyWorker.class, 1, TimeUnit.SECONDS)
                        .addTag(tag)
                        .build();

                WorkManager.getInstance(context)
                        .enqueueUniquePeriodicWork("Location", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, locationUpdatesRequest);

                if (tag.compareToIgnoreCase("LocationUpdate") == 0)
                    SupportRoutines.savePreferenceLong(context, "field_metrics", "LocationUpdateEnqueedTime", System.currentTimeMillis());

                workId = locationUpdatesRequest.getId().toString();

                // The toast appears only in debuggable builds.
                boolean debugMode = (baseFieldMetrics.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (debugMode)
                    Toast.makeText(context, "Location Worker Started : " + workId, Toast.LENGTH_SHORT).show();
            }

            SupportRoutines.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "scheduleWorkIfNotAlreadyRunningAsyncTaskStarted", false);

        } catch (Exception e) {
            // Also cleared here so that an exception does not leave the flag set.
            SupportRoutines.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "scheduleWorkIfNotAlreadyRunningAsyncTaskStarted", false);
            e.printStackTrace();
        }
    }
}
