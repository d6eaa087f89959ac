/*
 * Pairs a numeric year with its display text, and toString returns only that text.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderYears {
    int Year;
    String YearAsString;

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public String getYearAsString() {
        return YearAsString;
    }

    public void setYearAsString(String yearAsString) {
        YearAsString = yearAsString;
    }

    @Override
    public String toString() {
        // Returns YearAsString, not Year, so both setters must be called for the two to agree; it
        // is null if never set.
        return getYearAsString();
    }
}
