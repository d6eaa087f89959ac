package listeners;

import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;

/** Receives the journey plan summary loaded by JourneyPlanSummaryLoader. */
public interface QuestionsGeneratedListener {
    void onSummaryLoaded(HolderVisitDayServerSideJPSummary summary, int incompleteOutletCount);
}
