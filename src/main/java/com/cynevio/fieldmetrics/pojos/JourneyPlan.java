/*
 * Carries one journey plan. Gson maps the annotated fields from JSON keys such as "PlanID" and
 * "Outlets" into typed values, including a nested list of Outlet objects. StartTimeMillis,
 * EndTimeMillis, UserID and strFirstOutletName have no annotations and are filled only through
 * their setters. When Gson is set to honour only @Expose, those four fields are left out of JSON
 * in both directions. The accessors only read and write fields.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JourneyPlan {

    @SerializedName("Description")
    @Expose
    private String Description;
    @SerializedName("DevicePlanID")
    @Expose
    private String DevicePlanID;
    @SerializedName("EndDate")
    @Expose
    private String EndDate;

    @SerializedName("Name")
    @Expose
    private String Name;
    @Expose
    private Boolean CompanyControlled;
    @SerializedName("PlanID")
    @Expose
    private Integer PlanID;
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("StatusID")
    @Expose
    private Integer StatusID;
    /**
     * Starts as an empty list so getOutlets is non-null on a newly constructed object, though
     * setOutlets can still store null.
     */
    @SerializedName("Outlets")
    @Expose
    private List<Outlet> Outlets = new ArrayList<>();

    /**
     * These plain longs default to 0 until their setters are called; nothing here derives them
     * from the StartDate or EndDate text.
     */
    long StartTimeMillis;
    long EndTimeMillis;

    private String UserID;

    String strFirstOutletName;

    public Boolean getCompanyControlled() {
        return CompanyControlled;
    }

    public String getDescription() {
        return Description;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public String getEndDate() {
        return EndDate;
    }

    public long getEndTimeMillis() {
        return EndTimeMillis;
    }

    public String getName() {
        return Name;
    }

    public List<Outlet> getOutlets() {
        // Returns the stored list itself, not a copy, so a caller adding or removing outlets
        // changes this plan.
        return Outlets;
    }


    public Integer getPlanID() {
        return PlanID;
    }

    public String getStartDate() {
        return StartDate;
    }

    public long getStartTimeMillis() {
        return StartTimeMillis;
    }

    public Integer getStatusID() {
        return StatusID;
    }

    public String getStrFirstOutletName() {
        return strFirstOutletName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setCompanyControlled(Boolean companyControlled) {
        CompanyControlled = companyControlled;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        EndTimeMillis = endTimeMillis;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOutlets(List<Outlet> outlets) {
        // Replaces the list reference outright; later changes to the caller's list show through
        // getOutlets.
        Outlets = outlets;
    }

    public void setPlanID(Integer planID) {
        PlanID = planID;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        StartTimeMillis = startTimeMillis;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }

    public void setStrFirstOutletName(String strFirstOutletName) {
        this.strFirstOutletName = strFirstOutletName;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
