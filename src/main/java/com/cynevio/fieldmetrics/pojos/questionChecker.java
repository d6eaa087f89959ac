/*
 * Holds an outlet's ID and name, the company, PJP_ID and user, two question counts, and an error
 * flag with its text. Nothing here compares the counts or sets the flag, so callers fill every
 * field and read each back.
 */
package com.cynevio.fieldmetrics.pojos;

public class questionChecker {

    /**
     * False on a new object, so a checker that was never set reports no error even when its counts
     * differ.
     */
    boolean blnErrorOccured;
    /**
     * The counts are separate ints; for example 5 in the expected count and 3 in the other leave
     * blnErrorOccured and strErrorText untouched until their setters are called.
     */
    int intOutletID, intQuestionCountInExpectedQuestions, intQuestionCountInQuestionsTrans;
    String OutletName, PJP_ID, CompanyID, strUserID, strErrorText;

    public String getCompanyID() {
        return CompanyID;
    }

    public int getIntOutletID() {
        return intOutletID;
    }

    public int getIntQuestionCountInExpectedQuestions() {
        return intQuestionCountInExpectedQuestions;
    }

    public int getIntQuestionCountInQuestionsTrans() {
        return intQuestionCountInQuestionsTrans;
    }

    public String getOutletName() {
        return OutletName;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public String getStrErrorText() {
        return strErrorText;
    }

    public String getStrUserID() {
        return strUserID;
    }

    public boolean isBlnErrorOccured() {
        return blnErrorOccured;
    }

    public void setBlnErrorOccured(boolean blnErrorOccured) {
        this.blnErrorOccured = blnErrorOccured;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setIntQuestionCountInExpectedQuestions(int intQuestionCountInExpectedQuestions) {
        this.intQuestionCountInExpectedQuestions = intQuestionCountInExpectedQuestions;
    }

    public void setIntQuestionCountInQuestionsTrans(int intQuestionCountInQuestionsTrans) {
        this.intQuestionCountInQuestionsTrans = intQuestionCountInQuestionsTrans;
    }

    public void setOutletName(String OutletName) {
        this.OutletName = OutletName;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public void setStrErrorText(String strErrorText) {
        this.strErrorText = strErrorText;
    }

    public void setStrUserID(String strUserID) {
        this.strUserID = strUserID;
    }

}
