/*
 * Carries the header figures of a day summary as a plain data object: identity and timing,
 * distance and areas, outlet, line and SKU counts, quantities and values, and daily targets with
 * their percentages, each kept separately for orders and for sales. No method computes anything;
 * every getter returns its field and every setter overwrites it, so the object reports only what
 * its builder put in. A new instance starts with every number at 0 and every String at null, and
 * values can be set in any order. The fields are package-private, so code in this package may also
 * read and write them without the accessors.
 */
package com.cynevio.fieldmetrics.pojos;

public class daysSummary_Header {
    

    /**
     * Times, durations and the areas list are held as ready-made text; no method here parses or
     * formats them, so their format is set entirely by whoever sets them.
     */
    String AreasCovered, AvgTimePerVisit, DurationTotalInOutlets, EndTime,  HoursInField;
            String StartTime, UserName;
    /**
     * The millisecond times are not tied to the StartTime and EndTime text: setting
     * StartTimeMillis leaves StartTime as it was, so a caller changing a time must set both forms
     * to keep them matching.
     */
    long EndTimeMillis, StartTimeMillis;
    
    /**
     * Targets, percentages and hit rates are stored, not derived; for example, after
     * setProductiveOrdersOutletsCount(3) and setAllOrdersOutletsCount(4), HitRateOrders still
     * holds its old value, 0 on a new object, until setHitRateOrders is called.
     */
    double OrderCasesTot, DailyOrdersCasesTarget, DailyOrdersVolumeTarget, DailySalesCasesTarget, DailySalesVolumeTarget, DistanceCovered,
            ExpVsActCallsOrdersPercentage, ExpVsActCallsSalesPercentage, HitRateOrders, HitRateSales;
    /**
     * OrderCasesTot and OrderVolumeTot are separate copies; the header holds no
     * holder_day_summary_cases_and_vol reference, so totals kept in such a holder must be copied
     * in by the caller, and later changes to the holder do not show here.
     */
    double LPPCOrdersTarget, OrderVolumeTot, LPPCSalesTarget, OrdersTarget, SalesTarget,  SalesCasesTot, SalesVolumeTot;
    /**
     * The LPPC figures and the values are doubles, so fractional results are kept as given and no
     * rounding is done here.
     */
    double ordersLPPC, ordersValue,salesLPPC, salesValue;
    /**
     * TargetIsSetByUser is an int, not a boolean, and its setter takes any int without a range
     * check. ordersQty and salesQty are int here while daysSummary_detail keeps quantities as
     * double, so summing detail rows into them needs a narrowing cast that drops any fraction,
     * e.g. 2.5 + 1.25 = 3.75 becomes 3.
     */
    int TargetIsSetByUser, DailyOrdersVisitsTarget, DailySalesVisitsTarget, allOrdersOutletsCount, allSalesOutletsCount, ordersQty,salesQty;
    int productiveOrdersOutletsCount, productiveSalesOutletsCount, distinctOrdersSkus, distinctSalesSkus;
    /**
     * Accessor names copy these fields' exact spelling, such as getOrderslinesCount with a
     * lowercase l, so any code that finds properties by name must use that spelling.
     */
    int ordersDistinctLinesCount, orderslinesCount, soldDistinctLinesCount,soldLinesCount;
    
    /**
     * Getters return the field as stored with no fallback, so an unset String comes back null and
     * an unset number comes back 0, which cannot be told apart from a real zero.
     */
    public int getAllOrdersOutletsCount() {
        return allOrdersOutletsCount;
    }

    public int getAllSalesOutletsCount() {
        return allSalesOutletsCount;
    }

    public String getAreasCovered() {
        return AreasCovered;
    }

    public String getAvgTimePerVisit() {
        return AvgTimePerVisit;
    }

    public double getDailyOrdersCasesTarget() {
        return DailyOrdersCasesTarget;
    }

    public int getDailyOrdersVisitsTarget() {
        return DailyOrdersVisitsTarget;
    }

    public double getDailyOrdersVolumeTarget() {
        return DailyOrdersVolumeTarget;
    }

    public double getDailySalesCasesTarget() {
        return DailySalesCasesTarget;
    }

    public int getDailySalesVisitsTarget() {
        return DailySalesVisitsTarget;
    }

    public double getDailySalesVolumeTarget() {
        return DailySalesVolumeTarget;
    }

    public double getDistanceCovered() {
        return DistanceCovered;
    }

