/*
 * Plain holder for an outlet's status: outlet id, a PJP_ID string, status id and creation time.
 * Setters store values as given, with no checks.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_OutletStatus_mini {

    /**
     * The ids start at 0 and the creation time at 0 until set, while PJP_ID stays null.
     */
    int OutletID = 0;
    String PJP_ID;
    int StatusID = 0;
    long lngCreationTime;

    public Holder_OutletStatus_mini() {
    }

    public long getLngCreationTime() {
        return lngCreationTime;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public int getStatusID() {
        return StatusID;
    }

    public void setLngCreationTime(long lngCreationTime) {
        this.lngCreationTime = lngCreationTime;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public void setStatusID(int statusID) {
        StatusID = statusID;
    }
}
