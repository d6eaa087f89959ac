/*
 * Gathers a whole report: grand totals for visits, completion, sales, orders, expected visits,
 * durations and distance; the search terms, dates and year; a list of outlets; and a list of
 * per-day groups, each holding line items and a summary. Every value is a plain field with a
 * getter and setter, and none is worked out from the lists. The grand totals therefore stay
 * whatever was last set, even if arrGroupsOfDaysWorked is replaced.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_OutletVisitsMother {
    /**
     * Fields are package-private, so code in this package may set them directly without the
     * setters; each total reads 0, 0.0 or null until assigned.
     */
    int GrandTotalVisits;
    int GrandTotalCompleted;
    double GrandTotalSales;
    int GrandTotalExpectedVisits;
    int GrandTotalExpectedVisitsCount;
    String GrandTotalAvgHumanDuration;
    String GrandTotalHumanDuration;
    /**
     * Durations here are longs, wider than the int DurationInSeconds fields in the day holders.
     * The average is also a long, so it can hold only whole values, and any fraction must be
     * dropped before it is set.
     */
    long GrandTotalDurationWorked;
    long GrandTotalAvgDurationWorked;
    /**
     * Text, matching the String distance fields in the day holders, so it cannot be summed without
     * parsing.
     */
    String GrandTotalDistance;
    boolean blnIsAGTUser;
    /**
     * Not derived from the size of arrGroupsOfDaysWorked; it stays 0 until setTotalDaysWorked
     * runs, even when groups are present.
     */
    int TotalDaysWorked;
    double GrandTotalOrders;
    /**
     * strSearchTerms, strStartDate, strEndDate and intYear are stored as given. The date strings
     * are not parsed or compared here, so an end date earlier than the start date is kept as it
     * is.
     */
    String strSearchTerms;
    String strStartDate;
    String strEndDate;
    int intYear;


    /**
     * Both lists start null, and the setters store the reference passed in rather than a copy, so
     * later changes the caller makes to that list show through the getters.
     */
    ArrayList<HolderOutlets>arrOutlets;
    ArrayList<Holder_OutletVisitsGroupWithDetail>arrGroupsOfDaysWorked;

    public int getGrandTotalVisits() {
        return GrandTotalVisits;
    }

    public int getGrandTotalCompleted() {
        return GrandTotalCompleted;
    }

    public double getGrandTotalSales() {
        return GrandTotalSales;
    }

    public int getGrandTotalExpectedVisits() {
        return GrandTotalExpectedVisits;
    }

    public int getGrandTotalExpectedVisitsCount() {
        return GrandTotalExpectedVisitsCount;
    }

    public String getGrandTotalAvgHumanDuration() {
        return GrandTotalAvgHumanDuration;
    }

    public String getGrandTotalHumanDuration() {
        return GrandTotalHumanDuration;
    }

    public ArrayList<Holder_OutletVisitsGroupWithDetail> getArrGroupsOfDaysWorked() {
        return arrGroupsOfDaysWorked;
    }

    public long getGrandTotalDurationWorked() {
        return GrandTotalDurationWorked;
    }

    public long getGrandTotalAvgDurationWorked() {
        return GrandTotalAvgDurationWorked;
    }

    public ArrayList<HolderOutlets> getArrOutlets() {
        return arrOutlets;
    }

    public String getGrandTotalDistance() {
        return GrandTotalDistance;
    }

    public boolean isBlnIsAGTUser() {
        return blnIsAGTUser;
    }

    public int getTotalDaysWorked() {
        return TotalDaysWorked;
    }

    public double getGrandTotalOrders() {
        return GrandTotalOrders;
    }

    public String getStrSearchTerms() {
        return strSearchTerms;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public int getIntYear() {
        return intYear;
    }

    public void setGrandTotalVisits(int grandTotalVisits) {
        GrandTotalVisits = grandTotalVisits;
    }

    public void setGrandTotalCompleted(int grandTotalCompleted) {
        GrandTotalCompleted = grandTotalCompleted;
    }

    public void setGrandTotalSales(double grandTotalSales) {
        GrandTotalSales = grandTotalSales;
    }

    public void setGrandTotalExpectedVisits(int grandTotalExpectedVisits) {
        GrandTotalExpectedVisits = grandTotalExpectedVisits;
    }

    public void setGrandTotalExpectedVisitsCount(int grandTotalExpectedVisitsCount) {
        GrandTotalExpectedVisitsCount = grandTotalExpectedVisitsCount;
    }

    public void setGrandTotalAvgHumanDuration(String grandTotalAvgHumanDuration) {
        GrandTotalAvgHumanDuration = grandTotalAvgHumanDuration;
    }

    public void setGrandTotalHumanDuration(String grandTotalHumanDuration) {
        GrandTotalHumanDuration = grandTotalHumanDuration;
    }

    public void setArrGroupsOfDaysWorked(ArrayList<Holder_OutletVisitsGroupWithDetail> arrGroupsOfDaysWorked) {
        this.arrGroupsOfDaysWorked = arrGroupsOfDaysWorked;
    }

    public void setGrandTotalDurationWorked(long grandTotalDurationWorked) {
        GrandTotalDurationWorked = grandTotalDurationWorked;
    }

    public void setGrandTotalAvgDurationWorked(long grandTotalAvgDurationWorked) {
        GrandTotalAvgDurationWorked = grandTotalAvgDurationWorked;
    }

    public void setArrOutlets(ArrayList<HolderOutlets> arrOutlets) {
        this.arrOutlets = arrOutlets;
    }

    public void setGrandTotalDistance(String grandTotalDistance) {
        GrandTotalDistance = grandTotalDistance;
    }

    public void setBlnIsAGTUser(boolean blnIsAGTUser) {
        this.blnIsAGTUser = blnIsAGTUser;
    }

    public void setTotalDaysWorked(int totalDaysWorked) {
        TotalDaysWorked = totalDaysWorked;
    }

    public void setGrandTotalOrders(double grandTotalOrders) {
        GrandTotalOrders = grandTotalOrders;
    }

    public void setStrSearchTerms(String strSearchTerms) {
        this.strSearchTerms = strSearchTerms;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public void setIntYear(int intYear) {
        this.intYear = intYear;
    }
}
