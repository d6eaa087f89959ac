package callbacks;

/** Receives whether the outlet was added to the journey plan (SaveJourneyPlanTask). */
public interface SubmitListener {
    void onOutletAddedToJourneyPlan(boolean added);
}
