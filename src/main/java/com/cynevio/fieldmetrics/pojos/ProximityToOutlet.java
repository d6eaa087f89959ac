/*
 * Result of one proximity check: the distance from the current location to the outlet, whether the
 * outlet is mapped and whether it lies within the allowed range; a new instance holds 0 and false
 * until its setters run.
 */
package com.cynevio.fieldmetrics.pojos;

public class ProximityToOutlet {
    float fltDistanceBetweenCurrentLocAndOutlet;
    boolean blnOutletIsMapped;
    boolean blnOutletWithinAllowedRange;

    public float getFltDistanceBetweenCurrentLocAndOutlet() {
        return fltDistanceBetweenCurrentLocAndOutlet;
    }

    public boolean isBlnOutletIsMapped() {
        return blnOutletIsMapped;
    }

    public boolean isBlnOutletWithinAllowedRange() {
        return blnOutletWithinAllowedRange;
    }

    public void setBlnOutletIsMapped(boolean blnOutletIsMapped) {
        this.blnOutletIsMapped = blnOutletIsMapped;
    }

    public void setBlnOutletWithinAllowedRange(boolean blnOutletWithinAllowedRange) {
        this.blnOutletWithinAllowedRange = blnOutletWithinAllowedRange;
    }

    public void setFltDistanceBetweenCurrentLocAndOutlet(float fltDistanceBetweenCurrentLocAndOutlet) {
        this.fltDistanceBetweenCurrentLocAndOutlet = fltDistanceBetweenCurrentLocAndOutlet;
    }
}
