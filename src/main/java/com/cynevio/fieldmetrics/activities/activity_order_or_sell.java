/*
 * Shows one outlet's line items as either a cash sale or an order, depending on the "ShowingSales"
 * extra. The user can edit quantities, and in sales mode with ETR mode 1 can print a fiscal
 * receipt. onCreate reads the outlet and mode and starts a LoadOrdersTask, whose showOrders
 * callback builds the OrderDetailAdapter. A row tap passes time-window checks before reaching
 * showQuantityDialog, which validates, saves the answer, adjusts cached stock and recomputes
 * totals. printEtr copies the items, keeps the unprinted vatable remainders and hands them to
 * PrepareEtrTask, which matches VAT rates to device tax groups before opening the print screen.
 * Order mode also reloads on local "FRAGMENT_ORDERS" broadcasts, and onStop broadcasts a refresh
 * to the matching list screen.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.datecs.fiscalprinter.FiscalPrinterException;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import com.cynevio.fieldmetrics.pojos.Holder_TimeBasedQuestions;
import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;
import com.cynevio.fieldmetrics.pojos.sales_or_order_header;
import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;
import com.cynevio.fieldmetrics.pojos.vatCalculationHolder;

import adapters.OrderDetailAdapter;

import app.tasks.FetchStringTask;
import tasks.LoadOrdersTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import callbacks.OrderListCallback;
import callbacks.OrderSelectionListener;

/**
 * Serves as the listener for both LoadOrdersTask and FetchStringTask, so their results come back
 * through the overridden showOrders and openPhotoCapture methods.
 */
public class activity_order_or_sell extends AppCompatActivity implements OrderListCallback, OrderSelectionListener {

    /**
     * Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234.5 prints as
     * "1,234.5" and 1200 as "1,200". Used for the recomputed totals and for the limit messages in
     * the quantity dialog.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
    boolean dataLoaded = false;
    /**
     * -99 marks that no outlet id has been received; onResume skips the pending re-sync while it
     * holds this value.
     */
    int outletId = -99;
    /**
     * Set when openPhotoCapture launches the camera; onResume then runs startSyncTask once for the
     * outlet and clears it.
     */
    boolean pendingPrint = false;
    /**
     * Makes the next openPhotoCapture call skip launching the camera. openPhotoCapture resets it
     * to false at the end of every call, so it only ever affects one call.
     */
    boolean suppressCamera = false;
    boolean intentFlag = false;

    FieldMetricsDatabaseHelper dataService;
    ProgressDialog progressDialog;
    TextView salesPlaceholderText, headerText,grandTotalText, outletNameText,outletTotalText,placeholderText,connectEtrText,fixPrinterText,printEtrText,outletVatText,totalWithoutVatText,vatTotalLabel,totWithoutVatLabel, printEtrDuplicateText;
    ImageView orderImage, clearSearchImage;
    ListView orderList;
    OrderDetailAdapter orderAdapter;
    private String searchText;
    RelativeLayout searchLayout;
    EditText searchEdit;
    androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    LinearLayout etrLayout;
    Bundle extras;
    BluetoothDevice etrDevice;
    /**
     * hasPartialEtr is set by printEtr when any copied line already had an ETR quantity saved,
     * which routes printing through showReprintConfirm.
     */
    boolean showingSales, hasPartialEtr;
    String sessionToken, sessionUserName;
    Resources resources;

    private BroadcastReceiver fragmentReceiver;
    IntentFilter fragmentFilter;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Both objects are rebuilt from scratch at the start of each printEtr call and then handed to
     * the print task.
     */
    sales_or_order_single_header_with_detail orderWithDetail;
    sales_or_order_header orderHeader;
    vatCalculationHolder vatCalculator;

