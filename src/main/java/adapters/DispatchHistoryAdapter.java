/*
 * Feeds an ExpandableListView with dispatch history grouped by day. Each group row shows a date
 * with its outlet and quantity totals, and its children list each SKU sent with the quantity and
 * the recipient. Groups come from the caller's list and children from each group's
 * getArrOfDaysDispatches list, both indexed by position. The constructor formats today's and
 * yesterday's dates once, so a header whose date text matches one of them reads Today or
 * Yesterday. Row views are reused through holders stored in each view's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_User_Dispatch_History;
import com.cynevio.fieldmetrics.pojos.Holder_dispatch_history_day_Envelope;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DispatchHistoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    public DecimalFormat numberFormat = new DecimalFormat("###,###.##");
    String label = "DEVTAG";
    String newline = "\n" ;
    /**
     * Set once in the constructor, so the labels follow the day the adapter was built, not the day
     * a row is drawn.
     */
    String today, yesterday ;
    private ArrayList<Holder_dispatch_history_day_Envelope> dispatchDays;

    public DispatchHistoryAdapter(Context context, ArrayList<Holder_dispatch_history_day_Envelope> dispatchDays) {
        this.context = context;
        this.dispatchDays = dispatchDays;
        today = today = SupportRoutines.formatDate(context, System.currentTimeMillis());
        // One day is 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int; subtracting it
        // from now gives the same clock time a day earlier.
        long yesterdayMillis =  System.currentTimeMillis() - (1 * 24 * 60 * 60 * 1000);
        yesterday = SupportRoutines.formatDate(context, yesterdayMillis);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if either position lies outside its list.
        Holder_User_Dispatch_History child = dispatchDays.get(groupPosition).getArrOfDaysDispatches().get(childPosition);
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are indices within a group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Holder_User_Dispatch_History child = (Holder_User_Dispatch_History) getChild(groupPosition, childPosition);
        DispatchChildViewHolder childViewHolder ;
        // A holder is built and stored only when no recycled row is given; a reused row brings its
        // holder in its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inventory_dispatch_history_detail, null);

            childViewHolder = new DispatchChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (DispatchChildViewHolder) convertView.getTag();
        }
        // outletName holds the SKU name returned by getSkuName.
        String outletName = child.getSkuName() ;
        String recepientName = child.getRecipientName() ;
        String quantitySent = String.valueOf(child.getQuantitySent()) ;
        // Exceptions while filling the row, such as one from formatName, are printed, and the row
        // is returned with whatever text was set before the failure.
        try {
            childViewHolder.skuNameText.setText(outletName);
            childViewHolder.quantityText.setText(quantitySent);
            childViewHolder.recipientText.setText(SupportRoutines.formatName(recepientName));
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int groupNumber = dispatchDays.get(groupPosition).getArrOfDaysDispatches().size();
        return groupNumber;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dispatchDays.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dispatchDays.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Holder_dispatch_history_day_Envelope group = (Holder_dispatch_history_day_Envelope) getGroup(groupPosition);
        DispatchGroupViewHolder groupViewHolder ;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inventory_dispatch_history_header, null);
            groupViewHolder = new DispatchGroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (DispatchGroupViewHolder) convertView.getTag();
        }

        String date = group.getDateCreated() ;
        // Matching is by text, ignoring case, so it works only when getDateCreated uses the same
        // format that SupportRoutines.formatDate produces.
        if(today.compareToIgnoreCase(date) == 0)
            date = "Today" ;
        // This check still runs after a Today match, but it then compares against the word Today,
        // so it cannot replace it.
        if(yesterday.compareToIgnoreCase(date) == 0)
            date = "Yesterday" ;

        // The totals come from the group holder and are shown as plain numbers, without
        // numberFormat's grouping.
        String numberOfOutlets = String.valueOf(group.getTotalOutlets()) ;
        String totalQuantity = String.valueOf(group.getTotalQty()) ;

        groupViewHolder.dateText.setText(date);
        groupViewHolder.outletsTotalText.setText(numberOfOutlets);
        groupViewHolder.qtyTotalText.setText(totalQuantity);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the three text fields of a dispatch row for reuse.
     */
    class DispatchChildViewHolder {

        public TextView skuNameText ;
        public TextView quantityText ;
        public TextView recipientText ;

        public DispatchChildViewHolder(View vi){
            skuNameText = (TextView) vi.findViewById(R.id.txtSkuName);
            quantityText = (TextView) vi.findViewById(R.id.txtDispatchedQty);
            recipientText = (TextView) vi.findViewById(R.id.txtReceipientName);
        }
    }

    class DispatchGroupViewHolder {
        public TextView dateText ;
        public TextView outletsTotalText ;
        public TextView qtyTotalText ;

        public DispatchGroupViewHolder(View vi){
            dateText = (TextView) vi.findViewById(R.id.txtDateCreated);
            outletsTotalText = (TextView) vi.findViewById(R.id.txtTotalOutlets);
            qtyTotalText = (TextView) vi.findViewById(R.id.txtTotalQty);
        }
    }
}
