/*
 * Carries one outlet entry within a day's list of visits as a flat record: plan, outlet, company
 * and user IDs, the day, week, month and position it falls on, location, time strings, durations
 * and several order and sales amounts. Each field has a plain getter and setter, and no method
 * computes, checks or links one field from another. Whoever fills an instance must therefore set
 * every related value itself, such as both a duration number and its text form. Lists of these
 * records are held per day by Holder_OutletVisitsGroupWithDetail beside a
 * Holder_OutletVisitsDaySummary.
 */
package com.cynevio.fieldmetrics.pojos;

/**
 * Fields have no access modifier, so classes in this package can read or write them directly and
 * bypass the setters. No constructor is declared, so an unset int reads 0, a double 0.0, a String
 * null and the boolean false, which means an ID of 0 cannot be told apart from one never set.
 */
public class Holder_OutletVisitsDayLineItems {
    int Unique_row_id;
    String dayName;
    int PlanID;
    int PlanOutletID;
    int OutletID;

    String OutletName;
    /**
     * Stored as given with no range check, and nothing here keeps positions unique or gapless
     * across the records of one day.
     */
    int PositionInDay;
    int CompanyID;
    int StatusID;
    /**
     * Held as a String, so any numeric use, such as comparing or summing minutes, needs parsing by
     * the caller.
     */
    String StopMinute;
    int MonthIndex;
    /**
     * Holder_OutletVisitsMother has its own flag of the same name; the two are separate fields and
     * nothing here copies one into the other.
     */
    boolean blnIsAGTUser;

    /**
     * totVisits and completed are set independently; nothing derives one from the other or keeps
     * completed at or below totVisits.
     */
    int totVisits;
    int completed;
    String DateToVisit;
    int Week;
    int Year;
    /**
     * The STATUS text and the int StatusID are separate fields, so changing one through its setter
     * leaves the other as it was.
     */
    String STATUS;
    String OutletType;
    String Locality;
    String Province;
    /**
     * Latitude and Longitude default to 0.0, itself a valid coordinate, so the value alone cannot
     * show whether a position was ever set.
     */
    double Latitude;
    double Longitude;

    String TeamName;
    /**
     * Stored as text only; no time field in this class is converted using it.
     */
    String Timezone;
    String StartTimeLocalTime;
    String StopTimeLocalTime;
    String CompletionRemark;

    /**
     * StartTimeONLY and EndTimeONLY are not derived from the local time strings above, so each
     * must be filled on its own.
     */
    String StartTimeONLY;
    String EndTimeONLY;
    int dayIndex;

    /**
     * An int, while DurationInSecondsFullDay is a double and HumanDuration a String. None is
     * computed from another here, so a change to one duration needs the others set to match.
     */
    int DurationInSeconds;
    double DurationInSecondsFullDay;
    /**
     * Held as a String, as are the distance fields on the day summary and the grand total, so
     * totalling distances needs parsing outside this class.
     */
    String DistanceFromPreviousOutlet;

    int TotAnswers;
    String HumanDuration;
    /**
     * Orders/Sales, OutletOrders/outletSales and DaysOrders/DaySales are six independent doubles.
     * No getter sums or copies between them, so the per-day amounts are not rebuilt from the
     * per-outlet ones.
     */
    double Orders;
    double Sales;

    double outletSales;


    double OutletOrders;

    int MerchandizerUserID;
    String DayOfVisit;

    /**
     * ExpectedWeekVisits and ExpectedWeekVisitsCount are two independent ints; neither setter
     * updates the other.
     */
    int ExpectedWeekVisits;
    int ExpectedWeekVisitsCount;
    String DisplayName;

    double DaysOrders;
    double DaySales;


    public int getUnique_row_id() {
        return Unique_row_id;
    }

    public String getDayName() {
        return dayName;
    }

    public int getPlanID() {
        return PlanID;
    }

