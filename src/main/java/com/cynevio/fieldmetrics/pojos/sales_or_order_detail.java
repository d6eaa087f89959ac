/*
 * Holds one sale or order line for a single SKU as plain mutable fields set through setters: its
 * description, prices with and without VAT, VAT group and amounts, quantities, minimum and maximum
 * values, times and row ids. The object travels between Android components as a Parcelable.
 * writeToParcel writes all twenty-two fields in a fixed sequence, and the Parcel constructor reads
 * them back in that same sequence. CREATOR connects that constructor to the framework. skuDescSort
 * orders a list of these lines alphabetically by description.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class sales_or_order_detail implements Parcelable {
    /**
     * Sorts details by SKU description, ignoring case.
     */
    static public Comparator<sales_or_order_detail> skuDescSort = new Comparator<sales_or_order_detail>() {
        // Compares upper-cased copies of the descriptions, so "apple" sorts before "Banana",
        // whereas a plain compareTo would put "Banana" first because 'B' is below 'a'. The case
        // folding follows the device's default locale. A line whose description is still null
        // throws NullPointerException here.
        public int compare(sales_or_order_detail ord1, sales_or_order_detail ord2) {
            return ord1.getSkuDesc().toUpperCase().compareTo(ord2.getSkuDesc().toUpperCase());
        }};
    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without going through the setters.
     */
    String SkuDesc;
    double SkuPrice;
    double SkuPriceIncludingVAT;
    double SkuVat;
    String SkuVATGroup;
    double SkuVATLineAmount;
    double SkuAmountWithoutVAT;
    double SkuQTY;
    double SkuTotal;
    /**
     * The string times and the millisecond times are stored independently, and nothing in this
     * class keeps the two forms in step.
     */
    String StartTime;
    String EndTime;
    long StartTimeInMillis;
    long EndTimeInMillis;
    /*    Max and min no*/
    double MinimumNumberValue;
    /**
     * Both limits are stored exactly as given, and this class makes no range check between them or
     * against the quantities.
     */
    double MaximumNumberValue;
    int IsAnInventorySKU;
    double LastSavedQty;
    double LastETRSavedQty;
    double SKUVatAmountAlreadyPrinted;
    double StockQty;
    /**
     * UniqueRowID and the later unique_row_id are separate fields with their own accessors and
     * their own slots in the parcel, so setting one leaves the other unchanged.
     */
    int UniqueRowID;

    public double getSKUVatAmountAlreadyPrinted() {
        return SKUVatAmountAlreadyPrinted;
    }

    public void setSKUVatAmountAlreadyPrinted(double SKUVatAmountAlreadyPrinted) {
        this.SKUVatAmountAlreadyPrinted = SKUVatAmountAlreadyPrinted;
    }

    public double getLastETRSavedQty() {

        return LastETRSavedQty;
    }

    /**
     * Leaves every number at 0 and every string null, so skuDescSort cannot compare this object
     * until setSkuDesc has been called.
     */
    public sales_or_order_detail() {
    }

    public void setLastETRSavedQty(double LastETRSavedQty) {
        this.LastETRSavedQty = LastETRSavedQty;
    }

    public String getSkuDesc() {
        return SkuDesc;
    }

    public void setSkuDesc(String SkuDesc) {
        this.SkuDesc = SkuDesc;
    }

    public double getSkuPrice() {
        return SkuPrice;
    }

    public void setSkuPrice(double SkuPrice) {
        this.SkuPrice = SkuPrice;
    }

    public double getSkuVat() {
        return SkuVat;
    }

    public void setSkuVat(double SkuVat) {
        this.SkuVat = SkuVat;
    }

    public double getSkuQTY() {
        return SkuQTY;
    }

    public void setSkuQTY(double SkuQTY) {
        this.SkuQTY = SkuQTY;
    }

    public double getSkuTotal() {
        return SkuTotal;
    }

    public void setSkuTotal(double SkuTotal) {
        this.SkuTotal = SkuTotal;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public long getStartTimeInMillis() {
        return StartTimeInMillis;
    }

    public void setStartTimeInMillis(long StartTimeInMillis) {
        this.StartTimeInMillis = StartTimeInMillis;
    }

    public long getEndTimeInMillis() {
        return EndTimeInMillis;
    }

    public void setEndTimeInMillis(long EndTimeInMillis) {
        this.EndTimeInMillis = EndTimeInMillis;
    }

    public double getSkuPriceIncludingVAT() {
        return SkuPriceIncludingVAT;
    }

    public void setSkuPriceIncludingVAT(double SkuPriceIncludingVAT) {
        this.SkuPriceIncludingVAT = SkuPriceIncludingVAT;
    }

    public String getSkuVATGroup() {
        return SkuVATGroup;
    }

    public void setSkuVATGroup(String SkuVATGroup) {
        this.SkuVATGroup = SkuVATGroup;
    }

    public double getSkuVATLineAmount() {
        return SkuVATLineAmount;
    }

    public void setSkuVATLineAmount(double SkuVATLineAmount) {
        this.SkuVATLineAmount = SkuVATLineAmount;
    }

    public double getSkuAmountWithoutVAT() {
        return SkuAmountWithoutVAT;
    }

    public void setSkuAmountWithoutVAT(double SkuAmountWithoutVAT) {
        this.SkuAmountWithoutVAT = SkuAmountWithoutVAT;
    }

    public double getMinimumNumberValue() {
        return MinimumNumberValue;
    }

    public void setMinimumNumberValue(double MinimumNumberValue) {
        this.MinimumNumberValue = MinimumNumberValue;
    }

    public double getMaximumNumberValue() {
        return MaximumNumberValue;
    }

    public void setMaximumNumberValue(double MaximumNumberValue) {
        this.MaximumNumberValue = MaximumNumberValue;
    }

    public int getIsAnInventorySKU() {
        return IsAnInventorySKU;
    }

    public void setIsAnInventorySKU(int IsAnInventorySKU) {
        this.IsAnInventorySKU = IsAnInventorySKU;
    }

    public double getLastSavedQty() {
        return LastSavedQty;
    }

    public void setLastSavedQty(double LastSavedQty) {
        this.LastSavedQty = LastSavedQty;
    }

    public double getStockQty() {
        return StockQty;
    }

    public void setStockQty(double StockQty) {
        this.StockQty = StockQty;
    }

    public int getUniqueRowID() {
        return UniqueRowID;
    }

    public void setUniqueRowID(int UniqueRowID) {
        this.UniqueRowID = UniqueRowID;
    }

    int unique_row_id;

    public int getUnique_row_id() {
        return unique_row_id;
    }

    public void setUnique_row_id(int unique_row_id) {
        this.unique_row_id = unique_row_id;
    }


    /**
     * Reads in exactly the order that writeToParcel writes. Parcel values carry no field names, so
     * adding, moving or dropping a read without the matching write shifts every later value into
     * the wrong field, or reads past the data.
     */
    protected sales_or_order_detail(Parcel in) {
        SkuDesc = in.readString();
        SkuPrice = in.readDouble();
        SkuPriceIncludingVAT = in.readDouble();
        SkuVat = in.readDouble();
        SkuVATGroup = in.readString();
        SkuVATLineAmount = in.readDouble();
        SkuAmountWithoutVAT = in.readDouble();
        SkuQTY = in.readDouble();
        SkuTotal = in.readDouble();
        MinimumNumberValue = in.readDouble();
        MaximumNumberValue = in.readDouble();
        IsAnInventorySKU = in.readInt();
        LastSavedQty = in.readDouble();
        LastETRSavedQty = in.readDouble();
        StockQty = in.readDouble();
        UniqueRowID = in.readInt();
        SKUVatAmountAlreadyPrinted = in.readDouble();
        unique_row_id = in.readInt();
        StartTime = in.readString();
        EndTime = in.readString();
        StartTimeInMillis = in.readLong();
        EndTimeInMillis = in.readLong();
    }

    /**
     * The framework looks up this public static final CREATOR field to rebuild instances. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<sales_or_order_detail> CREATOR = new Creator<sales_or_order_detail>() {
        @Override
        public sales_or_order_detail createFromParcel(Parcel in) {
            return new sales_or_order_detail(in);
        }

        @Override
        public sales_or_order_detail[] newArray(int size) {
            return new sales_or_order_detail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format shared with the Parcel constructor, so any new field
        // must be added at the same position in both. flags goes unused because no nested
        // Parcelables are written.
        dest.writeString(SkuDesc);
        dest.writeDouble(SkuPrice);
        dest.writeDouble(SkuPriceIncludingVAT);
        dest.writeDouble(SkuVat);
        dest.writeString(SkuVATGroup);
        dest.writeDouble(SkuVATLineAmount);
        dest.writeDouble(SkuAmountWithoutVAT);
        dest.writeDouble(SkuQTY);
        dest.writeDouble(SkuTotal);
        dest.writeDouble(MinimumNumberValue);
        dest.writeDouble(MaximumNumberValue);
        dest.writeInt(IsAnInventorySKU);
        dest.writeDouble(LastSavedQty);
        dest.writeDouble(LastETRSavedQty);
        dest.writeDouble(StockQty);
        dest.writeInt(UniqueRowID);
        dest.writeDouble(SKUVatAmountAlreadyPrinted);
        dest.writeInt(unique_row_id);
        // The time fields come last, after unique_row_id, which matches their position in the
        // constructor.
        dest.writeString(StartTime);
        dest.writeString(EndTime);
        dest.writeLong(StartTimeInMillis);
        dest.writeLong(EndTimeInMillis);
    }
}
