package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDayLineItems;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDaySummary;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsGroupWithDetail;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;
import java.util.ArrayList;

public class FieldMetricsDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public Holder_OutletVisitsMother fetchOutletVisitsMother(int monthIndex, int year, String strSearchTerms) {
        String currStartTime = "", currStopTime = "", dateOfVisit = "", dateName = "";
        int currOutletID = 0, monthIndex1 = 0, dayIndex1 = 0;
        double currDayDistance = 0, grandDistance = 0;
        long currentDayDurationContiguous = 0;
        int totalDaysWorked = 0;

        Holder_OutletVisitsMother holder_outletVisitsMother = new Holder_OutletVisitsMother();
        ArrayList<Holder_OutletVisitsGroupWithDetail> arrGroupsOfDaysWorked = new ArrayList<Holder_OutletVisitsGroupWithDetail>();
        Holder_OutletVisitsGroupWithDetail groupedMonth = new Holder_OutletVisitsGroupWithDetail();

        Context ctx = baseFieldMetrics.getAppContext();

        ArrayList<Holder_OutletVisitsDayLineItems> arrLineItemsForTheMonth = new ArrayList<Holder_OutletVisitsDayLineItems>();
        Holder_OutletVisitsDayLineItems line_item = new Holder_OutletVisitsDayLineItems();
        Holder_OutletVisitsDayLineItems last_line_item = new Holder_OutletVisitsDayLineItems();
        Holder_OutletVisitsDaySummary daySummary;
        ArrayList<Holder_OutletVisitsDayLineItems> arrLineItems = new ArrayList<>();

        String startdate = "", enddate = "", previousDateOfVisit = "", previousDateOfVisitStartEnd = "",
                merchandizerUserID = SupportRoutines.getMerchandizerUserId(ctx), companyID = SupportRoutines.getCompanyId(ctx);
        boolean doesRecordExist = false, blnHasContiguousTimeAtOutlet = false, hasSearchTerms = false, blnIsAGTUser = false;

        int totalVisits = 0, totalCompleted = 0, grandTotalCompleted = 0, grandTotalVisits = 0,
                grandTotalExpectedVisits = 0, grandTotalExpectedVisitsCount = 0;
        int currentWeeksTotalVisitsCount = 0, currentWeeksTotalExpectedVisits = 0;
        long grandTotalDurationWorked = 0, grandTotalDurationForAvg = 0,
                grandTotalAvgDurationForAvg = 0, grandTotalAvgDurationWorked = 0;

        Cursor cursor = null;
        String grandTotalAvgHumanDuration = "0seconds";
        double grandTotalOrders = 0, grandTotalSales = 0;