    public int getDistinctOrdersSkus() {
        return distinctOrdersSkus;
    }

    public int getDistinctSalesSkus() {
        return distinctSalesSkus;
    }

    public String getDurationTotalInOutlets() {
        return DurationTotalInOutlets;
    }

    public String getEndTime() {
        return EndTime;
    }

    public long getEndTimeMillis() {
        return EndTimeMillis;
    }

    public double getExpVsActCallsOrdersPercentage() {
        return ExpVsActCallsOrdersPercentage;
    }

    public double getExpVsActCallsSalesPercentage() {
        return ExpVsActCallsSalesPercentage;
    }

    public double getHitRateOrders() {
        return HitRateOrders;
    }

    public double getHitRateSales() {
        return HitRateSales;
    }

    public String getHoursInField() {
        return HoursInField;
    }

    public double getLPPCOrdersTarget() {
        return LPPCOrdersTarget;
    }

    public double getLPPCSalesTarget() {
        return LPPCSalesTarget;
    }

    public double getOrderCasesTot() {
        return OrderCasesTot;
    }

    public double getOrderVolumeTot() {
        return OrderVolumeTot;
    }

    public int getOrdersDistinctLinesCount() {
        return ordersDistinctLinesCount;
    }

    public double getOrdersLPPC() {
        return ordersLPPC;
    }

    public int getOrdersQty() {
        return ordersQty;
    }

    public double getOrdersTarget() {
        return OrdersTarget;
    }

    public double getOrdersValue() {
        return ordersValue;
    }

    public int getOrderslinesCount() {
        return orderslinesCount;
    }

    public int getProductiveOrdersOutletsCount() {
        return productiveOrdersOutletsCount;
    }

    public int getProductiveSalesOutletsCount() {
        return productiveSalesOutletsCount;
    }

    public double getSalesCasesTot() {
        return SalesCasesTot;
    }

    public double getSalesLPPC() {
        return salesLPPC;
    }

    public int getSalesQty() {
        return salesQty;
    }

    public double getSalesTarget() {
        return SalesTarget;
    }

    public double getSalesValue() {
        return salesValue;
    }

    public double getSalesVolumeTot() {
        return SalesVolumeTot;
    }

    public int getSoldDistinctLinesCount() {
        return soldDistinctLinesCount;
    }

    public int getSoldLinesCount() {
        return soldLinesCount;
    }

    public String getStartTime() {
        return StartTime;
    }

    public long getStartTimeMillis() {
        return StartTimeMillis;
    }

