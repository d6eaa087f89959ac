/*
 * Shows a one-day performance summary for the field user, switching between sales figures and
 * order figures by the showingSales flag. onCreate reads that flag from the launching intent, then
 * bindViews wires the views and click handlers and ends by calling loadSummary, which runs a
 * DaysSummaryTask on the thread pool with this activity as its DaySummaryListener.
 * onDaySummaryLoaded resets every figure to a dash, hides all optional target rows, fills values
 * from the first header of the result, reveals each target row only when its target (and usually
 * its actual) is positive, and finally loads the SKU breakdown list. The Qty/Cases toggle and the
 * set-targets screen both reload the summary; the screenshot button shares an image of the whole
 * scroll content.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.pojos.day_summary_header_with_detail;
import com.cynevio.fieldmetrics.pojos.daysSummary_detail;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.DaySalesAdapter;

import app.tasks.DaysSummaryTask;

import java.util.ArrayList;

import listeners.DaySummaryListener;

/**
 * Holds the view references assigned in bindViews and the mode flags that decide what
 * onDaySummaryLoaded renders; it receives loaded data through the DaySummaryListener interface.
 */
public class activity_day_sales_summary extends AppCompatActivity implements DaySummaryListener {

    Activity activity;
    Bundle extras;
    DataService session;
    private FirebaseAnalytics analytics;
    Resources resources;

    ScrollView summaryScroll;

    TextView headerText;
    TextView salesGrandLabel;
    TextView salesGrandTotalText;
    TextView targetLabel;
    TextView targetText;
    TextView casesSoldLabel;
    TextView casesSoldText;
    TextView casesAchvdLabel;
    TextView casesAchvdText;
    TextView dailyCasesTargetLabel;
    TextView dailyCasesTargetText;
    TextView qtyLabel;
    TextView volumeSoldLabel;
    TextView volumeSoldText;
    TextView volumeTargetLabel;
    TextView volumeTargetText;
    TextView volumeAchvLabel;
    TextView volumeAchvText;
    TextView expectedCallsLabel;
    TextView expectedCallsText;
    TextView actVsExpLabel;
    TextView actVsExpText;
    TextView achvPercentageLabel;

    TextView totalVisitsText;
    TextView productiveCallsText;
    TextView areasCoveredText;
    TextView hitRateText;
    TextView achvVsTargetText;
    TextView startTimeText;
    TextView endTimeText;
    TextView durationText;
    TextView avgTimePerVisitText;
    TextView distanceCoveredText;

    TextView totalLinesSoldText;
    TextView lppcText;
    TextView closeButton;
    TextView setTargetsButton;
    TextView screenshotButton;

    TextView lppcAchvLabel;
    TextView lppcAchvText;
    TextView lppcTargetLabel;
    TextView lppcTargetText;

    ConstraintLayout outletVisitsHeader;
    ConstraintLayout skuAnalysisLayout;
    ListView skuListView;

    /**
     * Replaced with a new adapter each time a non-empty SKU list is rendered; an empty list leaves
     * the previous adapter in place.
     */
    DaySalesAdapter skuAdapter;
    /**
     * True renders sales figures, false renders order figures. It is read by loadSummary, passed
     * to the set-targets screen and selects the branch in onDaySummaryLoaded.
     */
    boolean showingSales;
    String currentKey = "";
    int currentMode = 0;
    String currentLabel = "";
    String currentDetail = "";
    String currentSubtitle = "";
    boolean pendingReload = false;
    boolean pendingRefresh = false;
    String currentFilter = "";
    /**
     * Re-read from shared preferences on every render, defaulting to true; the label then reads
     * Qty when true and Cases when false.
     */
    boolean qtyNotCases;
    private final Handler handler = new Handler();
    int selectedIndex = 0;

