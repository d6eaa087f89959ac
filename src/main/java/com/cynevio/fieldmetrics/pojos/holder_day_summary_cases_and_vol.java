/*
 * Holds four totals, cases and volume for orders and for sales, as doubles that each start at 0;
 * the getters and setters read and write them with no checks.
 */
package com.cynevio.fieldmetrics.pojos;

public class holder_day_summary_cases_and_vol {

    /**
     * Names use OrdersCasesTot with an s, unlike OrderCasesTot in daysSummary_Header, so code
     * copying between the two must map each field by hand.
     */
    double OrdersCasesTot,OrdersVolumeTot, SalesCasesTot, SalesVolumeTot;

    public double getOrdersCasesTot() {
        return OrdersCasesTot;
    }

    public double getOrdersVolumeTot() {
        return OrdersVolumeTot;
    }

    public double getSalesCasesTot() {
        return SalesCasesTot;
    }

    public double getSalesVolumeTot() {
        return SalesVolumeTot;
    }

    public void setOrdersCasesTot(double OrdersCasesTot) {
        this.OrdersCasesTot = OrdersCasesTot;
    }

    public void setOrdersVolumeTot(double OrdersVolumeTot) {
        this.OrdersVolumeTot = OrdersVolumeTot;
    }

    public void setSalesCasesTot(double SalesCasesTot) {
        this.SalesCasesTot = SalesCasesTot;
    }

    public void setSalesVolumeTot(double SalesVolumeTot) {
        this.SalesVolumeTot = SalesVolumeTot;
    }
     
   
    
}
