/*
 * Parsed by Gson; there are no setters, so the values are read-only once filled.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of a multipart upload: Results[{Successful, Message}]. */
public class ResponsePostDeviceJourneyPlanImageResult {

    /**
     * Null when the reply has no Results key, so check before iterating.
     */
    @SerializedName("Results")
    @Expose
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        /**
         * Boolean object, so it is null when an item lacks Successful; unboxing it directly would
         * then throw.
         */
        @SerializedName("Successful")
        @Expose
        private Boolean successful;
        @SerializedName("Message")
        @Expose
        private String message;

        public Boolean getSuccessful() {
            return successful;
        }

        public String getMessage() {
            return message;
        }
    }
}
