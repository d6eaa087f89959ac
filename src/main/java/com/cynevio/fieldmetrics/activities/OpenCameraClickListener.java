/*
 * Handles the Open Camera button by looking up the holder at the list position saved earlier and
 * passing it to the activity's delivery-note camera before closing the dialog.
 */
package com.cynevio.fieldmetrics.activities;

import android.content.DialogInterface;

import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;

class OpenCameraClickListener implements DialogInterface.OnClickListener {

    final InventoryItemDialogListener dialogListener;

    OpenCameraClickListener(InventoryItemDialogListener inventoryItemDialogListener) {
        this.dialogListener = inventoryItemDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        new Holder_InventoryImages_forSubmissionCheck();
        // The position comes from the host's saved field, because i here is the button code, not a
        // list index.
        Holder_InventoryImages_forSubmissionCheck holder = (Holder_InventoryImages_forSubmissionCheck) this.dialogListener.holders.get(this.dialogListener.host.selectedPosition);
        this.dialogListener.host.openDeliveryNoteCamera(holder);
        dialog.dismiss();
    }
}
