/*
 * Records the outcome of one batch operation: success and retry flags, success and failure line
 * counts, error lists and elapsed time. Timing is implicit. The constructor stamps the start time
 * and each setBlnOperationSucceeded call stamps the end time. getStrDuration then reports the span
 * from construction to the latest success or failure report. Use a fresh instance per operation,
 * because a reused one still measures from its original construction.
 */
package com.cynevio.fieldmetrics.pojos;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

import java.util.ArrayList;

public class boolean_custom{
    boolean blnActivityHasZeroCountOnItemsToProcess;
    boolean blnHasMultipleEntries;
    boolean blnOperationSucceeded;
    int intSuccessLinesCount;
    int intFailedLinesCount;
    boolean blnRetryOperation;
    /**
     * Neither error list is allocated by the constructor, so both stay null until a list is passed
     * to their setters.
     */
    ArrayList<String> ListOfErrorMessages;
    ArrayList<Boolean> List_blnOperationSucceeded;
    long lngStartTime;
    long lngEndtime;
    String ErrorText_IfExists;
    String strDuration;

    public boolean_custom() {
        this.intSuccessLinesCount = 0;
        this.intFailedLinesCount = 0;
        // The start time comes from the wall clock, so a system clock change during the operation
        // skews the reported duration.
        setLngStartTime(System.currentTimeMillis());
    }

    /**
     * This returns "" until setBlnOperationSucceeded has run, because the end time stays 0 until
     * then. For example, a start of 1000 and an end of 4500 passes 3500 ms to formatDuration. The
     * locals shadow the fields but hold the same values.
     */
    private String CalculateDuration() {
        long lngStartTime = getLngStartTime();

        long lngEndtime = getLngEndtime();
        if (lngStartTime > 0 && lngEndtime > 0) {
            return SupportRoutines.formatDuration((lngEndtime - lngStartTime));
        }
        return "";
    }

    private long getLngEndtime() {
        return lngEndtime;
    }

    private long getLngStartTime() {
        return lngStartTime;
    }

    private void setLngEndtime(long lngEndtime) {
        this.lngEndtime = lngEndtime;
    }

    private void setLngStartTime(long lngStartTime) {
        this.lngStartTime = lngStartTime;
    }

    public String getErrorText_IfExists() {
        return ErrorText_IfExists;
    }

    public int getIntFailedLinesCount() {
        return intFailedLinesCount;
    }

    public int getIntSuccessLinesCount() {
        return intSuccessLinesCount;
    }

    public ArrayList<String> getListOfErrorMessages() {
        return ListOfErrorMessages;
    }

    public ArrayList<Boolean> getList_blnOperationSucceeded() {
        return List_blnOperationSucceeded;
    }

    public String getStrDuration() {
        // The duration is recomputed on every call and overwrites strDuration. The stored field is
        // only a copy of the last result.
        strDuration = CalculateDuration();
        return strDuration;
    }

    public boolean isBlnActivityHasZeroCountOnItemsToProcess() {
        return blnActivityHasZeroCountOnItemsToProcess;
    }

    public boolean isBlnHasMultipleEntries() {
        return blnHasMultipleEntries;
    }

    public boolean isBlnOperationSucceeded() {
        return blnOperationSucceeded;
    }

    public boolean isBlnRetryOperation() {
        return blnRetryOperation;
    }

    public void setBlnActivityHasZeroCountOnItemsToProcess(boolean blnActivityHasZeroCountOnItemsToProcess) {
        this.blnActivityHasZeroCountOnItemsToProcess = blnActivityHasZeroCountOnItemsToProcess;
    }

    public void setBlnHasMultipleEntries(boolean blnHasMultipleEntries) {
        this.blnHasMultipleEntries = blnHasMultipleEntries;
    }

    public void setBlnOperationSucceeded(boolean blnOperationSucceeded) {
        this.blnOperationSucceeded = blnOperationSucceeded;
        // Each call moves the end time to now. Calling this twice therefore measures up to the
        // later call, not the first.
        setLngEndtime(System.currentTimeMillis());
    }

    public void setBlnRetryOperation(boolean blnRetryOperation) {
        this.blnRetryOperation = blnRetryOperation;
    }

    public void setErrorText_IfExists(String errorText_IfExists) {
        ErrorText_IfExists = errorText_IfExists;
    }

    public void setIntFailedLinesCount(int intFailedLinesCount) {
        this.intFailedLinesCount = intFailedLinesCount;
    }

    public void setIntSuccessLinesCount(int intSuccessLinesCount) {
        this.intSuccessLinesCount = intSuccessLinesCount;
    }

    public void setListOfErrorMessages(ArrayList<String> listOfErrorMessages) {
        ListOfErrorMessages = listOfErrorMessages;
    }

    public void setList_blnOperationSucceeded(ArrayList<Boolean> list_blnOperationSucceeded) {
        List_blnOperationSucceeded = list_blnOperationSucceeded;
    }
}
