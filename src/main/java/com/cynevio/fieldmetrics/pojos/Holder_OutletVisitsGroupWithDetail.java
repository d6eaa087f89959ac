/*
 * Pairs one day's list of line items with that day's summary. Both references start null, and the
 * getters return the stored objects themselves, so a caller that changes the returned list changes
 * this holder's list too.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_OutletVisitsGroupWithDetail {

    ArrayList<Holder_OutletVisitsDayLineItems> dayLineItems;
    Holder_OutletVisitsDaySummary daySummary;

    public ArrayList<Holder_OutletVisitsDayLineItems> getDayLineItems() {
        return dayLineItems;
    }

    public Holder_OutletVisitsDaySummary getDaySummary() {
        return daySummary;
    }

    public void setDayLineItems(ArrayList<Holder_OutletVisitsDayLineItems> dayLineItems) {
        this.dayLineItems = dayLineItems;
    }

    public void setDaySummary(Holder_OutletVisitsDaySummary daySummary) {
        this.daySummary = daySummary;
    }
}
