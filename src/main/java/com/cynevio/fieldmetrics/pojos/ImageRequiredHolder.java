/*
 * Carries a flag saying whether moving to the next question is allowed, together with a toast
 * message to show. Until set, the flag is false and the message null.
 */
package com.cynevio.fieldmetrics.pojos;

public class ImageRequiredHolder {

    private boolean blnAllowMoveToNextQuestion;
    private String strToastMessage;

    public String getStrToastMessage() {
        return strToastMessage;
    }

    public boolean isBlnAllowMoveToNextQuestion() {
        return blnAllowMoveToNextQuestion;
    }

    public void setBlnAllowMoveToNextQuestion(boolean blnAllowMoveToNextQuestion) {
        this.blnAllowMoveToNextQuestion = blnAllowMoveToNextQuestion;
    }

    public void setStrToastMessage(String strToastMessage) {
        this.strToastMessage = strToastMessage;
    }
}
