/*
 * Shows the logged-in user's outlet visits for a year and month picked in two spinners, with a
 * grand-totals summary panel and an outlet search box. At startup the years spinner, then the
 * months spinner, are filled. The screen then either syncs with the server or reads what is stored
 * locally. A sync first counts local visit records: with none it requests the whole current year,
 * otherwise a background task looks up a date and only visits after it are requested. Server
 * results go to a save task and local reads go to a load task, each returning through the listener
 * callbacks to showOutletVisits. Totals and detail toggles travel as EventBus events, and
 * blnFetchingAllData and the shared progress dialog tie the fetch steps together.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.HolderMonths;
import com.cynevio.fieldmetrics.pojos.HolderOutletVisitGrandTotalsCalc;
import com.cynevio.fieldmetrics.pojos.HolderOutletVisits_toggleDetailView;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderYears;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Visits;
import com.cynevio.fieldmetrics.pojos.Holder_Request;
import com.cynevio.fieldmetrics.pojos.Value;

import adapters.MonthsSpinnerAdapter;
import adapters.OutletSearchAdapter;
import adapters.OutletVisitsAdapter;
import adapters.YearsSpinnerAdapter;

import listeners.OutletSearchListener;
import listeners.OutletVisitsListener;

import app.remote.requests.DataSourceReportRequest;

import app.tasks.SaveOutletVisitsTask;
import app.tasks.VisitsLoadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class activity_outlet_visits extends AppCompatActivity implements OutletVisitsListener,
        OutletSearchListener {

    /**
     * View references; initViews binds all of them, and every handler and callback below assumes
     * it has already run.
     */
    ConstraintLayout timeAndSalesLayout, searchBoxFooterLayout, fetchSectionLayout, timeSummaryLayout, hoursWorkedLayout;
    TextView daysWorkedText, distanceCoveredText;
    TextView fetchVisitsText, displayPlaceHolder;
    TextView showMoreText;
    AutoCompleteTextView searchVisitsEdit;
    TextView fetchAfreshLabel, searchOutletsText, clearSearchText;
    ImageView toggleFetchSectionImage;
    TextView startDateGrandText, endDateGrandText;
    TextView salesLabel, salesTotalText, ordersLabel, ordersTotalText;
    TextView expectedVisitsText, actualVisitsText, completedVisitsText, achievementText;
    TextView hoursWorkedText, avgTimePerOutletText;
    CheckBox showHideDetailsCheckBox;
    ExpandableListView visitExpandableListView;
    MonthsSpinnerAdapter spinnerMonthsAdapter;
    YearsSpinnerAdapter spinnerYearsAdapter;
    /**
     * The one progress dialog shared by showProgress and dismissProgress; each showProgress call
     * replaces this reference, so dismissProgress can only close the most recent dialog.
     */
    ProgressDialog dialog;
    Spinner spinnerYears, spinnerMonths;

    /**
     * The save task started most recently by storeVisits.
     */
    SaveOutletVisitsTask saveOutletVisitsTask;
    Resources resources;
    OutletSearchAdapter searchAdapter;
    DataService dataService;

    /**
     * The server-date lookup task started most recently by fetchVisitsFromServer or
     * fetchAllVisits.
     */
    FetchVisitsTask fetchVisitsTask;
    /**
     * Tells SaveOutletVisitsTask whether the response covers a whole year with no lower date
     * bound; fetchVisits recomputes it each time it builds a request, and storeVisits reads it
     * when the response arrives.
     */
    boolean blnFetchingAllData = false;
    /**
     * Both flags start true so the first onItemSelected from each spinner, which follows the
     * initial setSelection, is ignored; after that every user pick resets the fetch button and
     * reloads from local data.
     */
    boolean yearSelectedOnce = true;
    boolean monthSelectedOnce = true;
    /**
     * Index of the single group kept open in the expandable list; starts at group 0.
     */
    int expandedGroupIndex = 0;
    int intDelay = 500;
    int pendingCount = 0;
    /**
     * The details checkbox posts its toggle event only while this is false; onCreate clears it
     * only after initViews has restored the checkbox state.
     */
    boolean suppressingEvents = true;
    /**
     * While true, the first touch on the search field opens the suggestion drop-down instead of
     * the keyboard; once it is false, touches get default handling.
     */
    boolean callDropDownSelectionEvent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);
        // Registration comes before initViews because initViews already starts the first load, and
        // that load can end in events this activity subscribes to.
        EventBus.getDefault().register(this);
        resources = getResources();
        // Must be set before initViews, because initViews ends in loadMonthsSpinner, which can
        // call syncVisitsIfNeeded, and that method queries dataService straight away.
        dataService = baseFieldMetrics.getDataService();
        initViews();
        suppressingEvents = false;
        // Starts with the soft keyboard hidden, even though the screen contains a text field.
        activity_outlet_visits.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate; EventBus keeps a reference to registered
        // subscribers, so without this a destroyed activity would go on receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Fills the grand-totals panel from a totals event. Achievement is completed / expected: 45
     * completed of 60 expected gives ratio 0.75, which is formatted by AppUtils.formatPercentage
     * and coloured by getPercentColor. With 0 expected and 5 completed the text is the
     * one-hundred-percent string. With both at 0 it stays the zero-percent string.
     */
    @Subscribe
    public void onEvent(HolderOutletVisitGrandTotalsCalc holderOutletVisitGrandTotalsCalc) {
        // Hiding everything first means the hours panel is shown again only when one of the
        // preference or user checks below asks for it.
        hideSummaryViews();
        try {
            // The event can arrive while the activity is finishing; in that case the views are
            // left alone.
            if (!this.isFinishing()) {
                timeSummaryLayout.setVisibility(View.VISIBLE);
                timeAndSalesLayout.setVisibility(View.VISIBLE);
                String strStartDateGrand = holderOutletVisitGrandTotalsCalc.getStrStartDateGrand();
                String strEndDateGrand = holderOutletVisitGrandTotalsCalc.getStrEndDateGrand();
                // A null or empty start or end date is shown as "Unknown" instead of a blank
                // field.
                if (!AppUtils.isNotNullOrEmpty(strStartDateGrand)) strStartDateGrand = "Unknown";
                if (!AppUtils.isNotNullOrEmpty(strEndDateGrand)) strEndDateGrand = "Unknown";
                boolean blnShowDetails = AppUtils.getBooleanPref(activity_outlet_visits.this, "field_metrics", "ShowOutletVisitsDetails", false);
                startDateGrandText.setText(strStartDateGrand);
                endDateGrandText.setText(strEndDateGrand);
                // Sales and orders are hidden by default; only the AGT-user branch below shows
                // them again.
                salesLabel.setVisibility(View.GONE);
                salesTotalText.setVisibility(View.GONE);
                ordersLabel.setVisibility(View.GONE);
                ordersTotalText.setVisibility(View.GONE);
                int intTotalActualGrand = holderOutletVisitGrandTotalsCalc.getIntTotalActualGrand();
                int intTotalExpectedGrand = holderOutletVisitGrandTotalsCalc.getIntTotalExpectedGrand();
                int intTotalCompletedGrand = holderOutletVisitGrandTotalsCalc.getIntTotalCompletedGrand();
                expectedVisitsText.setText(String.valueOf(intTotalExpectedGrand));
                actualVisitsText.setText(String.valueOf(intTotalActualGrand));
                completedVisitsText.setText(String.valueOf(intTotalCompletedGrand));
                hoursWorkedText.setText(holderOutletVisitGrandTotalsCalc.getStrTotHoursInFieldGrand());
                avgTimePerOutletText.setText(holderOutletVisitGrandTotalsCalc.getStrAvgTimePerVisitGrand());
                distanceCoveredText.setText(holderOutletVisitGrandTotalsCalc.getApproxDistanceCoveredGrand());
                daysWorkedText.setText(String.valueOf(holderOutletVisitGrandTotalsCalc.getIntDaysWorkedGrand()));
                achievementText.setText("0%");
                String strAchievementGrand = getString(R.string.zero_percent);
                try {
                    if (intTotalExpectedGrand > 0) {
                        // Both counts are turned into floats before dividing, so 45 / 60 gives
                        // 0.75 rather than integer 0.
                        float ratio = Float.valueOf(intTotalCompletedGrand) / Float.valueOf(intTotalExpectedGrand);
                        strAchievementGrand = AppUtils.formatPercentage(ratio, 1);
                        try {
                            achievementText.setTextColor(resources.getColor(AppUtils.getPercentColor(ratio)));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (intTotalCompletedGrand > 0) {
                        strAchievementGrand = getString(R.string.one_hundred_percent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                achievementText.setText(strAchievementGrand);
                timeSummaryLayout.setVisibility(View.VISIBLE); // it will be constantly visible

                // This is the preference written by toggleHoursWorked, so a panel the user opened
                // stays open across reloads.
                if ((AppUtils.getBooleanPref(activity_outlet_visits.this, "field_metrics", "constHoursWorkedGrandIsVisible", false))) {
                    hoursWorkedLayout.setVisibility(View.VISIBLE);
                }

                // For AGT users, sales and order totals are shown; orders are hidden again when
                // their total is exactly 0.
                if (holderOutletVisitGrandTotalsCalc.isBlnIsAGTUser()) {
                    salesLabel.setVisibility(View.VISIBLE);
                    salesTotalText.setVisibility(View.VISIBLE);
                    ordersLabel.setVisibility(View.VISIBLE);
                    ordersTotalText.setVisibility(View.VISIBLE);
                    salesTotalText.setText(AppUtils.numberFormat.format(holderOutletVisitGrandTotalsCalc.getDblSalesGrandTotal()));
                    ordersTotalText.setText(AppUtils.numberFormat.format(holderOutletVisitGrandTotalsCalc.getDblOrdersGrandTotal()));
                    if (holderOutletVisitGrandTotalsCalc.getDblOrdersGrandTotal() == 0D) {
                        ordersLabel.setVisibility(View.GONE);
                        ordersTotalText.setVisibility(View.GONE);
                    }
                    // With details switched on, the hours panel reopens only when the stored
                    // header-detail preference matches the showmore string, ignoring case; the
                    // preference defaults to the hide string.
                    if (blnShowDetails) {
                        String strVisibility = AppUtils.getStringPref(activity_outlet_visits.this, "field_metrics", "blnShowOutletVisitsHeaderDetail", getString(R.string.hide));
                        if (strVisibility.compareToIgnoreCase(getString(R.string.showmore)) == 0) {
                            //toggled to visible
                            hoursWorkedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // For other users, the details preference alone decides whether the hours
                    // panel is shown.
                    if (blnShowDetails) {
                        hoursWorkedLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (showHideDetailsCheckBox.isChecked()) {
                    timeSummaryLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

            // Any failure is logged and swallowed, so the panel can be left partly filled.
            Log.d("KUSH", "onEvent: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * Binds every view, wires the click, touch, list and checkbox listeners, and restores the
     * checkbox and show-more label from preferences. It ends by filling the spinners, which starts
     * the first data load.
     */
    private void initViews() {
        toggleFetchSectionImage = (ImageView) findViewById(R.id.imgToggleFetchSection);
        fetchSectionLayout = (ConstraintLayout) findViewById(R.id.constFetchSection);
        searchBoxFooterLayout = (ConstraintLayout) findViewById(R.id.constSearchBoxFooter);
        spinnerYears = (Spinner) findViewById(R.id.spinnerYears2);
        spinnerYears.setPrompt("Year");
        spinnerMonths = (Spinner) findViewById(R.id.spinnerMonths);
        spinnerMonths.setPrompt("Month");
        showHideDetailsCheckBox = (CheckBox) findViewById(R.id.chkShowHideDetails);
        fetchAfreshLabel = (TextView) findViewById(R.id.lblFetchAfresh);
        searchOutletsText = (TextView) findViewById(R.id.txtSearchOutlets);
        clearSearchText = (TextView) findViewById(R.id.txtClearSearch);
        fetchVisitsText = (TextView) findViewById(R.id.txtFetchVisits);
        visitExpandableListView = (ExpandableListView) findViewById(R.id.ExpandableListViewVisits);
        // The list stays hidden behind the placeholder until showOutletVisits has at least one day
        // group to show.
        visitExpandableListView.setVisibility(View.GONE);
        startDateGrandText = (TextView) findViewById(R.id.txtStartDateGrand);
        endDateGrandText = (TextView) findViewById(R.id.txtEndDateGrand);
        salesLabel = (TextView) findViewById(R.id.lblSalesGrand);
        salesTotalText = (TextView) findViewById(R.id.txtSalesGrandTot);
        ordersLabel = (TextView) findViewById(R.id.lblOrdersGrand);
        ordersTotalText = (TextView) findViewById(R.id.txtOrdersGrandTot);
        timeSummaryLayout = (ConstraintLayout) findViewById(R.id.constTimeSummary);
        hoursWorkedLayout = (ConstraintLayout) findViewById(R.id.constHoursWorkedGrand);
        expectedVisitsText = (TextView) findViewById(R.id.txtExpectedGrand);
        actualVisitsText = (TextView) findViewById(R.id.txtActualVisitsGrand);
        completedVisitsText = (TextView) findViewById(R.id.txtCompletedVisitsGrand);
        achievementText = (TextView) findViewById(R.id.txtAchievementGrand);
        hoursWorkedText = (TextView) findViewById(R.id.txtHoursWorkedGrand);
        avgTimePerOutletText = (TextView) findViewById(R.id.txtAvgTimePerOutletGrand);
        distanceCoveredText = (TextView) findViewById(R.id.txtDistanceCoveredGrand);
        daysWorkedText = (TextView) findViewById(R.id.txtDaysWorkedGrand);
        showMoreText = (TextView) findViewById(R.id.txtShowMore);
        timeAndSalesLayout = (ConstraintLayout) findViewById(R.id.constTimeAndSales);
        searchVisitsEdit = (AutoCompleteTextView) findViewById(R.id.editSearchVisits);
        searchOutletsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSearchTerms = searchVisitsEdit.getText().toString();
                // A search needs more than two characters: "ab" only shows the toast, while "abc"
                // hides the keyboard and summary and runs a filtered local load for the selected
                // year and month.
                if (AppUtils.isNotNullOrEmpty(strSearchTerms) && strSearchTerms.length() > 2) {
                    AppUtils.hideKeyboard(activity_outlet_visits.this);
                    hideSummaryViews();
                    reloadVisits(strSearchTerms);
                } else {
                    AppUtils.showToast(activity_outlet_visits.this, "Enter a minimum of 3 Characters to search", Toast.LENGTH_SHORT);
                }
            }
        });

        clearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also reloads the selected year and month with no filter, so
                // the full list returns.
                searchVisitsEdit.setText("");
                reloadVisits(null);
            }
        });
        searchVisitsEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked. The first press hides the keyboard, opens the
                // drop-down and returns true, so the field does not handle that touch; after the
                // flag is cleared it returns false and the field behaves normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (callDropDownSelectionEvent) {
                            AppUtils.hideKeyboard(activity_outlet_visits.this);
                            searchVisitsEdit.showDropDown(); // To show on touch
                            callDropDownSelectionEvent = false;
                            return true;

                        }
                }
                return false;
            }
        });
        // The checkbox is restored from its stored preference, and the show-more label matches the
        // stored hours-panel visibility.
        boolean blnShowDetails = AppUtils.getBooleanPref(activity_outlet_visits.this, "field_metrics", "ShowOutletVisitsDetails", false);
        showHideDetailsCheckBox.setChecked(blnShowDetails);
        if (AppUtils.getBooleanPref(activity_outlet_visits.this, "field_metrics", "constHoursWorkedGrandIsVisible", false)) {
            showMoreText.setText(getString(R.string.hide));
        } else {
            showMoreText.setText(getString(R.string.showmore));
        }
        showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleHoursWorked();
            }
        });
        // The summary panels stay hidden until a grand-totals event fills them.
        timeSummaryLayout.setVisibility(View.GONE);
        timeAndSalesLayout.setVisibility(View.GONE);
        // Accordion behaviour: with group 2 open, expanding group 5 collapses 2 and records 5,
        // while re-expanding the recorded group collapses nothing.
        visitExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                if (expandedGroupIndex != -1 && i != expandedGroupIndex) {
                    visitExpandableListView.collapseGroup(expandedGroupIndex);
                }
                expandedGroupIndex = i;
            }
        });
        // Toggles the group itself and returns true, so the list's default click handling does not
        // toggle it a second time; setSelectedGroup then scrolls the group into view.
        visitExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!parent.isGroupExpanded(groupPosition)) {
                    parent.expandGroup(groupPosition);
                } else {
                    parent.collapseGroup(groupPosition);
                }
                parent.setSelectedGroup(groupPosition);
                return true;
            }
        });
        displayPlaceHolder = (TextView) findViewById(R.id.txtDisplayPlaceHolder);
        displayPlaceHolder.setVisibility(View.VISIBLE);

        fetchVisitsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which action runs depends on the button label: setFetchButtonState(true) puts
                // the Fetch text there after a spinner change, while a successful response
                // restores "Refresh". Fetch asks to download the chosen month; any other label
                // runs syncVisitsIfNeeded. Both need isOnline to be true.
                boolean isOnline = AppUtils.isOnline(true, activity_outlet_visits.this);
                String strLabel = fetchVisitsText.getText().toString();
                if (strLabel.compareToIgnoreCase(getResources().getString(R.string.strFetch)) == 0 && isOnline) {
                    if (spinnerYears != null) {
                        HolderYears holderYears = (HolderYears) spinnerYears.getSelectedItem();
                        int intYear = holderYears.getYear();
                        if (spinnerMonths != null) {
                            HolderMonths holderMonths = (HolderMonths) spinnerMonths.getSelectedItem();
                            String strMonth = holderMonths.getMonthName();
                            int intMonthID = holderMonths.getMonthID();
                            boolean canDownload = true;
                            //cannot  fetch future dated data
                            int CurrentMonth = AppUtils.getCurrentMonthId();
                            int CurrentYear = AppUtils.getCurrentYear();
                            // Future months are refused only within the current year. If the
                            // current month id is 4, picking 7 in this year shows the toast, but
                            // month 7 of an earlier year is allowed.
                            if ((CurrentYear == intYear) && intMonthID > CurrentMonth) {
                                AppUtils.showToast(activity_outlet_visits.this, "Can only fetch data from the past! :).", Toast.LENGTH_SHORT);
                                canDownload = false;
                            }

                            if (canDownload) {
                                if (AppUtils.isNotNullOrEmpty(strMonth)) {
                                    // Month id 0 is the whole-year entry. Passing "all" makes
                                    // confirmFetch request the full year with no date bound, and
                                    // nothing happens when the month name is empty.
                                    if (intMonthID == 0) {
                                        confirmFetch(intMonthID, intYear, "all");
                                    } else {
                                        confirmFetch(intMonthID, intYear, strMonth);
                                    }
                                }
                            }
                        } else {
                            AppUtils.showToast(activity_outlet_visits.this, "No Month Selected", Toast.LENGTH_SHORT);
                        }

                    } else {
                        AppUtils.showToast(activity_outlet_visits.this, "Year Not Selected!", Toast.LENGTH_SHORT);
                    }
                } else {
                    if (isOnline) {
                        syncVisitsIfNeeded();
                    }
                }
            }
        });
        // Each user toggle posts a detail-view event; the subscriber at the end of this class
        // receives it and reloads the visit list.
        showHideDetailsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!suppressingEvents) {
                    HolderOutletVisits_toggleDetailView dataSourcePosition = new HolderOutletVisits_toggleDetailView();
                    dataSourcePosition.setBlnShowDetail(b);
                    EventBus.getDefault().post(dataSourcePosition);
                }

            }
        });

        // Called last because filling the spinners starts a load that uses the views bound above.
        loadYearsSpinner();
    }

    /**
     * Sets the fetch button look. false gives the "Refresh" label on background 9; true replaces
     * it with the Fetch string on background 7. The fetch click handler reads this label to decide
     * between downloading one month and a sync.
     */
    private void setFetchButtonState(boolean blnEnable) {
        fetchVisitsText.setPadding(0, 0, 0, 0);
        fetchVisitsText.invalidate();
        fetchVisitsText.setPadding(10, 8, 10, 8);
        fetchVisitsText.setText("Refresh");
        fetchVisitsText.setBackgroundResource(R.drawable.selector_card_background9);
        if (blnEnable) {
            fetchVisitsText.setText(R.string.strFetch);
            fetchVisitsText.setBackgroundResource(R.drawable.selector_card_background7);
        }
    }

    /**
     * Adapter currently attached to the visits list; showOutletVisits replaces it on every
     * successful load.
     */
    OutletVisitsAdapter outletVisitsAdapter1;

    /**
     * Flips the hours panel and saves the choice in the preference read by onEvent and initViews.
     * isShown is also false when an ancestor view is hidden, and in that case the tap always goes
     * to the show branch.
     */
    private void toggleHoursWorked() {
        if (!hoursWorkedLayout.isShown()) {
            showMoreText.setText(getString(R.string.hide));
            AppUtils.setBooleanPref(activity_outlet_visits.this, "field_metrics", "constHoursWorkedGrandIsVisible", true);
            hoursWorkedLayout.setVisibility(View.VISIBLE);
        } else {
            showMoreText.setText(getString(R.string.showmore));
            AppUtils.setBooleanPref(activity_outlet_visits.this, "field_metrics", "constHoursWorkedGrandIsVisible", false);
            hoursWorkedLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Asks before downloading. "all" calls fetchVisits directly with no date bound for the whole
     * year. A named month goes through fetchVisitsFromServer, which first looks up a date in the
     * background and then requests only visits after it. The dialog is not shown while the
     * activity is finishing, when its window may be going away.
     */
    private void confirmFetch(final int intMonthID, final int year, final String strMonth) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Confirm Fetching Data for " + strMonth + "-" + year + "? \n (Kindly be patient as the data may be alot)");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.outlets_48);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (strMonth.compareToIgnoreCase("all") == 0) {
                    fetchVisits(null, intMonthID, year);
                } else {
                    fetchVisitsFromServer(intMonthID, year);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.showToast(activity_outlet_visits.this, "Nothing done", Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        if (!isFinishing()) {
            alert11.show();
        }
    }

    /**
     * Starts from the placeholder state and only shows the list when the result has at least one
     * day group. Null input, null groups or empty groups end in the no-data message. The search
     * box is refilled from the result's outlets, and when search terms are present the adapter is
     * rebuilt with them so the list reflects the filter.
     */
    private void showOutletVisits(Holder_OutletVisitsMother holder_OutletVisitsMother) {
        visitExpandableListView.setVisibility(View.GONE);
        displayPlaceHolder.setVisibility(View.VISIBLE);
        if (holder_OutletVisitsMother != null && holder_OutletVisitsMother.getArrGroupsOfDaysWorked() != null) {
            if (holder_OutletVisitsMother.getArrGroupsOfDaysWorked().size() > 0) {
                populateOutletSearch(holder_OutletVisitsMother.getArrOutlets());
                displayPlaceHolder.setVisibility(View.GONE);
                visitExpandableListView.setVisibility(View.VISIBLE);
                outletVisitsAdapter1 = new OutletVisitsAdapter(activity_outlet_visits.this, holder_OutletVisitsMother);
                String strSearchTerms = holder_OutletVisitsMother.getStrSearchTerms();
                if (strSearchTerms != null) {
                    outletVisitsAdapter1 = new OutletVisitsAdapter(activity_outlet_visits.this, holder_OutletVisitsMother, strSearchTerms);
                }
                visitExpandableListView.setAdapter(outletVisitsAdapter1);
            } else {
                showNoDataMessage();
            }
        } else {
            showNoDataMessage();
        }
    }

    /**
     * Background step of a sync. It reads a date string from dataService, using the year and month
     * overload when monthID is not 0. When the device is online that string becomes the lower date
     * bound for fetchVisits; when offline the local data is loaded instead.
     */
    class FetchVisitsTask extends AsyncTask<Void, Void, String> {

        int monthID = 0;
        int intYear = 0;
        String resultJson = "";

        public FetchVisitsTask(int monthID, int intYear) {
            this.monthID = monthID;
            this.intYear = intYear;
        }

        /**
         * Leaves monthID and intYear at 0, so doInBackground uses the user-only lookup and
         * fetchVisits later gets year 0, which buildVisitRequests leaves out of the filters.
         */
        public FetchVisitsTask() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String UserID = AppUtils.getLoggedInUserId(activity_outlet_visits.this);
                if (monthID != 0) {
                    resultJson = dataService.getLastVisitDay(UserID, this.intYear, this.monthID);
                } else {
                    resultJson = dataService.getLastVisitDay(UserID);
                }
            } catch (Exception e) {
                // A failed lookup leaves resultJson as "". That still takes fetchVisits' dated
                // branch, but buildVisitRequests adds no date filter for an empty string.
                Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(String s) {
            if (AppUtils.isOnline(false, activity_outlet_visits.this)) {
                fetchVisits(s, monthID, intYear);
            } else {
                loadVisitsLocal(intYear, monthID);
                AppUtils.showToast(activity_outlet_visits.this, "Internet if off.\nfetching local", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the filter list, shows a progress dialog and queues one Volley request. A null
     * strDateTo with month 0 is the only case that sets blnFetchingAllData. Month 0 becomes "all",
     * so no month filter is sent, and a non-null strDateTo adds a lower date bound. The response
     * handler stores the data for the year and month currently selected in the spinners, not the
     * values passed in.
     */
    private void fetchVisits(String strDateTo, int intMonthID, int intYear) {
        blnFetchingAllData = false;
        String strBaseUrl = AppUtils.DeviceFlags.getBaseUrl();
        String UserID = AppUtils.getLoggedInUserId(activity_outlet_visits.this);

        ArrayList<Holder_Request> reportArguments = null;
        if (strDateTo == null) {
            if (intMonthID == 0) {
                blnFetchingAllData = true;
                reportArguments = buildVisitRequests(String.valueOf(intYear), "all", UserID, null);
                showProgress("Fetching All Visits for " + String.valueOf(intYear) + "\n\nthis may take some time");
            } else {
                reportArguments = buildVisitRequests(String.valueOf(intYear), String.valueOf(intMonthID), UserID, null);
                String strMonth = AppUtils.getMonthName(intMonthID, false);
                showProgress("Fetching All Visits for " + strMonth + "-" + intYear + "\n\nthis may take some time");
            }
        } else {

            if (intMonthID == 0) {
                reportArguments = buildVisitRequests(String.valueOf(intYear), "all", UserID, strDateTo);
                showProgress("Fetching Visits After " + strDateTo + "\n\nthis may take some time");
            } else {
                String strMonth = AppUtils.getMonthName(intMonthID, false);
                reportArguments = buildVisitRequests(String.valueOf(intYear), String.valueOf(intMonthID), UserID, strDateTo);
                showProgress("Fetching Visits for " + strMonth + "-" + intYear + "\n\nthis may take some time");
            }
        }

        try {
            Request<?> dataSourceReportRequest = DataSourceReportRequest.postDataSourceReport(String.valueOf(AppUtils.DeviceFlags.getDataSourceId()), reportArguments, new Response.Listener<ArrayList<Holder_Outlet_Visits>>() {
                @Override
                public void onResponse(ArrayList<Holder_Outlet_Visits> response) {
                    // Marks the sync as done; loadMonthsSpinner reads this preference to load
                    // local data instead of syncing on the next start.
                    AppUtils.setBooleanPref(activity_outlet_visits.this, "field_metrics", "LatestOutletVisitsFetchDoneToday", true);
                    // A finished fetch puts the button back to "Refresh", so the next tap runs a
                    // sync instead of a month download.
                    setFetchButtonState(false);

                    dismissProgress();
                    HolderYears holderYears = null;
                    HolderMonths holderMonths = null;
                    try {
                        holderYears = (HolderYears) spinnerYears.getSelectedItem();
                        holderMonths = (HolderMonths) spinnerMonths.getSelectedItem();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppUtils.setFetchingVisits(activity_outlet_visits.this, false);
                    // A non-empty response is saved, and the save callback then shows it; an empty
                    // or null response only reloads what is already stored.
                    if (response != null && !response.isEmpty()) {
                        AppUtils.showToast(activity_outlet_visits.this, ("Found " + response.size() + " Records."), Toast.LENGTH_SHORT);
                        storeVisits(response, holderYears.getYear(), holderMonths.getMonthID());
                    } else {
                        loadVisitsLocal(holderYears.getYear(), holderMonths.getMonthID());
                        AppUtils.showToast(activity_outlet_visits.this, "Sorry,No New Data found on Server.", Toast.LENGTH_LONG);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Both outcomes clear the fetching flag and close the dialog, so a failed
                    // request does not leave the progress dialog on screen.
                    AppUtils.setFetchingVisits(activity_outlet_visits.this, false);
                    dismissProgress();
                    try {
                        String message = error.getMessage();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            int statusCode = networkResponse.statusCode;
                        }
                        AppUtils.showToast(activity_outlet_visits.this, "Error obtaining Data.\nKindly Check your" + " Data and Connection then try again.\nInform Supervisor if this keeps happening", Toast.LENGTH_LONG);
                        String errorMessage = error.toString();
                        if (!activity_outlet_visits.this.isFinishing()) {
                            AppUtils.logError(activity_outlet_visits.this, error, "Error obtaining Data.\nKindly Check your Data and Connection then try again.\nInform Supervisor if this keeps happening" + "Actual Error is " + errorMessage);
                        }

                    } catch (Exception e) {
                        AppUtils.showToast(activity_outlet_visits.this, "Abnormal Error Occured. Try again", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
            });
            int socketTimeout = 300000;//5 minutes
            // Volley's DefaultRetryPolicy with a 300000 ms timeout, 1 retry and multiplier 1: the
            // first try waits up to 5 minutes, and the retry's timeout grows to 300000 + 300000 ×
            // 1 = 600000 ms.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            dataSourceReportRequest.setRetryPolicy(policy);
            baseFieldMetrics.addToRequestQueue(dataSourceReportRequest);
        } catch (Exception e) {
            Log.d("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchQuestionSets: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the report filters in this order: Year equals, MonthIndex equals, MerchandizerUserID
     * equals, and DateToVisit greater than. Only the user filter is always present. Year is
     * skipped when it parses to 0 or fails to parse, month is skipped for "all", and the date is
     * skipped when null or empty. For example ("0", "all", userId, null) yields just the user
     * filter.
     */
    private ArrayList<Holder_Request> buildVisitRequests(String strYear, String strMonth, String strUserID, String strDateTo) {
        //prepare the arguments for sending the request
        ArrayList<Holder_Request> reportArguments = new ArrayList<>();
        try {
            if (AppUtils.isNotNullOrEmpty(strYear)) {
                int intYear = 0;
                try {
                    // A non-numeric year such as "abc" throws, is caught and leaves intYear at 0,
                    // so no year filter is added.
                    intYear = Integer.valueOf(strYear);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (intYear != 0) {
                    //1.Year
                    Holder_Request holderRequestYear = new Holder_Request();
                    holderRequestYear.setFieldID(AppUtils.DeviceFlags.getFieldIdYear());
                    holderRequestYear.setFieldAlias("Year");
                    holderRequestYear.setOperator("=");
                    holderRequestYear.setDataSourceID(AppUtils.DeviceFlags.getDataSourceId());
                    holderRequestYear.setOperatorID(0);
                    ArrayList<Value> arrayListUserID = new ArrayList<>();
                    Value valueUserID = new Value();
                    valueUserID.setValue(strYear);
                    arrayListUserID.add(valueUserID);
                    holderRequestYear.setValues(arrayListUserID);
                    reportArguments.add(holderRequestYear);
                }
            }
            // A null month would throw here; the outer catch then returns only the filters built
            // so far.
            if (strMonth.compareToIgnoreCase("all") != 0) {
                //2.MonthID
                Holder_Request holderRequestMonth = new Holder_Request();
                holderRequestMonth.setFieldID(AppUtils.DeviceFlags.getFieldIdMonth());
                holderRequestMonth.setFieldAlias("MonthIndex");
                holderRequestMonth.setOperator("=");
                holderRequestMonth.setDataSourceID(AppUtils.DeviceFlags.getDataSourceId());
                holderRequestMonth.setOperatorID(0);
                ArrayList<Value> arrayListUserID = new ArrayList<>();
                Value valueUserID = new Value();
                valueUserID.setValue(strMonth);
                arrayListUserID.add(valueUserID);
                holderRequestMonth.setValues(arrayListUserID);
                reportArguments.add(holderRequestMonth);
            }
            //3.UserID
            Holder_Request holderRequestUserID = new Holder_Request();
            holderRequestUserID.setFieldID(AppUtils.DeviceFlags.getFieldIdMerchandizer());
            holderRequestUserID.setFieldAlias("MerchandizerUserID");
            holderRequestUserID.setOperator("=");
            holderRequestUserID.setOperatorID(0);
            holderRequestUserID.setDataSourceID(AppUtils.DeviceFlags.getDataSourceId());
            ArrayList<Value> arrayListUserID1 = new ArrayList<>();
            Value valueUserID1 = new Value();
            valueUserID1.setValue(strUserID);
            arrayListUserID1.add(valueUserID1);
            holderRequestUserID.setValues(arrayListUserID1);
            reportArguments.add(holderRequestUserID);


            //4.DateVisitDay
            if (AppUtils.isNotNullOrEmpty(strDateTo)) {
                // date > some Date
                Holder_Request holderRequestDateToVisit = new Holder_Request();
                holderRequestDateToVisit.setFieldID(AppUtils.DeviceFlags.getFieldIdDate());
                holderRequestDateToVisit.setFieldAlias("DateToVisit");
                holderRequestDateToVisit.setOperator(">");
                // Operator id 2 goes with ">", while every equality filter above uses id 0.
                holderRequestDateToVisit.setOperatorID(2);// ">":2
                holderRequestDateToVisit.setDataSourceID(AppUtils.DeviceFlags.getDataSourceId());
                ArrayList<Value> arrayListValues2 = new ArrayList<>();
                Value valueLastSyncDate = new Value();
                valueLastSyncDate.setValue(strDateTo);
                arrayListValues2.add(valueLastSyncDate);
                holderRequestDateToVisit.setValues(arrayListValues2);
                reportArguments.add(holderRequestDateToVisit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportArguments;
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside the other tasks
     * instead of queueing behind them on AsyncTask's default serial executor.
     */
    public void fetchVisitsFromServer(int intMonthID, int intYear) {
        fetchVisitsTask = new FetchVisitsTask(intMonthID, intYear);
        fetchVisitsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * No-arg task: looks up a date for the user alone and later fetches across all years after
     * that date.
     */
    public void fetchAllVisits() {
        fetchVisitsTask = new FetchVisitsTask();
        fetchVisitsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The local load task started most recently, by either loadVisitsLocal or loadFilteredVisits.
     */
    VisitsLoadTask asyncLoader;

    /**
     * Passes on blnFetchingAllData as fetchVisits last set it. The task gets this activity as
     * listener, so its result comes back through onOutletVisitsSaved.
     */
    public void storeVisits(ArrayList<Holder_Outlet_Visits> holder_outlet_visitsArrayList, int Year, int Month) {

        saveOutletVisitsTask = new SaveOutletVisitsTask(activity_outlet_visits.this, holder_outlet_visitsArrayList, blnFetchingAllData, Year, Month);
        saveOutletVisitsTask.setListener(activity_outlet_visits.this);
        saveOutletVisitsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Replaces the placeholder text; the toast uses the application context, so it does not depend
     * on this activity's window.
     */
    public void showNoDataMessage() {
        displayPlaceHolder.setText("No data was found to display");
        AppUtils.showToast(baseFieldMetrics.getAppContext(), "Either Error Occurred or No data to display", Toast.LENGTH_SHORT);
    }

    /**
     * Result of a local load, either filtered or unfiltered; the keyboard is closed before the
     * list is redrawn.
     */
    @Override
    public void onOutletVisitsLoaded(Holder_OutletVisitsMother holder_outlet_visits) {
        AppUtils.hideKeyboard(activity_outlet_visits.this);
        showOutletVisits(holder_outlet_visits);
    }

    /**
     * Fills the months, selects the current month and attaches the listener, whose first callback
     * is skipped through monthSelectedOnce. Then it decides the first load: with no fetch recorded
     * in LatestOutletVisitsFetchDoneToday it syncs with the server, otherwise it loads local data
     * for the selected year and month.
     */
    private void loadMonthsSpinner() {
        spinnerMonths.setVisibility(View.VISIBLE);
        List<HolderMonths> monthsList = AppUtils.getMonthsList(this);
        if (monthsList != null && monthsList.size() > 0) {
            spinnerMonthsAdapter = new MonthsSpinnerAdapter(this, monthsList);
            spinnerMonths.setAdapter(spinnerMonthsAdapter);
            int CurrentMonth = AppUtils.getCurrentMonthId();
            // The whole list is scanned; if several entries had the current month id, the last
            // match would stay selected.
            for (int i = 0; i < monthsList.size(); i++) {
                if (CurrentMonth == monthsList.get(i).getMonthID()) {
                    spinnerMonths.setSelection(i);
                }
            }
            spinnerMonths.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String strText = spinnerMonths.getSelectedItem().toString();
                    if (!monthSelectedOnce) {
                        setFetchButtonState(true);
                        if (AppUtils.isNotNullOrEmpty(strText)) {
                            hideSummaryViews();
                            reloadVisits(null);
                        }
                    }
                    monthSelectedOnce = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (!(AppUtils.getBooleanPref(activity_outlet_visits.this, "field_metrics", "LatestOutletVisitsFetchDoneToday", false))) {
            syncVisitsIfNeeded();
        } else {
            try {
                HolderYears holderYears = (HolderYears) spinnerYears.getSelectedItem();
                HolderMonths holderMonths = (HolderMonths) spinnerMonths.getSelectedItem();
                loadVisitsLocal(holderYears.getYear(), holderMonths.getMonthID());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hides the three summary panels together so a new load or search never shows totals from the
     * previous selection.
     */
    private void hideSummaryViews() {
        timeAndSalesLayout.setVisibility(View.GONE);
        timeSummaryLayout.setVisibility(View.GONE);
        hoursWorkedLayout.setVisibility(View.GONE);
    }


    /**
     * Fills the years, selects the entry whose text equals the current year and attaches the
     * listener. It must run before loadMonthsSpinner, which it calls last, because the months step
     * reads the selected year for its first local load.
     */
    private void loadYearsSpinner() {
        spinnerYears.setVisibility(View.VISIBLE);
        int intCurrentYear = AppUtils.getCurrentYear();
        ArrayList<HolderYears> yearsList = AppUtils.getYearsList(1, intCurrentYear);
        if (yearsList != null && yearsList.size() > 0) {
            spinnerYearsAdapter = new YearsSpinnerAdapter(this, yearsList);
            spinnerYears.setAdapter(spinnerYearsAdapter);
            for (int i = 0; i < yearsList.size(); i++) {
                String strYear = yearsList.get(i).getYearAsString();
                if (strYear.compareToIgnoreCase(String.valueOf(intCurrentYear)) == 0) {
                    spinnerYears.setSelection(i);
                }

            }
            spinnerYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String strText = spinnerYears.getSelectedItem().toString();
                    // Any later year change reloads from local data and switches the button label
                    // to Fetch, so downloading the new year needs a separate tap.
                    if (!yearSelectedOnce) {
                        setFetchButtonState(true);
                        if (spinnerMonths != null) {
                            try {
                                hideSummaryViews();
                                reloadVisits(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    yearSelectedOnce = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        loadMonthsSpinner();
    }

    /**
     * Shows the shared progress dialog. Above KitKat it uses the rounded style with only a
     * message; otherwise it uses ProgressDialog.show with a title, indeterminate and cancelable.
     * Failures are printed and ignored.
     */
    public void showProgress(String message) {
        try {
            if (!isFinishing() && !isFinishing()) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    dialog = new ProgressDialog(activity_outlet_visits.this, R.style.KAlertDialog_Rounded);
                    dialog.setMessage(message);
                    dialog.show();
                } else {
                    dialog = ProgressDialog.show(activity_outlet_visits.this, "Please wait", message, true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save-task callback. The list is shown first, which also fills the search box from the saved
     * data's outlets. That search adapter is then replaced by arrayListOutletsToAdd, and the
     * dialog is closed again, which is harmless once onResponse has closed it.
     */
    @Override
    public void onOutletVisitsSaved(boolean blnStoringPerformed, int numberOfVisitsLoadedIntoDB, Holder_OutletVisitsMother holder_outlet_visits, ArrayList<HolderOutlets> arrayListOutletsToAdd) {
        showOutletVisits(holder_outlet_visits);
        populateOutletSearch(arrayListOutletsToAdd);
        dismissProgress();
    }

    /**
     * Closes the dialog only while the activity is not finishing and the dialog is showing, and
     * swallows any error from dismiss.
     */
    public void dismissProgress() {
        if (dialog != null && !this.isFinishing()) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.d("KUSH", "dismissDialog:error " + e.getMessage());
            }
        }
    }

    /**
     * Decides how much to download. With 0 stored visits for the user, it fetches the whole
     * current year, but only if confirmInternetRequired returns true. Otherwise the no-arg
     * FetchVisitsTask requests only visits after a stored date. fetchVisits recomputes
     * blnFetchingAllData itself, so the value set here is replaced when the request is built.
     */
    public void syncVisitsIfNeeded() {
        int intVisitRecordsFound = dataService.getOutletVisitCount(AppUtils.getLoggedInUserId(activity_outlet_visits.this));
        if (intVisitRecordsFound == 0) {
            blnFetchingAllData = true;
            //nothing stored locally: fetch all for the current year
            if (AppUtils.confirmInternetRequired(activity_outlet_visits.this, "Internet Required to Update Visits data")) {
                fetchVisits(null, 0, AppUtils.getCurrentYear());
            }
        } else {
            blnFetchingAllData = false;
            //fetch only since the last Visit day found in Local db
            fetchAllVisits();
        }
    }

    /**
     * Unfiltered local read for one year and month; the result arrives in onOutletVisitsLoaded.
     */
    public void loadVisitsLocal(int intYear, int intMonthID) {
        asyncLoader = new VisitsLoadTask(activity_outlet_visits.this, intYear, intMonthID);
        asyncLoader.setListener(activity_outlet_visits.this);
        asyncLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as loadVisitsLocal, but the task also receives the search term.
     */
    public void loadFilteredVisits(int intYear, int intMonthID, String SearchTerm) {
        asyncLoader = new VisitsLoadTask(activity_outlet_visits.this, intYear, intMonthID, SearchTerm);
        asyncLoader.setListener(activity_outlet_visits.this);
        asyncLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Threshold 1 makes suggestions appear after a single typed character; each call replaces the
     * previous adapter.
     */
    public void populateOutletSearch(ArrayList<HolderOutlets> visitsOutletsList) {
        searchVisitsEdit.setThreshold(1);
        searchAdapter = new OutletSearchAdapter(this, visitsOutletsList);
        searchVisitsEdit.setAdapter(searchAdapter);
    }


    /**
     * Reloads from local data using the two spinners. Nothing happens if either selection is null
     * or the year is not above 0, and month 0 is passed on unchanged. A non-empty term uses the
     * filtered loader, and null or empty uses the full one.
     */
    private void reloadVisits(String SearchTerm) {
        try {
            HolderYears holderYears = (HolderYears) spinnerYears.getSelectedItem();
            HolderMonths holderMonths = (HolderMonths) spinnerMonths.getSelectedItem();
            if (holderYears != null && holderMonths != null) {
                int intYear = holderYears.getYear();
                int intMonthID = holderMonths.getMonthID();
                if (intYear > 0) {
                    if (AppUtils.isNotNullOrEmpty(SearchTerm)) {
                        loadFilteredVisits(intYear, intMonthID, SearchTerm);
                    } else {
                        //load everything
                        loadVisitsLocal(intYear, intMonthID);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Detail toggle posted by the checkbox: the list reloads for the current year and month with
     * no search term, so an active search filter is dropped.
     */
    @Subscribe
    public void onEvent(HolderOutletVisits_toggleDetailView eventToggleVisitDetail) {
        reloadVisits(null);
    }

}
