/*
 * Display row for one outlet visit, holding identifiers, start and end times both as millisecond
 * longs and as ready-made strings, location, question and answer counts, media and upload counts,
 * and manual-completion state. Nothing here computes or links values: each getter returns what its
 * setter last stored, and unset fields keep the Java defaults of null, 0, 0.0 or false. The static
 * starTimeSort comparator orders rows by DateStartedinMillis in any list sorted with it.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.Comparator;

public class AnswerCountForDisplay {

    // it's a comparator, not a selector !!
    public static Comparator<AnswerCountForDisplay> starTimeSort = new Comparator<AnswerCountForDisplay>() {

        // Compares the two start times as decimal strings, character by character, which agrees
        // with numeric ascending order when both values have the same number of digits;
        // 1700000000000 and 1700000000500 first differ where '0' meets '5', so the earlier time
        // sorts first.
        @Override
        public int compare(AnswerCountForDisplay s1, AnswerCountForDisplay s2) {
            // An unset start time is 0, and its string "0" sorts before any value beginning with 1
            // to 9, so rows without a start time come first.
            String intLocation1 = String.valueOf(s1.getDateStartedinMillis());
            String intLocation2 = String.valueOf(s2.getDateStartedinMillis());

            //ascending order
            return intLocation1.compareTo(intLocation2);
        }

    };

    /**
     * Package-private fields, so code in this package can read or write them without going through
     * the accessors.
     */
    String CompanyID,
            OutletNote,
            strDeviceStartTimeLocal,
            strDeviceEndTimeLocal,
            strDistanceFromPrevious,strPJP_ID,
        strStartTime,strEndTime,strDurationAtOutlet,strOutletName;

    /**
     * Status and flag values are plain ints whose meaning is set by the code that fills them;
     * nothing here limits their range.
     */
    int intOutletStatus,intOutletID,intQuestionGroupID,intOutletHasBeenManuallyCompleted,intOutletStatusUpdatedCount,intTotalQuestions,intTotalAnswered,HasCorrectNumberOfQuestions;
    /**
     * Unset coordinates read as 0.0, 0.0 and cannot be told apart from a real position at that
     * point.
     */
    double Latitude,Longitude;
    /**
     * Start and end times are kept twice, as longs here and as strings above, and this class never
     * keeps the two forms in step.
     */
    long lngDeviceStartTimeLocal,lngDeviceEndTimeLocal,DateStartedinMillis,DateAnsweredInMillis,ManualCompletionTimeInMillis;
    /**
     * Each uploaded count sits beside its total, but nothing keeps an uploaded count at or below
     * its total.
     */
    int intTotalPhotos,intTotalAudio,intTotalUploaded,intTotalPhotosUploaded,intTotalAudioUploaded,ManualCompletionUploadStatus;
    /**
     * Set separately from OutletNote, so it can disagree with whether a note string is present.
     */
    boolean blnHasNote;
    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * Independent of DateStartedinMillis; starTimeSort never reads it.
     */
    public long getDateAnsweredInMillis() {
        return DateAnsweredInMillis;
    }
    /**
     * Sort key read by starTimeSort.
     */
    public long getDateStartedinMillis() {
        return DateStartedinMillis;
    }

    public int getHasCorrectNumberOfQuestions() {
        return HasCorrectNumberOfQuestions;
    }

    public int getIntOutletHasBeenManuallyCompleted() {
        return intOutletHasBeenManuallyCompleted;
    }

    public int getIntOutletID() {
        return intOutletID;
    }

    public int getIntOutletStatus() {
        return intOutletStatus;
    }

    public int getIntOutletStatusUpdatedCount() {
        return intOutletStatusUpdatedCount;
    }

    public int getIntQuestionGroupID() {
        return intQuestionGroupID;
    }

    public int getIntTotalAnswered() {
        return intTotalAnswered;
    }

    public int getIntTotalAudio() {
        return intTotalAudio;
    }

    public int getIntTotalAudioUploaded() {
        return intTotalAudioUploaded;
    }

    public int getIntTotalPhotos() {
        return intTotalPhotos;
    }

    public int getIntTotalPhotosUploaded() {
        return intTotalPhotosUploaded;
    }

    public int getIntTotalQuestions() {
        return intTotalQuestions;
    }

    public int getIntTotalUploaded() {
        return intTotalUploaded;
    }

    public double getLatitude() {
        return Latitude;
    }

    public long getLngDeviceEndTimeLocal() {
        return lngDeviceEndTimeLocal;
    }

    public long getLngDeviceStartTimeLocal() {
        return lngDeviceStartTimeLocal;
    }

    public double getLongitude() {
        return Longitude;
    }

    public long getManualCompletionTimeInMillis() {
        return ManualCompletionTimeInMillis;
    }

    public int getManualCompletionUploadStatus() {
        return ManualCompletionUploadStatus;
    }

    public String getOutletNote() {
        return OutletNote;
    }

    public String getStrDeviceEndTimeLocal() {
        return strDeviceEndTimeLocal;
    }

    public String getStrDeviceStartTimeLocal() {
        return strDeviceStartTimeLocal;
    }

    public String getStrDistanceFromPrevious() {
        return strDistanceFromPrevious;
    }

    public String getStrDurationAtOutlet() {
        return strDurationAtOutlet;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public String getStrOutletName() {
        return strOutletName;
    }

    public String getStrPJP_ID() {
        return strPJP_ID;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public boolean isBlnHasNote() {
        return blnHasNote;
    }

    public void setBlnHasNote(boolean blnHasNote) {
        this.blnHasNote = blnHasNote;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDateAnsweredInMillis(long dateAnsweredInMillis) {
        DateAnsweredInMillis = dateAnsweredInMillis;
    }

    /**
     * Set this before sorting with starTimeSort, since the comparator reads it on every
     * comparison.
     */
    public void setDateStartedinMillis(long dateStartedinMillis) {
        DateStartedinMillis = dateStartedinMillis;
    }
    /**
     * Stored as an int rather than a boolean, so callers decide which values count as true.
     */
    public void setHasCorrectNumberOfQuestions(int hasCorrectNumberOfQuestions) {
        HasCorrectNumberOfQuestions = hasCorrectNumberOfQuestions;
    }

    public void setIntOutletHasBeenManuallyCompleted(int intOutletHasBeenManuallyCompleted) {
        this.intOutletHasBeenManuallyCompleted = intOutletHasBeenManuallyCompleted;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setIntOutletStatus(int intOutletStatus) {
        this.intOutletStatus = intOutletStatus;
    }

    public void setIntOutletStatusUpdatedCount(int intOutletStatusUpdatedCount) {
        this.intOutletStatusUpdatedCount = intOutletStatusUpdatedCount;
    }

    public void setIntQuestionGroupID(int intQuestionGroupID) {
        this.intQuestionGroupID = intQuestionGroupID;
    }

    public void setIntTotalAnswered(int intTotalAnswered) {
        this.intTotalAnswered = intTotalAnswered;
    }

    public void setIntTotalAudio(int intTotalAudio) {
        this.intTotalAudio = intTotalAudio;
    }

    public void setIntTotalAudioUploaded(int intTotalAudioUploaded) {
        this.intTotalAudioUploaded = intTotalAudioUploaded;
    }

    public void setIntTotalPhotos(int intTotalPhotos) {
        this.intTotalPhotos = intTotalPhotos;
    }

    public void setIntTotalPhotosUploaded(int intTotalPhotosUploaded) {
        this.intTotalPhotosUploaded = intTotalPhotosUploaded;
    }

    public void setIntTotalQuestions(int intTotalQuestions) {
        this.intTotalQuestions = intTotalQuestions;
    }

    public void setIntTotalUploaded(int intTotalUploaded) {
        this.intTotalUploaded = intTotalUploaded;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * Changes only the long form; the string set by setStrDeviceEndTimeLocal keeps its old value.
     */
    public void setLngDeviceEndTimeLocal(long lngDeviceEndTimeLocal) {
        this.lngDeviceEndTimeLocal = lngDeviceEndTimeLocal;
    }

    public void setLngDeviceStartTimeLocal(long lngDeviceStartTimeLocal) {
        this.lngDeviceStartTimeLocal = lngDeviceStartTimeLocal;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setManualCompletionTimeInMillis(long manualCompletionTimeInMillis) {
        ManualCompletionTimeInMillis = manualCompletionTimeInMillis;
    }

    /**
     * Stored as given; no check ties it to ManualCompletionTimeInMillis or
     * intOutletHasBeenManuallyCompleted.
     */
    public void setManualCompletionUploadStatus(int manualCompletionUploadStatus) {
        ManualCompletionUploadStatus = manualCompletionUploadStatus;
    }

    public void setOutletNote(String outletNote) {
        OutletNote = outletNote;
    }

    public void setStrDeviceEndTimeLocal(String strDeviceEndTimeLocal) {
        this.strDeviceEndTimeLocal = strDeviceEndTimeLocal;
    }

    public void setStrDeviceStartTimeLocal(String strDeviceStartTimeLocal) {
        this.strDeviceStartTimeLocal = strDeviceStartTimeLocal;
    }

    /**
     * Holds already formatted text; no distance is worked out from Latitude and Longitude here.
     */
    public void setStrDistanceFromPrevious(String strDistanceFromPrevious) {
        this.strDistanceFromPrevious = strDistanceFromPrevious;
    }

    public void setStrDurationAtOutlet(String strDurationAtOutlet) {
        this.strDurationAtOutlet = strDurationAtOutlet;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public void setStrOutletName(String strOutletName) {
        this.strOutletName = strOutletName;
    }

    public void setStrPJP_ID(String strPJP_ID) {
        this.strPJP_ID = strPJP_ID;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }
}
