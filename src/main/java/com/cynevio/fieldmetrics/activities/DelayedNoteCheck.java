/*
 * Debounces note saves on the worker thread: once the watcher's last change is more than 625 ms
 * old, it reads the trimmed note and hands it to the activity's handler for saving.
 */
package com.cynevio.fieldmetrics.activities;

import android.util.Log;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

class DelayedNoteCheck implements Runnable {

    final NoteTextWatcher owner;

    DelayedNoteCheck(NoteTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // wait until typing has paused
            while ((System.currentTimeMillis() - owner.lastChangeTime) <= 625)
                ;

            Log.d("Debug_EditTEXT_watcher", "(System.currentTimeMillis()-after)>600 ->  " + (System.currentTimeMillis() - owner.lastChangeTime) + " > " + owner.lastText);
            String note = owner.outerActivity.noteEditText.getText().toString().trim();

            // Only a note that AppUtils.isNotEmpty accepts is posted; the trim means
            // whitespace-only text reaches that check as an empty string.
            if (AppUtils.isNotEmpty(note)) {
                owner.outerActivity.handler.post(new NoteSaveRunnable(this, note));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
