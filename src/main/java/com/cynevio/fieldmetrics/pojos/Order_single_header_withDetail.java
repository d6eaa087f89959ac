/*
 * Bundles one Order_Header with its list of Order_Detail lines; both stay null until set, and the
 * accessors pass the same object references through without copying.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Order_single_header_withDetail {
    Order_Header order_header;
    ArrayList<Order_Detail> arrOrderDetail;

    public ArrayList<Order_Detail> getArrOrderDetail() {
        return arrOrderDetail;
    }

    public Order_Header getOrder_header() {
        return order_header;
    }

    public void setArrOrderDetail(ArrayList<Order_Detail> arrOrderDetail) {
        this.arrOrderDetail = arrOrderDetail;
    }

    public void setOrder_header(Order_Header order_header) {
        this.order_header = order_header;
    }
}
