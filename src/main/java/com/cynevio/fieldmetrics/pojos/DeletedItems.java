/*
 * Pairs an Outlets string with a deletion time string. The constructor takes them in the order
 * outlets, then time, which is the reverse of the field order.
 */
package com.cynevio.fieldmetrics.pojos;

public class DeletedItems {

    private String DeletedItemsTime;
    private String Outlets;

    /**
     * Neither argument is checked, so null or empty strings are stored as given.
     */
    public DeletedItems(String Outlets, String DeletedItemsTime) {
        this.Outlets = Outlets;
        this.DeletedItemsTime = DeletedItemsTime;
    }

    public String getDeletedItemsTime() {
        return DeletedItemsTime;
    }

    public void setDeletedItemsTime(String deletedItemsTime) {
        DeletedItemsTime = deletedItemsTime;
    }

    public String getOutlets() {
        return Outlets;
    }

    public void setOutlets(String outlets) {
        Outlets = outlets;
    }
}
