/*
 * Pairs a JSON data-usage payload with a long LastRecordID. The fields are public, so the
 * accessors and direct writes reach the same values.
 */
package com.cynevio.fieldmetrics.pojos;

import org.json.JSONObject;

public class Holder_dataUsage_JsonLastRec {
    public JSONObject jsonDataUsageLog;
    public long LastRecordID;

    public JSONObject getJsonDataUsageLog() {
        return jsonDataUsageLog;
    }

    public long getLastRecordID() {
        return LastRecordID;
    }

    public void setJsonDataUsageLog(JSONObject jsonDataUsageLog) {
        this.jsonDataUsageLog = jsonDataUsageLog;
    }

    public void setLastRecordID(long lastRecordID) {
        LastRecordID = lastRecordID;
    }
}
