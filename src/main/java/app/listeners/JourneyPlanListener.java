package app.listeners;

/** Dashboard side of the journey plans fetch. */
public interface JourneyPlanListener extends listeners.JourneyPlanListener {
}
