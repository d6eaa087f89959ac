/*
 * Shows saved audio recordings as cards in a RecyclerView, each with its name, its duration as
 * minutes:seconds and its creation date. Tapping a card opens a PlaybackDialog for that recording.
 * A long press hands off to RowLongClickListener, whose options dialog calls back into shareAudio
 * or confirmDelete here. Deleting removes the file, the database record and the list entry, then
 * sends a local broadcast. The adapter works on the caller's list and uses the context field for
 * dialogs, toasts and strings.
 */
package adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dashboard.PlaybackDialog;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioFilesAdapter extends RecyclerView.Adapter<AudioFilesAdapter.AudioViewHolder> {

    /**
     * Taken from the application-wide helper at construction; deleteAudio uses it to remove a
     * recording's record.
     */
    private final FieldMetricsDatabaseHelper database;

    LinearLayoutManager layoutManager ;
    ArrayList<Holder_Audios> audios;
    Context context;
    /**
     * Overwritten by every bind and every tap, so it holds whichever recording was touched last,
     * not one per row.
     */
    Holder_Audios selectedAudio ;

    public AudioFilesAdapter(Context context, LinearLayoutManager layoutManager, ArrayList<Holder_Audios> audios) {
        this.context = context ;
        database = baseFieldMetrics.getDatabaseHelper();
        this.audios = audios ;
        this.layoutManager = layoutManager ;
    }

    @Override
    public AudioFilesAdapter.AudioViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
        // Replaces the constructor's context with the RecyclerView's, which the tap handler later
        // casts to a FragmentActivity to show the playback dialog.
        context = parent.getContext() ;
        return new AudioFilesAdapter.AudioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AudioFilesAdapter.AudioViewHolder holder, final int position) {
        selectedAudio = getAudio(position);
        long millis = selectedAudio.getDurationInMillis();
        final long m_minutes = TimeUnit.MILLISECONDS.toMinutes(millis) ;
        // Seconds are what remains after whole minutes: 125000 ms gives 2 minutes and 125 - 120 =
        // 5 seconds, shown as 02:05. Minutes are not folded into hours, so 3725000 ms shows 62:05.
        final long m_seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(m_minutes) ;

        holder.fileNameText.setText(selectedAudio.getRecordingName());
        holder.fileLengthText.setText(String.format("%02d:%02d", m_minutes, m_seconds));
        holder.fileDateText.setText(DateUtils.formatDateTime(context, selectedAudio.getDateCreatedInMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the holder's position at tap time, because the position passed to
                    // onBindViewHolder goes stale once rows above are removed. A holder no longer
                    // in the list gives -1, so the lookup throws and the catch logs it.
                    selectedAudio = getAudio(holder.getAdapterPosition());
                    new PlaybackDialog().withAudio(selectedAudio).show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "dialog_playback");
                } catch (Exception e) {
                    Log.e("audioFilesAdapter", "exception", e);
                }
            }
        });
        // Each bind attaches a new listener tied to this holder, so the long-press options act on
        // the row's position at the moment they are chosen.
        holder.cardView.setOnLongClickListener(new RowLongClickListener(this, holder));

    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        protected TextView fileNameText;
        protected TextView fileLengthText;
        protected TextView fileDateText;
        protected View cardView;

        public AudioViewHolder(View v) {
            super(v);
            fileNameText = (TextView) v.findViewById(R.id.file_name_text);
            fileLengthText = (TextView) v.findViewById(R.id.file_length_text);
            fileDateText = (TextView) v.findViewById(R.id.file_date_added_text);
            cardView = v.findViewById(R.id.card_view);

        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for the
     * AudioRecorder action get it, with fixed source and ACTION extras.
     */
    private void broadcastRecorderUpdate(){
        Intent intent = new Intent("AudioRecorder");
        intent.putExtra("source", 1001);
        intent.putExtra("ACTION", 5);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Deletes the recording file and its database record
    public void deleteAudio(int position) {
        // Every getAudio(position) read here must come before audios.remove below, because removal
        // shifts later entries down into this index.
        File file = new File(getAudio(position).getAudioPath());
        file.delete();
        SupportRoutines.showToast(context, String.format(context.getString(R.string.toast_file_delete), getAudio(position).getRecordingName()), Toast.LENGTH_SHORT);

        database.deleteAudioPath(getAudio(position).getQuestionRowID(), getAudio(position).getUniqueAudioRowID());
        broadcastRecorderUpdate();
        audios.remove(position);
        // Tells the RecyclerView that only this row left, so the rows below move up without a full
        // rebind.
        notifyItemRemoved(position);
    }
    public void shareAudio(int position) {
        // getUriForFile throws unless this authority matches a FileProvider declared in the
        // manifest and the file lies under its configured paths.
        Uri uri = FileProvider.getUriForFile(context, "androidx.multidex.provider", new File(getAudio(position).getAudioPath()));

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("audio/mp4");
        context.startActivity(Intent.createChooser(share, context.getText(R.string.send_to)));
    }
    @Override
    public int getItemCount() {
        return audios.size();
    }
    /**
     * The position is captured when the dialog is built, so it must still point at the same
     * recording when Yes is pressed.
     */
    public void confirmDelete(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_delete));
        builder.setMessage(context.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);

        builder.setPositiveButton(context.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Any failure while deleting is logged, and the dialog is dismissed either
                        // way.
                        try {
                            // Delete the record and also the audio file
                            deleteAudio(position);

                        } catch (Exception e) {
                            Log.e("audioFilesAdapter", "exception", e);
                        }
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(context.getString(R.string.dialog_action_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the list, including -1.
     */
    public Holder_Audios getAudio(int position) {
        return audios.get(position);
    }
}
