package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One value of a report filter (Holder_Request "Values"). */
public class Value {

    @SerializedName("Value")
    @Expose
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
