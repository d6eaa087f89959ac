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

import p1.d_2;
import p1.o_2;
import p1.t_2;
import p1.u_2;

public class WorkEnqueueTask extends AsyncTask<Void, Void, Boolean> {
    private Context context = baseFieldMetrics.getAppContext();
    private String tag;
    public String workId;

    public WorkEnqueueTask(String tag) {
        this.tag = tag;
    }

    // True when any work carrying this tag is currently running or enqueued.
    public static boolean isTagActive(String tag) {
        if (tag == null || tag.isEmpty()) {
            return false;
        }

        u_2 workManager = u_2.i(baseFieldMetrics.getAppContext());

        List<t_2> workStatuses = null;
        try {
            workStatuses = workManager.j(tag).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (workStatuses != null) {
            for (t_2 workStatus : workStatuses) {
                t_2.a_2 state = workStatus.a();
                if (state == t_2.a_2.RUNNING || state == t_2.a_2.ENQUEUED) {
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
                final o_2 locationUpdatesRequest = new o_2.a_2(MyWorker.class, 1, TimeUnit.SECONDS)
                        .a(tag)
                        .b();

                u_2.i(context)
                        .e("Location", d_2.CANCEL_AND_REENQUEUE, locationUpdatesRequest);

                if (tag.compareToIgnoreCase("LocationUpdate") == 0)
                    SupportRoutines.savePreferenceLong(context, "field_metrics", "LocationUpdateEnqueedTime", System.currentTimeMillis());

                workId = locationUpdatesRequest.a().toString();

                boolean debugMode = (baseFieldMetrics.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (debugMode)
                    Toast.makeText(context, "Location Worker Started : " + workId, Toast.LENGTH_SHORT).show();
            }

            SupportRoutines.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "scheduleWorkIfNotAlreadyRunningAsyncTaskStarted", false);

        } catch (Exception e) {
            SupportRoutines.savePreferenceBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "scheduleWorkIfNotAlreadyRunningAsyncTaskStarted", false);
            e.printStackTrace();
        }
    }
}
