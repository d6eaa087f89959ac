/*
 * onCreate reads the sale and the hide flag from the intent extras, binds the views and shows a
 * text copy of the receipt. onResume lists the bonded Bluetooth devices once the permission and
 * Bluetooth checks pass; tapping a device connects it and saves its tax group rates. Print and fix
 * are refused until isPrinterConnected holds. Connecting, printing and fixing all go through
 * runWithProgress, which runs a PrinterAction on a new thread behind a non-cancelable dialog,
 * shows any error as a toast and then refreshes the status line. The prompt flags keep each
 * permission, Bluetooth or connect prompt to once per screen instance.
 */
package com.cynevio.fieldmetrics.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_TaxGroups;
import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;
import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;
import com.cynevio.fieldmetrics.pojos.vatCalculationHolder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.fiscal.FiscalPrinter;
import device.FiscalResponse;

/**
 * ETR fiscal receipt: connects the paired Bluetooth fiscal printer (keeping its details and tax groups in ETRDevice)
 * and prints the sale passed as "salesOrOrderHeader" through app.fiscal.FiscalPrinter.
 */
public class activity_etr_print extends AppCompatActivity {

    static final int REQUEST_BLUETOOTH_PERMISSION = 1;
    /**
     * Connect reads the rates under the keys taxGroupA to taxGroupD.
     */
    static final String[] TAX_GROUPS = {"A", "B", "C", "D"};

    /**
     * For example, 1234.5 is shown as 1,234.50.
     */
    DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
    sales_or_order_single_header_with_detail orderWithDetail;
    boolean hideEtrButtons;
    /**
     * onResume calls loadPairedDevices every time, including after returning from the permission
     * or Bluetooth prompt. Without these flags, a refusal would bring the same prompt back on
     * every resume.
     */
    boolean permissionRequested, bluetoothEnableRequested, connectDialogShown;
    FieldMetricsDatabaseHelper dataService;
    ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();

    TextView statusText, receiptText, printButton, fixButton;
    ListView deviceList;

