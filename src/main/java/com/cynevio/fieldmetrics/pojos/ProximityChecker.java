/*
 * Decides whether the user is close enough to an outlet to start it. proximityToOutlet loads the
 * outlet from the database, records its name and mapped state, measures distance through
 * SupportRoutines only for a mapped outlet without a bypass, and marks the result within range
 * when the database allows a proximity bypass. getOutletName and isBlnOutletIsMapped hold
 * meaningful values only after proximityToOutlet has run.
 */
package com.cynevio.fieldmetrics.pojos;

import android.app.Activity;

import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class ProximityChecker {
    Activity activity;
    FieldMetricsDatabaseHelper db;
    ProximityToOutlet proximityChk;
    int intOutletID;
    boolean blnAllowByPassProximity;
    boolean blnAllowStartOutlet;
    /**
     * Read once when the checker is created, because field initialisers run before the constructor
     * body; later changes to the setting do not reach an existing checker.
     */
    int intEnforceProximity = SupportRoutines.AppSettings.getEnforceProximity();
    String OutletName ="";
    boolean blnOutletIsMapped;

    public ProximityChecker(Activity activity, FieldMetricsDatabaseHelper db, int intOutletID) {
        this.activity = activity;
        this.db = db;
        this.intOutletID = intOutletID;
    }

    public boolean blnAllowByPassProximity(int intOutletID)
    {
        boolean blnAllowByPassProximity =  db.isOutletAllowed(intOutletID,"ALLOW_PROXIMITY_BYPASS", 1);
        // the stored flag, not the lookup result, decides whether proximity enforcement is lifted
        if (this.blnAllowByPassProximity)
        {
            this.blnAllowStartOutlet = true;
            this.intEnforceProximity = 0;
        }
        return blnAllowByPassProximity;
    }

    public String getOutletName() {
        return OutletName;
    }

    public boolean isBlnOutletIsMapped() {
        return blnOutletIsMapped;
    }

    public ProximityToOutlet proximityToOutlet()
    {
        try
        {
            proximityChk = new ProximityToOutlet();
            // If this lookup throws, or returns null so that getName throws, the exception is
            // caught below and the fresh ProximityToOutlet is returned with both flags false and
            // distance 0.
            HolderOutlets hOutlet = db.getOutletDetails(intOutletID);
            this.setOutletName(hOutlet.getName());

            //check if outlet is mapped
            boolean blnOutletIsMapped = SupportRoutines.isOutletMapped(hOutlet);
            this.setBlnOutletIsMapped(blnOutletIsMapped);
            proximityChk.setBlnOutletIsMapped(blnOutletIsMapped);

            //check if outlet can bypass proximity
            boolean blnAllowByPassProximity = blnAllowByPassProximity(intOutletID);

            //no.1: If outlet is mapped
            //no.2: ByPass Proximity is not applicable
            if (blnOutletIsMapped && !blnAllowByPassProximity)
            {
                // Replaces the object whose mapped flag was just set, so the returned mapped flag
                // then comes from SupportRoutines.getProximityToOutlet.
                proximityChk = SupportRoutines.getProximityToOutlet(SupportRoutines.getCurrentProximity(activity), hOutlet);
            }
            //Allow Bypass Proximity
            if (db.isOutletAllowed(intOutletID,"ALLOW_PROXIMITY_BYPASS", 1)) {
                proximityChk.setBlnOutletWithinAllowedRange(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return proximityChk;
    }

    public void setBlnOutletIsMapped(boolean blnOutletIsMapped) {
        this.blnOutletIsMapped = blnOutletIsMapped;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }
}
