package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderDetailAdapter extends BaseAdapter implements Filterable {

    final Context context;
    final Activity activity;
    final ArrayList<sales_or_order_detail> lineItems;
    ArrayList<sales_or_order_detail> shownItems;
    final DecimalFormat decimalFormat = new DecimalFormat("###,###.##");

    public OrderDetailAdapter(Context context, ArrayList<sales_or_order_detail> lineItems, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.lineItems = lineItems;
        this.shownItems = lineItems;
    }

    // every line item of the order, whatever the search filter shows
    public ArrayList<sales_or_order_detail> getItems() {
        return lineItems;
    }

    public void updateQuantity(int position, double quantity) {
        sales_or_order_detail lineItem = shownItems.get(position);
        lineItem.setSkuQTY(quantity);
        lineItem.setSkuTotal(quantity * lineItem.getSkuPrice());
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        amountText.setText("Qty " + decimalFormat.format(quantity) + " x " + decimalFormat.format(price) + " = " + decimalFormat.format(quantity * price));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                ArrayList<sales_or_order_detail> matches = new ArrayList<>();
                for (sales_or_order_detail lineItem : lineItems) {
                    String skuDesc = lineItem.getSkuDesc();
                    if (text.isEmpty() || (skuDesc != null && skuDesc.toLowerCase(Locale.getDefault()).contains(text))) {
                        matches.add(lineItem);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (ArrayList<sales_or_order_detail>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
