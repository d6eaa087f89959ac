/*
 * Groups one day's dispatch rows with a user list and two totals under a DateCreated string.
 * TotalOutlets and TotalQty are set separately and are not computed from arrOfDaysDispatches, so
 * callers must keep them in step. Both lists stay null until their setters run, and the getters
 * return the stored lists themselves.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_dispatch_history_day_Envelope {
    ArrayList<inventory_userAssignmentsUserList> arrUserList;
    public String DateCreated;
    ArrayList<Holder_User_Dispatch_History> arrOfDaysDispatches;

    public int TotalOutlets, TotalQty;

    public ArrayList<Holder_User_Dispatch_History> getArrOfDaysDispatches() {
        return arrOfDaysDispatches;
    }

    public ArrayList<inventory_userAssignmentsUserList> getArrUserList() {
        return arrUserList;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public int getTotalOutlets() {
        return TotalOutlets;
    }

    public int getTotalQty() {
        return TotalQty;
    }

    public void setArrOfDaysDispatches(ArrayList<Holder_User_Dispatch_History> arrOfDaysDispatches) {
        this.arrOfDaysDispatches = arrOfDaysDispatches;
    }

    public void setArrUserList(ArrayList<inventory_userAssignmentsUserList> arrUserList) {
        this.arrUserList = arrUserList;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public void setTotalOutlets(int totalOutlets) {
        TotalOutlets = totalOutlets;
    }

    public void setTotalQty(int totalQty) {
        TotalQty = totalQty;
    }
}
