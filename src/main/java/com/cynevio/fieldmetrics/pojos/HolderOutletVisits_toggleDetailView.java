/*
 * Holds a show-detail flag for outlet visits. Setting the flag also stores the value as a boolean
 * preference.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class HolderOutletVisits_toggleDetailView {
    boolean blnShowDetail;
    Context ctx = baseFieldMetrics.getAppContext();

    /**
     * Reads only the in-memory field, never the stored preference, so a new instance reports false
     * until setBlnShowDetail is called.
     */
    public boolean isBlnShowDetail() {
        return blnShowDetail;
    }


    public void setBlnShowDetail(boolean blnShowDetail) {
        // Persist the choice so the detail view state survives restarts
        SupportRoutines.putBooleanPreference(ctx, "field_metrics", "ShowOutletVisitsDetails", blnShowDetail);
        this.blnShowDetail = blnShowDetail;
    }
}
