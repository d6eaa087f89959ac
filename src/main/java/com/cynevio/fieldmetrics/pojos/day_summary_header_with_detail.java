/*
 * Pairs one daysSummary_Header with its list of daysSummary_detail rows so both can be passed as a
 * single object. Both start null, and the getter returns the stored list itself.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class day_summary_header_with_detail {
    ArrayList<daysSummary_detail> arrSkuDetails;
    daysSummary_Header daysSummary_header;

    public ArrayList<daysSummary_detail> getArrSkuDetails() {
        return arrSkuDetails;
    }

    public daysSummary_Header getDaysSummary_header() {
        return daysSummary_header;
    }

    public void setArrSkuDetails(ArrayList<daysSummary_detail> arrSkuDetails) {
        this.arrSkuDetails = arrSkuDetails;
    }

    public void setDaysSummary_header(daysSummary_Header daysSummary_header) {
        this.daysSummary_header = daysSummary_header;
    }
}
