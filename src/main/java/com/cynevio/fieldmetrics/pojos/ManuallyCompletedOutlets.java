/*
 * Records a manual completion for one outlet: a status int, a completion time as a long and the
 * outlet ID, each defaulting to 0 until set.
 */
package com.cynevio.fieldmetrics.pojos;

public class ManuallyCompletedOutlets {

    int intManualCompletionStatus;
    long lngManualCompletionDateInMillis;
    /**
     * OutletID is a long here though other classes hold it as an int; an int argument widens
     * implicitly when passed to setOutletID.
     */
    long OutletID;

    public int getIntManualCompletionStatus() {
        return intManualCompletionStatus;
    }

    public long getLngManualCompletionDateInMillis() {
        return lngManualCompletionDateInMillis;
    }

    public long getOutletID() {
        return OutletID;
    }

    public void setIntManualCompletionStatus(int intManualCompletionStatus) {
        this.intManualCompletionStatus = intManualCompletionStatus;
    }

    public void setLngManualCompletionDateInMillis(long lngManualCompletionDateInMillis) {
        this.lngManualCompletionDateInMillis = lngManualCompletionDateInMillis;
    }

    public void setOutletID(long outletID) {
        OutletID = outletID;
    }
}
