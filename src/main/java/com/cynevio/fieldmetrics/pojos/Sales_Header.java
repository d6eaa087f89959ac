/*
 * Carries one outlet's sales totals (gross, VAT and without VAT) and an order image path. It
 * implements Parcelable so it can be passed between Android components. The doubles are what
 * count: the string getters format them fresh on every call through
 * SupportRoutines.numberFormatter. Only the id, the name, the three doubles and the image path are
 * written to the parcel.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class Sales_Header  implements Parcelable {

    int OutletID;
    String OutletName;
    double OutletTotal;
    double OutletVat;
    double OutletTotalWithoutVAT;
    String strOutletTotal;
    String strOutletVat;
    String strOutletTotalWithoutVAT;
    String strOrderImagePath;

    /**
     * This no-arg constructor leaves the totals at 0 and the strings null. It is needed because
     * declaring the Parcel constructor removes the implicit default constructor.
     */
    public Sales_Header() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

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

    public String getStrOutletTotal() {
        // The formatting runs on every call, so the text always matches the latest setOutletTotal
        // value.
        return SupportRoutines.numberFormatter.format(getOutletTotal());
    }

    public String getStrOutletTotalWithoutVAT() {
        return SupportRoutines.numberFormatter.format(getOutletTotalWithoutVAT());
    }

    public String getStrOutletVat() {
        return SupportRoutines.numberFormatter.format(getOutletVat());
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

    public void setStrOutletTotal(String strOutletTotal) {
        this.strOutletTotal = strOutletTotal;
    }

    public void setStrOutletTotalWithoutVAT(String strOutletTotalWithoutVAT) {
        this.strOutletTotalWithoutVAT = strOutletTotalWithoutVAT;
    }

    public void setStrOutletVat(String strOutletVat) {
        this.strOutletVat = strOutletVat;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.OutletID);
        dest.writeString(this.OutletName);
        dest.writeDouble(this.OutletTotal);
        dest.writeDouble(this.OutletVat);
        dest.writeDouble(this.OutletTotalWithoutVAT);
        dest.writeString(this.strOrderImagePath);
    }


    /**
     * The Parcelable machinery looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray supplies
     * correctly typed arrays.
     */
    public static final Parcelable.Creator<Sales_Header> CREATOR = new Parcelable.Creator<Sales_Header>() {
        @Override
        public Sales_Header createFromParcel(Parcel source) {
            return new Sales_Header(source);
        }

        @Override
        public Sales_Header[] newArray(int size) {
            return new Sales_Header[size];
        }
    };

    /**
     * This reads the values back in the same sequence writeToParcel wrote them. Any field added
     * there must be read here at the same position.
     */
    protected Sales_Header(Parcel in) {
        this.OutletID = in.readInt();
        this.OutletName = in.readString();
        this.OutletTotal = in.readDouble();
        this.OutletVat = in.readDouble();
        this.OutletTotalWithoutVAT = in.readDouble();
        this.strOrderImagePath = in.readString();
    }

}
