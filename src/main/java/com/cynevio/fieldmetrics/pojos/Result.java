/*
 * Holds one per-question outcome mapped to and from JSON by Gson under the capitalised keys in
 * @SerializedName. It links an outlet and a question to a success flag, a message and a fatal
 * flag.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result{

    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("OutletID")
    private Integer OutletID;
    @Expose
    @SerializedName("PlanOutletQuestionID")
    private long PlanOutletQuestionID;
    @Expose
    @SerializedName("QuestionID")
    private Integer QuestionID;
    /**
     * This is a boxed Boolean, so it stays null when "Successful" is absent. IsFatal below is a
     * primitive and reads false in that case.
     */
    @Expose
    @SerializedName("Successful")
    private Boolean Successful;
    @Expose
    @SerializedName("IsFatal")
    private boolean IsFatal;


    public String getMessage() {
        return Message;
    }

    public Integer getOutletID() {
        return OutletID;
    }

    public long getPlanOutletQuestionID() {
        return PlanOutletQuestionID;
    }

    public Integer getQuestionID() {
        return QuestionID;
    }

    public Boolean getSuccessful() {
        return Successful;
    }

    public boolean isFatal() {
        return IsFatal;
    }

    public void setFatal(boolean fatal) {
        IsFatal = fatal;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setOutletID(Integer outletID) {
        OutletID = outletID;
    }

    public void setPlanOutletQuestionID(long planOutletQuestionID) {
        PlanOutletQuestionID = planOutletQuestionID;
    }

    public void setQuestionID(Integer questionID) {
        QuestionID = questionID;
    }

    public void setSuccessful(Boolean successful) {
        Successful = successful;
    }
}
