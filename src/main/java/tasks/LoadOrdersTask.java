/*
 * On a background thread, builds the line items and totals of one outlet for the current plan,
 * user and company, then hands them to an OrderListCallback on the UI thread. doInBackground reads
 * one cursor, turns each row into a detail line with VAT figures from vatCalculationHolder, and
 * wraps the lines with a single header. onPostExecute closes the progress dialog and calls
 * showOrders with the list and grandTotal. setListener must be called before execute, because
 * onPostExecute calls the listener without a null check. The list is null when the cursor has no
 * rows or the read fails.
 */
package tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.sales_or_order_detail;
import com.cynevio.fieldmetrics.pojos.sales_or_order_header;
import com.cynevio.fieldmetrics.pojos.sales_or_order_single_header_with_detail;
import com.cynevio.fieldmetrics.pojos.vatCalculationHolder;

import java.util.ArrayList;

import callbacks.OrderListCallback;

/** Loads the order (or sales) lines of one outlet in the current plan and hands them to the screen. */
public class LoadOrdersTask extends AsyncTask<Void, Void, ArrayList<sales_or_order_single_header_with_detail>> {
    Activity act;
    Context ctx;
    ProgressDialog progressDialog;
    FieldMetricsDatabaseHelper dbHelper;
    boolean showingSales;
    int outletId;
    OrderListCallback listener;
    /**
     * Kept as a field so onPostExecute can pass it alongside the result. It is summed unrounded
     * across all rows and never reset, which fits AsyncTask's rule that an instance runs only
     * once.
     */
    double grandTotal = 0.00;

    public LoadOrdersTask(Activity activity, ProgressDialog pros, boolean showingSales, int outletId) {
        act = activity;
        ctx = activity.getApplicationContext();
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.progressDialog = pros;
        this.showingSales = showingSales;
        this.outletId = outletId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A non-null dialog passed in only acts as a flag. It is replaced by a new indeterminate,
        // non-cancelable dialog on act, and passing null loads without one.
        if (progressDialog != null) {
            progressDialog = ProgressDialog.show(act, "Please wait", showingSales ? "Fetching Sales" : "Fetching Orders", true, false);
        }
    }

