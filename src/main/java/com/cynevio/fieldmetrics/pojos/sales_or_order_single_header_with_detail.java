/*
 * Bundles one order header with its list of detail lines, so the pair can pass through a Parcel as
 * a single object. writeToParcel writes the header as a self-describing Parcelable and then the
 * lines as a typed list. The Parcel constructor reads them back in that same order.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class sales_or_order_single_header_with_detail implements Parcelable {

    sales_or_order_header Sales_header;
    ArrayList<sales_or_order_detail> arrSalesDetail;

    public sales_or_order_single_header_with_detail() {
    }

    public sales_or_order_header getSales_header() {
        return Sales_header;
    }

    public void setSales_header(sales_or_order_header sales_header) {
        Sales_header = sales_header;
    }

    public ArrayList<sales_or_order_detail> getArrSalesDetail() {
        return arrSalesDetail;
    }

    public void setArrSalesDetail(ArrayList<sales_or_order_detail> arrSalesDetail) {
        this.arrSalesDetail = arrSalesDetail;
    }

    protected sales_or_order_single_header_with_detail(Parcel in) {
        // writeParcelable records the class name before the contents, so reading needs a class
        // loader that can load the header class.
        Sales_header = in.readParcelable(sales_or_order_header.class.getClassLoader());
        // Pairs with writeTypedList, which stores no class name per element, so the detail CREATOR
        // is passed in to rebuild each line.
        arrSalesDetail = in.createTypedArrayList(sales_or_order_detail.CREATOR);
    }

    public static final Creator<sales_or_order_single_header_with_detail> CREATOR = new Creator<sales_or_order_single_header_with_detail>() {
        @Override
        public sales_or_order_single_header_with_detail createFromParcel(Parcel in) {
            return new sales_or_order_single_header_with_detail(in);
        }

        @Override
        public sales_or_order_single_header_with_detail[] newArray(int size) {
            return new sales_or_order_single_header_with_detail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Sales_header, flags);
        dest.writeTypedList(arrSalesDetail);
    }
}
