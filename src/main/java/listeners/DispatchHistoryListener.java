package listeners;

import com.cynevio.fieldmetrics.pojos.Holder_dispatch_history_day_Envelope;

import java.util.ArrayList;

/** Receives the dispatch history days loaded by DispatchHistoryTask. */
public interface DispatchHistoryListener {
    void onDispatchHistoryLoaded(ArrayList<Holder_dispatch_history_day_Envelope> days);
}
