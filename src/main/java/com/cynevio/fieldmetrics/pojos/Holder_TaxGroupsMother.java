/*
 * Wraps a list of tax-group entries. The getter returns the stored ArrayList itself, and it is
 * null until set.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_TaxGroupsMother {
    ArrayList<Holder_TaxGroups> arrTaxGroups;

    public ArrayList<Holder_TaxGroups> getArrTaxGroups() {
        return arrTaxGroups;
    }

    public void setArrTaxGroups(ArrayList<Holder_TaxGroups> arrTaxGroups) {
        this.arrTaxGroups = arrTaxGroups;
    }
}
