/*
 * Fills its superclass's shared sales-or-orders list with order data. load starts an OrderLoadTask
 * on the thread pool with this fragment as listener. onOrdersLoaded turns each order's header into
 * one OutletTotal row (outlet ID, name, total, VAT) and then passes the rows and the grand total
 * to show.
 */
package app.dashboard;

import android.os.AsyncTask;

import com.cynevio.fieldmetrics.pojos.Order_Header;
import com.cynevio.fieldmetrics.pojos.Order_single_header_withDetail;

import java.util.ArrayList;

import app.tasks.OrderLoadTask;
import fragments.SalesOrOrdersFragment;
import listeners.OrderActionListener;

/** Orders tab: today's orders per outlet (OrderLoadTask); an outlet opens its order, "Day summary" the day's orders. */
public class OrdersFragment extends SalesOrOrdersFragment implements OrderActionListener {

    public OrdersFragment() {
        super(false, "FRAGMENT_ORDERS", 501, "Orders");
    }

    @Override
    protected void load() {
        OrderLoadTask loadTask = new OrderLoadTask(getActivity(), null);
        loadTask.setListener(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onOrdersLoaded(ArrayList<Order_single_header_withDetail> loadedOrders, double grandTotal) {
        ArrayList<OutletTotal> loaded = new ArrayList<>();
        // A null result still reaches show, as an empty list with the given grand total.
        if (loadedOrders != null) {
            for (Order_single_header_withDetail order : loadedOrders) {
                Order_Header header = order.getOrder_header();
                loaded.add(new OutletTotal(header.getOutletID(), header.getOutletName(), header.getOutletTotal(), header.getOutletVat()));
            }
        }
        show(loaded, grandTotal);
    }
}
