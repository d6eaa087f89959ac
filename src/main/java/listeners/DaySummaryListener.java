package listeners;

/** Screen side of the day sales summary load. */
public interface DaySummaryListener extends DaysSummaryListener {
}