    /**
     * ETR mode read from settings: 0 hides the VAT total views, and 1 shows the ETR panel in sales
     * mode and triggers connection checks. It is re-read in initViews, onResume and
     * configureOrderList.
     */
    int vatMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_or_sell);
        resources = getResources();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dataService = baseFieldMetrics.getDataService();

        // Views must exist before loading starts, because the load callback writes to them.
        initViews();
        extras = getIntent().getExtras();

        if (extras != null) {
            // A missing "OutletID" key yields 0 rather than -99, since Bundle.getInt defaults to
            // 0. A missing "ShowingSales" key yields order mode. With no extras at all, nothing is
            // loaded.
            setOutletId(outletId = extras.getInt("OutletID"));
            setShowingSales(showingSales = extras.getBoolean("ShowingSales"));
            loadOrders(showingSales, outletId);
            // Only order mode listens for refresh broadcasts. onStop unregisters only when
            // localBroadcastManager was set, which happens solely in registerFragmentReceiver.
            if (!showingSales) {
                registerFragmentReceiver();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        baseFieldMetrics.pauseDevices();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the camera launched in openPhotoCapture: re-sync the outlet with the
        // camera suppressed, then clear the flag so the sync happens once.
        if (pendingPrint) {
            if (outletId != -99) {
                suppressCamera = true;
                startSyncTask(outletId);
                pendingPrint = false;
            }
        }
        baseFieldMetrics.resumeDevices();
        // Re-read on every resume so the ETR button reflects the current setting and connection
        // state after returning from other screens.
        vatMode = SupportRoutines.AppSettings.getEtrMode();
        if (vatMode == 1) {
            checkEtrConnection();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Tells the list screen behind this one to refresh: sales use action 601 on
        // "FRAGMENT_SALES", orders use 501 on "FRAGMENT_ORDERS".
        if (showingSales) {
            sendSalesRefresh();
        } else {
            sendOrdersRefresh();
        }

        if (localBroadcastManager != null) {
            // Exceptions from unregistering are only printed, so stopping never fails because of
            // the receiver.
            try {
                localBroadcastManager.unregisterReceiver(fragmentReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onStop();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        salesPlaceholderText = findViewById(R.id.txtMessagePlaceholderSales);
        headerText = findViewById(R.id.txtHeaderSalesOrOrders);
        grandTotalText = findViewById(R.id.txtGrandTotalSales);
        orderList = findViewById(R.id.listViewOrderOrSales);
        searchLayout = findViewById(R.id.rltSearch);
        clearSearchImage = findViewById(R.id.imgClearSearch);

        outletNameText = findViewById(R.id.txtOutletName);
        outletTotalText = findViewById(R.id.txtOutletTotal);
        orderImage = findViewById(R.id.imgOrderPicture);
        placeholderText = findViewById(R.id.txtDisplayPlaceHolder);
        headerLayout = findViewById(R.id.rltHeaderActual);
        etrLayout = findViewById(R.id.linearLayoutETR);
        searchEdit = findViewById(R.id.editSearchProducts);
        connectEtrText = findViewById(R.id.txtConnectToETR);
        fixPrinterText = findViewById(R.id.txtFixHungPrinter);
        printEtrText = findViewById(R.id.txtPrintETR);
        printEtrDuplicateText = findViewById(R.id.txtPrintETRDuplicate);
        outletVatText = findViewById(R.id.txtOutletVAT);
        totalWithoutVatText = findViewById(R.id.txtTotalWithoutVAT);
        totWithoutVatLabel = findViewById(R.id.txtTotWithoutVatLbl);
        vatTotalLabel = findViewById(R.id.txtVatTotLbl);

        // Printing needs a known ETR device that is also connected. A known but disconnected
        // device makes the tap do nothing, while no device at all prompts to enable Bluetooth.
        printEtrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etrDevice = baseFieldMetrics.getEtrDevice();
                if (etrDevice != null) {
                    if (baseFieldMetrics.isDeviceConnected(etrDevice)) {
                        printEtr();
                    }
                } else {
                    SupportRoutines.enableBluetooth(activity_order_or_sell.this);
                }
            }
        });

        fixPrinterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etrDevice = baseFieldMetrics.getEtrDevice();
                if (etrDevice != null) {
                    if (baseFieldMetrics.isDeviceConnected(etrDevice)) {
                        // uploadFiscalData returns as soon as its worker thread starts, so
                        // fixPrinter is called without waiting for the upload to finish.
                        uploadFiscalData();
                        SupportRoutines.fixPrinter(activity_order_or_sell.this);
                    }
                } else {
                    SupportRoutines.enableBluetooth(activity_order_or_sell.this);
                }
            }
        });

        // Sets the initial button look; it depends on the resources field, which onCreate fills
        // before calling initViews.
        checkEtrConnection();

        connectEtrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etrDevice = baseFieldMetrics.getEtrDevice();
                if (etrDevice != null && baseFieldMetrics.isDeviceConnected(etrDevice)) {
                    SupportRoutines.showToast(activity_order_or_sell.this, "ETR is Connected", Toast.LENGTH_SHORT);
                } else {
                    SupportRoutines.startEtr(activity_order_or_sell.this);
                }
            }
        });
        // Kept invisible until setContentVisible(true) runs after data arrives.
        searchEdit.setVisibility(View.INVISIBLE);

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher, which resets the adapter filter, and
                // then the list is reloaded from the database.
                clearSearch();
                loadOrders(showingSales, outletId);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs its matching on a background thread and publishes results on the
                // UI thread, so the list updates shortly after each keystroke. Nothing is filtered
                // before an adapter exists.
                searchText = s.toString();
                if (searchText == null) {
                    searchText = "";
                }
                if (orderAdapter != null) {
                    orderAdapter.getFilter().filter(searchText, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {

                        }
                    });
                }
            }
        });
        // VAT views start visible and are hidden only for mode 0, so any other mode value keeps
        // them shown.
        outletVatText.setVisibility(View.VISIBLE);
        totalWithoutVatText.setVisibility(View.VISIBLE);
        vatTotalLabel.setVisibility(View.VISIBLE);
        totWithoutVatLabel.setVisibility(View.VISIBLE);

        vatMode = SupportRoutines.AppSettings.getEtrMode();

        if (vatMode == 0) {
            vatTotalLabel.setVisibility(View.GONE);
            totWithoutVatLabel.setVisibility(View.GONE);
            outletVatText.setVisibility(View.GONE);
            totalWithoutVatText.setVisibility(View.GONE);
        }

        orderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a FetchStringTask for the current outlet with this activity as listener.
                startSyncTask(outletId);
            }
        });

    }

    // BACKGROUND ETR PRINT PREPARATION
    class PrepareEtrTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Inner, non-static class, so onPostExecute can call the activity's showNoTaxRatesDialog
         * directly.
         */
        Activity activity;
        sales_or_order_single_header_with_detail orderWithDetail;
        FieldMetricsDatabaseHelper dataService;
        /**
         * The outcome is carried in this field rather than the return value, since doInBackground
         * always returns null.
         */
        boolean success = true;
        ArrayList<Holder_TaxGroups> taxGroups;

        public PrepareEtrTask(Activity activity, FieldMetricsDatabaseHelper dataService, sales_or_order_single_header_with_detail orderWithDetail) {
            this.activity = activity;
            this.orderWithDetail = orderWithDetail;
            this.dataService = dataService;
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            try {
                taxGroups = dataService.getTaxGroups();
                // Each line is compared against every tax group, and a later group with the same
                // rate overwrites an earlier match. Lines whose VAT matches no rate keep whatever
                // group they already had.
                for (int i = 0; i < orderWithDetail.getArrSalesDetail().size(); i++) {
                    double skuVat = (orderWithDetail.getArrSalesDetail().get(i)).getSkuVat();
                    for (int j = 0; j < taxGroups.size(); j++) {
                        String taxRate = taxGroups.get(j).getTaxRate();
                        String taxGroup = taxGroups.get(j).getTaxGroup();
                        if (SupportRoutines.isNotEmpty(taxGroup)) {
                            // Upper-casing before the replace removes the prefix in any letter
                            // case; for example "TaxGroupA" becomes "A".
                            taxGroup = taxGroup.toUpperCase().replace("TAXGROUP", "");
                        }

                        // Exact double comparison: a rate string "16" or "16.00" parses to 16.0
                        // and matches a skuVat of 16.0. A null or non-numeric rate throws here,
                        // and the catch turns that into success = false.
                        if (skuVat == Double.valueOf(taxRate)) {
                            if (taxGroup != null) {
                                orderWithDetail.getArrSalesDetail().get(i).setSkuVATGroup(taxGroup);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                success = false;
                Log.d("APPLOG", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Opens the print screen only when loading and matching succeeded and the device has
            // at least one tax group. Otherwise an empty list picks the "device missing rates"
            // message and a non-empty one the "products lack rates" message.
            if (success && taxGroups != null && taxGroups.size() > 0) {
                Intent etrPrintIntent = new Intent(activity, activity_etr_print.class);
                etrPrintIntent.putExtra("salesOrOrderHeader", orderWithDetail);
                etrPrintIntent.putExtra("hideETRButtons", false);
                // Request code 76; onActivityResult reloads the list for any request code.
                activity.startActivityForResult(etrPrintIntent, 76);
            } else {
                showNoTaxRatesDialog(taxGroups != null ? taxGroups : new ArrayList<Holder_TaxGroups>());
            }
        }
    }

    public void startEtrPrint(Activity activity, FieldMetricsDatabaseHelper dataService, sales_or_order_single_header_with_detail orderWithDetail) {
        PrepareEtrTask startEtrTask = new PrepareEtrTask(activity, dataService, orderWithDetail);
        // Uses the thread pool so this task can run alongside the load and sync tasks instead of
        // waiting on the serial executor.
        startEtrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // ETR Section
    private void printEtr() {
        ArrayList<sales_or_order_detail> lineItemsList = new ArrayList<>();
        ArrayList<sales_or_order_detail> etrLineItemsList = new ArrayList<>();
        ArrayList<sales_or_order_detail> lineItems = new ArrayList<>();

        double fullTotWithVat, totalWithOutVAT, vatTotal;
        fullTotWithVat = totalWithOutVAT = vatTotal = 0.00;
        orderWithDetail = new sales_or_order_single_header_with_detail();
        orderHeader = new sales_or_order_header();
        String dbSkuDesc, skuDescription;
        String outletName = outletNameText.getText().toString();
        int countLineItemForETR = 0;

        if (orderAdapter != null && orderAdapter.getCount() > 0) { // only print when the list has items
            try {
                // The Parcel round trip makes deep copies, so the quantity and total rewrites
                // below change only the ETR copies.
                for (sales_or_order_detail item : orderAdapter.getItems()) { // the ETR works on copies: the list keeps what was sold
                    Parcel parcel = Parcel.obtain();
                    item.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    lineItemsList.add(sales_or_order_detail.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }
                lineItems = orderAdapter.getItems();
                String partialMessage = "";

                for (int i = 0; i < lineItemsList.size(); i++) {
                    dbSkuDesc = lineItemsList.get(i).getSkuDesc();
                    skuDescription = dbSkuDesc; // fallback if formatting fails
                    try {
                        skuDescription = SupportRoutines.formatSkuDescription(dbSkuDesc);
                        // A 30-character name becomes 28 characters, because substring(0, 28)
                        // keeps indexes 0 to 27, while a 29-character name is kept whole.
                        if (skuDescription.length() > 29) { // shorten descriptions longer than 29 characters
                            skuDescription = skuDescription.substring(0, 28);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    double skuPrice = lineItemsList.get(i).getSkuPrice(),
                            skuQty = lineItemsList.get(i).getSkuQTY(),
                            skuPIWV = lineItemsList.get(i).getSkuPriceIncludingVAT(),
                            savedQty = lineItemsList.get(i).getLastETRSavedQty(),
                            currentQty = lineItemsList.get(i).getSkuQTY();

                    // Only quantity not yet on a printed ETR counts: 10 sold with 4 already
                    // printed gives a remainder of 6. A remainder of 0 or less skips the line.
                    double remainder = currentQty - savedQty;
                    double skuVat = lineItemsList.get(i).getSkuVat();

                    // Zero-VAT lines never reach the receipt, so the ETR carries only vatable
                    // lines.
                    if ((skuQty * skuPrice) > 0 && skuVat != 0 && remainder > 0) { // if qty > 0 & price >0 & vat !=0 && new qty (after removing saved)
                        if (savedQty > 0) {
                            hasPartialEtr = true;
                            lineItemsList.get(i).setSkuQTY(remainder); // only the unprinted remainder goes on the new ETR
                            partialMessage += "ETR already printed for " + skuDescription + ":Qty" + savedQty + "\nNew ETR will be for Only " + remainder + " items.\n\n";
                        }

                        countLineItemForETR++;
                        // VAT and totals are computed on the remainder, not the full quantity, so
                        // the header totals match what this receipt will list.
                        vatCalculator = new vatCalculationHolder(skuPrice, skuVat, remainder);

                        double priceXQtyWithVat = vatCalculator.getPrice_X_Qty_Including_VAT();
                        double vatAmount = vatCalculator.getVAT_Amount();
                        double priceXQtyWithoutVAT = vatCalculator.getPrice_X_Qty_WithoutVAT();
                        lineItemsList.get(i).setSkuVATLineAmount(vatAmount);
                        fullTotWithVat = fullTotWithVat + priceXQtyWithVat;
                        totalWithOutVAT = totalWithOutVAT + priceXQtyWithoutVAT;
                        lineItemsList.get(i).setSkuAmountWithoutVAT(priceXQtyWithoutVAT);
                        lineItemsList.get(i).setSkuTotal(priceXQtyWithVat);
                        // The shortened description is written to the copy only; the adapter row
                        // keeps its full name.
                        lineItemsList.get(i).setSkuDesc(skuDescription);
                        etrLineItemsList.add(lineItemsList.get(i));
                        vatTotal = vatTotal + vatAmount;
                        Log.d("APPLOG", "FullTot with Vat=" + fullTotWithVat + "\nVat Amount=" + vatTotal + "\nTot Without Vat" + totalWithOutVAT);
                    }
                }

                // Zero counted lines means nothing vatable, or everything already printed, so no
                // task is started.
                if(countLineItemForETR > 0) {
                    orderHeader.setOutletName(outletName);
                    orderHeader.setOutletTotal(fullTotWithVat);
                    orderHeader.setOutletVat(vatTotal);
                    orderHeader.setOutletTotalWithoutVAT(totalWithOutVAT);

                    orderWithDetail.setSales_header(orderHeader);

                    try {
                        // If sorting throws, the error is printed and the list is used in its
                        // original order.
                        Collections.sort(etrLineItemsList, sales_or_order_detail.skuDescSort); // sort list by SKU description
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    orderWithDetail.setArrSalesDetail(etrLineItemsList);

                    // When any line was partial, the user must confirm in showReprintConfirm
                    // before the same object is passed to startEtrPrint.
                    if (hasPartialEtr) {
                        showReprintConfirm(partialMessage, orderWithDetail);
                    } else {
                        startEtrPrint(activity_order_or_sell.this, dataService, orderWithDetail);
                    }
                }else{
                    SupportRoutines.showToast(activity_order_or_sell.this, "No Vatable Amounts to Print OR ETR Already Printed!", Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            SupportRoutines.showToast(activity_order_or_sell.this, "No Items to Print.\nSell then try to print ETR", Toast.LENGTH_SHORT);
        }
    }

    private void clearSearch() {
        // Fires the search TextWatcher with an empty string, which clears the adapter filter.
        searchEdit.setText("");
    }

    private interface ThrowingAction {
        void execute() throws IOException;
    }

    /**
     * Must be called on the UI thread because it creates and shows a dialog. The action itself
     * runs on a new worker thread. The dialog cannot be cancelled and its key listener consumes
     * every key, including Back.
     */
    private void runWithProgress(final ThrowingAction action) {
        final Dialog loadingDialog = new ProgressDialog(this);
        // When the activity is finishing, the dialog is never shown, but the action still runs;
        // the finally block then sees isShowing false and skips dismissing.
        if (!isFinishing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            ((ProgressDialog) loadingDialog).setMessage(getString(R.string.msg_please_wait));
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    return true;
                }
            });
            loadingDialog.show();
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The three catches differ only in the toast prefix. Every failure path
                    // releases the printer and output stream and resets the ETR button.
                    try {
                        action.execute();
                    } catch (FiscalPrinterException e) {
                        e.printStackTrace();
                        showToast("FiscalPrinterException: " + e.getMessage());
                        releaseDevices();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("IOException: " + e.getMessage());
                        releaseDevices();
                    } catch (Exception e) { // catch any other failure, e.g. null references
                        e.printStackTrace();
                        showToast("Exception: " + e.getMessage());
                        releaseDevices();
                    }
                } finally {
                    // The dismiss runs from the worker thread in the finally block, so the dialog
                    // closes on success and failure alike.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        t.start();
    }

    private void showToast(final String message) {
        // Posts to the UI thread so worker threads such as the one in runWithProgress can report
        // errors. It uses the application context rather than the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SupportRoutines.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    private void uploadFiscalData() {
        runWithProgress(new ThrowingAction() {
            @Override
            public void execute() throws IOException {
                // Any IOException or other failure from the upload goes to runWithProgress's
                // catches, which release the devices.
                baseFieldMetrics.getAppInstance().getFiscalPrinter().uploadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // whatever activity returns, reload the orders/sales list
        loadOrders(isShowingSales(), getOutletId());
    }

    private void sendOrdersRefresh() {
        Intent intent = new Intent("FRAGMENT_ORDERS");
        // source 0 with ACTION 501 is exactly the pair registerFragmentReceiver reacts to, so an
        // order-mode instance still registered would reload too.
        intent.putExtra("source", 0);
        intent.putExtra("ACTION", 501);
        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(intent);
    }

    private void sendSalesRefresh() {
        Intent intent = new Intent("FRAGMENT_SALES");
        intent.putExtra("source", 0);
        // No receiver for "FRAGMENT_SALES" is registered in this activity; sales mode never
        // registers one.
        intent.putExtra("ACTION", 601);
        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(intent);
    }

    private void resetEtrButton() {
        // Disconnected look. checkEtrConnection always applies this first and overrides it only
        // when the device is connected.
        connectEtrText.setBackgroundResource(R.drawable.selector_card_background5);
        connectEtrText.setText("Connect ETR");
        connectEtrText.setTextColor(resources.getColor(R.color.White));
    }

    private void resetEtrButtonOnUi() {
        // releaseDevices can run on a worker thread, and view changes must happen on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetEtrButton();
            }
        });
    }

    public void registerFragmentReceiver() {
        fragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int source = intent.getIntExtra("source", 0);
                int action = intent.getIntExtra("ACTION", 0);

                // Only source 0 with ACTION 501 reloads; any other pair is ignored. The reload
                // uses the current field values.
                if (source == 0) {
                    switch (action) {
                        case 501:
                            loadOrders(showingSales, outletId);
                            break;
                    }
                }
            }
        };
        fragmentFilter = new IntentFilter("FRAGMENT_ORDERS");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(fragmentReceiver, fragmentFilter);
    }

    public void setShowingSales(boolean showingSales) {
        this.showingSales = showingSales;
    }

    public void setOutletId(int outletID) {
        this.outletId = outletID;
    }

    /**
     * checkStock receives showingSales from the row click, so stock limits apply only to cash
     * sales.
     */
    public void showQuantityDialog(final sales_or_order_detail orderDetail, final int position, final boolean checkStock) {

        // Session values are captured when the dialog opens and later passed to the inventory
        // update.
        sessionToken = SupportRoutines.getSessionToken(this);
        sessionUserName = SupportRoutines.getSessionUserName(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Qty for " + orderDetail.getSkuDesc() + "?");
        final EditText input = new EditText(this);
        input.setHint("Enter qty here");
        // A phone keypad is used for input; isNumeric later rejects anything that is not a number,
        // and the dialog then closes without a message.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setView(input);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.question_16);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = input.getText().toString();
                // Inventory mode 1 turns on the per-SKU inventory flag; with any other mode,
                // blnSkuHasInventory stays 0 and the decimal and stock checks are skipped.
                int restrictDecimals = SupportRoutines.AppSettings.getInventoryMode();
                int blnSkuHasInventory = 0;

                if (restrictDecimals == 1) {
                    blnSkuHasInventory = orderDetail.getIsAnInventorySKU();
                }

                boolean validValuePoint = true;
                if (value != null && SupportRoutines.isNumeric(value)) {
                    double dblValue = Double.valueOf(value);
                    double maximumNumberValue = orderDetail.getMaximumNumberValue();
                    double minimumNumberValue = orderDetail.getMinimumNumberValue();
                    double lastEtrQty = orderDetail.getLastETRSavedQty();
                    // restrictions check to be TRUE ALL the way to the end to be allowed continue;
                    if (dblValue < minimumNumberValue) {
                        SupportRoutines.showToast(activity_order_or_sell.this, "Value must not be Less than " + decimalFormat.format(minimumNumberValue), Toast.LENGTH_SHORT);
                        validValuePoint = false;
                    }
                    if (dblValue > maximumNumberValue) {
                        SupportRoutines.showToast(activity_order_or_sell.this, "Value must not be Greater than " + decimalFormat.format(maximumNumberValue), Toast.LENGTH_SHORT);
                        validValuePoint = false;
                    }

                    if (dblValue < lastEtrQty) {
                        SupportRoutines.showToast(activity_order_or_sell.this, "Cannot Accept Qty of " + dblValue + "\nbecause it is LESS than than Already Printed ETR of Qty of " + decimalFormat.format(lastEtrQty), Toast.LENGTH_LONG);
                        dialog.dismiss();
                        validValuePoint = false;
                    }

                    int restrictDecimalValues = SupportRoutines.AppSettings.getDecimalMode();
                    // Decimals are refused only when inventory mode is 1, decimal mode is 0 and
                    // the SKU is an inventory item; for example, "2.5" is then rejected.
                    if (restrictDecimals == 1 && restrictDecimalValues == 0) {
                        if (blnSkuHasInventory == 1) {
                            if (value.contains(".")) {
                                SupportRoutines.showToast(activity_order_or_sell.this, "Decimal Numbers not allowed ", Toast.LENGTH_SHORT);
                                validValuePoint = false;
                            }
                        }
                    }

                    if (checkStock && (restrictDecimals == 1) && validValuePoint) {
                        if (blnSkuHasInventory == 1) {
                            if (orderDetail != null) {
                                // Stock already had the last saved quantity taken out, so it is
                                // added back: stock 8 with 2 saved allows up to 10, and typing 12
                                // is rejected.
                                double prevStockBalance = orderDetail.getStockQty() + orderDetail.getLastSavedQty();
                                Double typedQty = Double.valueOf(value);

                                if (typedQty > prevStockBalance) {
                                    String strStock = SupportRoutines.wholeNumberFormat.format(prevStockBalance);
                                    // Stock that is not a whole number is shown with numberFormat
                                    // so the decimals are not lost in the warning.
                                    if (!SupportRoutines.isWholeNumber(prevStockBalance, 2.0)) {// show decimals when the stock is not a whole number
                                        strStock = SupportRoutines.numberFormat.format(prevStockBalance);
                                    }
                                    SupportRoutines.showStockWarning(activity_order_or_sell.this, orderDetail.getSkuDesc(), strStock);
                                    validValuePoint = false; //set false if qty > stock
                                }
                            } else {
                                Log.d("APPLOG", "show change dlg lineitem is null: ");
                            }
                        }
                    }

                    if (validValuePoint) {
                        // The answer is saved first. The adapter, inventory and totals are updated
                        // only when the database reports success, so a failed save leaves the
                        // screen unchanged.
                        if (dataService.updateQuestionsTransAnswer(SupportRoutines.currentUserId, value, orderDetail.getUnique_row_id(), (Integer.valueOf("1"))).isBlnOperationSucceeded()) {
                            if (orderAdapter != null) {
                                double currentQty = Double.valueOf(value);

                                orderAdapter.updateQuantity(position, currentQty); //update line item
                                if (restrictDecimals == 1 && blnSkuHasInventory == 1) {
                                    double dbStockQty = orderDetail.getStockQty();
                                    double dblPreviousQty = orderDetail.getLastSavedQty();
                                    dataService.updateInventoryQuantity(sessionUserName, sessionToken, orderDetail.getSkuDesc(), currentQty, dbStockQty, dblPreviousQty);
                                    // With stock 8, previous 2 and new 5, the cached stock becomes
                                    // 8 - (5 - 2) = 5 and the saved quantity 5, matching the
                                    // database change.
                                    orderDetail.setStockQty(dbStockQty - (currentQty - dblPreviousQty)); // keep the cached stock in step without reloading
                                    orderDetail.setLastSavedQty(currentQty);
                                }

                                orderAdapter.notifyDataSetChanged();
                                updateTotals(orderAdapter);
                            }
                            // Upload mode 1 pushes answers to the server right after each
                            // successful save.
                            if (SupportRoutines.AppSettings.getUploadMode() == 1) {
                                SupportRoutines.uploadAnswers(activity_order_or_sell.this);
                                Log.d("APPLOG", getClass().getCanonicalName() + "activity order or sell Upload Answers Triggered: ");
                            }
                        } else {
                            SupportRoutines.showToast(activity_order_or_sell.this, "Sorry Changes not updated Successfully. Try again.", Toast.LENGTH_LONG);
                        }
                    }

                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Shown only when the activity is not finishing, so a dialog is never attached to a window
        // that is being torn down.
        Dialog advertDialog = builder.create();
        if (!isFinishing()) {
            advertDialog.show();
        }
    }

    public void showNoTaxRatesDialog(ArrayList<Holder_TaxGroups> taxGroups) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "ETR Device is missing valid Tax Rates ie 14%,16%. A receipt can only be printed if Device has an applicable tax rate already set.\n\nTo Fix this please Contact IT Support.";

        // An empty list means the device has no tax groups; a non-empty one means groups exist but
        // the products did not match them.
        if(taxGroups.size() != 0){
            message = "ETR cannot be pritned because Products (Skus) have not been given Tax Rates. ie vat rate of 16% or 14% etc.\n\nTo Fix this please Contact IT Support.";
        }
        builder.setTitle("No Valid TAX Rates on Device or Products!");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.tax48);
        builder.setPositiveButton("Close.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void configureOrderList(boolean salesPureOnly) {
        // dont configure adapter here but on return
        vatMode = SupportRoutines.AppSettings.getEtrMode();
        // The ETR panel starts hidden and is shown only for cash sales in ETR mode 1.
        etrLayout.setVisibility(View.GONE);
        if (showingSales) {
            orderImage.setVisibility(View.GONE);
            headerText.setBackgroundColor(getResources().getColor(R.color.OrangeLight));
            headerText.setText("Cash Sale");

            if (vatMode == 1) {
                etrLayout.setVisibility(View.VISIBLE);
            }
        } else {
            headerText.setText("Orders Only");
            headerText.setBackgroundColor(getResources().getColor(R.color.AccentColour));
        }

        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean blnUsingTimeBasedQuetions = SupportRoutines.getBooleanSetting(activity_order_or_sell.this, "field_metrics", "blnUsingTimeBasedQuetions", false);
                sales_or_order_detail lineItem = new sales_or_order_detail();
                // The clicked item is taken from the list's current adapter at the clicked
                // position; the same position is later passed to updateQuantity.
                lineItem = (sales_or_order_detail) orderList.getAdapter().getItem(position);

                boolean allowUserToAnswer = true;
                // Time checks run only when the setting is on and both times are non-empty and not
                // "0". A NumberFormatException is printed and leaves answering allowed.
                if (blnUsingTimeBasedQuetions) {//time based OPERATIONS
                    String strTimeStart = lineItem.getStartTime();
                    String strTimeEnd = lineItem.getEndTime();

                    long timeStartInMillis = lineItem.getStartTimeInMillis();
                    long timeEndInMillis = lineItem.getEndTimeInMillis();
                    if (SupportRoutines.isNotEmpty(strTimeStart) && SupportRoutines.isNotEmpty(strTimeEnd)) {

                        try {
                            if (strTimeStart.compareToIgnoreCase("0") != 0 && strTimeEnd.compareToIgnoreCase("0") != 0) {
                                Holder_TimeBasedQuestions objTimeBasedQuestions = SupportRoutines.getTimeBasedQuestions(false, timeStartInMillis, timeEndInMillis, strTimeStart, strTimeEnd);

                                allowUserToAnswer = objTimeBasedQuestions.isBlnAllowUserToAnswer();//whether user allowed into answering or not
                                String strResponse = objTimeBasedQuestions.getStrResponse();
                                if (SupportRoutines.isNotEmpty(strResponse)) {
                                    SupportRoutines.showToast(activity_order_or_sell.this, strResponse, Toast.LENGTH_LONG);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // When the time window refuses, the row does nothing apart from the optional
                // response toast.
                if (allowUserToAnswer) {
                    showQuantityDialog(lineItem, position, showingSales);
                }
            }
        });
    }

    @Override
    public void showOrders(ArrayList<sales_or_order_single_header_with_detail> orders, double totalSalesValue) {

        ArrayList<sales_or_order_detail> lineItemsList;

        // Only the first header and its detail list are shown; any later elements of orders are
        // ignored.
        if (orders != null && !orders.isEmpty() && orders.size() > 0) {
            setContentVisible(true);
            configureOrderList(true);
            double totalWithOutVAT, vatTotal, grandTotal;

            if (!showingSales) {
                String imgPath = orders.get(0).getSales_header().getStrOrderImagePath();
                showOrderImage(imgPath);
            }
            // Header totals from the database are displayed as loaded; they are recomputed by
            // updateTotals only after a quantity edit.
            grandTotal = orders.get(0).getSales_header().getOutletTotal();
            vatTotal = orders.get(0).getSales_header().getOutletVat();
            totalWithOutVAT = orders.get(0).getSales_header().getOutletTotalWithoutVAT();

            outletNameText.setText(orders.get(0).getSales_header().getOutletName());
            totalWithoutVatText.setText(SupportRoutines.numberFormat.format(totalWithOutVAT));
            outletTotalText.setText(SupportRoutines.numberFormat.format(grandTotal));
            outletVatText.setText(SupportRoutines.numberFormat.format(vatTotal));

            lineItemsList = orders.get(0).getArrSalesDetail();
            updateImageVisibility(grandTotal);

            // The search bar appears only when there are more than 10 line items; 10 or fewer hide
            // it.
            if (lineItemsList.size() > 10) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }

            // A new adapter is built on every load, and clearing the search afterwards keeps the
            // old filter text from lingering.
            orderAdapter = new OrderDetailAdapter(this, lineItemsList, this);
            orderList.setAdapter(orderAdapter);
            clearSearch();
        } else {
            setContentVisible(false);
            placeholderText.setVisibility(View.VISIBLE);
            placeholderText.setText("Sorry No Data!\n\nSynchronize then try again");
        }
    }

    @Override
    public void openPhotoCapture(String existingImagePath, int outletSelected) {
        // If the lookup fails, the id stays 0 and the file name prefix becomes the outlet id
        // followed by "_0".
        int prevQuestionID = 0;
        try {
            int prevQuestionUniqueId = dataService.getFirstOrderQuestionRowID(SupportRoutines.getSessionToken(this), SupportRoutines.getSessionUserName(this), outletSelected, SupportRoutines.getSessionCompanyId());
            prevQuestionID = dataService.getQuestionIdByUniqueRowId(prevQuestionUniqueId);
        } catch (Exception e) {
            Log.e("APPLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " inteface_outlet_orders_Status: error " + e.getMessage());
        }
        if (SupportRoutines.isNotEmpty(existingImagePath)) {
            showOrderImage(existingImagePath);
        }

        if (!suppressCamera) {
            Intent myIntent = new Intent(this, activity_take_pic.class);
            Bundle extras = new Bundle();
            extras.putInt("SOURCE", 800);
            extras.putInt("intOutletIDInSession", outletSelected);
            extras.putInt("IMAGE_SAVE_PATH", 704);
            extras.putString("strDestinationFileNamePrefix", outletSelected + "_" + prevQuestionID);
            extras.putString("ExistingImagePath", existingImagePath);
            extras.putBoolean("blnHasImages", SupportRoutines.isNotEmpty(existingImagePath));
            myIntent.putExtras(extras);
            // Request code 3. pendingPrint makes onResume re-sync the outlet once the camera
            // screen returns.
            startActivityForResult(myIntent, 3);
            pendingPrint = true;
        }
        // Cleared on every call, so suppression never lasts beyond the single call that follows a
        // resume.
        suppressCamera = false;
    }

    /**
     * Swaps between the list with its header and the placeholder message; search is set invisible
     * rather than gone, so the layout keeps its space.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            placeholderText.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        } else {
            placeholderText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            orderList.setVisibility(View.GONE);
            searchEdit.setVisibility(View.INVISIBLE);
        }
    }

    private void showReprintConfirm(String partialMessage, final sales_or_order_single_header_with_detail etrLineItemsList) {
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("ETR Already Printed for this Outlet!!");
        builder.setMessage(partialMessage + "\n\nGo Ahead and Print additional ETR for this store?");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.exclaim48);

        builder.setNegativeButton("Close.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SupportRoutines.showToast(activity_order_or_sell.this, "No Changes Made", Toast.LENGTH_SHORT);
                dialog.dismiss();
            }
        });

        // Only confirmation starts the print task; Close leaves everything unchanged.
        builder.setPositiveButton("Yes-Print EXTRA ETR.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startEtrPrint(activity_order_or_sell.this, dataService, etrLineItemsList);
                dialog.dismiss();
            }
        });

        android.app.Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showOrderImage(String strOrderImagePath) {
        // A grey frame is the default and switches to blue when an image path is present.
        orderImage.setImageResource(R.drawable.camera_frame_grey);
        if (SupportRoutines.isNotEmpty(strOrderImagePath)) {
            orderImage.setImageResource(R.drawable.camera_frame_blue);
        }
    }

    private void updateImageVisibility(double totalSalesValue) {
        // The camera image only appears for orders, and only when the total is above zero.
        if (!showingSales) {
            if (totalSalesValue > 0) {
                orderImage.setVisibility(View.VISIBLE);
            } else {
                orderImage.setVisibility(View.GONE);
            }
        }
    }

    private void checkEtrConnection() {
        try {
            // Skipped while finishing. A missing colour or drawable resource is printed instead of
            // crashing.
            if (!isFinishing()) {
                resetEtrButton();
                etrDevice = baseFieldMetrics.getEtrDevice();
                if (etrDevice != null && baseFieldMetrics.isDeviceConnected(etrDevice)) {
                    connectEtrText.setText("Connected");
                    connectEtrText.setTextColor(resources.getColor(R.color.Green_Luminous));
                    connectEtrText.setBackgroundResource(R.drawable.selector_card_background6);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void updateTotals(ListAdapter customListAdapter) {

        if (customListAdapter != null) {
            // Totals are rebuilt from every adapter row; lines with zero amount or zero VAT add
            // only their plain amount to the grand total.
            SupportRoutines.AppSettings.resetTotals();
            double grandTotal = 0;
            double totalVat = 0;
            double totalWithoutVat = 0;
            for (int i = 0; i < customListAdapter.getCount(); i++) {
                sales_or_order_detail lineItem = ((sales_or_order_detail) customListAdapter.getItem(i));
                double qty = lineItem.getSkuQTY();
                double price = lineItem.getSkuPrice();
                double vat = lineItem.getSkuVat();
                double lineAmount = qty * price;

                if (lineAmount > 0 && vat != 0) {
                    // The unit price with VAT is rounded to two decimals before multiplying: price
                    // 10.05 at 16% gives 11.658, rounded to 11.66, and quantity 3 gives 34.98
                    // against 30.15 without VAT, so the VAT is 4.83.
                    double priceWithVat = SupportRoutines.roundTo(price * (1 + (vat / 100)), 2);
                    double lineAmountWithVat = priceWithVat * qty;
                    double vatAmount = lineAmountWithVat - lineAmount;
                    totalVat = totalVat + vatAmount;
                    totalWithoutVat = totalWithoutVat + lineAmount;
                    lineAmount = lineAmountWithVat;
                }
                grandTotal += lineAmount;
            }

            outletTotalText.setText(decimalFormat.format(grandTotal));
            outletVatText.setText(decimalFormat.format(totalVat));
            totalWithoutVatText.setText(decimalFormat.format(totalWithoutVat));
            // Re-evaluates the image visibility because a total that drops to zero hides the order
            // camera.
            updateImageVisibility(grandTotal);
        }
    }

    public void startSyncTask(int intOutletIDInSession) {
        FetchStringTask fetchStrings = new FetchStringTask(this, intOutletIDInSession);
        // Results come back through this activity's listener methods.
        fetchStrings.setListener(this);
        fetchStrings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronized so failures on two worker threads cannot tear the printer down at the same
     * time. The steps are: disconnect, close the stream, mark not ready, then drop the printer
     * reference.
     */
    public synchronized void releaseDevices() {
        resetEtrButtonOnUi();
        try {

            if (baseFieldMetrics.getAppInstance().getFiscalPrinter() != null) {
                // Any exception in the teardown is printed and the remaining steps inside the try
                // are skipped.
                baseFieldMetrics.getAppInstance().getFiscalPrinter().disconnect();
            }

            if (baseFieldMetrics.getOutputStream() != null) {
                try {
                    baseFieldMetrics.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            baseFieldMetrics.setPrinterReady(false);
            baseFieldMetrics.getAppInstance().setFiscalPrinter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadOrders(boolean showingSales, int outletId) {
        // Runs on the thread pool; the results arrive in showOrders, which rebuilds the adapter.
        LoadOrdersTask loadOrdersTask = new LoadOrdersTask(this, null, showingSales, outletId);
        loadOrdersTask.setListener(this);
        loadOrdersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public int getOutletId() {
        // Read back by onActivityResult to reload the same outlet in the same mode.
        return outletId;
    }

    public boolean isShowingSales() {
        return showingSales;
    }

}
