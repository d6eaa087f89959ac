package com.cynevio.fieldmetrics.pojos;

/**
 * Plain model of an accepted answer. With no annotations, its JSON keys under Gson's default
 * naming are the field names.
 */
public class AnswerResponse_Successful {


    private int OutletID;
    private long PlanOutletQuestionID;
    private int QuestionID;

    /**
     *
     * @return
     * The OutletID
     */
    public int getOutletID() {
        return OutletID;
    }

    /**
     *
     * @param OutletID
     * The OutletID
     */
    public void setOutletID(int OutletID) {
        this.OutletID = OutletID;
    }

    /**
     *
     * @return
     * The PlanOutletQuestionID
     */


    public long getPlanOutletQuestionID() {
        return PlanOutletQuestionID;
    }

    /**
     *
     * @param PlanOutletQuestionID
     * The PlanOutletQuestionID
     */
    public void setPlanOutletQuestionID(int PlanOutletQuestionID) {
        // This takes an int even though the field and getter are long. A larger ID can only be
        // stored by filling the field directly, as Gson does.
        this.PlanOutletQuestionID = PlanOutletQuestionID;
    }

    /**
     *
     * @return
     * The QuestionID
     */
    public int getQuestionID() {
        return QuestionID;
    }

    /**
     *
     * @param QuestionID
     * The QuestionID
     */
    public void setQuestionID(int QuestionID) {
        this.QuestionID = QuestionID;
    }



}
