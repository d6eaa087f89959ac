/*
 * Carries one HolderQuestionsTrans item together with two flags, a list position and a question
 * row ID as plain values that can each be set. All fields are independent and start at false, 0 or
 * null.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderShowAsListEventBus {
    boolean blnItemWasUpdate;
    boolean blnItemIsANote;
    /**
     * Defaults to 0 until set, so an explicit position of 0 cannot be told apart from an unset
     * one.
     */
    int positionToUpdateInQuesitonsTrans;
    long questionUniqueRowID;
    /**
     * Held by reference, so changes to the item after setSingleItem are seen by anyone who reads
     * getSingleItem.
     */
    HolderQuestionsTrans singleItem;

    public boolean isBlnItemWasUpdate() {
        return blnItemWasUpdate;
    }

    public void setBlnItemWasUpdate(boolean blnItemWasUpdate) {
        this.blnItemWasUpdate = blnItemWasUpdate;
    }

    public boolean isBlnItemIsANote() {
        return blnItemIsANote;
    }

    public void setBlnItemIsANote(boolean blnItemIsANote) {
        this.blnItemIsANote = blnItemIsANote;
    }

    public int getPositionToUpdateInQuesitonsTrans() {
        return positionToUpdateInQuesitonsTrans;
    }

    public void setPositionToUpdateInQuesitonsTrans(int positionToUpdateInQuesitonsTrans) {
        this.positionToUpdateInQuesitonsTrans = positionToUpdateInQuesitonsTrans;
    }

    public long getQuestionUniqueRowID() {
        return questionUniqueRowID;
    }

    public void setQuestionUniqueRowID(long questionUniqueRowID) {
        this.questionUniqueRowID = questionUniqueRowID;
    }

    public HolderQuestionsTrans getSingleItem() {
        return singleItem;
    }

    public void setSingleItem(HolderQuestionsTrans singleItem) {
        this.singleItem = singleItem;
    }
}
