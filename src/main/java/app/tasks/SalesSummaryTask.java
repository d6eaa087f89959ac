/*
 * Builds per-outlet sales summaries for today from the order rows that the shared database helper
 * returns, and adds up a grand total across every row. The loop walks the cursor in order and
 * closes an outlet's summary whenever the outlet name or ID changes. That only groups correctly if
 * rows for the same outlet arrive next to each other. The progress dialog is swapped in
 * onPreExecute, and the list and grand total are handed to the callback on the main thread.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import callbacks.SalesCallback;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.Utils;
import com.cynevio.fieldmetrics.pojos.Sales_Detail;
import com.cynevio.fieldmetrics.pojos.Sales_Header;
import com.cynevio.fieldmetrics.pojos.sales_single_header_with_detail;
import com.cynevio.fieldmetrics.pojos.vatCalculationHolder;

import java.util.ArrayList;

public class SalesSummaryTask extends AsyncTask<Void, Void, ArrayList<sales_single_header_with_detail>> {

    ArrayList<sales_single_header_with_detail> summaries;
    FieldMetricsDatabaseHelper dbHelper;
    boolean success = true;
    /**
     * Unrounded sum of every row's amount, VAT-inclusive where VAT applies; it keeps growing
     * across outlet changes and is sent to the callback alongside the list.
     */
    double grandTotal = 0;
    Context context;
    SalesCallback callback;
    Sales_Header header;
    Sales_Detail detail;
    ProgressDialog progressDialog;
    Activity activity;
    vatCalculationHolder vatHolder;
    sales_single_header_with_detail summary;

    public SalesSummaryTask(Activity activity, ProgressDialog progressDialog) {
        try {
            this.activity = activity;
            context = activity.getApplicationContext();
            dbHelper = baseFieldMetrics.getDbHelper();
            this.progressDialog = progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("Range")
    @Override
    protected ArrayList<sales_single_header_with_detail> doInBackground(Void... voids) {
        // The list becomes null when there are no rows, and the callback then receives null. When
        // an exception is thrown part-way through, whatever summaries were already added are still
        // returned.
        summaries = new ArrayList<sales_single_header_with_detail>();

        header = new Sales_Header();
        ArrayList<Sales_Detail> arrSalesDetail = new ArrayList<Sales_Detail>();
        summary = new sales_single_header_with_detail();

        String CID = Utils.getUserId(context);
        String uID = Utils.getCompanyId(context);
        String saleDate = Utils.getTodayDate();
        // Defaults to 1 when the preference has not been stored.
        int PJP_Mode_InOperation = Utils.getIntPref(context, "field_metrics", "PJP_MODE_IN_USE", 1);

        int deviation_Digits = Utils.Config.getDeviationDigits();

        Cursor c = null;
        try {
            c = dbHelper.fetchOrders3(saleDate, uID, CID, PJP_Mode_InOperation);

            int size = 0;
            String outletName = "";
            int oID = 0;
            double total = 0;
            double outletVAT = 0;
            double outletTotal_excluding_vat = 0;

            if (c != null && c.getCount() > 0) {
                // The first row seeds the previous-outlet name and ID, so the first iteration
                // never counts as an outlet change.
                c.moveToFirst();
                size = c.getCount();
                outletName = c.getString(c.getColumnIndex("OutletName"));
                int outletId = c.getInt(c.getColumnIndex("OutletID"));

                header.setOutletName(outletName);

                oID = c.getInt(c.getColumnIndex("OutletID"));

                header.setOutletID(oID);

                for (int i = 0; i < size; i++) {

                    //each outlet will have its own summary
                    String enteredOutletName = c.getString(c.getColumnIndex("OutletName"));
                    int enteredOutletid = c.getInt(c.getColumnIndex("OutletID"));

                    String SKU = c.getString(c.getColumnIndex("SKU"));
                    double price = c.getDouble(c.getColumnIndex("SKUPrice"));
                    double VAT = c.getDouble(c.getColumnIndex("SKUVat"));
                    double qty = c.getDouble(c.getColumnIndex("SKUQty"));

                    int skuRecordId = c.getInt(c.getColumnIndex("UniqueRowID"));

                    double PriceTimesQty = (price * qty);
                    double rowVAT = 0, rowExclVAT = 0;

                    //Check VAT
                    if (PriceTimesQty > 0 && VAT != 0) {
                        vatHolder = new vatCalculationHolder(price, VAT, qty);

                        PriceTimesQty = vatHolder.getPrice_X_Qty_Including_VAT();
                        double amountExclVat = vatHolder.getPrice_X_Qty_WithoutVAT();
                        double vatSpecific = vatHolder.getVAT_Amount();

                        outletVAT += vatSpecific;
                        outletTotal_excluding_vat += amountExclVat;
                        rowVAT = vatSpecific;
                        rowExclVAT = amountExclVat;
                    }

                    // The row is added to the running outlet total before the outlet-change check,
                    // so the previous header keeps the total rounded on the prior iteration. For
                    // example, rows A 10, A 5, B 7 give A 15 and B 7, and a grand total of 22.
                    total += PriceTimesQty;
                    grandTotal += PriceTimesQty;

                    //Now compare with the previous outlet
                    if (enteredOutletName.compareToIgnoreCase(outletName) != 0 || enteredOutletid != outletId) {

                        //Save header into the summary
                        summary.setSales_header(header);

                        //Check if outlet ID is equal
                        if (enteredOutletid != outletId && enteredOutletName.compareToIgnoreCase(outletName) == 0) {
                            //Append the ID into the string
                            header.setOutletName(outletName + "-" + "ID" + outletId);
                        } else {
                            // If the name matches but the ID differs, the closing header gets an
                            // ID suffix. For example, "Shop" with ID 3 followed by "Shop" with ID
                            // 4 turns the first header into "Shop-ID3".
                            header.setOutletName(outletName);
                        }

                        //Add the summary into summaries
                        summaries.add(summary);

                        detail = new Sales_Detail();

                        //Re-initialize the header
                        header = new Sales_Header();
                        header.setOutletName(enteredOutletName);

                        header.setOutletVat(Utils.round(outletVAT, deviation_Digits));
                        header.setOutletTotalWithoutVAT(Utils.round(outletTotal_excluding_vat, deviation_Digits));

                        oID = c.getInt(c.getColumnIndex("OutletID"));
                        header.setOutletID(oID);

                        arrSalesDetail = new ArrayList<Sales_Detail>();
                        summary = new sales_single_header_with_detail();

                        //This is part of new outlet
                        total = PriceTimesQty;

                        outletVAT = rowVAT;
                        outletTotal_excluding_vat = rowExclVAT;

                    }

                    // Rounding is applied on every row, so the header always holds the rounded
                    // total of the rows seen so far.
                    double roundedTotal = Utils.round(total, deviation_Digits);

                    header.setOutletTotal(roundedTotal);
                    header.setOutletVat(Utils.round(outletVAT, deviation_Digits));
                    header.setOutletTotalWithoutVAT(Utils.round(outletTotal_excluding_vat, deviation_Digits));
                    summary.setArrSalesDetail(arrSalesDetail);
                    oID = c.getInt(c.getColumnIndex("OutletID"));

                    c.moveToNext();

                    // Track the current outlet for the next row
                    outletName = enteredOutletName;
                    outletId = enteredOutletid;
                }

            } else {
                //There are no orders to be returned
                summaries = null;
            }

            //add the remaining summary

            if (summaries != null) {
                // After the loop the last outlet's header is still pending, so it is named and
                // added here. At this point outletName and oID hold the last row's values.
                header.setOutletName(outletName);
                header.setOutletID(oID);

                double finalTotal = Utils.round(total, deviation_Digits);
                header.setOutletTotal(finalTotal);
                summary.setSales_header(header);
                summary.setArrSalesDetail(arrSalesDetail);
                summaries.add(summary);
            }

        } catch (Exception e) {
            this.success = false;
            String className = getClass().getName();
            Log.d("DEVLOG", className.substring(className.lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
        }

        // Closing happens outside the try block, so the cursor is released on both the normal path
        // and the exception path.
        if (c != null) {
            c.close();
        }


        return summaries;
    }

    @Override
    protected void onPostExecute(ArrayList<sales_single_header_with_detail> arrayList) {
        super.onPostExecute(arrayList);

        if (progressDialog != null && progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // The callback has to be set before the task finishes, because it is called without a null
        // check.
        callback.onSalesFetched(arrayList, grandTotal);
    }

    public void setCallback(SalesCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            // The new dialog is shown only when the caller passed one. It is indeterminate and not
            // cancelable, and it replaces the stored reference so that onPostExecute dismisses
            // this new dialog.
            progressDialog = ProgressDialog.show(activity, "Please wait", "Fetching sales", true, false);
        }
    }

}
