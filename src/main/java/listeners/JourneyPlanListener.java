package listeners;

/** Receives the result of the journey plans fetch (JourneyPlanFetcher). */
public interface JourneyPlanListener {
    void onJourneyPlansFetched(boolean success);
}
