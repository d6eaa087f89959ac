/*
 * Holds a show/hide flag and banner text. Nothing links the two, so the text may be null while the
 * flag is true, and both fields are package-private.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderNotificationBanner {

    boolean blnDisplayMessage;
    String strMessageToDisplay;

    public String getStrMessageToDisplay() {
        return strMessageToDisplay;
    }

    public boolean isBlnDisplayMessage() {
        return blnDisplayMessage;
    }

    public void setBlnDisplayMessage(boolean blnDisplayMessage) {
        this.blnDisplayMessage = blnDisplayMessage;
    }

    public void setStrMessageToDisplay(String strMessageToDisplay) {
        this.strMessageToDisplay = strMessageToDisplay;
    }
}
