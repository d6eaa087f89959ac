/*
 * Sales variant of the shared outlet list. It passes the sales settings up to
 * SalesOrOrdersFragment, starts SalesSummaryTask on each load, and turns each fetched sale's
 * header into an OutletTotal before handing the list and grand total to show.
 */
package fragments;

import android.os.AsyncTask;

import com.cynevio.fieldmetrics.pojos.Sales_Header;
import com.cynevio.fieldmetrics.pojos.sales_single_header_with_detail;

import java.util.ArrayList;

import app.tasks.SalesSummaryTask;
import callbacks.SalesCallback;

/** Sales tab: today's sales per outlet (SalesSummaryTask); an outlet opens its sale, "Day summary" the day's sales. */
public class SalesFragment extends SalesOrOrdersFragment implements SalesCallback {

    public SalesFragment() {
        // Sales mode: the receiver listens for the "FRAGMENT_SALES" broadcast, reloads on ACTION
        // 601, and "Sales" labels the total and empty texts.
        super(true, "FRAGMENT_SALES", 601, "Sales");
    }

    @Override
    protected void load() {
        SalesSummaryTask summaryTask = new SalesSummaryTask(getActivity(), null);
        summaryTask.setCallback(this);
        summaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSalesFetched(ArrayList<sales_single_header_with_detail> loadedSales, double grandTotal) {
        ArrayList<OutletTotal> loaded = new ArrayList<>();
        // A null result is shown as an empty list, and the grand total is still displayed.
        if (loadedSales != null) {
            for (sales_single_header_with_detail sale : loadedSales) {
                Sales_Header header = sale.getSales_header();
                loaded.add(new OutletTotal(header.getOutletID(), header.getOutletName(), header.getOutletTotal(), header.getOutletVat()));
            }
        }
        show(loaded, grandTotal);
    }
}
