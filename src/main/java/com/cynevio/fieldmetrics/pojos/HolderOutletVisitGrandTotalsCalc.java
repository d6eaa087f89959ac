/*
 * Holds grand totals across outlet visits: order and sales sums, visit achievement, days worked,
 * and actual, completed and expected counts. It also holds distance, average time per visit, the
 * date range and hours in field as ready-made strings. No value is computed here; each arrives
 * through its setter or, because every field is package-private, by direct assignment from code in
 * the same package. The getters return each value unchanged.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderOutletVisitGrandTotalsCalc {


    /**
     * A plain flag that has no effect inside this class, so any branching on it happens in
     * callers.
     */
    boolean blnIsAGTUser;
    /**
     * The doubles start at 0.0 and the counts at 0, so an instance that was never filled reports
     * zeros rather than signalling missing data.
     */
    double dblOrdersGrandTotal;
    double dblSalesGrandTotal;
    /**
     * Stored as given. Nothing here divides actual by expected or bounds the value, so its scale
     * depends on whoever sets it.
     */
    double dblVisitsAchievementGrand;

    int intDaysWorkedGrand;
    int intTotalActualGrand;
    int intTotalCompletedGrand;
    int intTotalExpectedGrand;

    /**
     * Unlike the other fields, it has no type prefix. It and the str fields below are strings that
     * stay null until set, and no parsing or formatting happens here.
     */
    String ApproxDistanceCoveredGrand;
    String strAvgTimePerVisitGrand;
    /**
     * Start and end dates are kept as separate strings, with no check that the start comes before
     * the end.
     */
    String strEndDateGrand;
    String strStartDateGrand;
    String strTotHoursInFieldGrand;

    public String getApproxDistanceCoveredGrand() {
        return ApproxDistanceCoveredGrand;
    }

    public double getDblOrdersGrandTotal() {
        return dblOrdersGrandTotal;
    }

    public double getDblSalesGrandTotal() {
        return dblSalesGrandTotal;
    }

    public double getDblVisitsAchievementGrand() {
        return dblVisitsAchievementGrand;
    }

    public int getIntDaysWorkedGrand() {
        return intDaysWorkedGrand;
    }

    public int getIntTotalActualGrand() {
        return intTotalActualGrand;
    }

    public int getIntTotalCompletedGrand() {
        return intTotalCompletedGrand;
    }

    public int getIntTotalExpectedGrand() {
        return intTotalExpectedGrand;
    }

    public String getStrAvgTimePerVisitGrand() {
        return strAvgTimePerVisitGrand;
    }

    public String getStrEndDateGrand() {
        return strEndDateGrand;
    }

    public String getStrStartDateGrand() {
        return strStartDateGrand;
    }

    public String getStrTotHoursInFieldGrand() {
        return strTotHoursInFieldGrand;
    }

    public boolean isBlnIsAGTUser() {
        return blnIsAGTUser;
    }

    public void setApproxDistanceCoveredGrand(String approxDistanceCoveredGrand) {
        ApproxDistanceCoveredGrand = approxDistanceCoveredGrand;
    }

    public void setBlnIsAGTUser(boolean blnIsAGTUser) {
        this.blnIsAGTUser = blnIsAGTUser;
    }

    public void setDblOrdersGrandTotal(double dblOrdersGrandTotal) {
        this.dblOrdersGrandTotal = dblOrdersGrandTotal;
    }

    public void setDblSalesGrandTotal(double dblSalesGrandTotal) {
        this.dblSalesGrandTotal = dblSalesGrandTotal;
    }

    public void setDblVisitsAchievementGrand(double dblVisitsAchievementGrand) {
        this.dblVisitsAchievementGrand = dblVisitsAchievementGrand;
    }

    public void setIntDaysWorkedGrand(int intDaysWorkedGrand) {
        this.intDaysWorkedGrand = intDaysWorkedGrand;
    }

    public void setIntTotalActualGrand(int intTotalActualGrand) {
        this.intTotalActualGrand = intTotalActualGrand;
    }

    public void setIntTotalCompletedGrand(int intTotalCompletedGrand) {
        this.intTotalCompletedGrand = intTotalCompletedGrand;
    }

    public void setIntTotalExpectedGrand(int intTotalExpectedGrand) {
        this.intTotalExpectedGrand = intTotalExpectedGrand;
    }

    public void setStrAvgTimePerVisitGrand(String strAvgTimePerVisitGrand) {
        this.strAvgTimePerVisitGrand = strAvgTimePerVisitGrand;
    }

    public void setStrEndDateGrand(String strEndDateGrand) {
        this.strEndDateGrand = strEndDateGrand;
    }

    public void setStrStartDateGrand(String strStartDateGrand) {
        this.strStartDateGrand = strStartDateGrand;
    }

    public void setStrTotHoursInFieldGrand(String strTotHoursInFieldGrand) {
        this.strTotHoursInFieldGrand = strTotHoursInFieldGrand;
    }
}