    public int getPlanOutletID() {
        return PlanOutletID;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getOutletName() {
        return OutletName;
    }

    public int getPositionInDay() {
        return PositionInDay;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public int getStatusID() {
        return StatusID;
    }

    public String getStopMinute() {
        return StopMinute;
    }

    public int getMonthIndex() {
        return MonthIndex;
    }

    public boolean isBlnIsAGTUser() {
        return blnIsAGTUser;
    }

    public int getTotVisits() {
        return totVisits;
    }

    public int getCompleted() {
        return completed;
    }

    public String getDateToVisit() {
        return DateToVisit;
    }

    public int getWeek() {
        return Week;
    }

    public int getYear() {
        return Year;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getOutletType() {
        return OutletType;
    }

    public String getLocality() {
        return Locality;
    }

    public String getProvince() {
        return Province;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getTimezone() {
        return Timezone;
    }

    public String getStartTimeLocalTime() {
        return StartTimeLocalTime;
    }

    public String getStopTimeLocalTime() {
        return StopTimeLocalTime;
    }

    public String getCompletionRemark() {
        return CompletionRemark;
    }

    public String getStartTimeONLY() {
        return StartTimeONLY;
    }

    public String getEndTimeONLY() {
        return EndTimeONLY;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getDurationInSeconds() {
        return DurationInSeconds;
    }

    public double getDurationInSecondsFullDay() {
        return DurationInSecondsFullDay;
    }

    public String getDistanceFromPreviousOutlet() {
        return DistanceFromPreviousOutlet;
    }

    public int getTotAnswers() {
        return TotAnswers;
    }

    public String getHumanDuration() {
        return HumanDuration;
    }

    public double getOrders() {
        return Orders;
    }

    public double getSales() {
        return Sales;
    }

    public double getOutletSales() {
        return outletSales;
    }

    public double getOutletOrders() {
        return OutletOrders;
    }

    public int getMerchandizerUserID() {
        return MerchandizerUserID;
    }

    public String getDayOfVisit() {
        return DayOfVisit;
    }

    public int getExpectedWeekVisits() {
        return ExpectedWeekVisits;
    }

    public int getExpectedWeekVisitsCount() {
        return ExpectedWeekVisitsCount;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public double getDaysOrders() {
        return DaysOrders;
    }

    public double getDaySales() {
        return DaySales;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field. Setters whose parameter matches the field name exactly, such as
     * setDayName, use this. so that they do not assign the parameter to itself.
     */
    public void setUnique_row_id(int unique_row_id) {
        Unique_row_id = unique_row_id;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public void setPlanOutletID(int planOutletID) {
        PlanOutletID = planOutletID;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public void setPositionInDay(int positionInDay) {
        PositionInDay = positionInDay;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setStatusID(int statusID) {
        StatusID = statusID;
    }

    public void setStopMinute(String stopMinute) {
        StopMinute = stopMinute;
    }

    public void setMonthIndex(int monthIndex) {
        MonthIndex = monthIndex;
    }

    public void setBlnIsAGTUser(boolean blnIsAGTUser) {
        this.blnIsAGTUser = blnIsAGTUser;
    }

    public void setTotVisits(int totVisits) {
        this.totVisits = totVisits;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setDateToVisit(String dateToVisit) {
        DateToVisit = dateToVisit;
    }

    public void setWeek(int week) {
        Week = week;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setOutletType(String outletType) {
        OutletType = outletType;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public void setTimezone(String timezone) {
        Timezone = timezone;
    }

    public void setStartTimeLocalTime(String startTimeLocalTime) {
        StartTimeLocalTime = startTimeLocalTime;
    }

    public void setStopTimeLocalTime(String stopTimeLocalTime) {
        StopTimeLocalTime = stopTimeLocalTime;
    }

    public void setCompletionRemark(String completionRemark) {
        CompletionRemark = completionRemark;
    }

    public void setStartTimeONLY(String startTimeONLY) {
        StartTimeONLY = startTimeONLY;
    }

    public void setEndTimeONLY(String endTimeONLY) {
        EndTimeONLY = endTimeONLY;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        DurationInSeconds = durationInSeconds;
    }

    public void setDurationInSecondsFullDay(double durationInSecondsFullDay) {
        DurationInSecondsFullDay = durationInSecondsFullDay;
    }

    public void setDistanceFromPreviousOutlet(String distanceFromPreviousOutlet) {
        DistanceFromPreviousOutlet = distanceFromPreviousOutlet;
    }

    public void setTotAnswers(int totAnswers) {
        TotAnswers = totAnswers;
    }

    public void setHumanDuration(String humanDuration) {
        HumanDuration = humanDuration;
    }

    public void setOrders(double orders) {
        Orders = orders;
    }

    public void setSales(double sales) {
        Sales = sales;
    }

    public void setOutletSales(double outletSales) {
        this.outletSales = outletSales;
    }

    public void setOutletOrders(double outletOrders) {
        OutletOrders = outletOrders;
    }

    public void setMerchandizerUserID(int merchandizerUserID) {
        MerchandizerUserID = merchandizerUserID;
    }

    public void setDayOfVisit(String dayOfVisit) {
        DayOfVisit = dayOfVisit;
    }

    public void setExpectedWeekVisits(int expectedWeekVisits) {
        ExpectedWeekVisits = expectedWeekVisits;
    }

    public void setExpectedWeekVisitsCount(int expectedWeekVisitsCount) {
        ExpectedWeekVisitsCount = expectedWeekVisitsCount;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setDaysOrders(double daysOrders) {
        DaysOrders = daysOrders;
    }

    public void setDaySales(double daySales) {
        DaySales = daySales;
    }
}
