/*
 * Runs a recording dialog for one question. The record and pause buttons drive RecordingService
 * with start intents tagged by a CALLED_FROM code (700 start, 701 pause, 702 resume) and stop it
 * with stopService, while a PausableChronometer and a cycling status line show progress. The
 * service answers over a local broadcast named AudioRecorder; its ACTION code updates the shared
 * flags serviceRunning, recordingActive, actionPending and resumed, and these flags decide what
 * each button tap does. AudioLoadTask lists the question's recordings on create, and again when
 * the service reports success or asks for a reload. Closing returns result code 10 with whether
 * audio may be saved and the last audio URI.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.services.PausableChronometer;
import com.cynevio.fieldmetrics.services.RecordingService;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.AudioFilesAdapter;

import app.tasks.AudioCallback;
import app.tasks.AudioLoadTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;

public class activity_sound_recorder extends AppCompatActivity implements AudioCallback {

    Bundle extras;
    private FirebaseAnalytics analytics;
    LinearLayoutManager layoutManager;
    ArrayList<Holder_Audios> audios;
    AudioFilesAdapter adapter;
    AudioLoadTask loadTask;
    File directory;
    int source;
    /**
     * Picks how many dots follow the status text on each chronometer tick, cycling 0, 1, 2 for
     * one, two and three dots.
     */
    private int blinkStep = 0;
    int outletId;
    long questionId;

    private BroadcastReceiver receiver;

    IntentFilter filter;

    private LocalBroadcastManager broadcastManager;

    /**
     * True while the next record tap starts a recording; flipped after every start or stop.
     */
    private boolean recordToggle= true;
    /**
     * True while the next allowed pause tap pauses; flipped after every pause or resume.
     */
    private boolean pauseToggle= true;
    /**
     * Set only by broadcast action 1; pausing is refused until it is true.
     */
    private boolean recordingActive= false;
    /**
     * While true, a record tap is redirected to the pause button, so tapping record during a pause
     * resumes instead of stopping.
     */
    private boolean serviceRunning= false;
    private boolean resumed= false;
    /**
     * Cleared by every broadcast and set by action 2, so pause taps are refused after a recording
     * finishes until the service reports again.
     */
    private boolean actionPending= false;


    RecyclerView recyclerAudio;
    ConstraintLayout recorderLayout;
    TextView outletNameText;
    private TextView statusText;
    Chronometer chronometer;
    ProgressBar recordProgressBar;
    ImageView recordButton,pauseButton,closeButton,optionsButton;

    private PausableChronometer pausableChronometer = null;
    /**
     * Chronometer base minus the clock at the moment of pausing, so it is negative or zero; reset
     * to 0 on stop.
     */
    long pausedOffset=0;

    /**
     * Null until the first record tap; onDestroy uses that to skip stopping a service that was
     * never started here.
     */
    Intent serviceIntent;

    String outletName="";
    String filePrefix="";
    /**
     * Set by the list load (true when any recording exists) and by action 2, then returned to the
     * caller on close.
     */
    boolean allowSavingAudio=false;
    String audioUri = "";


    private void initViews(){
        recyclerAudio= findViewById(R.id.recylcer_audio);
        recorderLayout= findViewById(R.id.constrRecorder);
        outletNameText= findViewById(R.id.txtOutletNameRecorder);
        statusText= findViewById(R.id.recording_status_text);
        chronometer= findViewById(R.id.chronometer);
        recordProgressBar= findViewById(R.id.recordProgressBar);
        recordButton= findViewById(R.id.imgRecord);
        pauseButton= findViewById(R.id.imgPause);
        closeButton= findViewById(R.id.imgCloseAudioDialog);
        // The same view as chronometer, held as a PausableChronometer; the layout element must be
        // of that type or this assignment throws ClassCastException.
        pausableChronometer = findViewById(R.id.chronometer);
        recyclerAudio = findViewById(R.id.recylcer_audio);
        optionsButton = findViewById(R.id.imageViewAudioOptions);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finishWithResult();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the service is running, stop is not offered through this button; the tap
                // goes through the pause handler.
                if (serviceRunning){
                    pauseButton.performClick();
                } else {
                    toggleRecording(recordToggle);
                    recordToggle =!recordToggle;
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause and resume are offered only from API 24 (Nougat); older devices get a
                // message and no state changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

                    // Needs a started recording (action 1 seen) and no finished recording waiting
                    // (action 2), otherwise the tap only shows a toast.
                    if(recordingActive && !actionPending){
                        setPaused(pauseToggle);
                        pauseToggle =!pauseToggle;
                    } else {
                        SupportRoutines.showToast(activity_sound_recorder.this, "First Start a Recording in order to Pause it.", Toast.LENGTH_SHORT);
                    }
                } else {
                    SupportRoutines.showToast(activity_sound_recorder.this, "Sorry.Pause functionality only works on Android N(Nougat) or After.\n" +
                            "Your version does not support it.", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns the result flags and closes; called from the close button and the back key.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ALLOW_SAVING_AUDIO", allowSavingAudio);
        bundle.putString("AudioURI", audioUri);
        if (allowSavingAudio){
            // Both branches set result code 10, so only the ALLOW_SAVING_AUDIO and AudioURI extras
            // differ between outcomes.
            setResult(10, intent);
        } else {
            setResult(10,intent);
        }
        intent.putExtras(bundle);
        this.finish();
    }

    private void fetchAudios() {
        runAudioTask(this,questionId,1);
    }

    private void setPaused(boolean isPause) {

        if (isPause){
            // Example: a base of 1000 and a clock of 6000 give an offset of -5000.
            pausedOffset = pausableChronometer.getBase() - SystemClock.elapsedRealtime();
            String pauseNotice ="Paused at " + SupportRoutines.formatTime(System.currentTimeMillis(), true);

            statusText.setText(pauseNotice);
            pausableChronometer.stop();
            pauseButton.setImageResource(R.drawable.icon_pause);
            recordButton.setImageResource(R.drawable.icon_stop_grey);
            // Also sets serviceRunning, which turns later record taps into resume taps.
            pauseRecordingService();

        } else {
            pauseButton.setImageResource(R.drawable.icon_pause_grey);
            recordButton.setImageResource(R.drawable.icon_stop);
            // Adds the negative offset to the current clock; with offset -5000 and clock 9000,
            // formatDuration receives 4000.
            String resumedIn = "Resumed after " +  SupportRoutines.formatDuration(SystemClock.elapsedRealtime() + pausedOffset);
            SupportRoutines.showToast(this,resumedIn , Toast.LENGTH_SHORT);
            statusText.setText(resumedIn);
            pausableChronometer.start();
           resumeRecordingService();
        }
    }

    /**
     * True starts a new recording with a fresh timer and status animation; false stops the service
     * and returns the view to its prompt.
     */
    private void toggleRecording(boolean startRecording) {

        serviceIntent = new Intent(this, RecordingService.class);

        if (startRecording){
            recordButton.setImageResource(R.drawable.icon_stop);
            SupportRoutines.showToastResource(this, R.string.toast_recording_start, Toast.LENGTH_SHORT);
            // Zeroes the display so the new recording counts from 00:00.
            pausableChronometer.setBase(SystemClock.elapsedRealtime());
            pausableChronometer.start();

            pausableChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    if (blinkStep==0){
                        statusText.setText(getString(R.string.record_in_progress) + ".");
                    } else if (blinkStep==1){
                        statusText.setText(getString(R.string.record_in_progress) + "..");
                    } else if (blinkStep==2){
                        statusText.setText(getString(R.string.record_in_progress) + "...");
                        // Set to -1 so the increment below brings it back to 0, restarting the
                        // one-dot step.
                        blinkStep=-1;
                    }
                    blinkStep=blinkStep+1;
                }
            });

            startRecordingService(serviceIntent);
            // The first dot is shown at once, and the step is advanced so the next tick shows the
            // following count; blinkStep is not reset between recordings.
            statusText.setText(getString(R.string.record_in_progress) + ".");
            blinkStep=blinkStep+1;

        } else {
            recordButton.setImageResource(R.drawable.microphone);
            pausableChronometer.stop();
            // Stop, reset and a new base leave the chronometer at zero and the offset cleared for
            // the next recording.
            pausableChronometer.reset();
            pausableChronometer.setBase(SystemClock.elapsedRealtime());
            pausedOffset  = 0;
            statusText.setText(getString(R.string.record_prompt));
            // A fresh intent naming RecordingService is enough for stopService, which matches the
            // service by component.
            this.stopService(serviceIntent);
            // Start, pause and resume all add the keep-screen-on flag; only stopping clears it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void pauseRecordingService() {
        try{
            Intent intent = new Intent(activity_sound_recorder.this, RecordingService.class);
            Bundle extras = new Bundle();
            extras.putInt("CALLED_FROM", 701);
            intent.putExtras(extras);
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }serviceRunning=true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void resumeRecordingService() {
        try{
            Intent intent = new Intent(activity_sound_recorder.this, RecordingService.class);
            Bundle extras = new Bundle();
            extras.putInt("CALLED_FROM", 702);
            intent.putExtras(extras);
            startService(intent);
            // Inside the try, so resumed stays unchanged if startService fails.
            resumed= true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){
            SupportRoutines.showToast(this, "If resume does not start,kindly wait a few seconds and tap resume again. \n" +
                    "(Button may accidentally have been tapped rapidly thus attempting to resume many times) ", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    private void setupRecycler(){
        recyclerAudio.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout with stack-from-end places item 0 at the bottom and fills the list from
        // the bottom up.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerAudio.setLayoutManager(layoutManager);
        recyclerAudio.setItemAnimator(new DefaultItemAnimator());
        // Needs questionId, so readExtras must run before this.
        fetchAudios();
    }

/**
 * Sends the question, outlet, outlet name and file prefix read in readExtras; on failure the user
 * is asked to wait, because repeated taps may have started sessions that must close first.
 */
private void startRecordingService(Intent intent) {
    try{
        Bundle extras = new Bundle();
        extras.putInt("CALLED_FROM", 700);

        extras.putLong("UniqueQuestionID",questionId);
        extras.putInt("intOutletIDInSession",outletId);
        extras.putString("OutletName", outletName);
        extras.putString("strDestinationFileNamePrefix", filePrefix);
        intent.putExtras(extras);


        startService(intent);
    }catch (Exception e){
        SupportRoutines.showToast(this, "Sorry could not start Recording. Kindly wait a few seconds and try again.\n " +
                "(Start button may have been tapped rapidly by mistake thus starting multiple sessions that need to close first)", Toast.LENGTH_SHORT);
        e.printStackTrace();
    }
    // Added even when starting the service failed.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
}

    /**
     * Must run after initViews because it writes to outletNameText; with no extras, questionId and
     * outletId stay 0 and the name and prefix stay empty.
     */
    private void readExtras() {

        audios = new ArrayList<>();

        Bundle extras = this.getIntent().getExtras();
        this.extras = extras;
        if (extras != null) {

            source =extras.getInt("SOURCE", 0);
            questionId=extras.getLong("UniqueQuestionID");
            outletId=extras.getInt("intOutletIDInSession");
            outletName=extras.getString("OutletName");
            filePrefix=extras.getString("strDestinationFileNamePrefix");

            // Leaves the layout's own text when no outlet name was passed.
            if (SupportRoutines.hasText(outletName)){
                outletNameText.setText(outletName);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_recorder);
        // Registered before the views exist; the receiver only changes fields until broadcasts
        // start arriving.
        registerReceiver();

        // Sizes the window to its content so the recorder shows as a dialog.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        directory= SupportRoutines.getStorageDirectory();

        //initialise firebase tracking
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(SupportRoutines.getUserId(this));
        setFinishOnTouchOutside(false);

        // Order matters: views first, then extras that fill them, then the list load that uses the
        // question id.
        initViews();
        readExtras();
        setupRecycler();

    }

    @Override
    protected void onDestroy() {
        if (serviceIntent!=null){

        // Stops the service only when the stored flag says the last close was not graceful; the
        // flag defaults to true, so with nothing stored the recording is left running.
        if (!SupportRoutines.getBooleanPreference(this, "field_metrics", "AUDIO_GRACEFUL_CLOSE_OCCURED", true)){
            this.stopService(serviceIntent);
        }
        }
        unregisterReceiver();


        super.onDestroy();
    }

    //Handle any special button presses
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes with the same result as the close button; every key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                super.onBackPressed();
                return false;
            default:
                return false;
        }
    }

    /**
     * Builds the task from this activity, its own questionId and 1, whatever arguments are passed;
     * results come back through onAudiosLoaded.
     */
    public void runAudioTask(activity_sound_recorder callback, long recordId, int PUSHER_ACTIVITY) {

        loadTask = new AudioLoadTask(this, questionId, 1);
        loadTask.setCallback(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    @Override
    public void onAudiosLoaded(boolean_custom boolean_custom, ArrayList<Holder_Audios> loadedAudios) {

        // A null or empty list hides the recycler and clears allowSavingAudio; otherwise a new
        // adapter replaces the old one on each load.
        if(loadedAudios!=null && loadedAudios.size()>0) {
            allowSavingAudio = true;
            recyclerAudio.setVisibility(View.VISIBLE);
            adapter = new AudioFilesAdapter(this, layoutManager, loadedAudios);
            recyclerAudio.setAdapter(adapter);
            SupportRoutines.setAudiosAvailable(true);
        } else {
            allowSavingAudio = false;
            recyclerAudio.setVisibility(View.GONE);
        }
    }

    public void registerReceiver() {
        // Skipped while finishing, in which case broadcastManager stays null and
        // unregisterReceiver does nothing.
        if(!isFinishing()) {
            try {
                receiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {

                        int source = intent.getIntExtra("source", 0);

                        final int action = intent.getIntExtra("ACTION", 0);

                        // Each broadcast first clears the pending mark; only action 2 sets it
                        // again below.
                        actionPending = false;

                        switch (action) {
                            case 3: // service running
                                serviceRunning = true;
                                actionPending = false;  resumed = false;
                                break;
                            case 2: // recording finished, successfully or not
                                // A finished recording ends both the running and resumed states
                                // and takes the URI and save permission from the service.
                                actionPending = true; resumed = false;
                                serviceRunning=false;
                                audioUri = intent.getStringExtra("AudioURI");
                                int audioSuccess = intent.getIntExtra("AUDIO_SUCCESS",0);
                                boolean recordingTooShort  = intent.getBooleanExtra("RECORDING_TOO_SHORT",false);
                                allowSavingAudio = intent.getBooleanExtra("ALLOW_SAVING_AUDIO", false);
                                String message  = intent.getStringExtra("AUDIO_MESSAGE");

                                // A success code of 1 reloads the list; any other code shows the
                                // dialog only when the service flagged the recording as too short.
                                if(audioSuccess == 1){
                                    runAudioTask(activity_sound_recorder.this,questionId, 1);
                                    SupportRoutines.showToast(context, intent.getStringExtra(Intent.EXTRA_TEXT) + "Recording Succeeded", Toast.LENGTH_SHORT);
                                } else {
                                    if (recordingTooShort){
                                        showTooShortDialog();
                                    }
                                }

                                break;
                            case 1: // recording started
                                recordingActive = true;
                                actionPending = false; serviceRunning= false; resumed = true;
                                break;
                            case 5: // reload the recordings list
                                runAudioTask(activity_sound_recorder.this,questionId, 1);
                                break;
                            case 4: // recording resumed
                                resumed = true; actionPending = false;  serviceRunning= false;
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Receives only local broadcasts with the AudioRecorder action sent within this
                // app's process.
                filter = new IntentFilter("AudioRecorder");
                broadcastManager = LocalBroadcastManager.getInstance(this);
                broadcastManager.registerReceiver(receiver, filter);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    private void showTooShortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((this));
        builder.setTitle("RECORDING TOO SHORT!");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.microphone_50);
        builder.setMessage("A recording must be longer than 15 Seconds in order to be saved by RFM");

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }
    public void unregisterReceiver() {
        try {
            // Null when registration was skipped; unregister errors are logged and ignored so
            // onDestroy can continue.
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
