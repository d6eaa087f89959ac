/*
 * Summarises one outlet's order as an id, a name, three amounts and an image path, and its getters
 * also render the amounts as display strings. Each string getter formats the current numeric field
 * through SupportRoutines.numberFormat on every call, so the strings track later setter calls.
 * Parcelling carries only the six stored values, and the formatted strings are produced again from
 * them after unparcelling.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

/**
 * Class that holds data for summary of outlet orders.
 */
public class sales_or_order_header implements Parcelable {

    /****
     * Define variables
     */
    int OutletID;
    String OutletName;
    double OutletTotal;
    double OutletVat;
    double OutletTotalWithoutVAT;
    String strOrderImagePath;
    String strOutletTotal;
    String strOutletVat;
    String strOutletTotalWithoutVAT;

    /*********End variables**********/
    public sales_or_order_header() {

    }

    /******
     * Define functions
     */
    public int getOutletID() {
        return OutletID;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public double getOutletTotal() {
        return OutletTotal;
    }

    public void setOutletTotal(double outletTotal) {
        OutletTotal = outletTotal;
    }

    public double getOutletVat() {
        return OutletVat;
    }

    public void setOutletVat(double outletVat) {
        OutletVat = outletVat;
    }

    public double getOutletTotalWithoutVAT() {
        return OutletTotalWithoutVAT;
    }

    public void setOutletTotalWithoutVAT(double outletTotalWithoutVAT) {
        OutletTotalWithoutVAT = outletTotalWithoutVAT;
    }

    public void setStrOrderImagePath(String strOrderImagePath) {
        this.strOrderImagePath = strOrderImagePath;
    }

    public String getStrOrderImagePath() {
        return strOrderImagePath;
    }

    /**
     * Formats getOutletTotal() on every call and never reads strOutletTotal, so after
     * setOutletTotal(1250.5) this returns 1250.5 shaped by numberFormat. The two getters below
     * follow the same pattern.
     */
    public String getStrOutletTotal() {
        return SupportRoutines.numberFormat.format(getOutletTotal());
    }

    public String getStrOutletVat() {
        return SupportRoutines.numberFormat.format(getOutletVat());
    }

    public String getStrOutletTotalWithoutVAT() {
        return SupportRoutines.numberFormat.format(getOutletTotalWithoutVAT());
    }

/*****Parcelable Implementation***/

    protected sales_or_order_header(Parcel in) {
        // Reads an int, a string, three doubles and then a string, which mirrors the writeToParcel
        // sequence exactly. A change to one side must be made on the other too.
        OutletID = in.readInt();
        OutletName = in.readString();
        OutletTotal = in.readDouble();
        OutletVat = in.readDouble();
        OutletTotalWithoutVAT = in.readDouble();
        strOrderImagePath = in.readString();
    }

    public static final Creator<sales_or_order_header> CREATOR = new Creator<sales_or_order_header>() {
        @Override
        public sales_or_order_header createFromParcel(Parcel in) {
            return new sales_or_order_header(in);
        }

        @Override
        public sales_or_order_header[] newArray(int size) {
            return new sales_or_order_header[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines what the Parcel constructor expects. The str* display fields are
        // left out because their getters rebuild them from the numbers.
        dest.writeInt(OutletID);
        dest.writeString(OutletName);
        dest.writeDouble(OutletTotal);
        dest.writeDouble(OutletVat);
        dest.writeDouble(OutletTotalWithoutVAT);
        dest.writeString(strOrderImagePath);

    }
}
