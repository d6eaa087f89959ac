/*
 * Pairs an inventory option's numeric ID with its name.
 */
package com.cynevio.fieldmetrics.pojos;

public class holder_inventory_options {

    int InventoryOptionID;
    String InventoryOptionName;

    public int getInventoryOptionID() {
        return InventoryOptionID;
    }

    public String getInventoryOptionName() {
        return InventoryOptionName;
    }

    public void setInventoryOptionID(int InventoryOptionID) {
        this.InventoryOptionID = InventoryOptionID;
    }

    public void setInventoryOptionName(String InventoryOptionName) {
        this.InventoryOptionName = InventoryOptionName;
    }

    /**
     * Returns the name alone, so any list or text built from this object through toString shows
     * just the name; with no name set it returns null.
     */
    @Override
    public String toString() {
        return  getInventoryOptionName(); 
    }
    
    
}
