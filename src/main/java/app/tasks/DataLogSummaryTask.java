/*
 * Groups daily data-usage rows from the database helper's summary cursor into per-month summaries
 * on a background thread, then passes those summaries and formatted grand totals to a listener on
 * the UI thread. doInBackground reads the cursor once. It builds one Holder_DataLogPermanent per
 * row and adds it to the open month's child list and wifi and mobile sums. When the year-month key
 * changes, it closes that month into a Holder_DataLogPermanentMother. onPostExecute formats the
 * running totals and calls the callback, so setCallback must be called before execute.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import app.listeners.DataLogSummaryListener;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanent;
import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanentMother;

import java.util.ArrayList;

public class DataLogSummaryTask extends AsyncTask<Void, Integer, Boolean> {
	private final boolean keepAlive = false;
	private final boolean ignoreErrors = false;
	AlertDialog dialog;
	ArrayList<Holder_DataLogPermanentMother> summaries;
	Holder_DataLogPermanentMother currentSummary;
	String lineSeparator = "\n";
	boolean dismissDialog = false;
	/**
	 * Grand totals across every row read, added to in doInBackground and formatted in
	 * onPostExecute. The method's local dayTotal shadows this field, which is why the sum uses
	 * this.dayTotal.
	 */
	public double dayTotal = 0.0;
	public double wifiTotal = 0.0;
	public double mobileTotal = 0.0;
	int rowCount = 0;
	boolean monthChanged = false;
	ArrayList<Holder_DataLogPermanent> currentEntries;
	Holder_DataLogPermanent currentEntry;
	Context context;
	private ProgressBar progressBar;
	private boolean showProgress;
	DataLogSummaryListener callback;

	FieldMetricsDatabaseHelper database;
	Holder_DataLogPermanent entry;
	boolean reserved;

	public DataLogSummaryTask(Context context) {

		setContext(context);

		database = baseFieldMetrics.getDatabaseHelper();
		entry = entry;
		reserved = reserved;
	}


	@Override
	protected Boolean doInBackground(Void... arg0) {

		int year, month, day;
		long dayInMillis;
		int prevYear, prevMonth;
		String monthYear, currentMonthYear;
		double dayTotal, wifiDayTotal, mobileDayTotal;
		double wifiMonthTotal, mobileMonthTotal;

		summaries = new ArrayList<Holder_DataLogPermanentMother>();
		currentSummary = new Holder_DataLogPermanentMother();
		currentEntries = new ArrayList<Holder_DataLogPermanent>();

		int newGroup;

        SupportRoutines.getUserId(context);

		Cursor cur = database.getDataUsageSummary();

		entry = new Holder_DataLogPermanent();

		// A null or empty cursor leaves summaries empty and the totals at zero, and the task still
		// reports true.
		if (cur != null) {
			if (cur.moveToFirst()) {
				rowCount = cur.getCount();
				int catChild = 0;
				wifiMonthTotal = 0;
				mobileMonthTotal = 0;
				month = cur.getInt(cur.getColumnIndex("mMonth"));
				year = cur.getInt(cur.getColumnIndex("mYear"));
				prevYear = year;
				prevMonth = month;
				// The first row seeds both the previous and current month keys, so the first row
				// never starts a new group.
				monthYear = year + "-" + month;
				currentMonthYear = monthYear;
				try{
					for (int i = 0; i < rowCount; i++) {
						monthChanged = false;
						currentEntry = new Holder_DataLogPermanent();
						year = cur.getInt(cur.getColumnIndex("mYear"));
						month = cur.getInt(cur.getColumnIndex("mMonth"));
						// The key is built as "year-month" without zero padding, for example
						// 2023-3. It is only compared for equality, so the missing padding does
						// not matter.
						monthYear = year + "-" + month;//yyyy-M
						dayInMillis = cur.getLong(cur.getColumnIndex("DayInMillis"));
						day = cur.getInt(cur.getColumnIndex("mDay"));
						wifiDayTotal = cur.getDouble(cur.getColumnIndex("WifiTotal"));
						mobileDayTotal = cur.getDouble(cur.getColumnIndex("MobileTotal"));
						dayTotal = cur.getDouble(cur.getColumnIndex("DayTotal"));

						currentEntry.setDayInMillis(dayInMillis);
						currentEntry.setmYear(year);
						currentEntry.setmMonth(month);
						currentEntry.setmDay(day);
						currentEntry.setDayTotal(dayTotal);
						currentEntry.setWifiTotal(wifiDayTotal);
						currentEntry.setMobileTotal(mobileDayTotal);

						this.dayTotal += dayTotal;
						wifiTotal += wifiDayTotal;
						mobileTotal += mobileDayTotal;

						// For rows dated 5 Jan, 6 Jan and 1 Feb, only the February row differs
						// from the previous key. That row triggers a close of the January group.
						if (monthYear.compareToIgnoreCase(currentMonthYear) != 0) {
							newGroup = 1;
							// Counts how many months have been closed so far; it later serves as
							// the insertion index for the final month.
							catChild++;
						} else {
							newGroup = 0;
						}

						if (newGroup == 1) {
							// add previous month to array
							currentSummary.setmYear(prevYear);
							currentSummary.setmMonth(prevMonth);
							currentSummary.setWifiMonthTotal(wifiMonthTotal);
							currentSummary.setMobileMonthTotal(mobileMonthTotal);
							currentSummary.setMonthTotal(mobileMonthTotal+wifiMonthTotal);
							// set children
							currentSummary.setData_log_children(currentEntries);
							// add month to list
							summaries.add(0,currentSummary);
							monthChanged = true;
							currentSummary = new Holder_DataLogPermanentMother();
							// A fresh list is required, since the closed summary keeps a reference
							// to the old child list.
							currentEntries = new ArrayList<Holder_DataLogPermanent>();
							currentEntries.add(currentEntry);
							// the new month starts with this row's totals
							wifiMonthTotal = wifiDayTotal;
							mobileMonthTotal = mobileDayTotal;
						} else {
							// add to month totals
							mobileMonthTotal+=mobileDayTotal;
							wifiMonthTotal+=wifiDayTotal;
							// add entry to current month group
							currentEntries.add(currentEntry);
						}
						// Advances the comparison key and the previous date after the row is
						// placed, so the next row is compared with this one.
						currentMonthYear = monthYear;
						prevYear = year;
						prevMonth = month;
						cur.moveToNext();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Closes the month that is still open after the loop, using the date of the last
				// row read.
				if (currentMonthYear.compareToIgnoreCase(monthYear) == 0) {
					// add last month to array
					currentSummary.setmYear(year);
					currentSummary.setmMonth(month);
					currentSummary.setWifiMonthTotal(wifiMonthTotal);
					currentSummary.setMobileMonthTotal(mobileMonthTotal);
					currentSummary.setMonthTotal(mobileMonthTotal+wifiMonthTotal);
					// set children
					currentSummary.setData_log_children(currentEntries);
					// add month to list
					summaries.add(catChild,currentSummary);
					currentSummary = new Holder_DataLogPermanentMother();
					currentEntries = new ArrayList<Holder_DataLogPermanent>();
				}
			}
			cur.close();
		}
		return true;
	}


	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (dismissDialog) {
			if (dialog != null) {
				try {
					dialog.dismiss();
				} catch (Exception ex) {

				}
			}
		}
		if (showProgress) {
			// progressBar is only used when showProgress is true.
			this.progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
		final String dayTotalStr =SupportRoutines.formatDataSize(dayTotal, true);
		String mobileDataTotalStr =SupportRoutines.formatDataSize(mobileTotal, true);
		String wifiDataTotalStr =SupportRoutines.formatDataSize(wifiTotal, true);
		callback.onDataLogSummaryLoaded(summaries,dayTotalStr,mobileDataTotalStr,wifiDataTotalStr);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	public void setContext(Context context){
		this.context = context;
	}

	public void setCallback(DataLogSummaryListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
