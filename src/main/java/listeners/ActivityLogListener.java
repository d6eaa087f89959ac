package listeners;

import com.cynevio.fieldmetrics.pojos.Holder_activity_log_Mother;

import java.util.ArrayList;

/** Receives the activity log loaded by ActivityLogLoadTask. */
public interface ActivityLogListener {
    void onActivityLogLoaded(ArrayList<Holder_activity_log_Mother> logs);
}