    /**
     * Returns the raw int with no mapping to true or false, so callers must decide how to treat
     * each value.
     */
    public int getTargetIsSetByUser() {
        return TargetIsSetByUser;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Setters store the argument as given, with no checks: negative counts, NaN or infinite
     * doubles and null Strings are all accepted, and setting a field twice keeps only the last
     * value.
     */
    public void setAllOrdersOutletsCount(int allOrdersOutletsCount) {
        this.allOrdersOutletsCount = allOrdersOutletsCount;
    }

    public void setAllSalesOutletsCount(int allSalesOutletsCount) {
        this.allSalesOutletsCount = allSalesOutletsCount;
    }

    public void setAreasCovered(String AreasCovered) {
        this.AreasCovered = AreasCovered;
    }

    public void setAvgTimePerVisit(String AvgTimePerVisit) {
        this.AvgTimePerVisit = AvgTimePerVisit;
    }

    public void setDailyOrdersCasesTarget(double DailyOrdersCasesTarget) {
        this.DailyOrdersCasesTarget = DailyOrdersCasesTarget;
    }

    public void setDailyOrdersVisitsTarget(int DailyOrdersVisitsTarget) {
        this.DailyOrdersVisitsTarget = DailyOrdersVisitsTarget;
    }

    public void setDailyOrdersVolumeTarget(double DailyOrdersVolumeTarget) {
        this.DailyOrdersVolumeTarget = DailyOrdersVolumeTarget;
    }

    public void setDailySalesCasesTarget(double DailySalesCasesTarget) {
        this.DailySalesCasesTarget = DailySalesCasesTarget;
    }

    public void setDailySalesVisitsTarget(int DailySalesVisitsTarget) {
        this.DailySalesVisitsTarget = DailySalesVisitsTarget;
    }

    public void setDailySalesVolumeTarget(double DailySalesVolumeTarget) {
        this.DailySalesVolumeTarget = DailySalesVolumeTarget;
    }

    public void setDistanceCovered(double DistanceCovered) {
        this.DistanceCovered = DistanceCovered;
    }

    public void setDistinctOrdersSkus(int distinctOrdersSkus) {
        this.distinctOrdersSkus = distinctOrdersSkus;
    }

    public void setDistinctSalesSkus(int distinctSalesSkus) {
        this.distinctSalesSkus = distinctSalesSkus;
    }

    public void setDurationTotalInOutlets(String DurationTotalInOutlets) {
        this.DurationTotalInOutlets = DurationTotalInOutlets;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    /**
     * Any long is accepted, including one earlier than StartTimeMillis; nothing checks that the
     * end follows the start.
     */
    public void setEndTimeMillis(long EndTimeMillis) {
        this.EndTimeMillis = EndTimeMillis;
    }

    /**
     * Stored as given; no range such as 0 to 100 is enforced, so a value above 100 is kept.
     */
    public void setExpVsActCallsOrdersPercentage(double ExpVsActCallsOrdersPercentage) {
        this.ExpVsActCallsOrdersPercentage = ExpVsActCallsOrdersPercentage;
    }

    public void setExpVsActCallsSalesPercentage(double ExpVsActCallsSalesPercentage) {
        this.ExpVsActCallsSalesPercentage = ExpVsActCallsSalesPercentage;
    }

    public void setHitRateOrders(double HitRateOrders) {
        this.HitRateOrders = HitRateOrders;
    }

    public void setHitRateSales(double HitRateSales) {
        this.HitRateSales = HitRateSales;
    }

    public void setHoursInField(String HoursInField) {
        this.HoursInField = HoursInField;
    }

    public void setLPPCOrdersTarget(double LPPCOrdersTarget) {
        this.LPPCOrdersTarget = LPPCOrdersTarget;
    }

    public void setLPPCSalesTarget(double LPPCSalesTarget) {
        this.LPPCSalesTarget = LPPCSalesTarget;
    }

    public void setOrderCasesTot(double OrderCasesTot) {
        this.OrderCasesTot = OrderCasesTot;
    }

    public void setOrderVolumeTot(double OrderVolumeTot) {
        this.OrderVolumeTot = OrderVolumeTot;
    }

    public void setOrdersDistinctLinesCount(int ordersDistinctLinesCount) {
        this.ordersDistinctLinesCount = ordersDistinctLinesCount;
    }

    public void setOrdersLPPC(double ordersLPPC) {
        this.ordersLPPC = ordersLPPC;
    }

    public void setOrdersQty(int ordersQty) {
        this.ordersQty = ordersQty;
    }

    public void setOrdersTarget(double OrdersTarget) {
        this.OrdersTarget = OrdersTarget;
    }

    public void setOrdersValue(double ordersValue) {
        this.ordersValue = ordersValue;
    }

    public void setOrderslinesCount(int orderslinesCount) {
        this.orderslinesCount = orderslinesCount;
    }

    public void setProductiveOrdersOutletsCount(int productiveOrdersOutletsCount) {
        this.productiveOrdersOutletsCount = productiveOrdersOutletsCount;
    }

    public void setProductiveSalesOutletsCount(int productiveSalesOutletsCount) {
        this.productiveSalesOutletsCount = productiveSalesOutletsCount;
    }

    public void setSalesCasesTot(double SalesCasesTot) {
        this.SalesCasesTot = SalesCasesTot;
    }

    public void setSalesLPPC(double salesLPPC) {
        this.salesLPPC = salesLPPC;
    }

    public void setSalesQty(int salesQty) {
        this.salesQty = salesQty;
    }

    public void setSalesTarget(double SalesTarget) {
        this.SalesTarget = SalesTarget;
    }

    public void setSalesValue(double salesValue) {
        this.salesValue = salesValue;
    }

    public void setSalesVolumeTot(double SalesVolumeTot) {
        this.SalesVolumeTot = SalesVolumeTot;
    }

    public void setSoldDistinctLinesCount(int soldDistinctLinesCount) {
        this.soldDistinctLinesCount = soldDistinctLinesCount;
    }

    public void setSoldLinesCount(int soldLinesCount) {
        this.soldLinesCount = soldLinesCount;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setStartTimeMillis(long StartTimeMillis) {
        this.StartTimeMillis = StartTimeMillis;
    }

    public void setTargetIsSetByUser(int TargetIsSetByUser) {
        this.TargetIsSetByUser = TargetIsSetByUser;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

   
    
     
}
