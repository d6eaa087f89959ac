/*
 * Holds one assigned inventory row (a row ID, a SKU name, a user name and a quantity), read and
 * written only through plain getters and setters with no checks.
 */
package com.cynevio.fieldmetrics.pojos;

public class Inventory_user_assigned {
    int UniqueRowID;
    String SkuName;
    String strUserName;
    /**
     * The quantity is a double, so fractional amounts such as 2.5 are kept as given; it reads 0.0
     * until set.
     */
    double dblQty;

    public double getDblQty() {
        return dblQty;
    }

    public String getSkuName() {
        return SkuName;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public int getUniqueRowID() {
        return UniqueRowID;
    }

    public void setDblQty(double dblQty) {
        this.dblQty = dblQty;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public void setUniqueRowID(int uniqueRowID) {
        UniqueRowID = uniqueRowID;
    }
}
