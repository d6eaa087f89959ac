/*
 * Pairs a list of parcelable movement lines with a count of lines received in session; the count
 * is set separately and is not derived from the list here.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class InventoryMovementTmpHolder
{
    ArrayList<InventoryMovementItemWithSKU> arrMovements;
    int intCountOfReceivedInSession;

    public ArrayList<InventoryMovementItemWithSKU> getArrMovements() {
        return arrMovements;
    }


    public void setArrMovements(ArrayList<InventoryMovementItemWithSKU> arrMovements) {
        this.arrMovements = arrMovements;
    }


    public int getIntCountOfReceivedInSession() {
        return intCountOfReceivedInSession;
    }

    public void setIntCountOfReceivedInSession(int intCountOfReceivedInSession) {
        this.intCountOfReceivedInSession = intCountOfReceivedInSession;
    }
}
