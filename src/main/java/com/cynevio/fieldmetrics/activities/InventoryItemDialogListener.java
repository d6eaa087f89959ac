/*
 * Handles a tap on one entry of a list dialog by saving the tapped index on the inventory activity
 * and then showing a second dialog that names the entry. That dialog's Open Camera button hands
 * control to OpenCameraClickListener, which reads the saved index back.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class InventoryItemDialogListener implements DialogInterface.OnClickListener {

    final activity_inventory host;
    final ArrayAdapter adapter;
    final ArrayList holders;

    InventoryItemDialogListener(activity_inventory host, ArrayAdapter adapter, ArrayList holders) {
        this.host = host;
        this.adapter = adapter;
        this.holders = holders;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The index goes into the activity's shared field because the next listener receives only
        // a button code, not this list position.
        this.host.selectedPosition = i;
        String str = (String) this.adapter.getItem(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
        builder.setMessage("D-Note:" + str);
        builder.setTitle("Tap to Take Picture of");
        builder.setPositiveButton("Open Camera", new OpenCameraClickListener(this));
        builder.show();
    }
}
