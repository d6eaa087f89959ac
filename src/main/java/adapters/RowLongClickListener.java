/*
 * Answers a long press on an audio card with a dialog listing Share, then Delete, plus a cancel
 * button. It keeps the adapter and the card's holder so that OptionClickListener can read the
 * row's position when an option is picked.
 */
package adapters;

import android.app.AlertDialog;
import android.view.View;

import com.cynevio.fieldmetrics.R;

import java.util.ArrayList;

class RowLongClickListener implements View.OnLongClickListener {
    final AudioFilesAdapter.AudioViewHolder holder;
    final AudioFilesAdapter adapter;

    RowLongClickListener(AudioFilesAdapter adapterClass, AudioFilesAdapter.AudioViewHolder viewHolder) {
        adapter = adapterClass;
        holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {

        ArrayList<CharSequence> options = new ArrayList<>();

        options.add(adapter.context.getString(R.string.dialog_file_share));
        options.add(adapter.context.getString(R.string.dialog_file_delete));
        CharSequence[] choiceStringArray = new CharSequence[options.size()];
        // toArray fills the presized array in list order, which OptionClickListener's item indices
        // rely on.
        choiceStringArray = options.toArray(choiceStringArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getString(R.string.dialog_title_options));
        builder.setItems(choiceStringArray, new OptionClickListener(this));
        builder.setCancelable(true);
        builder.setNegativeButton(adapter.context.getString(R.string.dialog_action_cancel), new CancelClickListener(this));
        builder.create().show();

        return false;
    }
}
