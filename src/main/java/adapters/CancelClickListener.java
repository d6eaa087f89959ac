/*
 * Dismisses the long-press options dialog when its cancel button is pressed, by cancelling the
 * dialog it belongs to.
 */
package adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final RowLongClickListener listener ;

    CancelClickListener(RowLongClickListener rowLongClickListener) {
        listener = rowLongClickListener ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
