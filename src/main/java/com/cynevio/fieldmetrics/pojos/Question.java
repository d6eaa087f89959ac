/*
 * Gson-mapped link from a plan-outlet question to a question ID, with a rank, each exposed under
 * its JSON key.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    /**
     * Primitive long, so it reads 0 when the JSON lacks the key, while QuestionID and Rank are
     * boxed and stay null.
     */
    @SerializedName("PlanOutletQuestionID")
    @Expose
    private long PlanOutletQuestionID;
    @SerializedName("QuestionID")
    @Expose
    private Integer QuestionID;
    @SerializedName("Rank")
    @Expose
    private Integer Rank;

    public long getPlanOutletQuestionID() {
        return PlanOutletQuestionID;
    }

    public Integer getQuestionID() {
        return QuestionID;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setPlanOutletQuestionID(long planOutletQuestionID) {
        PlanOutletQuestionID = planOutletQuestionID;
    }

    public void setQuestionID(Integer questionID) {
        QuestionID = questionID;
    }

    public void setRank(Integer rank) {
        Rank = rank;
    }

}
