package listeners;

import com.cynevio.fieldmetrics.pojos.SuperJSONSummary;

/** Receives the result of the full data (SuperJSON) sync. */
public interface SyncListener {
    void onSuperJsonFetched(boolean success, SuperJSONSummary summary, int responseCode);
}
