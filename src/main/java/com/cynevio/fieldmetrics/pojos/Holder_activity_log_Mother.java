/*
 * Groups a list of Holder_activity_log entries under one activity date, company ID and token. The
 * list starts null, and getActivity_log_children hands back the stored reference itself, so
 * callers must set a list before adding to it, and changes made through the getter show in this
 * holder.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_activity_log_Mother {
    public String ActivityDate;
    public String CompanyID;
    public String Token;
    /**
     * Kept separately from the children's own times; nothing here syncs them.
     */
    public long ActivityDateInMillis;
    ArrayList<Holder_activity_log> activity_log_children;

    public String getActivityDate() {
        return ActivityDate;
    }

    public long getActivityDateInMillis() {
        return ActivityDateInMillis;
    }

    public ArrayList<Holder_activity_log> getActivity_log_children() {
        return activity_log_children;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getToken() {
        return Token;
    }

    public void setActivityDate(String activityDate) {
        ActivityDate = activityDate;
    }

    public void setActivityDateInMillis(long activityDateInMillis) {
        ActivityDateInMillis = activityDateInMillis;
    }

    public void setActivity_log_children(ArrayList<Holder_activity_log> activity_log_children) {
        this.activity_log_children = activity_log_children;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setToken(String token) {
        Token = token;
    }
}
