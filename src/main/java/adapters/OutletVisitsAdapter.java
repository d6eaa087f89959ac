/*
 * Backs an expandable list of field visits, where each group is a worked day and each child is one
 * outlet visit on that day. Both constructors keep the container's list of day groups as the
 * list's data and then post a grand-totals object to the default EventBus, so other registered
 * components can show figures for the whole period. getGroupView fills a day header with visit
 * counts, an achievement percentage and colour, optional sales and order totals and, when a
 * preference is on, time and distance figures. getChildView fills one visit row, including its
 * distance from the device's last known location and, in search mode, highlighting of the outlet
 * name.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutletVisitGrandTotalsCalc;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDayLineItems;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsGroupWithDetail;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import highlight.SearchHighlighter;

import org.greenrobot.eventbus.EventBus;

public class OutletVisitsAdapter extends BaseExpandableListAdapter {
    /**
     * Used for child-row sales and order amounts; up to two optional decimals, so 1234.5 shows as
     * "1,234.5".
     */
    public DecimalFormat salesFormat = new DecimalFormat("###,###.##");
    String tag = "KUSH", newline = "\n";
    int counter = 0;
    /**
     * Always two decimals, so 850.3 m shows as "850.30".
     */
    DecimalFormat distanceFormat = new DecimalFormat("###,###.00");
    /**
     * blnIsAGTUser forces sales boxes to show even at zero; showDetails is read from shared
     * preferences in postGrandTotals and gates the header's hours and distance block.
     */
    boolean blnIsAGTUser = false,  showDetails = false;
    ArrayList<Holder_OutletVisitsGroupWithDetail> groups = new ArrayList<>();
    ArrayList<Holder_OutletVisitsGroupWithDetail> filteredGroups = new ArrayList<>();
    String search = "";
    boolean enabled = false;
    /**
     * Replaced from settings in postGrandTotals; value 1 swaps the expected-visits grand total for
     * the count-based figure.
     */
    int intExpectedMode = 1;
    private final Context context;
    /**
     * The list both group and child lookups index into; group positions map straight onto it.
     */
    private final ArrayList<Holder_OutletVisitsGroupWithDetail> groupsOfDays;
    Holder_OutletVisitsMother visitsData;
    Resources resources;
    HolderOutletVisitGrandTotalsCalc grandTotals;
    /**
     * Compared in getGroupView, so the year label appears only when the report's year is not the
     * current one.
     */
    int year, currentYear;
    private final SearchHighlighter highlighter;
    /**
     * True only when built with a search string; getChildView highlights matches only while this
     * is set and the search is non-empty.
     */
    public boolean blnHighlight;
    TimeZone timeZone = TimeZone.getDefault();

    /**
     * Plain constructor: no search highlighting, so the search string stays empty.
     */
    public OutletVisitsAdapter(Context context, Holder_OutletVisitsMother visitsData){
        blnHighlight = false;
        this.visitsData = visitsData;
        this.context = context;
        this.resources = context.getResources();
        this.groupsOfDays = visitsData.getArrGroupsOfDaysWorked();
        this.blnIsAGTUser = visitsData.isBlnIsAGTUser();
        this.year = visitsData.getIntYear();
        this.currentYear = SupportRoutines.getCurrentYear();
        highlighter = new SearchHighlighter().setMode(SearchHighlighter.HighlightMode.DEFAULT);
        postGrandTotals();
    }


    /**
     * Search constructor: same setup as the plain one, but rows highlight strSearch in the outlet
     * name.
     */
    public OutletVisitsAdapter(Context context, Holder_OutletVisitsMother visitsData, String strSearch){
        blnHighlight = true;
        this.visitsData = visitsData;
        this.search = strSearch;
        this.context = context;
        this.resources = context.getResources();
        this.groupsOfDays = visitsData.getArrGroupsOfDaysWorked();
        this.blnIsAGTUser = visitsData.isBlnIsAGTUser();
        this.year = visitsData.getIntYear();
        this.currentYear = SupportRoutines.getCurrentYear();
        highlighter = new SearchHighlighter().setMode(SearchHighlighter.HighlightMode.DEFAULT);
        postGrandTotals();
    }

    /**
     * Runs once per construction and must follow the assignment of visitsData and context, which
     * it reads. No totals object is built or posted when there are no worked days, so listeners
     * keep whatever they last received. EventBus.post delivers only to subscribers registered at
     * that moment.
     */
    private void postGrandTotals(){
        intExpectedMode = SupportRoutines.Settings.getExpectedVisitsMode();
        showDetails = SupportRoutines.getSharedPrefBoolean(context, "field_metrics", "ShowOutletVisitsDetails", false);
        if (visitsData.getArrGroupsOfDaysWorked().size() > 0){
            this.grandTotals = new HolderOutletVisitGrandTotalsCalc();
            grandTotals.setBlnIsAGTUser(visitsData.isBlnIsAGTUser());
            grandTotals.setStrStartDateGrand(visitsData.getStrStartDate());
            grandTotals.setStrEndDateGrand(visitsData.getStrEndDate());
            grandTotals.setDblSalesGrandTotal(visitsData.getGrandTotalSales());
            grandTotals.setDblOrdersGrandTotal(visitsData.getGrandTotalOrders());
            // Starts with the plain expected total; mode 1 below overwrites it with the
            // count-based total.
            grandTotals.setIntTotalExpectedGrand(visitsData.getGrandTotalExpectedVisits());
            if(intExpectedMode == 1){ //Show Expected Visits
                grandTotals.setIntTotalExpectedGrand(visitsData.getGrandTotalExpectedVisitsCount());
            }
            grandTotals.setIntTotalActualGrand(visitsData.getGrandTotalVisits());
            grandTotals.setIntTotalCompletedGrand(visitsData.getGrandTotalCompleted());
            grandTotals.setApproxDistanceCoveredGrand(visitsData.getGrandTotalDistance());
            grandTotals.setStrTotHoursInFieldGrand(visitsData.getGrandTotalHumanDuration());
            grandTotals.setStrAvgTimePerVisitGrand(visitsData.getGrandTotalAvgHumanDuration());
            grandTotals.setIntDaysWorkedGrand(visitsData.getTotalDaysWorked());
            EventBus.getDefault().post(grandTotals);
        }
    }

    // Distance from the current location to the given point, in m or Km
    public String distanceLabel(double lon, double lat){
         String distance = "";
         if (lon != 0){
            try {
                Location landmark = new Location("tmp");
                landmark.setLatitude(lat);
                landmark.setLongitude(lon);
                Location currentLocation = SupportRoutines.getLastKnownLocation(context);
                float distanceLong = currentLocation.distanceTo(landmark);
                distance = distanceFormat.format(distanceLong) + "m";
                if(distanceLong > 1000)
                    distance = distanceFormat.format((double)(distanceLong / 1000)) + "Km";
            } catch (Exception e){
                e.printStackTrace();
            }
        }
         return distance;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupsOfDays.get(groupPosition).getDayLineItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they only identify a row within its current group and order.
        return childPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View outletsView, ViewGroup parentGroup) {
        View view = outletsView;
        Holder_OutletVisitsDayLineItems child = (Holder_OutletVisitsDayLineItems) getChild(groupPosition, childPosition);
        String strDistanceFromPrevOutlet, strOutletName, strStatus, strDistanceFromCurPos, strDuration, strTime, strTown;
        OutletRowHolder rowHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.outlets_visits_row, null);
            rowHolder = new OutletRowHolder(view);
            view.setTag(rowHolder);
        } else{
            rowHolder = (OutletRowHolder) view.getTag();
        }
        double salesAmount;
        rowHolder.a.setVisibility(View.GONE);
        // The box appears if sales or orders are non-zero or the user is AGT. Inside it, sales
        // show when non-zero or for AGT users, and orders show only when positive.
        if(child.getSales() != 0 || child.getOrders() != 0 || blnIsAGTUser){
            rowHolder.a.setVisibility(View.VISIBLE);
            rowHolder.d.setVisibility(View.GONE);
            rowHolder.b.setVisibility(View.GONE);
            rowHolder.c.setVisibility(View.GONE);
            rowHolder.e.setVisibility(View.GONE);
            if(child.getSales() != 0 || blnIsAGTUser){
                salesAmount = child.getSales();
                strTown  = salesFormat.format(salesAmount);
                rowHolder.b.setVisibility(View.VISIBLE);
                rowHolder.c.setVisibility(View.VISIBLE);
                rowHolder.c.setText(strTown);
            }
            if(child.getOrders() > 0){
                salesAmount = child.getOrders();
                strTown  = salesFormat.format(salesAmount);
                rowHolder.d.setVisibility(View.VISIBLE);
                rowHolder.e.setVisibility(View.VISIBLE);
                rowHolder.e.setText(strTown);
            }
        }
        strDistanceFromPrevOutlet = child.getDistanceFromPreviousOutlet();
        // Name and id are combined, e.g. "Shop (42)"; this displayed text is what search
        // highlighting later scans.
        strOutletName = child.getOutletName() + " (" + child.getOutletID() + ")";
        strStatus = child.getSTATUS();
        int codeStatus = child.getStatusID();
        strDistanceFromCurPos = distanceLabel(child.getLongitude(), child.getLatitude());
        strDuration = child.getHumanDuration();
        strTown = child.getProvince() + "," + child.getLocality();
        strTime = child.getStartTimeONLY();
        String strTimeE = child.getEndTimeONLY();
        rowHolder.l.setText(strTown);
        rowHolder.f.setText(strDistanceFromPrevOutlet);
        rowHolder.g.setText(strOutletName);
        rowHolder.h.setText(strDistanceFromCurPos);
        rowHolder.i.setText(strTime);
        rowHolder.j.setText(strTimeE);
        rowHolder.k.setText(strDuration);
        rowHolder.n.setText(strStatus);
        // Green is the default; the switch below recolours only the listed status ids, and any
        // other id stays green.
        rowHolder.n.setTextColor(resources.getColor(R.color.Green));
        // Reuses the variable to show the visit's order within the day, e.g. position 3 displays
        // "3.".
        strDistanceFromPrevOutlet = child.getPositionInDay() + ".";
        rowHolder.p.setText(strDistanceFromPrevOutlet);

        switch (codeStatus){
            case 99:
                rowHolder.n.setTextColor(resources.getColor(R.color.Red));
                break;
            case 6:
                rowHolder.n.setTextColor(resources.getColor(R.color.Red));
                break;
            case 1:
                rowHolder.n.setTextColor(resources.getColor(R.color.Red));
                break;
            case 2:
                rowHolder.n.setTextColor(resources.getColor(R.color.DarkPrimaryColor));
                break;
            case 3:
                rowHolder.n.setTextColor(resources.getColor(R.color.Orange));
                break;
            case 5:
                rowHolder.n.setTextColor(resources.getColor(R.color.rainbow_red));
                break;
            default: break;
        }
        rowHolder.o.setVisibility(View.GONE);
        String strComment = child.getCompletionRemark();
        // The comment line is shown only when SupportRoutines.hasText accepts the remark.
        if (SupportRoutines.hasText(strComment)){
            rowHolder.o.setVisibility(View.VISIBLE);
            rowHolder.o.setText(strComment);
        }

       if (blnHighlight){
           if (search.length() > 0){
               if (strOutletName != null){
                   SearchHighlighter highlighter = this.highlighter;
                   TextView view1 = rowHolder.g;
                   // Both the displayed text and the search term are lower-cased first, so
                   // matching ignores case.
                   highlighter.highlight(view1, view1.getText().toString().toLowerCase(), search.toLowerCase());
               }
           }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupsOfDays.get(groupPosition).getDayLineItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupsOfDays.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per worked day in the container's list.
        return groupsOfDays.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View outletView, ViewGroup parentGroup) {
        View view = outletView;
        GroupHeaderHolder holder;
        Holder_OutletVisitsGroupWithDetail group = (Holder_OutletVisitsGroupWithDetail) getGroup(groupPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.outlet_visits_header, null);
            holder = new GroupHeaderHolder(view);
            view.setTag(holder);
        } else{
            holder = (GroupHeaderHolder) view.getTag();
        }
        String strDayOfWeek, strDayInMonth, strMonth, strExpected, strActual, strCompleted;
        String strAchieved;

        group.getDaySummary().getDayOfWeek();

        strDayOfWeek  = group.getDaySummary().getDayName();
        strMonth = SupportRoutines.getMonthName(group.getDaySummary().getMonthindex(), true);
        strDayInMonth = group.getDaySummary().getDayIndex() + SupportRoutines.getDayOrdinalSuffix(group.getDaySummary().getDayIndex());
        int expected =  group.getDaySummary().getExpectedWeekVisits();
        int actual = group.getDaySummary().getTotVisits();
        int completed = group.getDaySummary().getCompleted();

        holder.o.setVisibility(View.GONE);
        if(year != currentYear){
            holder.o.setVisibility(View.VISIBLE);
            holder.o.setText(String.valueOf(year));
        }
        holder.g.setTextColor(resources.getColor(R.color.GreyForText));
        if (!blnIsAGTUser){
            holder.g.setTextColor(R.drawable.a_shape_yellow_excel_rect);
        }
        // Stays "0%" when expected is zero or negative; then the colour comes from achievement 0,
        // or 1 once any visit is completed.
        strAchieved = "0%";
        try{

            Float fAchieved;
            if (expected <= 0) {
                holder.g.setTextColor(resources.getColor(SupportRoutines.getAchievementColor(0)));
                if (completed > 0){
                    holder.g.setTextColor(resources.getColor(SupportRoutines.getAchievementColor(1)));
                }
            } else {
                // Completed over expected as a fraction, e.g. 3 completed of 4 expected gives
                // 0.75, which drives both the percentage text and the colour.
                fAchieved = Float.valueOf(completed) / Float.valueOf(expected);

                strAchieved = SupportRoutines.formatPercent(fAchieved, 1);
                // A missing colour resource is printed and the label keeps its previous colour.
                try{
                    holder.g.setTextColor(resources.getColor(SupportRoutines.getAchievementColor(fAchieved)));
                } catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }


        strExpected = String.valueOf(expected);
        strActual = String.valueOf(actual);
        strCompleted = String.valueOf(completed);
        String strDuration = group.getDaySummary().getHumanDuration();
        String strAvgDuration = group.getDaySummary().getAvgHumanDuration();
        // Shown as the raw double text, with no distance formatting.
        String strDistCovered = String.valueOf(group.getDaySummary().getDistFromPrevOutlet());

        double salesEarnings = group.getDaySummary().getSales();
        double orderVolume = group.getDaySummary().getOrders();
        // All four sales and order views are hidden first so recycled headers start clean; sales
        // show when non-zero or for AGT users, orders only when positive.
        holder.k.setVisibility(View.GONE);
        holder.l.setVisibility(View.GONE);
        holder.m.setVisibility(View.GONE);
        holder.n.setVisibility(View.GONE);
        if (salesEarnings != 0 || blnIsAGTUser){
            holder.n.setVisibility(View.VISIBLE);
            holder.k.setVisibility(View.VISIBLE);
            holder.k.setText(SupportRoutines.amountFormat.format(salesEarnings));
        }
        if (orderVolume > 0){
            holder.m.setVisibility(View.VISIBLE);
            holder.l.setVisibility(View.VISIBLE);
            holder.l.setText(SupportRoutines.amountFormat.format(orderVolume));
        }
        holder.a.setText(strDayOfWeek);
        holder.b.setText(strMonth);
        holder.c.setText(strDayInMonth);
        holder.d.setText(strExpected);
        holder.e.setText(strActual);
        holder.f.setText(strCompleted);
        holder.g.setText(strAchieved);

        // The hours, average-time and distance block stays hidden unless the
        // ShowOutletVisitsDetails preference was on when the adapter was built.
        holder.p.setVisibility(View.GONE);
        if(showDetails){
            try {
                holder.p.setVisibility(View.VISIBLE);
                holder.h.setText(strDuration);
                holder.i.setText(strAvgDuration);
                holder.j.setText(strDistCovered);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // The list is told ids are stable, although they are positions in groupsOfDays.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the visit row's views: a is the sales and orders box; b to e are the sales and orders
     * labels and values; f to l are distance from previous, name, proximity, start, end, duration
     * and locality; n is status, o the comment, p the position.
     */
    class OutletRowHolder{
        ConstraintLayout a;
        public TextView b,c, d, e, f, g, h, i, j, k, l, m, n, o, p;
        public OutletRowHolder(View anchor){
            a = anchor.findViewById(R.id.constSalesBox);
            b = anchor.findViewById(R.id.lblSales2);
            c = anchor.findViewById(R.id.txtSalesDayTot2);
            d = anchor.findViewById(R.id.lblOrders2);
            e = anchor.findViewById(R.id.txtOrdersDayTot2);
            f = anchor.findViewById(R.id.txtDistanceFromPrev);
            g = anchor.findViewById(R.id.txtOutletName);
            h = anchor.findViewById(R.id.txtProximity);
            i = anchor.findViewById(R.id.txtStartTime);
            j = anchor.findViewById(R.id.txtEndTime);
            k = anchor.findViewById(R.id.txtDuration);
            l = anchor.findViewById(R.id.txtGeoName);
            m = anchor.findViewById(R.id.lblOutletStatus);
            n = anchor.findViewById(R.id.txtOutletStatus);
            o = anchor.findViewById(R.id.txtComments);
            p = anchor.findViewById(R.id.txtPositionInDay);
        }
    }

    /**
     * Caches the day header's views; p is the container for hours, average time and distance, o
     * the year label, and k to n the sales and orders values and labels.
     */
    class GroupHeaderHolder{
        public TextView a, b, c, d, e, f, g, h, i, j, k, l, m, n, o;
        public ConstraintLayout p;
        public GroupHeaderHolder(View head){
            p = head.findViewById(R.id.constHoursWorkedDay);
            a = head.findViewById(R.id.txtDayOfWeek);
            b = head.findViewById(R.id.txtMonth);
            c = head.findViewById(R.id.txtDayInMonth);
            d = head.findViewById(R.id.txtExpectedVisits);
            e = head.findViewById(R.id.txtActualVisits);
            f = head.findViewById(R.id.txtCompletedVisits);
            g = head.findViewById(R.id.txtAchievement);
            h = head.findViewById(R.id.txtHoursWorked);
            i = head.findViewById(R.id.txtAvgTimePerOutlet);
            j = head.findViewById(R.id.txtDistanceCovered);
            n = head.findViewById(R.id.lblSales);
            k = head.findViewById(R.id.txtSalesDayTot);
            m = head.findViewById(R.id.lblOrders);
            l = head.findViewById(R.id.txtOrdersDayTot);
            o = head.findViewById(R.id.txtYear);
        }
    }
}
