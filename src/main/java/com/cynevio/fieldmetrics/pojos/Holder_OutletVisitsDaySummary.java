/*
 * Holds the totals for one day of visits: counts per visit status, the overall visit count, the
 * user, several day and date keys, durations, orders, sales and expected-visit figures. It is a
 * plain data holder with package-private fields and a getter and setter for each. Nothing in it
 * counts, sums or cross-checks the values, so the code that builds it must set each total itself.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_OutletVisitsDaySummary {
    /**
     * Completed, NotStarted, Cancelled, OutletClosed, InProgress, NotCompleted and Other are
     * stored separately from TotVisits, and nothing here checks that they add up to it. Setting
     * Completed to 3 and Cancelled to 2 leaves TotVisits at 0 until setTotVisits is called.
     */
    int Completed;
    int NotStarted;
    int Cancelled;
    int OutletClosed;
    int InProgress;
    int NotCompleted;
    int Other;
    int TotVisits;
    String DayName;
    String DayOfVisit;
    int MerchandizerUserID;
    /**
     * DayIndex, DayOfWeek and DayOfWeekNumber are three separate ints with no link between them,
     * and all read 0 until set.
     */
    int DayIndex;


    /**
     * Spelled Monthindex with a lower-case i, so its accessors are getMonthindex and
     * setMonthindex, unlike getMonthIndex on the line items.
     */
    int Monthindex;
    int Year;
    int DayOfWeek;

    int DayOfWeekNumber;
    /**
     * DurationInSeconds, HumanDuration and AvgHumanDuration are independent. The text forms are
     * not produced from the number here, so an update to one needs the others set too.
     */
    int DurationInSeconds;
    String HumanDuration;
    double Orders;
    double Sales;
    String AvgHumanDuration;
    int ExpectedWeekVisits;
    int ExpectedWeekVisitsCount;
    /**
     * Kept as text, like the line items' distance field, so no arithmetic is done on it here.
     */
    String DistFromPrevOutlet;

    public int getCompleted() {
        return Completed;
    }

    public int getNotStarted() {
        return NotStarted;
    }

    public int getCancelled() {
        return Cancelled;
    }

    public int getOutletClosed() {
        return OutletClosed;
    }

    public int getInProgress() {
        return InProgress;
    }

    public int getNotCompleted() {
        return NotCompleted;
    }

    public int getOther() {
        return Other;
    }

    public int getTotVisits() {
        return TotVisits;
    }

    public String getDayName() {
        return DayName;
    }

    public String getDayOfVisit() {
        return DayOfVisit;
    }

    public int getDayIndex() {
        return DayIndex;
    }

    public int getMonthindex() {
        return Monthindex;
    }

    public int getYear() {
        return Year;
    }

    public int getDayOfWeek() {
        return DayOfWeek;
    }

    public int getDayOfWeekNumber() {
        return DayOfWeekNumber;
    }

    public int getDurationInSeconds() {
        return DurationInSeconds;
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

    public String getAvgHumanDuration() {
        return AvgHumanDuration;
    }

    public int getExpectedWeekVisits() {
        return ExpectedWeekVisits;
    }

    public int getExpectedWeekVisitsCount() {
        return ExpectedWeekVisitsCount;
    }

    public int getMerchandizerUserID() {
        return MerchandizerUserID;
    }

    public String getDistFromPrevOutlet() {
        return DistFromPrevOutlet;
    }


    public void setCompleted(int completed) {
        Completed = completed;
    }

    public void setNotStarted(int notStarted) {
        NotStarted = notStarted;
    }

    public void setCancelled(int cancelled) {
        Cancelled = cancelled;
    }

    public void setOutletClosed(int outletClosed) {
        OutletClosed = outletClosed;
    }

    public void setInProgress(int inProgress) {
        InProgress = inProgress;
    }

    public void setNotCompleted(int notCompleted) {
        NotCompleted = notCompleted;
    }

    public void setOther(int other) {
        Other = other;
    }

    public void setTotVisits(int totVisits) {
        TotVisits = totVisits;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public void setDayOfVisit(String dayOfVisit) {
        DayOfVisit = dayOfVisit;
    }

    public void setMonthindex(int monthindex) {
        Monthindex = monthindex;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setDayOfWeek(int dayOfWeek) {
        DayOfWeek = dayOfWeek;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        DurationInSeconds = durationInSeconds;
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

    public void setAvgHumanDuration(String avgHumanDuration) {
        AvgHumanDuration = avgHumanDuration;
    }

    public void setExpectedWeekVisits(int expectedWeekVisits) {
        ExpectedWeekVisits = expectedWeekVisits;
    }

    public void setExpectedWeekVisitsCount(int expectedWeekVisitsCount) {
        ExpectedWeekVisitsCount = expectedWeekVisitsCount;
    }

    public void setMerchandizerUserID(int merchandizerUserID) {
        MerchandizerUserID = merchandizerUserID;
    }

    /**
     * The setters appear in a different order from the getters, but each only assigns its own
     * field, so the order of calls does not matter.
     */
    public void setDayIndex(int dayIndex) {
        DayIndex = dayIndex;
    }

    public void setDistFromPrevOutlet(String distFromPrevOutlet) {
        DistFromPrevOutlet = distFromPrevOutlet;
    }

    public void setDayOfWeekNumber(int dayOfWeekNumber) {
        DayOfWeekNumber = dayOfWeekNumber;
    }

}
