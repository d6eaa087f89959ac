/*
 * Carries one outlet-visit row that Gson reads from or writes to JSON. Each field is bound to a
 * fixed, case-sensitive key through @SerializedName. The getters and setters only copy values in
 * and out, with no checks or conversion. Counts, IDs and indexes are int, coordinates and order
 * and sales amounts are double, and dates, times, text durations and names stay as strings, so any
 * parsing of those strings happens outside this class. No field is derived from another, so
 * related pairs such as the two duration fields or the two status fields are only consistent if
 * the sender or caller keeps them so.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * When Gson fills an instance, a key absent from the JSON leaves its field at the Java default: 0
 * for the int fields, 0.0 for the doubles and null for the strings. A stored zero therefore cannot
 * be told apart from a value that never arrived.
 */
public class Holder_Outlet_Visits {

    @SerializedName("CompanyID")
    @Expose
    private int companyID;
    /**
     * Completed is held as an int, not a boolean, so the JSON must send a number here; a JSON true
     * or false under this key cannot be read into an int and makes Gson's parse fail.
     */
    @SerializedName("Completed")
    @Expose
    private int completed;
    @SerializedName("CompletionRemark")
    @Expose
    private String completionRemark;
    /**
     * The visit date is kept as the raw string from the JSON and is never parsed here, so its
     * format is whatever the sender used.
     */
    @SerializedName("DateToVisit")
    @Expose
    private String dateToVisit;
    @SerializedName("DayIndex")
    @Expose
    private int dayIndex;
    @SerializedName("DayName")
    @Expose
    private String dayName;
    @SerializedName("DayOfVisit")
    @Expose
    private String dayOfVisit;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * The seconds count and the text duration under "HumanDuration" are stored separately. For
     * example, setDurationInSeconds(90) leaves getHumanDuration() returning its earlier value.
     */
    @SerializedName("DurationInSeconds")
    @Expose
    private int durationInSeconds;
    @SerializedName("ExpectedWeekVisits")
    @Expose
    private int expectedWeekVisits;
    @SerializedName("ExpectedWeekVisitsCount")
    @Expose
    private int expectedWeekVisitsCount;
    @SerializedName("HumanDuration")
    @Expose
    private String humanDuration;
    /**
     * Latitude and longitude are 0.0 when their keys are missing, which is also a valid
     * coordinate, so a missing position looks like a real one.
     */
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Locality")
    @Expose
    private String locality;
    @SerializedName("Longitude")
    @Expose
    private double longitude;
    @SerializedName("MerchandizerUserID")
    @Expose
    private int merchandizerUserID;
    @SerializedName("MonthIndex")
    @Expose
    private int monthIndex;
    @SerializedName("OutletID")
    @Expose
    private int outletID;
    @SerializedName("OutletName")
    @Expose
    private String outletName;
    /**
     * Orders and sales are binary doubles. For example, 0.1 + 0.2 gives 0.30000000000000004, so
     * totals summed over many rows can carry small rounding errors.
     */
    @SerializedName("OutletOrders")
    @Expose
    private double outletOrders;
    @SerializedName("OutletSales")
    @Expose
    private double outletSales;
    @SerializedName("OutletType")
    @Expose
    private String outletType;
    @SerializedName("PlanID")
    @Expose
    private int planID;
    @SerializedName("PlanOutletID")
    @Expose
    private int planOutletID;
    @SerializedName("Province")
    @Expose
    private String province;
    @SerializedName("StartTimeLocalTime")
    @Expose
    private String startTimeLocalTime;
    /**
     * The key is the upper-case "STATUS", and Gson matches keys exactly, so a JSON key spelled
     * "Status" would leave this field null. The text status and the numeric statusID are separate
     * fields.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("StatusID")
    @Expose
    private int statusID;
    @SerializedName("StopMinute")
    @Expose
    private String stopMinute;
    @SerializedName("StopTimeLocalTime")
    @Expose
    private String stopTimeLocalTime;
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("Timezone")
    @Expose
    private String timezone;
    @SerializedName("TotAnswers")
    @Expose
    private int totAnswers;
    @SerializedName("TotVisits")
    @Expose
    private int totVisits;
    /**
     * WEEK and YEAR are also upper-case keys, so the same exact-match rule applies. Either one
     * stays 0 when the JSON spells it differently.
     */
    @SerializedName("WEEK")
    @Expose
    private int week;
    @SerializedName("YEAR")
    @Expose
    private int year;

    /**
     * Each setter from here on accepts any value, including negative numbers and null strings, and
     * stores it unchanged.
     */
    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public String getCompletionRemark() {
        return completionRemark;
    }

    public void setCompletionRemark(String completionRemark) {
        this.completionRemark = completionRemark;
    }

    public String getDateToVisit() {
        return dateToVisit;
    }

    public void setDateToVisit(String dateToVisit) {
        this.dateToVisit = dateToVisit;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getDayOfVisit() {
        return dayOfVisit;
    }

    public void setDayOfVisit(String dayOfVisit) {
        this.dayOfVisit = dayOfVisit;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public int getExpectedWeekVisits() {
        return expectedWeekVisits;
    }

    public void setExpectedWeekVisits(int expectedWeekVisits) {
        this.expectedWeekVisits = expectedWeekVisits;
    }

    public int getExpectedWeekVisitsCount() {
        return expectedWeekVisitsCount;
    }

    public void setExpectedWeekVisitsCount(int expectedWeekVisitsCount) {
        this.expectedWeekVisitsCount = expectedWeekVisitsCount;
    }

    public String getHumanDuration() {
        return humanDuration;
    }

    public void setHumanDuration(String humanDuration) {
        this.humanDuration = humanDuration;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMerchandizerUserID() {
        return merchandizerUserID;
    }

    public void setMerchandizerUserID(int merchandizerUserID) {
        this.merchandizerUserID = merchandizerUserID;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public int getOutletID() {
        return outletID;
    }

    public void setOutletID(int outletID) {
        this.outletID = outletID;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public double getOutletOrders() {
        return outletOrders;
    }

    public void setOutletOrders(double outletOrders) {
        this.outletOrders = outletOrders;
    }

    public double getOutletSales() {
        return outletSales;
    }

    public void setOutletSales(double outletSales) {
        this.outletSales = outletSales;
    }

    public String getOutletType() {
        return outletType;
    }

    public void setOutletType(String outletType) {
        this.outletType = outletType;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public int getPlanOutletID() {
        return planOutletID;
    }

    public void setPlanOutletID(int planOutletID) {
        this.planOutletID = planOutletID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStartTimeLocalTime() {
        return startTimeLocalTime;
    }

    public void setStartTimeLocalTime(String startTimeLocalTime) {
        this.startTimeLocalTime = startTimeLocalTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusID() {
        return statusID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public String getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(String stopMinute) {
        this.stopMinute = stopMinute;
    }

    public String getStopTimeLocalTime() {
        return stopTimeLocalTime;
    }

    public void setStopTimeLocalTime(String stopTimeLocalTime) {
        this.stopTimeLocalTime = stopTimeLocalTime;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getTotAnswers() {
        return totAnswers;
    }

    public void setTotAnswers(int totAnswers) {
        this.totAnswers = totAnswers;
    }

    public int getTotVisits() {
        return totVisits;
    }

    public void setTotVisits(int totVisits) {
        this.totVisits = totVisits;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
