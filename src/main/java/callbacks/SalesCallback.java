package callbacks;

import com.cynevio.fieldmetrics.pojos.sales_single_header_with_detail;

import java.util.ArrayList;

/** Receives the sales and their grand total from SalesSummaryTask. */
public interface SalesCallback {
    void onSalesFetched(ArrayList<sales_single_header_with_detail> sales, double grandTotal);
}
