/*
 * Records one saved video: its file path, its creation time in milliseconds, the question row and
 * outlet it belongs to, and two more IDs. Getters and setters move single values with no checks.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_Videos {

    /**
     * Row IDs and the creation time are long, while ResID and intOutletID are int, so values above
     * Integer.MAX_VALUE fit only in the first three.
     */
    long DateCreatedInMillis;
    long QuestionRowID;
    long UniqueVideoRowID;
    String VideoPath;
    int ResID;
    int intOutletID;

    public long getDateCreatedInMillis() {
        return DateCreatedInMillis;
    }

    public int getIntOutletID() {
        return intOutletID;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public int getResID() {
        return ResID;
    }

    public long getUniqueVideoRowID() {
        return UniqueVideoRowID;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setDateCreatedInMillis(long dateCreatedInMillis) {
        DateCreatedInMillis = dateCreatedInMillis;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public void setUniqueVideoRowID(long uniqueVideoRowID) {
        UniqueVideoRowID = uniqueVideoRowID;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }
}
