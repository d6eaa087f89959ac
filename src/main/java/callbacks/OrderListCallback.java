package callbacks;

import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;

import java.util.ArrayList;

/** Receives the orders or sales of the outlet to show. */
public interface OrderListCallback {
    void showOrders(ArrayList<sales_or_order_single_header_with_detail> orders, double totalValue);
}
