/*
 * Shows the journey plan as an expandable list: each group is a visit day and each child is an
 * outlet, and it walks a tapped outlet toward its outlet status screen. loadJourneyPlans starts a
 * JourneyPlanSummaryLoader, and onSummaryLoaded builds a new JourneyPlanAdapter from the summary.
 * A tap on a child from today's day runs the optional time-slot checks, saves the plan id and
 * outlet preferences, and checks in. The callbacks then continue the flow: onOutletChecked can
 * start a ProcessTask, onSyncFinished starts an UpdateQuestionsTask, and onQuestionsGenerated
 * opens the outlet screen. These steps all read the shared selectedOutlet field, which a click
 * must set before any of them runs.
 */
package app.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_outlet_status;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.JourneyPlanSummaryLoader;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.Holder_TimeBasedQuestions;
import com.cynevio.fieldmetrics.pojos.JourneyPlanOutlets;
import com.cynevio.fieldmetrics.pojos.VisitDay_ServerSideJP;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import adapters.JourneyPlanAdapter;

import app.tasks.ProcessTask;
import app.tasks.UpdateQuestionsTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import callbacks.ProcessCallback;
import callbacks.AnswerCountsListener;
import callbacks.JourneyPlanListener;
import callbacks.QuestionsGeneratedListener;
import callbacks.OutletCountCallback;
import callbacks.OutletCheckListener;

