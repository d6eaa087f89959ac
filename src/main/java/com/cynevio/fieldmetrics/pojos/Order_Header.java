/*
 * Plain holder for the per-outlet header of an order: outlet ID and name, totals and an order
 * image path; Order_single_header_withDetail pairs it with its detail lines.
 */
package com.cynevio.fieldmetrics.pojos;

public class Order_Header {
    int OutletID = 0;
    String OutletName;
    /**
     * OutletTotal, OutletTotalWithoutVAT and OutletVat are independent doubles starting at 0; no
     * code here checks that the total equals the VAT-free amount plus VAT.
     */
    double OutletTotal=0;
    double OutletTotalWithoutVAT=0;
    double OutletVat=0;
    String strOrderImagePath;

    public int getOutletID() {
        return OutletID;
    }

    public String getOutletName() {
        return OutletName;
    }

    public double getOutletTotal() {
        return OutletTotal;
    }

    public double getOutletTotalWithoutVAT() {
        return OutletTotalWithoutVAT;
    }

    public double getOutletVat() {
        return OutletVat;
    }

    public String getStrOrderImagePath() {
        return strOrderImagePath;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public void setOutletTotal(double outletTotal) {
        OutletTotal = outletTotal;
    }

    public void setOutletTotalWithoutVAT(double outletTotalWithoutVAT) {
        OutletTotalWithoutVAT = outletTotalWithoutVAT;
    }

    public void setOutletVat(double outletVat) {
        OutletVat = outletVat;
    }

    public void setStrOrderImagePath(String strOrderImagePath) {
        this.strOrderImagePath = strOrderImagePath;
    }
}
