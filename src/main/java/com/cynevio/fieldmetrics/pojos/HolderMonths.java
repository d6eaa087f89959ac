/*
 * Pairs a numeric month id with a month name. toString returns the name, so anything that prints
 * the object through toString shows only the name, or null if none was set.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderMonths {
    String MonthName;
    int MonthID;

    public int getMonthID() {
        return MonthID;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthID(int monthID) {
        MonthID = monthID;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    @Override
    public String toString() {
        return getMonthName();
    }
}
