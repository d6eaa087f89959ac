/*
 * Holds what is needed to save one audio recording: two paths, a recording name, its length in
 * milliseconds, and the IDs it belongs to. Plain getters and setters store and return values
 * unchanged, with no checks. CompanyID, UserID and DevicePlanID are strings, while OutletID is an
 * int and QuestionRowID a long, so callers convert between forms. The fields are package-private,
 * so classes in this package can also read and write them directly without the setters.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_SaveAudio {
    String AudioPath, AudioPathOriginal, CompanyID, RecordingName, TK, UserID, DevicePlanID;
    /**
     * Stays 0 until set; a 90-second recording is stored as 90000.
     */
    long DurationInMillis;
    int OutletID;
    long QuestionRowID;

    public String getAudioPath() {
        return AudioPath;
    }

    public String getAudioPathOriginal() {
        return AudioPathOriginal;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public long getDurationInMillis() {
        return DurationInMillis;
    }

    public int getOutletID() {
        return OutletID;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public String getRecordingName() {
        return RecordingName;
    }

    public String getTK() {
        return TK;
    }

    public String getUserID() {
        return UserID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    /**
     * AudioPath and AudioPathOriginal are independent, so setting one leaves the other as it was.
     */
    public void setAudioPath(String audioPath) {
        AudioPath = audioPath;
    }

    public void setAudioPathOriginal(String audioPathOriginal) {
        AudioPathOriginal = audioPathOriginal;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDurationInMillis(long durationInMillis) {
        DurationInMillis = durationInMillis;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public void setRecordingName(String recordingName) {
        RecordingName = recordingName;
    }

    public void setTK(String TK) {
        this.TK = TK;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
