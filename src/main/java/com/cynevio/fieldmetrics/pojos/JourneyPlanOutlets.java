/*
 * Holds one outlet entry of a journey plan as a flat record: plan and outlet identifiers, the
 * visit date, start and end times (each as long values and as text), a location, a note and
 * answered, question and upload counts. Fields are package-private and carry no serialization
 * annotations. Each setter only stores its argument, so the class keeps no relation between
 * fields, and callers must fill each related pair themselves.
 */
package com.cynevio.fieldmetrics.pojos;

public class JourneyPlanOutlets {
    String CompanyID;
    long CreationDateTimeInMillis;
    /**
     * DateToVisit and DateToVisitAsText are set separately, and setting one leaves the other
     * unchanged, so a caller updating the long must also update the text to keep them matching.
     */
    long DateToVisit;
    String DateToVisitAsText;
    String DevicePlanID;
    /**
     * End time is kept in three forms, EndTime, EndTimeLocalTime and EndTimeAsText, with no
     * conversion between them here; each reads 0 or null until its own setter runs. The start time
     * fields below follow the same pattern.
     */
    long EndTime;
    long EndTimeLocalTime;
    String EndTimeAsText;
    String JPName;
    /**
     * Coordinates are primitive doubles defaulting to 0.0, so an unset location cannot be told
     * apart from a real point at 0.0, 0.0.
     */
    double Latitude;
    double Longitude;
    String Note;
    /**
     * OutletID is an int here while ManuallyCompletedOutlets stores it as a long; passing this
     * value there widens implicitly, but the reverse needs an explicit cast.
     */
    int OutletID;
    String OutletName;
    int OutletStatus;
    int OutletTypeID;
    int PlanID;
    int PlanOutletID;
    long StartTime;
    long StartTimeLocalTime;
    String StartTimeAsText;
    /**
     * These three counts are independent ints with nothing relating them, so a pair such as
     * TotalAnswered 5 with TotalQuestions 3 is stored exactly as given.
     */
    int TotalAnswered;
    int TotalQuestions;
    int TotalUploaded;
    /**
     * Row identifier, read and written like the other ints, with 0 when never set.
     */
    int UniqueRowID;
    /**
     * Stored and returned as given, with no restricted range; reads 0 until set.
     */
    int intIncompleteSSJPOutlet;

    public String getCompanyID() {
        return CompanyID;
    }

    public long getCreationDateTimeInMillis() {
        return CreationDateTimeInMillis;
    }

    public long getDateToVisit() {
        return DateToVisit;
    }

    public String getDateToVisitAsText() {
        return DateToVisitAsText;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public long getEndTime() {
        return EndTime;
    }

    public String getEndTimeAsText() {
        return EndTimeAsText;
    }

    public long getEndTimeLocalTime() {
        return EndTimeLocalTime;
    }

    /**
     * Returns the raw int with no interpretation applied here.
     */
    public int getIntIncompleteSSJPOutlet() {
        return intIncompleteSSJPOutlet;
    }

    public String getJPName() {
        return JPName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getNote() {
        return Note;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getOutletName() {
        return OutletName;
    }

    public int getOutletStatus() {
        return OutletStatus;
    }

    public int getOutletTypeID() {
        return OutletTypeID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public int getPlanOutletID() {
        return PlanOutletID;
    }

    public long getStartTime() {
        return StartTime;
    }

    public String getStartTimeAsText() {
        return StartTimeAsText;
    }

    public long getStartTimeLocalTime() {
        return StartTimeLocalTime;
    }

    public int getTotalAnswered() {
        return TotalAnswered;
    }

    public int getTotalQuestions() {
        return TotalQuestions;
    }

    public int getTotalUploaded() {
        return TotalUploaded;
    }

    public int getUniqueRowID() {
        return UniqueRowID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setCreationDateTimeInMillis(long creationDateTimeInMillis) {
        CreationDateTimeInMillis = creationDateTimeInMillis;
    }

    public void setDateToVisit(long dateToVisit) {
        DateToVisit = dateToVisit;
    }

    public void setDateToVisitAsText(String dateToVisitAsText) {
        DateToVisitAsText = dateToVisitAsText;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public void setEndTimeAsText(String endTimeAsText) {
        EndTimeAsText = endTimeAsText;
    }

    public void setEndTimeLocalTime(long endTimeLocalTime) {
        EndTimeLocalTime = endTimeLocalTime;
    }

    public void setIntIncompleteSSJPOutlet(int intIncompleteSSJPOutlet) {
        this.intIncompleteSSJPOutlet = intIncompleteSSJPOutlet;
    }

    public void setJPName(String JPName) {
        this.JPName = JPName;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public void setOutletStatus(int outletStatus) {
        OutletStatus = outletStatus;
    }

    public void setOutletTypeID(int outletTypeID) {
        OutletTypeID = outletTypeID;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public void setPlanOutletID(int planOutletID) {
        PlanOutletID = planOutletID;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public void setStartTimeAsText(String startTimeAsText) {
        StartTimeAsText = startTimeAsText;
    }

    public void setStartTimeLocalTime(long startTimeLocalTime) {
        StartTimeLocalTime = startTimeLocalTime;
    }

    public void setTotalAnswered(int totalAnswered) {
        TotalAnswered = totalAnswered;
    }

    public void setTotalQuestions(int totalQuestions) {
        TotalQuestions = totalQuestions;
    }

    public void setTotalUploaded(int totalUploaded) {
        TotalUploaded = totalUploaded;
    }

    public void setUniqueRowID(int uniqueRowID) {
        UniqueRowID = uniqueRowID;
    }
}
