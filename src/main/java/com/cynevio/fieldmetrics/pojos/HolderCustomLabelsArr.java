/*
 * Wraps a single list of CustomLabels entries behind one getter and one setter.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class HolderCustomLabelsArr {

  ArrayList<CustomLabels> arrCustomLabelEntries;

    /**
     * Returns null until the setter is called; no empty list is created by default.
     */
    public ArrayList<CustomLabels> getArrCustomLabelEntries() {
        return arrCustomLabelEntries;
    }

    public void setArrCustomLabelEntries(ArrayList<CustomLabels> arrCustomLabelEntries) {
        this.arrCustomLabelEntries = arrCustomLabelEntries;
    }
}
