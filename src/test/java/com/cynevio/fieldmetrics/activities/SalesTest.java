/*
 * Robolectric tests that drive the outlet sale screen, the ETR print screen, the Sales and Orders
 * tabs and the day summary with its targets, then check both the text on screen and rows in the
 * app's SQLite tables through StandIn.count. Every test starts with logInWithASaleAtOutlet4, which
 * logs in and writes outlet 4, its two sales questions and six Cola units of the user's stock. The
 * screens opened later list these rows. openSale and enterQuantity are shared by most tests: one
 * opens the sale for outlet 4 and waits for its list, the other answers a row through its quantity
 * dialog. Amounts are traced from prices 60 and 80 with 16% VAT.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import androidx.fragment.app.Fragment;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import app.fiscal.FiscalPrinter;
import device.FiscalResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26-29: sales and orders tabs, an outlet's order or sale, the ETR fiscal receipt, day summary and targets. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    /**
     * The Robolectric application, used for preferences, permissions and the intents that start
     * each screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSaleQuantityIsSavedAsTheAnswerWithVatTotalsAndTakenFromStockAndMoreThanTheStockIsRefused() throws Exception {
        // Outlet 4's first sale row is Cola 500ml, priced 60 with 16% VAT, and it is the only
        // inventory SKU with stock.
        logInWithASaleAtOutlet4();
        activity_order_or_sell sale = openSale();
        assertEquals("Cash Sale", text(sale, R.id.txtHeaderSalesOrOrders));
        assertEquals("Westgate Mini Mart", text(sale, R.id.txtOutletName));

        // Row 0 is Cola, so this answers 4 for it.
        enterQuantity(sale, 0, "4");
        // price 60 + 16% VAT = 69.60 a unit; 4 units
        assertEquals("278.4", text(sale, R.id.txtOutletTotal));
        // VAT is 4 × 60 × 0.16 = 38.4.
        assertEquals("38.4", text(sale, R.id.txtOutletVAT));
        // Net of VAT, 4 × 60 = 240.
        assertEquals("240", text(sale, R.id.txtTotalWithoutVAT));
        // The answer row is marked entered, not yet uploaded and allowed to upload.
        assertEquals(1, StandIn.count("Select count(*) from QuestionsTrans where Sku='Cola 500ml' and ActualAnswerNumeric=4 and QuestionEntryStatus=1 and UploadStatus=0 and AllowUpload=1"));
        // Stock of 6 less the 4 sold leaves 2.
        assertEquals(1, StandIn.count("Select count(*) from InventoryUserAssignedInventory where SkuName='Cola 500ml' and UserID=502 and Quantity=2"));

        // only 2 left in the user's stock: 5 more is refused
        enterQuantity(sale, 0, "7");
        // The refusal shows as an alert with this title.
        assertEquals("Insufficient Stock", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // After the refusal, the answer still reads 4 and the stock still reads 2.
        assertEquals(1, StandIn.count("Select count(*) from QuestionsTrans where Sku='Cola 500ml' and ActualAnswerNumeric=4"));
        assertEquals(1, StandIn.count("Select count(*) from InventoryUserAssignedInventory where SkuName='Cola 500ml' and Quantity=2"));
    }

    /**
     * The user's stock in this test stays at its setup value until the quantity below is entered.
     */
    @Test
    public void theSaleIsPrintedOnTheConnectedEtrPrinterAndTheReceiptIsSavedOnTheLines() throws Exception {
        logInWithASaleAtOutlet4();
        // Sets EtrMode to 1 in the same preference file the settings fetch writes, so the sale
        // screen shows its ETR actions.
        AppUtils.setIntPref(app, "field_metrics", "EtrMode", 1);
        // Grants Bluetooth connect, turns the adapter on and pairs one named device, so the
        // printer screen has exactly one row to click.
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
        // The printer screen is built from the intent the sale screen started, so it sees the same
        // extras.
        activity_etr_print connect = Robolectric.buildActivity(activity_etr_print.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        shadowOf((ListView) connect.findViewById(R.id.listEtrDevices)).performItemClick(0);
        // Connecting runs in the background, so the test polls the status text for up to 10 s.
        StandIn.waitUntil(() -> text(connect, R.id.txtEtrStatus).startsWith("ETR connected"), 10000);
        // The printer's serial number and the tax rate of group A are stored as name/value rows in
        // ETRDevice.
        assertEquals(1, StandIn.count("Select count(*) from ETRDevice where ItemName='SerialNumber' and ItemValue='DT500123'"));
        assertEquals(1, StandIn.count("Select count(*) from ETRDevice where ItemName='taxGroupA' and ItemValue='16.00'"));
        connect.finish();

        // Print: the VAT lines go to the printer screen with their tax group, and print as one fiscal receipt
        sale.findViewById(R.id.txtPrintETR).performClick();
        // A one-element array lets the lambda below keep the intent it finds.
        IntentForResult[] started = new IntentForResult[1];
        // Each poll takes the next started activity for result, and the poll stops at the one with
        // request code 76.
        StandIn.waitUntil(() -> (started[0] = shadowOf(sale).getNextStartedActivityForResult()) != null && started[0].requestCode == 76, 10000);
        activity_etr_print print = Robolectric.buildActivity(activity_etr_print.class, started[0].intent).setup().get();
        // The receipt preview totals 4 × 69.60 = 278.40; the text is also the failure message.
        assertTrue(text(print, R.id.txtEtrReceipt), text(print, R.id.txtEtrReceipt).contains("Total: 278.40"));
        print.findViewById(R.id.btnEtrPrint).performClick();
        // The print screen finishes itself once the receipt is sent.
        StandIn.waitUntil(print::isFinishing, 10000);

        // Reads the printer kept by the application object, which is the one the print screen
        // used.
        FiscalPrinter printer = baseFieldMetrics.getAppInstance().getFiscalPrinter();
        java.util.List<String> journal = journal(printer);
        // The printer's journal holds receipts one after another, and the header line comes just
        // before the last receipt's outlet name. If the name is missing, lastIndexOf gives -1 and
        // the get below throws.
        int start = journal.lastIndexOf("Westgate Mini Mart") - 1;
        assertTrue(journal.toString(), journal.get(start).startsWith("FISCAL RECEIPT"));
        // The item line shows quantity, unit price with VAT (69.60), line total and tax group A.
        assertEquals("Cola 500ml 4.00 x 69.60 278.40 A", journal.get(start + 2));
        // Total and cash tendered are both the 278.40 line total.
        assertEquals("TOTAL 278.40 CASH 278.40", journal.get(start + 3));
        assertEquals("END OF FISCAL RECEIPT", journal.get(start + 4));
        // the printed quantity and VAT are kept on the answer so they are not printed twice
        assertEquals(1, StandIn.count("Select count(*) from QuestionsTrans where Sku='Cola 500ml' and LastETRSavedQty=4 and SKUVatAmount=38.4 and UploadStatus=0"));

        // Fix: a receipt left open on the printer (a print cut off after its first line) is cancelled from the ETR screen
        printer.readRecordCounts();
        // One item printed after readRecordCounts leaves a receipt open with a single 69.60 line.
        printer.printItem("Cola 500ml", "A", "69.6", "1.0");
        sale.findViewById(R.id.txtConnectToETR).performClick();
        activity_etr_print fix = Robolectric.buildActivity(activity_etr_print.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        // The cancel step ends with a "Printer ready" toast, which the wait below watches for.
        fix.findViewById(R.id.btnEtrFix).performClick();
        StandIn.waitUntil(() -> "Printer ready".equals(ShadowToast.getTextOfLatestToast()), 10000);
        journal = journal(printer);
        // The cancel is the journal's last line, and the item it dropped sits just before it.
        assertEquals("RECEIPT CANCELLED", journal.get(journal.size() - 1));
        assertEquals("Cola 500ml 1.00 x 69.60 69.60 A", journal.get(journal.size() - 2));
        // The printer stays connected after the cancel.
        assertTrue(text(fix, R.id.txtEtrStatus), text(fix, R.id.txtEtrStatus).startsWith("ETR connected"));
        // nothing is kept for the cancelled receipt: the sale's printed quantity stays as printed
        assertEquals(1, StandIn.count("Select count(*) from QuestionsTrans where Sku='Cola 500ml' and LastETRSavedQty=4"));

        // one more sold: Print offers an extra receipt for the 1 not yet printed; closing that offer leaves the sale as it was
        activity_order_or_sell more = openSale();
        // 5 against the 4 already printed leaves 1 unprinted, which triggers the extra-receipt
        // offer.
        enterQuantity(more, 0, "5");
        more.findViewById(R.id.txtPrintETR).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ETR Already Printed for this Outlet!!", shadowOf(offer).getTitle().toString());
        // The negative button closes the offer without printing.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ListView lines = more.findViewById(R.id.listViewOrderOrSales);
        // The row line shows quantity times net price, 5 × 60 = 300, so the new answer of 5 is
        // kept.
        assertEquals("Qty 5 x 60 = 300", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(android.R.id.text2)).getText().toString());
    }

    /** The printer's electronic journal, line by line. */
    private static java.util.List<String> journal(FiscalPrinter printer) throws Exception {
        // Collects each line's text in journal order.
        java.util.List<String> journal = new java.util.ArrayList<>();
        // The first read uses readJournalLineF and later reads use readJournalLineN. The loop
        // stops at the first response whose errorCode is not "P", so an empty journal gives an
        // empty list.
        for (FiscalResponse line = printer.readJournalLineF(); "P".equals(line.get("errorCode")); line = printer.readJournalLineN()) {
            journal.add(line.get("journalLineText"));
        }
        return journal;
    }

    /**
     * With an order, outlet 4 has an unanswered Cola sale and an answered order of 2 Spring Water.
     */
    @Test
    public void theSalesAndOrdersTabsListTheDaysOutletsWithTotalsAndVat() throws Exception {
        // true adds the Spring Water order so the Orders tab has a total.
        MainActivity main = openMainWithASaleAtOutlet4(true);
        Fragment sales = openTab(main, "Sales");
        ListView salesList = sales.getView().findViewById(R.id.listSalesOrOrders);
        assertEquals("Westgate Mini Mart", row(salesList, android.R.id.text1));
        // No sale has been entered yet, so the row shows zeros.
        assertEquals("Total 0.00  (VAT 0.00)", row(salesList, android.R.id.text2));

        // the outlet's row opens its sale; leaving the sale reloads the tab
        shadowOf(salesList).performItemClick(0);
        // Other screens may have been started before the sale; the loop below skips to the first
        // sale intent and throws a NullPointerException if there is none.
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (!activity_order_or_sell.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        // The row passes outlet 4 in the OutletID extra.
        assertEquals(4, opened.getIntExtra("OutletID", 0));
        // The controller is kept so the sale can be paused and stopped, as leaving it does.
        ActivityController<activity_order_or_sell> sale = Robolectric.buildActivity(activity_order_or_sell.class, opened).setup();
        StandIn.waitUntil(() -> ((ListView) sale.get().findViewById(R.id.listViewOrderOrSales)).getAdapter() != null, 10000);
        enterQuantity(sale.get(), 0, "4");
        // Stopping the sale is what makes the tab reload its totals.
        sale.pause().stop();
        TextView salesTotal = sales.getView().findViewById(R.id.txtSalesOrOrdersTotal);
        // 4 Cola at 69.60 gives 278.40 with VAT of 38.40.
        StandIn.waitUntil(() -> salesTotal.getText().toString().equals("Sales today: 278.40"), 10000);
        assertEquals("Total 278.40  (VAT 38.40)", row(salesList, android.R.id.text2));

        Fragment orders = openTab(main, "Orders");
        ListView ordersList = orders.getView().findViewById(R.id.listSalesOrOrders);
        // The order total is 2 × 80 × 1.16 = 185.60.
        assertEquals("Orders today: 185.60", ((TextView) orders.getView().findViewById(R.id.txtSalesOrOrdersTotal)).getText().toString());
        assertEquals("Westgate Mini Mart", row(ordersList, android.R.id.text1));
        // The order's VAT is 2 × 80 × 0.16 = 25.60.
        assertEquals("Total 185.60  (VAT 25.60)", row(ordersList, android.R.id.text2));
    }

    /**
     * The totals here come from a single Cola sale of 4.
     */
    @Test
    public void theDaySummaryShowsTheDaysTotalsPerSkuAndComparesThemWithTheTargetsSet() throws Exception {
        // No order is added, so the summary lists only the Cola sale.
        MainActivity main = openMainWithASaleAtOutlet4(false);
        // The sale is entered before the tab opens, so the tab and summary already include it.
        enterQuantity(openSale(), 0, "4");
        Fragment sales = openTab(main, "Sales");
        sales.getView().findViewById(R.id.btnDaySummary).performClick();
        // Skips any other started screens until the summary intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (!activity_day_sales_summary.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(main).getNextStartedActivity();
        activity_day_sales_summary summary = Robolectric.buildActivity(activity_day_sales_summary.class, opened).setup().get();
        ListView skus = summary.findViewById(R.id.lstSkuAnalysis);
        StandIn.waitUntil(() -> skus.getAdapter() != null, 10000);
        // Only one SKU was sold, so the analysis list has one row.
        assertEquals(1, skus.getAdapter().getCount());
        View cola = skus.getAdapter().getView(0, null, skus);
        assertEquals("Cola 500ml", ((TextView) cola.findViewById(R.id.txtSku)).getText().toString());
        assertEquals("4.00", ((TextView) cola.findViewById(R.id.txtQty)).getText().toString());
        assertEquals("278.40", ((TextView) cola.findViewById(R.id.txtSkuValue)).getText().toString());
        assertEquals("278.40", text(summary, R.id.txtSalesGrandTot));
        // With no target saved yet, the target line is hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.txtTarget).getVisibility());

        // Set targets saves the day's sales target; the summary then compares the sales with it
        summary.findViewById(R.id.txtSetTargets).performClick();
        // The targets screen is started for a result, and that result is handed back to the
        // summary below.
        IntentForResult targetsIntent = shadowOf(summary).getNextStartedActivityForResult();
        activity_set_targets targets = Robolectric.buildActivity(activity_set_targets.class, targetsIntent.intent).setup().get();
        EditText money = targets.findViewById(R.id.editMoneyTarget);
        // Typing 1500 is stored as the number 1500, while the field itself shows it with a
        // separator.
        money.setText("1500");
        assertEquals("1,500", money.getText().toString()); // the field's own thousands separators
        targets.findViewById(R.id.txtSaveTargets).performClick();
        // Saving closes the targets screen.
        assertTrue(targets.isFinishing());
        assertEquals(1, StandIn.count("Select count(*) from OverallTargets where UserID='502' and CompanyID='101' and SalesTarget=1500"));
        // Hands the targets screen's result back to the summary, as the system would on return.
        shadowOf(summary).receiveResult(targetsIntent.intent, shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
        StandIn.waitUntil(() -> summary.findViewById(R.id.txtTarget).getVisibility() == View.VISIBLE, 10000);
        assertEquals("1,500.00", text(summary, R.id.txtTarget));
        // 278.40 / 1500 = 18.56%, shown rounded as 19%.
        assertEquals("19%", text(summary, R.id.txtSalesOrOrdersAchvVsTarget));
        // The balance to the target is 1500 − 278.40 = 1,221.60.
        assertEquals("Achv%\nbal. target (1,221.60)", text(summary, R.id.lblSalesOrOrdersAchvPercentage));
    }

    // ---- helpers ----

    /**
     * Logs in with the sale of outlet 4 set up (and an order of 2 Spring Water 1L taken there), runs the app's settings fetch
     * (Sales and Orders tabs on) and opens the main screen.
     */
    private MainActivity openMainWithASaleAtOutlet4(boolean withAnOrder) throws Exception {
        // Location and camera permissions are granted before the main screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Intent intent = logInWithASaleAtOutlet4();
        // Question 1201 is an order of 2 Spring Water, priced 80 with 16% VAT and not an inventory
        // SKU.
        if (withAnOrder) addLine(baseFieldMetrics.getDatabaseHelper().getWritableDatabase(), 1201, "Orders", "Spring Water 1L", 80, 16, 0, 2.0);
        // Runs the settings fetch on the thread pool and waits up to 20 s for it to finish before
        // the main screen is built.
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        // The login intent opens the main screen.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Selects the main screen's tab by its title and waits for its list to load. */
    private static Fragment openTab(MainActivity main, String title) throws Exception {
        // Selects each tab whose title matches; selection is what makes the tab's fragment load.
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            if (title.contentEquals(main.tabLayout.getTabAt(i).getText())) main.tabLayout.getTabAt(i).select();
        }
        // Any title other than "Sales" is looked for as an OrdersFragment.
        Class<?> type = title.equals("Sales") ? fragments.SalesFragment.class : app.dashboard.OrdersFragment.class;
        Fragment[] shown = new Fragment[1];
        // Polls the fragment manager until a fragment of that type has a view whose list has an
        // adapter, waiting up to 10 s.
        StandIn.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listSalesOrOrders)).getAdapter() != null) shown[0] = f;
            }
            return shown[0] != null;
        }, 10000);
        // Returns the last matching fragment found in the final poll.
        return shown[0];
    }

    /**
     * Builds row 0's view from the adapter and reads one of its text fields; the list must have at
     * least one row.
     */
    private static String row(ListView list, int id) {
        // getView with a null convert view inflates a fresh row each time.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Logs in; the outlet visit's sale questions (QuestionsTrans rows the visit inserts for today's plan) and the user's
     * stock are set up as the sync and visit leave them. The settings turn on the stock checks.
     */
    private Intent logInWithASaleAtOutlet4() throws Exception {
        // The server must be set up before logIn, which signs in against it.
        StandIn.server(app);
        Intent main = StandIn.logIn(app, "awanjiru", "route2024");
        // Marks the device as online.
        StandIn.online(app, true);
        // InventoryMode 1 turns on the stock checks used when a quantity is entered.
        AppUtils.setIntPref(app, "field_metrics", "InventoryMode", 1);
        // The rows below go straight into the app's own database, as a sync and visit would leave
        // them.
        SQLiteDatabase db = baseFieldMetrics.getDatabaseHelper().getWritableDatabase();
        ContentValues outlet = new ContentValues();
        outlet.put("OutletID", 4);
        outlet.put("Name", "Westgate Mini Mart");
        outlet.put("UserID", "502");
        outlet.put("CompanyID", "101");
        // User 502 of company 101 owns the outlet, matching the logged-in session.
        db.insert("Outlets", null, outlet);
        // Cola (question 1101) is the inventory SKU and Spring Water (1102) is not. Both start
        // with no answer.
        addLine(db, 1101, "Sales", "Cola 500ml", 60, 16, 1, null);
        addLine(db, 1102, "Sales", "Spring Water 1L", 80, 16, 0, null);
        ContentValues stock = new ContentValues();
        stock.put("SkuName", "Cola 500ml");
        stock.put("DisplayName", "Cola 500ml");
        // Six units, so a sale of 4 leaves 2 and the later quantity of 7 is refused.
        stock.put("Quantity", 6);
        stock.put("UserID", "502");
        stock.put("CompanyID", "101");
        db.insert("InventoryUserAssignedInventory", null, stock);
        // Returns the login intent so a caller can open the main screen with it.
        return main;
    }

    /** A sale or order question of outlet 4 as the visit inserts it (sub-type 2 sales, 3 orders), with its answer if given. */
    private static void addLine(SQLiteDatabase db, int questionId, String category, String sku, double price, double vat, int inventorySku, Double answer) {
        ContentValues line = new ContentValues();
        // Ties the row to the current plan ID so it counts as today's visit.
        line.put("PJP_ID", AppUtils.getCurrentPJPID());
        line.put("UserID", "502");
        line.put("CompanyID", "101");
        line.put("OutletID", 4);
        line.put("QuestionID", questionId);
        line.put("QuestionType", "Numeric");
        line.put("Category", category);
        line.put("Subcategory", category);
        // Sub-type 2 marks a sales question and 3 an order question.
        line.put("SubCategorySubTypeID", category.equals("Sales") ? 2 : 3);
        line.put("Sku", sku);
        line.put("SkuPrice", price);
        line.put("SkuVat", vat);
        line.put("IsAnInventorySKU", inventorySku);
        // Answers are allowed from 0 to 500.
        line.put("MinimumNumberValue", 0);
        line.put("MaximumNumberValue", 500);
        // A null answer is stored as SQL NULL, leaving the question unanswered.
        line.put("ActualAnswerNumeric", answer);
        // One QuestionsTrans row holds the visit's question and answer.
        db.insert("QuestionsTrans", null, line);
        ContentValues question = new ContentValues();
        // A matching Questions row is written under the same ID, company, SKU and category.
        question.put("ID", questionId);
        question.put("CompanyID", "101");
        question.put("SKU", sku);
        question.put("Category", category);
        db.insert("Questions", null, question);
    }

    /** Opens the outlet's sale as the Sales tab's outlet row does. */
    private activity_order_or_sell openSale() throws Exception {
        // ShowingSales true opens outlet 4 as a cash sale rather than an order.
        Intent intent = new Intent(app, activity_order_or_sell.class).putExtra("OutletID", 4).putExtra("ShowingSales", true);
        activity_order_or_sell sale = Robolectric.buildActivity(activity_order_or_sell.class, intent).setup().get();
        // The list's adapter appears only once the rows have loaded, so this waits up to 10 s for
        // it.
        StandIn.waitUntil(() -> ((ListView) sale.findViewById(R.id.listViewOrderOrSales)).getAdapter() != null, 10000);
        return sale;
    }

    private void enterQuantity(activity_order_or_sell sale, int position, String quantity) {
        ListView list = sale.findViewById(R.id.listViewOrderOrSales);
        // Clicking a row opens its quantity dialog.
        shadowOf(list).performItemClick(position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test if the click did not open a dialog.
        assertNotNull(dialog);
        ((EditText) shadowOf(dialog).getView()).setText(quantity);
        // The positive button applies the quantity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the main thread has queued, so totals and rows are updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text by ID; the view must exist and be a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        // Converts the CharSequence to a String so it can be compared with equals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
