/*
 * Shows a dialog-sized screen for one outlet of a PJP, where the user starts the outlet, reopens
 * it, or marks it closed, cancelled or other with a note as the reason. onCreate reads the intent
 * extras into fields and preferences, loads any saved note and stored closed flag, and wires the
 * click and radio listeners; readIntentExtras must run before showSavedNote and
 * getOutletClosedFlag because both use the ids it sets. Most exits go through finishWithResult,
 * which sets the result, clears the new-outlet flags and stashes a pending SSJP note. The note
 * field is shared with NoteTextWatcher, which saves edits in the background through workerThread
 * and handler.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.DemoModeHelper;
import com.cynevio.fieldmetrics.pojos.Note;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dorvitor.WorkerThread;

public class activity_outlet_status extends AppCompatActivity {
    /**
     * Same object as this, set in onCreate; listeners and NoteSaveRunnable use it for toasts.
     */
    Activity activity;
    DataService dataService;
    RadioGroup outletStatusGroup;
    TextView answerQuestionsText, outletNameText, updateDetailsText;
    EditText noteEditText;
    Button closeButton;
    String outletName = "", companyId = "", userId = "", pjpId = "";
    int outletId = 0, displayMode;
    boolean hideStartButton = false, outletComplete = false;
    String pendingText = "";
    WorkerThread workerThread;
    /**
     * Built while the activity is constructed on the main thread, so NoteSaveRunnable posted here
     * runs on the main thread.
     */
    final Handler handler = new Handler();
    private FirebaseAnalytics analytics;
    /**
     * When checked in the reason state, the update listener saves the reason through
     * saveStatusForAllOutlets instead of for this outlet alone.
     */
    Switch applyToAllSwitch;
    /**
     * ssjpNoteEdit comes from the intIsSSJPNoteEdit extra and syncStatus from app settings; a
     * value of 1 in both enables the branches that look at the apply-to-all switch.
     */
    int ssjpNoteEdit = 0, syncStatus = 0;
    /**
     * Computed once in readIntentExtras; the update listener and NoteSaveRunnable check PJP
     * activity again at tap time instead.
     */
    boolean pjpActive = false;


    /**
     * Reads Data passed as intent extras and stores with shared prefs
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default, outlet id 0 and empty strings, and later
        // queries use those as they are.
        if (bundle != null) {
            outletId = bundle.getInt("intOutletIDInSession");
            // The outlet id is written under three preference keys along with the open time, and
            // the current outlet image path is cleared, so other screens read this outlet as
            // current and previous.
            AppUtils.setPrefInt(this, "field_metrics", "OutletID", outletId);
            AppUtils.setPrefInt(this, "field_metrics", "CurrOutletID", outletId);
            AppUtils.setPrefInt(this, "field_metrics", "PreviousOutletID", outletId);
            AppUtils.setPrefLong(this, "field_metrics", "LastTimeOutletSelectorWasOpened", System.currentTimeMillis());
            AppUtils.setPrefString(this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");

            outletName = bundle.getString("OutletName");
            AppUtils.setPrefString(this, "field_metrics", "OutletNameIncomingInOutletStatus", outletName);
            companyId = bundle.getString("CompanyID");
            userId = bundle.getString("UserID");
            pjpId = bundle.getString("PJP_ID");
            hideStartButton = bundle.getBoolean("HideStartOutletButton", false);
            outletComplete = bundle.getBoolean("OutletIsComplete", false);
            // An override setting of 1 forces the outlet to count as not complete, so the green
            // Complete Outlet action and result 1008 are not used.
            if (AppUtils.AppSettings.getOutletCompleteOverride() == 1) {
                outletComplete = false;
            }
            // Defaults to 0 when the extra is missing, which takes the plain save paths.
            ssjpNoteEdit = bundle.getInt("intIsSSJPNoteEdit", 0);
            pjpActive = AppUtils.isPjpActive(pjpId);
        }
    }

    /**
     * reads existing saved note if any and sets on edit text for the outlet
     */
    private void showSavedNote() {
        Note note = dataService.getOutletNote(String.valueOf(outletId), pjpId, userId, companyId);
        // The field is left untouched when there is no stored note or its text is empty, so after
        // onCreate it stays hidden.
        if (note != null) {
            String txt = note.getNote();
            if (AppUtils.isNotEmpty(txt)) {
                // A newline is appended after the stored text. The call from onCreate runs before
                // NoteTextWatcher is attached, so loading the note does not trigger a save.
                noteEditText.setText(txt + "\n");
                noteEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * saves the status of the outlet
     *
     * @param reason reason code for which outlet should not be serviced
     */
    private void saveStatus(int reason) {
        // The reason is the last argument; the reopen path passes 0 directly, and the reason paths
        // here pass 5, 3 or 99.
        boolean res = dataService.saveOutletNote(String.valueOf(outletId), pjpId, userId, companyId, reason);
        if (res)
            AppUtils.showToast(this, "Outlet Status Updated Successfully");
        else
            AppUtils.showToast(this, "Error occurred. Failed to Update outlet Status");
    }

    /**
     * closes this activity with the activity result,
     * clearing the newly created outlet flags and keeping
     * the typed note for a pending SSJP note edit
     */
    private void finishWithResult() {
        // The caller receives 1008 for a complete outlet and 1011 otherwise.
        this.setResult(this.outletComplete ? 1008 : 1011);
        // The new-outlet flags are reset only when the start flag is set, clearing the created
        // outlet id and the GPS bypass with it.
        if (AppUtils.getPrefBoolean(this, "field_metrics", "START_NEWLY_CREATED_OUTLET", false)) {
            AppUtils.setPrefBoolean(this, "field_metrics", "START_NEWLY_CREATED_OUTLET", false);
            AppUtils.setPrefInt(this, "field_metrics", "OPEN_CREATED_OUTLET_ID", 0);
            AppUtils.setPrefBoolean(this, "field_metrics", "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", false);
        }
        // In SSJP note-edit mode a non-blank note is copied to temporary preferences together with
        // its PJP and outlet id before the screen closes.
        if (ssjpNoteEdit == 1) {
            String note = noteEditText.getText().toString();
            if (note != null && note.trim().length() > 0) {
                AppUtils.setPrefInt(this, "field_metrics", "intIsSSJPNoteEdit", 1);
                AppUtils.setPrefString(this, "field_metrics", "tmpSSJP_PJP_ID", pjpId);
                AppUtils.setPrefInt(this, "field_metrics", "tmpSSJP_OutletID", outletId);
                AppUtils.setPrefString(this, "field_metrics", "tmpSSJP_Note", note);
            }
        }
        finish();
    }

    /**
     * sends message to the dashboard fragment to stop the
     * real time gps mode if it is currently started
     */
    private void stopRealTimeGps() {
        boolean isStarted = AppUtils.getPrefBoolean(this, "field_metrics", "RealTimeModeGPSStarted", false);
        if (isStarted) {
            // The broadcast goes through LocalBroadcastManager, so only receivers in this app
            // process get it.
            Intent i = new Intent("DASHBOARD_FRAGMENT_INTENT");
            i.putExtra("source", 26);
            i.putExtra("ACTION", 116);
            // The flag is cleared before sending, so a second call does nothing until the flag is
            // set again.
            AppUtils.setPrefBoolean(this, "field_metrics", "RealTimeModeGPSStarted", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }
    }

    /**
     * Logs event type 9 with the last known location and the formatted current time; only the
     * reopen path in the answer listener calls it.
     */
    public void logOutletStart() {
        Location loc = AppUtils.getLastLocation(this);
        String d = AppUtils.formatTimestamp(System.currentTimeMillis(), true, false);
        AppUtils.logOutletEvent(9, "Started Outlet:" + outletName + "at " + d, loc, this, outletName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_status);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(AppUtils.getUserId(this));
        // Read before readIntentExtras; showOpenState and the listeners use it later.
        syncStatus = AppUtils.AppSettings.getSyncStatus();
        // Any running real-time GPS mode is stopped as soon as this screen opens.
        stopRealTimeGps();
        // Wrap-content size makes the window fit its views like a dialog.
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        AppUtils.setActivityFlag(this, true);
        dataService = baseFieldMetrics.getDataService();
        displayMode = AppUtils.AppSettings.getDisplayMode();
        // Created but not started here; NoteTextWatcher starts it on the first edit longer than
        // one character.
        workerThread = new WorkerThread("myWorkerThread");
        outletStatusGroup = findViewById(R.id.radioGroupOutletStatus);
        outletNameText = findViewById(R.id.txtOutletName);
        answerQuestionsText = findViewById(R.id.txtAnswerQuestions);
        answerQuestionsText.setTextColor(getResources().getColor(R.color.Orange));
        noteEditText = findViewById(R.id.editOutletStatusNote);
        // The note, update link and apply-to-all switch start hidden; showSavedNote or
        // showOpenState reveal them.
        noteEditText.setVisibility(View.GONE);
        closeButton = findViewById(R.id.btnCloseOutletSaveStatus);
        updateDetailsText = findViewById(R.id.txtUpdateOutletDetails);
        updateDetailsText.setVisibility(View.GONE);
        applyToAllSwitch = findViewById(R.id.switchApplyReasonToAllOutlets);
        applyToAllSwitch.setVisibility(View.GONE);
        // Must come before every use of outletId, pjpId and the flags below.
        readIntentExtras();
        // With the start button hidden, a complete outlet shows a green Complete Outlet action and
        // an incomplete one hides the action.
        if (hideStartButton) {
            if (outletComplete) {
                answerQuestionsText.setTextColor(getResources().getColor(R.color.Green));
                answerQuestionsText.setText("Complete Outlet");
            } else {
                answerQuestionsText.setVisibility(View.GONE);
            }
        }
        showSavedNote();

        answerQuestionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A complete outlet needs network access: online it resets the sync state and
                // closes with result 1008, offline it only shows a toast and stays open.
                if (outletComplete) {
                    Context context = getApplicationContext();
                    if (AppUtils.isNetworkAvailable(false, activity_outlet_status.this)) {
                        AppUtils.resetSyncState(context);
                        finishWithResult();
                    } else {
                        AppUtils.showToast(activity_outlet_status.this, "Please Connect to the Internet.\nUnable to send Outlet Complete Status!");
                    }
                } else {
                    // With a reason checked, this tap reopens the outlet: reason 0 is saved, the
                    // start is logged and recorded, and the screen closes; if the save fails only
                    // an error toast appears.
                    int checked = outletStatusGroup.getCheckedRadioButtonId();
                    if (checked == R.id.chkOutletClosed || checked == R.id.chkOutletAnswerCancelled || checked == R.id.chkOutletOther) {
                        boolean res = dataService.saveOutletNote(String.valueOf(outletId), pjpId, userId, companyId, 0);//0 -> outlet open
                        if (res) {
                            answerQuestionsText.setText(R.string.TapToAnswerQuestions);
                            answerQuestionsText.setTextColor(getResources().getColor(R.color.Orange));
                            showSavedNote();
                            AppUtils.showToast(activity, "Outlet Opened Successfully");
                            noteEditText.setVisibility(View.GONE);
                            logOutletStart();
                            // A failure while recording the start is only printed, so the screen
                            // still closes.
                            try {
                                AppUtils.recordOutletStart(dataService, activity_outlet_status.this, outletId, pjpId, userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finishWithResult();
                        } else {
                            AppUtils.showToast(activity, "Error occurred. Failed to Open Outlet");
                        }
                    } else {
                        // With no reason checked, a start is logged and recorded only when the
                        // label contains start or open, case-insensitively; either way the screen
                        // then closes.
                        if (answerQuestionsText.getText().toString().toLowerCase().contains("start") || answerQuestionsText.getText().toString().toLowerCase().contains("open")) {
                            //log an outlet start event
                            Location loc = AppUtils.getLastLocation(activity_outlet_status.this);
                            String d = AppUtils.formatTimestamp(System.currentTimeMillis(), true, false);
                            // Takes the outlet name from the preference readIntentExtras wrote,
                            // not from the field.
                            String outlet = AppUtils.getPrefString(activity_outlet_status.this, "field_metrics", "OutletNameIncomingInOutletStatus", "");
                            AppUtils.logOutletEvent(9, "Started Outlet:" + outlet + "@" + d, loc, activity_outlet_status.this, outlet);
                            try {
                                AppUtils.recordOutletStart(dataService, activity_outlet_status.this, outletId, pjpId, userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        finishWithResult();
                    }
                }
            }
        });

        updateDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PJP activity is checked at tap time rather than taken from the pjpActive field.
                boolean isSSJPActive = AppUtils.isPjpActive(pjpId);
                // A reason is saved only while the label shows the open action set by
                // showOpenState; otherwise the tap just closes the screen.
                if (answerQuestionsText.getText().toString().toLowerCase().contains("open")) {
                    String note = noteEditText.getText().toString();
                    // A reason needs note text; an empty note shows a prompt and keeps the screen
                    // open.
                    if (AppUtils.isNotEmpty(note)) {
                        // Each reason follows one rule with its own code, closed 5, cancelled 3,
                        // other 99: in SSJP note-edit mode with an active PJP and sync status 1, a
                        // checked apply-to-all switch saves the note and code through
                        // saveStatusForAllOutlets, and every other case saves and records the code
                        // for this outlet only. With no reason checked no status is saved here.
                        switch (outletStatusGroup.getCheckedRadioButtonId()) {
                            case R.id.chkOutletClosed:
                                if (ssjpNoteEdit == 1) {
                                    if (isSSJPActive && syncStatus == 1) {
                                        if (applyToAllSwitch.isChecked()) {
                                            dataService.saveStatusForAllOutlets(note, pjpId, userId, companyId, 5);
                                        } else {
                                            saveStatus(5);
                                            AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 5);
                                        }
                                    } else {
                                        saveStatus(5);
                                        AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 5);
                                    }
                                } else {
                                    saveStatus(5);
                                    AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 5);
                                }
                                break;

                            case R.id.chkOutletAnswerCancelled:
                                if (ssjpNoteEdit == 1) {
                                    if (isSSJPActive && syncStatus == 1) {
                                        if (applyToAllSwitch.isChecked()) {
                                            dataService.saveStatusForAllOutlets(note, pjpId, userId, companyId, 3);
                                        } else {
                                            saveStatus(3);
                                            AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 3);
                                        }
                                    } else {
                                        saveStatus(3);
                                        AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 3);
                                    }
                                } else {
                                    saveStatus(3);
                                    AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 3);
                                }
                                break;

                            case R.id.chkOutletOther:
                                if (ssjpNoteEdit == 1) {
                                    if (isSSJPActive && syncStatus == 1) {
                                        if (applyToAllSwitch.isChecked()) {
                                            dataService.saveStatusForAllOutlets(note, pjpId, userId, companyId, 99);
                                        } else {
                                            saveStatus(99);
                                            AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 99);
                                        }
                                    } else {
                                        saveStatus(99);
                                        AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 99);
                                    }
                                } else {
                                    saveStatus(99);
                                    AppUtils.recordOutletStatus(activity_outlet_status.this, pjpId, outletId, 99);
                                }
                                break;
                        }
                        // The note is saved after any branch, including apply-to-all and no reason
                        // checked, and this result alone picks the toast; saveStatus has already
                        // shown its own toast.
                        boolean res = dataService.saveNoteInBackground(note, pjpId, userId, String.valueOf(outletId), companyId);
                        if (res) {
                            AppUtils.showToast(activity, "Outlet Status Saved");
                        } else {
                            AppUtils.showToast(activity, "Error Saving:Outlet Status Not Saved");
                        }
                        finishWithResult();
                    } else {
                        AppUtils.showToast(activity, "Please enter a reason for Outlet Status");
                    }
                } else {
                    finishWithResult();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving a status and returns RESULT_CANCELED; note saves already
                // made by NoteTextWatcher are not undone.
                AppUtils.showToast(activity, "No Changes Made");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        outletNameText.setText(outletName);
        // A stored flag above 0 means a reason was saved earlier, so the screen opens in the
        // reason state with that reason checked; a value above 0 other than 3, 5 or 99 checks
        // nothing. These checks run before the change listener is attached, so showOpenState runs
        // once here.
        int flagValue = dataService.getOutletClosedFlag(userId, outletId, pjpId, companyId);
        if (flagValue > 0) {
            noteEditText.setVisibility(View.VISIBLE);
            showOpenState();
            switch (flagValue) {
                case 3:
                    outletStatusGroup.check(R.id.chkOutletAnswerCancelled);
                    break;

                case 5:
                    outletStatusGroup.check(R.id.chkOutletClosed);
                    break;

                case 99:
                    outletStatusGroup.check(R.id.chkOutletOther);
                    break;
            }
        }
        // Attached after the saved note and flag are shown, so loading them does not count as an
        // edit.
        noteEditText.addTextChangedListener(new NoteTextWatcher(this));
        // Picking any of the three reasons switches to the reason state; other ids change nothing.
        outletStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.chkOutletClosed:
                        showOpenState();
                        break;

                    case R.id.chkOutletAnswerCancelled:
                        showOpenState();
                        break;

                    case R.id.chkOutletOther:
                        showOpenState();
                        break;
                }
            }
        });
        // Stores today's demo-mode start time once per day.
        if (!DemoModeHelper.isStartTimeSetToday()) {
            DemoModeHelper.saveStartTimeToday();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            super.onBackPressed();
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        baseFieldMetrics.onAppPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseFieldMetrics.onAppResumed();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleanup runs on every stop, not only when the screen finishes.
        AppUtils.cleanupActivity(this);
    }


    /**
     * Puts the screen into the reason state: the switch is hidden first and shown again only in
     * SSJP note-edit mode with sync status 1 and an active PJP, and the note, close and update
     * controls are enabled and shown.
     */
    public void showOpenState() {
        applyToAllSwitch.setVisibility(View.GONE);
        if (this.ssjpNoteEdit == 1) {
            if (this.syncStatus == 1) {
                if (this.pjpActive) {
                    applyToAllSwitch.setVisibility(View.VISIBLE);
                }
            }
        }
        noteEditText.setEnabled(true);
        noteEditText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        updateDetailsText.setVisibility(View.VISIBLE);
        // The update listener tests this label for open, and the answer listener for start or
        // open.
        answerQuestionsText.setText("Tap to Mark Outlet as Open");
        answerQuestionsText.setTextColor(activity.getResources().getColor(R.color.AccentColour2));
    }
}