public class JourneyPlanFragment extends Fragment implements QuestionsGeneratedListener, ProcessCallback,
                                                            AnswerCountsListener, JourneyPlanListener,
                                                            OutletCheckListener, OutletCountCallback
{

  /**
   * Callback from the UpdateQuestionsTask started in fetchOutletQuestions. On success it opens the
   * outlet screen with the start button visible and a null plan id, so startOutletActivity falls
   * back to SupportRoutines.getPjpId(), then announces the outlet change. On failure it shows the
   * error text and how long the attempt took. selectedOutlet must already be set by a click.
   */
  @Override public void onQuestionsGenerated(boolean_custom bcStatus, boolean blnGeneratedDuringSync)
  {

    if (bcStatus.isBlnOperationSucceeded())
    {
      startOutletActivity(selectedOutlet.getOutletID(), selectedOutlet.getName(), false,
                          selectedOutlet.isCompleted(), null);
      broadcastOutletsChanged();
    } else
    {
      SupportRoutines.showAlertDialog(getActivity(), "Error Generating Questions",
                  bcStatus.getErrorText_IfExists() + " Took " + bcStatus.getStrDuration());
    }
  }

  FieldMetricsDatabaseHelper appState;
  /**
   * A new loader is created on every reload, so this holds only the most recent one.
   */
  JourneyPlanSummaryLoader outletLoader;
  /**
   * Stays null until the first summary with at least one visit day arrives; the click handlers and
   * onResume read it.
   */
  JourneyPlanAdapter journeyPlanAdapter;
  ExpandableListView journeyPlansList;
  TextView refreshLabel, headerText, emptyText;
  ProgressBar progressBar;
  ImageView toggleViewImageView;
  /**
   * Index of the single group allowed to stay open. It starts at 0 to match the expandGroup(0)
   * call in onSummaryLoaded.
   */
  int expandedGroup = 0;
  /**
   * Set by a child click or long click. Read later by saveCurrentOutletPrefs, onOutletChecked,
   * onSyncFinished and onQuestionsGenerated, so those must only run after a selection.
   */
  HolderOutlets selectedOutlet = null;

  /**
   * Stores the selected outlet's type id, id and name in the "field_metrics" preferences. Requires
   * selectedOutlet to be non-null.
   */
  private void saveCurrentOutletPrefs()
  {
    //Save info Outlet being worked on
    SupportRoutines.putIntPref(getActivity(),"field_metrics","OutletTypeID",selectedOutlet.getOutletTypeID());
    SupportRoutines.putIntPref(getActivity(),"field_metrics","OutletID",selectedOutlet.getOutletID());
    SupportRoutines.putStringPref(getActivity(),"field_metrics","CURRENT_OUTLET",selectedOutlet.getName());
  }
  /**
   * Builds the intent for the outlet status activity. A null or whitespace-only plan id, for
   * example "   ", which trims to length 0, is replaced by SupportRoutines.getPjpId().
   */
  private void startOutletActivity(int outletID, String outletName, boolean hideStartOutletButton,
                                   boolean blnOutletComplete, String strValidPlanId)
  {
    String PlanId = (strValidPlanId == null || strValidPlanId.trim().length() == 0) ? SupportRoutines.getPjpId() : strValidPlanId;
    String userId = SupportRoutines.getUserId(getActivity());
    String companyId = SupportRoutines.getCompanyId(getActivity());
    Intent intent = new Intent(getActivity(), activity_outlet_status.class);
    intent.putExtra("OutletID",outletID);
    intent.putExtra("OutletName",outletName);
    intent.putExtra("CompanyID",companyId);
    intent.putExtra("PJP_ID",PlanId);
    intent.putExtra("UserID",userId);
    intent.putExtra("HideStartOutletButton",hideStartOutletButton);
    intent.putExtra("OutletIsComplete",blnOutletComplete);

    // The outlet id is sent a second time under the in-session key. The note-edit extra is set to
    // 1 here, while the preference with the same name is reset in setUserVisibleHint and read in
    // onResume.
    intent.putExtra("intOutletIDInSession",outletID);
    intent.putExtra("intIsSSJPNoteEdit",1);

    SupportRoutines.setLaunchingActivity(getActivity(),true);
    // onActivityResult reacts to a result code of 1011, not to this request code.
    startActivityForResult(intent,1011);
  }
  /**
   * Each call starts a fresh load with the progress bar. Results come back through onSummaryLoaded
   * because the fragment registers itself as the listener.
   */
  private void loadJourneyPlans(boolean blnMustShowPrompts)
  {
    outletLoader = new JourneyPlanSummaryLoader(getActivity(),progressBar,blnMustShowPrompts);
    outletLoader.setListener(this);
    outletLoader.loadSummary();
  }
  /**
   * Sends a local "AppEvents" broadcast with source 0 and ACTION 101. Only receivers registered in
   * this process with LocalBroadcastManager receive it.
   */
  private void broadcastSyncRequest()
  {
    Intent intent = new Intent("AppEvents");
    intent.putExtra("source",0);
    intent.putExtra("ACTION",101);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }
  /**
   * Same "AppEvents" broadcast, but with source 100 and ACTION 91, which onQuestionsGenerated and
   * onOutletChecked send after an outlet changes.
   */
  private void broadcastOutletsChanged()
  {
    Intent intent = new Intent("AppEvents");
    intent.putExtra("source",100);
    intent.putExtra("ACTION",91);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }
  /**
   * Builds the incomplete-outlet message. With 10 questions and 4 answered it reads "has 10
   * Questions but only 4 have been Answered"; with 0 answered it switches to the "None have been
   * answered" wording.
   */
  private void showIncompleteDialog(String strName, int intTotalQuestions, int intTotalAnswered)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(strName + " is Incomplete!");
    String strMessage = strName + " has " + intTotalQuestions +
            " Questions but only " + intTotalAnswered +
            " have been Answered.\n\nPlease Answer all before attempting to start Another outlet";
    if (intTotalAnswered == 0)
    {
      strMessage = strName + " has " + intTotalQuestions +
              " Questions and None have been answered." +
              "\n\nPlease Complete Answering all, before attempting to start Another outlet";
    }
    // Not cancelable, so only the Close button dismisses it.
    builder.setCancelable(false);
    builder.setIcon(R.drawable.outlets_32);
    builder.setMessage(strMessage);
    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    Dialog dlg  = builder.create();
    // Skips showing the dialog while the activity is finishing, since a window cannot be shown on
    // an activity that is going away.
    if (!getActivity().isFinishing())
    {
      dlg.show();
    }
  }
  /**
   * Looks up its views in the activity's hierarchy rather than the fragment's own view, so the
   * layout inflated in onCreateView must already be attached. Also wires every list and label
   * listener.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    appState = baseFieldMetrics.getDatabaseHelper();
    setHasOptionsMenu(true);
    journeyPlansList = (ExpandableListView) getActivity().findViewById(R.id.ExpListViewJourneyPlans);
    refreshLabel = (TextView) getActivity().findViewById(R.id.txtSyncJourneyPlans);
    headerText = (TextView) getActivity().findViewById(R.id.txtJourneyPlansHeader);
    emptyText = (TextView) getActivity().findViewById(R.id.txtJourneyPlansShowWhenEmpty);
    toggleViewImageView = (ImageView) getActivity().findViewById(R.id.imgToggleOutletsListSort);
    toggleViewImageView.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        // The default of true means the first tap on a fresh install switches the list to distance
        // sorting.
        boolean blnWasSortedByTime =  SupportRoutines.getBooleanPref(getActivity(),"field_metrics","SSJP_OUTLETS_SORTED_BY_TIME",true);

        //If it was sorted by time, then change to Distance Sorting
        if (blnWasSortedByTime)
        {
          //sort by Distance
          SupportRoutines.putBooleanPref(getActivity(),"field_metrics","SSJP_OUTLETS_SORTED_BY_TIME",false);
          SupportRoutines.showToast(getActivity(), "Outlets List Now Sorted by Distance",0);
        }else
        {
          //Do sorting by Time
          SupportRoutines.putBooleanPref(getActivity(),"field_metrics","SSJP_OUTLETS_SORTED_BY_TIME",true);
          SupportRoutines.showToast(getActivity(), "Outlets List Now Sorted by TIME",0);
        }
        // Reloads so the adapter is rebuilt in the newly chosen sort order.
        loadJourneyPlans(true);
      }
    });
    refreshLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        // Reloads only when SupportRoutines.canSync allows it. A refused sync leaves the list
        // unchanged.
        if (SupportRoutines.canSync(true,getActivity()))
        {
          loadJourneyPlans(true);
        }
      }
    });
    // A long click opens an outlet directly, skipping the time-slot checks and check-in. It always
    // returns true, so the long press is consumed whether or not anything happened.
    journeyPlansList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View longClickedView, int position, long id) {
        // Group and child indexes come from the flat list position, while the item type is taken
        // from the id argument further down.
        long packedPosition = ((ExpandableListView)parent).getExpandableListPosition(position);
        int itemType = ExpandableListView.getPackedPositionType(packedPosition);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
        long packedPosition2 = id;
        int itemType2 = ExpandableListView.getPackedPositionType(packedPosition2);
        if (itemType2 == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
          TextView groupPosLabel = (TextView) parent.findViewById(R.id.txtGroupPos);
          // Continues only when a view with the group-position id is found under the list.
          if (groupPosLabel != null)
          {
            // Only outlets under today's visit day can be opened from a long click.
            VisitDay_ServerSideJP visitDay_serverSideJP = (VisitDay_ServerSideJP) journeyPlanAdapter.getGroup(groupPosition);
            if (DateUtils.isToday(visitDay_serverSideJP.getDateToVisit()))
            {
              JourneyPlanOutlets journeyPlanedOutlet = (JourneyPlanOutlets) journeyPlanAdapter.getChild(groupPosition, childPosition);
              boolean blnOutletCompleted = journeyPlanAdapter.isChildComplete(groupPosition, childPosition);
              int intOutletId = journeyPlanedOutlet.getOutletID();
              int intOutletTypeId = journeyPlanedOutlet.getOutletTypeID();
              String strCompanyId = SupportRoutines.getCompanyId(getActivity());
              String strName = journeyPlanedOutlet.getOutletName();
              String strPlanId = journeyPlanedOutlet.getDevicePlanID();
              String strUserId = SupportRoutines.getUserId(getActivity());
              selectedOutlet = new HolderOutlets();
              selectedOutlet.setOutletID(intOutletId);
              selectedOutlet.setCompanyID(strCompanyId);
              selectedOutlet.setOutletTypeID(intOutletTypeId);
              selectedOutlet.setName(strName);
              selectedOutlet.setCompleted(blnOutletCompleted);
              // startOutlet opens the screen with the start button hidden and the complete flag
              // false, whatever blnOutletCompleted holds.
              startOutlet(selectedOutlet, strPlanId);
            }else
            {
              //Show prompt for only being able to work today
              SupportRoutines.showToast(getActivity(), "Sorry, can only work on TODAY's Journey Plan.\nTap 'Sync' to fetch latest",1);
            }
          }
        }
        return true;
      }
    });
    // A tap on today's outlet runs up to two time-slot checks and then checks in. A tap on another
    // day only opens outlets flagged as incomplete. Any exception becomes a toast asking the user
    // to sync. Returning false leaves the default click handling in place.
    journeyPlansList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View clickedChild, int groupPosition, int childPosition, long id) {
        try
        {
          // Each option enables its check only when it equals 1.
          int intCouldBeOutOfTimeSlotCheckInOption = SupportRoutines.settings.getTimeSlotCheckInOption();
          int intShouldForceClockInFirstOption = SupportRoutines.settings.getForceClockInOption();
          int intOutletId, intOutletTypeId;

          VisitDay_ServerSideJP visitDay_serverSideJP = (VisitDay_ServerSideJP) journeyPlanAdapter.getGroup(groupPosition);
          JourneyPlanOutlets journeyPlanedOutlet = (JourneyPlanOutlets) journeyPlanAdapter.getChild(groupPosition, childPosition);
          boolean blnOutletCompleted = journeyPlanAdapter.isChildComplete(groupPosition, childPosition);
          // A null child does nothing.
          if (journeyPlanedOutlet != null)
          {
            long lngVisitDay = visitDay_serverSideJP.getDateToVisit();
            intOutletId = journeyPlanedOutlet.getOutletID();
            intOutletTypeId = journeyPlanedOutlet.getOutletTypeID();
            double lng = journeyPlanedOutlet.getLongitude();
            double lat = journeyPlanedOutlet.getLatitude();
            String strCompanyId = SupportRoutines.getCompanyId(getActivity());
            String strName = journeyPlanedOutlet.getOutletName();
            String strDevicePlanId = journeyPlanedOutlet.getDevicePlanID();
            long lngStartTimeInServerMs = journeyPlanedOutlet.getStartTimeLocalTime();
            long lngEndTimeInServerMs = journeyPlanedOutlet.getEndTimeLocalTime();
            String strUserId = SupportRoutines.getUserId(getActivity());
            selectedOutlet = new HolderOutlets();
            selectedOutlet.setOutletID(intOutletId);
            selectedOutlet.setCompanyID(strCompanyId);
            selectedOutlet.setOutletTypeID(intOutletTypeId);
            selectedOutlet.setName(strName);
            selectedOutlet.setCompleted(blnOutletCompleted);

            if (DateUtils.isToday(lngVisitDay))
            {
              // Either check can set this flag, and either one alone is enough to block check-in.
              // Both may show a toast.
              boolean blnDisallowWorkInvalidTime = false;
              //Condition 1:  Check User strictly working in Time Slot
              if(intCouldBeOutOfTimeSlotCheckInOption==1)
              {
                Holder_TimeBasedQuestions timeBasedQuestions = SupportRoutines.checkTimeSlot(true,lngStartTimeInServerMs, lngEndTimeInServerMs,journeyPlanedOutlet.getStartTimeAsText(), journeyPlanedOutlet.getEndTimeAsText());
                // For example, with option 1 on and a slot that checkTimeSlot rejects, this
                // becomes true and the response text is shown.
                blnDisallowWorkInvalidTime = !timeBasedQuestions.isBlnAllowUserToAnswer();
                if (!timeBasedQuestions.isBlnAllowUserToAnswer())
                {
                  SupportRoutines.showToast(getActivity(),timeBasedQuestions.getStrResponse(), 1);
                }
              }
              //Condition 2:  Check the time slot again using the formatted start and end times
              if(intShouldForceClockInFirstOption==1)
              {
                // Uses the same millisecond times as the first check, but with text built by
                // SupportRoutines.formatTime instead of the outlet's stored time strings.
                Holder_TimeBasedQuestions timeBasedQuestionsSecondCondition = SupportRoutines.checkTimeSlot(true,lngStartTimeInServerMs, lngEndTimeInServerMs,SupportRoutines.formatTime(lngStartTimeInServerMs,false), SupportRoutines.formatTime(lngEndTimeInServerMs,false));
                if (!timeBasedQuestionsSecondCondition.isBlnAllowUserToAnswer())
                {
                  SupportRoutines.showToast(getActivity(),timeBasedQuestionsSecondCondition.getStrResponse(), 1);
                  blnDisallowWorkInvalidTime = true;
                }
              }
              if (!blnDisallowWorkInvalidTime)
              {
                // The valid plan id is kept unless the device plan id matches it ignoring case, in
                // which case the device's spelling is used. For example, "abc" against "ABC" gives
                // "ABC", while a different id keeps the valid one.
                String strValidPlanId = SupportRoutines.getValidPlanId();
                if (SupportRoutines.hasText(strDevicePlanId))
                {
                  if (strDevicePlanId.compareToIgnoreCase(strValidPlanId) == 0)
                  {
                    strValidPlanId = strDevicePlanId;
                  }
                }
                //Save info Outlet being worked on
                SupportRoutines.putStringPref(getActivity(),"field_metrics","SERVER_SIDE_PJP",strValidPlanId);
                saveCurrentOutletPrefs();
                SupportRoutines.checkInToOutlet(getActivity(),intOutletId,strName,lng,lat);
              }
            }else
            {
              // Days other than today may only be opened when the outlet is flagged as incomplete
              // (value 1).
              if (journeyPlanedOutlet.getIntIncompleteSSJPOutlet() == 1) //Allow viewing an incomplete outlet
              {
                startOutlet(selectedOutlet, strDevicePlanId);
              }else
              {
                //Show prompt for being in future or past
                SupportRoutines.showToast(getActivity(), "Sorry, can only work on TODAY's Journey Plan.\nTap 'Sync' to fetch latest",1);
              }
            }
          }
        }catch(Exception ex)
        {
          SupportRoutines.showToast(getActivity(), "Some Journey Plan data is missing.\n\nPlease Synchronize and wait for it to complete, then try starting an outlet.",1);
          ex.printStackTrace();
        }
        return false;
      }
    });
    // Keeps one group open at a time. For example, with group 0 open, expanding group 2 collapses
    // 0 and records 2. Expanding the group that is already recorded collapses nothing.
    journeyPlansList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      @Override public void onGroupExpand(int groupPosition)
      {
        if (groupPosition != expandedGroup)
        {
          journeyPlansList.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
      }
    });
  }
  /**
   * The result code is compared with 1011, the same number used as the request code. On a match it
   * reloads the list and broadcasts a sync request.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 1011)
    {
      loadJourneyPlans(true);
      broadcastSyncRequest();
    }
  }
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflates with a null root, so the view is returned unattached for the fragment manager to
    // add.
    return inflater.inflate(R.layout.fragment_journey_plans,null);
  }
  @Override public void onDestroy() {
    super.onDestroy();
  }
  /**
   * The argument is ignored; the reload always passes true.
   */
  @Override
  public void onRefresh(boolean blnMustShowPrompts) {
    loadJourneyPlans(true);
  }
  /**
   * When not every outlet is complete, it shows the dialog for the first outlet that has fewer
   * answers than questions and a status of 0 or 2. For example, with A at 5/5 and B at 3/8 with
   * status 2, the dialog is for B. The toast at the end is shown even when no outlet matched or
   * the list is null.
   */
  @Override public void onAnswerCounts(ArrayList<AnswerCountForDisplay> listOfOutletsWithCounts)
  {
    if (!SupportRoutines.allOutletsComplete(listOfOutletsWithCounts))
    {
      if (listOfOutletsWithCounts != null)
      {
        if (listOfOutletsWithCounts.size() > 0)
        {
          for (int i = 0; i < listOfOutletsWithCounts.size(); i++)
          {
            String strName = listOfOutletsWithCounts.get(i).getStrOutletName();
            int intTotalAnswered = listOfOutletsWithCounts.get(i).getIntTotalAnswered();
            int intTotalQuestions = listOfOutletsWithCounts.get(i).getIntTotalQuestions();

            if (intTotalAnswered < intTotalQuestions && ((listOfOutletsWithCounts.get(i).getIntOutletStatus() == 0 || listOfOutletsWithCounts.get(i).getIntOutletStatus() == 2)))
            {
              showIncompleteDialog(strName, intTotalQuestions, intTotalAnswered);
              break;
            }
          }
        }
      }
      SupportRoutines.showToast(getActivity(), "Please Complete All Answers before attempting to Start a new Outlet.\n\nCheck in Summary view what is remaining.",0);
    }
  }
  /**
   * Called when the loader finishes, and it updates the UI only while the fragment is attached to
   * an activity that is not finishing. Any other exception than a missing resource propagates.
   */
  @Override public void onSummaryLoaded(HolderVisitDayServerSideJPSummary visitDayServerSideJPSummary, int intTotalOutletsStillToBeWorkedOn)
  {
    try
    {
      //Check we are still attached to parent Activity, before updating UI during callback
      if (getActivity() != null && !getActivity().isFinishing())
      {
        if (visitDayServerSideJPSummary.getArrVisitDay_ServerSideJP() != null &&
                visitDayServerSideJPSummary.getArrVisitDay_ServerSideJP().size() > 0)
        {
          journeyPlansList.setVisibility(View.VISIBLE);
          emptyText.setVisibility(View.GONE);
          // Each summary creates a new adapter instead of updating the old one.
          journeyPlanAdapter = new JourneyPlanAdapter(getActivity(), visitDayServerSideJPSummary);
          journeyPlansList.setAdapter(journeyPlanAdapter);
          // Expanding through the list calls the expand listener, so expandedGroup becomes 0. If a
          // different index was recorded before, that group is collapsed in the new adapter.
          journeyPlansList.expandGroup(0);
          if (refreshLabel != null)
          {
            // Exactly one outlet left gives the "Save Reasons" style. Any other count, including
            // 0, gives the "Refresh Distance" style.
            if (intTotalOutletsStillToBeWorkedOn == 1)
            {
              refreshLabel.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_card_background7));
              refreshLabel.setTextColor(getActivity().getResources().getColor(R.color.White));
              refreshLabel.setText(" Save Reasons ");
            } else
            {
              refreshLabel.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_card_background2a));
              refreshLabel.setTextColor(getActivity().getResources().getColor(R.color.DarkPrimaryColor));
              refreshLabel.setText(" Refresh Distance ");
            }
          }
        } else
        {
          journeyPlansList.setVisibility(View.GONE);
          // The list is hidden and the text set, but the empty label's visibility is not changed
          // here.
          emptyText.setText("Sorry no Journey Plans downloaded.\nTry again and inform supervisor on repeated failure.");
        }
      }
    }catch (Resources.NotFoundException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * true broadcasts a sync request and an outlet change. false loads the questions for the
   * selected outlet's type through ProcessTask.
   */
  @Override
  public void onOutletChecked(boolean blnTimeAlrightForOutlet)
  {
    if (blnTimeAlrightForOutlet)
    {
      broadcastSyncRequest();
      broadcastOutletsChanged();
    }else
    {
      loadOutletQuestions(selectedOutlet.getOutletTypeID());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    baseFieldMetrics.onScreenPaused();
  }

  boolean awaitingReturn = false;
  /**
   * Each time the fragment becomes visible it reloads the plans and resets the note-edit
   * preference to 0. Hiding it only clears awaitingReturn.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser)
    {
      SupportRoutines.onJourneyPlansVisible(getActivity());
      awaitingReturn = true;
      loadJourneyPlans(true);
      //Reset the SharedPref flag for outlet note edits
      SupportRoutines.putIntPref(getActivity(),"field_metrics","intIsSSJPNoteEdit",0);
    } else
    {
      awaitingReturn = false;
    }
  }

  /**
   * When the note-edit preference is 1 and the adapter reports that it applied a saved note, the
   * list is redrawn. Otherwise only the base screen-resumed hook runs.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    int intIsServerSideJPNoteEdit = SupportRoutines.getIntPref(getActivity(),"field_metrics","intIsSSJPNoteEdit",0);
    //When an outlet's notes were edited, refresh the server side jp list
    if(intIsServerSideJPNoteEdit==1)
    {
      if (this.journeyPlansList != null && this.journeyPlanAdapter != null && this.journeyPlanAdapter.applySavedNote())
      {
        try
        {
          this.journeyPlanAdapter.notifyDataSetChanged();
        }catch (Exception e)
        {
          e.printStackTrace();
         }
       }
      intIsServerSideJPNoteEdit = SupportRoutines.getIntPref(getActivity(),"field_metrics","intIsSSJPNoteEdit",0);
    }
    baseFieldMetrics.onScreenResumed();
  }

  @Override public void onStart()
  {
    super.onStart();
  }
  /**
   * Set when ProcessTask starts; onSyncFinished logs the time elapsed since then.
   */
  long asyncStartTime = 0;
  /**
   * Runs ProcessTask on the thread pool executor, so it can run alongside other AsyncTasks instead
   * of queuing behind them. Its result comes back through onSyncFinished.
   */
  public void loadOutletQuestions(int outletTypeID)
  {
    asyncStartTime = System.currentTimeMillis();
    ProcessTask task = new ProcessTask(getActivity(),outletTypeID);
    task.setCallback(this);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
  @Override public void onStop() {
    super.onStop();
  }
  /**
   * Called from onSyncFinished with the selected outlet's name. Like the incomplete dialog, it is
   * not cancelable and is skipped when the activity is finishing.
   */
  public void showQuestionsNotFoundDialog(String outletTypeName)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setIcon(R.drawable.outlets_48);
    builder.setTitle("Questions not Found!");
    builder.setMessage("Questions could not be found for " + outletTypeName + " \nPlease inform the Supervisor if questions should have been present.");
    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setCancelable(false);
    Dialog dlg  = builder.create();
    if (!getActivity().isFinishing())
    {
      dlg.show();
    }
  }
  /**
   * On success it asks for the selected outlet's questions using SupportRoutines.getPjpId() as the
   * plan id. On failure it shows the not-found dialog.
   */
  @Override public void onSyncFinished(boolean SyncSucceeded)
  {
    SupportRoutines.logElapsedTime(System.currentTimeMillis() -  asyncStartTime);

    if (SyncSucceeded)
    {
      fetchOutletQuestions(selectedOutlet.getOutletTypeID(),selectedOutlet.getOutletID(),SupportRoutines.getPjpId(),selectedOutlet.getCompanyID());
    }else
    {
      showQuestionsNotFoundDialog(selectedOutlet.getName());
    }
  }

  /**
   * Starts UpdateQuestionsTask with question generation turned on. onQuestionsGenerated receives
   * its result.
   */
  public void fetchOutletQuestions(int intOutletTypeID, int OutletID, String strPjpId, String companyId)
  {
    questionsRequestStart = System.currentTimeMillis();
    boolean blnShouldGenerateQuestions = true;
    UpdateQuestionsTask questions_task;

    questions_task = new UpdateQuestionsTask(false, getActivity(), null,
                                             null, intOutletTypeID, OutletID,
                                             blnShouldGenerateQuestions, strPjpId, companyId);

    questions_task.setCallback(this);
    questions_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
  long questionsRequestStart;
  /**
   * The parameter hides the field with the same name. A null outlet does nothing. Otherwise the
   * screen opens with the start button hidden and the complete flag false, and a blank plan id
   * falls back to getPjpId in startOutletActivity.
   */
  public void startOutlet(HolderOutlets selectedOutlet, String strPlanId)
  {
    if (selectedOutlet != null)
    {
      startOutletActivity(selectedOutlet.getOutletID(), selectedOutlet.getName(), true, false, strPlanId);
    }
  }
}
