package com.cynevio.fieldmetrics.pojos;

/**
 * Plain model of a rejected answer, identified by outlet and question, with a Reason text. With no
 * annotations, Gson's default naming maps each JSON key to the exact field name, such as
 * "OutletID".
 */
public class AnswerResponse_Failed {

    private int OutletID;
    private int QuestionID;
    private String Reason;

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

    /**
     *
     * @return
     * The Reason
     */
    public String getReason() {
        return Reason;
    }

    /**
     *
     * @param Reason
     * The Reason
     */
    public void setReason(String Reason) {
        this.Reason = Reason;
    }

}
