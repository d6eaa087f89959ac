/*
 * Plain holder for one day of recorded data usage: the day as epoch milliseconds and as year,
 * month and day numbers, plus the total, WiFi and mobile amounts as doubles.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_DataLogPermanent {

    /**
     * Only the day of month and the three totals have getters; the millisecond value, the year and
     * the month can be set but have no getters in this class.
     */
    long DayInMillis;

    int mYear;
    int mMonth;
    int mDay;

    double DayTotal;
    double WifiTotal;
    double MobileTotal;

    public int getmDay() {
        return mDay;
    }

    public double getDayTotal() {
        return DayTotal;
    }

    public double getWifiTotal() {
        return WifiTotal;
    }

    public double getMobileTotal() {
        return MobileTotal;
    }

    public void setDayInMillis(long dayInMillis) {
        DayInMillis = dayInMillis;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public void setDayTotal(double dayTotal) {
        DayTotal = dayTotal;
    }

    public void setWifiTotal(double wifiTotal) {
        WifiTotal = wifiTotal;
    }

    public void setMobileTotal(double mobileTotal) {
        MobileTotal = mobileTotal;
    }
}
