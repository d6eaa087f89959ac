/*
 * Pairs a response string with a flag for whether the user may answer. The flag starts false and
 * the string starts null until set.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_TimeBasedQuestions {
    String strResponse;
    boolean blnAllowUserToAnswer;

    public String getStrResponse() {
        return strResponse;
    }

    public boolean isBlnAllowUserToAnswer() {
        return blnAllowUserToAnswer;
    }

    public void setBlnAllowUserToAnswer(boolean blnAllowUserToAnswer) {
        this.blnAllowUserToAnswer = blnAllowUserToAnswer;
    }

    public void setStrResponse(String strResponse) {
        this.strResponse = strResponse;
    }
}
