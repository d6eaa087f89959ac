/*
 * Gson-mapped pair of ActionTypeID and QuestionID; both are boxed Integers, so a key missing from
 * the JSON leaves the field null, and unboxing it in a caller throws NullPointerException.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Action {



    @SerializedName("ActionTypeID")
    @Expose
    private Integer actionTypeID;
    /**
     * QuestionID is an Integer here, while Answer keeps it as a String.
     */
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;

    /**
     *
     * @return
     * The actionTypeID
     */
    public Integer getActionTypeID() {
        return actionTypeID;
    }

    /**
     *
     * @param actionTypeID
     * The ActionTypeID
     */
    public void setActionTypeID(Integer actionTypeID) {
        this.actionTypeID = actionTypeID;
    }

    /**
     *
     * @return
     * The questionID
     */
    public Integer getQuestionID() {
        return questionID;
    }

    /**
     *
     * @param questionID
     * The QuestionID
     */
    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

}
