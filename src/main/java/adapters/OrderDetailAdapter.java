/*
 * List adapter for an order's line items, searchable by SKU description through
 * FilteredListAdapter. Each line shows its description over "Qty q x price = amount". Quantity
 * edits go through updateQuantity, which changes the line-item objects that allItems also holds,
 * so getItems returns the edited lines even while a filter is active.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderDetailAdapter extends FilteredListAdapter<sales_or_order_detail> {

    final Context context;
    final Activity activity;
    /**
     * Groups thousands and keeps at most two decimals, using the default locale's symbols; for
     * example 1250.5 prints as 1,250.5 where those symbols are ',' and '.'.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("###,###.##");

    public OrderDetailAdapter(Context context, ArrayList<sales_or_order_detail> lineItems, Activity activity) {
        super(lineItems);
        this.context = context;
        this.activity = activity;
    }

    // every line item of the order, whatever the search filter shows
    public ArrayList<sales_or_order_detail> getItems() {
        return allItems;
    }

    /**
     * position counts in the filtered list. The total is recomputed from the line's price, for
     * example 3 x 12.5 = 37.5. The list view is not refreshed here, so the row text changes at its
     * next getView.
     */
    public void updateQuantity(int position, double quantity) {
        sales_or_order_detail lineItem = shownItems.get(position);
        lineItem.setSkuQTY(quantity);
        lineItem.setSkuTotal(quantity * lineItem.getSkuPrice());
    }

    @Override
    String nameOf(sales_or_order_detail lineItem) {
        return lineItem.getSkuDesc();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        sales_or_order_detail lineItem = shownItems.get(position);
        double quantity = lineItem.getSkuQTY();
        double price = lineItem.getSkuPrice();
        TextView skuText = (TextView) convertView.findViewById(android.R.id.text1);
        TextView amountText = (TextView) convertView.findViewById(android.R.id.text2);
        skuText.setText(lineItem.getSkuDesc());
        // The amount is computed from quantity and price on each draw rather than read from the
        // stored total.
        amountText.setText("Qty " + decimalFormat.format(quantity) + " x " + decimalFormat.format(price) + " = " + decimalFormat.format(quantity * price));
        return convertView;
    }
}
