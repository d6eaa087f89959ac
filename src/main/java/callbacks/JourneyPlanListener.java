package callbacks;

/** Asks a journey plan screen to reload its plans. */
public interface JourneyPlanListener {
    void onRefresh(boolean mustShowPrompts);
}
