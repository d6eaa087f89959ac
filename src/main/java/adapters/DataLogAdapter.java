/*
 * Feeds an ExpandableListView with monthly data-usage totals as group rows and per-day totals as
 * their children. Groups come from the caller's list and each group's children from its
 * getData_log_children list, and both counts and lookups index into those lists by position. Row
 * views are inflated once and then reused, with a holder kept in each view's tag to cache its text
 * fields. SupportRoutines helpers turn byte counts into size text and month and day numbers into
 * labels.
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
import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanent;
import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanentMother;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DataLogAdapter extends BaseExpandableListAdapter {
    private final Context context;
    public DecimalFormat numberFormat = new DecimalFormat("###,###.##");
    String label = "DEVTAG";
    /**
     * Held by reference, not copied, so changes to the caller's list appear here once the list
     * view is told to refresh.
     */
    private ArrayList<Holder_DataLogPermanentMother> groups;

    public DataLogAdapter(Context context, ArrayList<Holder_DataLogPermanentMother> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if either position lies outside its list.
        Holder_DataLogPermanent child = groups.get(groupPosition).getData_log_children().get(childPosition);
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child ID is its index within its group, so children of different groups share IDs.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Holder_DataLogPermanent child = (Holder_DataLogPermanent) getChild(groupPosition, childPosition);
        ChildViewHolder childViewHolder ;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag. Otherwise the stored holder is reused and no findViewById
        // lookups run.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.data_log_child, null);

            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        int day = child.getmDay() ;
        String suffix = SupportRoutines.getDaySuffix(day);
        // The label is the day number with the suffix from getDaySuffix appended directly, with no
        // space.
        String conc_day = day + suffix ;
        String wifiTotal = SupportRoutines.formatDataSize(child.getWifiTotal(), true) ;
        String mobileTotal = SupportRoutines.formatDataSize(child.getMobileTotal(), true);
        // All three day figures come from the holder as they are; nothing is summed or derived
        // here.
        String dayTotal = SupportRoutines.formatDataSize(child.getDayTotal(), true);

        // Populate the textviews with data.
        childViewHolder.dayOfMonthText.setText(conc_day);
        childViewHolder.dayTotalText.setText(dayTotal);
        childViewHolder.mobileDayTotalText.setText(mobileTotal);
        childViewHolder.wifiDayTotalText.setText(wifiTotal);

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Size of the group's child list; a group whose list is empty shows no children when
        // expanded.
        int groupNumber = groups.get(groupPosition).getData_log_children().size();
        return groupNumber;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group IDs are just positions in the groups list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Holder_DataLogPermanentMother group = (Holder_DataLogPermanentMother) getGroup(groupPosition);
        GroupViewHolder groupViewHolder ;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.data_log_header, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The header reads the year, a space, then the month name from getMonthName called with
        // true.
        String yearMonth = group.getmYear() + " " + SupportRoutines.getMonthName(group.getmMonth(), true) ;
        String monthTotal = SupportRoutines.formatDataSize(group.getMonthTotal(), true);
        String wifiTotal = SupportRoutines.formatDataSize(group.getWifiMonthTotal(), true);
        String mobileTotal = SupportRoutines.formatDataSize(group.getMobileMonthTotal(), true);

        groupViewHolder.yearMonthText.setText(yearMonth);
        groupViewHolder.monthTotalText.setText(monthTotal);
        groupViewHolder.mobileMonthTotalText.setText(mobileTotal);
        groupViewHolder.wifiMonthTotalText.setText(wifiTotal);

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
     * Caches the four text fields of a day row so a reused row skips the lookups.
     */
    class ChildViewHolder {

        public TextView dayOfMonthText;
        public TextView wifiDayTotalText;
        public TextView mobileDayTotalText;
        public TextView dayTotalText;

        public ChildViewHolder(View vi) {
            dayOfMonthText = (TextView) vi.findViewById(R.id.txtDayOfMonth);
            wifiDayTotalText = (TextView) vi.findViewById(R.id.txtWifiDayTotal);
            mobileDayTotalText = (TextView) vi.findViewById(R.id.txtMobileDayTotal);
            dayTotalText = (TextView) vi.findViewById(R.id.txtDayTotal);
        }
    }

    /**
     * The same caching for the month header row.
     */
    class GroupViewHolder {
        public TextView yearMonthText ;
        public TextView wifiMonthTotalText ;
        public TextView mobileMonthTotalText ;
        public TextView monthTotalText ;

        public GroupViewHolder(View vi){
            yearMonthText = (TextView) vi.findViewById(R.id.txtYearMonth);
            wifiMonthTotalText = (TextView) vi.findViewById(R.id.txtWifiMonthTotal);
            mobileMonthTotalText = (TextView) vi.findViewById(R.id.txtMobileMonthTotal);
            monthTotalText = (TextView) vi.findViewById(R.id.txtMonthTotal);
        }
    }
}
