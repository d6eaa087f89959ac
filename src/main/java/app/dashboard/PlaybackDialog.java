/*
 * Keeps the recording's path, name and length in the fragment arguments and builds an AlertDialog
 * around the playback layout. The MediaPlayer is created on the first Play tap. stopPlayback
 * releases it when the audio ends, when preparing fails or when the fragment pauses, so the next
 * Play starts again from the beginning. While the audio plays, timeUpdater reposts itself on the
 * main thread every 500 ms to refresh the elapsed time.
 */
package app.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Plays a recorded answer audio (AudioFilesAdapter): its name, elapsed/total time and a play/pause button. */
public class PlaybackDialog extends DialogFragment {

    /**
     * Null until the first Play tap and again after stopPlayback; showTime treats null as 0 ms
     * elapsed.
     */
    MediaPlayer mediaPlayer;
    TextView timeText;
    Button playPauseButton;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run refreshes the text once and reposts only while the player is playing, so a pause
     * ends the chain after its next run.
     */
    final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500L);
            }
        }
    };

    /**
     * The values go into the arguments so they are still there when the framework recreates the
     * fragment; the method returns this so it can be chained after the constructor.
     */
    public PlaybackDialog withAudio(Holder_Audios audio) {
        Bundle args = new Bundle();
        args.putString("AudioPath", audio.getAudioPath());
        args.putString("RecordingName", audio.getRecordingName());
        args.putLong("DurationInMillis", audio.getDurationInMillis());
        setArguments(args);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because the AlertDialog hosts it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_playback, null);
        ((TextView) view.findViewById(R.id.txtPlaybackName)).setText(getArguments().getString("RecordingName"));
        timeText = (TextView) view.findViewById(R.id.txtPlaybackTime);
        playPauseButton = (Button) view.findViewById(R.id.btnPlaybackPlayPause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        // Shows "00:00 / total" before anything plays.
        showTime();
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton("Close", null)
                .create();
    }

    private void togglePlayback() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(getArguments().getString("AudioPath"));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        stopPlayback();
                    }
                });
                // prepare blocks until the file is ready. A failure anywhere while building the
                // player lands in the catch, which releases the player, resets the button and
                // leaves mediaPlayer null for the next try.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                stopPlayback();
                SupportRoutines.showToast(getActivity(), "The recording cannot be played", Toast.LENGTH_SHORT);
                return;
            }
        }
        // A newly prepared player is not playing, so the first tap starts it and later taps
        // alternate between pause and start.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseButton.setText("Play");
        } else {
            mediaPlayer.start();
            playPauseButton.setText("Pause");
            handler.post(timeUpdater);
        }
    }

    private void stopPlayback() {
        // Pending time updates are removed before the player is released.
        handler.removeCallbacks(timeUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The views are checked for null, so this can run before the dialog has set them.
        if (playPauseButton != null) {
            playPauseButton.setText("Play");
        }
        showTime();
    }

    private void showTime() {
        if (timeText == null) {
            return;
        }
        long elapsed = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
        timeText.setText(minutesAndSeconds(elapsed) + " / " + minutesAndSeconds(getArguments().getLong("DurationInMillis")));
    }

    /**
     * Minutes are not capped at 59. For example, 125000 ms gives 2 min and 125 - 120 = 5 s, shown
     * as "02:05"; 3725000 ms gives "62:05".
     */
    private String minutesAndSeconds(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Leaving the screen releases the player, so playback does not continue in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }
}
