/*
 * Collects per-outlet visit statistics for display: IDs, status, question, photo and audio counts,
 * times, location, distance and duration, plus note and validation flags. Every value is stored as
 * a setter gives it, and no method computes one field from another, so the filling code must keep
 * related fields consistent. Unset ints and doubles read 0, booleans false and strings null.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_dashboard_stats {

    /**
     * Photo and audio totals are kept as pairs of a total and an uploaded count; nothing here
     * stops the uploaded count exceeding the total, e.g. 3 taken and 5 uploaded is accepted.
     */
    int intOutletID, intQuestionGroupID, OutletStatus, intTotalAudioRecordings, intTotalAudioRecordingsUploaded,
    intTotalPhotosTaken, intTotalPhotosUploaded;



    /**
     * Question totals are Strings, not numbers, so a caller wanting arithmetic on them, such as
     * TotalAnswered over TotalQuestions, must parse them first and handle null or non-numeric
     * text.
     */
    String OutletNote, PJP_ID, TotalQuestions, TotalAnswered, TotalUploaded, StartTime, StrEndTime, OutletName, strDistanceFromPrev, strDurationAtOutlet;
    /**
     * Distance is held twice, as dblDistanceFromPrev and as strDistanceFromPrev; the two setters
     * are separate, so updating one leaves the other unchanged.
     */
    double Latitude, Longitude , dblDistanceFromPrev;

    /**
     * blnHasNote is its own field and is not updated by setOutletNote, so a note can be present
     * while the flag still reads false.
     */
    boolean blnHasNote;

    /**
     * Percentage is only what setPercentage was given; it is not recalculated when the counts
     * change.
     */
    double Percentage;
    /**
     * The validation flag and HasCorrectNumberOfQuestions are set separately, and
     * HasCorrectNumberOfQuestions is an int, so its yes/no meaning rests on the values callers
     * store.
     */
    boolean blnQuestionCountsHaveBeenValidated;
    /**
     * intIsManuallyCompleted is also an int rather than a boolean, read back through
     * getIntIsManuallyCompleted exactly as stored.
     */
    int HasCorrectNumberOfQuestions, intIsManuallyCompleted;

    public int getIntIsManuallyCompleted() {
        return intIsManuallyCompleted;
    }

    public double getDblDistanceFromPrev() {
        return dblDistanceFromPrev;
    }

    public boolean isBlnHasNote() {
        return blnHasNote;
    }

    public int getHasCorrectNumberOfQuestions() {
        return HasCorrectNumberOfQuestions;
    }

    public int getIntOutletID() {
        return intOutletID;
    }

    public int getIntQuestionGroupID() {
        return intQuestionGroupID;
    }

    public int getIntTotalAudioRecordings() {
        return intTotalAudioRecordings;
    }

    public int getIntTotalAudioRecordingsUploaded() {
        return intTotalAudioRecordingsUploaded;
    }

    public int getIntTotalPhotosTaken() {
        return intTotalPhotosTaken;
    }

    public int getIntTotalPhotosUploaded() {
        return intTotalPhotosUploaded;
    }

    /**
     * Latitude and Longitude are doubles here, whereas Holder_activity_log keeps them as Strings.
     */
    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getOutletName() {
        return OutletName;
    }

    public String getOutletNote() {
        return OutletNote;
    }

    public int getOutletStatus() {
        return OutletStatus;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public double getPercentage() {
        return Percentage;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getStrDistanceFromPrev() {
        return strDistanceFromPrev;
    }

    public String getStrDurationAtOutlet() {
        return strDurationAtOutlet;
    }

    public String getStrEndTime() {
        return StrEndTime;
    }

    public String getTotalAnswered() {
        return TotalAnswered;
    }

    public String getTotalQuestions() {
        return TotalQuestions;
    }

    public String getTotalUploaded() {
        return TotalUploaded;
    }
    public boolean isBlnQuestionCountsHaveBeenValidated() {
        return blnQuestionCountsHaveBeenValidated;
    }

    public void setBlnHasNote(boolean blnHasNote) {
        this.blnHasNote = blnHasNote;
    }

    public void setBlnQuestionCountsHaveBeenValidated(boolean blnQuestionCountsHaveBeenValidated) {
        this.blnQuestionCountsHaveBeenValidated = blnQuestionCountsHaveBeenValidated;
    }

    public void setDblDistanceFromPrev(double dblDistanceFromPrev) {
        this.dblDistanceFromPrev = dblDistanceFromPrev;
    }

    public void setHasCorrectNumberOfQuestions(int hasCorrectNumberOfQuestions) {
        HasCorrectNumberOfQuestions = hasCorrectNumberOfQuestions;
    }

    public void setIntIsManuallyCompleted(int intIsManuallyCompleted) {
        this.intIsManuallyCompleted = intIsManuallyCompleted;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setIntQuestionGroupID(int intQuestionGroupID) {
        this.intQuestionGroupID = intQuestionGroupID;
    }

    public void setIntTotalAudioRecordings(int intTotalAudioRecordings) {
        this.intTotalAudioRecordings = intTotalAudioRecordings;
    }

    public void setIntTotalAudioRecordingsUploaded(int intTotalAudioRecordingsUploaded) {
        this.intTotalAudioRecordingsUploaded = intTotalAudioRecordingsUploaded;
    }

    public void setIntTotalPhotosTaken(int intTotalPhotosTaken) {
        this.intTotalPhotosTaken = intTotalPhotosTaken;
    }

    public void setIntTotalPhotosUploaded(int intTotalPhotosUploaded) {
        this.intTotalPhotosUploaded = intTotalPhotosUploaded;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public void setOutletNote(String outletNote) {
        OutletNote = outletNote;
    }

    public void setOutletStatus(int outletStatus) {
        OutletStatus = outletStatus;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public void setPercentage(double percentage) {
        Percentage = percentage;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setStrDistanceFromPrev(String strDistanceFromPrev) {
        this.strDistanceFromPrev = strDistanceFromPrev;
    }

    public void setStrDurationAtOutlet(String strDurationAtOutlet) {
        this.strDurationAtOutlet = strDurationAtOutlet;
    }

    public void setStrEndTime(String strEndTime) {
        StrEndTime = strEndTime;
    }

    public void setTotalAnswered(String totalAnswered) {
        TotalAnswered = totalAnswered;
    }

    public void setTotalQuestions(String totalQuestions) {
        TotalQuestions = totalQuestions;
    }

    public void setTotalUploaded(String totalUploaded) {
        TotalUploaded = totalUploaded;
    }
}
