/*
 * Pairs a JSON activity-log payload with an activity time in milliseconds and a last note. The
 * fields are public, so the accessors and direct field writes reach the same values.
 */
package com.cynevio.fieldmetrics.pojos;

import org.json.JSONObject;

public class Holder_activityLog_JsonLastRec {
    public JSONObject jsonActivityLog;
    public long ActivityDateInMillis;
    public String LastNote;

    public long getActivityDateInMillis() {
        return ActivityDateInMillis;
    }

    public JSONObject getJsonActivityLog() {
        return jsonActivityLog;
    }

    public String getLastNote() {
        return LastNote;
    }

    public void setActivityDateInMillis(long activityDateInMillis) {
        ActivityDateInMillis = activityDateInMillis;
    }

    public void setJsonActivityLog(JSONObject jsonActivityLog) {
        this.jsonActivityLog = jsonActivityLog;
    }

    public void setLastNote(String lastNote) {
        LastNote = lastNote;
    }
}
