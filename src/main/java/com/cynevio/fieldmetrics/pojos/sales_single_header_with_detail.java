/*
 * Pairs a Sales_Header with its Sales_Detail lines for passing through a Parcel, using the generic
 * list calls for the lines. The header is written and read first, and the list follows it.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class sales_single_header_with_detail implements Parcelable {

    Sales_Header Sales_header;
    ArrayList<Sales_Detail> arrSalesDetail;

    public sales_single_header_with_detail() {
    }

    public Sales_Header getSales_header() {
        return Sales_header;
    }

    public void setSales_header(Sales_Header sales_header) {
        Sales_header = sales_header;
    }

    public ArrayList<Sales_Detail> getArrSalesDetail() {
        return arrSalesDetail;
    }

    public void setArrSalesDetail(ArrayList<Sales_Detail> arrSalesDetail) {
        this.arrSalesDetail = arrSalesDetail;
    }

    protected sales_single_header_with_detail(Parcel in) {
        Sales_header = in.readParcelable(Sales_Header.class.getClassLoader());
        // readList appends into an existing list, so a fresh one is created first. If a null list
        // was written, writeList records a negative count and this leaves the list empty rather
        // than null.
        arrSalesDetail = new ArrayList<Sales_Detail>();
        in.readList(arrSalesDetail, Sales_Detail.class.getClassLoader());

    }

    public static final Creator<sales_single_header_with_detail> CREATOR = new Creator<sales_single_header_with_detail>() {
        @Override
        public sales_single_header_with_detail createFromParcel(Parcel in) {
            return new sales_single_header_with_detail(in);
        }

        @Override
        public sales_single_header_with_detail[] newArray(int size) {
            return new sales_single_header_with_detail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Sales_header, flags);
        // writeList writes each element through Parcel.writeValue with a type tag. Each
        // Sales_Detail must therefore be a type Parcel can write, and reading needs the class
        // loader to rebuild Parcelable elements.
        dest.writeList(arrSalesDetail);
    }
}
