/*
 * Groups the journey-plan outlets for one visit day and holds that day both as a long and as
 * display text. The two forms are set independently, so nothing here keeps DateToVisitAsText in
 * step with DateToVisit. The outlet list is null until set.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class VisitDay_ServerSideJP {
    long DateToVisit;
    String DateToVisitAsText;
    ArrayList<JourneyPlanOutlets> arrJourneyPlanOutlets;

    public ArrayList<JourneyPlanOutlets> getArrJourneyPlanOutlets() {
        return arrJourneyPlanOutlets;
    }

    public long getDateToVisit() {
        return DateToVisit;
    }

    public String getDateToVisitAsText() {
        return DateToVisitAsText;
    }

    public void setArrJourneyPlanOutlets(ArrayList<JourneyPlanOutlets> arrJourneyPlanOutlets) {
        this.arrJourneyPlanOutlets = arrJourneyPlanOutlets;
    }

    public void setDateToVisit(long dateToVisit) {
        DateToVisit = dateToVisit;
    }

    public void setDateToVisitAsText(String dateToVisitAsText) {
        DateToVisitAsText = dateToVisitAsText;
    }
}
