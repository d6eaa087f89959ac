package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import app.fiscal.FiscalPrinter;
import device.FiscalResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Jobs 26-29: sales and orders tabs, an outlet's order or sale, the ETR fiscal receipt, day summary and targets. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSaleQuantityIsSavedAsTheAnswerWithVatTotalsAndTakenFromStockAndMoreThanTheStockIsRefused() throws Exception {
        logInWithASaleAtOutlet4();
        activity_order_or_sell sale = openSale();
        assertEquals("Cash Sale", text(sale, R.id.txtHeaderSalesOrOrders));
        assertEquals("Westgate Mini Mart", text(sale, R.id.txtOutletName));

        enterQuantity(sale, 0, "4");
        // price 60 + 16% VAT = 69.60 a unit; 4 units
        assertEquals("278.4", text(sale, R.id.txtOutletTotal));
        assertEquals("38.4", text(sale, R.id.txtOutletVAT));
        assertEquals("240", text(sale, R.id.txtTotalWithoutVAT));
        assertEquals(1, count("Select * from QuestionsTrans where Sku='Cola 500ml' and ActualAnswerNumeric=4 and QuestionEntryStatus=1 and UploadStatus=0 and AllowUpload=1"));
        assertEquals(1, count("Select * from InventoryUserAssignedInventory where SkuName='Cola 500ml' and UserID=502 and Quantity=2"));

        // only 2 left in the user's stock: 5 more is refused
        enterQuantity(sale, 0, "7");
        assertEquals("Insufficient Stock", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, count("Select * from QuestionsTrans where Sku='Cola 500ml' and ActualAnswerNumeric=4"));
        assertEquals(1, count("Select * from InventoryUserAssignedInventory where SkuName='Cola 500ml' and Quantity=2"));
    }

    @Test
    public void theSaleIsPrintedOnTheConnectedEtrPrinterAndTheReceiptIsSavedOnTheLines() throws Exception {
        logInWithASaleAtOutlet4();
        AppUtils.setIntPref(app, "field_metrics", "EtrMode", 1);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printerDevice = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(printerDevice).setName("FMP-350");
        shadowOf(bluetooth).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singletonList(printerDevice)));
        activity_order_or_sell sale = openSale();
        enterQuantity(sale, 0, "4");

        // Connect ETR opens the printer screen; tapping the paired printer connects it and keeps its details
        sale.findViewById(R.id.txtConnectToETR).performClick();
        activity_etr_print connect = Robolectric.buildActivity(activity_etr_print.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        shadowOf((ListView) connect.findViewById(R.id.listEtrDevices)).performItemClick(0);
        StandIn.waitUntil(() -> text(connect, R.id.txtEtrStatus).startsWith("ETR connected"), 10000);
        assertEquals(1, count("Select * from ETRDevice where ItemName='SerialNumber' and ItemValue='DT500123'"));
        assertEquals(1, count("Select * from ETRDevice where ItemName='taxGroupA' and ItemValue='16.00'"));
        connect.finish();

        // Print: the VAT lines go to the printer screen with their tax group, and print as one fiscal receipt
        sale.findViewById(R.id.txtPrintETR).performClick();
        IntentForResult[] started = new IntentForResult[1];
        StandIn.waitUntil(() -> (started[0] = shadowOf(sale).getNextStartedActivityForResult()) != null && started[0].requestCode == 76, 10000);
        activity_etr_print print = Robolectric.buildActivity(activity_etr_print.class, started[0].intent).setup().get();
        assertTrue(text(print, R.id.txtEtrReceipt), text(print, R.id.txtEtrReceipt).contains("Total: 278.40"));
        print.findViewById(R.id.btnEtrPrint).performClick();
        StandIn.waitUntil(print::isFinishing, 10000);

        FiscalPrinter printer = baseFieldMetrics.getAppInstance().getFiscalPrinter();
        java.util.List<String> journal = new java.util.ArrayList<>();
        for (FiscalResponse line = printer.readJournalLineF(); "P".equals(line.get("errorCode")); line = printer.readJournalLineN()) {
            journal.add(line.get("journalLineText"));
        }
        int start = journal.lastIndexOf("Westgate Mini Mart") - 1;
        assertTrue(journal.toString(), journal.get(start).startsWith("FISCAL RECEIPT"));
        assertEquals("Cola 500ml 4.00 x 69.60 278.40 A", journal.get(start + 2));
        assertEquals("TOTAL 278.40 CASH 278.40", journal.get(start + 3));
        assertEquals("END OF FISCAL RECEIPT", journal.get(start + 4));
        // the printed quantity and VAT are kept on the answer so they are not printed twice
        assertEquals(1, count("Select * from QuestionsTrans where Sku='Cola 500ml' and LastETRSavedQty=4 and SKUVatAmount=38.4 and UploadStatus=0"));
    }

    // ---- helpers ----

    /**
     * Logs in; the outlet visit's sale questions (QuestionsTrans rows the visit inserts for today's plan) and the user's
     * stock are set up as the sync and visit leave them. The settings turn on the stock checks.
     */
    private void logInWithASaleAtOutlet4() throws Exception {
        StandIn.server(app);
        StandIn.logIn(app, "awanjiru", "route2024");
        online();
        AppUtils.setIntPref(app, "field_metrics", "InventoryMode", 1);
        SQLiteDatabase db = baseFieldMetrics.getDatabaseHelper().getWritableDatabase();
        ContentValues outlet = new ContentValues();
        outlet.put("OutletID", 4);
        outlet.put("Name", "Westgate Mini Mart");
        outlet.put("UserID", "502");
        outlet.put("CompanyID", "101");
        db.insert("Outlets", null, outlet);
        addSaleLine(db, 4, 1101, "Cola 500ml", 60, 16, 1);
        addSaleLine(db, 4, 1102, "Spring Water 1L", 80, 16, 0);
        ContentValues stock = new ContentValues();
        stock.put("SkuName", "Cola 500ml");
        stock.put("DisplayName", "Cola 500ml");
        stock.put("Quantity", 6);
        stock.put("UserID", "502");
        stock.put("CompanyID", "101");
        db.insert("InventoryUserAssignedInventory", null, stock);
    }

    private static void addSaleLine(SQLiteDatabase db, int outletId, int questionId, String sku, double price, double vat, int inventorySku) {
        ContentValues line = new ContentValues();
        line.put("PJP_ID", AppUtils.getCurrentPJPID());
        line.put("UserID", "502");
        line.put("CompanyID", "101");
        line.put("OutletID", outletId);
        line.put("QuestionID", questionId);
        line.put("QuestionType", "Numeric");
        line.put("Category", "Sales");
        line.put("Subcategory", "Sales");
        line.put("Sku", sku);
        line.put("SkuPrice", price);
        line.put("SkuVat", vat);
        line.put("IsAnInventorySKU", inventorySku);
        line.put("MinimumNumberValue", 0);
        line.put("MaximumNumberValue", 500);
        db.insert("QuestionsTrans", null, line);
    }

    /** Opens the outlet's sale as the Sales tab's outlet row does. */
    private activity_order_or_sell openSale() throws Exception {
        Intent intent = new Intent(app, activity_order_or_sell.class).putExtra("OutletID", 4).putExtra("ShowingSales", true);
        activity_order_or_sell sale = Robolectric.buildActivity(activity_order_or_sell.class, intent).setup().get();
        StandIn.waitUntil(() -> ((ListView) sale.findViewById(R.id.listViewOrderOrSales)).getAdapter() != null, 10000);
        return sale;
    }

    private void enterQuantity(activity_order_or_sell sale, int position, String quantity) {
        ListView list = sale.findViewById(R.id.listViewOrderOrSales);
        shadowOf(list).performItemClick(position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ((EditText) shadowOf(dialog).getView()).setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void online() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(String sql) {
        try (Cursor cursor = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, null)) {
            return cursor.getCount();
        }
    }
}
