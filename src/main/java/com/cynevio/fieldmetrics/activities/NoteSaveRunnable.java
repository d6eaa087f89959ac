/*
 * Saves a debounced note for the activity's current outlet through the activity's handler, and
 * shows a toast when the save reports failure. Whether it saves depends on the SSJP note-edit
 * flag, whether the PJP is active, the sync status and the apply-to-all switch.
 */
package com.cynevio.fieldmetrics.activities;

import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

class NoteSaveRunnable implements Runnable {
    final DelayedNoteCheck owner;
    final String text;

    NoteSaveRunnable(DelayedNoteCheck owner, String noteText) {
        this.owner = owner;
        this.text = noteText;
    }

    @Override
    public void run() {
        boolean res = true;
        boolean pjpActive = AppUtils.isPjpActive(owner.owner.outerActivity.pjpId);

        // Only one case skips the save: SSJP note edit is 1, the PJP is active, sync status is 1
        // and the apply-to-all switch is checked; res then stays true and no toast appears.
        if (owner.owner.outerActivity.ssjpNoteEdit == 1) {
            if (pjpActive && owner.owner.outerActivity.syncStatus == 1) {
                if (!owner.owner.outerActivity.applyToAllSwitch.isChecked()) {
                    res = owner.owner.outerActivity.dataService.saveNoteInBackground(text, owner.owner.outerActivity.pjpId, owner.owner.outerActivity.userId, String.valueOf(owner.owner.outerActivity.outletId), owner.owner.outerActivity.companyId);
                }
            } else {
                res = owner.owner.outerActivity.dataService.saveNoteInBackground(text, owner.owner.outerActivity.pjpId, owner.owner.outerActivity.userId, String.valueOf(owner.owner.outerActivity.outletId), owner.owner.outerActivity.companyId);
            }

        } else {
            res = owner.owner.outerActivity.dataService.saveNoteInBackground(text, owner.owner.outerActivity.pjpId, owner.owner.outerActivity.userId, String.valueOf(owner.owner.outerActivity.outletId), owner.owner.outerActivity.companyId);
        }

        if (!res) {
            AppUtils.showToast(owner.owner.outerActivity.activity, "Error Note not saved.Close this dialog,open and add some text to note to retry save.");
        }
    }
}
