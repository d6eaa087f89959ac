/*
 * Fetches per-outlet question answer counts for the dashboard on a background thread, then reports
 * them through an OutletCountListener and a one-line status summary. doInBackground gathers the
 * token, company id, current user id, PJP mode and device plan id from SupportRoutines and runs
 * one database query. onPostExecute clears the PJP loading flag, passes the list to the listener,
 * hides the progress bar, and writes a "<place> : N Outlets" line. If the listener is null, the
 * exception is caught, and that also skips the status text update.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;

import java.util.ArrayList;

import listeners.OutletCountListener;

public class OutletCountTask extends AsyncTask<Void, Integer, ArrayList<AnswerCountForDisplay>> {
	AlertDialog dialog;
	private final boolean verbose = false;
	String message;
	public boolean autoDismiss ;
	private Activity activity;
	Context context;

	FieldMetricsDatabaseHelper database;
	String lineSeparator = "\n";
	private boolean showTitle= false;

	boolean dismissDialog=false;
	private ProgressBar progressBar;
	private boolean showProgress;
	TextView statusView;
	TextView pleaseWaitText;

	OutletCountListener listener;
	ArrayList<HolderOutlets> outlets;
	int maxCount=0;



	public OutletCountTask(boolean showTitleOnTaskBar, Activity activity,
                           TextView statusView, ProgressBar progressBar, boolean autoDismiss){
		this.showTitle = showTitleOnTaskBar;
		if(activity!=null){
		this.activity = activity;
		}

		// The context is the activity itself, so a null activity also leaves the context null.
		this.setContext(activity);
		this.database = baseFieldMetrics.getDatabase();
		if (progressBar!=null) {this.progressBar=progressBar; this.showProgress=true;}
		this.autoDismiss = autoDismiss;
		this.outlets = outlets;

		this.setStatusView(statusView);
	}



	@Override
	protected ArrayList<AnswerCountForDisplay> doInBackground(Void... voids) {
		// Created up front so a query exception returns an empty list, not null; onPostExecute
		// still checks for null, which covers a null returned by the query.
		ArrayList<AnswerCountForDisplay> answers_list = new ArrayList<>();

		final String token = SupportRoutines.getToken(context);
		final String companyID = SupportRoutines.getCompanyId();
		String currentUserId = SupportRoutines.getCurrentUserId(context);
		// PJP mode is read from the "field_metrics" preferences, and 1 is used when the key is
		// absent.
		int pjp_mode = SupportRoutines.getInt(context, "field_metrics", "PJP_MODE_IN_USE",
				1);


		try {
			answers_list = database.fetchOverallQuestionAnswerStatusForDashboard(currentUserId, SupportRoutines.getDevicePlanId(context), companyID, pjp_mode);
		} catch (Exception e) {
			// The loading flag is cleared here on failure and cleared again in onPostExecute on
			// every path.
			SupportRoutines.setPjpLoading(context, false);
			e.printStackTrace();
		}
		return answers_list;
	}


	@Override
	protected void onPostExecute(ArrayList<AnswerCountForDisplay> answerCountList) {
		super.onPostExecute(answerCountList);
		SupportRoutines.setPjpLoading(context, false);
		String locationText = SupportRoutines.getCurrentLocationName();
		String pjpName = SupportRoutines.getPjpName(activity);
		try{
			listener.onAnswerCountsLoaded(answerCountList);

			if (dismissDialog) {
				if (dialog != null) {try{dialog.dismiss();} catch (Exception e) {}}
			}
				if (showProgress) {
					if(progressBar!=null){
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.INVISIBLE);
						}
					}
				}


				// The status view is blanked first, and it gets new text only when at least one
				// count came back.
				if(statusView!=null) {
					statusView.setText("");

					if (answerCountList != null && answerCountList.size() > 0) {
						// check if PJP is the title string
						if (SupportRoutines.hasText(pjpName)) {
							// user has assigned PJPs, show that as the title string
							locationText = pjpName + " on " + locationText;

							try {
								locationText = SupportRoutines.getPjpModeLabel(context) +" on "+
										SupportRoutines.getCurrentLocationName();
								// Long labels wrap, for example a 20-character label, " on " and a
								// 25-character location give 49 characters, which is at least 45,
								// so the location moves to a second line.
								if(locationText.length()>=45){
									locationText = SupportRoutines.getPjpModeLabel(context) +" on\n"+
											SupportRoutines.getCurrentLocationName();
								}
							}catch (Exception ex){
								ex.printStackTrace();
							}
						}
					// The outlet count is the list size, for example "Route on Central : 12
					// Outlets".
					statusView.setText(locationText +" : " + answerCountList.size() + " Outlets");

					}

				}
			}catch (Exception ex){
				ex.printStackTrace();
	}
}




	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		if(showProgress){
		progressBar.setProgress(values[0]);}
		if(showTitle){activity.setTitle(message);}
		if(statusView!=null){statusView.append(message+"\n");}
	}



	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(OutletCountListener listener) {
		this.listener = listener;
	}

	public void setStatusView(TextView textView) {
		this.statusView = textView;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (activity!=null && showTitle) {
			activity.setTitle("Please wait...");
		}
		if (pleaseWaitText!=null){
		pleaseWaitText.setText("Please wait...");}
		if(progressBar!=null){
		progressBar.setVisibility(View.VISIBLE);
			// The progress maximum is set from outlets only when that list is non-empty; otherwise
			// the bar keeps its current maximum.
			if(outlets!=null && outlets.size()>0) {
			progressBar.setMax(outlets.size());
			}
		}

	}
}
