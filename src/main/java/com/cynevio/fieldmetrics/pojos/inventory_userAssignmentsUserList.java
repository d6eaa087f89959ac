/*
 * Pairs a user ID with a display name, both held as text.
 */
package com.cynevio.fieldmetrics.pojos;

public class inventory_userAssignmentsUserList {

    
    String UserID, DisplayName;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    /**
     * Returns only the display name, so toString gives null until setDisplayName is called.
     */
    @Override
    public String toString() {
        return getDisplayName();
    }
    
    
}
