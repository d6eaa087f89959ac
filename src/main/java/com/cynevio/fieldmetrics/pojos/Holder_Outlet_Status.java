/*
 * Holds an outlet status change for a device plan. The constructor that takes a Context fills the
 * token and company ID through SupportRoutines and stamps StopDate with
 * SupportRoutines.getCurrentDate(). The no-argument constructor leaves everything unset for later
 * setters.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class Holder_Outlet_Status {
    private String Token;
    private String CompanyID;
    private String DevicePlanID;
    private int StatusID;
    private int OutletID;
    private String StopDate;
    private String Comment;

    /**
     * Left null by both constructors; only setJourneyPlan fills it, and unlike the other fields it
     * has no access modifier.
     */
    JourneyPlan journeyPlan;

    /**
     * Comment and journeyPlan are not set here, so they stay null until their setters run. The
     * Context is used only for the two lookups and is not kept.
     */
    public Holder_Outlet_Status(Context context,String devicePlanID, int statusID, int outletID) {
        Token = SupportRoutines.getToken(context);
        CompanyID = SupportRoutines.getCompanyId(context);
        DevicePlanID = devicePlanID;
        StatusID = statusID;
        OutletID = outletID;
        StopDate = SupportRoutines.getCurrentDate();
    }

    /**
     * Leaves every String and journeyPlan null and both ints 0, so callers must fill the token,
     * company and dates themselves.
     */
    public Holder_Outlet_Status() {

    }

    public String getToken() {
        return Token;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public int getStatusID() {
        return StatusID;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getStopDate() {
        return StopDate;
    }

    public String getComment() {
        return Comment;
    }

    public JourneyPlan getJourneyPlan() {
        return journeyPlan;
    }


    public void setToken(String token) {
        Token = token;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setStatusID(int statusID) {
        StatusID = statusID;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setStopDate(String stopDate) {
        StopDate = stopDate;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setJourneyPlan(JourneyPlan journeyPlan) {
        this.journeyPlan = journeyPlan;
    }

}
