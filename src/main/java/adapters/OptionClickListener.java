/*
 * Handles a choice in the long-press options dialog: item 0 shares and item 1 asks to delete the
 * recording at the row's current position, matching the order RowLongClickListener adds them.
 */
package adapters;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final RowLongClickListener listener ;

    OptionClickListener(RowLongClickListener rowLongClickListener) {
        listener = rowLongClickListener ;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {
            listener.adapter.shareAudio(listener.holder.getAdapterPosition());
        }
        if (item == 1) {
            listener.adapter.confirmDelete(listener.holder.getAdapterPosition());
        }
    }
}
