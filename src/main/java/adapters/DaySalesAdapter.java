/*
 * Fills a ListView with one row per SKU from a day's summary: the SKU, a quantity, its value, how
 * many outlets bought it and its share of the total as a percentage. The constructor's showSales
 * flag picks either the sales figures or the order figures for every row. A stored preference,
 * read once at construction, picks whether the quantity column shows units or cases. Rows are
 * reused through a RowViewHolder kept in each view's tag.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.daysSummary_detail;

import java.text.NumberFormat;
import java.util.ArrayList;

public class DaySalesAdapter extends BaseAdapter {

    final Activity activity;
    /**
     * The empty list set here is replaced by the constructor's list, which is kept by reference.
     */
    ArrayList<daysSummary_detail> summaries = new ArrayList<daysSummary_detail>();
    Context context ;
    boolean showSales, showQtyNotCases ;
    Resources resources ;

    public DaySalesAdapter(Activity activity, ArrayList<daysSummary_detail> requisitionDetails, boolean showSales) {
        super();
        this.activity = activity;
        this.context = activity;
        this.summaries = requisitionDetails ;
        this.showSales = showSales ;
        // Read from the field_metrics preferences and defaulting to true when unset; a later
        // change reaches only adapters built after it.
        showQtyNotCases = SupportRoutines.getBooleanPreference(context, "field_metrics", "DaySalesSummaryShowingQtyNotCases", true);

        // With no activity, the resources come from the application context instead.
        if(activity == null){
            resources = baseFieldMetrics.getAppContext().getResources();
        }else  {
            resources = activity.getResources();
        }
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        String sku, qty, cases, skuValue, numberOfOutlets, itemWeightOfTotal ;
        // Two shared formatters from SupportRoutines: one for quantities, values, outlet counts
        // and percentages, one for cases.
        final NumberFormat format = SupportRoutines.numberFormat ;
        final NumberFormat x = SupportRoutines.casesFormat ;

        sku = summaries.get(position).getSKU() ;
        qty = format.format(summaries.get(position).getSalesQty()) ;
        cases =  x.format(summaries.get(position).getSalesCases()) ;
        skuValue = format.format(summaries.get(position).getSalesValue()) ;
        numberOfOutlets = format.format(summaries.get(position).getSalesOutletsThatPurchasedSku()) ;
        itemWeightOfTotal = format.format(summaries.get(position).getSalesPercentage());

        // Orders mode overwrites every string computed above with its order counterpart, so the
        // sales figures are shown only when showSales is true.
        if(!showSales){
            format.format(summaries.get(position).getOrdersQty()) ;
            sku = summaries.get(position).getSKU() ;
            qty = format.format(summaries.get(position).getOrdersQty()) ;
            cases = x.format(summaries.get(position).getOrderCases());
            skuValue = format.format(summaries.get(position).getOrdersValue()) ;
            numberOfOutlets = format.format(summaries.get(position).getOrdersOutletsThatPurchasedSku()) ;
            itemWeightOfTotal = format.format(summaries.get(position).getOrderPercentage());
        }

        RowViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_day_sales_table, null);
            holder = new RowViewHolder();

            // Find all views in a row once
            holder.skuText =  (TextView) convertView.findViewById(R.id.txtSku);
            holder.qtyText =  (TextView) convertView.findViewById(R.id.txtQty);
            holder.skuValueText =  (TextView) convertView.findViewById(R.id.txtSkuValue);
            holder.outletsText =  (TextView) convertView.findViewById(R.id.txtOutletsThatPurchased);
            holder.percentageText =  (TextView) convertView.findViewById(R.id.txtPercentageOfTotal);
            convertView.setTag(holder);

        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        // Populate the textviews with data in row
        holder.skuText.setText(sku);
        holder.qtyText.setText(qty);

        // Units are written first and replaced by cases when the preference is off, so one text
        // field serves both modes.
        if(!showQtyNotCases)
            holder.qtyText.setText(cases);

        holder.skuValueText.setText(skuValue);
        holder.outletsText.setText(numberOfOutlets);
        // The percent sign is added after formatting, so the formatter only ever sees the number.
        itemWeightOfTotal = itemWeightOfTotal + "%";
        holder.percentageText.setText(itemWeightOfTotal);

        return convertView;

    }

    /**
     * Cached views of a row.
     */
    private class RowViewHolder{
        TextView skuText;
        TextView qtyText;
        TextView skuValueText;
        TextView outletsText;
        TextView percentageText ;
    }
}
