/*
 * Gson-mapped pairing of an outlet ID with its questions, which arrive as one string rather than a
 * list of Question objects; nothing here parses that string.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutletQuestions {

    @SerializedName("OutletID")
    @Expose
    private Integer outletID;
    @SerializedName("Questions")
    @Expose
    private String questions;

    public Integer getOutletID() {
        return outletID;
    }

    public String getQuestions() {
        return questions;
    }

    public void setOutletID(Integer outletID) {
        this.outletID = outletID;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }
}
