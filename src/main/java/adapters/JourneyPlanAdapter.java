/*
 * Backs an expandable list in which each group is one visit day of a journey plan and each child
 * is one outlet planned for that day, and it builds both kinds of row from the shared summary
 * object. Child rows show an answer-completion badge, an outlet status, the distance from the
 * device's last known location and any note, and they wire two actions: viewing the outlet on a
 * map, and either opening the outlet or starting proximity tracking. Tracking needs a set order of
 * calls: the tap handler stores the outlet in pendingOutlet and starts OutletCountTask, then the
 * task calls checkPreviousAnswers, which either shows the confirmation dialog or refuses. On
 * confirmation, preferences are written and a local broadcast goes to the dashboard.
 * applySavedNote copies a note kept in preferences into the matching outlet.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.tasks.OutletCountTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines.AppSettings;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.Holder_TimeBasedQuestions;
import com.cynevio.fieldmetrics.pojos.JourneyPlanOutlets;
import com.cynevio.fieldmetrics.pojos.VisitDay_ServerSideJP;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import listeners.AnswerCountListener;

public class JourneyPlanAdapter extends BaseExpandableListAdapter implements AnswerCountListener {
    /**
     * The list of days that every group and child lookup indexes into; applySavedNote can replace
     * its contents, but the reference itself never changes.
     */
    private final ArrayList<VisitDay_ServerSideJP> days;
    private final Context appContext;
    /**
     * The pattern groups thousands and keeps at most two decimals, so 12345.678 becomes
     * "12,345.68".
     */
    public DecimalFormat distanceFormat= new DecimalFormat("###,###.##");
    Activity activity;
    Resources res;
    HolderVisitDayServerSideJPSummary summary;
    String defaultLabel ="TOMA";
    /**
     * Boundaries of today, tomorrow and the day after, in epoch milliseconds, computed once in the
     * constructor; getGroupView uses tomorrowStart and dayAfterTomorrow to label tomorrow's group.
     */
    long today, tomorrowStart=0, dayAfterTomorrow=0;
    /**
     * This uses the locale's percent format, so in an English locale 0.375 is formatted as "38%".
     */
    NumberFormat percentFormat = NumberFormat.getPercentInstance();
    /**
     * A value of 1 turns on the distance text in child rows; the radius is in metres and compared
     * with the distance to decide when an outlet can be opened. Both values are replaced from
     * settings in the constructor.
     */
    int proximityEnabled =0;
    int proximityRadius =100;
    long timestamp =0;
    /**
     * Both time-restriction flags are read once when the adapter is built, so a settings change
     * only takes effect for a new adapter.
     */
    int timeRestrictionA = AppSettings.getFirstTimeRestrictionFlag();
    int timeRestrictionB = AppSettings.getSecondTimeRestrictionFlag();
    /**
     * Working copy of the day list used by applySavedNote; it is rebuilt on each call to that
     * method.
     */
    ArrayList<VisitDay_ServerSideJP> displayedDays;
    /**
     * Set by the tracking tap handler just before the answer-count task starts, and read later in
     * checkPreviousAnswers; the task callback has no other way to know which outlet was tapped.
     */
    PendingOutlet pendingOutlet;
    /**
     * Holds the most recently created dialog, whichever of the two dialog methods made it.
     */
    AlertDialog dialog;
    OutletCountTask loadTask;

    /**
     * Takes the day list and the plan-wide totals from the same summary. Tomorrow starts
     * 86,400,000 ms (one day) after the start of today, and the day after tomorrow starts one more
     * day later.
     */
    public JourneyPlanAdapter(Activity act, HolderVisitDayServerSideJPSummary sm) {
        this.appContext = act.getApplicationContext();
        this.activity= act;
        this.res=appContext.getResources();
        this.days= sm.getArrVisitDay_ServerSideJP();
        today= SupportRoutines.getStartOfTodayMillis();
        tomorrowStart= SupportRoutines.getStartOfTodayMillis()+86400000L;
        dayAfterTomorrow= tomorrowStart+86400000L;

        proximityEnabled= AppSettings.getProximityEnabled();

        proximityRadius= AppSettings.getProximityRadius();

        this.summary=sm;
        this.displayedDays= summary.getArrVisitDay_ServerSideJP();
    }

    /**
     * Carries the name, coordinates and id of the outlet waiting for the previous-answers check,
     * so the tracking dialog can be shown from the task callback.
     */
    private class PendingOutlet {
        final String outletName;
        final Location location;
        final int outletId;

        public int getOutletId() {
            return outletId;
        }


        public String getOutletName3() {
            return outletName;
        }


        public Location getLocation() {
            return location;
        }

        private PendingOutlet(String outletName, Location location, int outletId) {
            this.outletName=outletName;
            this.location=location;
            this.outletId=outletId;
        }
    }

    /**
     * Builds the confirmation dialog for real-time distance tracking. Nothing is stored unless the
     * user picks "Yes".
     */
    private void showProximityTrackingDialog(final Activity activity, PendingOutlet pendingOutlet) {

        final String outletName= pendingOutlet.getOutletName3();
        final Location location=pendingOutlet.getLocation();
        final int outletId=pendingOutlet.getOutletId();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Real Time Distance Tracking");
        builder.setMessage("Tracking distance to "+outletName+" in Real time will REALLY drain your battery.\n\nGo Ahead?");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.gps_16);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // These preference writes give the tracking code the enable flag, the outlet name
                // and the id, plus its coordinates under two pairs of keys. Both pairs come from
                // the same Location passed in with pendingOutlet.
                SupportRoutines.putBooleanPreference(activity, "field_metrics", "OutletProximityTrackingEnable", true);
                SupportRoutines.putStringPreference(activity, "field_metrics", "OutletNameToProximityTrack", outletName);
                SupportRoutines.putIntPreference(activity, "field_metrics", "OutletIDToProximityTrack", outletId);
                SupportRoutines.putStringPreference(activity, "field_metrics", "LongitudeProximityTrack", String.valueOf(  pendingOutlet.getLocation().getLongitude() ));
                SupportRoutines.putStringPreference(activity, "field_metrics", "LatitudeProximityTrack", String.valueOf(  pendingOutlet.getLocation().getLatitude() ));

                SupportRoutines.putStringPreference(activity, "field_metrics", "OutletLongitudeToProximityTrack", String.valueOf(  location.getLongitude()) );
                SupportRoutines.putStringPreference(activity, "field_metrics", "OutletLatitudeToProximityTrack", String.valueOf(  location.getLatitude() ));
                // Clears this flag before the broadcast, so the process that reacts to the
                // broadcast starts from a not-running state.
                SupportRoutines.putBooleanPreference(activity, "field_metrics", "AnotherProcessOfProximityOutletOpeningAlreadyRunning", false);
                sendDashboardIntent();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing, because a dialog cannot be
        // attached to a window that is being torn down.
        dialog = builder.create();
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app's process for this action
     * string get it; the numeric extras are passed exactly as the receiver expects them.
     */
    private void sendDashboardIntent() {
        Intent intent = new Intent("DASHBOARD_FRAGMENT_INTENT");
        intent.putExtra("source", 27);
        intent.putExtra("ACTION", 4);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * Called by OutletCountTask through the listener set in startLoadingTask. It shows the
     * tracking dialog for pendingOutlet only when every earlier outlet's answers are complete.
     */
    @Override
    public void checkPreviousAnswers(ArrayList<AnswerCountForDisplay> allOutletAnswers) {
        if (SupportRoutines.areAnswersComplete(allOutletAnswers)) {
            showProximityTrackingDialog(activity, pendingOutlet);

        } else {
            SupportRoutines.showMessage(activity, "Previous Outlet Answers must be complete before Starting a new Outlet\n\nPress Back button to Exit this Search",1);
        }

    }

    /**
     * Returns false when an enabled time restriction blocks answering in the start-to-end window,
     * and shows the returned reason to the user. A block from the first check is recorded and
     * checking goes on; a block from the second check returns at once. If an exception is thrown,
     * it is printed and the value reached so far is returned, so an exception before any block
     * gives true.
     */
    public boolean canAnswerInTimeRange(Activity act, long startHour, long endHour) {
        boolean blnDisplayResults=true;
        try {
            if (timeRestrictionA==1) {
                // Each check gets the window both as raw times and as formatted text, and the
                // holder it returns decides whether answering is allowed and supplies the message.
                Holder_TimeBasedQuestions thisA= SupportRoutines.checkTimeBasedQuestions(true, startHour,endHour, SupportRoutines.formatTime(startHour,false),
                        SupportRoutines.formatTime(endHour,false));
                if (thisA.isBlnAllowUserToAnswer()==false) {
                    //The user cant answer
                    SupportRoutines.showMessage(act, thisA.getStrResponse(),1);
                    blnDisplayResults=false;
                }
            }

            if (timeRestrictionB==1) {
                Holder_TimeBasedQuestions thisB= SupportRoutines.checkTimeBasedQuestions(true, startHour,endHour, SupportRoutines.formatTime(startHour,false),
                        SupportRoutines.formatTime(endHour,false));
                if (thisB.isBlnAllowUserToAnswer()==false) {
                    //The user cant answer
                    SupportRoutines.showMessage(act, thisB.getStrResponse(),1);
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return blnDisplayResults;
    }

    /**
     * Starts a new count task on every call, with this adapter as the listener, so its result
     * arrives in checkPreviousAnswers.
     */
    public void startLoadingTask() {
        loadTask = new OutletCountTask(false, activity, null, null,true);
        loadTask.setListener(this);
        // Runs on the thread pool executor, so the task starts at once rather than waiting in the
        // default serial AsyncTask queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Asks before leaving the app for a map view of the outlet.
     */
    public void showGoogleMapsDialog(Activity activity, final String outletName, final Location location) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Google Maps");
        builder.setMessage("View this Outlet location in Google Maps?");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.cloud_red_download);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                try {
                    // The geo URI centres the map on the coordinates, and the q part drops a pin
                    // labelled with the outlet name, e.g. "geo:1.5,2.5?q=1.5,2.5(Shop)".
                    Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                            "geo:"+location.getLatitude()+","+location.getLongitude()+"?q="+location.getLatitude()+","+location.getLongitude()+"("+outletName+")"));
                    activity.startActivity(navigation);
                }catch (Exception e){
                    // Reached when no installed app can handle the geo URI, or when starting it
                    // fails; the dialog is still dismissed afterwards.
                    SupportRoutines.showMessage(activity, "Unable to Start Google Maps.\nUpdate in Playstore first",1);
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * True only when the outlet has at least one question and all of them are answered. For
     * example, 5 of 5 gives true, 4 of 5 gives false, and 0 of 0 gives false.
     */
    public boolean isChildComplete(int groupPosition, int childPosition){

        JourneyPlanOutlets child= (JourneyPlanOutlets)getChild(groupPosition, childPosition);

        Integer intTotalQuestions =Integer.valueOf(child.getTotalQuestions());
        Integer intTotalAnswered =Integer.valueOf(child.getTotalAnswered());
        if (intTotalQuestions >0 && intTotalQuestions - intTotalAnswered ==0){
            return true;
        }
        return false;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int clsGroupPosition, int clsChildPosition) {

        return days.get(clsGroupPosition).getArrJourneyPlanOutlets().get(clsChildPosition);
    }

    /**
     * Ids are simply positions within the group, so a child's id follows its position.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //Returns the view for each child Post within each group.
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Builds one outlet row. Rows are recycled, so every view the branches below may change is
        // first reset to its default; otherwise a reused row would keep the badge, colours or
        // label of the outlet it showed before.
        final JourneyPlanOutlets child= (JourneyPlanOutlets)getChild(groupPosition, childPosition);
        ChildViewHolder childHolder;
        // The holder is created only when a fresh layout is inflated; a recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)(appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView= inflater.inflate(R.layout.fragment_journey_plans_child,null);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }


        final String outletName=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getOutletName();
        final int outletID=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getOutletID();
        final String strJPName=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getJPName();
        final String outletNote= ((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getNote();
        final long startTimeLocalTime =((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getStartTimeLocalTime();
        final long endTimeLocalTime =((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getEndTimeLocalTime();
        final long dateToVisit=this.days.get(groupPosition).getDateToVisit();
        // The position shown is 1-based, so the first outlet of the day is displayed as "1".
        String strPositionInDay=String.valueOf(childPosition+1);
        String startAndEnd=child.getStartTimeAsText() + " - " + child.getEndTimeAsText();

        childHolder.outletStatusView.setVisibility(View.INVISIBLE);
        childHolder.badgeView.setVisibility(View.GONE);//This gets shown when an outlet has answers, NOT status
        childHolder.outletNameView.setText(SupportRoutines.formatName(outletName));
        childHolder.outletNameView.setTextColor(res.getColor(R.color.DarkPrimaryColor));
        childHolder.trackProximityView.setClickable(true);
        childHolder.trackProximityView.setTextColor(res.getColor(R.color.Orange));
        // Restores the label text captured from the layout, because an earlier use of this row may
        // have changed it to "Open Outlet".
        childHolder.trackProximityView.setText(childHolder.trackProximityDefaultText);
        childHolder.trackProximityView.setVisibility(View.VISIBLE);

        childHolder.jpNameView.setText(strJPName);
        // The badge shows the share of questions answered, and its colour band follows that share.
        // For example, 3 of 8 answered gives 0.375, which is above .25 and at most .50, so the
        // text is orange on the amber circle.
        if (getChild(groupPosition, childPosition)!=null && ( ((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getTotalAnswered() >0)) {
            childHolder.badgeView.setVisibility(View.VISIBLE);//This gets shown when an outlet has answers, NOT status
            childHolder.outletStatusView.setVisibility(View.VISIBLE);
            int intTotalAnswered=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getTotalAnswered();
            int intTotalQuestions=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getTotalQuestions();
            Double dblPerc= (double) intTotalAnswered / (double) intTotalQuestions;

            String strPercentage= percentFormat.format(dblPerc);
            childHolder.badgeView.setText(strPercentage);

            if (dblPerc <=.25){
                childHolder.badgeView.setTextColor(res.getColor(R.color.GreyForText));
                childHolder.badgeView.setBackgroundResource(R.drawable.badge_circle_grey);

            }
            if (dblPerc >.25 && dblPerc <=.50){
                childHolder.badgeView.setTextColor(res.getColor(R.color.Orange));
                childHolder.badgeView.setBackgroundResource(R.drawable.badge_circle_amber);
            }
            if (dblPerc >.50 && dblPerc <=.75){
                childHolder.badgeView.setTextColor(res.getColor(R.color.LightPrimaryColor));
                childHolder.badgeView.setBackgroundResource(R.drawable.badge_circle);
            }
            if (dblPerc >.75){
                childHolder.badgeView.setTextColor(res.getColor(R.color.Green));
                childHolder.badgeView.setBackgroundResource(R.drawable.badge_circle_green);
            }

        }

        // The status text is hidden again here, so after this point only a positive outlet status
        // can show it; the answer badge stays as set above.
        childHolder.outletStatusView.setVisibility(View.GONE);
        int intStatus=((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getOutletStatus();
        // A positive status replaces the percentage with an empty badge whose background marks the
        // status. Codes 3, 5 and 99 get a label and a drawable.
        if (intStatus>0){
            childHolder.badgeView.setText("");
            childHolder.badgeView.setVisibility(View.VISIBLE);
            childHolder.outletStatusView.setVisibility(View.VISIBLE);

            switch (intStatus) {
                case 3: // Cancelled"
                    childHolder.outletStatusView.setText("Cancelled");
                    childHolder.badgeView.setBackgroundResource(R.drawable.outlet_status_cancelled);
                break;

                case 5: // Closed"
                    childHolder.outletStatusView.setText("Closed");
                    childHolder.badgeView.setBackgroundResource(R.drawable.outlet_status_closed);
                break;

                case 99: // Other"
                    childHolder.outletStatusView.setText("Other");
                    childHolder.badgeView.setBackgroundResource(R.drawable.outlet_status_other);
                break;
            }
        }

        double longitude=child.getLongitude();
        final double latitude=child.getLatitude();
        childHolder.setProximityVisible(false);
        // A longitude of exactly 0 is treated as no coordinates, and then no distance is worked
        // out and the proximity area stays hidden.
        if (longitude!=0) {

            Location startPoint=new Location("tmp");
            Location endPoint=SupportRoutines.getLastKnownLocation(appContext);

            startPoint.setLatitude(latitude);
            startPoint.setLongitude(longitude);

            // Distance in metres from the device's last known position to the outlet.
            float distance = endPoint.distanceTo(startPoint);
            if (proximityEnabled==1) {
                if (distance<=3000 && DateUtils.isToday(child.getDateToVisit())){
                    //Show Proximity Tracking Icon
                    childHolder.trackProximityView.setVisibility(View.VISIBLE);
                }

                // Distances up to 1000 m are shown in metres; longer ones are divided by 1000 and
                // shown in kilometres. For example, 1500 m becomes 1.5 followed by "Km" in the
                // kilometre format.
                String strDistance=SupportRoutines.meterFormat.format(distance) + "m";
                if (distance>1000) {
                    strDistance=SupportRoutines.kilometerFormat.format(distance /1000) + "Km";
                }
                childHolder.proximityView.setText(strDistance);
            }

            // Cancelled, closed and other-status outlets never show the proximity area, even when
            // a distance was worked out.
            if(intStatus == 3 || intStatus == 5 || intStatus==99){
                childHolder.setProximityVisible(false);
            } else {
                childHolder.setProximityVisible(true);
            }

            // Within the configured radius (100 m unless settings override it), the row turns
            // green and the label becomes "Open Outlet". The tap handler below reads this exact
            // text to choose between opening the outlet and starting tracking, so the two strings
            // must change together.
            if (distance <=proximityRadius){
                childHolder.outletNameView.setTextColor(res.getColor(R.color.Green));
                childHolder.trackProximityView.setClickable(false);
                childHolder.trackProximityView.setTextColor(res.getColor(R.color.Green));
                childHolder.trackProximityView.setText("Open Outlet");
            }
        }


        childHolder.positionInDay.setText(strPositionInDay);
        childHolder.startAndEndTimeView.setText(startAndEnd);

        // The note area is hidden and the default note text restored first, so a recycled row does
        // not keep another outlet's note.
        childHolder.noteHolder.setVisibility(View.GONE);
        childHolder.outletNoteView.setText(childHolder.outletNoteDefaultText);
        if (((JourneyPlanOutlets)getChild(groupPosition, childPosition)).getIntIncompleteSSJPOutlet()==1
                ||
                SupportRoutines.hasContent(outletNote)
              ) {//Previous visit was never completed, or the outlet has a note
            childHolder.outletNoteView.setTextColor(res.getColor(R.color.Orange));
            childHolder.noteHolder.setVisibility(View.VISIBLE);
            // With a real note, the note text is shown in blue. When only the incomplete-visit
            // flag applies, the default text from the layout stays in orange.
            if (outletNote !=null && outletNote.length()>0) {
                childHolder.outletNoteView.setText(outletNote);
                childHolder.outletNoteView.setTextColor(res.getColor(R.color.Blue));
            }

            if (childHolder.trackProximityView !=null) {
                childHolder.trackProximityView.setVisibility(View.INVISIBLE); //Make invisible if not required
            }
        }

        // The listener captures this row's coordinates and outlet, and it is replaced on every
        // bind, so a recycled row never opens the previous outlet's map.
        childHolder.openMapsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Location tmpLocation= new Location("tmpForMap");
                tmpLocation.setLatitude(latitude);
                tmpLocation.setLongitude(longitude);

                String outletName=child.getOutletName();
                showGoogleMapsDialog(activity, outletName, tmpLocation);

            }
        });

        // The tap passes through these gates in order: optional click feedback, the visit date
        // must be today, then the time window when either restriction is on. Only then does it
        // open the outlet or begin the tracking path.
        childHolder.trackProximityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.getClickFeedbackSetting() ==1) {
                    SupportRoutines.playClickFeedback(baseFieldMetrics.getAppContext(), SupportRoutines.clickFeedback);
                    SupportRoutines.setClickFeedbackFlag(baseFieldMetrics.getAppContext(), true);
                }

                boolean blnProceed=true;
                // The label text is read at tap time, and it decides which action runs.
                String strText=childHolder.trackProximityView.getText().toString();

                //First check if the user can edit this outlet
                if (blnProceed == true) {
                    // Only outlets planned for today may be worked on; other days get a message
                    // and stop here.
                    blnProceed=DateUtils.isToday(dateToVisit);
                    if (blnProceed==false){
                        //Say not today
                        SupportRoutines.showMessage(activity, "Can only work on Today's Outlets",1);
                    }
                }

                if (blnProceed==true) {
                    if (timeRestrictionB ==1 || timeRestrictionA ==1) {
                        blnProceed=canAnswerInTimeRange(activity, startTimeLocalTime, endTimeLocalTime);
                    }
                }

                if (blnProceed==true) {
                    if (strText.compareToIgnoreCase("open Outlet")==0 ) {
                        //Allow the user open up the outlet record
                        SupportRoutines.openOutlet(activity, outletID, outletName, longitude, latitude);
                    } else {
                        // Outside the radius, these preference values record the outlet before the
                        // answer-count task starts. The tracking dialog appears only if
                        // checkPreviousAnswers finds the earlier answers complete.
                        Location tmpLocation = new Location("tmpForMap");
                        tmpLocation.setLatitude(latitude);
                        tmpLocation.setLongitude(longitude);

                        SupportRoutines.putBooleanPreference(activity, "field_metrics", "FlagForProximityTracking", true);
                        SupportRoutines.putStringPreference(activity, "field_metrics", "strCurrentOutletName", outletName);
                        SupportRoutines.putIntPreference(activity, "field_metrics", "intOutletID", outletID);
                        SupportRoutines.putIntPreference(activity, "field_metrics", "intIsUserOutlet", 1);
                        //Check previous answers first; the tracking dialog follows when they are complete
                        pendingOutlet= new PendingOutlet(outletName, tmpLocation, outletID);
                        // pendingOutlet must be set before this call, because the task's callback
                        // reads it.
                        startLoadingTask();
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int clsGroupPosition) {
        // Each group's child count is the size of that day's outlet list; getChild indexes into
        // the same list.
        return days.get(clsGroupPosition).getArrJourneyPlanOutlets().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Builds a day header. Colours and visibility are reset first, because header views are
        // recycled too.
        VisitDay_ServerSideJP dayInfo= (VisitDay_ServerSideJP) getGroup(groupPosition);
        GroupViewHolder groupHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)(appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView= inflater.inflate(R.layout.fragment_journey_plans_header,null);
            groupHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }


        // The visit date in milliseconds chooses the "Today" or "Tomorrow" prefix; the text form
        // is what gets displayed.
        long dayFirst=days.get(groupPosition).getDateToVisit();
        String dateToVisit=days.get(groupPosition).getDateToVisitAsText();

        groupHolder.dateToVisitView.setTextColor(ContextCompat.getColor(appContext,R.color.GreyForText));
        groupHolder.overallPercentageView.setVisibility(View.GONE);
        groupHolder.statusInWordsView.setVisibility(View.GONE);
        if (DateUtils.isToday(dayFirst)){//This is todays day and can be updated, that is, WORKED on.
            dateToVisit="Today - "+dateToVisit;
            groupHolder.dateToVisitView.setTextColor(ContextCompat.getColor(appContext,R.color.OrangeDark));
            groupHolder.overallPercentageView.setText("0%");
            // These totals come from the summary for the whole plan, not only for this day, and
            // they are shown only on today's header.
            int intTotalOutlets=summary.getIntTotalOutletsInJP();
            int intTotalCompleted= summary.getIntTotalCompletedOutlets();
            int intOtherCount= summary.getIntTotalOutletsCancelledStatus() + summary.getIntTotalOutletsClosedStatus() + summary.getIntTotalOutletsOtherStatus();
            int intInProgressCount=summary.getIntInProgressCount();
            int intStartedNotAnswered=summary.getIntStartedNotAnswered();
            // The balance is what remains after completed, other-status, in-progress and started
            // outlets. For example, 10 total minus (4 + 1 + 2 + 1) leaves 2.
            int intBalance=intTotalOutlets - (intTotalCompleted + intOtherCount + intInProgressCount+  intStartedNotAnswered);
            Double dblPerc=0.0;
            groupHolder.overallPercentageView.setText("0%");
            // The percentage and word summary appear only once something is completed, has a
            // status, or is in progress; otherwise both stay hidden.
            if (intTotalCompleted>0 || intOtherCount >0 || intInProgressCount>0) {
                groupHolder.overallPercentageView.setVisibility(View.VISIBLE);
                groupHolder.statusInWordsView.setVisibility(View.VISIBLE);
                // The percentage counts only completed outlets against the total, so 4 of 10 gives
                // 0.4, whatever the status or progress counts are.
                dblPerc= (double) intTotalCompleted / (double)intTotalOutlets;
                String strPercentage= SupportRoutines.formatPercentage(dblPerc,0);
                groupHolder.overallPercentageView.setText(strPercentage);
                SupportRoutines.applyPercentageStyle(res, dblPerc, groupHolder.overallPercentageView);
                String strDisplay="Total:"+ intTotalOutlets;
                String strCompletedOutlets="    Completed:"+intTotalCompleted;
                String strInProgress="   InProg:"+intInProgressCount;
                String strOtherOutlets="   Other:"+ intOtherCount;
                String strStartedNotAnswered="   Started:"+intStartedNotAnswered;
                String strBalance="    Bal:"+intBalance;

                // Each count is appended only when it is non-zero, and the balance is always
                // appended last. For example: "Total:10    Completed:4   Started:1   InProg:2
                // Other:1    Bal:2".
                if (intTotalCompleted>0)    strDisplay=strDisplay+ strCompletedOutlets;
                if (intStartedNotAnswered>0) strDisplay=strDisplay+ strStartedNotAnswered;
                if (intInProgressCount>0)   strDisplay=strDisplay+ strInProgress;
                if (intOtherCount >0)       strDisplay= strDisplay + strOtherOutlets;
                strDisplay=strDisplay+ strBalance;

                groupHolder.statusInWordsView.setText(strDisplay);
            }
        }

        // Tomorrow is the half-open range from tomorrowStart up to, but not including,
        // dayAfterTomorrow, using the bounds fixed when the adapter was built.
        if (dayFirst>=tomorrowStart && dayFirst<dayAfterTomorrow){//THIS is tomorrow's
            dateToVisit="Tomorrow - "+dateToVisit;
            groupHolder.dateToVisitView.setTextColor(ContextCompat.getColor(appContext,R.color.DarkPrimaryColor));
        }

        groupHolder.groupPositionView.setText((String.valueOf(groupPosition)));
        groupHolder.dateToVisitView.setText(dateToVisit);
        String strTotal= String.valueOf(dayInfo.getArrJourneyPlanOutlets().size());

        return convertView;
    }

    /**
     * Copies a note kept in preferences onto the outlet whose device plan id (compared ignoring
     * case) and outlet id match. Returns true when at least one outlet received it.
     */
    public boolean applySavedNote() {


        //Retrieve key items to ensure the tmp SSJP data still exists
        String strTmpSSJP_PJP_ID= SupportRoutines.getStringPreference(activity, "field_metrics", "tmpSSJP_PJP_ID","");
        // Outlet id 0 and empty strings are the defaults when a preference is missing, and the
        // condition below treats both as no saved note.
        int intTmpSSJP_OutletID= SupportRoutines.getIntPreference(activity, "field_metrics", "tmpSSJP_OutletID",0);
        String strTmpSSJP_Note= SupportRoutines.getStringPreference(activity, "field_metrics", "tmpSSJP_Note","");



        //DISPLAYED DAYS
        displayedDays=new ArrayList<>();
        // The new list holds the same day objects as days, so setNote below changes the outlet
        // objects that days also refers to.
        displayedDays.addAll(days);

        boolean blnSavedNote=false;
        // A note is applied only when the plan id is non-blank, the outlet id is non-zero and the
        // note is non-blank.
        if ( (strTmpSSJP_PJP_ID != null && strTmpSSJP_PJP_ID.trim().length()>0 && intTmpSSJP_OutletID !=0) &&
                (strTmpSSJP_Note != null & strTmpSSJP_Note.trim().length()>0 )
        ){

            for (int i = 0; i <displayedDays.size() ; i++) {
                for (int k = 0; k <displayedDays.get(i).getArrJourneyPlanOutlets().size(); k++) {

                    String strDBSSJP_PJP_ID=displayedDays.get(i).getArrJourneyPlanOutlets().get(k).getDevicePlanID();
                    int intDBSSJP_OutletID=displayedDays.get(i).getArrJourneyPlanOutlets().get(k).getOutletID();

                    if (strDBSSJP_PJP_ID.compareToIgnoreCase( strTmpSSJP_PJP_ID )==0 && (intTmpSSJP_OutletID== intDBSSJP_OutletID)) {
                        displayedDays.get(i).getArrJourneyPlanOutlets().get(k).setNote(strTmpSSJP_Note);
                        blnSavedNote=true;
                        // This break leaves only the inner loop, so the remaining days are still
                        // scanned, and a match in another day gets the note as well.
                        break;
                    }
                }
            }
        }

        // After a match, days is cleared and refilled from displayedDays, so both lists hold the
        // same day objects in the same order.
        if (blnSavedNote){
            //Move this data over to the main actualdata array.
            days.clear();
            days.addAll(displayedDays);
        }
        return blnSavedNote;

    }

    /**
     * Caches the header's text views so a recycled header skips the findViewById lookups.
     */
    class GroupViewHolder {
        public TextView dateToVisitView;
        public TextView overallPercentageView;
        public TextView statusInWordsView;
        public TextView groupPositionView;

        public GroupViewHolder(View view1) {

            this.dateToVisitView =(TextView)view1.findViewById(R.id.txtJPDateToVisit);
            this.overallPercentageView =(TextView)view1.findViewById(R.id.txtJPOverallStatusPercentage);
            this.statusInWordsView =(TextView)view1.findViewById(R.id.txtJPStatusInWords);
            this.groupPositionView =(TextView)view1.findViewById(R.id.txtGroupPos);
        }
    }
    /**
     * Caches the child row's views; it is created once for each inflated row and stored in the
     * row's tag.
     */
    class ChildViewHolder {
        public ConstraintLayout mainChild, outletSelector;
        public RelativeLayout noteHolder;
        public LinearLayout proximityLayout;
        public TextView positionInDay, outletNameView, startAndEndTimeView, jpNameView;
        public TextView badgeView, outletStatusView, outletNoteView;
        public TextView proximityLabel, proximityView;
        public TextView trackProximityView, openMapsView;
        public ImageView noteImage;
        /**
         * Texts from the freshly inflated layout, kept so getChildView can restore them on
         * recycled rows after their labels were changed.
         */
        public CharSequence trackProximityDefaultText, outletNoteDefaultText;
        public ChildViewHolder(View theView) {
            this.noteHolder = theView.findViewById(R.id.rltNoteHolder);
            this.mainChild = theView.findViewById(R.id.rltMainChild);
            this.outletSelector = (ConstraintLayout) theView.findViewById(R.id.rltOutletSelectorMother);
            this.positionInDay = (TextView) theView.findViewById(R.id.txtJPJPPositionInDay);
            this.outletNameView = (TextView) theView.findViewById(R.id.txtJPOutletName);
            this.startAndEndTimeView = (TextView) theView.findViewById(R.id.txtJPJPStartAndEndTime);
            this.badgeView = (TextView) theView.findViewById(R.id.txtJPBadge);
            this.proximityLabel = (TextView) theView.findViewById(R.id.txtProximityLabel);
            this.outletStatusView = (TextView) theView.findViewById(R.id.txtOutletStatus);
            this.proximityLayout = (LinearLayout) theView.findViewById(R.id.linearLayoutProximityStuff);
            this.noteImage = (ImageView) theView.findViewById(R.id.imgNoteOnOutlet3);
            this.outletNoteView = (TextView) theView.findViewById(R.id.txtOutletNoteSSJP);
            this.proximityView = (TextView) theView.findViewById(R.id.txtProximity);
            this.trackProximityView = (TextView) theView.findViewById(R.id.txtTrackProximity);
            this.openMapsView=(TextView) theView.findViewById(R.id.txtOpenMaps);
            this.jpNameView=(TextView) theView.findViewById(R.id.txtJPName);
            this.trackProximityDefaultText = this.trackProximityView.getText();
            this.outletNoteDefaultText = this.outletNoteView.getText();


       }
       /**
        * Shows or hides the whole proximity area together; GONE also removes the space it takes in
        * the row.
        */
       public void setProximityVisible(boolean vis) {
            if (vis) {
                proximityLayout.setVisibility(View.VISIBLE);

            } else
            {
                proximityLayout.setVisibility(View.GONE);
            }
       }
    }
}
