/*
 * Owns one MediaRecorder at a time. onStartCommand dispatches start, pause and resume requests,
 * and onDestroy stops the recording. Stopping measures the length net of paused time, then either
 * deletes the file or stores a Holder_Audios row through the database helper. The recorder field
 * doubles as the in-progress flag: a second start request is ignored, and pause, resume and stop
 * do nothing without it. Results reach the recorder screen only as local broadcasts; onBind
 * returns null and onStartCommand returns START_NOT_STICKY.
 */
package com.cynevio.fieldmetrics.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;

import java.io.File;

/**
 * Records the audio answer of a question for activity_sound_recorder. Started with CALLED_FROM 700 (start),
 * 701 (pause) and 702 (resume); stopping the service ends the recording, which is kept in AudioPaths when it is
 * at least 15 seconds long. Each step is reported on the local broadcast "AudioRecorder" (ACTION 1 started,
 * 3 paused, 4 resumed, 2 finished).
 */
public class RecordingService extends Service {

    private static final String TAG = "RecordingService";
    private static final String PREFS = "field_metrics";
    private static final long MIN_DURATION_MILLIS = 15000L;

    private MediaRecorder recorder;
    private File audioFile;
    private long questionRowId;
    private int outletId;
    private long startTime;
    /**
     * pausedAt marks the start of the current pause, and pausedTotal sums finished pauses; elapsed
     * time minus pausedTotal gives the recorded length.
     */
    private long pausedAt;
    private long pausedTotal;
    private boolean paused;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent becomes 0 and falls to the default branch, doing nothing.
        int calledFrom = intent != null ? intent.getIntExtra("CALLED_FROM", 0) : 0;
        switch (calledFrom) {
            case 700:
                if (recorder == null) {
                    startRecording(intent);
                }
                break;
            case 701:
                pauseRecording();
                break;
            case 702:
                resumeRecording();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }

    private void startRecording(Intent intent) {
        questionRowId = intent.getLongExtra("UniqueQuestionID", 0L);
        outletId = intent.getIntExtra("intOutletIDInSession", 0);
        String prefix = intent.getStringExtra("strDestinationFileNamePrefix");
        if (!AppUtils.hasText(prefix)) {
            prefix = "audio";
        }
        // The current time in milliseconds goes into the name, so repeated recordings with the
        // same prefix do not overwrite each other; a missing or empty prefix becomes "audio".
        audioFile = new File(AppUtils.getStorageDirectory(), prefix + "_" + System.currentTimeMillis() + ".mp4");

        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any setup failure releases the half-built recorder, removes the file and reports
            // ACTION 2 with success 0, then ends the service. Because recorder is left null, a
            // later start request can try again.
            Log.d(TAG, "startRecording: error " + e.getMessage());
            releaseRecorder();
            audioFile.delete();
            broadcastFinished(false, false, "Recording could not start: " + e.getMessage());
            stopSelf();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        paused = false;
        // Stays false until stopRecording runs, so a false value read later marks a recording that
        // was not closed through stop.
        AppUtils.putBooleanPref(this, PREFS, "AUDIO_GRACEFUL_CLOSE_OCCURED", false);
        broadcastAction(1);
    }

    private void pauseRecording() {
        // MediaRecorder.pause and resume exist only from API 24 (N), so on older devices these
        // requests are ignored and no ACTION 3 or 4 is sent.
        if (recorder == null || paused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            recorder.pause();
            pausedAt = SystemClock.elapsedRealtime();
            paused = true;
            broadcastAction(3);
        } catch (Exception e) {
            Log.d(TAG, "pauseRecording: error " + e.getMessage());
        }
    }

    private void resumeRecording() {
        if (recorder == null || !paused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            recorder.resume();
            // Adds this pause's length; e.g. paused at 20000 ms and resumed at 26000 ms adds 6000
            // ms.
            pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
            paused = false;
            broadcastAction(4);
        } catch (Exception e) {
            Log.d(TAG, "resumeRecording: error " + e.getMessage());
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        // While paused, time after pausedAt does not count, so the end is taken as pausedAt.
        // Example: start at 0, a pause from 10000 to 14000, and a stop at 30000 give 30000 - 0 -
        // 4000 = 26000 ms, which is kept.
        long end = paused ? pausedAt : SystemClock.elapsedRealtime();
        long duration = end - startTime - pausedTotal;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop() fails when (almost) nothing was recorded
            stopped = false;
            Log.d(TAG, "stopRecording: error " + e.getMessage());
        }
        releaseRecorder();
        // Written even when stop() failed, because the recorder has been released either way.
        AppUtils.putBooleanPref(this, PREFS, "AUDIO_GRACEFUL_CLOSE_OCCURED", true);

        // A failed stop and a take under 15 s are reported the same way: success 0 with
        // RECORDING_TOO_SHORT true.
        if (!stopped || duration < MIN_DURATION_MILLIS) {
            audioFile.delete();
            broadcastFinished(false, true, "A recording must be longer than 15 Seconds in order to be saved");
            return;
        }

        Holder_Audios audio = new Holder_Audios();
        audio.setQuestionRowID(questionRowId);
        audio.setAudioPath(audioFile.getPath());
        audio.setAudioPathOriginal(audioFile.getPath());
        audio.setRecordingName(audioFile.getName());
        audio.setCompanyID(AppUtils.getCompanyId(this));
        audio.setUserID(AppUtils.getUserId(this));
        audio.setDevicePlanID(AppUtils.getDevicePlanId(this));
        audio.setIntOutletID(outletId);
        audio.setDurationInMillis(duration);
        // Integer division rounds down; e.g. 1500 bytes gives 1 KB.
        audio.setFileSizeInKiloBytes(audioFile.length() / 1024);
        boolean saved = baseFieldMetrics.getDatabaseHelper().saveAudioPath(audio).isBlnOperationSucceeded();
        broadcastFinished(saved, false, saved ? "Recording saved" : "Recording could not be saved");
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                Log.d(TAG, "releaseRecorder: error " + e.getMessage());
            }
            recorder = null;
        }
    }

    /** Whether the question already has a saved recording (the recorder screen may then return it). */
    private boolean hasSavedAudio() {
        // Queries with the questionRowId taken at the latest start, and closes the cursor once the
        // count is read.
        boolean hasAudio = false;
        Cursor cursor = baseFieldMetrics.getDatabaseHelper().getAudioPathsForQuestion(questionRowId);
        if (cursor != null) {
            hasAudio = cursor.getCount() > 0;
            cursor.close();
        }
        return hasAudio;
    }

    private void broadcastAction(int action) {
        Intent intent = new Intent("AudioRecorder");
        intent.putExtra("source", 700);
        intent.putExtra("ACTION", action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastFinished(boolean success, boolean tooShort, String message) {
        Intent intent = new Intent("AudioRecorder");
        intent.putExtra("source", 700);
        intent.putExtra("ACTION", 2);
        intent.putExtra("AUDIO_SUCCESS", success ? 1 : 0);
        intent.putExtra("RECORDING_TOO_SHORT", tooShort);
        // A failed or too-short take may still let the screen save when a recording for this
        // question is already stored.
        intent.putExtra("ALLOW_SAVING_AUDIO", success || hasSavedAudio());
        intent.putExtra("AUDIO_MESSAGE", message);
        if (success) {
            // The path and file name are sent only when the row was saved; the trailing space
            // after the name is part of the EXTRA_TEXT value.
            intent.putExtra("AudioURI", audioFile.getPath());
            intent.putExtra(Intent.EXTRA_TEXT, audioFile.getName() + " ");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