        try {
            this.database = this.getReadableDatabase();

            hasSearchTerms = SupportRoutines.hasSearchTerms(strSearchTerms);
            if (!hasSearchTerms) {
                strSearchTerms = "";
            }

            if (monthIndex == 0) {

                if (hasSearchTerms) {
                    String murrr = "%" + strSearchTerms + "%";

                    cursor = this.database.rawQuery("Select * from OutletVisits Where  Year=? "
                                    + " and MerchandizerUserID=? and CompanyID=? and (lower(OutletName) like ? or OutletID like ? ) order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc ",
                            new String[]{String.valueOf(year), merchandizerUserID, companyID, murrr, murrr});
                } else {
                    cursor = this.database.rawQuery("Select * from OutletVisits Where  Year=? "
                                    + " and MerchandizerUserID=? and CompanyID=? order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc ",
                            new String[]{String.valueOf(year), merchandizerUserID, companyID});
                }

            } else {

                if (hasSearchTerms) {
                    String murrr = "%" + strSearchTerms + "%";

                    cursor = this.database.rawQuery("Select * from OutletVisits Where MonthIndex=? and "
                                    + " Year=? and MerchandizerUserID=? and CompanyID=? " +
                                    "and (Lower(OutletName) like ? or OutletID like ?) order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc",
                            new String[]{String.valueOf(monthIndex), String.valueOf(year), merchandizerUserID, companyID, murrr, murrr});
                } else {

                    cursor = this.database.rawQuery("Select * from OutletVisits Where MonthIndex=? and "
                                    + " Year=? and MerchandizerUserID=? and CompanyID=? order by DayOfVisit"
                                    + " desc, StartTimeLocalTime asc",
                            new String[]{String.valueOf(monthIndex), String.valueOf(year), merchandizerUserID, companyID});
                }
            }


            if (this.database != null) {

                if (monthIndex == 3) {
                    Log.d("TALVEN", "fetchOutletVisits: ");
                }

                if (cursor.moveToFirst()) {
                    doesRecordExist = true;

                    int counter = 0;

                    /**
                     * Process Grand Monthly totals
                     */
                    int rowcounts = cursor.getCount();
                    line_item = new Holder_OutletVisitsDayLineItems();

                    previousDateOfVisit = cursor.getString(cursor.getColumnIndex("DayOfVisit"));
                    cursor.getInt(cursor.getColumnIndex("Week"));

                    holder_outletVisitsMother.setStrEndDate(previousDateOfVisit);
                    previousDateOfVisitStartEnd = previousDateOfVisit;
                    currOutletID = cursor.getInt(cursor.getColumnIndex("OutletID"));

                    double previousLatitude = 0, previousLongitude = 0;
                    double grandTotalDaySales = 0, grandTotalDayOrders = 0;
                    int dayVisitCount = 0, dayAnsweredCount = 0;
                    int pos_in_day = 1;
                    boolean blnIsFirstOutletOfDay = true;
                    totalDaysWorked = 1;
                    blnHasContiguousTimeAtOutlet = true;

                    /**
                     * Process each day's day summary items and each day summary's line items from
                     * the first till last.
                     */
                    while (counter < rowcounts) {
                        dateOfVisit = cursor.getString(cursor.getColumnIndex("DayOfVisit"));

                        currOutletID = cursor.getInt(cursor.getColumnIndex("OutletID"));
                        String _currOutletName = cursor.getString(cursor.getColumnIndex("OutletName"));
                        String currOutletStatusName = cursor.getString(cursor.getColumnIndex("STATUS"));
                        double currOutletSales = cursor.getDouble(cursor.getColumnIndex("OutletSales"));
                        double currOutletOrders = cursor.getDouble(cursor.getColumnIndex("OutletOrders"));
                        int totVisits = cursor.getInt(cursor.getColumnIndex("TotVisits"));
                        int currOutletStaus = cursor.getInt(cursor.getColumnIndex("StatusID"));
                        int totAnswersCount = cursor.getInt(cursor.getColumnIndex("TotAnswers"));
                        int muTotAnswers = cursor.getInt(cursor.getColumnIndex("Completed"));
                        dayIndex1 = cursor.getInt(cursor.getColumnIndex("DayIndex"));
                        dateName = cursor.getString(cursor.getColumnIndex("DayName"));
                        int eWVs = cursor.getInt(cursor.getColumnIndex("ExpectedWeekVisits"));
                        int eWVsC = cursor.getInt(cursor.getColumnIndex("ExpectedWeekVisitsCount"));
                        double OutletSales = cursor.getDouble(cursor.getColumnIndex("OutletSales"));
                        double OutletOrders = cursor.getDouble(cursor.getColumnIndex("OutletOrders"));

                        grandTotalDayOrders += OutletOrders;
                        grandTotalOrders += OutletOrders;
                        grandTotalDaySales += OutletSales;
                        grandTotalSales += OutletSales;

                        if (grandTotalDayOrders > 0 || grandTotalDaySales > 0) {
                            blnIsAGTUser = true;
                        }
                        currentWeeksTotalVisitsCount += eWVs;
                        currentWeeksTotalExpectedVisits += eWVsC;
                        dayVisitCount++;
                        if (totAnswersCount > 0) {
                            dayAnsweredCount++;
                        }

                        monthIndex1 = cursor.getInt(cursor.getColumnIndex("MonthIndex"));
                        String cursorStopTimeLocalTime = cursor.getString(cursor.getColumnIndex("StopTimeLocalTime"));

                        int currdayDuration = cursor.getInt(cursor.getColumnIndex("DurationInSeconds"));
                        currentDayDurationContiguous += currdayDuration;
                        grandTotalDurationForAvg += currdayDuration;

                        String tempHumanDuration = SupportRoutines.formatDuration(currdayDuration * 1000);
                        if (currdayDuration != 0) {
                        } else {
                            tempHumanDuration = "0secs";
                        }

                        String province = cursor.getString(cursor.getColumnIndex("Province"));
                        String locality = cursor.getString(cursor.getColumnIndex("Locality"));
                        double currLongitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                        double currLatitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                        String completionRemark = cursor.getString(cursor.getColumnIndex("CompletionRemark"));
                        String rowStartTime = cursor.getString(cursor.getColumnIndex("StartTimeLocalTime"));


                        if (counter == 0 || !blnHasContiguousTimeAtOutlet) {
                            if (counter == 0) {
                                currStartTime = rowStartTime;
                            } else if (currOutletStaus == 4) {
                                currStartTime = rowStartTime;
                                currStopTime = currStartTime;
                                blnHasContiguousTimeAtOutlet = true;
                            }
                        }
                        if (currdayDuration > 0) {
                            currStopTime = last_line_item.getStopTimeLocalTime();
                        }

                        if (dateOfVisit.compareToIgnoreCase(previousDateOfVisitStartEnd) != 0) {

                            /**
                             * A new day starts: close the summary of the previous day
                             */
                            totalDaysWorked++;
                            try {
                                daySummary = new Holder_OutletVisitsDaySummary();

                                /**
                                 * Get summary info about the previous date
                                 */
                                totalVisits = line_item.getTotVisits();
                                totalCompleted = line_item.getCompleted();
                                long contiguousDur = 0;
                                String durContiguousHuman = null;
                                String avgDurContiguousHuman = null;
                                try {
                                    long avgdurationContiguous;
                                    if (currDayDistance > 0) {
                                        contiguousDur = SupportRoutines.getTimeDifferenceSeconds(currStartTime, currStopTime);
                                        avgdurationContiguous = currentDayDurationContiguous / totalVisits;
                                    } else {
                                        avgdurationContiguous = 0;
                                    }

                                    durContiguousHuman = SupportRoutines.formatDuration(contiguousDur);
                                    long totalSeconds = avgdurationContiguous * 1000;
                                    avgDurContiguousHuman = SupportRoutines.formatDuration(totalSeconds);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                grandTotalDurationWorked += contiguousDur;

                                //Add top part of date nested objects
                                Double outletSalesForTheDay = line_item.getDaySales();
                                Double orderSalesForTheDay = line_item.getDaysOrders();

                                daySummary.setExpectedWeekVisits(currentWeeksTotalVisitsCount);
                                daySummary.setExpectedWeekVisitsCount(currentWeeksTotalExpectedVisits);
                                grandTotalExpectedVisits += currentWeeksTotalVisitsCount;
                                grandTotalExpectedVisitsCount += currentWeeksTotalExpectedVisits;

                                daySummary.setTotVisits(line_item.getTotVisits());
                                grandTotalVisits += line_item.getTotVisits();
                                daySummary.setCompleted(line_item.getCompleted());
                                grandTotalCompleted += line_item.getCompleted();
                                daySummary.setHumanDuration(durContiguousHuman);
                                daySummary.setAvgHumanDuration(avgDurContiguousHuman);

                                daySummary.setSales(outletSalesForTheDay);
                                daySummary.setOrders(orderSalesForTheDay);

                                daySummary.setDayName(line_item.getDayName());
                                daySummary.setDayIndex(line_item.getDayIndex());
                                daySummary.setMonthindex(line_item.getMonthIndex());

                                String distanceOfprevOutletToDayFirstOutlet = SupportRoutines.formatDistance(currDayDistance);
                                grandDistance += currDayDistance;
                                daySummary.setDistFromPrevOutlet(distanceOfprevOutletToDayFirstOutlet);

                                groupedMonth.setDaySummary(daySummary);

                                groupedMonth.setDayLineItems(arrLineItemsForTheMonth);
                                arrGroupsOfDaysWorked.add(groupedMonth);
                                groupedMonth = new Holder_OutletVisitsGroupWithDetail();

                                arrLineItemsForTheMonth = new ArrayList<Holder_OutletVisitsDayLineItems>();

                                if (currdayDuration != 0) {
                                    currStartTime = rowStartTime;
                                    blnHasContiguousTimeAtOutlet = true;
                                } else {
                                    currStartTime = "";
                                    blnHasContiguousTimeAtOutlet = false;
                                }
                                currDayDistance = 0;
                                currentDayDurationContiguous = 0;
                                grandTotalDaySales = currOutletSales;
                                grandTotalDayOrders = currOutletOrders;
                                dayVisitCount = 1;
                                dayAnsweredCount = 1;
                                pos_in_day = 1;
                                currentWeeksTotalExpectedVisits = 0;
                                currentWeeksTotalVisitsCount = 0;
                                blnIsFirstOutletOfDay = true;

                            } catch (Exception e) {
                                e.printStackTrace();
                                pos_in_day = 1;
                                blnIsFirstOutletOfDay = true;
                            }
                            /**
                             * End of different day condition
                             */
                        }


                        /**
                         * Process contiguous entries
                         */
                        String distanceFromPreviousOutlet;
                        if (!blnIsFirstOutletOfDay) {
                            Location locCurrent = new Location("Curr");
                            locCurrent.setLatitude(currLatitude);
                            locCurrent.setLongitude(currLongitude);

                            Location locPrev = new Location("Prev");
                            locPrev.setLatitude(previousLatitude);
                            locPrev.setLongitude(previousLongitude);

                            double distance = locCurrent.distanceTo(locPrev);
                            if (totAnswersCount == 0) { //No Answers by MOBILE rep. So. Ignore
                                distance = 0;
                            }
                            distanceFromPreviousOutlet = SupportRoutines.formatDistance(distance, 0);
                            currDayDistance += distance;

                        } else {
                            distanceFromPreviousOutlet = "0m";
                            currDayDistance = 0;
                            currentDayDurationContiguous = 0;
                            currentWeeksTotalVisitsCount = 0;
                            blnIsFirstOutletOfDay = false;
                        }

                        /**
                         * Add each day's line item for the month
                         */
                        line_item = new Holder_OutletVisitsDayLineItems();

                        line_item.setSales(currOutletSales);
                        line_item.setOrders(currOutletOrders);

                        line_item.setOutletID(currOutletID);
                        line_item.setOutletName(_currOutletName);

                        line_item.setPositionInDay(pos_in_day);
                        try {
                            String startTimeOnly = SupportRoutines.extractTime(rowStartTime);
                            line_item.setStartTimeLocalTime(rowStartTime);
                            line_item.setStartTimeONLY(startTimeOnly);
                            line_item.setEndTimeONLY(SupportRoutines.extractTime(cursorStopTimeLocalTime));
                            line_item.setStopTimeLocalTime(cursorStopTimeLocalTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        line_item.setHumanDuration(tempHumanDuration);
                        line_item.setProvince(province);
                        line_item.setLocality(locality);
                        line_item.setLongitude(currLongitude);
                        line_item.setLatitude(currLatitude);

                        line_item.setDistanceFromPreviousOutlet(distanceFromPreviousOutlet);

                        line_item.setCompletionRemark(completionRemark);
                        line_item.setSTATUS(currOutletStatusName);
                        line_item.setStatusID(currOutletStaus);

                        line_item.setTotVisits(totVisits);
                        line_item.setCompleted(muTotAnswers);

                        line_item.setExpectedWeekVisits(eWVs);
                        line_item.setExpectedWeekVisitsCount(eWVsC);

                        if (hasSearchTerms) {
                            line_item.setTotVisits(dayVisitCount);
                            line_item.setCompleted(dayAnsweredCount);
                            line_item.setExpectedWeekVisits(eWVs);
                            line_item.setExpectedWeekVisitsCount(eWVsC);
                        }
                        line_item.setDayIndex(dayIndex1);
                        line_item.setDayOfVisit(dateOfVisit);
                        line_item.setDayName(dateName);
                        line_item.setOutletSales(OutletSales);
                        line_item.setOutletOrders(OutletOrders);
                        line_item.setMonthIndex(monthIndex1);
                        line_item.setDaySales(grandTotalDaySales);
                        line_item.setDaysOrders(grandTotalDayOrders);
                        line_item.setPositionInDay(pos_in_day);
                        arrLineItemsForTheMonth.add(line_item);

                        new Holder_OutletVisitsDayLineItems();
                        pos_in_day += 1;

                        cursor.moveToNext();
                        counter++;
                        previousDateOfVisitStartEnd = dateOfVisit;
                        previousLatitude = currLatitude;
                        previousLongitude = currLongitude;
                        last_line_item = line_item;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (doesRecordExist) {
            /**
             * Add to the Daily Summary Info for the Last Day
             */
            try {
                daySummary = new Holder_OutletVisitsDaySummary();
                totalVisits = line_item.getTotVisits();
                totalCompleted = line_item.getCompleted();

                long dayTravelDurationInSeconds = 0;
                String durationForTheDayHuman = "", durationForTheDayAvgHuman = "";

                try {
                    long durationForTheDayAvgSeconds = 0;

                    if (currDayDistance > 0) {
                        dayTravelDurationInSeconds = SupportRoutines.getTimeDifferenceSeconds(currStartTime, currStopTime);
                        durationForTheDayAvgSeconds = currentDayDurationContiguous / totalVisits;
                    }
                    durationForTheDayHuman = SupportRoutines.formatDuration(dayTravelDurationInSeconds);
                    long totalSeconds = durationForTheDayAvgSeconds * 1000;
                    durationForTheDayAvgHuman = SupportRoutines.formatDuration(totalSeconds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                grandTotalDurationWorked += dayTravelDurationInSeconds;

                //Add top part of date nested objects
                Double outletSalesForTheDay = line_item.getDaySales();
                Double orderSalesForTheDay = line_item.getDaysOrders();

                daySummary.setExpectedWeekVisits(currentWeeksTotalVisitsCount + line_item.getExpectedWeekVisits());
                daySummary.setExpectedWeekVisitsCount(currentWeeksTotalExpectedVisits + line_item.getExpectedWeekVisitsCount());
                grandTotalExpectedVisits += currentWeeksTotalVisitsCount;
                grandTotalExpectedVisitsCount += currentWeeksTotalExpectedVisits;

                daySummary.setTotVisits(totalVisits);
                daySummary.setCompleted(totalCompleted);
                grandTotalCompleted += line_item.getCompleted();
                daySummary.setHumanDuration(durationForTheDayHuman);
                daySummary.setAvgHumanDuration(durationForTheDayAvgHuman);

                daySummary.setSales(outletSalesForTheDay);
                daySummary.setOrders(orderSalesForTheDay);

                daySummary.setDayName(dateName);
                daySummary.setDayIndex(dayIndex1);
                daySummary.setMonthindex(monthIndex1);

                String distanceOfprevOutletToDayFirstOutlet = SupportRoutines.formatDistance(currDayDistance, 0);
                daySummary.setDistFromPrevOutlet(distanceOfprevOutletToDayFirstOutlet);


                groupedMonth.setDaySummary(daySummary);
                groupedMonth.setDayLineItems(arrLineItemsForTheMonth);
                arrGroupsOfDaysWorked.add(groupedMonth);

                enddate = previousDateOfVisit;
                startdate = dateOfVisit;
                String durationWorked = SupportRoutines.formatDuration(grandTotalDurationWorked);

                holder_outletVisitsMother.setBlnIsAGTUser(blnIsAGTUser);
                holder_outletVisitsMother.setStrEndDate(enddate);
                holder_outletVisitsMother.setStrStartDate(startdate);
                holder_outletVisitsMother.setGrandTotalDurationWorked(grandTotalDurationWorked);
                holder_outletVisitsMother.setGrandTotalHumanDuration(durationWorked);
                holder_outletVisitsMother.setGrandTotalSales(grandTotalSales);
                holder_outletVisitsMother.setGrandTotalOrders(grandTotalOrders);
                holder_outletVisitsMother.setGrandTotalDistance(SupportRoutines.formatDistance(grandDistance + currDayDistance, 0));
                holder_outletVisitsMother.setGrandTotalCompleted(grandTotalCompleted);
                holder_outletVisitsMother.setGrandTotalExpectedVisits(grandTotalExpectedVisits + line_item.getExpectedWeekVisits());
                holder_outletVisitsMother.setGrandTotalExpectedVisitsCount(grandTotalExpectedVisitsCount);
                int grandtotalVisits = grandTotalVisits + line_item.getTotVisits();
                if ((grandTotalDurationWorked <= 0) || (grandtotalVisits <= 0)) {
                    grandTotalAvgDurationWorked = 0;
                    grandTotalAvgHumanDuration = "0seconds";
                } else {
                    grandTotalAvgDurationForAvg = grandTotalDurationForAvg + line_item.getDurationInSeconds();
                    grandTotalAvgDurationWorked = grandTotalAvgDurationForAvg / grandtotalVisits;
                    long grandTotalDurationWorkedMillies = grandTotalAvgDurationWorked * 1000;
                    grandTotalAvgHumanDuration = SupportRoutines.formatDuration(grandTotalDurationWorkedMillies);
                }
                holder_outletVisitsMother.setGrandTotalAvgDurationWorked(grandTotalAvgDurationWorked);
                holder_outletVisitsMother.setGrandTotalAvgHumanDuration(grandTotalAvgHumanDuration);
                holder_outletVisitsMother.setGrandTotalVisits(grandtotalVisits);
                holder_outletVisitsMother.setTotalDaysWorked(totalDaysWorked);
                holder_outletVisitsMother.setIntYear(year);

                holder_outletVisitsMother.setArrGroupsOfDaysWorked(arrGroupsOfDaysWorked);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<HolderOutlets> arrGroupedBy_VISITS_OUTLET = getVisitedOutlets(monthIndex, year, companyID, merchandizerUserID);
            if (hasSearchTerms) {
                holder_outletVisitsMother.setStrSearchTerms(strSearchTerms);
            }
            holder_outletVisitsMother.setArrOutlets(arrGroupedBy_VISITS_OUTLET);
        }

        if (cursor != null) {
            cursor.close();
        }
        return holder_outletVisitsMother;
    }

}
