/*
 * Carries one detail row of a day summary: identifiers, a SKU, order and sale cases, quantities,
 * values and percentages, outlet counts, and a holder_day_summary_cases_and_vol reference. Every
 * accessor only reads or writes its field, so nothing is computed or checked here. A new row
 * starts with numbers at 0, Strings at null and no holder.
 */
package com.cynevio.fieldmetrics.pojos;

public class daysSummary_detail {
         /**
          * CompanyID and PJP_ID are text, so IDs from other records must be matched as Strings,
          * not as numbers.
          */
         String CompanyID, PJP_ID, UserName;
         int OrdersOutletsThatPurchasedSku,SalesOutletsThatPurchasedSku;
        /**
         * Percentages are stored as supplied and are not worked out from the value fields; for
         * example setting OrdersValue to 50 and OrdersTotalValue to 200 does not change
         * OrderPercentage.
         */
        double OrderCases, OrderPercentage, OrdersQty,OrdersTotalValue, OrdersValue,  SalesCases, SalesPercentage, SalesQty;
        /**
         * SubCategorySubTypeID is a double, so the setter accepts an int argument by widening and
         * also accepts a fractional value.
         */
        double SalesTotalValue, SalesValue, SubCategorySubTypeID;
         String SKU;
    /**
     * Null until setHolderDaySummaryCasesAndVol is called, so readers must check for null before
     * using it.
     */
    holder_day_summary_cases_and_vol holderDaySummaryCasesAndVol;
         

    public String getCompanyID() {
        return CompanyID;
    }

    public holder_day_summary_cases_and_vol getHolderDaySummaryCasesAndVol() {
        return holderDaySummaryCasesAndVol;
    }

    public double getOrderCases() {
        return OrderCases;
    }

    public double getOrderPercentage() {
        return OrderPercentage;
    }

    public int getOrdersOutletsThatPurchasedSku() {
        return OrdersOutletsThatPurchasedSku;
    }

    public double getOrdersQty() {
        return OrdersQty;
    }

    public double getOrdersTotalValue() {
        return OrdersTotalValue;
    }

    public double getOrdersValue() {
        return OrdersValue;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public String getSKU() {
        return SKU;
    }

    public double getSalesCases() {
        return SalesCases;
    }

    public int getSalesOutletsThatPurchasedSku() {
        return SalesOutletsThatPurchasedSku;
    }

    public double getSalesPercentage() {
        return SalesPercentage;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public double getSalesTotalValue() {
        return SalesTotalValue;
    }

    public double getSalesValue() {
        return SalesValue;
    }

    public double getSubCategorySubTypeID() {
        return SubCategorySubTypeID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    /**
     * Stores the reference, not a copy: if several rows are given the same holder, a change made
     * through one row's holder is seen by all of them and by anyone else holding it.
     */
    public void setHolderDaySummaryCasesAndVol(holder_day_summary_cases_and_vol holderDaySummaryCasesAndVol) {
        this.holderDaySummaryCasesAndVol = holderDaySummaryCasesAndVol;
    }

    public void setOrderCases(double OrderCases) {
        this.OrderCases = OrderCases;
    }

    public void setOrderPercentage(double OrderPercentage) {
        this.OrderPercentage = OrderPercentage;
    }

    public void setOrdersOutletsThatPurchasedSku(int OrdersOutletsThatPurchasedSku) {
        this.OrdersOutletsThatPurchasedSku = OrdersOutletsThatPurchasedSku;
    }

    public void setOrdersQty(double OrdersQty) {
        this.OrdersQty = OrdersQty;
    }

    public void setOrdersTotalValue(double OrdersTotalValue) {
        this.OrdersTotalValue = OrdersTotalValue;
    }

    public void setOrdersValue(double OrdersValue) {
        this.OrdersValue = OrdersValue;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setSalesCases(double SalesCases) {
        this.SalesCases = SalesCases;
    }

    public void setSalesOutletsThatPurchasedSku(int SalesOutletsThatPurchasedSku) {
        this.SalesOutletsThatPurchasedSku = SalesOutletsThatPurchasedSku;
    }

    public void setSalesPercentage(double SalesPercentage) {
        this.SalesPercentage = SalesPercentage;
    }

    public void setSalesQty(double SalesQty) {
        this.SalesQty = SalesQty;
    }

    public void setSalesTotalValue(double SalesTotalValue) {
        this.SalesTotalValue = SalesTotalValue;
    }

    public void setSalesValue(double SalesValue) {
        this.SalesValue = SalesValue;
    }

    public void setSubCategorySubTypeID(double SubCategorySubTypeID) {
        this.SubCategorySubTypeID = SubCategorySubTypeID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    
}
