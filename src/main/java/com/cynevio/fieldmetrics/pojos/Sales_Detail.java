/*
 * Holds one line of a sales breakdown: a SKU description, unit price, quantity, total and VAT,
 * plus a row id. SkuTotal and SkuVat are stored exactly as set and are not derived from price and
 * quantity here.
 */
package com.cynevio.fieldmetrics.pojos;

public class Sales_Detail {
    String SkuDesc;
    double SkuPrice;
    /**
     * The quantity is a double, so fractional quantities can be held.
     */
    double SkuQTY;
    double SkuTotal;
    double SkuVat;
    /**
     * The fields are package-private with no initialisers, so unique_row_id reads 0 and SkuDesc
     * null until they are set.
     */
    int unique_row_id;

    public String getSkuDesc() {
        return SkuDesc;
    }

    public double getSkuPrice() {
        return SkuPrice;
    }

    public double getSkuQTY() {
        return SkuQTY;
    }

    public double getSkuTotal() {
        return SkuTotal;
    }

    public double getSkuVat() {
        return SkuVat;
    }

    public int getUnique_row_id() {
        return unique_row_id;
    }

    public void setSkuDesc(String skuDesc) {
        SkuDesc = skuDesc;
    }

    public void setSkuPrice(double skuPrice) {
        SkuPrice = skuPrice;
    }

    public void setSkuQTY(double skuQTY) {
        SkuQTY = skuQTY;
    }

    public void setSkuTotal(double skuTotal) {
        SkuTotal = skuTotal;
    }

    public void setSkuVat(double skuVat) {
        SkuVat = skuVat;
    }

    public void setUnique_row_id(int unique_row_id) {
        this.unique_row_id = unique_row_id;
    }
}
