/*
 * Holds a day's summary figures: the distance covered as a number and three durations already
 * formatted as text. Because the durations are strings, no arithmetic is done on them here. Any
 * timing calculation has to happen before the results are stored.
 */
package com.cynevio.fieldmetrics.pojos;

public class day_summary_dist_and_duration {

    /**
     * This is the only numeric field and reads 0 when unset, while the three duration strings
     * default to null.
     */
    double DistanceCovered;
    String DurationOfAllOutletVisits;
    String DurationFromDayStartToLastOutlet;
    String AvgTimePerOutlet;

    public String getAvgTimePerOutlet() {
        return AvgTimePerOutlet;
    }

    public double getDistanceCovered() {
        return DistanceCovered;
    }

    public String getDurationFromDayStartToLastOutlet() {
        return DurationFromDayStartToLastOutlet;
    }

    public String getDurationOfAllOutletVisits() {
        return DurationOfAllOutletVisits;
    }

    public void setAvgTimePerOutlet(String avgTimePerOutlet) {
        AvgTimePerOutlet = avgTimePerOutlet;
    }

    public void setDistanceCovered(double distanceCovered) {
        DistanceCovered = distanceCovered;
    }

    public void setDurationFromDayStartToLastOutlet(String durationFromDayStartToLastOutlet) {
        DurationFromDayStartToLastOutlet = durationFromDayStartToLastOutlet;
    }

    public void setDurationOfAllOutletVisits(String durationOfAllOutletVisits) {
        DurationOfAllOutletVisits = durationOfAllOutletVisits;
    }
}
