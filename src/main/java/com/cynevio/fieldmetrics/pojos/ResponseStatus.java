/*
 * Read-only Gson holder for the error code and message. The error code is kept as a string, and
 * both stay null when the server omits them.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's error body member: {"ResponseStatus":{"ErrorCode","Message"}}. */
public class ResponseStatus {

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
