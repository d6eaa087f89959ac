/*
 * Loads the saved order lines for the current PJP, company and user, and groups consecutive rows
 * by outlet into one Order_single_header_withDetail per outlet. Each group carries a VAT-inclusive
 * total, a VAT amount and a pre-VAT total, rounded to the configured digits. A group closes
 * whenever a row's outlet name or ID differs from the previous row, so rows must arrive ordered by
 * outlet. The total across all rows is kept in grandTotal and handed, with the list, to the
 * OrderActionListener in onPostExecute.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Order_Detail;
import com.cynevio.fieldmetrics.pojos.Order_Header;
import com.cynevio.fieldmetrics.pojos.Order_single_header_withDetail;
import com.cynevio.fieldmetrics.pojos.vatCalculationHolder;

import java.util.ArrayList;

import listeners.OrderActionListener;

public class OrderLoadTask extends AsyncTask<Void, Void, ArrayList<Order_single_header_withDetail>> {
    Activity act;
    Context ctx;
    ProgressDialog progressDialog;
    FieldMetricsDatabaseHelper dbHelper;
    ArrayList<Order_single_header_withDetail> orders;
    Order_Header plainoutletHeader;
    Order_Detail detail;
    Order_single_header_withDetail orderWithDetail;
    OrderActionListener listener;
    boolean success = true;
    /**
     * Sums the amount of every row across all outlets and is never reset between groups.
     */
    double grandTotal = 0.00;
    vatCalculationHolder vatHolder;

    /**
     * pros only acts as a switch: when non-null, onPreExecute replaces it with a newly shown
     * dialog.
     */
    public OrderLoadTask(Activity activity, ProgressDialog pros) {
        try {
            act = activity;
            ctx = act.getApplicationContext();
            dbHelper = baseFieldMetrics.getDatabaseHelper();
            this.progressDialog = pros;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog = ProgressDialog.show(act, "Please wait", "Fetching Orders", true, false);
        }

    }

    @Override
    protected ArrayList<Order_single_header_withDetail> doInBackground(Void... params) {
        orders = new ArrayList<>();
        plainoutletHeader = new Order_Header();

        ArrayList<Order_Detail> arrDetail = new ArrayList<>();
        orderWithDetail = new Order_single_header_withDetail();

        String userID = SupportRoutines.getUserID(ctx);
        String companyID = SupportRoutines.getCompanyID(ctx);
        String CurrentPJP_ID = SupportRoutines.getCurrentPJPID();
        // Falls back to mode 1 when no PJP_MODE_IN_USE preference is stored.
        int pjpMode = SupportRoutines.getIntPreference(ctx, "field_metrics", "PJP_MODE_IN_USE", 1);

        Cursor cursor = null;
        String prevOutlet = "", currOutlet = "";
        double totalAmt = 0, currAmt = 0;
        int prevOutletID = 0, currentOutletID = 0;
        double VatTotalAmount = 0.00, TotalPrice = 0.00;
        //ROUND OFF THE PRINTED VALUES BASED ON THE SETTING VALUE
        int roundOff = SupportRoutines.AppSettings.getRoundOffDigits();
        try {
            cursor = dbHelper.fetchOrders(CurrentPJP_ID, companyID, userID, pjpMode);
            // A null or empty cursor makes orders null, so the listener receives null and a
            // grandTotal of 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                // The first row seeds the previous outlet, so that row does not close a group.
                prevOutlet = cursor.getString(cursor.getColumnIndex("OutletName"));
                prevOutletID = cursor.getInt(cursor.getColumnIndex(("OutletID")));
                plainoutletHeader.setOutletName(prevOutlet);
                /* plain outlet header is just a temp var to SET outlet name and OutletID to
                retrieve image per unique outlet ID.Orderwitheader only Gets the new outeheader created
                after grouping and ammounts like total, vat and totalwithoutvat have been set*/
                plainoutletHeader.setOutletID(cursor.getInt(cursor.getColumnIndex("OutletID")));
                String strUserName = dbHelper.getOrderImagePath(plainoutletHeader.getOutletID(), userID, companyID);
                plainoutletHeader.setStrOrderImagePath(strUserName);

                for (int i = 0; i < count; i++) {
                    currOutlet = cursor.getString(cursor.getColumnIndex("OutletName"));
                    currentOutletID = cursor.getInt(cursor.getColumnIndex(("OutletID")));
                    String currSKU = cursor.getString(cursor.getColumnIndex("SKU"));
                    double currSKUPrice = cursor.getDouble(cursor.getColumnIndex("SKUPrice"));
                    double curentSKUVAT = cursor.getDouble(cursor.getColumnIndex("SKUVat"));
                    double currSKUQty = cursor.getDouble(cursor.getColumnIndex("SKUQty"));
                    int uniqueRowID = cursor.getInt(cursor.getColumnIndex("UniqueRowID"));
                    // VAT is split out only when the amount is positive and the VAT rate is
                    // non-zero. For price 10, qty 3 and VAT 0, currAmt 30 is added to the totals
                    // while rowPrice and rowVat stay 0, so the pre-VAT total does not grow.
                    currAmt = currSKUPrice * currSKUQty;
                    double rowVat = 0, rowPrice = 0;
                    if ((currAmt > 0) && (curentSKUVAT != 0)) {
                        vatHolder = new vatCalculationHolder(currSKUPrice, curentSKUVAT, currSKUQty);
                        currAmt = vatHolder.getPrice_X_Qty_Including_VAT();
                        TotalPrice += vatHolder.getPrice_X_Qty_WithoutVAT();
                        VatTotalAmount += vatHolder.getVAT_Amount();
                        rowPrice = vatHolder.getPrice_X_Qty_WithoutVAT();
                        rowVat = vatHolder.getVAT_Amount();
                    }
                    totalAmt += currAmt;
                    grandTotal += currAmt;
                    // A row belongs to the open group only when its name matches ignoring case and
                    // its ID is equal.
                    if ((currOutlet.compareToIgnoreCase(prevOutlet) == 0) && (currentOutletID
                            == prevOutletID)) {

                    } else {
                        // The finished group gets its header here. Adjacent outlets with the same
                        // name but IDs 5 and 7 get the closed header renamed "Name-ID5", keeping
                        // the two apart.
                        orderWithDetail.setOrder_header(plainoutletHeader);
                        if (currentOutletID == prevOutletID)
                            plainoutletHeader.setOutletName(prevOutlet);
                        else {
                            if (currOutlet.compareToIgnoreCase(prevOutlet) == 0)
                                plainoutletHeader.setOutletName(prevOutlet + "-ID" + prevOutletID);
                            else
                                plainoutletHeader.setOutletName(prevOutlet);
                        }
                        // a change of outlet name or outlet ID starts a new order
                        orders.add(orderWithDetail);
                        // totalAmt already included this row, so resetting it to currAmt starts
                        // the new group with this row alone.
                        totalAmt = currAmt;
                        detail = new Order_Detail();
                        plainoutletHeader = new Order_Header();
                        plainoutletHeader.setOutletName(currOutlet);
                        // These two values are replaced at the end of this same iteration, after
                        // the accumulators are reset to this row's VAT and price.
                        plainoutletHeader.setOutletVat(SupportRoutines.roundValue(VatTotalAmount, roundOff));
                        plainoutletHeader.setOutletTotalWithoutVAT(SupportRoutines.roundValue(TotalPrice, roundOff));

                        prevOutletID = cursor.getInt(cursor.getColumnIndex(("OutletID")));
                        plainoutletHeader.setOutletID(prevOutletID);
                        String strUserName2 = dbHelper.getOrderImagePath(plainoutletHeader.getOutletID(), userID,
                                companyID);
                        plainoutletHeader.setStrOrderImagePath(strUserName2);
                        VatTotalAmount = rowVat;
                        TotalPrice = rowPrice;
                        orderWithDetail = new Order_single_header_withDetail();
                    }
                    // The open group's header is refreshed on every row, so it always holds the
                    // running sums when the group closes.
                    plainoutletHeader.setOutletTotal(SupportRoutines.roundValue(totalAmt, roundOff));
                    plainoutletHeader.setOutletVat(SupportRoutines.roundValue(VatTotalAmount, roundOff));
                    plainoutletHeader.setOutletTotalWithoutVAT(SupportRoutines.roundValue(TotalPrice, roundOff));
                    // Every group is given the same arrDetail instance, which this method never
                    // adds to.
                    orderWithDetail.setArrOrderDetail(arrDetail);
                    prevOutlet = currOutlet;
                    prevOutletID = currentOutletID;
                    cursor.moveToNext();

                }
            } else {
                this.orders = null;
            }
            // The last group is still open after the loop and is closed here. Its VAT fields were
            // already set inside the loop.
            if (this.orders != null) {
                plainoutletHeader.setOutletName(prevOutlet);
                plainoutletHeader.setOutletID(prevOutletID);
                String strUserName2 = dbHelper.getOrderImagePath(plainoutletHeader.getOutletID(), userID,
                        companyID);
                plainoutletHeader.setStrOrderImagePath(strUserName2);
                plainoutletHeader.setOutletTotal(SupportRoutines.roundValue(totalAmt, roundOff));
                orderWithDetail.setOrder_header(plainoutletHeader);
                orderWithDetail.setArrOrderDetail(arrDetail);
                orders.add(orderWithDetail);
            }

        } catch (Exception ex) {
            // After a failure, success is false and orders holds only the groups closed so far.
            // That partial list is still returned.
            success = false;
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + ex.getMessage());
        }
        // The cursor is closed on both the success and the failure paths.
        if (cursor != null) {
            cursor.close();
        }
        return orders;
    }

    @Override
    protected void onPostExecute(ArrayList<Order_single_header_withDetail> order_single_header_withDetails) {
        super.onPostExecute(order_single_header_withDetails);
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        // The listener is called without a null check, so setListener must run before the task
        // executes.
        listener.onOrdersLoaded(order_single_header_withDetails, grandTotal);

    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }
}