    @Override
    protected ArrayList<sales_or_order_single_header_with_detail> doInBackground(Void... params) {
        ArrayList<sales_or_order_single_header_with_detail> orders = null;
        String userID = SupportRoutines.getUserID(ctx);
        String companyID = SupportRoutines.getCompanyID(ctx);
        String pjpID = SupportRoutines.getCurrentPJPID();
        int roundOff = SupportRoutines.AppSettings.getRoundOffDigits();
        Cursor cursor = null;
        try {
            // Sales mode reads fetchOrderDetails and order mode reads fetchOrders2. Both must
            // return every column read below.
            cursor = showingSales ? dbHelper.fetchOrderDetails(pjpID, companyID, userID, outletId)
                    : dbHelper.fetchOrders2(pjpID, companyID, userID, outletId);
            // moveToFirst is false for an empty cursor, which leaves orders null.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<sales_or_order_detail> lineItems = new ArrayList<>();
                sales_or_order_header header = new sales_or_order_header();
                header.setOutletID(outletId);
                // The outlet name is read from the first row only.
                header.setOutletName(cursor.getString(cursor.getColumnIndex("OutletName")));
                header.setStrOrderImagePath(dbHelper.getOrderImagePath(outletId, userID, companyID));
                // Only lines that pass the check below add to these two sums, while grandTotal
                // gets every line.
                double totalWithoutVat = 0.00, vatTotal = 0.00;
                do {
                    sales_or_order_detail lineItem = new sales_or_order_detail();
                    int uniqueRowID = cursor.getInt(cursor.getColumnIndex("UniqueRowID"));
                    double price = cursor.getDouble(cursor.getColumnIndex("SKUPrice"));
                    double vat = cursor.getDouble(cursor.getColumnIndex("SKUVat"));
                    double qty = cursor.getDouble(cursor.getColumnIndex("SKUQty"));
                    vatCalculationHolder vatHolder = new vatCalculationHolder(price, vat, qty);
                    lineItem.setUniqueRowID(uniqueRowID);
                    lineItem.setUnique_row_id(uniqueRowID);
                    lineItem.setSkuDesc(cursor.getString(cursor.getColumnIndex("SKU")));
                    lineItem.setSkuPrice(price);
                    lineItem.setSkuVat(vat);
                    lineItem.setSkuQTY(qty);
                    lineItem.setSkuPriceIncludingVAT(vatHolder.getPriceWithVAT());
                    lineItem.setSkuTotal(vatHolder.getPrice_X_Qty_Including_VAT());
                    lineItem.setSkuAmountWithoutVAT(vatHolder.getPrice_X_Qty_WithoutVAT());
                    lineItem.setSkuVATLineAmount(vatHolder.getVAT_Amount());
                    lineItem.setSKUVatAmountAlreadyPrinted(cursor.getDouble(cursor.getColumnIndex("SKUVatAmount")));
                    lineItem.setLastETRSavedQty(cursor.getDouble(cursor.getColumnIndex("LastETRSavedQty")));
                    lineItem.setLastSavedQty(cursor.getDouble(cursor.getColumnIndex("LastSavedQty")));
                    lineItem.setStockQty(cursor.getDouble(cursor.getColumnIndex("StockQty")));
                    lineItem.setIsAnInventorySKU(cursor.getInt(cursor.getColumnIndex("IsAnInventorySKU")));
                    lineItem.setMinimumNumberValue(cursor.getDouble(cursor.getColumnIndex("MinimumNumberValue")));
                    lineItem.setMaximumNumberValue(cursor.getDouble(cursor.getColumnIndex("MaximumNumberValue")));
                    lineItem.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    lineItem.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    lineItem.setStartTimeInMillis(cursor.getLong(cursor.getColumnIndex("StartTimeInMillis")));
                    lineItem.setEndTimeInMillis(cursor.getLong(cursor.getColumnIndex("EndTimeInMillis")));
                    // A line with a positive amount and non-zero VAT adds the holder's
                    // including-VAT product to grandTotal and its two parts to the VAT sums. Any
                    // other line adds only price × qty to grandTotal. For example, price 10, qty
                    // 2, vat 0 adds 20 to grandTotal and nothing to vatTotal.
                    if (price * qty > 0 && vat != 0) {
                        grandTotal += vatHolder.getPrice_X_Qty_Including_VAT();
                        totalWithoutVat += vatHolder.getPrice_X_Qty_WithoutVAT();
                        vatTotal += vatHolder.getVAT_Amount();
                    } else {
                        grandTotal += price * qty;
                    }
                    lineItems.add(lineItem);
                } while (cursor.moveToNext());
                // The header totals are rounded once, after summing, to the app's round-off
                // digits. The grandTotal field itself stays unrounded, and that is what
                // onPostExecute passes on.
                header.setOutletTotal(SupportRoutines.roundValue(grandTotal, roundOff));
                header.setOutletVat(SupportRoutines.roundValue(vatTotal, roundOff));
                header.setOutletTotalWithoutVAT(SupportRoutines.roundValue(totalWithoutVat, roundOff));
                sales_or_order_single_header_with_detail order = new sales_or_order_single_header_with_detail();
                order.setSales_header(header);
                order.setArrSalesDetail(lineItems);
                // The single header with its lines is wrapped in a one-element list.
                orders = new ArrayList<>();
                orders.add(order);
            }
        } catch (Exception ex) {
            // Any exception is only logged. Control then continues so the cursor is still closed
            // and orders is returned.
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + ex.getMessage());
        }
        // Placed after the try, so it runs both after success and after a caught exception.
        if (cursor != null) {
            cursor.close();
        }
        return orders;
    }

    @Override
    protected void onPostExecute(ArrayList<sales_or_order_single_header_with_detail> orders) {
        super.onPostExecute(orders);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // orders may be null when there are no rows or the read failed, and grandTotal is passed
        // regardless.
        listener.showOrders(orders, grandTotal);
    }

    public void setListener(OrderListCallback listener) {
        this.listener = listener;
    }
}