    /**
     * Two defaults meet here: with no extras bundle at all, showingSales keeps the Java default
     * false (orders mode), while a bundle that lacks the key yields true (sales mode).
     */
    private void loadIntentExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            setShowingSales(extras.getBoolean("blnShowingSales", true));
        }
    }

    /**
     * Must run after setContentView so findViewById finds the layout's views. loadSummary is
     * called last, so every view field used by onDaySummaryLoaded is assigned before a load is
     * started.
     */
    private void bindViews() {
        summaryScroll = findViewById(R.id.constDaySummary);
        headerText = findViewById(R.id.txtHeaderSalesOrOrders);
        salesGrandLabel = findViewById(R.id.lblSalesGrand);
        targetLabel = findViewById(R.id.lblTarget);
        targetText = findViewById(R.id.txtTarget);
        totalVisitsText = findViewById(R.id.txtTotalVisits);
        productiveCallsText = findViewById(R.id.txtProductiveCalls);
        salesGrandTotalText = findViewById(R.id.txtSalesGrandTot);
        targetText = findViewById(R.id.txtTarget);
        areasCoveredText = findViewById(R.id.txtAreasCovered);
        hitRateText = findViewById(R.id.txtHitRate);
        achvVsTargetText = findViewById(R.id.txtSalesOrOrdersAchvVsTarget);
        startTimeText = findViewById(R.id.txtStarttime);
        endTimeText = findViewById(R.id.txtEndtime);
        durationText = findViewById(R.id.txtDuration);
        avgTimePerVisitText = findViewById(R.id.txtAvgTimePerVisit);
        distanceCoveredText = findViewById(R.id.txtDistanceCovered);
        expectedCallsLabel = findViewById(R.id.lblExpectedCallsPerDay);
        expectedCallsText = findViewById(R.id.txtExpectedCallsPerDay);
        actVsExpLabel = findViewById(R.id.lblActVsExpCallsPercent);
        actVsExpText = findViewById(R.id.txtActVsExpCallsPercent);
        totalLinesSoldText = findViewById(R.id.txtTotalLineSold);
        lppcText = findViewById(R.id.txtLPPC);
        closeButton = findViewById(R.id.txtClose);
        screenshotButton = findViewById(R.id.txtTakeScreenshot);
        skuListView = findViewById(R.id.lstSkuAnalysis);
        outletVisitsHeader = findViewById(R.id.constOutletVisitsHeader);
        skuAnalysisLayout = findViewById(R.id.constSkuAnalysis);
        casesSoldLabel = findViewById(R.id.lblCasesSold);
        casesSoldText = findViewById(R.id.txtCasesSold);
        casesAchvdLabel = findViewById(R.id.lblCasesAchvd);
        casesAchvdText = findViewById(R.id.txtCasesAchvd);
        dailyCasesTargetText = findViewById(R.id.txtDailyCasesTarget);
        dailyCasesTargetLabel = findViewById(R.id.lblDailyCasesTarget);
        volumeSoldLabel = findViewById(R.id.lblVolumeSold);
        volumeSoldText = findViewById(R.id.txtVolumeSold);
        volumeTargetLabel = findViewById(R.id.lblVolumeTarget);
        volumeTargetText = findViewById(R.id.txtVolumeTarget);
        volumeAchvLabel = findViewById(R.id.lblVolumeAchv);
        volumeAchvText = findViewById(R.id.txtVolumeAchv);
        achvPercentageLabel = findViewById(R.id.lblSalesOrOrdersAchvPercentage);

        lppcTargetLabel = findViewById(R.id.lblLPPCTarget);
        lppcTargetText = findViewById(R.id.txtLPPCTarget);

        lppcAchvLabel = findViewById(R.id.lblLPPCAchv);
        lppcAchvText = findViewById(R.id.txtLPPCAchv);

        qtyLabel = findViewById(R.id.lblQty);
        // Tapping the Qty/Cases label flips the stored preference and triggers a full reload.
        qtyLabel.setOnClickListener(v -> toggleQtyMode());

        closeButton.setOnClickListener(v -> finish());

        screenshotButton = findViewById(R.id.txtTakeScreenshot);
        // Passes summaryScroll itself, so the image covers the whole summary rather than just the
        // visible part.
        screenshotButton.setOnClickListener(v -> shareScreenshot(summaryScroll));

        setTargetsButton = findViewById(R.id.txtSetTargets);
        // Opens the targets screen in the current sales/orders mode so the targets edited there
        // match what this screen shows.
        setTargetsButton.setOnClickListener(v -> {
            Intent in = new Intent(activity_day_sales_summary.this, activity_set_targets.class);
            in.putExtra("blnShowingSales", showingSales);
            // onActivityResult reloads only when the returned result code is 321; the request code
            // passed here is not checked there.
            startActivityForResult(in, 321);
        });

        loadSummary();
    }

    /**
     * Renders the scroll view's first child at its full measured height and width, so rows
     * scrolled off screen are included, saves the bitmap to the cache through AppUtils and hands
     * the saved result to the share helper. Any exception, including a NullPointerException if the
     * scroll view has no child, is printed and swallowed, so nothing visible happens on failure.
     */
    private void shareScreenshot(ScrollView scrollView) {
        try {
            AppUtils.shareImage(activity_day_sales_summary.this, AppUtils.saveBitmapToCache(activity_day_sales_summary.this,
                    AppUtils.getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleQtyMode() {
        // The label's current text is the state: "Qty" in any letter case switches to Cases and
        // stores false; any other text switches to Qty and stores true.
        if (qtyLabel.getText().toString().compareToIgnoreCase("Qty") == 0) {
            qtyLabel.setText("Cases");
            // ---------------- Save Qty Not Cases Mode ----------------
            AppUtils.saveSharedPrefBoolean(activity_day_sales_summary.this, "field_metrics", "DaySalesSummaryShowingQtyNotCases", false);
        } else {
            qtyLabel.setText("Qty");
            // ---------------- Save Qty Not Cases Mode ----------------
            AppUtils.saveSharedPrefBoolean(activity_day_sales_summary.this, "field_metrics", "DaySalesSummaryShowingQtyNotCases", true);
        }
        // The reload makes onDaySummaryLoaded re-read the preference and set the label again from
        // the stored value, so the text set above is overwritten by the same value.
        loadSummary();
    }

    private void showSkuList(final boolean showingSales, final ArrayList<daysSummary_detail> skuAnalysisList) {
        try {
            // With an empty list nothing changes: the old rows stay and no scroll happens.
            if (skuAnalysisList.size() > 0) {
                // ---------------- Load List ----------------
                skuAdapter = new DaySalesAdapter(activity_day_sales_summary.this, skuAnalysisList, showingSales);
                skuListView.setAdapter(skuAdapter);
                // Called after setAdapter so the sizing helper works from the new rows; the list
                // sits inside the summary scroll view.
                AppUtils.setListViewHeightBasedOnChildren(skuListView);
                // Brings the outlet-visits section into view after the SKU list has been resized.
                scrollToOutletHeader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a fresh task. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks
     * instead of waiting on the default serial queue, so quick repeated toggles start independent
     * tasks.
     */
    public void loadSummary() {
        DaysSummaryTask task = new DaysSummaryTask(this, null, showingSales);
        // Registers this activity as the listener; onDaySummaryLoaded is the method of that
        // interface that renders the data.
        task.setCallback(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads when the returned result code, not the request code, equals 321; any other
        // result leaves the screen as it is.
        if (resultCode == 321) {
            loadSummary();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_sales_summary);

        // Kept as a field because the shared-preference read in onDaySummaryLoaded uses it as its
        // context.
        activity = this;
        resources = getResources();
        session = baseFieldMetrics.getDataService();
        analytics = FirebaseAnalytics.getInstance(this);
        // Tags analytics events from this screen with the current app user's id.
        analytics.setUserId(AppUtils.getUserId(activity));

        // Must precede bindViews, because bindViews starts the first load and loadSummary passes
        // showingSales to the task.
        loadIntentExtras();

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and then runs the default back handling. Every key,
        // back included, returns false, reporting the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            super.onBackPressed();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume so the app-wide base class can tell whether one
        // of its screens is in the foreground.
        baseFieldMetrics.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posted rather than run inline so the scroll waits for the queued layout pass; only after
     * layout does outletVisitsHeader.getTop() account for the list's new height.
     */
    public void scrollToOutletHeader() {
        summaryScroll.post(new Runnable() {
            @Override
            public void run() {
                summaryScroll.scrollTo(0, outletVisitsHeader.getTop());
            }
        });
    }

    /**
     * Changing the flag does not reload by itself; the next loadSummary call picks it up.
     */
    public void setShowingSales(boolean showingSales) {
        this.showingSales = showingSales;
    }

    @Override
    public void onDaySummaryLoaded(ArrayList<day_summary_header_with_detail> daySummaryToShow) {
        // Every figure is reset to a dash first so values from a previous render, after a toggle
        // or a target change, never remain when a field is not filled again below.
        totalVisitsText.setText("-");
        productiveCallsText.setText("-");
        salesGrandTotalText.setText("-");
        targetText.setText("-");
        areasCoveredText.setText("-");
        hitRateText.setText("-");
        achvVsTargetText.setText("-");
        startTimeText.setText("-");
        endTimeText.setText("-");
        durationText.setText("-");
        avgTimePerVisitText.setText("-");
        distanceCoveredText.setText("-");
        expectedCallsText.setText("-");
        actVsExpText.setText("-");
        totalLinesSoldText.setText("-");
        lppcText.setText("-");

        // All optional target and comparison rows start hidden; each block below reveals only the
        // rows whose guard passes.
        salesGrandLabel.setVisibility(View.GONE);
        targetText.setVisibility(View.GONE);
        targetLabel.setVisibility(View.GONE);
        achvVsTargetText.setVisibility(View.GONE);
        casesSoldLabel.setVisibility(View.GONE);
        casesSoldText.setVisibility(View.GONE);
        casesAchvdLabel.setVisibility(View.GONE);
        casesAchvdText.setVisibility(View.GONE);
        dailyCasesTargetText.setVisibility(View.GONE);
        dailyCasesTargetLabel.setVisibility(View.GONE);
        volumeSoldLabel.setVisibility(View.GONE);
        volumeSoldText.setVisibility(View.GONE);
        volumeTargetLabel.setVisibility(View.GONE);
        volumeTargetText.setVisibility(View.GONE);
        volumeAchvLabel.setVisibility(View.GONE);
        volumeAchvText.setVisibility(View.GONE);
        achvPercentageLabel.setVisibility(View.GONE);
        lppcAchvLabel.setVisibility(View.GONE);
        lppcAchvText.setVisibility(View.GONE);
        lppcTargetLabel.setVisibility(View.GONE);
        lppcTargetText.setVisibility(View.GONE);
        expectedCallsLabel.setVisibility(View.GONE);
        expectedCallsText.setVisibility(View.GONE);
        actVsExpLabel.setVisibility(View.GONE);
        actVsExpText.setVisibility(View.GONE);

        // Read once per render. A value of 1 makes actual-versus-expected calls use productive
        // outlets; any other value uses all visited outlets.
        int showingPostSales = AppUtils.DeviceFlags.getPostSalesMode();

        try {
            // An empty result shows a toast and returns, leaving the dashes, the hidden rows and
            // the previous SKU list on screen.
            if (daySummaryToShow.size() <= 0) {
                AppUtils.showToast(activity_day_sales_summary.this, "No Data Found");
                return;
            }
            // Only the first element of the result is used, for both the header figures and the
            // SKU rows.
            ArrayList<daysSummary_detail> arrSkuDetails = daySummaryToShow.get(0).getArrSkuDetails();

            // Sales and orders figures are both read here; the showingSales branch below picks
            // which set is displayed.
            int allSalesOutletsCount = daySummaryToShow.get(0).getDaysSummary_header().getAllSalesOutletsCount();
            int productiveSalesOutletsCount = daySummaryToShow.get(0).getDaysSummary_header().getProductiveSalesOutletsCount();
            int allOrdersOutletsCount = daySummaryToShow.get(0).getDaysSummary_header().getAllOrdersOutletsCount();
            int productiveOrdersOutletsCount = daySummaryToShow.get(0).getDaysSummary_header().getProductiveOrdersOutletsCount();
            daySummaryToShow.get(0).getDaysSummary_header().getDistinctSalesSkus();
            daySummaryToShow.get(0).getDaysSummary_header().getDistinctOrdersSkus();
            int soldLinesCount = daySummaryToShow.get(0).getDaysSummary_header().getSoldLinesCount();
            int ordersLinesCount = daySummaryToShow.get(0).getDaysSummary_header().getOrderslinesCount();
            daySummaryToShow.get(0).getDaysSummary_header().getSoldDistinctLinesCount();
            daySummaryToShow.get(0).getDaysSummary_header().getOrdersDistinctLinesCount();
            daySummaryToShow.get(0).getDaysSummary_header().getStartTime();
            daySummaryToShow.get(0).getDaysSummary_header().getEndTime();
            long startTimeMillis = daySummaryToShow.get(0).getDaysSummary_header().getStartTimeMillis();
            long endTimeMillis = daySummaryToShow.get(0).getDaysSummary_header().getEndTimeMillis();
            // Starts as the sales target but is reused below as scratch space for each
            // achieved-versus-target ratio.
            double salesTarget2 = daySummaryToShow.get(0).getDaysSummary_header().getSalesTarget();
            String areasCovered = daySummaryToShow.get(0).getDaysSummary_header().getAreasCovered();
            double hitRateSales = daySummaryToShow.get(0).getDaysSummary_header().getHitRateSales();
            double hitRateOrders = daySummaryToShow.get(0).getDaysSummary_header().getHitRateOrders();
            daySummaryToShow.get(0).getDaysSummary_header().getDurationTotalInOutlets();
            daySummaryToShow.get(0).getDaysSummary_header().getOrdersQty();
            daySummaryToShow.get(0).getDaysSummary_header().getSalesQty();
            double ordersValue = daySummaryToShow.get(0).getDaysSummary_header().getOrdersValue();
            double salesValue = daySummaryToShow.get(0).getDaysSummary_header().getSalesValue();
            String averageTimePerVisit = daySummaryToShow.get(0).getDaysSummary_header().getAvgTimePerVisit();
            String hoursInField = daySummaryToShow.get(0).getDaysSummary_header().getHoursInField();
            double distanceCovered = daySummaryToShow.get(0).getDaysSummary_header().getDistanceCovered();
            daySummaryToShow.get(0).getDaysSummary_header().getExpVsActCallsSalesPercentage();
            daySummaryToShow.get(0).getDaysSummary_header().getExpVsActCallsOrdersPercentage();
            double currentSalesLPPC = daySummaryToShow.get(0).getDaysSummary_header().getSalesLPPC();
            double currentOrdersLPPC = daySummaryToShow.get(0).getDaysSummary_header().getOrdersLPPC();
            double lppcSalesTarget = daySummaryToShow.get(0).getDaysSummary_header().getLPPCSalesTarget();
            double lppcOrderTarget = daySummaryToShow.get(0).getDaysSummary_header().getLPPCOrdersTarget();
            String reportingUserToShow = daySummaryToShow.get(0).getDaysSummary_header().getUserName();
            double dailySalesTargetValue = daySummaryToShow.get(0).getDaysSummary_header().getSalesTarget();
            double dailySalesVisitsTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailySalesVisitsTarget();
            double dailyOrdersVisitsTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailyOrdersVisitsTarget();
            double dailySalesCasesTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailySalesCasesTarget();
            double dailyOrdersCasesTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailyOrdersCasesTarget();
            double dailyOrdersTargetValue = daySummaryToShow.get(0).getDaysSummary_header().getOrdersTarget();
            double dailySalesVolumeTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailySalesVolumeTarget();
            double dailyOrdersVolumeTarget = daySummaryToShow.get(0).getDaysSummary_header().getDailyOrdersVolumeTarget();
            double totalSalesCases = daySummaryToShow.get(0).getDaysSummary_header().getSalesCasesTot();
            double totalOrdersCases = daySummaryToShow.get(0).getDaysSummary_header().getOrderCasesTot();
            double totalSalesVolume = daySummaryToShow.get(0).getDaysSummary_header().getSalesVolumeTot();
            double totalOrdersVolume = daySummaryToShow.get(0).getDaysSummary_header().getOrderVolumeTot();

            // The date shown comes from the device clock at render time, not from the loaded data.
            String effectiveSalesDate = AppUtils.formatDate(System.currentTimeMillis());
            String deviceID = AppUtils.getDeviceId(activity_day_sales_summary.this);

            // Header text is the user name and date on the first line, then the device id on a
            // second line.
            headerText.setText(reportingUserToShow + " " + effectiveSalesDate + "\n" + deviceID);
            // Reset to Qty and switched to Cases only if the stored preference is false, so the
            // label always matches the saved mode after a reload.
            qtyLabel.setText("Qty");
            // ---------------- Load Qty Not Cases Mode ----------------
            qtyNotCases = AppUtils.getSharedPrefBoolean(activity, "field_metrics", "DaySalesSummaryShowingQtyNotCases", true);
            if (!qtyNotCases) {
                qtyLabel.setText("Cases");
            }

            // Sales branch: every figure below comes from the sales set of the header.
            if (showingSales) {
                salesGrandLabel.setVisibility(View.VISIBLE);
                salesGrandTotalText.setVisibility(View.VISIBLE);
                // The target block needs both a positive target and positive sales, so a day with
                // no sales keeps the target rows hidden and avoids dividing by a zero target.
                if ((dailySalesTargetValue > 0) && (salesValue > 0)) {
                    // Placeholder text; it stays visible only if a later step in this block
                    // throws, since the catch below stops all further updates.
                    achvVsTargetText.setText("No Data");
                    achvPercentageLabel.setVisibility(View.VISIBLE);
                    targetLabel.setVisibility(View.VISIBLE);
                    targetText.setVisibility(View.VISIBLE);
                    achvVsTargetText.setVisibility(View.VISIBLE);
                    targetText.setText(AppUtils.numberFormat.format(dailySalesTargetValue));
                    // Achievement as a fraction: target 1000 and sales 850 give 0.85, formatted
                    // with zero decimals by formatPercent.
                    salesTarget2 = salesValue / dailySalesTargetValue;
                    String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                    achvVsTargetText.setText(achvTarget2);
                    AppUtils.setTargetAchievementColor(resources, salesTarget2, achvVsTargetText);
                    // Remaining amount: 1000 - 850 = 150 shows as "bal. target (150)". With sales
                    // of 1200 the balance is -200, so the label is replaced by "over achieved by
                    // (200)" in green.
                    double achvBalanceTarget4 = dailySalesTargetValue - salesValue;
                    achvPercentageLabel.setText("Achv%\nbal. target (" + AppUtils.numberFormat.format(achvBalanceTarget4) + ")");
                    if (achvBalanceTarget4 < 0) {
                        achvPercentageLabel.setText("Achv%\nover achieved\nby (" + AppUtils.numberFormat.format(Math.abs(achvBalanceTarget4)) + ")");
                        achvPercentageLabel.setTextColor(resources.getColor(R.color.medium_sea_green));
                    }
                }
                // Placeholder for the LPPC achievement, which stays hidden unless both LPPC values
                // below are positive.
                lppcAchvText.setText("0");
                // LPPC achievement is current over target: a current LPPC of 3.2 against a target
                // of 4 gives 0.8.
                if ((lppcSalesTarget > 0) && (currentSalesLPPC > 0)) {
                    lppcTargetLabel.setVisibility(View.VISIBLE);
                    lppcTargetText.setVisibility(View.VISIBLE);
                    lppcTargetText.setText(AppUtils.numberFormat.format(lppcSalesTarget));
                    lppcAchvLabel.setVisibility(View.VISIBLE);
                    salesTarget2 = currentSalesLPPC / lppcSalesTarget;
                    String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                    lppcAchvText.setText(achvTarget2);
                    AppUtils.setPercentColor(resources, salesTarget2, lppcAchvText);
                    lppcAchvText.setVisibility(View.VISIBLE);
                }

                // Volume rows appear only when the device flag enables volume and some volume was
                // sold; the target part also needs a positive target, which guards the division.
                if ((AppUtils.DeviceFlags.getShowVolume() == 1) && (totalSalesVolume > 0)) {
                    volumeSoldLabel.setVisibility(View.VISIBLE);
                    volumeSoldText.setVisibility(View.VISIBLE);
                    volumeSoldText.setText(AppUtils.formatDecimal(totalSalesVolume));
                    if (dailySalesVolumeTarget > 0) {
                        volumeTargetLabel.setVisibility(View.VISIBLE);
                        volumeTargetText.setVisibility(View.VISIBLE);
                        volumeTargetText.setText(AppUtils.formatDecimal(dailySalesVolumeTarget));
                        volumeAchvLabel.setVisibility(View.VISIBLE);
                        volumeAchvText.setVisibility(View.VISIBLE);
                        // Example: 45 sold against a target of 60 gives 0.75.
                        salesTarget2 = totalSalesVolume / dailySalesVolumeTarget;
                        String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                        volumeAchvText.setText(achvTarget2);
                        AppUtils.setPercentColor(resources, salesTarget2, volumeAchvText);
                    }
                }
                // When cases were sold, the Qty/Cases label is styled white on the primary card
                // background; otherwise it gets dark text on yellow.
                if (totalSalesCases > 0) {
                    qtyLabel.setTextColor(resources.getColor(android.R.color.white));
                    qtyLabel.setBackground(resources.getDrawable(R.drawable.selector_card_backgroundshape_light_prim));

                    casesSoldLabel.setVisibility(View.VISIBLE);
                    casesSoldText.setVisibility(View.VISIBLE);
                    casesSoldText.setText(AppUtils.formatDecimal(totalSalesCases));
                    if (dailySalesCasesTarget > 0) {
                        dailyCasesTargetLabel.setVisibility(View.VISIBLE);
                        dailyCasesTargetText.setVisibility(View.VISIBLE);
                        dailyCasesTargetText.setText(AppUtils.formatDecimal(dailySalesCasesTarget));
                        casesAchvdLabel.setVisibility(View.VISIBLE);
                        // Example: 18 cases sold against a daily target of 24 gives 0.75.
                        salesTarget2 = totalSalesCases / dailySalesCasesTarget;
                        casesAchvdText.setVisibility(View.VISIBLE);
                        String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                        casesAchvdText.setText(achvTarget2);
                        AppUtils.setPercentColor(resources, salesTarget2, casesAchvdText);
                    }
                } else {
                    qtyLabel.setTextColor(resources.getColor(android.R.color.secondary_text_dark));
                    qtyLabel.setBackground(resources.getDrawable(R.color.Yellow_ExcelType));
                }

                // In sales mode the expected-calls rows are shown as soon as a visits target
                // exists, even if no outlet was visited yet.
                if (dailySalesVisitsTarget > 0) {
                    expectedCallsLabel.setVisibility(View.VISIBLE);
                    expectedCallsText.setVisibility(View.VISIBLE);
                    actVsExpLabel.setVisibility(View.VISIBLE);
                    actVsExpText.setVisibility(View.VISIBLE);
                }

                totalVisitsText.setText(AppUtils.numberFormat.format(allSalesOutletsCount));
                productiveCallsText.setText(AppUtils.numberFormat.format(productiveSalesOutletsCount));
                salesGrandTotalText.setText(AppUtils.numberFormat.format(salesValue));
                areasCoveredText.setText(areasCovered);
                String hitRate = AppUtils.formatPercent(hitRateSales, 0);
                hitRateText.setText(hitRate);
                AppUtils.setPercentColor(resources, hitRateSales, hitRateText);
                startTimeText.setText(AppUtils.formatTime(startTimeMillis));
                endTimeText.setText(AppUtils.formatTime(endTimeMillis));
                durationText.setText(hoursInField);
                avgTimePerVisitText.setText(averageTimePerVisit);
                distanceCoveredText.setText(AppUtils.formatDistance(distanceCovered));

                if (dailySalesVisitsTarget > 0) {
                    expectedCallsText.setText(AppUtils.numberFormat.format(dailySalesVisitsTarget));
                    // Default shown when the relevant outlet count is zero; the counts below
                    // overwrite it when positive.
                    String actVsExpCalls = AppUtils.formatPercentage(0, 0);
                    actVsExpText.setText(actVsExpCalls);
                    // Post-sales mode measures only productive calls against the target; otherwise
                    // every visited outlet counts.
                    if (showingPostSales == 1) {
                        if (productiveSalesOutletsCount > 0) {
                            // Cast to double so the division is not integer division: 15
                            // productive outlets against a target of 20 gives 0.75 instead of 0.
                            double relValue = (double) productiveSalesOutletsCount / (double) dailySalesVisitsTarget;
                            actVsExpText.setText(AppUtils.formatPercent(relValue, 0));
                            AppUtils.setPercentColor(resources, relValue, actVsExpText);
                        }
                    } else {
                        if (allSalesOutletsCount > 0) {
                            double relValue = (double) allSalesOutletsCount / (double) dailySalesVisitsTarget;
                            actVsExpText.setText(AppUtils.formatPercent(relValue, 0));
                            AppUtils.setPercentColor(resources, relValue, actVsExpText);
                        }
                    }
                }
                // Lines sold and LPPC are always filled, whatever the targets.
                totalLinesSoldText.setText(AppUtils.numberFormat.format(soldLinesCount));
                lppcText.setText(AppUtils.formatDecimal(currentSalesLPPC));
            } else {
                // Orders branch: the grand-total label is renamed and every figure comes from the
                // orders set of the header.
                salesGrandLabel.setVisibility(View.VISIBLE);
                salesGrandLabel.setText("Total Orders");
                salesGrandTotalText.setVisibility(View.VISIBLE);
                // Unlike sales mode, only a positive target is needed here, so a day with no
                // orders still shows the target with a ratio of 0.
                if (dailyOrdersTargetValue > 0) {
                    achvVsTargetText.setText("No Data");
                    achvPercentageLabel.setVisibility(View.VISIBLE);
                    targetLabel.setVisibility(View.VISIBLE);
                    targetText.setVisibility(View.VISIBLE);
                    achvVsTargetText.setVisibility(View.VISIBLE);
                    targetText.setText(AppUtils.numberFormat.format(dailyOrdersTargetValue));
                    salesTarget2 = ordersValue / dailyOrdersTargetValue;
                    String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                    achvVsTargetText.setText(achvTarget2);
                    double achvBalanceTarget4 = dailyOrdersTargetValue - ordersValue;
                    // Math.abs is applied in both wordings: target 500 and orders 650 give -150,
                    // so the label becomes "over achieved by (150)" in green.
                    achvPercentageLabel.setText("Achv%\nbal. target (" + AppUtils.numberFormat.format(Math.abs(achvBalanceTarget4)) + ")");
                    if (achvBalanceTarget4 < 0) {
                        achvPercentageLabel.setText("Achv%\nover achieved\nby (" + AppUtils.numberFormat.format(Math.abs(achvBalanceTarget4)) + ")");
                        achvPercentageLabel.setTextColor(resources.getColor(R.color.medium_sea_green));
                    }
                    // Colour is applied after both label texts are settled, using the same ratio
                    // computed above.
                    AppUtils.setTargetAchievementColor(resources, salesTarget2, achvVsTargetText);
                }
                lppcAchvText.setText("0");

                // Same rule as sales mode: both the LPPC target and the current orders LPPC must
                // be positive.
                if ((lppcOrderTarget > 0) && (currentOrdersLPPC > 0)) {
                    lppcTargetLabel.setVisibility(View.VISIBLE);
                    lppcTargetText.setVisibility(View.VISIBLE);
                    lppcTargetText.setText(AppUtils.numberFormat.format(lppcOrderTarget));
                    lppcAchvLabel.setVisibility(View.VISIBLE);
                    salesTarget2 = currentOrdersLPPC / lppcOrderTarget;
                    String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                    lppcAchvText.setText(achvTarget2);
                    AppUtils.setPercentColor(resources, salesTarget2, lppcAchvText);
                    lppcAchvText.setVisibility(View.VISIBLE);
                }
                // Volume rows for orders follow the same flag, positive-volume and positive-target
                // guards as the sales branch.
                if ((AppUtils.DeviceFlags.getShowVolume() == 1) && (totalOrdersVolume > 0)) {
                    volumeSoldLabel.setVisibility(View.VISIBLE);
                    volumeSoldText.setVisibility(View.VISIBLE);
                    volumeSoldText.setText(AppUtils.formatDecimal(totalOrdersVolume));
                    if (dailyOrdersVolumeTarget > 0) {
                        volumeTargetLabel.setVisibility(View.VISIBLE);
                        volumeTargetText.setVisibility(View.VISIBLE);
                        volumeTargetText.setText(AppUtils.formatDecimal(dailyOrdersVolumeTarget));
                        volumeAchvLabel.setVisibility(View.VISIBLE);
                        volumeAchvText.setVisibility(View.VISIBLE);
                        salesTarget2 = totalOrdersVolume / dailyOrdersVolumeTarget;
                        String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                        volumeAchvText.setText(achvTarget2);
                        AppUtils.setPercentColor(resources, salesTarget2, volumeAchvText);
                    }
                }
                // Cases rows and the label styling mirror the sales branch, using order cases and
                // the orders cases target.
                if (totalOrdersCases > 0) {
                    qtyLabel.setTextColor(resources.getColor(android.R.color.white));
                    qtyLabel.setBackground(resources.getDrawable(R.drawable.selector_card_backgroundshape_light_prim));

                    casesSoldLabel.setVisibility(View.VISIBLE);
                    casesSoldText.setVisibility(View.VISIBLE);
                    casesSoldText.setText(AppUtils.formatDecimal(totalOrdersCases));
                    if (dailyOrdersCasesTarget > 0) {
                        dailyCasesTargetLabel.setVisibility(View.VISIBLE);
                        dailyCasesTargetText.setVisibility(View.VISIBLE);
                        dailyCasesTargetText.setText(AppUtils.formatDecimal(dailyOrdersCasesTarget));
                        casesAchvdLabel.setVisibility(View.VISIBLE);
                        salesTarget2 = totalOrdersCases / dailyOrdersCasesTarget;
                        casesAchvdText.setVisibility(View.VISIBLE);
                        String achvTarget2 = AppUtils.formatPercent(salesTarget2, 0);
                        casesAchvdText.setText(achvTarget2);
                        AppUtils.setPercentColor(resources, salesTarget2, casesAchvdText);
                    }
                } else {
                    qtyLabel.setTextColor(resources.getColor(android.R.color.secondary_text_dark));
                    qtyLabel.setBackground(resources.getDrawable(R.color.Yellow_ExcelType));
                }


                // Visits, productive calls, value, hit rate and lines all come from the orders
                // counterparts of the sales fields.
                totalVisitsText.setText(AppUtils.numberFormat.format(allOrdersOutletsCount));
                productiveCallsText.setText(AppUtils.numberFormat.format(productiveOrdersOutletsCount));
                salesGrandTotalText.setText(AppUtils.numberFormat.format(ordersValue));
                areasCoveredText.setText(areasCovered);
                String hitRate = AppUtils.formatPercent(hitRateOrders, 0);
                hitRateText.setText(hitRate);
                AppUtils.setPercentColor(resources, hitRateOrders, hitRateText);
                startTimeText.setText(AppUtils.formatTime(startTimeMillis));
                endTimeText.setText(AppUtils.formatTime(endTimeMillis));
                durationText.setText(hoursInField);
                avgTimePerVisitText.setText(averageTimePerVisit);
                distanceCoveredText.setText(AppUtils.formatDistance(distanceCovered));
                // Unlike sales mode, the actual-versus-expected rows are revealed only when the
                // relevant outlet count is positive, so with zero visits the zero percentage set
                // here stays hidden.
                if (dailyOrdersVisitsTarget > 0) {
                    expectedCallsLabel.setVisibility(View.VISIBLE);
                    expectedCallsText.setVisibility(View.VISIBLE);
                    expectedCallsText.setText(AppUtils.numberFormat.format(dailyOrdersVisitsTarget));
                    String actVsExpCalls = AppUtils.formatPercentage(0, 0);
                    actVsExpText.setText(actVsExpCalls);
                    if (showingPostSales == 1) {
                        if (productiveOrdersOutletsCount > 0) {
                            actVsExpLabel.setVisibility(View.VISIBLE);
                            actVsExpText.setVisibility(View.VISIBLE);
                            // Example: 12 productive order outlets against a target of 16 gives
                            // 0.75.
                            double relValue = (double) productiveOrdersOutletsCount / (double) dailyOrdersVisitsTarget;
                            actVsExpText.setText(AppUtils.formatPercent(relValue, 0));
                            AppUtils.setPercentColor(resources, relValue, actVsExpText);
                        }
                    } else {
                        if (allOrdersOutletsCount > 0) {
                            actVsExpLabel.setVisibility(View.VISIBLE);
                            actVsExpText.setVisibility(View.VISIBLE);
                            double relValue = (double) allOrdersOutletsCount / (double) dailyOrdersVisitsTarget;
                            actVsExpText.setText(AppUtils.formatPercent(relValue, 0));
                            AppUtils.setPercentColor(resources, relValue, actVsExpText);
                        }
                    }
                }
                totalLinesSoldText.setText(AppUtils.numberFormat.format(ordersLinesCount));
                lppcText.setText(AppUtils.formatDecimal(currentOrdersLPPC));
            }

            // The SKU list is loaded last, so its scroll to the outlet header happens after all
            // figures are set.
            showSkuList(showingSales, arrSkuDetails);
        } catch (Exception e) {
            // Any exception stops the remaining updates, leaving a partly filled screen; the error
            // is only printed.
            e.printStackTrace();
        }
    }
}
