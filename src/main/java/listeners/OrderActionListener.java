package listeners;

import com.cynevio.fieldmetrics.pojos.Order_single_header_withDetail;

import java.util.ArrayList;

/** Receives the orders loaded by OrderLoadTask. */
public interface OrderActionListener {
    void onOrdersLoaded(ArrayList<Order_single_header_withDetail> orders, double grandTotal);
}
