/*
 * Day-level summary built around a list of VisitDay_ServerSideJP rows: outlet counts by status,
 * in-progress and started-but-unanswered counts, a completion percentage and a boolean_custom
 * value. No method computes anything. Each count and the percentage are stored exactly as passed
 * to their setters. So dblPercentageCompleteOfTotal is not recalculated when a count changes, and
 * whoever fills the object must keep the counts, the percentage and the list in agreement.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class HolderVisitDayServerSideJPSummary {

    /**
     * All counts default to 0 until set; nothing checks that the status counts add up to
     * intTotalOutletsInJP.
     */
    int intInProgressCount, intTotalCompletedOutlets, intTotalOutletsCancelledStatus, intTotalOutletsClosedStatus,
        intTotalOutletsInJP, intTotalOutletsOtherStatus, intStartedNotAnswered, intChildrenAreIncompleteOutletsOnly;

    /**
     * Returned exactly as stored; nothing in this class fixes its scale or bounds, and it is 0.0
     * until set.
     */
    double dblPercentageCompleteOfTotal;

    /**
     * Null until setArrVisitDay_ServerSideJP is called, so callers that iterate the getter's
     * result must handle null.
     */
    ArrayList<VisitDay_ServerSideJP> arrVisitDay_ServerSideJP;
    /**
     * Also null until its setter runs.
     */
    boolean_custom booleanCustom;

    public ArrayList<VisitDay_ServerSideJP> getArrVisitDay_ServerSideJP() {
        return arrVisitDay_ServerSideJP;
    }

    public void setArrVisitDay_ServerSideJP(ArrayList<VisitDay_ServerSideJP> arrVisitDay_ServerSideJP) {
        // Stores the caller's list itself, so later changes to that list are seen through the
        // getter.
        this.arrVisitDay_ServerSideJP = arrVisitDay_ServerSideJP;
    }

    public boolean_custom getBooleanCustom() {
        return booleanCustom;
    }

    public void setBooleanCustom(boolean_custom booleanCustom) {
        this.booleanCustom = booleanCustom;
    }

    public double getDblPercentageCompleteOfTotal() {
        return dblPercentageCompleteOfTotal;
    }

    public void setDblPercentageCompleteOfTotal(double dblPercentageCompleteOfTotal) {
        this.dblPercentageCompleteOfTotal = dblPercentageCompleteOfTotal;
    }

    public int getIntChildrenAreIncompleteOutletsOnly() {
        return intChildrenAreIncompleteOutletsOnly;
    }

    public void setIntChildrenAreIncompleteOutletsOnly(int intChildrenAreIncompleteOutletsOnly) {
        this.intChildrenAreIncompleteOutletsOnly = intChildrenAreIncompleteOutletsOnly;
    }

    public int getIntInProgressCount() {
        return intInProgressCount;
    }

    public void setIntInProgressCount(int intInProgressCount) {
        this.intInProgressCount = intInProgressCount;
    }

    public int getIntStartedNotAnswered() {
        return intStartedNotAnswered;
    }

    public void setIntStartedNotAnswered(int intStartedNotAnswered) {
        this.intStartedNotAnswered = intStartedNotAnswered;
    }

    public int getIntTotalCompletedOutlets() {
        return intTotalCompletedOutlets;
    }

    public void setIntTotalCompletedOutlets(int intTotalCompletedOutlets) {
        this.intTotalCompletedOutlets = intTotalCompletedOutlets;
    }

    public int getIntTotalOutletsCancelledStatus() {
        return intTotalOutletsCancelledStatus;
    }

    public void setIntTotalOutletsCancelledStatus(int intTotalOutletsCancelledStatus) {
        this.intTotalOutletsCancelledStatus = intTotalOutletsCancelledStatus;
    }

    public int getIntTotalOutletsClosedStatus() {
        return intTotalOutletsClosedStatus;
    }

    public void setIntTotalOutletsClosedStatus(int intTotalOutletsClosedStatus) {
        this.intTotalOutletsClosedStatus = intTotalOutletsClosedStatus;
    }

    public int getIntTotalOutletsInJP() {
        return intTotalOutletsInJP;
    }

    public void setIntTotalOutletsInJP(int intTotalOutletsInJP) {
        this.intTotalOutletsInJP = intTotalOutletsInJP;
    }

    public int getIntTotalOutletsOtherStatus() {
        return intTotalOutletsOtherStatus;
    }

    public void setIntTotalOutletsOtherStatus(int intTotalOutletsOtherStatus) {
        this.intTotalOutletsOtherStatus = intTotalOutletsOtherStatus;
    }

}
