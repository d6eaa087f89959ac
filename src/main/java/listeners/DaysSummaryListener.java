package listeners;

import com.cynevio.fieldmetrics.pojos.day_summary_header_with_detail;

import java.util.ArrayList;

/** Receives the day summaries loaded by DaysSummaryTask. */
public interface DaysSummaryListener {
    void onDaySummaryLoaded(ArrayList<day_summary_header_with_detail> daySummaries);
}
