/*
 * Holds a journey plan summary with no JSON annotations. Start and end dates are kept both as text
 * and as long values, and each accessor only reads or writes its own field.
 */
package com.cynevio.fieldmetrics.pojos;

public class JourneyPlansSummary {
    /**
     * CompanyControlled and StatusID are longs here, while JourneyPlan uses Boolean and Integer,
     * so copying from a JourneyPlan needs an explicit conversion, and a null there must be handled
     * before unboxing.
     */
    long CompanyControlled;
    String Description;
    String DevicePlanID;
    /**
     * EndDate and EndDateInMillis are independent, so updating one does not change the other; the
     * StartDate pair behaves the same way.
     */
    String EndDate;
    long EndDateInMillis;
    String Name;
    /**
     * PlanID is a primitive int, so a summary built without setPlanID reads 0 rather than null.
     */
    int PlanID;
    String StartDate;
    long StartDateInMillis;
    long StatusID;

    public long getCompanyControlled() {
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

    public long getEndDateInMillis() {
        return EndDateInMillis;
    }

    public String getName() {
        return Name;
    }

    public int getPlanID() {
        return PlanID;
    }

    public String getStartDate() {
        return StartDate;
    }

    public long getStartDateInMillis() {
        return StartDateInMillis;
    }

    public long getStatusID() {
        return StatusID;
    }

    public void setCompanyControlled(long companyControlled) {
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

    public void setEndDateInMillis(long endDateInMillis) {
        EndDateInMillis = endDateInMillis;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStartDateInMillis(long startDateInMillis) {
        StartDateInMillis = startDateInMillis;
    }

    public void setStatusID(long statusID) {
        StatusID = statusID;
    }
}
