/*
 * Plain holder that groups a list of Holder_DataLogPermanent entries with a month, a year and
 * three totals. Nothing here computes the totals or checks them against the children; callers set
 * each value.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Holder_DataLogPermanentMother {

    /**
     * Null until setData_log_children runs; the getter returns the same list object that was
     * passed in, so changes made through either reference show in both.
     */
    ArrayList<Holder_DataLogPermanent> Data_log_children;

    int mMonth;
    int mYear;

    /**
     * The three totals are independent doubles with default 0; nothing here keeps MonthTotal equal
     * to the Wifi and mobile totals added together.
     */
    double MonthTotal;
    double WifiMonthTotal;
    double MobileMonthTotal;



    public ArrayList<Holder_DataLogPermanent> getData_log_children() {
        return Data_log_children;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmYear() {
        return mYear;
    }

    public double getMobileMonthTotal() {
        return MobileMonthTotal;
    }

    public double getMonthTotal() {
        return MonthTotal;
    }

    public double getWifiMonthTotal() {
        return WifiMonthTotal;
    }

    public void setData_log_children(ArrayList<Holder_DataLogPermanent> data_log_children) {
        Data_log_children = data_log_children;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public void setMobileMonthTotal(double mobileMonthTotal) {
        MobileMonthTotal = mobileMonthTotal;
    }

    public void setMonthTotal(double monthTotal) {
        MonthTotal = monthTotal;
    }

    public void setWifiMonthTotal(double wifiMonthTotal) {
        WifiMonthTotal = wifiMonthTotal;
    }
}
