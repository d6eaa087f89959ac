/*
 * Watches the note field and decides how each change is saved: text longer than one character is
 * stamped with the time and handed to the worker thread for a delayed save, and shorter text is
 * saved at once.
 */
package com.cynevio.fieldmetrics.activities;

import android.text.Editable;
import android.text.TextWatcher;

class NoteTextWatcher implements TextWatcher {
    long lastChangeTime;
    private final Runnable delayedCheck;
    final activity_outlet_status outerActivity;
    String lastText;

    NoteTextWatcher(activity_outlet_status outer) {
        this.outerActivity = outer;

        delayedCheck = new DelayedNoteCheck(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //after text changed called after every change!
        if (editable != null) {
            // Length 0 or 1 saves right away, so clearing the note writes an empty string with no
            // delay.
            if (editable.length() > 1) {
                lastChangeTime = System.currentTimeMillis();
                // The delayed check is queued only when the worker thread is not yet alive; later
                // edits just refresh lastChangeTime, which the running check polls.
                if (!outerActivity.workerThread.isAlive()) {
                    outerActivity.workerThread.start();
                    outerActivity.workerThread.enqueue(delayedCheck);
                }
            } else {
                outerActivity.dataService.saveNoteInBackground(editable.toString(), outerActivity.pjpId, outerActivity.userId,
                    String.valueOf(outerActivity.outletId), outerActivity.companyId);
            }
        } else
          //add blank value in the DB
          outerActivity.dataService.saveNoteInBackground("", outerActivity.pjpId, outerActivity.userId,
              String.valueOf(outerActivity.outletId), outerActivity.companyId);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        lastText = charSequence.toString();
    }
}
