/*
 * Binds a list of per-outlet dashboard statistics to rows that show question, answer and upload
 * counts, a percentage badge, photo and audio counts and, when enabled, status, time, distance and
 * note fields. The constructor reads the status-label, completion-mode and note-popup settings
 * once, so a settings change takes effect only with a new adapter. getView recycles rows through a
 * ViewHolder stored in the view tag, resets every widget it may change, then applies checks in an
 * order where later checks overwrite the badge set by earlier ones. In completion mode 1, tapping
 * the badge of a fully answered row opens confirmCompletion, which writes the completion, updates
 * the row in memory and broadcasts a refresh on the "FRAGMENT_QUESTIONS" local action. A fully
 * answered row without a note can also broadcast outlet details, at most once per popup session.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_dashboard_stats;

import java.text.NumberFormat;
import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OutletStatusAdapter extends BaseAdapter {

	/**
	 * Holds the same object as activity; used for local broadcasts and for the shared-preference
	 * flags.
	 */
	private final Context context;
	/**
	 * Positions passed to every accessor and to getView index this list. The constructor replaces
	 * this empty list with the caller's list reference.
	 */
	ArrayList<Holder_dashboard_stats> outlets = new ArrayList<>();
	final Activity activity;

	String label;
	boolean showFlag;
	
	/**
	 * Formats a fraction as a percentage for the badge. For example 0.8 gives "80%", with symbol
	 * placement depending on the locale.
	 */
	NumberFormat percentFormat;
	
	/**
	 * When 1, fully answered rows get a clickable badge and completionHelper is fetched. Otherwise
	 * completionHelper stays null.
	 */
	int completionMode;
	FieldMetricsDatabaseHelper completionHelper;
	/**
	 * Reset at the start of each getView call and set for the row being drawn, so both fields
	 * reflect only the last bound row. confirmCompletion recomputes its own per-row values instead
	 * of reading them.
	 */
	boolean outletComplete;
	boolean allAnswered;
	/**
	 * A value of 1 allows getView to broadcast outlet details for fully answered rows that have no
	 * note.
	 */
	int showNotePopup;

	public OutletStatusAdapter(Activity context, ArrayList<Holder_dashboard_stats> dashboardout) {
		
		label = "Robin";
		showFlag = false;
		percentFormat = NumberFormat.getPercentInstance();
		completionMode = 0;

		outletComplete = false;
		allAnswered = false;

		this.activity = context;
		this.context = context;
		this.outlets = dashboardout;
		// Falls back to the application context's resources when no activity is given. Any
		// exception is only logged and leaves resources null.
		try {
			if(context == null) {
				resources = baseFieldMetrics.getAppContext().getResources();
			} else {
				resources = context.getResources();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		showStatusLabels = SupportRoutines.AppSettings.getShowStatusLabels();
		
		completionMode = SupportRoutines.AppSettings.getCompletionMode();
		if(completionMode == 1) {
			completionHelper = baseFieldMetrics.getFieldMetricsDatabaseHelper();
		}
		
		showNotePopup = SupportRoutines.AppSettings.getShowNotePopup();
		
		// Clears the once-per-session popup flag, so this adapter's rows may raise one note popup
		// again.
		SupportRoutines.putBoolean(context, "field_metrics", "AnotherPopupInSession", false);
	}

	/**
	 * Sends the outlet id and name with source 111 and ACTION 1009. Receivers must be registered
	 * with LocalBroadcastManager for "FRAGMENT_QUESTIONS".
	 */
	private void broadcastOutletDetails(int strOutletID, String strOutletName) {
		Intent intent = null;

		try {
			intent = new Intent("FRAGMENT_QUESTIONS");
			intent.putExtra("source", 111);
			intent.putExtra("ACTION", 1009);
			intent.putExtra("OutletID", strOutletID);
			intent.putExtra("OutletName", strOutletName);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same action as broadcastOutletDetails, but with source 0, ACTION 1008 and no outlet extras.
	 * It is sent only after a successful manual completion.
	 */
	private void broadcastRefresh() {
		Intent intent = null;

		try {
			intent = new Intent("FRAGMENT_QUESTIONS");
			intent.putExtra("source", 0);
			intent.putExtra("ACTION", 1008);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden section also gives up its space in the row.
	 */
	private void setAnswerStatsVisible(ViewHolder view, boolean visible) {
		if (visible==true) {
			view.answerStatsLayout.setVisibility(View.VISIBLE);
		} else {
			view.answerStatsLayout.setVisibility(View.GONE);
		}
	}

	private void setAudioStatsVisible(ViewHolder view, boolean visible) {
		if (visible==true) {
			view.audioStatsLayout.setVisibility(View.VISIBLE);
		} else {
			view.audioStatsLayout.setVisibility(View.GONE);
		}
	}

	private void setPhotoStatsVisible(ViewHolder view, boolean visible) {
		if (visible==true) {
			view.photoStatsLayout.setVisibility(View.VISIBLE);
		} else {
			view.photoStatsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens a non-cancelable Yes/No dialog. Only Yes writes through completionHelper, which is set
	 * only when completionMode was 1 at construction; the badge click that calls this method
	 * checks that mode. The PJP completion mode is read when the dialog opens, not when the
	 * adapter is built.
	 */
	public void confirmCompletion(final int intOutletID, final String label, final long currentTime, final int position) {
		final int mode = SupportRoutines.AppSettings.getPjpCompletionMode();
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("Confirm Completion");
		alertDialog.setIcon(R.drawable.question24);
		alertDialog.setMessage("Set " + label + " as now Completed?");
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SupportRoutines.showToast(activity, "No Changes Made.", Toast.LENGTH_LONG);
				dialog.dismiss();
				}
		});		
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The row is looked up by position when Yes is pressed, so the list must not have
				// been reordered since the dialog opened.
				String strPJP_ID = outlets.get(position).getPJP_ID();

				boolean completed = false;
				
				// Mode 1 scopes the update to the row's PJP id, while other modes pass null. Only
				// the mode-1 call is wrapped in a try block, and an exception there leaves
				// completed false.
				if (mode == 1) {
					try {
						completed = completionHelper.updateManualCompletion(intOutletID, false, strPJP_ID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					completed = completionHelper.updateManualCompletion(intOutletID, false, null);
				}
				
				// Requires a percentage of exactly 1.0. Being complete also needs the total and
				// uploaded strings to match ignoring case: "12" and "12" give true, "12" and "11"
				// give false.
				boolean rowAllAnswered = outlets.get(position).getPercentage() == 1.0;
				boolean rowOutletComplete = rowAllAnswered && outlets.get(position).getTotalQuestions().compareToIgnoreCase(outlets.get(position).getTotalUploaded()) == 0;
				
				// A successful write that still has uploads outstanding shows the connectivity
				// warning instead of the success toast. The row is still marked as completed.
				if(completed ) {
					if(rowOutletComplete && rowAllAnswered) {
						SupportRoutines.showToast(activity, "Successfully Completed " + label, Toast.LENGTH_LONG);
					}
					else if(rowOutletComplete == false ) {
						
						SupportRoutines.showToast(activity, 
								"OUTLET NOT COMPLETE!\n\nSwitch on Mobile Connectivity and check that you Data for YOUR ANSWERS to upload! " + label,
								Toast.LENGTH_LONG);
					}
					
					// Updating the in-memory row lets the next getView pass draw the completed
					// badge without reloading the list.
					outlets.get(position).setIntIsManuallyCompleted(1); // change as DB updated with completion MANUAL

					// The completion-processing flag is stored before processOutletCompletion
					// runs. The refresh broadcast follows both steps.
					SupportRoutines.putBoolean(context, "field_metrics", "DoOutletCompletionProcessing", true);
					SupportRoutines.processOutletCompletion(context);
					broadcastRefresh();
				}
				else {
					SupportRoutines.showToast(activity, "Completion of  " + label + " did not complete Successfully.\nPlease try again.(inform support if this keeps happening)", Toast.LENGTH_LONG);
				}
				
				dialog.dismiss();
				}
			});
		Dialog dialog = alertDialog.create();
		// Showing a dialog on a finishing activity can throw a window token error, so the dialog
		// is skipped in that case.
		if (!activity.isFinishing()) { dialog.show(); }
	}

	public int getCorrectQuestionCount(int position){
		return outlets.get(position).getHasCorrectNumberOfQuestions();
	}

	public int getOutletId(int position){
		return outlets.get(position).getIntOutletID();
	}

	/**
	 * Parses both count strings, so a non-numeric value throws NumberFormatException. For example,
	 * total "10" and answered "7" leave 3 unanswered and return false.
	 */
	public boolean isAllAnswered(int position){
		Integer unAnsweredQuestions;
		Integer questionsAnswered, questionsTotal;

		questionsAnswered = Integer.valueOf(outlets.get(position).getTotalAnswered());
	   	questionsTotal = Integer.valueOf(outlets.get(position).getTotalQuestions());
	    unAnsweredQuestions = questionsTotal - questionsAnswered;

		return (unAnsweredQuestions.equals(0));
	}

	public String getOutletName2(int position){
		String outletName;
		outletName = outlets.get(position).getOutletName();

		return outletName;
	}

	public int getOutletStatus2(int position){

		return outlets.get(position).getOutletStatus();
	}

	public String getPjpId(int position){
		String pjpId;
		pjpId = outlets.get(position).getPJP_ID();

		return pjpId;
	}

	public int getQuestionGroupId(int position){

		return outlets.get(position).getIntQuestionGroupID();
	}

	public int getCount() {
		return outlets.size();
	}

	public Object getItem(int position) {
		return outlets.get(position);
	}

	public long getItemId(int position) {
		// Is required when implementing BaseAdapter
		return 0;
	}

	/**
	 * When 1, getView fills the status, distance, duration, start time, end time and note fields.
	 */
	int showStatusLabels;

	/**
	 * Source of the badge text colours. It stays null if the constructor's lookup failed.
	 */
	Resources resources;

	/**
	 * Recycled rows keep widget state from their previous outlet, which is why each visibility,
	 * text and background is reset before it is conditionally set.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		ViewHolder viewHolder = null;
		View vew = null;
		
		// A new row is inflated only when the list has no recycled view to offer.
		if (convertView == null) {

			vew = activity.getLayoutInflater().inflate(R.layout.question_answer_status_row, null);

			// well set up the ViewHolder
			viewHolder = new ViewHolder(vew);

			// store the holder with the view.
			vew.setTag(viewHolder);

		} else {
			// just use the viewHolder
			vew = (View) convertView;
			// A recycled row reuses the holder stored in its tag, so no view lookups are repeated.
			viewHolder = (ViewHolder) vew.getTag();
		}
		
		// These fields are reset because they were left set by the previously bound row.
		outletComplete = false;
		allAnswered = false;
		
		String totQuestions = outlets.get(position).getTotalQuestions();
		String totAnswered = outlets.get(position).getTotalAnswered();
		String totUploaded = outlets.get(position).getTotalUploaded();
		String strOutletName = outlets.get(position).getOutletName();
		int strOutletID = outlets.get(position).getIntOutletID();
		String strPJP_ID = outlets.get(position).getPJP_ID();
		int intIsManuallyCompleted = outlets.get(position).getIntIsManuallyCompleted();
		final int intOutletStatus = outlets.get(position).getOutletStatus();

		// Fraction of questions answered, in the range 0.0 to 1.0, which drives the badge colour
		// and the completion checks.
		double dbl = outlets.get(position).getPercentage();
		
		final int intTotalPhotosTaken = outlets.get(position).getIntTotalPhotosTaken();
		int intTotalPhotosUploaded = outlets.get(position).getIntTotalPhotosUploaded();
		int intTotalAudioRecordings = outlets.get(position).getIntTotalAudioRecordings();
		int intTotalAudioRecordingsUploaded = outlets.get(position).getIntTotalAudioRecordingsUploaded();

		int statusOfOutlet = outlets.get(position).getOutletStatus();

		// hide the ticks
		viewHolder.ticksImage.setVisibility(View.GONE);

		try {
			// An upload count of 0 shows the red cloud. A count between 1 and one less than the
			// total shows a single tick, so uploaded "4" of "10" shows the tick. A count equal to
			// or above the total, or a non-numeric string, leaves the icon hidden.
			if (Integer.valueOf(totUploaded) == 0) {
				// show the red cloud if NOTHING uploaded for the outlet
				viewHolder.ticksImage.setVisibility(View.VISIBLE);
				viewHolder.ticksImage.setImageResource(R.drawable.cloud_red_upload);
			}
			else if ((Integer.valueOf(totUploaded) > 0)
					&& (Integer.valueOf(totUploaded) < Integer.valueOf(totQuestions))) {
				// show the ticks if in progress
				viewHolder.ticksImage.setVisibility(View.VISIBLE);
				viewHolder.ticksImage.setImageResource(R.drawable.ticks_single_one);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (showStatusLabels == 1) {
			try {
				String strOutletStatus = SupportRoutines.getOutletStatusText(statusOfOutlet);
				String strDurationAtOutlet = outlets.get(position).getStrDurationAtOutlet();
				String strEndTime = outlets.get(position).getStrEndTime();
				String strDistanceFromPrev = outlets.get(position).getStrDistanceFromPrev();
				String strStartTime = outlets.get(position).getStartTime();
				String outletNote = outlets.get(position).getOutletNote();

				// The note view is hidden first so that a recycled row does not keep the previous
				// outlet's note.
				viewHolder.commentsText.setVisibility(View.GONE);

				if(SupportRoutines.hasText(outletNote)) {
					viewHolder.commentsText.setText(outletNote);
					viewHolder.commentsText.setVisibility(View.VISIBLE);
				}


				viewHolder.distanceText.setText(strDistanceFromPrev);
				viewHolder.outletStatusText.setText(strOutletStatus);
				viewHolder.durationText.setText(strDurationAtOutlet);
				viewHolder.startTimeText.setText(strStartTime);
				viewHolder.endTimeText.setText(strEndTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Both stat sections are hidden first and re-shown only when their conditions hold for
		// this row.
		setPhotoStatsVisible(viewHolder, false);
		setAudioStatsVisible(viewHolder, false);

		// AUDIO AND PHOTOS STATS
		if (intTotalPhotosTaken > 0
				&& intOutletStatus != 5
				&& intOutletStatus != 99
				&& intOutletStatus != 3
				) { // TOTAL PHOTOS GREATER THAN ZERO

			// Photo stats appear only when at least one photo was taken and the outlet is not
			// cancelled (3), closed (5) or other (99).
			setPhotoStatsVisible(viewHolder, true);

			if (intTotalPhotosTaken <= 9) {
				viewHolder.photosTotalText.setText("" + intTotalPhotosTaken);
				viewHolder.photosUploadedText.setText("" + intTotalPhotosUploaded);
			} else {
				viewHolder.photosTotalText.setText(String.valueOf(intTotalPhotosTaken));
				viewHolder.photosUploadedText.setText(String.valueOf(intTotalPhotosUploaded));
			}
		} //TOTAL PHOTOS GREATER THAN ZERO

		if (intTotalAudioRecordings > 0
				&& intOutletStatus != 5
				&& intOutletStatus != 99
				&& intOutletStatus != 3
				) { 				// TOTAL AUDIO GREATER THAN ZERO

			// Audio stats use the same status exclusions as photo stats, but key on the number of
			// audio recordings.
			setAudioStatsVisible(viewHolder, true);

			if (intTotalPhotosTaken <= 9) {
				viewHolder.audioTotalText.setText("" + intTotalAudioRecordings);
				viewHolder.audioUploadedText.setText("" + intTotalAudioRecordingsUploaded);
			} else {
				viewHolder.audioTotalText.setText(String.valueOf(intTotalAudioRecordings));
				viewHolder.audioUploadedText.setText(String.valueOf(intTotalAudioRecordingsUploaded));
			}

			
		}

		viewHolder.badgeText.setText("");
		// SET TEXT VIEWS FOR THE ROW.

		viewHolder.pjpIdText.setText(strPJP_ID);
		viewHolder.outletNameText.setText(strOutletName);
		viewHolder.questionsTotalText.setText(totQuestions);
		viewHolder.answeredText.setText(totAnswered);
		viewHolder.uploadedTotalText.setText(totUploaded);

		viewHolder.questionsTotalLabel.setText("Total:");

		// For example, dbl 0.6 is shown as "60%" before the colour bands below are applied.
		String s = percentFormat.format(dbl);

		viewHolder.badgeText.setText(s);

		// The colour bands are: up to 0.25 grey; above 0.25 to 0.5 amber; above 0.5 to 0.75 the
		// primary colour; above 0.75 but below 1.0 green. For example, 0.6 gets badge_circle.
		// Exactly 1.0 is handled by the checks that follow.
		if (dbl <= 0.25) {
			viewHolder.badgeText.setTextColor(resources.getColor(R.color.GreyForText));
			viewHolder.badgeText.setBackgroundResource(R.drawable.badge_circle_grey);
		}
		if ((dbl > 0.25) && (dbl <= 0.5)) {
			viewHolder.badgeText.setTextColor(resources.getColor(R.color.Orange));
			viewHolder.badgeText.setBackgroundResource(R.drawable.badge_circle_amber);
		}

		if ((dbl > 0.50) && (dbl <= 0.75)) {
			viewHolder.badgeText.setTextColor(resources.getColor(R.color.LightPrimaryColor));
			viewHolder.badgeText.setBackgroundResource(R.drawable.badge_circle);
		}

		if ((dbl > 0.75) && (dbl < 1.0)) {
			viewHolder.badgeText.setTextColor(resources.getColor(R.color.Green));
			viewHolder.badgeText.setBackgroundResource(R.drawable.badge_circle_green);
		}

		if ((dbl == 1.0)) {
			if (showStatusLabels == 1) viewHolder.outletStatusText.setText("Complete");

			allAnswered = true;

			// A broadcast needs four things: the setting is on, no notes popup is open, the outlet
			// has no note and no popup has been raised this session. The session flag is set
			// before broadcasting, so later getView calls do not raise another popup.
			if(showNotePopup == 1) {
				try {
					if(!SupportRoutines.getBoolean(this.context, "field_metrics", "OutletNotesPopupIsOpen", false)) {
						if(outlets.get(position).isBlnHasNote() == false ) {
							if(!SupportRoutines.getBoolean(this.context, "field_metrics", "AnotherPopupInSession", false)) {
								SupportRoutines.putBoolean(context, "field_metrics", "AnotherPopupInSession", true);
								broadcastOutletDetails(strOutletID, strOutletName);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
		
		// These checks run in order and the last match wins. With 10 of 10 question uploads but
		// only 2 of 3 photos uploaded, the badge ends as pending, although outletComplete stays
		// true.
		if ((dbl == 1.0) && (totQuestions.compareToIgnoreCase(totUploaded) == 0)) {
			viewHolder.badgeText.setText("");
			viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_complete);
			outletComplete = true;
		}

		if ((dbl == 1.0) && (totQuestions.compareToIgnoreCase(totUploaded) != 0)) {
			viewHolder.badgeText.setText("");
			viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_complete_upload_pending);
		}
		
		if ((dbl == 1.0) && (intTotalPhotosTaken > 0) && (intTotalPhotosTaken != intTotalPhotosUploaded) ) {
			viewHolder.badgeText.setText("");
			viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_complete_upload_pending);
		}
		
		if ((dbl == 1.0) && (intTotalAudioRecordings > 0) && (intTotalAudioRecordings != intTotalAudioRecordingsUploaded) ) {
			viewHolder.badgeText.setText("");
			viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_complete_upload_pending);
		}
		
		// Answer stats are shown by default and hidden again below for any outlet status above 0.
		viewHolder.notOpenText.setVisibility(View.GONE);
		setAnswerStatsVisible(viewHolder, true);

		// Every status above 0 hides the answer stats and clears the badge text. Only 3, 5 and 99
		// also set a label, a badge background and hide the upload icon.
		if (intOutletStatus > 0) {
			// SET UP OUTLET STATUS BADGE
			setAnswerStatsVisible(viewHolder, false);
			viewHolder.notOpenText.setVisibility(View.VISIBLE);

			viewHolder.badgeText.setText("");

			switch (intOutletStatus) {

			case 3: // Cancelled
				viewHolder.notOpenText.setText("Cancelled");
				viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_status_cancelled);
				if (showStatusLabels == 1) viewHolder.outletStatusText.setText("Cancelled");
				viewHolder.ticksImage.setVisibility(View.GONE);
				break;

			case 5: // Closed
				viewHolder.notOpenText.setText("Closed");
				viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_status_closed);
				if (showStatusLabels == 1) viewHolder.outletStatusText.setText("Closed");
				viewHolder.ticksImage.setVisibility(View.GONE);
				break;

			case 99: // Other
				viewHolder.notOpenText.setText("Other");
				viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_status_other);
				if (showStatusLabels == 1) viewHolder.outletStatusText.setText("Other");
				viewHolder.ticksImage.setVisibility(View.GONE);
				break;

			default:
				break;
			} // END Set UP OUTLET STATUS BADGE

		}

		// Clickability is reset on each bind and enabled again only for badges that can be
		// completed manually.
		viewHolder.badgeText.setClickable(false);

		// In mode 1 this overrides every badge background set above for fully answered rows. A row
		// shows the completed icon only when it is manually completed and its question counts
		// match; otherwise it shows a tappable card background.
		if (completionMode == 1 && dbl == 1.0) {
			viewHolder.badgeText.setText("");

			if (intIsManuallyCompleted == 1 && totQuestions.compareToIgnoreCase(totUploaded) == 0) {
				viewHolder.badgeText.setBackgroundResource(R.drawable.outlet_complete);
			} else {
				viewHolder.badgeText.setClickable(true);
				viewHolder.badgeText.setBackgroundResource(R.drawable.selector_card_background7a);
			}
		}
		
		// The listener is attached to every row but acts only in mode 1 with dbl equal to 1.0. dbl
		// is captured when the row is bound, while the id and name are read by position when the
		// badge is tapped.
		viewHolder.badgeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (completionMode == 1 && dbl == 1.0) {
					int outletID = outlets.get(position).getIntOutletID();
					String outletName = outlets.get(position).getOutletName();
					long currentTime = System.currentTimeMillis();
					confirmCompletion(outletID, outletName, currentTime, position);
				}
			}
		});

		// A status of 0 with unanswered questions is labelled In Progress, and its end time shows
		// "---" instead of a recycled value.
		if (showStatusLabels == 1) {
			if ((intOutletStatus == 0) && (dbl != 1.0))
			{ viewHolder.outletStatusText.setText("In Progress"); viewHolder.endTimeText.setText("---"); }
		}

		return vew;
	}

	/**
	 * Caches the widget lookups for one question_answer_status_row view. getView stores it in that
	 * view's tag, so each row resolves its widgets only once.
	 */
	class ViewHolder {

		TextView questionsTotalText, answeredText, uploadedTotalText;
		TextView outletNameText, pjpIdText;
		TextView notOpenText;
		TextView photosTotalText, photosUploadedText;
		TextView audioTotalText, audioUploadedText;
		TextView distanceText, outletStatusText, durationText, startTimeText, endTimeText, commentsText;

		TextView badgeText;

		ImageView ticksImage;

		LinearLayout outletStatusLayout, commentsLayout;
		ConstraintLayout answerStatsLayout, photoStatsLayout, audioStatsLayout;

		TextView questionsTotalLabel, answersTotalLabel;
		TextView uploadedTotalLabel;
		TextView endTimeLabel;
		TextView photosLabel, uploadedTotalLabel2;

		ViewHolder(View base) {
			// Store the views in the ViewHolder for fast access.

			pjpIdText = base.findViewById(R.id.txtPJP_ID);
			ticksImage = base.findViewById(R.id.imgTicks);
			outletNameText = base.findViewById(R.id.txtOutletName);
			questionsTotalText = base.findViewById(R.id.txtQuestionsTotal);
			answeredText = base.findViewById(R.id.txtQuestionsAnswered);
			badgeText = base.findViewById(R.id.txtBadge);

			answersTotalLabel = base.findViewById(R.id.labelAnswersTotal);
			questionsTotalLabel = base.findViewById(R.id.labelQuestionsTotal);
			uploadedTotalLabel = base.findViewById(R.id.labelUploadedTotal);
			uploadedTotalText = base.findViewById(R.id.txtUploadedTotal);
			notOpenText = base.findViewById(R.id.txtNotOpen);
			photosTotalText = base.findViewById(R.id.txtPhotosTotal);
			photosUploadedText = base.findViewById(R.id.txtPhotosUploaded);

			photosLabel = base.findViewById(R.id.txtPhotosLbl);
			uploadedTotalLabel2 = base.findViewById(R.id.labelUploadedTotal2);

			answerStatsLayout = base.findViewById(R.id.constraintLayoutAnswerStats);
			audioStatsLayout = base.findViewById(R.id.constraintLayoutAudioStats);
			photoStatsLayout = base.findViewById(R.id.constraintLayoutPhotoStats);
			audioTotalText = base.findViewById(R.id.txtAudioTotal);
			audioUploadedText = base.findViewById(R.id.txtAudioUploaded);

			outletStatusLayout = base.findViewById(R.id.linearLayoutOutletStatus);
			commentsLayout = base.findViewById(R.id.linearLayoutComments);
			startTimeText = base.findViewById(R.id.txtStartTime);
			endTimeText = base.findViewById(R.id.txtEndTime);
			durationText = base.findViewById(R.id.txtDuration);
			outletStatusText = base.findViewById(R.id.txtOutletStatus);
			distanceText = base.findViewById(R.id.txtDistanceFromPrev);
			commentsText = base.findViewById(R.id.txtComments);
			endTimeLabel = base.findViewById(R.id.lblEndTime);

		}
	}

}