    private interface PrinterAction {
        void execute() throws IOException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etr_print);
        setTitle("ETR");
        dataService = baseFieldMetrics.getDataService();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderWithDetail = extras.getParcelable("salesOrOrderHeader");
            hideEtrButtons = extras.getBoolean("hideETRButtons");
        }
        bindViews();
        showReceipt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseFieldMetrics.resumeDevices();
        showConnectionStatus();
        loadPairedDevices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baseFieldMetrics.pauseDevices();
    }

    private void bindViews() {
        statusText = findViewById(R.id.txtEtrStatus);
        receiptText = findViewById(R.id.txtEtrReceipt);
        printButton = findViewById(R.id.btnEtrPrint);
        fixButton = findViewById(R.id.btnEtrFix);
        deviceList = findViewById(R.id.listEtrDevices);

        // The print button needs at least one sale line; the fix button depends only on
        // hideETRButtons.
        boolean hasSale = orderWithDetail != null && orderWithDetail.getArrSalesDetail() != null
                && !orderWithDetail.getArrSalesDetail().isEmpty();
        printButton.setVisibility(hasSale && !hideEtrButtons ? View.VISIBLE : View.GONE);
        fixButton.setVisibility(hideEtrButtons ? View.GONE : View.VISIBLE);
        findViewById(R.id.scrollEtrReceipt).setVisibility(hasSale ? View.VISIBLE : View.GONE);

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });
        fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixPrinter();
            }
        });
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pairedDevices directly, because the adapter's rows are
                // built from that list in the same order.
                connect(pairedDevices.get(position));
            }
        });
    }

    private boolean isPrinterConnected() {
        BluetoothDevice etrDevice = baseFieldMetrics.getEtrDevice();
        // Connected means all three hold: a stored ETR device, a live connection to it, and a
        // fiscal printer instance.
        return etrDevice != null && baseFieldMetrics.isDeviceConnected(etrDevice)
                && baseFieldMetrics.getAppInstance().getFiscalPrinter() != null;
    }

    private void showConnectionStatus() {
        if (isPrinterConnected()) {
            statusText.setText("ETR connected: " + baseFieldMetrics.getEtrDevice().getAddress());
            statusText.setTextColor(getResources().getColor(R.color.Green));
        } else {
            statusText.setText("ETR not connected. Switch the printer on and tap it below.");
            statusText.setTextColor(getResources().getColor(R.color.Red));
        }
    }

    private void loadPairedDevices() {
        // The BLUETOOTH_CONNECT runtime permission exists only from Android 12 (S); older versions
        // go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_PERMISSION);
            }
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            statusText.setText("This device has no Bluetooth: the ETR printer cannot be used.");
            return;
        }
        if (!adapter.isEnabled()) {
            if (!bluetoothEnableRequested) {
                bluetoothEnableRequested = true;
                SupportRoutines.enableBluetooth(this);
            }
            return;
        }
        // The bonded set is copied into a list so that rows can be matched by position. Each row
        // shows the device name and address on two lines.
        pairedDevices = new ArrayList<>(adapter.getBondedDevices());
        ArrayList<String> names = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        deviceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The connect dialog appears once, and only when nothing is paired and no printer is
        // connected.
        if (pairedDevices.isEmpty() && !isPrinterConnected() && !connectDialogShown) {
            connectDialogShown = true;
            SupportRoutines.showEtrConnectDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            // An empty grant array, as happens when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPairedDevices();
            } else {
                statusText.setText("Bluetooth permission is required to use the ETR printer.");
            }
        }
    }

    private void showReceipt() {
        if (orderWithDetail == null || orderWithDetail.getArrSalesDetail() == null) {
            return;
        }
        StringBuilder receipt = new StringBuilder();
        if (orderWithDetail.getSales_header() != null) {
            receipt.append(orderWithDetail.getSales_header().getOutletName()).append("\n\n");
        }
        for (sales_or_order_detail line : orderWithDetail.getArrSalesDetail()) {
            // Each line's VAT-inclusive unit price and total come from its price, VAT rate and
            // quantity. A line with no VAT group shows "-".
            vatCalculationHolder vat = new vatCalculationHolder(line.getSkuPrice(), line.getSkuVat(), line.getSkuQTY());
            receipt.append(line.getSkuDesc()).append("\n")
                    .append("  ").append(line.getSkuQTY()).append(" x ").append(amountFormat.format(vat.getPriceWithVAT()))
                    .append(" = ").append(amountFormat.format(vat.getPrice_X_Qty_Including_VAT()))
                    .append("  ").append(line.getSkuVATGroup() == null ? "-" : line.getSkuVATGroup()).append("\n");
        }
        if (orderWithDetail.getSales_header() != null) {
            receipt.append("\nTotal without VAT: ").append(orderWithDetail.getSales_header().getStrOutletTotalWithoutVAT())
                    .append("\nVAT: ").append(orderWithDetail.getSales_header().getStrOutletVat())
                    .append("\nTotal: ").append(orderWithDetail.getSales_header().getStrOutletTotal());
        }
        receiptText.setText(receipt.toString());
    }

    private void connect(final BluetoothDevice device) {
        runWithProgress("Connecting to the ETR printer...", new PrinterAction() {
            @Override
            public void execute() throws IOException {
                // Runs on a background thread. Any IOException while connecting or reading rates
                // skips the save, and runWithProgress reports the error.
                baseFieldMetrics.connectEtrDevice(device);
                FiscalPrinter printer = baseFieldMetrics.getAppInstance().getFiscalPrinter();
                FiscalResponse rates = printer.readTaxGroups();
                ArrayList<Holder_TaxGroups> taxGroups = new ArrayList<>();
                for (String group : TAX_GROUPS) {
                    Holder_TaxGroups taxGroup = new Holder_TaxGroups();
                    taxGroup.setTaxGroup("taxGroup" + group);
                    taxGroup.setTaxRate(rates.get("taxGroup" + group));
                    taxGroups.add(taxGroup);
                }
                dataService.saveEtrDeviceDetails(activity_etr_print.this, printer, taxGroups);
                showMessage("ETR Connected");
            }
        });
    }

    private void printReceipt() {
        if (!isPrinterConnected()) {
            SupportRoutines.showToast(this, "Connect the ETR printer first", Toast.LENGTH_LONG);
            return;
        }
        // Every line is checked for a VAT group before any printer command, so a missing group
        // stops the print before a receipt is opened.
        for (sales_or_order_detail line : orderWithDetail.getArrSalesDetail()) {
            if (!SupportRoutines.hasText(line.getSkuVATGroup())) {
                SupportRoutines.showAlert(this, "No Tax Group", line.getSkuDesc() + " has a VAT rate (" + line.getSkuVat()
                        + "%) that is not set on the ETR printer. The receipt cannot be printed.");
                return;
            }
        }
        runWithProgress("Printing ETR...", new PrinterAction() {
            @Override
            public void execute() throws IOException {
                FiscalPrinter printer = baseFieldMetrics.getAppInstance().getFiscalPrinter();
                try {
                    // Closes any receipt left open by an earlier failure before starting a new
                    // one.
                    printer.ensureReceiptClosed();
                    printer.readRecordCounts(); // opens the fiscal receipt
                    if (orderWithDetail.getSales_header() != null && SupportRoutines.hasText(orderWithDetail.getSales_header().getOutletName())) {
                        String outletName = orderWithDetail.getSales_header().getOutletName();
                        // The outlet name is cut to 30 characters, so a 35-character name prints
                        // only its first 30.
                        printer.printLine(outletName.length() > 30 ? outletName.substring(0, 30) : outletName);
                    }
                    for (sales_or_order_detail line : orderWithDetail.getArrSalesDetail()) {
                        vatCalculationHolder vat = new vatCalculationHolder(line.getSkuPrice(), line.getSkuVat(), line.getSkuQTY());
                        // The unit price is sent as the string form of a double, for example
                        // 116.0, together with the quantity as text.
                        printer.printItem(line.getSkuDesc(), line.getSkuVATGroup(), String.valueOf(vat.getPriceWithVAT()),
                                String.valueOf(line.getSkuQTY()));
                    }
                    printer.readPaidAmount(); // total, paid in cash
                    printer.getReceiptTotals(); // closes the fiscal receipt
                } catch (IOException e) {
                    // On a printer error, tries to close the half-printed receipt and then
                    // rethrows so that runWithProgress shows the original error.
                    try {
                        printer.ensureReceiptClosed();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    throw e;
                }
                // The flags are updated only after the whole receipt has printed. The screen then
                // finishes with RESULT_OK on the UI thread.
                dataService.updateQuestionsInventorySkuFlags(orderWithDetail);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SupportRoutines.showToast(activity_etr_print.this, "ETR Printed", Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    private void fixPrinter() {
        if (!isPrinterConnected()) {
            SupportRoutines.showToast(this, "Connect the ETR printer first", Toast.LENGTH_LONG);
            return;
        }
        runWithProgress("Closing any open receipt...", new PrinterAction() {
            @Override
            public void execute() throws IOException {
                // The toast reports whether an open receipt remained after the close attempt.
                boolean closed = baseFieldMetrics.getAppInstance().getFiscalPrinter().ensureReceiptClosed();
                showMessage(closed ? "Printer ready" : "The printer still has an open receipt");
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the user. Any Exception from the action, runtime ones
     * included, becomes a toast. The finally block dismisses the dialog and refreshes the status
     * on the UI thread on every path.
     */
    private void runWithProgress(String message, final PrinterAction action) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("ETR error: " + e.getMessage());
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showConnectionStatus();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts to the UI thread because actions call it from the background thread. The application
     * context is used for the toast.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SupportRoutines.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });
    }
}
