/*
 * Loads today's day summary for the current merchandiser and company off the UI thread and hands
 * it to a listener. doInBackground reads a header and the SKU detail rows from the database
 * helper. It copies four case and volume totals from the first detail row onto the header, rounded
 * to two places, and wraps header and rows in one summary inside a list. onPostExecute closes the
 * progress dialog if it is showing, then passes the list to the callback, so setCallback must run
 * before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.day_summary_header_with_detail;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;
import com.cynevio.fieldmetrics.pojos.daysSummary_detail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import listeners.DaysSummaryListener;

public class DaysSummaryTask extends AsyncTask<Void, Void, ArrayList<day_summary_header_with_detail>>
{

    Activity activity;
    boolean enabled = true;
    Context appContext;
    FieldMetricsDatabaseHelper dbHelper;
    ArrayList<day_summary_header_with_detail> arr;
    day_summary_header_with_detail summary;
    daysSummary_Header hdr;
    /**
     * Passed unchanged to both database queries, so header and SKU rows agree on whether van sales
     * are counted.
     */
    boolean blnVanSalesIncluded;
    /**
     * Dereferenced without a check in onPostExecute, so it must be set before the task runs.
     */
    DaysSummaryListener callback;
    ProgressDialog progressDialog;

    /**
     * Any exception here is only printed, which leaves the later fields unset and makes
     * doInBackground fail into its outer catch.
     */
    public DaysSummaryTask(Activity act, ProgressDialog progressDialog, boolean blnVanSalesIncluded)
    {
        try
        {
            this.activity = act;
            this.appContext = act.getApplicationContext();
            dbHelper = baseFieldMetrics.getDatabaseHelper();
            this.progressDialog = progressDialog;
            this.blnVanSalesIncluded = blnVanSalesIncluded;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    protected ArrayList<day_summary_header_with_detail> doInBackground(Void... voids)
    {
        this.arr = new ArrayList<>();

        ArrayList<daysSummary_detail> arr_detail;
        try
        {
            String merchandiserId = SupportRoutines.getMerchandiserId(appContext);
            String companyId = SupportRoutines.getCompanyId(appContext);
            // The visit date is the current date, so only today's records are summarised.
            String visitDate = SupportRoutines.getCurrentDate();

            this.summary = new day_summary_header_with_detail();

            this.hdr = dbHelper.getDaySummary(merchandiserId, visitDate, companyId, blnVanSalesIncluded);
            arr_detail = dbHelper.getDaySummarySkus(merchandiserId, visitDate, companyId, blnVanSalesIncluded);
            try
            {
                // With no detail rows the header keeps the totals the database helper gave it,
                // unrounded.
                if (arr_detail.size() > 0)
                {
                    // totals are rounded to two decimal places
                    double tmpVal = arr_detail.get(0).getHolderDaySummaryCasesAndVol().getSalesCasesTot();
                    // new BigDecimal(double) rounds the exact binary value half up, so 3.125
                    // becomes 3.13 and 3.1249 becomes 3.12.
                    tmpVal = new BigDecimal(tmpVal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    double salesCasesTot = tmpVal;

                    tmpVal = arr_detail.get(0).getHolderDaySummaryCasesAndVol().getOrdersCasesTot();
                    tmpVal = new BigDecimal(tmpVal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    double orderCasesTot = tmpVal;


                    tmpVal = arr_detail.get(0).getHolderDaySummaryCasesAndVol().getOrdersVolumeTot();
                    tmpVal = new BigDecimal(tmpVal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    double orderVolumeTot = tmpVal;

                    tmpVal = arr_detail.get(0).getHolderDaySummaryCasesAndVol().getSalesVolumeTot();
                    tmpVal = new BigDecimal(tmpVal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    double salesVolumeTot = tmpVal;


                    this.hdr.setOrderCasesTot(orderCasesTot);
                    this.hdr.setOrderVolumeTot(orderVolumeTot);
                    this.hdr.setSalesCasesTot(salesCasesTot);
                    this.hdr.setSalesVolumeTot(salesVolumeTot);

                }
            }
            catch (Exception ex)
            {
                // A failure here still returns the summary, with header totals left as the
                // database produced them.
                ex.printStackTrace();
            }

            this.summary.setDaysSummary_header(this.hdr);
            this.summary.setArrSkuDetails(arr_detail);

            this.arr.add(this.summary);

        }
        catch (Exception ex)
        {
            // If anything above throws before the add, the callback receives an empty list.
            ex.printStackTrace();
        }
        return arr;


    }

    @Override
    protected void onPostExecute(ArrayList<day_summary_header_with_detail> list)
    {
        super.onPostExecute(list);
        if (progressDialog != null)
        {
            if (progressDialog != null)
            { if (progressDialog.isShowing())
                progressDialog.dismiss();
            }
        }
        callback.onDaySummaryLoaded(list);

    }


    public void setCallback(DaysSummaryListener callback)
    {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute()
    {


        super.onPreExecute();
        // A new indeterminate, non-cancelable dialog replaces the passed one only when one was
        // supplied, and the field then points at the dialog actually on screen for onPostExecute
        // to dismiss.
        if (progressDialog != null) progressDialog = ProgressDialog.show(this.activity, "Please wait", "Fetching sales", true, false);
    }
}
