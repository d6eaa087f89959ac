/*
 * Pairs a tax group with its rate, both kept as strings, so a caller must parse the rate before
 * doing any arithmetic with it.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_TaxGroups {
    String TaxGroup, TaxRate;

    public String getTaxGroup() {
        return TaxGroup;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public void setTaxGroup(String taxGroup) {
        TaxGroup = taxGroup;
    }

    public void setTaxRate(String taxRate) {
        TaxRate = taxRate;
    }
}
